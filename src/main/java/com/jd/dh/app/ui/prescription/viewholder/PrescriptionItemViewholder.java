/*
 * Holds one row of the prescription list. The constructor inflates the item layout, looks up each
 * child view once and keeps it in a public field, so an adapter can fill the row without further
 * lookups.
 */
package com.jd.dh.app.ui.prescription.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

public class PrescriptionItemViewholder extends BaseViewHolder {

    public TextView name;
    public TextView state;
    public TextView inquiryResult;
    public TextView rxDetail;
    public TextView date;
    public View stateBg;
    public Button gotoDetail;

    public PrescriptionItemViewholder(ViewGroup parent) {
        // Passing false makes inflate return the row itself rather than the parent, and leaves
        // attaching the row to the list.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription, parent, false));
        name = getView(R.id.prescription_item_name_sex_age);
        state = getView(R.id.prescription_item_state);
        inquiryResult = getView(R.id.prescription_item_inquiry_result);
        rxDetail = getView(R.id.prescription_item_rx_detail);
        date = getView(R.id.prescription_item_date);
        stateBg = getView(R.id.prescription_item_state_bg);
        gotoDetail = getView(R.id.prescription_item_goto);

    }
}
