package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

/**
 * A single quick-reply phrase; weight sets its sort order.
 */
public class QuickReplyGroupContentListResponse implements Serializable {
    public long commonContentId;    //常用语内容id
    public long groupId; //分组id
    public long doctorId;  //医生id
    public String commonContent;  //文案内容
    public int weight;    //权重
    public int commonContentStatus;  //启用状态
    public String created;   //创建时间
    public String modified;   //最后更新时间

    /**
     * Selection state for the list UI; it is not part of the response.
     */
    public boolean isSelected;   //自定义字段 非接口字段
}
