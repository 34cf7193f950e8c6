/*
 * Manages the phrases of one quick-reply group. The group comes from the launching intent, and its
 * phrase list is fetched from the repository on every resume and shown in a RecyclerView, with an
 * empty-state panel when the list is empty. A text button added to the toolbar toggles edit mode,
 * which shows the select-all and delete bar and lets rows be dragged. A finished drag sends the
 * new id order to the server, and a successful delete or reorder reloads the list. mCommonCount,
 * set from the last load, decides whether the manage button works and whether another phrase may
 * be added; adding and item clicks open the phrase editor in mode 1 or 2.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickReplyAdapter2;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.loadmore.callback.ItemReorderCallback;
import com.jd.dh.app.widgets.loadmore.listener.ViewHolderListener;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.util.List;

public class ResponseSpeechActivity extends BaseWhiteToolbarActivity implements View.OnClickListener, QuickReplyAdapter2.QuickReplyItemClickListener, ViewHolderListener {
    private RecyclerView mRecyclerView;
    /**
     * Toolbar title; replaced by the group name from the intent when that name is non-empty.
     */
    private String title = "快捷回复";
    private QuickReplyAdapter2 mAdapter;
    /**
     * Group read from the intent extra; its groupId is used for loading and for opening the
     * editor.
     */
    private QuickReplyGroupListResponse mStateResponse;
    private TextView mEditTextView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * True while the list is in manage mode; it decides drag start, footer visibility and the
     * bottom bar.
     */
    private boolean isEdit = false;
    YZInquireRepository repository = new YZInquireRepository();
    RelativeLayout bottomLayout;
    FrameLayout mEmptyLayout;
    Button mAddButton;
    TextView mErrorTv;
    LinearLayout mQuickReplyHeaderLayout;
    TextView mGroupNumTv;
    LinearLayout mFooterLayout;
    private LinearLayout mAllCheckLayout;
    private ImageView mAllCheckIv;
    private TextView mDeleteTv;
    private RelativeLayout mDeleteLayout;
    /**
     * Select-all state toggled by the select-all row; kept separately from the adapter's own
     * checks.
     */
    private boolean isAllChecked = false;
    private Long mGroupId;
    /**
     * Upper limit on phrases per group, used both in the header text and in canAddPhrase.
     */
    private static final int MAX_COUNT = 100;
    /**
     * Number of phrases from the last successful load; 0 disables the manage button and lets
     * adding through.
     */
    private volatile int mCommonCount = 0;

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        bottomLayout = findViewById(R.id.rl_bootm_quick_reply_layout);
        mEmptyLayout = findViewById(R.id.fl_frame);
        mAddButton = findViewById(R.id.btn_add_cate);
        mErrorTv = findViewById(R.id.tv_error_tips);
        mQuickReplyHeaderLayout = findViewById(R.id.ll_quick_reply_header_layout);
        mGroupNumTv = findViewById(R.id.tv_group_num);
        mFooterLayout = findViewById(R.id.ll_quick_reply_footer_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.reply_view);
        mAllCheckLayout = findViewById(R.id.ll_all_check);
        mAllCheckIv = findViewById(R.id.iv_all_check);

        mDeleteTv = findViewById(R.id.btn_delete);
        mDeleteLayout = findViewById(R.id.rl_quick_reply_delete);

        mAllCheckLayout.setOnClickListener(this);
        mAllCheckIv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mAddButton.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mFooterLayout.setOnClickListener(this);

        // The adapter and the toolbar manage button are set up before the intent is read, so
        // loadContents can later update mEditTextView and mAdapter.
        initAdapter();
        readIntentData();
    }

    private void readIntentData() {
        if (getIntent() != null) {
            mStateResponse = (QuickReplyGroupListResponse) getIntent().getSerializableExtra("quick_reply_title");
            if (mStateResponse != null) {
                // When this flag is set, the editor opens right away in add mode (1), the same
                // mode the add button uses.
                boolean isEmptyEdit = getIntent().getExtras().getBoolean("empty_edit_data_tag");
                title = TextUtils.isEmpty(mStateResponse.groupName) ? "快捷回复" : mStateResponse.groupName;
                mGroupId = mStateResponse.groupId;
                if (isEmptyEdit) {
                    Navigater.openEditCommonUse(this, String.valueOf(mGroupId), null, 1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes edits saved in the phrase editor show up on return.
        loadContents(Long.valueOf(mStateResponse.groupId));
    }

    private void loadContents(Long id) {
        // A group id of 0 means there is no group to load, so no request is made.
        if (id==0) {
            return ;
        }
        loadGroupContent(id, new ResponseSpeechActivity.ContentListCallback() {
            @Override
            public void onLoaded(List<QuickReplyGroupContentListResponse> list) {
                // The new list replaces the old one and all checks are cleared, so a delete or
                // reorder never leaves stale selections.
                mAdapter.setData(list);
                mAdapter.setAllChecked(false);
                if (list!=null&&list.size()>0) {
                    mCommonCount = list.size();
                    // Builds the header count, e.g. 12 phrases gives 已设常用语（12/100）.
                    StringBuffer stringBuffer = new StringBuffer()
                            .append("已设常用语（")
                            .append(list!=null? list.size():"0")
                            .append("/")
                            .append(MAX_COUNT+"")
                            .append("）")
                        ;
                    mGroupNumTv.setText(stringBuffer.toString());
                    mQuickReplyHeaderLayout.setVisibility(View.VISIBLE);
                }else {
                    // An empty group forces edit mode off: the manage text resets, the delete bar
                    // hides and the add footer shows again.
                    isEdit = false;
                    mCommonCount = 0;
                    mQuickReplyHeaderLayout.setVisibility(View.GONE);
                    mEditTextView.setText("管理");
                    bottomLayout.setVisibility(View.GONE);
                    mFooterLayout.setVisibility(View.VISIBLE);
                }
                // The manage button uses the theme color when phrases exist and a translucent
                // color otherwise; it is clickable only in the first case.
                mEditTextView.setTextColor(mCommonCount>0?ContextCompat.getColor(
                        ResponseSpeechActivity.this,
                        R.color.yzy_theme_color):Color.parseColor("#80A0674B")
                );
                mEditTextView.setClickable(mCommonCount>0?true:false);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new QuickReplyAdapter2(this, new QuickReplyAdapter2.QuickReplySelectionListener() {
            @Override
            public void onSelectionCountChanged(int count) {
                // The delete button looks enabled as soon as at least one row is selected.
                mDeleteTv.setBackground(count > 0 ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
            }

            @Override
            public void onAllCheckedChanged(boolean allChecked) {
                // Keeps the select-all icon in step with the adapter when rows are checked one by
                // one.
                mDeleteTv.setBackground(allChecked ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                mAllCheckIv.setSelected(allChecked);
            }

            @Override
            public void onItemCountChanged(int count) {

            }
        });
        mAdapter.setOnItemClickListener(this);
        addManageButton();
        // Drag-to-reorder is wired through ItemReorderCallback; when a drag ends, the adapter's
        // new order is sent to the server.
        ItemReorderCallback callback = new ItemReorderCallback(mAdapter, new ItemReorderCallback.DragFinishListener() {
            @Override
            public void onDragFinish() {
                saveOrder();//拖动完成
            }
        });
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Rows ask for a drag through this listener, and the drag starts only in edit mode.
     */
    @Override
    public void onViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (isEdit) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The icon and the delete text forward their clicks to their enclosing layouts, so
            // each action is handled in one place.
            case R.id.iv_all_check:
                mAllCheckLayout.performClick();
                return;
            case R.id.btn_delete:
                mDeleteLayout.performClick();
                return;
            case R.id.ll_all_check:
                // Flips select-all for every row and shows the delete button as enabled or
                // disabled to match.
                isAllChecked = !isAllChecked;
                mAdapter.setAllChecked(isAllChecked);
                mAllCheckIv.setSelected(isAllChecked);
                mDeleteTv.setBackground(mAllCheckIv.isSelected() ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                return;
            case R.id.rl_quick_reply_delete:
                deleteSelected();
                return;
            case R.id.btn_add_cate:
            case R.id.ll_quick_reply_footer_layout:
                // The click is tracked even when the phrase limit blocks the editor from opening.
                PageTracker.sendClickEvent(this,"MInternetHospital_QR_Add_Phrase_Click");
                if (canAddPhrase()) {
                    Navigater.openEditCommonUse(this, String.valueOf(mStateResponse.groupId), null, 1);
                }

                return;
        }
    }

    private boolean canAddPhrase() {
        // With 100 phrases already loaded, 100 >= 100 shows the limit toast and returns false.
        if (mCommonCount>=MAX_COUNT){
            ToastUtils.show(this,"常用语数已达到"+MAX_COUNT+"条上限");
            return false;
        }
        return true;
    }

    private void deleteSelected() {
        if (mAdapter!=null){
            List<String> selectedIds = mAdapter.getSelectedIds();
            String ids=  "";
            // Joins the selected ids with commas and drops the trailing comma, e.g. ["3","7"]
            // becomes "3,7"; an empty selection only shows a toast.
            if (selectedIds!=null&&selectedIds.size()>0){
                for(String id:selectedIds){
                    ids+=id;
                    ids+=",";
                }
                ids=ids.substring(0,ids.length()-1);
                confirmDelete(ids);
            }else {
                ToastUtils.show(this,"请选择需要删除的内容");
            }
        }

    }

    private void confirmDelete(final String ids) {
        // The delete request is sent only after the user confirms the dialog.
        DialogUtils.showConfirmDialog(this, R.string.delete_relay_dialog_content, new BaseSimpleDialog.ButtonListener() {
            @Override
            public void onClick(BaseSimpleDialog baseSimpleDialog) {
                deleteByIds(ids);
            }
        });
    }

    private void deleteByIds(String ids) {
        // The subscription is handed to addSubscription; the loading dialog shown in onStart is
        // dismissed in both onNext and onErrorCompleted.
        addSubscription(repository.deleteByContentIdList(ids).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ResponseSpeechActivity.this,
                        null, null);
            }

            //删除完成
            @Override
            public void onNext(Boolean aBoolean) {
                DialogHelper.dismissDialog(loadingDialog);
                // Only a true result reloads the list and resets the delete button and the
                // select-all icon; false just closes the dialog.
                if (aBoolean) {
                    loadContents(mGroupId);
                    mDeleteTv.setBackground(getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                    mAllCheckIv.setSelected(false);
                    ToastUtils.show(ResponseSpeechActivity.this, "删除内容成功");
                }
            }

            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
            }
        }));
    }

    /**
     * Fetches the phrase list with a loading dialog, switches between the list and the empty
     * panel, then passes the list to the callback; a null list dismisses the dialog and skips the
     * callback.
     */
    private void loadGroupContent(long groupId, final ResponseSpeechActivity.ContentListCallback callback) {
        addSubscription(repository.getGroupContentList(groupId).subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupContentListResponse>>() {
            Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ResponseSpeechActivity.this, null, null);
            }

            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
            }

            //数据拉取完成
            @Override
            public void onNext(List<QuickReplyGroupContentListResponse> quickReplyGroupContentListResponse) {
                DialogHelper.dismissDialog(loadingDialog);
                if (quickReplyGroupContentListResponse != null) {
                    // An empty list hides the RecyclerView and shows the empty panel, which then
                    // carries the add prompt texts.
                    mRecyclerView.setVisibility(quickReplyGroupContentListResponse.size()>0? View.VISIBLE:View.GONE);
                    mEmptyLayout.setVisibility(quickReplyGroupContentListResponse.size()>0? View.GONE:View.VISIBLE);
                    if (quickReplyGroupContentListResponse.size() == 0) {
                        mErrorTv.setText("您还没有添加常用语哦～");
                        mAddButton.setText("立即添加常用语");
                    }
                    // The add footer stays hidden while in edit mode.
                    mFooterLayout.setVisibility(isEdit?View.GONE:View.VISIBLE);
                    callback.onLoaded(quickReplyGroupContentListResponse);
                }
            }
        }));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.acitivty_response_reply;
    }

    @Override
    public void onItemClick(QuickReplyGroupContentListResponse model, View view, int position) {
        // Mode 2 opens the editor on the tapped phrase, unlike mode 1, which passes no model and
        // adds a new one.
        Navigater.openEditCommonUse(this, String.valueOf(mStateResponse.groupId), model, 2);
    }

    /**
     * Delivers a loaded phrase list back to loadContents after loadGroupContent has updated the
     * shared views.
     */
    public interface ContentListCallback {
        void onLoaded(List<QuickReplyGroupContentListResponse> list);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_title_manage;
    }

    /**
     * Adds a right-aligned text button to the toolbar, but only when the base class has provided a
     * toolbar; the same TextView is reused if it already exists.
     */
    private void addManageButton() {
        if (toolbar!=null) {
            if (mEditTextView==null) {
                mEditTextView = new TextView(this);
            }
            mEditTextView.setText("管理");
            mEditTextView.setPadding(DpiUtils.dpToPx(1), DpiUtils.dpToPx(13), DpiUtils.dpToPx(15), DpiUtils.dpToPx(13));
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END);
            layoutParams.setMarginEnd(DpiUtils.dpToPx(5));
            toolbar.addView(mEditTextView, layoutParams);
            mEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle does nothing while the group has no phrases.
                    if (mCommonCount>0){
                        isEdit = !isEdit;
                        mFooterLayout.setVisibility(isEdit?View.GONE:View.VISIBLE);
                        // The adapter switches its rows between normal and selectable display
                        // together with the footer and the bottom bar.
                        mAdapter.setEditMode(isEdit);
                        if (isEdit) {
                            mEditTextView.setText("完成");
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Leaving edit mode hides the bottom bar and resets the select-all
                            // icon and the delete button.
                            mEditTextView.setText("管理");
                            bottomLayout.setVisibility(View.GONE);
                            mAllCheckIv.setSelected(false);
                            mDeleteTv.setBackground(getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                        }
                        mEditTextView.setTextColor(ContextCompat.getColor(ResponseSpeechActivity.this, R.color.yzy_theme_color));
                    }

                }
            });
        }
    }

    private void saveOrder() {
        // No request is sent when there is no group or the adapter holds no items.
        if (mGroupId==0||getContentIds().length()<=0){
            return;
        }
        addSubscription(repository.reOrderForContent(getContentIds(),mGroupId).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            Dialog loadingDialog;


            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                DialogHelper.dismissDialog(loadingDialog);
                // The delete button and the select-all icon are reset whatever the result; the
                // list reloads only on success.
                mDeleteTv.setBackground(getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                mAllCheckIv.setSelected(false);
                if (aBoolean){
                    loadContents(mGroupId);
                }
            }

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ResponseSpeechActivity.this,
                        null, null);
            }
        }));
    }

    /**
     * Joins the commonContentId of every adapter item in its current, possibly dragged, order,
     * e.g. items 5, 9, 2 give "5,9,2"; an empty adapter gives "".
     */
    private String getContentIds() {
        List<QuickReplyGroupContentListResponse> items = mAdapter.getItems();
        String ids=  "";
        if (items.size()>0){
            for(QuickReplyGroupContentListResponse response:items){
                ids+=response.commonContentId;
                ids+=",";
            }
            ids=ids.substring(0,ids.length()-1);
        }
        return ids;
    }
}
