package com.jd.dh.app.utils;

import com.jd.andcomm.permission.SharedPrefs;

/**
 * The default preference store, that of the logged-in user's data (SharedPrefs.patientPrefs()),
 * so LoginSession and LoginManager read and write one stored login.
 */
public class SpHelper {

    private final SharedPrefs prefs;

    private SpHelper(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    /**
     * Builds a new wrapper on each call; every wrapper reads and writes through
     * SharedPrefs.patientPrefs().
     */
    public static SpHelper defaultSp() {
        return new SpHelper(SharedPrefs.patientPrefs());
    }

    public String getString(String key) {
        return prefs.getString(key);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    public void clearKey(String key) {
        prefs.removeKey(key);
    }
}
