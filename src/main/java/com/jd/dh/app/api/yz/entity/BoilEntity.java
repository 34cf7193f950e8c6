/*
 * Pairs a numeric boil type with the name used to show it.
 */
package com.jd.dh.app.api.yz.entity;

import java.io.Serializable;

public class BoilEntity implements Serializable {
    public int boilType;
    public String boilName;
}
