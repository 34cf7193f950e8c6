/*
 * Retrofit interface listing the certification endpoints that CertifyRepository unwraps. Paths
 * starting with "/" resolve against the host of the Retrofit base URL. The full URL on
 * getHomeDoctorAuditInfo replaces the base URL entirely. Most calls return a gateway envelope
 * around a BaseResponse, while the two home-page calls return their entity directly inside the
 * gateway envelope.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CertifyService {

    //保存执业信息
    @POST("/is/dotor/base/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyStep1(@Body DocCerStep1Entity docCerStep1Entity);

    //保存执业信息
    @POST("/is/dotor/adept/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveQualifyExtendInfo(@Body DocCerStep1Entity docCerStep1Entity);

    //获取执业信息状态和失败原因
    @GET("/is/dotor/qualification")
    Observable<BaseGatewayResponse<BaseResponse<DocCerInfoEntity>>> getCertifyInfo(@Query("pin") String pin);

    //保存证件照
    @POST("/is/dotor/img/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyStep2(@Body DocCerStep2Entity docCerStep2Entity);

    //保存证件照
    @POST("/is/dotor/practiceImgs/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyOnlineStep1(@Body DocCerStep2Entity docCerStep2Entity);

    //获取执业信息开关
    @GET("/is/dotor/practiceSwitch/get")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> getPracticeSwitch();
    //获取执业信息
    @GET("/is/dotor/practice")
    Observable<BaseGatewayResponse<BaseResponse<DocCerInfoEntity>>> getPracticeInfo(@Query("pin") String pin);

    /**
     * An absolute URL overrides the Retrofit base URL, so this request goes to a different host
     * from the relative paths above.
     */
    @GET("https://api.router.example/routerjson/NHPDCoreMyAuditInfo/indexPage")
    Observable<BaseGatewayResponse<HomeDoctorAuditInfo>> getHomeDoctorAuditInfo();
    /**
     * Relative like the others, but it returns the entity directly in the gateway envelope, with
     * no BaseResponse layer.
     */
    @GET("/d/diag/indexPage")
    Observable<BaseGatewayResponse<HomeDiagNumEntity>> getHomeDiagNumInfo();
}
