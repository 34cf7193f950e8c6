/*
 * Binds a two-part prescription screen into one RecyclerView: an editable plaster-prescription
 * form (patient, diagnoses, treatment plan) and a read-only review of a finished prescription
 * (patient, diagnoses, plan, doctor, total fee). The constructor pairs each item-type number with
 * a row layout and a holder class. getViewType reads the number from the entity itself, so the
 * data list alone decides which holder's convert fills each row. Form holders do not change data
 * directly. They post EventBus events for diagnosis search, day-count changes and navigation, and
 * whatever subscribes reacts to them. Review holders only copy fields into views.
 */
package com.jd.dh.app.plaster.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.entity.SearchDiagnosisEntity;
import com.jd.dh.app.api.yz.event.GoToEvent;
import com.jd.dh.app.api.yz.event.RefreshOrRxAmountEvent;
import com.jd.dh.app.api.yz.event.SearchDiagnosisEvent;
import com.jd.dh.app.plaster.entity.PdOpenOrRxDetailEntity;
import com.jd.dh.app.plaster.entity.PdPlasterDetailEntity;
import com.jd.dh.app.plaster.entity.PdReviewOrRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxMoneyEntity;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Every entity in the data list must report, through getItemType, one of the type constants below
 * that the constructor registers; the form rows use 1 to 3 and the review rows use 5 and up.
 */
