/*
 * Reports the version of the loaded patch, read from Tinker's load result.
 */
package com.jd.dh.app.hotfix;

import android.app.Activity;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

/** Tells the version of the patch the app runs with. */
public class QueryPatchVersionClickListener extends HotfixClickListener {
    public QueryPatchVersionClickListener(Activity activity) {
        super(activity);
    }

    @Override
    String run(Tinker tinker) {
        TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
        // A missing load result and a result with no current version both count as having no
        // patch.
        return result == null || result.currentVersion == null ? "当前没有补丁" : "补丁版本：" + result.currentVersion;
    }
}
