/*
 * Serializable pairing of an integer id with a description string.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class YzDiagStatusReasonResponseEntity implements Serializable{
    public int id;
    public String desc;
}
