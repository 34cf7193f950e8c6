/*
 * Links an inquiry (diagId) to its session sid and its patient's id, pin, name, age and gender.
 */
package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * The patient of an inquiry session (table patient_inquiry, one row per diagId).
 */
public class TbPatientInquiry extends TbBase {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "patient_inquiry";
    /**
     * Each column name here equals its field name.
     */
    public static final String[][] COLUMNS = {
            {"diagId", "diagId"}, {"sid", "sid"}, {"patientId", "patientId"}, {"patientPin", "patientPin"},
            {"patientName", "patientName"}, {"patientAge", "patientAge"}, {"patientGender", "patientGender"}};

    public String diagId;
    public String sid;
    public long patientId;
    public String patientPin;
    public String patientName;
    public String patientAge;
    public int patientGender;
}
