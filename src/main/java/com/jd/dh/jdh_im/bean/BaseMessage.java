/*
 * Serializable base for the app's message types, holding shared send parameters, chat info,
 * request data and three prompt strings, and converting to and from the chat model's BaseMsgBean.
 * The bean constructor copies fields in, wrapping msgParam and requestData in app types. doReverse
 * writes them back into a bean created by a subclass's reverse(). Subclasses override reverse() to
 * create their own bean type and doReverse() to fill their own fields after calling super.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import ext.shared.core.im.convert.ReversibleMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;

public class BaseMessage implements Serializable, ReversibleMessage {

    /**
     * 发送参数
     */
    public MessageParam msgParam;

    /**
     * 聊天基本信息
     */
    public HashMap<String, Object> chatInfo;

    /**
     * json请求参数
     */
    public RequestData requestData;

    /**
     * 关键字提示
     */
    public String keyWordPrompt;

    /**
     * 单独的url提示
     */
    public String urlPromptMap;

    /**
     * 消息发送失败的参数
     */
    public String failureBody;

    /**
     * Copies the map by a serialization round trip, so every key and value must be Serializable.
     * It returns null for a null input and also when any step fails, after printing the error.
     */
    private HashMap<String, Object> deepCopyMap(HashMap<String, Object> src) {
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(src);
            bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
            return (HashMap<String, Object>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serializes this object and returns the bean built by reverse() on the deserialized copy.
     */
    @Deprecated
    public BaseMsgBean deepCopy() {
        ByteArrayOutputStream bao = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bao = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bao);
            oos.writeObject(this);
            bis = new ByteArrayInputStream(bao.toByteArray());
            ois = new ObjectInputStream(bis);
            // The copy's reverse() chooses the bean type; for a plain BaseMessage the result is an
            // empty BaseMsgBean, because the base reverse() does not call doReverse. Any IO or
            // class error, such as a field that is not Serializable, returns null.
            return ((BaseMessage) ois.readObject()).reverse();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void doReverse(@NonNull BaseMsgBean param) {

        if (msgParam != null) {
            param.msgParam = msgParam.createMsgParam();
        }

        if (chatInfo != null) {
            // chatInfo is shared by reference, not copied. A null here leaves the bean's existing
            // map as it is, while the three prompt strings below are always overwritten, null
            // included.
            param.chatInfo = chatInfo;
        }

        if (requestData != null) {
            param.requestData = requestData.createRequestData();
        }

        param.keyWordPrompt = keyWordPrompt;
        param.urlPromptMap = urlPromptMap;
        param.failureBody = failureBody;

    }

    public BaseMsgBean reverse() {
        // Returns a bare bean without calling doReverse; subclasses create their own bean type and
        // fill it.
        return new BaseMsgBean();
    }

    public BaseMessage(@NonNull BaseMsgBean param) {
        if (param.msgParam != null) {
            this.msgParam =   new MessageParam(param.msgParam);
        }
        if (param.chatInfo != null) {
            // The map is shared with the bean, so an edit made through either side is seen by
            // both.
            this.chatInfo = param.chatInfo;
        }
        if (param.requestData != null) {
            this.requestData =  new RequestData( param.requestData);
        }
        this.keyWordPrompt = param.keyWordPrompt;
        this.urlPromptMap = param.urlPromptMap;
        this.failureBody = param.failureBody;
    }


    public BaseMessage() {
    }

}
