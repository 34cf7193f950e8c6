package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

/**
 * Butter Knife binding for ResponseSpeechActivity; fields only, no click handlers, so unbind has
 * no listeners to detach.
 */
public class ResponseSpeechActivity_ViewBinding implements Unbinder {
  private ResponseSpeechActivity target;

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target) {
    // Uses the decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target, View source) {
    this.target = target;

    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bootm_quick_reply_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'emptyView'", FrameLayout.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_add_cate, "field 'button'", Button.class);
    // The empty-group text reuses the shared error tips id; a layout lacking tv_error_tips makes
    // this binding throw.
    target.tvQuickReplyEmptyGroup = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvQuickReplyEmptyGroup'", TextView.class);
    target.llQuickReplyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_header_layout, "field 'llQuickReplyHeaderLayout'", LinearLayout.class);
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", TextView.class);
    target.lLQuickReplyFooterLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_footer_layout, "field 'lLQuickReplyFooterLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseSpeechActivity target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBottomLayout = null;
    target.emptyView = null;
    target.button = null;
    target.tvQuickReplyEmptyGroup = null;
    target.llQuickReplyHeaderLayout = null;
    target.tvGroupNum = null;
    target.lLQuickReplyFooterLayout = null;
  }
}
