package com.jd.dh.app.widgets.recyclerview.adapter;

import com.jd.dh.app.api.common.HospitalEntity;

/**
 * Hospitals found by name: the name and, when known, its grade.
 */
public class HospitalSearchResultAdapter extends BaseSuggestionsAdapter<HospitalEntity> {

    @Override
    protected String getSuggestionText(HospitalEntity item) {
        // The grade follows after two spaces, as in "name  grade". A missing grade object or grade
        // name leaves the name alone.
        return item.hospitalName + (item.hospitalGradeDTO == null || item.hospitalGradeDTO.name == null ? "" : "  " + item.hospitalGradeDTO.name);
    }
}
