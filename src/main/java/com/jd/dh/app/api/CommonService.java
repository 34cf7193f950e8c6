package com.jd.dh.app.api;

import com.jd.dh.app.Bean.DiagTypeEntity;
import com.jd.dh.app.Bean.DoctorBindInfoEntity;
import com.jd.dh.app.Bean.DoctorCardEntity;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.common.HospitalEntity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit interface for the calls every part shares: ads, app version, doctor binding, QR codes,
 * base data and file downloads. Each returns the gateway envelope, which CommonRepository unwraps.
 */
public interface CommonService {

    @GET("/d/platform/ad/list")
    Observable<BaseGatewayResponse<List<AdBean>>> getAd(@Query("appLabel") String appLabel);

    @GET("/d/app/version/check")
    Observable<BaseGatewayResponse<VersionUpdate>> checkAndUpdate();

    @GET("/d/doctor/bind/info")
    Observable<BaseGatewayResponse<DoctorBindInfoEntity>> getDoctorBindInfo();

    @GET("/d/diag/optionList")
    Observable<BaseGatewayResponse<List<DiagTypeEntity>>> getDiagOptionList();

    @POST("/d/doctor/qrcode")
    Observable<BaseGatewayResponse<String>> getDoctorQrcode(@Query("platformId") long platformId,
                                                            @Query("type") int type,
                                                            @Query("businessType") int businessType);

    @POST("/d/doctor/qrcode/list")
    Observable<BaseGatewayResponse<List<DoctorCardEntity>>> queryDoctorQRCodeList(@Query("platformId") long platformId);

    @GET("/d/basedata/doctorTitle/list")
    Observable<BaseGatewayResponse<List<DoctorTitleEntity>>> queryDoctorTitleDTO();

    @GET("/d/basedata/hospital/queryByName")
    Observable<BaseGatewayResponse<List<HospitalEntity>>> queryHospitalByName(@Query("hospitalName") String hospitalName);

    @GET("/d/basedata/department/list")
    Observable<BaseGatewayResponse<List<DepartmentHitDTOEntity>>> queryDepartmentList();

    @POST("/d/app/sendEmail")
    Observable<BaseGatewayResponse<Object>> sendEmail2Download(@Query("email") String email);

    /**
     * Downloads a file (an image) from a full URL, read whole on the calling thread, so that its
     * body can be decoded on the main thread.
     */
    @GET
    Observable<ResponseBody> getBitmapFromUrl(@Url String url);
}
