package com.jd.dh.app.dialog;

import android.content.Context;

import com.jd.andcomm.widget.dialog.CmTextDialog;
import com.jd.yz.R;

import org.b.a.d;

/**
 * Text dialog whose look comes only from the dialog_notification layout.
 */
public class NotificationDialog extends CmTextDialog {

	public NotificationDialog(@d Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_notification;
	}
}
