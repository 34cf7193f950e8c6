/*
 * Prepares data for the screen where a plaster treatment plan is opened. It loads the ICD limits
 * and the plan draft, turns a plan into the items of a multi-type list, and copies plan fields
 * into the request used to save or submit. queryDraftDetail is the entry point that stores the ICD
 * config in icdConfig, and convertItemEntity later builds items from that stored value. Items
 * built before the config arrives use a default-constructed RxICDConfigResp. The other public
 * methods forward to repository calls or to the build and copy helpers.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.plaster.entity.PdOpenOrRxDetailEntity;
import com.jd.dh.app.plaster.entity.PdPlasterShelfEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanDraftEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanEntity;
import com.jd.dh.app.plaster.entity.PdRequestSaveParam;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * des: 开贴页面数据处理
 */

public class PdOpenPlasterViewModel extends BaseViewModel {
    /**
     * Both repositories are created in the constructor, and each network call of this view model
     * goes through one of them.
     */
    PdPlasterRepository plasterRepository;
    YZOpenRxRepository yzRepository;

    public PdOpenPlasterViewModel() {
        plasterRepository = new PdPlasterRepository();
        yzRepository = new YZOpenRxRepository();
    }

    /**
     * The empty first argument and the trailing 1 are fixed here; only the two ids come from the
     * caller.
     */
    public Observable<PdPlasterTreatPlanDraftEntity> loadTreatPlanDraft(long diagId, long treatPlanId) {
        return plasterRepository.getTreatPlanDraft("", diagId, treatPlanId, 1);
    }

    public Observable<Boolean> saveTreatPlanDraft(PdRequestSaveParam param) {
        return plasterRepository.saveTreatPlanDraft(param);
    }

    public Observable<ArrayList<PdPlasterTreatDetailEntity>> loadTreatDetail(long treatPlanId) {
        return plasterRepository.getTreatDetailByTreatPlanId(treatPlanId);
    }

    /**
     * Returns three items in fixed order: patient card, diagnosis card, then plan detail, so list
     * positions 0 to 2 map to those cards. Both arguments are dereferenced without null checks.
     */
    public List<MultiItemEntity> buildDisplayItems(PdPlasterTreatPlanEntity treatEntity, RxICDConfigResp icdConfigResp) {
        List<MultiItemEntity> items = new ArrayList<>();

        YzOpenOrPatientEntity patientEntity = new YzOpenOrPatientEntity();
        patientEntity.patName = treatEntity.patientName;
        // Concatenation yields a String whatever the age field's type, e.g. 35 becomes "35".
        patientEntity.patAge = "" + treatEntity.patientAge;
        patientEntity.patSex = treatEntity.patientSex;
        patientEntity.patDep = treatEntity.secondDepartmentName;
        patientEntity.tipMessage = "为了患者的治疗安全，避免投诉或医疗纠纷，请务必确认患者病情后再开具穴位贴敷治疗方案";
        items.add(patientEntity);

        YzOpenOrDiseaseDiagnosisEntity diseaseDiagnosisEntity = new YzOpenOrDiseaseDiagnosisEntity();
        diseaseDiagnosisEntity.diagnosisDesc = treatEntity.diagnosisDesc;
        diseaseDiagnosisEntity.diagnosisIcd = treatEntity.diagnosisIcd;
        diseaseDiagnosisEntity.tcmDiagnosisDesc = treatEntity.tcmDiagnosisDesc;
        diseaseDiagnosisEntity.tcmDiagnosisIcd = treatEntity.tcmDiagnosisIcd;
        diseaseDiagnosisEntity.syndromeType = treatEntity.syndromeType;
        diseaseDiagnosisEntity.syndromeTypeIcd = treatEntity.syndromeTypeIcd;
        // The two ICD limits come from icdConfigResp, not from the plan, so the same plan shows
        // different limits under a different config.
        diseaseDiagnosisEntity.onlyIcd = icdConfigResp.getOnlySuppIcd();
        diseaseDiagnosisEntity.mostIcdNum = icdConfigResp.getIcdNo();
        items.add(diseaseDiagnosisEntity);

        PdOpenOrRxDetailEntity openRxDetailEntity = new PdOpenOrRxDetailEntity();
        openRxDetailEntity.totalTimes = treatEntity.totalTimes;
        // Only the list reference is assigned, so changes made through this card's list are also
        // seen through treatEntity.
        openRxDetailEntity.treatPlanDetailVOList = treatEntity.treatPlanDetailVOList;
        items.add(openRxDetailEntity);
        return items;
    }

