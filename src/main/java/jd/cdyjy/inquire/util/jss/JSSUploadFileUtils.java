/*
 * Uploads one local file to the storage service on an AsyncTask worker thread and reports to an
 * OnUploadListener. doInBackground takes a JSSObjectEntity and makes sure JSSConfigUtils has a
 * service, running init if not. Image files are replaced by a re-saved copy under the camera
 * directory, the file is put into the configured file bucket, and the service's out link is
 * formatted by createJSSOutlink. Errors are never thrown: they set isError and exception, which
 * onPostExecute uses to choose onFail or onSuccess. The same entity is the task result and is
 * passed to every callback, and cancellation stops the SDK transfer from its progress callback.
 */
package jd.cdyjy.inquire.util.jss;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.service.JCSService;
import com.jd.jss.sdk.service.OnFileUploadListener;
import com.jd.jss.sdk.service.model.StorageObject;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.jss.asyncloadbitmap.ImageMgr;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * 上传流
 */
public class JSSUploadFileUtils extends AsyncTask<Object, Integer, Object>{

    private final String TAG = "JSS-SDK";
    /**
     * 返回的内容
     */
    private Object result = null;
    /**
     * 根据异常状态来反馈
     */
    private boolean isError = false;
    /**
     * Set together with isError in doInBackground and read by onPostExecute after doInBackground
     * returns.
     */
    private Exception exception = null;
    /**
     * 执行上传回调
     */
    private OnUploadListener lister;
    private String id;
    
    /**
     * For images this is switched to the compressed copy, which is the file actually uploaded.
     */
    private File originalFile = null;
    private File commpressFile = null;
    /**
     * One StorageObject per task; its bucket and name are passed to createOutLink after the
     * upload.
     */
    private StorageObject storageObject;
    private JCSService service = null;
    
    public JSSUploadFileUtils(String id,OnUploadListener lister){
        this.lister = lister;
        storageObject = new StorageObject();
        this.id = id;
    }

    public Object getResult(){
        return result;
    }
    
