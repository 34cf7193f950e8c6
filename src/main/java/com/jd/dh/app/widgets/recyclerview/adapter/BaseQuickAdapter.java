/*
 * Drives a RecyclerView list made of data items, an optional header container and footer
 * container, an empty-view container that replaces the data when the list is empty, and a trailing
 * load-more row. getItemCount and getItemViewType map each adapter position to one of these
 * regions. onBindViewHolder turns an adapter position back into a data index by subtracting the
 * header count before calling the subclass's convert. The load-more row drives paging: binding it
 * in the default state marks loading and posts the listener's request, and the caller must then
 * call loadMoreComplete, loadMoreEnd or loadMoreFail to settle it. Data changes go through notify
 * calls that keep item positions offset by the header.
 */
package com.jd.dh.app.widgets.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.loadmore.footer.FetchMoreStyle;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.loadmore.LoadMoreView;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表 adapter：数据条目 + 头部 / 底部 / 空视图 + 加载更多。
 * 子类实现 convert 绑定每个数据条目。
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Fixed row types, chosen apart from the subclass types returned by getDefItemViewType (0 by
     * default). A subclass type equal to one of these would be handled as that fixed row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    /**
     * mContext and mLayoutInflater are set by bindRecyclerView. If no RecyclerView was bound,
     * onCreateViewHolder sets them lazily.
     */
    protected Context mContext;
    /**
     * Used by onCreateDefViewHolder. The two-argument constructor leaves it 0, so a subclass built
     * that way supplies its own holders.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * Never null, because both the constructor and setNewData replace null with an empty
     * ArrayList. The caller's list is stored as is, not copied, so outside edits to it reach the
     * adapter without any notification.
     */
    protected List<T> mData;
    protected RecyclerView mRecyclerView;

    /**
     * All header views share one vertical LinearLayout, and all footer views another, so each
     * block takes a single adapter row however many views it holds.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    /**
     * True by default. isUseEmpty(false) turns the empty row off, and setEmptyView turns it back
     * on.
     */
    private boolean mIsUseEmpty = true;
    /**
     * While the empty row shows, the header and footer are left out unless these flags are set.
     */
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    /**
     * True from autoLoadMore until loadMoreComplete, loadMoreEnd, loadMoreFail, setNewData or
     * setOnLoadMoreListener. While true, no new request is sent.
     */
    private boolean mLoading = false;

    /**
     * Set by the scroll listener and passed to convert as isScrolling.
     */
    private boolean mScrolling = false;
    private FetchMoreStyle mFetchMoreStyle;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this(recyclerView, 0, data);
    }

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
        // A null RecyclerView is allowed. It is then bound in onAttachedToRecyclerView.
        if (recyclerView != null) {
            bindRecyclerView(recyclerView);
        }
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        // Binding the same RecyclerView again returns here, so it never gets a second scroll
        // listener.
        if (mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Both dragging and settling count as scrolling; only the idle state clears it.
                mScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Adapters built without a RecyclerView get bound here. A different RecyclerView gets its
        // own scroll listener and replaces mContext.
        bindRecyclerView(recyclerView);
    }

    /**
     * position is the data index, with the header row already subtracted.
     */
    protected abstract void convert(VH helper, T item, int position, boolean isScrolling);

    // ---------------- data ----------------

    public int getDataCount() {
        return mData.size();
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    /**
     * Wraps the other adapter's listener type. It enables load more just as the
     * RequestLoadMoreListener overload does.
     */
    public void setOnLoadMoreListener(final com.jd.dh.app.widgets.adapter.BaseQuickAdapter2.OnLoadMoreListener listener) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMore();
            }
        });
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Returns null for any index outside the data, for example -1 or getDataCount(), instead
        // of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Re-enables load more when a listener exists, clears mLoading and resets the status, so
        // the next bind of the load-more row can ask for the following page.
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        // The first item needs a full refresh: the empty row, if shown, is replaced and the
        // load-more row may appear. A single insert notification would not cover that.
        if (mData.size() == 1) {
            notifyDataSetChanged();
            return;
        }
        // This is the adapter position of the new last item. For example, with a header and now 3
        // items, 3 + 1 - 1 = 3.
        notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
    }

    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        // Computed before addAll, so it is where the first new item lands. For example, with a
        // header and 5 existing items it is 6.
        int start = mData.size() + getHeaderLayoutCount();
        mData.addAll(newData);
        // Equal sizes mean the list was empty before, so a full refresh is needed, as in the
        // single-item addData.
        if (mData.size() == newData.size()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        // Out-of-range positions are ignored silently.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // The list is now empty, so the empty row may replace the data and a full refresh is
        // needed.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position + getHeaderLayoutCount());
        // The rows below the removed one are rebound so that convert sees their shifted positions.
        // For example, removing index 2 of 5 with no header rebinds 2 rows from position 2.
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Empties the list without notifying: the caller refreshes the view itself. */
    public void clearDataNotNotify() {
        mData.clear();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    // ---------------- header / footer / empty ----------------

    public int getHeaderLayoutCount() {
        // Returns 1, not the number of header views, because they all live in one container row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getEmptyViewCount() {
        // The empty row exists only when the container holds a view, mIsUseEmpty is on and there
        // is no data.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        // A View can have only one parent, so it is detached first; addView would otherwise throw.
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Unlike headers, which add up, the empty view replaces whatever the container held.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        // Only the children are removed and the container is kept, so getEmptyViewCount returns 0
        // from now on.
        if (mEmptyLayout != null && mEmptyLayout.getChildCount() > 0) {
            mEmptyLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void isUseEmpty(boolean isUseEmpty) {
        // No refresh is sent, so the change shows up on the next notify.
        mIsUseEmpty = isUseEmpty;
    }

    /**
     * 空视图显示时是否同时显示头部
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        // No refresh is sent either. The flags are read by the next getItemCount and
        // getItemViewType.
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Full width and wrapped height, so the row is as tall as the views it holds.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        // Does nothing for a view with no parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---------------- load more ----------------

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        // Load more is enabled and loading cleared, but the status is left as it was.
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
        this.mLoading = false;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    public void setLoadMoreView(FetchMoreStyle style) {
        // Kept so getFetchMoreStyle returns it. The style is wrapped so that the rest of the
        // adapter sees a plain LoadMoreView.
        mFetchMoreStyle = style;
        setLoadMoreView(new FetchMoreStyleView(style));
    }

    public FetchMoreStyle getFetchMoreStyle() {
        return mFetchMoreStyle;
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
            // Each load-more status maps to a style state. STATUS_DEFAULT and any other status
            // become STATE_IDLE.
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
            // An existing BaseViewHolder2 is reused. Otherwise its itemView is wrapped in a new
            // one on each bind.
            style.apply(holder instanceof BaseViewHolder2 ? (BaseViewHolder2) holder : new BaseViewHolder2(holder.itemView));
        }

        @Override
        public int getLayoutId() {
            return style.getLayoutRes();
        }

        @Override
        public int getLoadingViewId() {
            // The three state view ids are 0, and the row's look is set through style.apply in
            // convert instead.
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

    public void setEnableLoadMore(boolean enable) {
        // Counting the row before and after the change lets one insert or remove be sent. Nothing
        // is sent when the count stays the same, for example with no data.
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            // The row sits after the header, the data and the footer.
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            // The status is reset when the row comes back, so binding it sends a new request.
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public int getLoadMoreViewCount() {
        // The row needs a listener, load more enabled and at least one data item, so an empty list
        // never asks for more.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // For example, with a header, 10 items and a footer, the row is at 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * 本页加载完成，还有下一页
     */
    public void loadMoreComplete() {
        // Without the row this does nothing. Otherwise the default status lets the row's next bind
        // request the following page.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 没有更多数据了
     */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // END stops later requests, because autoLoadMore only acts in the default status.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 加载失败，点击底部条目重试
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // FAIL stays until the row is tapped; the click handler in createLoadMoreViewHolder resets
        // it.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private void autoLoadMore() {
        // Three guards: the row is present, no request is in flight, and the status is default.
        if (getLoadMoreViewCount() == 0 || mLoading
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        // The status and flag are set before the request, so a rebind in the meantime cannot fire
        // a second one.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        mLoading = true;
        // The listener is captured now, so this request goes to the listener that was set when it
        // was made.
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // autoLoadMore runs inside onBindViewHolder, so the request is posted to run after the
        // current bind. A listener that changes the data then does not notify the adapter while
        // RecyclerView is still laying out.
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        // In empty mode only the empty row counts, plus the header and footer when their flags
        // allow and they hold views. The data and load-more rows are left out.
        if (getEmptyViewCount() == 1) {
            int count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
            // For example, with both flags on and both containers filled, the count is 3.
            return count;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            // The empty-mode layout is an optional header, the empty row, then an optional footer.
            // Position 0 is the header or the empty row, position 1 is the empty row when there is
            // a header, and any other position is the footer.
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            }
            if (position == 1 && header) {
                return EMPTY_VIEW;
            }
            return FOOTER_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        // For example, with a header, 3 items, a footer and the load-more row: 0 is the header, 1
        // to 3 are data, 4 is the footer and 5 is load more.
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        // With no footer, the first position after the data is the load-more row.
        return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /**
     * Subclasses with several item layouts override this. Their values must not equal the fixed
     * types.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW
                || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fallback for an adapter that was never bound to a RecyclerView.
        if (mContext == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        switch (viewType) {
            case HEADER_VIEW:
                // Each container is a single View that can belong to only one row, so it is taken
                // from any earlier holder's parent before a new holder wraps it.
                detach(mHeaderLayout);
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                detach(mFooterLayout);
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                return createBaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                // The load-more row is inflated fresh from mLoadMoreView's layout each time.
                return createLoadMoreViewHolder(parent);
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        BaseViewHolder holder = createBaseViewHolder(getItemView(mLoadMoreView.getLayoutId(), parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping only matters after a failure. The status goes back to default and the
                // row is rebound, and that bind calls autoLoadMore, which sends the retry.
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // createBaseViewHolder(View) builds a plain BaseViewHolder, so a narrower VH needs this
        // method or that one overridden.
        return (VH) createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                // Showing the row is what starts the next page: the row is drawn first, then
                // autoLoadMore may send the request.
                mLoadMoreView.convert(holder);
                autoLoadMore();
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                // The fixed containers need no binding, since their content is the views added to
                // them.
                break;
            default:
                // For example, with a header, adapter position 3 is data index 2.
                int dataPosition = position - getHeaderLayoutCount();
                convert((VH) holder, getItem(dataPosition), dataPosition, mScrolling);
                break;
        }
    }
}
