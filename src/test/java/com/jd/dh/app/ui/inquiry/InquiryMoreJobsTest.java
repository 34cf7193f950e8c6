package com.jd.dh.app.ui.inquiry;

import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.ui.SingleFragmentActivity;
import com.jd.dh.app.ui.appointment.activity.AppointmentDetailActivity;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/** Refusing a waiting inquiry from the patient's inquiries (or backing out of the reason screen), and an appointment's detail, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InquiryMoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        // the refresh defaults (header, footer) that AppInitImpl sets for every list after consent
        java.lang.reflect.Method refreshDefaults = com.jd.dh.app.hotfix.AppInitImpl.class.getDeclaredMethod("initSmartRefreshLayout");
        refreshDefaults.setAccessible(true);
        refreshDefaults.invoke(new com.jd.dh.app.hotfix.AppInitImpl());
    }

    @Test
    public void waitingInquiryIsRefusedWithAReason() throws Exception {
        long diagId = ChatJobsTest.postDiag("蒋六" + System.nanoTime() % 100000);
        JsonObject d = BackendServer.shared().db.find("diags", "diagId", diagId);
        // the row of the waiting list, whose button opens the patient's inquiries
        Navigater.gotoPatientInquiryHistoryDetail(app, new Gson().fromJson(d, InquireBean.class), 0);
        Activity detail = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        until("the inquiry", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.reject_tv).isShown());
        until("the waiting inquiry read", () -> d.has("isRead") && d.get("isRead").getAsInt() == 1);

        Thread.sleep(600);
        list.getChildAt(0).findViewById(R.id.reject_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertNotNull("no reason screen", started);
        Activity reasons = Robolectric.buildActivity(BaseActivityHandleWithReason.class, started.intent).setup().get();
        until("the reasons", () -> ChatJobsTest.shows(reasons.getWindow().getDecorView(), "不适合线上问诊"));
        ChatJobsTest.clickText(reasons.findViewById(R.id.reasonLayout), "不适合线上问诊");
        reasons.findViewById(R.id.btn_submit).performClick();
        until("the reason sent", reasons::isFinishing);
        assertEquals(2, d.get("diagnoseStatus").getAsInt());
        assertEquals("不适合线上问诊", d.get("statusReason").getAsString());
    }

    @Test
    public void backOnTheReasonScreenAnswersCancelled() throws Exception {
        long diagId = ChatJobsTest.postDiag("蒋七" + System.nanoTime() % 100000);
        Navigater.gotoPatientInquiryHistoryDetail(app, new Gson().fromJson(BackendServer.shared().db.find("diags", "diagId", diagId), InquireBean.class), 0);
        Activity detail = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        until("the inquiry", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.reject_tv).isShown());
        Thread.sleep(600);
        list.getChildAt(0).findViewById(R.id.reject_tv).performClick();
        BaseActivityHandleWithReason reasons = Robolectric.buildActivity(BaseActivityHandleWithReason.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        until("the reasons", () -> ChatJobsTest.shows(reasons.getWindow().getDecorView(), "不适合线上问诊"));
        // where the back press leaves the screen, the result it finishes with is what the caller gets
        int[] answered = {-1};
        reasons.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                answered[0] = shadowOf(reasons).getResultCode();
                setEnabled(false);
                reasons.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        reasons.onBackPressed();
        assertTrue(reasons.isFinishing());
        assertEquals(BaseActivityHandleWithReason.RESULT_CANCELLED, answered[0]);
    }

    @Test
    public void writtenOffAppointmentShowsItsDetail() throws Exception {
        JsonObject appointment = new Gson().fromJson(ChatJobsTest.post("/stand-in/appointment", RequestBody.create(MediaType.parse("application/json"),
                "{\"doctorPhone\":\"" + TestSession.PHONE + "\",\"patientName\":\"韩九\",\"patientSex\":\"2\",\"departmentName\":\"针灸科\"}")),
                JsonObject.class).getAsJsonObject("data");
        String no = appointment.get("treatServiceAppointmentNo").getAsString();
        // what the write-off opens once done
        Navigater.openConsult(app, no);
        Activity screen = Robolectric.buildActivity(AppointmentDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        until("the appointment", () -> ChatJobsTest.shows(list, "韩九"));
        assertTrue(ChatJobsTest.shows(list, "针灸科") && ChatJobsTest.shows(list, "女") && ChatJobsTest.shows(list, no));
    }
}
