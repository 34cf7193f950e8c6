/* Stand-in for the JD JSS storage SDK (not available): SDK settings: host (scheme://host[:port]), app type (URL layout) and timeout. */
package com.jd.jss.sdk.service.config;

import android.content.Context;

import com.jd.jss.sdk.service.constant.CommonConstants;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;
    private int appType;
    private String hostName = CommonConstants.CS_DEFAULT_HOSTNAME;
    private int timeout = 60000;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, int appType, String hostName, String timeout) {
        this.context = context;
        this.appType = appType;
        if (hostName != null && hostName.length() > 0) {
            this.hostName = hostName.endsWith("/") ? hostName.substring(0, hostName.length() - 1) : hostName;
        }
        try {
            this.timeout = Integer.parseInt(timeout);
        } catch (Exception e) {
            this.timeout = 60000;
        }
    }

    /** The app's server setting (system property dh.server), when set, takes the place of the host. */
    public String getHostName() {
        String server = System.getProperty("dh.server");
        return server != null && server.length() > 0 ? server : hostName;
    }

    public int getAppType() {
        return appType;
    }

    public int getTimeout() {
        return timeout;
    }
}
