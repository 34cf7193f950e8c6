/*
 * Lets the user drag a view horizontally to dismiss it: the view follows the finger and fades with
 * distance. On release it either slides off and collapses its height before OnDismissListener is
 * told, or animates back into place. The touch slop, fling velocity bounds and short animation
 * time are read from the system configuration once, at construction. translationX, downX and the
 * velocity tracker carry state from DOWN through MOVE to UP.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private final int slop;

    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private final long animTime;

    private final View view;

    private final OnDismissListener listener;

    private float translationX;

    private float downX;

    private boolean swiping;

    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View view, OnDismissListener listener) {

        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.view = view;
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean eventConsumed = false;
        // Shifts the event by the current drag offset, so coordinates match the view's
        // untranslated position.
        event.offsetLocation(translationX, 0);

        final int width = this.view.getWidth();

        // Actions other than DOWN, MOVE and UP return false without changing any state.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();

                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                // The DOWN is passed to the view's own handler and consumed, so this listener
                // keeps receiving the rest of the gesture.
                view.onTouchEvent(event);
                eventConsumed = true;
            }
            break;

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }


                final float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Velocities are in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);

                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;


                // Dismiss when dragged more than half the width, or on a fling inside the system
                // bounds that is faster horizontally than vertically. With width 400, deltaX -250
                // dismisses to the left and the view slides to -400.
                if (Math.abs(deltaX) > width / 2) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity
                        && velocityY < velocityX) {
                    dismiss = true;
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }

                if (dismiss) {

                    this.view.animate()
                            .translationX(dismissRight ? width : -width)
                            .alpha(0)
                            .setDuration(animTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    finishDismiss();
                                }
                            });
                } else {
                    this.view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animTime)
                            .setListener(null);
                }

                velocityTracker.recycle();

                // Reset for the next gesture, whether or not the view was dismissed.
                translationX = 0;
                downX = 0;
                swiping = false;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                final float deltaX = event.getRawX() - downX;

                // Past the slop the gesture becomes a swipe: the parent is asked not to intercept.
                // A copy of the event turned into CANCEL is sent to the view so it drops its
                // pressed state.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    final MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(
                            MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    translationX = deltaX;
                    this.view.setTranslationX(deltaX);
                    // Alpha falls twice as fast as the drag: 100 px of a 400 px width gives 0.5,
                    // and half the width or more gives 0.
                    this.view.setAlpha(Math.max(0f, Math.min(1f, 1f - (2f * Math.abs((deltaX / width))))));

                    eventConsumed = true;
                }
            }
        }

        return eventConsumed;

    }

    public interface OnDismissListener {

        void onDismiss(View view);

    }

    /**
     * Runs after the slide-out: the height is animated from its current value down to 1 by writing
     * LayoutParams on each frame. onDismiss fires when that animation ends.
     */
    private void finishDismiss() {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();

        ValueAnimator animator = ValueAnimator
                .ofInt(originalHeight, 1)
                .setDuration(animTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onDismiss(view);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });

        animator.start();
    }
}
