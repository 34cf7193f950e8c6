/*
 * Lists plain strings in a dialog. Each row is inflated from its own layout, and DialogItemHolder
 * puts the item string into the row's text view.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.yz.R;

public class DialogListAdapter extends BaseListAdapter {

    public DialogListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout attributes from the XML are not applied through a
        // parent; the list supplies default LayoutParams for the row.
        return layoutInflater.inflate(R.layout.ddtl_item_list_dialog, null);
    }

    @Override
    protected ViewHolder createViewHolder(int position) {
        return new DialogItemHolder();
    }

    private class DialogItemHolder extends ViewHolder {
        TextView textView;

        @Override
        public void initViews(View convertView, int position) {
            if (convertView != null) {
                textView = (TextView) convertView.findViewById(R.id.item_list_dialog_text);
            }
        }

        @Override
        public void bindData(Object data, int position) {
            // Items must be Strings. A null item leaves a recycled row showing its previous text.
            if (data != null) {
                String content = (String) data;
                textView.setText(content);
            }
        }
    }
}
