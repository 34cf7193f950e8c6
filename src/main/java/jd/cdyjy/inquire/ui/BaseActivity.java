package jd.cdyjy.inquire.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.yz.R;

import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import jd.cdyjy.inquire.util.DialogUtil;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类: 页面内容放在带居中标题的toolbar下面, 订阅在销毁时取消.
 */
public class BaseActivity extends AppCompatActivity {

    protected CenterTitleToolbar toolbar;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Dialog loadingDialog;

    /**
     * 设置带toolbar的页面内容, toolbar作为ActionBar
     */
    public void setContentLayout(int layoutResId) {
        setContentView(R.layout.ddtl_activity_base);
        toolbar = (CenterTitleToolbar) findViewById(R.id.ddtl_base_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        FrameLayout content = (FrameLayout) findViewById(R.id.ddtl_base_content);
        LayoutInflater.from(this).inflate(layoutResId, content, true);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showLoading() {
        dismissLoading();
        loadingDialog = DialogUtil.createRequestDialogNoBackground(this);
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
