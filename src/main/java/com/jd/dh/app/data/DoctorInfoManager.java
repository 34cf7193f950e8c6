/*
 * Process-wide singleton that caches the signed-in doctor's audit record and profile, in memory
 * and in SharedPreferences. Each record type has its own preferences file, keyed by an MD5 of the
 * doctor's pin. Getters return the memory copy when it belongs to the hashed pin, otherwise they
 * load Gson JSON from disk. Setters replace the memory copy and write it back with apply, and
 * hasRxAuthority reads the audit record for the current LoginSession pin.
 */
package com.jd.dh.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.ui.login.LoginSession;

import jd.cdyjy.inquire.util.Md5EncryptUtil;

/**
 * @Description 医生信息管理类，登录后整个APP生命周期内的医生信息都可以通过此类获取
 **/

public class DoctorInfoManager {

    private static DoctorInfoManager managerInstance = null;


    /**
     * Preferences file for audit records; each key is a hashed pin, so records for several doctors
     * can sit side by side.
     */
    private static final String DOCTOR_AUDIT_CACHE = "cacheDoctorAudit";

    private static final String DOCTOR_INFO_CACHE = "cacheDoctorInfo";

    /**
     * doctorAuditInfo and doctorAuditPin form a pair: the record held in memory and the hashed pin
     * it belongs to.
     */
    private HomeDoctorAuditInfo doctorAuditInfo;

    private String doctorAuditPin;

    private DoctorInfoManager() {}

    public static synchronized DoctorInfoManager getInstance() {

        if (null == managerInstance) {
            managerInstance = new DoctorInfoManager();
        }

        return managerInstance;
    }

    public HomeDoctorAuditInfo getDoctorAudit(Context context, @NonNull String pin) {

        String doctorPin = md5DoctorPin(pin);

        // A null hash means Md5EncryptUtil threw; with no key to look up, nothing is read.
        if (null == doctorPin) {
            return null;
        }

        // Disk is read when memory is empty or holds another pin's record; otherwise the memory
        // copy is returned.
        if (null == doctorAuditInfo || !doctorPin.equals(doctorAuditPin)) {
            doctorAuditInfo = loadCacheDoctorAudit(context, doctorPin);
            doctorAuditPin = doctorPin;
        }

        return doctorAuditInfo;
    }

    public void setDoctorAudit(@NonNull Context context,@NonNull String pin, HomeDoctorAuditInfo auditInfo) {
        // The memory copy is replaced even if hashing fails; doctorAuditPin then becomes null, so
        // the next getDoctorAudit misses the equals check and reloads from disk.
        doctorAuditInfo = auditInfo;

        String md5Pin = md5DoctorPin(pin);
        doctorAuditPin = md5Pin;
        if (null == md5Pin) {
            return;
        } else {
            setCacheDoctorAudit(context, md5Pin, auditInfo);
        }

    }

    /**
     * Profile cache pair, kept by the same rules as the audit pair.
     */
    private DocInfoEntity doctorInfo;

    private String doctorInfoPin;


    public DocInfoEntity getDoctorInfo(@NonNull Context context, @NonNull String pin) {

        String md5Pin = md5DoctorPin(pin);
        if (null == md5Pin) {
            return null;
        }

        // A disk load that finds nothing stores null, so an absent profile is looked up on disk
        // again on every call.
        if (null == doctorInfo || !md5Pin.equals(doctorInfoPin)) {
            doctorInfo = loadCacheDoctorInfo(context, md5Pin);
            doctorInfoPin = md5Pin;
        }

        return doctorInfo;
    }


    public void setDoctorInfo(@NonNull Context context, @NonNull String pin, @NonNull DocInfoEntity docInfoEntity) {
        doctorInfo = docInfoEntity;

        String md5Pin = md5DoctorPin(pin);
        doctorInfoPin = md5Pin;
        if (null == md5Pin) {
            return;
        }

        setCacheDoctorInfo(context, md5Pin, doctorInfo);
    }


    public int hasRxAuthority(Context context) {
        HomeDoctorAuditInfo info = getDoctorAudit(context, LoginSession.getPin());
        if (null == info) {
            return 0;
        } else {
            // rxAuth is narrowed to int; the 0 returned when there is no record equals
            // InquiryConstants.RxEnableType.RX_DISABLE.
            return (int) info.rxAuth;
        }
    }

    private HomeDoctorAuditInfo loadCacheDoctorAudit(Context context, @NonNull String doctorPin) {
        SharedPreferences preferences = context.getSharedPreferences(DOCTOR_AUDIT_CACHE, Context
                .MODE_PRIVATE);

        if (null == preferences) {
            return null;
        }

        String doctorAuditObjectString = preferences.getString(doctorPin, null);
        // A missing key and the empty string a null setter writes both give null; JSON that Gson
        // can't parse is logged and also gives null.
        if (!TextUtils.isEmpty(doctorAuditObjectString)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(doctorAuditObjectString, HomeDoctorAuditInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void setCacheDoctorAudit(Context context, @NonNull String doctorPin, HomeDoctorAuditInfo auditInfo) {
        SharedPreferences preferences = context.getSharedPreferences(DOCTOR_AUDIT_CACHE, Context
                .MODE_PRIVATE);

        if (null != preferences) {
            String doctorAuditObjectString = "";
            // A null record is written as an empty string rather than removed, and
            // loadCacheDoctorAudit reads that back as null.
            if (null != auditInfo) {
                Gson gson = new Gson();
                doctorAuditObjectString = gson.toJson(auditInfo);
            }

            preferences.edit()
                    .putString(doctorPin, doctorAuditObjectString)
                    .apply();

        }
    }


    private DocInfoEntity loadCacheDoctorInfo(@NonNull Context context, @NonNull String doctorPin) {
        SharedPreferences preferences = context.getSharedPreferences(DOCTOR_INFO_CACHE, Context
                .MODE_PRIVATE);

        if (null == preferences) {
            return null;
        }

        String doctorInfoObjectString = preferences.getString(doctorPin, null);
        if (!TextUtils.isEmpty(doctorInfoObjectString)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(doctorInfoObjectString, DocInfoEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    
    private void setCacheDoctorInfo(@NonNull Context context, @NonNull String doctorPin, DocInfoEntity doctorInfo) {
        SharedPreferences preferences = context.getSharedPreferences(DOCTOR_INFO_CACHE, Context
                .MODE_PRIVATE);

        if (null != preferences) {
            String doctorInfoObjectString = "";
            // Same rule as the audit cache: a null profile becomes an empty string on disk.
            if (null != doctorInfo) {
                Gson gson = new Gson();
                doctorInfoObjectString = gson.toJson(doctorInfo);
            }

            preferences.edit()
                    .putString(doctorPin, doctorInfoObjectString)
                    .apply();

        }
    }


    @Nullable
    private String md5DoctorPin(@NonNull String pin) {
        
        // Returns null instead of throwing when hashing fails, and every caller treats that as
        // having no key.
        String md5Pin = null;
        
        try {
            md5Pin = Md5EncryptUtil.md5(pin);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        return md5Pin;
    }






}
