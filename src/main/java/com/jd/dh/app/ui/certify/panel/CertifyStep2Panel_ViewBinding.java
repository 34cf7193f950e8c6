/*
 * Binds views from an inflated layout to CertifyStep2Panel fields, wires two click handlers, and
 * undoes both on unbind. The constructor looks up each required view by resource id under source
 * and casts it to the field's type. It also keeps the two clickable views in fields so unbind can
 * detach their listeners later. unbind nulls target first, so it may run only once, and both
 * methods are meant for the UI thread.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.yz.R;

public class CertifyStep2Panel_ViewBinding implements Unbinder {
  private CertifyStep2Panel target;

  /**
   * Keeps the first id-card tap area so unbind can remove its listener.
   */
  private View view2131296440;

  private View view2131296442;

  @UiThread
  public CertifyStep2Panel_ViewBinding(final CertifyStep2Panel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is absent under
    // source or the view has a different type.
    target.idcardContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_container, "field 'idcardContainer'", LinearLayout.class);
    target.idCard1 = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_item1_img, "field 'idCard1'", JdDraweeView.class);
    target.idCard2 = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_item2_img, "field 'idCard2'", JdDraweeView.class);
    target.idCard1Mark = Utils.findRequiredViewAsType(source, R.id.idcard_mark1, "field 'idCard1Mark'", ImageView.class);
    target.idCard2Mark = Utils.findRequiredViewAsType(source, R.id.idcard_mark2, "field 'idCard2Mark'", ImageView.class);
    target.zigeImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_1_container, "field 'zigeImgContainer'", ImgContainerGridLayout.class);
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_2_container, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
    target.zhichengImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_3_container, "field 'zhichengImgContainer'", ImgContainerGridLayout.class);
    // The tap area is the item container, a separate view from the idCard1 image field.
    view = Utils.findRequiredView(source, R.id.certify_step2_idcard_item1, "method 'idCard1'");
    view2131296440 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so one double tap does
    // not call idCard1 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCard1();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_step2_idcard_item2, "method 'idCard2'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCard2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep2Panel target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second call fail fast at the check above.
    this.target = null;

    target.idcardContainer = null;
    target.idCard1 = null;
    target.idCard2 = null;
    target.idCard1Mark = null;
    target.idCard2Mark = null;
    target.zigeImgContainer = null;
    target.zhiyeImgContainer = null;
    target.zhichengImgContainer = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // panel reachable.
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
  }
}
