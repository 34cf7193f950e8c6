/*
 * Runs EditDoctorInfoItemActivity for the hospital item against the BackendServer's doctor record.
 * The tests open the screen with a kind and a current value, and pick a hospital by handing back
 * the search screen's result. One test attaches a photo through the image picker's result before
 * tapping the toolbar's submit view. The doctor JsonObject is read and written in place, so the
 * reset in logIn, a planted audit and the saved edit all meet in one record. A submit must add an
 * audit only when the value changed, and an item with a pending audit must refuse to open.
 */
package com.jd.dh.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.mine.activity.EditDoctorInfoItemActivity;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.yz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/** Editing one certified item of the doctor's profile (hospital, department, title, licence date), sent for audit. */
@RunWith(RobolectricTestRunner.class)
public class EditDoctorInfoItemTest {
    /**
     * The item kind sent as REQUEST_TYPE_KEY; the planted audit in the second test uses the same
     * value 1 as its modifiedItem.
     */
    private static final int HOSPITAL = 1;

    /**
     * The doctor record as held by the BackendServer; the assertions read the screen's saved
     * changes from it without another lookup.
     */
    private JsonObject doctor;

    @Before
    public void logIn() throws Exception {
        TestSession.host();
        // Fresco is initialized only when hasBeenInitialized reports that it is not, so a later
        // test does not initialize it a second time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        TestSession.logIn();
        doctor = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE);
        // Each test starts with no audits and a known hospital name, whatever an earlier test
        // saved.
        doctor.remove("audits");
        doctor.addProperty("hospitalName", "北京大学第一医院");
    }

    /**
     * Idles, then checks, for up to 15 s of wall-clock time. A null result counts as not yet,
     * exceptions from the condition propagate, and the AssertionError names what was awaited.
     */
    private static void until(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }

    /** The edit screen of an item, opened with the item's kind and its current value. */
    private static EditDoctorInfoItemActivity editScreen(int kind, String value) {
        Intent intent = new Intent().putExtra(EditDoctorInfoItemActivity.REQUEST_TYPE_KEY, kind)
                .putExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME, value);
        return Robolectric.buildActivity(EditDoctorInfoItemActivity.class, intent).setup().get();
    }

    /** Taps the item row and picks the hospital in the search screen it opens. */
    private static void pickHospital(EditDoctorInfoItemActivity screen, String name) throws Exception {
        Thread.sleep(600);
        screen.findViewById(R.id.mine_doc_info_item_view).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it on the next line.
        until("the hospital search", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchHospitalActivity.class.getName(), search.getComponent().getClassName());
        // The id comes from the backend's hospitals table, so the result carries the id the
        // backend holds for that name; a name missing from the table fails here.
        long id = BackendServer.shared().db.find("hospitals", "hospitalName", name).get("hospitalId").getAsLong();
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", name).putExtra("id", id));
    }

    /** Taps the submit item that the screen puts into its toolbar. */
    private static void tapSubmit(EditDoctorInfoItemActivity screen) throws Exception {
        // Idles first so the toolbar menu exists. The submit item must have an action view, and
        // the click goes to that view, not to the menu item.
        TestSession.idle();
        android.view.MenuItem submit = screen.getToolbar().getMenu().findItem(R.id.menu_submit);
        assertTrue("the submit item in the toolbar", submit != null && submit.getActionView() != null);
        submit.getActionView().performClick();
    }

    @Test
    public void hospitalEditWithCertificateIsSavedForAudit() throws Exception {
        EditDoctorInfoItemActivity screen = editScreen(HOSPITAL, "北京大学第一医院");
        pickHospital(screen, "北京协和医院");
        assertEquals("北京协和医院", ((TextView) screen.findViewById(R.id.mine_doc_info_item_tv)).getText().toString());

        ViewGroup photos = screen.findViewById(R.id.img_container_grid);
        ((ImageViewWithMark) photos.getChildAt(0)).getImg().performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), "practice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 PNG is written to the cache, and its absolute path is returned under
            // "result".
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));

        tapSubmit(screen);
        until("the edit saved", screen::isFinishing);
        assertEquals("北京协和医院", doctor.get("hospitalName").getAsString());
        // The first audit entry keeps the old value with status 1, while the record's hospitalName
        // already holds the new one.
        JsonObject audit = doctor.getAsJsonArray("audits").get(0).getAsJsonObject();
        assertEquals("北京大学第一医院", audit.get("beforeUpdateValue").getAsString());
        assertEquals(1, audit.get("auditStatus").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("北京协和医院", shadowOf(screen).getResultIntent().getStringExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME));
    }

    @Test
    public void itemUnderReviewIsNotEditableAndTheUnchangedValueIsNotSubmitted() throws Exception {
        // the same value picked again: nothing changed, nothing to submit
        EditDoctorInfoItemActivity screen = editScreen(HOSPITAL, "北京大学第一医院");
        pickHospital(screen, "北京大学第一医院");
        tapSubmit(screen);
        TestSession.idle();
        // Picking the unchanged value and submitting leaves the screen open and creates no audits
        // array, which logIn had removed.
        assertFalse(screen.isFinishing());
        assertFalse(doctor.has("audits"));

        // a hospital edit waiting for the auditor: the row opens nothing
        JsonObject audit = new JsonObject();
        audit.addProperty("modifiedItem", 1);
        audit.addProperty("auditStatus", 1);
        doctor.add("audits", new com.google.gson.JsonArray());
        doctor.getAsJsonArray("audits").add(audit);
        // With a planted audit of modifiedItem 1 and auditStatus 1, the values the first test saw
        // after a submit, a row tap must show the refusal toast and start no activity.
        EditDoctorInfoItemActivity again = editScreen(HOSPITAL, "北京大学第一医院");
        Thread.sleep(600);
        again.findViewById(R.id.mine_doc_info_item_view).performClick();
        until("the refusal", () -> "该信息正在审核，暂不可编辑".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
