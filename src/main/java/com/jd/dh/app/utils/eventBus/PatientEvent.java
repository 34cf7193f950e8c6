package com.jd.dh.app.utils.eventBus;

/**
 * Carries one string; the field is package-visible and mutable after posting.
 */
public class PatientEvent {
    String text;

    public PatientEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text posted is the id of the patient whose chat is open ("0" when none is).
     */
    public String getPatientId() {
        return text;
    }
}
