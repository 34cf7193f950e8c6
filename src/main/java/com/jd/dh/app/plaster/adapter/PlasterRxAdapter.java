/*
 * Renders a multi-type RecyclerView for acupoint-plaster prescriptions in two modes: an editable
 * prescribing screen (patient, diagnosis, and a plaster item list with a day count) and a
 * read-only detail screen (patient, diagnosis, plan, cost and doctor). The constructor registers
 * each item type with a layout and a BaseItemBinder subclass. getViewType and getViewKey derive a
 * type and a key from each data object, so every item must implement MultiItemEntity. Binders only
 * fill views; user actions leave the adapter as EventBus posts (SearchDiagnosisEvent,
 * RxIcdRefreshEvent, RefreshOrRxAmountEvent, GoToEvent), and the screen's subscriber must handle
 * them.
 */
package com.jd.dh.app.plaster.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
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
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.icd.adapter.IcdListAdapter;
import com.jd.dh.event_bus.event.RxIcdRefreshEvent;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jd.cdyjy.inquire.util.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Types 1 to 3 belong to the prescribing screen, and types 5, 6, 7, 9 and 10 belong to the detail
 * screen. An item's getItemType() value must match one of the registered constants below so that a
 * layout and a binder exist for it.
 */
public class PlasterRxAdapter extends ReflectiveMultiTypeAdapter {



    /**
     * 已经开出处方的 患者信息
     */
    public static final int TYPE_OPEN_PATIENT = 1;
    /**
     * 已经开出处方的 诊断信息
     */
    public static final int TYPE_OPEN_DIAGNOSIS = 2;
    /**
     * 已经开出处方的 药品列表
     */
    public static final int TYPE_OPEN_PLASTER_RX = 3;




    /**
     * 病历详情的 患者
     */
    public static final int TYPE_PLASTER_PATIENT = 5;
    /**
     * 病历详情的 诊断信息
     */
    public static final int TYPE_RX_DIAGNOSIS = 6;
    /**
     * 病历详情的 治疗计划
     */
    public static final int TYPE_PLAN = 7;
    public static final int TYPE_RESERVED = 8;
    /**
     * 病历详情的 费用信息
     */
    public static final int TYPE_MONEY = 9;
    /**
     * 病历详情的 开方时间 + 医生信息
     */
    public static final int TYPE_DOCTOR = 10;


    /**
     * Each registration pairs an item type with a layout resource and a binder class. A binder's
     * bindItem looks up view ids that must exist in the layout it is paired with here, so changing
     * a layout means checking the matching binder.
     */
    public PlasterRxAdapter(RecyclerView rv, List<? extends MultiItemEntity> data) {
        super(rv, data);
        registerItemType(TYPE_OPEN_PATIENT, R.layout.item_open_rx_or_patient_item, PlasterRxAdapter.OpenPatientHolder.class);
        registerItemType(TYPE_OPEN_DIAGNOSIS, R.layout.item_open_rx_or_disease_diagnosis_item, PlasterRxAdapter.OpenDiagnosisHolder.class);
        registerItemType(TYPE_OPEN_PLASTER_RX, R.layout.item_open_plaster_rx_item, PlasterRxAdapter.OpenRxDetailHolder.class);

        registerItemType(TYPE_PLASTER_PATIENT, R.layout.item_plaster_patient_item, PlasterRxAdapter.PatientItemHolder.class);
        registerItemType(TYPE_RX_DIAGNOSIS, R.layout.item_open_rx_disease_diagnosis_item, PlasterRxAdapter.RxDiagnosisItemHolder.class);
        registerItemType(TYPE_PLAN, R.layout.item_plaster_plan_item, PlanItemHolder.class);
        registerItemType(TYPE_DOCTOR, R.layout.item_plaster_docter_item, PlasterRxAdapter.DoctorItemHolder.class);
        registerItemType(TYPE_MONEY, R.layout.item_plaster_money_item, PlasterRxAdapter.MoneyItemHolder.class);
    }

