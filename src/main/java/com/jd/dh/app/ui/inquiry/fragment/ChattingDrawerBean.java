/*
 * Holds one drawer entry's display state: an image and a disabled-image resource id, a title, and
 * badge and enabled flags, all public and all set by the constructor.
 */
package com.jd.dh.app.ui.inquiry.fragment;

public class ChattingDrawerBean {
    public int imageRes;
    public int disabledImageRes;
    public String title;
    public boolean showBadge;
    public boolean isEnabled;

    public ChattingDrawerBean(int imgRes, int disabledImageRes,String title, boolean showBadge, boolean enabled) {
        this.imageRes = imgRes;
        this.disabledImageRes = disabledImageRes;
        this.title = title;
        this.showBadge = showBadge;
        this.isEnabled = enabled;
    }
}
