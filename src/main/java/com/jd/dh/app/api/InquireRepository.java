/*
 * Wraps InquireService calls for the consultation workflow and the quick-reply library. Each
 * call's Observable of a gateway response becomes an Observable of its payload, as the return
 * types show, through the BaseRepository helper transformHealthGatewayWithoutData, or transform in
 * one case. Many diagnosis methods start from DoctorHelperApi.getBaseBodyDataMap and add string
 * fields. Others build a fresh Map<String, Object> so ids stay numeric, or pass beans and form
 * fields straight through. getPatientDiagList rewrites record status before unwrapping, and
 * queryPatientItemTask flattens the unwrapped task list into a map afterwards.
 */
package com.jd.dh.app.api;

import android.text.TextUtils;

import com.jd.dh.app.Bean.DiagOrderBean;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PatientDiagReq;
import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.api.Bean.DiagReasonEntity;
import com.jd.dh.app.api.Bean.HistorySidsEntity;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.Bean.InquiryRecordBean;
import com.jd.dh.app.api.Bean.InquiryRecordPageEntity;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.Bean.PatientFollowupTaskResponse;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The repository keeps no per-call state of its own. Each public method builds one request, issues
 * it through mService and returns the adapted Observable.
 */
public class InquireRepository extends BaseRepository {

    /**
     * Package-private and assigned only in the constructor here; a null service would surface as a
     * NullPointerException on the first call.
     */
    InquireService mService;

    public InquireRepository(InquireService service){
        mService = service;
    }

    /**
     * Sends diagId as a single form field, so none of the DoctorHelperApi base body fields are
     * added by this method.
     */
    public Observable<Boolean> receiveDiag(long diagId) {
        return transformHealthGatewayWithoutData(mService.receiveDiag(diagId));
    }

    // 接电话问诊确认接口
    public Observable<Boolean> phoneDiagConfirm(long diagId) {
        // Same single-form-field shape as receiveDiag; the Boolean is whatever payload the gateway
        // returns for the confirmation.
        return transformHealthGatewayWithoutData(mService.phoneDiagConfirm(diagId));
    }

    // 获取医生完成和拒绝问诊原因列表
    public Observable<List<DiagReasonEntity>> getDiagReasonList(long diagStu, int serviceType) {
        // Starts from the shared base body so its common fields travel with the filter values; the
        // long diagStu is sent as its decimal string, e.g. 15 becomes "15".
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagStu", String.valueOf(diagStu));
        bodyDataMap.put("serviceType", String.valueOf(serviceType));
        // The raw HashMap cast relies on getBaseBodyDataMap returning a HashMap instance; any
        // other Map implementation would throw ClassCastException here and in the other casting
        // methods.
        return transformHealthGatewayWithoutData(mService.getDiagReasonList((HashMap) bodyDataMap));
    }

