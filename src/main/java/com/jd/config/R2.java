package com.jd.config;

import com.jd.yz.R;

/**
 * 资源id的常量表（与 R 的取值相同）
 */
public final class R2 {

    public static final int[] MineEntranceItem = R.styleable.MineEntranceItem;

    public static final class Styleables {
        public static final int[] SimpleButton = R.styleable.SimpleButton;
    }

    private R2() {
    }
}
