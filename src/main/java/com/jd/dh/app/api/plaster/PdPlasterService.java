package com.jd.dh.app.api.plaster;

import com.jd.dh.app.api.BaseGatewayResponse;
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
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 敷贴相关接口
 */

public interface PdPlasterService {

    /**
     * 获取处方草稿
     */
    @POST(PdPlasterHttpAddress.D_TREAT_PLAN_SAVETREATPLAN)
    Observable<BaseGatewayResponse<PdPlasterTreatPlanDraftEntity>> getTreatPlanDraft(@Body Map<String,String> params);

    /**
     * 获取处方信息
     * @param treatPlanId
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_GETTREATPLANINFO)
    Observable<BaseGatewayResponse<PdPlasterTreatPlanEntity>> getTreatPlanInfo(
            @Query("treatPlanId") long treatPlanId);
    /**
     * 获取处方信息（不含医生）
     * @param treatPlanId
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_GET_TREAT_PLAN_INFO_EXCEPT_DOCTOR)
    Observable<BaseGatewayResponse<PdPlasterTreatPlanEntity>> getTreatPlanInfoExceptDoctor(
            @Query("treatPlanId") long treatPlanId);
    /**
     * 保存处方草稿
     */
    @POST(PdPlasterHttpAddress.D_TREAT_PLAN_SAVETREATPLANDRAFT)
    Observable<BaseGatewayResponse<Boolean>> saveTreatPlanDraft(@Body PdRequestSaveParam pdRequestSaveParam);


    /**
     * 保存处方详情
     */
    @POST(PdPlasterHttpAddress.D_TREAT_PLAN_SAVETREATPLANDETAIL)
    Observable<BaseGatewayResponse<Boolean>> saveTreatPlan(@Body PdPlasterRequestSaveAcuPointParam pdRequestSaveParam);


    /**
     * 提交处方
     */
    @POST(PdPlasterHttpAddress.D_TREAT_PLAN_SUBMITTREATPLAN)
    Observable<BaseGatewayResponse<PdPlasterShelfEntity>> submitTreatPlan(@Body PdRequestSaveParam pdRequestSaveParam);

    /**
     * 搜索穴位
     *
     * @param keyBord
     */
    @GET(PdPlasterHttpAddress.D_TREAT_BASIC_GETTREATBASICINFOBYKEYBORD)
    Observable<BaseGatewayResponse<ArrayList<PdPlasterSearchAcuPointEntity>>> searchAcuPoint(
            @Query("keyword")String keyBord);

    /**
     * 操作模板
     */
    @POST(PdPlasterHttpAddress.D_TREAT_TEMPLATE_OPERATE_TREAT_TEMPLATE)
    Observable<BaseGatewayResponse<Boolean>> treatTemplateOperate(@Body PdPlasterOperateTreatTemplateParam param);

    /**
     * 分页查询模板
     */
    @POST(PdPlasterHttpAddress.D_TREAT_TEMPLATE_QUERY_TREAT_TEMPLATES_BY_PAGE)
    Observable<BaseGatewayResponse<PdPlasterQueryTreatTemplateEntity>> queryTreatTemplate(@Body PdPlasterQueryTreatTemplateParam param);

    /**
     * 按id查询模板
     */
    @GET(PdPlasterHttpAddress.D_TREAT_TEMPLATE_QUERY_TREAT_TEMPLATES_BY_ID)
    Observable<BaseGatewayResponse<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate>> queryTreatTemplateById(
            @Query("templateId") Long templateId);

    /**
     * 治疗详情
     * @param treatPlanId
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_DETAIL_GET_TREAT_PLAN_DETAIL_LIST)
    Observable<BaseGatewayResponse<ArrayList<PdPlasterTreatDetailEntity>>> getTreatDetailByTreatPlanId(
            @Query("treatPlanId") long treatPlanId);

    /**
     * 治疗详情（不含医生pin）
     * @param treatPlanId
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_DETAIL_GET_TREAT_PLAN_DETAIL_LIST_EXCEPT_DOCTOR_PIN)
    Observable<BaseGatewayResponse<ArrayList<PdPlasterTreatDetailEntity>>> getTreatDetailByTreatPlanIdExceptDoctor(
            @Query("treatPlanId") long treatPlanId);
    /**
     * 获取历史处方列表
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_GET_TREAT_PLAN_LIST_BY_DOCTOR_DEPARTMENT)
    Observable<BaseGatewayResponse<PdPlasterListEntity>> getHistoryTreatPlan(@Query("pageNo")int pageNo,@Query("pageSize")int pageSize);

    /**
     * 根据医生获取历史处方列表
     */
    @GET(PdPlasterHttpAddress.D_TREAT_PLAN_GET_ALL_TREAT_PLAN_LIST_BY_DOCTOR_PIN)
    Observable<BaseGatewayResponse<PdPlasterListEntity>> getHistoryTreatPlanByDoctorPin(@Query("pageNo")int pageNo,@Query("pageSize")int pageSize);
    /**
     * 撤回处方
     */
    @POST(PdPlasterHttpAddress.D_TREAT_PLAN_WITH_DRAW_TREAT_PLAN)
    Observable<BaseGatewayResponse<Boolean>> drawTreatPlan(@Body Map<String,Object> params);

}
