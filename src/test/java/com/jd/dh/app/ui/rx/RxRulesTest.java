/*
 * Checks the prescription rules of YzOpenRxViewModel and of the western usage form. The first
 * three tests call the view model directly: buildDisplayItems for the default amount, daily dose
 * and uses per dose, and toSaveDraftRequest for turning a prescription into a draft request,
 * including its ICD JSON. detail builds one YzRxEntity and returns the detail entity after
 * asserting the shape of the display list. The last test logs in, opens YzMedicalUsageActivity
 * with the extras the drug search uses, and checks when its submit button is enabled and how the
 * count stays between 1 and 99.
 */
package com.jd.dh.app.ui.rx;

import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.request.SaveRxDraftRequestBean;
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.ui.rx.activity.YzMedicalUsageActivity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDoctorAdviceEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity;
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.yz.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/** The rules a prescription rests on: default amounts and doses, what goes into a saved draft, a western drug's usage. */
@RunWith(RobolectricTestRunner.class)
public class RxRulesTest {

    /**
     * The display list must hold four items in order (patient, diagnosis, detail, advice), with
     * the detail at index 2. The equalities with rx are checked after buildDisplayItems has run.
     * Where defaults replace zeros, they hold only if the defaults were also written back into rx.
     */
    private static YzOpenOrRxDetailEntity detail(int dosageType, int category, int amount, int dailyDose, int useTimes) {
        YzRxEntity rx = new YzRxEntity();
        rx.chineseHerbalType = dosageType;
        rx.rxCategory = category;
        rx.amount = amount;
        rx.dailyDose = dailyDose;
        rx.preDoseUseTimes = useTimes;
        // An empty RxICDConfigResp is enough to build the list.
        List<MultiItemEntity> items = new YzOpenRxViewModel().buildDisplayItems(rx, new RxICDConfigResp());
        assertEquals(4, items.size());
        assertTrue(items.get(0) instanceof YzOpenOrPatientEntity);
        assertTrue(items.get(1) instanceof YzOpenOrDiseaseDiagnosisEntity);
        assertTrue(items.get(3) instanceof YzOpenOrDoctorAdviceEntity);
        YzOpenOrRxDetailEntity d = (YzOpenOrRxDetailEntity) items.get(2);
        // the entity gets the same values the screen shows
        assertEquals(rx.amount, d.amount);
        assertEquals(rx.dailyDose, d.dailyDose);
        assertEquals(rx.preDoseUseTimes, d.preDoseUseTimes);
        return d;
    }

    /**
     * Zero counts as unset: passing 0 for all three fields makes each take the default for its
     * dosage form and category.
     */
    @Test
    public void unsetAmountsTakeTheDefaultsOfDosageFormAndCategory() {
        // granules (dosage form 2): 2 doses, 2 a day, taken once each
        YzOpenOrRxDetailEntity granules = detail(2, 1, 0, 0, 0);
        assertEquals(2, granules.amount);
        assertEquals(2, granules.dailyDose);
        assertEquals(1, granules.preDoseUseTimes);
        // decoction pieces of category 2: one dose, once
        YzOpenOrRxDetailEntity category2 = detail(1, 2, 0, 0, 0);
        // Category 2 takes its defaults even for decoction pieces.
        assertEquals(1, category2.amount);
        assertEquals(1, category2.dailyDose);
        assertEquals(1, category2.preDoseUseTimes);
        // other decoction pieces: seven doses, one a day, taken twice
        YzOpenOrRxDetailEntity pieces = detail(1, 1, 0, 0, 0);
        // Category 1 decoction pieces fall through to the general default.
        assertEquals(7, pieces.amount);
        assertEquals(1, pieces.dailyDose);
        assertEquals(2, pieces.preDoseUseTimes);
    }

    @Test
    public void amountsTheDoctorSetAreKept() {
        // Nonzero values pass through unchanged.
        YzOpenOrRxDetailEntity d = detail(2, 2, 5, 3, 4);
        assertEquals(5, d.amount);
        assertEquals(3, d.dailyDose);
        assertEquals(4, d.preDoseUseTimes);
    }

