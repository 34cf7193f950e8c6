/*
 * Base for fragments paired with a view model that also tracks whether the fragment is really
 * visible. Its visibility combines resume, hidden, user-visible-hint and window-attach signals
 * with the visibility of an enclosing BaseFragment. Lifecycle callbacks feed updateVisibility,
 * which recomputes the state and pushes changes to the child BaseFragments that registered as
 * listeners in their onAttach. This makes visibility cascade down through nested fragments. After
 * the activity is created, views, view model, observers and data are set up in order, and EventBus
 * and Rx subscriptions are released in onDestroy.
 */
package com.jd.dh.model_base_core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jd.andcomm.listener.OnVisibilityChangedListener;
import com.jd.dh.model_base_core.PdBaseActivity;
import com.jd.dh.model_base_core.PdBaseViewModel;
import com.jd.dh.model_common_ui.toast.ModelToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment<T extends PdBaseViewModel> extends Fragment implements View.OnAttachStateChangeListener, OnVisibilityChangedListener {

    protected T viewModel;

    /**
     * Set in onCreateView and cleared in onDestroy; initView receives it once the view exists.
     */
    protected View rootView;
    /**
     * Resume flag, true between onResume and onPause; it only counts when there is no parent
     * BaseFragment.
     */
    private boolean userVisible = false;

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Last computed visibility: the value listeners were last told and what children read through
     * isCurrentlyVisible.
     */
    private boolean visibleState = false;
    private BaseFragment parentBaseFragment = null;
    /**
     * Child BaseFragments that registered in their onAttach, each notified on every change of
     * visibleState.
     */
    private ArrayList<OnVisibilityChangedListener> visibilityListeners = new ArrayList<>();

    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }


    //-------------- 生命周期 -------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initViewModel, so viewModel is still null inside initView.
        initView(rootView);
        initViewModel();
        observeViewModel();
        initData();

        onViewReady();
    }

    protected void onViewReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment resumed; the update can still give false if the fragment is hidden,
        // its view is detached or its hint is false.
        setUserVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisible(false);
    }

    protected void setUserVisible(Boolean visible) {
        userVisible = visible;
        updateVisibility(visible);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        updateVisibility(visible);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered again on each new view, since the listener removes itself when the view
        // detaches.
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters that use the hint change it without pausing the fragment, so the hint
        // gets its own update path.
        updateVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(!hidden);
    }

    //---------------- 显示可见逻辑控制 ---------------------//
    @Override
    public void onViewAttachedToWindow(View v) {
        updateVisibility(true);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        updateVisibility(false);
    }

    private void updateVisibility(Boolean visible) {
        // Skips work when the requested value already matches; the argument only triggers a
        // recompute and does not set the state, so a true request can still leave visibleState
        // false.
        if (visible == visibleState) {
            return;
        }

        // A parent BaseFragment's visibility takes the place of this fragment's resume flag; for
        // example, with the parent invisible, a resumed and shown child still gets false.
        boolean isShow = parentBaseFragment != null ? parentBaseFragment.isCurrentlyVisible() : userVisible;
        // Fragment.isVisible needs the fragment added and not hidden, with its view attached to a
        // window and visible.
        boolean isResume = super.isVisible();
        boolean isAttached = getUserVisibleHint();
        boolean newState = isShow && isResume && isAttached;

        // Listeners hear only real transitions, so the cascade stops at any child whose result
        // doesn't change.
        if (newState != visibleState) {
            visibleState = newState;
            notifyVisibilityChanged(visibleState);
        }
    }

    private void addOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        if (listener != null)
            visibilityListeners.add(listener);
    }

    private void removeOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        if (listener != null)
            visibilityListeners.remove(listener);
    }

    protected void notifyVisibilityChanged(Boolean isVisible) {
        for (OnVisibilityChangedListener listener : visibilityListeners) {
            listener.onVisibilityChanged(isVisible);
        }
    }

    /**
     * Package-private; child fragments read it in updateVisibility.
     */
    boolean isCurrentlyVisible() {
        return visibleState;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Only a parent that is itself a BaseFragment takes part; otherwise the fragment's own
        // resume flag decides.
        if (parentFragment instanceof BaseFragment) {
            parentBaseFragment = (BaseFragment) parentFragment;
            parentBaseFragment.addOnVisibilityChangedListener(this);
        }
        updateVisibility(true);
    }

    @Override
    public void onDetach() {
        // Unregistered before the final update, which still reads the parent because the reference
        // is cleared only afterwards.
        if (parentBaseFragment != null) {
            parentBaseFragment.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        updateVisibility(false);

        parentBaseFragment = null;
    }

    //-------------- ViewModel -------------//
    // The view model class is the first type argument given to this base class by the subclass
    private void initViewModel() {
        try {
            // The same type-argument lookup as in PdBaseActivity: a failed cast is printed and
            // leaves viewModel null, so observeViewModel binds nothing.
            ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
            if (genericSuperclass != null) {
                Class viewModelClass = (Class) genericSuperclass.getActualTypeArguments()[0];
                // Scoped to the fragment itself, not the host activity, so the instance isn't
                // shared with the activity or sibling fragments.
                this.viewModel = (T) ViewModelProviders.of(this).get(viewModelClass);
                Log.e("gt", "fragment viewModel:" + viewModel);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void observeViewModel() {
        if (viewModel != null) {
            //订阅消息
            viewModel.getLoadingText().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String text) {
                    if (text == null) {
                        if (getActivity() instanceof PdBaseActivity) {
                            ((PdBaseActivity) getActivity()).dialogHelper.dismissDialog();
                        }
                    } else {
                        if (getActivity() instanceof PdBaseActivity)
                            ((PdBaseActivity) getActivity()).dialogHelper.showDialog(text);
                    }
                }
            });

            //订阅消息
            viewModel.getToastMessage().observe(getViewLifecycleOwner(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object text) {
                    if (text instanceof String) {
                        ModelToast.show((String) text);
                    } else {
                        // As in the activity, a value that isn't a String must be an Integer.
                        ModelToast.show((int) text);
                    }
                }
            });
        }
    }

    /**
     * 设置EventBus,默认为false不启用
     */
    protected boolean needEventBus() {
        return false;
    }

    protected abstract void initView(View rootView);

    public abstract int getLayoutId();

    protected abstract void initData();

}
