/*
 * Defines a letter keypad on top of AbsKeyboard by answering the three overrides it asks for: the
 * layout resource to inflate, a map from each letter to the view id of its key, and a map from
 * function keys to their view ids. The keypad's behaviour comes from AbsKeyboard, so changing this
 * class means keeping these maps in step with the ids in view_keyboard_alphabet.
 */
package com.jd.dh.app.widgets.keyboard

import android.content.Context
import android.util.AttributeSet
import com.jd.yz.R

/**
 * @describe 字母键盘
 */
class AlphabetKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AbsKeyboard(context, attrs, defStyleAttr) {
    /**
     * 提供文本的key对应的view id
     */
    override fun provideTextKeyMap(): Map<String, Int> {
        // All 26 uppercase letters appear once each, listed in QWERTY row order, and each letter
        // string is keyed to its own view id.
        return mapOf("Q" to R.id.tvAlphabetQ, "W" to R.id.tvAlphabetW, "E" to R.id.tvAlphabetE,
                "R" to R.id.tvAlphabetR, "T" to R.id.tvAlphabetT, "Y" to R.id.tvAlphabetY,
                "U" to R.id.tvAlphabetU, "I" to R.id.tvAlphabetI, "O" to R.id.tvAlphabetO,
                "P" to R.id.tvAlphabetP, "A" to R.id.tvAlphabetA, "S" to R.id.tvAlphabetS,
                "D" to R.id.tvAlphabetD, "F" to R.id.tvAlphabetF, "G" to R.id.tvAlphabetG,
                "H" to R.id.tvAlphabetH, "J" to R.id.tvAlphabetJ, "K" to R.id.tvAlphabetK,
                "L" to R.id.tvAlphabetL, "Z" to R.id.tvAlphabetZ, "X" to R.id.tvAlphabetX,
                "C" to R.id.tvAlphabetC, "V" to R.id.tvAlphabetV, "B" to R.id.tvAlphabetB,
                "N" to R.id.tvAlphabetN, "M" to R.id.tvAlphabetM)
    }

    /**
     * 提供功能key对应的view id
     */
    override fun provideFuncKeyMap(): Map<IKeyboard.FuncId, Int> {
        // Only Delete and Hide are mapped; unlike the number keypad there is no Ok key in this
        // layout.
        return mapOf(IKeyboard.FuncId.Delete to R.id.ivAlphabetDelete,
                IKeyboard.FuncId.Hide to R.id.ivAlphabetHide)
    }

    /**
     * 子类可以返回自己的layout，因为不同的keypad布局不同。
     */
    override fun getLayoutRes() = R.layout.view_keyboard_alphabet


}
