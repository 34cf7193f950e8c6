/*
 * Retrofit interface for the open-platform config endpoint. Its one call posts productCode and
 * componentCode as form fields and returns the config wrapped in BaseGatewayResponse.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.IMPageForOpenPlatformEntiry;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 *开放平台api
 */

public interface OpenPlatformService {

    /**
     * Relative router path; the endpoint annotation below is built from OPEN_PLATFORM_API_URL, not
     * from this constant.
     */
    String PATH = "/routerjson/";

    String OPEN_PLATFORM_API_URL = "https://api.gateway.example/routerjson/";

    /**
     * 查询im页面配置开放平台主键
     **/
    @FormUrlEncoded
    @POST(OPEN_PLATFORM_API_URL + "nethpopenAppConfigExport/queryComponentConfig")
    Observable<BaseGatewayResponse<IMPageForOpenPlatformEntiry>> queryComponentConfig(@Field("productCode") String productCode,
                                                                                      @Field("componentCode") String componentCode);
}
