/*
 * Mutable, serializable holder for an ID value and its openid, version, expiry and extra string
 * fields, filled through setters and read back through getters. isExpired compares the stored
 * expiry, in seconds, with the current wall-clock time. getAids parses the stored aids string into
 * a new JSONObject on every call.
 */
package com.zx.sdk.api;

import android.text.TextUtils;

import androidx.annotation.ai;

import com.zx.a.I8b7.r2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ID信息的封装类，包括ID值、openid及过期时间
 */
public class ZXID implements Serializable {
	/**
	 * ID的值
	 */
	private String value;
	/**
	 * openId的字段值
	 */
	private String openid = "";

	/**
	 * 版本
	 */
	private String version;
	/**
	 * 过期时间戳（秒）
	 */
	private long expiredTime;

	/**
	 * aids字段
	 */
	private String aids;

	/**
	 * tags字段
	 */
	private String tags;

	/**
	 * OT
	 */
	private int ot;

	@Override
	@ai
	public String toString() {
		// Returns the raw value, so the text is null until setValue has been called.
		return getValue();
	}

	/**
	 * 获取字符串值
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 获取版本编号
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 获取过期时间
	 */
	public long getExpiredTime() {
		return expiredTime;
	}


	/**
	 * 直接获取openID
	 */
	public String getOpenid() {
		return openid;
	}

	/**
	 * 查询是否已过期
	 */
	public boolean isExpired() {
		// Milliseconds are cut to whole seconds to match expiredTime. The comparison is inclusive,
		// so an expiry of 1000 counts as expired at second 1000, and the default 0 always reads as
		// expired.
		long currTimeStamp = System.currentTimeMillis() / 1000;
		return currTimeStamp >= expiredTime;
	}

	/**
	 * 返回aids字段，为空或解析失败时返回空JSONObject对象
	 */
	public JSONObject getAids() {
		// A null or empty aids string, or one that fails to parse, leaves this fresh empty object
		// as the result; a parse error is handed to r2.a and not rethrown.
		JSONObject aidsJson = new JSONObject();
		try {
			if (!TextUtils.isEmpty(aids)) {
				aidsJson = new JSONObject(aids);
			}
		} catch (Exception e) {
			r2.a(e);
		}
		return aidsJson;
	}

	public void setAids(String aids) {
		this.aids = aids;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}


	public void setVersion(String version) {
		this.version = version;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setOT(int ot) {
		this.ot = ot;
	}

	public int getOT() {
		return ot;
	}
}
