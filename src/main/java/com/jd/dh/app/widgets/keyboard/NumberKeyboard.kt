/*
 * Defines a numeric keypad over AbsKeyboard by supplying its layout, the digit and decimal-point
 * text keys, and the view ids of the Delete, Ok and Hide function keys.
 */
package com.jd.dh.app.widgets.keyboard

import android.content.Context
import android.util.AttributeSet
import com.jd.yz.R

/**
 * @describe 数字键盘
 */
class NumberKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AbsKeyboard(context, attrs, defStyleAttr) {
    /**
     * 提供文本的key对应的view id
     */
    override fun provideTextKeyMap(): Map<String, Int> {
        // Eleven text keys: the digits 0 to 9 plus the decimal point, each keyed to its view id.
        return mapOf("0" to R.id.tvNum0, "1" to R.id.tvNum1, "2" to R.id.tvNum2,
                "3" to R.id.tvNum3, "4" to R.id.tvNum4, "5" to R.id.tvNum5,
                "6" to R.id.tvNum6, "7" to R.id.tvNum7, "8" to R.id.tvNum8,
                "9" to R.id.tvNum9, "." to R.id.tvNumDot)
    }

    /**
     * 提供功能key对应的view id
     */
    override fun provideFuncKeyMap(): Map<IKeyboard.FuncId, Int> {
        // Ok is mapped here, which the letter keypad leaves out, alongside Delete and Hide.
        return mapOf(IKeyboard.FuncId.Delete to R.id.ivNumDelete,
                IKeyboard.FuncId.Ok to R.id.tvNumOk,
                IKeyboard.FuncId.Hide to R.id.ivNumHidKeyboard)
    }

    /**
     * 子类可以返回自己的layout，因为不同的keypad布局不同。
     */
    override fun getLayoutRes() = R.layout.view_keyboard_number


}
