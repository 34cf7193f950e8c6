/*
 * Renders an appointment's detail screen as a RecyclerView list built from five item types, each
 * pairing a layout with a binder class. getViewType reads each entry's own item type, so the list
 * content decides which binder draws each row. Each binder looks up its row's views in bind,
 * stores them in its fields and fills them from one entry object: patient data, western and TCM
 * diagnoses, a plaster treatment plan, appointment data, or verification data. The diagnosis
 * binder turns JSON ICD strings into display names. The plan binder inflates one child view per
 * plan detail into a flexbox container.
 */
package com.jd.dh.app.ui.appointment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDiagnosisItem;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentInfoItem;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentPatientItem;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentTimesItem;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentVerifyItem;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;

public class AppointmentDetailAdapter extends ReflectiveMultiTypeAdapter<MultiItemEntity> {


    /**
     * Each entry's getItemType has to return one of these constants for getViewType to reach a
     * registered layout and binder.
     */
    public static final int PATIENT_INFO_TYPE = 65537;
    public static final int DISEASE_DIAGNOSIS_TYPE = 65538;
    public static final int PLASTER_PLAN_TYPE = 65539;
    public static final int APPOINTMENT_INFO_TYPE = 65540;
    public static final int WRITE_OFF_INFO_TYPE = 65541;

    /**
     * Ties each type constant to a layout resource and to the binder class that fills it. Adding a
     * section takes a new constant here, a layout, a binder class and entries that return that
     * constant.
     */
    public AppointmentDetailAdapter(RecyclerView recyclerView, List<MultiItemEntity> dataList) {
        super(recyclerView, dataList);
        registerItemType(PATIENT_INFO_TYPE, R.layout.item_patient_info, PatientInfoHolder.class);
        registerItemType(DISEASE_DIAGNOSIS_TYPE, R.layout.item_disease_diagnosis, DiseaseDiagnosisHolder.class);
        registerItemType(PLASTER_PLAN_TYPE, R.layout.item_plaster_plan, PlasterPlanHolder.class);
        registerItemType(APPOINTMENT_INFO_TYPE, R.layout.item_appointment_info, AppointmentInfoHolder.class);
        registerItemType(WRITE_OFF_INFO_TYPE, R.layout.item_write_off_info, WriteOffInfoHolder.class);
    }

    @Override
    protected int getViewType(MultiItemEntity multiItemEntity) {
        // Delegates to the entry, so which section a row shows depends only on the data list.
        return multiItemEntity.getItemType();
    }

    @Override
    protected String getViewKey(MultiItemEntity multiItemEntity) {
        // The key depends only on the type, so every entry of one type gets the same key; a
        // patient entry, for example, yields its type followed by "_".
        return multiItemEntity.getItemType() + "_";
    }


    /**
     * 患者信息
     */
    public static class PatientInfoHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentPatientItem> {

        /**
         * These fields hold the views of the row bound last. bind looks them up again on every
         * call and is the only place that reads them.
         */
        private TextView patientNameView;
        private TextView sexView;
        private TextView ageView;
        private TextView depView;

