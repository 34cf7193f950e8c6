/*
 * Declares the Retrofit endpoints behind InquireRepository; each returns an RxJava Observable of
 * BaseGatewayResponse around the expected payload. Methods marked @FormUrlEncoded send @Field
 * parameters as form data, a pairing Retrofit requires. The others take a @Body map or bean that
 * the configured converter serializes, and the two GET methods take no parameters. Every
 * annotation gives a full absolute address, so Retrofit's base URL does not change where these
 * calls go. Raw HashMap bodies come from base maps in the repository, while Map<String, Object>
 * bodies carry numeric ids unconverted.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.Bean.DiagOrderBean;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PatientDiagReq;
import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.api.Bean.DiagReasonEntity;
import com.jd.dh.app.api.Bean.HistorySidsEntity;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.Bean.InquiryRecordPageEntity;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.Bean.PatientFollowupTaskResponse;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @desc 接诊流程接口
 */
public interface InquireService {
    /**
     * 接诊
     * 计划的接诊单，需要医生点击接诊按钮后，把状态更改为“排队中
     *
     * 参数列表：
     * diagId
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoStartExport/doctorReceive")
    Observable<BaseGatewayResponse<Boolean>> receiveDiag(@Field("diagId") long diagId);

    /**
     * Takes diagId as one form field, like receiveDiag; the repository passes the id straight
     * through.
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoStartExport/diagConfirmed")
    Observable<BaseGatewayResponse<Boolean>> phoneDiagConfirm(@Field("diagId") long diagId);

    /**
     * 获取医生完成和拒绝问诊原因列表
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreJdDotorAppCommonExport/getDoctorDiagReasonCode")
    Observable<BaseGatewayResponse<List<DiagReasonEntity>>> getDiagReasonList(@Body HashMap body);

    /**
     * 医生发起完成问诊
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoEndExport/diagEnd")
    Observable<BaseGatewayResponse<Boolean>> completeFinishDiag(@Body HashMap body);

    /**
     * 医生拒绝问诊患者
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoEndExport/doctorRefuseDiag")
    Observable<BaseGatewayResponse<Boolean>> refuseFinishDiag(@Body HashMap body);

    /**
     * 问诊单接口静默成功 获取資源ID
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreImHistorySessionGwExport/queryHistorySession")
    Observable<BaseGatewayResponse<HistorySidsEntity>> queryHistorySids(@Body Map<String, String> bodyDataMap);

    /**
     * Receives the list query built in getInquireList, where the diagType and optionTenant keys
     * may be absent and paging values arrive as strings.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfo/getDiagList")
    Observable<BaseGatewayResponse<InquirePageEntity>> getInquireListByBody(@Body HashMap body);

    /**
     * 获取患者历史问诊记录
     * @param body
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePatientDetail/historyDiagInfoList")
    Observable<BaseGatewayResponse<InquiryRecordPageEntity>> getPatientDiagListByBody(@Body HashMap body);

    /**
     * 获取患者当前问诊单
     * @param body
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePatientDetail/patientCurrentDiag")
    Observable<BaseGatewayResponse<Patient>> getPatientCurrentDiagByBody(@Body HashMap body);

    /**
     * 智能客服云问诊
     * @param bodyDataMap
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePhoneDiagCall/callback")
    Observable<BaseGatewayResponse<Boolean>> callback(@Body HashMap bodyDataMap);

    /**
     * 快速问诊单详情
     * @param body
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfo/queryQuickDiagnoseByDiagId")
    Observable<BaseGatewayResponse<Patient>> getQuickInquiryDetail(@Body PatientDiagReq body);

    /**
     * Shares its path with transferInquiryOrder. This variant posts a generic map with
     * transferType 2 and declares a plain Boolean payload, while the other posts a
     * TransferTreatmentReq and declares a nested BaseResponse.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDTriageDiagOperate/transferDiag")
    Observable<BaseGatewayResponse<Boolean>> transformDiag(@Body Map<String, Object> bodyMap);

    /**
     * 标记医生回复过的消息
     * @param bodyMap
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreAutoIm/markDoctorSendAutoMsgForGykf")
    Observable<BaseGatewayResponse<Boolean>> markReply(@Body Map<String, Object> bodyMap);

    /**
     * The body holds the base fields plus diagId; only the Boolean result comes back.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpService/doctorCallVideo")
    Observable<BaseGatewayResponse<Boolean>> doctorCallVideo(@Body HashMap body);

    /**
     * Keyed by diagId with an optional patientId; it shares its InquiryDetailEntity result type
     * with enterInquireIM below.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpEnterDiagExport/enterDiagnoseByDiagId")
    Observable<BaseGatewayResponse<InquiryDetailEntity>> enterInquiryByDiagId(@Body HashMap body);

    /**
     * Same response type as enterInquiryByDiagId, but the body carries only base fields and
     * patientId.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpEnterDiagExport/enterDiagnose")
    Observable<BaseGatewayResponse<InquiryDetailEntity>> enterInquireIM(@Body HashMap body);

    /**
     * The body is diagId plus an actionCode that the repository leaves out when empty.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreAutoIm/getGykfDoctorReplyCandidateMsg")
    Observable<BaseGatewayResponse<DoctorReplyListBean>> getReply(@Body Map<String, Object> bodyMap);

    /**
     * 快速问诊列表
     * @return
     */
    @GET("https://api.clinic-gateway.example/routerjson/NHPDTriageListOrder/queryEnableDiagOrderPageList")
    Observable<BaseGatewayResponse<List<QuickInquiryBean>>> getQuickInquiryOrderList();

