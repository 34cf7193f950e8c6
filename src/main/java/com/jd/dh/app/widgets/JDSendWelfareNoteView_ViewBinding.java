/*
 * Butter Knife binding for JDSendWelfareNoteView that binds no fields, only a click on
 * iv_goto_next that calls dispatchWelfareClick. The view searches its own children; unbind throws
 * if repeated and detaches the listener.
 */
package com.jd.dh.app.widgets;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class JDSendWelfareNoteView_ViewBinding implements Unbinder {
  private JDSendWelfareNoteView target;

  private View view2131297145;

  @UiThread
  public JDSendWelfareNoteView_ViewBinding(JDSendWelfareNoteView target) {
    this(target, target);
  }

  @UiThread
  public JDSendWelfareNoteView_ViewBinding(final JDSendWelfareNoteView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goto_next, "method 'dispatchWelfareClick'");
    view2131297145 = view;
    // The debouncing listener drops a second tap that arrives before it re-enables, so a quick
    // double tap dispatches once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dispatchWelfareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297145.setOnClickListener(null);
    view2131297145 = null;
  }
}
