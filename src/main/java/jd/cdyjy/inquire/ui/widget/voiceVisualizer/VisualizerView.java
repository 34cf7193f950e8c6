/*
 * Custom view that holds a byte array of FFT data and a list of bar renderers. On each draw it
 * passes the data and the padded content rectangle to every renderer, in the order they were
 * added. New data, or clear, triggers a redraw; with no data nothing is drawn.
 */
package jd.cdyjy.inquire.ui.widget.voiceVisualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音消息的波形视图: 用添加的渲染器把FFT数据画出来.
 */
public class VisualizerView extends View {

    private final List<BarGraphRenderer> mRenderers = new ArrayList<>();
    /**
     * Reused on every draw so that onDraw does not allocate a new rectangle.
     */
    private final Rect mRect = new Rect();
    private FFTData mFFTData;
    private boolean mLeft;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 左边(对方)的消息从左往右画, 右边(自己)的从右往左画 */
    public void setLeft(boolean left) {
        mLeft = left;
    }

    public void addRenderer(BarGraphRenderer renderer) {
        if (renderer != null) {
            mRenderers.add(renderer);
        }
    }

    public void initVisualizeFFT(byte[] bytes) {
        // Passing null clears the view, just as clear does.
        mFFTData = bytes == null ? null : new FFTData(bytes);
        invalidate();
    }

    public void clear() {
        mFFTData = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFFTData == null) {
            return;
        }
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (BarGraphRenderer renderer : mRenderers) {
            // mirror is the inverse of mLeft. With the default false, bars are laid out from the
            // right edge.
            renderer.render(canvas, mFFTData, mRect, !mLeft);
        }
    }
}
