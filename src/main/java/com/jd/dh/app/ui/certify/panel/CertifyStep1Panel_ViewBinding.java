/*
 * Wires a CertifyStep1Panel to its layout. The constructor looks up each required view under
 * source, stores it in the panel's fields and attaches debounced click listeners that forward to
 * the panel's handler methods. unbind undoes this exactly once, clearing the panel's fields and
 * detaching the listeners; a second call throws.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.yz.R;

public class CertifyStep1Panel_ViewBinding implements Unbinder {
  private CertifyStep1Panel target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can detach it
   * later. For all but the first, the panel has no field of its own for that view.
   */
  private View view2131296428;

  private View view2131298430;

  private View view2131296556;

  private View view2131297720;

  /**
   * Lookups fail fast: findRequiredView and findRequiredViewAsType throw if an id is absent or the
   * view has the wrong type, and the quoted description names the field or method involved. Must
   * run on the UI thread.
   */
  @UiThread
  public CertifyStep1Panel_ViewBinding(CertifyStep1Panel target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.qualify_step1_avatar, "field 'avatar'", JdDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.certify_step1_name, "field 'name'", EditText.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.certify_step1_idcard, "field 'idCard'", EditText.class);
    target.genderRadiogroup = Utils.findRequiredViewAsType(source, R.id.rb_gender, "field 'genderRadiogroup'", RadioGroup.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospital'", TextView.class);
    // The department view is both a field and a click target. It is found once untyped, cast for
    // the field, and kept in a field of its own so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.certify_step1_hospital_department, "field 'tvDepartment' and method 'chooseDepartment'");
    target.tvDepartment = Utils.castView(view, R.id.certify_step1_hospital_department, "field 'tvDepartment'", TextView.class);
    view2131296428 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls chooseDepartment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDepartment();
      }
    });
    target.tvZhicheng = Utils.findRequiredViewAsType(source, R.id.certify_step1_hospital_zhichen, "field 'tvZhicheng'", TextView.class);
    target.tvBianhao = Utils.findRequiredViewAsType(source, R.id.et_bianhao, "field 'tvBianhao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zhichen_container, "method 'clickZhichen'");
    view2131298430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZhichen();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_hospital_name, "method 'clickHospital'");
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.qualify_step1_avatar_view, "method 'clickAvatar'");
    view2131297720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep1Panel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.idCard = null;
    target.genderRadiogroup = null;
    target.tvHospital = null;
    target.tvDepartment = null;
    target.tvZhicheng = null;
    target.tvBianhao = null;

    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131298430.setOnClickListener(null);
    view2131298430 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131297720.setOnClickListener(null);
    view2131297720 = null;
  }
}
