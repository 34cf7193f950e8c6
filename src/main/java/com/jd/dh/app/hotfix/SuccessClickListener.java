package com.jd.dh.app.hotfix;

import android.app.Activity;

import com.tencent.tinker.lib.tinker.Tinker;

/** Tells whether the installed patch has been loaded, i.e. the fix is in effect. */
public class SuccessClickListener extends HotfixClickListener {
    public SuccessClickListener(Activity activity) {
        super(activity);
    }

    @Override
    String run(Tinker tinker) {
        // True only once a patch has been loaded in this process.
        return tinker.isTinkerLoaded() ? "补丁已生效" : "补丁未生效";
    }
}
