package com.jd.dh.app.ui.prescription.template.event;

/**
 * Carries the id of the template that was edited, so template lists reload.
 */
public class SelectTemplateEvent {

  /**
   * Set once, at construction.
   */
  public final long rxTpId;

  public SelectTemplateEvent(long rxTpId) {
    this.rxTpId = rxTpId;
  }
}
