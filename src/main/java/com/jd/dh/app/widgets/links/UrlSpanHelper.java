/*
 * Replaces every URLSpan in a TextView's spannable text with a SafeUrlSpan. When tapped, a
 * SafeUrlSpan asks for confirmation in a dialog before opening the link through an ACTION_VIEW
 * intent. Each dialog choice is logged as a tracking event.
 */
package com.jd.dh.app.widgets.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.lang.ref.WeakReference;

public class UrlSpanHelper {

  /**
   * 处理textview中的超链接，需要用到，安全性规范
   * @param activity Activity
   * @param textView need a textView
   *
   * 目前采用拦截策略，拦截超链接点击逻辑，弹出提示框，
   *
   *  UrlSpanHelper.secureUrlSpans((Activity) this, textView);
   */
  public static void secureUrlSpans(@NonNull  Activity activity,  @NonNull TextView textView) {
    CharSequence text = textView.getText();
    // Text that is not spannable has no spans to replace and is left as it is.
    if (text instanceof Spannable) {
      int end = text.length();
      Spannable sp = (Spannable) text;
      URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
      // Spans are read from the original and rewritten on a copy with the same characters, so the
      // start and end positions still match. setText then installs the copy.
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      for (URLSpan url : urls) {
        style.removeSpan(url);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end part of the link.
        style.setSpan(new SafeUrlSpan(activity, url.getURL()), sp.getSpanStart(url),
            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      textView.setText(style);
    }
  }


  private static class SafeUrlSpan extends ClickableSpan {
    private String url;
    /**
     * A weak reference, so a span kept in the TextView's text does not keep the Activity alive.
     */
    private WeakReference<Activity> activityRef;

    SafeUrlSpan(Activity activity, String url) {
      this.url = url;
      activityRef = new WeakReference<>(activity);
    }

    String getUrl() {
      return url;
    }

    @Override
    public void onClick(final View widget) {
      // A null or empty URL opens no dialog.
      if (TextUtils.isEmpty(getUrl())) {
        return;
      }

      final Activity activity = activityRef.get();
      if (activity == null) return;

      // Not cancelable, so the dialog closes only through one of its two buttons.
      new JDAlertDialog.Builder(activity)
          .setTitle(R.string.app_dialog_prompt_title)
          .setMessage(R.string.URL_security_risk_alert_tip)
          .setCancelable(false)
          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              PageTracker.trackEventSimple(widget.getContext(), "Webview_Urlsecurity_Cancel");
            }
          })
          .setPositiveButton(R.string.app_title_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              // Falls back to the clicked view's context if the Activity was collected while the
              // dialog was open.
              Context context = activityRef.get();

              openUrl(context == null ? widget.getContext() : context);
              PageTracker.trackEventSimple(widget.getContext(), "Webview_Urlsecurity_Open");
            }
          })
          .create()
          .show();
    }

    private void openUrl(@NonNull Context context) {
      Uri uri = Uri.parse(getUrl());

      //通过外部浏览器打开
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // Marks the intent with this app's package name as the calling application.
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
      }
    }
  }
}
