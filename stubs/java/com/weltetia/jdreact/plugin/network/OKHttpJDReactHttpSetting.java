/* Stand-in for the JDReact network plugin (JD's React Native framework, not available): its OkHttp-based HTTP setting. */
package com.weltetia.jdreact.plugin.network;

import com.weltetia.common.jdreactFramework.download.JDReactHttpSetting;

public class OKHttpJDReactHttpSetting extends JDReactHttpSetting.AbstractJDReactHttpSetting {
}
