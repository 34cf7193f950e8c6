/*
 * Voice message converted to and from VoiceMsgBean: the constructor reads a bean after BaseMessage
 * takes the shared fields, and reverse builds a new bean that doReverse fills, including the
 * nested VoiceUrls, duration, size, media state and playback progress.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;

/**
 * 语音消息
 */
public class VoiceMessage extends BaseMessage {

    public String url;
    public VoiceUrls urls;
    /*本地文件*/
    public String path;
    /*语音时长*/
    public long duration;
    /**
     * 单位字节
     */
    public long size;
    public String md5;
    /*文件格式*/
    public String format;
    /*媒体消息状态*/
    public int mediaState;
    public int progress;/* 语音播放进度*/

    public VoiceMessage() {
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        // Base fields first; the cast below requires a VoiceMsgBean.
        super.doReverse(msgBean);
        VoiceMsgBean dst = (VoiceMsgBean) msgBean;
        dst.url = this.url;
        // urls is converted only when present, through VoiceUrls.createParams; when null the
        // bean's own urls field is not touched.
        if (null != this.urls) {
            dst.urls = this.urls.createParams();
        }
        dst.path = this.path;
        dst.duration = this.duration;
        dst.size = this.size;
        dst.md5 = this.md5;
        dst.format = this.format;
        dst.mediaState = this.mediaState;
        dst.progress = this.progress;
    }

    @Override
    public BaseMsgBean reverse() {
        VoiceMsgBean dst = new VoiceMsgBean();
        doReverse(dst);
        return dst;
    }

    public VoiceMessage(@NonNull VoiceMsgBean msgBean) {
        super(msgBean);
        this.url = msgBean.url;
        // Wraps the model urls in a new VoiceUrls only when present, otherwise urls stays null.
        if (null != msgBean.urls) {
            this.urls = new VoiceUrls(msgBean.urls);
        }
        this.path = msgBean.path;
        this.duration = msgBean.duration;
        this.size = msgBean.size;
        this.md5 = msgBean.md5;
        this.format = msgBean.format;
        this.mediaState = msgBean.mediaState;
        this.progress = msgBean.progress;
    }
}
