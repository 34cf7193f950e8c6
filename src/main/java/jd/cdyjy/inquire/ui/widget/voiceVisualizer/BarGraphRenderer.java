/*
 * Draws one vertical line per sampled FFT byte inside a rectangle, reading every divisions-th
 * byte. Lines are spaced 4*divisions pixels apart, and each line's length scales with the byte's
 * magnitude up to the full rectangle height.
 */
package jd.cdyjy.inquire.ui.widget.voiceVisualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 把FFT数据画成竖条: 每divisions个数据取一个值, 条的高度与值成正比.
 * top为true时从顶部向下画, 否则从底部向上画.
 */
public class BarGraphRenderer {

    /** 数据值达到这个大小时竖条占满高度 */
    private static final float FULL_SCALE = 16f;

    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        mDivisions = divisions;
        mPaint = paint;
        mTop = top;
    }

    /**
     * @param mirror 为true时从右往左排列竖条
     */
    public void render(Canvas canvas, FFTData data, Rect rect, boolean mirror) {
        if (data == null || data.bytes == null) {
            return;
        }
        // With divisions 2, step is 8: lines fall at offsets 4, 12, 20 and so on, and read bytes
        // 0, 2, 4.
        int step = 4 * mDivisions;
        for (int i = 0; i * mDivisions < data.bytes.length; i++) {
            int offset = i * step + step / 2;
            // Stops once the next line would lie beyond the rectangle's width, even if data
            // remains.
            if (offset > rect.width()) {
                break;
            }
            // When mirrored, offsets are counted in from the right edge.
            float x = mirror ? rect.right - offset : rect.left + offset;
            // Takes the magnitude divided by 16 and caps it at 1. A byte of -8 gives 0.5, half the
            // height; 16 and above, or -16 and below, fill it.
            float level = Math.min(Math.abs(data.bytes[i * mDivisions]) / FULL_SCALE, 1f);
            float height = rect.height() * level;
            if (mTop) {
                canvas.drawLine(x, rect.top, x, rect.top + height, mPaint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, mPaint);
            }
        }
    }
}
