package com.jd.dh.app.api;

import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.api.message.MsgCategoryResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 短信中心API
 */

public interface MessageService {

    /**
     * 根据msgId获取信息详情
     */

    @POST("https://api.gateway.example/routerjson/NHPDCoreMessageCenter/getCenterMsgInfoByMsgId")
    Observable<BaseGatewayResponse<MessageResponse>> getCenterMsgInfoByMsgId(@Body HashMap<String, String> request);

    /**
     * 获取未读信息总数
     */
    @POST("https://api.gateway.example/routerjson/NHPDCoreMessageCenter/getTotalUnreadNum")
    Observable<BaseGatewayResponse<Integer>> getTotalUnreadNum(@Body HashMap<String, String> request);

    /**
     * 根据分类获取列表
     */
    @POST("https://api.gateway.example/routerjson/NHPDCoreMessageCenter/getMsgListByCategory")
    Observable<BaseGatewayResponse<List<MessageResponse>>> getMsgListByCategory(@Body HashMap<String, String> request);

    /**
     * 获取信息分类
     */
    @POST("https://api.gateway.example/routerjson/NHPDCoreMessageCenter/getMsgCategoryResultList")
    Observable<BaseGatewayResponse<List<MsgCategoryResponse>>> getMsgCategoryResultList(@Body HashMap<String, String> request);
}
