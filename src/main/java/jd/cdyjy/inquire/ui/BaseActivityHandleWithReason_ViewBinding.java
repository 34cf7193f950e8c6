/*
 * Butter Knife binding for BaseActivityHandleWithReason. The constructor looks up five views by id
 * and writes them into the activity's fields, and unbind clears those fields again. The binding
 * keeps the target until unbind and must be unbound at most once.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class BaseActivityHandleWithReason_ViewBinding implements Unbinder {
  private BaseActivityHandleWithReason target;

  @UiThread
  public BaseActivityHandleWithReason_ViewBinding(BaseActivityHandleWithReason target) {
    // Uses the window decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivityHandleWithReason_ViewBinding(BaseActivityHandleWithReason target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted string names the field in that message.
    target.reasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'reasonTitle'", TextView.class);
    target.mReasonLayout = Utils.findRequiredViewAsType(source, R.id.layer_reason, "field 'mReasonLayout'", LinearLayout.class);
    target.otherReasonLayout = Utils.findRequiredViewAsType(source, R.id.otherReasonLayer, "field 'otherReasonLayout'", RelativeLayout.class);
    target.mInputOtherReason = Utils.findRequiredViewAsType(source, R.id.input_other_reason, "field 'mInputOtherReason'", EditText.class);
    target.otherReasonCharNum = Utils.findRequiredViewAsType(source, R.id.inputOtherReasonCharNum, "field 'otherReasonCharNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivityHandleWithReason target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer holds the activity.
    this.target = null;

    target.reasonTitle = null;
    target.mReasonLayout = null;
    target.otherReasonLayout = null;
    target.mInputOtherReason = null;
    target.otherReasonCharNum = null;
  }
}
