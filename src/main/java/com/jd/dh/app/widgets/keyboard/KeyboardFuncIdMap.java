/*
 * Maps each IKeyboard.FuncId ordinal to a branch number: Delete 1, Ok 2, Hide 3; any other
 * function id stays 0.
 */
package com.jd.dh.app.widgets.keyboard;

/**
 * 键盘功能键到分支序号的映射表
 */
public final class KeyboardFuncIdMap {
    public static final int[] FUNC_ID_SWITCH_MAP = new int[IKeyboard.FuncId.values().length];

    static {
        FUNC_ID_SWITCH_MAP[IKeyboard.FuncId.Delete.ordinal()] = 1;
        FUNC_ID_SWITCH_MAP[IKeyboard.FuncId.Ok.ordinal()] = 2;
        FUNC_ID_SWITCH_MAP[IKeyboard.FuncId.Hide.ordinal()] = 3;
    }
}
