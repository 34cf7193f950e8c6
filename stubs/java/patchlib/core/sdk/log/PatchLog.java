/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): the patch log, written to logcat. */
package patchlib.core.sdk.log;

import android.content.Context;
import android.util.Log;

public class PatchLog {

    public static Context appContext;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
