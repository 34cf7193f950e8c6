/*
 * Holds a status string and two string lists, downDrugList and usableErrorList, each null until
 * assigned.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import java.util.List;

public class YzMedicalShelfEntity {

    public String status;
    public List<String> downDrugList;
    public List<String> usableErrorList;
}