public class PdOpenPlasterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 图文问诊开方界面 患者信息Item
     */
    public static final int TYPE_OR_PATIENT = 1;
    /**
     * 图文问诊开方界面 疾病诊断Item
     */
    public static final int TYPE_OR_DISEASE_DIAGNOSIS = 2;
    /**
     * 图文问诊开方界面 开方Item
     */
    public static final int TYPE_OR_OPEN_RX = 3;
    /**
     * 患者信息Item
     */
    public static final int TYPE_RR_PATIENT = 5;
    /**
     * 疾病诊断Item
     */
    public static final int TYPE_RR_DISEASE_DIAGNOSIS = 6;
    /**
     * 开方Item
     */
    public static final int TYPE_RR_OPEN_RX = 7;
    /**
     * 医生医嘱Item
     */
    public static final int TYPE_RR_DOCTOR_ADVICE = 8;
    /**
     * 处方费用信息
     */
    public static final int TYPE_RR_RX_MONEY = 9;
    /**
     * 处方医生
     */
    public static final int TYPE_RR_RX_DOCTOR = 10;


    /**
     * Each addItemType call ties a type constant to the layout inflated for that row and to the
     * holder class whose convert fills it.
     */
    public PdOpenPlasterAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);
        addItemType(TYPE_OR_PATIENT, R.layout.item_open_rx_or_patient_item, OpenRxPatientItem.class);
        addItemType(TYPE_OR_DISEASE_DIAGNOSIS, R.layout.item_open_rx_or_disease_diagnosis_item, OpenRxOrDiseaseDiagnosisItem.class);
        addItemType(TYPE_OR_OPEN_RX, R.layout.item_open_plaster_rx_item, OpenRxOrRxItem.class);
        addItemType(TYPE_RR_PATIENT, R.layout.item_plaster_patient_item, ReViewRxPatientItem.class);
        addItemType(TYPE_RR_DISEASE_DIAGNOSIS, R.layout.item_open_rx_disease_diagnosis_item, ReViewRxDiseaseDiagnosisItem.class);
        addItemType(TYPE_RR_OPEN_RX, R.layout.item_plaster_plan_item, ReViewRxRxItem.class);
        addItemType(TYPE_RR_RX_DOCTOR, R.layout.item_plaster_docter_item, ReViewRxDoctorItem.class);
        addItemType(TYPE_RR_RX_MONEY, R.layout.item_plaster_money_item, ReViewRxRxMoneyItem.class);
    }

    @Override
    protected int getViewType(MultiItemEntity entity) {
        // The entity chooses its own holder, because the view type is simply the item type it
        // carries.
        return entity.getItemType();
    }

    @Override
    protected String getItemKey(MultiItemEntity entity) {
        // The key depends only on the item type: a TYPE_OR_OPEN_RX row gives "3_", and any two
        // rows of the same type give equal keys.
        return String.valueOf(entity.getItemType()) + "_";
    }

    /**
     * 图文问诊开方界面 患者信息
     */
    public static class OpenRxPatientItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrPatientEntity> {

        private TextView orPatientNameTv;
        private TextView orPatientSexTv;
        private TextView orPatientAgeTv;
        private TextView orPatientDepTv;

        public OpenRxPatientItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, YzOpenOrPatientEntity data, int position, boolean isScrolling) {
            // Views are looked up on every bind and kept in fields, so the fields always point at
            // the row bound most recently.
            orPatientNameTv = viewHolder.getView(R.id.rx_or_patient_name_tv);
            orPatientSexTv = viewHolder.getView(R.id.rx_or_patient_sex_tv);
            orPatientAgeTv = viewHolder.getView(R.id.rx_or_patient_age_tv);
            orPatientDepTv = viewHolder.getView(R.id.rx_or_patient_dep_tv);

            orPatientNameTv.setText(data.patName);
            // Only patSex 1 shows 男 (male); every other value, 0 or unset included, shows 女
            // (female).
            orPatientSexTv.setText(data.patSex == 1 ? "男" : "女");
            orPatientAgeTv.setText(TextUtils.isEmpty(data.patAge) ? "" : data.patAge);
            orPatientDepTv.setText(data.patDep);

            // The hint shows a fixed safety warning, not tipMessage itself. When tipMessage is
            // empty the hint view is not touched and keeps its layout or earlier text.
            if(!TextUtils.isEmpty(data.tipMessage)){
                TextView orPatientHintTv = viewHolder.getView(R.id.rx_or_patient_hint_tv);
                orPatientHintTv.setText("为了患者的治疗安全，避免投诉或医疗纠纷，请务必确认患者病情后再开具穴位贴敷治疗方案");
            }
        }
    }

    /**
     * 图文问诊开方界面 疾病诊断信息
     */
    public static class OpenRxOrDiseaseDiagnosisItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzOpenOrDiseaseDiagnosisEntity> {

        private TextView wmDiseaseDiagnosisContentTv;
        private TextView cmDiseaseDiagnosisContentTv;
        private TextView cmCardTypeContentTv;

        public OpenRxOrDiseaseDiagnosisItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, final YzOpenOrDiseaseDiagnosisEntity data, int position, boolean isScrolling) {
            // The three diagnosis fields (Western diagnosis, TCM diagnosis, TCM syndrome type)
            // follow the same rule: a placeholder in the light colour when both the text and the
            // ICD JSON are empty, otherwise the resolved text in the dark colour.
            wmDiseaseDiagnosisContentTv = viewHolder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiseaseDiagnosisContentTv = viewHolder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeContentTv = viewHolder.getView(R.id.cm_card_type_content_tv);

            if (TextUtils.isEmpty(data.diagnosisDesc) && TextUtils.isEmpty(data.diagnosisIcd)) {
                wmDiseaseDiagnosisContentTv.setText("请输入西医诊断结果");
                wmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                //先使用设置的String
                String diseaseDiag = data.diagnosisDesc;
                //如果选过选项，取diseaseIcd中的第一个选项的条目
                if (!TextUtils.isEmpty(data.diagnosisIcd)) {
                    // diagnosisIcd holds a JSON array of DiseaseIcdEntity, and its first name wins
                    // over diagnosisDesc. For example, desc "X" with [{"name":"A"},{"name":"B"}]
                    // shows "A". An empty array keeps the desc. Malformed JSON makes fastjson
                    // throw, and nothing in convert catches it.
                    List<DiseaseIcdEntity> diseaseIcdEntityList = JSON.parseObject(data.diagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()) {
                        diseaseDiag = diseaseIcdEntityList.get(0).name;
                    }
                }
                wmDiseaseDiagnosisContentTv.setText(diseaseDiag);
                wmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FF262626"));
            }
            //中医诊断判空
            if (TextUtils.isEmpty(data.tcmDiagnosisDesc) && TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                cmDiseaseDiagnosisContentTv.setText("请输入中医诊断结果");
                cmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                //先使用设置的String
                String tcmDiag = data.tcmDiagnosisDesc;
                //如果选过选项，取diseaseIcd中的第一个选项的条目
                if (!TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                    // Same first-name-wins rule as the Western diagnosis, applied to the TCM ICD
                    // JSON.
                    List<DiseaseIcdEntity> tcmDiagnosisEntityList = JSON.parseObject(data.tcmDiagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (tcmDiagnosisEntityList != null && !tcmDiagnosisEntityList.isEmpty()) {
                        tcmDiag = tcmDiagnosisEntityList.get(0).name;
                    }
                }
                cmDiseaseDiagnosisContentTv.setText(tcmDiag);
                cmDiseaseDiagnosisContentTv.setTextColor(Color.parseColor("#FF262626"));
            }

            // The syndrome type is resolved the same way: the first ICD name if present, otherwise
            // the free text, otherwise the placeholder.
            if (TextUtils.isEmpty(data.syndromeType) && TextUtils.isEmpty(data.syndromeTypeIcd)) {
                cmCardTypeContentTv.setText("请输入中医证型结果");
                cmCardTypeContentTv.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String certify = data.syndromeType;
                if (!TextUtils.isEmpty(data.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> syndromeTypeIcdEntityList = JSON.parseObject(data.syndromeTypeIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (syndromeTypeIcdEntityList != null && !syndromeTypeIcdEntityList.isEmpty()) {
                        certify = syndromeTypeIcdEntityList.get(0).name;
                    }
                }
                cmCardTypeContentTv.setText(certify);
                cmCardTypeContentTv.setTextColor(Color.parseColor("#FF262626"));
            }
            //跳转搜索界面
            wmDiseaseDiagnosisContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.diagnosisDesc;
                    event.entity.diagnosisIcd = data.diagnosisIcd;
                    event.entity.searchType = 1; //1是西医诊断 2是中医证型 3是中医诊断
                    EventBus.getDefault().post(event);
                }
            });
            // Tapping the TCM diagnosis sends searchType 3. The number does not follow screen
            // order: the syndrome type below uses 2.
            cmDiseaseDiagnosisContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.tcmDiagnosisDesc;
                    event.entity.diagnosisIcd = data.tcmDiagnosisIcd;
                    event.entity.searchType = 3; //1是西医诊断 2是中医证型 3是中医诊断
                    EventBus.getDefault().post(event);
                }
            });
            // The syndrome-type search sends searchType 2 with the syndrome text and its ICD JSON.
            cmCardTypeContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent event = new SearchDiagnosisEvent();
                    event.entity = new SearchDiagnosisEntity();
                    event.entity.diagnosisDesc = data.syndromeType;
                    event.entity.diagnosisIcd = data.syndromeTypeIcd;
                    event.entity.searchType = 2; //1是西医诊断 2是中医证型 3是中医诊断
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * 图文问诊开方界面 开方信息
     */
    public static class OpenRxOrRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PdOpenOrRxDetailEntity> {

        private FlexboxLayout openRxAddFl;
        private LinearLayout openRxAddLl;
        private TextView openRxEditTv;
        private RelativeLayout openRxAddDrugRl;
        private RelativeLayout openRxAddTemplateRl;
        private EditText openPlasterDay;

        public OpenRxOrRxItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, PdOpenOrRxDetailEntity data, int position, boolean isScrolling) {
            openRxAddLl = viewHolder.getView(R.id.open_rx_add_ll);
            openRxAddFl = viewHolder.getView(R.id.open_rx_add_fl);
            openRxEditTv = viewHolder.getView(R.id.open_rx_edit_tv);
            openRxAddDrugRl = viewHolder.getView(R.id.open_rx_add_drug_rl);
            openRxAddTemplateRl = viewHolder.getView(R.id.open_rx_add_template_rl);
            // The template entry is made visible on every bind, whatever the data holds.
            openRxAddTemplateRl.setVisibility(View.VISIBLE);
            openPlasterDay = viewHolder.getView(R.id.plaster_use_day_count);
            // Returning true consumes every editor action, so the keyboard's enter or done key
            // adds no newline and does not move focus.
            openPlasterDay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //屏蔽回车
                    return true;
                }
            });
            //填充天数
            Object oldWatcher = openPlasterDay.getTag(R.id.plaster_use_day_count);
            // The previous watcher is found through a view tag and removed before setText. Filling
            // in the stored day count therefore posts no amount event, and watchers do not pile up
            // when the row is rebound.
            if (oldWatcher instanceof TextWatcher) {
                openPlasterDay.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // Zero counts as "not set": the field is left as it is. A count of 7 fills the field
            // with "7".
            if(data.totalTimes!=0) {
                openPlasterDay.setText("" + data.totalTimes);
            }
            TextWatcher dayWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field posts nothing, so clearing the days never sends 0.
                    String content = s.toString();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            RefreshOrRxAmountEvent event = new RefreshOrRxAmountEvent();
                            event.type = 3; //3为天数
                            // Non-numeric or out-of-range text, such as "99999999999", throws
                            // NumberFormatException. It is caught and printed, and no event is
                            // posted.
                            event.value = Integer.parseInt(content);
                            EventBus.getDefault().post(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            openPlasterDay.addTextChangedListener(dayWatcher);
            // The tag is stored under the view's own id so the next convert can find this watcher
            // and detach it.
            openPlasterDay.setTag(R.id.plaster_use_day_count, dayWatcher);
            //数据是否为空
            if (data.treatPlanDetailVOList != null && !data.treatPlanDetailVOList.isEmpty()) {
                //已经选择开方数据
                openRxAddLl.setVisibility(View.GONE);
                openRxEditTv.setVisibility(View.VISIBLE);
                openRxAddFl.setVisibility(View.VISIBLE);
                openRxAddFl.removeAllViews();
                for (PdPlasterDetailEntity drugEntity : data.treatPlanDetailVOList) {
                    // The chip is inflated without a parent, so addView below passes -2, -2
                    // (WRAP_CONTENT for width and height) to give it layout params.
                    View drugItem = View.inflate(openRxAddFl.getContext(), R.layout.item_open_plaster_drug, null);

                    TextView orDrugDescTv = (TextView) drugItem.findViewById(R.id.or_drug_desc_tv);
                    TextView orDrugDosageTv = (TextView) drugItem.findViewById(R.id.or_drug_desc_dosage);
                    TextView orDrugPriceTV = (TextView) drugItem.findViewById(R.id.or_drug_special_usage_tv);

                    orDrugDescTv.setText(drugEntity.treatName);

                    orDrugPriceTV.setText("\u00a5" + drugEntity.totalPrice);
                    // The amount and unit are joined with no space, so 2 and "pcs" show as "2pcs".
                    orDrugDosageTv.setText(drugEntity.treatAmount + drugEntity.unitName);

                    openRxAddFl.addView(drugItem, -2, -2);
                }

            } else {
                //没有选择开方数据
                openRxAddLl.setVisibility(View.VISIBLE);
                openRxEditTv.setVisibility(View.GONE);
                openRxAddFl.setVisibility(View.GONE);
            }

            // Editing and adding a drug both post GoToEvent type 1. Each tap is sent only when
            // KeyBoardUtils.isFastDoubleClick returns false.
            openRxEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!KeyBoardUtils.isFastDoubleClick()) {
                        GoToEvent goToEvent = new GoToEvent();
                        goToEvent.typeGoto = 1;//1是跳转开方界面
                        EventBus.getDefault().post(goToEvent);
                    }
                }
            });

            openRxAddDrugRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!KeyBoardUtils.isFastDoubleClick()) {
                        GoToEvent goToEvent = new GoToEvent();
                        goToEvent.typeGoto = 1;//1是跳转开方界面
                        EventBus.getDefault().post(goToEvent);
                    }
                }
            });
            // The template entry posts GoToEvent type 2 under the same double-tap guard.
            openRxAddTemplateRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!KeyBoardUtils.isFastDoubleClick()) {
                        GoToEvent goToEvent = new GoToEvent();
                        goToEvent.typeGoto=2; //2是跳转至模板
                        EventBus.getDefault().post(goToEvent);

                    }
                }
            });

        }
    }


    //处方详情界面

    /**
     * 处方详情界面 患者信息
     */
    public static class ReViewRxPatientItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxPatientEntity> {

        private TextView rxPatientNameTv;
        private TextView rxPatientSexTv;
        private TextView rxPatientAgeTv;
        private TextView rxPatientDepTv;

        public ReViewRxPatientItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, YzReviewRxPatientEntity data, int position, boolean isScrolling) {
            // Read-only counterpart of the form's patient row, filled from the review entity.
            rxPatientNameTv = viewHolder.getView(R.id.rx_patient_name_tv);
            rxPatientSexTv = viewHolder.getView(R.id.rx_patient_sex_tv);
            rxPatientAgeTv = viewHolder.getView(R.id.rx_patient_age_tv);
            rxPatientDepTv = viewHolder.getView(R.id.rx_patient_dep_tv);
            String.format(Locale.CHINA, "日期：%s", TextUtils.isEmpty(data.rxtime) ? "" : data.rxtime);
            rxPatientNameTv.setText(data.patName);
            // Same sex mapping as the form: only 1 shows 男 (male).
            rxPatientSexTv.setText(data.patSex == 1 ? "男" : "女");
            // Age is set as given, with no empty-string substitution.
            rxPatientAgeTv.setText(data.patAge);
            rxPatientDepTv.setText(data.patDep);
        }
    }

    /**
     * 处方详情界面 疾病诊断信息
     */
    public static class ReViewRxDiseaseDiagnosisItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxDiseaseDiagnosisEntity> {

        private TextView wmDiseaseDiagnosisContentTv;
        private TextView cmDiseaseDiagnosisContentTv;
        private TextView cmCardTypeContentTv;


        public ReViewRxDiseaseDiagnosisItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, YzReviewRxDiseaseDiagnosisEntity data, int position, boolean isScrolling) {
            // Read-only counterpart of the form's diagnosis row. It uses no placeholders, no
            // colour changes and no click listeners.
            wmDiseaseDiagnosisContentTv = viewHolder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiseaseDiagnosisContentTv = viewHolder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeContentTv = viewHolder.getView(R.id.cm_card_type_content_tv);

            // The first ICD name beats the free text, as in the form. When both are empty the view
            // is not written and keeps its layout or earlier text.
            if (!TextUtils.isEmpty(data.diagnosisDesc) || !TextUtils.isEmpty(data.diagnosisIcd)) {
                String diagnosisDesc = data.diagnosisDesc;
                if (!TextUtils.isEmpty(data.diagnosisIcd)) {
                    List<DiseaseIcdEntity> diseaseIcdEntityList = JSON.parseObject(data.diagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()) {
                        diagnosisDesc = diseaseIcdEntityList.get(0).name;
                    }
                }
                wmDiseaseDiagnosisContentTv.setText(diagnosisDesc);
            }
            // Same rule for the TCM diagnosis.
            if (!TextUtils.isEmpty(data.tcmDiagnosisDesc) || !TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                String tcmDiagnosisDesc = data.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(data.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> tcmDiagnosisIcdEntityList = JSON.parseObject(data.tcmDiagnosisIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (tcmDiagnosisIcdEntityList != null && !tcmDiagnosisIcdEntityList.isEmpty()) {
                        tcmDiagnosisDesc = tcmDiagnosisIcdEntityList.get(0).name;
                    }
                }
                cmDiseaseDiagnosisContentTv.setText(tcmDiagnosisDesc);
            }
            // Same rule for the syndrome type.
            if (!TextUtils.isEmpty(data.syndromeType) || !TextUtils.isEmpty(data.syndromeTypeIcd)) {
                String syndromeTypeDesc = data.syndromeType;
                if (!TextUtils.isEmpty(data.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> syndromeTypeIcdEntityList = JSON.parseObject(data.syndromeTypeIcd, new TypeReference<List<DiseaseIcdEntity>>() {
                    });
                    if (syndromeTypeIcdEntityList != null && !syndromeTypeIcdEntityList.isEmpty()) {
                        syndromeTypeDesc = syndromeTypeIcdEntityList.get(0).name;
                    }
                }
                cmCardTypeContentTv.setText(syndromeTypeDesc);
            }

        }
    }

    /**
     * 处方详情界面 开方信息
     */
    public static class ReViewRxRxItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, PdReviewOrRxDetailEntity> {

        private FlexboxLayout openRxAddFl;
        private TextView plasterDosage;

        public ReViewRxRxItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, PdReviewOrRxDetailEntity data, int position, boolean isScrolling) {
            openRxAddFl = viewHolder.getView(R.id.plaster_rx_fl);
            plasterDosage = viewHolder.getView(R.id.plaster_dosage_time);
            // The day count is printed even when it is 0. For example, 7 gives "执行天数：7天".
            plasterDosage.setText("执行天数：" + data.totalTimes + "天");

            // Chips are rebuilt only for a non-empty list. With a null or empty list the flexbox
            // is left untouched.
            if (data.treatPlanDetailVOList != null && !data.treatPlanDetailVOList.isEmpty()) {

                openRxAddFl.removeAllViews();
                for (PdPlasterDetailEntity drugEntity : data.treatPlanDetailVOList) {
                    // Same chip layout and WRAP_CONTENT adding as the form's plan row.
                    View drugItem = View.inflate(openRxAddFl.getContext(), R.layout.item_open_plaster_drug, null);

                    TextView orDrugDescTv = (TextView) drugItem.findViewById(R.id.or_drug_desc_tv);
                    TextView orDrugDosageTv = (TextView) drugItem.findViewById(R.id.or_drug_desc_dosage);
                    TextView orDrugPriceTV = (TextView) drugItem.findViewById(R.id.or_drug_special_usage_tv);

                    orDrugDescTv.setText(drugEntity.treatName);
                    // Formats the price with %s after the full-width yuan sign. 12.5 gives
                    // "￥12.5".
                    orDrugPriceTV.setText(String.format(Locale.CHINA,"￥%s",drugEntity.totalPrice));
                    // The amount is turned into a string and joined to the unit with no separator.
                    orDrugDosageTv.setText(String.valueOf(drugEntity.treatAmount) + drugEntity.unitName);

                    openRxAddFl.addView(drugItem, -2, -2);
                }

            }
        }
    }

    /**
     * 处方详情界面 医生信息
     */
    public static class ReViewRxDoctorItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxDoctorEntity> {

        private TextView doctorNameTv;
        private TextView mPlasterOpenTime;
        private SimpleDraweeView docImg;

        public ReViewRxDoctorItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, YzReviewRxDoctorEntity data, int position, boolean isScrolling) {
            doctorNameTv = viewHolder.getView(R.id.doctor_name);
            mPlasterOpenTime = viewHolder.getView(R.id.plaster_rx_time);
            // The creation time is shown exactly as the entity holds it.
            mPlasterOpenTime.setText(data.createTime);

            // An empty doctor name hides the view with GONE, so it takes no space. A present name
            // shows it again, which matters when the row is rebound.
            if (TextUtils.isEmpty(data.doctorName)) {
                doctorNameTv.setVisibility(View.GONE);
            } else {
                doctorNameTv.setVisibility(View.VISIBLE);
                doctorNameTv.setText(data.doctorName);
            }
        }
    }

    /**
     * 处方详情界面 开方费用信息
     */
    public static class ReViewRxRxMoneyItem extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, YzReviewRxRxMoneyEntity> {


        private TextView drugPriceContentTv;

        public ReViewRxRxMoneyItem(BaseQuickAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, YzReviewRxRxMoneyEntity data, int position, boolean isScrolling) {
            drugPriceContentTv = viewHolder.getView(R.id.drug_price_content_tv);
            // The total is formatted with %s after the yuan sign. An allPrice of 36.8 shows as
            // "￥36.8".
            String stringPrice = String.format(Locale.CHINA, "￥%s", data.allPrice);
            drugPriceContentTv.setText(stringPrice);
        }
    }

}
