/*
 * Shows the full purchase or application list in order details inside a LinearLayout, either
 * expanded or collapsed to a fixed height. fillPurchaseInfo sets the title and store line, clears
 * drugContainer and refills it with one of these: every drug or item row, a description row, or
 * every prescription image in a 3-column grid. It then posts setOpen so the height is applied
 * after the new rows can be measured. Views are located by id in initViews and must exist in the
 * inflated layout before any bind.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.ui.grab_task.entity.PdPrescriptionDrugInfo;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.ui.adapter.PrescriptionLabelAdapter;

/**
 * 接单详情中控件
 */

public class PdPatientDrugPurchaseView extends LinearLayout {

    private Context context;

    private LinearLayout drugContainer;
    private TextView grabOrderMore;
    private TextView drugStoreName;
    private TextView drugNoContent;
    private TextView drugContainerTitle;

    /**
     * XML children may not be attached during construction, so onFinishInflate repeats the lookups
     * once they are.
     */
    public PdPatientDrugPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        drugStoreName = (TextView) findViewById(R.id.drug_store_name);
        drugContainer = (LinearLayout) findViewById(R.id.drug_container);
        grabOrderMore = (TextView) findViewById(R.id.grab_order_more);
        drugNoContent = (TextView) findViewById(R.id.drug_no_content);
        drugContainerTitle = (TextView) findViewById(R.id.drug_container_title_tv);
    }


    /**
     * When isType10013 holds, the store line and more label are hidden and all apply items are
     * shown. A null applyInfo leaves the container empty. Otherwise the title depends on
     * isType10014, and the store line shows only for a non-empty store name. showType then selects
     * drug rows ("1") or images ("2").
     */
    public void fillPurchaseInfo(String medicineStore,String showType,List<String> prescriptionPic,List<PdPrescriptionDrugInfo> drugList,boolean open,int grabType,InquireBean.InspectApplyInfo applyInfo){
        if(DoctorTypeUtil.isType10013(grabType)){
            drugContainerTitle.setText("申请清单");
            drugStoreName.setVisibility(GONE);

            if (drugContainer.getChildCount() != 0) {
                drugContainer.removeAllViews();
            }

            if(applyInfo!=null){
                if(applyInfo.applyAcrimList==null||applyInfo.applyAcrimList.isEmpty()){
                    //显示description --图片
                    if(!TextUtils.isEmpty(applyInfo.applyItemDesc)){
                        addInspectDesc(drugContainer,applyInfo.applyItemDesc);
                    }

                    if(applyInfo.imgUrl!=null&&applyInfo.imgUrl.size()>0){
                        addImageGrid(drugContainer,applyInfo.imgUrl,true);
                    }

                }else {

                    grabOrderMore.setVisibility(GONE);
                    addArcimItems(drugContainer,applyInfo.applyAcrimList);
                }
            }
        }else {
            if(DoctorTypeUtil.isType10014(grabType)){
                drugContainerTitle.setText("申请清单");
            }else {
                drugContainerTitle.setText("购药清单");
            }

            drugStoreName.setVisibility(GONE);
            if (!TextUtils.isEmpty(medicineStore)) {
                drugStoreName.setVisibility(VISIBLE);
                drugStoreName.setText(medicineStore);
            }



            if (drugContainer.getChildCount() != 0) {
                drugContainer.removeAllViews();
            }

            // Every row is drawn here, so the label is hidden whenever drugs exist; with no drugs
            // it keeps its previous state.
            if(drugList!=null&&!drugList.isEmpty()){
                grabOrderMore.setVisibility(GONE);
            }

            if (TextUtils.equals(showType, "1")) {
                addDrugItems(drugContainer,drugList);

            } else if (TextUtils.equals(showType, "2")) {
                addImageGrid(drugContainer, prescriptionPic,false);
            }

            // Checks both lists regardless of showType. For example, showType "2" with pictures
            // but no drugs does not show the placeholder, and the visibility is not changed when
            // content exists.
            if((drugList==null||drugList.isEmpty())&&(prescriptionPic==null||prescriptionPic.isEmpty())){
                drugNoContent.setVisibility(VISIBLE);
                drugNoContent.setText("无");
            }

        }


        // Deferred with post so setOpen runs after this call returns, giving layout a chance to
        // measure the rows just added before a collapsed height is computed from
        // getMeasuredHeight.
        drugContainer.post(new Runnable() {
            @Override
            public void run() {
                setOpen(open);
            }
        });
    }

    /**
     * Binds with grabType 0 and null apply info; open chooses whether the list starts expanded or
     * collapsed.
     */
    public void bindData2View(String medicineStore, String showType, List<String> prescriptionPic, List<PdPrescriptionDrugInfo> drugList, boolean open) {
        fillPurchaseInfo(medicineStore, showType, prescriptionPic, drugList, open, 0, null);
    }

    private void addArcimItems(LinearLayout drugContainer, List<CheckOpenOrderDetailResp.InspectOrderArcimDto> drugInfo) {
        if (drugInfo != null && !drugInfo.isEmpty()) {
            // Every item gets a row, with no two-row cap; setOpen limits the visible height
            // instead.
            int count = drugInfo.size();
            CheckOpenOrderDetailResp.InspectOrderArcimDto itemInfo = null;
            for (int i = 0; i < count; i++) {
                itemInfo = drugInfo.get(i);
                if (itemInfo != null) {

                    // A null quantity shows as 0, while a non-numeric string makes
                    // Integer.parseInt throw NumberFormatException.
                    int drugAmount=0;
                    if(itemInfo.getOltQty()!=null){
                        drugAmount=Integer.parseInt(itemInfo.getOltQty());
                    }
                    View itemView = this.createMedicalItem(itemInfo.getArcimDesc(), drugAmount, itemInfo.getArcimBillingUomdr());
                    LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    itemViewParams.topMargin = (int) this.context.getResources().getDimension(R.dimen.margin_size_10dp);
                    if (i == 0) {
                        itemViewParams.bottomMargin = 0;
                    }
                    drugContainer.addView(itemView, itemViewParams);
                }
            }
        } else {
            drugContainer.removeAllViews();
        }
    }


    private void addInspectDesc(LinearLayout drugContainer, String inspectDesc){

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_inspect_desc_item, null);
        TextView inspectDescTv=((TextView) itemView.findViewById(R.id.view_inspect_desc_tv));
        inspectDescTv.setText(inspectDesc);


        drugContainer.addView(itemView);

    }

    /**
     * Row inflated without a parent; the count text is the number joined to the unit, e.g. 3 and
     * "box" give "3box".
     */
    private View createMedicalItem(String medicineName, int count, String countItem) {
        View childView = LayoutInflater.from(context).inflate(R.layout.view_medical_item, null);
        ((TextView) childView.findViewById(R.id.tv_medical_name)).setText(medicineName);
        ((TextView) childView.findViewById(R.id.tv_medical_count)).setText(count + countItem);
        return childView;
    }

    /**
     * Null entries are skipped, and an empty or null list clears the container.
     */
    private void addDrugItems(LinearLayout drugContainer, List<PdPrescriptionDrugInfo> drugInfo) {
        if (drugInfo != null && !drugInfo.isEmpty()) {
            int count = drugInfo.size();
            PdPrescriptionDrugInfo itemInfo = null;
            for (int i = 0; i < count; i++) {
                itemInfo = drugInfo.get(i);
                if (itemInfo != null) {
                    View itemView = this.createMedicalItem(itemInfo.drugName, itemInfo.drugAmount, itemInfo.drugItem);
                    LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    itemViewParams.topMargin = (int) this.context.getResources().getDimension(R.dimen.margin_size_10dp);
                    if (i == 0) {
                        itemViewParams.bottomMargin = 0;
                    }
                    drugContainer.addView(itemView, itemViewParams);
                }
            }
        } else {
            drugContainer.removeAllViews();
        }
    }

    /**
     * All URLs are shown, so 7 URLs fill three grid rows of 3, 3 and 1.
     */
    private void addImageGrid(LinearLayout drugContainer, List<String> prescriptionPic,boolean hasMore) {
        RecyclerView prescriptionPics = new RecyclerView(context);
        if (prescriptionPic != null && !prescriptionPic.isEmpty()) {
            drugContainer.addView(prescriptionPics);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            prescriptionPics.setLayoutManager(gridLayoutManager);

            PrescriptionLabelAdapter prescriptionLabelAdapter = new PrescriptionLabelAdapter(prescriptionPics);


            prescriptionPics.setAdapter(prescriptionLabelAdapter);
            prescriptionLabelAdapter.setData(prescriptionPic);
        } else {
            // hasMore true keeps rows already added, such as the description row; false clears the
            // container.
            if(!hasMore){
                drugContainer.removeAllViews();
            }
        }
    }

    /**
     * Expanding restores WRAP_CONTENT height. Collapsing caps the height at 80dp and keeps shorter
     * content as is. For example, a 300px measured height with 80dp at 240px becomes 240px, while
     * a 150px list stays 150px. When the container has no params yet, a MATCH_PARENT by
     * WRAP_CONTENT set is created and assigned.
     */
    public void setOpen(boolean open) {

        if (drugContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams;
        if (drugContainer.getLayoutParams() != null) {
            layoutParams = drugContainer.getLayoutParams();
        } else {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        if (open) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            drugContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = Math.min(drugContainer.getMeasuredHeight(), DpiUtils.dpToPx(80.0F));
            drugContainer.setLayoutParams(layoutParams);
        }
    }

}
