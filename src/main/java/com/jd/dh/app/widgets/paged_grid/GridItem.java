/*
 * Holds one grid cell's data: an icon resource, a title, a badge flag and the action run on tap;
 * the three-argument constructor leaves the badge off.
 */
package com.jd.dh.app.widgets.paged_grid;

/** 单个宫格item的属性包含图片，标题，是否带有消息提示，事件属性 */
public class GridItem {

    public int icon;

    public String title;

    public boolean badge;

    public ItemAction action;

    public GridItem(int icon, String title, ItemAction action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
        this.badge = false;
    }

    public GridItem(int icon, String title, boolean badge, ItemAction action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
        this.badge = badge;
    }
}
