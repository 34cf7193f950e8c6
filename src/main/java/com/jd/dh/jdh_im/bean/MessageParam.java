/*
 * Serializable, cloneable mirror of the chat model's MsgParamBean with the same nineteen fields:
 * session and group IDs, sender and receiver with their apps, avatar and name, message type and
 * the two message IDs, three timestamps, state, read state, save flag, expiry and input state.
 * createMsgParam builds a new bean from these values, and the protected constructor copies a
 * bean's values in. A field added here must be added to both methods.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import jd.jszt.chatmodel.bean.MsgParamBean;

public class MessageParam implements Serializable, Cloneable {

    /**
     * 会话ID
     */
    public String sessionId;
    /**
     * 群组ID
     */
    public String gid;
    /**
     * 发送者账号
     */
    public String sender;
    /**
     * 发送者所属应用
     */
    public String senderApp;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户昵称
     */
    public String name;
    /**
     * 接收者账号
     */
    public String receiver;
    /**
     * 接收者所属应用
     */
    public String receiverApp;
    /**
     * 消息类型
     */
    public int msgType;
    /**
     * 消息ID
     */
    public String msgId;
    /**
     * 服务端的消息唯一标识
     */
    public long mid;
    /**
     * 消息时间戳
     */
    public long timestamp;
    /**
     * 发送时间戳
     */
    public long sentTimestamp;
    /**
     * 阅读时间戳
     */
    public long readTime;
    /**
     * 消息状态
     */
    public int state;
    /**
     * 阅读状态
     */
    public int readState;
    /**
     * 是否缓存本地DB
     */
    public boolean saveDb;
    /**
     * 过期时间戳
     */
    public long expire;
    /**
     * 输入状态
     */
    public int tState;


    /**
     * Produces a separate bean on each call; primitives are copied and Strings cannot change, so
     * the result shares no mutable state with this object.
     */
    public MsgParamBean createMsgParam() {
        MsgParamBean param = new MsgParamBean();
        param.sessionId = this.sessionId;
        param.gid = this.gid;
        param.sender = this.sender;
        param.senderApp = this.senderApp;
        param.avatar = this.avatar;
        param.name = this.name;
        param.receiver = this.receiver;
        param.receiverApp = this.receiverApp;
        param.msgType = this.msgType;
        param.msgId = this.msgId;
        param.mid = this.mid;
        param.timestamp = this.timestamp;
        param.sentTimestamp = this.sentTimestamp;
        param.readTime = this.readTime;
        param.state = this.state;
        param.readState = this.readState;
        param.saveDb = this.saveDb;
        param.expire = this.expire;
        param.tState = this.tState;
        return param;
    }


    public MessageParam() {
    }


    /**
     * Protected, so outside this package and its subclasses a MessageParam is built empty and
     * filled in; BaseMessage uses this constructor from the same package.
     */
    protected MessageParam(@NonNull MsgParamBean param) {
        this.sessionId = param.sessionId;
        this.gid = param.gid;
        this.sender = param.sender;
        this.senderApp = param.senderApp;
        this.avatar = param.avatar;
        this.name = param.name;
        this.receiver = param.receiver;
        this.receiverApp = param.receiverApp;
        this.msgType = param.msgType;
        this.msgId = param.msgId;
        this.mid = param.mid;
        this.timestamp = param.timestamp;
        this.sentTimestamp = param.sentTimestamp;
        this.readTime = param.readTime;
        this.state = param.state;
        this.readState = param.readState;
        this.saveDb = param.saveDb;
        this.expire = param.expire;
        this.tState = param.tState;

    }

    @Override
    public MessageParam clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy, and every field is a primitive or a String, so
        // the clone shares nothing that can change.
        return (MessageParam)super.clone();
    }
}
