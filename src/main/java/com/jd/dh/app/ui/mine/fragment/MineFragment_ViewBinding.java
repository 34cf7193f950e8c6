/*
 * Binds MineFragment's views and click handlers with Butter Knife. The constructor looks up each
 * required view by id in source, assigns fields on the fragment, and attaches a
 * DebouncingOnClickListener that forwards taps to a fragment method. Each clickable view is also
 * kept in this binding's own fields so unbind can detach its listener. unbind nulls the fragment's
 * view fields and listeners once; a second call throws.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.yz.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null and uses that to detect an earlier unbind.
   */
  private MineFragment target;

  /**
   * Each View field from here down holds a clickable view only so unbind can remove its listener;
   * several of these views have no field on the fragment to reach them through.
   */
  private View avatarView;

  private View nameView;

  private View docinfoItemView;

  private View contactStaffView;

  private View priceView;

  private View goodAtView;

  private View settingsView;

  private View qrcodeView;

  private View reinquiryView;

  private View incomeView;

  private View prescriptionManageView;

  private View jdAnswerView;

  private View jdLearnView;

  private View commentView;

  private View bankCardView;

  private View gotoCertifyView;

  /**
   * Must run on the main thread because it touches views. Any id missing from source makes
   * findRequiredView throw IllegalStateException, with the description string in the message, and
   * a wrong view class makes the cast step throw as well.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view before it is cast and stored.
    View view;
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.mine_scroll_container, "field 'scrollContainer'", LinearLayout.class);
    target.docStateTips = Utils.findRequiredViewAsType(source, R.id.mine_doc_state_tips, "field 'docStateTips'", DocStateCustomRelativeLayout.class);
    target.notDocView = Utils.findRequiredView(source, R.id.mine_not_doc_view, "field 'notDocView'");
    target.isDocView = Utils.findRequiredView(source, R.id.mine_is_doc_view, "field 'isDocView'");
    // The avatar view is looked up once and serves both the avatar field, after casting to
    // ImageView, and the onAvatar click.
    view = Utils.findRequiredView(source, R.id.mine_doc_avatar, "field 'avatar' and method 'onAvatar'");
    target.avatar = Utils.castView(view, R.id.mine_doc_avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_name, "field 'nameWithTitle' and method 'onName'");
    target.nameWithTitle = Utils.castView(view, R.id.mine_doc_name, "field 'nameWithTitle'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onName();
      }
    });
    // These two views are bound as fields only and get no click handler.
    target.cerity1View = Utils.findRequiredView(source, R.id.mine_doc_cerity1_ic, "field 'cerity1View'");
    target.cerity2View = Utils.findRequiredView(source, R.id.mine_doc_cerity2_ic, "field 'cerity2View'");
    // docinfoView is typed as a plain View, so no cast step is needed.
    view = Utils.findRequiredView(source, R.id.mine_item_docinfo, "field 'docinfoView' and method 'onDocInfoClick'");
    target.docinfoView = view;
    docinfoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocInfoClick();
      }
    });
    target.goodatTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_goodat, "field 'goodatTv'", TextView.class);
    // Bound for its click only: the fragment gets no field for this view, and only
    // contactStaffView keeps the reference.
    view = Utils.findRequiredView(source, R.id.contact_staff, "method 'onContactStaffClick'");
    contactStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactStaffClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_inquiry_price, "method 'onPriceClick'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_goodat, "method 'onGoodAtClick'");
    goodAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_settings, "method 'onSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_invite_qrcode, "method 'onMyQrcodeClick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyQrcodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_reinquiry, "method 'onPatientReinquiry'");
    reinquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPatientReinquiry();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_myincome, "method 'onMyIncomeClick'");
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyIncomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_prescription_manage, "method 'onMyPrescriptionManage'");
    prescriptionManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyPrescriptionManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_jdanswer, "method 'onJdAnswer'");
    jdAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJdAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_jdlearn, "method 'onJdLearn'");
    jdLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJdLearn();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_pingjia, "method 'onComment'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_bankcard, "method 'onBankCard'");
    bankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_not_ceri_goto, "method 'onGotoCertify'");
    gotoCertifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoCertify();
      }
    });
  }

  /**
   * Subclasses that override this must call super so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is detached from the binding first, so this instance no longer points at it
    // even while the cleanup below runs.
    this.target = null;

    // Nulling the view fields means the fragment no longer holds views from its old layout.
    target.scrollContainer = null;
    target.docStateTips = null;
    target.notDocView = null;
    target.isDocView = null;
    target.avatar = null;
    target.nameWithTitle = null;
    target.cerity1View = null;
    target.cerity2View = null;
    target.docinfoView = null;
    target.goodatTv = null;

    // Removing each listener breaks the link from the view back to the fragment that every
    // anonymous listener holds through target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    docinfoItemView.setOnClickListener(null);
    docinfoItemView = null;
    contactStaffView.setOnClickListener(null);
    contactStaffView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    goodAtView.setOnClickListener(null);
    goodAtView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    reinquiryView.setOnClickListener(null);
    reinquiryView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    prescriptionManageView.setOnClickListener(null);
    prescriptionManageView = null;
    jdAnswerView.setOnClickListener(null);
    jdAnswerView = null;
    jdLearnView.setOnClickListener(null);
    jdLearnView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    gotoCertifyView.setOnClickListener(null);
    gotoCertifyView = null;
  }
}
