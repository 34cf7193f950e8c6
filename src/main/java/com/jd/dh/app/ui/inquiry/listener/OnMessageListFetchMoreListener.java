/*
 * Callback contract with one no-argument method for signalling that fetching more should start.
 */
package com.jd.dh.app.ui.inquiry.listener;

public interface OnMessageListFetchMoreListener {
    void onStartFetchMore();
}
