/*
 * Lists the quick-reply groups and lets the user add, rename, reorder and delete them. Each change
 * is sent to the server through YZInquireRepository, and the whole list is then reloaded. onResume
 * calls loadGroups, which fetches the list and rebuilds the header counter, the empty view and the
 * toolbar button from it, and stores the size in groupCount for the 30-group limit. A toolbar
 * button toggles manageMode, which puts the adapter in edit mode, shows the bottom
 * select-all/delete bar and allows drag reordering; when a drag ends, the full id order is posted.
 * Every server call opens a loading dialog in onStart and closes it on result or error.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.jd.dh.model_common_ui.dialog.BaseInputDialog;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickReplyAdapter;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.loadmore.callback.ItemReorderCallback;
import com.jd.dh.app.widgets.loadmore.listener.ViewHolderListener;
import com.jd.yz.R;

import java.util.List;
import java.util.Properties;

/**
 * Acts as its own click listener for the bottom bar and the add buttons. It is also the adapter's
 * item-click listener, which opens the rename dialog, and the ViewHolderListener through which the
 * adapter asks to start a drag.
 */
public class ManageReplyGroupsActivity extends BaseWhiteToolbarActivity implements View.OnClickListener,
        QuickReplyAdapter.OnItemClickListener, ViewHolderListener {
    /**
     * Upper bound on groups. checkGroupLimit compares groupCount against it, and loadGroups shows
     * it as the denominator in the header counter, e.g. 12 groups gives (12/30).
     */
    private final static int MAX_GROUP_COUNT = 30;

    private String title = "快捷回复";

    private RecyclerView recyclerView;
    private TextView groupCountText;
    private QuickReplyAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * True while the list is in edit mode. It gates dragging in onViewHolder and hides the
     * add-group footer, and loadGroups forces it false when the list comes back empty.
     */
    private boolean manageMode = false;
    private LinearLayout allCheckLayout;
    private ImageView allCheckIcon;
    private TextView deleteButton;
    private RelativeLayout deleteLayout;
    private TextView manageButton;
    RelativeLayout bottomLayout;
    FrameLayout contentFrame;
    Button addCateButton;
    TextView errorTipsText;
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    TextView addGroupText;
    YZInquireRepository repository = new YZInquireRepository();
    /**
     * Select-all toggle flipped by the all-check row. It is kept apart from allCheckIcon's
     * selected state, which loadGroups and the adapter callbacks also set.
     */
    private boolean allChecked = false;
    /**
     * Size of the last loaded list, written by loadGroups and read by checkGroupLimit before the
     * add dialog opens. It stays 0 until the first load returns.
     */
    private volatile int groupCount = 0;


    /**
     * Receives the list from fetchGroups, which calls it only when the server returned a non-null
     * list.
     */
    public interface GroupListCallback {
        void onGroupsLoaded(List<QuickReplyGroupListResponse> quickReplyEntities);
    }


    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        // All views are looked up before initAdapter runs, because the adapter callbacks and
        // setupManageButton use them. The manage button is created in code rather than inflated,
        // and setupManageButton adds it to the toolbar.
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bootm_quick_reply_layout);
        contentFrame = (FrameLayout) findViewById(R.id.fl_frame);
        addCateButton = (Button) findViewById(R.id.btn_add_cate);
        errorTipsText = (TextView) findViewById(R.id.tv_error_tips);
        headerLayout = (LinearLayout) findViewById(R.id.ll_quick_reply_header_layout);
        footerLayout = (LinearLayout) findViewById(R.id.ll_quick_reply_footer_layout);
        addGroupText = (TextView) findViewById(R.id.tv_common_language);
        recyclerView = (RecyclerView) findViewById(R.id.reply_view);
        groupCountText = (TextView) findViewById(R.id.tv_group_num);
        manageButton = new TextView(this);
        allCheckLayout = (LinearLayout) findViewById(R.id.ll_all_check);
        allCheckIcon = (ImageView) findViewById(R.id.iv_all_check);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_quick_reply_delete);

        addGroupText.setText("添加分组");
        allCheckLayout.setOnClickListener(this);
        allCheckIcon.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addCateButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        initAdapter();

        // Runs after the adapter exists, so the add dialog can open straight away when the caller
        // passed empty_data as true.
        handleIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
    }

    private void handleIntentExtras() {
        if (getIntent() != null) {
            boolean isEmptyData = getIntent().getBooleanExtra("empty_data", false);
            if (isEmptyData) {
                showGroupDialog(true, null, null);
            }
        }
    }

    private void loadGroups() {
        fetchGroups(new GroupListCallback() {
            @Override
            public void onGroupsLoaded(List<QuickReplyGroupListResponse> quickReplyEntities) {
                // Each reload clears any selection: the delete button gets its disabled background
                // and the select-all icon is unchecked before the new list goes to the adapter.
                deleteButton.setBackground(getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                allCheckIcon.setSelected(false);
                adapter.setGroups(quickReplyEntities);
                adapter.selectAll(false);

                // Footer visibility follows manageMode here. The empty branch below forces
                // manageMode off and sets the footer visible again.
                footerLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);
                if (quickReplyEntities != null && quickReplyEntities.size() > 0) {
                    // Builds the header counter, e.g. 5 groups gives 已设常用语（5/30）.
                    StringBuffer sb = new StringBuffer("已设常用语").append("（").append(quickReplyEntities != null ? quickReplyEntities.size() : "0").append("/").
                            append(MAX_GROUP_COUNT).append("）");
                    groupCountText.setText(sb.toString());
                    headerLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    groupCount = quickReplyEntities.size();
                } else {
                    // An empty list leaves manage mode: the toolbar button text goes back to 管理,
                    // the bottom delete bar is hidden and the empty-state message is shown.
                    manageMode = false;
                    groupCount = 0;
                    errorTipsText.setText("您还没有添加分组哦～");
                    headerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                    addCateButton.setText("立即添加分组");
                    manageButton.setText("管理");
                    bottomLayout.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.VISIBLE);
                }
                // The empty-state frame shows only when groupCount is 0. In that case the manage
                // button is also greyed and made unclickable, e.g. right after the last group is
                // deleted.
                contentFrame.setVisibility(groupCount > 0 ? View.GONE : View.VISIBLE);
                manageButton.setTextColor(groupCount > 0 ? ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.yzy_theme_color) : ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.yzy_theme_color_disable));
                manageButton.setClickable(groupCount > 0 ? true : false);
            }
        });
    }

    /**
     * Returns false and shows a toast once groupCount reaches 30. Both add buttons call it before
     * opening the add dialog; the dialog opened from handleIntentExtras does not pass through it.
     */
    private boolean checkGroupLimit() {
        if (groupCount >= MAX_GROUP_COUNT) {
            ToastUtils.showToast(this, "分组数已达到30个上限");
            return false;
        }
        return true;
    }

    private void initAdapter() {
        // The adapter's selection callbacks drive the delete button's look: the enabled background
        // when all groups, or at least one, are selected, and the disabled one otherwise.
        adapter = new QuickReplyAdapter(this, this, new QuickReplyAdapter.SelectionListener() {
            @Override
            public void onItemSelected(int position) {
                ToastUtils.showToast(ManageReplyGroupsActivity.this, position + "");
            }

            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                deleteButton.setBackground(isAllSelected ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                allCheckIcon.setSelected(isAllSelected);
            }

            @Override
            public void onSelectedCountChanged(int selectedGroupsCount) {
                deleteButton.setBackground(selectedGroupsCount > 0 ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
            }
        });

        setupManageButton();

        // Reordering is done by ItemReorderCallback on the adapter. When a drag ends,
        // reorderGroups sends the new order to the server.
        ItemReorderCallback callback = new ItemReorderCallback(adapter, new ItemReorderCallback.DragFinishListener() {
            @Override
            public void onDragFinish() {
                reorderGroups();
            }
        });
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (manageMode) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    private void setupManageButton() {
        // When the base class provides no toolbar, nothing happens and the manage button is never
        // shown.
        if (toolbar != null) {
            manageButton.setText("管理");
            manageButton.setTextColor(ContextCompat.getColor(this, R.color.yzy_theme_color));
            manageButton.setPadding(DpiUtils.dpToPx(1), DpiUtils.dpToPx(13), DpiUtils.dpToPx(15), DpiUtils.dpToPx(13));
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END);
            layoutParams.setMarginEnd(DpiUtils.dpToPx(5));
            toolbar.addView(manageButton, layoutParams);

            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap swaps the button text between 管理 and 完成 and shows the bottom
                    // select-all/delete bar only while editing. The add-group footer is hidden for
                    // as long as editing lasts.
                    manageMode = !manageMode;
                    adapter.setEditMode(manageMode);
                    footerLayout.setVisibility(manageMode ? View.GONE : View.VISIBLE);

                    if (manageMode) {
                        manageButton.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                        manageButton.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.yzy_theme_color));
                    } else {
                        manageButton.setText("管理");
                        bottomLayout.setVisibility(View.GONE);
                        manageButton.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.yzy_theme_color));
                    }
                }
            });
        }
    }

    // Comma-separated ids of all groups in their current order
    private String getSelectedGroupIds() {
        String ids = "";
        List<QuickReplyGroupListResponse> groups = adapter.getGroups();
        for (QuickReplyGroupListResponse quickReplyEntity : groups) {
            ids += quickReplyEntity.groupId;
            ids += ",";
        }
        // Drops the trailing comma, e.g. ids 3, 7 and 9 build "3,7,9," and return "3,7,9".
        return ids.substring(0, ids.length() - 1);
    }

    private void reorderGroups() {
        // The joined ids, taken in adapter order after the drag, are the new order sent to the
        // server. A true reply reloads the list; a false one only closes the loading dialog.
        if (getSelectedGroupIds().length() > 0) {
            addSubscription(repository.reOrderForGroup(getSelectedGroupIds()).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

                // Each subscriber keeps its own dialog, so onResult and onErrorCompleted close the
                // one that its onStart opened.
                android.app.Dialog loadingDialog;

                @Override
                public void onStart() {
                    loadingDialog = DialogHelper.showLoadingWithMessage(ManageReplyGroupsActivity.this, null, null);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    this.onResult(aBoolean);
                }

                @Override
                public void onErrorCompleted() {
                    DialogHelper.dismissDialog(loadingDialog);
                }


                public void onResult(Boolean status) {
                    DialogHelper.dismissDialog(loadingDialog);
                    if (status) {
                        loadGroups();
                    }
                }
            }));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The select-all row flips allChecked and pushes the new value to the adapter, the
            // icon and the delete button's background together.
            case R.id.ll_all_check:
                allChecked = !allChecked;
                adapter.selectAll(allChecked);
                allCheckIcon.setSelected(allChecked);
                deleteButton.setBackground(allCheckIcon.isSelected() ? getResources().getDrawable(R.drawable.shape_inquire_solid_button_bg) : getResources().getDrawable(R.drawable.shape_inquire_solid_button_disable_bg));
                break;
            case R.id.iv_all_check:
                // The icon and the delete text forward to their parent layouts with performClick,
                // so each action runs through a single case.
                allCheckLayout.performClick();
                break;
            case R.id.btn_delete:
                deleteLayout.performClick();
                break;
            case R.id.rl_quick_reply_delete:
                deleteSelectedGroups();
                break;
            // The empty-state button and the list footer open the same add dialog, each subject to
            // the 30-group limit.
            case R.id.btn_add_cate:
                if (checkGroupLimit()) {
                    showGroupDialog(true, null, null);
                }
                break;
            case R.id.ll_quick_reply_footer_layout:
                if (checkGroupLimit()) {
                    showGroupDialog(true, null, null);
                }
                break;
            default:
                break;
        }
    }

    private void fetchGroups(GroupListCallback callback) {
        // Fetches the list. A null list is treated as a network failure: it is shown as a toast
        // and the callback is not called, so the screen keeps its previous state.
        addSubscription(repository.getGroupList().subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupListResponse>>() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(List<QuickReplyGroupListResponse> quickReplyEntities) {
                this.onResult(quickReplyEntities);
            }

            @Override
            public void onErrorCompleted() {
                // On error only the loading dialog is closed here, and the callback is not called.
                DialogHelper.dismissDialog(loadingDialog);
            }

            public void onResult(List<QuickReplyGroupListResponse> quickReplyEntities) {
                DialogHelper.dismissDialog(loadingDialog);
                if (quickReplyEntities != null) {
                    callback.onGroupsLoaded(quickReplyEntities);
                } else {
                    ToastUtils.showToast(ManageReplyGroupsActivity.this, "服务网路异常");
                }
            }
        }));
    }


    @Override
    public void onItemClick(QuickReplyGroupListResponse entity, View view, int i) {
        showGroupDialog(false, entity.groupName, String.valueOf(entity.groupId));
    }


    /**
     * isAdd picks between saveGroup and updateGroupNameById. The add title is used whenever isAdd
     * is true or no name is given, so the empty_data launch shows the add title with an empty
     * field.
     */
    private void showGroupDialog(final boolean isAdd, final String groupName, final String groupId) {
        DialogUtils.showInputDialog(this,
                groupName,
                R.string.relay_add_group_dialog_hint,
                (isAdd || TextUtils.isEmpty(groupName)) ? R.string.relay_add_group_dialog_title :
                        R.string.relay_modify_group_dialog_title,
                R.string.app_close,
                R.string.app_confirm_text,
                new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // The close button only dismisses the dialog; nothing is sent.
                        dialog.dismiss();
                    }
                },
                new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // Empty input shows 分组名不能为空 and calls no server. Non-empty input is sent
                        // as an add or a rename and, on success, the list reloads.
                        String applyState = ((BaseInputDialog) dialog).getInputText();
                        if (!TextUtils.isEmpty(applyState)) {
                            Properties properties = new Properties();
                            properties.setProperty("group", applyState);

                            if (isAdd) {
                                addGroup(applyState, new OnGroupChangedListener() {
                                    @Override
                                    public void onChanged() {
                                        loadGroups();
                                    }
                                });
                            } else {
                                renameGroup(applyState, groupId, new OnGroupChangedListener() {
                                    @Override
                                    public void onChanged() {
                                        loadGroups();
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showToast(ManageReplyGroupsActivity.this, "分组名不能为空");
                        }
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the dialog closes, the window's soft input mode is set to always
                        // hidden.
                        ManageReplyGroupsActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
    }


    /**
     * Runs after a successful add or rename; every caller here passes a listener that calls
     * loadGroups.
     */
    public interface OnGroupChangedListener {
        void onChanged();
    }


    /**
     * A true reply runs the listener. A false reply only closes the loading dialog, while an error
     * also shows 添加分组失败.
     */
    private void addGroup(final String groupName, final OnGroupChangedListener onGroupChangedListener) {
        addSubscription(repository.saveGroup(groupName).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                this.onResult(aBoolean);
            }

            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
                ToastUtils.showToast(ManageReplyGroupsActivity.this, "添加分组失败");
            }


            public void onResult(Boolean status) {
                DialogHelper.dismissDialog(loadingDialog);
                if (status) {
                    if (onGroupChangedListener != null) {
                        onGroupChangedListener.onChanged();
                    }
                }
            }
        }));
    }


    private void renameGroup(final String groupName, String groupId, final OnGroupChangedListener onGroupChangedListener) {
        // groupId must parse as a decimal long, which holds for the String.valueOf(entity.groupId)
        // passed from onItemClick. Replies are handled as in addGroup, except that errors show no
        // toast.
        addSubscription(repository.updateGroupNameById(Long.parseLong(groupId), groupName).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                this.onResult(aBoolean);
            }

            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
            }


            public void onResult(Boolean status) {
                DialogHelper.dismissDialog(loadingDialog);
                if (status) {
                    if (onGroupChangedListener != null) {
                        onGroupChangedListener.onChanged();
                    }
                }
            }
        }));
    }

    /**
     * Joins the adapter's selected ids with commas, e.g. ["4","8"] becomes "4,8", and asks for
     * confirmation. With nothing selected it shows 请选择需要删除的分组 and sends nothing.
     */
    private void deleteSelectedGroups() {
        if (adapter != null) {
            List<String> selectedIds = adapter.getSelectedIds();

            if (selectedIds != null && selectedIds.size() > 0) {
                String groupsId = "";
                for (String id : selectedIds) {
                    groupsId += id;
                    groupsId += ",";
                }
                final String result = groupsId.substring(0, groupsId.length() - 1);
                confirmDelete(result);
            } else {
                ToastUtils.showToast(this, "请选择需要删除的分组");
            }
        }
    }

    private void deleteGroups(String groupsId) {
        // Deletes all the joined ids in one request. On true it reloads, which also clears the
        // selection, and shows 删除成功; on false only the loading dialog closes.
        addSubscription(repository.deleteByGroupIdList(groupsId).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

            private Dialog loadingDialog;

            @Override
            public void onStart() {
                loadingDialog = DialogHelper.showLoadingWithMessage(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                this.onResult(aBoolean);
            }

            @Override
            public void onErrorCompleted() {
                DialogHelper.dismissDialog(loadingDialog);
            }

            public void onResult(Boolean status) {
                if (status) {
                    loadGroups();
                    ToastUtils.showToast(ManageReplyGroupsActivity.this, "删除成功");
                }
                DialogHelper.dismissDialog(loadingDialog);
            }
        }));
    }

    private void confirmDelete(final String groupsId) {
        DialogUtils.showConfirmDialog(this, R.string.delete_patient_group_dialog_content,
                new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // isFastClick drops a confirm tap that follows too soon after a previous
                        // one, so a double tap sends one delete request.
                        if (!ClickUtils.isFastClick()) {
                            deleteGroups(groupsId);
                        }
                    }
                }
        );
    }

    @Override
    public int getLayoutResId() {
        return R.layout.acitivty_response_reply;
    }


    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.manage_quick_repay;
    }
}
