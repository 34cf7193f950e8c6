/*
 * Shows the messages of one category, chosen by the msgCategory extra, through MessageAdapter,
 * with the category name extra as the title. The list is loaded once in init, unlike the category
 * screen, which reloads on every resume. A tap calls readMessage, which fetches the message's
 * detail by msgId and opens its redirectUrl in the web screen when there is one.
 */
package com.jd.dh.app.ui.message_list;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 一类消息的列表；点击一条消息即标为已读，带链接的打开链接页
 */
public class MessageListActivity extends BaseWhiteToolbarActivity {

    /**
     * MessageCenterActivity puts the category code and name under these keys.
     */
    public static final String EXTRA_CATEGORY = "msgCategory";
    public static final String EXTRA_CATEGORY_NAME = "msgCategoryName";

    /**
     * Built here by default; a members injector, when run, replaces it.
     */
    @Inject
    MessageRepository messageRepository = new MessageRepository(ApiManager.INSTANCE.getMessageService());

    private MessageAdapter adapter;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // A missing category extra is read as 0 and sent as it is.
        addSubscription(messageRepository.getMsgListByCategory(getIntent().getIntExtra(EXTRA_CATEGORY, 0))
                .subscribe(new DefaultErrorHandlerSubscriber<List<MessageResponse>>() {
                    @Override
                    public void onNext(List<MessageResponse> messages) {
                        adapter.setNewData(messages);
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @Override
    protected String getTitleText() {
        // Null when the name extra is absent.
        return getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    /**
     * Sends one detail request per tap; the redirectUrl comes from the detail, not from the list
     * item.
     */
    private void readMessage(final MessageResponse message) {
        addSubscription(messageRepository.getCenterMsgInfoByMsgId(message.msgId)
                .subscribe(new DefaultErrorHandlerSubscriber<MessageResponse>() {
                    @Override
                    public void onNext(MessageResponse detail) {
                        // A null detail or one without a url opens nothing.
                        if (detail != null && !TextUtils.isEmpty(detail.redirectUrl)) {
                            Navigater.openWeb(MessageListActivity.this, detail.redirectUrl);
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    private class MessageAdapter extends BaseQuickAdapter<MessageResponse, BaseViewHolder> {

        MessageAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_message, new ArrayList<MessageResponse>());
        }

        @Override
        protected void convert(BaseViewHolder helper, final MessageResponse item, int position, boolean isScrolling) {
            helper.setText(R.id.tv_message_title, item.title)
                    .setText(R.id.tv_message_content, item.content)
                    .setText(R.id.tv_message_time, item.pubTime);
            // Each click reads the row's own item, not its position.
            helper.itemView.setOnClickListener(v -> readMessage(item));
        }
    }
}
