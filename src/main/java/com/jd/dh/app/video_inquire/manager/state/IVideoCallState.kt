/*
 * State hooks for call, success, hang-up and cancel, each taking the manager; the defaults do
 * nothing.
 */
package com.jd.dh.app.video_inquire.manager.state

import com.jd.dh.app.video_inquire.manager.IVideoCallManager

interface IVideoCallState{
    fun call(manager: IVideoCallManager){}
    fun success(manager: IVideoCallManager){}
    fun hangUp(manager: IVideoCallManager){}
    fun cancel(manager: IVideoCallManager){}
}
