/*
 * Checks and requests the permission to draw over other apps, and reports the outcome through a
 * Boolean callback. checkOrRequestOverlayPermission answers at once when the permission is already
 * held or no request is wanted. When it does request, it opens the system settings screen under a
 * fixed request code and does not call the handler. The activity must then pass its activity
 * result to checkOverlayRequestResult, which checks the permission again. Below API 23 both
 * methods report false.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.jd.andcomm.permission.PermissionUtil

object PermissionChecker {
    /**
     * Shared by the settings launch and checkOverlayRequestResult, which ignores any other request
     * code.
     */
    private const val RC_OVERLAY_PERMISSION = 10000
    @JvmStatic
    fun checkOrRequestOverlayPermission(activity: Activity,grantHandler:(Boolean)->Unit,request: Boolean=false){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            if(Settings.canDrawOverlays(activity)){
                //已有权限
                grantHandler.invoke(true)
            }else{
                if(request){
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                        data = Uri.parse("package:${PermissionUtil.getPackageName(activity)}")
                    }
                    // The handler is not called on this path; the answer arrives later through
                    // checkOverlayRequestResult.
                    activity.startActivityForResult(intent,RC_OVERLAY_PERMISSION)
                }else{
                    grantHandler.invoke(false)
                }
            }
        }else{
            grantHandler.invoke(false)
        }
    }



    fun checkOverlayRequestResult(activity: Activity,requestCode:Int,grantHandler:(Boolean)->Unit):Boolean{
        when(requestCode){
            RC_OVERLAY_PERMISSION->{
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(Settings.canDrawOverlays(activity)){
                        grantHandler.invoke(true)
                    }else{
                        grantHandler.invoke(false)
                    }
                }else{
                    grantHandler.invoke(false)
                }

                // True tells the caller that this result belonged to the overlay request and has
                // been handled.
                return true
            }
            else -> {
                return false
            }
        }
    }
}
