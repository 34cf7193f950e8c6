/*
 * Connects the nine view fields of an RpItemCustomRelativeLayout to its child views by id, and
 * clears them on unbind. The constructor searches the source view for each id and fails, naming
 * the field, when a child is missing or of the wrong type. unbind nulls every field and throws if
 * called again.
 */
package com.jd.dh.app.ui.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class RpItemCustomRelativeLayout_ViewBinding implements Unbinder {
  private RpItemCustomRelativeLayout target;

  @UiThread
  public RpItemCustomRelativeLayout_ViewBinding(RpItemCustomRelativeLayout target) {
    // The target serves as its own search root for the ids below.
    this(target, target);
  }

  @UiThread
  public RpItemCustomRelativeLayout_ViewBinding(RpItemCustomRelativeLayout target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.rp_item_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.rp_item_type, "field 'type'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.rp_item_tips, "field 'tips'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.rp_item_num, "field 'num'", TextView.class);
    target.warn = Utils.findRequiredViewAsType(source, R.id.rp_label_warn, "field 'warn'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.rp_item_edit_btn, "field 'editBtn'", ImageView.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.rp_item_del_btn, "field 'delBtn'", ImageView.class);
    // content and empty are plain View fields, so any view type with these ids is accepted.
    target.content = Utils.findRequiredView(source, R.id.rp_item_content, "field 'content'");
    target.empty = Utils.findRequiredView(source, R.id.rp_item_empty, "field 'empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RpItemCustomRelativeLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any second unbind call fail at the check above.
    this.target = null;

    target.name = null;
    target.type = null;
    target.tips = null;
    target.num = null;
    target.warn = null;
    target.editBtn = null;
    target.delBtn = null;
    target.content = null;
    target.empty = null;
  }
}
