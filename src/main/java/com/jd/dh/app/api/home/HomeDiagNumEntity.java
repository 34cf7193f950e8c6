/*
 * Five public long counters, each zero until a caller assigns it.
 */
package com.jd.dh.app.api.home;

public class HomeDiagNumEntity {
    public long patientNum;
    public long waitNum;
    public long rxNum;
    public long unReadNum;
    public long evaluateNum;
}
