/*
 * Runs the IM client against the IM side of the shared BackendServer. Patient messages are
 * injected by posting a form to the backend's IM send path. An IMCoreClient bound to all chat
 * sessions collects what the app hands on: chat messages into arrived, and send acknowledgements
 * into acked and ackedIds. ImTestSession signs in, drops the connection and waits for conditions,
 * and it is stopped after every test; both tests call TestSession.logIn before im.logIn.
 */
package jd.cdyjy.jimcore.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.ui.login.api.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.BackendServer;

/** The IM connection against the IM replacement: sign-in, the patient's messages (offline and live, stored), the doctor's answer and its ack, reconnecting after a drop. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImTestSession im = new ImTestSession();
    /**
     * Filled in arrival order by the callback set in listen; JUnit makes a new instance for each
     * test, so every test starts with empty lists.
     */
    private final List<TbChatMessages> arrived = new ArrayList<>();
    /**
     * Each ack is stored as {mid, status}, with its message id at the same index in ackedIds.
     */
    private final List<long[]> acked = new ArrayList<>();
    private final List<String> ackedIds = new ArrayList<>();

    @After
    public void tearDown() {
        im.stop();
    }

    private void patientWrites(String doctorPin, String text) throws Exception {
        // Posts as if patient_1 wrote to the doctor's pin in session s-1. The response is closed
        // at once, because only the message it creates is needed.
        new OkHttpClient().newCall(new Request.Builder().url(BackendServer.shared().url() + "/stand-in/im/send")
                .post(new FormBody.Builder().add("from", "patient_1").add("to", doctorPin).add("sid", "s-1")
                        .add("content", text).build()).build()).execute().close();
    }

    private List<String> contents() {
        List<String> out = new ArrayList<>();
        for (TbChatMessages m : arrived) out.add(m.content);
        return out;
    }

    @Test
    public void signsInAndRelaysMessagesBothWays() throws Exception {
        UserInfo doctor = TestSession.logIn();
        IMCoreClient client = listen();

        // written while the doctor is offline: comes with the unread messages after sign-in
        patientWrites(doctor.pin, "are you there");
        // The offline message was posted before im.logIn, so it can reach arrived only through
        // what comes with sign-in.
        im.logIn();
        im.waitFor(() -> contents().contains("are you there"));

        // written while the doctor is online: relayed at once, handed on and kept in the IM store
        patientWrites(doctor.pin, "hello doctor");
        im.waitFor(() -> contents().contains("hello doctor"));
        // The live message must also be in the IM store: DbHelper.getMsg by its msgid gives back
        // the same content.
        TbChatMessages last = arrived.get(arrived.size() - 1);
        assertEquals("patient_1", last.from2);
        assertEquals("hello doctor", DbHelper.getMsg(last.msgid).content);

        // the doctor answers: the server keeps it for the patient and acknowledges it with a mid
        BaseMessage sent = (BaseMessage) ServiceManager.getInstance().sendMessageChat(null, "patient_1", null, null,
                "take rest", null, 1);
        // The ack must carry the sent message's id and status 3, and its mid must equal the one
        // the backend stored with the message for patient_1; the loop keeps the last such message.
        im.waitFor(() -> !acked.isEmpty());
        assertEquals(sent.id, ackedIds.get(0));
        assertEquals(3, acked.get(0)[1]);
        JsonObject kept = null;
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            if (m.getAsJsonObject("to").get("pin").getAsString().equals("patient_1")) kept = m;
        }
        assertNotNull(kept);
        assertEquals("take rest", kept.getAsJsonObject("body").get("content").getAsString());
        assertEquals(acked.get(0)[0], kept.get("mid").getAsLong());
        // release is reached only when every assert passed; tearDown stops im either way.
        client.release();
    }

    @Test
    public void aDroppedConnectionSignsInAgainAfterTheRetryDelay() throws Exception {
        UserInfo doctor = TestSession.logIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the auto-login asks for it
        IMCoreClient client = listen();
        im.logIn();

        // After the drop, the client must count one connect error and lose its auth before any
        // retry runs. The count is static state on CoreState, so it is read by polling.
        im.dropConnection();
        im.waitFor(() -> CoreState.mConnectErrorTime == 1);
        TestSession.idle();
        assertFalse(CoreState.isAuthed());
        // with the screen on, the retry comes after 3 s, signing in with the session's aid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once signed in again, the error count is back to 0, and a new patient message still
        // arrives.
        im.waitFor(CoreState::isAuthed);
        assertEquals(0, CoreState.mConnectErrorTime);

        patientWrites(doctor.pin, "still there?");
        im.waitFor(() -> contents().contains("still there?"));
        client.release();
    }

    private IMCoreClient listen() {
        // Binds one callback for every chat session; onMessageReceived stays empty because the
        // tests check only chat messages and acks.
        IMCoreClient client = new IMCoreClient(app);
        client.bindSession(IMCoreClient.ALL_CHAT_SESSION, new IMCoreClient.Callback() {
            @Override
            public void onChatMessage(@NonNull TbChatMessages message) {
                arrived.add(message);
            }

            @Override
            public void onMessageStatus(@NonNull String id, long mid, int status) {
                ackedIds.add(id);
                acked.add(new long[]{mid, status});
            }

            @Override
            public void onMessageReceived(@NonNull BaseMessage message) {
            }
        });
        return client;
    }
}
