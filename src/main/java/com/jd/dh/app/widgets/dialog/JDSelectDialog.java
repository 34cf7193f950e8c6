/*
 * Shows a bottom-anchored sheet that lists strings and reports the tapped one. The constructor
 * caches the default display. create() inflates the view and builds the Dialog, so it must run
 * before any setter that touches views or the dialog, and before show(). setItems and addItem only
 * edit the item list. show() turns that list into rows and then displays the dialog. A row tap
 * passes the row text and the stored selectedValue to the listener, then dismisses.
 */
package com.jd.dh.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.widgets.MaxHeightScrollView;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class JDSelectDialog {

    private Context context;
    private Display display;
    private Dialog dialog;

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView cancelView;
    private MaxHeightScrollView scrollView;
    private List<String> items;
    private ItemSelectListener listener;

    private boolean titleShown = false;
    private String selectedValue;

    public JDSelectDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public JDSelectDialog create() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_select, null);
        // The minimum width is set to the full display width, so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());
        scrollView = (MaxHeightScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();

        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public JDSelectDialog setTitle(String title) {
        titleShown = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public JDSelectDialog setCancelVisible(boolean p) {
        cancelView.setVisibility(p ? View.VISIBLE : View.GONE);
        return this;
    }

    public JDSelectDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public JDSelectDialog setCanceledOnTouchOutside(boolean canceled) {
        dialog.setCanceledOnTouchOutside(canceled);
        return this;
    }

    public JDSelectDialog setItems(List<String> items, String selected) {
        if (items == null) {
            return this;
        }
        // An empty or null selected value makes the whole call a no-op, so both the items and
        // selectedValue stay unchanged. Otherwise the current list is replaced, not appended to.
        if (TextUtils.isEmpty(selected)) {
            return this;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.selectedValue = selected;
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    /**
     * Appends to the list without touching selectedValue. It can be mixed with setItems, which
     * clears what was added here.
     */
    public JDSelectDialog addItem(String item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
        return this;
    }

    public JDSelectDialog setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    private void populateItems() {
        if (items != null && items.size() > 0) {
            int length = items.size();
            // Seven or more items cap the scroll area at half the display height; for example, a
            // 1920-pixel display gives 960. Fewer items keep the layout's height, but a cap set on
            // an earlier show stays in place.
            if (length >= 7) {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }
            // Old rows are cleared so that a repeated show() rebuilds the list instead of
            // duplicating it.
            contentLayout.removeAllViews();
            for (int i = 0; i < length; i++) {
                final String item = items.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_dialog_select_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.item_tv);
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener receives the tapped row text together with
                            // selectedValue. Comparing the two is left to the listener.
                            listener.onItemSelected(item, selectedValue);
                        }
                        dialog.dismiss();
                    }
                });
                // The last row hides its divider line.
                if (i == (length - 1)) {
                    View line = itemView.findViewById(R.id.item_line);
                    line.setVisibility(View.GONE);
                }
                contentLayout.addView(itemView);
            }
        }
    }


    public void show() {
        // Rows are built at show time, so items added after create() still appear.
        populateItems();
        dialog.show();
    }

    public interface ItemSelectListener {
        void onItemSelected(String item, String value);
    }
}
