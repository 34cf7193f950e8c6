package com.jd.dh.app.plaster;

import static com.jd.dh.app.ui.prescription.TemplateJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.plaster.activity.PdPlasterDetailActivity;
import com.jd.dh.app.plaster.activity.PdPlasterListActivity;
import com.jd.dh.app.plaster.activity.PdSelectAcuPointTemplateActivity;
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam;
import com.google.gson.JsonObject;
import com.jd.yz.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Plaster treatment: a treatment template picked for the acupoints of a treatment; the doctor's treatments, a treatment's detail. */
@RunWith(RobolectricTestRunner.class)
public class PlasterJobsTest {

    private long doctorId;

    @Before
    public void logIn() throws Exception {
        doctorId = TestSession.logIn().doctorId;
        // the refresh header the app's start (AppInitImpl) gives every list, which tests don't run
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void aPickedTemplateFillsTheTreatmentsAcupoints() throws Exception {
        PdPlasterOperateTreatTemplateParam param = new PdPlasterOperateTreatTemplateParam();
        param.setOperateType(1);
        param.templateName = "颈肩方";
        param.treatDetailList = new ArrayList<>();
        PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail point = new PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail();
        point.treatId = 1;
        point.treatName = "肩井";
        point.times = 2;
        param.treatDetailList.add(point);
        assertEquals(Boolean.TRUE, TestSession.await(new PdPlasterRepository().operateTreatTemplate(param)));
        long templateId = BackendServer.shared().db.find("treatTemplates", "templateName", "颈肩方").get("templateId").getAsLong();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.gotoAcuPointTemplateActivity(caller, 77L, 900L, true, 55L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PdSelectAcuPointTemplateActivity screen = Robolectric.buildActivity(PdSelectAcuPointTemplateActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        until("the template listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_confirm_add).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.plaster.activity.PdPlasterAddAcuPointActivity", next.getComponent().getClassName());
        Navigater.AddDrugToPrescriptionParams params = (Navigater.AddDrugToPrescriptionParams) next.getSerializableExtra("PARAMS");
        assertEquals(templateId, params.rxTpId);
        assertEquals(900L, params.rxId);
        assertEquals(77L, params.patientId);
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
        BackendServer.shared().db.insert("treatPlans", "treatPlanId", plan);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.openPlasterList(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PdPlasterListActivity screen = Robolectric.buildActivity(PdPlasterListActivity.class, intent).setup().get();
        until("the treatment listed", () -> shows(screen.getWindow().getDecorView(), "吴九"));
    }

    /** Whether a text view under the view shows the text (in part). */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
