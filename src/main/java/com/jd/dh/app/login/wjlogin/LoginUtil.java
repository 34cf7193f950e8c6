/*
 * Starts an activity directly when a user session exists. Otherwise it sends the same intent to
 * the login screen, carrying the original target's class name in the GOTO_TARGET extra.
 */
package com.jd.dh.app.login.wjlogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginSession;

public class LoginUtil {

    public static void startActivity(Intent intent, Context context) {
        if (LoginSession.isLogin()) {
            context.startActivity(intent);
        } else {
            ComponentName componentName = new ComponentName(context, LoginActivity.class);
            if (intent != null && intent.getComponent() != null) {
                // The target class name has to be read here, before setComponent below replaces
                // the component with the login screen.
                intent.putExtra("GOTO_TARGET", intent.getComponent().getClassName());
            }

            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }
}
