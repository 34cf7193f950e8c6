/*
 * Static keys and values shared across screens: add and edit mode codes, string keys for groups,
 * pushes, quick replies and content ids, an invalid-id value, and the default message page size.
 */
package com.jd.dh.app.data;

/**
 * Constants是静态常量表，数据定义请讲究章法
 * 定义有效数据请放到Constants
 */

public class Constants {
    /**
     * The two mode codes are distinct ints, 1 for adding and 2 for editing, and are compared by
     * value.
     */
    public static final int EDIT_TAG_BUILD = 1;//添加模式
    public static final int EDIT_TAG_UPDATE = 2;//编辑模式
    public static final String GROUP_ID = "group_id";//分组Id
    public static final String PUSH_TAG = "push_tag";//push action
    public static final String PUSH_TAG_URL = "push_tag_url";//push h5 url
    public static final String EDIT_STR = "edit_build";//编辑
    /**
     * -1 marks an id that isn't valid; it can't be mistaken for a real id only as long as real ids
     * are non-negative.
     */
    public static final int INVALID_ID = -1;//非法id
    public static final String QUCIK_REPLY_EMPTY_DATA = "empty_data";//空数据
    public static final String QUICK_REPLY_TITLE = "quick_reply_title";//回复tab标题
    public static final String QUICK_REPLY_CONTENT = "quick_reply_content";//回复内容
    public static final String EDIT_QUCIK_REPLY_EMPTY_GROUP_TAG = "empty_edit_data_tag";//编辑快捷回复空数据tag
    public static final String EDIT_QUCIK_REPLY_EMPTY_GROUP_ID = "empty_edit_data_group_id";//编辑快捷回复空数据groupId
    public static final String CONTENT_ID = "contentId";//内容id
    public static final String NotifyActivityChattingAdapter = "NotifyActivityChattingAdapter";//患者表情点击弹框MSG

    //消息相关的
    public static final int YZY_DEFAULT_PAGE_SIZE = 20;//默认消息分页页数计算
}
