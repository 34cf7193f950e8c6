/*
 * One page of the recent-conversation pager, built on LazyLoadingFragment, which supplies the
 * recyclerView and the paging callbacks. fetchDataByPage builds 20 fixed JConversation items and,
 * after 2000 ms on uiHandler, hands them to firstFetchComlpete for page 1 or calls loadMoreFailed
 * for any later page. Each item is bound into a ConversationItemViewHolder, with 10 dp of space
 * above every row.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.inquiry.JConversation;
import com.jd.dh.app.ui.LazyLoadingFragment;
import com.jd.dh.app.ui.inquiry.viewholder.ConversationItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SingleRecentConversationListFragment extends LazyLoadingFragment<JConversation,ConversationItemViewHolder> {

    /**
     * A Handler with no arguments binds to the looper of the thread that constructs the fragment,
     * so the delayed results run on that thread.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onBindCustomerViewHolder(ConversationItemViewHolder holder, int position, JConversation itemData) {
        holder.name.setText(itemData.name);
        // The age is shown with the "岁" suffix. For example, age 3 displays as "3岁".
        holder.age.setText(itemData.age+"岁");
        holder.sex.setText(itemData.sex);
        holder.des.setText(itemData.des);
        holder.date.setText(itemData.date);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The item offset is computed per row, so every item, including the first, gets 10 dp of
        // space above it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(),10);
            }
        });
    }

    @Override
    protected ConversationItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ConversationItemViewHolder(parent);
    }

    @Override
    protected void fetchDataByPage(final int page) {
        final List<JConversation> newdata = new ArrayList<>();
        for(int i=0;i<20;i++){
            JConversation item = new JConversation();
            item.name = "王病人"+i;
            item.age = i;
            item.date = "2017-05-23 15:59";
            item.des = "脸上起痘痘，怎么办，肚子上也有，怎么办，肚子上也有";
            newdata.add(item);
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only page 1 delivers data. Every later page reports failure, so the list stops
                // after its first 20 rows.
                if(page==1){
                    firstFetchComlpete(newdata);
                }else{
                    loadMoreFailed();
                }
            }
        },2000);
    }

    @Override
    protected int pageNum() {
        // Matches the 20 items built per fetch in fetchDataByPage.
        return 20;
    }

    /**
     * Stores the pager position in the arguments under "position", which go with the fragment when
     * it is saved and restored.
     */
    public static SingleRecentConversationListFragment instance(int position){
        SingleRecentConversationListFragment fragment = new SingleRecentConversationListFragment();
        Bundle b = new Bundle();
        b.putInt("position",position);
        fragment.setArguments(b);
        return fragment;
    }
}
