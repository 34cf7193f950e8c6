/*
 * Declares the template endpoints for Retrofit. All but detail are POSTs whose JSON body is the
 * Map the repository builds, and each answers in the gateway envelope that RxTemplateRepository
 * unwraps. Paths start with a slash, so Retrofit resolves them from the root of the base URL's
 * host and drops any path the base URL has.
 */
package com.jd.dh.app.api.template;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.Bean.RxTemplateCheckEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface of prescription templates: drug search, 1819 check, creating and editing
 * templates, and filling a prescription from a template or an earlier prescription.
 */
public interface RxTemplateService {

    /**
     * Keys read from the map: keyword, pharmacyId and drugIds.
     */
    @POST("/d/prescription/template/searchDrug")
    Observable<BaseGatewayResponse<List<TpSearchDrug>>> searchMedicine(@Body Map<String, Object> body);

    @POST("/d/prescription/template/check1819")
    Observable<BaseGatewayResponse<List<TpDrug1819VO>>> check1819(@Body Map<String, Object> body);

    /**
     * Both fill calls answer with the drug type nested in the template detail's ListBean.
     */
    @POST("/d/prescription/template/useHistoryRx")
    Observable<BaseGatewayResponse<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>> useHistoryRx(@Body Map<String, Object> body);

    @POST("/d/prescription/template/useRxTemplate")
    Observable<BaseGatewayResponse<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>> useRxTemplate(@Body Map<String, Object> body);

    /**
     * Create and modify share a body shape; modify adds rxTemplateId.
     */
    @POST("/d/prescription/template/create")
    Observable<BaseGatewayResponse<Boolean>> createPrescriptionTemplate(@Body Map<String, Object> body);

    @POST("/d/prescription/template/modify")
    Observable<BaseGatewayResponse<Boolean>> modifyPrescriptionTemplate(@Body Map<String, Object> body);

    @POST("/d/prescription/template/modifyRx")
    Observable<BaseGatewayResponse<Boolean>> modifyRx(@Body Map<String, Object> body);

    /**
     * A GET with the id as a query parameter; no body Map is used here.
     */
    @GET("/d/prescription/template/detail")
    Observable<BaseGatewayResponse<QueryRxTemplatesResponseEntity.ListBean>> getRxTpDetail(@Query("rxTemplateId") long rxTemplateId);

    /**
     * One endpoint serves every western operation, told apart by operateType in the body. It
     * answers with a Long.
     */
    @POST("/d/prescription/template/operateWesternMedicine")
    Observable<BaseGatewayResponse<Long>> operateWesternMedicineTemplate(@Body Map<String, Object> body);

    @POST("/d/prescription/template/clearRx")
    Observable<BaseGatewayResponse<Boolean>> clearRx(@Body Map<String, Object> body);

    /**
     * The two use calls answer with a check result, and the two add calls below answer with a
     * Boolean.
     */
    @POST("/d/prescription/template/useWesternRxTemplate")
    Observable<BaseGatewayResponse<RxTemplateCheckEntity>> useWesternRxTemplate(@Body Map<String, Object> body);

    @POST("/d/prescription/template/useWesternHistoryRx")
    Observable<BaseGatewayResponse<RxTemplateCheckEntity>> useWesternHistoryRx(@Body Map<String, Object> body);

    @POST("/d/prescription/template/addWesternRxByTemplate")
    Observable<BaseGatewayResponse<Boolean>> addWesternRxByTemplateId(@Body Map<String, Object> body);

    @POST("/d/prescription/template/addWesternHistoryRx")
    Observable<BaseGatewayResponse<Boolean>> addWesternHistoryRx(@Body Map<String, Object> body);
}
