/* Stand-in for the JD React framework host (not available): finds a React Native plugin's folder on the device. */
package com.weltetia.common.jdreactFramework.download;

import android.content.Context;

import java.io.File;

public class ReactNativeFileManager {

    /**
     * The plugin folder is files/jdreact/&lt;pluginName&gt;; null while no such plugin is on the device.
     */
    public static PluginVersion getPluginDir(Context context, String pluginName) {
        if (context == null || pluginName == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "jdreact"), pluginName);
        if (!dir.isDirectory()) {
            return null;
        }
        return new PluginVersion(pluginName, dir.getAbsolutePath());
    }
}
