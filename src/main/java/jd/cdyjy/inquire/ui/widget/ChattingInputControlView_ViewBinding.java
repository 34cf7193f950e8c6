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

/**
 * A ButterKnife binding for ChattingInputControlView. It has no click handlers, so unbind only
 * nulls fields.
 */
public class ChattingInputControlView_ViewBinding implements Unbinder {
  private ChattingInputControlView target;

  @UiThread
  public ChattingInputControlView_ViewBinding(ChattingInputControlView target) {
    // Uses the control view itself as the root for the view lookups.
    this(target, target);
  }

  @UiThread
  public ChattingInputControlView_ViewBinding(ChattingInputControlView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source. The typed lookups also throw if the
    // view has the wrong class.
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'mInputEdit'", EditText.class);
    target.mSendButton = Utils.findRequiredView(source, R.id.sendRight, "field 'mSendButton'");
    target.functionDrawerSwitchView = Utils.findRequiredView(source, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView'");
    target.mAudioRecordLayout = Utils.findRequiredViewAsType(source, R.id.audioRecordLayout, "field 'mAudioRecordLayout'", FrameLayout.class);
    target.mRecordButton = Utils.findRequiredView(source, R.id.audioRecordButton, "field 'mRecordButton'");
    target.mRecordTips = Utils.findRequiredViewAsType(source, R.id.audioRecordTips, "field 'mRecordTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingInputControlView target = this.target;
    // Guards against a second unbind. Binding again requires a new binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdit = null;
    target.mSendButton = null;
    target.functionDrawerSwitchView = null;
    target.mAudioRecordLayout = null;
    target.mRecordButton = null;
    target.mRecordTips = null;
  }
}
