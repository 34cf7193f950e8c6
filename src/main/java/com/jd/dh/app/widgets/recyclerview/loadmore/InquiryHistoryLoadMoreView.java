/*
 * Uses SimpleLoadMoreView's layout and view ids unchanged and overrides nothing.
 */
package com.jd.dh.app.widgets.recyclerview.loadmore;

public class InquiryHistoryLoadMoreView extends SimpleLoadMoreView {
}
