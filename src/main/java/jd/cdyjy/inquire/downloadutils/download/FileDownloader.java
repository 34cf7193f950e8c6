/*
 * Holds the OkHttp client and helpers for file transfers: a progress client that wraps each
 * response body in ProgressResponseBody, request-body and multipart helpers for uploads, and the
 * path logic for saved files. A download path comes from getDownloadPath, which percent-encodes
 * the URL and takes its last segment. saveResponseBody then streams the body to a file whose path
 * buildCachePath derives again from the URL, and reports progress, success, cancel or error to the
 * listener. The shared static client is created only by the constructor, so an instance must exist
 * before createProgressClient is called.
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

import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;

import jd.cdyjy.inquire.downloadutils.upload.ProgressRequestBody;
import jd.cdyjy.inquire.downloadutils.upload.UploadProgressDispatcher;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileDownloader {
    private static OkHttpClient httpClient;

    /**
     * Every new instance replaces the shared static client, so all instances and the static method
     * use the most recently built one.
     */
    public FileDownloader() {
        httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true) // 失败重发
                .build();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 包装OkHttpClient，用于下载文件的回调
     *
     * @param progressListener 进度回调接口
     * @return 包装后的OkHttpClient
     */
    public static OkHttpClient createProgressClient(final ProgressListener progressListener) {
        // newBuilder keeps the base client's settings and connection pool; the network interceptor
        // swaps in a ProgressResponseBody so that reads of the body report progress to this
        // listener.
        OkHttpClient progressClient = httpClient.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();
        return progressClient;
    }


    /**
     * 创建上传的请求
     * @param requestBody RequestBody
     * @param uploadProgressDispatcher UploadProgressDispatcher
     * @return ProgressRequestBody
     */
    public ProgressRequestBody createUploadBody(RequestBody requestBody, UploadProgressDispatcher uploadProgressDispatcher) {
        return new ProgressRequestBody(requestBody, uploadProgressDispatcher);
    }


    /**
     * 创建表单类型的请求
     * @param name name
     * @param fileName fileName
     * @param requestBody RequestBody
     * @return 表单Part
     */
    public MultipartBody.Part createFormPart(String name, String fileName, RequestBody requestBody) {
        // A missing name throws at once; a missing fileName just leaves out the filename part, so
        // name file and fileName a.png give form-data;name=file;filename=a.png.
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("upLoad file name is null");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("form-data;name=");
        stringBuilder.append(name);
        if (!TextUtils.isEmpty(fileName)) {
            stringBuilder.append(";filename=");
            stringBuilder.append(fileName);
        }

        return MultipartBody.Part.create(Headers.of("Content-Disposition", stringBuilder.toString()), requestBody);
    }

    /**
     * 解析URL，对中文和一些特殊字符进行转码
     * @param url url
     * @return url
     */
    public String encodeUrl(String url) {
        // 根据 '/' 分割协议、域名与路径，如：
        // [0]=http: ，[1]=空串，[2]=域名，[3]=路径名，[4]=文件名
        String[] urlArray = url.split("/");

        for (int i=1; i<urlArray.length; i++) {
            try {
                // 按GB2312编码每一段
                urlArray[i] = URLEncoder.encode(urlArray[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 依次拼接url
            urlArray[0] += "/" + urlArray[i];
        }
        // 最后将编码好的字符串里的加号（+，URL编码规范里规定加号对应空格）替换成%20
        urlArray[0] = urlArray[0].replaceAll("\\+", "%20");
        return urlArray[0];
    }


    /**
     * 从URL中获取下载的的全路径
     * @param url url
     * @return 获取下载的全路径
     */
    public String getDownloadPath(String url) {
        // 初始化路径
        StringBuilder downloadDirBuilder = new StringBuilder();
        // The folder is FileUtils.DIR_BASE under the app's internal files directory, created along
        // with any missing parents before use.
        downloadDirBuilder.append(DoctorHelperApplication.getAppInstance().getFilesDir().getAbsolutePath());
        downloadDirBuilder.append("/");
        downloadDirBuilder.append(FileUtils.DIR_BASE);
        downloadDirBuilder.append("/");
        File downloadDirFile = new File(downloadDirBuilder.toString());
        // 创建目录
        if (!downloadDirFile.exists()) {
            // 文件夹不存在则先创建
            downloadDirFile.mkdirs();
        }

        // 拼接文件的下载地址
        StringBuilder pathBuilder = new StringBuilder().append(downloadDirBuilder);

        String encodeUrl = encodeUrl(url);

        // 获取下载文件名
        String filename = Uri.parse(encodeUrl).getLastPathSegment();
        pathBuilder.append(filename);

        return pathBuilder.toString();
    }

    /**
     * 通过response写入文件，并回调进度与结果
     * @param id 下载id
     * @param url url
     * @param path path
     * @param response Response
     * @param progressListener ProgressListener
     * @return 是否写入成功
     */
    public boolean saveResponseBody(String id, String url, String path, Response response, ProgressNotifier progressListener) {

        InputStream in = null;
        FileOutputStream out = null;

        try {
            byte[] fileReader = new byte[2048];

            in = response.body().byteStream();

            // The stream is opened before this check, so the finally block closes it on the error
            // path too; a non-2xx response is reported with its status code and no file is
            // written.
            if (!response.isSuccessful()) {
                progressListener.onError(id, "服务器返回错误：" + response.code());
                return false;
            }

            // OkHttp reports -1 when the length is unknown, and that value is passed to
            // onProgress2 as the total.
            long fileSize = response.body().contentLength();
            long fileSizeDownloaded = 0;

            // buildCachePath decides the final file from url and falls back to path only when path
            // is empty; any existing file at that location is deleted first.
            String dst = buildCachePath(url, path);
            File file = new File(dst);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);

            // Each chunk is written before it is counted, so the reported total never exceeds what
            // is on disk; a 5000-byte body can read as 2048, 2048, 904 and then -1.
            while (true) {
                int read = in.read(fileReader);

                if (read == -1) {
                    break;
                }

                out.write(fileReader, 0, read);

                fileSizeDownloaded += read;
                // done is always false here; completion is signalled only by onSuccess after the
                // flush. When the client came from createProgressClient, the body is also a
                // ProgressResponseBody, so that wrapper's onProgress fires during the same reads.
                progressListener.onProgress2(fileSizeDownloaded, fileSize, false);
            }
            out.flush();
            progressListener.onSuccess(id, dst);
            return true;

        } catch (Exception e) {
            String errorMsg = "未知错误 1 ";
            boolean isCancel = false;
            // ConnectException is tested before SocketException because it is a subclass of it and
            // would otherwise fall into the message checks; any exception outside these types
            // keeps the first unknown-error text.
            if (e instanceof ConnectException) {
                // 连接错误
                errorMsg = "连接服务器失败";
            } else if (e instanceof SocketTimeoutException) {
                // 连接超时
                errorMsg = "连接服务器超时";
            } else if (e instanceof SocketException) {
                String errorMessage = e.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorMessage.contains("refused")) {
                        errorMsg = "连接服务器被拒绝";
                    } else if (errorMessage.contains("close")) {
                        // Socket closed，按取消处理
                        isCancel = true;
                        // A closed socket, as when the call is cancelled mid-read, is reported
                        // through onCancel, not onError.
                        errorMsg = "连接被关闭";
                    } else if (errorMessage.contains("reset")) {
                        // Socket is reset, `read`/`write` socket exception.
                        errorMsg = "数据读写出错";
                    } else if (errorMessage.contains("pipe")) {
                        // `pipe broken` Socket exception
                        errorMsg = "网络异常";
                    } else {
                        errorMsg = "连接服务器异常";
                    }
                } else {
                    errorMsg = "未知错误 2";
                }
            }

            errorMsg = errorMsg + "\n\n异常信息如下：\n" + e.toString();

            if (isCancel) {
                progressListener.onCancel(id);
            } else {
                progressListener.onError(id, errorMsg);
            }

            return false;
        } finally {

            // Close failures are ignored, so one stream failing to close does not stop the other
            // from closing or replace the result already returned.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * 获取文件名
     * @param url
     * @return 最后一个 '/' 之后的部分
     */
    public final String getFileName(String url) {
        // Returns the part after the last '/', so a/b/c.png gives c.png. A string with no '/', or
        // with its only '/' at index 0, comes back unchanged, and null gives null.
        if (url != null) {
            String fileName = url;
            int index = fileName.lastIndexOf("/");
            if (index > 0) {
                fileName = fileName.substring(index + 1);
            }
            return fileName;
        }
        return url;
    }

    /**
     * 获取缓存文件的完整路径
     * @return 文件的完整路径
     */
    public String buildCachePath(String url, String dst) {
        boolean isUrlSigned = isSignedUrl(url);
        boolean isFileTypeImage = FileType.isImage(FileType.getTypeInt(
                isSignedUrl(url) ?
                        getFileName(url.substring(0, url.indexOf("?Expires=")))
                        : url));
        String urlWithoutParams = null; // 去掉Expires等url参数的url
        if (isUrlSigned) {
            urlWithoutParams = url.substring(0, url.indexOf("?Expires="));
        }
        // Both branches place the file directly in the file cache directory; image or not, the
        // result is the same path.
        String dstImageRoot = FileUtils.getFileCacheDir().getAbsolutePath() + File.separator;
        String finalPath;
        if (isUrlSigned) {
            String finalDst = urlWithoutParams; // 文件名根据去参数后的url而定
            if (!TextUtils.isEmpty(finalDst)) {
                // With the example above, dst becomes a.jpg and the path is the cache directory
                // plus a.jpg.
                int indexSeparator = finalDst.lastIndexOf('/');
                dst = finalDst.substring(indexSeparator + 1, finalDst.length());
            }
            if (isFileTypeImage) {
                finalPath = dstImageRoot + dst;
            } else {
                finalPath = dstImageRoot + dst;
            }
        } else {
            String finalDst = dst;
            if (!TextUtils.isEmpty(finalDst)) {
                // Here the name is taken from the full url after its last '/', query included, and
                // dst is replaced only when it was non-empty; an empty dst leaves the path as the
                // bare directory.
                int indexSeparator = url.lastIndexOf('/');
                dst = url.substring(indexSeparator + 1, url.length());
            }
            if (isFileTypeImage) {
                finalPath = dstImageRoot + dst;
            } else {
                finalPath = dstImageRoot + dst;
            }
        }


        return finalPath;
    }

    public boolean isSignedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // All three markers must appear somewhere in the URL; if any one is missing, the URL is
        // treated as unsigned.
        return url.contains("Expires=") && url.contains("AccessKey=") && url.contains("Signature=") ;
    }

}
