/*
 * Dosage or usage option with a code, a numeric id and a display name.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

public class YzMedicalUsageDosageEntity {

    public String code;
    public long id;
    public String name;
}
