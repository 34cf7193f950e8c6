package com.jd.dh.app.Bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The patient of an inquiry or prescription.
 */
public class Patient implements Serializable {
    public long id;
    public String pin;
    public String name;
    /**
     * 1 male, 2 female.
     */
    public int gender;
    public int age;
    public String ageString;
    public String avatar;

    /**
     * The age text the server gave, else the age in years ("30岁").
     */
    public String getAgeString() {
        if (!TextUtils.isEmpty(ageString)) {
            return ageString;
        }
        // A server ageString always wins. With neither field set the result is "0岁", since age
        // defaults to 0.
        return age + "岁";
    }
}
