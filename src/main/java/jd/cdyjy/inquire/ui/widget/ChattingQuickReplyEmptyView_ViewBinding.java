/*
 * Binds a ChattingQuickReplyEmptyView's title and action title text views and sends debounced
 * clicks on the ll_add_frame view to notifyActionClicked; unbind nulls both fields, detaches that
 * listener and throws on a second call.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class ChattingQuickReplyEmptyView_ViewBinding implements Unbinder {
  private ChattingQuickReplyEmptyView target;

  /**
   * The clickable frame has no field on the target, so this binder keeps its own reference to
   * detach the listener in unbind.
   */
  private View addActionView;

  @UiThread
  public ChattingQuickReplyEmptyView_ViewBinding(ChattingQuickReplyEmptyView target) {
    this(target, target);
  }

  @UiThread
  public ChattingQuickReplyEmptyView_ViewBinding(final ChattingQuickReplyEmptyView target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.actionTitleView = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'actionTitleView'", TextView.class);
    // Required though stored on no target field: a layout without ll_add_frame fails at binding
    // time.
    view = Utils.findRequiredView(source, R.id.ll_add_frame, "method 'notifyActionClicked'");
    addActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyActionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingQuickReplyEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.actionTitleView = null;

    addActionView.setOnClickListener(null);
    addActionView = null;
  }
}
