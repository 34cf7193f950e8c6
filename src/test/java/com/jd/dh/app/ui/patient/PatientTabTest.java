/*
 * Drives the patient tab and the screens it leads to under Robolectric, against BackendServer.
 * Each test first creates an inquiry or a QR-code scan for the signed-in doctor with posts. Where
 * it needs the stored record, it lifts that record to the head of its table with first. It then
 * builds the screen from a recorded intent, polls with until for the row to appear, and checks
 * what the screen shows or which activity a tap starts. logIn runs before every test, so each post
 * is tied to that doctor's phone. Names come from unique so a row can be picked out by its text
 * among the other rows in the shared backend.
 */
package com.jd.dh.app.ui.patient;

import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.jd.dh.app.TestSession.row;
import static com.jd.dh.app.TestSession.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.patient.group.SystemGroupActivity;
import com.jd.dh.app.ui.patient.scan.PatientScanActivity;
import com.jd.dh.app.ui.patient.search.PatientSearchActivity;
import com.jd.dh.app.ui.view.PatientManagerDialog;
import com.jd.yz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** The patient tab: the doctor's patients from the stand-in backend, search, scanned patients, the default group. */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    @Before
    public void logIn() throws Exception {
        TestSession.consented();
        TestSession.logIn();
    }

    @Test
    public void theTabListsTheDoctorsPatientsAndOpensTheirChat() throws Exception {
        String name = unique("列表");
        // first hands back the stored diag row itself and moves it to the head of the diags table.
        // Its patientId is the id the chat intent must carry later.
        long patientId = first("diags", posts("/stand-in/diag", name)).get("patientId").getAsLong();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Tapping the bottom tab and then idling lets the pending fragment work run, so the
        // fragment tagged "patient" exists before findFragmentByTag looks for it.
        main.findViewById(R.id.main_tab_patient_ll).performClick();
        TestSession.idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("patient");
        RecyclerView list = tab.getView().findViewById(R.id.patient_manager_rv);
        // row returns null until the list has loaded and laid out this patient's row; until keeps
        // polling until it does or times out.
        until("the patient", () -> row(list, name) != null);

        // This is a real 600 ms pause before the tap, longer than the 500 ms wall-clock tap window
        // noted in RxJobsTest.
        Thread.sleep(600);
        row(list, name).performClick();
        // Robolectric records the started intent instead of launching it, so the chat is checked
        // by class name and by the patient id extra. getLongExtra falls back to 0 when that extra
        // is missing.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(patientId, chat.getLongExtra(ChattingActivity.KEY_PATIENT_ID, 0));
    }

    @Test
    public void searchFromTheTabFindsThePatientByName() throws Exception {
        String name = unique("搜索");
        // Only the posted name is needed here; the response is not kept.
        posts("/stand-in/diag", name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_patient_ll).performClick();
        TestSession.idle();
        View search = main.getSupportFragmentManager().findFragmentByTag("patient").getView().findViewById(R.id.patient_manager_search);
        // The search box is driven with a raw ACTION_UP touch at (0,0) rather than performClick.
        // That touch alone is expected to have started PatientSearchActivity.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientSearchActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is replayed by hand to build the search screen, with the same extras
        // the tab put on it.
        Activity screen = Robolectric.buildActivity(PatientSearchActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.patient_search_et);
        input.setText(name);
        // The key-up of ENTER on the input is what submits the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = screen.findViewById(R.id.patient_search_rv);
        until("the search result", () -> row(results, name) != null);
        // Exactly one result is expected, since the unique name should match only this patient.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void aScannedPatientIsListedAndOpensTheChat() throws Exception {
        String name = unique("扫码");
        // The scan row returned is the live stored object, and its patientId and doctorId drive
        // the checks below.
        JsonObject scan = first("scans", posts("/stand-in/scan", name));
        long patientId = scan.get("patientId").getAsLong();
        // the same patient had scanned the code yesterday too
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        // The copy is a separate object, so the added row can carry its own time while the
        // original scan keeps today's.
        JsonObject earlier = scan.deepCopy();
        earlier.addProperty("time", yesterday + " 09:30:00");
        // Appending straight to the stored list puts a second scan row in the table without going
        // through HTTP.
        BackendServer.shared().db.table("scans").add(earlier);

        // the patient tab's menu opens the scanned patients, and closes
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is shown over a bare Activity. Its scan entry must close it, as the
        // assertFalse checks, and start the scan screen through that host.
        PatientManagerDialog menu = new PatientManagerDialog(host);
        menu.show();
        menu.findViewById(R.id.patient_manager_dialog_scan).performClick();
        assertFalse(menu.isShowing());
        Activity screen = Robolectric.buildActivity(PatientScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.patient_manager_rv);
        until("the scanned patient", () -> shows(list, name));
        TextView total = screen.findViewById(R.id.tv_all);
        // The total label must equal the number of the doctor's scan rows, which includes the copy
        // added above.
        until("the scan count", () -> String.valueOf(BackendServer.shared().db.where("scans", "doctorId", scan.get("doctorId").getAsLong()).size()).equals(total.getText().toString()));
        // For example, if only the copied row falls on yesterday, yesterdays is 1 and the label
        // must read "+1".
        long yesterdays = BackendServer.shared().db.where("scans", "doctorId", scan.get("doctorId").getAsLong()).stream()
                .filter(s -> s.get("time").getAsString().startsWith(yesterday)).count();
        assertEquals("+" + yesterdays, ((TextView) screen.findViewById(R.id.tv_yesterday)).getText().toString());

        Thread.sleep(600);
        row(list, name).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(patientId, chat.getLongExtra(ChattingActivity.KEY_PATIENT_ID, 0));
    }

    @Test
    public void aScannedPatientWithAnIdPastTheIntRangeOpensTheirChat() throws Exception {
        String name = unique("长号");
        JsonObject scan = first("scans", posts("/stand-in/scan", name));
        // The id is pushed past Integer.MAX_VALUE (2147483647). For example, patient 7 becomes
        // 5000000007, a value that does not fit an int.
        long patientId = 5000000000L + scan.get("patientId").getAsLong();
        // The patients row is re-keyed so the backend resolves the patient by the large id. Since
        // scan is the stored row, the next line changes the table too.
        BackendServer.shared().db.find("patients", "id", scan.get("patientId").getAsLong()).addProperty("id", patientId);
        scan.addProperty("patientId", patientId);

        // started runs the Navigater call against the application and returns the intent it
        // recorded.
        Activity screen = Robolectric.buildActivity(PatientScanActivity.class,
                started(() -> Navigater.openPatientScan(RuntimeEnvironment.getApplication()))).setup().get();
        RecyclerView list = screen.findViewById(R.id.patient_manager_rv);
        until("the scanned patient", () -> row(list, name) != null);
        Thread.sleep(600);
        row(list, name).performClick();
        assertEquals(patientId, shadowOf(screen).getNextStartedActivity().getLongExtra(ChattingActivity.KEY_PATIENT_ID, 0));
    }

    @Test
    public void scanCountsAnsweredBeforeTheListIsLaidOutStillShow() throws Exception {
        Intent intent = started(() -> Navigater.openPatientScan(RuntimeEnvironment.getApplication()));
        // The screen is taken through create, start, postCreate and resume but is not yet made
        // visible. That way the counts can arrive before the list is laid out.
        ActivityController<PatientScanActivity> screen = Robolectric.buildActivity(PatientScanActivity.class, intent)
                .create().start().postCreate(null).resume();
        // This reads the activity's viewModel field directly and waits until its scan-count value
        // has been set.
        until("the counts answered", () -> screen.get().viewModel.getScanCountEntity().getValue() != null);
        // Only now is the screen made visible. The next assertion checks that the count that
        // arrived earlier is shown.
        screen.visible();
        TextView total = screen.get().findViewById(R.id.tv_all);
        assertEquals(String.valueOf(screen.get().viewModel.getScanCountEntity().getValue().totalCount), total.getText().toString());
    }

    @Test
    public void theDefaultGroupHoldsThePatientsOfNoGroup() throws Exception {
        String name = unique("默认");
        // The returned row is not used; the call still moves the new diag to the head of its
        // table.
        first("diags", posts("/stand-in/diag", name));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PatientManagerDialog menu = new PatientManagerDialog(host);
        menu.show();
        // The default-group entry of the menu starts SystemGroupActivity through the host, and
        // that intent is replayed below.
        menu.findViewById(R.id.patient_manager_dialog_default_group).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SystemGroupActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.system_group_rv);
        until("the patient", () -> row(list, name) != null);
    }

    /**
     * This appends the last five decimal digits of System.nanoTime, for example "默认" + 48213, so
     * the value is always between 0 and 99999.
     */
    private static String unique(String name) {
        return name + (System.nanoTime() % 100000);
    }

    /** The platform side posts for the signed-in doctor (an inquiry opened, a QR code scanned). */
    private static JsonObject posts(String path, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The name is spliced into the JSON without escaping, so it must not contain quotes or
            // backslashes. diagType 10001 and TestSession.PHONE tie the post to the signed-in
            // doctor.
            out.write(("{\"name\":\"" + name + "\",\"diagType\":10001,\"description\":\"复诊\",\"doctorPhone\":\""
                    + TestSession.PHONE + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a refused post fails the
        // test. The result is the response's "data" member, or null when it has none.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** Puts the record it finds first in its table: the newest first, as the doctor's lists are read. */
    private static JsonObject first(String table, JsonObject posted) throws Exception {
        // rows is the backend's live list, so the reordering below changes what the app reads
        // next.
        List<JsonObject> rows = BackendServer.shared().db.table(table);
        JsonObject record = null;
        // This keeps the last matching row in table order. The diagId must match only when the
        // posted data carries one; for example, a scan response without diagId matches on
        // patientId alone.
        for (JsonObject r : rows) {
            if (r.get("patientId").equals(posted.get("patientId")) && (!posted.has("diagId") || r.get("diagId").equals(posted.get("diagId")))) record = r;
        }
        // A post that left no matching row fails here.
        assertNotNull(record);
        // Removing the row and inserting it at index 0 moves it to the head. Holding the db lock
        // keeps the move from interleaving with other code that locks the same object.
        synchronized (BackendServer.shared().db) {
            rows.remove(record);
            rows.add(0, record);
        }
        return record;
    }

    /**
     * The navigation must start its activity from the application, since the intent is read from
     * the application's shadow. Nothing started fails with "nothing started".
     */
    private static Intent started(Runnable navigation) {
        navigation.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }
}
