/*
 * Serializable record of public fields: a drugstore's id and name, an integer maximum, and a
 * message.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class PharmacyDoseEntity implements Serializable {
    public Integer maxAmount;
    public Integer drugstoreId;
    public String drugstoreName;
    public String message;
}
