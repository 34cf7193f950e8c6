/*
 * Callback that receives a single string message through onTextReady.
 */
package com.jd.dh.app.ui.inquiry.fragment;

public interface TextCallback {
    void onTextReady(String msg);
}
