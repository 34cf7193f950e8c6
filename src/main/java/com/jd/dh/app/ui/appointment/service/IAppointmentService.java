/*
 * Declares the Retrofit endpoints for appointment history, appointment detail and write-off. Each
 * call returns an rx Observable of BaseGatewayResponse that wraps the payload, and
 * AppointmentRepository unwraps it. The two GET calls send their arguments as URL query
 * parameters. The POST call takes a body that the caller has already built.
 */
package com.jd.dh.app.ui.appointment.service;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentDetailRetEntity;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentHistoryRetEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The paths begin with "/", so Retrofit resolves them against the host of its base URL and drops
 * any path the base URL carries.
 */
public interface IAppointmentService {
    //查询列表
    @GET("/d/treat/service/appointment/getAppointmentList")
    Observable<BaseGatewayResponse<AppointmentHistoryRetEntity>> queryAppointmentHistoryByPage(
            @Query("qrCodeContent") String qrCodeContent,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    //查询详情
    @GET("/d/treat/service/appointment/getAppointmentAndTreatPlanDetail")
    Observable<BaseGatewayResponse<AppointmentDetailRetEntity>> queryAppointmentDetail(
            @Query("treatServiceAppointmentNo") String treatServiceAppointmentNo);

    //核销
    @POST("/d/treat/service/appointment/upTreatService")
    Observable<BaseGatewayResponse<String>> writeOff(@Body RequestBody requestBody);

}
