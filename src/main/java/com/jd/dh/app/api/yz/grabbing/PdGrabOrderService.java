/*
 * Retrofit interface declaring the three grab-order endpoints; each method returns an rx
 * Observable of BaseGatewayResponse wrapping its payload. The two list calls are GETs whose
 * arguments become query parameters. Grabbing orders is a POST that sends its map as the request
 * body.
 */
package com.jd.dh.app.api.yz.grabbing;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.yz.bean.response.GrabOrderResultEntity;
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.ui.grab_task.entity.PdGrabOrderInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PdGrabOrderService {

    //获取历史处方单列表查询
    @GET(PdGrabOrderHttpAddress.D_PRESCRIPTION_HISTOROYPRESCRIPTIONLIST)
    Observable<BaseGatewayResponse<QueryRxInfoByPageResponse>> getGrabbingHistoryList(@Query(value = "patientId") Long patientId,
                                                                                      @Query(value = "pageNum") int pageNum,
                                                                                      @Query(value = "pageSize") int pageSize);

    //抢单页面
    @GET(PdGrabOrderHttpAddress.D_GRAB_ORDER_GETGRABORDERLIST)
    Observable<BaseGatewayResponse<PdGrabOrderInfo>> getGrabOrder(@Query(value = "pageNum") int pageNum,
                                                                  @Query(value = "pageSize") int pageSize,
                                                                  @Query(value = "quickOrderStatus") int quickOrderStatus,
                                                                  @Query(value = "appVersionNo") int appVersionNo);


    /**
     * The map is written as the body by the converter configured on the Retrofit instance;
     * PdGrabOrderRepository puts only appVersionNo in it.
     */
    @POST(PdGrabOrderHttpAddress.D_GRAB_ORDER_GRABBINGORDERS)
    Observable<BaseGatewayResponse<GrabOrderResultEntity>> getGrabbingOrders(@Body Map<String, Object> params);


}
