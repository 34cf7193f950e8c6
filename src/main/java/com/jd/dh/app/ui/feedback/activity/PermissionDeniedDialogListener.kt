/*
 * Handles refusing the storage permission prompt by showing a fixed toast and nothing else.
 */
package com.jd.dh.app.ui.feedback.activity

import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.base.util.ToastUtils

object PermissionDeniedDialogListener : BaseSimpleDialog.ButtonListener {
    override fun onClick(dialog: BaseSimpleDialog?) {
        ToastUtils.show("您没有允许存储权限，不能选择图片")
    }

}
