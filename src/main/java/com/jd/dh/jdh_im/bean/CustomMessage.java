/*
 * Card message that adds nativeId, content and a data map to the base fields and converts to and
 * from a TemplateCardBean.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;

public class CustomMessage extends BaseMessage {
    /**
     * 卡片唯一标识
     */
    public String nativeId;

    /**
     * 卡片内容
     */
    public String content;

    public HashMap<String, Object> data;

    public CustomMessage() {
    }

    @Override
    public void doReverse(@NonNull BaseMsgBean param) {
        super.doReverse(param);
        // The cast needs a TemplateCardBean; reverse() passes one, and a bean of any other type
        // throws ClassCastException.
        TemplateCardBean cardBean = (TemplateCardBean) param;
        cardBean.content = this.content;
        cardBean.nativeId = this.nativeId;
        // The data map is shared with the bean, not copied.
        cardBean.data = this.data;
    }

    @Override
    public BaseMsgBean reverse() {
        TemplateCardBean cardBean = new TemplateCardBean();
        this.doReverse(cardBean);
        return cardBean;
    }

    public CustomMessage(@NonNull TemplateCardBean param) {
        super(param);

        this.nativeId = param.nativeId;
        this.content = param.content;
        this.data = param.data;
    }

}
