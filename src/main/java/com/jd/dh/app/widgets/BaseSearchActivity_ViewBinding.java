/*
 * Butter Knife binding for BaseSearchActivity: the constructor looks up the search field, empty
 * label, result list and recommendation views by id under source and assigns them to the
 * activity's fields, and unbind clears them. The one-argument constructor searches the activity's
 * whole window decor view.
 */
package com.jd.dh.app.widgets;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.m.andcorelib.widget.JDFlowLayout;
import com.jd.yz.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all five views.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.search_empty, "field 'emptyTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'recyclerView'", RecyclerView.class);
    target.recommendRootView = Utils.findRequiredView(source, R.id.recommend_view, "field 'recommendRootView'");
    target.recommendFlowView = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendFlowView'", JDFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    // A second unbind throws; target is cleared first so that check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.emptyTv = null;
    target.recyclerView = null;
    target.recommendRootView = null;
    target.recommendFlowView = null;
  }
}
