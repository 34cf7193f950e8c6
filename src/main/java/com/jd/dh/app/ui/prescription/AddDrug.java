/*
 * Activity showing the add-drug title and layout; isCanGoBack reports false and init does nothing
 * with the saved state.
 */
package com.jd.dh.app.ui.prescription;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.yz.R;

public class AddDrug extends BaseForResultActivity {

    @Override
    protected boolean isCanGoBack() {
        return false;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.prescription_add_drug_title;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_add_drug;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

}
