/*
 * Binds each pending grab-order patient to a list row. The patient details and order time go into
 * text views. A fresh drug-purchase view is inflated into the row's container and bound to the
 * item. Tapping the row opens that patient's inquiry history with the diagnosis and patient ids.
 */
package com.jd.dh.app.ui.grab_task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.ui.grab_task.entity.PdGrabOrderPatientInfo;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.widget.PdInquiryDrugPurchaseView;

public class PdGrabTaskAdapter extends BaseQuickAdapter2<PdGrabOrderPatientInfo, BaseViewHolder2> {

    public PdGrabTaskAdapter(final RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_grab_task, null);
    }

    @Override
    protected void convert(final BaseViewHolder2 holder, final PdGrabOrderPatientInfo item, int position, boolean isSticky) {
        holder.setText(R.id.tv_patient_name, item.patientName);
        // A sex code of 1 shows 男; any other value, including 0 or an unset field, shows 女.
        holder.setText(R.id.tv_patient_sex, item.patientSex == 1 ? "男" : "女");
        // patientAge is a string, so "35" yields 35岁, and a null age yields null岁.
        holder.setText(R.id.tv_patient_age, item.patientAge + "岁");
        holder.setText(R.id.grab_order_time, item.orderTime);
        // The status text is fixed, not taken from the item.
        holder.setText(R.id.rxStatusTv, "待处理");
        TextView diagName = holder.getView(R.id.grab_order_business_type);
        diagName.setText(item.diagName);
        FrameLayout drugContainer = holder.getView(R.id.drug_container);
        // Rows are recycled, so the previous item's drug view must be removed before adding a new
        // one, or views would stack up in the container.
        if (drugContainer.getChildCount() != 0)
            drugContainer.removeAllViews();//清空容器中的布局
        // The view is inflated with a null parent, so the root's XML layout params are dropped and
        // addView applies the container's defaults.
        PdInquiryDrugPurchaseView view = (PdInquiryDrugPurchaseView) LayoutInflater.from(mContext).inflate(R.layout.inquiry_quick_drug_purchase, null);
        drugContainer.addView(view);
        view.bindGrabOrder(item);// 绑定Model

        // The listener captures this item, so setting it again on each bind keeps the click tied
        // to the patient now shown.
        holder.getView(R.id.grab_order_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the diagnosis id and the patient id are copied into the bean passed to
                // navigation.
                InquireBean inquireBean = new InquireBean();
                inquireBean.setDiagId(item.diagId);
                inquireBean.setPatientId(item.patientId);
                Navigater.openPatientInquiryHistory(holder.getContext(), inquireBean);
            }
        });
    }
}
