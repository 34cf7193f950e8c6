/*
 * Declares the Retrofit endpoints behind YZOpenRxRepository, each binding one YZOpenRxHttpAddress
 * constant to GET or POST and returning Observable<BaseGatewayResponse<T>> for the repository to
 * unwrap. GET methods carry their inputs as @Query parameters. POST methods take either a typed
 * bean or Map that the configured converter serializes, or a prebuilt okhttp3 RequestBody that
 * goes out as built. Two path constants are each bound by two methods, so the method called
 * decides the parameters, not the path.
 */
package com.jd.dh.app.api.yz.rx;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.template.TpDrug1819VO;
import com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean;
import com.jd.dh.app.api.yz.bean.request.CancelRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxDraftRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean;
import com.jd.dh.app.api.yz.bean.request.SubmitTcmRxRequestBean;
import com.jd.dh.app.api.yz.bean.response.DosageFromEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean;
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp;
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalShelfEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzSingleMedicalUsageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Only annotation values reach the server, not Java parameter names; e.g.
 * queryOfflineRxInfoByPage's diagId argument is sent as patientId and drugstoreId as visitSn.
 */
public interface YZOpenRxService {
    /**
     * 保存处方
     *
     * @param requestBody
     * @return
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SAVERX)
    Observable<BaseGatewayResponse<Long>> saveRx(@Body SaveRxParamRequestBean requestBody);

    /**
     * 处方 - 查询处方详情
     *
     * @param rxId
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYRXINFODETAIL)
    Observable<BaseGatewayResponse<YzRxEntity>> queryRxInfoDetail(
            @Query(value = "rxId") long rxId);

    /**
     * 处方 - 查询处方信息
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYRXINFODETAIL)
    Observable<BaseGatewayResponse<YzRxEntity>> queryRxInfoDetail(
            @Query(value = "rxId") long rxId,
            @Query(value = "patientId") long patientId);

    /**
     * 处方 - 根据处方ID查询处方信息
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_GETPRESCRIPTIONBYRXID)
    Observable<BaseGatewayResponse<YzRxEntity>> queryRxInfoDetailNew(
            @Query(value = "rxId") long rxId);

    /**
     * 处方 - 查询处方药品列表
     *
     * @param rxId
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYRXITEMLIST)
    Observable<BaseGatewayResponse<List<YzRxDrugEntity>>> queryRxItemList(
            @Query(value = "rxId") long rxId, @Query(value = "sid") String pharmacyIdList);

    /**
     * @param disease     要搜索的字符串
     * @param diseaseType 诊断类型
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_DISEASELIST)
    Observable<BaseGatewayResponse<List<YzDiseaseEntity>>> diseaseList(
            @Query("diseaseDesc") String disease, @Query("diseaseType") int diseaseType);

    /**
     * 处方 - 查询剂型、药房
     *
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_BASEDATA_DRUG_DOSAGEFORMANDPHARAMACY)
    Observable<BaseGatewayResponse<List<DosageFromEntity>>> dosageFormAndPharmacy();

    /**
     * 处方 - 分页查询处方列表
     *
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYRXINFOBYPAGE)
    Observable<BaseGatewayResponse<QueryRxInfoByPageResponse>> queryRxInfoByPage(
            @Query("diagId") Long diagId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize, @Query("queryStatus") int queryStatus);

    /**
     * 处方 - 分页查询线下处方
     *
     * @return
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYOFFLINERXINFOBYPAGE)
    Observable<BaseGatewayResponse<QueryRxInfoByPageResponse>> queryOfflineRxInfoByPage(
            @Query("patientId") Long diagId, @Query("visitSn") String drugstoreId,
            @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 处方 - 中医 - 绑定药房
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_BINDTCMDRUGSTORE)
    Observable<BaseGatewayResponse<YzRxEntity>> bindTcmDrugStore(@Body BindTcmDrugStoreRequestBean body);

    /**
     * 处方 - 中医 - 查询中医处方费用信息- 剂量/煎法
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_QUERYPRESCRIPTIONMONEY)
    Observable<BaseGatewayResponse<QueryRxMoneyResponseBean>> queryRxMoney(@Query(
            "amountDose") int amountDose, @Query("boil") int id, @Query("rxId") long rxId);

    /**
     * 处方 - 中医 - 查询中医处方费用信息- 剂量/煎法(query)
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_GETPRESCRIPTIONMONEYBYRXID)
    Observable<BaseGatewayResponse<QueryRxMoneyResponseBean>> queryRxMoneyNew(
            @Query("amountDose") int amountDose, @Query("boil") int boil,
            @Query("rxId") long rxId);

    /**
     * D_PRESCRIPTION_SUBMITTCMRX resolves to submitRxNew; submitRxContinuation below takes the
     * same bean type but posts to submitRxContinuation.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SUBMITTCMRX)
    Observable<BaseGatewayResponse<YzMedicalShelfEntity>> submitTcmRx(
            @Body SubmitTcmRxRequestBean body);

    /**
     * 续方下单
     *
     * @param body
     * @return
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SUBMIT_RX_CONTINUATION)
    Observable<BaseGatewayResponse<YzMedicalShelfEntity>> submitRxContinuation(
            @Body SubmitTcmRxRequestBean body);

    /**
     * 处方 - 通过诊断ID作废处方
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_CANCELRXBYDIAGID)
    Observable<BaseGatewayResponse<Boolean>> cancelRxByDiagId(@Body CancelRxParamRequestBean body);

    /**
     * 处方 - 保存草稿
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SUBMITRXBYDIAGID)
    Observable<BaseGatewayResponse<Boolean>> saveRxByDiagId(@Body SaveRxDraftRequestBean body);

    /**
     * 处方 - 作废处方
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_CANCELRXBYRXID)
    Observable<BaseGatewayResponse<Boolean>> cancelRxByRxId(@Body RequestBody body);

    /**
     * This uses the inspection-order cancel path with a map body. A Map body is serialized by the
     * configured converter, unlike the prebuilt RequestBody variants.
     */
    @POST(YZOpenRxHttpAddress.d_inspect_order_cancel)
    Observable<BaseGatewayResponse<Boolean>> cancelInspectOrder(@Body Map<String, Object> map);

