/*
 * Message object holding one boolean, set at construction and changeable later through the setter.
 */
package com.jd.dh.app.utils.eventBus;

/**
 *通用消息事件类
 */
public class BooleanHolder {
    boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
