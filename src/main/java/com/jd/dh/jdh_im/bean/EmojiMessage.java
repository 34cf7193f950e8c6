/*
 * Emoji message that adds one content string to the base fields and converts to and from an
 * EmojiMsgBean through reverse, doReverse and the copying constructor.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;

public class EmojiMessage extends BaseMessage {

    public String content;  //表情文本

    public EmojiMessage() {
    }


    @Override
    public void doReverse(@NonNull BaseMsgBean param) {
        super.doReverse(param);
        // A bean that is not an EmojiMsgBean throws ClassCastException here.
        EmojiMsgBean emojiMsgParams = (EmojiMsgBean) param;
        emojiMsgParams.content =  this.content;
    }

    @Override
    public BaseMsgBean reverse() {
        EmojiMsgBean emojiMsgBean = new EmojiMsgBean();
        this.doReverse(emojiMsgBean);
        return emojiMsgBean;
    }


    public EmojiMessage(@NonNull EmojiMsgBean emojiMsgBean) {
        super(emojiMsgBean);
        this.content = emojiMsgBean.content;

    }

}
