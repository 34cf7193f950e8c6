package com.jd.dh.app.api.template;

import java.io.Serializable;

/**
 * A drug as it stands in a prescription or template being edited.
 */
public class TpOpDrug implements Serializable, Cloneable {
    public long drugId;
    public String drugName;
    public int drugAmount;
    public int specialUsage;
    public String specialUsageName;
    public String doctorPin;
    /**
     * Kept as text, as the server sends it.
     */
    public String maxUsingNum;
    public String specification;
    public String specificationUnit;
    /**
     * 1 while the drug is on sale.
     */
    public int sellStatus = 1;

    /**
     * A drug stands once in a list: two entries are the same drug when their drugId is.
     */
    @Override
    public boolean equals(Object o) {
        // Other fields are ignored. Two entries with the same drugId but different amounts are
        // equal, so contains and remove find a drug by id alone.
        return o instanceof TpOpDrug && ((TpOpDrug) o).drugId == drugId;
    }

    @Override
    public int hashCode() {
        // Hashes drugId only, in step with equals.
        return Long.hashCode(drugId);
    }

    /**
     * A copy of the entry, so that edits to the one leave the other as it was.
     */
    public TpOpDrug copy() {
        try {
            // Object.clone copies fields shallowly. Every field is a primitive or an immutable
            // String, so the copy shares nothing that can change.
            return (TpOpDrug) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
