/*
 * Shows a dialog listing drugs that are no longer sold, one row per entry in stopSellingDrugList,
 * each with the drug's name and the fixed status 已下架 (taken off the shelf). initContentView finds
 * the LinearLayout and afterInitViews fills it. This order is needed because llContent is assigned
 * only in initContentView.
 */
package com.jd.dh.app.ui.prescription.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.yz.R;

import java.util.List;

/**
 * @name 处方校验自定义弹框
 */
public class StopSellingDialog extends BaseSimpleDialog {

    private LinearLayout llContent;
    private List<TpOpDrug> stopSellingDrugList;

    public StopSellingDialog(@NonNull Context context,List<TpOpDrug> stopSellingDrugList) {
        super(context);
        this.stopSellingDrugList = stopSellingDrugList;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        llContent = findViewById(R.id.llRealContent);
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        // A null list produces no rows instead of an exception.
        if (stopSellingDrugList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (TpOpDrug tm : stopSellingDrugList) {
                View view = inflater.inflate(R.layout.item_violate_1819, llContent, false);
                TextView tvName = view.findViewById(R.id.tvViolateName);
                TextView tvDesc = view.findViewById(R.id.tvViolateDesc);
                tvName.setText(tm.drugName);
                // Every row gets the same status text, and no detail specific to a drug is shown.
                tvDesc.setText("已下架");
                llContent.addView(view);
            }
        }
    }

    @Override
    public int getContentRes() {
        return R.layout.dialog_view_1819;
    }
}
