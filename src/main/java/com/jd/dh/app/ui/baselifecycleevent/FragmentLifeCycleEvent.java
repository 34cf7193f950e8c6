/*
 * Lists Fragment lifecycle stages, from attach through detach, in callback order.
 */
package com.jd.dh.app.ui.baselifecycleevent;

/**
 * @Desc: Fragment 生命周期
 */
public enum FragmentLifeCycleEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
