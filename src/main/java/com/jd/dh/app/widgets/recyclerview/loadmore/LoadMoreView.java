/*
 * Holds the load-more footer's status and shows it. convert makes visible only the view matching
 * the current status and sets the other two to GONE, so STATUS_DEFAULT hides all three.
 */
package com.jd.dh.app.widgets.recyclerview.loadmore;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

/**
 * 列表底部“加载更多”条目：加载中 / 加载失败 / 没有更多
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * setLoadMoreStatus accepts any int, and a value other than 2, 3 or 4 shows none of the views.
     */
    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        holder.setVisible(getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        holder.setVisible(getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        holder.setVisible(getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
