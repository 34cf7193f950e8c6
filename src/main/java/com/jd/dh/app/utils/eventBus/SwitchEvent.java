/*
 * Message with two public int tab ids and no constructor; callers assign them, otherwise both are
 * 0.
 */
package com.jd.dh.app.utils.eventBus;

public class SwitchEvent {
    public int mainTabId;
    public int inquireTabId;
}
