/*
 * Collects app-wide constants: string keys for quick replies, groups, editing state and push tags,
 * two flag values, a log tag and the paging size.
 */
package com.jd.dh.app.common;

public class AppConstants {

  public static final int INVALID_VALUE = -1;
  public static final String QUICK_REPLY_TITLE_KEY = "quick_reply_title";//快捷回复标题key
  public static final String QUICK_REPLY_CONTENT_KEY = "quick_reply_content";//快捷回复内容key
  public static final String CONTENT_ID_KEY = "contentId";//快捷回复id

  public static final String GROUP_ID_KEY = "group_id";//分组id信息

  public static final int FLAG_ONE = 1;

  public static final String EDIT_BUILD_KEY = "edit_build";//提供给编辑状态更新是否可编辑的数据标志key

  public static final int FLAG_TWO = 2;

  public static final String PUSH_TAG_KEY = "push_tag";
  public static final String PUSH_TAG_URL_KEY = "push_tag_url";

  public static final String EMPTY_DATA_KEY = "empty_data";

  public static final String EMPTY_EDIT_GROUP_ID_KEY = "empty_edit_data_group_id";//空分组编辑状态得分组id key

  public static final String EMPTY_EDIT_TAG_KEY = "empty_edit_data_tag";

  public static final String LOG_TAG = "NotifyActivityChattingAdapter";

  /**
   * Both paged queries in YzRxTemplateRepository send this as pageSize, so every page asks for 20
   * items.
   */
  public static final int PAGE_SIZE = 20;
}
