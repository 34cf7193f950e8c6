/*
 * Renders the purchase or application section of an inquiry card inside a LinearLayout. The three
 * bind methods map their own sources onto fillPurchaseInfo. That method picks a title from the
 * grab type and rx category, then fills the disease text. It then clears drugContainer and
 * rebuilds it with one of these: up to two drug or item rows, a description row, or up to three
 * images in a 3-column grid. Child views are found by id in initViews, so the layout holding those
 * ids must be inflated before any bind. The more label is shown when a list has more than two
 * entries.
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
import com.jd.dh.app.ui.grab_task.entity.PdGrabOrderPatientInfo;
import com.jd.dh.app.ui.grab_task.entity.PdPrescriptionDrugInfo;
import com.jd.dh.constants.DoctorTypeUtil;
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.ui.adapter.PrescriptionLabelAdapter;

/**
 * 询方的药品展示控件
 */
public class PdInquiryDrugPurchaseView extends LinearLayout {

    /**
     * Kept from the constructor; used to inflate row layouts and read the margin dimension.
     */
    private Context context;
    private TextView grabOrderMore;
    private TextView tvRxCategory;
    private LinearLayout drugContainer;
    private TextView tvDiseaseTitle;
    private TextView tvDiseaseDesc;
    private TextView grabOrderMedicalStore;

    /**
     * Children declared in XML may not be attached yet while the constructor runs, so
     * onFinishInflate repeats the id lookups after inflation.
     */
    public PdInquiryDrugPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * An id missing from the hierarchy leaves its field null, and fillPurchaseInfo uses these
     * fields without null checks.
     */
    private void initViews() {

        tvDiseaseTitle = (TextView) findViewById(R.id.tv_patient_disease_title);
        tvDiseaseDesc = (TextView) findViewById(R.id.tv_patient_disease_desc);

        grabOrderMedicalStore = (TextView) findViewById(R.id.grab_order_medical_store);
        drugContainer = (LinearLayout) findViewById(R.id.drug_container);
        grabOrderMore = (TextView) findViewById(R.id.grab_order_more);

        tvRxCategory=(TextView)findViewById(R.id.tv_patient_rx_category);
    }


    /**
     * Title choice depends first on grabType, and only when neither DoctorTypeUtil check matches
     * on rxCategory. When isType10013 holds, the apply info drives the content. Otherwise showType
     * "1" lists drugs, "2" shows prescription images, and any other value leaves the container
     * empty.
     */
    public void fillPurchaseInfo(int rxCategory,String diseaseDesc,String showType,List<String> prescriptionPic,List<PdPrescriptionDrugInfo> list,int grabType,InquireBean.InspectApplyInfo applyInfo,String applyRxDesc,String topicName){
        String messageTitle;
        if(DoctorTypeUtil.isType10014(grabType)){
            if(!TextUtils.isEmpty(topicName)){
                tvDiseaseTitle.setText("【"+topicName+"】");
            }else {
                tvDiseaseTitle.setText("【疾病名称或症状】");
            }

            // An empty applyRxDesc keeps the plain list title and hides the store line; a
            // non-empty one switches the title and shows the text.
            if(TextUtils.isEmpty(applyRxDesc)){
                messageTitle="【购药清单】";
                grabOrderMedicalStore.setVisibility(GONE);
            }else {
                messageTitle="【处方类型】";
                grabOrderMedicalStore.setVisibility(VISIBLE);
                grabOrderMedicalStore.setText(TextUtils.isEmpty(applyRxDesc)?"无":applyRxDesc);
            }
        }else if(DoctorTypeUtil.isType10013(grabType)){
            messageTitle="【申请清单】";
        }else {
            //1中药，2西药
            if(rxCategory==1){
                messageTitle="【购药清单·中药清单】";
            }else if(rxCategory==2){
                messageTitle="【购药清单·西药清单】";
            }else {
                // Any rxCategory other than 1 or 2 falls back to the plain list title.
                messageTitle="【购药清单】";
            }
        }


        tvRxCategory.setText(messageTitle);


        if(TextUtils.isEmpty(diseaseDesc)){
            diseaseDesc="";
        }

        tvDiseaseDesc.setText(diseaseDesc);

        // Clears rows from an earlier bind, because every add helper only appends.
        if (drugContainer.getChildCount() != 0) {
            drugContainer.removeAllViews();
        }
        if(DoctorTypeUtil.isType10013(grabType)){

            if(applyInfo!=null){
                // With no item list, the application is shown as its text description followed by
                // its images, and each part is skipped when absent.
                if(applyInfo.applyAcrimList==null||applyInfo.applyAcrimList.isEmpty()){
                    //显示description --图片
                    if(!TextUtils.isEmpty(applyInfo.applyItemDesc)){
                        addInspectDesc(drugContainer,applyInfo.applyItemDesc);
                    }

                    if(applyInfo.imgUrl!=null&&applyInfo.imgUrl.size()>0){
                        addImageGrid(drugContainer,applyInfo.imgUrl,true);
                    }

                }else {

                    // The label marks entries beyond the two rows that addArcimItems draws; for
                    // example, 3 items give 2 rows plus the label.
                    int size=applyInfo.applyAcrimList.size();
                    grabOrderMore.setVisibility(size>2?VISIBLE:GONE);
                    addArcimItems(drugContainer,applyInfo.applyAcrimList);
                }
            }
        }else {
            // The count comes from the drug list even when showType selects images. A null or
            // empty list leaves grabOrderMore at its previous visibility.
            if(list!=null&&!list.isEmpty()){
                int size=list.size();
                grabOrderMore.setVisibility(size>2?VISIBLE:GONE);
            }

            // TextUtils.equals accepts null, so a null showType matches neither branch and nothing
            // is added.
            if (TextUtils.equals(showType, "1")) {
                addDrugItems(drugContainer,list);

            } else if (TextUtils.equals(showType, "2")) {
                addImageGrid(drugContainer, prescriptionPic,false);
            }
        }
    }

