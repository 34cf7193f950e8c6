/*
 * Lists a patient's prescriptions through a multi-type RecyclerView adapter, although only one row
 * type is registered. The row binder looks up its views on every bind. It then fills the patient
 * name, gender icon and text, age, a status label, the prescribing doctor line, a diagnosis and
 * the creation time. Tapping the detail button does not navigate directly; it posts an event
 * carrying the prescription ID on the default EventBus for a subscriber to handle.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.inquiry.adapter.entity.PatientRxEntity;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import jd.cdyjy.inquire.util.StringUtils;

public class PatientRxListRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item type an entity must report from getItemType to be drawn with the prescription detail
     * row.
     */
    public static final int TYPE_PATIENT_RX_DETAIL = 1;


    public PatientRxListRecyclerAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);
        // Registers the row layout and its binder class for TYPE_PATIENT_RX_DETAIL. An entity
        // reporting any other type has no layout registered by this adapter.
        addItemType(TYPE_PATIENT_RX_DETAIL, R.layout.item_patient_rx_detail_item, PatientRxItem.class);//处方详情
    }


    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(MultiItemEntity item) {
        // The key is built from the type alone, so every entity of one type gets the same key;
        // type 1 gives "1_".
        return String.valueOf(item.getItemType())+"_";
    }

    public static class PatientRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PatientRxEntity> {
        /**
         * These fields are reassigned from the holder at the start of each convert call, so they
         * point at the row currently being bound.
         */
        private ImageView patientSexIv;
        private TextView patientNameTv;
        private View patientNameDivider;
        private TextView patientSexTv;
        private View patientSexDivider;
        private TextView patientAgeTv;

        private TextView rxStatusTv;
        private TextView doctorDesTv;
        private TextView diagnosisDesTv;
        private TextView rxTimeTv;
        private TextView rxDetailBtn;


        public PatientRxItem(BaseQuickAdapter adapter) {
            super(adapter);
        }


        @Override
        public void convert(BaseViewHolder holder, final PatientRxEntity data, int position, boolean isScrolling) {
            patientSexIv = (ImageView) holder.getView(R.id.patientSexIv);
            patientNameTv = (TextView) holder.getView(R.id.patientNameTv);
            patientNameDivider = holder.getView(R.id.patientNameDivider);
            patientSexTv = (TextView) holder.getView(R.id.patientSexTv);
            patientSexDivider = holder.getView(R.id.patientSexDivider);
            patientAgeTv = (TextView) holder.getView(R.id.patientAgeTv);
            rxStatusTv = (TextView) holder.getView(R.id.rxStatusTv);
            doctorDesTv = (TextView) holder.getView(R.id.doctorDesTv);
            diagnosisDesTv = (TextView) holder.getView(R.id.diagnosisDesTv);
            rxTimeTv = (TextView) holder.getView(R.id.rxTimeTv);
            rxDetailBtn = (TextView) holder.getView(R.id.rxDetailBtn);

            patientNameTv.setText(data.patientName);
            patientSexIv.setVisibility(View.VISIBLE);
            // Gender codes 1 and 2 pick an icon. Any other value hides it with INVISIBLE, which
            // keeps its space in the layout.
            if (data.patientSex == 1) {
                patientSexIv.setImageResource(R.drawable.patient_rx_detail_male);
            } else if (data.patientSex == 2) {
                patientSexIv.setImageResource(R.drawable.patient_rx_detail_female);
            } else {
                patientSexIv.setVisibility(View.INVISIBLE);
            }
            // The empty-string default lets an unknown gender produce no text, which in turn hides
            // the divider after the name.
            String sex = StringUtils.getGenderString(holder.getContext(), data.patientSex, "");
            patientSexTv.setText(sex);
            patientNameDivider.setVisibility(TextUtils.isEmpty(sex) ? View.GONE : View.VISIBLE);

            String patientAge = data.patientAge;
            patientAgeTv.setText(patientAge);
            // The divider after the gender follows the age, so it disappears when there is no age
            // to separate.
            patientSexDivider.setVisibility(TextUtils.isEmpty(patientAge) ? View.GONE : View.VISIBLE);

            // The verification status is checked first and overrides doctorShowStatus. Show
            // statuses 1 to 5 each map to a fixed label and an ARGB colour, and any other value
            // clears the label.
            if (data.patientVerifyStatus == 1) {
                rxStatusTv.setText("待建档");
                rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
            } else if (data.doctorShowStatus == 1) {
                rxStatusTv.setText("审核中");
                rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
            } else if (data.doctorShowStatus == 2) {
                rxStatusTv.setText("未通过");
                rxStatusTv.setTextColor(Color.parseColor("#FFBABABA"));
            } else if (data.doctorShowStatus == 3) {
                rxStatusTv.setText("待支付");
                rxStatusTv.setTextColor(Color.parseColor("#FFDA5856"));
            } else if (data.doctorShowStatus == 4) {
                rxStatusTv.setText("已使用");
                rxStatusTv.setTextColor(Color.parseColor("#FF89916B"));
            } else if (data.doctorShowStatus == 5) {
                rxStatusTv.setText("已过期");
                rxStatusTv.setTextColor(Color.parseColor("#FFBABABA"));
            } else {
                rxStatusTv.setText("");
            }
            // Plain string concatenation, so a null name or department appears as the text "null".
            doctorDesTv.setText(data.doctorName + " " + data.secondDepartmentName + " " + Contants.mapDoctorTitle(data.doctorTitleId));

            // ICD JSON takes priority over the free-text description. When it parses to a
            // non-empty list, the first entry's name is shown: a list whose first element has name
            // "A" shows "A" even if diagnosisDesc is set. An empty list keeps the description.
            if (TextUtils.isEmpty(data.diagnosisDesc) && TextUtils.isEmpty(data.diagnosisIcd)) {
                diagnosisDesTv.setText("");
            } else {
                String diagnosis = data.diagnosisDesc;
                if (!TextUtils.isEmpty(data.diagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdList = JSON.parseObject(data.diagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                        diagnosis = diseaseIcdList.get(0).name;
                    }
                }
                diagnosisDesTv.setText(diagnosis);
            }

            rxTimeTv.setText(data.rxCreateTimeStr);

            // A new listener is set on every bind and captures this bind's data. A recycled row
            // therefore posts the ID of the item it currently shows.
            rxDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that isFastDoubleClick reports as a fast double click posts nothing.
                    if (KeyBoardUtils.isFastDoubleClick()) {
                        return;
                    }
                    GoToRxDetailEvent event = new GoToRxDetailEvent();
                    event.rxId = data.rxId;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
