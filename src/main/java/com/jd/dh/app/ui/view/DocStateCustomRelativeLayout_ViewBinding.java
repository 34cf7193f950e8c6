/*
 * Connects the nine view fields of a DocStateCustomRelativeLayout to its child views by id, and
 * clears them on unbind. The constructor searches the source view for each id and fails, naming
 * the field, when a child is missing or of the wrong type. unbind nulls every field and may run
 * only once per binding.
 */
package com.jd.dh.app.ui.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class DocStateCustomRelativeLayout_ViewBinding implements Unbinder {
  private DocStateCustomRelativeLayout target;

  @UiThread
  public DocStateCustomRelativeLayout_ViewBinding(DocStateCustomRelativeLayout target) {
    // Uses the target itself as the root when searching for child views.
    this(target, target);
  }

  @UiThread
  public DocStateCustomRelativeLayout_ViewBinding(DocStateCustomRelativeLayout target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.view_doc_state_tips_ic, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_subtitle, "field 'subTitle'", TextView.class);
    target.gotoBtn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_btn, "field 'gotoBtn'", Button.class);
    // top_btn_view and bottom_btn_view are plain View fields, so no type check is made for them.
    target.top_btn_view = Utils.findRequiredView(source, R.id.top_btn_view, "field 'top_btn_view'");
    target.bottom_btn_view = Utils.findRequiredView(source, R.id.bottom_btn_view, "field 'bottom_btn_view'");
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_title_bottom_tv, "field 'bottomTitle'", TextView.class);
    target.doc_state_tips_left_btn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_left_btn, "field 'doc_state_tips_left_btn'", Button.class);
    target.doc_state_tips_right_btn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_right_btn, "field 'doc_state_tips_right_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the fields be cleared after this.target is set to
    // null.
    DocStateCustomRelativeLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.subTitle = null;
    target.gotoBtn = null;
    target.top_btn_view = null;
    target.bottom_btn_view = null;
    target.bottomTitle = null;
    target.doc_state_tips_left_btn = null;
    target.doc_state_tips_right_btn = null;
  }
}
