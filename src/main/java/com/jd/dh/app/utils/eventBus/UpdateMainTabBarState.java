/*
 * Immutable message carrying one tab bar state, TAB_BAR_STATE_SHOW (1) or TAB_BAR_STATE_HIDE (0),
 * readable only through getState().
 */
package com.jd.dh.app.utils.eventBus;

public class UpdateMainTabBarState {
    private int state;
    public static final int TAB_BAR_STATE_SHOW = 1;
    public static final int TAB_BAR_STATE_HIDE = 0;

    public UpdateMainTabBarState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
