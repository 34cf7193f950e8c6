/*
 * Dialog fragment base whose only change is applying the bottom_dialog theme.
 */
package com.jd.dh.app.widgets.choice;

import android.app.DialogFragment;

import com.jd.yz.R;

public class BaseBottomSheetDialogFragment extends DialogFragment {

    @Override
    public int getTheme() {
        return R.style.bottom_dialog;
    }

}
