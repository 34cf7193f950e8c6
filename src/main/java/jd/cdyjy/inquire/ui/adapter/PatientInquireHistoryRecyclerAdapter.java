/*
 * Binds each patient inquiry record into one card of a RecyclerView list. convert fills the
 * patient details, disease answers, photo grids, drug view and action buttons, then showContent
 * applies the item's open or closed state, so it can hide rows that the earlier steps made
 * visible. Button taps reach onClick, which maps the view id either to a callback on the
 * registered InquireHandleInterface or to a direct screen jump. addInquireList inserts new records
 * at the top of the list. Each refreshOvertime call counts every record's remaining time down by
 * 30 seconds, then either redraws the list or asks the handler to reload once a record expires.
 * The open flag is stored on each InquireBean, so it survives view recycling.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.utils.ToolUtil;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.statistics.Constants;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.widget.PdPatientDrugPurchaseView;

/**
 * 咨询历史列表
 */

public class PatientInquireHistoryRecyclerAdapter extends InquireBaseRecyclerAdapter2 {

    /**
     * States for the list-wide ellipsis toggle. addInquireList resets to UN_INIT, and
     * toggleEllipsisTextShow only flips between EXPAND and COLLAPSE, so a toggle tap while in
     * UN_INIT changes nothing.
     */
    private static final int IS_EXPANDED_STATE_UN_INIT = 0;
    private static final int IS_EXPANDED_STATE_EXPAND = 1;
    private static final int IS_EXPANDED_STATE_COLLAPSE = 2;

    /**
     * Callbacks the host screen implements. onClick passes the tapped row's position and bean, and
     * skips the call when no handler is registered. refreshOvertimeOnUiThread calls initRefresh
     * without that null check.
     */
    public interface InquireHandleInterface {
        void initRefresh();

        void writePrescription(int currentPosition, InquireBean item);

        void modifyPrescription(int currentPosition, InquireBean item);

        /**
         * 查看处方
         * @param currentPosition
         * @param item
         */
        void viewPrescription(int currentPosition, InquireBean item);

        /**
         * 拨打电话
         * @param currentPosition
         * @param item
         */
        void callBackDialog(int currentPosition, InquireBean item);

        /**
         * 聊天记录
         * @param currentPosition
         * @param item
         */
        void chatHistory(int currentPosition, InquireBean item);

        /**
         * 接诊
         * @param currentPosition
         * @param item
         */
        void acceptInquire(int currentPosition, InquireBean item);

        /**
         * 开始聊天
         * @param currentPosition
         * @param item
         */
        void startChat(int currentPosition, InquireBean item);

        /**
         * 结束咨询
         * @param currentPosition
         * @param item
         */
        void finishInquire(int currentPosition, InquireBean item);

        /**
         * 拒绝接诊
         * @param currentPosition
         * @param item
         */
        void rejectInquire(int currentPosition, InquireBean item);

        /**
         * 问诊记录
         * @param currentPosition
         * @param item
         */
        void inquireHistory(int currentPosition, InquireBean item);
    }

    /**
     * Set through setInquireHandleInterface. While it is null, every button tap that routes
     * through it is ignored by onClick.
     */
    private InquireHandleInterface inquireHandleInterface;

    /**
     * One value shared by all rows, not stored per item. toggleEllipsisTextShow changes it and
     * rebinds just the tapped row.
     */
    private int isExpanded = IS_EXPANDED_STATE_UN_INIT;

    /**
     * The card layout resource goes to the base adapter, which uses it for each holder and then
     * calls convert to fill it.
     */
    public PatientInquireHistoryRecyclerAdapter(Context context, RecyclerView recyclerView, List<InquireBean> items) {
        super(context, R.layout.ddtl_item_patient_inquiry_history, recyclerView, items);
    }

    public void setInquireHandleInterface(InquireHandleInterface inquireHandleInterface) {
        this.inquireHandleInterface = inquireHandleInterface;
    }

