/*
 * Declares the Retrofit endpoints behind YZInquireRepository, whose implementation the repository
 * receives from ApiManager. Each method returns an RxJava 1 Observable, and every one except
 * bindCid wraps its payload in BaseGatewayResponse. Reads and also the quick-reply create, rename,
 * reorder and delete operations use GET with @Query parameters, so values such as phrase content
 * and group names travel in the URL. Appointment time, meeting status, push sending and cid
 * binding POST a map as the request body, while clearBadge and getNewBadgeNum POST with no
 * arguments.
 */
package com.jd.dh.app.api.yz.inquire;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquireMenuEntity;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.yz.bean.response.HistoryDiagListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.video_inquire.net.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.net.bean.ResponseSingAndRoomId;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface YZInquireService {

    /**
     * 获取待接诊患者列表
     * @param diagStatus 状态
     * @param page 第几页
     * @param size 页大小
     */
    @GET(YZInquireHttpAddress.D_INQUIRE_LIST)
    Observable<BaseGatewayResponse<InquirePageEntity>> queryInquireList(@Query("diagStatus") int diagStatus, @Query("page") int page,
                                                                        @Query("size") int size, @Query("codes") String codes);

    /**
     * 发送权益包
     * @param patientId
     */
    @GET(YZInquireHttpAddress.D_DIAG_SENDRIGHTPACKAGE)
    Observable<BaseGatewayResponse<Boolean>> sendRightPackage(@Query("patientId") long patientId,@Query("packageNum")int packageId);


    /**
     * 发送权益包
     * @param diagId
     * @param patientId
     * @param packageId
     */
    @GET(YZInquireHttpAddress.D_DIAG_SENDRIGHTPACKAGE_DIAG_ID)
    Observable<BaseGatewayResponse<Boolean>> sendRightPackageRelationDiagId(@Query("diagId")long diagId,@Query("patientId") long patientId, @Query("packageNum")int packageId);


    /**
     * 删除常用语
     * @param contentIds
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_DELETEBYCONTENTIDLIST)
    Observable<BaseGatewayResponse<Boolean>> deleteByContentIdList(@Query("contentIds") String contentIds);

    /**
     * 删除常用语分类
     * @param groupIds
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_DELETEBYGROUPIDLIST)
    Observable<BaseGatewayResponse<Boolean>> deleteByGroupIdList(@Query("groupIds")String groupIds);

    /**
     * 获取分组下常用语
     * @param groupId
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_GETGROUPCONTENTLIST)
    Observable<BaseGatewayResponse<List<QuickReplyGroupContentListResponse>>> getGroupContentList(@Query("groupId")long groupId);

    /**
     * 获取总常用语分组列表
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_GETGROUPLIST)
    Observable<BaseGatewayResponse<List<QuickReplyGroupListResponse>>> getGroupList();

    /**
     * 重新排序常用语
     * @param contentIds
     * @param groupId
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_REORDERFORCONTENT)
    Observable<BaseGatewayResponse<Boolean>> reOrderForContent(@Query("contentIds")String contentIds,@Query("groupId")long groupId);

    /**
     * 重新排序常用语分组
     * @param groupIds
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_REORDERFORGROUP)
    Observable<BaseGatewayResponse<Boolean>> reOrderForGroup(@Query("groupIds")String groupIds);

    /**
     * 保存常用语分组
     * @param groupName
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_SAVEGROUP)
    Observable<BaseGatewayResponse<Boolean>> saveGroup(@Query("groupName")String groupName);

    /**
     * 保存分组下常用语
     * @param content
     * @param groupId
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_SAVEGROUPCONTENT)
    Observable<BaseGatewayResponse<Boolean>> saveGroupContent(@Query("content")String content,@Query("groupId")long groupId);

    /**
     * 修改常用语
     * @param content
     * @param contentId
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_UPDATECONTENTBYCONTENTID)
    Observable<BaseGatewayResponse<Boolean>> updateContentByContentId(@Query("content")String content,@Query("contentId")long contentId);

    /**
     * 修改常用语分组名称
     * @param groupId
     * @param groupName
     */
    @GET(YZInquireHttpAddress.D_DIAG_QUICKREPLY_UPDATEGROUPBAMEBYID)
    Observable<BaseGatewayResponse<Boolean>> updateGroupNameById(@Query("groupId")long groupId,@Query("groupName")String groupName);

    /**
     * 获取诊断详情
     * @param diagId
     */
    @GET(YZInquireHttpAddress.D_DIAG_GETDIAGDETAIL)
    Observable<BaseGatewayResponse<InquireBean>> getDiagDetail(@Query("diagId")long diagId);

    /**
     * 获取历史处方
     * @param patientId
     * @param pageNum
     * @param pageSize
     * @param currDiagId
     */
    @GET(YZInquireHttpAddress.D_DIAG_HISTORYDIAGLIST)
    Observable<BaseGatewayResponse<HistoryDiagListResponse>> historyDiagList(@Query("patientId")long patientId, @Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize,@Query("currDiagId") long currDiagId);

    /**
     * 修改预约时间
     * @param contentIds
     */
    @POST(YZInquireHttpAddress.D_DIAG_UPDATE_ORDER_TIME)
    Observable<BaseGatewayResponse<Boolean>> updateOrderTime(@Body Map<String,String> contentIds);

    /**
     * 获取腾讯会议密钥和房间号
     * @param diagId
     * @param jdPin
     */
    @GET("/d/diag/video/sign")
    Observable<BaseGatewayResponse<ResponseSingAndRoomId>> getSignAndRoomId(@Query("diagId")long diagId,@Query("userId")String jdPin);

    /**
     * 更新腾讯会议状况
     * @param params
     */
    @POST("/d/diag/video/updateStatus")
    Observable<BaseGatewayResponse<Boolean>> updateTencentMeetingStatus(@Body Map<String,Object> params);

    /**
     * 获取腾讯会议配置信息
     */
    @GET("/d/diag/video/getStatusV2")
    Observable<BaseGatewayResponse<ResponseMeetingStatus>> getTencentMeetingStatus(@Query("patientId")long patientId,@Query("doctorId")long doctorId);

    /**
     * POST with no parameters or body and an inline path; the boolean payload is what the
     * repository's clearBadge emits.
     */
    @POST("/d/diag/push/clearBadge")
    Observable<BaseGatewayResponse<Boolean>> clearBadge();

    /**
     * Inline path; the repository fills the body map with diagId alone.
     */
    @POST("/d/diag/push/send")
    Observable<BaseGatewayResponse<Boolean>> sendPushToPatient(@Body Map<String, Object> params);

    /**
     * Parameterless GET returning the list of InquireMenuEntity items used to pick an inquiry
     * type.
     */
    @GET(YZInquireHttpAddress.D_DIAG_DIAG_TYPE_SELECT_LIST)
    Observable<BaseGatewayResponse<List<InquireMenuEntity>>> getDiagTypeSelectList();

    /**
     * The only method here whose response type is BaseNoDataResponse instead of
     * BaseGatewayResponse, which is why the repository handles it with a different transform; the
     * body holds cid, os, osVersion and phoneModel.
     */
    @POST(YZInquireHttpAddress.d_user_bindCid)
    Observable<BaseNoDataResponse> bindCid(@Body Map<String, Object> params);

    /**
     * Sent as a parameterless POST even though it only reads a value; the Integer payload is what
     * getNewBadgeNum in the repository emits.
     */
    @POST(YZInquireHttpAddress.getNewBadgeNum)
    Observable<BaseGatewayResponse<Integer>> getNewBadgeNum();
}
