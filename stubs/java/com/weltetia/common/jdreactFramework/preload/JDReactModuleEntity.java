/* Stand-in for the JD React framework host (not available): the React Native module a host page loads. */
package com.weltetia.common.jdreactFramework.preload;

import android.os.Bundle;

public class JDReactModuleEntity {

    private final String moduleName;
    private final String bundleName;
    private final Bundle params;

    public JDReactModuleEntity(String moduleName, String bundleName, Bundle params) {
        this.moduleName = moduleName;
        this.bundleName = bundleName;
        this.params = params;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public Bundle getParams() {
        return params;
    }
}
