/*
 * Stacks a header at the top, a footer at the bottom and a ListView over both in one FrameLayout,
 * and lets a drag past either end of the list translate the list to expose the header or footer
 * beneath it. The list's touch listener turns drag distance into a damped offset, sizes the header
 * or footer to fill the gap and sets its state. On release, an offset beyond pullThreshold pins
 * the list and calls onTopRefresh or onBottomLoad on the ChattingListCallback, and a smaller one
 * snaps back. The list stays pinned, and new pulls are swallowed, until the caller runs
 * finishTopRefresh or finishBottomLoad, which use the item count saved at release to restore the
 * scroll position.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import jd.cdyjy.inquire.util.DensityUtil;

/**
 * 聊天记录列表
 */
public class PullToTopLoadListView extends FrameLayout {
    public static final String TAG = "PullToTopLoadListView";
    /**
     * The header and footer sit under the list, which is added last. The list is a ListView: the
     * chat's ChattingMessageAdapter is a list adapter (BaseAdapter). Translating the list
     * exposes them.
     */
    private PullToTopLoadViewHeader headerView;
    private LoadMoreViewFooter footerView;
    private ListView listView;
    private ChattingListCallback chattingListCallback;
    /**
     * Taken from the first measurement with a positive height and never updated after that, it
     * scales the drag in the damping formula.
     */
    private int contentHeight;

    /**
     * 下拉判定高度（也作header高度）
     */
    private int pullThreshold;

    public static final int MODE_NONE = 0;
    public static final int MODE_TOP = 1;
    public static final int MODE_BOTTOM = 2;

    @Deprecated
    private ListStateListener listStateListener;

    int refreshMode = MODE_NONE;

    /**
     * 下拉实现偏移的办法
     */
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(5);

    /**
     * 上拉下拉瞬间的数据数量
     * 用于拉去前刷新后获取刷新前的数据量
     */
    private int itemCountBeforePull = 0;


    public PullToTopLoadListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public PullToTopLoadListView(Context context) {
        this(context, null);
    }

