package com.jd.dh.app.hotfix;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.tencent.tinker.lib.tinker.Tinker;

import patchlib.core.sdk.log.PatchLog;

/**
 * The hotfix screen's buttons: each works on the app's Tinker patch and tells the outcome. Patches
 * are only applied where Tinker has been installed at the start.
 */
abstract class HotfixClickListener implements View.OnClickListener {
    protected final Activity activity;

    HotfixClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tinker.with is reached only when Tinker is installed. Otherwise run is skipped and the
        // fixed message is shown.
        String result = Tinker.isTinkerInstalled() ? run(Tinker.with(activity)) : "热修复未启用";
        // Logged as well as toasted, so the outcome also lands in the patch log.
        PatchLog.info("Hotfix", getClass().getSimpleName() + ": " + result);
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
    }

    /** Does the button's work on the installed Tinker and returns what to tell. */
    abstract String run(Tinker tinker);
}
