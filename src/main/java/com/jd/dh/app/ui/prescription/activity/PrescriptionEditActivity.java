/*
 * Runs a prescription edit screen. On start it either loads an existing prescription to reopen it,
 * or asks the repository to create a new one for a patient and then fetches that prescription and
 * its drug items together. Each drug item is shown as a row in a container. The submit button is
 * enabled through checkPostBtnE from two flags: diagEtE, kept by the diagnosis text watcher, and
 * rpContainerE, kept by container rebuilds and deletions. Row clicks open a detail screen for
 * result, deletions go through a dialog and the repository, and submitting opens a preview whose
 * OK result closes this screen. The static helpers only build a web address and open it in a web
 * view.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxDraftEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.view.RpItemCustomRelativeLayout;
import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 处方详情摘要页
 */
public class PrescriptionEditActivity extends BaseWhiteToolbarActivity {

    /**
     * 此界面所需要的参数键
     */
    public static final String REQ_PARAM_PATIENT = "param_patient";
    /**
     * Read in initData only when the reopen flag is set; a missing value becomes -1, which
     * reopenPrescription rejects with a toast.
     */
    public static final String REQ_PARAM_RX_ID = "param_rxId";
    /**
     * A missing value becomes -1; it is stored in the draft as it is and sent to createRx.
     */
    public static final String REQ_PARAM_DIAG_ID = "param_diagId";

    /**
     * Boolean extra that chooses between reopening an existing prescription and creating a new
     * one; when absent, a new one is created.
     */
    public static final String REQ_PARAM_REOPEN = "param_reopen";
    /**
     * Int extra copied into rxHasDiag; when absent it is 0, and only the value 1 makes the preview
     * request byDiag true.
     */
    public static final String REQ_PARAM_RX_HAS_DIAG = "param_rx_has_diag";

    /**
     * Request code for the detail screen opened from a row; an OK result reloads all rows through
     * refreshRpData.
     */
    public static final int REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM = 1;
    /**
     * Request code for the preview screen; an OK result passes RESULT_OK on to this screen's
     * caller and finishes.
     */
    public static final int REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW = 2;
    public static final int REQUEST_CODE_PRESCRIPTION_DETAIL = 3;

    /**
     * Injected in init before initData runs, since every network call here goes through it.
     */
    @Inject RxRepository rxRepository;

    /**
     * Replaced by the server's drugLimit when present; initRpContainer and deleteRpItem compare
     * the drug count with it to decide whether to append the empty add row.
     */
    private int maxDrugsCount = 5; //最大允许的开具的药品数量(默认5)

    /**
     * Page name given to the statistics engine in onResume; initData replaces this placeholder
     * while init runs.
     */
    private String trackPageName = "处方页-未知";

    @BindView(R.id.presciption_detail_diag) EditText diagEt; //诊断信息
    /**
     * Holds one row per drug item in list order, followed by an empty add row while fewer than
     * maxDrugsCount drugs are shown; deleteRpItem assumes a drug's row index equals its position
     * in selectMedicineIdList.
     */
    @BindView(R.id.prescription_detail_rp_container) LinearLayout rpContainer;

    @BindView(R.id.prescription_detail_remark_et) EditText remarkEt; //处方备注信息
    /**
     * Title above the remark box; showRpRemarksByDefaultOpinion switches it between the required
     * and optional wording.
     */
    @BindView(R.id.prescription_detail_shuoming_tips) TextView remarkTv;
    @BindView(R.id.prescription_detail_shuoming_line) View remarkLine;

    @BindView(R.id.presciption_detail_bottom_post_btn) Button postBtn; //提交信息

    @BindView(R.id.prescription_detail_top_name) TextView topName;
    @BindView(R.id.prescription_detail_top_name_sex_age) TextView topSexAge;
    @BindView(R.id.prescription_detail_top_type) TextView topDepartment;

    @BindView(R.id.presciption_detail_post_header) View postHeader;
    @BindView(R.id.jdlt_top_tip) JDLiteTipsView topTipView;

