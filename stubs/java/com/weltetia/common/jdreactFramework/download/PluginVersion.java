/* Stand-in for the JD React framework host (not available): a downloaded React Native plugin and its folder. */
package com.weltetia.common.jdreactFramework.download;

public class PluginVersion {

    public String pluginName;
    public String pluginDir;

    public PluginVersion(String pluginName, String pluginDir) {
        this.pluginName = pluginName;
        this.pluginDir = pluginDir;
    }
}
