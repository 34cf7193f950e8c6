/*
 * Binds rows of an acupoint plaster history list through the reflective multi-type adapter, which
 * has one row type registered, VIEW_TYPE_HISTORY. Each row shows the patient's name, sex and age,
 * the department, a diagnosis, the treatments with their counts, and the creation time. When an
 * item asks for the select background, tapping the row stores its treatPlanId in
 * PdSelectAcuPointTemplateActivity.selectedHistoryId, clears the template selection and rebinds.
 * The selected look is therefore derived again from that static field on every bind. The detail
 * button posts a GoToRxDetailEvent, which the activity turns into navigation.
 */
package com.jd.dh.app.plaster.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.yz.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import jd.cdyjy.inquire.util.JsonUtils;

/**
 * 穴位贴敷列表 adapter
 */
public class PdPlasterListAdapter extends ReflectiveMultiTypeAdapter<MultiItemEntity> {


    /**
     * Items must return this from getItemType, since it is the only type given a layout here.
     */
    public static final int VIEW_TYPE_HISTORY = 1;


    public PdPlasterListAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);
        // Links view type 1 to the row layout and to the binder class below.
        registerItemType(VIEW_TYPE_HISTORY, R.layout.item_plaster_list_item, PlasterHistoryViewHolder.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getViewKey(MultiItemEntity item) {
        // Built from the type alone, so every history row gets the same key, "1_".
        return item.getItemType() + "_";
    }


    /**
     * The view fields are reassigned from the holder passed in on each bind, so they only ever
     * refer to the views of the row bound last.
     */
    public static class PlasterHistoryViewHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PdPlasterListEntity.PdPlasterHistoryList> {
        private ImageView sexImage;
        private TextView nameText;
        private TextView sexText;
        private TextView ageText;
        private TextView statusText;
        private TextView doctorDescText;
        private TextView diagnosisText;
        private TextView timeText;
        private TextView detailButton;

        public PlasterHistoryViewHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 helper,
                final PdPlasterListEntity.PdPlasterHistoryList item, int position, boolean isLastItem) {
            sexImage = (ImageView) helper.getView(R.id.patientSexIv);
            nameText = (TextView) helper.getView(R.id.patientNameTv);
            sexText = (TextView) helper.getView(R.id.patientSexTv);
            ageText = (TextView) helper.getView(R.id.patientAgeTv);
            statusText = (TextView) helper.getView(R.id.rxStatusTv);
            doctorDescText = (TextView) helper.getView(R.id.doctorDesTv);
            diagnosisText = (TextView) helper.getView(R.id.diagnosisDesTv);
            timeText = (TextView) helper.getView(R.id.rxTimeTv);
            detailButton = (TextView) helper.getView(R.id.rxDetailBtn);

            View background = helper.getView(R.id.item_plaster_list_ll);
            View onClickLL = helper.getView(R.id.item_plaster_click_ll);

            // Selection mode is turned on per item; without it the row gets the plain background
            // and this method sets no tap listener.
            if (item.showSelectBackground) {
                background.setBackgroundResource(R.drawable.selector_rx_template_bg);
                // The selected state comes from comparing the row's id with the static id. A tap
                // becomes visible because notifyDataChanged rebinds every row.
                helper.itemView.setSelected(item.treatPlanId == PdSelectAcuPointTemplateActivity.selectedHistoryId);
                onClickLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The template id is reset to -1 so that only one kind of selection is
                        // active.
                        PdSelectAcuPointTemplateActivity.selectedHistoryId = item.treatPlanId;
                        PdSelectAcuPointTemplateActivity.selectedTemplateId = -1;
                        getAdapter().notifyDataChanged();
                    }
                });
            } else {
                background.setBackgroundResource(
                        R.drawable.patient_rx_detail_item_bg);
            }

            // The parsed ICD list's first name wins over the plain description; if parsing gives
            // nothing, the description is kept. When both are empty, the text is cleared.
            if (!TextUtils.isEmpty(item.tcmDiagnosisDesc) || !TextUtils.isEmpty(item.tcmDiagnosisIcd)) {
                String desc = item.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(item.tcmDiagnosisIcd)) {
                    // The ICD string is parsed as a JSON list; a null or empty result leaves the
                    // plain description in place.
                    List<DiseaseIcdEntity> diseaseIcdEntities =
                            JsonUtils.getInstance().parseJson(item.tcmDiagnosisIcd, DiseaseIcdEntity.class);
                    if (diseaseIcdEntities != null && !diseaseIcdEntities.isEmpty()) {
                        desc = diseaseIcdEntities.get(0).name;
                    }
                }
                doctorDescText.setText(desc);
            } else {
                doctorDescText.setText("");
            }

            nameText.setText(item.patientName);
            // Sex code 1 shows the male text and image; any other value shows the female ones.
            sexText.setText(item.patientSex == 1 ? "男" : "女");
            ageText.setText(item.patientAge);

            if (item.patientSex == 1) {
                sexImage.setImageResource(R.drawable.patient_rx_detail_male);
            } else {
                sexImage.setImageResource(R.drawable.patient_rx_detail_female);
            }
            statusText.setText(item.secondDepartmentName);

            // Builds HTML with each treatment's name followed by its count and 次 in grey, joined
            // by 、. For example, A with 2 and B with 3 becomes "A <font color
            // ='#7d7d7d'>2次</font>、B <font color ='#7d7d7d'>3次</font>、" before the trim below.
            StringBuilder builder = new StringBuilder();
            if (item.treatPlanDetailVOList != null && !item.treatPlanDetailVOList.isEmpty()) {
                for (PdPlasterTreatDetailEntity entity : item.treatPlanDetailVOList) {
                    builder.append(entity.getTreatName())
                            .append(" <font color ='#7d7d7d'>")
                            .append(entity.getTreatAmount())
                            .append("次</font>")
                            .append("、");
                }
                // Drops the trailing 、, which is a single character. The list is non-empty here,
                // so at least one separator was added.
                builder.delete(builder.length() - 1, builder.length());
                diagnosisText.setText(Html.fromHtml(builder.toString()));
            } else {
                diagnosisText.setText("");
            }
            timeText.setText(item.created);

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a second tap that follows too quickly, so the event is not posted
                    // twice.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    GoToRxDetailEvent event = new GoToRxDetailEvent();
                    // The plan's treatPlanId is sent as the rxId that the activity opens.
                    event.rxId = item.treatPlanId;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

}
