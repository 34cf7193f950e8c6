/*
 * Immutable carrier for a single template id, set once at construction.
 */
package com.jd.dh.app.ui.prescription.template.event;

public class TemplateIdHolder {

  public TemplateIdHolder(long id) {
    this.id = id;
  }
  public final long id;
}
