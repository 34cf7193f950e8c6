/*
 * Downloads an APK on a background thread with HttpURLConnection into a folder on external storage
 * named by DownloadManagerWraper, reporting progress and the result to a DownloadApkStateListener.
 * The listener doubles as the busy marker: start() launches a run only when none is set, the run
 * clears it when it ends, and cancle() clears it at once. The worker thread checks isStop after
 * each 4 KB read. Both cancle() and, in background mode, leaving WiFi set it. Connections go
 * through the system default proxy if one was set when the class loaded.
 */
package jd.cdyjy.inquire.downloadutils;

import android.net.Proxy;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;

public final class DownloadApk {

    public static String TAG = DownloadApk.class.getSimpleName();
    /**
     * 代理HOST
     */
    static String proxyHost = Proxy.getDefaultHost();
    /**
     * 代理PORT
     */
    static int proxyPort = Proxy.getDefaultPort();

    /**
     * 连接超时时间
     */
    private static int connectionTimeout = 60 * 1000;
    /**
     * 读取超时时间
     */
    private static int readTimeout = 60 * 1000;
    /**
     * 文件下载路径
     */
    private String downloadUrl;
    /**
     * 下载监听接口
     */
    private DownloadApkStateListener listener;
    /**
     * 现在下载的百分比
     */
    private int mProgress;
    /**
     * 是否已经中断
     */
    private boolean isStop = false;
    /**
     * 是否下载成功
     */
    private boolean success = false;
    /**
     * 是否是后台下载
     */
    private boolean isBackGround = false;

    /**
     * 下载apk请求码
     */
    public static final int DOWNLOAD_APK_REQUEST_CODE = 15;


    /**
     * Opens an HttpURLConnection for url with 60-second connect and read timeouts, without
     * connecting yet. Returns null for an empty url, and also when the URL is malformed or opening
     * fails, since those exceptions are only printed.
     */
    public static HttpURLConnection getConnection(String url) {
        HttpURLConnection con = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                if (TextUtils.isEmpty(proxyHost)) {
                    con = (HttpURLConnection) new URL(url).openConnection();
                } else {
                    // createUnresolved builds the proxy address without a DNS lookup here.
                    // proxyHost and proxyPort were read once when the class loaded, so later
                    // changes to the system proxy are not seen.
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
                    con = (HttpURLConnection) new URL(url).openConnection(proxy);
                }
                con.setConnectTimeout(connectionTimeout);
                con.setReadTimeout(readTimeout);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return con;
    }


