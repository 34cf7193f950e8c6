package com.jd.dh.app.hotfix;

import android.app.Activity;

import com.tencent.tinker.lib.tinker.Tinker;

/** Fetches the patch of this version from the patch server, which hands out none here. */
public class FetchPatchClickListener extends HotfixClickListener {
    public FetchPatchClickListener(Activity activity) {
        super(activity);
    }

    @Override
    String run(Tinker tinker) {
        // Never fetches anything and always answers that no patch is available.
        return "没有可用的补丁";
    }
}
