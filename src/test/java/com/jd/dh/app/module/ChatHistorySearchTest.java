/*
 * Posts an inquiry to the local backend, moves it to status 3, opens the chat the way the inquiry
 * lists do, and has the patient side send a message through the backend's IM endpoint.
 * JDApplicationModule.searchChatHistoryWithContent is then polled, with the IM session pumped
 * between tries, until the stored message turns up for a fragment of its text. The React Native
 * collection classes are replaced by shadows, so the callback's ReadableArray can be read on the
 * JVM. Setup logs in both the app session and the IM session; teardown closes the chat, waits for
 * any history pull to end, stops IM and restores the dh.server property.
 */
package com.jd.dh.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;

import java.util.List;
import java.util.Map;

import jd.cdyjy.jimcore.tcp.ImTestSession;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;
import standin.react.NativeCollectionShadows;

/** The RN pages' chat-history search (JDApplicationModule.searchChatHistoryWithContent) over what the patient wrote. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCollectionShadows.ShadowReactBridge.class, NativeCollectionShadows.ShadowReadableNativeArray.class,
        NativeCollectionShadows.ShadowWritableNativeArray.class, NativeCollectionShadows.ShadowReadableNativeMap.class,
        NativeCollectionShadows.ShadowWritableNativeMap.class})
public class ChatHistorySearchTest {
    /** Should the shadows give this class a sandbox (so a backend) of its own, the others get their server setting back after it. */
    private final String server = System.getProperty("dh.server");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImTestSession im = new ImTestSession();
    // Held so teardown can close the chat screen; it stays null when a test never opened one.
    private ActivityController<ChattingActivity> chat;

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        im.logIn();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the chat through pause, stop and destroy before the IM session is stopped below.
        if (chat != null) chat.pause().stop().destroy();
        // a history pull still waiting for its answer would keep the next chat's pull from starting
        java.lang.reflect.Field pulling = jd.cdyjy.jimcore.tcp.MessagePullManager.class.getDeclaredField("isReuqesting");
        pulling.setAccessible(true);
        im.waitFor(() -> !pulling.getBoolean(jd.cdyjy.jimcore.tcp.MessagePullManager.getInstance()));
        // Stops the IM session only once no history pull is pending.
        im.stop();
        // Restores dh.server only when it was set at the time this instance was constructed.
        if (server != null) System.setProperty("dh.server", server);
    }

    @Test
    public void patientMessageIsFoundByPartOfAWord() throws Exception {
        // The doctorPhone of the test session ties the inquiry to the signed-in doctor; the
        // response's data.diagId is read back.
        String json = "{\"name\":\"蒋十一\",\"diagType\":10001,\"description\":\"心慌\",\"doctorPhone\":\"" + TestSession.PHONE + "\"}";
        long diagId = JsonParser.parseString(post("/stand-in/diag", RequestBody.create(MediaType.parse("application/json"), json)))
                .getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
        // Moves the inquiry to status 3 through the app's repository and requires it to report
        // true before the chat is opened.
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        // Reads the stored row for the patient id, pins and sid that the backend assigned.
        JsonObject diag = BackendServer.shared().db.find("diags", "diagId", diagId);
        // the chat as the inquiry lists open it
        InquireBean bean = new InquireBean();
        bean.setDiagId(diagId);
        bean.setPatientId(diag.get("patientId").getAsLong());
        ChattingActivity.gotoChattingActivity(app, bean);
        // Builds the chat from the intent gotoChattingActivity started, with setup() running
        // through resume.
        chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Sends from the patient's pin to the doctor's pin on the inquiry's sid, so the message
        // reaches the app over IM as a patient message.
        post("/stand-in/im/send", new FormBody.Builder().add("from", diag.get("userPin").getAsString())
                .add("to", diag.get("doctorPin").getAsString()).add("sid", diag.get("sid").getAsString())
                .add("content", "夜里总是心悸气短").build());
        JDApplicationModule module = new JDApplicationModule(new ReactApplicationContext(app));

        // the message is stored as it arrives
        List<Object> rows = null;
        // Retries for at most 15 seconds: each pass pumps the IM session so the message can arrive
        // and be stored, then searches, and the loop stops at the first non-empty result. The word
        // searched is taken from the middle of the message, so the match is by substring.
        for (long end = System.currentTimeMillis() + 15000; (rows == null || rows.isEmpty()) && System.currentTimeMillis() < end; ) {
            im.pump();
            rows = search(module, "悸气");
        }
        // Each row carries the full content, the inquiry's sid, the patient name given when
        // posting and the patient id, which is compared as a string.
        assertEquals(1, rows.size());
        Map<?, ?> row = (Map<?, ?>) rows.get(0);
        assertEquals("夜里总是心悸气短", row.get("content"));
        assertEquals(diag.get("sid").getAsString(), row.get("sid"));
        assertEquals("蒋十一", row.get("name"));
        assertEquals(diag.get("patientId").getAsString(), row.get("patientId"));

        // A word that no message contains yields an empty list.
        assertTrue(search(module, "无人写过").isEmpty());
    }

    /** Searches as the page does; the answer comes through the page's callback. */
    private List<Object> search(JDApplicationModule module, String word) throws Exception {
        // One-slot array so the callback lambda can store its first argument.
        Object[] answer = new Object[1];
        module.searchChatHistoryWithContent(word, args -> answer[0] = args[0]);
        // Idles the session for at most 15 seconds until the callback has stored an answer.
        for (long end = System.currentTimeMillis() + 15000; answer[0] == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        // Converts the shadowed ReadableArray to plain Java lists and maps, which the test casts
        // each row to.
        return ((ReadableArray) answer[0]).toArrayList();
    }

    private static String post(String path, RequestBody body) throws Exception {
        // Synchronous POST with a fresh OkHttp client; the body is read inside try-with-resources,
        // before the response is closed.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(BackendServer.shared().url() + path).post(body).build()).execute()) {
            return r.body().string();
        }
    }
}
