/*
 * Update-notice dialog with its own content layout. initData fills the content TextView from HTML
 * when it is given, otherwise from text set by resource id, and can enable link taps. Unlike
 * CmTextDialog, it applies no gravity or content visibility to the text.
 */
package com.jd.dh.model_common_ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.jd.dh.model_common_ui.ModelCommonResources;

public class UpdateAppDialog extends BaseSimpleDialog {

  public UpdateAppDialog(Context context) {
    super(context);
  }

  @Override
  protected void inflateContent() {
    super.inflateContent();
    contentText = findViewById(ModelCommonResources.id.common_tvDialogContent);
  }

  private TextView contentText;

  private CharSequence text;
  private String html;

  public UpdateAppDialog setHtml(String html) {
    this.html = html;
    return this;
  }

  public UpdateAppDialog setText(int resId) {
    this.text = getContext().getString(resId);
    return this;
  }

  private boolean linkMovement = false;

  public UpdateAppDialog setLinkMovement(boolean linkMovement) {
    this.linkMovement = linkMovement;
    return this;
  }

  @Override
  public int getExtraLayoutId() {
    return ModelCommonResources.layout.common_dialog_update_app;
  }

  @Override
  protected void initData() {
    super.initData();
    if (contentText != null) {
      // A non-empty HTML string takes precedence, and Html.fromHtml turns its tags into styled
      // spans.
      if (!TextUtils.isEmpty(html)) {
        contentText.setText(Html.fromHtml(html));
      } else {
        contentText.setText(text);
      }
      if (linkMovement) {
        // Link movement is needed for links in the HTML to open on tap. It is off by default, and
        // DialogHelper.showUpdateDialog does not turn it on.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }
}
