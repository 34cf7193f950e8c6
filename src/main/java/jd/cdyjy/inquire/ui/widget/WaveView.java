/*
 * Draws five vertical bars whose heights follow a shifting sine wave. onSizeChanged fills a base
 * sine table. Each onDraw rotates that table into wavePoints by offset, draws each bar from a
 * fixed index window, advances offset by SCROLL_STEP and schedules the next frame. The view
 * therefore keeps redrawing once it has drawn.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jd.yz.R;

import jd.cdyjy.inquire.util.DensityUtil;

public class WaveView extends View {

	private int waveSegments;
	/**
	 * Taken from the display metrics, not from the view's own bounds.
	 */
	private int centerX;
	private int centerY;
	private int barHeight;
	private static final int SCROLL_STEP = 20;
	private Paint paint;
	private int offset = 0;
	/**
	 * Half the display width in pixels, which sizes both arrays and one sine period; e.g. a 1080px
	 * display gives 540 samples.
	 */
	private int pointCount;
	private float[] baseWave;
	private float[] wavePoints;
	private Context context;
	private DrawFilter drawFilter;

	/**
	 * Delegates to the three-argument constructor, then repeats its context and parameter setup.
	 */
	public WaveView(Context context) {
		this(context, null, 0);
		this.context = context;
		initWaveParams();
	}
	
	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWaveParams();
		// Paint and drawFilter are set only here; the other constructors delegate to this one.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.colorBluePrimary));
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}
	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context = context;
		initWaveParams();
	}
	
	private void initWaveParams() {
		centerX = getResources().getDisplayMetrics().widthPixels / 2;
		centerY = getResources().getDisplayMetrics().heightPixels / 2;
		waveSegments = 25;
		pointCount = getResources().getDisplayMetrics().widthPixels / 2;
		barHeight = DensityUtil.dip2px(context, 50);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long start = System.currentTimeMillis();
		canvas.setDrawFilter(drawFilter);

		// wavePoints is allocated in onSizeChanged, so drawing relies on a size change having run
		// first.
		shiftWave();
		for (int i = 0; i < pointCount; i++) {
			Log.e(WaveView.class.getSimpleName(), "dynamic point Y : " + wavePoints[i]);
			// Each bar is drawn once per index in its window, stacking rectangles of barHeight
			// plus twice the sample, so the filled union shows the tallest. Windows reach index
			// 184, so a pointCount of 184 or less leaves later bars partly or fully undrawn.
			if(0 < i && i<25){
				canvas.drawRect(centerX - 92.5f, centerY - barHeight / 2 - wavePoints[i], centerX - 67.5f, centerY + barHeight / 2
						+ wavePoints[i], paint);
			}
			if(40<i &&i<65){
				canvas.drawRect(centerX - 52.5f, centerY - barHeight / 2 - wavePoints[i], centerX - 27.5f, centerY + barHeight / 2
						+ wavePoints[i], paint);
			}
			
			if(80<i &&i<105){
				canvas.drawRect(centerX - 12.5f, centerY - barHeight / 2 - wavePoints[i], centerX + 12.5f, centerY + barHeight / 2
						+ wavePoints[i], paint);
			}
			if(120<i &&i<145){
				canvas.drawRect(centerX + 52.5f, centerY - barHeight / 2 - wavePoints[i], centerX + 27.5f, centerY + barHeight / 2
						+ wavePoints[i], paint);
			}
			if(160<i &&i<185){
				canvas.drawRect(centerX + 92.5f, centerY - barHeight / 2 - wavePoints[i], centerX + 67.5f, centerY + barHeight / 2
						+ wavePoints[i], paint);
			}
			
		}

		// offset runs 0, 20, 40 and so on, and resets once it passes pointCount, so it never
		// exceeds the array length used in shiftWave.
		offset += SCROLL_STEP;
		if (offset > pointCount) {
			offset = 0;
		}

		long doTime = System.currentTimeMillis() - start;
		// Aims at about 30ms per frame: a 12ms draw waits 18ms, and a draw of 30ms or more
		// schedules the next frame at once.
		this.postInvalidateDelayed(doTime < 30 ? 30 - doTime : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		baseWave = new float[pointCount];
		wavePoints = new float[pointCount];
		for (int i = 0; i < pointCount; i++) {
			// One full period of amplitude 30; with 540 points, index 135 gives 30 and index 405
			// gives -30.
			baseWave[i] = (float) (Math.sin(Math.PI * 2 * i / pointCount) * 30.0d);
		}
	}

	/**
	 * 波移动
	 */
	private void shiftWave() {
		// Rotates baseWave right by offset. With 540 points and offset 20, baseWave[0..519] lands
		// at wavePoints[20..539] and baseWave[520..539] at wavePoints[0..19].
		int sizeA = baseWave.length - offset;
		System.arraycopy(baseWave, 0, wavePoints, offset, sizeA);
		System.arraycopy(baseWave, sizeA, wavePoints, 0, offset);
	}

}
