/*
 * Posts a local file as a multipart form to the server's image or file upload endpoint and returns
 * the response. upload builds the call with buildCall and runs it synchronously, so it blocks the
 * calling thread. The request carries the user pin, device id and user agent as headers, and the
 * body is passed through the FileDownloader helper together with the progress dispatcher.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import java.io.File;
import java.io.IOException;

import com.jd.dh.app.config.AppConfig;
import com.jd.dh.base.util.AppInfo;

import jd.cdyjy.inquire.downloadutils.download.FileDownloader;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadClient {

    private static UploadClient instance;

    private FileDownloader helper;
    private OkHttpClient client;

    /**
     * The OkHttp client is taken from a FileDownloader, which buildCall also uses to build the
     * form part and wrap the body.
     */
    private UploadClient() {
        helper = new FileDownloader();
        client = helper.getHttpClient();
    }

    public static UploadClient getInstance() {
        if (instance == null) {
            synchronized (UploadClient.class) {
                instance = new UploadClient();
            }
        }
        return instance;
    }

    public Response upload(String url, int type, UploadProgressDispatcher progressDispatcher) throws IOException {
        return buildCall(url, type, progressDispatcher).execute();
    }

    private Call buildCall(String url, int type, UploadProgressDispatcher listener) {
        // type 1 uploads an image, any other value a generic file
        String path;
        if (type == 1) {
            path = "/d/upload/image";
        } else {
            path = "/d/upload/file";
        }
        // The path is appended verbatim, so a baseUrl ending in a slash would produce a double
        // slash.
        String urlString = AppConfig.baseUrl + path;

        // The url argument is read as a local file path; it also supplies the part's file name.
        File file = new File(url);
        RequestBody fileBody = RequestBody.create(MediaType.parse(type == 1 ? "image/pjpeg" : "application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(helper.createFormPart("file", helper.getFileName(url), fileBody))
                .build();

        Request request = new Request.Builder()
                .url(urlString)
                .addHeader("Connection","close")
                .addHeader("token", AppInfo.getUserPin())
                .addHeader("deviceId", AppInfo.getDeviceId())
                .addHeader("UA", AppInfo.getUserAgent())
                .post(helper.createUploadBody(body, listener))
                .build();

        return client.newCall(request);
    }

}
