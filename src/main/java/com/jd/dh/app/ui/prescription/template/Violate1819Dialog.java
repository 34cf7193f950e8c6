/*
 * Shows a dialog for drugs that clash with other drugs, one row per TpSearchDrug, with its name
 * and a sentence naming the drugs it should not be combined with. initContentView locates the
 * container and afterInitViews builds the rows. This order is needed because llContent is assigned
 * only in initContentView.
 */
package com.jd.dh.app.ui.prescription.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.template.TpDrug1819VO;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.yz.R;

import java.util.List;

/**
 * @name 处方校验自定义弹框
 */
public class Violate1819Dialog extends BaseSimpleDialog {

    private LinearLayout llContent;
    private List<TpSearchDrug> violateList;

    public Violate1819Dialog(@NonNull Context context, List<TpSearchDrug> violateList) {
        super(context);
        this.violateList = violateList;

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        llContent = findViewById(R.id.llRealContent);
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        // A null list leaves the dialog body empty.
        if (violateList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (TpSearchDrug tm : violateList) {
                View view = inflater.inflate(R.layout.item_violate_1819, llContent, false);
                TextView tvName = view.findViewById(R.id.tvViolateName);
                TextView tvDesc = view.findViewById(R.id.tvViolateDesc);
                tvName.setText(tm.drugName);
                StringBuilder sb = new StringBuilder();
                // Only a non-empty contraindication list produces text. Otherwise the description
                // is set to an empty string.
                if (tm.drug1819VOList != null && tm.drug1819VOList.size() > 0) {
                    sb.append("不宜与");
                    // Each name is followed by the separator 、. For drugs A and B, the text grows
                    // to 不宜与A、B、, the last separator is then removed, and the result is 不宜与A、B同用,
                    // which means not to be used together with A and B.
                    for (TpDrug1819VO vo : tm.drug1819VOList) {
                        sb.append(vo.contraindicationDrug.drugName);
                        sb.append("、");
                    }
                    // drop the trailing separator
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("同用");
                }
                tvDesc.setText(sb.toString());
                llContent.addView(view);
            }
        }
    }

    @Override
    public int getContentRes() {
        return R.layout.dialog_view_1819;
    }
}
