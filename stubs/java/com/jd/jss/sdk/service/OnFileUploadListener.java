/* Stand-in for the JD JSS storage SDK (not available): progress of an upload, in bytes sent; onStop when the upload was stopped. */
package com.jd.jss.sdk.service;

public interface OnFileUploadListener {

    void onProgress(long currentSize);

    void onStop();
}
