/*
 * Starts file uploads for chat messages and tracks each one in UpLoadManager under its message id.
 * The okhttp path builds a multipart POST carrying the file and device headers, hands the body and
 * listener to the helper, and either runs it synchronously or enqueues it; with a listener, the
 * enqueued form ends in one of onCancled, onFailure or onCompleted. The JSS path hands the
 * message's local file to a JSSUploadFileUtils task on the AsyncTask thread pool.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.dh.base.utils.DeviceUtil;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.downloadutils.download.DownLoadHelper;
import jd.cdyjy.inquire.util.jss.JSSObjectEntity;
import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传工具
 */
public class UpLoadUtils {
    private static UpLoadUtils mInstance;
    private DownLoadHelper mHelper = new DownLoadHelper();
    /**
     * Field initializers run in order, so mHelper must stay declared above this line or the client
     * would be read from null.
     */
    private OkHttpClient mClient = mHelper.getClient();

    private UpLoadUtils() {

    }

    public static UpLoadUtils getInstance() {
        if (mInstance == null) {
            synchronized (UpLoadUtils.class) {
                mInstance = new UpLoadUtils();
            }
        }

        return mInstance;
    }

    public void upLoadBitmap(String msgId, String filepath, UIProgressRequestListener listener) {
        // Type 1 selects the image endpoint and the image/pjpeg content type; any other value,
        // such as 2 for voice, uses the file endpoint with application/octet-stream.
        upLoadFile(msgId,filepath,1,listener);
    }

    /**
     * Blocks the calling thread until the server replies and returns the raw response; nothing is
     * put in UpLoadManager and the body is not parsed, so the caller reads the result itself.
     */
    public Response syncUploadBitmap(String filepath, int type, UIProgressRequestListener listener) throws IOException {
        Call call = getUploadFileCall(filepath,type,listener);
        return call.execute();
    }

    private Call getUploadFileCall(final String filepath, final int type,final UIProgressRequestListener listener) {
        String Url;
        String filename = mHelper.getFileName(filepath);
        if(type == 1) {
            Url = "d/upload/image";
        }else{
            Url = "d/upload/file";
        }
        // The base comes from the dh.server system property, with a built-in default; for type 1
        // the request goes to that base followed by /d/upload/image.
        String host = System.getProperty("dh.server", "https://upload-api.example") + "/" + Url;
        File file = new File(filepath);
        // The File is handed over by path, and okhttp reads it when the request body is written,
        // so the file must still exist at send time.
        RequestBody fileBody = RequestBody.create(type == 1 ? MediaType.parse("image/pjpeg") : MediaType.parse("application/octet-stream"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(mHelper.createFormData("file", filename, fileBody))
                .build();
        Request request = new Request.Builder()
                .url(host)
                .addHeader("Connection", "close")
                .addHeader("token", DeviceUtil.getToken())
                .addHeader("deviceId",DeviceUtil.getDeviceId())
                .addHeader("UA",DeviceUtil.getUA())
                .post(mHelper.addProgressRequestListener(requestBody, listener))
                .build();
        return mClient.newCall(request);
    }

    /**
     * 上传文件
     *
     * @param filepath
     * @param listener
     */
    public void upLoadFile(final String msgId, final String filepath, final int type, final UIProgressRequestListener listener) {
        Call call = getUploadFileCall(filepath,type,listener);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through its stored handle also ends here, so isCanceled is what
                // separates a cancel from a network error.
                if (call != null && call.isCanceled()) {
                    if (listener != null) {
                        listener.onCancled(msgId);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(msgId);
                    }
                }
                // Logged for both cancel and failure, and also when no listener was given.
                LogUtils.e("UpLoadUtils", "------------upload failure = " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With a null listener the response is ignored entirely.
                if (listener != null) {
                    String url = "";
                    if (response != null && response.isSuccessful()) {
                        // The body can be read only once; it is taken as text here and parsed as
                        // JSON below.
                        String body = response.body().string();
                        if(TextUtils.isEmpty(body)){
                            listener.onFailure(msgId);
                        }else{
                            IepBitmapUpload upload = null;
                            try {
                                upload = JsonUtils.getInstance().fromJson(body,IepBitmapUpload.class);
                            } catch (Exception e) {
                                LogUtils.e("UpLoadUtils", "------------upload parse failure = " + e.toString());
                            }
                            // An unparsable body, a code other than 0, missing data, or an empty
                            // url all count as failure.
                            if(upload != null && upload.code == 0&&upload.data!=null){
                                url = upload.data.url;
                                if(TextUtils.isEmpty(url)){
                                    listener.onFailure(msgId);
                                }else{
                                    url = convert2HttpsSchema(url);
                                    LogUtils.e("UpLoadUtils", "------------upload onResponse = " + upload.path);
                                    // filepath is handed back as the local path so listeners can
                                    // pair the remote url with the file they sent.
                                    listener.onCompleted(msgId,filepath,url);
                                }
                            }else{
                                listener.onFailure(msgId);
                            }
                        }
                    } else {
                        listener.onFailure(msgId);
                    }
                }
            }
        });
        //存放到UpLoadManager中
        EntityUpLoad entityUpLoad = new EntityUpLoad();
        // Keeping the Call lets other code cancel the upload by message id; the listener's
        // finishing callbacks remove this entry again.
        entityUpLoad.mCall = call;
        entityUpLoad.mUpLoadListener = listener;
        // A second upload with the same msgId replaces the earlier entry in the map.
        UpLoadManager.getInstance().put(msgId, entityUpLoad);
    }

    /**
     * 上传语音文件
     *
     * @param msgId
     * @param filepath
     * @param listener
     */
    public void upLoadVoiceFile(String msgId, String filepath, UIProgressRequestListener listener) {
        // Type 2 sends voice files to the file endpoint as application/octet-stream.
        upLoadFile(msgId,filepath,2,listener);
    }

    public void uploadJssFile(TbChatMessages message, UIJssUpLoadProgressListener uiupLoadProgressListener) {

        // A null message starts nothing and stores nothing.
        if(null != message) {
            JSSObjectEntity jssObjectEntity = new JSSObjectEntity(message.localPath,-1);
            if (!TextUtils.isEmpty(message.type)) {
                jssObjectEntity.fileType = 2;
            } else if (!TextUtils.isEmpty(message.type) && "voice".equals(message.type)) {
                //语音
                jssObjectEntity.fileType = 3;
            } else {
                jssObjectEntity.fileType = 2;
            }

            JSSUploadFileUtils jssUploadFileUtils = new JSSUploadFileUtils(message.msgid, uiupLoadProgressListener);

            //存放到UpLoadManager中
            EntityUpLoad entityUpLoad = new EntityUpLoad();
            entityUpLoad.mJssUploadUtils = jssUploadFileUtils;
            // The entry is stored before the task starts, so the listener's finishing callbacks
            // find something to remove.
            uiupLoadProgressListener.jssObjectEntity = jssObjectEntity;
            entityUpLoad.mJssUpLoadListener = uiupLoadProgressListener;
            UpLoadManager.getInstance().put(message.msgid, entityUpLoad);

            try {
                // Runs uploads in parallel on the shared pool; AsyncTask throws
                // IllegalStateException if a task is already running or finished, and then the
                // task is cancelled instead.
                jssUploadFileUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jssObjectEntity);
            } catch (IllegalStateException e) {
                /**
                 * 取消任务
                 */
                jssUploadFileUtils.cancel(true);
            }
        }
    }

    private String convert2HttpsSchema(String url) {
        if (!TextUtils.isEmpty(url)
                && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }
}
