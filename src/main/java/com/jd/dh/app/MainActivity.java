/*
 * Builds one tab host with a fragment per tab, resolved by class name at run time, and keeps the
 * bottom bar's icons and labels in step through selectTab. Intents, taps and TabSwitchEvents all
 * end in selectTab, which also stores a requested inquiry page until takeInquiryPage reads and
 * clears it. On creation it also signs the IM connection in, and it shows the inquiry badge from
 * events or setUnreadVisible.
 */
package com.jd.dh.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.api.yz.bean.response.YzLoginTokenEntity;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.utils.eventBus.TabSwitchEvent;
import com.jd.dh.app.utils.eventBus.UpdateMainTabBadgeStateEvent;
import com.jd.dh.app.widgets.MainFragmentTabHost;
import com.jd.yz.R;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import rx.functions.Action1;

/**
 * The main screen: four bottom tabs (home, inquiries, mine, patients) over one tab host. The tab
 * to show comes with the intent ("tabId", and "KEY_TAB_POS" for the page inside the inquiry tab)
 * or with a TabSwitchEvent.
 */
public class MainActivity extends BaseAppCompatActivity {

    public static final String KEY_TAB_ID = "tabId";
    public static final String KEY_TAB_POS = "KEY_TAB_POS";

    /**
     * Tab indexes follow the order of TAB_TAGS and TAB_FRAGMENTS, which is the order onCreate adds
     * tabs in, so setCurrentTab(tab) shows the matching fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_INQUIRY = 1;
    public static final int TAB_MINE = 2;
    public static final int TAB_PATIENT = 3;

    private static final String[] TAB_TAGS = {"home", "inquiry", "mine", "patient"};
    /**
     * Each tab's fragment, named like the screens Navigater opens: a tab whose fragment is not in the
     * build yet shows an empty page.
     */
    private static final String[] TAB_FRAGMENTS = {"com.jd.dh.app.ui.home.fragment.HomeFragment",
            "jd.cdyjy.inquire.ui.InquirePageFragment", "com.jd.dh.app.ui.mine.profile.MineFragment",
            "com.jd.dh.app.ui.patient.fragment.JDPatientManagerFragment"};

    LinearLayout mainTabHomeLl;
    ImageView mainTabHomeIv;
    TextView mainTabHomeTv;
    LinearLayout mainTabPatientLl;
    ImageView mainTabPatientIv;
    TextView mainTabPatientTv;
    /**
     * The education views belong to the inquiry tab; selectTab marks them selected for
     * TAB_INQUIRY.
     */
    FrameLayout mainTabEducationLl;
    ImageView mainTabEducationIv;
    TextView mainTabEducationTv;
    LinearLayout mainTabMineLl;
    ImageView mainTabMineIv;
    TextView mainTabMineTv;
    ImageView mInquiryUnread;
    MainFragmentTabHost fragmentTabHost;

    @Inject
    CommonRepository commonRepository;
    @Inject
    YZDiagRepository yzDiagRepository;
    @Inject
    YZDoctorRepository yzDoctorRepository;

    private Unbinder unbinder;
    /**
     * Set only by selectTab and cleared by takeInquiryPage.
     */
    private int inquiryPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // Injection must come before loginIm, which uses the injected yzDiagRepository; otherwise
        // that call would hit a null field.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        for (int i = 0; i < TAB_TAGS.length; i++) {
            fragmentTabHost.addTab(fragmentTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(TAB_TAGS[i]),
                    tabFragment(i), null);
        }
        // Registration comes before the first tab switch so events posted from then on reach
        // onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        switchTab(getIntent());
        loginIm();
    }

    private static Class<?> tabFragment(int tab) {
        try {
            return Class.forName(TAB_FRAGMENTS[tab]);
        } catch (ClassNotFoundException e) {
            // A missing class falls back to a plain Fragment, so the tab still exists and the tab
            // indexes stay aligned.
            return Fragment.class;
        }
    }

    /**
     * Signs the IM connection in with the token the server gives the signed-in doctor.
     */
    private void loginIm() {
        yzDiagRepository.loginToken().subscribe(new Action1<YzLoginTokenEntity>() {
            @Override
            public void call(YzLoginTokenEntity entity) {
                ServiceManager.getInstance().login(entity.pin, entity.nonce, entity.loginToken);
            }
        }, new Action1<Throwable>() {
            // A failed token request is ignored, leaving the IM connection as it was.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the switch it asked for.
        setIntent(intent);
        switchTab(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy so no event is delivered to the finishing
        // activity.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    private void switchTab(Intent intent) {
        // With no extras this opens the home tab with no inquiry page.
        selectTab(intent.getIntExtra(KEY_TAB_ID, TAB_HOME), intent.getIntExtra(KEY_TAB_POS, -1));
    }

    /**
     * Shows the tab; a page index of 0 or more also turns the inquiry tab to that list.
     */
    private void selectTab(int tab, int page) {
        // An out-of-range tab such as 7 falls back to home, so setCurrentTab and the selection
        // flags never get a bad index.
        if (tab < 0 || tab >= TAB_TAGS.length) {
            tab = TAB_HOME;
        }
        // A page is kept only for the inquiry tab; switching to another tab leaves any earlier
        // pending page in place until it is taken.
        if (tab == TAB_INQUIRY && page >= 0) {
            inquiryPage = page;
        }
        fragmentTabHost.setCurrentTab(tab);
        // Runs the host's queued fragment transaction now, so the tab's fragment exists before
        // this method returns.
        getSupportFragmentManager().executePendingTransactions();
        setTabSelected(mainTabHomeIv, mainTabHomeTv, tab == TAB_HOME);
        setTabSelected(mainTabEducationIv, mainTabEducationTv, tab == TAB_INQUIRY);
        setTabSelected(mainTabMineIv, mainTabMineTv, tab == TAB_MINE);
        setTabSelected(mainTabPatientIv, mainTabPatientTv, tab == TAB_PATIENT);
    }

    /**
     * The inquiry list asked for with the tab (waiting, inquiring, finished), once; -1 for none.
     */
    public int takeInquiryPage() {
        int page = inquiryPage;
        inquiryPage = -1;
        return page;
    }

    private void setTabSelected(ImageView icon, TextView label, boolean selected) {
        icon.setSelected(selected);
        label.setSelected(selected);
    }

    /**
     * Maps a tapped tab container to its tab; taps never carry an inquiry page, and other ids do
     * nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.main_tab_home_ll) {
            selectTab(TAB_HOME, -1);
        } else if (id == R.id.main_tab_education_ll) {
            selectTab(TAB_INQUIRY, -1);
        } else if (id == R.id.main_tab_mine_ll) {
            selectTab(TAB_MINE, -1);
        } else if (id == R.id.main_tab_patient_ll) {
            selectTab(TAB_PATIENT, -1);
        }
    }

    /**
     * The inquiry tab's badge shows while inquiries wait or messages are unread.
     */
    public void setUnreadVisible(long count) {
        mInquiryUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(TabSwitchEvent event) {
        // The event's first value is the tab and its second the inquiry page; both are checked as
        // in selectTab.
        selectTab(event.first, event.second);
    }

    public void onEventMainThread(UpdateMainTabBadgeStateEvent event) {
        // Only the inquiry tab has a badge view, so events for other indexes are ignored; any
        // state other than BADGE_STATE_SHOW hides the badge.
        if (event.index == TAB_INQUIRY) {
            mInquiryUnread.setVisibility(event.state == UpdateMainTabBadgeStateEvent.BADGE_STATE_SHOW
                    ? View.VISIBLE : View.GONE);
        }
    }
}
