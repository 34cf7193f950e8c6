/*
 * Loads one prescription and its price, then turns them into display rows. queryRxInfo picks a
 * repository overload depending on whether a diagnosis id is given, and queryRxMoneyDetail
 * forwards the isIcdCase flag. buildDetailItems needs the results of both calls. Its rows match
 * those built by YzReviewRxViewModel.buildReviewItems, with a status row placed first.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxMoneyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzRxStatusDesEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class YzRxDetailViewModel extends BaseViewModel {

    YZOpenRxRepository rxRepository = new YZOpenRxRepository();

    /**
     * A diagId above zero selects the overload keyed by rxId and diagId, and isIcdCase is then
     * ignored. A zero or negative diagId selects the overload keyed by rxId and isIcdCase; for
     * example, diagId 0 with isIcdCase true takes that second path.
     */
    public Observable<YzRxEntity> queryRxInfo(long rxId, long diagId, boolean isIcdCase) {
        if (diagId > 0) {
            return rxRepository.queryRxInfoDetail(rxId, diagId);
        }
        return rxRepository.queryRxInfoDetail(rxId, isIcdCase);
    }

    /**
     * Unlike queryRxMoney in YzReviewRxViewModel, this method passes isIcdCase on to the
     * four-argument repository call.
     */
    public Observable<QueryRxMoneyResponseBean> queryRxMoneyDetail(int patientId, int diagnosisId,
                                                                   long rxId, boolean isIcdCase) {
        return rxRepository.queryRxMoney(patientId, diagnosisId, rxId, isIcdCase);
    }

    /**
     * Neither argument may be null. Returns exactly seven rows: status, patient, diagnosis,
     * prescription detail, advice, money and signatures.
     */
    public List<MultiItemEntity> buildDetailItems(QueryRxMoneyResponseBean rxMoneyResponseBean, YzRxEntity yzRxEntity) {
        List<MultiItemEntity> yzReviewRxEntities = new ArrayList<>();
        // 药方状态和原因
        YzRxStatusDesEntity yzRxStatusDesEntity = new YzRxStatusDesEntity();
        // The status row carries the display status, the original audit opinion and the patient
        // verification state. Neither buildReviewItems nor buildDisplayItems adds such a row.
        yzRxStatusDesEntity.doctorShowStatus = yzRxEntity.doctorShowStatus;
        yzRxStatusDesEntity.originAuditOpinion = yzRxEntity.originAuditOpinion;
        yzRxStatusDesEntity.patientVerifyStatus = yzRxEntity.patientVerifyStatus;
        yzReviewRxEntities.add(yzRxStatusDesEntity);
        // 患者姓名信息
        YzReviewRxPatientEntity yzReviewRxPatientEntity = new YzReviewRxPatientEntity();
        yzReviewRxPatientEntity.patName = yzRxEntity.patientName;
        yzReviewRxPatientEntity.patAge = yzRxEntity.patientAge;
        yzReviewRxPatientEntity.patSex = yzRxEntity.patientSex;
        yzReviewRxPatientEntity.patDep = yzRxEntity.secondDepartmentName;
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
        // Dose counts are copied as stored, so a zero here stays zero in the row.
        yzReviewRxRxDetailEntity.chineseHerbalType = yzRxEntity.chineseHerbalType;
        yzReviewRxRxDetailEntity.chineseHerbalTypeDesc = yzRxEntity.chineseHerbalTypeDesc;
        yzReviewRxRxDetailEntity.drugStoreName = yzRxEntity.drugstoreName;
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
        // Uses the same mapping as buildReviewItems: drugTotalMoney, boilMoney and totalMoney
        // become drugPrice, friedPrice and allPrice.
        yzReviewRxRxMoneyEntity.drugPrice = rxMoneyResponseBean.drugTotalMoney;
        yzReviewRxRxMoneyEntity.friedPrice = rxMoneyResponseBean.boilMoney;
        yzReviewRxRxMoneyEntity.showBoilMoney = rxMoneyResponseBean.showBoilMoney;
        yzReviewRxRxMoneyEntity.allPrice = rxMoneyResponseBean.totalMoney;
        yzReviewRxEntities.add(yzReviewRxRxMoneyEntity);
        YzReviewRxDoctorEntity yzReviewRxDoctorEntity = new YzReviewRxDoctorEntity();
        yzReviewRxDoctorEntity.docUrl = yzRxEntity.doctorSignature;
        yzReviewRxDoctorEntity.checkUrl = yzRxEntity.checkerSignature;
        yzReviewRxDoctorEntity.phaUrl = yzRxEntity.pharmacistSignature;
        yzReviewRxEntities.add(yzReviewRxDoctorEntity);
        return yzReviewRxEntities;
    }
}
