/*
 * Wraps one shared Gson behind a lazily created singleton. getInstance builds the instance, and
 * its constructor configures the static Gson to handle only fields marked with @Expose and to
 * print whole-number Doubles without a fractional part. Every conversion method then delegates to
 * that Gson.
 */
package jd.cdyjy.jimcore.core.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * JSON工具类
 */
public class JsonUtils {

	private static JsonUtils sInstance;
	private static Gson mGson;

	private final static String TAG = JsonUtils.class.getSimpleName();

	private JsonUtils() {
		// Fields lacking @Expose are skipped both when writing and when reading, so a model class
		// must annotate every field that should appear in JSON.
		mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.registerTypeAdapter(Double.class, new JsonSerializer<Double>() {

					@Override
					public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
						// 整数值的Double按Long输出，避免出现".0"
						if (src != null && src == src.longValue())
							return new JsonPrimitive(src.longValue());
						return new JsonPrimitive(src);
					}
				}).create();
	}

	public static JsonUtils getInstance() {
		if (sInstance == null) {
			synchronized (JsonUtils.class) {
				sInstance = new JsonUtils();
			}
		}
		return sInstance;
	}

	// 将Json字符串转换为对象
	public <T> T fromJson(String string, Class<T> claz) {
		// Only this overload catches parse errors, logging them and returning null. The other
		// overloads pass Gson's exceptions on to the caller.
		try {
			return mGson.fromJson(string, claz);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, JsonUtils.TAG, e);
		} catch (Exception e) {
			Log.e(TAG, JsonUtils.TAG, e);
		}
		return null;
	}

	// 将Json字符串转换为对象
	public <T> T fromJson(Reader reader, Class<T> claz) {
		return mGson.fromJson(reader, claz);
	}

	// 将Json字符串转换为对象
	public <T> T fromJson(String string, Type type) {
		return mGson.fromJson(string, type);
	}

	// 将JsonElement转换为对象
	public <T> T fromJson(JsonElement jsonElement, Class<T> claz) {
		return mGson.fromJson(jsonElement, claz);
	}

	// 将JsonElement转换为对象
	public <T> T fromJson(JsonElement jsonElement, Type type) {
		return mGson.fromJson(jsonElement, type);
	}

	// 将Json字符串转换为对象
	public <T> T fromJson(Reader reader, Type type) {
		return mGson.fromJson(reader, type);
	}

	// 将对象转换为Json字符串
	public String toJson(Object object) {
		return mGson.toJson(object);
	}

	public JsonObject getEl(String jsonStr) {
		JsonParser parser = new JsonParser();
		// Throws if the text is not valid JSON or if its root is not a JSON object.
		return parser.parse(jsonStr).getAsJsonObject();
	}

	// 将对象转换为Json字符串
	public String toJson(Object object, Type type) {
		return mGson.toJson(object, type);
	}
}
