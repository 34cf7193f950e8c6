package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.ui.patient.activity.ChoosePatientActivity;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

/**
 * React Native host of the patient note page of the patient file (opened by ChattingPatientFileFragment
 * with the extras "patiendNote" and "patientId"); the page returns the edited note through
 * JDApplicationModule.IHPatientNotePageBackToPreviousPageWithNote, as the result extra "patientNote".
 * It runs the same JDReactPatientManagement bundle as ChoosePatientActivity, on another page.
 */
public class PatientRemarkActivity extends ChoosePatientActivity {

    /**
     * Runs the parent's React host unchanged apart from the page it asks for.
     */
    @Override
    protected JDReactModuleEntity getReactEntity() {
        // Starts from the parent's entity, so the bundle and its other params stay as
        // ChoosePatientActivity sets them. Only the page is chosen here.
        JDReactModuleEntity entity = super.getReactEntity();
        // The bundle's page for the note (inferred: 0, 1, 3 and 6 are the patient tab, the patient
        // file, the other pages and the choice of a patient).
        entity.getParams().putInt("controllerType", 2);
        return entity;
    }
}
