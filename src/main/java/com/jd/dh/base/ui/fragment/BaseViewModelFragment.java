/*
 * Fragment base that builds its ViewModel from its own generic type argument, observes the
 * ViewModel's loading text and toast message, and tracks whether the fragment is really visible.
 * Visibility is recomputed whenever resume, pause, the user-visible hint, hidden state, view
 * attach or detach, or the parent's visibility changes. For a nested fragment the parent's
 * computed visibility stands in for its resume state. When the result flips, each child registered
 * with this fragment is told and recomputes its own. onActivityCreated runs initView,
 * initViewModel, observeViewModel, initData and onViewInitialized in that order, so initData can
 * already use viewModel.
 */
package com.jd.dh.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.jd.dh.base.ui.activity.JDBaseActivity;
import com.jd.dh.base.util.ToastHelper;
import com.jd.dh.base.viewmodel.JDBaseViewModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Subclasses must name the concrete ViewModel class directly in their extends clause, because
 * initViewModel reads it from the generic superclass.
 */
public abstract class BaseViewModelFragment<T extends JDBaseViewModel> extends Fragment implements
    View.OnAttachStateChangeListener, OnFragmentVisibilityChangedListener {

    protected View rootView;
    /**
     * For a fragment with no parent of this type, this resume state stands in for the parent's
     * visibility.
     */
    private boolean resumed = false;
    /**
     * Last computed visibility; children read it through isCurrentlyVisible.
     */
    private boolean visible = false;
    private BaseViewModelFragment parentFragment = null;
    /**
     * Child fragments that registered in onAttach; they are removed in their onDetach.
     */
    private ArrayList<OnFragmentVisibilityChangedListener> visibilityListeners = new ArrayList<>();
    protected T viewModel;

    /**
     * Registers with the parent fragment so its visibility changes reach this one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof BaseViewModelFragment) {
            this.parentFragment = (BaseViewModelFragment) parent;
            // A child registers on attach so that the parent's visibility changes reach it through
            // onFragmentVisibilityChanged.
            this.parentFragment.addOnVisibilityChangedListener(this);
        }
        updateVisibility(true);
    }

    /**
     * Unregisters from the parent fragment.
     */
    @Override
    public void onDetach() {
        // Unregisters before the parent link is cleared below.
        if (parentFragment != null) {
            parentFragment.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        updateVisibility(false);
        parentFragment = null;
    }

    private void addOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        if(listener != null){
            visibilityListeners.add(listener);
        }
    }

    private void removeOnVisibilityChangedListener(OnFragmentVisibilityChangedListener listener) {
        if(listener != null){
            visibilityListeners.remove(listener);
        }
    }

    /**
     * [1 onCreate]
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * [2 onCreateView]
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * [3 onActivityCreated]
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
        initViewModel();
        observeViewModel();
        initData();
        onViewInitialized();
    }

    /**
     * [8 onResume]
     */
    @Override
    public void onResume() {
        super.onResume();
        setResumed(true);
    }

    /**
     * [9 onPause]
     */
    @Override
    public void onPause() {
        super.onPause();
        setResumed(false);
    }

    protected void setResumed(Boolean resumed) {
        // Stored before updateVisibility, which reads it as the parent visibility for a top-level
        // fragment.
        this.resumed = resumed;
        updateVisibility(resumed);
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible){
        updateVisibility(visible);
    }

    /**
     * [onViewCreated]
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window attach and detach of the root view also feed visibility; the listener is removed
        // on the first detach and added again for each new view.
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * [11 onDestroy]
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a fragment that never registered does not call
        // unregister.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        rootView = null;
    }

    /**
     * Called when the Fragment's visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the hint as it is, while the hidden callback below passes the opposite of hidden;
        // updateVisibility compares with both values as visibility.
        updateVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden is inverted so that it has the same meaning as the other visibility inputs.
        updateVisibility(!hidden);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        updateVisibility(true);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        updateVisibility(false);
    }

    private void updateVisibility(Boolean newVisible) {
        // The argument only short-circuits: when it equals the current state nothing is
        // recomputed, and otherwise the result comes from the resume or parent state, isAdded and
        // the user hint. Example: not visible, then onResume passes true, parent state is resumed
        // = true, the fragment is added with hint true, so visible becomes true and the children
        // are notified.
        if (newVisible == visible) {
            return;
        }
        // A nested fragment follows the parent's computed visibility instead of its own resume
        // state.
        boolean parentVisible = parentFragment == null ? resumed : parentFragment.isCurrentlyVisible();
        boolean isFragmentVisible = super.isAdded() && getUserVisibleHint();
        boolean fragmentVisible = parentVisible && isFragmentVisible;
        if (fragmentVisible != visible) {
            // Set before dispatching so that children calling isCurrentlyVisible during the
            // dispatch read the new value.
            visible = fragmentVisible;
            dispatchVisibilityChanged(visible);
        }
    }

    protected void dispatchVisibilityChanged(Boolean visible){
        // Each child reruns its own updateVisibility with the new value, so changes cascade down
        // nested fragments.
        for(OnFragmentVisibilityChangedListener listener: visibilityListeners){
            listener.onFragmentVisibilityChanged(visible);
        }
    }

    boolean isCurrentlyVisible() {
        return visible;
    }

    /**
     * Get the Layout Resource Id for inflating the ContentView
     *
     * @return the Layout Resource Id
     */
    public abstract int getLayoutId();

    /**
     * init views
     */
    protected abstract void initView(View rootView);

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * Runs last in onActivityCreated, after the view, ViewModel, observers and data are set up.
     */
    protected void onViewInitialized() {
        //empty implement
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    private void initViewModel() {
        try {
            // If the generic superclass is not a ParameterizedType, the cast throws; the catch
            // below then leaves viewModel null and observeViewModel registers nothing.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type != null) {
                Type[] actualTypeArguments = type.getActualTypeArguments();
                Class<T> clazz = (Class<T>) actualTypeArguments[0];
                // The ViewModel is scoped to this fragment, so the provider returns the same
                // instance for as long as this fragment's ViewModel store lives.
                viewModel = (T) ViewModelProviders.of(this).get(clazz);
                Log.e("gt", "fragment viewModel:" + viewModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void observeViewModel() {
        if (viewModel != null) {
            // Observers are bound to the view lifecycle so they stop with the view. Null loading
            // text dismisses the activity's dialog and any other text shows it, but only when the
            // host is a JDBaseActivity.
            viewModel.getLoadingText().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String text) {
                    if (text == null) {
                        if (getActivity() instanceof JDBaseActivity) {
                            ((JDBaseActivity) getActivity()).loading.dismissDialog();
                        }
                    } else {
                        if (getActivity() instanceof JDBaseActivity) {
                            ((JDBaseActivity) getActivity()).loading.showDialog(text);
                        }
                    }
                }
            });

            viewModel.getToastMessage().observe(getViewLifecycleOwner(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object message) {
                    // A String is shown as it is; any other value is cast to Integer and shown as
                    // a string resource id.
                    if (message instanceof String) {
                        ToastHelper.show((String) message);

                    } else {
                        int stringRes = (Integer) message;
                        ToastHelper.show(stringRes);
                    }
                }
            });
        }

    }
}
