/*
 * Callback the grid adapter runs when a cell is tapped.
 */
package com.jd.dh.app.widgets.paged_grid;

public interface ItemAction {
    public void perform();
}
