/*
 * Opening a chat runs in three steps. The start helpers put the ids into the intent, init reads
 * them back and asks InquiryDataManager for the detail, and showInquiry builds the tabs and pager
 * from the result. The field inquiryDetail stays null until that load succeeds, and the lifecycle
 * methods depend on it. onResume registers the chat session with MyInfo only once a detail exists,
 * and onPause always clears it. showInquiry registers the session itself when the load finishes
 * while the screen is already resumed. That way the IM session tracks the visible chat however the
 * load and the lifecycle interleave.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.ui.inquiry.adapter.ChattingPagerAdapter;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.yz.R;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;

/**
 * The chat screen of a patient: loads the inquiry's detail (by diag id, or the patient's newest
 * inquiry when only the patient id is known) and shows the patient file, the dialogue and the
 * cases in a pager with tabs, the dialogue first. Opened by the lists, the patient tab and, through
 * IMProxyActivity, by pushes and deep links (extras diagId, patientId, push_type).
 */
public class ChattingActivity extends BaseWhiteToolbarActivity {

    /**
     * Both ids travel as long extras, and init reads them with a default of 0. A value of 0 means
     * the id is unknown.
     */
    public static final String KEY_DIAG_ID = "diagId";
    public static final String KEY_PATIENT_ID = "patientId";
    /**
     * None of the start helpers here set this extra. Only init reads it.
     */
    public static final String KEY_PUSH_TYPE = "push_type";
    /**
     * push_type of a video inquiry whose appointment begins: the doctor calls the patient at once.
     */
    public static final String PUSH_TYPE_VIDEO_CALL = "video_call";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays null until the first successful load. The title, onResume and getInquiryDetail all
     * have to allow for that.
     */
    private InquiryDetailEntity inquiryDetail;
    private ChattingPagerAdapter pagerAdapter;

    /**
     * Passes diagId 0, so init takes the patient-only branch and loads the newest inquiry. For
     * example, start(ctx, 42) leads to loadLatestInquiryDetail(42, listener).
     */
    public static void start(Context context, long patientId) {
        gotoChattingActivity(context, 0L, patientId);
    }

    public static void start(Context context, long diagId, long patientId) {
        gotoChattingActivity(context, diagId, patientId);
    }

    public static void gotoChattingActivity(Context context, InquireBean inquireBean) {
        gotoChattingActivity(context, inquireBean.getDiagId(), inquireBean.getPatientId());
    }

    public static void gotoChattingActivityWithPatientId(Activity activity, long patientId) {
        gotoChattingActivity(activity, 0L, patientId);
    }

    public static void gotoChattingActivity(Context context, long diagId, long patientId) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(KEY_DIAG_ID, diagId);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_chatting;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected String toolBarTitleStr() {
        // Uses the fallback title before the detail arrives, or when the patient name is empty.
        // showInquiry calls this again after the load so the name replaces the fallback.
        return inquiryDetail != null && !TextUtils.isEmpty(inquiryDetail.patientName)
                ? inquiryDetail.patientName : getString(R.string.chatting_title);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.chatting_tab_layout);
        viewPager = findViewById(R.id.chatting_view_pager);
        long diagId = getIntent().getLongExtra(KEY_DIAG_ID, 0L);
        long patientId = getIntent().getLongExtra(KEY_PATIENT_ID, 0L);
        // The savedInstanceState check makes the video call fire only on the first creation.
        // Recreating the screen, for example after a rotation, would otherwise call the patient
        // again. The call also needs a known diagId.
        if (savedInstanceState == null
                && PUSH_TYPE_VIDEO_CALL.equals(getIntent().getStringExtra(KEY_PUSH_TYPE)) && diagId != 0L) {
            // Passes a null listener, so this screen never observes the call's outcome.
            InquiryDataManager.doctorCallVideo(diagId, null);
        }
        InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity> listener =
                new InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity>() {
                    // Start and error are both ignored. On a failed load the pager never gets an
                    // adapter and the title keeps its fallback.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(InquiryDetailEntity entity) {
                        // The response can arrive after the user has left. Skipping it here avoids
                        // touching views of a finishing activity.
                        if (!isFinishing()) {
                            showInquiry(entity);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                };
        // With a diagId, both ids go to the three-argument load. Without one, only the patient id
        // is used.
        if (diagId != 0L) {
            InquiryDataManager.loadLatestInquiryDetail(diagId, patientId, listener);
        } else {
            InquiryDataManager.loadLatestInquiryDetail(patientId, listener);
        }
    }

    /** The IM takes the messages of the chat on screen as read (MyInfo.isChatting). */
    @Override
    protected void onResume() {
        super.onResume();
        // Before the first load there is no userPin yet, so nothing is set here. showInquiry sets
        // the session later if the screen is resumed by then.
        if (inquiryDetail != null) {
            MyInfo.setChattingSession(inquiryDetail.userPin, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so messages that arrive while another screen is in front are not
        // taken as read.
        MyInfo.clearChattingSession();
    }

    private void showInquiry(InquiryDetailEntity entity) {
        inquiryDetail = entity;
        // A load that finishes while the screen is paused leaves this to onResume. Setting the
        // session then would make messages count as read off screen.
        if (getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            MyInfo.setChattingSession(entity.userPin, null);
        }
        // toolbar comes from the base class and may be absent from the layout.
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(toolBarTitleStr());
        }
        // A patientId of 0 gives a pager without tabs and leaves the current page unchanged.
        boolean hasPatientId = entity.patientId != 0L;
        if (entity.patient != null) {
            // the patient row that the chat-history search lists messages under
            jd.cdyjy.inquire.AppConfig.getInst().storePatientInquiryData(entity);
        }
        // Each successful load builds a fresh adapter, so a later result replaces the pager's
        // content.
        pagerAdapter = new ChattingPagerAdapter(getSupportFragmentManager(), entity, hasPatientId);
        viewPager.setAdapter(pagerAdapter);
        if (hasPatientId) {
            // file, dialogue, cases: the dialogue first
            viewPager.setOffscreenPageLimit(2);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            // Index 1 is the dialogue. Passing false jumps there without a scroll animation.
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Returns null until the first detail has loaded.
     */
    public ChattingPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public InquiryDetailEntity getInquiryDetail() {
        return inquiryDetail;
    }
}
