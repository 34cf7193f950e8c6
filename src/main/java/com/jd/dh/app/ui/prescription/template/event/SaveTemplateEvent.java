package com.jd.dh.app.ui.prescription.template.event;

/**
 * Carries no data; signals that a template was saved, so template lists reload.
 */
public class SaveTemplateEvent {
}