    /**
     * The type comes straight from the entity, so the data list alone decides which binder renders
     * each row; the adapter keeps no separate mapping.
     */
    protected int getItemType(MultiItemEntity entity) {
        return entity.getItemType();
    }

    @Override
    protected int getViewType(Object obj) {
        // The cast throws ClassCastException if any object in the data list does not implement
        // MultiItemEntity.
        return getItemType((MultiItemEntity) obj);
    }

    @Override
    protected String getViewKey(Object obj) {
        return getItemTypeKey((MultiItemEntity) obj);
    }

    /**
     * The key depends only on the item type, so all items of one type share a key. For example, an
     * item of TYPE_OPEN_PLASTER_RX (3) yields "3_".
     */
    protected String getItemTypeKey(MultiItemEntity entity) {

        // 条目类型后接_作为key
        String key = String.valueOf(entity.getItemType()) + "_";
        return key;
    }

    /**
     * 已经开出处方的 患者信息
     */
    public static class OpenPatientHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrPatientEntity> {
        private TextView nameView;
        private TextView sexView;
        private TextView ageView;
        private TextView depView;

        public OpenPatientHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, YzOpenOrPatientEntity entity, int position, boolean isExpand) {
            // The binder fields are reassigned on every bind, so they only ever refer to the views
            // of the row bound most recently. Don't read them outside bindItem.
            nameView = holder.getView(R.id.rx_or_patient_name_tv);
            sexView = holder.getView(R.id.rx_or_patient_sex_tv);
            ageView = holder.getView(R.id.rx_or_patient_age_tv);
            depView = holder.getView(R.id.rx_or_patient_dep_tv);
            nameView.setText(entity.patName);
            // Only a patSex value of exactly 1 shows 男 (male). Every other value, including 0,
            // shows 女 (female).
            sexView.setText(entity.patSex == 1 ? "男" : "女");
            // A null or empty age is shown as an empty string rather than passing null to setText.
            ageView.setText(TextUtils.isEmpty(entity.patAge) ? "" : entity.patAge);
            depView.setText(entity.patDep);
            // The tipMessage content itself is not displayed. Any non-empty tipMessage only
            // switches the hint view to a fixed safety notice asking the doctor to confirm the
            // patient's condition before prescribing the plaster treatment.
            if (!TextUtils.isEmpty(entity.tipMessage)){
                TextView hintTv = holder.getView(R.id.rx_or_patient_hint_tv);
                hintTv.setText("为了患者的治疗安全，避免投诉或医疗纠纷，请务必确认患者病情后再开具穴位贴敷治疗方案");
            }
        }
    }

    /**
     * 已经开出处方的 诊断信息
     */
    public static class OpenDiagnosisHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzOpenOrDiseaseDiagnosisEntity> {
        private TextView wmDiagnosisView;
        private TextView cmDiagnosisView;
        private TextView cmCardTypeView;



        public OpenDiagnosisHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, YzOpenOrDiseaseDiagnosisEntity entity, int position, boolean isExpand){
            wmDiagnosisView = holder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiagnosisView = holder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeView = holder.getView(R.id.cm_card_type_content_tv);
            RecyclerView wmDiagnosisRv = holder.getView(R.id.wm_disease_diagnosis_rv);
            TextView wmDiagnosisTip = holder.getView(R.id.wm_disease_diagnosis_tip_tv);
            // When onlyIcd is 1, Western diagnoses are entered only as ICD codes and the limit is
            // shown. For example, a mostIcdNum of 3 shows "（最多可录入3条）".
            if (entity.onlyIcd == 1 ){
                wmDiagnosisTip.setVisibility(View.VISIBLE);
                wmDiagnosisTip.setText("（最多可录入" + entity.mostIcdNum + "条）");
            } else {
                wmDiagnosisTip.setVisibility(View.GONE);
            }
            // With neither a description nor ICD JSON, the text view shows a prompt in the
            // placeholder colour and the ICD list is hidden.
            if (TextUtils.isEmpty(entity.diagnosisDesc) && TextUtils.isEmpty(entity.diagnosisIcd)) {
                wmDiagnosisView.setVisibility(View.VISIBLE);
                wmDiagnosisView.setText("请输入西医诊断结果");
                wmDiagnosisView.setTextColor(Color.parseColor("#FFCEB894"));
                wmDiagnosisRv.setVisibility(View.GONE);
            } else {

                // The free-text description is the default display value. It may be replaced below
                // by a name taken from the parsed ICD JSON.
                String wmDiagnosis = entity.diagnosisDesc;
                if (!TextUtils.isEmpty(entity.diagnosisIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.diagnosisIcd, DiseaseIcdEntity.class);
                    // A null or empty parse result leaves the description in place.
                    if (list != null && !list.isEmpty()) {
                        if (entity.onlyIcd == 1){
                            // In ICD-only mode the text view acts as the entry point for adding
                            // codes, so it is hidden once the limit is reached. For example, with
                            // mostIcdNum 3, a list of 3 codes hides it, while a list of 2 keeps it
                            // visible.
                            if (list.size() >= entity.mostIcdNum){
                                wmDiagnosisView.setVisibility(View.GONE);
                            } else {
                                wmDiagnosisView.setVisibility(View.VISIBLE);
                            }
                            wmDiagnosisRv.setVisibility(View.VISIBLE);
                            // The list's ICD entries are handed to IcdListAdapter as an ArrayList
                            // along with two callbacks. The first callback does nothing. The
                            // second turns the given entry into a YzDiseaseEntity with diseaseType
                            // 1 and isDelete set, and posts it as an RxIcdRefreshEvent for the
                            // screen to update its diagnosis data.
                            IcdListAdapter adapter = new IcdListAdapter(wmDiagnosisRv,
                                    (ArrayList<DiseaseIcdEntity>) list,
                                    new Function2<DiseaseIcdEntity, Integer, Unit>() {
                                        @Override
                                        public Unit invoke(DiseaseIcdEntity entity, Integer integer) {

                                            return null;
                                        }
                                    }, new Function1<DiseaseIcdEntity, Unit>() {
                                @Override
                                public Unit invoke(DiseaseIcdEntity entity) {
                                    RxIcdRefreshEvent rxIcdRefreshEvent = new RxIcdRefreshEvent();
                                    YzDiseaseEntity diseaseEntity = new YzDiseaseEntity();
                                    diseaseEntity.diseaseCode = entity.icd;
                                    diseaseEntity.diseaseDesc = entity.name;
                                    diseaseEntity.diseaseType = 1;
                                    diseaseEntity.isDelete = true;
                                    rxIcdRefreshEvent.setYzDiseaseEntity(diseaseEntity);
                                    EventBus.getDefault().post(rxIcdRefreshEvent);
                                    return null;
                                }
                            });
                            LinearLayoutManager llm = new LinearLayoutManager(holder.getContext());
                            wmDiagnosisRv.setLayoutManager(llm);
                            wmDiagnosisRv.setAdapter(adapter);
                        } else {
                            // Outside ICD-only mode, only the first parsed ICD entry's name is
                            // displayed, and any further entries are ignored.
                            wmDiagnosis = list.get(0).name;
                        }

                    }
                }
                // The text is written only when onlyIcd is 0. In ICD-only mode the view keeps the
                // prompt or layout text, because the chosen codes are shown in the RecyclerView
                // instead.
                if (entity.onlyIcd == 0) {
                    wmDiagnosisView.setText(wmDiagnosis);
                    wmDiagnosisView.setTextColor(Color.parseColor("#FF262626"));
                }
            }
            // The TCM diagnosis follows the same rule as the Western one without the ICD-only
            // mode: prompt when both fields are empty, otherwise the description, replaced by the
            // first ICD entry's name when the JSON parses to a non-empty list.
            if (TextUtils.isEmpty(entity.tcmDiagnosisDesc) && TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
                cmDiagnosisView.setText("请输入中医诊断结果");
                cmDiagnosisView.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String cmDiagnosis = entity.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.tcmDiagnosisIcd, DiseaseIcdEntity.class);
                    if (list != null && !list.isEmpty()) {
                        cmDiagnosis = list.get(0).name;
                    }
                }
                cmDiagnosisView.setText(cmDiagnosis);
                cmDiagnosisView.setTextColor(Color.parseColor("#FF262626"));
            }
            // The syndrome type uses the same prompt or first-ICD-name logic as the TCM diagnosis.
            if (TextUtils.isEmpty(entity.syndromeType) && TextUtils.isEmpty(entity.syndromeTypeIcd)) {
                cmCardTypeView.setText("请输入中医证型结果");
                cmCardTypeView.setTextColor(Color.parseColor("#FFCEB894"));
            } else {
                String cmCardType = entity.syndromeType;
                if (!TextUtils.isEmpty(entity.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.syndromeTypeIcd, DiseaseIcdEntity.class);
                    if (list != null && !list.isEmpty()) {
                        cmCardType = list.get(0).name;
                    }
                }
                cmCardTypeView.setText(cmCardType);
                cmCardTypeView.setTextColor(Color.parseColor("#FF262626"));
            }
            // Each of the three text views posts a SearchDiagnosisEvent whose searchType
            // identifies the field: 1 for Western diagnosis, 3 for TCM diagnosis and 2 for
            // syndrome type. The current values are passed along so the search screen can start
            // from them.
            wmDiagnosisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent searchDiagnosisEvent = new SearchDiagnosisEvent();
                    searchDiagnosisEvent.entity = new SearchDiagnosisEntity();
                    // In ICD-only mode the current description and codes are not passed, so the
                    // search opens empty and is used only to add another code.
                    if (entity.onlyIcd == 0){
                        searchDiagnosisEvent.entity.diagnosisDesc = entity.diagnosisDesc;
                        searchDiagnosisEvent.entity.diagnosisIcd = entity.diagnosisIcd;
                    }
                    searchDiagnosisEvent.entity.searchType = 1;
                    EventBus.getDefault().post(searchDiagnosisEvent);
                }
            });
            cmDiagnosisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent searchDiagnosisEvent = new SearchDiagnosisEvent();
                    searchDiagnosisEvent.entity = new SearchDiagnosisEntity();
                    searchDiagnosisEvent.entity.diagnosisDesc = entity.tcmDiagnosisDesc;
                    searchDiagnosisEvent.entity.diagnosisIcd = entity.tcmDiagnosisIcd;
                    searchDiagnosisEvent.entity.searchType = 3;
                    EventBus.getDefault().post(searchDiagnosisEvent);
                }
            });
            cmCardTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDiagnosisEvent searchDiagnosisEvent = new SearchDiagnosisEvent();
                    searchDiagnosisEvent.entity = new SearchDiagnosisEntity();
                    searchDiagnosisEvent.entity.diagnosisDesc = entity.syndromeType;
                    searchDiagnosisEvent.entity.diagnosisIcd = entity.syndromeTypeIcd;
                    searchDiagnosisEvent.entity.searchType = 2;
                    EventBus.getDefault().post(searchDiagnosisEvent);
                }
            });
        }
    }

    /**
     * 已经开出处方的 穴位贴敷药品信息
     */
    public static class OpenRxDetailHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PdOpenOrRxDetailEntity> {
        private LinearLayout addLayout;
        private FlexboxLayout addedDrugFlexbox;
        private TextView editView;
        private RelativeLayout addDrugLayout;
        private RelativeLayout addTemplateLayout;
        private EditText useDayCountView;

        public OpenRxDetailHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, PdOpenOrRxDetailEntity entity, int position, boolean isExpand) {
            addLayout = holder.getView(R.id.open_rx_add_ll);
            addedDrugFlexbox = holder.getView(R.id.open_rx_add_fl);
            editView = holder.getView(R.id.open_rx_edit_tv);
            addDrugLayout = holder.getView(R.id.open_rx_add_drug_rl);
            addTemplateLayout = holder.getView(R.id.open_rx_add_template_rl);
            // The template entry is always made visible on bind, whether or not plaster items
            // already exist.
            addTemplateLayout.setVisibility(View.VISIBLE);
            useDayCountView = holder.getView(R.id.plaster_use_day_count);
            // The previous watcher is stored as a tag on the EditText itself. Removing it before
            // adding a new one keeps a recycled view from holding several watchers that would each
            // post an event per keystroke.
            Object oldDayCountWatcher = useDayCountView.getTag(R.id.plaster_use_day_count);
            if (oldDayCountWatcher instanceof TextWatcher) {
                useDayCountView.removeTextChangedListener((TextWatcher) oldDayCountWatcher);
            }
            // Returning true consumes every IME action on the day-count field, so the keyboard's
            // action key does not trigger the default handling.
            useDayCountView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    return true;
                }
            });
            // The saved count is written before the new watcher is attached, so filling the field
            // from the entity posts no RefreshOrRxAmountEvent. A count of 0 leaves the field's
            // existing text untouched.
            if (entity.totalTimes != 0){
                useDayCountView.setText("" + entity.totalTimes);
            }
            TextWatcher dayCountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each non-empty edit posts a type 3 RefreshOrRxAmountEvent carrying the
                    // parsed number. For example, typing "7" posts the value 7. Clearing the field
                    // posts nothing, and input that Integer.parseInt rejects, such as a value
                    // above Integer.MAX_VALUE, is caught and also posts nothing.
                    String days = s.toString();
                    if (!TextUtils.isEmpty(days)){
                        try {
                            RefreshOrRxAmountEvent refreshOrRxAmountEvent = new RefreshOrRxAmountEvent();
                            refreshOrRxAmountEvent.type = 3;
                            refreshOrRxAmountEvent.value = Integer.parseInt(days);
                            EventBus.getDefault().post(refreshOrRxAmountEvent);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            useDayCountView.addTextChangedListener(dayCountWatcher);
            // The same watcher is saved under the field's id so that the next bind of this view
            // can find and remove it.
            useDayCountView.setTag(R.id.plaster_use_day_count, dayCountWatcher);
            // With at least one plaster item, the add area is hidden and the items are shown with
            // an edit link. Otherwise only the add area is shown.
            if (entity.treatPlanDetailVOList != null && !entity.treatPlanDetailVOList.isEmpty()){
                addLayout.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                addedDrugFlexbox.setVisibility(View.VISIBLE);
                // Clearing the flexbox first stops a rebind from appending a second copy of every
                // item.
                addedDrugFlexbox.removeAllViews();
                for (PdPlasterDetailEntity detailEntity: entity.treatPlanDetailVOList){
                    // Each item inflates its own row showing the name, the treatAmount
                    // concatenated with the unitName, and the totalPrice prefixed with ¥.
                    View child = View.inflate(addedDrugFlexbox.getContext(), R.layout.item_open_plaster_drug, null);
                    TextView descTv = child.findViewById(R.id.or_drug_desc_tv);
                    TextView priceDosageTv = child.findViewById(R.id.or_drug_desc_dosage);
                    TextView priceTv = child.findViewById(R.id.or_drug_special_usage_tv);
                    descTv.setText(detailEntity.treatName);
                    priceTv.setText("¥" + detailEntity.totalPrice);
                    priceDosageTv.setText(detailEntity.treatAmount + detailEntity.unitName);
                    addedDrugFlexbox.addView(child, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else {
                addLayout.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                addedDrugFlexbox.setVisibility(View.GONE);
            }
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is ignored when ClickUtils.isFastClick() returns true, so rapid
                    // repeated taps do not post duplicate events.
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    // Editing existing items and adding new ones both post typeGoto 1, so they
                    // lead to the same destination. Only the template entry below uses typeGoto 2.
                    event.typeGoto = 1;
                    EventBus.getDefault().post(event);
                }
            });
            addDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 1;
                    EventBus.getDefault().post(event);
                }
            });
            addTemplateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    GoToEvent event = new GoToEvent();
                    event.typeGoto = 2;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }




    /**
     * 病历详情的 患者信息
     */
    public static class PatientItemHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxPatientEntity> {
        private TextView nameView;
        private TextView sexView;
        private TextView ageView;
        private TextView depView;

        public PatientItemHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, YzReviewRxPatientEntity entity, int position, boolean isExpand) {
            nameView = holder.getView(R.id.rx_patient_name_tv);
            sexView = holder.getView(R.id.rx_patient_sex_tv);
            ageView = holder.getView(R.id.rx_patient_age_tv);
            depView = holder.getView(R.id.rx_patient_dep_tv);
            // The formatted date string is built from rxtime, substituting an empty value when
            // rxtime is missing.
            String time = String.format(Locale.CHINA, "日期：%s",
                    TextUtils.isEmpty(entity.rxtime) ? "" : entity.rxtime);
            nameView.setText(entity.patName);
            sexView.setText(entity.patSex == 1 ? "男" : "女");
            // Unlike the prescribing-screen patient row, the age is passed to setText as-is,
            // without an empty-string fallback.
            ageView.setText(entity.patAge);
            depView.setText(entity.patDep);
        }
    }



    /**
     * 病历详情的 诊断信息
     */
    public static class RxDiagnosisItemHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxDiseaseDiagnosisEntity> {
        private TextView wmDiagnosisView;
        private TextView cmDiagnosisView;
        private TextView cmCardTypeView;

        public RxDiagnosisItemHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, YzReviewRxDiseaseDiagnosisEntity entity, int position, boolean isExpand){
            wmDiagnosisView = holder.getView(R.id.wm_disease_diagnosis_content_tv);
            cmDiagnosisView = holder.getView(R.id.cm_disease_diagnosis_content_tv);
            cmCardTypeView = holder.getView(R.id.cm_card_type_content_tv);

            // When both fields are empty, the view is left as the layout or the previous bind left
            // it.
            if (TextUtils.isEmpty(entity.diagnosisDesc) && TextUtils.isEmpty(entity.diagnosisIcd)) {
            } else {

                String wmDiagnosis = entity.diagnosisDesc;
                if (!TextUtils.isEmpty(entity.diagnosisIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.diagnosisIcd, DiseaseIcdEntity.class);
                    if (list != null && !list.isEmpty()) {
                        // All ICD names are joined with a full-width comma, then the trailing
                        // separator is deleted. For example, names A and B give "A，B，", which
                        // becomes "A，B". The list is known to be non-empty here, so there is
                        // always a character to delete.
                        StringBuilder icds = new StringBuilder();
                        for (DiseaseIcdEntity icd : list) {
                            icds.append(icd.name).append("，");
                        }
                        icds.deleteCharAt(icds.length() - 1);
                        wmDiagnosis = icds.toString();
                    }
                }
                wmDiagnosisView.setText(wmDiagnosis);
            }
            if (TextUtils.isEmpty(entity.tcmDiagnosisDesc) && TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
            } else {
                // The TCM diagnosis shows the description, or the first ICD entry's name when the
                // JSON parses to a non-empty list. Unlike the Western diagnosis above, other
                // entries are not shown.
                String cmDiagnosis = entity.tcmDiagnosisDesc;
                if (!TextUtils.isEmpty(entity.tcmDiagnosisIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.tcmDiagnosisIcd, DiseaseIcdEntity.class);
                    if (list != null && !list.isEmpty()) {
                        cmDiagnosis = list.get(0).name;
                    }
                }
                cmDiagnosisView.setText(cmDiagnosis);
            }
            if (TextUtils.isEmpty(entity.syndromeType) && TextUtils.isEmpty(entity.syndromeTypeIcd)) {
            } else {
                // The syndrome type uses the same first-entry rule as the TCM diagnosis.
                String cmCardType = entity.syndromeType;
                if (!TextUtils.isEmpty(entity.syndromeTypeIcd)) {
                    List<DiseaseIcdEntity> list = JsonUtils.getInstance()
                            .parseJson(entity.syndromeTypeIcd, DiseaseIcdEntity.class);
                    if (list != null && !list.isEmpty()) {
                        cmCardType = list.get(0).name;
                    }
                }
                cmCardTypeView.setText(cmCardType);
            }
        }
    }

    /**
     * Shows the read-only treatment plan: the number of execution days and one inflated row for
     * each plaster item.
     */
    public static class PlanItemHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PdReviewOrRxDetailEntity> {
        private FlexboxLayout drugFlexbox;
        private TextView dosageTimeView;
        public PlanItemHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, PdReviewOrRxDetailEntity entity, int position, boolean isExpand) {
            drugFlexbox = holder.getView(R.id.plaster_rx_fl);
            dosageTimeView = holder.getView(R.id.plaster_dosage_time);
            // totalTimes is shown between a label and a day unit. For example, 7 renders as
            // "执行天数：7天".
            dosageTimeView.setText("执行天数：" + entity.totalTimes + "天");
            if (entity.treatPlanDetailVOList != null && !entity.treatPlanDetailVOList.isEmpty()){
                // The flexbox is cleared before inflating, so a rebind does not duplicate rows.
                // With a null or empty list, the flexbox is not touched.
                drugFlexbox.removeAllViews();
                for (PdPlasterDetailEntity detailEntity: entity.treatPlanDetailVOList){
                    View child = View.inflate(drugFlexbox.getContext(), R.layout.item_open_plaster_drug, null);
                    TextView descTv = child.findViewById(R.id.or_drug_desc_tv);
                    TextView priceDosageTv = child.findViewById(R.id.or_drug_desc_dosage);
                    TextView priceTv = child.findViewById(R.id.or_drug_special_usage_tv);
                    descTv.setText(detailEntity.treatName);
                    // This binder prefixes the price with the full-width ￥ through String.format,
                    // while the prescribing screen concatenates the half-width ¥.
                    priceTv.setText(String.format(Locale.CHINA, "￥%s", detailEntity.totalPrice));
                    priceDosageTv.setText(detailEntity.treatAmount + detailEntity.unitName);
                    drugFlexbox.addView(child, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            }
        }
    }
    /**
     * Shows the total cost of the prescription on the detail screen.
     */
    public static class MoneyItemHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxRxMoneyEntity> {
        private TextView priceView;

        public MoneyItemHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }
        @Override
        public void bindItem(BaseViewHolder2 holder, YzReviewRxRxMoneyEntity entity, int position, boolean isExpand) {
            priceView = holder.getView(R.id.drug_price_content_tv);
            // allPrice is formatted with %s, so its string form appears after the currency sign
            // unchanged, with no rounding or fixed decimals.
            String price = String.format(Locale.CHINA,"￥%s", entity.allPrice);
            priceView.setText(price);
        }
    }

    /**
     * Shows the prescription's creation time and the doctor's name on the detail screen.
     */
    public static class DoctorItemHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, YzReviewRxDoctorEntity> {
        private SimpleDraweeView avatarView;
        private TextView doctorNameView;

        private TextView createTimeView;

        public DoctorItemHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bindItem(BaseViewHolder2 holder, YzReviewRxDoctorEntity entity, int position, boolean isExpand) {
            doctorNameView = holder.getView(R.id.doctor_name);
            createTimeView = holder.getView(R.id.plaster_rx_time);
            // createTime is displayed exactly as the entity provides it, with no formatting.
            createTimeView.setText(entity.createTime);
            // An empty doctor name hides the view entirely rather than leaving a blank line. It is
            // made visible again explicitly, because a recycled view may still be hidden from an
            // earlier bind.
            if (TextUtils.isEmpty(entity.doctorName)){
                doctorNameView.setVisibility(View.GONE);
            } else {
                doctorNameView.setVisibility(View.VISIBLE);
                doctorNameView.setText(entity.doctorName);
            }
        }
    }

}
