/*
 * Lazy singleton whose static entry opens the video call screen for an inquiry through
 * Navigater.gotoVideo. The Holder class is initialized only on first use, so INSTANCE is created
 * once, on the first doRaiseVideoTelephony call.
 */
package com.jd.dh.app.video_inquire;

import android.content.Context;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;

public class VideoCallDelegate {

    private VideoCallDelegate() {
    }

    public static void doRaiseVideoTelephony(InquireBean inquiryDetail, Context activity) {
        Holder.INSTANCE.videoCallByTencent(inquiryDetail,activity);
    }

    private void videoCallByTencent(InquireBean inquiryDetail, Context activity) {
        Navigater.gotoVideo(activity, inquiryDetail);
    }

    private static final class Holder {
        private static final VideoCallDelegate INSTANCE = new VideoCallDelegate();
    }

}
