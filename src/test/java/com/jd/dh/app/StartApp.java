package com.jd.dh.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jd.yz.R;

import java.io.File;
import java.time.Duration;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.tcp.ImTestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start the program": Robolectric creates the manifest's Application, then this launches the
 * manifest's MAIN/LAUNCHER activity (resolved through the PackageManager, as a launcher would), and goes
 * on as a user does: accepts the privacy consent, signs in with the stand-in's account and password, and
 * lands on the main tabs, saving a screenshot of each screen. The stand-in backend is started first. The services
 * that the app starts run as Android runs them (Robolectric only records a start): the IM signs in.
 *   mvn -q test -Dtest=StartApp   -> target/screens/start.png, consent.png, login.png, main.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The backend and SoLoader's test mode must be ready before the first activity runs the
        // app's init.
        TestSession.host();
        // This is created before the launch, so the services the app starts are run and not only
        // recorded.
        ImTestSession services = new ImTestSession(); // the services the app starts run, as Android runs them
        Application app = RuntimeEnvironment.getApplication();
        // The activity is resolved the way a launcher does, so the test follows the manifest's
        // MAIN/LAUNCHER entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        save(activity, "start");

        // Gives the splash 2 s of looper time to bring up the consent dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog consent = ShadowDialog.getLatestDialog();
        // If no consent dialog is showing, this step is skipped and the run goes on to the login
        // screen.
        if (consent != null && consent.isShowing()) {
            System.out.println("[StartApp] consent -> " + Screens.save(consent.getWindow().getDecorView(), "consent").getAbsolutePath());
            consent.findViewById(R.id.common_tvDialogRight).performClick();
            TestSession.idle();
        }
        Activity login = next(activity);
        // Switches to the password sign-in before the fields are filled.
        login.findViewById(R.id.tvSwitchLoginType).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText(TestSession.PHONE);
        ((EditText) login.findViewById(R.id.etPwd)).setText(TestSession.PASSWORD);
        save(login, "login");
        login.findViewById(R.id.tvLogin).performClick();
        // Waits up to 1500 rounds, pumping the services each round, until login starts a screen.
        // peek leaves the intent in place for next().
        for (int i = 0; i < 1500 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            services.pump();
            TestSession.idle();
        }
        Activity main = next(login);
        // Runs at least 100 rounds so the tabs settle, then waits until the IM is authed or 1500
        // rounds pass. An IM that does not sign in is only printed, never asserted.
        for (int i = 0; i < 1500 && (i < 100 || !CoreState.isAuthed()); i++) {
            services.pump();
            TestSession.idle();
        }
        System.out.println("[StartApp] IM " + (CoreState.isAuthed() ? "signed in" : "not signed in"));
        save(main, "main");
    }

    /**
     * Builds the screen that the given one started. getNextStartedActivity consumes the intent,
     * and an activity that opened nothing fails the run.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getName() + " opened no screen");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        File png = Screens.save(activity, name);
        System.out.println("[StartApp] " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
    }
}
