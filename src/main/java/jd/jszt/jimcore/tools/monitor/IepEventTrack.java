/*
 * Serializable monitoring event made of a numeric code and a message text, both mapped to JSON by
 * Gson. The package-private constructor limits direct construction to this package.
 */
package jd.jszt.jimcore.tools.monitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepEventTrack implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "IepEventTrack";
	@Expose
	@SerializedName("msg")
	public String msg;
	@Expose
	@SerializedName("code")
	public int code;

	IepEventTrack() {
	}

	@Override
	public String toString() {
		return "IepEventTrack{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				'}';
	}
}
