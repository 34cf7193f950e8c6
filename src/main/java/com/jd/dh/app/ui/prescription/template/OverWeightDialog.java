/*
 * Shows a dialog with one row per drug in violateList, giving each drug's name and its amount
 * followed by its specification unit. The rows wrap inside a FlexboxLayout. initContentView finds
 * that layout and afterInitViews fills it, so this order is needed because fblContent is assigned
 * only in initContentView.
 */
package com.jd.dh.app.ui.prescription.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.yz.R;

import java.util.List;

/**
 * @name 处方校验自定义弹框
 */
public class OverWeightDialog extends BaseSimpleDialog {

    private FlexboxLayout fblContent;
    private List<TpOpDrug> violateList;

    public OverWeightDialog(@NonNull Context context, List<TpOpDrug> violateList) {
        super(context);
        this.violateList = violateList;

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        fblContent = findViewById(R.id.fblRealContent);
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        // A null list leaves the container empty instead of throwing, and an empty list has the
        // same result.
        if (violateList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (TpOpDrug tm : violateList) {
                View view = inflater.inflate(R.layout.item_violate_1819, fblContent, false);
                TextView tvName = view.findViewById(R.id.tvViolateName);
                TextView tvDesc = view.findViewById(R.id.tvViolateDesc);
                tvName.setText(tm.drugName);
                StringBuilder sb = new StringBuilder();
                // The amount and the unit are joined with no separator, so the unit text sits
                // directly after the number.
                sb.append(tm.drugAmount).append(tm.specificationUnit);
                tvDesc.setText(sb.toString());
                fblContent.addView(view);
            }
        }
    }

    @Override
    public int getContentRes() {
        return R.layout.dialog_view_over_weight;
    }
}
