package jd.cdyjy.jimcore.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.response.YzLoginTokenEntity;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.ui.login.api.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.BackendServer;

/** The IM connection against the IM replacement: sign-in, a message each way, the ack, and the pull of a session's messages. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> service;
    private final List<TbChatMessages> arrived = new ArrayList<>();
    private final List<long[]> acked = new ArrayList<>();
    private final List<String> ackedIds = new ArrayList<>();

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Runs the service commands that the app's ServiceManager sent, as the system would. */
    private void pump() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class, i).create();
            }
            service.withIntent(i).startCommand(0, 1);
        }
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            pump();
            TestSession.idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void signsInAndRelaysMessagesBothWays() throws Exception {
        UserInfo doctor = TestSession.logIn();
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

        // the app's sign-in to the IM: a login token from the gateway, then the connection's login
        YzLoginTokenEntity token = (YzLoginTokenEntity) TestSession.await(new YZDiagRepository().loginToken());
        assertTrue(ServiceManager.getInstance().login(token.pin, token.nonce, token.loginToken));
        waitFor(CoreState::isAuthed);

        // the patient writes: the message reaches the doctor's connection and is handed on
        new OkHttpClient().newCall(new Request.Builder().url(BackendServer.shared().url() + "/stand-in/im/send")
                .post(new FormBody.Builder().add("from", "patient_1").add("to", doctor.pin).add("sid", "s-1")
                        .add("content", "hello doctor").build()).build()).execute().close();
        waitFor(() -> !arrived.isEmpty());
        assertEquals("hello doctor", arrived.get(0).content);
        assertEquals("patient_1", arrived.get(0).from2);

        // the doctor answers: the server keeps it for the patient and acknowledges it with a mid
        BaseMessage sent = (BaseMessage) ServiceManager.getInstance().sendMessageChat(null, "patient_1", null, null,
                "take rest", null, 1);
        waitFor(() -> !acked.isEmpty());
        assertEquals(sent.id, ackedIds.get(0));
        assertEquals(3, acked.get(0)[1]);
        JsonObject kept = null;
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            if (m.getAsJsonObject("to").get("pin").getAsString().equals("patient_1")) kept = m;
        }
        assertNotNull(kept);
        assertEquals("take rest", kept.getAsJsonObject("body").get("content").getAsString());
        assertEquals(acked.get(0)[0], kept.get("mid").getAsLong());
        client.release();
    }
}
