/*
 * Paged prescription search with int paging. The optional filters are boxed and default to null,
 * so an unset filter stays distinguishable from zero.
 */
package com.jd.dh.app.api.prescription;

public class RxPageRequestNew {
    public int pageNo;
    public int pageSize;

    public Long rxId=null;

    public String patientName;

    public Long diagId=null;

    public Integer patientSex= null;

    public  Integer rxStatus= null;

}
