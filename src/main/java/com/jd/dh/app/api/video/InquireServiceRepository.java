/*
 * Wraps the three video-consultation gateway calls as repository methods. Each one builds a fresh
 * request-body map from its arguments and hands it to the injected VideoInquireService. The
 * resulting Observable then goes through the inherited transformHealthGatewayWithoutData, so
 * callers get the payload type rather than the gateway wrapper.
 */
package com.jd.dh.app.api.video;

import com.jd.dh.app.api.BaseRepository;
import com.jd.dh.app.video_inquire.net.bean.ResponseMeetingStatus;
import com.jd.dh.app.video_inquire.net.bean.ResponseSingAndRoomId;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 *  视频问诊变化
 */

public class InquireServiceRepository extends BaseRepository {
    public VideoInquireService inquireservice;
    public InquireServiceRepository(VideoInquireService inquireservice){
        this.inquireservice=inquireservice;
    }

    /**
     * The body carries diagId and userId exactly as given, and a null argument is put in the map
     * unchanged.
     */
    public Observable<ResponseSingAndRoomId> getSignAndRoomId(String diagId,String userId){
        Map<String,Object> map=new HashMap<>();
        map.put("diagId",diagId);
        map.put("userId",userId);
        return transformHealthGatewayWithoutData(inquireservice.getSignAndRoomId(map));
    }

    public Observable<Boolean> updateTencentMeetingStatus(String diagId, int meetingId, String meetingStatus){
        Map<String,Object> map=new HashMap<>();
        map.put("diagId",diagId);
        map.put("meetingStatus",meetingStatus);
        map.put("meetingId",meetingId);
        return transformHealthGatewayWithoutData(inquireservice.updateTencentMeetingStatus(map));
    }

    public Observable<ResponseMeetingStatus> getTencentMeetingStatus(int meetingId){
        Map<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        return transformHealthGatewayWithoutData(inquireservice.getTencentMeetingStatus(map));
    }

}
