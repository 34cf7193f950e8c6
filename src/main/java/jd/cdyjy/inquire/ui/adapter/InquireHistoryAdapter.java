/*
 * Binds each patient inquiry record in a RecyclerView to one expandable card, building on
 * InquireItemAdapter. bindItem fills a card in a fixed order: click handlers, the patient header
 * for the first row, content rows chosen by diagnosis type, image grids, action buttons chosen by
 * diagnose status and type, the open or collapsed layout, and a freshly inflated drug purchase
 * view. Per-item state such as the open flag, left time and over-time text lives on each
 * InquireBean, so a recycled holder is redrawn entirely from its bean. Button taps reach onClick
 * through the row position stored in the view tag and go on to the OnInquireActionListener or to
 * navigation. updateCountdowns subtracts 30 seconds from every pending countdown on each call and
 * then refreshes the list on the UI thread.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.dh.base.util.ViewHelper;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.dh.model_check.check_open.CheckOpenActivity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.InquireBroadcasts;
import jd.cdyjy.inquire.ui.widget.PdPatientDrugPurchaseView;

public class InquireHistoryAdapter extends InquireItemAdapter {

  /**
   * These three values serve both as display modes and as adapter positions: bindPatientInfo
   * compares the row position with ITEM_TYPE_HEADER (0), and bindHistoryLabel compares it with
   * ITEM_TYPE_CURRENT (1).
   */
  private static final int ITEM_TYPE_HEADER = 0;
  private static final int ITEM_TYPE_CURRENT = 1;
  private static final int ITEM_TYPE_HISTORY = 2;
  /**
   * Starts at ITEM_TYPE_HEADER, and addItemsToTop resets it to that value. toggleDisplayMode only
   * swaps between CURRENT and HISTORY, so while the mode is HEADER a toggle changes nothing and
   * triggers no refresh.
   */
  private int displayMode = ITEM_TYPE_HEADER;

  /**
   * Optional for the click handlers, which check it for null. updateCountdowns calls onRefresh
   * without a check, so the listener must be set before any countdown reaches zero.
   */
  private OnInquireActionListener listener;

  public InquireHistoryAdapter(Context context, RecyclerView recyclerView, List<InquireBean> dataList) {
    // Every row uses the same item layout. Which sections show is decided at bind time from the
    // bean's diagnosis type and status, not by view type.
    super(context, R.layout.ddtl_item_patient_inquiry_history, recyclerView, dataList);
  }

  public void setListener(OnInquireActionListener listener) {
    this.listener = listener;
  }

  @Override
  protected void bindItem(BaseViewHolder2 holder, InquireBean item, int position, boolean hideAll) {
    bindClickListeners(holder, position, item);
    bindItemHeader(holder, item, position);
    bindBottomButtons(holder, item);
    // Resets the label on every bind, because bindTopicInquiry may have replaced it with a topic
    // name on a recycled holder.
    holder.setText(R.id.diseaseNameLable, "疾病名称或症状");
    if (DoctorTypeUtil.isType10014(item.getDiagType())) {
      bindTopicInquiry(holder, item);
    } else if (DoctorTypeUtil.isType10013(item.getDiagType())) {
      bindInspectInquiry(holder, item);
    } else
      bindNormalInquiry(holder, item);

    // The text matches the click handler in bindClickListeners: it reads "点击查看" only when a
    // businessId exists to open, and "未填写" otherwise.
    holder.setText(R.id.visitCheckTv, TextUtils.isEmpty(item.businessId) ? "未填写" : "点击查看");
    holder.setText(R.id.againVisitContent, item.offlineDiag ? "是" : "否");
    holder.setText(R.id.hosContent, !TextUtils.isEmpty(item.offlineDiagHospital) ? item.offlineDiagHospital : "无");
    holder.setText(R.id.resultContent, !TextUtils.isEmpty(item.offlineDiagResult) ? item.offlineDiagResult : "无");
    // Despite its name, this call binds the lab-report picture grid from offlineDiagPicList.
    // bindPatientInfo just below binds the tongue and face picture grid.
    bindUnreadCount(holder, item);
    bindPatientInfo(holder, item);
    bindTimeLimit(holder, item);
    bindInquireType(holder, item);
    bindActionButtons(holder, item, position);
    bindHistoryLabel(holder, item, position);
    applyOpenState(holder, item.isOpen(), item);
    bindRegCodeAndDesc(holder, item);
    bindStatusTip(holder, item);
    item.setAgainRefresh(true);
  }

  /**
   * Calls the three-argument bindPatientInfo, which fills the patient header only for the row at
   * adapter position 0. It then forces the inquiry body layout visible.
   */
  private void bindItemHeader(BaseViewHolder2 holder, InquireBean item, int position) {
    bindPatientInfo(holder, position, item);
    holder.setVisible(R.id.ddtl_layout_inquire, true);

  }

  private boolean bindLayoutState(BaseViewHolder2 holder, InquireBean item, int position) {
    holder.setVisible(R.id.ddtl_layout_inquire, true);
    return false;
  }

  private void bindTimeLimit(BaseViewHolder2 holder, InquireBean item) {
    // Shows the diagnosis id through the order-number string template; the method name does not
    // describe this.
    holder.setText(R.id.orderContent, mContext.getString(R.string.order_id_template, item.getDiagId()));
  }

  private void bindHistoryLabel(BaseViewHolder2 holder, InquireBean item, int position) {
    // The label appears only on the row at adapter position 1, and only when that row's bean is
    // not the current inquiry. Every other row hides it explicitly so a recycled holder cannot
    // keep it showing.
    if (position == ITEM_TYPE_CURRENT && !item.isCurrentInquiry) {
      holder.setVisible(R.id.history_inquiry_label_layout, true);
    } else {
      holder.setVisible(R.id.history_inquiry_label_layout, false);
    }
  }

  /**
   * Fills the tongue and face picture grid. A non-empty list shows a 4-column grid in place of the
   * placeholder text; a null or empty list shows the placeholder. The section container itself is
   * made visible here, but applyOpenState may hide it afterwards.
   */
  private void bindPatientInfo(BaseViewHolder2 holder, InquireBean item) {
    holder.setVisible(R.id.tonguePhotoLl, true);
    if (item.tongueAndFacePicsList != null && !item.tongueAndFacePicsList.isEmpty()) {
      holder.setVisible(R.id.tonguePhotoRecycler, true);
      holder.setVisible(R.id.tongueContent, false);
      ArrayList<String> list = item.tongueAndFacePicsList;
      RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.tonguePhotoRecycler);
      // The picture adapter is created once per RecyclerView instance and reused on later binds,
      // where setData swaps in this bean's list. This keeps a rebound holder from stacking new
      // adapters.
      if (recyclerView.getAdapter() == null) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        InquirePatientDetailPictureRecyclerAdapter pictureAdapter = new InquirePatientDetailPictureRecyclerAdapter(mContext);
        recyclerView.setLayoutManager(manager);
        // setHasFixedSize tells the grid that adapter changes do not alter its own size, which
        // saves a relayout of the inner list on each setData.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setData(list);
      } else
        ((InquirePatientDetailPictureRecyclerAdapter) recyclerView.getAdapter()).setData(list);

    } else {
      holder.setVisible(R.id.tonguePhotoRecycler, false);
      holder.setVisible(R.id.tongueContent, true);
    }
  }

  /**
   * 化验单图片
   * @param item
   */
  private void bindUnreadCount(BaseViewHolder2 holder, InquireBean item) {
    // Mirrors the tongue picture binding but uses offlineDiagPicList and the huayan views. With an
    // empty list the placeholder text shows instead of the grid.
    holder.setVisible(R.id.huayanLl, true);
    if (item.offlineDiagPicList != null && !item.offlineDiagPicList.isEmpty()) {
      holder.setVisible(R.id.huayanRecycler, true);
      holder.setVisible(R.id.huayanContent, false);
      ArrayList<String> list = item.offlineDiagPicList;
      RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.huayanRecycler);
      if (recyclerView.getAdapter() == null) {
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        InquirePatientDetailPictureRecyclerAdapter pictureAdapter = new InquirePatientDetailPictureRecyclerAdapter(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setData(list);
      } else
        ((InquirePatientDetailPictureRecyclerAdapter) recyclerView.getAdapter()).setData(list);

    } else {
      holder.setVisible(R.id.huayanRecycler, false);
      holder.setVisible(R.id.huayanContent, true);
    }
  }

  /**
   * 药品购买信息
   * @param holder viewhoder
   * @param item data
   */
  private void bindRegCodeAndDesc(BaseViewHolder2 holder, InquireBean item) {
    // Clears the container so it holds exactly one child after each bind. setArrowState,
    // applyTongueLayout and applyMinimalLayout look only at child 0 when they pass the open state
    // to the purchase view.
    FrameLayout group = (FrameLayout) holder.getView(R.id.drug_list_container);
    if (group.getChildCount() != 0)
      group.removeAllViews();
    // Inflated with a null parent, so the layout_ attributes on the XML root are not applied when
    // the view is added to the FrameLayout.
    PdPatientDrugPurchaseView view = (PdPatientDrugPurchaseView) LayoutInflater.from(mContext).inflate(R.layout.patient_quick_drug_purchase, null);
    group.addView(view);
    // The open state passed here is item.isOpen() at bind time. Later toggles from openIv reach
    // the view through setOpen in the layout methods instead.
    view.fillPurchaseInfo(item.drugstoreName, item.prescriptionShowType, item.prescriptionPic, item.drugListVO, item.isOpen(), item.getDiagType(), item.inspectApplyInfo);
  }

  private void bindStatusTip(BaseViewHolder2 holder, InquireBean item) {
    // Shown only for diagnosis type 10006. A tap that reaches onClick opens the patient's
    // prescription list through openPatientDetail.
    holder.setVisible(R.id.history_rx_input, DoctorTypeUtil.isType10006(item.getDiagType()));
  }

  private void bindBottomButtons(BaseViewHolder2 holder, InquireBean item) {
    holder.setVisible(R.id.timeLimit, true);
    // The text comes from the order time via DateUtil.setConfirmTip and is shown on every row
    // regardless of status.
    holder.setText(R.id.timeLimit, DateUtil.setConfirmTip(item.getOrderTime()));
  }

  private void bindClickListeners(BaseViewHolder2 holder, int position, InquireBean item) {
    // The row position is stored as a tag on openIv here, and onClick reads the same int tag from
    // the action buttons to look up the bean.
    bindClickViews(holder, position);
    holder.getView(R.id.openIv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Draws the new state first and then stores it. For type 10013, applyOpenState itself sets
        // open to true before the flip, but openIv is hidden for that type, so this tap path is
        // not reached there.
        applyOpenState(holder, !item.isOpen(), item);
        item.setOpen(!item.isOpen());
      }
    });
    holder.getView(R.id.openIv).setTag(position);
    holder.getView(R.id.openIv).setVisibility(View.VISIBLE);
    holder.getView(R.id.visitCheckTv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A fast second tap is ignored. When businessId is empty nothing opens, which matches the
        // "未填写" text set in bindItem.
        if (!ClickUtils.isFastClick()) {
          // Builds the page address from AppConfig.baseUrl and passes businessId as the ticket id
          // query value, without encoding it.
          if (!TextUtils.isEmpty(item.businessId))
            Navigater.openWeb(context, AppConfig.baseUrl + "/doctor/diagScale/inquiryScale?ticketId=" + item.businessId);
        }
      }
    });
  }

  /**
   * Chooses one of four layouts by diagnosis type, with the type checks taken in order: 10006,
   * then 10014, then 10013, and every other type falls through to the full layout. It is called
   * from bindItem with the stored state and from the openIv click with the flipped state.
   */
  private void applyOpenState(BaseViewHolder2 holder, boolean isOpen, InquireBean item) {
    if (DoctorTypeUtil.isType10006(item.getDiagType())) {
      setArrowState(holder, isOpen);
    } else if (DoctorTypeUtil.isType10014(item.getDiagType())) {
      applyTongueLayout(holder, isOpen);
    } else if (DoctorTypeUtil.isType10013(item.getDiagType())) {
      //检验检查只有边框，不需要展开和收起
      item.setOpen(true);
      applyMinimalLayout(holder);
    } else
      applyFullLayout(holder, isOpen, item);
  }

  /**
   * Starts by hiding the liver, birth, drug and kidney rows in both states. This overrides the
   * visibility bindNormalInquiry set for them, so in this layout those rows never show.
   */
  private void applyFullLayout(BaseViewHolder2 holder, boolean isOpen, InquireBean item) {
    boolean visible = DoctorTypeUtil.isSecondaryType10007(item.getDiagType());
    holder.getView(R.id.liverDesLl).setVisibility(View.GONE);
    holder.getView(R.id.birthLl).setVisibility(View.GONE);
    holder.getView(R.id.drug_list_container).setVisibility(View.GONE);
    holder.getView(R.id.kidneyDesLl).setVisibility(View.GONE);
    if (isOpen) {// 正常展开状态
      holder.getView(R.id.allergyLl).setVisibility(View.VISIBLE); // 过敏史
      holder.getView(R.id.medicalHistoryLl).setVisibility(View.VISIBLE); //疾病史
      holder.getView(R.id.babyLl).setVisibility(View.VISIBLE);// 婚育情况
      holder.getView(R.id.visitCl).setVisibility(View.VISIBLE);//检测
      holder.getView(R.id.tonguePhotoLl).setVisibility(View.VISIBLE);//面像舌象
      holder.getView(R.id.againVisitLl).setVisibility(View.VISIBLE);//复诊
      holder.getView(R.id.hosLl).setVisibility(View.VISIBLE);//就诊医疗机构
      holder.getView(R.id.resultLl).setVisibility(View.VISIBLE);//结果
      holder.getView(R.id.huayanLl).setVisibility(View.VISIBLE);//化验
      holder.getView(R.id.orderLl).setVisibility(View.VISIBLE);// 订单号
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_up);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      // When open, the bottom action bar sits 7dp below the content. The -45dp margin in the
      // collapsed branch pulls the bar up over the space left by the hidden rows.
      layoutParams.topMargin = DpiUtils.dpToPx(7);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams);
    } else {// 收起状态
      holder.getView(R.id.allergyLl).setVisibility(View.GONE); // 过敏史
      holder.getView(R.id.medicalHistoryLl).setVisibility(View.GONE); //疾病史
      holder.getView(R.id.babyLl).setVisibility(View.GONE);// 婚育情况
      holder.getView(R.id.visitCl).setVisibility(View.GONE);//检测
      holder.getView(R.id.tonguePhotoLl).setVisibility(View.GONE);//面像舌象
      holder.getView(R.id.againVisitLl).setVisibility(View.GONE);//复诊
      holder.getView(R.id.hosLl).setVisibility(View.GONE);//就诊医疗机构
      holder.getView(R.id.resultLl).setVisibility(View.GONE);//结果
      holder.getView(R.id.huayanLl).setVisibility(View.GONE);//化验
      holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_down);
      LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      layoutParams2.topMargin = DpiUtils.dpToPx(-45);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams2);
    }

    // For secondary type 10007 these rows stay hidden even when the card is open. This branch runs
    // after the open/collapse branch, so it overrides whatever that branch set.
    if (visible) {
      holder.setVisible(R.id.visitCl, false);
      holder.setVisible(R.id.againVisitLl, false);
      holder.setVisible(R.id.hosLl, false);
      holder.setVisible(R.id.huayanLl, false);
      holder.setVisible(R.id.resultLl, false);
      holder.setVisible(R.id.takeDrugLl, false);
      holder.setVisible(R.id.allergyLl, false);
      holder.setVisible(R.id.babyLl, false);
    }
    // hideColumn is a server-sent list of field keys. Only the "isPregnant" key is checked here,
    // and it hides the pregnancy row in either state.
    if (item.hideColumn != null && !item.hideColumn.isEmpty() && item.hideColumn.contains("isPregnant")) {
      holder.setVisible(R.id.isPregnantLl, false);
    }
  }

  /**
   * Layout for type 10006: every detail row is hidden first, and the open state then shows only
   * liver, kidney, allergy, birth and order rows. The current illness and medication rows stay
   * hidden in both states. The drug container stays visible, and its purchase view is told the
   * open state.
   */
  private void setArrowState(BaseViewHolder2 holder, boolean isOpen) {
    holder.getView(R.id.diseaseDesLl).setVisibility(View.GONE);// 现病史
    holder.getView(R.id.takeDrugLl).setVisibility(View.GONE); //用药情况
    holder.getView(R.id.allergyLl).setVisibility(View.GONE); // 过敏史
    holder.getView(R.id.medicalHistoryLl).setVisibility(View.GONE); //疾病史
    holder.getView(R.id.babyLl).setVisibility(View.GONE);// 婚育情况
    holder.getView(R.id.visitCl).setVisibility(View.GONE);//检测
    holder.getView(R.id.tonguePhotoLl).setVisibility(View.GONE);//面像舌象
    holder.getView(R.id.againVisitLl).setVisibility(View.GONE);//复诊
    holder.getView(R.id.hosLl).setVisibility(View.GONE);//就诊医疗机构
    holder.getView(R.id.resultLl).setVisibility(View.GONE);//结果
    holder.getView(R.id.huayanLl).setVisibility(View.GONE);//化验
    holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
    ViewGroup drugCodeGroup = (ViewGroup) holder.getView(R.id.drug_list_container);
    drugCodeGroup.setVisibility(View.VISIBLE);
    // Child 0 is present only after bindRegCodeAndDesc has run. During bindItem that call comes
    // after applyOpenState, so on a first bind this check may find no purchase view; the new view
    // then takes its state from fillPurchaseInfo.
    if (drugCodeGroup.getChildCount() > 0 && drugCodeGroup.getChildAt(0) instanceof PdPatientDrugPurchaseView) {
      PdPatientDrugPurchaseView drugPurchaseView = (PdPatientDrugPurchaseView) drugCodeGroup.getChildAt(0);
      drugPurchaseView.setOpen(isOpen);
    }
    if (isOpen) {
      holder.getView(R.id.liverDesLl).setVisibility(View.VISIBLE);// 肝功能
      holder.getView(R.id.kidneyDesLl).setVisibility(View.VISIBLE);// 肾功能
      holder.getView(R.id.allergyLl).setVisibility(View.VISIBLE); // 过敏史
      holder.getView(R.id.birthLl).setVisibility(View.VISIBLE);// 生育情况
      holder.getView(R.id.orderLl).setVisibility(View.VISIBLE);// 订单号
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_up);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      layoutParams.topMargin = DpiUtils.dpToPx(7);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams);
    } else {
      holder.getView(R.id.liverDesLl).setVisibility(View.GONE);// 肝功能
      holder.getView(R.id.kidneyDesLl).setVisibility(View.GONE);// 肾功能
      holder.getView(R.id.allergyLl).setVisibility(View.GONE); // 过敏史
      holder.getView(R.id.birthLl).setVisibility(View.GONE);// 生育情况
      holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_down);
      LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      layoutParams2.topMargin = DpiUtils.dpToPx(-45);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams2);
    }
  }

  /**
   * Layout for type 10014: the tongue and face photos always show, and the purchase view is always
   * set open. Only the order row and the whole drug container follow isOpen. The container is made
   * visible first and then hidden again in the collapsed branch.
   */
  private void applyTongueLayout(BaseViewHolder2 holder, boolean isOpen) {
    holder.getView(R.id.diseaseDesLl).setVisibility(View.GONE);// 现病史
    holder.getView(R.id.takeDrugLl).setVisibility(View.GONE); //用药情况
    holder.getView(R.id.allergyLl).setVisibility(View.GONE); // 过敏史
    holder.getView(R.id.medicalHistoryLl).setVisibility(View.GONE); //疾病史
    holder.getView(R.id.babyLl).setVisibility(View.GONE);// 婚育情况
    holder.getView(R.id.visitCl).setVisibility(View.GONE);//检测
    holder.getView(R.id.tonguePhotoLl).setVisibility(View.VISIBLE);//面像舌象
    holder.getView(R.id.againVisitLl).setVisibility(View.GONE);//复诊
    holder.getView(R.id.hosLl).setVisibility(View.GONE);//就诊医疗机构
    holder.getView(R.id.resultLl).setVisibility(View.GONE);//结果
    holder.getView(R.id.huayanLl).setVisibility(View.GONE);//化验
    holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
    ViewGroup drugCodeGroup = (ViewGroup) holder.getView(R.id.drug_list_container);
    drugCodeGroup.setVisibility(View.VISIBLE);
    if (drugCodeGroup.getChildCount() > 0 && drugCodeGroup.getChildAt(0) instanceof PdPatientDrugPurchaseView) {
      PdPatientDrugPurchaseView drugPurchaseView = (PdPatientDrugPurchaseView) drugCodeGroup.getChildAt(0);
      drugPurchaseView.setOpen(true);
    }
    if (isOpen) {
      holder.getView(R.id.orderLl).setVisibility(View.VISIBLE);// 订单号
      drugCodeGroup.setVisibility(View.VISIBLE);
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_up);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      layoutParams.topMargin = DpiUtils.dpToPx(7);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams);
    } else {
      holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
      drugCodeGroup.setVisibility(View.GONE);
      ((ImageView) holder.getView(R.id.openIv)).setImageResource(R.drawable.follow_down);
      LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
      layoutParams2.topMargin = DpiUtils.dpToPx(-45);
      holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams2);
    }
  }

  /**
   * Layout for type 10013, which has no expand control. Every detail row except birth and order is
   * hidden, the purchase view is set open, openIv is hidden, and the bottom bar keeps the open 7dp
   * margin.
   */
  private void applyMinimalLayout(BaseViewHolder2 holder) {
    holder.getView(R.id.diseaseDesLl).setVisibility(View.GONE);// 现病史
    holder.getView(R.id.takeDrugLl).setVisibility(View.GONE); //用药情况
    holder.getView(R.id.allergyLl).setVisibility(View.GONE); // 过敏史
    holder.getView(R.id.medicalHistoryLl).setVisibility(View.GONE); //疾病史
    holder.getView(R.id.babyLl).setVisibility(View.GONE);// 婚育情况
    holder.getView(R.id.visitCl).setVisibility(View.GONE);//检测
    holder.getView(R.id.tonguePhotoLl).setVisibility(View.GONE);//面像舌象
    holder.getView(R.id.againVisitLl).setVisibility(View.GONE);//复诊
    holder.getView(R.id.hosLl).setVisibility(View.GONE);//就诊医疗机构
    holder.getView(R.id.resultLl).setVisibility(View.GONE);//结果
    holder.getView(R.id.huayanLl).setVisibility(View.GONE);//化验
    holder.getView(R.id.orderLl).setVisibility(View.GONE);// 订单号
    holder.getView(R.id.liverDesLl).setVisibility(View.GONE);// 肝功能
    holder.getView(R.id.kidneyDesLl).setVisibility(View.GONE);// 肾功能
    ViewGroup drugCodeGroup = (ViewGroup) holder.getView(R.id.drug_list_container);
    drugCodeGroup.setVisibility(View.VISIBLE);
    if (drugCodeGroup.getChildCount() > 0 && drugCodeGroup.getChildAt(0) instanceof PdPatientDrugPurchaseView) {
      PdPatientDrugPurchaseView drugPurchaseView = (PdPatientDrugPurchaseView) drugCodeGroup.getChildAt(0);
      drugPurchaseView.setOpen(true);
    }
    holder.getView(R.id.birthLl).setVisibility(View.VISIBLE);// 生育情况
    holder.getView(R.id.orderLl).setVisibility(View.VISIBLE);// 订单号
    ImageView imageView = (ImageView) holder.getView(R.id.openIv);
    imageView.setImageResource(R.drawable.follow_up);
    imageView.setVisibility(View.GONE);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_handle_view).getLayoutParams();
    layoutParams.topMargin = DpiUtils.dpToPx(7);
    holder.getView(R.id.bottom_handle_view).setLayoutParams(layoutParams);
  }

  /**
   * Fills the patient header only when the position is 0 and hides it on every other row. For
   * example, the phone "13812345678" shows as "138 **** ****"; a value of three characters or
   * fewer, or an empty one, is shown unchanged.
   */
  private void bindPatientInfo(BaseViewHolder2 holder, int position, InquireBean item) {
    if (position == ITEM_TYPE_HEADER) {
      holder.setVisible(R.id.patient_info_view, true);
      holder.setText(R.id.patientName, item.getPatientName());
      holder.setText(R.id.patientPhone,
        !TextUtils.isEmpty(item.patientPhone) && item.patientPhone.length() > 3 ? item.patientPhone.substring(0, 3) + " **** ****"
          : item.patientPhone);
      // Sex code 1 selects male text and portrait, and code 2 selects female. Any other code sets
      // neither, so the view keeps its previous content.
      if (item.getPatientSex() == 1) {
        holder.setText(R.id.patientSex, R.string.ddtl_male);
        ((ImageView) holder.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_male_portrait);
      } else if (item.getPatientSex() == 2) {
        holder.setText(R.id.patientSex, R.string.ddtl_female);
        ((ImageView) holder.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_female_portrait);
      }
      holder.setText(R.id.patientAge, item.getAgeStr());
      // Height and weight are concatenated as they are, so the units are appended to whatever
      // value the bean holds.
      holder.setText(R.id.height,item.patientHeight+"cm");
      holder.setText(R.id.weight,item.patientWeight+"kg");
    } else {
      holder.setVisible(R.id.patient_info_view, false);
    }
  }

  /**
   * Default content for types other than 10014 and 10013. Each text row shows "无" when its field
   * is empty. Secondary type 10007 swaps the allergy and marriage rows for yes/no rows about
   * pregnancy, plaster, discomfort and allergy.
   */
  private void bindNormalInquiry(BaseViewHolder2 holder, InquireBean item) {
    holder.setVisible(R.id.diseaseNameLl, true);
    holder.setText(R.id.diseaseNameContent, TextUtils.isEmpty(item.diseaseName) ? "无" : item.diseaseName);

    holder.setVisible(R.id.doctorProvideLl, true);
    holder.setText(R.id.doctorProvideContent, TextUtils.isEmpty(item.needHelp) ? "无" : item.needHelp);

    holder.setVisible(R.id.diseaseDesLl, true);
    holder.setText(R.id.diseaseDesContent, TextUtils.isEmpty(item.getDiseaseDesc()) ? "无" : item.getDiseaseDesc());// 现病史

    holder.setVisible(R.id.liverDesLl, true);
    holder.setText(R.id.liverDesContent, TextUtils.isEmpty(item.liverFunction) ? "无" : item.liverFunction);// 肝功能

    holder.setVisible(R.id.kidneyDesLl, true);
    holder.setText(R.id.kidneyDesContent, TextUtils.isEmpty(item.renalFunction) ? "无" : item.renalFunction);// 肾功能

    holder.setVisible(R.id.birthLl, true);
    holder.setText(R.id.birthContent, TextUtils.isEmpty(item.procreationStatus) ? "无" : item.procreationStatus);// 生育情况

    holder.setVisible(R.id.medicalHistoryLl, true); //疾病史
    holder.setText(R.id.medicalHistoryContent, TextUtils.isEmpty(item.ownIllHistory) ? "无" : item.ownIllHistory); //疾病史

    if (DoctorTypeUtil.isSecondaryType10007(item.getDiagType())) {
      holder.setVisible(R.id.allergyLl, false);
      holder.setVisible(R.id.babyLl, false);
      holder.setVisible(R.id.isPregnantLl, true);
      // Only code 2 means "否", and any other value reads "是". The plaster and allergy rows below
      // follow the same rule.
      holder.setText(R.id.isPregnantContent, item.isPregnant == 2 ? "否" : "是");//是否怀孕
      holder.setVisible(R.id.plasterLl, true);// 是否贴膏药
      holder.setText(R.id.plasterContent, item.isTreat == 2 ? "否" : "是");
      holder.setVisible(R.id.discomfortLl, true);// 有无不适症状
      holder.setText(R.id.discomfortLable, "有无不适症状");
      StringBuilder stringBuilder = new StringBuilder();
      // Discomfort codes are 1 for blister, 2 for rash and 3 for the free-text otherDiscomfor,
      // joined with "、". For example, [1, 3] with "头痛" gives "有(水泡、头痛)". A flag of 1 with a null
      // list leaves the text empty, and a flag other than 1 gives "无".
      if (item.isDiscomfort == 1) {
        if (item.discomfortList != null) {
          stringBuilder.append("有(");
          for (int i = 0; i < item.discomfortList.size(); i++) {
            if (item.discomfortList.get(i) == 1) {
              stringBuilder.append("水泡");
            }
            if (item.discomfortList.get(i) == 2) {
              stringBuilder.append("皮疹");
            }
            if (item.discomfortList.get(i) == 3) {
              stringBuilder.append(item.otherDiscomfor);
            }
            if (i != item.discomfortList.size() - 1) {
              stringBuilder.append("、");
            }
          }
          stringBuilder.append(")");
        }
      } else {
        stringBuilder.append("无");
      }

      holder.setText(R.id.discomfortContent, stringBuilder.toString());
      holder.setVisible(R.id.isAllergyLl, true);// 有无过敏史
      holder.setText(R.id.isAllergyContent, item.isAllergy == 2 ? "否" : "是");
    } else {
      holder.setVisible(R.id.isPregnantLl, false);
      holder.setVisible(R.id.plasterLl, false);
      holder.setVisible(R.id.discomfortLl, false);
      holder.setVisible(R.id.isAllergyLl, false);
      holder.setVisible(R.id.takeDrugLl, true);
      holder.setText(R.id.takeDrugContent, TextUtils.isEmpty(item.takeDrug) ? "无" : item.takeDrug);// 用药情况
      holder.setVisible(R.id.allergyLl, true); // 过敏史

      // Type 10006 reads the allergy text from historyAllergy, and every other type reads it from
      // drugAllergy.
      holder.setText(R.id.allergyContent,
        DoctorTypeUtil.isType10006(item.getDiagType()) ? TextUtils.isEmpty(item.historyAllergy) ? "无" : item.historyAllergy :
          TextUtils.isEmpty(item.drugAllergy) ? "无" : item.drugAllergy);

      holder.setVisible(R.id.babyLl, true);// 婚育情况
      holder.setText(R.id.babyContent, TextUtils.isEmpty(item.marriedHistory) ? "无" : item.marriedHistory);
    }

  }

  /**
   * Content for type 10014: the row label becomes topicName when present, and every other detail
   * row is hidden. The prescription type and main symptom texts are still filled even though their
   * rows are hidden here.
   */
  private void bindTopicInquiry(BaseViewHolder2 holder, InquireBean item) {
    holder.setVisible(R.id.diseaseNameLl, true);
    if (!TextUtils.isEmpty(item.topicName)) {
      holder.setText(R.id.diseaseNameLable, item.topicName);
    } else {
      holder.setText(R.id.diseaseNameLable, "疾病名称或症状");
    }
    holder.setText(R.id.diseaseNameContent, TextUtils.isEmpty(item.diseaseName) ? "无" : item.diseaseName);

    holder.setVisible(R.id.doctorProvideLl, false);
    holder.setVisible(R.id.diseaseDesLl, false);
    holder.setVisible(R.id.liverDesLl, false);
    holder.setVisible(R.id.kidneyDesLl, false);
    holder.setVisible(R.id.birthLl, false);
    holder.setVisible(R.id.medicalHistoryLl, false);
    holder.setVisible(R.id.allergyLl, false);
    holder.setVisible(R.id.babyLl, false);
    holder.setVisible(R.id.isPregnantLl, false);
    holder.setVisible(R.id.plasterLl, false);
    holder.setVisible(R.id.discomfortLl, false);
    holder.setVisible(R.id.isAllergyLl, false);

    holder.setVisible(R.id.takeDrugLl, false);
    holder.setVisible(R.id.prescriptionTypeLl, false);
    holder.setText(R.id.prescriptionTypeContent, TextUtils.isEmpty(item.applyRxDesc) ? "无" : item.applyRxDesc);

    holder.setVisible(R.id.mainSymptomsLl, false);
    holder.setText(R.id.mainSymptomsContent, TextUtils.isEmpty(item.mainSymptomDesc) ? "无" : item.mainSymptomDesc);
  }

  /**
   * Content for type 10013, taken from inspectApplyInfo. When that object is null, the disease and
   * birth texts are not set, so those rows keep the text last bound to the holder.
   */
  private void bindInspectInquiry(BaseViewHolder2 holder, InquireBean item) {
    holder.setVisible(R.id.diseaseNameLl, true);
    if (item.inspectApplyInfo != null) holder.setText(R.id.diseaseNameContent, TextUtils.isEmpty(item.inspectApplyInfo.diseaseDesc) ? "无" : item.inspectApplyInfo.diseaseDesc);
    holder.setVisible(R.id.doctorProvideLl, false);
    holder.setVisible(R.id.diseaseDesLl, false);
    holder.setVisible(R.id.liverDesLl, false);
    holder.setVisible(R.id.kidneyDesLl, false);
    holder.setVisible(R.id.birthLl, true);
    if (item.inspectApplyInfo != null) holder.setText(R.id.birthContent, TextUtils.isEmpty(item.inspectApplyInfo.procreationStatus) ? "无" : item.inspectApplyInfo.procreationStatus);
    holder.setVisible(R.id.medicalHistoryLl, false);

    holder.setVisible(R.id.takeDrugLl, false);
    holder.setVisible(R.id.allergyLl, false);
    holder.setVisible(R.id.babyLl, false);

    holder.setVisible(R.id.babyLl, false);
  }

  private void bindInquireType(BaseViewHolder2 holder, InquireBean item) {
    // The tag is hidden only when both names are empty. Otherwise getDiagName is shown if present,
    // falling back to diagTypeName, and type 10006 gets the green background and text colour.
    if (TextUtils.isEmpty(item.getDiagName()) && TextUtils.isEmpty(item.diagTypeName)) {
      holder.setVisible(R.id.inquireType, false);
    } else {
      if (DoctorTypeUtil.isType10006(item.getDiagType())) {
        holder.setBackgroundResource(R.id.inquireType, R.drawable.shape_patient_detail_inquiry_type_green_bg);
        holder.setTextColor(R.id.inquireType, ContextCompat.getColor(mContext, R.color.FF89916B));
      } else {
        holder.setBackgroundResource(R.id.inquireType, R.drawable.shape_patient_detail_inquiry_type_bg);
        holder.setTextColor(R.id.inquireType, ContextCompat.getColor(mContext, R.color.yzy_theme_color));
      }
      holder.setVisible(R.id.inquireType, true);
      holder.setText(R.id.inquireType, !TextUtils.isEmpty(item.getDiagName()) ? item.getDiagName() : item.diagTypeName);
    }
  }

  @Override
  protected void setBottomButtonsVisible(BaseViewHolder2 holder, boolean visible) {
    super.setBottomButtonsVisible(holder, visible);

    holder.setVisible(R.id.inquire_detail_tv, visible);

    holder.setVisible(R.id.timeLimitTip, visible);
  }

  private void bindActionButtons(BaseViewHolder2 holder, InquireBean item, int position) {
    // Everything is reset first, including the continue-prescription text and its enabled state,
    // because holders are recycled. Each status branch then only turns on the buttons it needs.
    setBottomButtonsVisible(holder, false);
    holder.setText(R.id.handle_btn_continue_prescription, "继续开方");
    ViewHelper.instance.enableAndAlpha(holder.getView(R.id.handle_btn_continue_prescription), true, 1.0F);
    holder.setVisible(R.id.bottom_handle_view, true);
    // Status 1 always shows reject. Type group A adds appointment confirmation, and groups D and
    // C, types 10013 and 10006, and secondary type 10007 add accept. Both accept buttons end up
    // calling listener.onAccept in onClick.
    if (item.getDiagnoseStatus() == 1) {
      holder.setVisible(R.id.reject_tv, true);
      if (DoctorTypeUtil.isTypeGroupA(item.getDiagType())) {
        holder.setVisible(R.id.confirm_appointment_tv, true);
      } else if (DoctorTypeUtil.isTypeGroupD(item.getDiagType()) || DoctorTypeUtil.isType10013(item.getDiagType()) || DoctorTypeUtil.isType10006(
        item.getDiagType())) {
        holder.setVisible(R.id.accept_tv, true);
      } else if (DoctorTypeUtil.isTypeGroupC(item.getDiagType())) {
        holder.setVisible(R.id.accept_tv, true);
      } else if(DoctorTypeUtil.isSecondaryType10007(item.getDiagType())){
        holder.setVisible(R.id.accept_tv, true);
      }
    } else if (item.getDiagnoseStatus() == 2) {
      // no action buttons for this status
    } else if (item.getDiagnoseStatus() == 15) {
      // Status 15: group A gets call-back plus detail, and group C gets a video button plus an
      // outlined detail button. Other types show no buttons for this status.
      if (DoctorTypeUtil.isTypeGroupA(item.getDiagType())) {
        holder.setVisible(R.id.call_back_tv, true);
        holder.setVisible(R.id.inquire_detail_tv, true);
      } else if (DoctorTypeUtil.isTypeGroupC(item.getDiagType())) {
        holder.setVisible(R.id.handle_btn_video, true);
        bindClickListener(holder, position, R.id.handle_btn_video);
        holder.setVisible(R.id.inquire_detail_tv, true);
        holder.setBackgroundResource(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
        ((TextView) holder.getView(R.id.inquire_detail_tv)).setTextColor(context.getResources().getColor(R.color.yzy_theme_color));
      }
    } else if (item.getDiagnoseStatus() == 3) {
      holder.setVisible(R.id.inquire_detail_tv, true);
      holder.setVisible(R.id.finish_tv, true);
      // Status 3 always shows detail and finish. For 10006, continue-prescription shows when
      // oneKeyRecipeShow is set, and it is enabled at full alpha when oneKeyRecipeUse is set or
      // disabled at 0.5 alpha otherwise. For 10013, the text is "一键开单" when applyAcrimList is
      // non-empty and "开单" otherwise.
      if (DoctorTypeUtil.isType10006(item.getDiagType())) {
        holder.setBackgroundResource(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
        ((TextView) holder.getView(R.id.inquire_detail_tv)).setTextColor(context.getResources().getColor(R.color.yzy_theme_color));
        holder.setVisible(R.id.finish_tv, true);
        holder.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
        holder.setText(R.id.inquire_detail_tv, "进入咨询");
        ViewHelper.instance.enableAndAlpha(holder.getView(R.id.handle_btn_continue_prescription), item.oneKeyRecipeUse,
          item.oneKeyRecipeUse ? 1.0F : 0.5F);
      } else if (DoctorTypeUtil.isType10013(item.getDiagType())) {
        holder.setVisible(R.id.handle_btn_continue_prescription, true);
        if (item.inspectApplyInfo != null && item.inspectApplyInfo.applyAcrimList != null && item.inspectApplyInfo.applyAcrimList.size() > 0) {
          holder.setText(R.id.handle_btn_continue_prescription, "一键开单");
        }else{
          holder.setText(R.id.handle_btn_continue_prescription, "开单");
        }
      } else {
        holder.setText(R.id.inquire_detail_tv, "进入问诊");
        holder.setVisible(R.id.finish_tv, true);
        holder.setVisible(R.id.handle_btn_continue_prescription, false);
      }

    } else if (item.getDiagnoseStatus() == 4 || item.getDiagnoseStatus() == 5) {
      // Statuses 4 and 5 show history, plus prescription detail when the bean has a prescription.
      // Continue-prescription shows only for type 10006 with oneKeyRecipeShow set.
      holder.setVisible(R.id.inquiry_history_tv, true);
      if (item.isHasRxBool()) {
        holder.setVisible(R.id.prescription_detail_tv, true);
      }
      if (DoctorTypeUtil.isType10006(item.getDiagType())) {
        holder.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
      } else {
        holder.setVisible(R.id.handle_btn_continue_prescription, false);
      }

    }
    // overTime is written by updateCountdowns. The tip therefore appears only once a countdown
    // text exists for a bean with a positive timeout.
    if (item.getTimeout() > 0 && !TextUtils.isEmpty(item.getOverTime())) {
      holder.setVisible(R.id.timeLimitTip, true);
      holder.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
    }
  }

  @Override
  public void onClick(View v) {
    if (ClickUtils.isFastClick())
      return;
    // The tag must hold an Integer row position set during binding. A stale or out-of-range
    // position is dropped by the bounds check below instead of throwing.
    int pos = (int) v.getTag();
    if (items != null && items.size() > pos && pos >= 0) {
      InquireBean item = items.get(pos);
      switch (v.getId()) {

        case R.id.accept_tv:
        case R.id.confirm_appointment_tv://接诊
          if (listener != null) listener.onAccept(pos, item);
          break;
        case R.id.handle_btn_video: //跳转视频咨询
          Navigater.openVideoCall(context, item);
          break;
        case R.id.reject_tv://拒绝接诊
          if (listener != null) listener.onReject(pos, item);
          break;
        case R.id.illnessDescription:
          if (listener != null) listener.onDescriptionClick(pos, item);
          break;
        case R.id.handle_btn_continue_prescription:
          // Type 10013 opens the check-order page. needChoiceOrg is true only when applyAcrimList
          // is non-empty, the same test that chose the "一键开单" text. Every other type opens the
          // prescription editor, which requires mContext to be an Activity.
          if (DoctorTypeUtil.isType10013(item.getDiagType())) {//开单
            boolean needChoiceOrg = item.inspectApplyInfo != null && item.inspectApplyInfo.applyAcrimList != null && item.inspectApplyInfo.applyAcrimList.size() > 0;
            // Without inspectApplyInfo the check page opens with no apply id (0), as its default.
            CheckOpenActivity.start(mContext, item.getDiagId(), item.getDoctorId(), needChoiceOrg,
              item.inspectApplyInfo == null ? 0 : item.inspectApplyInfo.inspectApplyId);
          } else {
            Navigater.openOpenRxWithPin((Activity) mContext, item.getRxId(), false, item.getDiagId(), item.getPatientId(), item.getPatientPin(), item.getSid(),
              item.getDiagType());
          }
          break;
        case R.id.finish_tv:
          if (listener != null) listener.onFinish(pos, item);
          break;
        case R.id.history_rx_input:
          openPatientDetail(item.getPatientId());
          break;
        case R.id.inquiry_history_tv:
          if (listener != null) listener.onHistoryClick(pos, item);
          break;
        case R.id.call_back_tv:
          if (listener != null) listener.onCallBack(pos, item);
          break;
        case R.id.inquire_detail_tv:
          if (listener != null) listener.onDetailClick(pos, item);
          break;
        case R.id.prescription_detail_tv:
          if (listener != null) listener.onPrescriptionClick(pos, item);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Applies its own fast-click guard and casts mContext to Activity, so the adapter has to be
   * built with an Activity context.
   */
  public void openPatientDetail(long patientId) {
    if (ClickUtils.isFastClick()) {
      return;
    }
    Navigater.openPatientGrabRxList((Activity) mContext, patientId);
  }

  private void toggleDisplayMode(int pos) {
    if (this.displayMode == ITEM_TYPE_CURRENT) {
      displayMode = ITEM_TYPE_HISTORY;
      refreshItem(pos);
    } else if (this.displayMode == ITEM_TYPE_HISTORY) {
      displayMode = ITEM_TYPE_CURRENT;
      refreshItem(pos);
    }
  }

  /**
   * Null or empty input is ignored. The list is cast to ArrayList for computeTimeout, so callers
   * must pass an ArrayList or the cast throws. The new items are inserted in their given order at
   * index 0, ahead of the existing ones.
   */
  public void addItemsToTop(List<InquireBean> dataList) {
    if (dataList != null && !dataList.isEmpty()) {
      this.displayMode = 0;
      computeTimeout((ArrayList<InquireBean>) dataList);
      this.items.addAll(0, dataList);
      refreshList();
    }
  }

  /**
   * Each call advances every pending countdown by 30 seconds. A non-positive left time is reseeded
   * as timeout minus 30000. For example, with a timeout of 90000 ms, successive calls give 60000,
   * then 30000, then 0, and at 0 the bean is marked over. The loop then stops, so items after it
   * are not advanced on that call.
   */
  public void updateCountdowns() {
    boolean isTimeoutOver = false;
    for (int i = 0; i < items.size(); i++) {
      InquireBean inquireBean = items.get(i);
      if (!inquireBean.isTimeoutOver()) {
        if (inquireBean.getLeftTime() > 0L) {
          inquireBean.setLeftTime(inquireBean.getLeftTime() - 30000L);
        } else
          inquireBean.setLeftTime(inquireBean.getTimeout() - 30000L);
        final long leftTime = inquireBean.getLeftTime();

        if (leftTime <= 0L) {
          inquireBean.setTimeoutOver(true);
          isTimeoutOver = true;
          break;
        }
        // The 24-hour threshold is 86,400,000 ms. The display text is rebuilt from the new left
        // time on every tick.
        inquireBean.setLessThan24Hour(leftTime < 24 * 60 * 60 * 1000);
        inquireBean.setOverTime(DateUtil.leftTimeAutoShow(context, leftTime));
      }
    }
    // Both branches post to the UI thread through an Activity cast, so the call may come from a
    // background thread. A timeout also sends the history-overtime broadcast and asks the listener
    // to reload instead of just redrawing the list.
    if (isTimeoutOver) {
      InquireBroadcasts.sendHistoryInquireOvertime(context);
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          listener.onRefresh();
        }
      });
    } else {
      ((Activity) context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          InquireHistoryAdapter.this.refreshList();
        }
      });
    }

  }

  /**
   * Callbacks for the row actions routed through onClick, plus onRefresh, which updateCountdowns
   * calls when a countdown expires. onGroupAction and onSecondaryAction are never called from this
   * adapter's code.
   */
  public interface OnInquireActionListener {
    void onAccept(int position, InquireBean inquireBean);

    void onReject(int position, InquireBean inquireBean);

    void onFinish(int position, InquireBean inquireBean);

    void onCallBack(int position, InquireBean inquireBean);

    void onDetailClick(int position, InquireBean inquireBean);

    void onHistoryClick(int position, InquireBean inquireBean);

    void onGroupAction(int position, InquireBean inquireBean);

    void onSecondaryAction(int position, InquireBean inquireBean);

    void onRefresh();

    void onPrescriptionClick(int pos, InquireBean inquireBean);

    void onDescriptionClick(int pos, InquireBean inquireBean);
  }
}
