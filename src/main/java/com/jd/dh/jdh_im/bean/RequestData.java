/*
 * Carries a session id and session type and converts them both ways with the chat model's
 * RequestData: createRequestData builds a new model object, and the protected constructor fills
 * this one from a model object.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 请求对象
 */
public class RequestData implements Serializable {
    public String sessionId;
    public int sessionType;

    public jd.jszt.chatmodel.define.RequestData createRequestData() {
        jd.jszt.chatmodel.define.RequestData requestData = new jd.jszt.chatmodel.define.RequestData();
        requestData.sessionId = this.sessionId;
        requestData.sessionType = this.sessionType;
        return requestData;
    }

    public RequestData() {
    }

    protected RequestData(@NonNull jd.jszt.chatmodel.define.RequestData requestData) {
        this.sessionId = requestData.sessionId;
        this.sessionType = requestData.sessionType;
    }
}
