package com.jd.dh.app.api.yz.event;

/**
 * Description: 刷新代煎
 * <br/>
 */

public class RefreshOrBoilEvent {
    /**
     * New cooking-count value to apply.
     */
    public int boil;
}
