package com.jd.dh.app.api.video;

import com.jd.dh.app.api.BaseGatewayResponse;
import com.jd.dh.app.video_inquire.net.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.net.bean.ResponseSingAndRoomId;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 *  视频问诊
 */
public interface VideoInquireService {
    /**
     * 获取视频会话Id 房间号
     * @param map
     * @return
     */
    @POST("/d/diag/video/sign")
    Observable<BaseGatewayResponse<ResponseSingAndRoomId>> getSignAndRoomId(@Body Map<String, Object> map);
    /**
     * 更新视频状态
     *
     * @param map
     * @return
     */
    @POST("/d/diag/video/updateStatus")
    Observable<BaseGatewayResponse<Boolean>> updateTencentMeetingStatus(@Body Map<String, Object> map);
    /**
     * 获取视频会话状态
     *
     * @param map
     * @return
     */
    @POST("/d/diag/video/getStatus")
    Observable<BaseGatewayResponse<ResponseMeetingStatus>> getTencentMeetingStatus(@Body Map<String, Object> map);

}
