/*
 * Shared dialog button listener whose click handler only dismisses the dialog it receives.
 */
package com.jd.dh.app.plaster.fragment

import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog

internal object DismissClickListener : BaseSimpleDialog.ButtonListener {
    override fun onClick(dialog: BaseSimpleDialog) {
        dialog.dismiss()
    }
}
