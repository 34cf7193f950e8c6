/*
 * Hosts the React Native module named by MODULE_NAME by extending JDReactNativeBasePureActivity.
 * onCreate writes loading flags into the intent, getReactEntity passes the doctor's name to the
 * module, and getBundlePath points at the downloaded plugin's bundle file. Most other overrides
 * return fixed values or do nothing, which switches off the base class's optional behaviour.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.module.JDReactPackage;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

public class PatientsEvaluationActivity extends JDReactNativeBasePureActivity {

    private static final String MODULE_NAME = "JDReactJDDoctorMine";

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The extras are written to the intent before super.onCreate, so they are already present
        // when the base class starts.
        getIntent().putExtra("type",4);
        getIntent().putExtra("forceCheckUpdate", false);//每次不都检查更新
        getIntent().putExtra("forceLoadAfterUpdateCheck", true);//如果没结果，也加载本地
        super.onCreate(savedInstanceState);
    }

    @Override protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = new Bundle();
        // An empty or null name is sent as "-", so the module always gets a non-empty doctorName.
        paramBundle.putString("doctorName",
                TextUtils.isEmpty(Contants.docInfo.name) ? "-" : Contants.docInfo.name);
        // The module name is used for both name arguments of the entity.
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }

    @Override public boolean isDebug() {
        return false;
    }

    @Override public String getRNTitle() {
        return "";
    }

    @Override public boolean isHiden() {
        return true;
    }

    @Override public boolean launchMpage(String s) {
        return false;
    }

    @Override public boolean launchActivityWithOpenapp(String s) {
        return false;
    }

    @Override public Fragment createMFragement(String s) {
        return null;
    }

    @Override public boolean showLoading() {
        return false;
    }

    @Override public void clearImageMemory() {
    }

    @Override public void enablePV(boolean b) {
    }

    @Override public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override public String getBundlePath() {
        //加载本地bundle的代码
        String bundlePath = null;
        PluginVersion pluginAbstractInfo =
                ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        // Returns null when no plugin folder is found. Otherwise, with pluginDir "/data/p", the
        // path is "/data/p/JDReactJDDoctorMine.jsbundle" using Android's "/" separator.
        if (pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null) {
            bundlePath = pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
        }
        return bundlePath;
    }
}
