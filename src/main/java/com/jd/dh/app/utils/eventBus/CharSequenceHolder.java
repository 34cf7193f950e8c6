/*
 * Carries one public, reassignable CharSequence that is passed in at construction.
 */
package com.jd.dh.app.utils.eventBus;

public class CharSequenceHolder {

    public CharSequence text;


    public CharSequenceHolder(CharSequence text) {
        this.text = text;
    }

    ;
}
