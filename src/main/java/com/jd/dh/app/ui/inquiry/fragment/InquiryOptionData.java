/*
 * Mutable holder for one inquiry option: its type, count and title, plus flags for whether it is
 * checked and enabled, all set by the constructor.
 */
package com.jd.dh.app.ui.inquiry.fragment;

public class InquiryOptionData {

    public int type;

    public int count;

    public String title;

    public boolean checked;

    public boolean enabled;

    public InquiryOptionData(int type, int count, String title, boolean checked, boolean enabled) {
        this.type = type;
        this.count = count;
        this.title = title;
        this.checked = checked;
        this.enabled = enabled;
    }
}
