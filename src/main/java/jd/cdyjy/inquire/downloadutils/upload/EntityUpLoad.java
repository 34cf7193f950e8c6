/*
 * Holds one upload's handles: either an okhttp Call with its listener, or a JSS uploader with its
 * listener.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;

import okhttp3.Call;

/**
 * 上传任务
 */
public class EntityUpLoad {
    public Call mCall;
    public UIProgressRequestListener mUpLoadListener;
    public JSSUploadFileUtils mJssUploadUtils;
    public JSSUploadFileUtils.OnUploadListener mJssUpLoadListener;
}
