/*
 * A serializable record of a mentioned user (account, app, nickname, shortened display text and
 * its start and end offsets in the text), copied field by field to and from the chat model's
 * AtUser bean.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AtUser implements Serializable {

    //用户账号
    public String pin;
    //应用身份
    public String app;
    //用户昵称
    public String nickname;
    //截断用的昵称
    public String showText;
    //在文本中的起始位置
    public int start;
    //在文本中的终止位置
    public int end;

    public AtUser() {
    }


    /**
     * Builds a new bean on each call with the same six values, so later changes to the result
     * leave this object's fields as they are.
     */
    public jd.jszt.chatmodel.bean.AtUser attachParams() {
        jd.jszt.chatmodel.bean.AtUser atUser = new jd.jszt.chatmodel.bean.AtUser();
        atUser.pin = this.pin;
        atUser.app = this.app;
        atUser.nickname = this.nickname;
        atUser.showText = this.showText;
        atUser.start = this.start;
        atUser.end = this.end;
        return atUser;
    }


    protected AtUser(@NonNull jd.jszt.chatmodel.bean.AtUser param) {
        this.pin = param.pin;
        this.app = param.app;
        this.nickname = param.nickname;
        this.showText = param.showText;
        this.start = param.start;
        this.end = param.end;
    }
}
