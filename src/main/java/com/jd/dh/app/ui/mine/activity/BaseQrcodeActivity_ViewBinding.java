/*
 * Connects BaseQrcodeActivity's annotated fields to views in its layout and wires the save button
 * to saveQrcode. The constructor looks up every view once and keeps the button so unbind can
 * detach its listener. Unbind then clears all fields and rejects a second call, so each binding
 * serves exactly one bind/unbind cycle.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class BaseQrcodeActivity_ViewBinding implements Unbinder {
  private BaseQrcodeActivity target;

  private View saveQrTvView;

  @UiThread
  public BaseQrcodeActivity_ViewBinding(BaseQrcodeActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseQrcodeActivity_ViewBinding(final BaseQrcodeActivity target, View source) {
    this.target = target;

    View view;
    target.shareView = Utils.findRequiredView(source, R.id.myqrcode_view, "field 'shareView'");
    target.middleView = Utils.findRequiredView(source, R.id.middleView, "field 'middleView'");
    target.authorView = Utils.findRequiredView(source, R.id.bottom_authorview, "field 'authorView'");
    target.mQrcodeIv = Utils.findRequiredViewAsType(source, R.id.myqrcode_qrcode, "field 'mQrcodeIv'", ImageView.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.qrcode_logo_iv, "field 'mLogoIv'", ImageView.class);
    // The quoted text only describes the field and method in the error raised when a required view
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.myqrcode_save_qrcode, "field 'mSaveQrTv' and method 'saveQrcode'");
    target.mSaveQrTv = Utils.castView(view, R.id.myqrcode_save_qrcode, "field 'mSaveQrTv'", TextView.class);
    saveQrTvView = view;
    // The debouncing listener drops clicks arriving in quick succession, so a double tap does not
    // start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQrcode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQrcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from reaching views of a layout that may be
    // discarded.
    target.shareView = null;
    target.middleView = null;
    target.authorView = null;
    target.mQrcodeIv = null;
    target.mLogoIv = null;
    target.mSaveQrTv = null;

    saveQrTvView.setOnClickListener(null);
    saveQrTvView = null;
  }
}
