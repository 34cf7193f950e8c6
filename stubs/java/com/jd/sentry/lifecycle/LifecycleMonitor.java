/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): watches the app's Activities and tells the registered monitors. */
package com.jd.sentry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /** A monitor told of Activity events. */
    public interface Observer {
        default void onActivityCreated(Activity activity) {
        }

        default void onActivityStarted(Activity activity) {
        }

        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }
    }

    private static LifecycleMonitor sInstance;
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public static synchronized void init(Application app) {
        if (sInstance == null) {
            sInstance = new LifecycleMonitor();
            app.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static synchronized LifecycleMonitor getInstance() {
        return sInstance;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Observer o : observers) {
            o.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Observer o : observers) {
            o.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Observer o : observers) {
            o.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Observer o : observers) {
            o.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Observer o : observers) {
            o.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
