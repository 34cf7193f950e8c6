/*
 * Keeps one shared, static list of ReadableMap entries that callers add to, remove from by index,
 * replace or clear; the list is recreated on demand after clearing.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JDReactData {

	private static JDReactData mJDReactData;
	private static List<ReadableMap> data = Collections
			.synchronizedList(new ArrayList<ReadableMap>());

	public static JDReactData newInstance() {
		if (mJDReactData == null) {
			mJDReactData = new JDReactData();
		}
		return mJDReactData;
	}

	public static List<ReadableMap> getData() {
		return data;
	}

	public static void setData(List<ReadableMap> mData) {
		data = mData;
	}

	/**
	 * Drops the list after clearing it, so getData returns null until addData or setData runs.
	 */
	public static void cleanAll() {
		if (data != null) {
			data.clear();
			data = null;
		}
	}

	public static void addData(ReadableMap mData) {
		if (data == null) {
			data = new ArrayList<ReadableMap>();
		}
		data.add(mData);
	}

	public static void removeData(int i) {
		if (data != null) {
			data.remove(i);
		}
	}
}
