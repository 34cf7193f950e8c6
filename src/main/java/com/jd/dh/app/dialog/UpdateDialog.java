/*
 * CmTextDialog subclass that changes only getLayoutId, returning the update layout; all other
 * behaviour comes from CmTextDialog.
 */
package com.jd.dh.app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jd.dh.model_common_ui.dialog.CmTextDialog;
import com.jd.yz.R;

public class UpdateDialog extends CmTextDialog {

	public UpdateDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_update;
	}
}
