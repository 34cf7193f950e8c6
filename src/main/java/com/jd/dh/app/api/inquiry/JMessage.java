/*
 * Serializable base for detail-page messages; subclasses add an image URL or text.
 */
package com.jd.dh.app.api.inquiry;

import java.io.Serializable;

/**
 * 详情页面消息
 */

public class JMessage implements Serializable{

    //0-文字，1-图片
    public int type;

    public long time;

    public String from;
}
