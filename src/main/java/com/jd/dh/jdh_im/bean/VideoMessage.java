/*
 * Video message that converts to and from VideoMsgBean: the constructor reads a bean after
 * BaseMessage takes the shared fields, and reverse creates a new bean and passes it to doReverse,
 * which writes the base fields and then the file, size, duration and thumbnail fields.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;

/**
 * 视频消息
 */
public class VideoMessage extends BaseMessage {
    public String url;
    /*本地文件*/
    public String path;
    /*文件格式*/
    public String format;
    /**
     * 单位字节
     */
    public long size;
    public String md5;
    /**
     * 时长，单位秒
     */
    public long duration;
    /* 缩略图 */
    public String thumbUrl;
    public String thumbPath;
    public int thumbWidth;
    public int thumbHeight;

    public VideoMessage() {
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        // BaseMessage writes the shared fields first; the cast then requires a VideoMsgBean and
        // throws ClassCastException for any other bean type.
        super.doReverse(msgBean);
        VideoMsgBean dst = (VideoMsgBean) msgBean;
        dst.url = this.url;
        dst.path = this.path;
        dst.format = this.format;
        dst.size = this.size;
        dst.md5 = this.md5;
        dst.duration = this.duration;
        dst.thumbUrl = this.thumbUrl;
        dst.thumbPath = this.thumbPath;
        dst.thumbWidth = this.thumbWidth;
        dst.thumbHeight = this.thumbHeight;
    }

    @Override
    public BaseMsgBean reverse() {
        VideoMsgBean dst = new VideoMsgBean();
        doReverse(dst);
        return dst;
    }

    /**
     * Flat copy with no null checks: every value is a primitive or a string, so null strings
     * simply carry over as null.
     */
    public VideoMessage(@NonNull VideoMsgBean msgBean) {
        super(msgBean);
        this.url = msgBean.url;
        this.path = msgBean.path;
        this.format = msgBean.format;
        this.size = msgBean.size;
        this.md5 = msgBean.md5;
        this.duration = msgBean.duration;
        this.thumbUrl = msgBean.thumbUrl;
        this.thumbPath = msgBean.thumbPath;
        this.thumbWidth = msgBean.thumbWidth;
        this.thumbHeight = msgBean.thumbHeight;
    }
}
