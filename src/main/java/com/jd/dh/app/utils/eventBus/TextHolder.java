/*
 * The one public field is set by the constructor and can be reassigned later.
 */
package com.jd.dh.app.utils.eventBus;

/**
 * 包装string的消息类
 */
public class TextHolder {
     public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
