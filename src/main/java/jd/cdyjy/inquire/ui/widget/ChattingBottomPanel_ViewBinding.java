/*
 * Binds a ChattingBottomPanel's views to its fields and click handlers in Butter Knife style. The
 * constructor looks up each view by id under the source view, stores it on the target and attaches
 * debounced click listeners to the audio button and drawer switch. unbind must run once when the
 * panel releases its views; it clears every field and listener and throws if called again.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.paged_grid.PagedGridView;
import com.jd.yz.R;

public class ChattingBottomPanel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ChattingBottomPanel target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View audioLeftView;

  private View functionDrawerSwitchButtonView;

  @UiThread
  public ChattingBottomPanel_ViewBinding(ChattingBottomPanel target) {
    // Uses the panel itself as the search root, so every id must be in its own view tree.
    this(target, target);
  }

  @UiThread
  public ChattingBottomPanel_ViewBinding(final ChattingBottomPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing, and
    // castView throws on a wrong view type, so layout changes fail at binding time.
    target.mAudioRecordPanel = Utils.findRequiredView(source, R.id.audioRecordLayout, "field 'mAudioRecordPanel'");
    view = Utils.findRequiredView(source, R.id.audioLeft, "field 'mAudioLeft' and method 'onClick'");
    target.mAudioLeft = Utils.castView(view, R.id.audioLeft, "field 'mAudioLeft'", ImageButton.class);
    audioLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView' and method 'onFunctionDrawerClicked'");
    target.functionDrawerSwitchView = Utils.castView(view, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView'", ImageButton.class);
    functionDrawerSwitchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton to fit the handler's parameter.
        target.onFunctionDrawerClicked(Utils.castParam(p0, "doClick", 0, "onFunctionDrawerClicked", 0, ImageButton.class));
      }
    });
    target.sendChatMsgView = Utils.findRequiredViewAsType(source, R.id.sendRight, "field 'sendChatMsgView'", TextView.class);
    target.functionDrawerView = Utils.findRequiredViewAsType(source, R.id.rv_function_drawer, "field 'functionDrawerView'", PagedGridView.class);
    target.functionDrawerContainer = Utils.findRequiredViewAsType(source, R.id.rl_function_drawer_container, "field 'functionDrawerContainer'", FrameLayout.class);
    target.mChattingInputControlView = Utils.findRequiredViewAsType(source, R.id.chatting_bottom_input_control_view, "field 'mChattingInputControlView'", ChattingInputControlView.class);
    target.mEditTextWithPastSmiley = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'mEditTextWithPastSmiley'", EditText.class);
    target.functionFragmentView = Utils.findRequiredView(source, R.id.fl_function_fragment, "field 'functionFragmentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingBottomPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioRecordPanel = null;
    target.mAudioLeft = null;
    target.functionDrawerSwitchView = null;
    target.sendChatMsgView = null;
    target.functionDrawerView = null;
    target.functionDrawerContainer = null;
    target.mChattingInputControlView = null;
    target.mEditTextWithPastSmiley = null;
    target.functionFragmentView = null;

    // Detaching listeners stops the views from calling back into the released panel.
    audioLeftView.setOnClickListener(null);
    audioLeftView = null;
    functionDrawerSwitchButtonView.setOnClickListener(null);
    functionDrawerSwitchButtonView = null;
  }
}
