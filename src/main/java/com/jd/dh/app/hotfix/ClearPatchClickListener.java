package com.jd.dh.app.hotfix;

import android.app.Activity;

import com.tencent.tinker.lib.tinker.Tinker;

/** Removes the installed patch; the app runs without it from the next start. */
public class ClearPatchClickListener extends HotfixClickListener {
    public ClearPatchClickListener(Activity activity) {
        super(activity);
    }

    @Override
    String run(Tinker tinker) {
        // The running process keeps any patch it has already loaded until the next start.
        tinker.cleanPatch();
        return "补丁已清除";
    }
}
