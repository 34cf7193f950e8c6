/*
 * Event holding a type and a value, both starting at 0.
 */
package com.jd.dh.app.api.yz.event;

/**
 * Description: 刷新剂量
 * <br/>
 */

public class RefreshOrRxAmountEvent {
    public RefreshOrRxAmountEvent() {

    }

    public int type = 0;
    public int value = 0;
}
