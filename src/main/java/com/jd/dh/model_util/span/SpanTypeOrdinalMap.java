/*
 * Lookup table that turns a SpanHelper.Type ordinal into a branch number: 1 for Color, 2 for Size,
 * 3 for Image, 4 for Link.
 */
package com.jd.dh.model_util.span;

import kotlin.Metadata;

/**
 * SpanHelper.Type 的序号到 when 分支的映射
 */
@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 3)
public final class SpanTypeOrdinalMap {
    // Sized to the whole enum so every ordinal is a valid index; any constant not assigned below
    // reads 0.
    public static final int[] $SwitchMap$com$jd$dh$model_util$span$SpanHelper$Type = new int[SpanHelper.Type.values().length];

    static {
        $SwitchMap$com$jd$dh$model_util$span$SpanHelper$Type[SpanHelper.Type.Color.ordinal()] = 1;
        $SwitchMap$com$jd$dh$model_util$span$SpanHelper$Type[SpanHelper.Type.Size.ordinal()] = 2;
        $SwitchMap$com$jd$dh$model_util$span$SpanHelper$Type[SpanHelper.Type.Image.ordinal()] = 3;
        $SwitchMap$com$jd$dh$model_util$span$SpanHelper$Type[SpanHelper.Type.Link.ordinal()] = 4;
    }
}
