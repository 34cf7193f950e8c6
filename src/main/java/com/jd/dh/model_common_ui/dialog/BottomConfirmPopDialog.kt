package com.jd.dh.model_common_ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.model_common_ui.ModelCommonResources

/**
 * A pop-up at the bottom of the screen with the given layout; onBind fills its views once the
 * layout is set.
 */
class BottomConfirmPopDialog(
    context: Context,
    @LayoutRes private val layoutRes: Int,
    private val cancelableOutside: Boolean,
    private val onBind: (BottomConfirmPopDialog) -> Unit
) : Dialog(context, ModelCommonResources.style.CustomProgressDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before onBind runs, or the getters below find nothing.
        setContentView(layoutRes)
        // The window may be null, hence the safe calls. The dialog spans the full width and is
        // only as tall as its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(cancelableOutside)
        // Runs last, so the views are in place and the window size and gravity are already set.
        onBind(this)
    }

    /**
     * Only valid from onBind onward. The id must be in the layout, or the null result fails here.
     */
    fun getButton(id: Int): View = findViewById(id)

    fun getRecyclerView(id: Int): RecyclerView = findViewById(id)

    /**
     * Sets the text of a TextView; a colour other than 0 colours the whole text (span flags as
     * given).
     */
    fun setText(id: Int, text: CharSequence, color: Int, flags: Int) {
        // SpannableString copies the text, so the span below never touches the caller's text.
        val spannable = SpannableString(text)
        if (color != 0) {
            // The span covers the whole text; empty text gives a 0..0 span. Colour 0 is fully
            // transparent, so it serves as "leave the colour as it is".
            spannable.setSpan(ForegroundColorSpan(color), 0, text.length, flags)
        }
        findViewById<TextView>(id).text = spannable
    }
}
