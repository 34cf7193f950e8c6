/*
 * Defines the common envelope for protocol messages: Gson-exposed header fields (sender and
 * receiver keys, mid, datetime, sid, gid, lang, revokeFlag) on top of Packet, plus an untyped
 * body. A message first decoded generically is handed to parse on a fresh instance. parse copies
 * the header and re-decodes the body into the BaseBody subclass that MessageType registers for the
 * message's type. toJson serializes through JsonUtils, and toString lists public fields by
 * reflection.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;

import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.core.utils.JsonUtils;

public class BaseMessage extends Packet implements Serializable{
    
    public static class BaseKey implements Serializable {
		
    	@Expose @SerializedName("app")public String app;
        @Expose @SerializedName("pin")public String pin;
        @Expose @SerializedName("clientType")public String clientType;
        
        public BaseKey(String app, String pin, String clientType){
            this.app = app;
            this.pin = pin;
            this.clientType = clientType;
        }
    }
    
    public static class BaseBody implements Serializable {
    }
    
    /**
     * Defaults to 4.3 for locally built messages; parse replaces it with the incoming message's
     * value.
     */
    @Expose @SerializedName("ver") public String version = "4.3";
    @Expose @SerializedName("from") public BaseKey from;
    @Expose @SerializedName("to") public BaseKey to;
    @Expose @SerializedName("mid") public long mid;
    @Expose @SerializedName("datetime") public String datetime;
    @Expose @SerializedName("sid") public String sid;
    @Expose @SerializedName("gid") public String gid;
    @Expose @SerializedName("lang") public String lang;
    @Expose @SerializedName("revokeFlag") public int revokeFlag;
    @Expose @SerializedName("body") public Object mBody;

    public BaseMessage(){
    }
    
    public BaseMessage(String id, String aid, String sourcePin, String targetPin, String type, String app, String sid, String datetime){
    	this.id = id;
    	this.aid = aid;
    	// The sender key always gets client type "android", while the receiver key takes the
    	// caller's app and leaves client type null.
    	this.from = new BaseKey("YOUR_APP_ID", sourcePin, "android");
        this.to = new BaseKey(app, targetPin, null);
        this.type = type;
        this.datetime = datetime;
    }
    
    protected BaseMessage parse(BaseMessage msg, Class mysef){    	
    	this.id = msg.id;
    	this.aid = msg.aid;
    	this.from = msg.from;
    	this.to = msg.to;
    	this.mid = msg.mid;
    	this.type = msg.type;
    	this.datetime = msg.datetime;
    	this.sid = msg.sid;
    	this.lang = msg.lang;
    	this.version = msg.version;
    	this.revokeFlag = msg.revokeFlag;
    	
    	// Because mBody is declared as Object, a generic decode leaves it as a plain JSON
    	// structure; serializing it back to JSON and decoding with the class registered for
    	// msg.type turns it into the typed body.
    	if(msg.mBody != null){
    	    Class clazzType = MessageType.protocolTypeBodyClasses.get(msg.type);
    	    String jsonBody = JsonUtils.getInstance().toJson(msg.mBody);
    	    // An empty JSON result leaves mBody as whatever this instance already held.
    	    if(!TextUtils.isEmpty(jsonBody)){
    	        mBody = JsonUtils.getInstance().fromJson(jsonBody, clazzType);
    	    }
    	}
    	
    	return this;
    }
    
    public String toJson(){
        return JsonUtils.getInstance().toJson(this);
    }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName());
        sb.append("[");
        // getFields returns only public fields, inherited ones included, in no guaranteed order;
        // names are Java names rather than JSON names, an unreadable field prints as null, and
        // every entry ends with a comma, giving text like Name[version=4.3,from=...,].
        Field[] fields = this.getClass().getFields();
        for (short i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String name = field.getName();
            Object value = null;
            try {
                value = field.get(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            sb.append(name);
            sb.append("=");
            sb.append("" + value);
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
