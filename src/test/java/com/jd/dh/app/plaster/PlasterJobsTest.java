/*
 * Exercises the plaster treatment screens against the local backend. Each test seeds treatment
 * plans, details or templates, either straight into the backend tables or through the app's
 * repository, starts a screen from the intent that a Navigater call produces on a bare caller
 * activity, and polls with until() for the asynchronous result. Writes are checked by reading the
 * backend tables back, and what a screen shows is checked by walking its view tree for text. The
 * screen and seeding helpers are static, so other tests can reuse them; the one that simulates a
 * failed search points dh.server at a dead address only for a short window and restores it in a
 * finally block.
 */
package com.jd.dh.app.plaster;

import static com.jd.dh.app.ui.prescription.TemplateJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.plaster.activity.PdOpenPlasterActivity;
import com.jd.dh.app.plaster.activity.PdPlasterAddAcuPointActivity;
import com.jd.dh.app.plaster.activity.PdPlasterDetailActivity;
import com.jd.dh.app.plaster.activity.PdPlasterEditTreatTemplateActivity;
import com.jd.dh.app.plaster.activity.PdPlasterListActivity;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam;
import com.google.gson.JsonObject;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * Plaster treatment: opened for an inquiry, its acupoints typed in with the keyboard, treatment templates
 * created, edited and picked for a treatment; the doctor's treatments, a treatment's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PlasterJobsTest {

    private long doctorId;

    @Before
    public void logIn() throws Exception {
        // Keeps the signed-in doctor's id so seeded plans belong to this doctor and saved rows can
        // be checked against it.
        doctorId = TestSession.logIn().doctorId;
        // the refresh header the app's start (AppInitImpl) gives every list, which tests don't run
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void aPickedTemplateFillsTheTreatmentsAcupoints() throws Exception {
        // A template with one acupoint and a count of 2, created through the repository so the
        // backend holds it in the form the app sends.
        long templateId = template("颈肩方", "肩井", 2);

        // A bare Activity serves as the caller, so the navigator's started intent can be taken
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The 77 and 900 come back below as patientId and rxId in the params extra.
        Navigater.gotoAcuPointTemplateActivity(caller, 77L, 900L, true, 55L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PdSelectAcuPointTemplateActivity screen = Robolectric.buildActivity(PdSelectAcuPointTemplateActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits for an adapter with items and at least one laid-out child, since rows arrive only
        // after the template list request answers.
        until("the template listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        // On a miss, row() scrolls to the end, so repeated polling can bring the template's row
        // into view.
        until("the template's row laid out", () -> row(list, "颈肩方") != null);
        row(list, "颈肩方").performClick();
        // Confirming after selecting a row starts the add-acupoint screen with a serialized params
        // extra.
        screen.findViewById(R.id.tv_confirm_add).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.plaster.activity.PdPlasterAddAcuPointActivity", next.getComponent().getClassName());
        // PARAMS carries the picked template's id as rxTpId, with the caller's rxId and patientId
        // unchanged.
        Navigater.AddDrugToPrescriptionParams params = (Navigater.AddDrugToPrescriptionParams) next.getSerializableExtra("PARAMS");
        assertEquals(templateId, params.rxTpId);
        assertEquals(900L, params.rxId);
        assertEquals(77L, params.patientId);

        // the acupoint screen of a treatment the template was picked for: its points join the treatment's
        long planId = draftPlan();
        params.rxId = planId;
        next.putExtra("PARAMS", params);
        PdPlasterAddAcuPointActivity points = Robolectric.buildActivity(PdPlasterAddAcuPointActivity.class, next).setup().get();
        until("the template's acupoint listed", () -> shows(points.getWindow().getDecorView(), "肩井"));
        // Waits 600 ms of wall time before tapping save, as before every save tap in this class.
        Thread.sleep(600);
        points.findViewById(R.id.tvRight0).performClick();
        until("saved and closed", points::isFinishing);
        // The save stores one detail row whose name and amount come from the template's acupoint
        // and its times value of 2.
        List<JsonObject> saved = BackendServer.shared().db.where("treatDetails", "treatPlanId", planId);
        assertEquals(1, saved.size());
        assertEquals("肩井", saved.get(0).get("treatName").getAsString());
        assertEquals(2, saved.get(0).get("treatAmount").getAsInt());
    }

    @Test
    public void anInquiryOpensItsTreatmentDraft() throws Exception {
        // The inquiry is posted as the patient side would post it, so the backend assigns its
        // patient, which is read back next.
        long diagId = postDiag("郑十");
        long patientId = BackendServer.shared().db.find("diags", "diagId", diagId).get("patientId").getAsLong();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.gotoYzOpenPlasterActivity(chat, -1, false, diagId, patientId, "sid_" + diagId);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        PdOpenPlasterActivity screen = Robolectric.buildActivity(PdOpenPlasterActivity.class, intent).setup().get();
        // The inquiry's patient name appears once the screen's load answers.
        until("the patient of the inquiry shown", () -> shows(screen.getWindow().getDecorView(), "郑十"));
        until("the submit button shown", () -> screen.findViewById(R.id.plaster_btn_layout).getVisibility() == View.VISIBLE);
        // Opening the screen is enough to create the plan: a draft with treatStatus "0" for the
        // signed-in doctor and this diagId.
        JsonObject plan = BackendServer.shared().db.find("treatPlans", "diagId", diagId);
        assertEquals(doctorId, plan.get("doctorId").getAsLong());
        assertEquals("0", plan.get("treatStatus").getAsString());
    }

    @Test
    public void acupointsTypedWithTheKeyboardAreSavedToTheTreatment() throws Exception {
        // draftPlan inserts the plan straight into the backend table, so no open-plaster screen is
        // involved.
        long planId = draftPlan();
        PdPlasterAddAcuPointActivity screen = acupointScreen(planId);
        // Typing a fragment and picking the full name from the keyboard's results adds that
        // acupoint as a row.
        typeAndPick(screen, "足三", "足三里");
        until("the acupoint added", () -> shows(screen.findViewById(R.id.rvRxTemplate), "足三里"));

        Thread.sleep(600);
        screen.findViewById(R.id.tvRight0).performClick();
        until("saved and closed", screen::isFinishing);
        List<JsonObject> saved = BackendServer.shared().db.where("treatDetails", "treatPlanId", planId);
        assertEquals(1, saved.size());
        assertEquals("足三里", saved.get(0).get("treatName").getAsString());
        assertEquals(1, saved.get(0).get("treatAmount").getAsInt());
        // With no count typed, one acupoint is saved at an amount of 1 and a total price of 15.00.
        assertEquals("15.00", saved.get(0).get("totalPrice").getAsString());
    }

    @Test
    public void theAcupointsAreSavedAsANewTemplate() throws Exception {
        PdPlasterAddAcuPointActivity screen = acupointScreen(draftPlan());
        typeAndPick(screen, "关元", "关元");
        until("the acupoint added", () -> shows(screen.findViewById(R.id.rvRxTemplate), "关元"));

        // tvRight2 opens a popup menu; its save-as-template entry opens a dialog that takes the
        // template name.
        screen.findViewById(R.id.tvRight2).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popup_show_more_save_template).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.common_etDialogContent)).setText("温阳方");
        dialog.findViewById(R.id.common_tvDialogRight).performClick();
        // Polls the templates table until the new name appears, since the save answers
        // asynchronously.
        until("the template saved", () -> BackendServer.shared().db.find("treatTemplates", "templateName", "温阳方") != null);
        JsonObject template = BackendServer.shared().db.find("treatTemplates", "templateName", "温阳方");
        assertEquals(doctorId, template.get("doctorId").getAsLong());
        // The template keeps the acupoint typed on the screen as its first detail.
        assertEquals("关元", template.getAsJsonArray("treatDetailList").get(0).getAsJsonObject().get("treatName").getAsString());

        // the template as the picker lists it: its acupoint with the count in its unit
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.gotoAcuPointTemplateActivity(caller, 77L, 900L, true, 55L);
        PdSelectAcuPointTemplateActivity picker = Robolectric.buildActivity(PdSelectAcuPointTemplateActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        until("the template listed", () -> row(list, "温阳方") != null);
        // The picker row shows the acupoint name, a space, then the count with its unit.
        assertTrue(shows(row(list, "温阳方"), "关元 1穴"));
    }

    @Test
    public void anEditedTemplateKeepsItsNewNameAndAcupointsButNotABlankName() throws Exception {
        // A template with one acupoint at 3 times; the edit screen is opened with its id and
        // current name.
        long templateId = template("腰痛方", "肾俞", 3);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.openEditAcuPointTemplate(list, templateId, "腰痛方");
        Intent intent = shadowOf(list).getNextStartedActivity();
        PdPlasterEditTreatTemplateActivity screen = Robolectric.buildActivity(PdPlasterEditTreatTemplateActivity.class, intent).setup().get();
        until("the template's acupoint shown", () -> shows(screen.findViewById(R.id.rvRxTemplate), "肾俞"));
        // The name field is prefilled with the name passed to the navigator.
        assertEquals("腰痛方", ((EditText) screen.findViewById(R.id.etInputTemplateName)).getText().toString());

        ((EditText) screen.findViewById(R.id.etInputTemplateName)).setText("  ");
        screen.findViewById(R.id.tvRight0).performClick();
        // One idle lets any save request run, so the unchanged name below is not just the result
        // of checking too early.
        TestSession.idle();
        assertTrue(!screen.isFinishing());
        assertEquals("腰痛方", BackendServer.shared().db.find("treatTemplates", "templateId", templateId).get("templateName").getAsString());

        ((EditText) screen.findViewById(R.id.etInputTemplateName)).setText("腰腿痛方");
        screen.findViewById(R.id.tvRight0).performClick();
        // A real name saves and closes the screen; the acupoint and its times value of 3 survive
        // the rename.
        until("saved and closed", screen::isFinishing);
        JsonObject saved = BackendServer.shared().db.find("treatTemplates", "templateId", templateId);
        assertEquals("腰腿痛方", saved.get("templateName").getAsString());
        JsonObject point = saved.getAsJsonArray("treatDetailList").get(0).getAsJsonObject();
        assertEquals("肾俞", point.get("treatName").getAsString());
        assertEquals(3, point.get("times").getAsInt());
    }

    @Test
    public void anAcupointIsChosenOnceAndASaveNeedsItsCount() throws Exception {
        long planId = draftPlan();
        PdPlasterAddAcuPointActivity screen = acupointScreen(planId);
        typeAndPick(screen, "三阴", "三阴交");
        until("the acupoint added", () -> shows(screen.findViewById(R.id.rvRxTemplate), "三阴交"));
        // The same acupoint picked a second time must still leave only one row with that name.
        typeAndPick(screen, "三阴", "三阴交");
        RecyclerView rows = screen.findViewById(R.id.rvRxTemplate);
        // Idles so the list lays out again after the second pick before rows are counted.
        TestSession.idle();
        int named = 0;
        View row = null;
        // Counts laid-out rows whose name view holds the acupoint, keeping the last match for the
        // count edit below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("三阴交".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvRxTemplateName)).getText().toString())) {
                named++;
                row = rows.getChildAt(i);
            }
        }
        assertEquals("a second pick of the same acupoint adds no row", 1, named);

        ((EditText) row.findViewById(R.id.etRxInputMedicineWeight)).setText("0");
        Thread.sleep(600);
        screen.findViewById(R.id.tvRight0).performClick();
        TestSession.idle();
        assertTrue("a count of 0 is not saved", BackendServer.shared().db.where("treatDetails", "treatPlanId", planId).isEmpty());
        assertTrue(!screen.isFinishing());

        // Back with unsaved acupoints keeps the screen open and shows a confirmation dialog
        // instead of leaving.
        screen.onBackPressed();
        assertTrue("unsaved acupoints keep the screen, asking first", !screen.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** The patient side posts an inquiry to the signed-in doctor; its diagId. */
    public static long postDiag(String name) throws Exception {
        // Posts a JSON inquiry with the test session's phone as doctorPhone and reads data.diagId
        // from the response; the name is spliced into the JSON text as is, so it must hold no
        // quote or backslash.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.shared().url() + "/stand-in/diag").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("{\"name\":\"" + name + "\",\"diagType\":1,\"description\":\"腰痛\",\"doctorPhone\":\"" + TestSession.PHONE + "\"}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and waits for the whole response body.
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
    }

    /** A draft treatment of the signed-in doctor. */
    private long draftPlan() throws Exception {
        // A draft plan, treatStatus "0", for the signed-in doctor with a fixed patient name;
        // insert returns the stored row, from which the assigned treatPlanId is read.
        JsonObject plan = new JsonObject();
        plan.addProperty("doctorId", doctorId);
        plan.addProperty("patientName", "钱二");
        plan.addProperty("treatStatus", "0");
        return BackendServer.shared().db.insert("treatPlans", "treatPlanId", plan).get("treatPlanId").getAsLong();
    }

    /** A treatment template of one acupoint, made through the app's repository. */
    static long template(String name, String point, int times) throws Exception {
        PdPlasterOperateTreatTemplateParam param = new PdPlasterOperateTreatTemplateParam();
        param.setOperateType(1);
        param.templateName = name;
        param.treatDetailList = new ArrayList<>();
        PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail detail = new PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail();
        // treatId is fixed at 1; the tests check only the name and the times value.
        detail.treatId = 1;
        detail.treatName = point;
        detail.times = times;
        param.treatDetailList.add(detail);
        // Blocks until the repository call answers and requires it to report true.
        assertEquals(Boolean.TRUE, TestSession.await(new PdPlasterRepository().operateTreatTemplate(param)));
        // The new templateId is looked up by name, so two templates with the same name in one test
        // would make the lookup ambiguous.
        return BackendServer.shared().db.find("treatTemplates", "templateName", name).get("templateId").getAsLong();
    }

    /** The open-plaster screen's way to the acupoints of its treatment. */
    static PdPlasterAddAcuPointActivity acupointScreen(long planId) {
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.AddDrugToPrescriptionParams params = new Navigater.AddDrugToPrescriptionParams();
        // The plan id travels in rxId, which the add-acupoint screen saves its details under as
        // treatPlanId.
        params.rxId = planId;
        params.diagId = "0";
        params.requestCode = 10000;
        Navigater.gotoAddAcuPointActivity(open, params);
        Intent intent = shadowOf(open).getNextStartedActivity();
        return Robolectric.buildActivity(PdPlasterAddAcuPointActivity.class, intent).setup().get();
    }

    /** Types into the input row's name field (the letter keyboard searches) and taps the found acupoint. */
    static void typeAndPick(Activity screen, String typed, String name) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rvRxTemplate);
        // Waits for the list's last row, the input row, to be laid out.
        until("the input row", () -> rows.getChildCount() > 0);
        // a tap on the input row's name field (it is focused by itself when no row is being edited)
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.etRxInputName).performClick();
        // Typing waits until the letter keyboard is visible on the row.
        until("the letter keyboard on the row", () -> screen.findViewById(R.id.kbMedicine).getVisibility() == View.VISIBLE);
        // Looks the input row up again after the keyboard appears, rather than reusing the view
        // tapped earlier.
        EditText input = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.etRxInputName);
        input.setText(typed);
        RecyclerView found = screen.findViewById(R.id.rvKeyboard);
        until("the search answered", () -> found.getVisibility() == View.VISIBLE && shows(found, name));
        // Taps the first result; the wait above only proves the name is listed somewhere, so the
        // wanted name is expected first.
        found.getChildAt(0).performClick();
    }

    @Test
    public void aSearchThatFailsLeavesTheKeyboardSearching() throws Exception {
        searchAgainAfterAFailure(acupointScreen(draftPlan()), "足三", "关元");
    }

    /** Types into the input row's name field while the network is down (its search fails), then types the name again. */
    public static void searchAgainAfterAFailure(Activity screen, String failing, String name) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rvRxTemplate);
        until("the input row", () -> rows.getChildCount() > 0);
        EditText input = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.etRxInputName);
        input.performClick();
        until("the letter keyboard on the row", () -> screen.findViewById(R.id.kbMedicine).getVisibility() == View.VISIBLE);
        // Saves the current server setting so the finally block can put it back even if typing
        // throws.
        String server = System.getProperty("dh.server");
        // Points requests at local port 1 so the search typed next fails.
        System.setProperty("dh.server", "http://127.0.0.1:1");
        try {
            input.setText(failing);
            // Holds the dead server for 1.5 seconds of wall time, polled through until(), so the
            // failing search has time to go out before the setting is restored.
            long end = System.currentTimeMillis() + 1500;
            until("the search sent and failed", () -> System.currentTimeMillis() > end);
        } finally {
            System.setProperty("dh.server", server);
        }
        // Typing again must start a new search that succeeds, showing the keyboard kept searching
        // after the failure.
        input.setText(name);
        RecyclerView found = screen.findViewById(R.id.rvKeyboard);
        until("the next search answered", () -> found.getVisibility() == View.VISIBLE && shows(found, name));
    }

    @Test
    public void aTreatmentsDetailShowsItsPatientAndAcupoints() throws Exception {
        BackendServer server = BackendServer.shared();
        JsonObject plan = new JsonObject();
        plan.addProperty("doctorId", doctorId);
        plan.addProperty("patientName", "周八");
        plan.addProperty("patientSex", 1);
        plan.addProperty("patientAge", "40");
        plan.addProperty("treatStatus", "1");
        // Inserted directly with treatStatus "1", unlike the draft plans; the detail row below is
        // linked to it by treatPlanId.
        long planId = server.db.insert("treatPlans", "treatPlanId", plan).get("treatPlanId").getAsLong();
        JsonObject point = new JsonObject();
        point.addProperty("treatPlanId", planId);
        point.addProperty("treatName", "足三里");
        point.addProperty("treatAmount", 2);
        point.addProperty("totalPrice", "12.00");
        server.db.insert("treatDetails", "treatDetailId", point);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.openPlasterDetail(caller, planId, false, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PdPlasterDetailActivity screen = Robolectric.buildActivity(PdPlasterDetailActivity.class, intent).setup().get();
        // The progress bar going GONE marks the load as finished; the patient name is still
        // awaited separately.
        until("the plan loaded", () -> screen.findViewById(R.id.pb_plaster_detail).getVisibility() == View.GONE);
        until("the patient shown", () -> shows(screen.getWindow().getDecorView(), "周八"));
        assertTrue(shows(screen.getWindow().getDecorView(), "足三里"));
    }

    @Test
    public void theDoctorsTreatmentsAreListed() throws Exception {
        JsonObject plan = new JsonObject();
        plan.addProperty("doctorId", doctorId);
        plan.addProperty("patientName", "吴九");
        plan.addProperty("treatStatus", "1");
        long planId = BackendServer.shared().db.insert("treatPlans", "treatPlanId", plan).get("treatPlanId").getAsLong();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.openPlasterList(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PdPlasterListActivity screen = Robolectric.buildActivity(PdPlasterListActivity.class, intent).setup().get();
        until("the treatment listed", () -> {
            // The list is found by walking the whole window, and the wait repeats until it exists
            // and shows the row.
            RecyclerView list = recycler(screen.getWindow().getDecorView());
            return list != null && row(list, "吴九") != null;
        });

        // Waits 600 ms of wall time before tapping the row's detail button.
        Thread.sleep(600);
        row(recycler(screen.getWindow().getDecorView()), "吴九").findViewById(R.id.rxDetailBtn).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdPlasterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the plan id under yz_rx_id; a missing extra would read as the
        // default 0.
        assertEquals(planId, detail.getLongExtra("yz_rx_id", 0));
    }

    /** The list's laid-out row that shows the text (scrolling it into view). */
    static View row(RecyclerView list, String text) {
        // Scans only laid-out children, so off-screen rows are not seen until a scroll brings them
        // in.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // On a miss it scrolls to the last adapter position and returns null, so callers retry
        // through until().
        if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return null;
    }

    static RecyclerView recycler(View view) {
        // Depth-first search that returns the first RecyclerView found, the view itself included.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a text view under the view shows the text (in part). */
    public static boolean shows(View view, String text) {
        // Depth-first; any TextView at or under the view counts, EditText included, and a
        // substring match is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
