/*
 * Exercises patient choosing, group saving, follow-up sending and the group menu against the
 * BackendServer's Db, checking both the screens and the rows the backend stores. Patients are
 * created by calling the backend's scan endpoint with a name made unique per call. Groups are
 * named after a patient id, so tests sharing the Db do not collide. Results are passed between
 * separately built activities by hand with receiveResult. waitFor idles until a condition holds,
 * and row lays a RecyclerView out tall and searches its children's text with holds.
 */
package com.jd.dh.app.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.request.SavePatientToGroupRequestBean;
import com.jd.dh.app.api.yz.patient.PatientManagerRepository;
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivity;
import com.jd.dh.app.ui.patient.group.GroupPatientListActivity;
import com.jd.dh.app.ui.view.PatientManagerDialog;
import com.jd.dh.base.util.ToastHelper;
import com.jd.yz.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;
import standin.backend.Db;

/**
 * Patient management: choosing patients, groups and the patient tab's menu, against the stand-in
 * backend; patients become the doctor's by scanning the doctor's QR code on the patient side.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientManagementTest {

    /**
     * The BackendServer's shared Db; lookups through it see what the screens saved.
     */
    private Db db;

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        db = BackendServer.shared().db;
        // as AppInitImpl does after consent: the screens' messages show as toasts
        ToastHelper.init(RuntimeEnvironment.getApplication());
    }

    /** A new patient (unique name) scans the doctor's code; returns the patient's id. */
    private long scannedPatient(String name) throws Exception {
        // The suffix is nanoTime modulo 1,000,000; for example, 98765432109 gives 432109, which is
        // appended to the given name.
        String unique = name + System.nanoTime() % 1000000;
        // The GET is opened only to trigger the scan; its body is not read, and the stream is
        // closed at once.
        new URL(BackendServer.shared().url() + "/stand-in/scan?doctorPhone=" + TestSession.PHONE + "&name=" + URLEncoder.encode(unique, "UTF-8")).openStream().close();
        return db.find("patients", "name", unique).get("id").getAsLong();
    }

    private String nameOf(long patientId) {
        return db.find("patients", "id", patientId).get("name").getAsString();
    }

    private JsonObject group(String name) {
        return db.find("patientGroups", "labelName", name);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles while the condition is false, for up to 10 s of wall-clock time, then checks it
        // once more in the assertion, so a success on the last pass still counts.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The shown row of the list that holds that text, or null. */
    private static View row(RecyclerView list, String text) {
        // An AT_MOST height of 100000 lets the list lay out all its rows up to that height instead
        // of a screen's worth. Only attached children are searched, and the first match is
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        // Substring match, searched depth first, so "糖尿病123" also matches a row showing
        // "糖尿病123(1)".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Types the name into the search box and presses Enter, once the first page has come. */
    private static void search(AddPatientActivity add, String name) throws InterruptedException {
        // Waits for the first page before typing; only an ACTION_UP Enter event is dispatched,
        // with no matching ACTION_DOWN.
        waitFor(() -> add.viewModel.getPatientList().getValue() != null);
        EditText box = add.findViewById(R.id.add_patient_search);
        box.setText(name);
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void newGroupGetsThePatientsChosenForIt() throws Exception {
        long patient = scannedPatient("王晓");
        GroupPatientListActivity screen = Robolectric.buildActivity(GroupPatientListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupPatientListActivity.class).putExtra("group_id", 0L)).setup().get();
        // The patient id suffix keeps the group name unique among tests sharing the Db.
        String groupName = "高血压" + patient;
        ((EditText) screen.findViewById(R.id.group_patient_list_name)).setText(groupName);

        screen.findViewById(R.id.group_patient_list_add).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class, choose).setup().get();
        search(add, nameOf(patient));
        RecyclerView list = add.findViewById(R.id.add_patient_rv);
        waitFor(() -> row(list, nameOf(patient)) != null);
        row(list, nameOf(patient)).performClick();
        add.findViewById(R.id.add_patient_confirm).performClick();
        assertTrue(add.isFinishing());
        // The chooser's own result code and intent are handed to the group screen, since the two
        // activities are built independently.
        shadowOf(screen).receiveResult(choose, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        screen.findViewById(R.id.group_patient_list_save).performClick();
        waitFor(() -> group(groupName) != null);
        // The saved group must list exactly the chosen patient, for example [1234] for patient id
        // 1234.
        assertEquals("[" + patient + "]", group(groupName).get("patientIdList").toString());
        waitFor(screen::isFinishing);
    }

    @Test
    public void followUpPlanFromTheWebPageGoesToTheChosenPatients() throws Exception {
        long chosen = scannedPatient("李雷");
        long other = scannedPatient("韩梅");
        // The extra carries the web page's plan as JSON; its sendPlanItemParamDTOList must reach
        // the backend unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class)
                .putExtra("fllowUpRequestParaFromNative", "{\"groupName\":\"术后\",\"sendPlanItemParamDTOList\":[{\"day\":7}]}");
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class, intent).setup().get();
        search(add, nameOf(chosen));
        RecyclerView list = add.findViewById(R.id.add_patient_rv);
        // Together, the two conditions show the search filtered the list: the chosen patient
        // appears and the other scanned patient does not.
        waitFor(() -> row(list, nameOf(chosen)) != null && row(list, nameOf(other)) == null);

        row(list, nameOf(chosen)).performClick();
        assertEquals("已选择1人", ((TextView) add.findViewById(R.id.add_patient_selected_count)).getText().toString());
        // The table's size before the confirm marks where the new send lands, since other tests
        // may already have added rows.
        int before = db.table("followupSends").size();
        add.findViewById(R.id.add_patient_confirm).performClick();

        waitFor(add::isFinishing);
        List<JsonObject> sends = db.table("followupSends");
        assertEquals(before + 1, sends.size());
        JsonObject sent = sends.get(before);
        assertEquals("plan", sent.get("kind").getAsString());
        assertEquals("[" + chosen + "]", sent.get("patientIdList").toString());
        assertEquals("the page's plan", "[{\"day\":7}]", sent.get("sendPlanItemParamDTOList").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void menuListsTheGroupsOpensOneAndDeletesOne() throws Exception {
        long patient = scannedPatient("张伟");
        String groupName = "糖尿病" + patient;
        SavePatientToGroupRequestBean bean = new SavePatientToGroupRequestBean();
        bean.groupName = groupName;
        bean.patientIds = String.valueOf(patient);
        // The group is created through the repository instead of the UI, so only the menu is
        // exercised below.
        assertEquals(Boolean.TRUE, TestSession.await(new PatientManagerRepository().saveGroupPatientList(bean)));
        long groupId = group(groupName).get("labelId").getAsLong();

        // A bare Activity hosts the dialog, and the activities the dialog starts are read from the
        // host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PatientManagerDialog menu = new PatientManagerDialog(host);
        menu.show();
        RecyclerView list = menu.findViewById(R.id.patient_manager_dialog_rv);
        // "(1)" after the name is the member count the menu shows for this one-patient group.
        waitFor(() -> row(list, groupName + "(1)") != null);

        row(list, groupName).findViewById(R.id.adapter_patient_group_item).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupPatientListActivity.class.getName(), open.getComponent().getClassName());
        // The opened screen must receive the group's labelId as group_id.
        assertEquals(groupId, open.getLongExtra("group_id", 0));

        // The menu is shown again after its item opened the group screen, before the delete.
        menu.show();
        waitFor(() -> row(list, groupName) != null);
        row(list, groupName).findViewById(R.id.adapter_patient_group_delete).performClick();
        // Both the backend row and the menu row must disappear.
        waitFor(() -> group(groupName) == null);
        waitFor(() -> row(list, groupName) == null);
    }
}
