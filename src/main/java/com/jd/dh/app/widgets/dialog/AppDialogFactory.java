/*
 * Static helpers that build dialogs. One wraps a caller-supplied view in a full-screen styled
 * AlertDialog. The other builds, shows and returns a guide dialog whose body is a WebView loading
 * a fixed page; a progress bar stays up until the page reports full progress, and a close view
 * dismisses the dialog.
 */
package com.jd.dh.app.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.yz.R;

public class AppDialogFactory {

    /**
     * 创建一个AlertDialog,需要传递你想要显示的view对象
     *
     * @param showView 需要显示的view内容
     * @return AlertDialog
     */
    public static AlertDialog createAlertMessageDialog(Context context, View showView, boolean isCancelable) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.FullScreenDialog);
        // The dialog is created but not shown; the caller must call show().
        return dialogBuilder.setCancelable(isCancelable).setView(showView).create();
    }


    /**
     * 问诊导诊引导页面
     */
    public static Dialog showQuickInquiryGuideDialog(Context context) {
        // Stays null when context is null, so callers must check the returned dialog before using
        // it.
        Dialog guideDialog = null;
        if (context != null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_quick_inquiry_guide_info, null, false);
            TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            tv_title.setText(R.string.title_quick_inquiry_block_guide);
            WebView wv_content = (WebView) rootView.findViewById(R.id.wv_content);
            WebViewActivity.setWebSettings(wv_content);
            final ProgressBar loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
            wv_content.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // onProgressChanged can fire many times; only the value 100 hides the bar, so
                    // a page that never finishes loading keeps it visible.
                    if (newProgress == 100) {
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                }
            });
            guideDialog = new Dialog(context, R.style.TransparentDialog);
            guideDialog.setContentView(rootView);
            // The anonymous listener needs an effectively final reference, and guideDialog is
            // assigned twice above.
            final Dialog finalDialog = guideDialog;
            View tv_close = rootView.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
            if (guideDialog.getWindow() != null) {
                //防止弹窗未全屏显示
                guideDialog.getWindow().setLayout(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
            }
            // The dialog is shown first, then the bar is made visible and loading starts; the
            // chrome client above hides the bar again at 100.
            guideDialog.show();
            loadingProgressBar.setVisibility(View.VISIBLE);
            wv_content.loadUrl("https://m.guide-portal.example/s/infoDetail/204338");
        }
        return guideDialog;
    }


}
