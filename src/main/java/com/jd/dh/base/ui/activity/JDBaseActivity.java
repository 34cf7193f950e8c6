/*
 * Base activity whose onCreate runs a fixed sequence of overridable hooks: window and status bar
 * setup, optional EventBus registration, params, layout, view model creation, data, observers,
 * views and listeners, so subclasses fill in steps instead of overriding onCreate. The view model
 * class is read by reflection from the subclass's generic type argument and obtained through
 * ViewModelProviders. Its loading text and toast message LiveData then drive a shared loading
 * dialog and toasts. EventBus registration in onCreate is paired with unregistration in onDestroy,
 * and useEventBus gates both.
 */
package com.jd.dh.base.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jd.dh.base.util.LoadingDialogHelper;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.util.ToastHelper;
import com.jd.dh.base.viewmodel.JDBaseViewModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * activity基类
 */
public abstract class JDBaseActivity<T extends JDBaseViewModel> extends AppCompatActivity {

    /**
     * Null until initViewModel runs, and it stays null if the generic argument cannot be resolved;
     * observeViewModel checks for that before subscribing.
     */
    public T viewModel;//ViewModel

    public LoadingDialogHelper loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this step comes
        // before the layout is set.
        if (isNoTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //1.判断是否需要状态栏以及状态栏模式
        if (useStatusBar()) {
            StatusBarUtils.setupStatusBar(this);
        }
        if (isLightStatusBar()) {
            StatusBarUtils.applyStatusBarMode(this);
        }
        //2.判断是否需要关联EventBus
        if (useEventBus()) {
            // The isRegistered check keeps the same instance from being registered with EventBus
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        //3.页面初始化前，可以先进行一些参数的接口,一般用intent、bundle接收
        initParams();
        //4.绑定LayoutID
        setContentView(getLayoutId());
        // Created after setContentView and before observeViewModel, whose observers call
        // showDialog and dismissDialog on it.
        loading = new LoadingDialogHelper(this);
        //5.初始化viewModel
        initViewModel();
        //6.开始初始化数据
        initData(savedInstanceState);
        //7.订阅ViewModel的数据变化，进行相应的处理
        observeViewModel();
        //8.初始化View的操作
        initViews();
        // Both initViews overloads run, the no-argument one first, so a subclass may override
        // either one.
        initViews(savedInstanceState);
        observe();
        //9.添加事件监听器
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // useEventBus is called again here, so it must return the same value as it did in
        // onCreate, or register and unregister fall out of step.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void observeViewModel() {
        if(viewModel != null) {
            viewModel.getLoadingText().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    // A null loading text is the signal to hide the dialog; any non-null string,
                    // even an empty one, shows the dialog with that text.
                    if(s == null) {
                        loading.dismissDialog();
                    }
                    else {
                        loading.showDialog(s);
                    }
                }
            });
            viewModel.getToastMessage().observe(this, new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object message) {
                    // A message is either a String or a string resource id; anything that is not a
                    // String is unboxed as an int, so the view model should post only these two
                    // kinds.
                    if (message instanceof String) {
                        ToastHelper.show((String)message);
                    } else {
                        ToastHelper.show((int)message);
                    }
                }
            });
        }
    }

    /**
     * 初始化viewModel
     */
    private void initViewModel() {
        try {
            // This only yields a ParameterizedType when the concrete subclass directly extends
            // JDBaseActivity<SomeViewModel>, e.g. class A extends JDBaseActivity<FooViewModel>
            // gives FooViewModel.class at index 0; a raw or deeper non-generic hierarchy makes the
            // cast throw, the catch swallows it, and viewModel stays null.
            Type type = getClass().getGenericSuperclass();
            if(type != null) {
                type = ((ParameterizedType) type).getActualTypeArguments()[0];
                Class<T> modelClass = (Class<T>) type;
                // ViewModelProviders.of(this) scopes the instance to this activity, so the same
                // object is returned across configuration changes.
                viewModel = (T) ViewModelProviders.of(this).get(modelClass);

                Log.e("gt", "viewModel:" + viewModel);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否需要全屏幕显示：全屏则不显示标题栏
     */
    protected boolean isNoTitle() {
        return false;
    }

    /**
     * 设置是否使用黑色状态栏
     */
    protected boolean isLightStatusBar() {
        // Defaults to useDark, so a subclass may override either method; an override of
        // isLightStatusBar takes precedence.
        return useDark();
    }

    /**
     * Black status bar text (the same as isLightStatusBar).
     */
    protected boolean useDark() {
        return false;
    }

    /**
     * 设置数据
     *
     * @param savedInstanceState 保存的状态
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置显示视图layoutID
     *
     * @return 返回显示的视图LayoutID
     */
    protected abstract int getLayoutId();


    /**
     * 是否使用状态栏,默认是用,不用时必须重写此方法
     */
    protected boolean useStatusBar(){
        // Defaults to useTransparentStatusBar, so overriding either one switches off
        // setupStatusBar.
        return useTransparentStatusBar();
    }

    /**
     * The same as useStatusBar: a transparent status bar over the content.
     */
    protected boolean useTransparentStatusBar() {
        return true;
    }

    /**
     * 设置view属性
     */
    protected void initViews() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Subscribes the screen to its view model's data; runs after the view model is made.
     */
    protected void observe() {
    }


    /**
     * 初始化事件处理或监听
     */
    protected void initListeners() {

    }

    /**
     * 初始化参数
     */
    protected void initParams() {
    }


    /**
     * 是否使用 EventBus
     *
     * @return true 使用，false 不使用
     */
    protected boolean useEventBus() {
        return false;
    }



}
