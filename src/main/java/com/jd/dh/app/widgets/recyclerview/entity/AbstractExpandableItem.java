package com.jd.dh.app.widgets.recyclerview.entity;

import java.util.List;

/**
 * An item of an expandable list that keeps its own sub items and whether it is expanded; the
 * subclass tells its level.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    /**
     * Holds the expanded state. Items start collapsed.
     */
    protected boolean mExpandable = false;
    /**
     * Stays null until a subclass sets it, and getSubItems() then returns null.
     */
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }
}
