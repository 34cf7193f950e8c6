/*
 * Shows a patient's prescriptions as cards in a RecyclerView, built on a reflective multi-type
 * adapter that picks a binder class for each item type. Only TYPE_RX_DETAIL is registered, and
 * RxDetailViewHolder binds a PatientRxListItem into the card: patient name, sex and age, a status
 * label, a doctor line, the diagnosis and the creation time. The detail button posts a
 * GoToRxDetailEvent on the default EventBus and opens nothing itself, leaving navigation to that
 * event's subscribers.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.ui.inquiry.adapter.entity.PatientRxListItem;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.inquire.util.StringUtils;

public class RxDetailAdapter extends ReflectiveMultiTypeAdapter<MultiItemEntity> {

    public static final int TYPE_RX_DETAIL = 1;

    public RxDetailAdapter(RecyclerView recycler, List mItems) {
        super(recycler, mItems);
        // Items whose getItemType returns any other value have no layout or binder registered
        // here.
        registerItemType(TYPE_RX_DETAIL, R.layout.item_patient_rx_detail_item, RxDetailViewHolder.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getViewKey(MultiItemEntity item) {
        // The key is just the type followed by an underscore, so all items of one type share a
        // key, for example "1_".
        return item.getItemType() + "_";
    }

    /**
     * Despite its name this is a binder created with the adapter; its view fields are looked up
     * again on every bindItem, so they always point at the views of the holder bound last.
     */
    public static class RxDetailViewHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, PatientRxListItem> {

        private ImageView sexIcon;
        private TextView nameText;
        private View nameDivider;
        private TextView sexText;
        private View sexDivider;
        private TextView ageText;
        private TextView statusText;
        private TextView doctorText;
        private TextView diagnosisText;
        private TextView timeText;
        private TextView detailButton;

        public RxDetailViewHolder(BaseQuickAdapter2 quickAdapter) {
            super(quickAdapter);
        }


        @Override
        public void bindItem(BaseViewHolder2 holder, final PatientRxListItem item, int position, boolean isCheck) {
            sexIcon = holder.getView(R.id.patientSexIv);
            nameText = holder.getView(R.id.patientNameTv);
            nameDivider = holder.getView(R.id.patientNameDivider);
            sexText = holder.getView(R.id.patientSexTv);
            sexDivider = holder.getView(R.id.patientSexDivider);
            ageText = holder.getView(R.id.patientAgeTv);
            statusText = holder.getView(R.id.rxStatusTv);
            doctorText = holder.getView(R.id.doctorDesTv);
            diagnosisText = holder.getView(R.id.diagnosisDesTv);
            timeText = holder.getView(R.id.rxTimeTv);
            detailButton = holder.getView(R.id.rxDetailBtn);

            nameText.setText(item.patientName);
            // Sex 1 and 2 pick an icon; any other value hides it with INVISIBLE, which keeps its
            // space so the name does not shift.
            sexIcon.setVisibility(View.VISIBLE);
            if (item.patientSex == 1) {
                sexIcon.setImageResource(R.drawable.patient_rx_detail_male);
            } else if (item.patientSex == 2) {
                sexIcon.setImageResource(R.drawable.patient_rx_detail_female);
            } else {
                sexIcon.setVisibility(View.INVISIBLE);
            }
            String sexStr = StringUtils.getGenderString(holder.getContext(), item.patientSex, "");
            sexText.setText(sexStr);
            // Each divider goes with the text after it: the name divider hides when the sex string
            // is empty, the sex divider when the age is empty.
            nameDivider.setVisibility(TextUtils.isEmpty(sexStr)? View.GONE : View.VISIBLE);

            String ages = item.patientAge;
            ageText.setText(ages);
            sexDivider.setVisibility(TextUtils.isEmpty(ages)? View.GONE : View.VISIBLE);

            // Archive status 1 overrides the prescription status. doctorShowStatus is not looked at
            // in that case.
            if (item.patientVerifyStatus == 1) {
                //待建档 = 1
                statusText.setText("待建档");
                statusText.setTextColor(Color.parseColor("#FFDA5856"));
            } else {
                //处方单状态:1：审核中,2：未通过,3：待支付,4：已使用,5：已过期
                if (item.doctorShowStatus == 1) {
                    statusText.setText("审核中");
                    statusText.setTextColor(Color.parseColor("#FFDA5856"));
                } else if (item.doctorShowStatus == 2) {
                    statusText.setText("未通过");
                    statusText.setTextColor(Color.parseColor("#FFBABABA"));
                } else if (item.doctorShowStatus == 3) {
                    statusText.setText("待支付");
                    statusText.setTextColor(Color.parseColor("#FFDA5856"));
                } else if (item.doctorShowStatus == 4) {
                    statusText.setText("已使用");
                    statusText.setTextColor(Color.parseColor("#FF89916B"));
                } else if (item.doctorShowStatus == 5) {
                    statusText.setText("已过期");
                    statusText.setTextColor(Color.parseColor("#FFBABABA"));
                } else {
                    // An unknown status clears the label so that a recycled card does not keep its
                    // old one.
                    statusText.setText("");
                }
            }

            // Missing parts become empty but both spaces remain: name A, no title and department B
            // give "A  B" with two spaces.
            doctorText.setText(emptyIfNull(item.doctorName) + " " + emptyIfNull(item.doctorTitle) + " " + emptyIfNull(item.secondDepartmentName));

            // ICD JSON that parses into at least one entry replaces diagnosisDesc; otherwise
            // diagnosisDesc is shown as it is.
            if (!TextUtils.isEmpty(item.diagnosisDesc) || !TextUtils.isEmpty(item.diagnosisIcd)) {
                String diseaseDesc = item.diagnosisDesc;
                if (!TextUtils.isEmpty(item.diagnosisIcd)) {
                    List<DiseaseIcdEntity> disCodes = JsonUtils.getInstance().parseJson(item.diagnosisIcd, DiseaseIcdEntity.class);
                    if (disCodes != null && !disCodes.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (DiseaseIcdEntity code : disCodes) {
                            builder.append(code.name).append("，");
                        }
                        // Drops the trailing full-width comma, so names X and Y give "X，Y"; the
                        // list is non-empty here, so there is always a comma to remove.
                        builder.deleteCharAt(builder.length() - 1);
                        diseaseDesc = builder.toString();
                    }
                }
                diagnosisText.setText(diseaseDesc);
            } else {
                // When both fields are empty the text is cleared instead of leaving a recycled
                // card's diagnosis.
                diagnosisText.setText("");
            }

            timeText.setText(item.rxCreateTimeStr);

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored, so one tap posts one event.
                    if (ClickUtils.isFastDoubleClick()) return;
                    GoToRxDetailEvent event = new GoToRxDetailEvent();
                    event.rxId = item.rxId;
                    // patientId is attached only when sourcePlat is 3; for other sources
                    // subscribers get the prescription id alone.
                    if (item.sourcePlat == 3) {
                        event.patientId = item.patientId;
                    }
                    EventBus.getDefault().post(event);
                }
            });
        }

        /**
         * Treats both null and empty as empty and returns "".
         */
        private String emptyIfNull(String destStr) {
            return TextUtils.isEmpty(destStr) ? "" : destStr;
        }


    }
}
