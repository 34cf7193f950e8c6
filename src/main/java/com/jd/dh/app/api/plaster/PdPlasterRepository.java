/*
 * Wraps the Retrofit PdPlasterService calls for plaster treatment plans, acupoint search and
 * treatment templates. Each method builds or passes through its arguments and calls one service
 * method. It then pipes the resulting Observable<BaseGatewayResponse<T>> through the inherited
 * transformHealthGatewayWithoutData, which yields an Observable<T> of the payload type. The only
 * state is the service taken from ApiManager.INSTANCE when the repository is constructed, and the
 * methods need no particular call order.
 */
package com.jd.dh.app.api.plaster;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateParam;
import com.jd.dh.app.plaster.entity.PdPlasterRequestSaveAcuPointParam;
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity;
import com.jd.dh.app.plaster.entity.PdPlasterShelfEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanDraftEntity;
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanEntity;
import com.jd.dh.app.plaster.entity.PdRequestSaveParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 敷贴处方网络相关
 */

public class PdPlasterRepository extends BaseRepository {

    /**
     * One service instance is shared by all methods and is fetched once per repository.
     */
    private final PdPlasterService service;

    public PdPlasterRepository() {
        this.service = ApiManager.INSTANCE.getPdPlasterService();
    }


    /**
     * Sends the four values as a string map in the request body, so the numeric ids and
     * treatPlanType pass through String.valueOf; for example, diagId 42 goes out as "42". HashMap
     * accepts a null doctorPin as a value.
     */
    public Observable<PdPlasterTreatPlanDraftEntity> getTreatPlanDraft(String doctorPin, long diagId, long patientId, int treatPlanType) {
        Map<String, String> params = new HashMap<>();
        params.put("doctorPin", doctorPin);
        params.put("diagId", String.valueOf(diagId));
        params.put("patientId", String.valueOf(patientId));
        params.put("treatPlanType", String.valueOf(treatPlanType));
        return transformHealthGatewayWithoutData(service.getTreatPlanDraft(params));
    }

    /**
     * Sends the id as the treatPlanId query parameter. The method below differs only in the
     * endpoint it calls.
     */
    public Observable<PdPlasterTreatPlanEntity> getTreatPlanDetail(long treatPlanId) {
        return transformHealthGatewayWithoutData(service.getTreatPlanInfo(treatPlanId));
    }

    public Observable<PdPlasterTreatPlanEntity> getTreatPlanDetailExceptDoctor(long treatPlanId) {
        return transformHealthGatewayWithoutData(service.getTreatPlanInfoExceptDoctor(treatPlanId));
    }

    /**
     * Draft save and submit take the same PdRequestSaveParam body but call different endpoints.
     * The draft save yields only a Boolean, while submit yields a PdPlasterShelfEntity.
     */
    public Observable<Boolean> saveTreatPlanDraft(PdRequestSaveParam param) {
        return transformHealthGatewayWithoutData(service.saveTreatPlanDraft(param));
    }


    public Observable<PdPlasterShelfEntity> submitTreatPlan(PdRequestSaveParam param) {
        return transformHealthGatewayWithoutData(service.submitTreatPlan(param));
    }


    /**
     * keyBord goes out as the keyword query parameter.
     */
    public Observable<ArrayList<PdPlasterSearchAcuPointEntity>> searchAcuPoint(String keyBord) {
        return transformHealthGatewayWithoutData(service.searchAcuPoint(keyBord));
    }

    /**
     * Posts the acupoint list through service.saveTreatPlan to the treatment-plan detail save
     * path, so the repository and service methods have different names for the same call.
     */
    public Observable<Boolean> saveAcuPointList(PdPlasterRequestSaveAcuPointParam param) {
        return transformHealthGatewayWithoutData(service.saveTreatPlan(param));
    }

    public Observable<Boolean> operateTreatTemplate(PdPlasterOperateTreatTemplateParam param) {
        return transformHealthGatewayWithoutData(service.treatTemplateOperate(param));
    }

    public Observable<PdPlasterQueryTreatTemplateEntity> queryTreatTemplate(PdPlasterQueryTreatTemplateParam param) {
        return transformHealthGatewayWithoutData(service.queryTreatTemplate(param));
    }

    /**
     * Both detail-list methods send treatPlanId as a query parameter and differ only in the
     * endpoint they call.
     */
    public Observable<ArrayList<PdPlasterTreatDetailEntity>> getTreatDetailByTreatPlanId(
            long treatPlanId) {
        return transformHealthGatewayWithoutData(service.getTreatDetailByTreatPlanId(treatPlanId));
    }
    public Observable<ArrayList<PdPlasterTreatDetailEntity>> getTreatDetailByTreatPlanIdExceptDoctor(
            long treatPlanId) {
        return transformHealthGatewayWithoutData(service.getTreatDetailByTreatPlanIdExceptDoctor(treatPlanId));
    }
    public Observable<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate> queryTreatTemplateById(Long templateIdId) {
        return transformHealthGatewayWithoutData(service.queryTreatTemplateById(templateIdId));
    }
    /**
     * Both history queries pass pageNo and pageSize straight through as query parameters. Going by
     * their endpoint paths, this one lists by doctor department and the one below lists by doctor
     * pin.
     */
    public Observable<PdPlasterListEntity> getHistoryTreatPlan(int pageNo,int pageSize) {
        return transformHealthGatewayWithoutData(service.getHistoryTreatPlan(pageNo,pageSize));
    }

    public Observable<PdPlasterListEntity> getHistoryTreatPlanByDoctorPin(int pageNo,int pageSize) {
        return transformHealthGatewayWithoutData(service.getHistoryTreatPlanByDoctorPin(pageNo,pageSize));
    }

    /**
     * Withdraws a plan. The map holds a String and a boxed Long, so it is typed Map<String,
     * Object>, and treatPlanId is put in as a Long rather than turned into text as in
     * getTreatPlanDraft.
     */
    public Observable<Boolean> drawTreatPlan(String doctorPin,Long treatPlanId) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorPin", doctorPin);
        params.put("treatPlanId", treatPlanId);
        return transformHealthGatewayWithoutData(service.drawTreatPlan(params));
    }

}
