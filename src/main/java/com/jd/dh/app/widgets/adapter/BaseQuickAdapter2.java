/*
 * Puts a second set of names over BaseQuickAdapter. Rows are bound through convert, then bindItem,
 * then convertItem, so a subclass can override whichever step suits it. View holders are made as
 * BaseViewHolder2, and load-more is wired through a one-method listener. The data field is set to
 * the parent's mData after construction and after setNewData. Paging is split between
 * setFirstPageData, which replaces the rows, and setData, which appends them.
 */
package com.jd.dh.app.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * BaseQuickAdapter 的另一套接口：条目用 BaseViewHolder2 绑定（重写 convert 或 bindItem），
 * 加载更多用 OnLoadMoreListener。
 */
public abstract class BaseQuickAdapter2<T, K extends BaseViewHolder2> extends BaseQuickAdapter<T, K> {

    protected List<T> data;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public BaseQuickAdapter2(RecyclerView recyclerView, List<T> data) {
        this(recyclerView, 0, data);
    }

    public BaseQuickAdapter2(RecyclerView recyclerView, int layoutResId, List<T> data) {
        super(recyclerView, layoutResId, data);
        this.data = mData;
    }

    @Override
    public void setNewData(List<T> newData) {
        super.setNewData(newData);
        this.data = mData;
    }

    /**
     * 刷新全部条目（如选中状态变化）
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * 展开 / 收起第 position 个数据条目后重绑它
     */
    public void toggleExpand(int position) {
        // Adapter positions count header rows before the data. Example: with one header, data item
        // 2 is adapter row 3.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public List<T> getDataList() {
        return mData;
    }

    public int getDataCount() {
        return mData.size();
    }

    public void addAllData(List<T> newData) {
        // A null page is skipped instead of being passed to addData.
        if (newData != null) {
            addData(newData);
        }
    }

    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        // The default chain ends in the empty convertItem, so a subclass that overrides none of
        // the three steps binds nothing.
        bindItem(holder, item, position, isScrolling);
    }

    protected void bindItem(K holder, T item, int position, boolean isScrolling) {
        convertItem(holder, item, position, isScrolling);
    }

    protected void convertItem(K holder, T item, int position, boolean isScrolling) {
    }

    @SuppressWarnings("unchecked")
    protected K inflateViewHolder(ViewGroup parent, int layoutResId) {
        return (K) createBaseViewHolder(parent, layoutResId);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Every holder made from a view is a BaseViewHolder2, which is what the cast in
        // inflateViewHolder expects.
        return new BaseViewHolder2(view);
    }

    protected void removeItem(T item) {
        // indexOf matches by equals. An item that is not present (−1) leaves the rows unchanged,
        // and with duplicates only the first one is removed.
        int position = mData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        // Each load-more request from the parent is forwarded to listener.onLoadMore.
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMore();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enable) {
        setEnableLoadMore(enable);
    }

    public void enableLoadMore() {
        setEnableLoadMore(true);
    }

    /**
     * Rebinds every row from the current data.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * The first page replaces the rows; later pages (setData) are appended.
     */
    public void setFirstPageData(List<T> list) {
        setNewData(list);
    }

    public void setData(List<T> list) {
        addAllData(list);
    }

    /**
     * No rows: the empty view shows.
     */
    public void showEmpty() {
        setNewData(null);
    }
}
