package com.jd.dh.app.utils.eventBus;

/**
 * 应用更新事件：收到后关闭更新时的等待框
 */
public class EventUpdateAPP {
}
