/*
 * Retrofit interface for the doctor-profile, audit, follow-up whitelist and earnings endpoints.
 * Relative paths resolve against the host of the Retrofit base URL, while the two full URLs
 * replace it. DocRepository wraps every call except the two earnings calls, which take the login
 * cookie explicitly as a header.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.FollowupWhiteListResponse;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.DocSetPriceRequest;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.api.mine.IncomePageEntity;
import com.jd.dh.app.api.mine.IncomePageRequest;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocImgRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocSignatureRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DocService {

    /**
     * The full URL overrides the base URL, and every request from this method carries this fixed
     * Content-Type, although the method declares no parameters.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf")
    @POST("https://api.router.example/routerjson/NHPDCoreDoctorInfoExport/queryDoctorInfoDTO")
    Observable<BaseGatewayResponse<DocInfoEntity>> queryDoctorInfo();

    //保存扩展信息
    @POST("/is/dotor/extend-info/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveExtendInfo(@Body DocSaveExtendInfo docSaveExtendInfo);

    @POST("/is/dotor/adept/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateExtendInfo(@Body DocSaveExtendInfo docSaveExtendInfo);

    @POST("/is/dotor/diag-price-update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updatePrice(@Body DocSetPriceRequest docSetPriceRequest);

    /**
     * Declared as POST, yet it sends the pin only as a query parameter, with no body.
     */
    @POST("/is/dotor/extend-info")
    Observable<BaseGatewayResponse<BaseResponse<DocSaveExtendInfo>>> getExtendInfo(@Query("pin") String pin);


    @POST("/is/dotor/getAuditUnpass")
    Observable<BaseGatewayResponse<BaseResponse<List<QualificationDTOEntity>>>> getAuditUnpass(@Query("pin") String pin);

    /**
     * modifiedItem takes one of the MODIFIED_ITEM_* codes defined in DocRepository.
     */
    @POST("/is/dotor/getAuditWait")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> getAuditWait(@Query("pin")String pin,@Query("modifiedItem") int modifiedItem);

    @POST("/is/dotor/ignore")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> ignore(@Query("pin") String pin);


    /**
     * Six overloads share this one path and differ only in body type. A caller's static argument
     * type picks the overload, which is why DocRepository casts before calling.
     */
    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocTitRequest docTitRequest);

    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocDepRequest docDepRequest);

    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocHosRequest docHosRequest);

    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocImgRequest docImgRequest);
    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocLicenseRequest docLicenseRequest);

    @POST("/is/dotor/updateWithAudit")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocSignatureRequest docSignatureRequest);

    /**
     * 查询是否在白名单中
     * */
    @POST("https://api.router.example/routerjson/NHFDSurveyPlan/queryIsInWhilteListWithPlanScaleInquiry")
    Observable<BaseGatewayResponse<FollowupWhiteListResponse>>
    queryIsInWhiteListWithPlanScaleInquiry(@Body Map<String, Long> requestParams);

    /**
     * The Cookie header is passed by the caller on each call instead of being added globally. The
     * same request type is also the body for getIncomeDetailPage.
     */
    @POST("/is/earning/info")
    Observable<BaseGatewayResponse<BaseResponse<IncomePageEntity>>>
    getIncomePage(@Body IncomePageRequest incomePageRequest, @Header("Cookie") String cookies);

    @POST("/is/earning/month-detail")
    Observable<BaseGatewayResponse<BaseResponse<List<IncomeDetailMonthWrapperEntity>>>>
    getIncomeDetailPage(@Body IncomePageRequest incomePageRequest, @Header("Cookie") String cookies);


}
