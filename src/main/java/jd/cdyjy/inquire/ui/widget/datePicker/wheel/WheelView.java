/*
 * Shows a vertical strip of adapter views centred on the current index, and removes and recreates
 * every row whenever the index, the row count or the adapter changes. Drags are turned into
 * whole-row index steps through setCurrentItem, which notifies the changed listeners. Scroll
 * listeners hear a start on the first step of a drag and a finish on up or cancel. A short tap
 * with no step is mapped from its y position to an index and reported to the click listeners. The
 * DataSetObserver registered on the adapter keeps the index in range when the data changes.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter.WheelViewAdapter;

/**
 * 滚轮选择器: 竖直显示visibleItems行, 当前项在正中. 上下拖动按行切换当前项, 松手时通知滚动结束;
 * 点击某一行通知点击监听.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * rebuildItems shows visibleItems / 2 rows on each side of the current one, so an even count
     * shows one extra row: 4 gives rows -2..+2, which is 5 views.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    /**
     * Set on each ACTION_DOWN from the laid-out height and never below 1, so the divisions in the
     * move and tap handling cannot divide by zero.
     */
    private int itemHeight = 0;

    /**
     * lastY moves by whole rows as steps are consumed, so the leftover part of a row carries into
     * the next move; downY stays at the press point for tap detection.
     */
    private float lastY;
    private float downY;
    /**
     * True from the first row step until up or cancel, so each drag sends exactly one start and
     * one finish.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Both callbacks only clamp and rebuild; a shrink that moves currentItem does not notify the
     * changed listeners.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            keepCurrentItemInRange();
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            keepCurrentItemInRange();
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * No range check; the new count takes effect at once through the rebuild.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The old adapter is unregistered first so its data changes no longer rebuild this view; a
     * null adapter leaves the wheel with no rows.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        keepCurrentItemInRange();
        rebuildItems();
    }

    /**
     * Only lowers the index: index 7 with 5 items becomes 4, and with no items it becomes 0.
     */
    private void keepCurrentItemInRange() {
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range input is clamped rather than rejected: -3 becomes 0, and 12 with 10 items
     * becomes 9. The call does nothing while the adapter is empty.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run before the rebuild, so they see the new index while the old rows are
            // still shown.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    /** 以当前项为中心重建显示的行, 超出范围的位置显示空行 */
    private void rebuildItems() {
        // Adapter views are never reused; getItem always receives null as its convert view.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // With currentItem 0 and visibleItems 5, i runs from -2 to 2, and positions -2 and -1 get
        // empty rows, so the first item still sits in the middle.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < getItemsCount()
                    ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            // A plain View keeps the row count fixed, which the tap row mapping in onTouchEvent
            // relies on.
            if (item == null) {
                item = new View(getContext());
            }
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the rest of that gesture is not delivered here.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Assumes rows of equal height: a 500 px view with 5 children gives 100 px per
                // row.
                itemHeight = getChildCount() > 0 ? Math.max(1, getHeight() / getChildCount()) : 1;
                // Stops a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which advances to higher indexes.
                float delta = lastY - event.getY();
                // Truncates toward zero: with 100 px rows, a delta of 250 gives 2 steps and lastY
                // moves by 200, leaving 50 for the next move; a delta of -150 gives -1 step.
                int steps = (int) (delta / itemHeight);
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // setCurrentItem clamps, so dragging past either end still shifts lastY while
                    // the index stays put.
                    setCurrentItem(currentItem + steps);
                    lastY -= steps * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight / 2f) {
                    // Treated as a tap only when no step happened and the finger moved less than
                    // half a row. With current 10, visibleItems 5 and y 320 at 100 px rows, row is
                    // 3 and index is 11; taps on empty padding rows fall outside the range and are
                    // dropped.
                    int row = (int) (event.getY() / itemHeight);
                    int index = currentItem - visibleItems / 2 + row;
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
