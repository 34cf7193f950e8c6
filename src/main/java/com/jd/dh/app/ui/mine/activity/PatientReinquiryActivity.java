/*
 * Shows the patient revisit QR code on top of BaseQrcodeActivity with business type 1. It fills
 * only the doctor's name and title line, leaves both QR creation hooks empty and inflates its own
 * toolbar menu.
 */
package com.jd.dh.app.ui.mine.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.yz.R;

public class PatientReinquiryActivity extends BaseQrcodeActivity {

    @BindView(R.id.myqrcode_name) TextView name;
    @BindView(R.id.myqrcode_department_hospital_title)
    TextView titleDepartmentAndHospital;
    @BindView(R.id.qrcode_logo_iv) View qrcodeLogoIv;

    @Override public int getLayoutContentId() {
        return R.layout.activity_reinquiry_qrcode;
    }

    @Override protected int toolbarTitleRes() {
        return R.string.app_patient_revisit_qrcode;
    }

    @Override public int getBusinessType() {
        return 1;
    }

    @Override public void updateView(DocInfoEntity docInfoEntity) {
        super.updateView(docInfoEntity);
        name.setText(docInfoEntity.name);
        titleDepartmentAndHospital.setText(docInfoEntity.titleName + " | "
                + docInfoEntity.secondDepartmentName + '\n'
                + docInfoEntity.hospitalName);
    }

    /**
     * Both hooks are empty, so nothing extra runs around QR code creation on this screen.
     */
    @Override public void handleBeforeCreateQrcode() {

    }

    @Override public void handleAfterCreateQrcode() {

    }

    @Override public void initMenu() {
        toolbar.inflateMenu(R.menu.menu_tip_share);
    }

    /**
     * The MenuItem parameter is ignored; it only matches a menu click handler signature before
     * navigating through Navigater.
     */
    public void toTips(MenuItem item) {
        Navigater.gotoPostDiagnosisTip(this);
    }
}
