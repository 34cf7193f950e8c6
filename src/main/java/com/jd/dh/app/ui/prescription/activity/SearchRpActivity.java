/*
 * Drug search screen used to add a medicine to a prescription. Launch extras carry the
 * prescription id, diagnosis text, doctor title id and the ids of drugs already added; initData
 * reads them and then requests recommended drugs, which appear as tags that search for the tapped
 * drug's name. Typed searches go to the repository's medicine search. Picking a result opens the
 * drug detail screen for that medicine and prescription and closes this screen, unless the
 * medicine is already in the added list, in which case only a toast is shown. The same four values
 * are written to and read back from saved state.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.prescription.OpenRpSearchEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.ArrayUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.RpSuggestionsAdapter;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SearchRpActivity extends BaseSearchActivity<OpenRpSearchEntity> {
  /**
   * -1 means no value was supplied; the same default is used when reading the intent and the saved
   * state.
   */
  private long rxId = -1;
  private String diagnosisInfo;
  private long doctorTitleId = -1;
  /**
   * Stays null when no array was passed, which onSuggestionClicked treats as nothing being
   * excluded.
   */
  private List<Long> filterRpList = null;

  /**
   * The same keys are used for the launch intent and for the saved-instance bundle.
   */
  public static final String REQ_PARAM_RX_ID = "REQ_KEY_RX_ID";
  public static final String REQ_PARAM_DIAGNOSIS = "REQ_KEY_DIAGNOSIS";
  public static final String REQ_PARAM_FILTER_RP_LIST = "REQ_KEY_FILTER_RP_LIST";
  public static final String REQ_PARAM_DOCTOR_TITLE_ID = "REQ_KEY_DOC_TITLE_ID";

  @Inject
  OpenRpRepository openRpRepository;

  @Override
  public void init(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.init so openRpRepository is already set when the base setup runs
    // and when initData loads recommendations.
    DoctorHelperApplication.getApplicationComponent().newControllerComponent(
        new ControllerModule()).inject(SearchRpActivity.this);
    super.init(savedInstanceState);
  }

  @Override
  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    if (intent != null) {
      rxId = intent.getLongExtra(REQ_PARAM_RX_ID, -1);
      diagnosisInfo = intent.getStringExtra(REQ_PARAM_DIAGNOSIS);
      doctorTitleId = intent.getLongExtra(REQ_PARAM_DOCTOR_TITLE_ID, -1);
      long[] filterRpArray = intent.getLongArrayExtra(REQ_PARAM_FILTER_RP_LIST);
      if (filterRpArray != null) {
        // The extra holds primitive longs; they are boxed so the list can be searched with
        // contains() in onSuggestionClicked.
        Long[] filterRpObjectsArray = ArrayUtils.toObject(filterRpArray);
        filterRpList = Arrays.asList(filterRpObjectsArray);
      }
    }
    // Runs each time initData runs, using the values just read from the intent.
    loadRecommendRpList();
  }

  @Override protected int toolbarTitleRes() {
    return R.string.title_rp_search;
  }

  @Override protected void onSuggestionClicked(OpenRpSearchEntity rp) {
    // For example, with a filter list of [101, 205], tapping medicine 205 shows the toast and
    // stays here, while 300 opens the detail screen.
    if (filterRpList != null && filterRpList.contains(rp.medicineId)) {
      ToastUtils.show(SearchRpActivity.this, "该药品已被添加，请选择其他药品");
    } else {
      RpDetailActivity.toRpDetailActivity(SearchRpActivity.this, rp.medicineId, rxId);
      // Finishing takes the search screen off the back stack once a drug has been chosen.
      finish();
    }
  }

  @Override
  protected Observable<List<OpenRpSearchEntity>> getDataObservable(String searchStr) {
    // The title id sent is read from the global doctor info, cast to int, with 0 when that info is
    // absent; the doctorTitleId field is not used here.
    return openRpRepository.searchMedicine(searchStr,
        Contants.docInfo != null ? (int) Contants.docInfo.titleId : 0, rxId);
  }

  @Override
  protected String getSearchHintString() {
    return "药品名如通用名、商品名、品牌名或助记码";
  }

  @Override protected String getEmptyView() {
    return "该关键词暂无药品匹配，请重新输入";
  }

  @Override protected BaseSuggestionsAdapter<OpenRpSearchEntity> getSuggesstionsAdapter() {
    return new RpSuggestionsAdapter();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong(REQ_PARAM_RX_ID, rxId);
    // A null diagnosis is stored as an empty string, the same value loadRecommendRpList
    // substitutes for null.
    outState.putString(REQ_PARAM_DIAGNOSIS, diagnosisInfo != null ? diagnosisInfo : "");
    outState.putLong(REQ_PARAM_DOCTOR_TITLE_ID, doctorTitleId);
    // The key is left out when there is no list, so a restore then leaves filterRpList unchanged.
    if (filterRpList != null) {
      outState.putLongArray(REQ_PARAM_FILTER_RP_LIST,
          ArrayUtils.toPrimitive(filterRpList.toArray(new Long[0])));
    }
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // Missing keys fall back to the same defaults as the field initialisers.
      rxId = savedInstanceState.getLong(REQ_PARAM_RX_ID, -1);
      diagnosisInfo = savedInstanceState.getString(REQ_PARAM_DIAGNOSIS);
      doctorTitleId = savedInstanceState.getLong(REQ_PARAM_DOCTOR_TITLE_ID, -1);
      long[] filterRpArray = savedInstanceState.getLongArray(REQ_PARAM_FILTER_RP_LIST);
      if (filterRpArray != null) {
        Long[] filterRpObjectsArray = ArrayUtils.toObject(filterRpArray);
        filterRpList = Arrays.asList(filterRpObjectsArray);
      }
    }
  }

  /**
   * 加载推荐药品列表
   */
  private void loadRecommendRpList() {
    // A null diagnosis is replaced by an empty string before the request is made.
    if (diagnosisInfo == null) {
      diagnosisInfo = "";
    }

    // A successful response arrives in onNext and is drawn as tags; error handling comes from
    // DefaultErrorHandlerSubscriber.
    openRpRepository.getRecommendRpList(rxId, doctorTitleId, diagnosisInfo)
        .subscribe(new DefaultErrorHandlerSubscriber<List<OpenRpSearchEntity>>() {
          @Override public void onErrorCompleted() {

          }

          @Override public void onNext(List<OpenRpSearchEntity> openRpSearchEntities) {
            renderRecommendRpList(openRpSearchEntities);
          }
        });
  }

  @Override protected boolean isShowRecommendView() {
    // The recommendation area counts as shown only after at least one tag has been added to it.
    return recommendFlowView != null && recommendFlowView.getChildCount() > 0;
  }

  /**
   * 渲染推荐药品列表
   */
  public void renderRecommendRpList(List<OpenRpSearchEntity> openRpSearchEntities) {
    if (openRpSearchEntities != null && openRpSearchEntities.size() > 0) {
      // The outer section is made visible only while the keyword is empty; the tag container below
      // is shown either way.
      if (TextUtils.isEmpty(getSearchKeyword())) {
        recommendRootView.setVisibility(View.VISIBLE);
      }
      recommendFlowView.setVisibility(View.VISIBLE);
      // Tags from any earlier load are removed first, so repeated loads do not pile up.
      recommendFlowView.removeAllViews();
      for (OpenRpSearchEntity openRp : openRpSearchEntities) {
        // Inflating with attachToRoot false uses the flow view's layout params without attaching;
        // addView below does the attaching.
        TextView tvTag = (TextView) getLayoutInflater().inflate(
            R.layout.search_fragment_recommend_flow_item, recommendFlowView, false);
        // An entry with an empty name still gets a tag added, but with no text and no click
        // handler.
        if (!TextUtils.isEmpty(openRp.medicineName)) {
          tvTag.setText(openRp.medicineName);
          tvTag.setTag(openRp);
          tvTag.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              StatisticsEngine.trackSimpleEvent(getApplicationContext(), "Drugsearchsuggestclick");
              // The listener reads the entity back from the view's tag and ignores any tag of
              // another type.
              Object tag = v.getTag();
              if (tag instanceof OpenRpSearchEntity) {
                OpenRpSearchEntity item = (OpenRpSearchEntity) tag;
                // Tapping a tag runs a search for that drug's name, just as if it had been typed.
                searchKeyword(item.medicineName);
              }
            }
          });
        }
        recommendFlowView.addView(tvTag);
      }
    }
    else {
      // A null or empty list hides the whole section and records a blank-page statistics event.
      recommendRootView.setVisibility(View.GONE);
      StatisticsEngine.trackSimpleEvent(getApplicationContext(), "Drugsearchblankpage");
    }
  }
}
