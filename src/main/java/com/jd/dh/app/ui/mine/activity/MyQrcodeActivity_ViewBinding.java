/*
 * ButterKnife binding for MyQrcodeActivity. BaseQrcodeActivity_ViewBinding first binds the
 * inherited views. This class then looks up the screen's five views in the given root and assigns
 * them to the activity. On unbind it clears its own fields before the parent unbinds.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.yz.R;

public class MyQrcodeActivity_ViewBinding extends BaseQrcodeActivity_ViewBinding {
  private MyQrcodeActivity target;

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target) {
    // With no explicit root, the window's decor view is searched, so this must run after the
    // layout is set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.introTv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'introTv'", TextView.class);
    target.adepterTv = Utils.findRequiredViewAsType(source, R.id.adepter_tv, "field 'adepterTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyQrcodeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.avatarIv = null;
    target.introTv = null;
    target.adepterTv = null;

    super.unbind();
  }
}
