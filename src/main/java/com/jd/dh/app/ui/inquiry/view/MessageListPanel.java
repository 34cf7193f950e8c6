/*
 * Shows a conversation in a RecyclerView through ConversationDetailAdapter. onFragmentViewCreated
 * finds the list view, and onFragmentActivityCreated, which needs that view, builds 30 messages
 * that alternate between text and image. It attaches the adapter to an empty list, hands the
 * messages over through the adapter's fetch-more completion after 2 seconds, then scrolls to the
 * bottom. Later fetch-more requests from the adapter are answered the same way after 1 second.
 */
package com.jd.dh.app.ui.inquiry.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.api.inquiry.JMessageImage;
import com.jd.dh.app.api.inquiry.JMessageText;
import com.jd.dh.app.ui.inquiry.adapter.ConversationDetailAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseFetchLoadAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanel implements IFragmentPanel,IMsgListPanel {

    RecyclerView recyclerView;
    ConversationDetailAdapter adapter;
    List<JMessage>                msgs;

    @Override
    public void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.messageListView);
    }

    @Override
    public void onFragmentActivityCreated(@Nullable Bundle savedInstanceState, Context context) {
        // The adapter is built over this empty list; messages reach it only through
        // fetchMoreComplete.
        msgs = new ArrayList<>();
        final List<JMessage> newMsgs = new ArrayList<>();
        // An even i gives a text message of type 1 and an odd i gives an image message of type 2,
        // so indices 0 to 29 yield 15 of each.
        for(int i=0;i<30;i++){
            if(i%2==0){
                JMessageText text = new JMessageText();
                text.type = 1;
                text.time = 23435235235L;
                text.from = "我我";
                text.text = i+"第几个这是文字";
                newMsgs.add(text);
            } else {
                JMessageImage img = new JMessageImage();
                img.type = 2;
                img.time = 1946194621461L;
                img.from = "她";
                img.imgurl = "dafzdvsgaa";
                newMsgs.add(img);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Asks the list's parent views not to intercept its touch events.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter takes the RecyclerView as well as the list, and its load-more view is set
        // before the adapter is attached.
        adapter = new ConversationDetailAdapter(recyclerView, msgs);
        adapter.setFetchMoreView(new SimpleLoadMoreView());
        recyclerView.setAdapter(adapter);

        // After 2000 ms the batch is handed to the adapter, and the list jumps to the adapter's
        // bottom data position.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.fetchMoreComplete(newMsgs);
                recyclerView.scrollToPosition(adapter.getBottomDataPosition());
            }

        }, 2000);

        // Each request from the adapter delivers the same newMsgs list again after 1000 ms,
        // without scrolling.
        adapter.setOnFetchMoreListener(new BaseFetchLoadAdapter.RequestFetchMoreListener() {
            @Override
            public void onFetchMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            adapter.fetchMoreComplete(newMsgs);
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onInComingMessages(List<JMessage> messages) {

    }


    @Override
    public void onSendMessage(JMessage message) {

    }

}
