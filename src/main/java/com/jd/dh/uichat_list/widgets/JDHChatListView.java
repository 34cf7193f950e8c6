/*
 * Wraps a RecyclerView and a SmartRefreshLayout, inflated from one layout, into a chat list
 * widget. The constructors only find the two child views; setConfig then adds the vertical layout
 * manager, a scroll listener, a ChatListAdapter over a new LinkedList and, when the config flags
 * allow, refresh header and footer views with their listeners. Most data methods forward to the
 * adapter and check it for null first, so calls made before setConfig are ignored or return null,
 * -1 or an empty list. Scroll and refresh-completion methods use the child views directly.
 */
package com.jd.dh.uichat_list.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ui.chat.list.core.R;
import ui.chat.list.core.adapter.ChatListAdapter;
import ui.chat.list.core.config.ChatListConfig;
import ui.chat.list.core.entity.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天列表view
 */
public class JDHChatListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ChatListAdapter adapter;
    /**
     * Backing list given to the adapter; it is replaced by a new empty list on each setConfig
     * call.
     */
    private LinkedList<ChatMessage> items;
    /**
     * Package-private and possibly null; setConfig skips all refresh widget setup when it is null.
     */
    ChatListConfig config;

    public JDHChatListView(Context context) {
        this(context, null);
    }

    public JDHChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDHChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so recyclerView and refreshLayout are set before any
        // public method can run.
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.jdh_chat_list_view, this, true);
        recyclerView = findViewById(R.id.jdh_chat_list_RecyclerView);
        refreshLayout = findViewById(R.id.jdh_chat_list_RefreshLayout);
    }

    /**
     * Calling this again adds another ChatScrollListener, because RecyclerView keeps a list of
     * scroll listeners. It also installs a new adapter over an empty list, so messages shown
     * earlier are dropped.
     */
    public void setConfig(ChatListConfig config) {
        this.config = config;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.m(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.requestDisallowInterceptTouchEvent(true);

        recyclerView.addOnScrollListener(new ChatScrollListener(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //设置adapter
        items = new LinkedList<>();
        adapter = new ChatListAdapter(recyclerView, items, config);
        // The adapter's init runs before it is attached to the RecyclerView.
        adapter.init();
        recyclerView.setAdapter(adapter);

        //设置刷新控件
        if (this.config != null) {
            refreshLayout.s(this.config.refreshEnabled);
            refreshLayout.o(this.config.loadMoreEnabled);
            if (this.config.refreshEnabled) {
                refreshLayout.a(new ClassicsHeader(getContext()));
                refreshLayout.a(new HeaderRefreshListener(this));
            }
            if (this.config.loadMoreEnabled) {
                refreshLayout.a(new ClassicsFooter(getContext()));
                refreshLayout.a(new FooterLoadListener(this));
            }
        }
    }

    /**
     * 添加数据
     *
     * @param messages 聊天消息
     * @param isMore   是否是加载更多
     */
    public void appendData(List<ChatMessage> messages, boolean isMore) {
        // New messages are always appended; isMore selects whether the load-more or the refresh
        // state is finished.
        if (adapter != null) {
            adapter.appendData(messages);
            if (isMore) {
                refreshLayout.g();
            } else {
                refreshLayout.d();
            }
        }
    }

    /**
     * 添加一条新的消息
     */
    public void addItem(ChatMessage message) {
        if (adapter != null && message != null) {
            adapter.add(message);
        }
    }

    /**
     * 根据位置移除item
     */
    public void removeItem(int position) {
        // Positions outside the adapter's count are ignored: with a count of 5, position 5 or -1
        // does nothing.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            adapter.remove(position);
        }
    }

    /**
     * 根据序号查询Item数据
     */
    public ChatMessage getItem(int position) {
        // Returns null when there is no adapter, the data is null or empty, or the position is out
        // of range.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            return null;
        }
        if (position >= 0 && position < adapter.getData().size()) {
            return adapter.getItem(position);
        }
        return null;
    }

    /**
     * 设置展示一张新的列表
     */
    public void setNewData(List<ChatMessage> messages) {
        // Replaces the adapter's whole data set; nothing happens before setConfig.
        if (adapter != null) {
            adapter.setData(messages);
            refreshLayout.d();
        }
    }

    /**
     * 设置列表项状态
     */
    public void setItemState(int state) {
        if (adapter != null) {
            adapter.setItemState(state);
        }
    }

    /**
     * 获取列表中消息列表
     *
     * @see ChatMessage
     */
    public List<ChatMessage> getDatas() {
        if (adapter != null) {
            return adapter.getData();
        }
        // Before setConfig, a new empty ArrayList is returned, so a caller changing it does not
        // change the list.
        return new ArrayList<>();
    }

    /**
     * 是否可以滚动
     */
    public boolean canScroll(boolean isUp) {
        // Direction -1 tests scrolling toward the top and 1 toward the bottom, so isUp true asks
        // whether older content lies above.
        if (isUp) {
            return recyclerView.canScrollVertically(-1);
        } else {
            return recyclerView.canScrollVertically(1);
        }
    }

    /**
     * 获取第一个可见Item在列表中位置
     *
     * @return item position || -1
     */
    public int getFirstVisibleItemPosition() {
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // A position outside the current data range is reported as -1, the same value used for
            // an empty list.
            int position = ((LinearLayoutManager) layoutManager).H();
            if (position < 0 || position >= adapter.getData().size()) {
                return -1;
            }
            return position;
        }
        return -1;
    }

    /**
     * Works like getFirstVisibleItemPosition, returning -1 for no adapter, empty data, another
     * layout manager or an out-of-range position.
     */
    public int getLastVisibleItemPosition() {
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).J();
            if (position < 0 || position >= adapter.getData().size()) {
                return -1;
            }
            return position;
        }
        return -1;
    }

    /**
     * 完成刷新
     */
    public void completeRefresh() {
        // Unlike appendData, this has no adapter check and uses the refresh layout directly.
        refreshLayout.d();
    }

    public void completeLoadMore() {
        refreshLayout.g();
    }

    /**
     * 滚动到最被面
     */
    public void scrollToLatest() {
        if (recyclerView != null && adapter != null) {
            // The target index comes from the adapter, so nothing happens before setConfig.
            recyclerView.m(adapter.getLastPosition());
        }
    }

    public void scrollToPosition(int position) {
        // Not guarded: the position is passed on unchecked, and no adapter is required.
        recyclerView.m(position);
    }

    /**
     * Gives callers the inner RecyclerView for access this class does not wrap.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
