/*
 * Retrofit interface for the Rx endpoints. Calls either send a map or request object as @Body, or
 * send a single @Field under @FormUrlEncoded. Every call wraps its result in BaseGatewayResponse,
 * and getRxPage adds an inner BaseResponse, which is why RxRepository unwraps it differently.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RpOperaRequest;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.api.prescription.RxPageRequest;
import com.jd.dh.app.api.prescription.RxPageRequestNew;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RxService {

    /**
     * createRx and saveRx post to the same URL and differ only in the map's value type: Long here,
     * String in saveRx.
     */
    @POST("https://api.gateway.example/routerjson/ppdoctor/saveRx")
    Observable<BaseGatewayResponse<Long>> createRx(@Body Map<String, Long> map);

    @POST("https://api.gateway.example/routerjson/ppdoctor/saveRx")
    Observable<BaseGatewayResponse<Long>> saveRx(@Body Map<String,String> map);

    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/queryRxDetailByDiagIdPost")
    Observable<BaseGatewayResponse<RxDetailEntity>> getRx(@Field("diagId") long diagId);

    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/queryRxDetailByRxIdPost")
    Observable<BaseGatewayResponse<RxDetailEntity>> getRxByRxId(@Field("rxId") long rxId);

    /**
     * 查询列表
     * @param rxPageRequest rxPageRequest
     * @return rx list
     */
    @POST("/is/rx/list")
    Observable<BaseGatewayResponse<BaseResponse<RxPageEntity>>> getRxPage(@Body RxPageRequest rxPageRequest);

    /**
     * getRxPage above uses a relative path resolved against Retrofit's base URL. This call and the
     * others use absolute URLs, which Retrofit uses as given.
     */
    @POST("https://api.gateway.example/routerjson/ppdoctor/queryRxInfoForPage")
    Observable<BaseGatewayResponse<RxPageEntity>> queryRxInfoForPage(@Body RxPageRequestNew rxPageRequestNew);

    /**
     * One endpoint serves add, update and delete, and RpOperaRequest.operateType selects the
     * action.
     */
    @POST("https://api.gateway.example/routerjson/ppdoctor/operateDrug")
    Observable<BaseGatewayResponse<Boolean>> operateDrug(@Body RpOperaRequest rpOperaRequest);

    /**
     * Sends only rxId as a form field and receives the drug entries of that Rx as a list.
     */
    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/listRxItems")
    Observable<BaseGatewayResponse<List<RpEntity>>> listRxDrugs(@Field("rxId") long rxId);

    @FormUrlEncoded
    @POST("https://api.gateway.example/routerjson/ppdoctor/reduceRx")
    Observable<BaseGatewayResponse<RxDetailEntity>> reduceRx(@Field("rxId") long rxId);
}
