/*
 * Exercises the prescription-template screens and the herb editor under Robolectric, against
 * BackendServer. A test opens a screen from a Navigater intent or a hand-built one. It adds drugs
 * through the screen's presenter with addDrug, taps the save button, and polls with until for the
 * activity to finish. It then reads the saved template or prescription items back from the
 * backend's tables. doctorId is taken from the login before each test and is what draftRx files
 * its draft under. until polls on both real time and Robolectric's main looper, so asynchronous
 * loads and saves get to finish.
 */
package com.jd.dh.app.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.ui.prescription.template.activity.AddDrugToPrescriptionActivity;
import com.jd.dh.app.ui.prescription.template.activity.CreatePrescriptionTemplateActivity;
import com.jd.dh.app.ui.prescription.template.activity.EditPrescriptionTemplateActivity;
import com.jd.dh.app.ui.prescription.template.activity.SelectTemplateTypeActivity;
import com.jd.dh.app.ui.prescription.template.activity.WmPrescriptionTemplateActivity;
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor;
import com.jd.yz.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Prescription templates: choose the type, create, edit, add drugs to a prescription. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /**
     * This is the signed-in doctor's id, set anew before each test.
     */
    private long doctorId;

    @Before
    public void logIn() throws Exception {
        doctorId = TestSession.logIn().doctorId;
    }

    @Test
    public void choosingTheTypeOpensTheNewTemplateForThatPharmacy() {
        SelectTemplateTypeActivity screen = Robolectric.buildActivity(SelectTemplateTypeActivity.class).setup().get();
        // tvTypeParticle is the type whose choice must lead to pharmacy 3 with herb type 2, as the
        // assertions below check.
        screen.findViewById(R.id.tvTypeParticle).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreatePrescriptionTemplateActivity.class.getName(), next.getComponent().getClassName());
        // The parameters travel as one Serializable extra under "PARAMS", the same key herbEditor
        // uses below.
        Navigater.AddDrugToPrescriptionParams params = (Navigater.AddDrugToPrescriptionParams) next.getSerializableExtra("PARAMS");
        assertEquals(3L, params.pharmacyId);
        assertEquals(2, params.herbType);
    }

    @Test
    public void aNewTemplateIsSavedWithItsNameAndDrugs() throws Exception {
        // This opens the create screen for pharmacy 1 and herb type 1.
        Intent intent = started(() -> Navigater.gotoCreatePrescriptionTemplate(RuntimeEnvironment.getApplication(), 1L, 1));
        CreatePrescriptionTemplateActivity screen = Robolectric.buildActivity(CreatePrescriptionTemplateActivity.class, intent).setup().get();
        // Drugs are added through the screen's own presenter, so its list and count update as if
        // picked from the keyboard.
        AddDrugToPrescriptionContractor.Presenter presenter = screen.getHostPresenter();
        TpOpDrug added = addDrug(presenter, "当归", 12);
        // The count label reads "共N味", with N the number of drugs; one drug gives "共1味".
        assertEquals("共1味", ((TextView) screen.findViewById(R.id.drug_amount_tv)).getText().toString());

        ((EditText) screen.findViewById(R.id.etInputTemplateName)).setText("补血方");
        // tvRight0 is the save button, and a successful save finishes the screen, which the until
        // below waits for.
        screen.findViewById(R.id.tvRight0).performClick();
        until("the template saved", screen::isFinishing);

        // The template is looked up by its name, so the name must not collide with another
        // template in the table.
        JsonObject t = BackendServer.shared().db.find("rxTemplates", "templateName", "补血方");
        assertNotNull(t);
        JsonArray drugs = t.getAsJsonArray("templateDrugVOS");
        assertEquals(1, drugs.size());
        // The saved drug's id and amount must match the search hit and the 12 given to addDrug.
        assertEquals(added.drugId, drugs.get(0).getAsJsonObject().get("drugId").getAsLong());
        assertEquals(12, drugs.get(0).getAsJsonObject().get("drugAmount").getAsInt());
    }

    @Test
    public void anEditedTemplateKeepsItsNewNameAndDrugs() throws Exception {
        // This seeds a template with one drug, 甘草 × 5, through the repository.
        long id = template("旧方", "甘草", 5);
        Intent intent = started(() -> Navigater.openEditPrescriptionTemplate(RuntimeEnvironment.getApplication(), id, 1L, 1, "旧方"));
        EditPrescriptionTemplateActivity screen = Robolectric.buildActivity(EditPrescriptionTemplateActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.etInputTemplateName);
        // Waiting for the stored name ensures the edits below are made after the template has
        // loaded into the screen.
        until("the template shown", () -> "旧方".equals(name.getText().toString()));

        addDrug(screen.getHostPresenter(), "黄芪", 9);
        name.setText("新方");
        screen.findViewById(R.id.tvRight0).performClick();
        until("the template saved", screen::isFinishing);

        JsonObject t = BackendServer.shared().db.find("rxTemplates", "rxTemplateId", id);
        assertEquals("新方", t.get("templateName").getAsString());
        // Two drugs are expected: 甘草 from the seeded template plus 黄芪 added here.
        assertEquals(2, t.getAsJsonArray("templateDrugVOS").size());
    }

    @Test
    public void drugsAddedToAPrescriptionReachIt() throws Exception {
        // The draft has rxStatus 0 and belongs to this doctor.
        long rxId = draftRx();
        AddDrugToPrescriptionActivity screen = herbEditor(rxId);
        addDrug(screen.getHostPresenter(), "当归", 6);
        screen.findViewById(R.id.tvRight0).performClick();
        until("the prescription saved", screen::isFinishing);

        // Each drug saved to the prescription is one rxItems row keyed by rxId.
        List<JsonObject> items = BackendServer.shared().db.where("rxItems", "rxId", rxId);
        assertEquals(1, items.size());
        assertEquals("当归", items.get(0).get("drugName").getAsString());
        assertEquals(6, items.get(0).get("drugAmount").getAsInt());
    }

    @Test
    public void moreClearsThePrescriptionOnItsClearButtonOnly() throws Exception {
        AddDrugToPrescriptionActivity screen = herbEditor(draftRx());
        addDrug(screen.getHostPresenter(), "当归", 6);
        addDrug(screen.getHostPresenter(), "黄芪", 9);
        TextView count = screen.findViewById(R.id.drug_amount_tv);
        assertEquals("共2味", count.getText().toString());

        // The cancel button ("取消") must leave both drugs in place, so the count still reads "共2味".
        clearRxDialogTaps(screen, "取消");
        assertEquals("共2味", count.getText().toString());
        clearRxDialogTaps(screen, "清空");
        // The clear button ("清空") must empty the list, giving "共0味".
        assertEquals("共0味", count.getText().toString());
        // No view in the drug list may still show 当归 after clearing.
        assertNull(com.jd.dh.app.ui.inquiry.ChatJobsTest.find(screen.findViewById(R.id.rvRxTemplate), "当归"));
    }

    /** 更多, then 清空处方 in its menu, then the dialog's button that shows the word. */
    private static void clearRxDialogTaps(AddDrugToPrescriptionActivity screen, String word) throws Exception {
        // tvRight2 opens the menu as a PopupWindow, which is read back from the application's
        // shadow.
        screen.findViewById(R.id.tvRight2).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.jd.dh.app.ui.inquiry.ChatJobsTest.find(menu.getContentView(), "清空处方").performClick();
        // Idling after the menu tap lets the confirm dialog show before it is searched for the
        // button.
        TestSession.idle();
        com.jd.dh.app.ui.inquiry.ChatJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word).performClick();
        TestSession.idle();
    }

    /** A draft prescription of the doctor's, not yet submitted. */
    private long draftRx() throws Exception {
        JsonObject rx = new JsonObject();
        // This is a bare prescription row: diag 0, this doctor, and rxStatus 0. insert fills in
        // the rxId that is returned.
        rx.addProperty("diagId", 0);
        rx.addProperty("doctorId", doctorId);
        rx.addProperty("rxStatus", 0);
        return BackendServer.shared().db.insert("rx", "rxId", rx).get("rxId").getAsLong();
    }

    /** The herb editor of the prescription (what the open-prescription screen's 添加药品 opens). */
    private static AddDrugToPrescriptionActivity herbEditor(long rxId) {
        // The editor is opened with pharmacy 1 and herb type 1, and rxId decides which
        // prescription the drugs are saved to.
        Navigater.AddDrugToPrescriptionParams params = new Navigater.AddDrugToPrescriptionParams();
        params.pharmacyId = 1L;
        params.herbType = 1;
        params.rxId = rxId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDrugToPrescriptionActivity.class);
        // The params go under "PARAMS", the key the template screens' intents carry at the top of
        // this file.
        intent.putExtra("PARAMS", params);
        return Robolectric.buildActivity(AddDrugToPrescriptionActivity.class, intent).setup().get();
    }

    @Test
    public void aWesternTemplateIsOpenedAndSavedUnderItsNewName() throws Exception {
        com.jd.dh.app.api.template.WmTpOpDrug drug = new com.jd.dh.app.api.template.WmTpOpDrug();
        // The drug id comes from the backend's drugs table by name, so that drug must be seeded
        // there.
        drug.drugId = BackendServer.shared().db.find("drugs", "drugName", "氯雷他定片").get("drugId").getAsLong();
        drug.drugName = "氯雷他定片";
        drug.drugAmount = 2;
        // The nanoTime suffix keeps this name apart from templates made in other runs of the test.
        String name = "抗过敏" + System.nanoTime();
        // The awaited repository result is cast to Long and used as the template id below.
        long id = (Long) TestSession.await(new RxTemplateRepository().operateWesternMedicineTemplate(1, -1L, Collections.singletonList(drug), name));

        // This opens the Western template screen with pharmacy 103 for the new template.
        Intent intent = started(() -> Navigater.openWmPrescriptionTemplate(RuntimeEnvironment.getApplication(), 103L, id));
        WmPrescriptionTemplateActivity screen = Robolectric.buildActivity(WmPrescriptionTemplateActivity.class, intent).setup().get();
        EditText nameField = screen.findViewById(R.id.etInputTemplateName);
        // The name field and the drug row fill in asynchronously, so both must show before the
        // name is changed.
        until("the template shown", () -> name.equals(nameField.getText().toString())
                && com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(screen.findViewById(R.id.rvRxTemplate), "氯雷他定片") != null);
        nameField.setText("新" + name);
        screen.findViewById(R.id.tvRight0).performClick();
        until("the template saved", screen::isFinishing);

        JsonObject t = BackendServer.shared().db.find("rxTemplates", "rxTemplateId", id);
        assertEquals("新" + name, t.get("templateName").getAsString());
        // The drug amount of 2 must survive the rename unchanged.
        assertEquals(2, t.getAsJsonArray("templateDrugVOS").get(0).getAsJsonObject().get("drugAmount").getAsInt());
    }

    @Test
    public void aDrugSearchThatFailsLeavesTheKeyboardSearching() throws Exception {
        // The editor, the query "当" and the drug "黄芪" are handed to
        // PlasterJobsTest.searchAgainAfterAFailure, which runs the test.
        com.jd.dh.app.plaster.PlasterJobsTest.searchAgainAfterAFailure(herbEditor(draftRx()), "当", "黄芪");
    }

    /** Finds the drug as the medicine keyboard does, adds it and gives it its amount. */
    public static TpOpDrug addDrug(AddDrugToPrescriptionContractor.Presenter presenter, String name, int amount) throws Exception {
        @SuppressWarnings("unchecked")
        List<TpSearchDrug> found = (List<TpSearchDrug>) TestSession.await(presenter.searchMedicineBySpell(name));
        presenter.addSearchedMedicine(found.get(0));
        // The TpOpDrug given to setDrugWeight carries only the hit's drugId; the amount is the
        // separate argument. The returned object is the same one, with only drugId set.
        TpOpDrug drug = new TpOpDrug();
        drug.drugId = found.get(0).id;
        presenter.setDrugWeight(drug, amount);
        // Idling lets the screen apply the change before callers read counts or rows.
        TestSession.idle();
        return drug;
    }

    /** A template of the signed-in doctor, made through the app's own repository. */
    static long template(String name, String drugName, int amount) throws Exception {
        RxTemplateRepository repository = new RxTemplateRepository();
        @SuppressWarnings("unchecked")
        List<TpSearchDrug> found = (List<TpSearchDrug>) TestSession.await(repository.searchMedicine(drugName, 1L, null));
        TpOpDrug drug = new TpOpDrug();
        drug.drugId = found.get(0).id;
        drug.drugName = drugName;
        drug.drugAmount = amount;
        // Creation must answer Boolean.TRUE; anything else fails the test before the lookup.
        assertEquals(Boolean.TRUE, TestSession.await(repository.createPrescriptionTemplate(1, Collections.singletonList(drug), name, 1L)));
        // The template is found by name, so callers pass a name that picks out this template.
        return BackendServer.shared().db.find("rxTemplates", "templateName", name).get("rxTemplateId").getAsLong();
    }

    /**
     * The navigation must start its activity from the application, whose shadow holds the recorded
     * intent. An empty queue fails with "nothing started".
     */
    public static Intent started(Runnable navigation) {
        Application app = RuntimeEnvironment.getApplication();
        navigation.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Each pass idles the session, advances the main looper 100 ms and then asks the condition;
     * only Boolean.TRUE ends the wait. The deadline is 15 s of real time. For example, a screen
     * that finishes after three passes returns after about 300 ms of looper time, and one that
     * never does throws "timed out: " plus what.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }
}
