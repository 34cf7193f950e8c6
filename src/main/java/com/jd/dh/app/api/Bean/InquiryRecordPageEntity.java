/*
 * Holds one page of inquiry records together with paging counters and separate counts of to-do,
 * ongoing and finished diagnoses.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InquiryRecordPageEntity {
    public int totalCount;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    @SerializedName("data")
    public List<InquiryRecordBean> data;
    public int todoDiagNum;
    public int doingDiagNum;
    public int finishedDiagNum;
}
