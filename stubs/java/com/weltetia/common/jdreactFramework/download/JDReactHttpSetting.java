/* Stand-in for the JD React framework host (not available): the HTTP setting the app hands the framework. */
package com.weltetia.common.jdreactFramework.download;

public class JDReactHttpSetting {

    public abstract static class AbstractJDReactHttpSetting {
    }
}
