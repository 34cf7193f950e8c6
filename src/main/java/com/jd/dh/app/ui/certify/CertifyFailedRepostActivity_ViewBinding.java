/*
 * The constructor finds each required view in the source tree, throwing if one is missing, and
 * assigns it to the target's field. It keeps the two clickable views so unbind can detach their
 * listeners. The date arrow is bound only for its click and has no field on the target. unbind
 * clears the target reference before anything else, so a second call throws.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.CountedEditText;
import com.jd.yz.R;

/**
 * Binds CertifyFailedRepostActivity's header texts, licence date, specialty fields and resubmit
 * button; the resubmit button goes to repostOnfailed and the date arrow to pickPracticeTime.
 */
public class CertifyFailedRepostActivity_ViewBinding implements Unbinder {
  private CertifyFailedRepostActivity target;

  private View viewNext;

  private View viewDateArrow;

  @UiThread
  public CertifyFailedRepostActivity_ViewBinding(CertifyFailedRepostActivity target) {
    // Binds against the window's decor view, so it must be called after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyFailedRepostActivity_ViewBinding(final CertifyFailedRepostActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.certify_failde_btn, "field 'next' and method 'repostOnfailed'");
    target.next = Utils.castView(view, R.id.certify_failde_btn, "field 'next'", Button.class);
    viewNext = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls repostOnfailed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repostOnfailed();
      }
    });
    // Fields bound without listeners; findRequiredViewAsType throws if an id is missing or the
    // view is not of the given type.
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    target.dateChooser = Utils.findRequiredViewAsType(source, R.id.tv_license_date_content, "field 'dateChooser'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat, "field 'goodat'", CountedEditText.class);
    target.goodatCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat_counter, "field 'goodatCounter'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des, "field 'des'", CountedEditText.class);
    target.desCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des_counter, "field 'desCounter'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_license_date_arrow, "method 'pickPracticeTime'");
    viewDateArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPracticeTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyFailedRepostActivity target = this.target;
    // A second unbind fails fast here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.title = null;
    target.tips = null;
    target.end = null;
    target.dateChooser = null;
    target.goodat = null;
    target.goodatCounter = null;
    target.des = null;
    target.desCounter = null;
    target.scrollView = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewDateArrow.setOnClickListener(null);
    viewDateArrow = null;
  }
}
