package com.jd.dh.app.widgets.recyclerview.adapter;

import com.jd.dh.app.api.prescription.OpenRpSearchEntity;

/**
 * Drugs found by the drug search of the older prescription screen, by name.
 */
public class RpSuggestionsAdapter extends BaseSuggestionsAdapter<OpenRpSearchEntity> {

    @Override
    protected String getSuggestionText(OpenRpSearchEntity item) {
        // The drug name alone makes the line, with nothing added.
        return item.medicineName;
    }
}
