/*
 * Wires a ChattingDialogueFragment to its inflated layout. The constructor finds each required
 * view under the given root by id, casts it to the field's type and stores it on the fragment. For
 * six of those views it also installs a DebouncingOnClickListener that forwards the tap to a
 * handler on the fragment. Those six views are kept in this object's own fields so that unbind can
 * detach their listeners later. unbind may run only once after construction: it clears the target,
 * nulls every bound field on the fragment, then removes and drops the listeners, and a second call
 * throws IllegalStateException.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.dh.app.widgets.JDSendWelfareNoteView;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;

public class ChattingDialogueFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private ChattingDialogueFragment target;

  /**
   * Views that were given click listeners, held only so that unbind can set their listeners back
   * to null.
   */
  private View openPrescriptionClickView;
  private View diagCallBackClickView;
  private View finishDiagClickView;
  private View chattingRecordClickView;
  private View inquireDetailClickView;
  private View sendRightClickView;

  /**
   * Runs on the UI thread with source already inflated; each findRequired or castView call throws
   * if an id is missing or the view has another type, and the quoted description strings only name
   * the field or method in that error.
   */
  @UiThread
  public ChattingDialogueFragment_ViewBinding(final ChattingDialogueFragment target, View source) {
    this.target = target;

    target.diagStateIndicatorView =
        Utils.findRequiredViewAsType(source, R.id.leftTimeNotice, "field 'diagStateIndicatorView'",
            TextView.class);
    target.diagLeftTime =
        Utils.findRequiredViewAsType(source, R.id.leftTime, "field 'diagLeftTime'",
            TextView.class);
    target.bottomOperationBar =
        Utils.findRequiredView(source, R.id.dialogue_operation_bar, "field 'bottomOperationBar'");
    // A view that is both a field and a click target is looked up once as a plain View; castView
    // then checks its type for the field, while the same reference gets the listener.
    View view =
        Utils.findRequiredView(source, R.id.tv_open_prescription, "field 'openPrescriptionView' " +
        "and method 'onOpenPrescriptionClicked'");
    target.openPrescriptionView =
        Utils.castView(view, R.id.tv_open_prescription, "field 'openPrescriptionView'",
            TextView.class);
    openPrescriptionClickView = view;
    // DebouncingOnClickListener ignores repeated taps that come in quick succession, so a double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenPrescriptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_back, "field 'diagCallBackView' and " +
        "method 'onDiagCallBackClicked'");
    target.diagCallBackView =
        Utils.castView(view, R.id.tv_call_back, "field 'diagCallBackView'", TextView.class);
    diagCallBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiagCallBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_diag, "field 'finishDiagView' and " +
        "method 'onEndDiagClicked'");
    target.finishDiagView =
        Utils.castView(view, R.id.tv_finish_diag, "field 'finishDiagView'", TextView.class);
    finishDiagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndDiagClicked();
      }
    });
    target.sendWelfareNoteView =
        Utils.findRequiredViewAsType(source, R.id.jdwn_welfare_send_note, "field " +
            "'sendWelfareNoteView'", JDSendWelfareNoteView.class);
    target.bottomExtensionPanelView =
        Utils.findRequiredViewAsType(source, R.id.activity_chatting_bottom_panel, "field " +
            "'bottomExtensionPanelView'", ChattingBottomPanel.class);
    target.topTipsView =
        Utils.findRequiredViewAsType(source, R.id.jdlt_top_tip, "field 'topTipsView'",
            JDLiteTipsView.class);
    target.remainWelfareTimesView =
        Utils.findRequiredViewAsType(source, R.id.tv_remain_welfare_times, "field " +
            "'remainWelfareTimesView'", TextView.class);
    target.maskImageView =
        Utils.findRequiredViewAsType(source, R.id.iv_mask_image, "field 'maskImageView'",
            ImageView.class);
    target.inputTextBox =
        Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'inputTextBox'",
            EditText.class);
    target.regCode =
        Utils.findRequiredViewAsType(source, R.id.regCode, "field 'regCode'", TextView.class);
    target.llRegCode =
        Utils.findRequiredViewAsType(source, R.id.llRegCode, "field 'llRegCode'",
            LinearLayout.class);
    target.ivRegCode =
        Utils.findRequiredViewAsType(source, R.id.ivRegCode, "field 'ivRegCode'", ImageView.class);
    target.delpCover =
        Utils.findRequiredViewAsType(source, R.id.free_reply_count_out_tip_layout, "field " +
            "'delpCover'", LinearLayout.class);
    target.operationBar =
        Utils.findRequiredViewAsType(source, R.id.operationBar, "field 'operationBar'",
            RecyclerView.class);
    target.operationBarScrollZone =
        Utils.findRequiredViewAsType(source, R.id.operationBarScrollZone, "field " +
            "'operationBarScrollZone'", RecyclerView.class);
    target.xpList =
        Utils.findRequiredViewAsType(source, R.id.xplist, "field 'xpList'", PullToTopLoadListView.class);
    target.bottomOperatingBar =
        Utils.findRequiredView(source, R.id.bottomOperatingBar, "field 'bottomOperatingBar'");
    target.drawerContainer =
        Utils.findRequiredViewAsType(source, R.id.drawer_container, "field " +
            "'drawerContainer'", LinearLayout.class);
    target.functionFragmentView =
        Utils.findRequiredViewAsType(source, R.id.fl_function_fragment_2, "field " +
            "'functionFragmentView'", FrameLayout.class);
    target.tvRoundCount =
        Utils.findRequiredViewAsType(source, R.id.chatting_round_count, "field 'tvRoundCount'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.chatting_record, "field 'chattingRecord' and " +
        "method 'onChattingRecordClicked'");
    target.chattingRecord =
        Utils.castView(view, R.id.chatting_record, "field 'chattingRecord'", TextView.class);
    chattingRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChattingRecordClicked();
      }
    });
    target.longClickTipBar =
        Utils.findRequiredView(source, R.id.long_click_tip_bar, "field 'longClickTipBar'");
    target.longClickKnown =
        Utils.findRequiredView(source, R.id.long_click_tip_known, "field 'longClickKnown'");
    // inquireDetail and sendRight are bound only for clicks and have no field on the fragment;
    // unlike the other handlers, theirs receive the tapped view.
    view =
        Utils.findRequiredView(source, R.id.inquireDetail, "method 'onPatientDetailClicked'");
    inquireDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPatientDetailClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendRight, "method 'onSendMessageButtonClick'");
    sendRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessageButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below can still reach
    // the fragment.
    ChattingDialogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work makes a later unbind call fail at the check above.
    this.target = null;

    // Drops the fragment's references so that it no longer holds the views of a destroyed layout.
    target.diagStateIndicatorView = null;
    target.diagLeftTime = null;
    target.bottomOperationBar = null;
    target.openPrescriptionView = null;
    target.diagCallBackView = null;
    target.finishDiagView = null;
    target.sendWelfareNoteView = null;
    target.bottomExtensionPanelView = null;
    target.topTipsView = null;
    target.remainWelfareTimesView = null;
    target.maskImageView = null;
    target.inputTextBox = null;
    target.regCode = null;
    target.llRegCode = null;
    target.ivRegCode = null;
    target.delpCover = null;
    target.operationBar = null;
    target.operationBarScrollZone = null;
    target.xpList = null;
    target.bottomOperatingBar = null;
    target.drawerContainer = null;
    target.functionFragmentView = null;
    target.tvRoundCount = null;
    target.chattingRecord = null;
    target.longClickTipBar = null;
    target.longClickKnown = null;

    // Each listener reaches the fragment through target, so the listener is removed before the
    // view reference is dropped.
    openPrescriptionClickView.setOnClickListener(null);
    openPrescriptionClickView = null;
    diagCallBackClickView.setOnClickListener(null);
    diagCallBackClickView = null;
    finishDiagClickView.setOnClickListener(null);
    finishDiagClickView = null;
    chattingRecordClickView.setOnClickListener(null);
    chattingRecordClickView = null;
    inquireDetailClickView.setOnClickListener(null);
    inquireDetailClickView = null;
    sendRightClickView.setOnClickListener(null);
    sendRightClickView = null;
  }
}
