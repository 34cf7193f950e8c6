/*
 * Serializable copy of the chat model's ChatParam: attachParams builds a new model object from
 * these fields, and the constructor reads one back, each converting the nested transInfo through
 * TransInfo.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ChatParam implements Serializable {

    public String jimiFlag;
    public String referenceId;

    public String cardId;
    public String verification;
    public TransInfo transInfo;
    /**
     * 满意度选择的答案JSON
     */
    public String answer;


    public ChatParam() {
    }


    public jd.jszt.chatmodel.define.ChatParam attachParams() {
        jd.jszt.chatmodel.define.ChatParam chatParam = new jd.jszt.chatmodel.define.ChatParam();
        chatParam.jimiFlag = jimiFlag;
        chatParam.referenceId = referenceId;
        chatParam.cardId = cardId;
        chatParam.verification = verification;
        // A null transInfo is left unset on the new object rather than converted.
        if (transInfo != null) {
            chatParam.transInfo = transInfo.attachParams();
        }
        chatParam.answer = answer;
        return chatParam;
    }


    public ChatParam(@NonNull jd.jszt.chatmodel.define.ChatParam param) {
        this.jimiFlag = param.jimiFlag;
        this.referenceId = param.referenceId;
        this.cardId = param.cardId;
        this.verification = param.verification;
        // The nested info is rebuilt as a new TransInfo wrapper.
        if (param.transInfo != null) {
            this.transInfo =  new TransInfo(param.transInfo);
        }
        this.answer = param.answer;
    }
}
