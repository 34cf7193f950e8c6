/*
 * Binds the panel's single image grid field from a source View by id and clears it on unbind.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.yz.R;

public class CertifyLicensePanel_ViewBinding implements Unbinder {
  private CertifyLicensePanel target;

  @UiThread
  public CertifyLicensePanel_ViewBinding(CertifyLicensePanel target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is absent or the view is not an
    // ImgContainerGridLayout.
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_2_container, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyLicensePanel target = this.target;
    // A repeated unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhiyeImgContainer = null;
  }
}
