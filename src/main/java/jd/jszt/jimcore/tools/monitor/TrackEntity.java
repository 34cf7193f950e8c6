/*
 * Serializable monitoring record written as JSON through Gson. It says who submitted an event
 * (sender, senderApp), when (a numeric submit_time alongside string submitTime and createTime),
 * and from what environment: client version, uuid, network, client type, OS and SDK version. A
 * free-form detail text and the submit_consumie and submit_result fields complete the record.
 */
package jd.jszt.jimcore.tools.monitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackEntity implements Serializable{
	@Expose
	@SerializedName("sender")
	public String sender;
	@Expose
	@SerializedName("senderApp")
	public String senderApp;
	/**
	 * A long, unlike submitTime and createTime, which are strings; each is written under its own
	 * JSON key, so both forms appear in the output.
	 */
	@Expose
	@SerializedName("submit_time")
	public long submit_time;
	@Expose
	@SerializedName("submitTime")
	public String submitTime;
	@Expose
	@SerializedName("createTime")
	public String createTime;
	@Expose
	@SerializedName("type")
	public String type;
	@Expose
	@SerializedName("clientVersion")
	public String clientVersion;
	@Expose
	@SerializedName("uuid")
	public String uuid;
	@Expose
	@SerializedName("network")
	public String network;
	@Expose
	@SerializedName("clientType")
	public String clientType;
	@Expose
	@SerializedName("detail")
	public String detail;
	/**
	 * The JSON key is the upper-case "OS", matching the field name exactly.
	 */
	@Expose
	@SerializedName("OS")
	public String OS;
	@Expose
	@SerializedName("submit_consumie")
	public String submit_consumie;
	@Expose
	@SerializedName("sdkVersion")
	public String sdkVersion;
	@Expose
	@SerializedName("submit_result")
	public String submit_result;

	/**
	 * Prints every field in declaration order, including both submit time forms.
	 */
	@Override
	public String toString() {
		return "TrackEntity{" +
				"sender='" + sender + '\'' +
				", senderApp='" + senderApp + '\'' +
				", submit_time=" + submit_time +
				", submitTime='" + submitTime + '\'' +
				", createTime='" + createTime + '\'' +
				", type='" + type + '\'' +
				", clientVersion='" + clientVersion + '\'' +
				", uuid='" + uuid + '\'' +
				", network='" + network + '\'' +
				", clientType='" + clientType + '\'' +
				", detail='" + detail + '\'' +
				", OS='" + OS + '\'' +
				", submit_consumie='" + submit_consumie + '\'' +
				", sdkVersion='" + sdkVersion + '\'' +
				", submit_result='" + submit_result + '\'' +
				'}';
	}
}
