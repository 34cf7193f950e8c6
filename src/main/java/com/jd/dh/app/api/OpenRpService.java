/*
 * Retrofit interface for three form-encoded POST calls used by OpenRpRepository. Each call sends
 * its whole map as form fields through @FieldMap, so the keys and values chosen by the repository
 * become the request body directly. Every result arrives wrapped in BaseGatewayResponse, which the
 * repository strips off.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.OpenRpEntity;
import com.jd.dh.app.api.prescription.OpenRpSearchEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Search and recommendation both return a List of OpenRpSearchEntity, while the detail call
 * returns one OpenRpEntity.
 */
public interface OpenRpService {

    /**
     *根据关键词搜索药品
     */
    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/searchDrug")
    Observable<BaseGatewayResponse<List<OpenRpSearchEntity>>> searchDrugs(@FieldMap Map<String, String> requestBody);

    /**
     * 根据药品ID获取药品详情
     */
    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/getDrugDetail")
    Observable<BaseGatewayResponse<OpenRpEntity>> getDrugDetail(@FieldMap Map<String, String> map);

    /**
     * 获取推荐药品列表
     */
    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/searchRecommendDrug")
    Observable<BaseGatewayResponse<List<OpenRpSearchEntity>>> listRecommendDrugs(@FieldMap Map<String, String> map);

}
