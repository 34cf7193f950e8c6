/*
 * Shows a dialog with one row per drug in oriList, giving its name and, when newList holds a drug
 * with the same drugId, both amounts in grams. initContentView finds the row container and
 * afterInitViews fills it, so initContentView must run first because llContent is set only there.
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
public class DrugExistDialog extends BaseSimpleDialog {

    private LinearLayout llContent;
    private List<TpOpDrug> newList;
    private List<TpOpDrug> oriList;

    public DrugExistDialog(@NonNull Context context, List<TpOpDrug> oriList,List<TpOpDrug> newList) {
        super(context);
        this.oriList = oriList;
        this.newList = newList;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        llContent = findViewById(R.id.llRealContent);
    }

    /**
     * Scans newList in order and returns the first drug whose drugId equals the given drug's, or
     * null if none matches. With duplicate ids, the earliest entry wins.
     */
    private TpOpDrug getNewDrug(TpOpDrug oriDrug) {
        TpOpDrug newDrug = null;
        for (TpOpDrug drug : newList) {
            if (drug.drugId == oriDrug.drugId) {
                newDrug = drug;
                break;
            }
        }
        return newDrug;
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TpOpDrug tm : oriList) {
            View view = inflater.inflate(R.layout.item_violate_1819, llContent, false);
            TextView tvName = view.findViewById(R.id.tvViolateName);
            TextView tvDesc = view.findViewById(R.id.tvViolateDesc);
            tvName.setText(tm.drugName);
            TpOpDrug newDrug = getNewDrug(tm);
            StringBuilder sb = new StringBuilder();
            // Without a match the description keeps the layout's own text. With amounts 10 and 15,
            // the text reads 列表10g / 模板15g: the list amount first, then the template amount.
            if(newDrug !=null){
                sb.append("列表").append(tm.drugAmount).append("g / ").append("模板").append(newDrug.drugAmount).append("g");
                tvDesc.setText(sb.toString());
            }
            llContent.addView(view);
        }
    }

    @Override
    public int getContentRes() {
        return R.layout.dialog_view_1819;
    }
}