    @Test
    public void draftCarriesDiagnosesAsIcdListsAndLeavesEmptyOnesOut() {
        YzRxEntity rx = new YzRxEntity();
        rx.rxId = 9;
        rx.amount = 7;
        rx.dailyDose = 1;
        rx.preDoseUseTimes = 2;
        // diagnosisIcd is a JSON array string that becomes a list of icd and name entries. An
        // empty string gives null, and syndromeTypeIcd, never set on rx, is null as well.
        rx.diagnosisIcd = "[{\"icd\":\"J06.9\",\"name\":\"急性上呼吸道感染\"}]";
        rx.tcmDiagnosisIcd = "";
        SaveRxDraftRequestBean draft = new YzOpenRxViewModel().toSaveDraftRequest(rx);
        assertEquals(9, draft.rxId);
        assertEquals(7, draft.amount);
        assertEquals(2, draft.preDoseUseTimes);
        assertEquals(1, draft.diagnosisIcd.size());
        assertEquals("J06.9", draft.diagnosisIcd.get(0).icd);
        assertNull(draft.tcmDiagnosisIcd);
        assertNull(draft.syndromeTypeIcd);
    }

    /**
     * Needs a login for the form's data and the tall screen configuration; the drug is looked up
     * by name in the backend's drugs table.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void westernUsageIsSubmittedOnlyWhenCompleteWithACountOfOneToNinetyNine() throws Exception {
        TestSession.logIn();
        // the extras the drug search (YzSearchMedicalActivity) opens the usage form with, before the draft exists
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YzMedicalUsageActivity.class);
        intent.putExtra("rxId", -1L);
        intent.putExtra("drugId", BackendServer.shared().db.find("drugs", "drugName", "氯雷他定片").get("drugId").getAsLong());
        intent.putExtra("diagId", -1L);
        Activity usage = Robolectric.buildActivity(YzMedicalUsageActivity.class, intent).setup().get();
        until("the usage form", () -> "氯雷他定片".contentEquals(((TextView) usage.findViewById(R.id.wm_usage_name)).getText()));
        TextView submit = usage.findViewById(R.id.wm_usage_submit_btn);
        EditText count = usage.findViewById(R.id.wm_usage_num);

        ((EditText) usage.findViewById(R.id.wm_usage_dosage_num)).setText("1");
        assertFalse("no frequency yet", submit.isEnabled());
        OpenRxJobsTest.pick(usage, R.id.wm_usage_frequency_layout, "每日两次");
        OpenRxJobsTest.pick(usage, R.id.wm_usage_administration_layout, "口服");
        ((EditText) usage.findViewById(R.id.wm_usage_time)).setText("5");
        // The count is emptied while frequency, route and days are filled, so that the missing
        // count alone keeps submit disabled.
        count.setText("");
        assertFalse("no count yet", submit.isEnabled());

        // Input is cut to two digits, so 123 becomes 12, which lies within 1 to 99 and enables
        // submit.
        count.setText("123");
        assertEquals("two digits at most", "12", count.getText().toString());
        assertTrue(submit.isEnabled());
        // At 99 the add button is disabled and reduce gives 98; at 1 reduce is disabled and add
        // gives 2.
        count.setText("99");
        assertFalse(usage.findViewById(R.id.wm_usage_num_add).isEnabled());
        usage.findViewById(R.id.wm_usage_num_reduce).performClick();
        assertEquals("98", count.getText().toString());
        count.setText("1");
        assertFalse(usage.findViewById(R.id.wm_usage_num_reduce).isEnabled());
        usage.findViewById(R.id.wm_usage_num_add).performClick();
        assertEquals("2", count.getText().toString());

        ((EditText) usage.findViewById(R.id.wm_usage_time)).setText("");
        // Clearing the days field disables submit again.
        assertFalse("no days", submit.isEnabled());
    }
}
