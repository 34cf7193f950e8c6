/*
 * Builds a dialog holding a list and a cancel text, pinned to the bottom of the window at full
 * width. Rows show each input item through ArrayAdapter. A tap hands that item to the listener and
 * dismisses, and cancel only dismisses.
 */
package com.jd.dh.app.widgets.picker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出的单选列表，选中后回调 OnSelectListener 并关闭
 */
public class BottomSheetDialogFragment extends DialogFragment {

    public interface OnSelectListener {
        void onSelect(Object item);
    }

    private UniversalPickerDialog.Input input;
    private OnSelectListener listener;

    /**
     * Must be called before the dialog is created. These are plain fields, not arguments, so they
     * are not kept when the system recreates the fragment.
     */
    public void setInput(UniversalPickerDialog.Input input, OnSelectListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_picker, null);
        ListView listView = view.findViewById(R.id.picker_list);
        // Null input shows an empty list. The adapter gets a copy, and taps read the original list
        // by the same position.
        final List<?> items = input == null ? Collections.emptyList() : input.items;
        listView.setAdapter(new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<Object>(items)));
        // Out-of-range indexes are skipped: with 3 items, -1 or 3 selects nothing.
        if (input != null && input.defaultIndex >= 0 && input.defaultIndex < items.size()) {
            listView.setSelection(input.defaultIndex);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onSelect(items.get(position));
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        TextView cancel = view.findViewById(R.id.picker_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The gravity and width are set only when the dialog has a window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