        public PatientInfoHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentPatientItem item, int position, boolean selected) {

            patientNameView = holder.getView(R.id.tvPatientName);
            sexView = holder.getView(R.id.tvSex);
            ageView = holder.getView(R.id.tvAge);
            depView = holder.getView(R.id.tvDep);

            patientNameView.setText(item.patientName);
            // Only "1" shows the male label (男); any other value, null included, shows the female
            // label (女).
            sexView.setText(TextUtils.equals(item.patientSex,"1") ?"男":"女");
            ageView.setText(TextUtils.isEmpty(item.patientAge) ? "":item.patientAge);
            depView.setText(item.departmentName);


        }
    }

    /**
     * 疾病诊断
     */
    public static class DiseaseDiagnosisHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentDiagnosisItem> {
        /**
         * Views for the western diagnosis, the TCM diagnosis and the TCM syndrome type, refilled
         * on every bind.
         */
        private TextView wmDiagnosisView;
        private TextView cmDiagnosisView;
        private TextView cmCardTypeView;

        public DiseaseDiagnosisHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentDiagnosisItem item, int position, boolean selected) {

            wmDiagnosisView = holder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiagnosisView = holder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeView = holder.getView(R.id.cm_card_type_content_tv);
            // Each of the three fields has its own try block, so a parse failure in one still lets
            // the later fields be shown.
            try{
                // A view is written only when the plain description or the ICD JSON is non-empty.
                // When both are empty, the view keeps whatever text it already had.
                if (!TextUtils.isEmpty(item.diagnosisDesc) || !TextUtils.isEmpty(item.diagnosisIcd)) {
                    String name = item.diagnosisDesc;
                    // When the ICD JSON parses to a non-empty list, its first entry's name
                    // replaces the description. With description "A" and ICD entries X then Y, the
                    // view shows X. A null or empty parse result keeps the description.
                    if(!TextUtils.isEmpty(item.diagnosisIcd)){
                        List<DiseaseIcdEntity> diseaseIcdEntityList = JsonUtils.getInstance().parseJson(item.diagnosisIcd,DiseaseIcdEntity.class);
                        if(diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()){
                            DiseaseIcdEntity diseaseIcdEntity = diseaseIcdEntityList.get(0);
                            name = diseaseIcdEntity.name;
                        }
                    }
                    wmDiagnosisView.setText(name);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Same rule for the TCM diagnosis: the first parsed ICD name wins over
                // tcmDiagnosisDesc.
                if (!TextUtils.isEmpty(item.tcmDiagnosisDesc) || !TextUtils.isEmpty(item.tcmDiagnosisIcd)) {
                    String name = item.tcmDiagnosisDesc;
                    if(!TextUtils.isEmpty(item.tcmDiagnosisIcd)){
                        List<DiseaseIcdEntity> diseaseIcdEntityList = JsonUtils.getInstance().parseJson(item.tcmDiagnosisIcd,DiseaseIcdEntity.class);
                        if(diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()){
                            DiseaseIcdEntity diseaseIcdEntity = diseaseIcdEntityList.get(0);
                            name = diseaseIcdEntity.name;
                        }
                    }
                    cmDiagnosisView.setText(name);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Same rule for the syndrome type: syndromeTypeIcd's first parsed name wins over
                // syndromeType.
                if (!TextUtils.isEmpty(item.syndromeType) || !TextUtils.isEmpty(item.syndromeTypeIcd)) {
                    String name = item.syndromeType;
                    if(!TextUtils.isEmpty(item.syndromeTypeIcd)){
                        List<DiseaseIcdEntity> diseaseIcdEntityList = JsonUtils.getInstance().parseJson(item.syndromeTypeIcd,DiseaseIcdEntity.class);
                        if(diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()){
                            DiseaseIcdEntity diseaseIcdEntity = diseaseIcdEntityList.get(0);
                            name = diseaseIcdEntity.name;
                        }
                    }
                    cmCardTypeView.setText(name);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 敷贴方案
     */
    public static class PlasterPlanHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentTimesItem> {

        /**
         * Flexbox container that receives one inflated child view per treatment plan detail.
         */
        private FlexboxLayout rxContainer;
        private TextView dosageTimeView;

        public PlasterPlanHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentTimesItem item, int position, boolean selected) {

            rxContainer = holder.getView(R.id.plaster_rx_fl);
            dosageTimeView = holder.getView(R.id.plaster_dosage_time);

            // A null totalTimes prints 0. With 5, the text reads "执行天数: 5天".
            dosageTimeView.setText(String.format("执行天数: %d天", item.totalTimes == null?0:item.totalTimes));

            // The container is cleared and refilled only when the detail list is non-empty.
            // Children are added in list order.
            if(item.treatPlanDetails != null && !item.treatPlanDetails.isEmpty()){
                rxContainer.removeAllViews();
                for (AppointmentDetailRetEntity.TreatPlanDetailEntity treatPlanDetail : item.treatPlanDetails){
                    //敷贴内容
                    View view = View.inflate(rxContainer.getContext(), R.layout.item_plaster_plan_data, null);
                    TextView tvName = view.findViewById(R.id.tvName);
                    TextView tvCount = view.findViewById(R.id.tvCount);
                    TextView tvPrice = view.findViewById(R.id.tvPrice);
                    // The first column shows planCode. The second joins endDate and remark with no
                    // separator. The third puts a "¥" in front of startDate.
                    tvName.setText(treatPlanDetail.planCode);
                    tvCount.setText(treatPlanDetail.endDate + treatPlanDetail.remark);
                    tvPrice.setText("¥"+treatPlanDetail.startDate);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so each
                    // child sizes to its own content inside the flexbox.
                    rxContainer.addView(view, -2, -2);
                }
            }

        }
    }


    /**
     * 预约信息
     */
    public static class AppointmentInfoHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentInfoItem> {

        private TextView orderNoView;
        private TextView inquiryTimeView;
        private TextView inquiryLocationView;
        private TextView orderTimeView;
        private TextView buyChannelView;


        public AppointmentInfoHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentInfoItem item, int position, boolean selected) {

            orderNoView = holder.getView(R.id.tvOrderNo);
            inquiryTimeView = holder.getView(R.id.tvInquiryTime);
            inquiryLocationView = holder.getView(R.id.tvInquiryLocation);
            orderTimeView = holder.getView(R.id.tvOrderTime);
            buyChannelView = holder.getView(R.id.tvBuyChannel);

            orderNoView.setText(item.treatServiceAppointmentNo);
            // A null or empty time slot becomes "".
            inquiryTimeView.setText(TextUtils.isEmpty(item.visitTimeSlot) ? "":item.visitTimeSlot);
            inquiryLocationView.setText(item.departmentLocation);
            orderTimeView.setText(item.created);
            // onlineFlag "1" shows 线上 (online); any other value, null included, shows 线下
            // (offline).
            buyChannelView.setText(TextUtils.equals(item.onlineFlag,"1")?"线上":"线下");


        }
    }


    /**
     * Shows the verification time and the verifier name, copied straight from the entry.
     */
    public static class WriteOffInfoHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentVerifyItem> {

        private TextView completeTimeView;
        private TextView doctorView;


        public WriteOffInfoHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentVerifyItem item, int position, boolean selected) {

            completeTimeView = holder.getView(R.id.tvWriteOffCompleteTime);
            doctorView = holder.getView(R.id.tvWriteOffDoctor);

            completeTimeView.setText(item.verifyTime);
            doctorView.setText(item.verifyName);


        }
    }


}
