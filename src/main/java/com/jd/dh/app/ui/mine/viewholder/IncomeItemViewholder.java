/*
 * Holds the views of one income list row, inflated from item_myincome, so an adapter can fill the
 * date, amounts, sax and top dotted line.
 */
package com.jd.dh.app.ui.mine.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

public class IncomeItemViewholder extends BaseViewHolder {
    public TextView date;
    public TextView sum;//收入金额
    public TextView real;//真正金额
    public TextView sax;
    public View topDotLine;

    public IncomeItemViewholder(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the row is not
        // added to it here.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myincome, parent, false));
        date = (TextView) getView(R.id.item_myincome_date);
        real = (TextView) getView(R.id.item_myincome_real);
        sum = (TextView) getView(R.id.item_myincome_sum);
        sax = (TextView) getView(R.id.item_myincome_sax);
        topDotLine = getView(R.id.item_myincome_dot_top);
    }
}
