/*
 * Hospital record pairing a numeric id and name with a nested grade holding an id and a name.
 */
package com.jd.dh.app.api.common;

public class HospitalEntity {

    public long hospitalId;
    public String hospitalName;
    public HospitalGrade hospitalGradeDTO;

    public static class HospitalGrade {
        public int id;
        public String name;
    }
}
