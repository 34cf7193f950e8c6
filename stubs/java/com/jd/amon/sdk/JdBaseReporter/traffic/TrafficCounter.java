/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): counts the records waiting to be reported. */
package com.jd.amon.sdk.JdBaseReporter.traffic;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class TrafficCounter {

    private static TrafficCounter sInstance;
    private final AtomicLong count = new AtomicLong();

    public static synchronized TrafficCounter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TrafficCounter();
        }
        return sInstance;
    }

    public long getCount() {
        return count.get();
    }

    public void add(long n) {
        count.addAndGet(n);
    }

    public void reset() {
        count.set(0);
    }
}
