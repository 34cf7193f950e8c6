/*
 * Plain id, name and code triple with public fields and no behavior.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

public class YzMedicalPropertyEntity {

    public int id;
    public String name;
    public String code;
}
