/*
 * Shows a list of inquiry records in a RecyclerView, one row per InquireBean. The adapter inflates
 * a single row layout and, on each bind, hands the bean to the row's view holder. The holder fills
 * the order time, appointment time, order ID, inquiry type, diagnosis or description text and a
 * picture grid. The adapter itself only decides which of the two section headers a row shows. Rows
 * are reused, so each bind sets the visibility of every conditional view explicitly instead of
 * relying on inflated defaults.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.ui.imgselector.widget.DividerGridItemDecoration;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.statistics.Constants;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InquireRecordAdapter extends BaseQuickAdapter<InquireBean, InquireRecordAdapter.InquiryRecordViewHolder> {

    public InquireRecordAdapter(RecyclerView recyclerView, List<InquireBean> data) {
        super(recyclerView, data);
    }

    @Override
    protected void convert(InquiryRecordViewHolder helper, InquireBean item, int position, boolean isScrolling) {
        // The two flags combine so that at most one header is visible. shouldShowHeader false
        // hides both, and when it is true isCurrentInquiry picks the current header over the
        // history one.
        helper.updateItemData(item);
        helper.currentHeader.setVisibility(item.isCurrentInquiry && item.shouldShowHeader ?
                View.VISIBLE : View.GONE);
        helper.historyHeader.setVisibility(!item.isCurrentInquiry && item.shouldShowHeader ?
                View.VISIBLE : View.GONE);
    }

    @Override
    protected InquiryRecordViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatting_cure_record_item, parent, false);
        return new InquiryRecordViewHolder(view);
    }

    static final class InquiryRecordViewHolder extends BaseViewHolder {

        @BindView(R.id.record_item_current_header)
        View currentHeader;
        @BindView(R.id.record_item_history_header)
        View historyHeader;
        @BindView(R.id.timeLimit)
        TextView timeLimitView;
        @BindView(R.id.illnessDescriptionLable)
        TextView diagnosisLabelView;
        @BindView(R.id.illnessDescription)
        TextView diagnosisView;
        @BindView(R.id.inquiryCaseView)
        View inquiryCaseView;
        @BindView(R.id.inquiryCaseDescription)
        TextView inquiryCaseDescView;
        @BindView(R.id.pic_layout)
        View picturesLayout;
        @BindView(R.id.picturesRecycler)
        RecyclerView picturesRecycler;
        @BindView(R.id.appointment_timeLimit)
        TextView appointmentTimeView;
        @BindView(R.id.inquireType)
        TextView inquiryTextView;
        @BindView(R.id.inquireId)
        TextView inquiryId;

        InquiryRecordViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so they are usable as soon as the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }

        void updateItemData(InquireBean item) {
            timeLimitView.setText(DateUtil.setConfirmTip(item.getOrderTime()));
            // The appointment line is shown only for phone-service diagnosis types. Its text is
            // set further down under the same check, so for other types it keeps old text but
            // stays hidden.
            appointmentTimeView.setVisibility(Constants.IS_PHONE_SERVICE(item.getDiagType()) ? View.VISIBLE : View.GONE);

            showDiseaseDesc(item);
            initPictureRecycler(item);

            if (Constants.IS_PHONE_SERVICE(item.getDiagType())) {
                // The formatted template is parsed as HTML, so markup in the string resource
                // styles the appointment time.
                appointmentTimeView.setText(Html.fromHtml(getContext()
                        .getString(R.string.appointment_time_template,
                                DateUtil.setConfirmTip(item.getAppointmentTime()))));
            }
            inquiryId.setText(getContext().getString(R.string.order_id_template,
                    item.getOrderId()));

            String inquiryTypeStr = InquiryConstants.getInquiryTypeString(getContext(), item);
            inquiryTextView.setText(getContext().getString(R.string.inquiry_type_template, inquiryTypeStr));
        }

        private void showDiseaseDesc(InquireBean item) {
            diagnosisView.setText(item.getDiseaseDesc());
            // 问诊订单必须有主诉, 其他问诊单没有主诉
            if (item.getBusinessType() == 1) {
                diagnosisLabelView.setText(R.string.app_disease_name);
                inquiryCaseView.setVisibility(View.VISIBLE);
                inquiryCaseDescView.setText(item.getTreatmentMessage());
            } else {
                diagnosisLabelView.setText(R.string.app_disease_describe);
                inquiryCaseView.setVisibility(View.GONE);
            }
        }

        private void initPictureRecycler(InquireBean item) {
            //这里要做容错处理
            String[] urls;
            // A null or empty picture string yields no URLs. String.split drops trailing empty
            // strings, so a value of "," also yields zero entries and hides the grid. A value of
            // "a,,b" yields three entries, the middle one empty.
            if (TextUtils.isEmpty(item.getDiseasePics())) {
                urls = new String[0];
            } else {
                urls = item.getDiseasePics().split(",");
            }
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, urls);
            picturesLayout.setVisibility(!TextUtils.isEmpty(item.getDiseasePics()) && list.size() > 0 ?
                    View.VISIBLE : View.GONE);

            if (picturesLayout.getVisibility() == View.VISIBLE) {
                // The grid is set up once per holder, on its first bind that has pictures. Later
                // binds of a recycled holder reuse the existing adapter and only swap its items,
                // which keeps the divider decoration from being added again each time.
                if (picturesRecycler.getAdapter() == null) {
                    //处理recycler
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
                    InquireDetailPictureRecyclerAdapter adapter = new InquireDetailPictureRecyclerAdapter(
                            getContext());
                    picturesRecycler.addItemDecoration(new DividerGridItemDecoration(getContext()), 0);
                    picturesRecycler.setLayoutManager(layoutManager);
                    picturesRecycler.setHasFixedSize(true);
                    picturesRecycler.setAdapter(adapter);
                    adapter.setItems(list);
                } else {
                    InquireDetailPictureRecyclerAdapter adapter = (InquireDetailPictureRecyclerAdapter)
                            picturesRecycler.getAdapter();
                    adapter.setItems(list);
                }
            }
        }
    }
}
