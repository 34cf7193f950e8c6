/*
 * Robolectric tests of the IM packet rules. The first test checks that
 * MessageFactory.toSocketMessage turns JSON text into a message class chosen by its "type" field.
 * The second test binds an IMCoreClient to a session and sends ack and failure packets, plus one
 * outgoing chat packet, through ExBroadcast. It records every onMessageStatus call so that one
 * final assert checks the id, mid, status and order of each call.
 */
package jd.cdyjy.jimcore.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.jd.dh.app.TestSession;
import com.jd.dh.app.data.IMCoreClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;

/** Rules of the IM packets: parsing by type, and the send states that acks and failures give a message. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {

    /**
     * Builds the packet envelope around a body. The ver, from and to values are fixed. The id and
     * type are pasted between quotes without escaping, and the body is pasted raw, so the body
     * must already be JSON text such as "{}".
     */
    private static String packet(String id, String type, String body) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"ver\":\"4.3\",\"from\":{\"pin\":\"@im.server\"},"
                + "\"to\":{\"pin\":\"doctor_1\"},\"body\":" + body + "}";
    }

    @Test
    public void packetsParseByTheirType() {
        BaseMessage auth = MessageFactory.toSocketMessage(packet("a1", "auth_result",
                "{\"datetime\":\"2026-01-01 10:00:00\",\"jssHost\":\"http://files\",\"jssBucket\":\"b\",\"jssAccessKey\":\"ak\",\"jssSecretKey\":\"sk\"}"));
        assertTrue(auth instanceof auth_result);
        // The parsed body is expected in the type's own nested Body class, with each field copied
        // from the JSON by name.
        auth_result.Body body = (auth_result.Body) auth.mBody;
        assertEquals("http://files", body.jssHost);
        assertEquals("ak", body.jssAccessKey);
        assertEquals("sk", body.jssSecretKey);

        BaseMessage unknown = MessageFactory.toSocketMessage(packet("u1", "no_such_type", "{}"));
        // assertSame on the class requires exactly BaseMessage, not a subclass: an unknown type
        // still parses, and keeps its id.
        assertSame(BaseMessage.class, unknown.getClass());
        assertEquals("u1", unknown.id);

        // JSON with only an id, and no type or body, gives null rather than a message.
        assertNull(MessageFactory.toSocketMessage("{\"id\":\"x\"}"));
    }

    @Test
    public void acksAndFailuresSetTheMessageState() throws Exception {
        // a fresh broadcast manager: chat screens of earlier tests in this JVM are still registered with the old one
        java.lang.reflect.Field shared = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        // The field is static, so null is set on no instance; the next
        // LocalBroadcastManager.getInstance call then builds a new manager.
        shared.set(null, null);
        final List<String> states = new ArrayList<>();
        IMCoreClient client = new IMCoreClient(RuntimeEnvironment.getApplication());
        client.bindSession("s-1", new IMCoreClient.Callback() {
            @Override
            public void onChatMessage(@NonNull TbChatMessages message) {
            }

            @Override
            public void onMessageStatus(@NonNull String id, long mid, int status) {
                // Each status is stored as "id:mid:status", so the list keeps both the values and
                // their order.
                states.add(id + ":" + mid + ":" + status);
            }

            @Override
            public void onMessageReceived(@NonNull BaseMessage message) {
            }
        });
        // Two acks and two failures, one each for chat_message and revoke_message, plus an ack of
        // a heartbeat. The heartbeat ack is expected to give no status, so m5 is absent from the
        // assert below.
        String[] received = {
                packet("m1", "ack", "{\"type\":\"chat_message\",\"mid\":7,\"datetime\":\"2026-01-01 10:00:00\"}"),
                packet("m2", "ack", "{\"type\":\"revoke_message\",\"mid\":8}"),
                packet("m3", "failure", "{\"type\":\"chat_message\",\"code\":1,\"msg\":\"no receiver\"}"),
                packet("m4", "failure", "{\"type\":\"revoke_message\",\"code\":1,\"msg\":\"m9\"}"),
                packet("m5", "ack", "{\"type\":\"client_heartbeat\"}")};
        for (String json : received) {
            Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_RECEIVED);
            intent.putExtra("obj1", MessageFactory.toSocketMessage(json));
            ExBroadcast.sendExBroadcast(intent);
        }
        // a chat packet that the core could not send is failed too
        BaseMessage unsent = MessageFactory.createMessageChat("m6", null, null, null, "doctor_1", "patient_1", "text",
                "hi", null, null, null, null, 0, 3, null);
        Intent sent = new Intent(TcpConstant.BROADCAST_PACKET_SEND);
        sent.putExtra("obj1", unsent);
        ExBroadcast.sendExBroadcast(sent);
        TestSession.idle();

        // Traced expectations: m1's chat ack gives mid 7 and status 3, and m2's revoke ack gives
        // mid 8 and status 13. m3's chat failure gives status 4 with mid 0. m4's revoke failure is
        // reported under "m9", its msg field, not under m4, with status 12. The unsent chat m6
        // gives status 4, the same as m3.
        assertEquals(List.of("m1:7:3", "m2:8:13", "m3:0:4", "m9:0:12", "m6:0:4"), states);
        client.release();
    }
}
