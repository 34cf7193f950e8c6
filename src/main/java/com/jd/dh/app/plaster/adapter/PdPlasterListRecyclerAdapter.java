/*
 * Binds treatment-plan history rows in a RecyclerView. One item type maps to a layout and to the
 * PlasterListItem holder, whose convert fills in patient, department, diagnosis and treatment
 * summary. A row is either selectable or shown with a plain background. The selection lives in
 * static fields on PdSelectAcuPointTemplateActivity, which the template adapter also uses:
 * choosing a plan clears the template choice, and every row rebinds to match. The detail button
 * posts a GoToRxDetailEvent carrying the plan id on the default EventBus.
 */
package com.jd.dh.app.plaster.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PdPlasterListRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type registered in the constructor; an item must return this value from getItemType to
     * bind with PlasterListItem.
     */
    public final static int TYPE_PLASTER_LIST_DETAIL = 1;

    public PdPlasterListRecyclerAdapter(RecyclerView view, List<MultiItemEntity> data) {
        super(view, data);
        addItemType(TYPE_PLASTER_LIST_DETAIL, R.layout.item_plaster_list_item, PlasterListItem.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(MultiItemEntity item) {
        // The key uses only the item type plus an underscore, so every row of type 1 gets the same
        // key, "1_".
        return String.valueOf(item.getItemType()) + "_";
    }

    public static class PlasterListItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PdPlasterListEntity.PdPlasterHistoryList> {

        /**
         * These fields are reassigned from the holder on each convert call, so they point at the
         * views of the row bound most recently.
         */
        private ImageView patientSexIv;
        private TextView patientNameTv;
        private TextView patientSexTv;
        private TextView patientAgeTv;
        private TextView rxStatusTv;
        private TextView doctorDesTv;
        private TextView diagnosisDesTv;
        private TextView rxTimeTv;
        private TextView rxDetailBtn;

        public PlasterListItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder holder, final PdPlasterListEntity.PdPlasterHistoryList data, int position, boolean isScrolling) {
            patientSexIv = holder.getView(R.id.patientSexIv);
            patientNameTv = holder.getView(R.id.patientNameTv);
            patientSexTv = holder.getView(R.id.patientSexTv);
            patientAgeTv = holder.getView(R.id.patientAgeTv);
            rxStatusTv = holder.getView(R.id.rxStatusTv);
            doctorDesTv = holder.getView(R.id.doctorDesTv);
            diagnosisDesTv = holder.getView(R.id.diagnosisDesTv);
            rxTimeTv = holder.getView(R.id.rxTimeTv);
            rxDetailBtn = holder.getView(R.id.rxDetailBtn);

            View listLl = holder.getView(R.id.item_plaster_list_ll);
            View clickLl = holder.getView(R.id.item_plaster_click_ll);
            // Only in selectable mode is a click listener set on clickLl and the selected state
            // updated; the plain branch changes only the background.
            if (data.showSelectBackground) {
                listLl.setBackgroundResource(R.drawable.selector_rx_template_bg);
                holder.itemView.setSelected(data.treatPlanId == PdSelectAcuPointTemplateActivity.plasterSelectedTreatPlanId);
                clickLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the plan id and resetting the template id to -1 keeps plan and
                        // template selection exclusive; notifyDataSetChanged rebinds every row, so
                        // the previously selected row loses its selected state.
                        PdSelectAcuPointTemplateActivity.plasterSelectedTreatPlanId = data.treatPlanId;
                        PdSelectAcuPointTemplateActivity.plasterSelectedTemplateId = -1L;
                        getAdapter().notifyDataSetChanged();
                    }
                });
            } else {
                listLl.setBackgroundResource(R.drawable.patient_rx_detail_item_bg);
            }
            // doctorDesTv shows the diagnosis when one exists. Otherwise it is cleared so a
            // recycled holder does not keep the text from its previous binding.
            if (!TextUtils.isEmpty(data.tcmDiagnosisDesc) || !TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                // The description is the default; a non-empty parsed ICD list replaces it with its
                // first name, e.g. desc "A" and ICD [{"name":"B"},{"name":"C"}] show "B", while an
                // ICD that parses to an empty list leaves "A".
                String tcmDiagnosis = data.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.tcmDiagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        tcmDiagnosis = diseaseIcdList.get(0).name;
                    }
                }
                doctorDesTv.setText(tcmDiagnosis);
            } else {
                doctorDesTv.setText("");
            }

            patientNameTv.setText(data.patientName);
            // Only sex code 1 picks the first label and the male icon; any other value, 0
            // included, picks the other label and the female icon.
            patientSexTv.setText(data.patientSex == 1 ? "男" : "女");
            patientAgeTv.setText(data.patientAge);
            if (data.patientSex == 1) {
                patientSexIv.setImageResource(R.drawable.patient_rx_detail_male);
            } else {
                patientSexIv.setImageResource(R.drawable.patient_rx_detail_female);
            }
            rxStatusTv.setText(data.secondDepartmentName);
            StringBuilder sb = new StringBuilder();
            if (data.treatPlanDetailVOList == null || data.treatPlanDetailVOList.isEmpty()) {
                diagnosisDesTv.setText("");
            } else {
                for (PdPlasterTreatDetailEntity entity : data.treatPlanDetailVOList) {
                    // Each entry is appended as name, a font-tagged amount with its unit, then a
                    // separator.
                    sb.append(entity.getTreatName()).append(" <font color ='#7d7d7d'>").append(entity.getTreatAmount()).append("次</font>").append("、");
                }
                // Removes the trailing separator, e.g. entries A×2 and B×3 end with B's font tag
                // instead of a dangling separator.
                sb.delete(sb.length() - 1, sb.length());
                // Html.fromHtml turns the font tags into coloured spans.
                diagnosisDesTv.setText(Html.fromHtml(sb.toString()));
            }
            rxTimeTv.setText(data.created);

            rxDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When KeyBoardUtils reports a fast repeat tap, the click is dropped and no
                    // event is posted.
                    if (KeyBoardUtils.isFastDoubleClick()) {
                        return;
                    }
                    GoToRxDetailEvent event = new GoToRxDetailEvent();
                    event.rxId = data.treatPlanId;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
