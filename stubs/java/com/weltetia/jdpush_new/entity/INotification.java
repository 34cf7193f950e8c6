/* Stand-in for the JD push SDK (not available): builds the notification that keeps the push service in the foreground. */
package com.weltetia.jdpush_new.entity;

import android.app.Notification;
import android.content.Context;

public interface INotification {

    Notification create(Context context);
}
