/*
 * Dialog that shows one row for each acupoint entry in the original list. When the second list
 * holds an entry with the same id, the row also shows the two treat numbers side by side. The
 * constructor only stores the two lists. afterInitViews fills the container that initContentView
 * looks up, so both lists must be non-null by the time the views are built.
 */
package com.jd.dh.app.plaster.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity;
import com.jd.yz.R;

import java.util.List;

public class AcuPointExistDialog extends BaseSimpleDialog {

    private List<PdPlasterSearchAcuPointEntity> oriList;
    private List<PdPlasterSearchAcuPointEntity> newList;
    private LinearLayout llContent;

    public AcuPointExistDialog(@NonNull Context context, List<PdPlasterSearchAcuPointEntity> oriList, List<PdPlasterSearchAcuPointEntity> newList) {
        super(context);
        this.oriList = oriList;
        this.newList = newList;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        llContent = (LinearLayout) findViewById(R.id.llRealContent);
    }

    @Override
    public int getContentRes() {
        return R.layout.dialog_view_1819;
    }

    /**
     * Scans newList in order and returns the first entry whose id matches, or null if none does.
     * For example, an original entry with id 7 checked against new ids 3 and 5 gives null.
     */
    private PdPlasterSearchAcuPointEntity getNewDrug(PdPlasterSearchAcuPointEntity oriDrug) {
        for (PdPlasterSearchAcuPointEntity entity : newList) {
            if (entity.getId() == oriDrug.getId()) {
                return entity;
            }
        }
        return null;
    }


    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows keep the order of oriList, and entries of newList with no partner in oriList never
        // appear.
        for (PdPlasterSearchAcuPointEntity tm : oriList) {
            View view = inflater.inflate(R.layout.item_violate_1819, llContent, false);
            TextView tvName = (TextView) view.findViewById(R.id.tvViolateName);
            TextView tvDesc = (TextView) view.findViewById(R.id.tvViolateDesc);
            tvName.setText(tm.getTreatName());
            PdPlasterSearchAcuPointEntity newDrug = getNewDrug(tm);
            StringBuilder sb = new StringBuilder();
            // Without a match, setText is never called, so the description view keeps whatever the
            // row layout gives it.
            if (newDrug != null) {
                sb.append("列表").append(tm.getTreatNum()).append("g / ").append("模板").append(newDrug.getTreatNum()).append("g");
                tvDesc.setText(sb.toString());
            }


            llContent.addView(view);
        }
    }
}