    // 医生发起完成问诊
    public Observable<Boolean> completeFinishDiag(long diagId, int reasonCode, String reasonContent) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        // Completion sends the code under endDiagReasonCode, while refuseFinishDiag uses
        // rejectedDiagReasonCode. Both put reasonContent under otherReason exactly as given, null
        // included.
        bodyDataMap.put("endDiagReasonCode", String.valueOf(reasonCode));
        bodyDataMap.put("otherReason", reasonContent);
        return transformHealthGatewayWithoutData(mService.completeFinishDiag((HashMap) bodyDataMap));
    }

    // 医生拒绝问诊患者
    public Observable<Boolean> refuseFinishDiag(long diagId, int reasonCode, String reasonContent) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        bodyDataMap.put("rejectedDiagReasonCode", String.valueOf(reasonCode));
        bodyDataMap.put("otherReason", reasonContent);
        return transformHealthGatewayWithoutData(mService.refuseFinishDiag((HashMap) bodyDataMap));
    }



    /**
     * 问诊单接口静默成功 获取资源ID
     * @param patientId
     * @return
     */
    public Observable<HistorySidsEntity> queryHistorySids(long patientId) {
        // No HashMap cast is needed because this service method declares a Map<String, String>
        // body.
        Map<String, String> body = DoctorHelperApi.getBaseBodyDataMap();
        body.put("patientId", patientId + "");
        return transformHealthGatewayWithoutData(mService.queryHistorySids(body));
    }

    /**
     * 首次、开方诊、复诊获取问诊单列表
     * @param diagProgressType 问诊单tab 类型：1 首诊 2 复诊 3 开方
     * @param diagType 问诊类型：nethp-互联网问诊 teleconference-电话问诊# diagStu 诊断类型：2-首诊 15-复诊 17-开方诊
     * @param optionTenant 标题搜索:latest-最新创建  unreply-未回复 》回复时长，其他按关键词搜索
     * @param pageSize 每页记录数
     * @param pageNo 第几页
     * @return
     */
    public Observable<InquirePageEntity> getInquireList(int diagProgressType, String diagType, String optionTenant, int pageSize, int pageNo) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagProgressType", String.valueOf(diagProgressType));
        // diagType is sent only when non-empty, so a null or "" argument leaves the key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(diagType)) {
            bodyDataMap.put("diagType", diagType);
        }
        bodyDataMap.put("pageSize", String.valueOf(pageSize));
        bodyDataMap.put("pageNo", String.valueOf(pageNo));
        // tenantType is a fixed value on every list request and does not depend on any argument.
        bodyDataMap.put("tenantType", "POP10331302");
        // optionTenant follows the same rule as diagType: null or "" omits the key.
        if (!TextUtils.isEmpty(optionTenant)) {
            bodyDataMap.put("optionTenant", optionTenant);
        }
        return transformHealthGatewayWithoutData(mService.getInquireListByBody((HashMap) bodyDataMap));
    }

    /**
     * 根据患者ID获取问诊记录列表
     * @param pageSize 每页记录数
     * @param pageNo 第几页
     * @return
     */
    public Observable<InquiryRecordPageEntity> getPatientDiagList(long patientId, int pageSize, int pageNo) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        // A patientId of zero or below is treated as absent and the key is omitted; paging values
        // are always sent.
        if (patientId > 0) {
            bodyDataMap.put("patientId", String.valueOf(patientId));
        }
        bodyDataMap.put("pageSize", String.valueOf(pageSize));
        bodyDataMap.put("pageNo", String.valueOf(pageNo));
        // The map runs on the raw gateway response before unwrapping, so callers only ever see
        // pages that have had the status rewrite applied.
        return transformHealthGatewayWithoutData(mService.getPatientDiagListByBody((HashMap) bodyDataMap).map(new Func1<BaseGatewayResponse<InquiryRecordPageEntity>, BaseGatewayResponse<InquiryRecordPageEntity>>() {
            @Override
            public BaseGatewayResponse<InquiryRecordPageEntity> call(BaseGatewayResponse<InquiryRecordPageEntity> response) {
                InquiryRecordPageEntity pageEntity = response.data;
                // Either the page or its record list may be null; in both cases the response
                // passes through unchanged.
                if (pageEntity != null) {
                    List<InquiryRecordBean> list = pageEntity.data;
                    if (list != null) {
                        for (InquiryRecordBean record : list) {
                            // A record whose cancel code is 12 or 13 gets that code copied into
                            // its diag status, overriding what the server sent. For example,
                            // cancelCode 13 with diagStatus 4 ends as diagStatus 13, while
                            // cancelCode 5 leaves the status alone.
                            if (record.getCancelCode() == 12 || record.getCancelCode() == 13) {
                                record.setDiagStatus(record.getCancelCode());
                            }
                        }
                        response.data.data = list;
                    }
                }
                // The same response object is returned, so the records are modified in place
                // rather than copied.
                return response;
            }
        }));
    }

    /**
     * 获取患者当前的问诊单
     * @param patientId
     * @return
     */
    public Observable<Patient> getPatientCurrentDiag(long patientId, long diagId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        // Non-positive patientId is dropped as in getPatientDiagList, but diagId is always sent,
        // even when it is 0.
        if (patientId > 0) {
            bodyDataMap.put("patientId", String.valueOf(patientId));
        }
        bodyDataMap.put("diagId", String.valueOf(diagId));
        return transformHealthGatewayWithoutData(mService.getPatientCurrentDiagByBody((HashMap) bodyDataMap));
    }

    /**
     * 智能客服云问诊功能
     * @param diagId
     * @return
     */
    public Observable<Boolean> callback(long diagId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        // venderId is read from DeviceUtil at call time and sent in its string form.
        bodyDataMap.put("venderId", String.valueOf(DeviceUtil.getVenderId()));
        return transformHealthGatewayWithoutData(mService.callback((HashMap) bodyDataMap));
    }

    /**
     * 请求快速问诊单详情
     *
     * @param patientDiagReq
     * @return
     */
    public Observable<Patient> getQuickInquiryDetail(PatientDiagReq patientDiagReq) {
        // The request bean goes through unchanged as the body; this method adds no base fields.
        return transformHealthGatewayWithoutData(mService.getQuickInquiryDetail(patientDiagReq));
    }

    /**
     * 转方
     *
     * @param orderId
     * @param firstDepartmentId
     * @param secondDepartmentId
     * @return
     */
    public Observable<Boolean> transformDiag(long orderId, String firstDepartmentId, String secondDepartmentId) {
        // Builds a fresh map rather than the base body, so only these four keys are added here and
        // orderId and transferType keep their numeric types instead of becoming strings.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderId", orderId);
        bodyMap.put("firstDepartmentId", firstDepartmentId);
        bodyMap.put("secondDepartmentId", secondDepartmentId);
        // transferType is always 2 for this call; transferInquiryOrder posts to the same service
        // path with a TransferTreatmentReq bean instead.
        bodyMap.put("transferType", 2);
        return transformHealthGatewayWithoutData(mService.transformDiag(bodyMap));
    }

    /**
     * 标记医生回复的消息
     *
     * @param diagId
     * @param code 1 接受 2拒绝
     * @return
     */
    public Observable<Boolean> markReply(long diagId, String code) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("diagId", diagId);
        // code is sent as given, even when empty or null; only getReply omits it.
        bodyMap.put("actionCode", code);
        return transformHealthGatewayWithoutData(mService.markReply(bodyMap));
    }

    /**
     * 拉取医生回复的消息
     *
     * @param diagId
     * @param code 1 接受 2拒绝
     * @return
     */
    public Observable<DoctorReplyListBean> getReply(long diagId, String code) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("diagId", diagId);
        // An empty or null code leaves actionCode out, so the body carries diagId alone.
        if (!TextUtils.isEmpty(code)) {
            bodyMap.put("actionCode", code);
        }
        return transformHealthGatewayWithoutData(mService.getReply(bodyMap));
    }

    /**
     * 问诊详情，开方 进入会话接口
     * @param diagId
     * @return
     */
    public Observable<InquiryDetailEntity> enterInquiryIM(long diagId, long patientId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        // patientId is optional here, omitted when zero or below, while diagId is always present.
        if (patientId > 0) {
            bodyDataMap.put("patientId", String.valueOf(patientId));
        }
        return transformHealthGatewayWithoutData(mService.enterInquiryByDiagId((HashMap) bodyDataMap));
    }

    // 医生上会话页面后电话回拨提醒接口
    public Observable<Boolean> doctorCallVideo(long diagId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        return transformHealthGatewayWithoutData(mService.doctorCallVideo((HashMap) bodyDataMap));
    }

    public Observable<InquiryDetailEntity> enterInquiryWithPatientId(long patientId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        // Here patientId is sent even when zero, unlike enterInquiryIM and getPatientCurrentDiag,
        // which drop non-positive ids.
        bodyDataMap.put("patientId", String.valueOf(patientId));
        return transformHealthGatewayWithoutData(mService.enterInquireIM((HashMap) bodyDataMap));
    }

    /**
     * 获取患者的最新问诊记录
     * @param patientId
     * @return
     */
    public Observable<Long> getLatestDiagDetail(long patientId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("patientId", String.valueOf(patientId));
        // The Observable yields only the latest diag id as a Long, not a detail entity.
        return transformHealthGatewayWithoutData(mService.getLastestDiagDetail((HashMap) bodyDataMap));
    }

    /**
     * 可分单的问诊单
     * @param pageNo
     * @return
     */
    public Observable<List<QuickInquiryBean>> getQuickInquiryList(int pageNo) {
        return transformHealthGatewayWithoutData(mService.getQuickInquiryOrderList());
    }

    /**
     * 分单
     *
     * "orderId":277569758,
     "departmentId":90,
     "firmOrderRemark":"测试备注123"
     */
    public Observable<Boolean> transferInquiryOrder(TransferTreatmentReq reqBean) {
        // Uses transform rather than transformHealthGatewayWithoutData because the service nests a
        // BaseResponse<Boolean> inside the gateway response; the result is still
        // Observable<Boolean>.
        return transform(mService.transferInquiryOrder(reqBean));
    }

    /**
     * 跳单
     * orderId
     */
    public Observable<Boolean> skipInquiryOrder(DiagOrderBean reqBean) {
        return transformHealthGatewayWithoutData(mService.skipInquiryOrder(reqBean));
    }

    /**
     * 快捷回复添加分类
     *
     * @param groupName
     * @return
     */
    public Observable<Boolean> quickReplyInsertGroup(String groupName) {
        // The quick-reply methods from here on send plain strings as form fields with no base body
        // map. Batch ids are comma-joined strings such as "1,2,3".
        return transformHealthGatewayWithoutData(mService.quickReplyInsertGroup(groupName));
    }

    /**
     * 获取快捷回复列表
     *
     * @return
     */
    public Observable<List<QuickReplyGroupDTO>> quickReplyGroupList() {
        return transformHealthGatewayWithoutData(mService.getQuickReplyGroupList());
    }

    /**
     * 批量删除分类通过groupId
     * @param groupIds 分类id 1，2，3
     * @return
     */
    public Observable<Boolean> deleteByGroupIds(String groupIds){
        return transformHealthGatewayWithoutData(mService.deleteByGroupIds(groupIds));
    }

    /**
     * 修改快捷回复分类通过groupId
     * @param newName 修改分类
     * @param groupId 分类ID
     * @return
     */
    public Observable<Boolean> updateQuickReplyGroup(String newName,String groupId){
        return transformHealthGatewayWithoutData(mService.updateQuickReplyGroup(newName,groupId));
    }

    /**
     * 修改快捷回复内容通过contentId
     * @param contentId 内容ID
     * @param contentName 修改内容
     * @return
     */
    public Observable<Boolean> updateByContentId(String contentId,String contentName){
        // contentId comes first and contentName second, matching the service's field order.
        return transformHealthGatewayWithoutData(mService.updateByContentId(contentId,contentName));
    }

    /**
     * 构建快捷回复内容
     * @param groupId
     * @param content
     * @return
     */
    public Observable<Boolean> buildByContentId(String groupId,String content){
        // Calls insertContent, sending the text under contentName within the given groupId.
        return transformHealthGatewayWithoutData(mService.insertContent(groupId,content));
    }

    /**
     * 删除快捷回复内容
     * @param contentIds 分割 比如：1,2,3
     * @return
     */
    public Observable<Boolean> deleteByContentIds(String contentIds){
        return transformHealthGatewayWithoutData(mService.deleteByContentIds(contentIds));
    }

    /**
     * 查找分组下的内容接口
     * @param groupId 分组ID
     * @return
     */
    public Observable<List<QuickReplyGroupDTO.QuickReplyContentDTO>> findGroupInfoByGroupId(String groupId){
        return transformHealthGatewayWithoutData(mService.findGroupInfoByGroupId(groupId));
    }

    /**
     * 组内 内容排序接口
     * @param groupId 分组ID
     * @param contentIds 用逗号分割
     * @return
     */
    public Observable<Boolean> reOrderForContent(String groupId,String contentIds){
        // Reorders content inside one group. The order of ids in contentIds is the requested
        // order.
        return transformHealthGatewayWithoutData(mService.reOrderForContent(groupId,contentIds));
    }

    /**
     * 排序分组接口
     * @param groupIds 分组ID按照顺序已逗号分割
     * @return
     */
    public Observable<Boolean> reOrderForContent(String groupIds){
        // This single-argument overload reorders groups, not content: it calls reOrderForGroup
        // with ordered comma-joined group ids, e.g. "3,1,2".
        return transformHealthGatewayWithoutData(mService.reOrderForGroup(groupIds));
    }

    /**
     * 发送关注提醒福利包
     * @param patientPin 患者pin
     * @param patientId 患者Id
     * @return
     */
    public Observable<Boolean> sendWelfarePackage(String patientPin, long patientId) {
        // A fresh map keeps patientId a long; userPin is sent as given, null included.
        HashMap<String, Object> bodyDataMap = new HashMap<>();
        bodyDataMap.put("userPin", patientPin);
        bodyDataMap.put("patientId", patientId);
        return transformHealthGatewayWithoutData(mService.sendWelfarePackage(bodyDataMap));
    }

    /**
     * 查询患者未完成的任务item
     * @param patientId 患者Id
     * @return
     */
    public Observable<HashMap<String, String>> queryPatientItemTask(long patientId) {
        Map<String, Long> bodyMap = new HashMap<>();
        bodyMap.put("patientId", patientId);
        // The map runs after unwrapping, turning the task list into a lookup from task type to
        // task status.
        return transformHealthGatewayWithoutData(mService.queryPatientItemTask(bodyMap)).map(new Func1<List<PatientFollowupTaskResponse>, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call(List<PatientFollowupTaskResponse> patientFollowupTaskResponses) {
                HashMap<String,String> map = new HashMap();
                // Keys come from mapTaskTypeById, so if two tasks map to the same type the later
                // one's status overwrites the earlier. An empty list yields an empty map.
                for (PatientFollowupTaskResponse itemTask : patientFollowupTaskResponses) {
                    map.put(itemTask.mapTaskTypeById(),itemTask.mapTaskStatusById());
                }
                return map;
            }
        });
    }

    /**
     * 延长问诊时长接口
     * @param patientPin  当前患者的Pin
     * @param diagId 当前该次问诊的Id
     * @return
     */
    public Observable<Boolean> delayDiag(long diagId, String patientPin) {
        HashMap<String, Object> bodyDataMap = new HashMap<>();
        // The parameter order is diagId then patientPin; diagId stays numeric in the fresh map.
        bodyDataMap.put("diagId", diagId);
        bodyDataMap.put("userPin", patientPin);
        return transformHealthGatewayWithoutData(mService.delayDiag(bodyDataMap));
    }

}
