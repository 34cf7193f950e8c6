/*
 * Draws a play or stop icon in the centre, with a progress arc that starts at the top and sweeps
 * clockwise around the icon's bounds. While running, a Handler ticks every 150 ms, adding stepSize
 * to progress and invalidating, and onDraw turns progress/duration into the sweep angle.
 * setDuration computes stepSize, so the arc moves only if it is called before start. start,
 * startAtPercent, pause, stop and reset all set the running flag, and the last three also cancel
 * pending ticks; the icons are decoded once in init.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jd.yz.R;

/**
 * 带进度显示及暂停播放开始的播放暂停按钮
 */

public class CircleProgressImageView extends View {

    private static final String TAG = CircleProgressImageView.class.getSimpleName();

    /**
     * Current position, in the same units as duration; the arc sweep is progress / duration * 360
     * degrees.
     */
    private int progress;

    private Paint paint;

    private RectF arcBounds;

    /**
     * Arc stroke in pixels; half of it falls outside arcBounds.
     */
    private int strokeWidth = 10;

    private int playIconResId;

    private int stopIconResId;

    private int measuredWidth, measuredHeight;

    private Bitmap playBitmap, stopBitmap;

    /**
     * Total span of the animation; setDuration treats it as milliseconds by splitting it into 150
     * ms frames.
     */
    private int duration = 100;

    private boolean running;

    private Context context;

    private static final int FRAME_INTERVAL_MS = 150;

    /**
     * Amount added per tick; it stays 0 until setDuration runs, and adding it to the int progress
     * drops the fraction.
     */
    private float stepSize;

    /**
     * Bound to the looper of the thread that builds the view. Each message 1 advances one frame
     * and queues the next; once progress reaches duration, running turns false, and the message
     * already queued then finds running false and ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (running) {
                    progress += stepSize;
                    if (progress >= duration) {
                        running = false;
                    }
                    invalidate();
                    Message nextFrame = handler.obtainMessage(1);
                    handler.sendMessageDelayed(nextFrame, FRAME_INTERVAL_MS);
                }
            }
            super.handleMessage(msg);
        }
    };

    public CircleProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    public CircleProgressImageView(Context context) {
        this(context, null);
    }

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Both icons fall back to the bundled play and stop drawables when the attributes are
        // absent.
        TypedArray tA = context.obtainStyledAttributes(attrs, R.styleable.circle_progress_image_attrs);
        playIconResId = tA.getResourceId(R.styleable.circle_progress_image_attrs_playIcon, R.drawable.ic_quick_inquiry_phone_play);
        stopIconResId = tA.getResourceId(R.styleable.circle_progress_image_attrs_stopIcon, R.drawable.ic_quick_inquiry_phone_stop);
        tA.recycle();
        // Decoded once here; measuring and drawing assume playBitmap is non-null.
        playBitmap = BitmapFactory.decodeResource(context.getResources(), playIconResId);
        stopBitmap = BitmapFactory.decodeResource(context.getResources(), stopIconResId);

        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This measurement replaces the one from super; without an exact size the view asks for
        // 200 px per axis.
        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // The arc bounds match the play icon's box centred in the view; integer halving means an
        // odd size shifts the box by up to one pixel.
        arcBounds.left = measuredWidth / 2 - playBitmap.getWidth() / 2;
        arcBounds.top = measuredHeight / 2 - playBitmap.getHeight() / 2;
        arcBounds.right = measuredWidth / 2 + playBitmap.getWidth() / 2;
        arcBounds.bottom = measuredHeight / 2 + playBitmap.getHeight() / 2;
    }

    public int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Default size. EXACTLY takes the given size, AT_MOST caps the default at the limit (a
        // limit of 150 gives 150), and UNSPECIFIED keeps 200.
        result = 200;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(size, result);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x00000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, R.color.F3C4C3));
        // A start angle of -90 puts the arc's origin at twelve o'clock; progress 750 of 3000 gives
        // a 90 degree sweep.
        canvas.drawArc(arcBounds, -90, ((float)progress / (float)duration) * 360, false, paint);
        Log.d(TAG, "" + ((float)progress / (float)duration) * 360);

        // Both icons are placed using the play icon's size, so they line up only when the two
        // bitmaps have the same size.
        float left = (measuredWidth / 2 - playBitmap.getWidth() / 2);
        float top = (measuredHeight / 2 - playBitmap.getHeight() / 2);
        if (running) {// 开始播放，显示暂停按钮
            canvas.drawBitmap(stopBitmap, left, top, paint);
        } else {// 暂停播放，显示播放按钮
            canvas.drawBitmap(playBitmap, left, top, paint);
        }

    }

    /**
     * 开始进度显示
     */
    public void start () {
        running = true;
        scheduleTick();
    }

    private void scheduleTick() {
        Message nextFrame = handler.obtainMessage(1);
        handler.sendMessageDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    private void cancelTick() {
        handler.removeMessages(1);
    }

    /**
     * 暂停进度显示
     */
    public void pause () {
        running = false;
        cancelTick();
        invalidate();
    }

    /**
     * start the progress from certain percent
     * @param percentage
     */
    public void startAtPercent(int percentage) {
        running = true;
        // A percentage of the current duration, truncated: 50 with duration 3000 gives 1500.
        progress = (int)((percentage / 100F) * duration);
        scheduleTick();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Counts 150 ms frames, rounded up. For 3000 there are 20 frames and stepSize is 150. For
        // 1000 there are 6 frames with remainder 100, so 7, and integer division gives stepSize
        // 142, so the 8th tick passes 1000 and ends the run.
        int amortizedSteps = duration / FRAME_INTERVAL_MS ;
        int finalMomentumDurationRemainder = duration % FRAME_INTERVAL_MS;
        if (finalMomentumDurationRemainder > 0) {
            amortizedSteps ++;
        }
        stepSize = duration / amortizedSteps;
    }

    public void clearProgress() {
        // Zeroes both values without touching running or pending ticks and without redrawing.
        duration = progress = 0;
    }

    public void stop() {
        running = false;
        cancelTick();
        invalidate();
    }

    public void reset() {
        // Same as stop, but it also clears duration and progress before the redraw.
        running = false;
        duration = 0;
        progress = 0;
        cancelTick();
        invalidate();
    }
}
