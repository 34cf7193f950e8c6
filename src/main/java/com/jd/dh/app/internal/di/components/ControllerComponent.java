package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;

/**
 * The component of one controller (activity, fragment, view model ...): injects the services and
 * repositories of ControllerModule.
 */
public interface ControllerComponent {
  void inject(BaseWhiteToolbarActivity activity);

  void inject(BaseToolbarActivity activity);

  void inject(DoctorHelperApplication application);
}
