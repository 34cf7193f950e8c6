package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;

/**
 * One log record for the log upload, sent as JSON.
 */
public class UploadLogBean implements Serializable {
    /**
     * All four fields are text, the time included.
     */
    public String logTime;
    public String userPin;
    public String deviceInfo;
    public String logStr;
}
