package jd.cdyjy.jimcore.tcp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.response.YzLoginTokenEntity;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;

/** Test helper: runs the IM service as the system would and signs the doctor in to the IM replacement. */
public final class ImTestSession {
    /**
     * Built from the first started-service intent, then reused for every later command.
     */
    private ServiceController<NotificationService> service;

    /** Runs the service commands that the app's ServiceManager sent. */
    public void pump() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains all queued start intents. Every command goes in with flags 0 and start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class, i).create();
            }
            service.withIntent(i).startCommand(0, 1);
        }
    }

    /** Runs the service, the main looper and its clock (100 ms a round) until the condition holds. */
    public void until(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 15 s. Each round also moves the main looper clock on by 100 ms; a
        // null result counts as false.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            pump();
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }

    public void waitFor(Callable<Boolean> done) throws Exception {
        // Unlike until(), this never advances the looper clock, so delayed tasks such as the
        // reconnect retry need an explicit idleFor. If the condition already holds, nothing is
        // pumped.
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            pump();
            TestSession.idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The app's sign-in to the IM: a login token from the gateway, then the connection's login. */
    public void logIn() throws Exception {
        // Blocks until the gateway answers with the login token.
        YzLoginTokenEntity token = (YzLoginTokenEntity) TestSession.await(new YZDiagRepository().loginToken());
        assertTrue(ServiceManager.getInstance().login(token.pin, token.nonce, token.loginToken));
        waitFor(CoreState::isAuthed);
    }

    /** The link breaks under the app (as when the network goes): the connection's socket closes. */
    public void dropConnection() throws Exception {
        // Reaches private fields by name. It needs the service to exist, so pump() must have run,
        // as logIn() does.
        java.lang.reflect.Field manager = jd.cdyjy.jimcore.core.tcp.core.AbstractNotificationService.class.getDeclaredField("mNetCoreMgr");
        manager.setAccessible(true);
        Object conn = ((jd.cdyjy.jimcore.core.tcp.core.NetCoreManager) manager.get(service.get())).getConnection();
        java.lang.reflect.Field socket = conn.getClass().getDeclaredField("mSocket");
        socket.setAccessible(true);
        ((java.net.Socket) socket.get(conn)).close();
    }

    public void stop() {
        // Safe to call when the service was never started.
        if (service != null) {
            service.destroy();
        }
    }
}