    /**
     * 分单
     *
     * "orderId":277569758,
     "departmentId":90,
     "firmOrderRemark":"测试备注123"
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDTriageDiagOperate/transferDiag")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> transferInquiryOrder(@Body TransferTreatmentReq reqBean);

    /**
     * The DiagOrderBean is the whole body; the repository adds no fields.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDTriageDiagOperate/skipDiag")
    Observable<BaseGatewayResponse<Boolean>> skipInquiryOrder(@Body DiagOrderBean diagOrderBean);

    /**
     * 获取最新诊断详情
     * @param body
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreDoctorPatientRelation/getLatestDiagId")
    Observable<BaseGatewayResponse<Long>> getLastestDiagDetail(@Body HashMap body);

    /**
     * 快捷回复添加分类
     *
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/insertGroup")
    Observable<BaseGatewayResponse<Boolean>> quickReplyInsertGroup(@Field("groupName") String name);

    /**
     * 获取分类
     *
     * @return
     */
    @GET("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/findGroupByDoctorPin")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    Observable<BaseGatewayResponse<List<QuickReplyGroupDTO>>> getQuickReplyGroupList();

    /**
     * 删除分类接口
     * @param groupIds
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/deleteByGroupIds")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> deleteByGroupIds(@Field("groupIds") String groupIds);

    /**
     * 修改分类接口
     * @param newGroupName
     * @param groupId
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/updateByGroupId")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> updateQuickReplyGroup(@Field("groupName")String newGroupName, @Field("groupId")String groupId);


    /**
     * 修改内容接口
     * @param newQuickReplyName
     * @param contentId
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/updateByContentId")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> updateByContentId(@Field("contentId") String contentId, @Field("contentName") String newQuickReplyName);


    /**
     * 构建快捷回复内容
     * @param groupId
     * @param content
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/insertContent")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> insertContent(@Field("groupId") String groupId, @Field("contentName") String content);

    /**
     * 删除快捷回复内容通过IDS
     * @param contentIds
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/deleteByContentIds")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> deleteByContentIds(@Field("contentIds") String contentIds);

    /**
     * 查找分组下的内容接口
     * @param groupId 分组ID
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/findGroupInfoByGroupId")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<List<QuickReplyGroupDTO.QuickReplyContentDTO>>> findGroupInfoByGroupId(@Field("groupId") String groupId);

    /**
     * 组内 内容排序接口
     * @param groupId 分组ID
     * @param contentIds 用逗号分割
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/reOrderForContent")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> reOrderForContent(@Field("groupId") String groupId,@Field("contentIds") String contentIds);

    /**
     * 排序分组接口
     * @param groupIds 分组ID按照顺序已逗号分割
     * @return
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/reOrderForGroup")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> reOrderForGroup(@Field("groupIds") String groupIds);

    /**
     * Raw HashMap body without base fields, holding userPin and a numeric patientId.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreDoctorInfoExport/sendRightsPackage")
    Observable<BaseGatewayResponse<Boolean>> sendWelfarePackage(@Body HashMap bodyMap);

    /**
     * The body is typed Map<String, Long> because patientId is its only value; the repository
     * turns the returned list into a type-to-status map.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHFDSurveyPlan/queryPatientItemTask")
    Observable<BaseGatewayResponse<List<PatientFollowupTaskResponse>>> queryPatientItemTask(@Body Map<String, Long> bodyMap);

    /**
     * The body holds a numeric diagId and userPin; the payload is the gateway's Boolean result.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreWorkBenchDiagGwService/delayDiag")
    Observable<BaseGatewayResponse<Boolean>> delayDiag(@Body HashMap bodyMap);


}
