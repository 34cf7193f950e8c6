package com.jd.dh.app.widgets.recyclerview.entity;

public interface MultiItemEntity {
    /**
     * Returns the type of the given data object
     */
    int getItemType();
}
