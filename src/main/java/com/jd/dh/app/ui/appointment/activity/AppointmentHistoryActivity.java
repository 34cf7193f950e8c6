/*
 * Hosts AppointmentHistoryFragment, created with the QR code URL from the intent. The fragment's
 * listener callbacks drive the bottom bar: it is hidden while refreshing, and shown with a button
 * that verifies the selected items when data exists or verifies all when the list is empty. The
 * complete button starts disabled at half opacity and is enabled by an AppointmentEvent, which
 * arrives over EventBus only while the activity is resumed.
 */
package com.jd.dh.app.ui.appointment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.dh.app.plaster.event.AppointmentEvent;
import com.jd.dh.app.ui.appointment.constant.AppointmentConstants;
import com.jd.dh.app.ui.appointment.fragment.AppointmentHistoryFragment;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

/**
 * 预约单历史详情页面
 */
public class AppointmentHistoryActivity extends AppCompatActivity {

  private ImageView backButton;

  private RelativeLayout bottomBar;

  private TextView completeButton;

  private AppointmentHistoryFragment detailFragment;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appointment_history);
    StatusBarUtils.setStatusBarColor(this, Color.parseColor("#66000000"), 0);
    initViews();
  }

  @Override protected void onResume() {
    super.onResume();
    // The guard keeps the same object from being registered twice across resume cycles.
    if(!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if(EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Any AppointmentEvent enables the button regardless of its contents. Nothing in this activity
   * disables it again.
   */
  public void onEvent(AppointmentEvent event) {
    completeButton.setEnabled(true);
    completeButton.setAlpha(1);
  }

  /**
   * 初始化组件
   */
  private void initViews() {
    backButton = findViewById(R.id.ivBack);
    bottomBar = findViewById(R.id.rlBtmBar);
    completeButton = findViewById(R.id.tvCompleteWriteOff);

    completeButton.setEnabled(false);
    completeButton.setAlpha(0.5f);

    // The bar stays hidden until the fragment reports either data or an empty result.
    bottomBar.setVisibility(View.GONE);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppointmentHistoryActivity.this.finish();
      }
    });

    initFragment();
  }

  /**
   * 初始化Fragment
   */
  private void initFragment() {
    String qrCodeUrl = getIntent().getStringExtra(AppointmentConstants.EXTRA_QR_CODE_URL);
    FragmentManager manager = getSupportFragmentManager();
    detailFragment = (AppointmentHistoryFragment) manager.findFragmentByTag(AppointmentHistoryFragment.class.getSimpleName());
    FragmentTransaction transaction = manager.beginTransaction();

    // Added only if the tag is absent; after recreation the restored fragment is reused, shown and
    // given the listener.
    if (detailFragment == null) {
      detailFragment = AppointmentHistoryFragment.newInstance(qrCodeUrl);
      transaction.add(R.id.flContent, detailFragment, AppointmentHistoryFragment.class.getSimpleName());
    }

    // The listener is set after every creation, including when a restored fragment is reused,
    // because it captures this activity instance's views.
    transaction.show(detailFragment).commit();
    detailFragment.setListener(new AppointmentHistoryFragment.AppointmentHistoryListener() {
      @Override public void onRefreshStart() {
        bottomBar.setVisibility(View.GONE);
      }

      @Override public void onHasData() {
        completeButton.setText("完成就诊并核销");
        bottomBar.setVisibility(View.VISIBLE);
        // The click handler is replaced on each callback, so only the action for the most recent
        // state (selected versus all) runs.
        completeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            detailFragment.verifySelected();
          }
        });
      }

      @Override public void onEmpty() {
        completeButton.setText("创建新预约并核销");
        bottomBar.setVisibility(View.VISIBLE);
        completeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            detailFragment.verifyAll();
          }
        });
      }
    });
  }
}
