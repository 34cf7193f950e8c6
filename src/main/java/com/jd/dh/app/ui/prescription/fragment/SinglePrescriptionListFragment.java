/*
 * Shows one paged list of prescription records for a status filter, with a status badge on each
 * item and a tap that opens the detail screen. The position argument from instance() chooses both
 * the filter passed to getRxPage and the empty-state text. The automatic fetch on create is turned
 * off, and every onResume reloads from page 1, so the list refreshes when the user returns from
 * other screens. fetchDataByPage sends results to the base class's first-fetch or load-more
 * callbacks, at 20 items per page.
 */
package com.jd.dh.app.ui.prescription.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.andcomm.utils.ScreenUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.SimpleListFragment;
import com.jd.dh.app.ui.prescription.viewholder.PrescriptionItemViewholder;
import com.jd.yz.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class SinglePrescriptionListFragment extends SimpleListFragment<RxDetailEntity, PrescriptionItemViewholder> {

    @Inject
    RxRepository rxRepository;

    /**
     * Status filter index read from the arguments in onCreate; only 0, 2, 3 and 4 have empty-state
     * texts.
     */
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onResume triggers fetchDataByPage, which uses
        // rxRepository.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);

        // Only instance() sets the arguments, so the fragment must be created through that
        // factory.
        position = getArguments().getInt("position");

    }

    @Override
    protected boolean isAllowCreatFetch() {
        return false;
    }

    @Override
    protected View createFirstEmptyView() {
        TextView tv = new TextView(getActivity());
        tv.setHeight((int)ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30f));
        tv.setGravity(Gravity.CENTER);
        // Any position other than 0, 2, 3 or 4 leaves the text view blank.
        if (position == 0) {
            tv.setText("暂无处方记录");
        }
        else if (position == 2) {
            tv.setText("暂无审核中的处方记录");
        }
        else if (position == 4) {
            tv.setText("暂无未通过的处方记录");
        }
        else if (position == 3) {
            tv.setText("暂无已通过的处方记录");
        }

        return tv;
    }

    @Override
    protected void onBindCustomerViewHolder(PrescriptionItemViewholder holder, int position, final RxDetailEntity itemData) {

        // Sex code 1 shows the male label, and any other value shows the female label.
        holder.name.setText(itemData.patientName + "  " + (itemData.patientSex == 1 ? "男" : "女") + "  " + itemData.getAgeString());
        holder.inquiryResult.setText(itemData.diagnosisName);
        holder.rxDetail.setText(itemData.drugNames);
        holder.date.setText(itemData.createdTime);

        // Statuses 2, 3 and 4 each set the badge colour and label; other values set neither.
        if (itemData.rxStatus == 2) {

            holder.stateBg.setBackgroundColor(Color.parseColor("#549AE2"));
            holder.state.setText("审核中");
        }
        else if (itemData.rxStatus == 3) {

            holder.stateBg.setBackgroundColor(
                    DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_auxiliary_stress));
            holder.state.setText("审核已通过");
        }
        else if (itemData.rxStatus == 4) {
            holder.stateBg.setBackgroundColor(Color.parseColor("#B5B5B5"));
            holder.state.setText("审核未通过");
        }


        holder.gotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigater.showPrescriptionWithRxId(getActivity(),itemData.rxId,1);
            }
        });
    }

    @Override
    protected PrescriptionItemViewholder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        PrescriptionItemViewholder holder = new PrescriptionItemViewholder(parent);
        return holder;
    }

    @Override
    protected void fetchDataByPage(final int page) {

        rxRepository.getRxPage(position,page, pageNum()).
                subscribe(new DefaultErrorHandlerSubscriber<RxPageEntity>() {
                    @Override
                    public void onErrorCompleted() {

                        // A failure on page 1 is reported as a first-fetch failure, and a failure
                        // on a later page as a load-more failure.
                        if (page == 1) {
                            firstFetchFailed();
                        } else {
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onNext(RxPageEntity o) {

                        // A null body is passed to firstFetchComlpete as an empty list, whatever
                        // the page number.
                        if (o == null) {
                            firstFetchComlpete(new ArrayList<RxDetailEntity>());
                        }
                        else if (page == 1) {
                            firstFetchComlpete(o.data);
                        } else {
                            loadMoreComplete(o.data);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adds a 10 dp gap above every item, converted to pixels for the device density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int)ScreenUtils.dpToPx(DoctorHelperApplication.context(),10);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because isAllowCreatFetch returns false, the first load happens here, and it runs again
        // each time the fragment resumes.
        startFirstFetch();
    }

    @Override
    protected int pageNum() {
        // Page size, sent to getRxPage together with the page number.
        return 20;
    }

    /**
     * Factory that stores position in the arguments; onCreate reads it back, and the arguments
     * survive fragment recreation.
     */
    public static SinglePrescriptionListFragment instance(int position) {

        SinglePrescriptionListFragment fragment = new SinglePrescriptionListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }
}