    /**
     * 控制开处方按钮是否可以点击
     * 诊断信息完整  且 出现处方
     */
    private void checkPostBtnE() {
        // Both flags must be true. diagEtE is set on every diagnosis text change and rpContainerE
        // by initRpContainer and deleteRpItem, so this must be called after either flag changes or
        // the button state stays stale.
        if (diagEtE && rpContainerE) {
            postBtn.setEnabled(true);
        } else {
            postBtn.setEnabled(false);
        }
    }

    /**
     * 诊断信息是否完整（不为空）
     */
    boolean diagEtE;

    /**
     * 出方是否有效
     */
    boolean rpContainerE;

    /**
     * 患者
     */
    private Patient patient;

    /**
     * 处方草稿本地
     */
    private RxDraftCache rxDraftCache;

    /**
     * 根据数据模型来的
     */
    private RxDraftEntity rxDraft;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each delete click
     * replaces it with a new dialog.
     */
    MaterialDialog delDialog;

    /**
     * 是否由诊断引入，用来获取处方信息
     */
    private int rxHasDiag;

    //region 跳转

    public static void gotoReopenPrescription(Context context, long rxId) {
        // Opens the web form in reopen mode for the given prescription id; Contants.docInfo must
        // already be set, because its titleId is read directly.
        String url = "https://app.clinic.example/prescription/createPrescription?docTitle=" + Contants.docInfo.titleId + "&tenantType=POP10331302&rxId=" + rxId;
        Navigater.goToWebViewActivityWithFixedTitle(context, url, "开具处方");
    }

