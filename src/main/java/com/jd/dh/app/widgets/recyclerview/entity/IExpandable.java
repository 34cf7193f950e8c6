package com.jd.dh.app.widgets.recyclerview.entity;

import java.util.List;

public interface IExpandable<T> {

    /**
     * @return view holder's level, there is an entity can expand, and the sub items has expand too.
     */
    int getLevel();

    List<T> getSubItems();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
