/*
 * Binds MyCardFragment's nine view fields by id from a source view in the constructor, and sets
 * them all back to null in unbind.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class MyCardFragment_ViewBinding implements Unbinder {
  private MyCardFragment target;

  @UiThread
  public MyCardFragment_ViewBinding(MyCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the given field when the id is absent
    // or the view has another type, so the layout must contain every one of these ids.
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.mycard_layout, "field 'cardLayout'", RelativeLayout.class);
    target.infoPhoto = Utils.findRequiredViewAsType(source, R.id.mycard_photo, "field 'infoPhoto'", ImageView.class);
    target.infoName = Utils.findRequiredViewAsType(source, R.id.mycard_info_name, "field 'infoName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.mycard_info_title, "field 'infoTitle'", TextView.class);
    target.infoDepartment = Utils.findRequiredViewAsType(source, R.id.mycard_info_department, "field 'infoDepartment'", TextView.class);
    target.infoHospital = Utils.findRequiredViewAsType(source, R.id.mycard_info_hospital, "field 'infoHospital'", TextView.class);
    target.infoAdepter = Utils.findRequiredViewAsType(source, R.id.mycard_info_adepter, "field 'infoAdepter'", TextView.class);
    target.infoIntroduction = Utils.findRequiredViewAsType(source, R.id.mycard_info_introduction, "field 'infoIntroduction'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.mycard_code_info, "field 'qrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardFragment target = this.target;
    // Unbinding works once; target is nulled below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views. After this,
    // createBitmapFromView sees a null cardLayout and returns null.
    target.cardLayout = null;
    target.infoPhoto = null;
    target.infoName = null;
    target.infoTitle = null;
    target.infoDepartment = null;
    target.infoHospital = null;
    target.infoAdepter = null;
    target.infoIntroduction = null;
    target.qrCode = null;
  }
}
