/*
 * Text chat message that converts to and from TextMsgBean, with nested @-users and ChatParam
 * converted by their own classes. The constructor reads a bean after BaseMessage copies the shared
 * fields; reverse creates a fresh bean and hands it to doReverse to fill. The display-ready
 * CharSequence fields are transient, so Java serialization drops them even though reverse passes
 * them on.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;

/**
 * 文本消息
 */
public class TextMessage extends BaseMessage {

    public String content;
    public ArrayList<AtUser> atUsers;//@用户
    public long revokeTime;//撤回时有效
    public String orgLanguage;
    public String translate;
    public String trLanguage;
    public int translateState;
    public int uiTranslateState;
    public ChatParam param;/*当前消息参数*/
    public String render;/*渲染模板，*/
    public HashMap<String, Object> action;
    public List<TextLink> textLinks;
    public boolean isShowLinkDesc;
    public transient CharSequence contentShow;
    public transient CharSequence translateShow;

    /**
     * Stored translation result; its numbers differ from UITranslateState, e.g. TRANSLATING is 2
     * here but 3 there, so the two sets cannot be mixed.
     */
    public interface TranslateState {
        int ORIGINAL = 0;/*原文*/
        int SUCCESS = 1;/*成功*/
        int TRANSLATING = 2;/* 翻译中*/
        int FAILED = 3;/* 翻译失败*/
    }

    /**
     * Display choice kept in uiTranslateState, separate from the stored result in translateState.
     */
    public interface UITranslateState {
        int SHOW_ORIGINAL = 0;/* 默认展示原文*/
        int SHOW_CHINESE = 1;/* 展示中文翻译*/
        int SHOW_REMOTE = 2;/* 展示向远程翻译*/
        int TRANSLATING = 3;/* 翻译中*/
        int FAILED = 4;/* 翻译失败*/
    }

    public TextMessage() {
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        super.doReverse(msgBean);
        TextMsgBean dst = (TextMsgBean) msgBean;
        dst.content = this.content;
        // Null atUsers leaves the bean's list untouched; an empty list yields a new empty list;
        // otherwise each user is converted with attachParams, so two users become two model AtUser
        // entries.
        if (null != this.atUsers) {
            dst.atUsers = new ArrayList<>();
            if (!this.atUsers.isEmpty()) {
                for (AtUser atUser : this.atUsers) {
                    dst.atUsers.add(atUser.attachParams());
                }
            }
        }
        dst.revokeTime = this.revokeTime;
        dst.orgLanguage = this.orgLanguage;
        dst.translate = this.translate;
        dst.trLanguage = this.trLanguage;
        dst.translateState = this.translateState;
        dst.uiTranslateState = this.uiTranslateState;
        if (null != this.param) {
            dst.param = this.param.attachParams();
        }
        dst.render = this.render;
        // A non-empty action map is shared by reference; an empty one is replaced by a new
        // HashMap, and null leaves the bean's field as it was.
        if (null != this.action) {
            if (!this.action.isEmpty()) {
                dst.action = this.action;
            } else {
                dst.action = new HashMap<>();
            }
        }
        dst.contentShow = this.contentShow;
        dst.translateShow = this.translateShow;
    }

    @Override
    public BaseMsgBean reverse() {
        TextMsgBean dst = new TextMsgBean();
        doReverse(dst);
        return dst;
    }

    public TextMessage(@NonNull TextMsgBean msgBean) {
        super(msgBean);
        this.content = msgBean.content;
        if (null != msgBean.atUsers) {
            this.atUsers = new ArrayList<>();
            if (!msgBean.atUsers.isEmpty()) {
                for (jd.jszt.chatmodel.bean.AtUser atUser : msgBean.atUsers) {
                    this.atUsers.add(new AtUser(atUser));
                }
            }
        }
        this.revokeTime = msgBean.revokeTime;
        this.orgLanguage = msgBean.orgLanguage;
        this.translate = msgBean.translate;
        this.trLanguage = msgBean.trLanguage;
        this.translateState = msgBean.translateState;
        this.uiTranslateState = msgBean.uiTranslateState;
        if (null != msgBean.param) {
            this.param = new ChatParam(msgBean.param);
        }
        this.render = msgBean.render;
        // Mirrors doReverse: null stays null, an empty map becomes a new HashMap, and a non-empty
        // map is shared with the bean rather than copied.
        if (null != msgBean.action) {
            this.action = new HashMap<>();
            if (!msgBean.action.isEmpty()) {
                this.action = msgBean.action;
            }
        }
        this.contentShow = msgBean.contentShow;
        this.translateShow = msgBean.translateShow;
    }
}
