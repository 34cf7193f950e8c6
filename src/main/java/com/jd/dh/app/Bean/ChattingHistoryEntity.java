/*
 * Maps one chat-history message to and from JSON through Gson, with each field's JSON key fixed by
 * @SerializedName. The body reuses the TCP chat-message body type, and the nested From and To
 * types hold the sender and receiver identities.
 */
package com.jd.dh.app.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;

public class ChattingHistoryEntity {

    @Expose
    @SerializedName("body")
    public TcpDownMessageChat.Body body;// 消息体

    @Expose
    @SerializedName("datetime")
    public long datetime;

    @Expose
    @SerializedName("from") // 消息发送者
    public From from;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("readFlag")
    public int readFlag;

    @Expose
    @SerializedName("revokeFlag")
    public int revokeFlag;

    @Expose
    @SerializedName("revokeTime")
    public long revokeTime;

    @Expose
    @SerializedName("timestamp")
    public long timestamp;

    @Expose
    @SerializedName("to") // 消息接收者
    public To to;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("ver")
    public String ver;

    /**
     * From and To are non-static inner classes, so each instance is tied to an enclosing
     * ChattingHistoryEntity.
     */
    public class From implements Serializable{
        @Expose
        @SerializedName("app")
        public String app; // 来自那个系统

        @Expose
        @SerializedName("clientType")
        public String clientType;

        @Expose
        @SerializedName("pin")
        public String pin; // 来自谁
    }

    public class To implements Serializable{
        @Expose
        @SerializedName("app")
         public String app; // 发往哪个系统

        @Expose
        @SerializedName("pin")
        public String pin; // 发往谁
    }
}
