/*
 * A full-size container that lets the user drag its content to the right, starting from a strip
 * along its left edge, and slide it off-screen to close. onInterceptTouchEvent decides whether a
 * drag belongs to the swipe, and onTouchEvent moves the content with scrollTo while the finger
 * moves. On release it starts an animation either off-screen or back to rest, and computeScroll
 * advances that animation frame by frame. When an off-screen animation ends without being aborted,
 * OnSwipeListener.onSwipe is called. A shadow drawable is painted just left of the content so it
 * shows while the content slides away.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jd.yz.R;

/**
 * 横向滑动退出的容器<br>
 * 需要一个子View，为其他View
 * 
 */
public class SwipeToFinishLayout extends FrameLayout
{

	/**
	 * mState goes to SCROLLING when a drag is claimed, to FLINGING when
	 * smoothScrollContentToLocation starts an animation, and back to IDLE only in computeScroll
	 * once that animation finishes.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_FLINGING = 2;

	/** 缺省插值器 */
	public static final Interpolator DEFAULT_INTERPOLATOR = new Interpolator() {
		// Quintic ease-out, f(t) = (t-1)^5 + 1: f(0)=0 and f(1)=1, and f(0.5)=1-0.03125=0.96875,
		// so most of the distance is covered early and the motion slows into the target.
		public float getInterpolation(float t)
		{
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private int mState; // 滑动状态
	private int mPressedX, mPressedY;
	private int mLastY, mLastX;
	private int mWidth, mHeight; // 此View的宽高

	private AbandonableScroller mScroller;
	private VelocityTracker mVelocityTracker;

	private OnSwipeListener mListener;
	private float mTouchSlop;
	/**
	 * Width of the left-edge strip in which a press may start a swipe; set here in dp and
	 * converted to pixels in the constructor.
	 */
	private float mTouchWidth = 50;

	private boolean mIsSwipeEnable = true;
	private Drawable mShawdow;
	/**
	 * Pixel width of the shadow strip, which also extends the off-screen target so the shadow
	 * leaves the screen too.
	 */
	private int mShadowRadius = 20;

	public SwipeToFinishLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mScroller = new AbandonableScroller(context, DEFAULT_INTERPOLATOR);
		mVelocityTracker = VelocityTracker.obtain();
		mShawdow = context.getResources().getDrawable(R.drawable.ddtl_swpie_shadow);
		// A ViewGroup skips onDraw by default, and the shadow is painted there, so drawing must be
		// switched on.
		setWillNotDraw(false);

		mTouchWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTouchWidth, context.getResources().getDisplayMetrics());
	}

	public SwipeToFinishLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwipeToFinishLayout(Context context)
	{
		this(context, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!mIsSwipeEnable)
			return false;

		if (mState == STATE_SCROLLING || mState == STATE_FLINGING)
		{
			// While a drag or animation is in progress, every new event goes to onTouchEvent so
			// the content is never handed back to a child mid-swipe.
			return true;
		}

		boolean isIntercept = false;
		int deltaX = 0, deltaY = 0;
		boolean isVScrollable = false;
		boolean isHScrollable = false;
		int x = (int) ev.getX(), y = (int) ev.getY();

		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			mPressedX = x;
			mPressedY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = x - mPressedX;
			deltaY = y - mPressedY;
			// Treated as a vertical gesture only if vertical travel passes the slop and some view
			// under the touch point can scroll in that direction.
			isVScrollable = (Math.abs(deltaY) > mTouchSlop) && canScrollVertically(this, deltaY, x, y);
			// True when horizontal travel is still within the slop, or when no view under the
			// point can scroll horizontally for this drag direction.
			isHScrollable = !(Math.abs(deltaX) > mTouchSlop) || !canScrollHorizontally(this, deltaX, x, y);
			// Claims the gesture only for a rightward drag (deltaX > 0) past the slop that began
			// inside the edge strip, with no vertical or child horizontal scroll. Example with
			// slop 8 px: press at x=30 inside the strip, move to x=50, deltaX=20, so the swipe is
			// claimed.
			isIntercept = !isVScrollable && Math.abs(deltaX) > mTouchSlop && isHScrollable && deltaX > 0 && mPressedX <= mTouchWidth;
			if (isIntercept)
			{
				// Asks the ancestors to stop intercepting, so a parent scroller cannot take the
				// drag away; it is switched back on at release.
				setStealTouchEventEnable(false);
				mState = STATE_SCROLLING;
			}
			break;
		}

		mLastX = x;
		mLastY = y;

