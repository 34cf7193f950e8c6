/*
 * Prepares the prescription confirmation step. queryRxMoney fetches the price breakdown, and
 * buildReviewItems combines it with the YzRxEntity into display rows. The two submit methods copy
 * the entity into a SubmitTcmRxRequestBean and send it through YZOpenRxRepository.submitTcmRx. The
 * entity's fields are only read here, never changed.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.bean.request.SubmitTcmRxRequestBean;
import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalShelfEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxMoneyEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class YzReviewRxViewModel extends BaseViewModel {

    YZOpenRxRepository rxRepository = new YZOpenRxRepository();

    /**
     * The result of this call is the money argument that buildReviewItems needs.
     */
    public Observable<QueryRxMoneyResponseBean> queryRxMoney(int patientId, int diagnosisId, long rxId) {
        return rxRepository.queryRxMoney(patientId, diagnosisId, rxId);
    }

    /**
     * Builds the request without a submitType and, unlike submitTcmRxWithType, also sends
     * patientName. The ICD fields are passed as the entity's raw strings and are not parsed into
     * DiseaseIcdEntity as toSaveDraftRequest does. rxEntityResp must not be null.
     */
    public Observable<YzMedicalShelfEntity> submitTcmRx(YzRxEntity rxEntityResp) {
        SubmitTcmRxRequestBean bean = new SubmitTcmRxRequestBean();
        bean.amount = rxEntityResp.amount;
        bean.boil = rxEntityResp.boil;
        bean.chineseHerbalType = rxEntityResp.chineseHerbalType;
        bean.dailyDose = rxEntityResp.dailyDose;
        bean.diagId = rxEntityResp.diagId;
        bean.diagnosisDesc = rxEntityResp.diagnosisDesc;
        bean.diagnosisIcd = rxEntityResp.diagnosisIcd;
        bean.doctorPin = rxEntityResp.doctorPin;
        bean.drugstoreId = rxEntityResp.drugstoreId;
        bean.drugstoreName= rxEntityResp.drugstoreName;
        bean.noticeInfo = rxEntityResp.noticeInfo;
        bean.patientId = rxEntityResp.patientId;
        bean.preDoseUseTimes = rxEntityResp.preDoseUseTimes;
        bean.processType = rxEntityResp.processType;
        bean.rxCategory = rxEntityResp.rxCategory;
        bean.rxId = rxEntityResp.rxId;
        bean.rxType = rxEntityResp.rxType;
        bean.syndromeType = rxEntityResp.syndromeType;
        bean.syndromeTypeIcd = rxEntityResp.syndromeTypeIcd;
        bean.tcmDiagnosisDesc = rxEntityResp.tcmDiagnosisDesc;
        bean.tcmDiagnosisIcd = rxEntityResp.tcmDiagnosisIcd;
        bean.patientName = rxEntityResp.patientName;
        return rxRepository.submitTcmRx(bean);
    }

    /**
     * Performs the same copy as submitTcmRx, except that patientName is not set and the caller's
     * submitType is added. Both methods use the same repository call, so their requests differ
     * only in those two fields.
     */
    public Observable<YzMedicalShelfEntity> submitTcmRxWithType(YzRxEntity rxEntityResp, int submitType) {
        SubmitTcmRxRequestBean bean = new SubmitTcmRxRequestBean();
        bean.amount = rxEntityResp.amount;
        bean.boil = rxEntityResp.boil;
        bean.chineseHerbalType = rxEntityResp.chineseHerbalType;
        bean.dailyDose = rxEntityResp.dailyDose;
        bean.diagId = rxEntityResp.diagId;
        bean.diagnosisDesc = rxEntityResp.diagnosisDesc;
        bean.diagnosisIcd = rxEntityResp.diagnosisIcd;
        bean.doctorPin = rxEntityResp.doctorPin;
        bean.drugstoreId = rxEntityResp.drugstoreId;
        bean.drugstoreName= rxEntityResp.drugstoreName;
        bean.noticeInfo = rxEntityResp.noticeInfo;
        bean.patientId = rxEntityResp.patientId;
        bean.preDoseUseTimes = rxEntityResp.preDoseUseTimes;
        bean.processType = rxEntityResp.processType;
        bean.rxCategory = rxEntityResp.rxCategory;
        bean.rxId = rxEntityResp.rxId;
        bean.rxType = rxEntityResp.rxType;
        bean.syndromeType = rxEntityResp.syndromeType;
        bean.syndromeTypeIcd = rxEntityResp.syndromeTypeIcd;
        bean.tcmDiagnosisDesc = rxEntityResp.tcmDiagnosisDesc;
        bean.tcmDiagnosisIcd = rxEntityResp.tcmDiagnosisIcd;
        bean.submitType = submitType;
        return rxRepository.submitTcmRx(bean);
    }

    /**
     * Neither argument may be null. Produces exactly six rows in this order: patient, diagnosis,
     * prescription detail, advice, money and signatures. Dose counts are copied as stored, without
     * the zero defaults that buildDisplayItems applies.
     */
    public List<MultiItemEntity> buildReviewItems(QueryRxMoneyResponseBean rxMoneyResponseBean, YzRxEntity yzRxEntity) {
        List<MultiItemEntity> yzReviewRxEntities = new ArrayList<>();
        // 患者姓名信息
        YzReviewRxPatientEntity yzReviewRxPatientEntity = new YzReviewRxPatientEntity();
        yzReviewRxPatientEntity.patName = yzRxEntity.patientName;
        yzReviewRxPatientEntity.patAge = yzRxEntity.patientAge;
        yzReviewRxPatientEntity.patSex = yzRxEntity.patientSex;
        yzReviewRxPatientEntity.patDep = yzRxEntity.secondDepartmentName;
        // The creation time goes into the patient row; buildDisplayItems sets no creation time on
        // its own patient row.
        yzReviewRxPatientEntity.rxtime = yzRxEntity.rxCreateTime;
        yzReviewRxEntities.add(yzReviewRxPatientEntity);
        // 疾病诊断信息
        YzReviewRxDiseaseDiagnosisEntity yzReviewRxDiseaseDiagnosisEntity = new YzReviewRxDiseaseDiagnosisEntity();
        yzReviewRxDiseaseDiagnosisEntity.diagnosisDesc = yzRxEntity.diagnosisDesc;
        yzReviewRxDiseaseDiagnosisEntity.diagnosisIcd = yzRxEntity.diagnosisIcd;
        yzReviewRxDiseaseDiagnosisEntity.tcmDiagnosisDesc = yzRxEntity.tcmDiagnosisDesc;
        yzReviewRxDiseaseDiagnosisEntity.tcmDiagnosisIcd = yzRxEntity.tcmDiagnosisIcd;
        yzReviewRxDiseaseDiagnosisEntity.syndromeType = yzRxEntity.syndromeType;
        yzReviewRxDiseaseDiagnosisEntity.syndromeTypeIcd = yzRxEntity.syndromeTypeIcd;
        yzReviewRxEntities.add(yzReviewRxDiseaseDiagnosisEntity);
        // 处方详情
        YzReviewRxRxDetailEntity yzReviewRxRxDetailEntity = new YzReviewRxRxDetailEntity();
        yzReviewRxRxDetailEntity.chineseHerbalTypeDesc = yzRxEntity.chineseHerbalTypeDesc;
        yzReviewRxRxDetailEntity.chineseHerbalType = yzRxEntity.chineseHerbalType;
        yzReviewRxRxDetailEntity.drugStoreName = yzRxEntity.drugstoreName;
        // The row holds the same list object as the entity, so a change made through either one is
        // seen by both.
        yzReviewRxRxDetailEntity.rxItemVOS = yzRxEntity.rxItemVOS;
        yzReviewRxRxDetailEntity.doctorSignature = yzRxEntity.doctorSignature;
        yzReviewRxRxDetailEntity.boil = yzRxEntity.boil;
        yzReviewRxRxDetailEntity.amount = yzRxEntity.amount;
        yzReviewRxRxDetailEntity.dailyDose = yzRxEntity.dailyDose;
        yzReviewRxRxDetailEntity.preDoseUseTimes = yzRxEntity.preDoseUseTimes;
        yzReviewRxRxDetailEntity.rxCategory = yzRxEntity.rxCategory;
        yzReviewRxEntities.add(yzReviewRxRxDetailEntity);
        // 医嘱信息
        YzReviewRxDoctorAdviceEntity doctorAdviceEntity = new YzReviewRxDoctorAdviceEntity();
        doctorAdviceEntity.doctorAdvice = yzRxEntity.noticeInfo;
        yzReviewRxEntities.add(doctorAdviceEntity);
        YzReviewRxRxMoneyEntity yzReviewRxRxMoneyEntity = new YzReviewRxRxMoneyEntity();
        // Prices are taken from the money response unchanged. showBoilMoney is carried alongside
        // the boil fee, so the row receives both.
        yzReviewRxRxMoneyEntity.drugPrice = rxMoneyResponseBean.drugTotalMoney;
        yzReviewRxRxMoneyEntity.friedPrice = rxMoneyResponseBean.boilMoney;
        yzReviewRxRxMoneyEntity.showBoilMoney = rxMoneyResponseBean.showBoilMoney;
        yzReviewRxRxMoneyEntity.allPrice = rxMoneyResponseBean.totalMoney;
        yzReviewRxEntities.add(yzReviewRxRxMoneyEntity);

        YzReviewRxDoctorEntity yzReviewRxDoctorEntity = new YzReviewRxDoctorEntity();
        // The doctor's signature fills both this row's docUrl and the detail row's
        // doctorSignature. The checker and pharmacist signatures appear only in this row.
        yzReviewRxDoctorEntity.docUrl = yzRxEntity.doctorSignature;
        yzReviewRxDoctorEntity.checkUrl = yzRxEntity.checkerSignature;
        yzReviewRxDoctorEntity.phaUrl = yzRxEntity.pharmacistSignature;
        yzReviewRxEntities.add(yzReviewRxDoctorEntity);
        return yzReviewRxEntities;
    }
}
