/*
 * Bottom-anchored dialog fragment that lists the options returned by
 * SingleSelectBean.getOpenRxSelectBeans and reports the tapped one to a listener. onCreateDialog
 * builds a full-width window pinned to the bottom. onCreateView inflates the layout and keeps it
 * in contentView, and onViewCreated fills its RecyclerView. A tap on an option with a non-empty
 * selectValue goes to the listener if one is set, and every tap then dismisses the dialog.
 */
package com.jd.dh.app.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.dh.app.Bean.SingleSelectBean;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

import java.util.List;

public class SingleSelectDialog extends DialogFragment {

    private OnSelectListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomMenuStyle);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (dialog.getWindow()!=null){
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor padding together with MATCH_PARENT width lets the sheet span the
            // full screen width.
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Set in onCreateView and read in onViewCreated, which the framework calls afterwards.
     */
    private View contentView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated without a parent, so the XML root's layout params are not applied; the window
         // attributes set in onCreateDialog decide the size.
         contentView = inflater.inflate(R.layout.dialog_single_select, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = contentView.findViewById(R.id.rv);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(lm);
        List<SingleSelectBean> openRxSelectBeans = SingleSelectBean.getOpenRxSelectBeans();
        RvAdapter adapter = new RvAdapter(rv, openRxSelectBeans);
        rv.setAdapter(adapter);
    }

    private class RvAdapter extends BaseQuickAdapter<SingleSelectBean,BaseViewHolder>{

        public RvAdapter(RecyclerView recyclerView, List<SingleSelectBean> data) {
            super(recyclerView, R.layout.item_single_select, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SingleSelectBean item, int position, boolean isScrolling) {
            TextView tvName = helper.getView(R.id.tvName);
            tvName.setText(item.showName);
            // Items whose selectValue is empty get no divider, and tapping them only closes the
            // dialog.
            helper.setVisible(R.id.vLine, !TextUtils.isEmpty(item.selectValue));
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null && !TextUtils.isEmpty(item.selectValue)){
                        listener.onSelect(item);
                    }
                    // Runs on every tap, including when no listener is set or the item has no
                    // value.
                    dismiss();
                }
            });
        }
    }

    /**
     * The framework uses this no-arg constructor to recreate the fragment; the listener field is
     * not restored then, so taps after recreation only dismiss.
     */
    public SingleSelectDialog() {
    }

    public interface OnSelectListener{
        void onSelect(SingleSelectBean selectBean);
    }

    /**
     * onClick reads the field at tap time, so a listener set any time before the tap is used.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
