/*
 * Declares the diagnosis-related HTTP endpoints as a Retrofit interface, which YZDiagRepository
 * obtains through ApiManager. Every method returns an Observable of BaseGatewayResponse wrapping
 * its payload type, and the repository unwraps it. Paths come from YZDiagHttpAddress constants.
 * Parameters travel in one of three ways: a Map serialized as the request body, @Query values
 * appended to the URL, or @Field values sent as a form-encoded body where @FormUrlEncoded is
 * present.
 */
package com.jd.dh.app.api.yz.diag;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PdPatientFileEntity;
import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.yz.bean.response.DoctorReplyResponse;
import com.jd.dh.app.api.yz.bean.response.YzActivePhoneResponse;
import com.jd.dh.app.api.yz.bean.response.YzDiagStatusReasonResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzLoginTokenEntity;
import com.jd.dh.app.api.yz.bean.response.YzPhoneStateResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The map-bodied methods listChangeDesc, updatediagStatus, confirmPhoneOrder and confirmVideoOrder
 * take the keys documented on each method, and the caller must turn numbers into strings. Query
 * and field names are the strings inside the annotations, not the Java parameter names, so
 * renaming a parameter leaves the request unchanged. For example, doctorReplayRequest sends its
 * deviceToken argument under the query name mid. savePatientRemark puts the remark text in the URL
 * query of a GET request. confirmPhoneOrder and confirmVideoOrder use the same path constant, so
 * both post to one endpoint.
 */
public interface YZDiagService {

    /**
     * 获取登录令牌
     *
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_LOGINTOKEN)
    Observable<BaseGatewayResponse<YzLoginTokenEntity>> loginToken();

    /**
     * 获取诊断页签状态改变原因
     *
     * @param args diagId 诊断id
     * diagStatus 诊断状态
     * @return
     */
    @POST(YZDiagHttpAddress.D_DIAG_LISTCHANGEDESC)
    Observable<BaseGatewayResponse<List<YzDiagStatusReasonResponseEntity>>> listChangeDesc(
            @Body Map<String, String> args);

    /**
     * 更新诊断页签状态
     *
     * @param args diagId 诊断id
     * diagStatus 修改状态
     * changeDesc 原因描述
     * changeId 页签状态改变原因
     * appointmentTime 预约时间
     * @return
     */
    @POST(YZDiagHttpAddress.D_DIAG_UPDATECHANGEDESC)
    Observable<BaseGatewayResponse<Boolean>> updatediagStatus(
            @Body Map<String, String> args);

    /**
     * 获取诊断详情（供IM模块使用）
     *
     * @param diagId
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_GETDIAGDETAIL4IM)
    Observable<BaseGatewayResponse<InquiryDetailEntity>> getDiagDetail4IM(@Query("diagId") long diagId);

    /**
     * 获取诊断详情
     *
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_GETDIAGDETAIL)
    Observable<BaseGatewayResponse<InquiryDetailEntity>> getDiagDetail(@Query("diagId") long diagId);

    /**
     * 医生回复请求
     *
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_DOCTORREPLAYREQUEST)
    Observable<BaseGatewayResponse<DoctorReplyResponse>> doctorReplayRequest(@Query("mid") String deviceToken, @Query("patientId") long patientId, @Query("diagId") long diagId);

    /**
     * 医生发起电话
     *
     * @return
     */
    @FormUrlEncoded
    @POST(YZDiagHttpAddress.D_DIAG_DOCTORACTIVEPHONE)
    Observable<BaseGatewayResponse<YzActivePhoneResponse>> doctorActivePhone(@Field("diagId") long diagId);

    /**
     * 轮询电话结果
     *
     * @return
     */
    @FormUrlEncoded
    @POST(YZDiagHttpAddress.D_DIAG_POLLPHONERESULT)
    Observable<BaseGatewayResponse<YzPhoneStateResponse>> pollPhoneResult(@Field("meetingId") String meetingId);

    /**
     * 获取就诊人最新诊断详情
     *
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_NEWESTDIAGDETAIL)
    Observable<BaseGatewayResponse<InquiryDetailEntity>> newestDiagDetail(@Query("doctorId") long doctorId, @Query("patientId") long patientId);


    /**
     * 确认电话预约单
     *
     * @param args diagId 诊断id
     * diagStatus 修改状态
     * changeDesc 原因描述
     * changeId 页签状态改变原因
     * appointmentTime 预约时间
     * @return
     */
    @POST(YZDiagHttpAddress.D_DIAG_CONFIRM_PHONE_ORDER)
    Observable<BaseGatewayResponse<Boolean>> confirmPhoneOrder(@Body Map<String, String> args);

    /**
     * 确认视频预约单
     *
     * @param args diagId 诊断id
     * diagStatus 修改状态
     * changeDesc 原因描述
     * changeId 页签状态改变原因
     * appointmentTime 预约时间
     * @return
     */
    @POST(YZDiagHttpAddress.D_DIAG_CONFIRM_PHONE_ORDER)
    Observable<BaseGatewayResponse<Boolean>> confirmVideoOrder(@Body Map<String, String> args);


    /**
     * 获取患者档案
     *
     * @param patientId
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_PATIENT_FILE_DETAIL)
    Observable<BaseGatewayResponse<PdPatientFileEntity>> getPatientDetail(@Query("patientId") long patientId);

    /**
     * 保存用户备注
     *
     * @param patientId
     * @param remark
     * @return
     */
    @GET(YZDiagHttpAddress.D_DIAG_SAVE_PATIENT_REMARK)
    Observable<BaseGatewayResponse<Boolean>> savePatientRemark(@Query("patientId") long patientId
            , @Query("remark") String remark);


    /**
     * 获取检查入口开关
     */
    @GET(YZDiagHttpAddress.d_inspect_order_inspectEntranceSwitch)
    Observable<BaseGatewayResponse<Boolean>> inspectEntrance();


}
