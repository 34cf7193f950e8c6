package com.jd.dh.app.widgets.keyboard

/**
 * Keyboard event callbacks with empty default bodies, so implementers override only what they
 * need.
 */
interface IKeyboardListener {
    //  输入框内容发生变化
    fun onTextChanged(text: String) {}

    //  确定键被点击
    fun onOkClicked(text: String) {}

    //  收键盘被点击
    fun onHideClick() {}
}
