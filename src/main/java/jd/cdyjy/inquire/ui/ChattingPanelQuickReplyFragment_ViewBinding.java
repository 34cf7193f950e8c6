/*
 * Binds the quick-reply fragment's four views by id and routes clicks on the manage label to
 * onManageButtonClicked through a debouncing listener. unbind reverses this by nulling the fields
 * and removing the listener; a second unbind throws because the target is already cleared.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

import jd.cdyjy.inquire.ui.widget.ChattingQuickReplyEmptyView;

public class ChattingPanelQuickReplyFragment_ViewBinding implements Unbinder {
  private ChattingPanelQuickReplyFragment target;

  private View manageCommonStatementsView;

  @UiThread
  public ChattingPanelQuickReplyFragment_ViewBinding(final ChattingPanelQuickReplyFragment target,
                                                     View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view has
    // another type, and the message names the field so the failing binding can be found.
    target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_common_statement_groups, "field 'groupRecyclerView'", RecyclerView.class);
    target.commonStatementsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_common_statements, "field 'commonStatementsRecycler'", RecyclerView.class);
    target.groupFrameView = Utils.findRequiredView(source, R.id.ll_group_frame, "field 'groupFrameView'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.qre_empty_view, "field 'emptyView'", ChattingQuickReplyEmptyView.class);
    view = Utils.findRequiredView(source, R.id.tv_manage_common_statements, "method 'onManageButtonClicked'");
    manageCommonStatementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingPanelQuickReplyFragment target = this.target;
    // A null target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupRecyclerView = null;
    target.commonStatementsRecycler = null;
    target.groupFrameView = null;
    target.emptyView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it alive.
    manageCommonStatementsView.setOnClickListener(null);
    manageCommonStatementsView = null;
  }
}
