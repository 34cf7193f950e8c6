/*
 * Binds six views of a ChattingInputControlView to its fields by id, without click handlers. It
 * uses the ids editTextMiddle, sendRight, ib_function_drawer_switch and audioRecordLayout that the
 * bottom panel's binding also uses, each binder searching its own source view. unbind nulls the
 * fields once and throws if repeated.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class ChattingInputControlView_ViewBinding implements Unbinder {
  private ChattingInputControlView target;

  @UiThread
  public ChattingInputControlView_ViewBinding(ChattingInputControlView target) {
    this(target, target);
  }

  @UiThread
  public ChattingInputControlView_ViewBinding(ChattingInputControlView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or mismatched type throws during construction, before
    // any later field is set.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'inputEditText'", EditText.class);
    target.sendRightView = Utils.findRequiredView(source, R.id.sendRight, "field 'sendRightView'");
    target.drawerSwitchView = Utils.findRequiredView(source, R.id.ib_function_drawer_switch, "field 'drawerSwitchView'");
    target.audioRecordLayout = Utils.findRequiredViewAsType(source, R.id.audioRecordLayout, "field 'audioRecordLayout'", FrameLayout.class);
    target.audioRecordButton = Utils.findRequiredView(source, R.id.audioRecordButton, "field 'audioRecordButton'");
    target.audioRecordTips = Utils.findRequiredViewAsType(source, R.id.audioRecordTips, "field 'audioRecordTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingInputControlView target = this.target;
    // The target is cleared before the fields, so a second unbind fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEditText = null;
    target.sendRightView = null;
    target.drawerSwitchView = null;
    target.audioRecordLayout = null;
    target.audioRecordButton = null;
    target.audioRecordTips = null;
  }
}
