/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): settings of the reporter: app id, user/device ids (fixed or supplied), versions, partner. */
package com.jd.amon.sdk.JdBaseReporter.config;

public class ReporterConfig {

    /** Supplies the current account id when a record is made. */
    public interface AccountIdConfig {
        String getAccountId();
    }

    /** Supplies the device uuid when a record is made. */
    public interface UuidConfig {
        String getUuid();
    }

    private final String appId;
    private String uuid;
    private String accountId;
    private AccountIdConfig accountIdConfig;
    private UuidConfig uuidConfig;
    private String versionName;
    private String versionCode;
    private String sdkVersion;
    private String partner;
    private boolean reportByRealTime;

    public ReporterConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUuid() {
        return uuidConfig != null ? uuidConfig.getUuid() : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountId() {
        return accountIdConfig != null ? accountIdConfig.getAccountId() : accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountIdConfig(AccountIdConfig accountIdConfig) {
        this.accountIdConfig = accountIdConfig;
    }

    public void setUuidConfig(UuidConfig uuidConfig) {
        this.uuidConfig = uuidConfig;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isReportByRealTime() {
        return reportByRealTime;
    }

    public void setReportByRealTime(boolean reportByRealTime) {
        this.reportByRealTime = reportByRealTime;
    }
}
