/*
 * Helpers for OkHttp transfers: a shared client and copies of it that report progress, builders
 * for upload bodies and multipart parts, the mapping from a download URL to a local file path, and
 * the code that writes a response body there. The static client is set by the constructor and
 * copied by addProgressResponseListener, so a DownLoadHelper must exist before that static method
 * is used. saveDownLoadFile streams a response into the path from getDownLoadFilePath. It reports
 * progress, completion, failure or cancellation to a listener keyed by a message id.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.net.Uri;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import jd.cdyjy.inquire.downloadutils.upload.ProgressRequestBody;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UploadListener;
import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownLoadHelper {

    private static OkHttpClient mClient;
    /**
     * Every construction replaces the static client shared by all instances and by
     * addProgressResponseListener. Timeouts come from NetworkConstantEvn in milliseconds, and
     * failed connections are retried.
     */
    public  DownLoadHelper(){
        mClient = new OkHttpClient.Builder()
                .connectTimeout(NetworkConstantEvn.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetworkConstantEvn.HTTP_READ_TIMEOUT,TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Returns a new client that shares mClient's settings and connection pool and adds a network
     * interceptor wrapping each response body in ProgressResponseBody. Its callbacks map onto the
     * listener: onProgress to onResponseProgress, onCancel to onCancle, onSuccess to onComplete
     * and onError to onFailure. mClient itself is left unchanged.
     */
    public static OkHttpClient addProgressResponseListener(final IProgressResponseListener progressListener) {
        OkHttpClient client = mClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor it runs for each network response, including every
                // redirect hop.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                progressListener.onResponseProgress(currentBytes, contentLength, done);
                            }

                            @Override
                            public void onCancel(String id) {
                                progressListener.onCancle(id);
                            }

                            @Override
                            public void onSuccess(String id, String path) {
                                progressListener.onComplete(id, path);
                            }

                            @Override
                            public void onError(String id, String message) {
                                progressListener.onFailure(id, message);
                            }
                        }))
                        .build();
            }
        }).build();
        return client;
    }

    /**
     * Only onProgress is forwarded, to onRequestProgress. The other UploadListener callbacks do
     * nothing here.
     */
    public ProgressRequestBody addProgressRequestListener(RequestBody requestBody, final UIProgressRequestListener progressRequestListener) {
        // The request body reports only the bytes written; the upload's end is told by its call.
        return new ProgressRequestBody(requestBody, new UploadListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                progressRequestListener.onRequestProgress(currentBytes, contentLength, done);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onResult(String url, String path, String responseString) {
            }

            @Override
            public void onSuccess(String url) {
            }
        });
    }

    /**
     * Builds a part with a hand-made Content-Disposition whose values are not quoted: name "file"
     * and filename "a.png" give form-data;name=file;filename=a.png. An empty name throws
     * NullPointerException, and an empty filename leaves the filename parameter out.
     */
    public MultipartBody.Part createFormData(String name, String filename, RequestBody body) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("upLoad file name is null");
        }
        StringBuilder disposition = new StringBuilder("form-data;name=");
        disposition.append(name);
        if (!TextUtils.isEmpty(filename)) {
            disposition.append(";filename=");
            disposition.append(filename);
        }
        return MultipartBody.Part.create(Headers.of("Content-Disposition", disposition.toString()), body);
    }

    public String encodeGB(String string) {
        String[] split = string.split("/");

        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/"
                    + split[i];
        }

        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];
    }

    //根据url获取下载文件的本地路径
    public String getDownLoadFileName(String url) {
        // The path is the app files dir, then "/", FileUtils.DIR_BASE and "/", then the last path
        // segment of the GB2312-encoded url. The folder is created if it is missing.
        StringBuilder sbFilePath = new StringBuilder();
        String parentPath = DoctorHelperApplication.context().getFilesDir().getAbsolutePath();
        sbFilePath.append(parentPath);
        sbFilePath.append("/")
                .append(FileUtils.DIR_BASE);
        sbFilePath.append("/");
        File sdFilePath = new File(sbFilePath.toString());
        if (!sdFilePath.exists()) {
            sdFilePath.mkdirs();
        }
        Uri resource = Uri.parse(encodeGB(url));
        sbFilePath.append(resource.getLastPathSegment());
        return sbFilePath.toString();
    }

    /**
     * Returns true only after the whole body is written and onComplete has been called; an error
     * status is reported through onFailure and writes nothing. listener must not be null.
     */
    public boolean saveDownLoadFile(String msgId, String url, String filename, Response response, UIProgressResponseListener listener) {
        boolean ret = false;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            if (!response.isSuccessful()) {
                listener.onFailure(msgId, "服务器返回错误：" + response.code());
                return false;
            }
            // contentLength is -1 when the server gives no length, and that value is passed to the
            // listener unchanged.
            long total = response.body().contentLength();
            String filePath = getDownLoadFilePath(url, filename);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Progress is reported after each 2 KB chunk with done always false. The end is
                // signalled only by onComplete after the flush.
                listener.onThreadResponseProgress(sum, total, false);
            }
            fos.flush();
            listener.onComplete(msgId, filePath);
            ret = true;
        } catch (Exception e) {
            // 按异常类型生成错误信息，连接被关闭视为取消
            String errorInfo;
            boolean cancel = false;
            if (e instanceof ConnectException) {
                errorInfo = "连接服务器失败";
            } else if (e instanceof SocketTimeoutException) {
                errorInfo = "连接服务器超时";
            } else if (e instanceof SocketException) {
                String info = e.getMessage();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("refused")) {
                        errorInfo = "连接服务器被拒绝";
                    } else if (info.contains("close")) {
                        errorInfo = "连接被关闭";
                        cancel = true;
                    } else if (info.contains("reset")) {
                        errorInfo = "数据读写出错";
                    } else if (info.contains("pipe")) {
                        errorInfo = "网络异常";
                    } else {
                        errorInfo = "连接服务器异常";
                    }
                } else {
                    errorInfo = "未知错误 2";
                }
            } else {
                errorInfo = "未知错误 1 ";
            }
            errorInfo += "\n\n" + "异常信息如下：\n" + e.toString();
            // Only the close case reaches onCancle. Every other error goes to onFailure with the
            // assembled text.
            if (cancel) {
                listener.onCancle(msgId);
            } else {
                listener.onFailure(msgId, errorInfo);
            }
        } finally {
            // Close errors are ignored so that they cannot replace the outcome already reported.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * 从路径中获取文件名称
     *
     * @param pathandname
     * @return
     */
    public final String getFileName(String pathandname) {
        // Returns the text after the last '/', but only when that slash is past index 0. "a/b.txt"
        // gives "b.txt", while "/b.txt" and a name without '/' come back unchanged. null is
        // returned as null.
        if (pathandname != null) {
            int start = pathandname.lastIndexOf("/");
            if (start > 0) {
                pathandname = pathandname.substring(start + 1);
            }
        }
        return pathandname;
    }

    public String getDownLoadFilePath(String url, String downLoadfileName) {
        boolean isNewJSS = isNewJSS(url);
        String urlFileType = url;
        if (isNewJSS(url)) {
            int urlEndPosition = url.indexOf("?Expires=");
            urlFileType = url.substring(0, urlEndPosition);
            urlFileType = getFileName(urlFileType);
        }
        boolean isImageFile = FileType.isImage(FileType.getTypeInt(urlFileType));
        String tmpUrl = null;
        if (isNewJSS) {
            int urlEndPosition = url.indexOf("?Expires=");
            tmpUrl = url.substring(0, urlEndPosition);
        }
        String fileName;
        String filePath;
        String fileDir = FileUtils.getFileCacheDir().getAbsolutePath() + File.separator;
        if (isNewJSS) {
            if (!TextUtils.isEmpty(tmpUrl)) {
                fileName = tmpUrl.substring(tmpUrl.lastIndexOf('/') + 1, tmpUrl.length());
            } else {
                fileName = downLoadfileName;
            }
            if (isImageFile) {
                filePath = fileDir + fileName;
            } else {
                filePath = fileDir + fileName;
            }
        } else {
            if (!TextUtils.isEmpty(downLoadfileName)) {
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            } else {
                fileName = downLoadfileName;
            }
            if (isImageFile) {
                filePath = fileDir + fileName;
            } else {
                filePath = fileDir + fileName;
            }
        }
        return filePath;
    }

    public boolean isNewJSS(String url) {
        // A URL counts as signed only if it contains all three of Expires=, AccessKey= and
        // Signature=, anywhere and in any order.
        return !TextUtils.isEmpty(url) && url.contains("Expires=") && url.contains("AccessKey=") && url.contains("Signature=");
    }
}
