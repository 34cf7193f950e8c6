/*
 * Hosts the prescription React Native bundle and chooses which JS screen it shows from the
 * "routeName" intent extra. onCreate copies the rx id, diagnosis and remarks into fields and adds
 * loader flags to the intent before calling the base onCreate. getReactEntity turns the route's
 * values into a Gson JSON string under "params". Between onCreate and onDestroy the activity is
 * registered on the default EventBus. A submit event closes it with RESULT_OK, and a reopen event
 * opens the edit screen for the event's rx id.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.google.gson.Gson;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.PrescriptionReopenEvent;
import com.jd.dh.app.utils.eventBus.PrescriptionSubmitEvent;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PrescriptionPouchActivity extends JDReactNativeBasePureActivity {
    public static final String REQ_PARAM_RXID = "rx_id";
    public static final String REQ_PARAM_DIAG_ID = "diag_id";
    public static final String REQ_PARAM_DIAGNOSIS = "rx_diagnosis";
    public static final String REQ_PARAM_REMARKS = "rx_remarks";
    public static final String REQ_PARAM_LAUNCH_TYPE = "launch_type";
    /**
     * Values for the REQ_PARAM_LAUNCH_TYPE extra, passed to the JS side as launchType.
     */
    public static final int LAUNCH_TYPE_NORMAL = 0;     //正常开方
    public static final int LAUNCH_TYPE_PREVIEW = 1;    //预览
    public static final int LAUNCH_TYPE_REOPEN = 2;     //重新开方

    private long rxId;
    private String diagnosis;
    private String rxRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rxId is -1 when the caller supplies no rx id.
        this.rxId = getIntent().getLongExtra(REQ_PARAM_RXID, -1);
        // These extras are written before super.onCreate, so they are already in the intent when
        // the base class's onCreate runs.
        getIntent().putExtra("type", 4);
        this.diagnosis = getIntent().getStringExtra(REQ_PARAM_DIAGNOSIS);
        this.rxRemark = getIntent().getStringExtra(REQ_PARAM_REMARKS);
        getIntent().putExtra("forceCheckUpdate", false);
        getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
        // From this point the two onEventMainThread handlers receive events, until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = new Bundle();
        String routeName = getIntent().getStringExtra("routeName");
        Map<String, Object> maps = new HashMap<>();
        // Both names map to the single JS route "prescription", and the preview variant adds
        // diagnosis, remarks and patient fields. For example, "prescriptionPreview" yields
        // routeName "prescription" with diagId, rxId and launchType plus six more keys.
        if ("prescription".equals(routeName)
                || "prescriptionPreview".equals(routeName)) {
            paramBundle.putString("routeName", "prescription");
            maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
            maps.put("rxId", rxId);
            // Without the extra, launchType defaults to LAUNCH_TYPE_PREVIEW (1), not
            // LAUNCH_TYPE_NORMAL.
            maps.put("launchType", getIntent().getIntExtra(REQ_PARAM_LAUNCH_TYPE, LAUNCH_TYPE_PREVIEW));
            if ("prescriptionPreview".equals(routeName)) {
                maps.put("diagnosis", diagnosis);
                maps.put("rxRemarks", rxRemark);
                maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
                // patientId is sent as a string, so 42 becomes "42" and a missing extra becomes
                // "-1".
                maps.put("patientId", "" + getIntent().getLongExtra("patientId", -1));
                maps.put("patientName", getIntent().getStringExtra("patientName"));
                maps.put("patientSex", getIntent().getIntExtra("patientSex", 1));
            }
        } else if("consultSummaryPreview".equals(routeName)) {
            paramBundle.putString("routeName", routeName);
            maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
            maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
            maps.put("rxId", rxId);
        } else if("consultSummary".equals(routeName)) {
            paramBundle.putString("routeName", routeName);
            maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
            maps.put("patientId", ""+getIntent().getLongExtra("patientId", -1));
            maps.put("patientName", getIntent().getStringExtra("patientName"));
            maps.put("patientSex", getIntent().getIntExtra("patientSex", 1));
            maps.put("patientAge", getIntent().getStringExtra("patientAge"));
            maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
            // These lines read Contants.docInfo fields, so docInfo must be non-null here or a
            // NullPointerException is thrown.
            maps.put("doctorPin", Contants.docInfo.pin);
            maps.put("doctorName", Contants.docInfo.name);
            maps.put("doctorTitle", Contants.docInfo.titleName);
            maps.put("departmentCode", Contants.docInfo.secondDepartmentId);
            maps.put("departmentName", Contants.docInfo.secondDepartmentName);
        } else if("medicationManage".equals(routeName)) {
            paramBundle.putString("routeName", routeName);
            maps.put("authFlag", getIntent().getBooleanExtra("authFlag", false));
            maps.put("tenantType", "POP10331302");
        }

        // For an unknown or missing routeName no branch runs, so the bundle has no routeName and
        // params is "{}". Gson also omits map entries whose value is null, such as an absent
        // diagnosis.
        Gson gson = new Gson();
        paramBundle.putString("params", gson.toJson(maps));
        // The same name is used for both the module and its component, and getBundlePath loads the
        // bundle file of that name.
        return new JDReactModuleEntity("JDReactJDDoctorPrescription",
                "JDReactJDDoctorPrescription", paramBundle);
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
    public boolean isHiden() {
        return true;
    }

    @Override
    public boolean launchMpage(String url) {
        return false;
    }

    @Override
    public boolean launchActivityWithOpenapp(String url) {
        return false;
    }

    @Override
    public Fragment createMFragement(String fragmentName) {
        return null;
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public void clearImageMemory() {
    }

    @Override
    public void enablePV(boolean b) {

    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    /**
     * Shows a toast, returns RESULT_OK to the caller and closes the screen. The onEventMainThread
     * naming makes EventBus deliver the event on the main thread.
     */
    public void onEventMainThread(PrescriptionSubmitEvent event) {
        ToastUtils.show(this, "开方成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 重新开方
     */
    public void onEventMainThread(PrescriptionReopenEvent event) {
        // This starts the edit screen on top without finishing the current activity.
        PrescriptionEditActivity.gotoReopenPrescription(this, event.rxId);
    }
    public boolean hasRxAuth(){
        HomeDoctorAuditInfo doctorAuditInfo =  DoctorInfoManager.getInstance().getDoctorAudit(this, LoginSession.getPin());
        // The result is true only when audit info exists for the logged-in pin and its rxAuth is
        // exactly 1. Missing info or any other value gives false.
        return doctorAuditInfo != null && doctorAuditInfo.rxAuth == 1;
    }


    @Override
    public String getBundlePath() {
        PluginVersion pluginVersion = ReactNativeFileManager.getPluginDir(this, "JDReactJDDoctorPrescription");
        if (pluginVersion != null && pluginVersion.pluginDir != null) {
            // The path is built as pluginDir + separator + "JDReactJDDoctorPrescription.jsbundle".
            // The method returns null when no plugin directory is found.
            return pluginVersion.pluginDir + File.separator + "JDReactJDDoctorPrescription.jsbundle";
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
