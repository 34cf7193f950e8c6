/*
 * Contract of a custom on-screen keyboard: bind it to an input field, show it, hide it.
 */
package com.jd.dh.app.widgets.keyboard

import android.widget.EditText

/**
 * 自定义键盘
 */
interface IKeyboard {

    enum class FuncId {
        Delete, Ok, Hide
    }

    fun attachEditText(editText: EditText)

    fun show()

    fun hide()
}