    public PullToTopLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.contentHeight <= 0) {
            this.contentHeight = getMeasuredHeight();
        }
    }

    private void initView(Context context, AttributeSet attrs){
        // initHeader and then initFooter reassign the threshold, so the value that remains is the
        // footer's height; the header is sized from the value set just before it.
        pullThreshold = DensityUtil.dip2px(getContext(), 50);

        initHeader(context);
        initFooter(context);
        initListView(context, attrs);

    }

    private void initHeader(final Context ctx) {
        headerView = new PullToTopLoadViewHeader(ctx);
        pullThreshold = (int) headerView.getHeaderHeight();
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, pullThreshold));
        headerView.setVisibility(GONE);
    }

    private void initFooter(final Context ctx) {
        footerView = new LoadMoreViewFooter(ctx);
        pullThreshold = (int) footerView.getFooterHeight();
        // Bottom gravity pins the footer to the lower edge, where an upward translation of the
        // list uncovers it.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, pullThreshold, Gravity.BOTTOM));
        footerView.setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initListView(Context ctx, AttributeSet set) {
        // The ListView is built with this view's AttributeSet, so attributes set on this view in a
        // layout file reach the list too.
        listView = new ListView(ctx, set);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        listView.setOnTouchListener(new android.view.View.OnTouchListener() {
            // Per-gesture state kept across events. The edge flags are sampled at DOWN, and pulled
            // marks a gesture that moved past an edge, even one swallowed during loading.
            boolean isDragging = false;
            float startY = -1;
            float currentY = -1;
            boolean wasAtTop = false;
            boolean wasAtBottom = false;
            boolean pulled = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = false;
                        startY = -1;
                        pulled = false;
                        wasAtTop = isAtTop();
                        wasAtBottom = isAtBottom();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // For example, with a threshold of 150 px, a release at translation
                            // 160 starts a top refresh, one at -160 starts a bottom load, and one
                            // at 100 snaps the list back.
                            final int slider = (int) listView.getTranslationY();

                            if (slider > pullThreshold) {
                                startTopRefresh();
                            } else if (slider < -pullThreshold) {
                                startBottomLoad();
                            } else {
                                resetPullState();
                            }
                        }
                        startY = -1;
                        isDragging = false;
                        // The UP is consumed and a CANCEL copy goes to the list instead, so the
                        // list ends its own handling of the gesture without acting on the release.
                        if (pulled) {
                            // Reset here too: a gesture whose DOWN went to a row's child never
                            // reaches the DOWN case above.
                            pulled = false;
                            // The copy leaves the incoming event unchanged, and recycle returns
                            // the copy to the pool after use.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured from the first MOVE, not from DOWN, because startY
                        // is only set here.
                        if (!isDragging) {
                            isDragging = true;
                            startY = event.getY();
                        }
                        currentY = event.getY();
                        final float slideOff = currentY - startY;

                        if (isAtTop()) {
                            // A move back toward or above the start is left to the list only when
                            // the gesture began at the top and has not pulled yet. Otherwise it is
                            // consumed, since isDragging is true by now, and the offset stays
                            // unchanged.
                            if (slideOff <= 0) {
                                if (wasAtTop)
                                    return false;
                                return isDragging;
                            }

                            // This is set before the loading checks, so a pull swallowed during
                            // loading still turns the UP into a cancel.
                            pulled = true;
                            if (footerView.getCurrentStatus() == LoadMoreViewFooter.STATE_LOADING)
                                return true;
                            if (headerView.getCurrentStatus() == PullToTopLoadViewHeader.STATUS_LOADING)
                                return true;

                            // Damped offset: with contentHeight 1500 and a 600 px drag, the input
                            // is 0.4. The interpolator (factor 5) gives 1 - 0.6^10, about 0.994,
                            // and 0.994 * 600 / 3 gives 198. A 60 px drag gives about 0.335 * 60 /
                            // 3, so 6.
                            float delta1 = decelerateInterpolator.getInterpolation(slideOff / contentHeight);
                            int slideOffCalc = (int) (delta1 * slideOff / 3);
                            listView.setTranslationY(slideOffCalc);
                            // Up to the threshold, the header grows with the offset and shows the
                            // pull state. Past it, the header stays at the threshold height and
                            // shows release.
                            if (slideOffCalc <= pullThreshold) {
                                wasAtTop = false;
                                headerView.setStatus(PullToTopLoadViewHeader.STATUS_PULL);
                                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                                params.height = (int) (slideOffCalc + 0.5f);
                                headerView.requestLayout();
                            } else {
                                wasAtTop = false;
                                headerView.setStatus(PullToTopLoadViewHeader.STATUS_RELEASE);
                                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                                params.height = pullThreshold;
                                headerView.requestLayout();
                            }
                            return true;
                        }
                        if (isAtBottom()) {
                            // Mirror of the top case: at the bottom only an upward drag, a
                            // negative slideOff, pulls, and other moves follow the same
                            // wasAtBottom rule.
                            if (slideOff >= 0) {
                                if (wasAtBottom)
                                    return false;
                                return isDragging;
                            }

                            pulled = true;
                            if (footerView.getCurrentStatus() == LoadMoreViewFooter.STATE_LOADING)
                                return true;
                            if (headerView.getCurrentStatus() == PullToTopLoadViewHeader.STATUS_LOADING)
                                return true;

                            // The interpolator gets the positive distance, while multiplying by
                            // the negative slideOff keeps the offset negative, so the list moves
                            // up.
                            float delta1 = decelerateInterpolator.getInterpolation(-slideOff / contentHeight);
                            int slideOffCalc = (int) (delta1 * slideOff / 3);
                            listView.setTranslationY(slideOffCalc);

                            slideOffCalc = -slideOffCalc;
                            if (slideOffCalc <= pullThreshold) {
                                wasAtBottom = false;
                                footerView.setStatus(LoadMoreViewFooter.STATE_PULL);
                                ViewGroup.LayoutParams params = footerView.getLayoutParams();
                                params.height = (int) (slideOffCalc + 0.5f);
                                footerView.requestLayout();
                            } else if (slideOffCalc > pullThreshold) {
                                wasAtBottom = false;
                                footerView.setStatus(LoadMoreViewFooter.STATE_RELEASE);
                                ViewGroup.LayoutParams params = footerView.getLayoutParams();
                                params.height = pullThreshold;
                                footerView.requestLayout();
                            }
                            return true;
                        }
                }
                // DOWN and UP return false so the ListView still receives them, except that
                // after a pull the list receives a cancel in place of the UP.
                return false;
            }
        });
    }

    /**
     * Pins the list at pullThreshold with the header in loading state until finishTopRefresh is
     * called. The adapter's getCount() is saved before the callback runs, so finishTopRefresh can
     * compare against it.
     */
    private void startTopRefresh() {
        listView.setTranslationY(pullThreshold);
        headerView.setStatus(PullToTopLoadViewHeader.STATUS_LOADING);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = pullThreshold;
        headerView.requestLayout();

        if (chattingListCallback != null) {
            // backup data count before pull top for setSelection(position) after data refreshed.
            if (listView.getAdapter() != null) {
                // The count is saved only when both a callback and an adapter exist; otherwise the
                // value from an earlier pull stays.
                itemCountBeforePull = listView.getAdapter().getCount();
            }
            // The header stays in loading, and further pulls are swallowed, until finishTopRefresh
            // is called.
            chattingListCallback.onTopRefresh();
        }
    }

    /**
     * Bottom counterpart of startTopRefresh: it pins the list one threshold up with the footer
     * loading, saves the count and calls onBottomLoad. Only finishBottomLoad undoes the pin.
     */
    private void startBottomLoad() {
        listView.setTranslationY(-pullThreshold);
        footerView.setStatus(LoadMoreViewFooter.STATE_LOADING);
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = pullThreshold;
        footerView.requestLayout();

        if (chattingListCallback != null) {
            if (listView.getAdapter() != null) {
                itemCountBeforePull = listView.getAdapter().getCount();
            }
            chattingListCallback.onBottomLoad();
        }
    }

    private void resetPullState() {
        // A short release while a load is running must not unpin the list, so nothing is reset
        // then.
        if (footerView.getCurrentStatus() == LoadMoreViewFooter.STATE_LOADING
                || headerView.getCurrentStatus() == PullToTopLoadViewHeader.STATUS_LOADING) {
            return;
        }

        // Both the header and the footer go back to the pull state at zero height, whichever side
        // was dragged.
        listView.setTranslationY(0);
        headerView.setStatus(PullToTopLoadViewHeader.STATUS_PULL);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = 0;
        headerView.requestLayout();

        footerView.setStatus(LoadMoreViewFooter.STATE_PULL);
        params = footerView.getLayoutParams();
        params.height = 0;
        footerView.requestLayout();
    }

    public boolean isAtTop() {
        if (listView == null)
            return false;
        // A list that cannot scroll toward the top (direction -1) counts as at the top, including
        // one whose rows all fit.
        return !ViewCompat.canScrollVertically(listView, -1);
    }

    public boolean isAtBottom() {
        if (listView == null)
            return false;
        return !ViewCompat.canScrollVertically(listView, 1);
    }

    /**
     * 结束加载向上加载
     */
    public void finishTopRefresh() {
        // The saved value is subtracted from the adapter's current getCount(). For 20 before and 35
        // after, 15 and the old translation go to setSelectionFromTop. With no adapter, a saved value
        // of 0, or no growth, only the translation is reset.
        headerView.setStatus(PullToTopLoadViewHeader.STATUS_COMPLETE);

        // itemCountBeforePull is not reset here, so it holds until a later pull with a callback
        // saves a new count.
        if (listView.getAdapter() == null || itemCountBeforePull <= 0) {
            listView.setTranslationY(0);
        } else {
            // Scroll to fixed position! (cache position = itemCountBeforePull)
            float tY = listView.getTranslationY();
            listView.setTranslationY(0);
            int selection = listView.getAdapter().getCount() - itemCountBeforePull;
            if (selection > 0) {
                // If the new rows came before the old ones, index selection is the row that was
                // first before. Using the old translation as the top offset keeps that row where
                // it was on screen.
                listView.setSelectionFromTop(selection, (int) tY);
            }
        }
    }

    /**
     * 结束向下加载
     */
    public void finishBottomLoad() {
        // Passes the adapter's getCount() minus 1 and the old translation, which is negative here, to
        // setSelectionFromTop.
        footerView.setStatus(LoadMoreViewFooter.STATE_COMPLETE);
        float tY = listView.getTranslationY();
        listView.setTranslationY(0);

        if(listView.getAdapter()!=null) {
            int last = listView.getAdapter().getCount() - 1;
            listView.setSelectionFromTop(last, (int) tY);
        }
    }

    /**
     * With no callback set, a released pull still pins the list in the loading state, and only the
     * finish methods release it.
     */
    public void setChattingListCallback(ChattingListCallback l) {
        this.chattingListCallback = l;
    }

    @Deprecated
    public void setListStateListener(ListStateListener l) {
        this.listStateListener = l;
    }

    @Deprecated
    public void setRefreshMode(int mode) {
        this.refreshMode = mode;
    }

    /**
     * Both methods run from the list's touch listener on release, and each must be followed by the
     * matching finish call.
     */
    public static interface ChattingListCallback {
        public void onTopRefresh();
        public void onBottomLoad();
    }

    @Deprecated
    public static interface ListStateListener {
        public boolean allowPullDown();
        public boolean allowPullUp();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Passing null to the base class drops the state saved for this view itself; View accepts
        // null here.
        super.onRestoreInstanceState(null);
    }
}
