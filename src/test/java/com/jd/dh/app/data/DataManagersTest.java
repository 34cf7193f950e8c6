/*
 * Exercises the data managers against BackendServer with a signed-in doctor. Inquiries are opened
 * on the patient's side over HTTP, then the managers are called and their callbacks or broadcasts
 * are recorded in the events list. until polls the looper for the outcome. Some tests change
 * shared backend records and restore them in finally, because later tests see the same data.
 */
package com.jd.dh.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Bean.DiagTypeEntity;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.common.DoctorBindManager;
import com.jd.dh.app.common.InquiryManager;
import com.jd.dh.app.ui.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.backend.BackendServer;

/** The rules of the data managers the screens load through: inquiry detail and lists, diag types, bind state. */
@RunWith(RobolectricTestRunner.class)
public class DataManagersTest {
    /**
     * Records callbacks and broadcast events in arrival order; JUnit makes a new instance for each
     * test, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each starts with the full deferred init and a fresh sign-in.
        TestSession.consented();
        TestSession.logIn();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Idles the looper for up to 15 s of wall time, then checks once more so that a condition
        // that became true at the deadline still passes.
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The patient's side opens an inquiry with this doctor. */
    private static long patientOpens(String name, int diagType, int packages, int rounds) throws Exception {
        // packages and rounds go to packageNum and replyLimitNumbers; the detail test reads them
        // back.
        String json = "{\"name\":\"" + name + "\",\"diagType\":" + diagType + ",\"description\":\"咳嗽\",\"doctorPhone\":\""
                + TestSession.PHONE + "\",\"packageNum\":" + packages + ",\"replyLimitNumbers\":" + rounds + "}";
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(BackendServer.shared().url() + "/stand-in/diag")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            // The try-with-resources closes the response; the new inquiry's id is read from the
            // "data" object.
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
        }
    }

    private InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity> detailListener() {
        return new InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity>() {
            public void onStart() { events.add("start"); }
            public void onSuccess(InquiryDetailEntity entity) { events.add(entity); }
            public void onError() { events.add("error"); }
        };
    }

    @Test
    public void inquiryDetailTakesTheReplyStateAndAFailedLoadEndsInOnError() throws Exception {
        // Opens with 2 packages and 15 rounds, so the loaded detail must report roundNum 15 and
        // packageNum 2.
        long diagId = patientOpens("周九", 30001, 2, 15);
        InquiryDataManager.loadLatestInquiryDetail(diagId, 0L, detailListener());
        // Two events are expected: "start" from onStart, then either the entity or "error".
        until(() -> events.size() == 2);
        assertEquals("start", events.get(0));
        InquiryDetailEntity detail = (InquiryDetailEntity) events.get(1);
        assertEquals(diagId, detail.diagId);
        assertEquals("周九", detail.patientName);
        // a timed (video) inquiry's detail has no rounds (-1): they and the packages come from the reply service
        assertEquals(15, detail.roundNum);
        assertEquals(2, detail.packageNum);

        events.clear();
        // An id of -1 matches no inquiry, so the load must end in onError after onStart.
        InquiryDataManager.loadLatestInquiryDetail(-1L, 0L, detailListener());
        until(() -> events.size() == 2);
        assertEquals(List.of("start", "error"), events);
    }

    private static boolean holds(List<InquireBean> list, long diagId) {
        // A list not loaded yet counts as not holding the inquiry.
        if (list == null) return false;
        for (InquireBean b : list) if (b.getDiagId() == diagId) return true;
        return false;
    }

    @Test
    public void theInquiringListsHoldTheFirstPageOfInquiriesInProgress() throws Exception {
        long diagId = patientOpens("郑十", 10001, 0, 20);
        // The status change is awaited before the refresh, so the lists load the inquiry in its
        // new state.
        TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, "", -1));
        InquiryManager.refreshInquireList();
        InquiryDataManager.loadInquiryDataList();
        until(() -> holds(InquiryManager.inquireList, diagId) && holds(InquiryDataManager.inquiringList, diagId));
        // The manager's list holds only a first page, at most 10 entries.
        assertTrue(InquiryManager.inquireList.size() <= 10);
    }

    @Test
    public void syncingDiagTypesLoadsThemClearsTheChoiceAndTellsTheLists() throws Exception {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the KEY_EVENT extra is kept, so the wait below can look for the completion
                // event.
                events.add(intent.getStringExtra(BCLocaLightweight.KEY_EVENT));
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter(BCLocaLightweight.ACTION));
        try {
            InquireSelectManager manager = InquireSelectManager.getInstance();
            DiagTypeEntity chosen = new Gson().fromJson("{\"optionType\":\"10001\",\"optionName\":\"图文问诊\"}", DiagTypeEntity.class);
            // Both choices are set first, so the nulls asserted after the sync show that syncing
            // cleared them.
            manager.setCurrentSelectType1(chosen);
            manager.setCurrentSelectType2(chosen);
            assertSame(chosen, manager.getCurrentSelectType1());

            manager.syncDiagTypes();
            until(() -> events.contains(BCLocaLightweight.EVENT_INQUIRE_TYPE_COMPLETE));
            assertNull(manager.getCurrentSelectType1());
            assertNull(manager.getCurrentSelectType2());
            List<String> names = new ArrayList<>();
            for (DiagTypeEntity t : manager.getDiagTypes()) names.add(t.getOptionName());
            // containsAll lets the synced list hold other types besides these three.
            assertTrue(names.toString(), names.containsAll(List.of("图文问诊", "电话问诊", "视频问诊")));
        } finally {
            // Unregistering in finally keeps this receiver from recording into a later test's
            // events.
            broadcasts.unregisterReceiver(receiver);
        }
    }

    private void bindStatus() throws Exception {
        // Asks both bind managers at once and waits until each has reported once. The order of the
        // two entries is their arrival order, so equal pairs are what the assertions compare.
        events.clear();
        DoctorBindInfoManager.getDoctorBindStatus(new DoctorBindInfoManager.OnDoctorBindInfoListener<Boolean>() {
            public void onStart() { }
            public void onSuccess(Boolean bound) { events.add(bound); }
            public void onError() { events.add("error"); }
        });
        DoctorBindManager.getDoctorBindStatus(new DoctorBindManager.BindCallback<Boolean>() {
            public void onStart() { }
            public void onResult(Boolean bound) { events.add(bound); }
            public void onFailure() { events.add("error"); }
        });
        until(() -> events.size() == 2);
    }

    @Test
    public void onlyBindStatusOneCountsAsBoundAndAFailedRequestAsFailure() throws Exception {
        JsonObject doctor = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE);
        bindStatus();
        // With no bindPlatform on the doctor's record, both managers report not bound.
        assertEquals(List.of(false, false), events);

        // Changes the shared doctor record itself, so it is removed again in finally.
        doctor.addProperty("bindPlatform", "hospital");
        try {
            bindStatus();
            assertEquals(List.of(true, true), events);
            assertEquals(doctor.get("name").getAsString(), DoctorBindInfoManager.getInstance().getDoctorInfo().name);
            assertEquals(doctor.get("name").getAsString(), DoctorBindManager.getInstance().getDoctorInfo().name);
        } finally {
            doctor.remove("bindPlatform");
        }

        // With the user cleared, both requests fail and each manager reports an error.
        LoginManager.clearUser();
        bindStatus();
        assertEquals(List.of("error", "error"), events);
    }
}
