/*
 * Binds seven ResponseSpeechActivity view fields to views found by id under a root view, and sets
 * no click handlers. The constructor fills all of them at once, so a layout missing any id stops
 * binding with an exception. unbind clears the same seven fields and may run only once per
 * binding.
 */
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

public class ResponseSpeechActivity_ViewBinding implements Unbinder {
  private ResponseSpeechActivity target;

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target) {
    // Searching from the window's decor view needs the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target, View source) {
    this.target = target;

    // Each lookup also casts to the given widget class, so a view of another type under the same
    // id fails here rather than at first use.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bootm_quick_reply_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'mEmptyLayout'", FrameLayout.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.btn_add_cate, "field 'mAddButton'", Button.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'mErrorTv'", TextView.class);
    target.mQuickReplyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_header_layout, "field 'mQuickReplyHeaderLayout'", LinearLayout.class);
    target.mGroupNumTv = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'mGroupNumTv'", TextView.class);
    target.mFooterLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_footer_layout, "field 'mFooterLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseSpeechActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLayout = null;
    target.mEmptyLayout = null;
    target.mAddButton = null;
    target.mErrorTv = null;
    target.mQuickReplyHeaderLayout = null;
    target.mGroupNumTv = null;
    target.mFooterLayout = null;
  }
}
