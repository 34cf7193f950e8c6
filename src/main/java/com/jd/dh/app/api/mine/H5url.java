/*
 * Payload naming a target in `to`, with action and app prefilled as "to" and "dh".
 */
package com.jd.dh.app.api.mine;

public class H5url {
    public String action = "to";
    public String app = "dh";
    public String to;
}
