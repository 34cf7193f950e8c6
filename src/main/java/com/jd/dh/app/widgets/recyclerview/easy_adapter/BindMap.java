/*
 * Links one EasyAdapter view type to its item matcher and rendering delegate.
 */
package com.jd.dh.app.widgets.recyclerview.easy_adapter;

class BindMap {
    int type;
    ViewTypeMatcher matcher;
    Delegate delegate;

    BindMap(int type, ViewTypeMatcher matcher, Delegate delegate) {
        this.type = type;
        this.matcher = matcher;
        this.delegate = delegate;
    }
}
