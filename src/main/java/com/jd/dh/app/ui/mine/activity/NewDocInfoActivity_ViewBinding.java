/*
 * Binds NewDocInfoActivity's views and click handlers. The constructor fills eight view fields
 * from the root and attaches debounced listeners to three separate views, which call
 * onAvatarClick, onGoodAtClick and onWelcomeClick on the activity. Those three views are kept in
 * private fields so unbind can detach their listeners after clearing the activity's fields. It has
 * no parent binding and implements Unbinder directly.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.yz.R;

public class NewDocInfoActivity_ViewBinding implements Unbinder {
  private NewDocInfoActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity never receives these three clickable
   * views.
   */
  private View mineDocInfoAvatarView;

  private View mineDocInfoGoodatView;

  private View mineDocInfoWelcomeView;

  @UiThread
  public NewDocInfoActivity_ViewBinding(NewDocInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDocInfoActivity_ViewBinding(final NewDocInfoActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, which is found with the untyped
    // findRequiredView.
    View view;
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", JdDraweeView.class);
    target.goodAtTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_goodat_tv, "field 'goodAtTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_name_tv, "field 'nameTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_hospital_tv, "field 'hospitalTv'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_department_tv, "field 'departmentTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_title_tv, "field 'titleTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.mine_item_tips, "field 'tipsTv'", TextView.class);
    target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_welcome_tv, "field 'welcomeTv'", TextView.class);
    // This click target is a different view from the avatar image bound above and is found by its
    // own id.
    view = Utils.findRequiredView(source, R.id.mine_doc_info_avatar, "method 'onAvatarClick'");
    mineDocInfoAvatarView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_goodat, "method 'onGoodAtClick'");
    mineDocInfoGoodatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_welcome, "method 'onWelcomeClick'");
    mineDocInfoWelcomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWelcomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDocInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.goodAtTv = null;
    target.nameTv = null;
    target.hospitalTv = null;
    target.departmentTv = null;
    target.titleTv = null;
    target.tipsTv = null;
    target.welcomeTv = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    mineDocInfoAvatarView.setOnClickListener(null);
    mineDocInfoAvatarView = null;
    mineDocInfoGoodatView.setOnClickListener(null);
    mineDocInfoGoodatView = null;
    mineDocInfoWelcomeView.setOnClickListener(null);
    mineDocInfoWelcomeView = null;
  }
}
