/*
 * Keeps the storage credentials, bucket names, gateway host and upload timeout in one process-wide
 * instance, and builds the SDK's ConfigManager setup and a JCSRestService from them. The first
 * getInst runs init, which loads values from a private SharedPreferences file and decrypts the
 * keys and host with AESUtils and CoreCommonUtils.getKey(). After login, initJSSConfig compares
 * the server's auth_result body with the instance. If any checked value differs, it saves the
 * body's values and updates the fields, then re-initialises ConfigManager and the service. In
 * TIMLINE mode only the two keys are loaded or replaced, and the buckets and host keep their field
 * defaults.
 */
package jd.cdyjy.inquire.util.jss;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.impl.rest.httpclient.JCSRestService;

import java.io.Serializable;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.AESUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class JSSConfigUtils implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * Read and replaced only inside the synchronized getInst and clear, so at most one instance is
     * built at a time.
     */
    private static JSSConfigUtils mInst;
    /**
     * Preference keys: the access key, secret key and host are stored AES-encrypted, and the
     * bucket names are stored as plain text.
     */
    public static final String PK_JSSACCESSKEY = "jssAccessKey";
    public static final String PK_JSSFILEBUCKETNAME = "jssFileBucketName";
    public static final String PK_JSSHOSTNAME = "jssHostName";
    public static final String PK_JSSIMGBUCKETNAME = "jssImgBucketName";
    public static final String PK_JSSSERCRETKEY = "jssSercretkey";
    public static final String PK_JSSTIMEOUT = "jssTimeout";
    public static final String PK_DATETIME = "jssdateTime";
    private static final String SHARED_PREFERENCE_NAME = "__jss_sdk_config__";
    
    //服务器下发的accessKey
    public String jssAccessKey;
    //文件在JSS上的存储空间名称
    public String jssFileBucketName = "storage.example";
    //网关地址
    public String jssHostName = "https://storage.example";
    //图片在JSS上的存储空间名称
    public String jssImgBucketName = "storage.example";
    //服务器下发的SercretKey
    public String jssSercretkey;
    //上传超时时间
    public String jssTimeout = "60000";

    /**
     * Rebuilt by init and by initJSSConfig. It stays null on a fresh instance if init throws
     * before its last step, and JSSUploadFileUtils then calls init again.
     */
    public JCSRestService service ;
    
    /**
     * Loading happens in the constructor, so the first getInst already returns an instance
     * populated from preferences.
     */
    private JSSConfigUtils(){
        init(App.getAppContext());
    }
    
    /**
     * 单实例的对象
     */
    public synchronized static JSSConfigUtils getInst(){
        if(mInst==null){
            mInst = new JSSConfigUtils();
        }
        return mInst;
    }
    
    /**
     * The next getInst builds a new instance and reads preferences again. Callers still holding
     * the old instance keep its fields and service.
     */
    public synchronized static void clear(){
        mInst = null;
    }
    
    
    @Override
    public String toString() {
        return "JSSConfigMessage [jssAccessKey=" + jssAccessKey + ", jssFileBucketName=" + jssFileBucketName
                + ", jssHostName=" + jssHostName + ", jssImgBucketName=" + jssImgBucketName + ", jssSercretkey="
                + jssSercretkey + ", jssTimeout=" + jssTimeout + "]";
    }

    /**
     * 初始化对象
     * @param context
     */
    public void init(Context context)
    {
        SharedPreferences userPref = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        try {
            //读取本地存储的信息
            String accessKey = userPref.getString(PK_JSSACCESSKEY, null);
            // A key is decrypted only when a non-empty value is stored; otherwise the field stays
            // null.
            if (!TextUtils.isEmpty(accessKey)) {
                jssAccessKey = AESUtils.decrypt(accessKey, CoreCommonUtils.getKey());
            }
            String sercretKey = userPref.getString(PK_JSSSERCRETKEY, null);
            if (!TextUtils.isEmpty(sercretKey)) {
                jssSercretkey = AESUtils.decrypt(sercretKey, CoreCommonUtils.getKey());
            }
            
            if(!TcpConstant.IS_TIMLINE_MODE){
                // getString defaults to null here. Outside TIMLINE mode, a bucket name that was
                // never stored replaces the field default with null, while the host keeps its
                // default when nothing is stored.
                jssImgBucketName = userPref.getString(PK_JSSIMGBUCKETNAME, null);
                jssFileBucketName = userPref.getString(PK_JSSFILEBUCKETNAME, null);
                String hostName = userPref.getString(PK_JSSHOSTNAME, null);
                if (!TextUtils.isEmpty(hostName)) {
                    jssHostName = AESUtils.decrypt(hostName, CoreCommonUtils.getKey());
                }
            }
            //初始化SDK
            ConfigManager instance = ConfigManager.getInstance();
            // The mode value passed to ConfigManager.init is 1 in TIMLINE mode and 3 otherwise;
            // initJSSConfig makes the same choice.
            int i = (TcpConstant.IS_TIMLINE_MODE ? 1 : 3);
            instance.init(App.getAppContext(), 
                    i, 
                    this.jssHostName, 
                    this.jssTimeout);

            // Keys may still be null here if nothing was stored. JSSUploadFileUtils checks for
            // empty keys after calling init.
            JCSCredentials cfg = new JCSCredentials(this.jssAccessKey, this.jssSercretkey);
            service = new JCSRestService(cfg);
        } catch (Exception e) {
            // Any exception skips the remaining steps, so service keeps its previous value.
            LogUtils.e(e.toString());
        }
    }

    /**
     * 登录后初始化JSS SDK的网关地址等参数
     * 
     * @param context
     * @param body
     */
    public static void initJSSConfig(Context context, auth_result.Body body) {
        try {

            // Checks stop at the first difference, and a null field in the body never triggers an
            // update. Example: same keys but a new jssHost outside TIMLINE mode sets isNeedUpdate
            // only at the host check.
            boolean isNeedUpdate = false;
            if (body.jssAccessKey != null && !body.jssAccessKey.equals(getInst().jssAccessKey)) {
                isNeedUpdate = true;
            }
            if (!isNeedUpdate && body.jssSecretKey != null && !body.jssSecretKey.equals(getInst().jssSercretkey)) {
                isNeedUpdate = true;
            }
            if (!TcpConstant.IS_TIMLINE_MODE) {
                if (!isNeedUpdate && body.jssBucket != null && !body.jssBucket.equals(getInst().jssFileBucketName)) {
                    isNeedUpdate = true;
                }
                if (!isNeedUpdate && body.jssBucket != null && !body.jssBucket.equals(getInst().jssImgBucketName)) {
                    isNeedUpdate = true;
                }
                if (!isNeedUpdate && body.jssHost != null && !body.jssHost.equals(getInst().jssHostName)) {
                    isNeedUpdate = true;
                }
            }
            if (isNeedUpdate) {
                // Every value is rewritten, including unchanged ones.
                SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
                //key
                edit.putString(PK_JSSACCESSKEY, AESUtils.encrypt(body.jssAccessKey, CoreCommonUtils.getKey()));
                edit.putString(PK_JSSSERCRETKEY, AESUtils.encrypt(body.jssSecretKey, CoreCommonUtils.getKey()));
                if (!TcpConstant.IS_TIMLINE_MODE) {
                    //host
                    edit.putString(PK_JSSHOSTNAME, AESUtils.encrypt(body.jssHost, CoreCommonUtils.getKey()));
                    //Bucket空间
                    edit.putString(PK_JSSFILEBUCKETNAME, body.jssBucket);
                    // The body carries a single bucket, which is stored as both the file and the
                    // image bucket.
                    edit.putString(PK_JSSIMGBUCKETNAME, body.jssBucket);
                }
                // commit writes synchronously, so the stored values are on disk before the
                // in-memory fields change.
                edit.commit();

                getInst().jssAccessKey = body.jssAccessKey;
                getInst().jssSercretkey = body.jssSecretKey;
                if (!TcpConstant.IS_TIMLINE_MODE) {
                    getInst().jssImgBucketName = body.jssBucket;
                    getInst().jssFileBucketName = body.jssBucket;
                    getInst().jssHostName = body.jssHost;
                }
                ConfigManager instance = ConfigManager.getInstance();
                int i = (TcpConstant.IS_TIMLINE_MODE ? 1 : 3);
                // The host comes from the instance, so in TIMLINE mode the value loaded earlier is
                // reused.
                instance.init(App.getAppContext(), i, getInst().jssHostName, getInst().jssTimeout);
                JCSCredentials cfg = new JCSCredentials(body.jssAccessKey, body.jssSecretKey);
                // Replacing service means later uploads pick up the new credentials.
                getInst().service = new JCSRestService(cfg);
            }
        } catch (Exception e) {
            // A failure part-way can leave preferences saved while the fields or service are
            // unchanged.
            LogUtils.e(e.toString());
        }
    }
    
}
