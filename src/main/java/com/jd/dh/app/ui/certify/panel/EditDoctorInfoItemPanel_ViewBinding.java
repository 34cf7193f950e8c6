/*
 * ButterKnife view binding for EditDoctorInfoItemPanel. The constructor finds each required child
 * of the source view by id, assigns it to the panel's fields and routes clicks on the item view to
 * onHospitalClick. unbind reverses this by nulling the fields and detaching the listener.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.yz.R;

public class EditDoctorInfoItemPanel_ViewBinding implements Unbinder {
  private EditDoctorInfoItemPanel target;

  /**
   * Kept separately so unbind can still remove the click listener after the panel's itemView field
   * has been nulled.
   */
  private View itemClickView;

  @UiThread
  public EditDoctorInfoItemPanel_ViewBinding(final EditDoctorInfoItemPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.mine_doc_info_item_view, "field 'itemView' and method 'onHospitalClick'");
    target.itemView = view;
    itemClickView = view;
    // The debouncing listener drops a click that comes too soon after another, so a fast double
    // tap does not run onHospitalClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHospitalClick();
      }
    });
    target.itemLabel = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_item_label, "field 'itemLabel'", TextView.class);
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_item_tv, "field 'itemTv'", TextView.class);
    target.detail_img_view_title = Utils.findRequiredViewAsType(source, R.id.detail_img_view_title, "field 'detail_img_view_title'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.img_container_grid, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDoctorInfoItemPanel target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.itemLabel = null;
    target.itemTv = null;
    target.detail_img_view_title = null;
    target.numTv = null;
    target.zhiyeImgContainer = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
