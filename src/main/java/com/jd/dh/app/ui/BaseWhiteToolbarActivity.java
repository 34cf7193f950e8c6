/*
 * Base activity with a white or blue toolbar whose status bar color matches it. onCreate runs the
 * initWindow hook, sets the base layout, inflates the subclass layout from getLayoutResId, and
 * runs initContent. Only then does it style the status bar and toolbar, so subclass setup finishes
 * before title and color are chosen. The title comes from a resource id when that is non-zero,
 * otherwise from a text hook. With neither, the toolbar is hidden.
 */
package com.jd.dh.app.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.yz.R;

public abstract class BaseWhiteToolbarActivity extends BaseAppCompatActivity {

  protected CenterTitleToolbar toolbar;

  MaterialDialog loadingDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Dark status-bar icons are requested right away to suit a white bar. applyStatusBarStyle
    // later keeps or clears them.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    // Called before setContentView, which is where subclasses may change window features.
    initWindow();
    setContentView(R.layout.activity_base_white_toolbar);
    toolbar = (CenterTitleToolbar) findViewById(R.id.base_toolbar);
    FrameLayout contentLayout = (FrameLayout) findViewById(R.id.base_activity_content);
    // Inflating with attach false applies the frame's layout params before the explicit addView. A
    // layout id of 0 is not a real resource, so subclasses must override one of the layout hooks.
    contentLayout.addView(getLayoutInflater().inflate(getLayoutResId(), contentLayout, false));
    initContent(savedInstanceState);
    // Runs last, after initContent, so isStatusBarBlue and the title hooks can depend on state set
    // in init.
    applyStatusBarStyle(isStatusBarBlue());
  }

  private void applyStatusBarStyle(boolean blue){
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      // Blue sets a blue status bar and clears the UI flags to 0, which drops the light-bar flag
      // and gives light icons. White keeps dark icons. Both calls run only from Android M.
      if (blue) {
        getWindow().setStatusBarColor(Color.parseColor("#5EA3FE"));
        getWindow().getDecorView().setSystemUiVisibility(0);
      } else {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }
    if(toolbar!=null){
      // A non-zero title resource takes precedence over getTitleText. Toolbar colors apply on
      // every Android version, and the back button below is configured even when the toolbar is
      // hidden.
      if (getTitleResId() != 0) {
        toolbar.setBackgroundColor(blue ? getResources().getColor(R.color.global_blue) :
                getResources().getColor(R.color.white));
        toolbar.setTitle(getTitleResId());
        toolbar.setTitleTextColor(blue ? DoctorHelperApplication.getAppResources().getColor(R.color
                .white) : DoctorHelperApplication.getAppResources().getColor(R.color.FF262626));
      } else {
        if (!TextUtils.isEmpty(getTitleText())) {
          toolbar.setVisibility(View.VISIBLE);
          toolbar.setBackgroundColor(blue ? getResources().getColor(R.color.global_blue) :
                  getResources().getColor(R.color.white));
          toolbar.setTitle(getTitleText());
          toolbar.setTitleTextColor(blue ? DoctorHelperApplication.getAppResources().getColor(R.color
                  .white) : DoctorHelperApplication.getAppResources().getColor(R.color.FF262626));

        } else {
          toolbar.setVisibility(View.GONE);
        }
      }

      if (isBackEnabled()) {
        // The white arrow sits on the blue toolbar and the title_back drawable on the white one.
        // Tapping it goes through onBackPressed.
        toolbar.setNavigationIcon(blue ? R.drawable.ic_arrow_back_white_24dp : R.drawable.title_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onBackPressed();
          }
        });
      } else {
        toolbar.setNavigationIcon(null);
      }
    }
  }


  /**
   * 是否设置状态栏为蓝色（需M api以上才会有此效果)
   * @return 状态栏是否为蓝色
   */
  protected boolean isStatusBarBlue() {
    return useBlueToolbar();
  }

  protected boolean useBlueToolbar() {
    return false;
  }

  /**
   * Subclasses give their content layout here, or through getLayoutContentId().
   */
  public int getLayoutResId() {
    return getLayoutContentId();
  }

  public int getLayoutContentId() {
    return 0;
  }

  protected boolean isBackEnabled() {
    return isCanGoBack();
  }

  protected boolean isCanGoBack() {
    return false;
  }

  /**
   * Subclasses set up their content here, or in init().
   */
  public void initContent(@Nullable Bundle savedInstanceState) {
    init(savedInstanceState);
  }

  public void init(@Nullable Bundle savedInstanceState) {
  }

  protected int getTitleResId() {
    return toolbarTitleRes();
  }

  protected int toolbarTitleRes() {
    return 0;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(toolbar != null) {
      toolbar.setNavigationOnClickListener(null);
      toolbar = null;
    }
  }

  protected String getTitleText() {
    return toolBarTitleStr();
  }

  protected String toolBarTitleStr() {
    return "";
  }

  public void initWindow(){

  }

  /**
   * Sends titles set by resource id to the toolbar instead of the activity title. The toolbar is
   * only set from onCreate until onDestroy.
   */
  @Override
  public void setTitle(int resId) {
    toolbar.setTitle(resId);
  }

  public CenterTitleToolbar getToolbar() {
    return toolbar;
  }

}
