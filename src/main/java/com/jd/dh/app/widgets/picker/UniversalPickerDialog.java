/*
 * Carries the data for the bottom-sheet picker: the items to list and the index to preselect.
 */
package com.jd.dh.app.widgets.picker;

import java.util.List;

/**
 * 通用选择器
 */
public class UniversalPickerDialog {

    /**
     * 选择器的数据：默认选中的下标与可选项（显示各项的 toString）
     */
    public static class Input {
        /**
         * Out-of-range values such as -1 preselect nothing in BottomSheetDialogFragment.
         */
        public final int defaultIndex;
        public final List<?> items;

        public Input(int defaultIndex, List<?> items) {
            this.defaultIndex = defaultIndex;
            this.items = items;
        }
    }
}
