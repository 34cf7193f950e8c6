/*
 * Sends a log string to the server. It builds an upload bean stamped with the current time, the
 * user pin and a device description, serializes the bean to JSON with Gson, and posts it under the
 * "dd" type through a shared repository instance. No result is returned to the caller.
 */
package com.jd.dh.app.utils

import com.jd.andcomm.permission.AppContextHolder
import com.jd.dh.app.DeviceInfo
import com.jd.dh.app.api.yz.YZCommonRepository
import com.jd.dh.app.api.yz.bean.request.UploadLogBean
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_util.GsonHelper

import jd.cdyjy.inquire.util.DateTimeUtils

/**
 * des 日志上传接口
 *
 */
object UploadLogUtils {

    private val commonRepository = YZCommonRepository()

    /**
     * 封装上传log参数调用接口
     */
    @JvmStatic
    fun uploadDdLog(logStr: String) {
        val uploadLogBean = UploadLogBean()
        val formattedTimeStr = DateTimeUtils.getFullDateTimeEN()
        uploadLogBean.logTime = formattedTimeStr
        val pin = LoginManager.getPin()
        uploadLogBean.userPin = pin
        uploadLogBean.deviceInfo = DeviceInfo.getDeviceModel() + " 系统版本：" + DeviceInfo.getOsVersion() + " App版本" + DeviceInfo.getAppVersion()
        uploadLogBean.logStr = logStr
        val bodyStr = GsonHelper.getInstance().toJson(uploadLogBean)
        // Subscribing starts the request. The empty callbacks discard the response, completion and
        // any error.
        commonRepository.uploadLog("dd", bodyStr).subscribe(object : YzDefaultErrorHandlerSubscriber<Any?>() {
            override fun onNext(o: Any?) {}
            override fun onErrorCompleted() {}
            override fun onError(throwable: Throwable?) {}
        })
    }
}
