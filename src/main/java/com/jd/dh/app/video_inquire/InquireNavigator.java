/*
 * Starts a video call from an InquireBean. The static open method hands the bean and context to
 * one shared instance, which passes them on to Navigater.openVideoCall.
 */
package com.jd.dh.app.video_inquire;

import android.content.Context;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;

public class InquireNavigator {
    private InquireNavigator() {

    }

    public static void open(InquireBean bean,Context context) {
        SingletonHolder.INSTANCE.launch(bean,context);
    }

    private void launch(InquireBean bean,Context context) {
        Navigater.openVideoCall(context,bean);
    }

    /**
     * The JVM creates INSTANCE the first time open touches this holder class.
     */
    private static final class SingletonHolder {
        private static final InquireNavigator INSTANCE = new InquireNavigator();
    }
}
