package com.jd.dh.app.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.grab_task.PatientGrabRxListActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.yz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Welfare gifts and the grabbed patient's prescriptions, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WelfareAndGrabRxTest {

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void welfareGiftReachesThePatient() throws Exception {
        JsonObject diag = diag(postDiag("吴十"));
        InquiryDetailEntity detail = new Gson().fromJson(diag, InquiryDetailEntity.class);
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        chat.getSupportFragmentManager().beginTransaction().add(fragment, "chat").commitNow();
        WelfareSendingActivity.sendWelfare(fragment, detail, 2);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertNotNull(intent);

        Activity screen = Robolectric.buildActivity(WelfareSendingActivity.class, intent).setup().get();
        assertEquals("免费追问 5 次", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.iv_confirm).performClick();
        long patientId = diag.get("patientId").getAsLong();
        until("the gift sent", () -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(BackendServer.shared().db.find("rightPackages", "patientId", patientId));
    }

    @Test
    public void grabbedPatientsPrescriptionsAreListed() throws Exception {
        JsonObject diag = diag(postDiag("郑十一"));
        long patientId = diag.get("patientId").getAsLong();
        // a prescription another doctor wrote for the patient earlier
        JsonObject rx = new JsonObject();
        rx.addProperty("patientId", patientId);
        rx.addProperty("doctorId", 0);
        rx.addProperty("diagId", 0);
        rx.addProperty("rxStatus", 1);
        rx.addProperty("patientName", "郑十一");
        rx.addProperty("doctorName", "李医生");
        BackendServer.shared().db.insert("rx", "rxId", rx);

        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        Navigater.gotoGrabRxListActivity(history, patientId);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(PatientGrabRxListActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PatientGrabRxListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        until("the prescription listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(InquiryTexts.shows(list, "郑十一"));
    }


    @Test
    public void phoneTimePickedReachesTheBackend() throws Exception {
        long diagId = postDiag("冯十二", 20001);
        JsonObject record = diag(diagId);
        long appointment = System.currentTimeMillis() / 60000 * 60000 + 2 * 3600 * 1000L;
        record.addProperty("appointmentTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(appointment)));
        // the inquiry list's row of the phone inquiry, as the list answer gives it
        com.jd.dh.app.api.Bean.InquireBean item = new Gson().fromJson(record, com.jd.dh.app.api.Bean.InquireBean.class);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(list);
        recycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(list));
        list.setContentView(recycler);
        jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter adapter = new jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter(list, recycler);
        recycler.setAdapter(adapter);
        adapter.setNewData(new java.util.ArrayList<>(java.util.Collections.singletonList(item)));
        until("the row", () -> recycler.getChildCount() > 0);

        recycler.getChildAt(0).findViewById(R.id.tvChangeTime).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the first choice, 15 minutes later, is picked already
        dialog.findViewById(R.id.tvOk).performClick();
        String expected = com.jd.dh.app.utils.DateUtil.formatyyyy_MM_dd_HH_mm(appointment + 15 * 60000L);
        until("the new time saved", () -> expected.equals(diag(diagId).get("appointmentTime").getAsString()));
    }

    private static long postDiag(String name) throws Exception {
        return postDiag(name, 10001);
    }

    private static long postDiag(String name, int diagType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + "/stand-in/diag").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"name\":\"" + name + "\",\"diagType\":" + diagType + ",\"description\":\"发热\",\"doctorPhone\":\""
                    + TestSession.PHONE + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
    }

    private static JsonObject diag(long diagId) throws Exception {
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }

    static void until(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }

    /** Whether a text view under the group shows the text. */
    static final class InquiryTexts {
        static boolean shows(android.view.ViewGroup group, String text) {
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View child = group.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().contains(text)) return true;
                if (child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, text)) return true;
            }
            return false;
        }
    }
}
