package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * listSize is sent by the server and is not checked against the content list size.
 */
public class QuickReplyGroupListResponse implements Serializable {
    public long groupId;    //分组id
    public long doctorId;   //医生id
    public String groupName;    //分组名称
    public int weight;    //权重
    public int groupStatus;   //启用状态
    public String created;   //创建时间
    public String modified;   //最后更新时间
    public List<QuickReplyGroupContentListResponse> quickReplyContentList;  //文案内容列表
    public int listSize;     //文案内容数字

    /**
     * UI selection state only.
     */
    public boolean isSelected;   //自定义字段 非接口字段
}
