/* Stand-in for TRTC's video view on this host: TXCloudVideoView writes its attach and detach logs through the SDK's native library, which can't load on the JVM. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The served SDK's video view, less its native logging when it enters and leaves a window: the
 * frames it would show come from the engine, which is the TRTCCloudStandIn here.
 */
public class TXCloudVideoViewStandIn extends TXCloudVideoView {

    public TXCloudVideoViewStandIn(Context context) {
        super(context);
    }

    public TXCloudVideoViewStandIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
    }

    @Override
    protected void onDetachedFromWindow() {
    }

    /** No frames come to this host: the view shows nothing, so what lies under it (the call's status) can be seen. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
    }
}
