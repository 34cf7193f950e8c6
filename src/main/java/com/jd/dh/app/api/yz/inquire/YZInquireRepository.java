/*
 * Gives callers RxJava Observables for inquiry, quick-reply, history, video meeting, push and
 * badge calls by delegating to the Retrofit YZInquireService obtained from ApiManager. Most
 * methods only reshape their arguments before the call, by reordering them, packing them into a
 * request-body map or parsing strings to numbers. They then pass the service Observable through
 * the inherited transformHealthGatewayWithoutData, which by its types turns a BaseGatewayResponse
 * stream into a stream of its payload. Nothing is cached, so each method call builds a new service
 * Observable.
 */
package com.jd.dh.app.api.yz.inquire;

import android.text.TextUtils;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquireMenuEntity;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.yz.bean.response.HistoryDiagListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.video_inquire.net.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.net.bean.ResponseSingAndRoomId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class YZInquireRepository extends BaseRepository {

    private YZInquireService service;

    /**
     * The service is fetched once per repository instance, and every method below uses that same
     * instance.
     */
    public YZInquireRepository(){
        service = ApiManager.INSTANCE.getYZInquireService();
    }

    /**
     * type goes out as the diagStatus query parameter; this overload fills the codes parameter
     * with an empty string, while the next overload sends the given jdPin there.
     */
    public Observable<InquirePageEntity> queryRequireList(int type,int pageIndex,int pageSize){
        return this.transformHealthGatewayWithoutData(service.queryInquireList(type,pageIndex,pageSize,""));
    }

    public Observable<InquirePageEntity> queryRequireList(int type,int pageIndex,int pageSize,String jdPin){
        return this.transformHealthGatewayWithoutData(service.queryInquireList(type,pageIndex,pageSize,jdPin));
    }

    /**
     * Reorders the arguments into the service's diagId, patientId, packageNum order and always
     * uses the diag-linked endpoint, never the plain sendRightPackage call.
     */
    public Observable<Boolean> sendRightPackage(long patientId,int packageId,long diagId){
        return this.transformHealthGatewayWithoutData(service.sendRightPackageRelationDiagId(diagId,patientId,packageId));
    }

    /**
     * The id string is forwarded unchanged as one query value, so any joining of several ids has
     * to happen before this call.
     */
    public Observable<Boolean> deleteByContentIdList(String contentIds){
        return this.transformHealthGatewayWithoutData(service.deleteByContentIdList(contentIds));
    }

    public Observable<Boolean> deleteByGroupIdList(String groupIds){
        return this.transformHealthGatewayWithoutData(service.deleteByGroupIdList(groupIds));
    }


    public Observable<List<QuickReplyGroupContentListResponse>> getGroupContentList(long groupId){
        return this.transformHealthGatewayWithoutData(service.getGroupContentList(groupId));
    }

    public Observable<List<QuickReplyGroupListResponse>> getGroupList(){
        return this.transformHealthGatewayWithoutData(service.getGroupList());
    }

    public Observable<Boolean> reOrderForContent(String contentIds,long groupId){
        return this.transformHealthGatewayWithoutData(service.reOrderForContent(contentIds,groupId));
    }

    public Observable<Boolean> reOrderForGroup(String groupIds){
        return this.transformHealthGatewayWithoutData(service.reOrderForGroup(groupIds));
    }

    public Observable<Boolean> saveGroup(String groupName){
        return this.transformHealthGatewayWithoutData(service.saveGroup(groupName));
    }

    public Observable<Boolean> saveGroupContent(String content,long groupId){
        return this.transformHealthGatewayWithoutData(service.saveGroupContent(content,groupId));
    }

    public Observable<Boolean> updateContentByContentId(String content,long contentId){
        return this.transformHealthGatewayWithoutData(service.updateContentByContentId(content,contentId));
    }

    public Observable<Boolean> updateGroupNameById(long groupId,String groupName){
        return this.transformHealthGatewayWithoutData(service.updateGroupNameById(groupId,groupName));
    }

    public Observable<InquireBean> getDiagDetail(long diagId){
        return this.transformHealthGatewayWithoutData(service.getDiagDetail(diagId));
    }

    public Observable<HistoryDiagListResponse> historyDiagList(long patientId,int pageNum,int pageSize,long currDiagId){
        return this.transformHealthGatewayWithoutData(service.historyDiagList(patientId,pageNum,pageSize,currDiagId));
    }

    /**
     * Both values go into the POST body as strings, so diagId 42 is sent as "42"; appointmentTime
     * is passed through with no format check.
     */
    public Observable<Boolean> updateOrderTime(String appointmentTime, long diagId) {
        Map<String,String> map = new HashMap<>();
        map.put("appointmentTime",appointmentTime);
        map.put("diagId",String.valueOf(diagId));
        return this.transformHealthGatewayWithoutData(service.updateOrderTime(map));
    }

    public Observable<ResponseSingAndRoomId> getSignAndRoomId(String diagId, String jdPin) {
        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric diagId, so
        // that failure is thrown here before any Observable is returned, not delivered as an
        // onError event.
        long id = Long.parseLong(diagId);
        return this.transformHealthGatewayWithoutData(service.getSignAndRoomId(id,jdPin));
    }

    public Observable<Boolean> updateTencentMeetingStatus(String diagId, int meetingId, String meetingStatus) {
        // A null or empty meetingStatus defaults to "1"; any other value must parse as an int, or
        // Integer.parseInt throws synchronously. Unlike getSignAndRoomId, diagId stays a string in
        // the body.
        String status = meetingStatus;
        if(TextUtils.isEmpty(status)){
            status = "1";
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("diagId",diagId);
        body.put("meetingStatus",Integer.parseInt(status));
        body.put("meetingId",meetingId);
        return this.transformHealthGatewayWithoutData(service.updateTencentMeetingStatus(body));
    }

    /**
     * 获取腾讯会议配置信息
     * @param patientId
     * @param doctorId
     */
    public Observable<ResponseMeetingStatus> getTencentMeetingStatus(String patientId, String doctorId) {
        // Null, empty or non-digit ids fall back to 0 instead of throwing, e.g. "abc" and "-5"
        // give 0 and "123" gives 123; a digit string beyond Long.MAX_VALUE still makes parseLong
        // throw.
        long pId =0;
        if(!TextUtils.isEmpty(patientId)&&TextUtils.isDigitsOnly(patientId)) {
            pId = Long.parseLong(patientId);
        }
        long dId =0;
        if(!TextUtils.isEmpty(doctorId)&&TextUtils.isDigitsOnly(doctorId)) {
            dId = Long.parseLong(doctorId);
        }
        return this.transformHealthGatewayWithoutData(service.getTencentMeetingStatus(pId,dId));
    }

    public Observable<Boolean> clearBadge() {
        return this.transformHealthGatewayWithoutData(service.clearBadge());
    }

    public Observable<Boolean> sendPushToPatient(String diagId) {
        // The body carries only diagId, as the given string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("diagId", diagId);
        return this.transformHealthGatewayWithoutData(service.sendPushToPatient(params));
    }

    public Observable<List<InquireMenuEntity>> getDiagTypeSelectList() {
        return this.transformHealthGatewayWithoutData(service.getDiagTypeSelectList());
    }

    /**
     * 绑定三方推送
     * @param cid
     * @param os
     * @param osVersion
     * @param phoneModel
     */
    public Observable<BaseNoDataResponse> bindCid(String cid, String os, String osVersion, String phoneModel) {
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("os",os);
        map.put("osVersion",osVersion);
        map.put("phoneModel",phoneModel);
        // The service's bindCid returns a BaseNoDataResponse rather than a gateway wrapper, so it
        // goes through transformWithNoDataResponse instead of the payload-unwrapping transform
        // used by the other methods.
        return this.transformWithNoDataResponse(service.bindCid(map));
    }

    /**
     * 读取未查看的处方数量
     */
    public Observable<Integer> getNewBadgeNum() {
        return this.transformHealthGatewayWithoutData(service.getNewBadgeNum());
    }
}
