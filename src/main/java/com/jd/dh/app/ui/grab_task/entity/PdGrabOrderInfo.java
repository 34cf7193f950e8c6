/*
 * Holds one page of grab-order patients together with paging totals and first and last page flags.
 */
package com.jd.dh.app.ui.grab_task.entity;

import java.util.List;

public class PdGrabOrderInfo {
    public int pageNum;
    public int pageSize;
    public int total;
    public int pages;
    public boolean isFirstPage;
    public boolean isLastPage;
    public List<PdGrabOrderPatientInfo> list;
}
