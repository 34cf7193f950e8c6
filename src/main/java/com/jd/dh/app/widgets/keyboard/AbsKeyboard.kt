/*
 * A FrameLayout keyboard: init inflates the subclass layout and gives a click handler to each view
 * named in the two key maps, and key presses then edit the EditText last passed to attachEditText.
 * Text keys replace the current selection, and function keys delete, report the text or hide the
 * keyboard. The listener hears the whole field text after each edit. reset drops the field, after
 * which text and delete keys do nothing.
 */
package com.jd.dh.app.widgets.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 键盘基类：按子类给出的布局和按键表生成键盘，把输入写进 attachEditText 绑定的输入框
 */
abstract class AbsKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IKeyboard {

    var listener: IKeyboardListener? = null

    /**
     * 小数点键输入的文字
     */
    var decimalSeparator: String = DECIMAL_KEY
        set(value) {
            field = value
            val id = provideTextKeyMap()[DECIMAL_KEY] ?: return
            (findViewById<View>(id) as? TextView)?.text = value
        }

    /**
     * Null until attachEditText and again after reset.
     */
    private var editText: EditText? = null

    /**
     * Runs during construction, before a subclass's own properties are initialised, so
     * getLayoutRes and the key maps should return values that do not depend on them.
     */
    init {
        View.inflate(context, getLayoutRes(), this)
        for ((text, id) in provideTextKeyMap()) {
            // A key whose id is not in the inflated layout gets no handler and is skipped.
            findViewById<View>(id)?.setOnClickListener { onTextKey(text) }
        }
        for ((funcId, id) in provideFuncKeyMap()) {
            findViewById<View>(id)?.setOnClickListener { onFuncKey(funcId) }
        }
    }

    /**
     * 文本键：按键文字 -> view id
     */
    abstract fun provideTextKeyMap(): Map<String, Int>

    /**
     * 功能键 -> view id
     */
    abstract fun provideFuncKeyMap(): Map<IKeyboard.FuncId, Int>

    abstract fun getLayoutRes(): Int

    override fun attachEditText(editText: EditText) {
        this.editText = editText
        editText.showSoftInputOnFocus = false
        show()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Lets go of the field it types into and hides.
     */
    fun reset() {
        editText = null
        hide()
    }

    private fun currentText(): String = editText?.text?.toString() ?: ""

    private fun onTextKey(key: String) {
        val et = editText ?: return
        val input = if (key == DECIMAL_KEY) decimalSeparator else key
        // A missing selection reads as -1 and is clamped to 0. The ends are ordered because a
        // selection can run backwards, so selection 5..2 typed with "7" replaces 2..5.
        val start = Math.max(et.selectionStart, 0)
        val end = Math.max(et.selectionEnd, 0)
        et.text.replace(Math.min(start, end), Math.max(start, end), input)
        listener?.onTextChanged(currentText())
    }

    private fun onFuncKey(funcId: IKeyboard.FuncId) {
        when (KeyboardFuncIdMap.FUNC_ID_SWITCH_MAP[funcId.ordinal]) {
            1 -> {
                val et = editText ?: return
                val start = Math.max(et.selectionStart, 0)
                val end = Math.max(et.selectionEnd, 0)
                // A selection is deleted whole; otherwise the character before the cursor goes,
                // and at position 0 nothing changes but the listener still hears.
                if (start != end) {
                    et.text.delete(Math.min(start, end), Math.max(start, end))
                } else if (start > 0) {
                    et.text.delete(start - 1, start)
                }
                listener?.onTextChanged(currentText())
            }
            2 -> listener?.onOkClicked(currentText())
            3 -> {
                hide()
                listener?.onHideClick()
            }
        }
    }

    companion object {
        private const val DECIMAL_KEY = "."
    }
}
