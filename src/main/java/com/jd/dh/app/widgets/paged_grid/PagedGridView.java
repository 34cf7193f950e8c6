/*
 * Lays out a list of grid items as horizontally swiped pages with dot indicators. Setting items
 * splits them into pages of four, hands those to a new PagedGridAdapter on the RecyclerView and
 * rebuilds the indicator row. A two-span horizontal grid shows two of those four-item lines per
 * column, so each dot stands for eight items. The scroll listener added by setGridItems moves the
 * dark dot to the page in view once scrolling stops.
 */
package com.jd.dh.app.widgets.paged_grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.jd.yz.R;

import java.util.LinkedList;
import java.util.List;

/** 宫格的view类 */
public class PagedGridView extends RelativeLayout {

    private RecyclerView recyclerView;
    private LinearLayout indicators;
    private GridLayoutManager layoutManager;
    private LayoutInflater inflater;
    private PagedGridAdapter adapter;
    /**
     * Current pages, replaced on each bind; addGridItems flattens them back into one list to
     * append to.
     */
    List<List<GridItem>> pages;

    public PagedGridView(Context context) {
        this(context, null);
    }

    public PagedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first so that initViews can find the RecyclerView
        // and the indicator row.
        inflate(context, R.layout.view_paged_grid, this);
        inflater = LayoutInflater.from(context);
        initViews(context);
    }

    /** @param context 初始化视图相关方法 */
    private void initViews(Context context) {
        recyclerView = findViewById(R.id.gridRecyclerView);
        indicators = findViewById(R.id.indicators);
        // Two spans in horizontal orientation stack two lines per column, which matches the
        // divide-by-two in the scroll listener and the eight items per dot.
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each fling to a single page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /** @param list 设置数据源的方法 */
    public void setGridItems(List<GridItem> list) {
        bindPages(list);
        updateIndicators(list);
        addScrollListener();
    }

    /**
     * Same as setGridItems, but adds no scroll listener.
     */
    public void setItems(List<GridItem> list) {
        bindPages(list);
        updateIndicators(list);
    }

    /** Appends items after the ones shown. */
    public void addGridItems(List<GridItem> list) {
        // Example: pages [[a,b,c,d],[e]] plus [f] give a,b,c,d,e,f, which repaginates as
        // [[a,b,c,d],[e,f]].
        List<GridItem> all = new LinkedList<>();
        if (pages != null) {
            for (List<GridItem> page : pages) {
                all.addAll(page);
            }
        }
        all.addAll(list);
        setItems(all);
    }

    private void bindPages(List<GridItem> list) {
        pages = paginate(list);
        // A new adapter is set each time instead of notifying the old one.
        adapter = new PagedGridAdapter(pages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutFrozen(false);
    }

    private List<List<GridItem>> paginate(List<GridItem> list) {
        List<List<GridItem>> pages = new LinkedList<>();
        // Rounds size/4 up: 9 items give 8/4+1 = 3 pages. Zero items give -1/4+1 = 1, because Java
        // division truncates toward zero, so one empty page results and the adapter hides it.
        int pageCount = (list.size() - 1) / 4 + 1;
        for (int i = 0; i < pageCount; i++) {
            List<GridItem> currentPage = new LinkedList<>();
            for (int j = 0; j < 4; j++) {
                int pos = i * 4 + j;
                if (pos < list.size()) {
                    currentPage.add(list.get(pos));
                } else {
                    // Stops once the list runs out, so only the last page can be short.
                    break;
                }
            }
            pages.add(currentPage);
        }
        return pages;
    }

    private void updateIndicators(List<GridItem> list) {
        // Eight items per dot: 17 items give 16/8+1 = 3 dots, while 8 or fewer give one and the
        // row is hidden.
        int pageCount = (list.size() - 1) / 8 + 1;
        if (pageCount <= 1) {
            indicators.setVisibility(GONE);
        } else {
            indicators.setVisibility(VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                // Inflated without a parent, so explicit params set its size and margins in
                // pixels.
                TextView indicator = (TextView) inflater.inflate(R.layout.item_paged_grid_indicator, null, false);
                // The first dot starts dark because the grid opens on its first page.
                if (i == 0) {
                    indicator.setBackgroundResource(R.drawable.ddtl_dot_gray_dark);
                } else {
                    indicator.setBackgroundResource(R.drawable.ddtl_dot_gray_light);
                }
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(25, 25);
                params.leftMargin = 10;
                params.rightMargin = 10;
                indicator.setLayoutParams(params);
                indicators.addView(indicator);
            }
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Updates only when scrolling settles, after the snap helper has placed a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PagedGridView.this.recyclerView.setLayoutFrozen(false);
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // With no visible item the position is -1, and the dots are left as they are.
                    if (firstVisible < 0) {
                        return;
                    }
                    // Two lines per page: a first visible line at position 4 maps to dot 2.
                    int page = firstVisible / 2;
                    for (int i = 0; i < indicators.getChildCount(); i++) {
                        TextView indicator = (TextView) indicators.getChildAt(i);
                        if (i == page) {
                            indicator.setBackgroundResource(R.drawable.ddtl_dot_gray_dark);
                        } else {
                            indicator.setBackgroundResource(R.drawable.ddtl_dot_gray_light);
                        }
                    }
                }
            }
        });
    }
}