    /**
     * Starts one worker thread per call and does nothing, not even a callback, when downloadUrl is
     * empty. isStop is cleared before the thread starts so that a stop left by an earlier cancle()
     * does not end the new run at its first read.
     */
    private void download() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            isStop = false;
            new Thread() {
                public void run() {
                    // The target is the external storage root, then DownloadManagerWraper's path,
                    // then "/" and its APK name. The folder is created first so the file can be
                    // made inside it.
                    StringBuilder sbFilePath = new StringBuilder();
                    sbFilePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    sbFilePath.append(DownloadManagerWraper.getInstance().getPath());
                    sbFilePath.append("/");
                    File sdFilePath = new File(sbFilePath.toString());
                    if(!sdFilePath.exists()){
                        sdFilePath.mkdirs();
                    }
                    sbFilePath.append(DownloadManagerWraper.getInstance().getAPKName());

                    String leBookFileName = sbFilePath.toString();

                    int read;
                    // Cleared at the start of each run so that text from an earlier failure is not
                    // reported again.
                    errorInfo = "";
                    HttpURLConnection connection = null;
                    try {
                        connection = getConnection(downloadUrl);
                        // getResponseCode connects and sends the request. If getConnection
                        // returned null, the call throws here and the outer catch reports it with
                        // the generic unknown-error text.
                        int responseCode = connection.getResponseCode();

                        // Codes 200 through 206 are all accepted. Any other code skips writing and
                        // sets the server-error text with the code.
                        if (responseCode >= 200 && responseCode <= 206) {
                            InputStream is = connection.getInputStream();
                            long size = connection.getContentLength();
                            FileOutputStream fileOutputStream = null;
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buf = new byte[4096];

                            // Nothing is written unless the server sent a positive Content-Length,
                            // since progress divides by size. With -1 (unknown) or 0, success
                            // stays false and onErr receives the empty errorInfo.
                            if (bis != null && size > 0) {
                                File file = new File(leBookFileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    file.createNewFile();

                                    try {
                                        fileOutputStream = new FileOutputStream(file);
                                        if (fileOutputStream != null) {
                                            long progressL = 0;
                                            while ((read = bis.read(buf)) != -1) {
                                                // On stop the file is closed and the loop ends, so
                                                // a listener still set is told through onErr.
                                                if (isStop) {
                                                    if (fileOutputStream != null) {
                                                        fileOutputStream.flush();
                                                        fileOutputStream.close();
                                                    }
                                                    break;
                                                }
                                                fileOutputStream.write(buf, 0, read);
                                                progressL = progressL + read;
                                                // The product is taken in long, so files over about
                                                // 21 MB do not overflow int. mProgress only moves
                                                // when the new value exceeds it by 2 or more: with
                                                // size 1000 and mProgress 0, 15 bytes give 1 and are
                                                // ignored, while 25 bytes give 2 and are stored.
                                                int progress = (int) (progressL * 100 / size);
                                                if (progress > (mProgress + 1)) {// 进度超过当前值1以上才更新
                                                    mProgress = progress;
                                                }
                                                // onProgress fires after every buffer and repeats
                                                // the same mProgress until it moves. The listener
                                                // field is reread each time, so one swapped in by
                                                // start() or setListener() gets the remaining
                                                // updates.
                                                if (listener != null) {
                                                    listener.onProgress(mProgress);
                                                }
                                                // 后台下载时离开WiFi则停止
                                                if(!"ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetworkClass(App.getAppContext()))) {
                                                    if(isBackGround){
                                                        // Takes effect at the next read, which closes the
                                                        // file and leaves success false.
                                                        isStop = true;
                                                    }
                                                }
                                            }
                                            // success becomes true only when the loop reached end
                                            // of stream without a stop.
                                            if (!isStop) {
                                                success = true;
                                            }
                                        }
                                    } catch (FileNotFoundException e) {
                                        errorInfo = "写入文件[" + leBookFileName + "]失败" + "\n\n" + "异常信息如下：\n" + e.toString();
                                    } catch (IOException e) {
                                        errorInfo = "网络读取异常" + "\n\n" + "异常信息如下：\n" + e.toString();
                                    } finally {
                                        if (fileOutputStream != null) {
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                        }
                                    }
                                } catch (IOException e) {
                                    errorInfo = "文件[" + leBookFileName + "]创建失败" + "\n\n" + "异常信息如下：\n" + e.toString();
                                }
                            }
                        } else {
                            errorInfo = "服务端返回异常,返回码：" + responseCode;
                        }

                    } catch (Exception e) {
                        // Failures become user text by exception type, and SocketExceptions by
                        // keywords in their message. The raw exception text is appended in every
                        // case.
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
                    } finally {
                        // Releases the connection whether the run succeeded, failed or threw.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }

                    // The run is over: its listener is taken and cleared, so the next start()
                    // begins a new download. success is reset before notifying so a later run on
                    // this instance starts clean.
                    DownloadApkStateListener listener = DownloadApk.this.listener;
                    DownloadApk.this.listener = null;
                    // onFinish and onErr run on this worker thread, not on the thread that called
                    // start().
                    if (success) {
                        success = false;
                        if (listener != null) {
                            LogUtils.d("--------------downloading----success-------");
                            listener.onFinish(leBookFileName);
                            mProgress = 0;
                        }
                    } else {
                        if (listener != null)
                            listener.onErr(leBookFileName, errorInfo);
                    }

                }
            }.start();
        }
    }

    /**
     * Static, so a single text is shared by every instance and every download thread.
     */
    private static String errorInfo;

    /**
     * 设置文件下载路径
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 开始下载，已在下载时只替换监听
     */
    public void start(DownloadApkStateListener listener) {
        // A non-null listener means a run is active, so the new listener only replaces it and
        // receives that run's remaining callbacks. With none set, a run begins. If downloadUrl is
        // empty, download() does nothing and the listener stays set, so later calls here only
        // replace it.
        if (this.listener != null) {
            DownloadApkStateListener listener1 = this.listener;
            this.listener = listener;
        } else {
            this.listener = listener;
            this.download();
        }
    }

    /**
     * 设置下载监听
     */
    public void setListener(DownloadApkStateListener listener) {
        // start() treats a non-null listener as a running download, so setting one while idle
        // makes the next start() skip downloading.
        this.listener = listener;
    }

    /**
     * 取消下载
     */
    public void cancle() {
        // The worker sees isStop at its next read and closes the file. Clearing listener means the
        // stopped run reports to no one, and it also lets the next start() launch a new run.
        isStop = true;
        listener = null;
        mProgress = 0;
        isBackGround =  false;
    }

    /**
     * 设置是否后台下载
     */
    public void background(boolean isback) {
        // Read after each buffer. When true, the run stops as soon as the network class is not
        // WiFi.
        isBackGround =  isback;
    }
    /**
     * 下载Apk监听
     */
    public interface DownloadApkStateListener {
        /**
         * 下载失败回调
         *
         * @param apkPath
         * @param errorString
         */
        public void onErr(String apkPath, String errorString);

        /**
         * 下载完成回调
         *
         * @param apkPath
         */
        public void onFinish(String apkPath);

        /**
         * 下载进度回调
         *
         * @param progress
         */
        public void onProgress(int progress);
    }
}
