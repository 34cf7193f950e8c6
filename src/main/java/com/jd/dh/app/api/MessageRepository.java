/*
 * Issues message-center requests through MessageService and returns each result as an Observable
 * of its payload via transformHealthGatewayWithoutData. Every method builds a new HashMap of
 * string values per call.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.api.message.MsgCategoryResponse;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MessageRepository extends BaseRepository {
    private MessageService service;

    public MessageRepository( MessageService service ) {
        this.service = service;
    }

    public Observable<Integer> getTotalUnreadNum() {
        HashMap<String, String> map = new HashMap<>();
        // The same fixed venderId is sent by all three count and list calls.
        map.put("venderId", "8888");
        return transformHealthGatewayWithoutData(service.getTotalUnreadNum(map));
    }

    public Observable< List<MsgCategoryResponse> > getMsgCategoryResultList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("venderId", "8888");
        return transformHealthGatewayWithoutData(service.getMsgCategoryResultList(map));
    }

    public Observable< List<MessageResponse> > getMsgListByCategory( int category ) {
        HashMap<String, String> map = new HashMap<>();
        map.put("venderId", "8888");
        // category is sent as its decimal string, e.g. 2 becomes "2".
        map.put("category", String.valueOf(category));
        return transformHealthGatewayWithoutData(service.getMsgListByCategory(map));
    }

    public Observable<MessageResponse> getCenterMsgInfoByMsgId( long msgId ) {
        HashMap<String, String> map = new HashMap<>();
        // Only msgId is sent; no venderId is added here.
        map.put("msgId", String.valueOf(msgId));
        return transformHealthGatewayWithoutData(service.getCenterMsgInfoByMsgId(map));
    }
}
