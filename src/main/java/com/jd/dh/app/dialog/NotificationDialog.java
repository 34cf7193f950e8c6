/*
 * CmTextDialog subclass that only overrides getLayoutId to supply the notification layout;
 * everything else is inherited.
 */
package com.jd.dh.app.dialog;

import android.content.Context;

import com.jd.dh.model_common_ui.dialog.CmTextDialog;
import com.jd.yz.R;

import org.jetbrains.annotations.NotNull;

public class NotificationDialog extends CmTextDialog {

	public NotificationDialog(@NotNull Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_notification;
	}
}
