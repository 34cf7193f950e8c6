package com.jd.dh.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;

/**
 * Opens the app's screens: every screen-to-screen jump goes through here.
 */
public class Navigater {

    /**
     * The main screen on the given tab (0 home, 1 inquiries, 2 mine, 3 patients); an open main
     * screen is brought back. Named by class name, like the push receivers do, since the main
     * screen holds most of the app.
     */
    public static void gotoMainTab(Context context, int tab) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.jd.dh.app.MainActivity");
        intent.putExtra("tabId", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }


    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void start(Context context, Class<?> screen) {
        start(context, new Intent(context, screen));
    }


    /**
     * What the add-drug and template screens are opened with (intent extra "PARAMS").
     */
    public static class AddDrugToPrescriptionParams implements java.io.Serializable {
        public long pharmacyId;
        public int herbType;
        public long rxId = -1L;
        public long rxTpId = -1L;
        public long historyRxId = -1L;
        public long patientId = -1L;
        public String diagId;
        public String rxTpName;
        public int requestCode;
        public java.util.List<YzRxDrugEntity> existList;
        public java.util.List<String> downDrugList;
    }
}
