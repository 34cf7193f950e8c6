package com.jd.dh.app.widgets.recyclerview.adapter;

import com.jd.dh.app.api.prescription.RxDetailEntity;

/**
 * Prescriptions found by patient name: the patient, the diagnosis and when it was written.
 */
public class RxSuggestionsAdapter extends BaseSuggestionsAdapter<RxDetailEntity> {

    @Override
    protected String getSuggestionText(RxDetailEntity item) {
        // A missing diagnosis or time leaves an empty slot, but both separators stay, as in "name
        // time".
        return item.patientName + "  " + (item.diagnosisName == null ? "" : item.diagnosisName) + "  " + (item.createdTime == null ? "" : item.createdTime);
    }
}
