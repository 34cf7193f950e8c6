/*
 * Holds the server's answer to a version check. Gson reads the version code and name, download
 * address, update type, toast text and change log into private fields, which plain getters and
 * setters expose; appId and id are public.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;

public class VersionUpdate extends BaseBean {

    /**
     * These three values, 0, 1 and 2, are static, so Gson neither reads nor writes them.
     */
    public    static transient  short    UPDATE_TYPE_NO    = 0;
    public     static transient  short    UPDATE_TYPE_OPT   = 1;
    public     static transient  short    UPDATE_TYPE_FORCE = 2;

    /**
     * JSON "appVersionCode" and "appVersionName" fill the two serverVersion fields.
     */
    @SerializedName("appVersionCode")
    private int     serverVersionCode;
    @SerializedName("appVersionName")
    private String  serverVersionName;
    public  int     appId;
    public  int     id;
    private String  toastMessage;
    private String  downloadUrl;
    /**
     * Read from the key "updateType" as an int; the constants above hold 0, 1 and 2 as shorts.
     */
    private int     updateType;
    /**
     * The change log arrives under "updateContent" and is exposed through getUpgradeLog.
     */
    @SerializedName("updateContent")
    private String  upgradeLog;

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public int getServerVersionCode() {
        return serverVersionCode;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpgradeLog() {
        return upgradeLog;
    }

    public void setUpgradeLog(String upgradeLog) {
        this.upgradeLog = upgradeLog;
    }
}