    /**
     * Order matters here. The show* calls that force rows visible run before showContent, which
     * then hides whatever the item's open state excludes. showDrugList runs after showContent and
     * builds a fresh drug view, passing the same open flag so the two agree.
     */
    @Override
    protected void convert(BaseViewHolder helper, InquireBean item, int position, boolean isScrolling) {
        initListener(helper, position, item);

        showPatientInfo(helper, item, position);
        showPhoneAppointmentTime(helper, item);
        showDiseaseDesc(helper, item);
        // The text only signals whether businessId is present. The tap handler in initListener
        // checks businessId again before opening anything.
        helper.setText(R.id.visitCheckTv,TextUtils.isEmpty(item.businessId)?"未填写":"点击查看");
        // offlineDiag true shows 是 and false shows 否. The hospital and result texts fall back to 无
        // when empty or null.
        helper.setText(R.id.againVisitContent,item.offlineDiag?"是":"否");
        helper.setText(R.id.hosContent,!TextUtils.isEmpty(item.offlineDiagHospital)?item.offlineDiagHospital:"无");
        helper.setText(R.id.resultContent,!TextUtils.isEmpty(item.offlineDiagResult)?item.offlineDiagResult:"无");
        showHuayan(helper,item);
        showTonguePhoto(helper,item);
        showInquiryOrderId(helper, item);
        showBusinessType(helper, item);
        showBottomHandleButtons(helper, item, position);
        showCurrentInquireLabel(helper, item, position);
        showContent(helper, item.isOpen(), item);
        showDrugList(helper, item);
        showHistoryRx(helper, item);

        // Set on every bind, after all views are filled.
        item.setAgainRefresh(true);
    }


    /**
     * Patient info shows only on the first row (see patientBaseInfo), while the inquiry section is
     * made visible on every row.
     */
    private void showPatientInfo(BaseViewHolder helper, InquireBean item, int position) {
        patientBaseInfo(helper, position, item);
        helper.setVisible(R.id.ddtl_layout_inquire, true);
    }

    private boolean handlePatientDataTypeItem(BaseViewHolder helper, InquireBean item, int position) {
        helper.setVisible(R.id.ddtl_layout_inquire, true);
        return false;
    }

    /**
     * The diag id is formatted into the order-id string resource template.
     */
    private void showInquiryOrderId(BaseViewHolder helper, InquireBean item) {
        helper.setText(R.id.orderContent, mContext.getString(R.string.order_id_template, item.getDiagId()));
    }

    /**
     * The history label appears only on the second row, and only when that item is not the current
     * inquiry. Every other row hides it, so a recycled holder does not keep it.
     */
    private void showCurrentInquireLabel(BaseViewHolder helper, InquireBean item, int position) {
        if (position == 1 && !item.isCurrentInquiry) {
            helper.setVisible(R.id.history_inquiry_label_layout,true);
        } else {
            helper.setVisible(R.id.history_inquiry_label_layout,false);
        }
    }

    /**
     * 判断是否为未完成咨询
     * @param item
     * @return true 未完成
     * @return false 已完成
     */
    private boolean isUnfinishedInquire(InquireBean item) {
        return item.getDiagStatus()==1
                || item.getDiagStatus()==3
                || item.getDiagStatus()==15;
    }

    /**
     * A non-empty photo list goes into a nested 4-column grid; otherwise the placeholder text
     * shows. The nested adapter is created once per holder and then reused, only swapping its
     * picture list, so rebinding does not pile up adapters or layout managers. The section is made
     * visible here, but showContent may hide it again.
     */
    private void showTonguePhoto(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.tonguePhotoLl, true);

