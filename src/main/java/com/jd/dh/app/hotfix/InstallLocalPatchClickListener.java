/*
 * Hands a patch file from the app's external files folder to Tinker to install.
 */
package com.jd.dh.app.hotfix;

import android.app.Activity;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/** Installs the patch file put on the device (patch_signed_7zip.apk in the app's files). */
public class InstallLocalPatchClickListener extends HotfixClickListener {
    public InstallLocalPatchClickListener(Activity activity) {
        super(activity);
    }

    @Override
    String run(Tinker tinker) {
        File patch = new File(activity.getExternalFilesDir(null), "patch_signed_7zip.apk");
        if (!patch.exists()) return "本机没有补丁文件";
        // The install runs apart from this click, so the message says that it has started, not
        // that it has finished. Passing the application context keeps the activity out of the
        // install.
        TinkerInstaller.onReceiveUpgradePatch(activity.getApplicationContext(), patch.getAbsolutePath());
        return "正在安装补丁";
    }
}