    /**
     * 处方管理 - 减量处方（rxId:处方Id, patientId:用户userId）
     *
     * @param body 使用jsonObject.toString方式提交
     * @return
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_REDUCERX)
    Observable<BaseGatewayResponse<YzRxEntity>> reduceRx(@Body RequestBody body);

    /**
     * rxId:处方Id, patientId:用户userId
     * diagId:诊断ID, rxType:处方类型
     *
     * @param body 使用jsonObject.toString方式提交
     * @return
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_REDUCENOCURRDOCTORRX)
    Observable<BaseGatewayResponse<YzRxEntity>> reduceNoCurrDoctorRx(@Body RequestBody body);

    /**
     * Chosen by the repository's getSingleMedicalUsage when rxId > 0; the JSON body holds rxId,
     * drugId and an optional templateId.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SINGLEDRUG)
    Observable<BaseGatewayResponse<YzSingleMedicalUsageEntity>> getSingleMedicalUsage(
            @Body RequestBody body);

    /**
     * Chosen for rxId 0 or less with the identical body; both endpoints return
     * YzSingleMedicalUsageEntity, so the result type does not show which one answered.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_WESTERNMEDICINEDRUGINITINFO)
    Observable<BaseGatewayResponse<YzSingleMedicalUsageEntity>> getWesternMedicineDrugInitInfo(@Body RequestBody body);

    /**
     * Receives the JSON built from YzMedicalUsageDetailEntity, in which a zero rxDetailId and any
     * null field are left out.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SUBMITDRUG)
    Observable<BaseGatewayResponse<Boolean>> medicalUsageSubmit(@Body RequestBody body);

    /**
     * The body holds rxId and, when it is nonzero, rxDetailId.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SINGLEDELETE)
    Observable<BaseGatewayResponse<Boolean>> singleDrugDelete(@Body RequestBody body);

    /**
     * Takes no parameters and returns the list of YzMedicalPropertyEntity.
     */
    @GET(YZOpenRxHttpAddress.D_BASEDATA_DRUG_DRUGUSAGE)
    Observable<BaseGatewayResponse<List<YzMedicalPropertyEntity>>> drugSpecialUsage();

    /**
     * 检测历史处方
     *
     * @param body
     * @return
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_CHECKHISTORYRX)
    Observable<BaseGatewayResponse<RxTemplateCheckEntity>> checkHistoryRx(@Body Map<String, Object> body);

    /**
     * rxId travels as a query parameter, unlike the JSON-bodied prescription posts.
     */
    @GET(YZOpenRxHttpAddress.D_PRESCRIPTION_CHECKTCMRX1819)
    Observable<BaseGatewayResponse<List<TpDrug1819VO>>> checkTcmRx1819(@Query("rxId") long rxId);

    /**
     * Same path and Map body as cancelInspectOrder; the repository exposes both, taking a long and
     * a Long respectively.
     */
    @POST(YZOpenRxHttpAddress.d_inspect_order_cancel)
    Observable<BaseGatewayResponse<Boolean>> revokeInspectOrder(@Body Map<String, Object> map);

    /**
     * Declared with HashMap rather than Map; the repository passes a HashMap holding diagId,
     * patientPin and rxId.
     */
    @POST(YZOpenRxHttpAddress.D_PRESCRIPTION_SAVE_CONTINUATION)
    Observable<BaseGatewayResponse<YzRxEntity>> saveContinuationRx(@Body HashMap<String, Object> data);

    @POST(YZOpenRxHttpAddress.d_prescription_queryDiagnoseIcdConfig)
    Observable<BaseGatewayResponse<RxICDConfigResp>> getIcdConfig();
}
