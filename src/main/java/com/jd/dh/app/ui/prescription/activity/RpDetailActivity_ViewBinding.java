/*
 * Connects the prescription-detail activity's fields to its views and later releases them. The
 * constructor finds each view by resource id under a source view, checks its type and stores it on
 * the target activity. The add-or-update button also gets a debounced click listener that calls
 * the activity's onAddOrupdate. unbind may run only once: it clears every field the constructor
 * set and detaches that button's listener.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.ToggleButtonGroupTableLayout;
import com.jd.yz.R;

public class RpDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a second unbind is detected.
   */
  private RpDetailActivity target;

  /**
   * Holds the add-or-update button so unbind can still remove its listener after the activity's
   * postBtn field has been cleared.
   */
  private View view2131297830;

  @UiThread
  public RpDetailActivity_ViewBinding(RpDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups can reach any view in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpDetailActivity_ViewBinding(final RpDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view is not of the given class; the quoted
    // text names the field in that error.
    target.rpTitle = Utils.findRequiredViewAsType(source, R.id.rp_detail_name, "field 'rpTitle'", TextView.class);
    target.rpType = Utils.findRequiredViewAsType(source, R.id.rp_detail_type, "field 'rpType'", TextView.class);
    target.rpPackUnit = Utils.findRequiredViewAsType(source, R.id.rp_detail_pack_unit, "field 'rpPackUnit'", TextView.class);
    target.rpUseUnit = Utils.findRequiredViewAsType(source, R.id.rp_detail_use_unit, "field 'rpUseUnit'", TextView.class);
    target.rpPackEt = Utils.findRequiredViewAsType(source, R.id.rp_detail_use_pack_unit, "field 'rpPackEt'", EditText.class);
    target.rpUseEt = Utils.findRequiredViewAsType(source, R.id.rp_detail_use_use_unit, "field 'rpUseEt'", EditText.class);
    target.rpUseDays = Utils.findRequiredViewAsType(source, R.id.rp_detail_use_days, "field 'rpUseDays'", EditText.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.rp_detail_path_table, "field 'path'", ToggleButtonGroupTableLayout.class);
    target.pathOther = Utils.findRequiredViewAsType(source, R.id.rp_detail_path_other_et, "field 'pathOther'", EditText.class);
    target.usage = Utils.findRequiredViewAsType(source, R.id.rp_detail_usage_table, "field 'usage'", ToggleButtonGroupTableLayout.class);
    target.usageOther = Utils.findRequiredViewAsType(source, R.id.rp_detail_usage_other_et, "field 'usageOther'", EditText.class);
    target.frequency = Utils.findRequiredViewAsType(source, R.id.rp_detail_frequency_table, "field 'frequency'", ToggleButtonGroupTableLayout.class);
    target.frequencyOther = Utils.findRequiredViewAsType(source, R.id.rp_detail_frequency_other_et, "field 'frequencyOther'", EditText.class);
    // The button is fetched untyped first, so the same reference can be cast into postBtn and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.rp_detail_add_or_update, "field 'postBtn' and method 'onAddOrupdate'");
    target.postBtn = Utils.castView(view, R.id.rp_detail_add_or_update, "field 'postBtn'", Button.class);
    view2131297830 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onAddOrupdate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOrupdate();
      }
    });
    // These three are bound as plain Views, so no type check is made on them.
    target.otherPathView = Utils.findRequiredView(source, R.id.rp_detail_path_other, "field 'otherPathView'");
    target.otherUsageView = Utils.findRequiredView(source, R.id.rp_detail_usage_other, "field 'otherUsageView'");
    target.otherFrequencyView = Utils.findRequiredView(source, R.id.rp_detail_frequency_other, "field 'otherFrequencyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RpDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is cleared before the fields, so any later unbind call fails at
    // the check above.
    this.target = null;

    target.rpTitle = null;
    target.rpType = null;
    target.rpPackUnit = null;
    target.rpUseUnit = null;
    target.rpPackEt = null;
    target.rpUseEt = null;
    target.rpUseDays = null;
    target.path = null;
    target.pathOther = null;
    target.usage = null;
    target.usageOther = null;
    target.frequency = null;
    target.frequencyOther = null;
    target.postBtn = null;
    target.otherPathView = null;
    target.otherUsageView = null;
    target.otherFrequencyView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
  }
}
