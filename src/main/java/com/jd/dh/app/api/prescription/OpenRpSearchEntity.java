package com.jd.dh.app.api.prescription;

import java.io.Serializable;

/**
 * A drug found by the drug search (or recommended).
 */
public class OpenRpSearchEntity implements Serializable {
    public long medicineId;
    public String medicineName;

    @Override
    public String toString() {
        // Gives the name alone, which may be null.
        return medicineName;
    }
}
