/*
 * Message with two public int fields, both zero until assigned.
 */
package com.jd.dh.app.utils.eventBus;

public class TabSwitchEvent {

    public int first;
    public int second;
}
