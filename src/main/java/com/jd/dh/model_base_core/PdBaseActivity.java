/*
 * Base for screens that each pair with one view model. onCreate runs a fixed setup sequence:
 * subclasses steer it through boolean hooks and fill it in through abstract and empty template
 * methods. The view model is looked up from the subclass's type argument. Its loading-text and
 * toast streams are bound to a shared loading dialog and to toasts. EventBus registration and the
 * Rx subscriptions collected through addSubscription are released in onDestroy.
 */
package com.jd.dh.model_base_core;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jd.dh.model_base_core.dialog.DialogHelper;
import com.jd.dh.model_base_core.dialog.StatusBarHelper;
import com.jd.dh.model_common_ui.toast.ModelToast;
import com.jd.andcomm.permission.DensityUtil2;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class PdBaseActivity <T extends PdBaseViewModel> extends AppCompatActivity {

  /**
   * Collects Rx subscriptions from addSubscription so onDestroy can cancel them together; in
   * RxJava 1 a subscription added after that cancel is unsubscribed at once.
   */
  protected CompositeSubscription compositeSubscription = new CompositeSubscription();
  /**
   * Stays null when the view model class can't be resolved from the type argument; initViews
   * already sees it set, since initViewModel runs first.
   */
  public T viewModel;
  public DialogHelper dialogHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    /**
     * 全屏设置，隐藏窗口所有装饰
     */
    if (isFullScreen()) {
      // Window features must be requested before setContentView, which is why this block comes
      // first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    if (needEventBus()) {
      // EventBus throws when the same instance registers twice, so the check guards against a
      // second register call.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    }

    //在setContentView之前调用
    onBeforeSetContent();

    if (useBaseLayout()) {
      // The subclass layout is inflated with attachToRoot false and then added, so its own layout
      // params are read against the FrameLayout container.
      setContentView(R.layout.activity_base_lib);
      FrameLayout container = (FrameLayout) findViewById(R.id.activity_base_container);
      container.addView(LayoutInflater.from(this).inflate(getLayoutId(), container, false));
    } else {
      setContentView(getLayoutId());
    }

    if (useTitle()) {
      // A top margin of 35 dp and a background height of 80 dp are converted to pixels; the casts
      // require the title bar to sit in a FrameLayout and the background in a LinearLayout in the
      // base layout.
      if (useBaseLayout()) {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.flTitleBar);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = DensityUtil2.dip2px(getBaseContext(), 35.0F);
        titleBar.setLayoutParams(params);

        View background = findViewById(R.id.layout_title_base_background);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) background.getLayoutParams();
        params2.height = DensityUtil2.dip2px(getBaseContext(), 80.0F);
        background.setLayoutParams(params2);
      }
      StatusBarHelper.setTranslucentForView(this, 0, null);
    } else if (useBaseLayout()) {
      // A screen without the title draws its own header; the base's title frame takes no room.
      ((View) findViewById(R.id.flTitleBar).getParent()).setVisibility(View.GONE);
    }

    // With both hooks true, light mode and the white status bar are applied after the translucent
    // setup above, so they are set last.
    if (useStatusBarLightMode()) {
      StatusBarHelper.setLightMode(this);
      StatusBarHelper.setColor(this, Color.WHITE);
    }

    // Created before the view model is observed, because the loading observer calls into it.
    dialogHelper = new DialogHelper(this);

    // Order matters: the view model exists before initViews, the base observers and observe() are
    // bound before initData, and onInitFinished runs last.
    initViewModel();
    initViews(savedInstanceState, getWindow().getDecorView());
    observeViewModel();
    observe();
    initData();

    onInitFinished();
  }

  protected void onBeforeSetContent() {
  }

  protected void onInitFinished() {
  }

  protected abstract void initViews(Bundle savedInstanceState, View rootView);

  /**
   * Subscribes the screen to its view model's data; runs after initViews.
   */
  protected void observe() {
  }

  protected abstract int getLayoutId();

  protected void initData() {
  }

  /**
   * 设置EventBus,默认为false不启用
   */
  protected boolean needEventBus() {
    return false;
  }

  protected boolean useTitle() {
    return true;
  }

  protected boolean useBaseLayout() {
    return true;
  }

  protected boolean useStatusBarLightMode() {
    return true;
  }

  protected boolean isFullScreen() {
    return false;
  }

  protected void addSubscription(Subscription subscription) {
    compositeSubscription.add(subscription);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // needEventBus is read again here, so it must give the same answer as in onCreate for register
    // and unregister to pair up.
    if (needEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    if (compositeSubscription.hasSubscriptions()) {
      compositeSubscription.unsubscribe();
    }
  }

  private void observeViewModel() {
    if (viewModel != null) {
      //订阅消息
      viewModel.getLoadingText().observe(this, new Observer<String>() {
        @Override
        public void onChanged(String text) {
          // A null loading text closes the dialog; any other text shows it.
          if (text == null) {
            dialogHelper.dismissDialog();
          } else {
            dialogHelper.showDialog(text);
          }
        }
      });

      //订阅消息
      viewModel.getToastMessage().observe(this, new Observer<Object>() {
        @Override
        public void onChanged(Object text) {
          if (text instanceof String) {
            ModelToast.show((String) text);
          } else {
            // Any value that isn't a String is cast to int, so it must be an Integer; a null value
            // fails the unboxing.
            ModelToast.show((int) text);
          }
        }
      });
    }
  }

  public Fragment addFragment(Fragment fragment, @IdRes int containerId) {
    // Replaces whatever is in the container and does not add to the back stack.
    return commitFragment(fragment, containerId, false);
  }

  private Fragment commitFragment(Fragment fragment, @IdRes int containerId, boolean addToBackStack) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(containerId, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    // commit throws IllegalStateException once the activity's state is saved; the exception is
    // printed and the fragment is still returned, though it was not shown.
    try {
      transaction.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fragment;
  }

  // The view model class is the first type argument given to this base class by the subclass
  private void initViewModel() {
    try {
      // When the direct superclass isn't parameterized, or its first argument isn't a class, a
      // cast here fails, the exception is printed and viewModel stays null, so observeViewModel
      // binds nothing.
      ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
      if (genericSuperclass != null) {
        Class viewModelClass = (Class) genericSuperclass.getActualTypeArguments()[0];
        // Scoped to this activity, so the same instance comes back after a configuration change.
        viewModel = (T) ViewModelProviders.of(this).get(viewModelClass);
        Log.e("gt", "viewModel:" + viewModel);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
