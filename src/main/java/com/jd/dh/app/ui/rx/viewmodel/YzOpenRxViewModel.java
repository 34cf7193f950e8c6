/*
 * Backs the prescription-editing screen. Most methods hand their arguments straight to
 * YZOpenRxRepository, or to RxTemplateRepository for clearRx, and return its Observable unchanged.
 * buildDisplayItems turns a loaded YzRxEntity and the ICD config from queryIcdConfig into four
 * list rows: patient, diagnosis, prescription detail and advice. It also writes default dose
 * values back into the entity it is given, so a later toSaveDraftRequest on the same entity
 * carries those defaults. toSaveDraftRequest copies the entity into a draft request and parses its
 * ICD JSON strings into DiseaseIcdEntity objects.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import android.text.TextUtils;

import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.TpDrug1819VO;
import com.jd.dh.app.api.yz.bean.request.CancelRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxDraftRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;

import rx.Observable;

public class YzOpenRxViewModel extends BaseViewModel {

    /**
     * Each view model instance creates its own repositories. The pass-through methods add no
     * operators, so subscribing to the returned Observables is left to the caller.
     */
    YZOpenRxRepository rxRepository = new YZOpenRxRepository();
    RxTemplateRepository templateRepository = new RxTemplateRepository();

    public Observable<Long> saveRx(SaveRxParamRequestBean requestBean) {
        return rxRepository.saveRx(requestBean);
    }

    public Observable<YzRxEntity> saveContinuationRx(long askInquireId, String doctorErp, long serviceId) {
        return rxRepository.saveContinuationRx(askInquireId, doctorErp, serviceId);
    }

    public Observable<Boolean> cancelRx(CancelRxParamRequestBean requestBean) {
        return rxRepository.cancelRxByDiagId(requestBean);
    }

    public Observable<Boolean> saveRxDraft(SaveRxDraftRequestBean requestBean) {
        return rxRepository.saveRxByDiagId(requestBean);
    }

    public Observable<YzRxEntity> reduceRx(long rxEntityId, long doctorId) {
        return rxRepository.reduceRx(rxEntityId, doctorId);
    }

    public Observable<YzRxEntity> reduceNoCurrDoctorRx(long serviceId,
                                                       long patientId,
                                                       long rxEntityId,
                                                       int patientContinuationRxId) {
        return rxRepository.reduceNoCurrDoctorRx(serviceId, patientId, rxEntityId, patientContinuationRxId);
    }

    public Observable<RxTemplateCheckEntity> checkHistoryRx(long patientId) {
        return rxRepository.checkHistoryRx(patientId);
    }

    public Observable<List<TpDrug1819VO>> checkTcmRx1819(long rxId) {
        return rxRepository.checkTcmRx1819(rxId);
    }

    public Observable<YzRxEntity> queryRxInfoDetail(long rxEntityId) {
        return rxRepository.queryRxInfoDetail(rxEntityId);
    }

    public Observable<List<YzRxDrugEntity>> queryRxItemList(long currentRxId, String doctorPin) {
        return rxRepository.queryRxItemList(currentRxId, doctorPin);
    }

    public Observable<Boolean> clearRx(long rxId) {
        return templateRepository.clearRx(rxId);
    }

    /**
     * Both arguments are dereferenced without checks, so neither may be null. The returned list
     * always holds exactly four items, in the order they are added below.
     */
    public List<MultiItemEntity> buildDisplayItems(YzRxEntity yzRxEntity, RxICDConfigResp icdConfigResp) {
        List<MultiItemEntity> openOrItemEntities = new ArrayList<>();
        // 患者姓名信息
        YzOpenOrPatientEntity yzOpenOrPatientEntity = new YzOpenOrPatientEntity();
        yzOpenOrPatientEntity.patName = yzRxEntity.patientName;
        yzOpenOrPatientEntity.patAge = yzRxEntity.patientAge;
        yzOpenOrPatientEntity.patSex = yzRxEntity.patientSex;
        yzOpenOrPatientEntity.patDep = yzRxEntity.secondDepartmentName;
        yzOpenOrPatientEntity.patientVerifyStatus = yzRxEntity.patientVerifyStatus;
        openOrItemEntities.add(yzOpenOrPatientEntity);
        // 疾病诊断信息
        YzOpenOrDiseaseDiagnosisEntity yzOpenOrDiseaseDiagnosisEntity = new YzOpenOrDiseaseDiagnosisEntity();
        yzOpenOrDiseaseDiagnosisEntity.diagnosisDesc = yzRxEntity.diagnosisDesc;
        yzOpenOrDiseaseDiagnosisEntity.diagnosisIcd = yzRxEntity.diagnosisIcd;

        yzOpenOrDiseaseDiagnosisEntity.tcmDiagnosisDesc = yzRxEntity.tcmDiagnosisDesc;
        yzOpenOrDiseaseDiagnosisEntity.tcmDiagnosisIcd = yzRxEntity.tcmDiagnosisIcd;
        yzOpenOrDiseaseDiagnosisEntity.syndromeType = yzRxEntity.syndromeType;
        yzOpenOrDiseaseDiagnosisEntity.syndromeTypeIcd = yzRxEntity.syndromeTypeIcd;
        // The ICD limits come from the config rather than from the prescription, so the config
        // must be loaded before the diagnosis row can be built.
        yzOpenOrDiseaseDiagnosisEntity.mostIcdNum = icdConfigResp.getIcdNo();
        yzOpenOrDiseaseDiagnosisEntity.onlyIcd = icdConfigResp.getOnlySuppIcd();

        openOrItemEntities.add(yzOpenOrDiseaseDiagnosisEntity);

        // 处方详情
        YzOpenOrRxDetailEntity yzOpenOrRxDetailEntity = new YzOpenOrRxDetailEntity();
        yzOpenOrRxDetailEntity.rxId = yzRxEntity.rxId;
        yzOpenOrRxDetailEntity.chineseHerbalTypeDesc = yzRxEntity.chineseHerbalTypeDesc;
        yzOpenOrRxDetailEntity.drugStoreName = yzRxEntity.drugstoreName;
        yzOpenOrRxDetailEntity.drugstoreId = yzRxEntity.drugstoreId;
        // dosageId takes its value from chineseHerbalType and must be set before the default
        // checks below, because they branch on it.
        yzOpenOrRxDetailEntity.dosageId = yzRxEntity.chineseHerbalType;
        yzOpenOrRxDetailEntity.rxItemVOS = yzRxEntity.rxItemVOS;
        yzOpenOrRxDetailEntity.doctorSignature = yzRxEntity.doctorSignature;

        yzOpenOrRxDetailEntity.boil = yzRxEntity.boil;
        yzOpenOrRxDetailEntity.boilDesc = yzRxEntity.boilDesc;
        yzOpenOrRxDetailEntity.boilSetting = yzRxEntity.boilSetting;

        yzOpenOrRxDetailEntity.rxCategory = yzRxEntity.rxCategory;

        // 付数、每日剂数、每剂服用次数为0时，按剂型和处方类别填入默认值
        if (yzRxEntity.amount == 0) {
            if (yzOpenOrRxDetailEntity.dosageId == 2) {
                yzRxEntity.amount = 2;
            } else {
                yzRxEntity.amount = yzRxEntity.rxCategory == 2 ?
                        1 : 7;
            }
        }
        // A zero dailyDose becomes 2 when dosageId is 2 and 1 for every other dosage. rxCategory
        // plays no part here.
        if (yzRxEntity.dailyDose == 0) {
            if (yzOpenOrRxDetailEntity.dosageId == 2) {
                yzRxEntity.dailyDose = 2;
            } else {
                yzRxEntity.dailyDose = 1;
            }
        }
        // A zero preDoseUseTimes becomes 1 when dosageId is 2. For any other dosage, rxCategory 2
        // gives 1 and any other category gives 2; for example, dosageId 1 with rxCategory 1
        // becomes 2.
        if (yzRxEntity.preDoseUseTimes == 0) {
            if (yzOpenOrRxDetailEntity.dosageId == 2) {
                yzRxEntity.preDoseUseTimes = 1;
            } else {
                yzRxEntity.preDoseUseTimes = yzRxEntity.rxCategory == 2 ?
                        1 :
                        2;
            }
        }

        // These values are copied after the defaults so that the row shows the filled-in values
        // rather than zeros.
        yzOpenOrRxDetailEntity.amount = yzRxEntity.amount;
        yzOpenOrRxDetailEntity.dailyDose = yzRxEntity.dailyDose;
        yzOpenOrRxDetailEntity.preDoseUseTimes = yzRxEntity.preDoseUseTimes;
        openOrItemEntities.add(yzOpenOrRxDetailEntity);

        // 医嘱信息
        YzOpenOrDoctorAdviceEntity doctorAdviceEntity = new YzOpenOrDoctorAdviceEntity();
        doctorAdviceEntity.doctorAdvice = yzRxEntity.noticeInfo;
        openOrItemEntities.add(doctorAdviceEntity);
        return openOrItemEntities;
    }

    /**
     * Copies field by field, so the draft holds whatever the entity holds at call time, including
     * any defaults that buildDisplayItems wrote earlier. detailResp must not be null.
     */
    public SaveRxDraftRequestBean toSaveDraftRequest(YzRxEntity detailResp) {
        SaveRxDraftRequestBean requestBean = new SaveRxDraftRequestBean();
        requestBean.amount = detailResp.amount;
        requestBean.boil = detailResp.boil;
        requestBean.boilDesc = detailResp.boilDesc;
        requestBean.chineseHerbalType = detailResp.chineseHerbalType;
        requestBean.boilSetting = detailResp.boilSetting;
        requestBean.dailyDose = detailResp.dailyDose;
        requestBean.doctorPin = detailResp.doctorPin;
        requestBean.drugstoreId = detailResp.drugstoreId;
        requestBean.drugstoreName = detailResp.drugstoreName;
        requestBean.noticeInfo = detailResp.noticeInfo;
        requestBean.patientId = detailResp.patientId;
        requestBean.diagnosisDesc = detailResp.diagnosisDesc;
        requestBean.preDoseUseTimes = detailResp.preDoseUseTimes;
        requestBean.rxCategory = detailResp.rxCategory;
        requestBean.processType = detailResp.processType;
        requestBean.rxId = detailResp.rxId;
        requestBean.rxType = detailResp.rxType;
        // Each ICD string is parsed as JSON into a DiseaseIcdEntity only when it is neither null
        // nor empty. For a null or empty string the request field is left unassigned. What happens
        // with malformed JSON depends on JsonUtils.parseJson.
        if (!TextUtils.isEmpty(detailResp.diagnosisIcd)) {
            requestBean.diagnosisIcd = JsonUtils.getInstance().parseJson(detailResp.diagnosisIcd, DiseaseIcdEntity.class);
        }
        if (!TextUtils.isEmpty(detailResp.syndromeTypeIcd)) {
            requestBean.syndromeTypeIcd = JsonUtils.getInstance().parseJson(detailResp.syndromeTypeIcd, DiseaseIcdEntity.class);
        }
        if (!TextUtils.isEmpty(detailResp.tcmDiagnosisIcd)) {
            requestBean.tcmDiagnosisIcd = JsonUtils.getInstance().parseJson(detailResp.tcmDiagnosisIcd, DiseaseIcdEntity.class);
        }
        return requestBean;
    }

    /**
     * Supplies the RxICDConfigResp that buildDisplayItems takes as its second argument.
     */
    public Observable<RxICDConfigResp> queryIcdConfig() {
        return rxRepository.getIcdConfig();
    }
}
