/*
 * A click listener that closes the CustomDialog it was built with. It ignores which view was
 * clicked, and that view may be null.
 */
package com.jd.dh.app.plaster.fragment

import android.view.View
import jd.cdyjy.inquire.ui.util.CustomDialog

/**
 * Clicking only dismisses the dialog passed in; it takes no other action.
 */
internal class ShelfDialogCloseListener(private val customDialog: CustomDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        customDialog.dismiss()
    }
}
