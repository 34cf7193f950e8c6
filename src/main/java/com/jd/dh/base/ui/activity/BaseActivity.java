/*
 * Base class for the app's screens: onCreate runs a fixed chain of overridable hooks (status bar
 * setup, layout inflation, toolbar, views, data), and onDestroy undoes what onCreate registered.
 * Subclasses supply getLayoutId and override flags such as useEventBus or isCustomStatusBar to
 * pick which setup steps run. The statusBar and lightStatusBar fields are shared state: the public
 * status bar methods do nothing until initStatusBar has built statusBar, and each picks its style
 * by lightStatusBar.
 */
package com.jd.dh.base.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jd.dh.base.bar.StatusBarConfig;
import com.jd.dh.base.bar.StatusBarGuard;
import com.jd.dh.base.ui.fragment.BaseFragment;
import com.jd.dh.base.util.ProgressDialogHelper;
import com.jd.dh.base.util.StatusBarUtils;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

  private String title;

  private boolean lightStatusBar = false;

  protected StatusBarConfig statusBar;

  protected CompositeSubscription subscriptions;

  protected ProgressDialogHelper helper;

  /**
   * Replaces whatever fragment is in containerId without adding a back stack entry, so back leaves
   * the activity rather than restoring the old fragment.
   */
  public BaseFragment showFragment(BaseFragment fragment, @IdRes int containerId) {
    return commitFragment(fragment, containerId, false);
  }
  private BaseFragment commitFragment(BaseFragment fragment, @IdRes int containerId, boolean addToBackStack) {

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(containerId, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }

    // A failing commit is printed and swallowed; the fragment is returned either way, so callers
    // cannot tell whether it was shown.
    try {
      transaction.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fragment;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both status bar steps run before setContentView and are skipped when the subclass draws its
    // own bar.
    if (useStatusBar() && !isCustomStatusBar()) {
      StatusBarUtils.setupStatusBar(this);
    }
    if ((isFullScreen() || useDark()) && !isCustomStatusBar()) {
      StatusBarUtils.applyStatusBarMode(this);
    }

    if (useEventBus()) {
      EventBus.getDefault().register(this);
    }

    setContentView(inflateLayout(getLayoutId()));
    // In this branch isCustomStatusBar is true, so lightStatusBar always becomes true and
    // initStatusBar takes its fitsSystemWindows branch.
    if (isCustomStatusBar()) {
      setLightStatusBar(isCustomStatusBar());
      initStatusBar();
    }
    helper = new ProgressDialogHelper(this);
    onPreCreate();
    // subscriptions is still null during onPreCreate, so addSubscription must not be called from
    // that hook.
    subscriptions = new CompositeSubscription();

    beforeInitViews();
    initToolbar();
    initViews();
    initViews(savedInstanceState);
    afterInitViews();
    initData(savedInstanceState);
    onContentReady();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes everything added through addSubscription, and unregisters from EventBus only
    // when onCreate registered.
    subscriptions.unsubscribe();
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }

    if (statusBar != null) {
      statusBar.destroy();
    }
  }

  /**
   * With a null root the layout's own root layout parameters are not applied when inflating.
   */
  protected View inflateLayout(@LayoutRes int layoutId) {
    return LayoutInflater.from(this).inflate(layoutId, null, false);
  }

  protected void onContentReady() {}

  /**
   * Called by a screen once its own setup may start (a hook; nothing to do by default).
   */
  protected void onReady() {}

  protected void onPreCreate() {}

  protected boolean useEventBus() {
    return false;
  }

  public abstract int getLayoutId();

  protected void initData(Bundle savedInstanceState) {}

  /**
   * Runs before the views are set up (presenters are made here).
   */
  protected void beforeInitViews() {}

  protected void initViews(){}

  protected void initViews(Bundle savedInstanceState) {}

  /**
   * Sets up the title bar; runs before the views are set up.
   */
  protected void initToolbar() {}

  /**
   * Runs once the views are set up, before the data.
   */
  protected void afterInitViews() {}

  protected boolean useStatusBar(){
    return useTransparentStatusBar();
  }

  /**
   * The same as useStatusBar: a transparent status bar over the content.
   */
  protected boolean useTransparentStatusBar() {
    return true;
  }

  /**
   * Dark status bar icons and text.
   */
  protected boolean useDark() {
    return false;
  }

  protected boolean isCustomStatusBar() {
    return false;
  }

  /**
   * Leaves statusBar null on unsupported devices, which turns every later status bar method into a
   * no-op.
   */
  protected void initStatusBar() {
    if (StatusBarGuard.isUnsupported()) {
      return;
    }
    statusBar = StatusBarConfig.with(this);
    if (lightStatusBar) {
      statusBar.fitsSystemWindows(false).apply();
    } else {
      statusBar.statusBarColor("#ffffff").barColor("#ffffff").darkFont(true, 1).apply();
    }

  }

  protected boolean isFullScreen() {
    return false;
  }

  public void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  /**
   * When lightStatusBar is set, title is passed to barColor as the colour string and lightFont to
   * darkFont; otherwise both arguments are ignored and the fixed colour is applied. Any exception
   * is swallowed.
   */
  public void setStatusBarTitle(String title, boolean lightFont) {
    try {
      if (StatusBarGuard.isUnsupported()) {
        return;
      }

      if (statusBar != null) {
        if (lightStatusBar) {
          statusBar.darkFont(lightFont,1f).barColor(title).apply();
        } else {
          statusBar.darkFont(true,1f).barColor("#ffffff").apply();
        }
      }
    } catch (Exception e) {
    }

  }

  /**
   * Four cases: light bar with lightFont false gives dark font on the fixed colour; light bar with
   * lightFont true gives a transparent bar; otherwise lightFont true gives darkText(false) on the
   * other fixed colour, and false gives the dark-font style.
   */
  public void applyStatusBarStyle(boolean lightFont) {
    try {
      if (StatusBarGuard.isUnsupported()) {
        return;
      }

      if (statusBar != null) {
        if (lightStatusBar) {
          if (!lightFont) {
            statusBar.darkFont(true, 1).barColor("#ffffff").apply();
          } else {
            statusBar.darkText(false).transparentStatusBar().apply();
          }
        } else {
          if (lightFont) {
            statusBar.darkText(false).barColor("#002633").apply();
          } else {
            statusBar.darkFont(true, 1).barColor("#ffffff").apply();
          }
        }

      }
    } catch (Exception e) {
    }

  }

  /**
   * Acts only when both lightStatusBar and lightFont are true; every other combination leaves the
   * bar unchanged.
   */
  public void updateStatusBarText(boolean lightFont) {
    try {
      if (StatusBarGuard.isUnsupported()) {
        return;
      }
      if (statusBar != null) {
        if (lightStatusBar) {
          if (lightFont) {
            statusBar.darkText(true).transparentStatusBar().apply();
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Unlike the methods above, exceptions from the status bar are not caught here.
   */
  public void resetStatusBar() {
    if (StatusBarGuard.isUnsupported()) {
      return;
    }
    if (statusBar != null) {
      statusBar.darkText(false).barColor("#002633").apply();
    }
  }

  public boolean getLightStatusBar() {
    return lightStatusBar;
  }

  public void setLightStatusBar(boolean lightStatusBar){
    this.lightStatusBar = lightStatusBar;
  }

  /**
   * A missing view id is ignored, leaving no click handler.
   */
  public void bindBackButton(int backButtonId) {
    View view = findViewById(backButtonId);
    if(view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!isBackBlocked()) {
            finish();
          }
        }
      });
    }
  }

  public ProgressDialogHelper getHelper() {
    return helper;
  }

  @Override
  public void onBackPressed() {
    // isBackBlocked is checked first; beforeBackPressed runs only when back is not blocked, and
    // true from either keeps the activity open.
    if (isBackBlocked() || beforeBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  public boolean isBackBlocked() {
    return false;
  }

  /**
   * True when the screen took the back press itself (e.g. asks first), so the activity stays.
   */
  protected boolean beforeBackPressed() {
    return false;
  }
}
