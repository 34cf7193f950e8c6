/*
 * Lists Activity lifecycle stages as values, in the order the callbacks run.
 */
package com.jd.dh.app.ui.baselifecycleevent;

/**
 * @Desc: Activity 生命周期
 */
public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
