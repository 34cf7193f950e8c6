package com.jd.dh.app.api.yz.event;

/**
 * Description: 跳转选择
 * <br/>
 */

public class GoToEvent {
    /**
     * The jump target is only an int code; the meaning of each value is up to the receiver.
     */
    public int typeGoto;
}
