/*
 * Dialog that loads the bean's image url into its picture with Glide. A tap on the picture closes
 * the dialog and, when the bean has a target url, opens that url through Navigater.openNativeWeb.
 * The close button only dismisses.
 */
package com.jd.dh.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Navigater;
import com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean;
import com.jd.yz.R;

/**
 * The pop-up of an activity (ad): its picture; a tap on the picture opens the activity's page,
 * the close button only closes.
 */
public class AdvertisingDialog extends Dialog {

    private final AdvertisingBean bean;

    public AdvertisingDialog(AdvertisingBean bean, Context context) {
        super(context, R.style.CustomProgressDialog);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertising);
        // A touch outside the picture does not close the dialog.
        setCanceledOnTouchOutside(false);
        ImageView image = findViewById(R.id.ivAdvertising);
        Glide.with(getContext()).load(bean.getImageUrl()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog closes whether or not there is a url to open; an
                // empty url just closes it.
                dismiss();
                if (!TextUtils.isEmpty(bean.getTargetUrl())) {
                    Navigater.openNativeWeb(getContext(), bean.getTargetUrl());
                }
            }
        });
        findViewById(R.id.tvAdvertisingClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