		return isIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!mIsSwipeEnable)
			return super.onTouchEvent(event);

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker.addMovement(event);
			mScroller.abortAnimation();

			mPressedX = x;
			mPressedY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(event);
			if (STATE_SCROLLING != mState && Math.abs(x - mPressedX) > mTouchSlop)
			{
				mState = STATE_SCROLLING;
			}
			if (STATE_SCROLLING == mState)
			{
				// Finger movement to the right gives a positive x - mLastX, which makes scrollX
				// more negative, and that shows the content shifted right by the same amount.
				setPositionOfContent(getScrollX() - (x - mLastX));
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			mVelocityTracker.addMovement(event);
			// Velocity is measured in pixels per second, so the 400 threshold below uses those
			// units.
			mVelocityTracker.computeCurrentVelocity(1000);

			setStealTouchEventEnable(true);

			final float veloctiyHorizontal = mVelocityTracker.getXVelocity();

			// Finishes when the content has moved past half the width, or when the fling is faster
			// than 400 px/s to the right; otherwise it springs back to 0. Example with width 1080:
			// scrollX -600 gives 600 > 540, so it slides to -1080 minus the shadow radius.
			if (mWidth / 2 < Math.abs(getScrollX()) || 400 < veloctiyHorizontal)
				smoothScrollContentToLocation((-mWidth - (null == mShawdow ? 0 : mShadowRadius)), veloctiyHorizontal);
			else
				smoothScrollContentToLocation(0, veloctiyHorizontal);

			mVelocityTracker.clear();

			break;
		default:
			break;
		}

		mLastX = x;
		mLastY = y;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (null != mShawdow)
		{
			// Bounds run from -mShadowRadius to 0, just outside the content's left edge. The
			// canvas is shifted by the scroll, so the shadow follows the content and only comes
			// into view as it moves right.
			mShawdow.setBounds(-mShadowRadius, 0, 0, getHeight());
			mShawdow.draw(canvas);
		}
		super.onDraw(canvas);
	}

	public void setShadowDrawable(Drawable drawable)
	{
		mShawdow = drawable;
		invalidate();
	}

	public void setShadowRadius(int radius)
	{
		mShadowRadius = radius;
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (STATE_FLINGING == mState)
		{
			if (mScroller.computeScrollOffset())
			{
				setPositionOfContent(mScroller.getCurrX());
				invalidate();
			}
			else
			{
				// onSwipe fires only for an animation toward a non-zero target that ran to its
				// end; a spring back to 0 or an abort by a new press does not fire it.
				if (0 != mScroller.getFinalX() && !mScroller.isAborted() && null != mListener)
				{
					mListener.onSwipe();
				}
				mState = STATE_IDLE;
			}
		}
	}

	public void resetScrollerPosition()
	{
		setPositionOfContent(0);
		invalidate();
	}

	private void setPositionOfContent(int x)
	{
		// Clamping to at most 0 allows the content to move only to the right of its rest position,
		// never to the left.
		x = Math.min(0, x);
		scrollTo(x, 0);

		updateContentAlpha();
	}

	private void updateContentAlpha()
	{
		float alpha = 1f - Math.abs(getScrollX()) * 1.0f / mWidth;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
		}
	}

	private void smoothScrollContentToLocation(int tX, float v)
	{
		int duration = 400;
		if (0 < v)
			duration = 3 * Math.round(1f * 1000 * Math.abs(Math.abs(tX - getScrollX()) / v));

		mScroller.abortAnimation();
		mState = STATE_FLINGING;
		duration = duration > 500 ? 500 : duration;
		mScroller.startScroll(getScrollX(), getScrollY(), tX - getScrollX(), 0 - getScrollY(), duration);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	/**
	 * 设置是否可以使用滑动关闭
	 * 
	 * @param isEnable
	 */
	public void setSwipeEnable(boolean isEnable)
	{
		mIsSwipeEnable = isEnable;
	}

	/**
	 * 设置滑动关闭的监听器
	 * 
	 * @param listener
	 */
	public void setOnSwipeListener(OnSwipeListener listener)
	{
		mListener = listener;
	}

	/**
	 * 是否申请拦截事件
	 * 
	 * @param enable
	 */
	private void setStealTouchEventEnable(boolean enable)
	{
		ViewParent vp = getParent();
		if (null != vp)
			vp.requestDisallowInterceptTouchEvent(!enable);
	}

	/**
	 * 滑动关闭的监听器
	 */
	public interface OnSwipeListener
	{
		public void onSwipe();
	}

	protected final boolean canScrollHorizontally(View v, int deltaX, int x, int y)
	{
		if (v instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			for (int i = 0; i < count; i++)
			{
				final View child = group.getChildAt(i);
				final int childLeft = child.getLeft();
				final int childTop = child.getTop();
				// Checks only the visible child under the point. It adds this view's scroll and
				// subtracts the child's offset to turn the point into child coordinates before
				// recursing into that child.
				if (x + scrollX >= childLeft && x + scrollX < child.getRight() && y + scrollY >= childTop && y + scrollY < child.getBottom()
						&& child.getVisibility() == VISIBLE
						&& (ScrollDetectors.canScrollHorizontal(child, deltaX) || canScrollHorizontally(child, deltaX, x + scrollX - childLeft, y + scrollY - childTop)))
				{
					return true;
				}
			}
		}

		// Falls back to this view itself; the negated delta turns finger direction into scroll
		// direction, so a rightward drag asks whether content can scroll toward its start.
		return ViewCompat.canScrollHorizontally(v, -deltaX);
	}

	protected final boolean canScrollVertically(View v, int deltaY, int x, int y)
	{
		if (v instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			for (int i = 0; i < count; i++)
			{
				final View child = group.getChildAt(i);
				final int childLeft = child.getLeft();
				final int childTop = child.getTop();
				if (x + scrollX >= childLeft && x + scrollX < child.getRight() && y + scrollY >= childTop && y + scrollY < child.getBottom()
						&& child.getVisibility() == VISIBLE
						&& (ScrollDetectors.canScrollVertical(child, deltaY) || canScrollVertically(child, deltaY, x + scrollX - childLeft, y + scrollY - childTop)))
				{
					return true;
				}
			}
		}
		return ViewCompat.canScrollVertically(v, -deltaY);
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Putting the content back at rest first means a view shown again does not appear half
		// swiped.
		resetScrollerPosition();
		super.setVisibility(visibility);
	}

}
