package jd.cdyjy.inquire.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

/**
 * Binds mSwipeRefreshLayout and mRecyclerView in FragmentInquiryHistoryDetail to views found by id in the given root view.
 */
public class FragmentInquiryHistoryDetail_ViewBinding implements Unbinder {
  private FragmentInquiryHistoryDetail target;

  @UiThread
  public FragmentInquiryHistoryDetail_ViewBinding(FragmentInquiryHistoryDetail target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInquiryHistoryDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
