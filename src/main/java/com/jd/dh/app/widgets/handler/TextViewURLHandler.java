/*
 * Finds web addresses in a TextView's text with Patterns.WEB_URL and makes each one a tappable
 * span that opens the address through Navigater.gotoYzWebActivity. The text is copied into a
 * SpannableStringBuilder, so spans already on it stay. The view is changed only when at least one
 * address is found.
 */
package com.jd.dh.app.widgets.handler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.Navigater;

import java.util.regex.Matcher;

/**
 * Makes the web addresses in a message's text tappable; a tap opens the page in the app's web
 * screen.
 */
public class TextViewURLHandler {

    public static void handleTextViewURL(final Context context, TextView textView) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            String link = matcher.group();
            final String url = link.startsWith("http://") || link.startsWith("https://") ? link : "http://" + link;
            // The url is captured for each match, so every span opens its own address.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigater.gotoYzWebActivity(context, url);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            textView.setText(builder);
            // LinkMovementMethod is what passes taps on the text to the ClickableSpans; without
            // it, the links do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
