/*
 * Binds a CertifyOnlinePanel to its layout. The constructor looks up eight required views in the
 * source view and assigns them to the panel's fields. It also attaches click handlers to the two
 * ID-card item views that call the panel's idCard1 and idCard2 methods. unbind undoes all of this,
 * so it must follow the constructor and may run only once.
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

public class CertifyOnlinePanel_ViewBinding implements Unbinder {
  /**
   * The panel being bound; unbind sets it to null, and the null check in unbind uses that to
   * reject a second unbind.
   */
  private CertifyOnlinePanel target;

  /**
   * The click source views are kept so that unbind can detach their listeners after the panel's
   * fields have been cleared.
   */
  private View certifyStep2IdcardItem1View;

  private View certifyStep2IdcardItem2View;

  @UiThread
  public CertifyOnlinePanel_ViewBinding(final CertifyOnlinePanel target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing from the source layout,
    // so construction stops on the first absent view rather than leaving a null field.
    target.idcardContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_container, "field 'idcardContainer'", LinearLayout.class);
    target.idCard1 = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_item1_img, "field 'idCard1'", JdDraweeView.class);
    target.idCard2 = Utils.findRequiredViewAsType(source, R.id.certify_step2_idcard_item2_img, "field 'idCard2'", JdDraweeView.class);
    target.idCard1Mark = Utils.findRequiredViewAsType(source, R.id.idcard_mark1, "field 'idCard1Mark'", ImageView.class);
    target.idCard2Mark = Utils.findRequiredViewAsType(source, R.id.idcard_mark2, "field 'idCard2Mark'", ImageView.class);
    target.zigeImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_1_container, "field 'zigeImgContainer'", ImgContainerGridLayout.class);
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_2_container, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
    target.zhichengImgContainer = Utils.findRequiredViewAsType(source, R.id.certify_step2_3_container, "field 'zhichengImgContainer'", ImgContainerGridLayout.class);
    View view;
    // Clicks are attached to the item container views, not to the image views bound above, so a
    // tap anywhere on the item reaches the panel.
    view = Utils.findRequiredView(source, R.id.certify_step2_idcard_item1, "method 'idCard1'");
    certifyStep2IdcardItem1View = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap calls idCard1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCard1();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_step2_idcard_item2, "method 'idCard2'");
    certifyStep2IdcardItem2View = view;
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
    // The target is read into a local variable and the field is nulled first, so the body works on
    // the old panel while any later call hits the exception.
    CertifyOnlinePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idcardContainer = null;
    target.idCard1 = null;
    target.idCard2 = null;
    target.idCard1Mark = null;
    target.idCard2Mark = null;
    target.zigeImgContainer = null;
    target.zhiyeImgContainer = null;
    target.zhichengImgContainer = null;

    // Removing the listeners drops the anonymous classes that reference the panel, so the views no
    // longer keep it reachable.
    certifyStep2IdcardItem1View.setOnClickListener(null);
    certifyStep2IdcardItem1View = null;
    certifyStep2IdcardItem2View.setOnClickListener(null);
    certifyStep2IdcardItem2View = null;
  }
}
