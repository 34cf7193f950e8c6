/*
 * Drives the open-prescription screen with Robolectric against the in-process BackendServer, and
 * checks both what the screens show and what the backend's db holds afterwards. Before each test,
 * logInWithAnInquiry logs in, posts a fresh inquiry and keeps its diagId and patientId. open()
 * then starts YzOpenRxActivity for that inquiry through Navigater.gotoQuickYzOpenRxActivity and
 * waits until the draft is on screen. Helpers such as diagnose, choosePharmacy and review tap
 * through the screens, and each waits with until for the result to show before the next tap. The
 * opened controller is kept in a field so that closeTheOpenScreen can take the activity down after
 * every test.
 */
package com.jd.dh.app.ui.rx;

import static com.jd.dh.app.ui.rx.RxJobsTest.patientPosts;
import static com.jd.dh.app.ui.rx.RxJobsTest.rowShowing;
import static com.jd.dh.app.ui.rx.RxJobsTest.started;
import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.prescription.TemplateJobsTest;
import com.jd.dh.app.ui.prescription.template.activity.AddDrugToPrescriptionActivity;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.dh.app.ui.rx.activity.YzOpenRxActivity;
import com.jd.dh.app.ui.rx.activity.YzReviewRxActivity;
import com.jd.dh.app.ui.rx.activity.YzSearchMedicalActivity;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.yz.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Opening a prescription for an inquiry: diagnoses, pharmacy, drugs and amounts, then review and submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OpenRxJobsTest {
    /**
     * The inquiry created before each test; open() passes it to the screen, and draft() finds the
     * inquiry's prescriptions by it.
     */
    private long diagId;
    /**
     * The inquiry's patient, read back from the stored diag record; the history test inserts an
     * earlier prescription for this patient.
     */
    private long patientId;
    /**
     * The logged-in doctor, used as the doctorId of the earlier prescription that the history test
     * inserts.
     */
    private long doctorId;
    /**
     * Set only by open(), so it stays null in any test that fails or returns before opening the
     * screen.
     */
    private org.robolectric.android.controller.ActivityController<YzOpenRxActivity> opened;

    /**
     * Runs before each test. Fresco is initialized behind hasBeenInitialized, so the call is made
     * once per process even though this method runs for every test.
     */
    @Before
    public void logInWithAnInquiry() throws Exception {
        TestSession.host();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        doctorId = TestSession.logIn().doctorId;
        // initSmartRefreshLayout is reached through getDeclaredMethod, and setAccessible allows
        // the call even if the method is not public; it is invoked on a new AppInitImpl.
        java.lang.reflect.Method refreshDefaults = com.jd.dh.app.hotfix.AppInitImpl.class.getDeclaredMethod("initSmartRefreshLayout");
        refreshDefaults.setAccessible(true);
        refreshDefaults.invoke(new com.jd.dh.app.hotfix.AppInitImpl());
        // System.nanoTime() is appended to the patient's name so that each run posts a distinct
        // name, and doctorPhone carries TestSession.PHONE, the number of the logged-in doctor. The
        // response holds the new diagId.
        diagId = patientPosts("/stand-in/diag", "{\"name\":\"赵敏" + System.nanoTime() + "\",\"diagType\":1,\"description\":\"咳嗽\",\"doctorPhone\":\""
                + TestSession.PHONE + "\"}").get("diagId").getAsLong();
        // The post's response is read only for diagId, so the patient id is taken from the stored
        // inquiry under patient.id.
        patientId = BackendServer.shared().db.find("diags", "diagId", diagId).getAsJsonObject("patient").get("id").getAsLong();
    }

    /** The open screen stops listening to the prescription events (of later tests) as it ends. */
    @After
    public void closeTheOpenScreen() {
        if (opened != null) {
            // The lifecycle steps run in the order an activity takes when leaving the resumed
            // state that setup() left it in.
            opened.pause().stop().destroy();
        }
    }

    /** The open-prescription screen as the chat opens it for the inquiry, once its draft is shown. */
    private YzOpenRxActivity open() throws Exception {
        // A plain FragmentActivity acts as the chat, and setup() brings it up so that the
        // Navigater call has a live activity to start from.
        Activity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // started(...) yields the Intent the screen is built with, so the screen receives the
        // extras the Navigater call puts in; -1L, "pin" and "sid" are passed as they stand.
        opened = Robolectric.buildActivity(YzOpenRxActivity.class, started(() ->
                Navigater.gotoQuickYzOpenRxActivity(chat, -1L, false, diagId, patientId, "pin", "sid", 1))).setup();
        YzOpenRxActivity screen = opened.get();
        // The western-diagnosis prompt row inside open_rx_fl is the sign used here that the draft
        // has been shown.
        until("the draft shown", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), "请输入西医诊断结果") != null);
        return screen;
    }

    /**
     * Scans every prescription of the inquiry and keeps the last one with rxStatus 0. A submitted
     * row, with rxStatus 1, is skipped. If no draft exists, the test fails here rather than later
     * on a null.
     */
    private JsonObject draft() throws Exception {
        JsonObject found = null;
        for (JsonObject rx : BackendServer.shared().db.where("rx", "diagId", diagId)) {
            if (rx.get("rxStatus").getAsInt() == 0) found = rx;
        }
        assertNotNull("no draft for the inquiry", found);
        return found;
    }

    /** Taps a diagnosis field, types the keyword and picks the disease the search finds. */
    private static void diagnose(Activity screen, int field, String keyword, String disease) throws Exception {
        // All three diagnosis fields share the disease_edit_et and disease_list_rv views, which
        // this method looks up after the tap.
        screen.findViewById(field).performClick();
        ((EditText) screen.findViewById(R.id.disease_edit_et)).setText(keyword);
        View list = screen.findViewById(R.id.disease_list_rv);
        // The results fill in after the keyword is typed, so the click waits for the row; the
        // click goes to the row's disease_ll view.
        until("the disease found", () -> rowShowing(list, disease) != null);
        rowShowing(list, disease).findViewById(R.id.disease_ll).performClick();
        // Returns only once the disease appears on the prescription, so the next call starts from
        // a settled screen.
        until("the diagnosis shown", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), disease) != null);
    }

    /**
     * Fills the diagnoses in the order in which review asks for them (see
     * reviewAsksForEachDiagnosisThenDrugsThenAmounts): western diagnosis, then TCM diagnosis, then
     * syndrome type.
     */
    private static void diagnoseAll(Activity screen) throws Exception {
        diagnose(screen, R.id.wm_disease_diagnosis_content_tv, "急性", "急性上呼吸道感染");
        diagnose(screen, R.id.cm_disease_diagnosis_content_tv, "风寒", "风寒证");
        diagnose(screen, R.id.cm_card_type_content_tv, "感冒", "感冒");
    }

    /** Taps the dosage form and pharmacy card, then the form and the pharmacy in the picker. */
    private static void choosePharmacy(FragmentActivity screen, int card, String form, String pharmacy) throws Exception {
        Thread.sleep(600); // taps within 500 ms (wall clock) of the last one are dropped
        // The caller names the card view: the tests pass open_rx_reagent_container for a first
        // choice and open_rx_reagent_rl when choosing again.
        screen.findViewById(card).performClick();
        // The picker is a DialogFragment tagged select_pharmacy_popu. Its rows live in the
        // dialog's window, not in the activity, so they are searched from the dialog's decor view.
        until("the picker", () -> screen.getSupportFragmentManager().findFragmentByTag("select_pharmacy_popu") != null);
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("select_pharmacy_popu")).getDialog();
        View root = picker.getWindow().getDecorView();
        // Pharmacies appear only after a form is tapped, so picking takes two waits with a tap
        // between them.
        until("the dosage forms", () -> rowShowing(root, form) != null);
        rowShowing(root, form).findViewById(R.id.dosage_ll).performClick();
        until("the pharmacies", () -> rowShowing(root, pharmacy) != null);
        // The form tap just before this one counts toward the same tap guard, hence a second
        // pause.
        Thread.sleep(600);
        rowShowing(root, pharmacy).findViewById(R.id.pharmacy_ll).performClick();
        // The card then shows the form and the pharmacy joined by a middle dot; the first test,
        // for example, waits for 颗粒·中心药房2.
        until("the pharmacy chosen", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), form + "·" + pharmacy) != null);
    }

    /** Taps review: the draft is saved and the review screen is opened (request 10010). */
    private static Intent review(Activity screen) throws Exception {
        // Pauses for the tap guard before tapping review.
        Thread.sleep(600);
        screen.findViewById(R.id.review_rx_tx).performClick();
        // peekNextStartedActivity waits without consuming the Intent, and getNextStartedActivity
        // then removes it, so a later check for started activities does not see this one.
        until("the review opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YzReviewRxActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * TCM path: three diagnoses, granules at 中心药房2, 6 g of one herb and five doses, then review
     * and submit. It checks the draft that review saved and the record that the submit updated.
     */
    @Test
    public void aTcmPrescriptionIsOpenedForTheInquiryReviewedAndSubmitted() throws Exception {
        YzOpenRxActivity screen = open();
        diagnoseAll(screen);
        choosePharmacy(screen, R.id.open_rx_reagent_container, "颗粒", "中心药房2");

        // Drugs are added in AddDrugToPrescriptionActivity, which the test builds itself from the
        // Intent the tap started.
        Thread.sleep(600);
        screen.findViewById(R.id.open_rx_add_drug_rl).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDrugToPrescriptionActivity.class.getName(), add.getComponent().getClassName());
        AddDrugToPrescriptionActivity drugs = Robolectric.buildActivity(AddDrugToPrescriptionActivity.class, add).setup().get();
        // addDrug puts 6 of the herb on the presenter; tapping tvRight0 returns it, and the herb
        // then shows on the open screen.
        TemplateJobsTest.addDrug(drugs.getHostPresenter(), "当归", 6);
        drugs.findViewById(R.id.tvRight0).performClick();
        until("the drug on the prescription", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), "当归") != null);

        ((EditText) screen.findViewById(R.id.drug_amount_edit_et)).setText("5");
        // review() saves the draft, so the 5 typed into the amount field is read back from the db
        // right after.
        Intent reviewIntent = review(screen);
        JsonObject saved = draft();
        assertEquals(5, saved.get("amount").getAsInt());
        // Choosing 中心药房2 gives drugstoreId 102; the history test gets 101 for 中心药房1.
        assertEquals(102L, saved.get("drugstoreId").getAsLong());
        // The western diagnosis is saved as its ICD code plus its name.
        assertEquals("J06.9", saved.get("diagnosisIcd").getAsString());
        assertEquals("急性上呼吸道感染", saved.get("diagnosisDesc").getAsString());

        // Built from the Intent that review() captured. The expected total: 6 × 0.80 = 4.80 per
        // dose, times 5 doses = 24.00.
        Activity review = Robolectric.buildActivity(YzReviewRxActivity.class, reviewIntent).setup().get();
        // 6 g of 当归 at 0.80 a gram, five doses
        until("the money", () -> rowShowing(review.findViewById(R.id.review_rx_fl), "24.00") != null);
        assertNotNull("the herb's amount in its unit", rowShowing(review.findViewById(R.id.review_rx_fl), "6克"));
        assertEquals("the submit button once the money is known", View.VISIBLE, review.findViewById(R.id.review_rx_btn_ll).getVisibility());
        Thread.sleep(600);
        review.findViewById(R.id.submit_rx_tx).performClick();
        // The two activities were built separately, so the review screen's result code is handed
        // to the open screen with receiveResult.
        until("the submit", review::isFinishing);
        shadowOf(screen).receiveResult(reviewIntent, shadowOf(review).getResultCode(), null);
        assertTrue("the open screen closes after the submit", screen.isFinishing());
        // Found again by its rxId, the same row now has rxStatus 1 and holds the TCM diagnosis and
        // the syndrome type as well.
        JsonObject submitted = BackendServer.shared().db.find("rx", "rxId", saved.get("rxId").getAsLong());
        assertEquals(1, submitted.get("rxStatus").getAsInt());
        assertEquals("风寒证", submitted.get("tcmDiagnosisDesc").getAsString());
        assertEquals("感冒", submitted.get("syndromeType").getAsString());
    }

    /**
     * Western path: choosing 西药 at 中心药房3 leads to the drug search, the drug's usage is filled in
     * on YzMedicalUsageActivity, and the single stored item and the draft's category are checked.
     */
    @Test
    public void aWesternPrescriptionGetsItsDrugWithUsageAndDosage() throws Exception {
        YzOpenRxActivity screen = open();
        choosePharmacy(screen, R.id.open_rx_reagent_container, "西药", "中心药房3");

        Thread.sleep(600);
        screen.findViewById(R.id.western_medical_add_layout).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(YzSearchMedicalActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is built from the Intent that the add tap started.
        Activity searchScreen = Robolectric.buildActivity(YzSearchMedicalActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.search_medical_et)).setText("氯雷他定");
        until("the drug found", () -> rowShowing(searchScreen.findViewById(R.id.search_medical_rv), "氯雷他定片") != null);
        // The result row also shows the unit price per box, matched as exact text.
        assertNotNull(rowShowing(searchScreen.findViewById(R.id.search_medical_rv), "单价：16.8元/盒"));
        // Tapping the drug row starts the usage form, which is built next from the search screen's
        // started Intent.
        rowShowing(searchScreen.findViewById(R.id.search_medical_rv), "氯雷他定片").performClick();

        Activity usage = Robolectric.buildActivity(YzMedicalUsageActivity.class, shadowOf(searchScreen).getNextStartedActivity()).setup().get();
        // The form counts as loaded once its name view shows the chosen drug.
        until("the usage form", () -> usage.findViewById(R.id.wm_usage_name) != null
                && "氯雷他定片".contentEquals(((android.widget.TextView) usage.findViewById(R.id.wm_usage_name)).getText()));
        ((EditText) usage.findViewById(R.id.wm_usage_dosage_num)).setText("1");
        // Frequency and route are chosen in dialogs rather than typed.
        pick(usage, R.id.wm_usage_frequency_layout, "每日一次");
        pick(usage, R.id.wm_usage_administration_layout, "口服");
        ((EditText) usage.findViewById(R.id.wm_usage_time)).setText("7");
        ((EditText) usage.findViewById(R.id.wm_usage_num)).setText("2");
        Thread.sleep(600);
        // The 2 typed into wm_usage_num is what later shows up as the item's drugAmount.
        usage.findViewById(R.id.wm_usage_submit_btn).performClick();
        until("the usage saved", usage::isFinishing);
        until("the drug on the prescription", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), "氯雷他定片") != null);

        // Exactly one item row exists for the draft, and it holds the count, frequency and route
        // entered above.
        List<JsonObject> items = BackendServer.shared().db.where("rxItems", "rxId", draft().get("rxId").getAsLong());
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).get("drugAmount").getAsInt());
        assertEquals("每日一次", items.get(0).get("frequency").getAsString());
        assertEquals("口服", items.get(0).get("drugUsage").getAsString());
        // A western-drug prescription is stored with rxCategory 2.
        assertEquals(2, draft().get("rxCategory").getAsInt());
    }

    /** Opens one of the usage form's pickers and taps the entry. */
    static void pick(Activity usage, int field, String entry) throws Exception {
        // Each picker is a plain Dialog, so ShadowDialog.getLatestDialog finds it; the wait needs
        // it both showing and holding the entry.
        usage.findViewById(field).performClick();
        until("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && rowShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry) != null);
        rowShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
        TestSession.idle();
    }

    /**
     * Stores a submitted prescription for the same patient under diagId 0, not this inquiry, with
     * one item of 9 g of 黄芪. The test then picks it from the history page and checks that it is
     * handed on as historyRxId.
     */
    @Test
    public void anEarlierPrescriptionOfThePatientIsPickedForTheOpenOne() throws Exception {
        BackendServer server = BackendServer.shared();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("diagId", 0);
        earlier.addProperty("doctorId", doctorId);
        earlier.addProperty("patientId", patientId);
        earlier.addProperty("rxStatus", 1);
        earlier.addProperty("rxCreateTime", "2026-01-05 09:30:00");
        long earlierId = server.db.insert("rx", "rxId", earlier).get("rxId").getAsLong();
        // The item copies the stored drug row so that it carries that drug's fields, and deepCopy
        // leaves the stored row unchanged. The copied rxDetailId is removed so that insert assigns
        // a new one.
        JsonObject item = server.db.find("drugs", "drugName", "黄芪").deepCopy();
        item.remove("rxDetailId");
        item.addProperty("rxId", earlierId);
        item.addProperty("drugAmount", 9);
        item.addProperty("drugItem", "克");
        server.db.insert("rxItems", "rxDetailId", item);

        YzOpenRxActivity screen = open();
        choosePharmacy(screen, R.id.open_rx_reagent_container, "饮片", "中心药房1");
        Thread.sleep(600);
        screen.findViewById(R.id.open_rx_add_template_rl).performClick();
        Intent pickIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(YzSelectRxTemplateActivity.class.getName(), pickIntent.getComponent().getClassName());
        Activity pick = Robolectric.buildActivity(YzSelectRxTemplateActivity.class, pickIntent).setup().get();
        androidx.viewpager.widget.ViewPager pager = pick.findViewById(R.id.vp_select_rx_pager);
        // Page 1 of the pager is the history page.
        pager.setCurrentItem(1);
        // the history page only (the templates page may show the same herb)
        View[] history = new View[1];
        // history is a one-element array so that the lambda can assign to it. The fragments are
        // scanned again on each poll until the history fragment has a view that shows the herb.
        until("the earlier prescription", () -> {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) pick).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.jd.dh.app.ui.rx.fragment.YzRxHistoryFragment) history[0] = f.getView();
            }
            return history[0] != null && rowShowing(history[0], "黄芪 9克") != null;
        });
        androidx.recyclerview.widget.RecyclerView rows = history[0].findViewById(R.id.recyclerview);
        int prescriptions = 0;
        // Counts the rows that carry rx_template_time, one per listed prescription, so herb rows
        // are not counted.
        for (int i = 0; i < rows.getChildCount(); i++) prescriptions += rows.getChildAt(i).findViewById(R.id.rx_template_time) != null ? 1 : 0;
        assertEquals("the draft being written is no history", 1, prescriptions);
        // Tapping the herb row selects the earlier prescription, and tv_confirm_add moves on to
        // adding its drugs.
        rowShowing(history[0], "黄芪 9克").performClick();
        pick.findViewById(R.id.tv_confirm_add).performClick();

        Intent add = shadowOf(pick).getNextStartedActivity();
        assertEquals(AddDrugToPrescriptionActivity.class.getName(), add.getComponent().getClassName());
        // The params name the source prescription, the draft to add to and the pharmacy; 101
        // follows from choosing 中心药房1 above.
        Navigater.AddDrugToPrescriptionParams params = (Navigater.AddDrugToPrescriptionParams) add.getSerializableExtra("PARAMS");
        assertEquals(earlierId, params.historyRxId);
        assertEquals(draft().get("rxId").getAsLong(), params.rxId);
        assertEquals(101L, params.pharmacyId);
    }

    /**
     * Granules at 中心药房2 fill in 7 doses, 1 a day, taken 2 times. Switching to 饮片 at 代煎药房 then
     * raises an amount below 3 to 3, with a toast.
     */
    @Test
    public void aPharmacySetsTheDefaultDosesAndBoilingNeedsThreeDoses() throws Exception {
        YzOpenRxActivity screen = open();
        choosePharmacy(screen, R.id.open_rx_reagent_container, "颗粒", "中心药房2");
        EditText amount = screen.findViewById(R.id.drug_amount_edit_et);
        assertEquals("7", amount.getText().toString());
        assertEquals("1", ((EditText) screen.findViewById(R.id.drug_day_edit_et)).getText().toString());
        assertEquals("2", ((EditText) screen.findViewById(R.id.drug_time_edit_et)).getText().toString());

        // The second choice goes through the card's other view, open_rx_reagent_rl.
        choosePharmacy(screen, R.id.open_rx_reagent_rl, "饮片", "代煎药房");
        EditText boiledAmount = screen.findViewById(R.id.drug_amount_edit_et);
        // The amount is corrected when the field loses focus, so focus is taken before the edit
        // and dropped after it; the typed 2 becomes 3.
        boiledAmount.requestFocus();
        boiledAmount.setText("2");
        boiledAmount.clearFocus();
        TestSession.idle();
        assertEquals("3", boiledAmount.getText().toString());
        assertEquals("处方开方三付以下不能代煎",
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    /**
     * Each review tap is refused with a toast that names the first missing piece: western
     * diagnosis, TCM diagnosis, syndrome type, drugs, then amounts.
     */
    @Test
    public void reviewAsksForEachDiagnosisThenDrugsThenAmounts() throws Exception {
        YzOpenRxActivity screen = open();
        assertReviewRefused(screen, "请填写西医诊断");
        diagnose(screen, R.id.wm_disease_diagnosis_content_tv, "急性", "急性上呼吸道感染");
        assertReviewRefused(screen, "请填写中医诊断");
        diagnose(screen, R.id.cm_disease_diagnosis_content_tv, "风寒", "风寒证");
        assertReviewRefused(screen, "请填写中医证型");
        diagnose(screen, R.id.cm_card_type_content_tv, "感冒", "感冒");
        assertReviewRefused(screen, "请添加药品");
        // No item rows exist before any drug has been added.
        assertEquals(0, BackendServer.shared().db.where("rxItems", "rxId", draft().get("rxId").getAsLong()).size());

        choosePharmacy(screen, R.id.open_rx_reagent_container, "颗粒", "中心药房2");
        Thread.sleep(600);
        screen.findViewById(R.id.open_rx_add_drug_rl).performClick();
        AddDrugToPrescriptionActivity drugs = Robolectric.buildActivity(AddDrugToPrescriptionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TemplateJobsTest.addDrug(drugs.getHostPresenter(), "当归", 6);
        drugs.findViewById(R.id.tvRight0).performClick();
        until("the drug on the prescription", () -> rowShowing(screen.findViewById(R.id.open_rx_fl), "当归") != null);

        ((EditText) screen.findViewById(R.id.drug_amount_edit_et)).setText("0");
        // An amount of 0 is refused.
        assertReviewRefused(screen, "请添加剂量");
        ((EditText) screen.findViewById(R.id.drug_amount_edit_et)).setText("4");
        ((EditText) screen.findViewById(R.id.drug_day_edit_et)).setText("0");
        // With the amount at 4, a daily dose of 0 gives the same toast, so both fields are
        // checked.
        assertReviewRefused(screen, "请添加剂量");
    }

    /**
     * Taps review and expects the given toast and no started activity; the pause clears the tap
     * guard between successive calls.
     */
    private static void assertReviewRefused(Activity screen, String toast) throws Exception {
        Thread.sleep(600);
        screen.findViewById(R.id.review_rx_tx).performClick();
        TestSession.idle();
        assertEquals(toast, toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Reads the latest toast's text through the message TextView in its view, and fails if no
     * toast has been shown.
     */
    private static String toastText() {
        android.widget.Toast shownToast = ShadowToast.getLatestToast();
        assertNotNull("no toast", shownToast);
        return ((android.widget.TextView) shownToast.getView().findViewById(R.id.message)).getText().toString();
    }
}
