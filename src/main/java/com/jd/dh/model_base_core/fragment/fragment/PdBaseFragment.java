/*
 * Base fragment that inflates the layout from getLayoutId and gets the view model of the type
 * given as its type argument. It then runs initView, its own observers, observe and afterInitView,
 * in that order. The base observers turn the view model's loading text into a dialog and its toast
 * messages into toasts. Resume, pause and hidden changes are reported through onVisibilityChanged,
 * and subscriptions added here end when the view is destroyed.
 */
package com.jd.dh.model_base_core.fragment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jd.dh.model_base_core.PdBaseViewModel;
import com.jd.dh.model_base_core.dialog.DialogHelper;
import com.jd.dh.model_common_ui.toast.ModelToast;

import java.lang.reflect.ParameterizedType;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment with a view model: the layout is inflated, the view model (the subclass's type
 * argument T) made, then initView, observe and afterInitView run in this order. The view model's
 * loading text and toasts are shown; visibility changes reach onVisibilityChanged.
 */
public abstract class PdBaseFragment<T extends PdBaseViewModel> extends Fragment {

    /**
     * Null until onViewCreated, so it cannot be used from onCreateView.
     */
    public T viewModel;

    /**
     * Cleared rather than unsubscribed in onDestroyView, so it accepts new subscriptions when the
     * view is made again.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    private DialogHelper dialogHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // T is read from the direct superclass, so the concrete fragment must itself extend
        // PdBaseFragment<SomeViewModel>; otherwise this cast fails.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        // Scoped to this fragment, so the same instance comes back after the view is recreated.
        viewModel = ViewModelProviders.of(this).get((Class<T>) type.getActualTypeArguments()[0]);
        initView(view);
        observeBase();
        observe();
        afterInitView();
    }

    private void observeBase() {
        viewModel.getLoadingText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                if (dialogHelper == null) {
                    dialogHelper = new DialogHelper(requireActivity());
                }
                // A null text, as posted by hideLoading, closes the dialog; any other text shows
                // it.
                if (text == null) {
                    dialogHelper.dismissDialog();
                } else {
                    dialogHelper.showDialog(text);
                }
            }
        });
        viewModel.getToastMessage().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object text) {
                if (text instanceof String) {
                    ModelToast.show((String) text);
                } else {
                    // Anything that is not a String is unboxed as an int resource id, as posted by
                    // showToast(int).
                    ModelToast.show((int) text);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reported as visible on resume; onHiddenChanged reports it once
        // it is shown.
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sent even when the fragment is already hidden, so subclasses may get false twice in a
        // row.
        onVisibilityChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions end with the view, and the dialog is closed so it does not outlive the
        // view.
        compositeSubscription.clear();
        if (dialogHelper != null) {
            dialogHelper.dismissDialog();
        }
    }

    protected void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * The fragment became visible to the user (true) or left the screen (false).
     */
    protected void onVisibilityChanged(Boolean visible) {
    }

    protected void afterInitView() {
    }

    public abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void observe();
}
