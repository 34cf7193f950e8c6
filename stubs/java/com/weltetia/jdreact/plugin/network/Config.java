/* Stand-in for the JDReact network plugin (JD's React Native framework, not available): holds the signed-in user's PIN that the plugin's requests carry. */
package com.weltetia.jdreact.plugin.network;

public class Config {

    private static volatile String sPin = "";

    public static void setPIN(String pin) {
        sPin = pin;
    }
}
