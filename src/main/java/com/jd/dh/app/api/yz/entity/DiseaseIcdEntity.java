/*
 * Pairs a disease name with its ICD code string.
 */
package com.jd.dh.app.api.yz.entity;

import java.io.Serializable;

public class DiseaseIcdEntity implements Serializable {
    public String name;
    public String icd;
}
