/*
 * Gson model for an upload response: a status code, a message read from either desc or msg, a
 * path, and a nested data object holding the uploaded file's url.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepBitmapUpload implements Serializable {
    
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName(value = "desc", alternate = "msg")
    public String desc;
    @Expose
    @SerializedName("path")
    public String path;
    
    @SerializedName("data")
    @Expose
    public UploadedFile data;
    
    public class UploadedFile {
        @Expose
        @SerializedName("url")
        public String url;
    }
    
}
