/*
 * Holds a status string together with a list of acupoint names.
 */
package com.jd.dh.app.plaster.entity;

import java.util.List;

public class PdPlasterShelfEntity {
    public String status;
    public List<String> downAcupointList;

}
