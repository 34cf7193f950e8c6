/* Stand-in for the JD React framework helper (not available): holds the application context the React Native screens run in. */
package com.weltetia.common.jdreactFramework;

import android.content.Context;

public class JDReactHelper {

    private static final JDReactHelper INSTANCE = new JDReactHelper();

    private Context applicationContext;

    private JDReactHelper() {
    }

    public static JDReactHelper newInstance() {
        return INSTANCE;
    }

    /**
     * Set by the host when a React Native screen starts.
     */
    public void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
