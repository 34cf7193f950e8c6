/*
 * Covers prescription jobs from the doctor's side under Robolectric, against BackendServer. Before
 * each test the doctor logs in with Fresco and the list refresh defaults set up. A new inquiry is
 * then posted for a fresh patient and a draft prescription is saved for it, leaving diagId,
 * patientId and rxId for the test. Tests seed more data through the app's own repositories or the
 * backend's tables, open a screen from its intent, and find rows by their text with rowShowing,
 * checking what a tap starts or what the backend records. The two refused-submit tests change a
 * drug in the shared backend and restore it in finally.
 */
package com.jd.dh.app.ui.rx;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.request.OperateRxTemplateRequestBean;
import com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.api.yz.template.YzRxTemplateRepository;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.ui.inquiry.activity.PatientRxListActivity;
import com.jd.dh.app.ui.rx.activity.YzReviewRxActivity;
import com.jd.dh.app.ui.rx.activity.YzRxDetailActivity;
import com.jd.dh.app.ui.rx.activity.YzSearchRxTemplateActivity;
import com.jd.dh.app.ui.rx.activity.YzSelectRxTemplateActivity;
import com.jd.dh.app.ui.rx.adapter.WmPrescriptionContractor;
import com.jd.dh.app.ui.rx.adapter.YzOpenRxRecyclerAdapter;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxDetailEntity;
import com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.yz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Prescription jobs from the doctor's side: the inquiry's prescriptions and their detail, templates, a refused submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class RxJobsTest {
    /**
     * This is the inquiry posted in setup; the draft prescription and the usage entries all hang
     * off it.
     */
    private long diagId;
    /**
     * This is the patient's id, read from the stored diag's nested patient object.
     */
    private long patientId;
    /**
     * This is the draft prescription saved in setup; every test works on it.
     */
    private long rxId;

    @Before
    public void logInWithAnInquiry() throws Exception {
        TestSession.host();
        // Fresco is initialized only once per process, since later tests find it already set up.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        TestSession.logIn();
        // the refresh defaults (header, footer) that AppInitImpl sets for every list after consent
        java.lang.reflect.Method refreshDefaults = com.jd.dh.app.hotfix.AppInitImpl.class.getDeclaredMethod("initSmartRefreshLayout");
        refreshDefaults.setAccessible(true);
        refreshDefaults.invoke(new com.jd.dh.app.hotfix.AppInitImpl());
        // The nanoTime suffix gives each test its own patient name. diagType 1 and the doctor's
        // phone file the inquiry under the signed-in doctor.
        diagId = patientPosts("/stand-in/diag", "{\"name\":\"王芳" + System.nanoTime() + "\",\"diagType\":1,\"description\":\"咳嗽\",\"doctorPhone\":\""
                + TestSession.PHONE + "\"}").get("diagId").getAsLong();
        patientId = BackendServer.shared().db.find("diags", "diagId", diagId).getAsJsonObject("patient").get("id").getAsLong();
        SaveRxParamRequestBean save = new SaveRxParamRequestBean();
        save.diagId = diagId;
        save.patientId = patientId;
        save.rxType = 1;
        // saveRx with rxType 1 answers the new prescription's id, which is cast to Long.
        rxId = (Long) TestSession.await(new YZOpenRxRepository().saveRx(save));
    }

    /**
     * This posts the raw JSON as given and returns the response's "data" member. An error status
     * throws from getInputStream and fails the caller.
     */
    public static JsonObject patientPosts(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * This runs the navigation and returns the intent the application's shadow recorded; nothing
     * started fails with "nothing started".
     */
    static Intent started(Runnable navigation) {
        navigation.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The list row (or else the view) under root that shows the given text. */
    public static View rowShowing(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowShowing(g.getChildAt(i), text);
                if (found != null) return g instanceof RecyclerView ? g.getChildAt(i) : found;
            }
        }
        return null;
    }

    /**
     * This checks that the last tap started the herb editor and returns the params it was given.
     */
    private static Navigater.AddDrugToPrescriptionParams addDrugParams(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the drug editor did not open", next);
        assertEquals("com.jd.dh.app.ui.prescription.template.activity.AddDrugToPrescriptionActivity", next.getComponent().getClassName());
        return (Navigater.AddDrugToPrescriptionParams) next.getSerializableExtra("PARAMS");
    }

    @Test
    public void pickTemplateForTheOpenPrescription() throws Exception {
        OperateRxTemplateRequestBean create = new OperateRxTemplateRequestBean();
        // operateType 1 with a name and herb type 1 makes a new template through the app's
        // repository.
        create.operateType = 1;
        create.templateName = "止咳方";
        create.chineseHerbalType = 1;
        TestSession.await(new YzRxTemplateRepository().operateRxTemplate(create));
        long templateId = BackendServer.shared().db.find("rxTemplates", "templateName", "止咳方").get("rxTemplateId").getAsLong();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity screen = Robolectric.buildActivity(YzSelectRxTemplateActivity.class,
                started(() -> Navigater.gotoRxTemplateActivityForOpenRx(host, 1, 101L, patientId, rxId))).setup().get();
        View pager = screen.findViewById(R.id.vp_select_rx_pager);
        until("the template row", () -> rowShowing(pager, "止咳方") != null);
        rowShowing(pager, "止咳方").performClick();
        // Confirming the picked template must open the herb editor carrying the template, the
        // draft and the patient.
        screen.findViewById(R.id.tv_confirm_add).performClick();

        Navigater.AddDrugToPrescriptionParams params = addDrugParams(screen);
        assertEquals(templateId, params.rxTpId);
        assertEquals(rxId, params.rxId);
        assertEquals(patientId, params.patientId);
    }

    @Test
    public void templatesAreSearchedByNameFromTheHome() throws Exception {
        // The shared nanoTime tag makes both names unique to this run while keeping their prefixes
        // distinct.
        String tag = "" + System.nanoTime();
        for (String name : new String[]{"清肺方" + tag, "安神方" + tag}) {
            OperateRxTemplateRequestBean create = new OperateRxTemplateRequestBean();
            create.operateType = 1;
            create.templateName = name;
            create.chineseHerbalType = 1;
            TestSession.await(new YzRxTemplateRepository().operateRxTemplate(create));
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity screen = Robolectric.buildActivity(YzSearchRxTemplateActivity.class,
                started(() -> Navigater.openSearchRxTemplate(home, -1, 0L))).setup().get();
        View list = screen.findViewById(R.id.search_rx_template_fl);
        // Waiting for any template title means the list has loaded before typing, so the filter
        // below acts on loaded rows.
        until("the doctor's templates", () -> list.findViewById(R.id.rx_template_title) != null);
        ((EditText) screen.findViewById(R.id.search_rx_template_et)).setText("清肺方" + tag);
        // Typing the full name must leave 清肺方 showing and remove 安神方.
        until("only the template named", () -> rowShowing(list, "清肺方" + tag) != null && rowShowing(list, "安神方" + tag) == null);

        rowShowing(list, "清肺方" + tag).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // A tap on the found template opens its editor, and the rxTpId in its params must be that
        // template's id.
        assertEquals("com.jd.dh.app.ui.prescription.template.activity.EditPrescriptionTemplateActivity", edit.getComponent().getClassName());
        assertEquals(BackendServer.shared().db.find("rxTemplates", "templateName", "清肺方" + tag).get("rxTemplateId").getAsLong(),
                ((Navigater.AddDrugToPrescriptionParams) edit.getSerializableExtra("PARAMS")).rxTpId);
    }

    /** The draft gets two boxes of a drug (18.5 a box) and a diagnosis, as the open-prescription screen leaves it. */
    private YzRxEntity draftWithADrug() throws Exception {
        // Two boxes at 18.5 a box give the 37.00 that the detail and review tests look for.
        YzMedicalUsageDetailEntity usage = new YzMedicalUsageDetailEntity();
        usage.rxId = rxId;
        usage.diagId = diagId;
        usage.drugId = BackendServer.shared().db.find("drugs", "drugName", "阿莫西林胶囊").get("drugId").getAsLong();
        usage.drugAmount = 2;
        usage.frequency = "每日三次";
        usage.drugUsage = "口服";
        assertEquals(Boolean.TRUE, TestSession.await(new YZOpenRxRepository().medicalUsageSubmit(usage)));
        // The prescription is re-read after the usage submit, so the entity carries the drug just
        // added.
        YzRxEntity rx = (YzRxEntity) TestSession.await(new YZOpenRxRepository().queryRxInfoDetail(rxId));
        // The diagnosis is set only on the returned entity; it reaches the backend only if a
        // caller submits or passes this entity on.
        rx.diagnosisDesc = "急性上呼吸道感染";
        return rx;
    }

    @Test
    public void prescriptionDetailFromTheChat() throws Exception {
        // a Western prescription: its dosage form and pharmacy as the picker binds them
        com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean western = new com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean();
        western.rxId = rxId;
        // Herb type 3 with drugstore 103 is what makes this the Western prescription the comment
        // above describes.
        western.chineseHerbalType = 3;
        western.drugstoreId = 103;
        TestSession.await(new YZOpenRxRepository().bindTcmDrugStore(western));
        YzRxEntity rx = draftWithADrug();
        // The prescription is submitted through the review view model, so the detail screen shows
        // a submitted prescription.
        TestSession.await(new YzReviewRxViewModel().submitTcmRx(rx));
        Activity screen = Robolectric.buildActivity(YzRxDetailActivity.class,
                started(() -> Navigater.gotoYzRxDetailActivity(RuntimeEnvironment.getApplication(), rxId))).setup().get();
        View list = screen.findViewById(R.id.rx_detail_fl);
        until("the drug", () -> rowShowing(list, "阿莫西林胶囊") != null);
        // The total is 2 boxes × 18.5 = 37.00.
        assertTrue(rowShowing(list, "37.00") != null);
        assertNotNull("its price and amount in boxes", rowShowing(list, "单价：18.5元/盒"));
        assertNotNull(rowShowing(list, "数量：2盒"));
    }

    @Test
    public void prescriptionListShowsTheInquirysPrescriptionsAndOpensOne() throws Exception {
        String patientName = BackendServer.shared().db.find("diags", "diagId", diagId).get("name").getAsString();
        // the pharmacist's side has it under review
        BackendServer.shared().db.find("rx", "rxId", rxId).addProperty("doctorShowStatus", 1);
        // The title must read the patient's name followed by "处方列表".
        Activity screen = Robolectric.buildActivity(PatientRxListActivity.class,
                started(() -> Navigater.gotoPatientRxList(RuntimeEnvironment.getApplication(), diagId, patientName))).setup().get();
        assertEquals(patientName + "处方列表", ((TextView) screen.findViewById(R.id.titlebar_tv)).getText().toString());
        View list = screen.findViewById(R.id.patientRxlistFl);
        until("the prescription row", () -> rowShowing(list, patientName) != null);
        // doctorShowStatus 1, set on the stored row above, must appear as "审核中".
        assertNotNull("its review status", rowShowing(list, "审核中"));

        // The pause is the 600 ms of real time noted in the review tests, which clears the 500 ms
        // tap window.
        Thread.sleep(600);
        // findViewById returns the first rxDetailBtn in the tree, which is this inquiry's only
        // prescription.
        list.findViewById(R.id.rxDetailBtn).performClick();
        TestSession.idle();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the prescription's detail", detail);
        // The detail screen receives the prescription id under "yz_rx_id"; a missing extra would
        // read as 0.
        assertEquals(rxId, detail.getLongExtra("yz_rx_id", 0));
    }

    @Test
    public void submitIsRefusedWhileADrugIsOffTheShelf() throws Exception {
        YzRxEntity rx = draftWithADrug();
        long drugId = BackendServer.shared().db.find("drugs", "drugName", "阿莫西林胶囊").get("drugId").getAsLong();
        // sellStatus 0 takes the drug off the shelf in the shared backend until the finally block
        // restores it.
        patientPosts("/stand-in/drug", "{\"drugId\":" + drugId + ",\"sellStatus\":0}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), YzReviewRxActivity.class);
            intent.putExtra("yz_rx_entity", rx);
            Activity screen = Robolectric.buildActivity(YzReviewRxActivity.class, intent).setup().get();
            // The 37.00 total showing means the review screen has loaded before the submit tap.
            until("the money", () -> rowShowing(screen.findViewById(R.id.review_rx_fl), "37.00") != null);
            Thread.sleep(600); // the button ignores a tap within 500 ms (wall clock) of the last one, e.g. another test's
            screen.findViewById(R.id.submit_rx_tx).performClick();
            until("the off-shelf dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(rowShowing(dialog.getWindow().getDecorView(), "阿莫西林胶囊"));
            // The refused submit must leave rxStatus at 0 and keep the screen open.
            assertEquals(0, BackendServer.shared().db.find("rx", "rxId", rxId).get("rxStatus").getAsInt());
            assertTrue(!screen.isFinishing());
        } finally {
            // Restoring sellStatus 1 here runs even when an assertion fails, so later tests find
            // the drug on sale.
            patientPosts("/stand-in/drug", "{\"drugId\":" + drugId + ",\"sellStatus\":1}");
        }
    }

    @Test
    public void submitIsRefusedWhileADrugIsShortOfStock() throws Exception {
        YzRxEntity rx = draftWithADrug();
        long drugId = BackendServer.shared().db.find("drugs", "drugName", "阿莫西林胶囊").get("drugId").getAsLong();
        // A stock of 1 is less than the 2 boxes on the draft, which makes the submit refuse.
        patientPosts("/stand-in/drug", "{\"drugId\":" + drugId + ",\"stock\":1}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), YzReviewRxActivity.class);
            intent.putExtra("yz_rx_entity", rx);
            Activity screen = Robolectric.buildActivity(YzReviewRxActivity.class, intent).setup().get();
            until("the money", () -> rowShowing(screen.findViewById(R.id.review_rx_fl), "37.00") != null);
            Thread.sleep(600);
            screen.findViewById(R.id.submit_rx_tx).performClick();
            until("the stock dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && rowShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阿莫西林胶囊") != null);
            assertEquals(0, BackendServer.shared().db.find("rx", "rxId", rxId).get("rxStatus").getAsInt());
            // "modify" goes back to the prescription
            rowShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.app_dialog_modify_btn)).performClick();
            // The modify button finishes the review screen, and the prescription must still be
            // unsubmitted afterwards.
            assertTrue(screen.isFinishing());
            assertEquals(0, BackendServer.shared().db.find("rx", "rxId", rxId).get("rxStatus").getAsInt());
        } finally {
            // Restoring the stock to 9999 runs whatever happens above, for the tests that follow.
            patientPosts("/stand-in/drug", "{\"drugId\":" + drugId + ",\"stock\":9999}");
        }
    }

    @Test
    public void aReviewCardReboundToAPrescriptionWithNoDrugListShowsNoEarlierDrug() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the Western card in the detail and review screens' adapter, then in the open screen's
        RecyclerView detail = new RecyclerView(host);
        // The same check runs on each adapter, each given its own list and an empty starting list.
        rebindWithoutDrugs(detail, new WmPrescriptionContractor(detail, new ArrayList<>()));
        RecyclerView open = new RecyclerView(host);
        rebindWithoutDrugs(open, new YzOpenRxRecyclerAdapter(open, new ArrayList<>()));
    }

    private static void rebindWithoutDrugs(RecyclerView list, BaseQuickAdapter<MultiItemEntity, ?> adapter) throws Exception {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        ((Activity) list.getContext()).setContentView(list);
        YzRxDrugEntity drug = new YzRxDrugEntity();
        drug.drugName = "阿莫西林胶囊";
        // The single drug is given drugOrderType 1 and a name that rowShowing can find.
        drug.drugOrderType = 1;
        YzReviewRxRxDetailEntity first = new YzReviewRxRxDetailEntity();
        // rxCategory 2 selects the Western card, which the comment in the caller describes.
        first.rxCategory = 2;
        first.rxItemVOS = Collections.singletonList(drug);
        // A mutable ArrayList is passed rather than the singletonList itself, so the adapter gets
        // a list it can change.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(first)));
        TestSession.idle();
        assertNotNull("the first prescription's drug", rowShowing(list, "阿莫西林胶囊"));

        YzReviewRxRxDetailEntity next = new YzReviewRxRxDetailEntity();
        next.rxCategory = 2;
        // The second prescription leaves rxItemVOS unset, so the rebound card has no drug list of
        // its own.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(next)));
        TestSession.idle();
        // One card must be shown, and none of its views may still hold the earlier drug's name.
        assertEquals(1, list.getChildCount());
        assertNull("no drug of the earlier prescription", rowShowing(list, "阿莫西林胶囊"));
    }
}
