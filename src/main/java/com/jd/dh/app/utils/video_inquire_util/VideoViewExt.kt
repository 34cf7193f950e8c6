package com.jd.dh.app.utils.video_inquire_util

import com.tencent.rtmp.ui.TXCloudVideoView

/*
 * Members the video views had in the TRTC version the call screens were written for; the served
 * SDK moved them: the render mode to the engine's render params, stopping to clearing the frame.
 */

/** The fill mode (0 fill, 1 fit) the screen wants for this view, kept with the view. */
fun TXCloudVideoView.setRenderMode(mode: Int) {
    // Only records the mode in the view's tag, replacing any tag set before; nothing here changes
    // how the view renders.
    tag = mode
}

fun TXCloudVideoView.stop(clearLastFrame: Boolean) {
    clearLastFrame(clearLastFrame)
}