    /**
     * The purchase list of a quick-drug inquiry in the inquiry list (no grab type, no inspection).
     */
    public void bindData2View(int rxCategory, String diseaseDesc, String showType, List<String> prescriptionPic, List<PdPrescriptionDrugInfo> list) {
        fillPurchaseInfo(rxCategory, diseaseDesc, showType, prescriptionPic, list, 0, null, "", null);
    }

    /**
     * applyRxDesc is always empty here, so under isType10014 the store line is hidden and the list
     * title is used.
     */
    public void bindGrabOrder(PdGrabOrderPatientInfo pdGrabOrderPatientInfo) {
        fillPurchaseInfo(pdGrabOrderPatientInfo.rxCategory,pdGrabOrderPatientInfo.diseaseDesc,pdGrabOrderPatientInfo.prescriptionShowType,pdGrabOrderPatientInfo.prescriptionPic,pdGrabOrderPatientInfo.drugListVO,pdGrabOrderPatientInfo.grabType,pdGrabOrderPatientInfo.inspectApplyInfo,"",pdGrabOrderPatientInfo.topicName);
    }

    /**
     * Apply text is forwarded only when bean.version is not "V2". The grab type comes from
     * getDiagType().
     */
    public void bindInquire(InquireBean bean){

        String applyRxDesc="";
        if(!"V2".equals(bean.version)){
            applyRxDesc=bean.applyRxDesc;
        }

        fillPurchaseInfo(bean.rxCategory,bean.getDiseaseDesc(),bean.prescriptionShowType,bean.prescriptionPic,bean.drugListVO,bean.getDiagType(),bean.inspectApplyInfo,applyRxDesc,bean.topicName);
    }

    /**
     * Inflated without a parent, so the caller supplies the layout params. The count text is the
     * number joined to the unit, e.g. 2 and "box" give "2box".
     */
    private View createMedicalItem(String medicineName, int count, String countItem) {
            View childView = LayoutInflater.from(context).inflate(R.layout.view_medical_item, null);
            ((TextView) childView.findViewById(R.id.tv_medical_name)).setText(medicineName);
            ((TextView) childView.findViewById(R.id.tv_medical_count)).setText(count + countItem);
            return childView;
    }

    private void addDrugItems(LinearLayout drugContainer, List<PdPrescriptionDrugInfo> drugInfo) {
        if (drugInfo != null && !drugInfo.isEmpty()) {
            // At most two rows: a list of 5 draws indexes 0 and 1. Null entries are skipped with
            // no replacement, so a null at index 0 leaves one row.
            int count = Math.min(2, drugInfo.size());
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
            // An empty list clears the whole container.
            drugContainer.removeAllViews();
        }
    }

    private void addArcimItems(LinearLayout drugContainer, List<CheckOpenOrderDetailResp.InspectOrderArcimDto> drugInfo) {
        if (drugInfo != null && !drugInfo.isEmpty()) {
            int count = Math.min(2, drugInfo.size());
            CheckOpenOrderDetailResp.InspectOrderArcimDto itemInfo = null;
            for (int i = 0; i < count; i++) {
                itemInfo = drugInfo.get(i);
                if (itemInfo != null) {

                    // A null quantity shows as 0. A non-numeric string makes Integer.parseInt
                    // throw NumberFormatException, which is not caught here.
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


    /**
     * Added without explicit params, so the row gets the container's default layout params.
     */
    private void addInspectDesc(LinearLayout drugContainer, String inspectDesc){

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_inspect_desc_item, null);
        TextView inspectDescTv=((TextView) itemView.findViewById(R.id.view_inspect_desc_tv));
        inspectDescTv.setText(inspectDesc);


        drugContainer.addView(itemView);

    }

    /**
     * A fresh RecyclerView is made per call and attached only when there is at least one URL. For
     * 5 URLs, subList(0, 3) passes the first three as a view over the caller's list, filling one
     * 3-column row.
     */
    private void addImageGrid(LinearLayout drugContainer, List<String> prescriptionPic,boolean hasMore) {
        RecyclerView prescriptionPics = new RecyclerView(context);
        List<String> urls = null;



        if (prescriptionPic != null && !prescriptionPic.isEmpty()) {

            if(prescriptionPic.size()>3){
                urls=prescriptionPic.subList(0, 3);
            }else {
                urls=prescriptionPic;
            }

            drugContainer.addView(prescriptionPics);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            prescriptionPics.setLayoutManager(gridLayoutManager);

            PrescriptionLabelAdapter prescriptionLabelAdapter = new PrescriptionLabelAdapter(prescriptionPics);


            prescriptionPics.setAdapter(prescriptionLabelAdapter);
            prescriptionLabelAdapter.setData(urls);
        } else {
            // With no URLs, hasMore false clears the container, while hasMore true keeps rows
            // already added, such as the description.
            if(!hasMore){
                drugContainer.removeAllViews();
            }
        }
    }

}
