/*
 * Request for a prescription list lookup, keyed by an id and an rxId, both sent as strings.
 */
package com.jd.dh.app.api.prescription;

public class RpListRequest {
    public String id;
    public String rxId;
}
