/*
 * EventBus message wrapping one CharSequence, smileyMsg, set at construction.
 */
package com.jd.dh.app.utils.eventBus;

public class RevokeReEditEvent {
    public RevokeReEditEvent(CharSequence smileyMsg) {
        this.smileyMsg = smileyMsg;
    }

    public CharSequence smileyMsg;
}