    /**
     * Copies the plan header fields, patientId included, into a new save request. The detail list
     * is not copied.
     */
    public PdRequestSaveParam toSaveParam(PdPlasterTreatPlanEntity reviewEntity) {
        PdRequestSaveParam saveParam = new PdRequestSaveParam();
        saveParam.doctorPin = reviewEntity.doctorPin;
        saveParam.treatPlanType = reviewEntity.treatPlanType;
        saveParam.treatPlanId = reviewEntity.treatPlanId;
        saveParam.diagId = reviewEntity.diagId;
        saveParam.patientId = reviewEntity.patientId;
        saveParam.syndromeType = reviewEntity.syndromeType;
        saveParam.syndromeTypeIcd = reviewEntity.syndromeTypeIcd;
        saveParam.diagnosisDesc = reviewEntity.diagnosisDesc;
        saveParam.diagnosisIcd = reviewEntity.diagnosisIcd;
        saveParam.tcmDiagnosisDesc = reviewEntity.tcmDiagnosisDesc;
        saveParam.tcmDiagnosisIcd = reviewEntity.tcmDiagnosisIcd;

        saveParam.totalTimes = reviewEntity.totalTimes;
        return saveParam;
    }

    /**
     * Builds its own request with the same fields as toSaveParam except patientId, then submits
     * it. The detail list is not part of this request either.
     */
    public Observable<PdPlasterShelfEntity> submitTreatPlan(PdPlasterTreatPlanEntity treatPlanEntity) {
        PdRequestSaveParam saveParam = new PdRequestSaveParam();
        saveParam.treatPlanType = treatPlanEntity.treatPlanType;
        saveParam.treatPlanId = treatPlanEntity.treatPlanId;
        saveParam.diagId = treatPlanEntity.diagId;
        saveParam.diagnosisDesc = treatPlanEntity.diagnosisDesc;
        saveParam.diagnosisIcd = treatPlanEntity.diagnosisIcd;
        saveParam.doctorPin = treatPlanEntity.doctorPin;

        saveParam.totalTimes = treatPlanEntity.totalTimes;
        saveParam.syndromeType = treatPlanEntity.syndromeType;
        saveParam.syndromeTypeIcd = treatPlanEntity.syndromeTypeIcd;

        saveParam.tcmDiagnosisDesc = treatPlanEntity.tcmDiagnosisDesc;
        saveParam.tcmDiagnosisIcd = treatPlanEntity.tcmDiagnosisIcd;
        return plasterRepository.submitTreatPlan(saveParam);
    }

    public Observable<RxICDConfigResp> loadIcdConfig() {
        return yzRepository.getIcdConfig();
    }

    /**
     * The open screen's names: the draft is fetched after the ICD limits of its diagnosis card,
     * which are kept here for convertItemEntity and the diagnosis search.
     */
    private RxICDConfigResp icdConfig = new RxICDConfigResp();

    public RxICDConfigResp getIcdConfig() {
        return icdConfig;
    }

    /**
     * The ICD config request runs first, and the draft request starts only once it emits. A null
     * config keeps the earlier icdConfig, and an error in the config request ends the chain before
     * the draft is requested.
     */
    public Observable<PdPlasterTreatPlanDraftEntity> queryDraftDetail(long diagId, long patientId) {
        return loadIcdConfig().flatMap(config -> {
            if (config != null) icdConfig = config;
            return loadTreatPlanDraft(diagId, patientId);
        });
    }

    /**
     * Uses the stored icdConfig, so the server limits appear only after queryDraftDetail has
     * emitted.
     */
    public List<MultiItemEntity> convertItemEntity(PdPlasterTreatPlanEntity treatEntity) {
        return buildDisplayItems(treatEntity, icdConfig);
    }

    /**
     * Forwards to loadTreatDetail; convert below likewise forwards to toSaveParam.
     */
    public Observable<ArrayList<PdPlasterTreatDetailEntity>> getTreatDetailByTreatPlanId(long treatPlanId) {
        return loadTreatDetail(treatPlanId);
    }

    public PdRequestSaveParam convert(PdPlasterTreatPlanEntity reviewEntity) {
        return toSaveParam(reviewEntity);
    }
}
