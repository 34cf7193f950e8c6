/*
 * Shows the plaster list fragment under a back button, and turns each GoToRxDetailEvent into
 * opening that treatment's detail screen.
 */
package com.jd.dh.app.plaster.activity;

import android.os.Bundle;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.event.GoToRxDetailEvent;
import com.jd.dh.app.plaster.fragment.PdPlasterListFragment;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.yz.R;

/**
 * 穴位贴敷记录: the doctor's plaster treatment plans, page by page (PdPlasterListFragment).
 */
public class PdPlasterListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_plaster_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bindBackButton(R.id.ivBack);
        showFragment(new PdPlasterListFragment(), R.id.fl_plaster_list);
    }

    @Override
    protected boolean useEventBus() {
        // Opts this screen into the base activity's event-bus handling, which onEvent relies on.
        return true;
    }

    /**
     * Posted by a row's detail button.
     */
    public void onEvent(GoToRxDetailEvent event) {
        // Opens the detail for the event's rxId from this activity.
        Navigater.openRxDetail(this, event.rxId, false, true);
    }
}
