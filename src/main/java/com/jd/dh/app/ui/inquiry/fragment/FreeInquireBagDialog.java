/*
 * Bottom-sheet dialog that lets the user pick one of three bag counts and reports it through
 * BagSelectListener. onViewCreated binds the three count views and the close and confirm buttons
 * to the single onClick handler, which keeps the count views mutually exclusive. On confirm, the
 * checked view is mapped to 1, 3 or 5, passed to the listener if one is set, and the dialog is
 * dismissed. Close only dismisses.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jd.dh.app.ui.inquiry.view.FreeInquireBagCountView;
import com.jd.yz.R;

public class FreeInquireBagDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Bound in onViewCreated; onClick reads their public checked field to derive the count, so
     * they must be set before any click arrives.
     */
    private FreeInquireBagCountView countCheckerOne;
    private FreeInquireBagCountView countCheckerTwo;
    private FreeInquireBagCountView countCheckerThree;

    /**
     * The listener is kept in a plain public field, not in the fragment arguments.
     */
    public static FreeInquireBagDialog newInstance(BagSelectListener listener) {

        FreeInquireBagDialog instance = new FreeInquireBagDialog();
        instance.listener = listener;
        return instance;
    }

    public BagSelectListener listener;

    public FreeInquireBagDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() can be used here because a dialog fragment creates its dialog before
        // onCreateView runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_yz_free_inquire_bag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countCheckerOne = view.findViewById(R.id.countChecker01);
        countCheckerTwo = view.findViewById(R.id.countChecker02);
        countCheckerThree = view.findViewById(R.id.countChecker03);

        countCheckerOne.setOnClickListener(this);
        countCheckerTwo.setOnClickListener(this);
        countCheckerThree.setOnClickListener(this);

        view.findViewById(R.id.free_inquire_bag_close).setOnClickListener(this);
        view.findViewById(R.id.free_inquire_bag_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_inquire_bag_close:
                dismiss();
                break;
            case R.id.free_inquire_bag_confirm:
                // Falls back to 1 when neither the second nor the third view is checked, so the
                // first view and no selection at all both yield 1; second checked gives 3, third
                // gives 5.
                int count = 1;
                if (countCheckerTwo.checked) {
                    count = 3;
                } else if (countCheckerThree.checked) {
                    count = 5;
                }
                if (listener != null) {
                    listener.onBagCountSelected(count);
                }
                dismiss();

                break;
            case R.id.countChecker01:
                // Acting only when the tapped view is not yet checked means a second tap leaves it
                // checked, so a selection can only be moved, never cleared.
                if (!countCheckerOne.checked) {
                    countCheckerOne.setChecked(true);
                    countCheckerTwo.setChecked(false);
                    countCheckerThree.setChecked(false);
                }
                break;
            case R.id.countChecker02:
                if (!countCheckerTwo.checked) {
                    countCheckerOne.setChecked(false);
                    countCheckerTwo.setChecked(true);
                    countCheckerThree.setChecked(false);
                }
                break;
            case R.id.countChecker03:
                if (!countCheckerThree.checked) {
                    countCheckerOne.setChecked(false);
                    countCheckerTwo.setChecked(false);
                    countCheckerThree.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    public interface BagSelectListener {
        void onBagCountSelected(int count);
    }

}
