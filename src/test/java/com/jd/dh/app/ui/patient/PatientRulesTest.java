/*
 * Tests the rules for choosing patients and saving groups by driving the view models directly and
 * then reading the backend's db to see what the server stored. Each test logs in first. It then
 * creates its own patients through the backend's scan endpoint, so names differ between runs.
 * Results that arrive asynchronously are awaited by calling TestSession.idle until a LiveData
 * value appears or ten seconds pass. Refusals are checked by idling and then asserting that a db
 * table or a LiveData value did not change.
 */
package com.jd.dh.app.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity;
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivityVM;
import com.jd.dh.app.ui.patient.group.GroupPatientListActivityVM;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;
import standin.backend.Db;

/**
 * The rules the patient jobs rest on: choosing (preselection, select all, group filter), which
 * follow-up is sent, and what a group needs before it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRulesTest {

    /**
     * Fetched after login in every test, so each read sees the same tables the server writes to.
     */
    private Db db;

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        db = BackendServer.shared().db;
    }

    private long scannedPatient(String name) throws Exception {
        // Appends nanoTime mod 1,000,000 to the name so repeated runs against the same db create
        // distinct patients. The exact-name lookup below then finds just this row.
        String unique = name + System.nanoTime() % 1000000;
        // Opening and closing the stream is enough to send the GET request. The name is
        // URL-encoded as UTF-8 because it holds non-ASCII characters.
        new URL(BackendServer.shared().url() + "/stand-in/scan?doctorPhone=" + TestSession.PHONE + "&name=" + URLEncoder.encode(unique, "UTF-8")).openStream().close();
        return db.find("patients", "name", unique).get("id").getAsLong();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Keeps running queued work until the condition holds or 10,000 ms have passed. The final
        // assert checks the condition again, so a timeout fails with "timed out" instead of
        // returning quietly.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Counts the isSelected flags, so the assertions check the entities themselves and not only
     * the count LiveData.
     */
    private static int selected(List<PatientSearchEntity> list) {
        int n = 0;
        for (PatientSearchEntity p : list) if (p.isSelected) n++;
        return n;
    }

    @Test
    public void choosingPreselectsGivenIdsTogglesAllAndFiltersByGroup() throws Exception {
        long a = scannedPatient("甲");
        long b = scannedPatient("乙");
        scannedPatient("戊");
        AddPatientActivityVM vm = new AddPatientActivityVM();
        vm.setInitPageSize(1000); // all of the doctor's patients on the first page
        // Passes a comma-separated id list, such as "12,13", so those two patients are preselected
        // and the third scanned patient starts unselected.
        vm.getAllPatient(a + "," + b);
        waitFor(() -> vm.getPatientList().getValue() != null);
        ArrayList<PatientSearchEntity> all = vm.getPatientList().getValue();
        assertEquals(2, selected(all));
        assertEquals(Integer.valueOf(2), vm.getSelectedCount().getValue());

        // not all chosen: select all chooses every one; then select all clears them
        vm.selectAll();
        // Only 2 of at least 3 patients were chosen, so the first selectAll marks every row. The
        // second selectAll finds all rows chosen and clears them, and the selected-count LiveData
        // goes to 0.
        assertEquals(all.size(), selected(all));
        vm.selectAll();
        assertEquals(0, selected(all));
        assertEquals(Integer.valueOf(0), vm.getSelectedCount().getValue());

        // The filter result is asserted right after each call, without waiting. The list holding
        // b's id leaves exactly one row, whose patientId is b, and an empty id list brings back
        // the full list.
        vm.getPatientsByGroupIds(new ArrayList<>(Arrays.asList(b)));
        assertEquals(1, vm.getPatientList().getValue().size());
        assertEquals(Long.valueOf(b), vm.getPatientList().getValue().get(0).patientId);
        vm.getPatientsByGroupIds(new ArrayList<Long>());
        assertEquals(all.size(), vm.getPatientList().getValue().size());
    }

    @Test
    public void followUpWithoutPlanItemsIsSentAsThingsAndNothingGoesToNoOne() throws Exception {
        long a = scannedPatient("丙");
        PatientSearchEntity patient = new PatientSearchEntity();
        patient.patientId = a;
        AddPatientActivityVM vm = new AddPatientActivityVM();
        // Row count taken before sending, so the new send is found at index `before`.
        int before = db.table("followupSends").size();

        // An empty patient list must send nothing. One idle pass lets any queued request run
        // before the count is compared.
        vm.handleSendToPatients("{\"groupName\":\"复诊提醒\"}", new ArrayList<PatientSearchEntity>());
        TestSession.idle();
        assertEquals(before, db.table("followupSends").size());

        // The JSON has a group name but no plan items, so the send is stored with kind "things"
        // and a patientIdList holding only this patient's id, for example [42].
        vm.handleSendToPatients("{\"groupName\":\"复诊提醒\"}", new ArrayList<>(Arrays.asList(patient)));
        waitFor(() -> Boolean.TRUE.equals(vm.getSendPlanOrThingsResult().getValue()));
        JsonObject sent = db.table("followupSends").get(before);
        assertEquals("things", sent.get("kind").getAsString());
        assertEquals("[" + a + "]", sent.get("patientIdList").toString());
    }

    @Test
    public void aGroupNeedsANameAndPatientsAndAFreeName() throws Exception {
        long a = scannedPatient("丁");
        GroupPatientListActivityVM vm = new GroupPatientListActivityVM();
        // Appending the patient id makes the group name unique for this run.
        String name = "随访" + a;
        // An empty name with a patient, then a name with an empty patient string: neither call may
        // create a group, which is checked after one idle pass.
        vm.saveGroupInfo("", 0, String.valueOf(a));
        vm.saveGroupInfo(name, 0, "");
        TestSession.idle();
        assertNull(db.find("patientGroups", "labelName", name));

        vm.saveGroupInfo(name, 0, String.valueOf(a));
        waitFor(() -> Boolean.TRUE.equals(vm.getSaveGroupResult().getValue()));
        assertEquals(1, db.where("patientGroups", "labelName", name).size());

        // the same name again is refused by the server: no second group, no success
        GroupPatientListActivityVM again = new GroupPatientListActivityVM();
        again.saveGroupInfo(name, 0, String.valueOf(a));
        // Fifty idle passes give the refused request time to finish. The success LiveData must
        // stay null, not false, and the group count stays at 1.
        for (int i = 0; i < 50; i++) TestSession.idle();
        assertNull(again.getSaveGroupResult().getValue());
        assertEquals(1, db.where("patientGroups", "labelName", name).size());
    }
}
