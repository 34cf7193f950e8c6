/*
 * Connects a DocInfoActivity's view fields and two click handlers to views found by id under a
 * root view, and undoes that in unbind. The constructor looks up eight views, assigns them to the
 * activity's fields, then wires two other views to onAvatarClick and onGoodAtClick. The views that
 * carry listeners are kept here so unbind can detach them. The order is construct, then unbind
 * once; a second unbind throws.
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

public class DocInfoActivity_ViewBinding implements Unbinder {
  private DocInfoActivity target;

  /**
   * Kept only so unbind can remove its click listener; it comes from mine_doc_info_avatar, a
   * different id from the avatar image field.
   */
  private View avatarView;

  private View goodAtView;

  @UiThread
  public DocInfoActivity_ViewBinding(DocInfoActivity target) {
    // Searches from the window's decor view, so every id must already be in the activity's content
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocInfoActivity_ViewBinding(final DocInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type, so dropping any of these ids from the layout breaks construction.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", JdDraweeView.class);
    target.goodatTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_goodat_tv, "field 'goodatTv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_name_tv, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_sex_tv, "field 'sex'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_age_tv, "field 'age'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_hospital_tv, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_department_tv, "field 'department'", TextView.class);
    target.docTitle = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_title_tv, "field 'docTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.mine_doc_info_avatar, "method 'onAvatarClick'");
    avatarView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap opens
    // onAvatarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_goodat, "method 'onGoodAtClick'");
    goodAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocInfoActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes any later unbind throw instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.goodatTv = null;
    target.name = null;
    target.sex = null;
    target.age = null;
    target.hospital = null;
    target.department = null;
    target.docTitle = null;

    // Removing the listeners drops the views' hold on the anonymous classes, which reference the
    // activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    goodAtView.setOnClickListener(null);
    goodAtView = null;
  }
}
