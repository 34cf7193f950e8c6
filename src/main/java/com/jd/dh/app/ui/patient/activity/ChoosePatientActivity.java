/*
 * Opens the JDReactPatientManagement React Native module for choosing a patient. Loader flags are
 * written into the intent before the base onCreate runs. getReactEntity passes a fixed
 * controllerType of 6 together with the login pin and device id. getBundlePath points to the
 * downloaded plugin's jsbundle. The remaining overrides return fixed answers to the base class's
 * hooks.
 */
package com.jd.dh.app.ui.patient.activity;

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

public class ChoosePatientActivity extends JDReactNativeBasePureActivity {

    public static final String MODULE_NAME = "JDReactPatientManagement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras go onto the intent before super.onCreate, so they are already present when
        // the base activity's creation runs.
        super.getIntent().putExtra("type", 4);
        super.getIntent().putExtra("forceCheckUpdate", false);
        super.getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        // getExtras is null when the intent carries no extras, so an empty Bundle is used.
        // Otherwise the caller's extras are passed along, and the keys added below replace any
        // with the same name.
        Bundle paramBundle = getIntent().getExtras();
        if (paramBundle == null) {
            paramBundle = new Bundle();
        }

        // This screen always sends 6, while PatientManageOtherPageActivity reads the value from
        // its intent.
        paramBundle.putInt("controllerType", 6);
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
        // Returns null when no plugin directory is known; otherwise the path is pluginDir, a
        // separator, then "JDReactPatientManagement.jsbundle".
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        if (pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null) {
            return pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
        }
        return null;
    }

}
