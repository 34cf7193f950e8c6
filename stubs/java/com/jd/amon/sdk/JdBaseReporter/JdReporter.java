/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): collects the monitoring records with the app's ids and versions; with no server to upload to,
   each record is counted and written to the log. */
package com.jd.amon.sdk.JdBaseReporter;

import android.app.Application;
import android.util.Log;

import com.jd.amon.sdk.JdBaseReporter.config.ReporterConfig;
import com.jd.amon.sdk.JdBaseReporter.traffic.TrafficCounter;
import com.jd.sentry.strategy.Strategy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JdReporter {

    private static final String TAG = "JdReporter";
    private static final JdReporter INSTANCE = new JdReporter();

    public static class Logger {
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }

    private final Logger logger = new Logger();
    private final List<Strategy> strategies = new CopyOnWriteArrayList<Strategy>();
    private volatile Application application;
    private volatile ReporterConfig config;
    private volatile boolean debug;
    private volatile String accountId;
    private volatile String uuid;

    public static JdReporter getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return config != null;
    }

    public synchronized void init(Application application, ReporterConfig config, boolean debug) {
        this.application = application;
        this.config = config;
        this.debug = debug;
    }

    public void addStrategy(Strategy strategy) {
        strategies.add(strategy);
    }

    public void updateAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void updateUUID(String uuid) {
        this.uuid = uuid;
    }

    public Logger getLogger() {
        return logger;
    }

    public void reportError(String msg, Throwable e) {
        JSONObject data = new JSONObject();
        try {
            data.put("msg", msg);
            data.put("error", String.valueOf(e));
        } catch (JSONException ignored) {
            // plain values
        }
        report("error", data);
    }

    /** One monitoring record of the given type (block, activity, network, webview ...). */
    public void report(String type, JSONObject data) {
        ReporterConfig c = config;
        if (c == null) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("appId", c.getAppId());
            record.put("uuid", uuid != null ? uuid : c.getUuid());
            record.put("accountId", accountId != null ? accountId : c.getAccountId());
            record.put("versionName", c.getVersionName());
            record.put("versionCode", c.getVersionCode());
            record.put("sdkVersion", c.getSdkVersion());
            record.put("partner", c.getPartner());
            record.put("time", System.currentTimeMillis());
            record.put("data", data);
        } catch (JSONException ignored) {
            // plain values
        }
        if (application != null) {
            TrafficCounter.getInstance(application).add(1);
        }
        Log.i(TAG, record.toString());
    }
}
