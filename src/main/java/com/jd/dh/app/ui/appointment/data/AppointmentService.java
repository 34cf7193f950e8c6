/*
 * Declares the Retrofit endpoints for treatment-service appointments: two GET queries whose
 * arguments become URL query parameters, and one POST that sends the caller-built body as it is.
 * Every method returns an Observable of the gateway response wrapper around its payload type.
 */
package com.jd.dh.app.ui.appointment.data;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentListEntity;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Body;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations. The paths start with a slash, so they
 * resolve against the host of the base URL rather than against its path.
 */
public interface AppointmentService {

    /**
     * 获取预约列表
     * @param qrCodeContent   二维码内容
     * @param pageNum         页码
     * @param pageSize        每页条数
     */
    @GET("/d/treat/service/appointment/getAppointmentList")
    Observable<BaseGatewayResponse<AppointmentListEntity>> getAppointmentList(@Query("qrCodeContent") String qrCodeContent,
                                                                              @Query("pageNum") int pageNum,
                                                                              @Query("pageSize") int pageSize);

    /**
     * 获取预约详情信息
     * @param treatServiceAppointmentNo   治疗预约单号
     */
    @GET("/d/treat/service/appointment/getAppointmentAndTreatPlanDetail")
    Observable<BaseGatewayResponse<AppointmentDetailRetEntity>> getAppointmentDetail(@Query("treatServiceAppointmentNo") String treatServiceAppointmentNo);

    /**
     * 提交治疗服务
     * @param requestBody  请求体
     */
    @POST("/d/treat/service/appointment/upTreatService")
    Observable<BaseGatewayResponse<String>> upTreatService(@Body RequestBody requestBody);

}
