/*
 * Checks the rules a prescription template must pass before it is saved, using the create, edit
 * and western template screens. Each test logs in and opens a fresh create-template screen from
 * the Intent that Navigater starts. It keeps that screen's host presenter so tests can add and
 * search drugs directly. Outcomes are read from toasts and dialogs, and from whether a row with
 * the template name exists in the backend's rxTemplates table.
 */
package com.jd.dh.app.ui.prescription;

import static com.jd.dh.app.ui.prescription.TemplateJobsTest.addDrug;
import static com.jd.dh.app.ui.prescription.TemplateJobsTest.started;
import static com.jd.dh.app.ui.prescription.TemplateJobsTest.template;
import static com.jd.dh.app.ui.prescription.TemplateJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.ui.prescription.template.activity.CreatePrescriptionTemplateActivity;
import com.jd.dh.app.ui.prescription.template.activity.EditPrescriptionTemplateActivity;
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor;
import com.jd.yz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The checks a herbal template passes before it is saved: amounts, name, drugs that clash, leaving unsaved. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRulesTest {
    /**
     * Opened anew before each test. The presenter is this screen's own, so drugs added through it
     * show on this screen.
     */
    private CreatePrescriptionTemplateActivity screen;
    private AddDrugToPrescriptionContractor.Presenter presenter;

    @Before
    public void openNewTemplate() throws Exception {
        TestSession.logIn();
        // started runs the navigation call and returns the Intent it launched, and that Intent
        // builds the screen.
        Intent intent = started(() -> Navigater.gotoCreatePrescriptionTemplate(RuntimeEnvironment.getApplication(), 1L, 1));
        screen = Robolectric.buildActivity(CreatePrescriptionTemplateActivity.class, intent).setup().get();
        presenter = screen.getHostPresenter();
    }

    /**
     * Types the name, taps the save item, then idles once so a save request can reach the db
     * before the caller checks it.
     */
    private void save(String name) throws Exception {
        ((EditText) screen.findViewById(R.id.etInputTemplateName)).setText(name);
        screen.findViewById(R.id.tvRight0).performClick();
        TestSession.idle();
    }

    /**
     * A template counts as saved when any rxTemplates row carries that name.
     */
    private static boolean saved(String name) throws Exception {
        return BackendServer.shared().db.find("rxTemplates", "templateName", name) != null;
    }

    /** The text of the app's last toast (a toast with a view of its own). */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<TpSearchDrug> search(String name) throws Exception {
        // await blocks until the presenter's search yields its drug rows, which the cast then
        // types as TpSearchDrug.
        return (List<TpSearchDrug>) TestSession.await(presenter.searchMedicineBySpell(name));
    }

    @Test
    public void anAmountOverTheDrugsLimitAsksFirst() throws Exception {
        // 150 is over this herb's limit, so saving shows a dialog and writes nothing. Calling
        // saveAsTemplate with true then saves the template.
        addDrug(presenter, "当归", 150);
        save("超量方");
        assertNotNull("the over-limit dialog", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(saved("超量方"));

        presenter.saveAsTemplate("超量方", true);
        until("saved once confirmed", () -> saved("超量方"));
    }

    @Test
    public void aDrugWithoutAmountIsNotSaved() throws Exception {
        // The searched drug is added without an amount, so saving stops at a toast that names the
        // drug.
        presenter.addSearchedMedicine(search("黄芪").get(0));
        save("无量方");
        assertEquals("请填写 黄芪 数量", toastText());
        assertFalse(saved("无量方"));
    }

    @Test
    public void aTemplateNeedsAName() throws Exception {
        addDrug(presenter, "当归", 10);
        // A name made only of spaces counts as empty: the hint toast appears and no row is
        // written.
        save("  ");
        assertEquals(screen.getString(R.string.create_prescription_template_hint), toastText());
        assertFalse(saved("  "));
    }

    @Test
    public void aDrugStandsOnceAndClashingHerbsStayOut() throws Exception {
        // Adding the same herb a second time is refused. A herb that clashes with one already
        // present is refused with a toast containing the clash wording, so one drug stays listed.
        addDrug(presenter, "甘草", 6);
        presenter.addSearchedMedicine(search("甘草").get(0));
        assertEquals(screen.getString(R.string.medicine_already_exist), toastText());

        presenter.addSearchedMedicine(search("甘遂").get(0));
        assertTrue(toastText(), toastText().contains("不宜同用"));
        assertEquals("共1味", ((TextView) screen.findViewById(R.id.drug_amount_tv)).getText().toString());
    }

    @Test
    public void aWesternTemplateNeedsItsNameAndAsksBeforeAnAmountOverTheLimit() throws Exception {
        com.jd.dh.app.api.template.WmTpOpDrug drug = new com.jd.dh.app.api.template.WmTpOpDrug();
        drug.drugId = BackendServer.shared().db.find("drugs", "drugName", "氯雷他定片").get("drugId").getAsLong();
        drug.drugName = "氯雷他定片";
        drug.drugAmount = 120; // the drug's limit is 99
        String name = "长期方" + System.nanoTime();
        // The template is first created through the repository with -1L as the id, and the
        // returned id opens it on the western screen.
        long id = (Long) TestSession.await(new com.jd.dh.app.api.template.RxTemplateRepository()
                .operateWesternMedicineTemplate(1, -1L, java.util.Collections.singletonList(drug), name));
        Intent intent = started(() -> Navigater.openWmPrescriptionTemplate(RuntimeEnvironment.getApplication(), 103L, id));
        com.jd.dh.app.ui.prescription.template.activity.WmPrescriptionTemplateActivity wm = Robolectric.buildActivity(
                com.jd.dh.app.ui.prescription.template.activity.WmPrescriptionTemplateActivity.class, intent).setup().get();
        EditText nameField = wm.findViewById(R.id.etInputTemplateName);
        // Waits until both the loaded name and the drug row are shown, so the edits below act on
        // the loaded template.
        until("the template shown", () -> name.equals(nameField.getText().toString())
                && com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(wm.findViewById(R.id.rvRxTemplate), "氯雷他定片") != null);

        // A blank name is refused with the same hint toast as on the herbal screen.
        nameField.setText(" ");
        wm.findViewById(R.id.tvRight0).performClick();
        assertEquals(wm.getString(R.string.create_prescription_template_hint), toastText());

        nameField.setText("新" + name);
        // With a valid new name, the over-limit amount 120 appears in a dialog. Nothing is saved
        // until the dialog's confirm button is tapped.
        wm.findViewById(R.id.tvRight0).performClick();
        android.view.View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(asked, "120"));
        assertFalse(saved("新" + name));
        com.jd.dh.app.ui.rx.RxJobsTest.rowShowing(asked, wm.getString(R.string.confirm_save)).performClick();
        until("saved once confirmed", () -> saved("新" + name));
    }

    @Test
    public void leavingAnEditedTemplateAsksToSave() throws Exception {
        // Creates a saved template holding one herb at weight 8 and returns its id to open the
        // edit screen.
        long id = template("常用方", "当归", 8);
        Intent intent = started(() -> Navigater.openEditPrescriptionTemplate(RuntimeEnvironment.getApplication(), id, 1L, 1, "常用方"));
        EditPrescriptionTemplateActivity edit = Robolectric.buildActivity(EditPrescriptionTemplateActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.etInputTemplateName);
        until("the template shown", () -> "常用方".equals(name.getText().toString()));
        // A freshly loaded template counts as unchanged.
        assertFalse(edit.getHostPresenter().isChanged());

        TpOpDrug drug = new TpOpDrug();
        drug.drugId = BackendServer.shared().db.find("drugs", "drugName", "当归").get("drugId").getAsLong();
        // Setting the weight from 8 to 20 marks the template changed, so going back asks before
        // leaving.
        edit.getHostPresenter().setDrugWeight(drug, 20);
        assertTrue(edit.getHostPresenter().isChanged());
        edit.onBackPressed();
        assertFalse("kept open while asking", edit.isFinishing());
    }
}
