/*
 * Plain data holder for a prescription template's label: dosage form, drug store, template name
 * and category, with boxed Integer ids that stay null until set.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

public class TemplateLabelEntity {
    public String dosageForm;
    public Integer dosageFormId;
    public Integer drugStoreId;
    public String templateName;
    public String drugStoreName;
    public Integer templateCategory;
}
