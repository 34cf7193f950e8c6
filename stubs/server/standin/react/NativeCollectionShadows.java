/* Stand-in for React Native's JNI library (reactnativejni), which can't load on the JVM host: Robolectric shadows
 * (a test names them in its @Config) that keep in Java the values a bridge module puts in the
 * arrays and maps it hands to JS. */
package standin.react;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeCollectionShadows {
    private NativeCollectionShadows() {
    }

    /** No native library to load. */
    @Implements(value = ReactBridge.class, isInAndroidSdk = false)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeArray {
        final ArrayList<Object> values = new ArrayList<>();

        @Implementation
        protected ArrayList<Object> toArrayList() {
            return new ArrayList<>(values);
        }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushMap(WritableMap map) {
            // Copies the entries at push and leaves the map usable; React Native consumes a pushed
            // map, and reusing it there throws.
            values.add(map == null ? null : ((ReadableMap) map).toHashMap());
        }
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap {
        final HashMap<String, Object> values = new HashMap<>();

        @Implementation
        protected HashMap<String, Object> toHashMap() {
            return new HashMap<>(values);
        }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }
    }
}