        if (null != item.tongueAndFacePicsList && !item.tongueAndFacePicsList.isEmpty()){
            helper.setVisible(R.id.tonguePhotoRecycler,true);
            helper.setVisible(R.id.tongueContent,false);
            ArrayList<String> list = item.tongueAndFacePicsList;
            InquirePatientDetailPictureRecyclerAdapter mAdapter;
            RecyclerView mPictureRecyclerView = (RecyclerView) helper.getView(R.id.tonguePhotoRecycler);
            if (null == mPictureRecyclerView.getAdapter()) {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                mAdapter = new InquirePatientDetailPictureRecyclerAdapter(mContext);
                mPictureRecyclerView.setLayoutManager(layoutManager);
                mPictureRecyclerView.setHasFixedSize(true);
                mPictureRecyclerView.setAdapter(mAdapter);
                mAdapter.setPictures(list);
            } else {
                mAdapter = (InquirePatientDetailPictureRecyclerAdapter) mPictureRecyclerView.getAdapter();
                mAdapter.setPictures(list);
            }
        } else {
            helper.setVisible(R.id.tonguePhotoRecycler,false);
            helper.setVisible(R.id.tongueContent,true);
        }
    }

    /**
     * Same pattern as showTonguePhoto, applied to offlineDiagPicList. A grid shows when pictures
     * exist, placeholder text otherwise, and the nested adapter is reused across binds.
     */
    private void showHuayan(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.huayanLl, true);

        if (null != item.offlineDiagPicList  && !item.offlineDiagPicList.isEmpty()){
            helper.setVisible(R.id.huayanRecycler,true);
            helper.setVisible(R.id.huayanContent,false);
            ArrayList<String> list = item.offlineDiagPicList;
            InquirePatientDetailPictureRecyclerAdapter mAdapter;
            RecyclerView mPictureRecyclerView = (RecyclerView) helper.getView(R.id.huayanRecycler);
            if (null == mPictureRecyclerView.getAdapter()) {
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                mAdapter = new InquirePatientDetailPictureRecyclerAdapter(mContext);
                mPictureRecyclerView.setLayoutManager(layoutManager);
                mPictureRecyclerView.setHasFixedSize(true);
                mPictureRecyclerView.setAdapter(mAdapter);
                mAdapter.setPictures(list);
            } else {
                mAdapter = (InquirePatientDetailPictureRecyclerAdapter) mPictureRecyclerView.getAdapter();
                mAdapter.setPictures(list);
            }
        } else {
            helper.setVisible(R.id.huayanRecycler,false);
            helper.setVisible(R.id.huayanContent,true);
        }

    }

    /**
     * Each bind clears the container and inflates a new drug purchase view, so a recycled holder
     * never shows the previous item's drugs. Because the view is inflated with a null parent,
     * addView gives it the container's default layout params.
     */
    private void showDrugList(BaseViewHolder helper, InquireBean item) {
        FrameLayout drugContainer = helper.getView(R.id.drug_list_container);

        if (0 != drugContainer.getChildCount()) {
            drugContainer.removeAllViews();
        }

        PdPatientDrugPurchaseView drugPurchaseView = (PdPatientDrugPurchaseView) LayoutInflater.from(mContext).inflate(R.layout.patient_quick_drug_purchase, null);
        drugContainer.addView(drugPurchaseView);
        // The open flag is passed in so the new view starts in the same expanded state that
        // showContent applied.
        drugPurchaseView.bindData2View(item.drugstoreName, item.prescriptionShowType, item.prescriptionPic, item.drugListVO, item.isOpen());
    }

    /**
     * Visible only for convenience clinic items. Its tap reaches gotoPatientRxList through
     * onClick.
     */
    private void showHistoryRx(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.history_rx_input, Constants.IS_CONVENIENCE_CLINIC(item.getDiagType()));
    }

    private void showPhoneAppointmentTime(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.timeLimit,true);
        // The text comes from DateUtil.setConfirmTip applied to the order time.
        helper.setText(R.id.timeLimit, DateUtil.setConfirmTip(item.getOrderTime()));
    }

    /**
     * Listeners are set again on every bind because holders are recycled, and the captured item
     * and position must match the current row.
     */
    private void initListener(BaseViewHolder helper, int position, InquireBean item) {
        initBottomHandleButtonsListener(helper, position);
        // The card is redrawn directly with the new state first, then the state is stored on the
        // bean. The next bind after scrolling therefore restores it, and no notify call is needed.
        helper.getView(R.id.openIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(helper, !item.isOpen(), item);
                item.setOpen(!item.isOpen());
            }
        });

        // The tag records the row position at bind time.
        helper.getView(R.id.openIv).setTag(position);

        helper.getView(R.id.visitCheckTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped so the page opens only once.
                if(KeyBoardUtils.isFastDoubleClick()){
                    return;
                }
                if(TextUtils.isEmpty(item.businessId)){
                    return;
                }
                // Opens the scale page in the in-app web screen, passing businessId as the ticket
                // query parameter.
                Navigater.gotoYzWebActivity(mAdapterContext, "https://inquiry.example/doctor/diagScale/inquiryScale?ticketId="+item.businessId);
            }
        });

    }

    /**
     * 显示展开收起内容
     * @param helper
     * @param isOpen
     * @param item
     */
    private void showContent(BaseViewHolder helper, boolean isOpen, InquireBean item) {
        //便捷门诊单独处理
        if(Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())){
            // Convenience clinic cards use their own row set and keep the drug list visible in
            // both states.
            showGrabbingOpenContent(helper,isOpen);
        }else{
            // Every other type uses the general row set.
            showOpenContent(helper,isOpen,item);
        }
    }

    /**
     * 展开收起时显示隐藏部分信息
     * @param helper
     * @param isOpen
     * @param item
     */
    private void showOpenContent(BaseViewHolder helper, boolean isOpen, InquireBean item) {
        // showDiseaseDesc made these rows visible. This path always hides them, along with the
        // drug list, whatever the open state.
        helper.getView(R.id.liverDesLl).setVisibility(View.GONE);
        helper.getView(R.id.birthLl).setVisibility(View.GONE);
        helper.getView(R.id.drug_list_container).setVisibility(View.GONE);
        helper.getView(R.id.kidneyDesLl).setVisibility(View.GONE);

        // Read up front so the plaster override below can run after the open branch.
        boolean isPlasterType = Constants.isPdPlasterType(item.getDiagType());
        if(isOpen) {
            helper.getView(R.id.allergyLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.medicalHistoryLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.babyLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.visitCl).setVisibility(View.VISIBLE);
            helper.getView(R.id.tonguePhotoLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.againVisitLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.hosLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.resultLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.huayanLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.orderLl).setVisibility(View.VISIBLE);

            // The arrow image shows which state the card is now in.
            ImageView openIv = helper.getView(R.id.openIv);
            openIv.setImageResource(R.drawable.follow_up);

            // When open, the bottom buttons sit 7 dp below the content. The cast requires the
            // button bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.bottom_handle_view).getLayoutParams();
            lp.topMargin = DpiUtils.dpToPx(7);
            helper.getView(R.id.bottom_handle_view).setLayoutParams(lp);
        } else {
            helper.getView(R.id.allergyLl).setVisibility(View.GONE);
            helper.getView(R.id.medicalHistoryLl).setVisibility(View.GONE);
            helper.getView(R.id.babyLl).setVisibility(View.GONE);
            helper.getView(R.id.visitCl).setVisibility(View.GONE);
            helper.getView(R.id.tonguePhotoLl).setVisibility(View.GONE);
            helper.getView(R.id.againVisitLl).setVisibility(View.GONE);
            helper.getView(R.id.hosLl).setVisibility(View.GONE);
            helper.getView(R.id.resultLl).setVisibility(View.GONE);
            helper.getView(R.id.huayanLl).setVisibility(View.GONE);
            helper.getView(R.id.orderLl).setVisibility(View.GONE);

            ImageView openIv = helper.getView(R.id.openIv);
            openIv.setImageResource(R.drawable.follow_down);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.bottom_handle_view).getLayoutParams();
            // A negative margin pulls the button bar 45 dp upward while the card is collapsed.
            lp.topMargin = DpiUtils.dpToPx(-45);
            helper.getView(R.id.bottom_handle_view).setLayoutParams(lp);
        }

        // Runs after the open branch, so these rows stay hidden for plaster types even when the
        // card is open.
        if(isPlasterType){
            helper.setVisible(R.id.visitCl,false);
            helper.setVisible(R.id.againVisitLl,false);
            helper.setVisible(R.id.hosLl,false);
            helper.setVisible(R.id.huayanLl,false);
            helper.setVisible(R.id.resultLl,false);
        }

        // When hideColumn names "isPregnant", the medication row is hidden whatever the open
        // state. A null or empty list leaves the row as it was set.
        if(null!=item.hideColumn&&!item.hideColumn.isEmpty()&&item.hideColumn.contains("isPregnant")){
            helper.setVisible(R.id.takeDrugLl,false);
        }
    }

    /**
     * 展开收起时显示隐藏部分信息（抢单处方）
     * @param helper
     * @param isOpen
     */
    private void showGrabbingOpenContent(BaseViewHolder helper, boolean isOpen) {
        // The description and medication rows never show on convenience clinic cards. Every
        // optional row is hidden first, so only the subset below can come back.
        helper.getView(R.id.diseaseDesLl).setVisibility(View.GONE);
        helper.getView(R.id.takeDrugLl).setVisibility(View.GONE);

        helper.getView(R.id.allergyLl).setVisibility(View.GONE);
        helper.getView(R.id.medicalHistoryLl).setVisibility(View.GONE);
        helper.getView(R.id.babyLl).setVisibility(View.GONE);
        helper.getView(R.id.visitCl).setVisibility(View.GONE);
        helper.getView(R.id.tonguePhotoLl).setVisibility(View.GONE);
        helper.getView(R.id.againVisitLl).setVisibility(View.GONE);
        helper.getView(R.id.hosLl).setVisibility(View.GONE);
        helper.getView(R.id.resultLl).setVisibility(View.GONE);
        helper.getView(R.id.huayanLl).setVisibility(View.GONE);
        helper.getView(R.id.orderLl).setVisibility(View.GONE);

        // The container itself stays visible, and expanding or collapsing is handed to the drug
        // view inside it.
        ViewGroup drugContainer = helper.getView(R.id.drug_list_container);
        drugContainer.setVisibility(View.VISIBLE);

        // During a bind this updates the previous drug view, which showDrugList then replaces. On
        // a toggle tap it updates the live view.
        if(drugContainer.getChildCount() > 0 && drugContainer.getChildAt(0) instanceof PdPatientDrugPurchaseView){
            ((PdPatientDrugPurchaseView)drugContainer.getChildAt(0)).setOpen(isOpen);
        }

        // The open state shows only the liver, kidney, allergy, birth and order rows.
        if (isOpen) {
            helper.getView(R.id.liverDesLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.kidneyDesLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.allergyLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.birthLl).setVisibility(View.VISIBLE);
            helper.getView(R.id.orderLl).setVisibility(View.VISIBLE);

            ImageView openIv = helper.getView(R.id.openIv);
            openIv.setImageResource(R.drawable.follow_up);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.bottom_handle_view).getLayoutParams();
            lp.topMargin = DpiUtils.dpToPx(7);
            helper.getView(R.id.bottom_handle_view).setLayoutParams(lp);
        } else {
            helper.getView(R.id.liverDesLl).setVisibility(View.GONE);
            helper.getView(R.id.kidneyDesLl).setVisibility(View.GONE);
            helper.getView(R.id.allergyLl).setVisibility(View.GONE);
            helper.getView(R.id.birthLl).setVisibility(View.GONE);
            helper.getView(R.id.orderLl).setVisibility(View.GONE);

            ImageView openIv = helper.getView(R.id.openIv);
            openIv.setImageResource(R.drawable.follow_down);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.bottom_handle_view).getLayoutParams();
            lp.topMargin = DpiUtils.dpToPx(-45);
            helper.getView(R.id.bottom_handle_view).setLayoutParams(lp);
        }
    }

    /**
     * The patient header shows only at position 0, and other rows hide it. A phone value longer
     * than three characters keeps its first three: 12345678901 becomes "123 **** ****". Shorter
     * values are shown unchanged.
     */
    private void patientBaseInfo(BaseViewHolder helper, int position, InquireBean item) {
        if (0 == position) {
            helper.setVisible(R.id.patient_info_view, true);
            helper.setText(R.id.patientName, item.getPatientName());
            String phone;
            if (!TextUtils.isEmpty(item.patientPhone) && item.patientPhone.length() > 3) {
                phone = item.patientPhone.substring(0, 3) + " **** ****";
            } else {
                phone = item.patientPhone;
            }
            helper.setText(R.id.patientPhone, phone);
            // Sex codes 1 and 2 choose the text and the portrait. Any other code leaves both as
            // the recycled holder last had them.
            if (1 == item.getPatientSex()){
                helper.setText(R.id.patientSex, R.string.ddtl_male);
                ((ImageView)helper.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_male_portrait);
            }else if (2 == item.getPatientSex()){
                helper.setText(R.id.patientSex, R.string.ddtl_female);
                ((ImageView)helper.getView(R.id.portrait_iv)).setImageResource(R.drawable.ic_cartoon_female_portrait);
            }
            helper.setText(R.id.patientAge,  item.getAgeStr());
            // Height and weight get their units appended as plain text, whatever the value.
            helper.setText(R.id.height, item.patientHeight+"cm");
            helper.setText(R.id.weight, item.patientWeight+"kg");
        }else {
            helper.setVisible(R.id.patient_info_view, false);
        }
    }

    /**
     * Each answer row is made visible, with 无 substituted for empty text, and showContent later
     * hides rows by type and open state. Plaster types reuse three of these rows with new labels
     * for their own yes/no questions.
     */
    private void showDiseaseDesc(BaseViewHolder helper, InquireBean item) {
        helper.setVisible(R.id.diseaseNameLl, true);
        helper.setText(R.id.diseaseNameContent, TextUtils.isEmpty(item.diseaseName) ? "无" : item.diseaseName);
        helper.setVisible(R.id.diseaseDesLl, true);
        helper.setText(R.id.diseaseDesContent, TextUtils.isEmpty(item.getDiseaseDesc()) ? "无" : item.getDiseaseDesc());
        helper.setVisible(R.id.liverDesLl, true);
        helper.setText(R.id.liverDesContent, TextUtils.isEmpty(item.liverFunction) ? "无" : item.liverFunction);
        helper.setVisible(R.id.kidneyDesLl, true);
        helper.setText(R.id.kidneyDesContent, TextUtils.isEmpty(item.renalFunction) ? "无" : item.renalFunction);
        helper.setVisible(R.id.birthLl, true);
        helper.setText(R.id.birthContent, TextUtils.isEmpty(item.procreationStatus) ? "无" : item.procreationStatus);
        helper.setVisible(R.id.takeDrugLl, true);
        helper.setVisible(R.id.medicalHistoryLl, true);
        helper.setText(R.id.medicalHistoryContent, TextUtils.isEmpty(item.ownIllHistory) ? "无" : item.ownIllHistory);
        boolean isPdPlasterType = Constants.isPdPlasterType(item.getDiagType());
        if(isPdPlasterType){
            //是否怀孕
            helper.setText(R.id.takeDrugLable, "是否怀孕");
            // Only the value 2 shows 否, and any other value shows 是. The same rule applies to
            // isTreat and isAllergy below.
            helper.setText(R.id.takeDrugContent, item.isPregnant == 2?"否":"是");
            //是否贴过贴
            helper.setVisible(R.id.allergyLl, true);
            helper.setText(R.id.allergyLable, "是否贴过三伏贴");
            helper.setText(R.id.allergyContent, item.isTreat == 2?"否":"是");
            //有无不适症状
            helper.setVisible(R.id.discomfortLl, true);
            helper.setText(R.id.discomfortLable, "有无不适症状");
            // Builds the discomfort summary from codes. Codes 1 and 2 add fixed names, code 3 adds
            // otherDiscomfor, and entries are joined by 、. Example: isDiscomfort 1 with list [1,
            // 3] and otherDiscomfor "X" gives 有(水泡、X). With isDiscomfort 1 and a null list the
            // text stays empty. An unknown code adds nothing but still gets a separator.
            StringBuilder sb = new StringBuilder();
            if (item.isDiscomfort == 1) {
                if (item.discomfortList != null) {
                    sb.append("有(");
                    for (int i=0;i<item.discomfortList.size();i++) {
                        if(item.discomfortList.get(i)==1){
                            sb.append("水泡");
                        }
                        if(item.discomfortList.get(i)==2){
                            sb.append("皮疹");
                        }
                        if(item.discomfortList.get(i)==3){
                            sb.append(item.otherDiscomfor);
                        }
                        if(i!=item.discomfortList.size()-1) {
                            sb.append("、");
                        }
                    }
                    sb.append(")");
                }
            } else {
                sb.append("无");
            }
            helper.setText(R.id.discomfortContent, sb.toString());
            //是否过敏
            helper.setVisible(R.id.babyLl, true);
            helper.setText(R.id.babyLable, "是否存在过敏情况");
            helper.setText(R.id.babyContent, item.isAllergy == 2 ?"否":"是");
        }else {
            // For other types, the medication answer goes into the row under its layout label.
            helper.setText(R.id.takeDrugContent, TextUtils.isEmpty(item.takeDrug) ? "无" : item.takeDrug);
            helper.setVisible(R.id.allergyLl, true);
            // Convenience clinic records keep allergy text in historyAllergy; other types keep it
            // in drugAllergy.
            if (Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())) {
                helper.setText(R.id.allergyContent, TextUtils.isEmpty(item.historyAllergy) ? "无" : item.historyAllergy);
            } else {
                helper.setText(R.id.allergyContent, TextUtils.isEmpty(item.drugAllergy) ? "无" : item.drugAllergy);
            }
            helper.setVisible(R.id.babyLl, true);
            helper.setText(R.id.babyContent, TextUtils.isEmpty(item.marriedHistory) ? "无" : item.marriedHistory);
        }
    }

    /**
     * Hidden when both names are empty. Otherwise getDiagName takes priority over diagTypeName,
     * and convenience clinic items get green styling.
     */
    private void showBusinessType(BaseViewHolder helper, InquireBean item) {
        if (TextUtils.isEmpty(item.getDiagName()) && TextUtils.isEmpty(item.diagTypeName)) {
            helper.setVisible(R.id.inquireType, false);
        } else {
            if (Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())) {
                helper.setBackgroundRes(R.id.inquireType, R.drawable.shape_patient_detail_inquiry_type_green_bg);
                helper.setTextColor(R.id.inquireType, ContextCompat.getColor(mContext, R.color.FF89916B));
            } else {
                helper.setBackgroundRes(R.id.inquireType, R.drawable.shape_patient_detail_inquiry_type_bg);
                helper.setTextColor(R.id.inquireType, ContextCompat.getColor(mContext, R.color.yzy_theme_color));
            }
            helper.setVisible(R.id.inquireType, true);
            helper.setText(R.id.inquireType, !TextUtils.isEmpty(item.getDiagName()) ? item.getDiagName() : item.diagTypeName);
        }
    }

    /**
     * Extends the base reset to also cover the detail button and the time tip, which
     * showBottomHandleButtons controls too.
     */
    @Override
    protected void setVisibleAllBottomHandleButtons(BaseViewHolder helper, boolean visible) {
        super.setVisibleAllBottomHandleButtons(helper, visible);
        helper.setVisible(R.id.inquire_detail_tv, visible);
        helper.setVisible(R.id.timeLimitTip, visible);
    }

    /**
     * Hides every button first so a recycled holder starts clean, then reveals buttons by diagnose
     * status. Status 1 shows reject plus an accept or appointment button, depending on service
     * type. Status 15 shows call-back or video entry, and status 3 shows chat entry with finish or
     * continue-prescription. Statuses 4 and 5 show chat history and an optional prescription
     * detail. Status 2 and any other value leave only the empty bar.
     */
    private void showBottomHandleButtons(BaseViewHolder helper, InquireBean item, int position) {
        setVisibleAllBottomHandleButtons(helper, false);
        helper.setVisible(R.id.bottom_handle_view,true);
        //待处理
        if (item.getDiagnoseStatus()==1){
            helper.setVisible(R.id.reject_tv, true);
            if(Constants.IS_PHONE_SERVICE(item.getDiagType())){
                helper.setVisible(R.id.confirm_appointment_tv,true);
            }else if(Constants.IS_COMMON_SERVICE(item.getDiagType())) {
                helper.setVisible(R.id.accept_tv, true);
            }else if(Constants.IS_VIDEO_SERVICE(item.getDiagType())){
                helper.setVisible(R.id.accept_tv, true);
            }else if(Constants.isPdPlasterType(item.getDiagType())){
                helper.setVisible(R.id.accept_tv, true);
            }
        }else if (item.getDiagnoseStatus()==2) {
            // 状态2不显示操作按钮
        //待回拨
        }else if (item.getDiagnoseStatus()==15) {
            if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
                helper.setVisible(R.id.call_back_tv, true);
                helper.setVisible(R.id.inquire_detail_tv, true);
            }else if (Constants.IS_VIDEO_SERVICE(item.getDiagType())){
                helper.setVisible(R.id.handle_btn_video, true);
                // Wired only in this branch, through the base adapter's setOnclickListener with
                // the row position.
                setOnclickListener(helper, position, R.id.handle_btn_video);
                helper.setVisible(R.id.inquire_detail_tv, true);
                // Switches the detail button to the outline background with the theme text colour.
                helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
                ((TextView) helper.getView(R.id.inquire_detail_tv)).setTextColor(mAdapterContext.getResources().getColor(R.color.yzy_theme_color));
            }
        }else if (item.getDiagnoseStatus()==3) {
            helper.setVisible(R.id.inquire_detail_tv, true);
            helper.setVisible(R.id.finish_tv, true);
            if(Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())){
                helper.setBackgroundRes(R.id.inquire_detail_tv, R.drawable.shape_inquire_blank_button_bg);
                ((TextView) helper.getView(R.id.inquire_detail_tv)).setTextColor(mAdapterContext.getResources().getColor(R.color.yzy_theme_color));
                helper.setVisible(R.id.finish_tv, false);
                // Continue-prescription appears only when oneKeyRecipeShow is true.
                helper.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
                helper.setText(R.id.inquire_detail_tv, "进入咨询");
            }else{
                helper.setText(R.id.inquire_detail_tv, "进入问诊");
                helper.setVisible(R.id.finish_tv, true);
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            }
        }else if (item.getDiagnoseStatus()==4
                ||item.getDiagnoseStatus()==5) {
            helper.setVisible(R.id.inquiry_history_tv, true);
            // Prescription detail appears only when the record has a prescription.
            if(item.isHasRxBool()){
                helper.setVisible(R.id.prescription_detail_tv, true);
            }
            if(Constants.IS_CONVENIENCE_CLINIC(item.getDiagType())) {
                helper.setVisible(R.id.handle_btn_continue_prescription, item.oneKeyRecipeShow);
            }else{
                helper.setVisible(R.id.handle_btn_continue_prescription, false);
            }
        }
        // The countdown tip needs both a positive timeout and an overTime string, which
        // refreshOvertimeOnUiThread fills in.
        if (item.getTimeout() > 0 && !TextUtils.isEmpty(item.getOverTime())) {
            helper.setVisible(R.id.timeLimitTip, true);
            helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within the fast-click window are dropped before any lookup.
        if (ToolUtil.isFastClick()) {
            return;
        }
        // The tag must hold the row's Integer position, because it is unboxed here and then used
        // as an index into mData.
        int position = (int)v.getTag();
        final InquireBean item = mData.get(position);
        switch (v.getId()) {
            case R.id.iv_toggle:
                // Flips the shared ellipsis state and rebinds this row.
                toggleEllipsisTextShow(position);
                break;
            case R.id.illnessDescription:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.inquireHistory(position, item);
                }
                break;
            case R.id.reject_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.rejectInquire(position, item);
                }
                break;
            case R.id.confirm_appointment_tv:
            case R.id.accept_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.acceptInquire(position, item);
                }
                break;
            case R.id.call_back_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.callBackDialog(position, item);
                }
                break;
            case R.id.inquire_detail_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.startChat(position, item);
                }
                break;
            case R.id.finish_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.finishInquire(position, item);
                }
                break;
            case R.id.write_prescription_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.writePrescription(position, item);
                }
                break;
            case R.id.modify_prescription_2_tv:
            case R.id.modify_prescription_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.modifyPrescription(position, item);
                }
                break;
            case R.id.prescription_detail_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.viewPrescription(position, item);
                }
                break;
            case R.id.inquiry_history_tv:
                if (null != inquireHandleInterface) {
                    inquireHandleInterface.chatHistory(position, item);
                }
                break;
            case R.id.handle_btn_continue_prescription:
                // A direct navigation that bypasses the handler. It needs mContext to be an
                // Activity.
                Navigater.gotoQuickYzOpenRxActivity((Activity) mContext, item.getRxId(), false,
                        item.getDiagId(), item.getPatientId(), item.getPatientPin(), item.getSid(), item.getDiagType());
                break;
            case R.id.history_rx_input:
                // Goes through gotoPatientRxList, which adds its own double-click guard.
                gotoPatientRxList(item.getPatientId());
                break;
            case R.id.handle_btn_video:
                Navigater.gotoVideo(mAdapterContext, item);
                break;
        }
    }

    /**
     * 进入患者的抢单处方列表页
     *
     * @param patientId
     */
    public void gotoPatientRxList(long patientId) {
        // A repeat within the double-click window is ignored. mContext must be an Activity for the
        // cast.
        if (!KeyBoardUtils.isFastDoubleClick()) {
            Navigater.gotoGrabRxListActivity((Activity) mContext, patientId);
        }
    }

    private void toggleEllipsisTextShow(int position){
        // Rebinds only the tapped row. UN_INIT is left alone, so nothing changes until the state
        // is EXPAND or COLLAPSE.
        if (isExpanded == IS_EXPANDED_STATE_EXPAND) {
            isExpanded = IS_EXPANDED_STATE_COLLAPSE;
            notifyItemChanged(position);
        } else if (isExpanded == IS_EXPANDED_STATE_COLLAPSE){
            isExpanded = IS_EXPANDED_STATE_EXPAND;
            notifyItemChanged(position);
        }
    }

    public void addInquireList(List<InquireBean> inquireBeanList) {
        // Null or empty input is ignored and nothing is redrawn.
        if (null==inquireBeanList || inquireBeanList.isEmpty()) {
            return;
        }

        // Resets the shared ellipsis state for the new data.
        isExpanded = IS_EXPANDED_STATE_UN_INIT;

        // The list must be an ArrayList, because it is cast for this call.
        handleOutTime((ArrayList<InquireBean>) inquireBeanList);

        // Inserted at the front, so the first new record takes position 0 and gets the patient
        // header. The full redraw that follows rebinds every row at its new position.
        mData.addAll(0, inquireBeanList);
        notifyDataSetChanged();
    }

    /**
     * 刷新倒计时
     */
    public void refreshOvertime() {
        ((Activity)mAdapterContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The countdown step changes item state and notifies the adapter, so it is posted
                // to the main thread.
                refreshOvertimeOnUiThread();
            }
        });
    }

    private void refreshOvertimeOnUiThread() {
        // Each call moves every unexpired record's countdown by 30 s. Example: timeout 90000 ms
        // gives 60000 on the first call, 30000 on the next, then 0, at which point the record is
        // marked expired. Marking one record stops the loop, so records after it are not updated
        // until the next call.
        boolean isNeedRefresh = false;
        for (InquireBean inquireBean : mData) {
            // Expired records are skipped and keep their last overTime text.
            if(inquireBean.isTimeoutOver()){
                continue;
            }
            if (inquireBean.getLeftTime() > 0){
                //时间-30秒
                inquireBean.setLeftTime(inquireBean.getLeftTime()-30*1000);
            }else {//初始化
                // A left time of zero or less means the countdown has not started, because expired
                // records were skipped above.
                inquireBean.setLeftTime(inquireBean.getTimeout()-30*1000);
            }
            long interval = inquireBean.getLeftTime();
            if(interval <= 0){
                inquireBean.setTimeoutOver(true);
                isNeedRefresh = true;
                break;
            }else{
                //剩余24小时以内
                inquireBean.setLessThan24Hour(interval < 24*60*60*1000);
                // Formatted remaining-time text that showBottomHandleButtons reads on the next
                // bind.
                inquireBean.setOverTime(DateUtil.leftTimeAutoShow(mAdapterContext,interval));
            }
        }
        // This runs on the main thread, posted from refreshOvertime, so the runOnUiThread calls
        // below run at once. This needs mAdapterContext to be an
        // Activity.
        if(isNeedRefresh){
            // An expiry sends a local broadcast and asks the handler to reload rather than just
            // redrawing. inquireHandleInterface must be set by then, since it is called without a
            // check.
            BCLocaLightweight.notifyHistoryInquireOvertime(mAdapterContext);
            ((Activity)mAdapterContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inquireHandleInterface.initRefresh();
                }
            });
        }else{
            ((Activity)mAdapterContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no expiry, a full redraw shows the new countdown text on every visible
                    // row.
                    notifyDataSetChanged();
                }
            });
        }
    }


}
