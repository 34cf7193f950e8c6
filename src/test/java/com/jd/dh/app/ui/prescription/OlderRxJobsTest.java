/*
 * Drives the older prescription screens under Robolectric. These are the drug detail screen that
 * sets a drug's amount and usage, the prescription edit screen with its drug search and over-limit
 * remark, the search of the doctor's prescriptions, and the patient info screen's next step. Each
 * next screen is built from the Intent the previous one started, captured with
 * shadowOf(...).getNextStartedActivity, so navigation is checked by component class and extras.
 * Prescriptions and items are often written straight into the backend's db, and results are read
 * back from the same tables. Asynchronous UI is awaited with the shared until helper.
 */
package com.jd.dh.app.ui.prescription;

import static com.jd.dh.app.ui.prescription.TemplateJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionManageActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.widgets.ToggleButtonGroupTableLayout;
import com.jd.yz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The older prescription module: a drug of a prescription with its amount and usage; the doctor's prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class OlderRxJobsTest {
    /**
     * Set at login and written into every draft, so the drafts belong to the logged-in doctor.
     */
    private long doctorId;

    @Before
    public void logIn() throws Exception {
        doctorId = TestSession.logIn().doctorId;
        // the refresh header the app's start (AppInitImpl) gives every list, which tests don't run
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    /**
     * Inserts a draft prescription row (status 0, diagId 0) for the logged-in doctor directly into
     * the db and returns the generated rxId.
     */
    private long draft(String patientName) throws Exception {
        JsonObject rx = new JsonObject();
        rx.addProperty("diagId", 0);
        rx.addProperty("doctorId", doctorId);
        rx.addProperty("rxStatus", 0);
        rx.addProperty("patientName", patientName);
        return BackendServer.shared().db.insert("rx", "rxId", rx).get("rxId").getAsLong();
    }

    /**
     * Opens the drug detail screen the way the app does. The static launcher is called with a bare
     * Activity as caller, and the Intent it started builds the real screen, so the extras match
     * what the app passes. Returns only once the name field shows the drug.
     */
    private RpDetailActivity openDrug(long rxId, String drugName) throws Exception {
        long drugId = BackendServer.shared().db.find("drugs", "drugName", drugName).get("drugId").getAsLong();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RpDetailActivity.toRpDetailActivity(caller, drugId, rxId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        RpDetailActivity screen = Robolectric.buildActivity(RpDetailActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.rp_detail_name);
        until("the drug shown", () -> drugName.equals(name.getText().toString()));
        return screen;
    }

    /**
     * Clicks the index-th child of the table's first child row, so only options in that first row
     * can be picked with this helper.
     */
    private static void check(Activity screen, int tableId, int index) {
        ToggleButtonGroupTableLayout table = screen.findViewById(tableId);
        ((ViewGroup) table.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void aDrugIsAddedWithItsAmountAndUsage() throws Exception {
        long rxId = draft("李四");
        RpDetailActivity screen = openDrug(rxId, "阿莫西林胶囊");
        ((EditText) screen.findViewById(R.id.rp_detail_use_pack_unit)).setText("2");
        ((EditText) screen.findViewById(R.id.rp_detail_use_use_unit)).setText("1");
        ((EditText) screen.findViewById(R.id.rp_detail_use_days)).setText("3");
        // Route option 0 and frequency option 2; the assertions below expect the strings these
        // options store as usageMethod and frequency.
        check(screen, R.id.rp_detail_path_table, 0);
        check(screen, R.id.rp_detail_frequency_table, 2);
        // Posting finishes the screen, and the test uses that as the sign that the item was sent.
        screen.findViewById(R.id.rp_detail_add_or_update).performClick();
        until("the drug added", screen::isFinishing);

        // Exactly one item. Its drugAmount of 2 comes from the pack unit field and its days of 3
        // from the days field.
        List<JsonObject> items = BackendServer.shared().db.where("rxItems", "rxId", rxId);
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).get("drugAmount").getAsInt());
        assertEquals("口服", items.get(0).get("usageMethod").getAsString());
        assertEquals("一日三次", items.get(0).get("frequency").getAsString());
        assertEquals(3, items.get(0).get("days").getAsInt());
    }

    @Test
    public void theDrugCanBeAddedOnlyWithAmountDosageRouteAndFrequencyAndAZeroAmountOrDosageIsRefused() throws Exception {
        long rxId = draft("孙七");
        RpDetailActivity screen = openDrug(rxId, "氯雷他定片");
        TextView post = screen.findViewById(R.id.rp_detail_add_or_update);
        ((EditText) screen.findViewById(R.id.rp_detail_use_pack_unit)).setText("1");
        ((EditText) screen.findViewById(R.id.rp_detail_use_use_unit)).setText("1");
        check(screen, R.id.rp_detail_path_table, 0);
        // The post button is enabled only once amount, dosage, route and frequency are all set.
        // Frequency option 5 also needs its free text before posting is allowed.
        assertFalse("no frequency yet", post.isEnabled());
        check(screen, R.id.rp_detail_frequency_table, 5);
        assertFalse("\"other\" frequency without its text", post.isEnabled());
        ((EditText) screen.findViewById(R.id.rp_detail_frequency_other_et)).setText("隔日一次");
        assertTrue(post.isEnabled());

        ((EditText) screen.findViewById(R.id.rp_detail_use_pack_unit)).setText("0");
        // With a pack amount of 0 the click is refused with a toast and nothing is saved.
        post.performClick();
        assertEquals(screen.getString(R.string.app_rp_detail_use_pack_unit_zero), toastText());

        // Idling lets the tap guard accept taps again before the second click.
        TestSession.idle();
        ((EditText) screen.findViewById(R.id.rp_detail_use_pack_unit)).setText("1");
        ((EditText) screen.findViewById(R.id.rp_detail_use_use_unit)).setText("0");
        post.performClick();
        assertEquals(screen.getString(R.string.app_rp_detail_use_once_limit), toastText());
        TestSession.idle();
        // After both refusals the screen is still open and the prescription has no items in the
        // db.
        assertFalse(screen.isFinishing());
        assertTrue(BackendServer.shared().db.where("rxItems", "rxId", rxId).isEmpty());
    }

    @Test
    public void aPrescriptionIsOpenedForThePatientADrugSearchedForItAndOneOverItsLimitNeedsARemarkBeforeThePreview() throws Exception {
        // The id is 700000 plus nanoTime mod 100000, for example 700000 + 42 = 700042, so each run
        // queries a fresh patient whose rx count starts at 0.
        com.jd.dh.app.Bean.Patient patient = new com.jd.dh.app.Bean.Patient();
        patient.id = 700000 + System.nanoTime() % 100000;
        patient.name = "钱七";
        patient.gender = 2;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrescriptionEditActivity.class);
        intent.putExtra(PrescriptionEditActivity.REQ_PARAM_PATIENT, patient);
        PrescriptionEditActivity screen = Robolectric.buildActivity(PrescriptionEditActivity.class, intent).setup().get();
        ViewGroup drugs = screen.findViewById(R.id.prescription_detail_rp_container);
        // Opening the edit screen for the patient creates exactly one prescription row. At that
        // point the drug container holds one child view, and a second one appears once a drug is
        // listed.
        until("the prescription made", () -> BackendServer.shared().db.where("rx", "patientId", patient.id).size() == 1 && drugs.getChildCount() == 1);
        assertEquals("钱七", ((TextView) screen.findViewById(R.id.prescription_detail_top_name)).getText().toString());
        long rxId = BackendServer.shared().db.where("rx", "patientId", patient.id).get(0).get("rxId").getAsLong();

        // Empty search text, 0, and an empty list of drug ids already on the prescription. The
        // later test passes a drug id in that list and sees it refused.
        com.jd.dh.app.Navigater.searchRp(screen, rxId, "", 0, new java.util.ArrayList<Long>());
        Intent searchRp = shadowOf(screen).getNextStartedActivity();
        SearchRpActivity search = Robolectric.buildActivity(SearchRpActivity.class, searchRp).setup().get();
        ViewGroup recommended = search.findViewById(R.id.recommend_list);
        // The recommended list must load before the query is typed.
        until("the recommended drugs", () -> recommended.getChildCount() > 0);
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.searchView)).setQuery("布洛芬", false);
        android.view.View list = search.findViewById(R.id.search_list);
        until("the drug found", () -> com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "布洛芬缓释胶囊") != null);
        com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "布洛芬缓释胶囊").performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        // Picking a result starts the detail screen with rxId as a string extra and closes the
        // search screen.
        assertEquals(RpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + rxId, detail.getStringExtra("rxId"));
        assertTrue(search.isFinishing());

        // the drug the search and its detail screen add; the server marks its amount over the limit
        JsonObject item = BackendServer.shared().db.find("drugs", "drugName", "阿莫西林胶囊").deepCopy();
        // deepCopy leaves the drugs row unchanged while item fields are added. rxOpinion true is
        // the flag set on this item.
        item.addProperty("rxId", rxId);
        item.addProperty("drugAmount", 9);
        item.addProperty("perDosage", "2");
        item.addProperty("usageMethod", "口服");
        item.addProperty("frequency", "一日三次");
        item.addProperty("days", 30);
        item.addProperty("rxOpinion", true);
        BackendServer.shared().db.insert("rxItems", "rxDetailId", item);
        // Delivering RESULT_OK for the search Intent makes the edit screen reload its drugs, so
        // the container grows to two children.
        shadowOf(screen).receiveResult(searchRp, Activity.RESULT_OK, null);
        until("the drug listed", () -> drugs.getChildCount() == 2);

        // the remark becomes required, with a default text to complete
        EditText remark = screen.findViewById(R.id.prescription_detail_remark_et);
        assertEquals(screen.getString(R.string.prescription_detail_additional_remarks_overdose_tip), remark.getText().toString());
        assertEquals(screen.getString(R.string.prescription_detail_additional_remarks_title_required),
                ((TextView) screen.findViewById(R.id.prescription_detail_shuoming_tips)).getText().toString());
        ((EditText) screen.findViewById(R.id.presciption_detail_diag)).setText("慢性支气管炎");
        // A blank remark still enables posting, but the tap is refused with the overdose toast and
        // no screen starts.
        remark.setText(" ");
        TextView post = screen.findViewById(R.id.presciption_detail_bottom_post_btn);
        assertTrue(post.isEnabled());
        post.performClick();
        assertEquals(screen.getString(R.string.rp_prescription_detail_tip_rp_overdose), toastText());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        TestSession.idle();
        remark.setText("长期用药");
        post.performClick();
        // With a real remark the tap opens the preview, passing rxId as the long extra "rx_id".
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity", preview.getComponent().getClassName());
        assertEquals("prescriptionPreview", preview.getStringExtra("routeName"));
        assertEquals(rxId, preview.getLongExtra("rx_id", -1));
        TestSession.idle(); // the tap guard (ButterKnife's) enables taps again on the main looper
    }

    /** The list's search from the item it inflates into the shared toolbar base's toolbar. */
    @Test
    public void prescriptionsAreSearchedByThePatientsNameFromTheListsToolbarItem() throws Exception {
        // The nanoTime suffix keeps the patient name unique, while the query below uses only the
        // leading part of the name.
        long rxId = draft("欧阳锋" + System.nanoTime());
        PrescriptionManageActivity manage = Robolectric.buildActivity(PrescriptionManageActivity.class).setup().get();
        // Lets the screen's startup work run before its toolbar menu item is tapped.
        TestSession.idle();
        // Taps the toolbar menu item whose title is the rx_search string, which starts
        // SearchRxActivity.
        com.jd.dh.app.ui.MineJobsTest.tapMenu(manage.getToolbar(), manage.getString(R.string.rx_search));
        SearchRxActivity screen = Robolectric.buildActivity(SearchRxActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ((androidx.appcompat.widget.SearchView) screen.findViewById(R.id.searchView)).setQuery("欧阳锋", false);
        android.view.View list = screen.findViewById(R.id.search_list);
        until("the prescription found", () -> com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "欧阳锋") != null);
        com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "欧阳锋").performClick();
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity", shown.getComponent().getClassName());
        // Tapping the found row opens that prescription's screen with its rxId.
        assertEquals(rxId, shown.getLongExtra("rx_id", -1));
    }

    @Test
    public void aDrugAlreadyOnThePrescriptionIsNotPickedAgain() throws Exception {
        long rxId = draft("韦一笑");
        long drugId = BackendServer.shared().db.find("drugs", "drugName", "布洛芬缓释胶囊").get("drugId").getAsLong();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The list of drugs already on the prescription holds this drug's id, so this drug should
        // be refused when picked.
        com.jd.dh.app.Navigater.searchRp(caller, rxId, "", 0, java.util.Collections.singletonList(drugId));
        SearchRpActivity search = Robolectric.buildActivity(SearchRpActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.searchView)).setQuery("布洛芬", false);
        android.view.View list = search.findViewById(R.id.search_list);
        until("the drug found", () -> com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "布洛芬缓释胶囊") != null);
        com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(list, "布洛芬缓释胶囊").performClick();
        // The row is still listed, but tapping it only shows a toast. No detail screen starts and
        // the search stays open.
        assertEquals("该药品已被添加，请选择其他药品", toastText());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }

    @Test
    public void thePatientsNextStepOpensAddDrug() {
        // Built without extras. The next action opens AddDrug, whose toolbar shows its title and
        // no navigation icon.
        com.jd.dh.app.ui.inquiry.PatientInfo info = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.PatientInfo.class).setup().get();
        info.getToolbar().getMenu().performIdentifierAction(R.id.btn_next, 0);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(com.jd.dh.app.ui.prescription.AddDrug.class.getName(), next.getComponent().getClassName());
        com.jd.dh.app.ui.prescription.AddDrug screen = Robolectric.buildActivity(com.jd.dh.app.ui.prescription.AddDrug.class, next).setup().get();
        assertEquals(screen.getString(R.string.prescription_add_drug_title), screen.getToolbar().getTitle().toString());
        assertEquals("no way back from its toolbar", null, screen.getToolbar().getNavigationIcon());
    }

    /**
     * Reads the latest toast's text from its own message view when the toast has a custom view.
     * Otherwise it uses the plain text Robolectric records.
     */
    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
