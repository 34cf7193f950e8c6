/*
 * A bottom sheet with three count options that behave like radio buttons, plus close and confirm
 * buttons, all handled by one onClick. Confirm turns the checked option into a count of 1, 3 or 5,
 * passes it to the listener and closes the sheet. The listener is given only through newInstance
 * and is held in a public field.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jd.dh.app.ui.inquiry.view.FreeInquireBagCountView;
import com.jd.yz.R;

public class YZFreeInquireBagDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public OnFreeCountSelectedListener listener;
    private FreeInquireBagCountView checker1, checker2, checker3;
    public static YZFreeInquireBagDialog newInstance(OnFreeCountSelectedListener listener) {
        YZFreeInquireBagDialog fragment = new YZFreeInquireBagDialog();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which happens after onCreate, so
        // the bottom-sheet theme is applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is inflated and set, as window features require.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_yz_free_inquire_bag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checker1 = (FreeInquireBagCountView) view.findViewById(R.id.countChecker01);
        checker2 = (FreeInquireBagCountView) view.findViewById(R.id.countChecker02);
        checker3 = (FreeInquireBagCountView) view.findViewById(R.id.countChecker03);

        checker1.setOnClickListener(this);
        checker2.setOnClickListener(this);
        checker3.setOnClickListener(this);

        view.findViewById(R.id.free_inquire_bag_close).setOnClickListener(this);
        view.findViewById(R.id.free_inquire_bag_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countChecker01:
                // Clicking an unchecked option checks it and clears the other two. Clicking the
                // option already checked does nothing, so at most one stays checked.
                if (!checker1.checked) {
                    checker1.setChecked(true);
                    checker2.setChecked(false);
                    checker3.setChecked(false);
                }
                break;
            case R.id.countChecker02:
                if (!checker2.checked) {
                    checker1.setChecked(false);
                    checker2.setChecked(true);
                    checker3.setChecked(false);
                }
                break;
            case R.id.countChecker03:
                if (!checker3.checked) {
                    checker1.setChecked(false);
                    checker2.setChecked(false);
                    checker3.setChecked(true);
                }
                break;
            case R.id.free_inquire_bag_close:
                dismiss();
                break;
            case R.id.free_inquire_bag_confirm:
                // The count starts at 1, which covers checker1 and the case where nothing is
                // checked. checker2 gives 3 and checker3 gives 5, so confirming with the third
                // option checked sends 5.
                int count = 1;
                if (checker2.checked) {
                    count = 3;
                } else if (checker3.checked) {
                    count = 5;
                }
                // Without a listener, confirm only closes the sheet.
                if (listener != null) {
                    listener.onFreeCountSelected(count);
                }
                dismiss();
                break;
        }
    }

    public interface OnFreeCountSelectedListener {
        void onFreeCountSelected(int count);
    }

}
