/*
 * Prescription search screen. The typed text and the logged-in user's pin go to the repository's
 * searchRxPage, and the page it returns is reduced to its list of prescriptions, or to an empty
 * list when the page or its data is missing. Tapping a result opens that prescription by its rxId.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.RxSuggestionsAdapter;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class SearchRxActivity extends BaseSearchActivity<RxDetailEntity> {

  @Inject RxRepository rxRepository;

  @Override public void init(@Nullable Bundle savedInstanceState) {
    // rxRepository must be injected before super.init, so it is set before the base setup runs.
    DoctorHelperApplication.getApplicationComponent().newControllerComponent(
        new ControllerModule()).inject(this);
    super.init(savedInstanceState);
  }

  @Override protected int toolbarTitleRes() {
    return R.string.title_rx_search;
  }

  @Override protected String getEmptyView() {
    return "无对应的处方记录";
  }

  @Override protected BaseSuggestionsAdapter<RxDetailEntity> getSuggesstionsAdapter() {
    return new RxSuggestionsAdapter();
  }

  @Override protected void onSuggestionClicked(RxDetailEntity rxDetailEntity) {
    // A null entry is ignored, so no screen is opened.
    if (rxDetailEntity != null) {
      Navigater.showPrescriptionWithRxId(SearchRxActivity.this, rxDetailEntity.rxId, 1);
    }
  }

  @Override protected String getSearchHintString() {
    return "输入患者姓名搜索处方";
  }

  @Override
  protected Observable<List<RxDetailEntity>> getDataObservable(String searchStr) {
    return rxRepository.searchRxPage(LoginSession.getPin(), searchStr)
            .map(new Func1<RxPageEntity, List<RxDetailEntity>>() {
              @Override
              public List<RxDetailEntity> call(RxPageEntity rxPageEntity) {
                // Downstream code always receives a non-null list, even when the response itself
                // is null.
                if (rxPageEntity == null) {
                  return new ArrayList<>();
                }
                // For example, data holding 0 entries gives a new empty list, while data holding 3
                // entries is returned as it is.
                return rxPageEntity.data == null || rxPageEntity.data.size() <= 0 ? new ArrayList<RxDetailEntity>() : rxPageEntity.data;
              }
            });
  }
}
