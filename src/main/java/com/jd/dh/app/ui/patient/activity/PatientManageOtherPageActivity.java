/*
 * Opens the JDReactPatientManagement React Native module with a controllerType taken from the
 * launching intent. It also bridges picture uploads. uploadPicture stores a callback and starts
 * UploadPictureProxyActivity with request code 34, and onActivityResult hands the returned
 * "picUrl" to that callback only when the result code is 35. Startup flags, the bundle path and
 * the other base-class hooks match ChoosePatientActivity.
 */
package com.jd.dh.app.ui.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.module.JDPhotoModule;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.DeviceUtil;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

public class PatientManageOtherPageActivity extends JDReactNativeBasePureActivity {

    private static final String MODULE_NAME = "JDReactPatientManagement";
    /**
     * Only the latest callback is kept: a new uploadPicture call replaces a pending one, and the
     * field is not cleared after delivery.
     */
    private JDPhotoModule.PictureCallback pictureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the base activity finds them on the intent.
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

        // Taken from the "controller_type" extra, defaulting to 3. For example, an intent without
        // it sends 3, and one with 5 sends 5.
        paramBundle.putInt("controllerType", getIntent().getIntExtra("controller_type", 3));
        paramBundle.putString("userPin", LoginSession.getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());

        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }


    /**
     * type is forwarded unchanged to the proxy activity as its "type" extra.
     */
    public void uploadPicture(int type, final JDPhotoModule.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
        Intent intent = new Intent(this, UploadPictureProxyActivity.class);
        intent.putExtra("type", type);
        // The request code 34 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(intent, 34);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 34: picture request, 35: picture picked successfully
        if (34 == requestCode &&
                35 == resultCode) {

            // Any other request or result code, such as a cancelled pick, leaves the callback
            // uncalled. getStringExtra yields null if the proxy set no "picUrl".
            String picUrl = data.getStringExtra("picUrl");
            if (pictureCallback != null) {
                pictureCallback.onSuccess(picUrl);
            }
        }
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
        // Returns null when no plugin directory is known; otherwise pluginDir, a separator, then
        // "JDReactPatientManagement.jsbundle".
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        if (pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null) {
            return pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
        }
        return null;
    }

}
