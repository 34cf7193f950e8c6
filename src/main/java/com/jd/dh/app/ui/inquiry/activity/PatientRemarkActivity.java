package com.jd.dh.app.ui.inquiry.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.DeviceUtil;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

/**
 * React Native host of the patient note page of the patient file (opened by ChattingPatientFileFragment
 * with the extras "patiendNote" and "patientId"); the page returns the edited note through
 * JDApplicationModule.IHPatientNotePageBackToPreviousPageWithNote, as the result extra "patientNote".
 */
public class PatientRemarkActivity extends JDReactNativeBasePureActivity {

    private static final String MODULE_NAME = "JDReactPatientManagement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.getIntent().putExtra("type", 4);
        super.getIntent().putExtra("forceCheckUpdate", false);
        super.getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = getIntent().getExtras();
        if (paramBundle == null) {
            paramBundle = new Bundle();
        }

        // The bundle's page for the note (inferred: 0, 1, 3 and 6 are the patient tab, the patient
        // file, the other pages and the choice of a patient).
        paramBundle.putInt("controllerType", 2);
        paramBundle.putString("userPin", LoginSession.getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());

        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }

    @Override
    public void clearImageMemory() {
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getRNTitle() {
        return "";
    }

    @Override
    public void enablePV(boolean enble) {
    }

    @Override
    public boolean isHiden() {
        return true;
    }

    @Override
    public boolean launchMpage(String s) {
        return false;
    }

    @Override
    public boolean launchActivityWithOpenapp(String s) {
        return false;
    }

    @Override
    public Fragment createMFragement(String s) {
        return null;
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        if (pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null) {
            return pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
        }
        return null;
    }
}
