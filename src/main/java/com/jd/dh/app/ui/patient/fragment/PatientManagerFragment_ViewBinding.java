/*
 * Binds the fragment's frameRootView to the required FrameLayout fl_react_frame, failing if it is
 * absent, and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.jd.dh.app.ui.patient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class PatientManagerFragment_ViewBinding implements Unbinder {
  private PatientManagerFragment target;

  @UiThread
  public PatientManagerFragment_ViewBinding(PatientManagerFragment target, View source) {
    this.target = target;

    target.frameRootView = Utils.findRequiredViewAsType(source, R.id.fl_react_frame, "field 'frameRootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameRootView = null;
  }
}
