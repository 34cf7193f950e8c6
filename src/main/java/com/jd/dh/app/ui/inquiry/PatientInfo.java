/*
 * Toolbar screen for patient information. Its overrides give the base class its layout, title
 * resource and a back flag, and init adds a next-step menu that opens AddDrug.
 */
package com.jd.dh.app.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.prescription.AddDrug;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.yz.R;

public class PatientInfo extends BaseToolbarActivity {

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_patient_info;
    }

    @Override
    protected boolean isCanGoBack() {
        return false;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.prescription_patient_info_title;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        CenterTitleToolbar toolbar = getToolbar();
        // The menu is inflated into the toolbar itself, so its clicks arrive through this listener
        // rather than an options-menu callback.
        toolbar.inflateMenu(R.menu.next_step);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_next:
                        // btn_next shows a toast and then starts AddDrug; this screen is not
                        // finished, so it stays on the back stack.
                        ToastUtils.makeToast(PatientInfo.this, "next_click");
                        startActivity(new Intent(PatientInfo.this, AddDrug.class));
                        break;
                    default:
                        break;
                }
                // Returns true for every item, which marks the click as handled even when no case
                // matches.
                return true;
            }
        });
    }
}