    /**
     * Does not start this activity; it builds a web address from the arguments and opens it in a
     * web view with a fixed title.
     */
    public static void gotoEditPrescription(Activity activity, Patient patient, long diagId, int rxHasDiag, int openRxAuthType) {
        String url = "https://app.clinic.example/prescription/";
        // The value 2 selects the tcm path segment; any other value selects createPrescription.
        if (openRxAuthType == 2) {
            url = url + "tcm";
        } else {
            url = url + "createPrescription";
        }
        url = url + "?docTitle=" + Contants.docInfo.titleId + "&tenantType=POP10331302";
        // The value 1 identifies the form by diagnosis id; any other value uses the patient id, so
        // patient must then be non-null. Example: rxHasDiag 0 with patient id 42 appends
        // &patientId=42.
        if (rxHasDiag == 1) {
            url = url + "&diagId=" + diagId;
        } else {
            url = url + "&patientId=" + patient.id;
        }
        Navigater.goToWebViewActivityWithFixedTitle(activity, url, "开具处方");
    }
    //endregion

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The cache must exist before initData, which clears this patient's stored draft.
        rxDraftCache = new RxDraftCache(this);
        // Views are bound first because initData and initView both write to bound views.
        ButterKnife.bind(this);
        // Injection must come before initData, which starts repository requests right away.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // Data comes before the view setup so that, on the create path, patient is already set
        // when initView fills the header.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //是否在原处方(reopen)进入
            boolean isReopen = intent.getBooleanExtra(REQ_PARAM_REOPEN, false);
            // Read before the branch, because both paths store it in the draft.
            rxHasDiag = intent.getIntExtra(REQ_PARAM_RX_HAS_DIAG, 0);
            if (isReopen) {
                long rxId = intent.getLongExtra(REQ_PARAM_RX_ID, -1);
                reopenPrescription(rxId);
            } else {
                // This extra is required on the create path, since its id is read on the next
                // line.
                patient = (Patient) intent.getSerializableExtra(REQ_PARAM_PATIENT);
                // Any locally cached draft for this patient is dropped; the server copy created
                // next becomes the working draft.
                rxDraftCache.clearDraft(patient.id);
                long diagId = intent.getLongExtra(REQ_PARAM_DIAG_ID, -1);
                rxDraft = new RxDraftEntity();
                rxDraft.patient = patient;
                rxDraft.diagId = diagId;
                rxDraft.rxHasDiag = rxHasDiag;
                // The id returned by the create request feeds the combined detail and drug
                // request.
                createRxAndGetRxCorrelationInf();
            }
        }

        // These lines run right after the requests are started, not after their results arrive.
        toolbar.setTitle("处方详情");

        remarkTv.setText("补充说明");

        // Replaces the placeholder that onResume passes to page tracking.
        trackPageName = "PRESCRIPTION_DETAIL";
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_prescription_detail;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_prescription_detail;
    }

    private void initView() {
        if (patient != null) {
            // Falls back to 其他 only when the global doctor info is missing. An empty department
            // name from that info leaves the header's department text unchanged.
            String departName = "其他";
            if (Contants.docInfo != null) {
                departName = Contants.docInfo.firstDepartmentName;
            }
            updateTopPatientView(patient.name, patient.gender, patient.getAgeString(), departName);
        }

        diagEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, so whitespace alone counts as a diagnosis;
                // onPostClick stores the trimmed text.
                if (s.length() >= 1) {
                    PrescriptionEditActivity.this.diagEtE = true;
                } else {
                    PrescriptionEditActivity.this.diagEtE = false;
                }
                checkPostBtnE();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Reports true; onResume in this class starts page tracking with trackPageName.
     */
    protected boolean isTrackHandled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the page name set in initData.
        StatisticsEngine.trackPageStart(this, trackPageName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新处方页面信息
     */
    private void updateDraftView(String diagnosisStr, String remarkStr) {
        getResources().getDisplayMetrics();
        // Text already in the box wins: the box is filled only when it is empty after trimming,
        // and then the draft's diagnosis is preferred over the server value. Example: empty box,
        // draft diagnosis null, server value cold, so the box shows cold. rxDraft must be non-null
        // here.
        if (TextUtils.isEmpty(diagEt.getText().toString().trim())){
            if (TextUtils.isEmpty(rxDraft.diagnosis)) {
                diagEt.setText(diagnosisStr);
            } else {
                diagEt.setText(rxDraft.diagnosis);
            }
        }

        // Same precedence as for the diagnosis: existing box text, then the draft's remarks, then
        // the server value.
        if (TextUtils.isEmpty(remarkEt.getText().toString().trim())){
            if (TextUtils.isEmpty(rxDraft.remarks)) {
                remarkEt.setText(remarkStr);
            } else {
                remarkEt.setText(rxDraft.remarks);
            }
        }
    }

    /**
     * 更新顶部的患者信息
     */
    private void updateTopPatientView(String patientName, int patientSex, String patientAge, String departmentName) {
        if (!TextUtils.isEmpty(patientName)) {
            topName.setText(patientName);
        }
        // Only 1 and 2 are taken from the argument; any other value falls back to the gender on
        // the draft's patient, so rxDraft.patient must be set before this call. Example: sex 0
        // with draft gender 2 shows the text for 2. An empty age shows as -.
        if (patientSex == 1 || patientSex == 2) {
            topSexAge.setText(String.format(Locale.CHINA, "%s %s", InquiryConstants.getGenderString(this, patientSex), TextUtils.isEmpty(patientAge) ? "-" : patientAge));
        } else {
            topSexAge.setText(String.format(Locale.CHINA, "%s %s", InquiryConstants.getGenderString(this, rxDraft.patient.gender), TextUtils.isEmpty(patientAge) ? "-" : patientAge));
        }
        // An empty department name leaves the previous text in place.
        if (!TextUtils.isEmpty(departmentName)) {
            topDepartment.setText(departmentName);
        }
    }

    /**
     * 校验装填，药品是否被选择，填写完整
     *
     * @return true : 可以提交开处方   false : 暂时不提交
     */
    private boolean validateDrugsComplete() {
        // Readiness is only the flag kept by initRpContainer and deleteRpItem; no row is checked
        // again here.
        return rpContainerE;
    }

    /**
     * 出方是否完整
     */
    private boolean isRpComplete(List<RpEntity> rps) {
        // Null or empty lists count as incomplete. Otherwise the items are checked in order and
        // the first incomplete one stops the loop. Example: complete, incomplete, complete gives
        // false after two checks.
        if (rps == null || rps.size() == 0) {
            return false;
        } else {
            boolean isComplete = true;
            for (RpEntity rpEntity : rps) {
                isComplete = RpItemCustomRelativeLayout.isComplete(rpEntity);
                if (!isComplete) {
                    break;
                }
            }
            return isComplete;
        }
    }

    /**
     * 判断是否包含超标出方
     */
    private boolean hasRxOverdoseInRx() {
        // Checks the rows currently in the container, so deletions are reflected. It skips
        // children that are not drug rows and entries with a null RpEntity, and returns true at
        // the first entry with rxOpinion set.
        if (rpContainer != null && rpContainer.getChildCount() > 0) {
            View view = null;
            for (int i = 0; i < rpContainer.getChildCount(); i++) {
                view = rpContainer.getChildAt(i);
                if (view instanceof RpItemCustomRelativeLayout) {
                    RpItemCustomRelativeLayout rpEntityView = ((RpItemCustomRelativeLayout) view);
                    RpEntity rpEntity = rpEntityView.getRpEntity();
                    if (rpEntity != null && rpEntity.rxOpinion) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String getDiagnosisName() {
        // Trimmed diagnosis handed to the drug search screen.
        return diagEt.getText() != null ? diagEt.getText().toString().trim() : "";
    }

    private long getDoctorTitleId() {
        // Requires Contants.docInfo to be non-null.
        return Contants.docInfo.titleId;
    }

    @OnClick(R.id.presciption_detail_bottom_post_btn)
    void onPostClick() {
        String diagStr = diagEt.getText().toString().trim();
        String remarkStr = remarkEt.getText().toString().trim();

        // Drug completeness is checked first; only then does an over-limit entry require remarks.
        // Example: all rows complete, one with rxOpinion, empty remarks gives the overdose toast
        // and no preview.
        if (validateDrugsComplete()) {
            // showRpRemarksByDefaultOpinion prefills a default text for over-limit entries, which
            // passes this check unless the user clears it.
            if (hasRxOverdoseInRx() && TextUtils.isEmpty(remarkStr)) {
                ToastUtils.show(getApplicationContext(), R.string.rp_prescription_detail_tip_rp_overdose);
            } else {
                // The draft gets the diagnosis and remarks only when moving to the preview, not on
                // each keystroke.
                rxDraft.diagnosis = diagStr;
                rxDraft.remarks = remarkStr;

                //跳转到处方预览

                RxDetailEntity params = new RxDetailEntity();
                params.rxId = rxDraft.rxId;
                params.diagId = rxDraft.diagId;
                params.isPreview = true;
                // Only rxHasDiag 1 maps to byDiag true. patient must be set by now, either from
                // the intent extra or from the reopen response.
                params.byDiag = rxHasDiag == 1 ? true : false;
                params.patientName = patient.name;
                params.patientSex = patient.gender;
                params.diagnosisName = diagStr;
                params.rxRemarks = remarkStr;
                // The preview's result comes back in onActivityResult under
                // REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW.
                Navigater.previewPrescriptionForResult(this, params, REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW, "prescriptionPreview");
            }
        } else {
            ToastUtils.show(getApplicationContext(), R.string.app_alert_drug_no_complete);
        }
    }

    //region http

    /**
     * 开处方
     */
    private void createRxAndGetRxCorrelationInf() {
        if (null != patient) {
            // The request runs on the IO scheduler and is observed on the main thread, because the
            // chain ends in view updates.
            Subscription subscription = rxRepository.createRx(rxHasDiag, rxDraft.diagId, rxDraft.patient.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorHandlerSubscriber<Long>() {
                        @Override
                        public void onErrorCompleted() {
                        }

                        @Override
                        public void onNext(Long result) {
                            // Only a positive id is taken as a created prescription. Zero or a
                            // negative value leaves rxDraft.rxId unset, and no rows are built.
                            if (result > 0) {
                                rxDraft.rxId = result;
                                getRxCorrelationInf(result);
                            }
                        }
                    });
            managerSubscription(subscription);
        }
    }

    /**
     * 获取 药品 和 出方信息
     */
    private void getRxCorrelationInf(Long rxId) {
        if (null != rxId) {
            // zip waits for both requests and pairs their results. The drug list is attached to
            // the detail as rxItemDTOS, so renderViews receives one object. An error in either
            // source ends the combined stream.
            Subscription subscription = Observable.zip(rxRepository.getRxByRxId(rxId), rxRepository.getRpPage(rxId), new Func2<RxDetailEntity, List<RpEntity>, RxDetailEntity>() {
                @Override
                public RxDetailEntity call(RxDetailEntity rxDetailEntity, List<RpEntity> rpEntities) {
                    rxDetailEntity.rxItemDTOS = rpEntities;
                    return rxDetailEntity;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                        @Override
                        public void onErrorCompleted() {
                            ToastUtils.show(getApplicationContext(), "数据解析异常");
                            Logger.d(BaseAppCompatActivity.TAG, "ErrorCompleted");
                        }

                        @Override
                        public void onNext(RxDetailEntity rxDetailEntity) {
                            // drugLimit must be applied before renderViews, because
                            // initRpContainer compares the row count with maxDrugsCount.
                            if (rxDetailEntity != null && rxDetailEntity.drugLimit != null) {
                                maxDrugsCount = rxDetailEntity.drugLimit;
                            }

                            renderViews(rxDetailEntity);
                        }
                    });
            managerSubscription(subscription);
        }
    }

    /**
     * A null or item-less detail still rebuilds the container from an empty list, leaving only the
     * add row when maxDrugsCount is above zero.
     */
    private void renderViews(RxDetailEntity rxEntity) {
        if (rxEntity != null) {
            updateDraftView(rxEntity.diagnosisName, rxEntity.rxRemarks);
            updateTopPatientView(rxEntity.patientName, rxEntity.patientSex, rxEntity.getAgeString(), rxEntity.departmentName);
        }

        if (rxEntity != null && rxEntity.rxItemDTOS != null && rxEntity.rxItemDTOS.size() > 0) {
            List<RpEntity> rpEntities = rxEntity.rxItemDTOS;
            initRpContainer(rpEntities);
        } else {
            List<RpEntity> rpEntities = new ArrayList<RpEntity>();
            initRpContainer(rpEntities);
        }
    }

    /**
     * 重新开具处方
     */
    private void reopenPrescription(long rxId) {
        if (rxId != -1) {
            // Unlike the create path, draft and patient are rebuilt entirely from this response.
            rxRepository.againCreateRxResponse(rxId).subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                @Override
                public void onErrorCompleted() {
                }

                @Override
                public void onNext(RxDetailEntity rxEntity) {
                    // As in getRxCorrelationInf, drugLimit replaces the default only when it is
                    // present. patientAge must also be numeric text, or parseInt
                    // throws.
                    if (rxEntity.drugLimit != null) {
                        maxDrugsCount = rxEntity.drugLimit;
                    }

                    // Rebuilt before renderViews, which reads rxDraft in updateDraftView and
                    // updateTopPatientView.
                    rxDraft = new RxDraftEntity();

                    patient = new Patient();
                    patient.id = rxEntity.patientId;
                    patient.age = Integer.parseInt(rxEntity.patientAge);
                    patient.ageString = rxEntity.ageString;
                    patient.pin = rxEntity.patientPin;
                    patient.gender = rxEntity.patientSex;
                    patient.name = rxEntity.patientName;

                    rxDraft.patient = patient;
                    rxDraft.rxId = rxEntity.rxId;
                    rxDraft.diagId = rxEntity.diagId;
                    // rxHasDiag comes from the intent extra, not from the response.
                    rxDraft.rxHasDiag = rxHasDiag;
                    rxDraft.diagnosis = rxEntity.diagnosisName;
                    rxDraft.remarks = rxEntity.rxRemarks;
                    // Filled with each item's drug id in item order.
                    rxDraft.selectMedicineIdList =  new ArrayList<>();

                    if (rxEntity.rxItemDTOS != null) {
                        for (RpEntity item : rxEntity.rxItemDTOS) {
                            rxDraft.selectMedicineIdList.add(item.drugId);
                        }
                    }
                    renderViews(rxEntity);
                }
            });
        } else {
            ToastUtils.show(this, "非法的");
        }
    }

    /**
     * 初始化处方容器
     */
    private void initRpContainer(List<RpEntity> rps) {
        // The container is rebuilt from scratch on each call, so it can serve both the first load
        // and later refreshes.
        rpContainer.removeAllViews();
        // This first value only feeds the checkPostBtnE call right after it. It is then replaced
        // by the stricter completeness check, which is what validateDrugsComplete reads on submit.
        rpContainerE = rps.size() > 0;
        checkPostBtnE();
        if (rxDraft != null) {
            rxDraft.cleanSelectMediaList();
        }

        rpContainerE = isRpComplete(rps);

        boolean isRxOpinion = false;

        for (int i = 0; i < rps.size(); i++) {
            final RpEntity rpEntity = rps.get(i);
            final long drugId = rpEntity.drugId;
            // Ids are added in row order, so deleteRpItem can treat a drug's list position as its
            // row index.
            rxDraft.addMedicine(drugId);
            RpItemCustomRelativeLayout item = new RpItemCustomRelativeLayout(this);
            item.updateView(rpEntity);

            // Becomes true once any entry has rxOpinion and stays true for the rest of the loop.
            if (!isRxOpinion) {
                isRxOpinion = rpEntity.rxOpinion;
            }
            updateRpView(item, rpEntity);
            rpContainer.addView(item, i);
        }

        //检测是否展示 补充备注
        showRpRemarksByDefaultOpinion(isRxOpinion);
        //如果数量 未超过最多数量  允许添加 出方
        if (rps.size() < maxDrugsCount) {
            // Example: with maxDrugsCount 5, four rows get an add row after them; five rows get
            // none.
            addRpItemEmptyView();
        }

    }

    /**
     * 更新出方
     */
    private void updateRpView(@NonNull RpItemCustomRelativeLayout rxItemView, @NonNull final RpEntity entity) {

        // The content click and the edit click both open the same detail screen for result, and an
        // OK result reloads all rows.
        rxItemView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //查看药品信息
                Navigater.gotoRpDetailActivityForResult(PrescriptionEditActivity.this, entity, rxDraft.rxId, REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM);
            }
        });
        rxItemView.setEditItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //编辑
                Navigater.gotoRpDetailActivityForResult(PrescriptionEditActivity.this, entity, rxDraft.rxId, REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM);
            }
        });
        rxItemView.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //删除
                // Deletion always goes through a confirmation dialog first.
                showDialog2EnsureDeleteRp(entity);
            }
        });
    }


    private void showDialog2EnsureDeleteRp(@NonNull final RpEntity entity) {
        // Both buttons dismiss the dialog first; only the delete button goes on to deleteRp.
        delDialog = MdDialogUtils.getCustomPnDialog(PrescriptionEditActivity.this,
                "是否删除该药品",
                "",
                "取消",
                "删除",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog.dismiss();
                        deleteRp(entity);
                    }
                }
        );
        delDialog.show();
    }

    private void deleteRp(@NonNull final RpEntity entity) {
        // Only a true response removes the row. A false response leaves the list and the container
        // as they are.
        rxRepository.delRp(rxDraft.rxId, entity.drugId).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    final long drugId = entity.drugId;
                    deleteRpItem(drugId);
                    // Recomputed from the remaining rows after the removal, so the remark title
                    // and default text follow the current drugs.
                    boolean isRxOpinion = hasRxOverdoseInRx();
                    showRpRemarksByDefaultOpinion(isRxOpinion);
                }
            }
        });
    }

    private void showRpRemarksByDefaultOpinion(boolean isRxOpinion) {
        String defaultOpinion = getString(R.string.prescription_detail_additional_remarks_overdose_tip);
        boolean isRemarkEditBoxEmpty;
        // A null or zero-length text counts as empty; whitespace does not.
        if (remarkEt.getText() == null || TextUtils.isEmpty(remarkEt.getText().toString())) {
            isRemarkEditBoxEmpty = true;
        } else {
            isRemarkEditBoxEmpty = false;
        }
        // With an over-limit entry, the title switches to required and an empty box gets the
        // default opinion with the cursor at its end. Without one, the title switches to optional
        // and the box is cleared only if it still holds exactly the default text, so remarks the
        // user wrote are kept.
        if (isRxOpinion) {
            remarkTv.setText(R.string.prescription_detail_additional_remarks_title_required);
            if (isRemarkEditBoxEmpty) {
                remarkEt.setText(defaultOpinion);
                remarkEt.setSelection(defaultOpinion.length());
            }
        } else {
            remarkTv.setText(R.string.prescription_detail_additional_remarks_title_option);
            if (!isRemarkEditBoxEmpty) {
                if (remarkEt.getText().toString().equals(defaultOpinion)) {
                    remarkEt.setText("");
                }
            }
        }
    }


    private void deleteRpItem(long drugId) {
        if (null != rxDraft) {
            // The drug's list position doubles as its row index, because both were filled in the
            // same order.
            int index = rxDraft.selectMedicineIdList.indexOf(drugId);
            // An id that is not in the list changes nothing, not even the button state.
            if (index > -1) {
                rxDraft.selectMedicineIdList.remove(index);
                View item = rpContainer.getChildAt(index);
                rpContainer.removeView(item);

                //判断当前处方还一个都没有了
                if (rpContainer.getChildCount() == 1) {
                    // rpContainerE is only cleared here; removing one of several rows leaves it
                    // unchanged.
                    rpContainerE = false;
                }

                // Example: maxDrugsCount 5 with five drugs and no add row; deleting one leaves 4,
                // which equals 5 - 1, so the add row comes back. At lower counts an add row is
                // already present.
                if (rxDraft.selectMedicineIdList.size() == (maxDrugsCount - 1)) {
                    addRpItemEmptyView();
                }
                checkPostBtnE();
            }
        }
    }


    /**
     * 添加一个提示，帮助用户添加药品
     */
    private void addRpItemEmptyView() {
        // A row with no entity acts as the add entry. Clicking it opens drug search with the
        // prescription id, the trimmed diagnosis, the doctor title id and the ids already chosen.
        RpItemCustomRelativeLayout item = new RpItemCustomRelativeLayout(this);
        rpContainer.addView(item);
        item.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.searchRp(PrescriptionEditActivity.this, rxDraft.rxId, getDiagnosisName(), getDoctorTitleId(), rxDraft.selectMedicineIdList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM && resultCode == RESULT_OK) {
            refreshRpData();
        } else if (requestCode == REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW && resultCode == RESULT_OK) {
            // A confirmed preview is passed on to this screen's caller, and this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 刷新处方信息
     */
    private void refreshRpData() {
        // Only the drug list is reloaded; the diagnosis, remarks and maxDrugsCount keep their
        // current values.
        rxRepository.getRpPage(rxDraft.rxId).subscribe(new DefaultErrorHandlerSubscriber<List<RpEntity>>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(List<RpEntity> rpEntities) {
                initRpContainer(rpEntities);
            }
        });
    }
    //endregion


}
