/*
 * EventBus message pairing a badge state, BADGE_STATE_SHOW (1) or BADGE_STATE_HIDE (0), with an
 * int index; the constructor takes state first.
 */
package com.jd.dh.app.utils.eventBus;

public class UpdateMainTabBadgeStateEvent {
    public int state;
    public int index;

    public static final int BADGE_STATE_SHOW = 1;
    public static final int BADGE_STATE_HIDE = 0;

    public UpdateMainTabBadgeStateEvent(int state, int index) {
        this.index = index;
        this.state = state;
    }
}
