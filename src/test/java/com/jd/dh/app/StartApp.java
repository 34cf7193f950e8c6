package com.jd.dh.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

/**
 * "Start the program": Robolectric creates the manifest's Application, then this launches the
 * manifest's MAIN/LAUNCHER activity (resolved through the PackageManager, as a launcher would) and
 * saves a screenshot of it. The stand-in backend is started first, as the app's server.
 *   mvn -q test -Dtest=StartApp            -> target/screens/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        File png = Screens.save(activity, System.getProperty("screen.name", "start"));
        System.out.println("[StartApp] application " + app.getClass().getName() + ", launched "
                + activity.getClass().getName() + ", screenshot " + png.getAbsolutePath());
    }
}