    @Override
    protected void onPreExecute() {
        isError = false;
        if(lister!=null){
            // result is still null here, because doInBackground has not yet stored the entity.
            lister.onStart(this.result);
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result, meaning no entity was passed, triggers no callback at all.
        if (!isCancelled()) {
            if (result != null) {
                if(isError){
                    if(lister!=null){
                        lister.onFail(this.id,this.exception,result);
                    }
                }else{
                    if(lister!=null){
                        lister.onSuccess(result);
                    }
                }
                isError = false;
                super.onPostExecute(result);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(lister!=null){
            lister.onCancel(this.id,this.result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        JSSObjectEntity jssObject = (JSSObjectEntity) params[0];
        this.result = jssObject;

        if (jssObject != null) {
            /**
             * 初始化jssSDk信息
             */
            JCSService service = JSSConfigUtils.getInst().service;
            // Without a service, init reloads stored config. Keys that are still empty are turned
            // into an exception so the catch reports a configuration error.
            if (service == null) {
                try 
                {
                    JSSConfigUtils.getInst().init(App.getAppContext());
                    service = JSSConfigUtils.getInst().service;
                    if(TextUtils.isEmpty(JSSConfigUtils.getInst().jssAccessKey) ||
                        TextUtils.isEmpty(JSSConfigUtils.getInst().jssSercretkey))
                    {
                        throw new RuntimeException("读取xml文件中的配置出现问题");
                    }
                    
                } catch (Exception e) 
                {
                    LogUtils.e(TAG, "JSS Exception:if(service==null){ ", e);
                    this.exception = new Exception("系统获取配置信息出错");
                    this.isError = true;
                    return jssObject;
                }
            }

            // The do-while(false) lets each break skip to the return. An empty path, a missing
            // service, or a missing or empty file returns the entity with isError false and no
            // link, so the listener gets onSuccess.
            do {
                if (TextUtils.isEmpty(jssObject.filePath) || service==null) 
                    break;// 文件路径
                
                originalFile = new File(jssObject.filePath);// 原始文件
                if (!originalFile.exists() || originalFile.length() <= 0) 
                    break;// 原始文件不能为空

                if (FileType.isImage(FileType.getTypeInt(jssObject.filePath))) {
                    // 进行图片压缩
                    try {
                        // The bitmap comes from the ImageMgr cache and is written out as a new
                        // file.
                        Bitmap bmp = ImageMgr.getInstance().getBitmapFromCache(jssObject.filePath);

                        // The new name is camera dir, separator, current millis and the original
                        // extension. Example: "/x/a.png" at millis 12345 becomes
                        // "<cameraDir>/12345.png".
                        String cmpFlieName = FileUtils.getCameraDir() + File.separator+System.currentTimeMillis()+jssObject.filePath.substring(jssObject.filePath.lastIndexOf('.'));
                        ImageMgr.getInstance().save(cmpFlieName, bmp);// 压缩完成

                        commpressFile = new File(cmpFlieName);
                        originalFile = commpressFile;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                storageObject.setOnFileUploadListener(new OnFileUploadListener() {
                    @Override
                    public void onProgress(long currentSize) {

                        // Percent = currentSize / content length * 100, truncated, and only even
                        // values are reported: 512 of 1024 gives 50 and is reported, 522 of 1024
                        // gives 50 too, and 523 gives 51 and is skipped. The listener is called
                        // directly, not through publishProgress.
                        if ((int) (((float) currentSize / storageObject.getContentLength()) * 100) % 2 == 0 && lister != null) {
                            lister.onProgress( JSSUploadFileUtils.this.id, (int) (((float) currentSize / storageObject.getContentLength()) * 100), JSSUploadFileUtils.this.result);
                        }

                        // Cancellation only takes effect at the next progress callback, by telling
                        // the StorageObject to stop.
                        if (JSSUploadFileUtils.this.isCancelled() && storageObject != null) {
                            storageObject.setStop(true);
                        }

                    }

                    @Override
                    public void onStop() {
                    }
                });
                storageObject.setDataInputFile(originalFile);
                
                // 文件上传
                try {
                    // The file bucket is used for every type, including images.
                    storageObject.setBucketName(JSSConfigUtils.getInst().jssFileBucketName); // 空间名称
                    service.putObject(storageObject.getBucketName(), storageObject);
                } catch (Exception e2) {
                    // A ServiceException with error code "106" leaves isError false, so the out
                    // link is still created.
                    if(e2 instanceof ServiceException){
                        ServiceException e = (ServiceException)e2;
                        if(e.getErrorJson()!=null)
                            LogUtils.e(TAG,e.getErrorJson());
                        //已经上传过的文件，不再上传
                        if(!"106".equals(e.getErrorCode()))
                        {
                            this.exception = e;
                            this.isError = true;
                        }
                    }else{
                        this.exception = e2;
                        this.isError = true;
                    }
                }
                
                // 生成外链
                if(!isError){
                    String outLink = service.createOutLink(storageObject.getBucketName(), storageObject.getName(), 0);
                    // An empty link leaves jssOutLink null, but the upload is still reported as a
                    // success.
                    if (!TextUtils.isEmpty(outLink)) {
                        jssObject.jssOutLink = this.createJSSOutlink(outLink, jssObject.fileType);
                    }
                }
            } while (false);
        }
        return jssObject;
    }

    /**
     * Audio and file types return the raw link. Images are wrapped in an anchor and img tag that
     * use the link as both href and src, and unknown types return null.
     */
    private String createJSSOutlink(String jss, int fileType) {
        String result;
        switch (fileType) {
        case JSSObjectEntity.TYPE_AUDIO:{
            result = jss;
            break;
        }
        case JSSObjectEntity.TYPE_FILE:{
            result = jss;
            break;
        }
        case JSSObjectEntity.TYPE_IMAGE:{
            result = String.format("<a rel=\"gallery\" title=\"\" href=\"%s\"><img class=\"message-img\" src=\"%s\" /></a>", jss,jss);
            break;
        }
        default:{
            result = null;
            break;
        }
        }

        return result;
    }

    /**
     * onStart, onSuccess, onFail and onCancel come from the AsyncTask hooks, and onProgress comes
     * from the SDK upload listener; result is the JSSObjectEntity once doInBackground has started.
     */
    public static interface OnUploadListener 
    {
        void onStart(Object result);

        void onProgress( String id, int process, Object result);

        void onSuccess(Object result);

        void onFail(String id, Exception e, Object result);

        void onCancel(String id, Object result);

    }
}
