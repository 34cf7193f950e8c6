/*
 * Tests whether a ListItem belongs to a delegate's view type.
 */
package com.jd.dh.app.widgets.recyclerview.easy_adapter;

public interface ViewTypeMatcher {

    boolean isViewTypeMatched(ListItem listItem);

}
