/*
 * Builds the app's custom dialogs: a confirm dialog with up to two buttons on a custom layout, a
 * loading dialog, and a privacy-agreement dialog whose text carries two clickable links. The two
 * plain Dialog factories return null when given a BaseActivity that is already finishing, so
 * callers must check before showing, while any other context always gets a dialog. All three
 * return the dialog without showing it.
 */
package com.jd.dh.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.yz.R;

public class DialogUtils {
    public static MaterialDialog getCustomPnDialog(Context context, String title, String content,
                                                   String negativeText, String positiveText, View.OnClickListener negativeClickListener, View.OnClickListener positiveClickListener) {
        // Passing false to customView keeps the layout from being wrapped in a scroll view.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_custom_pn, false).build();
        TextView titleTv = (TextView) dialog.getCustomView().findViewById(R.id.dialog_custom_title);
        // A null or empty title leaves the title view at whatever visibility the layout gives it,
        // and the same holds for the content below.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        TextView contentTv = (TextView) dialog.getCustomView()
                .findViewById(R.id.dialog_custom_content);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }
        TextView positiveTv = (TextView) dialog.getCustomView()
                .findViewById(R.id.dialog_custom_positive_tv);
        positiveTv.setText(positiveText);
        TextView negativeTv = (TextView) dialog.getCustomView()
                .findViewById(R.id.dialog_custom_negative_tv);
        negativeTv.setText(negativeText);
        View positiveBtn = dialog.getCustomView().findViewById(R.id.positive);
        // The listeners go straight onto the views, so clicking does not dismiss the dialog and
        // the caller's listener has to do that.
        positiveBtn.setOnClickListener(positiveClickListener);
        View negativeBtn = dialog.getCustomView().findViewById(R.id.negative);
        // Only the negative button is hidden for an empty label; the positive button always shows,
        // even with empty text.
        if (TextUtils.isEmpty(negativeText)) {
            negativeBtn.setVisibility(View.GONE);
        }
        negativeBtn.setOnClickListener(negativeClickListener);
        return dialog;
    }

    public static Dialog createRequestDialog(Context context, String tip) {
        Dialog dialog = null;
        // Passes for any context that is not a BaseActivity, and for a BaseActivity only while it
        // is not finishing; otherwise null is returned.
        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isFinishing()) {
            dialog =
                    new Dialog(context, R.style.CustomProgressDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_custom_load);
            TextView tv = (TextView) dialog.findViewById(R.id.dialog_loading_tv);
            // With a null or empty tip the layout's own loading text is kept.
            if (!TextUtils.isEmpty(tip)) {
                tv.setText(tip);
            }
        }
        return dialog;
    }

    public static Dialog privacyAgreementDialog(final Context context,
                                                @StringRes int resId,
                                                ClickableSpan userClickableSpan,
                                                ClickableSpan privacyClickableSpan) {
        Dialog dialog = null;
        // Uses the same rule as createRequestDialog, so null comes back for a finishing
        // BaseActivity.
        if (!(context instanceof BaseActivity) || !((BaseActivity) context).isFinishing()) {
            dialog =
                    new Dialog(context, R.style.CustomAgreementDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_privacy_agreement);
            final Dialog agreementDialog = dialog;
            TextView knowTv = (TextView) dialog.findViewById(R.id.dialog_know_tv);
            TextView contentTv = (TextView) dialog.findViewById(R.id.dialog_content_tv);
            TextView tvReject = (TextView) dialog.findViewById(R.id.dialog_reject);
            knowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons act only when the context is a BaseActivity that is not
                    // finishing and the dialog is showing, so with any other context a click does
                    // nothing.
                    if (context instanceof BaseActivity && !((BaseActivity) context)
                            .isFinishing()) {
                        if (agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                            // is_first_install is set to false only on accept; rejecting ends the
                            // process before anything is saved.
                            SharePreferenceUtil.getSharePreference(DoctorHelperApplication
                                    .context()).edit().putBoolean
                                    ("is_first_install", false).apply();
                        }
                    }
                }
            });
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseActivity && !((BaseActivity) context)
                            .isFinishing()) {
                        if (agreementDialog.isShowing()) {
                            // Dismissal comes first, then the whole app process is ended at once,
                            // so no code after this click runs.
                            agreementDialog.dismiss();
                            // kill app
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }
            });

            // 设置协议事件
            String text = context.getString(resId);
            SpannableString ss = new SpannableString(text);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            //  设置 服务协议 的点击范围
            int userLinkStart = text.indexOf("《");
            int userLinkEnd = text.indexOf("》");
            ss.setSpan(userClickableSpan, userLinkStart, userLinkEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With a single pair both spans cover the same range; the string must hold at least
            // one pair, since with none the offsets are -1 and setSpan throws.
            int privacyLinkStart = text.lastIndexOf("《");
            int privacyLinkEnd = text.lastIndexOf("》");
            ss.setSpan(privacyClickableSpan, privacyLinkStart, privacyLinkEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(ss);
            contentTv.setText(ssb);
            // LinkMovementMethod is needed for taps on the text to reach the ClickableSpans.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            // The transparent highlight hides the colored background that a pressed link would
            // otherwise show.
            contentTv.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        }
        return dialog;
    }

}
