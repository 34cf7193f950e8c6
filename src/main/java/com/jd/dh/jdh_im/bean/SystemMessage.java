/*
 * System notice message that converts to and from SystemMsgBean: the constructor reads a bean
 * after BaseMessage takes the shared fields, reverse makes a new bean, and doReverse fills a given
 * bean field by field.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;

public class SystemMessage extends BaseMessage {
    public String content;
    public int flag;
    public String orgPacket;
    /**
     * 1000：黑名单提示
     * 1001：护方通用提示
     */
    public int code;
    public String venderId;

    public SystemMessage() {
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean msgBean) {
        // Base fields are written first by BaseMessage; the cast below throws ClassCastException
        // if the bean is not a SystemMsgBean.
        super.doReverse(msgBean);
        SystemMsgBean dst = (SystemMsgBean) msgBean;
        dst.content = this.content;
        dst.flag = this.flag;
        dst.orgPacket = this.orgPacket;
        dst.code = this.code;
        dst.venderId = this.venderId;
    }

    @Override
    public BaseMsgBean reverse() {
        SystemMsgBean dst = new SystemMsgBean();
        doReverse(dst);
        return dst;
    }

    public SystemMessage(@NonNull SystemMsgBean msgBean) {
        super(msgBean);
        this.content = msgBean.content;
        this.flag = msgBean.flag;
        this.orgPacket = msgBean.orgPacket;
        this.code = msgBean.code;
        this.venderId = msgBean.venderId;
    }
}
