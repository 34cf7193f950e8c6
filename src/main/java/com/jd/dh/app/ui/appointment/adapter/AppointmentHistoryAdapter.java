/*
 * Shows a selectable list of appointment records in a single row layout and tracks the chosen
 * record by its appointment number. The adapter holds selectedAppointmentNo. Each bind compares it
 * with its own row's number to set the root's selected state and the check icon. A row click posts
 * an AppointmentEvent on the default EventBus and then stores that row's number through
 * setSelectedAppointmentNo, which calls refreshData so the rows reflect the new choice. Row text
 * comes from the entry, and the TCM diagnosis name is taken from its ICD JSON when one is present.
 */
package com.jd.dh.app.ui.appointment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.dh.app.plaster.event.AppointmentEvent;
import com.jd.dh.app.ui.appointment.adapter.entity.AppointmentEntity;
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2;
import com.jd.dh.app.widgets.adapter.ReflectiveMultiTypeAdapter;
import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;
import com.jd.yz.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import jd.cdyjy.inquire.util.JsonUtils;

public class AppointmentHistoryAdapter extends ReflectiveMultiTypeAdapter<AppointmentEntity> {

    /**
     * getViewType returns the entry's getItemType, which must equal this constant for rows to use
     * the history layout and binder.
     */
    public static final int APPOINTMENT_HISTORY_TYPE = 8193;

    /**
     * Appointment number of the chosen row. It is null until setSelectedAppointmentNo is first
     * called.
     */
    private String selectedAppointmentNo;

    public AppointmentHistoryAdapter(RecyclerView recyclerView, List<AppointmentEntity> dataList) {
        super(recyclerView, dataList);
        registerItemType(APPOINTMENT_HISTORY_TYPE, R.layout.item_appointment_history, AppointmentHistoryHolder.class);
    }

    @Override
    protected int getViewType(AppointmentEntity multiItemEntity) {
        return multiItemEntity.getItemType();
    }

    @Override
    protected String getViewKey(AppointmentEntity multiItemEntity) {
        // Rows are keyed by appointment number rather than by type, so entries that share a number
        // also share a key.
        return multiItemEntity.treatServiceAppointmentNo;
    }

    public void setSelectedAppointmentNo(String selectedAppointmentNo) {
        this.selectedAppointmentNo = selectedAppointmentNo;
        // bind reads the field, so storing it alone changes nothing on screen. Calling refreshData
        // afterwards lets the rows be drawn again against the new selection, both the row that
        // loses the highlight and the one that gains it.
        refreshData();
    }

    public String getSelectedAppointmentNo() {
        return selectedAppointmentNo;
    }

    public static class AppointmentHistoryHolder extends BaseItemBinder<BaseQuickAdapter2, BaseViewHolder2, AppointmentEntity> {
        /**
         * Like the detail binders, these fields hold the views of the most recently bound row and
         * are looked up again on each bind.
         */
        private ConstraintLayout layoutRoot;
        private TextView patientNameView;
        private TextView patientSexView;
        private TextView patientAgeView;
        private TextView stateView;
        private TextView diagnosisView;
        private TextView doctorNameView;
        private TextView inquiryTimeView;
        private TextView inquiryLocationView;
        private TextView orderTimeView;
        private TextView buyChannelView;
        private ImageView checkIcon;

        public AppointmentHistoryHolder(BaseQuickAdapter2 adapter) {
            super(adapter);
        }

        @Override
        public void bind(BaseViewHolder2 holder, AppointmentEntity item, int position, boolean selected) {
            layoutRoot = holder.getView(R.id.ctlRoot);
            patientNameView = holder.getView(R.id.tvPatientName);
            patientSexView = holder.getView(R.id.tvPatientSex);
            patientAgeView = holder.getView(R.id.tvPatientAge);
            stateView = holder.getView(R.id.tvState);
            diagnosisView = holder.getView(R.id.tvZd);
            doctorNameView = holder.getView(R.id.tvDoctorName);
            inquiryTimeView = holder.getView(R.id.tvInquiryTime);
            inquiryLocationView = holder.getView(R.id.tvInquiryLocation);
            orderTimeView = holder.getView(R.id.tvOrderTime);
            buyChannelView = holder.getView(R.id.tvBuyChannel);
            checkIcon = holder.getView(R.id.ivCheck);

            patientNameView.setText(item.patientName);
            // Only "1" shows the male label (男); any other value, null included, shows the female
            // label (女).
            patientSexView.setText(TextUtils.equals(item.patientSex,"1") ?"男":"女");
            patientAgeView.setText(TextUtils.isEmpty(item.patientAge) ? "":item.patientAge);
            // Null or empty strings are replaced by "" before setText.
            doctorNameView.setText(TextUtils.isEmpty(item.doctorName) ? "":item.doctorName);
            inquiryTimeView.setText(TextUtils.isEmpty(item.visitTimeSlot) ? "":item.visitTimeSlot);
            inquiryLocationView.setText(TextUtils.isEmpty(item.departmentLocation) ? "":item.departmentLocation);
            orderTimeView.setText(TextUtils.isEmpty(item.created) ? "":item.created);
            buyChannelView.setText(TextUtils.equals(item.onlineFlag,"1")?"线上":"线下");
            try{
                // The first entry of a non-empty parsed ICD list replaces tcmDiagnosisDesc. If
                // parsing throws, the stack trace is printed and the view keeps its earlier text.
                if (!TextUtils.isEmpty(item.tcmDiagnosisDesc) || !TextUtils.isEmpty(item.tcmDiagnosisIcd)) {
                    String name = item.tcmDiagnosisDesc;
                    if(!TextUtils.isEmpty(item.tcmDiagnosisIcd)){
                        List<DiseaseIcdEntity> diseaseIcdEntityList = JsonUtils.getInstance().parseJson(item.tcmDiagnosisIcd,DiseaseIcdEntity.class);
                        if(diseaseIcdEntityList != null && !diseaseIcdEntityList.isEmpty()){
                            DiseaseIcdEntity diseaseIcdEntity = diseaseIcdEntityList.get(0);
                            name = diseaseIcdEntity.name;
                        }
                    }
                    // When both TCM fields are empty, the view is cleared below so a recycled row
                    // does not keep the diagnosis text of the previous row.
                    diagnosisView.setText(name);
                } else {
                    diagnosisView.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The state label shows only for appointmentState "1". Any other value hides the label
            // and removes its space (GONE).
            stateView.setVisibility(TextUtils.equals(item.appointmentState,"1") ? View.VISIBLE :View.GONE);

            // The cast assumes this binder was created for an AppointmentHistoryAdapter, which is
            // how this adapter's constructor registers it.
            AppointmentHistoryAdapter adapter = (AppointmentHistoryAdapter) getAdapter();
            // The highlight comes from the adapter's stored number, not from the selected
            // parameter that bind receives.
            boolean isSelected = TextUtils.equals(adapter.selectedAppointmentNo, item.treatServiceAppointmentNo);
            layoutRoot.setSelected(isSelected);
            checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind, so it captures this row's item and replaces the
            // listener left over from the row's previous binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The event carries no appointment number and is posted before the new
                    // selection is stored.
                    EventBus.getDefault().post(new AppointmentEvent());
                    adapter.setSelectedAppointmentNo(item.treatServiceAppointmentNo);
                }
            });
        }

    }


}
