/*
 * Hosts a WebFragment under a title bar with a back button and a progress bar. start puts the url
 * and init parameter into the intent, and onCreate copies them into the fragment's arguments. The
 * fragment then reports title, progress, page start and finish, and custom-view events back
 * through OnWebViewChangeListener. setTitleStyle and shareArticle take calls from the page and
 * move their UI work to the main thread.
 */
package com.jd.dh.base.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.utils.WeChatShare;
import com.jd.yz.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Screen of an H5 page: a title bar over WebFragment, which loads the url with the JS bridge.
 */
public class WebActivity extends BaseAppCompatActivity implements WebFragment.OnWebViewChangeListener {

    private static final String EXTRA_URL = "url";
    /**
     * Also used as the key in the fragment's arguments, next to WebFragment.WEB_PARAM_URL.
     */
    private static final String EXTRA_INIT_PARAM = "initParam";

    private View titleBar;
    private TextView titleView;
    private ProgressBar progressBar;
    private WebFragment webFragment;

    public static void start(Context context, String url, String initParam) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_INIT_PARAM, initParam);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so Android needs FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = findViewById(R.id.web_title_bar);
        titleView = findViewById(R.id.web_title);
        progressBar = findViewById(R.id.web_progress);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only a fresh start adds the fragment. After a recreation the fragment manager has
        // already restored it, so it is looked up rather than adding a second one on top.
        if (savedInstanceState == null) {
            webFragment = new WebFragment();
            Bundle args = new Bundle();
            args.putString(WebFragment.WEB_PARAM_URL, getIntent().getStringExtra(EXTRA_URL));
            args.putString(EXTRA_INIT_PARAM, getIntent().getStringExtra(EXTRA_INIT_PARAM));
            webFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.web_content, webFragment).commit();
        } else {
            webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.web_content);
        }
    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public void onBackPressed() {
        // When the fragment's onBackPressed returns true, the web view steps back in its history
        // and the screen stays. Otherwise, or when there is no fragment, the activity handles back
        // as usual.
        if (webFragment != null && webFragment.onBackPressed()) {
            webFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The page names its own title (JS bridge setTitleStyle).
     */
    public void setTitleStyle(final String title) {
        // Posted to the UI thread, so the title can be set even when the call arrives on another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    /**
     * The page shares an article (JS bridge shareArticle): its link, title, summary and icon, as
     * the web screen's share data, go to the WeChat share panel.
     */
    public void shareArticle(String articleInfo) {
        // Gson gives null for a null or empty string, which ends the call here; malformed JSON
        // throws from this line.
        final WxSharedData data = new Gson().fromJson(articleInfo, WxSharedData.class);
        if (data == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeChatShare.showSharePanel(WeChatShare.TYPE_WEBPAGE, WebActivity.this, data.sharedTitle,
                        data.sharedContent, data.sharedLink, null);
            }
        });
    }

    @Override
    public void onWebViewTitleChanged(WebView view, String title) {
        titleView.setText(title);
    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view) {
        // While the page shows a custom view, such as full-screen video, the title bar is gone;
        // onHideCustomView brings it back.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebViewPageStarted() {
        // The bar is visible only from page start to page finish.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebViewPageFinished() {
        progressBar.setVisibility(View.GONE);
    }
}
