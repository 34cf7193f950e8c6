package com.jd.dh.app.data;

/**
 * 快捷语句管理
 */
public class QuickReplyStatementsManager {

}
