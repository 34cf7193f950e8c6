package com.jd.dh.app.dialog;

import android.content.Context;

import androidx.annotation.ai;

import com.jd.andcomm.widget.dialog.CmTextDialog;
import com.jd.yz.R;

/**
 * Text dialog whose look comes only from the dialog_update layout.
 */
public class UpdateDialog extends CmTextDialog {

	public UpdateDialog(@ai Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_update;
	}
}
