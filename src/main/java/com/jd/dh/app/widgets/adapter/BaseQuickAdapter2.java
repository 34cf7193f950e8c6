package com.jd.dh.app.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.loadmore.footer.FetchMoreStyle;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.loadmore.LoadMoreView;

import java.util.List;

/**
 * BaseQuickAdapter 的另一套接口：条目用 BaseViewHolder2 绑定（重写 convert 或 bindItem），
 * 加载更多用 OnLoadMoreListener 和 FetchMoreStyle。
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

    public List<T> getDataList() {
        return mData;
    }

    public int getDataCount() {
        return mData.size();
    }

    public void addAllData(List<T> newData) {
        if (newData != null) {
            addData(newData);
        }
    }

    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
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
        return new BaseViewHolder2(view);
    }

    protected void removeItem(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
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

    public void setLoadMoreView(FetchMoreStyle style) {
        setLoadMoreView(new FetchMoreStyleView(style));
    }

    public void setFetchMoreStyle(FetchMoreStyle style) {
        setLoadMoreView(style);
    }

    public void setLoadMoreStyle(FetchMoreStyle style) {
        setLoadMoreView(style);
    }

    /**
     * 以 FetchMoreStyle 的布局和状态显示加载更多条目
     */
    private static class FetchMoreStyleView extends LoadMoreView {

        private final FetchMoreStyle style;

        FetchMoreStyleView(FetchMoreStyle style) {
            this.style = style;
        }

        @Override
        public void convert(BaseViewHolder holder) {
            switch (getLoadMoreStatus()) {
                case STATUS_LOADING:
                    style.setState(FetchMoreStyle.STATE_LOADING);
                    break;
                case STATUS_FAIL:
                    style.setState(FetchMoreStyle.STATE_FAILED);
                    break;
                case STATUS_END:
                    style.setState(FetchMoreStyle.STATE_END);
                    break;
                default:
                    style.setState(FetchMoreStyle.STATE_IDLE);
                    break;
            }
            style.apply((BaseViewHolder2) holder);
        }

        @Override
        public int getLayoutId() {
            return style.getLayoutRes();
        }

        @Override
        public int getLoadingViewId() {
            return 0;
        }

        @Override
        public int getLoadFailViewId() {
            return 0;
        }

        @Override
        public int getLoadEndViewId() {
            return 0;
        }
    }
}
