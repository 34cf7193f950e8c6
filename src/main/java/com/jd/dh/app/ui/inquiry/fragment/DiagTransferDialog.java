/*
 * A bottom-anchored dialog that hosts a DepartmentChooseFragment and passes the first- and
 * second-level department ids the user picks to a Callback. A Builder looks up an existing dialog
 * by tag, or makes a new one, and sets the FragmentManager, the default ids and the callback on
 * it. show() then displays it with that stored manager. The child fragment is created only in
 * onViewCreated, so the default ids must be set before the dialog is shown, and setState works
 * only once the view exists.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.yz.R;

public class DiagTransferDialog extends DialogFragment {
    /**
     * One tag serves both show() and the Builder's lookup, so a dialog already added to the
     * manager is found and reused instead of being duplicated.
     */
    private static final String FRAGMENT_TAG = DiagTransferDialog.class.getSimpleName();

    private FragmentManager manager;
    private String defFirstDeptId;
    private String defSecondDeptId;
    private Callback callback;

    private DepartmentChooseFragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which is why this runs
        // here rather than after inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        return inflater.inflate(R.layout.dialog_diag_transfer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The default ids are read at this point, so setting them after the view is created has no
        // effect on the current child. The outer callback is read only when a selection happens,
        // so setCallback may still be called later.
        fragment = DepartmentChooseFragment.newInstance(defFirstDeptId, defSecondDeptId, new DepartmentChooseFragment.Callback() {
            @Override
            public void onDeptSelected(String firstDeptId, String secondDeptId) {
                if (callback != null) {
                    callback.onDepartmentSelected(firstDeptId, secondDeptId);
                }
            }
        });
        // Uses the child fragment manager so the department picker is nested inside this dialog
        // and goes away with it.
        getChildFragmentManager().beginTransaction().add(R.id.placeholder, fragment, DepartmentChooseFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size and background are set in onStart, once the dialog's window exists, so it
            // spans the full screen width and wraps its content height. The transparent background
            // lets the layout's own shape show.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Does nothing when no manager has been set, as happens with a dialog constructed directly
     * instead of through the Builder.
     */
    public void show() {
        if (manager != null) {
            show(manager, FRAGMENT_TAG);
        }
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setDefaultDeptIds(String firstDeptId, String secondDeptId) {
        this.defFirstDeptId = firstDeptId;
        this.defSecondDeptId = secondDeptId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only states 1, 2 and 3 reach the child fragment. Any other value is ignored. This needs
     * onViewCreated to have run first, because fragment is assigned there.
     */
    public void setState(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                fragment.setState(state);
                break;
        }
    }

    public static class Builder {
        private DiagTransferDialog dialog;

        /**
         * setCancelable(false) keeps the back key from dismissing the dialog. It is also closed by
         * btnDismiss or by the caller.
         */
        public Builder(FragmentManager manager) {
            dialog = (DiagTransferDialog) manager.findFragmentByTag(DiagTransferDialog.FRAGMENT_TAG);
            if (dialog == null) {
                dialog = new DiagTransferDialog();
            }
            dialog.setCancelable(false);
            dialog.setManager(manager);
        }

        public Builder setDefaultDeptIds(String firstDeptId, String secondDeptId) {
            dialog.setDefaultDeptIds(firstDeptId, secondDeptId);

            return this;
        }

        public Builder setCallback(Callback callback) {
            dialog.setCallback(callback);
            return this;
        }

        public DiagTransferDialog create() {
            return dialog;
        }
    }

    public interface Callback {
        void onDepartmentSelected(String firstDeptId, String secondDeptId);
    }
}
