/*
 * Reads the group id, the phrase and the mode from the intent in initContent, then on save sends
 * either an update by the phrase's id or a new phrase for the group through YZInquireRepository.
 * Editing needs both TYPE_EDIT and a phrase; TYPE_EDIT without a phrase saves as an add. A loading
 * dialog is shown from the request's start until its result or error, and only a true result sets
 * RESULT_OK and closes the screen.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

/**
 * Writes a phrase of a quick-reply group: a new one (TYPE_ADD) or the one handed in (TYPE_EDIT).
 * The group's screen reloads its phrases when this one closes.
 */
public class EditCommonUseActivity extends BaseWhiteToolbarActivity {
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_CONTENT = "common_content";
    public static final String EXTRA_TYPE = "edit_type";
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    YZInquireRepository repository = new YZInquireRepository();
    private EditText contentEdit;
    private String groupId;
    private QuickReplyGroupContentListResponse content;
    private int type;

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        content = (QuickReplyGroupContentListResponse) getIntent().getSerializableExtra(EXTRA_CONTENT);
        // A missing type extra means adding.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ADD);
        contentEdit = findViewById(R.id.et_common_use);
        if (type == TYPE_EDIT && content != null) {
            contentEdit.setText(content.commonContent);
            // The cursor goes after the old text, so typing continues at its end.
            contentEdit.setSelection(contentEdit.getText().length());
        }
        TextView saveButton = findViewById(R.id.tv_common_use_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before save, so a phrase of only spaces counts as empty.
                save(contentEdit.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        // Empty after trimming: a toast is shown and no request is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "常用语不能为空");
            return;
        }
        // Editing updates by commonContentId; adding parses groupId with Long.parseLong, so
        // EXTRA_GROUP_ID must hold a number or the call throws before any request is made.
        addSubscription((type == TYPE_EDIT && content != null
                ? repository.updateContentByContentId(text, content.commonContentId)
                : repository.saveGroupContent(text, Long.parseLong(groupId)))
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    private Dialog loadingDialog;

                    @Override
                    public void onStart() {
                        loadingDialog = DialogHelper.showLoadingWithMessage(EditCommonUseActivity.this, null, null);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        DialogHelper.dismissDialog(loadingDialog);
                        // A false result only dismisses the dialog and leaves the screen open with
                        // the text as typed.
                        if (saved) {
                            ToastUtils.showToast(EditCommonUseActivity.this, "保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        // On error the dialog is closed and the screen stays open, so the user can
                        // try again.
                        DialogHelper.dismissDialog(loadingDialog);
                    }
                }));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_common_use;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // The title depends only on type, so TYPE_EDIT shows the edit title even when no phrase
        // was passed.
        return type == TYPE_EDIT ? "编辑常用语" : "添加常用语";
    }
}
