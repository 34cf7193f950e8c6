/*
 * Lists message categories from MessageRepository in CategoryAdapter and opens MessageListActivity
 * for the tapped one, passing its category code and name. The list is built once in init and
 * filled again in every onResume, so coming back from a category shows fresh latest titles and
 * unread counts. The repository comes from its field initializer and is replaced when the Dagger
 * members injector runs.
 */
package com.jd.dh.app.ui.message_center;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.ApiManager;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.message.MsgCategoryResponse;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 消息中心：各类消息的最新一条和未读数，点击进入该类消息列表
 */
public class MessageCenterActivity extends BaseWhiteToolbarActivity {

    /**
     * The default lets the screen load even when nothing injects it;
     * MessageCenterActivity_MembersInjector overwrites it when it runs.
     */
    @Inject
    MessageRepository messageRepository = new MessageRepository(ApiManager.INSTANCE.getMessageService());

    private CategoryAdapter adapter;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows come only from the request made in onResume.
        adapter = new CategoryAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都刷新，看过的消息不再计入未读
        addSubscription(messageRepository.getMsgCategoryResultList()
                .subscribe(new DefaultErrorHandlerSubscriber<List<MsgCategoryResponse>>() {
                    @Override
                    public void onNext(List<MsgCategoryResponse> categories) {
                        adapter.setNewData(categories);
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_message_center;
    }

    private class CategoryAdapter extends BaseQuickAdapter<MsgCategoryResponse, BaseViewHolder> {

        CategoryAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_message_category, new ArrayList<MsgCategoryResponse>());
        }

        @Override
        protected void convert(BaseViewHolder helper, final MsgCategoryResponse item, int position, boolean isScrolling) {
            // unReadNum is a boxed Integer that may be null, which counts as 0; the badge shows
            // only above 0, e.g. null or 0 hides it and 3 shows "3".
            int unread = item.unReadNum == null ? 0 : item.unReadNum;
            helper.setText(R.id.tv_msg_category_name, item.msgCategoryName)
                    .setText(R.id.tv_msg_category_title, item.newTitle)
                    .setText(R.id.tv_msg_category_time, item.newTime)
                    .setText(R.id.tv_msg_category_unread, String.valueOf(unread))
                    .setVisible(R.id.tv_msg_category_unread, unread > 0);
            // The final item ties each click to the category bound to that row; its code and name
            // become MessageListActivity's request key and title.
            helper.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MessageCenterActivity.this, MessageListActivity.class);
                intent.putExtra(MessageListActivity.EXTRA_CATEGORY, item.msgCategory);
                intent.putExtra(MessageListActivity.EXTRA_CATEGORY_NAME, item.msgCategoryName);
                startActivity(intent);
            });
        }
    }
}
