/*
 * Hospital search screen for doctor certification. BaseSearchActivity runs the search and calls
 * these hooks for the toolbar title, hint, empty-result text, result adapter and query Observable.
 * Each query string goes to commonRepository.queryHospitalByName, and the emitted list feeds
 * HospitalSearchResultAdapter. Tapping a result returns that hospital's id and name to the caller
 * with RESULT_OK and closes the screen.
 */
package com.jd.dh.app.ui.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.HospitalSearchResultAdapter;
import com.jd.yz.R;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * 医生认证-搜索医院 页面
 * 搜索逻辑代码统一封装进BaseSearchActivity.java中
 */
public class SearchHospitalActivity extends BaseSearchActivity<HospitalEntity> {
    @Inject
    CommonRepository commonRepository;

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_certify_choose_hospital;
    }

    @Override
    protected String getEmptyView() {
        return getString(R.string.app_search_hospital_empty_text);
    }

    @Override
    protected BaseSuggestionsAdapter<HospitalEntity> getSuggesstionsAdapter() {
        return new HospitalSearchResultAdapter();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.init so that commonRepository is already set during the base
        // class setup, since getDataObservable dereferences it.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        super.init(savedInstanceState);
        // emptyTv belongs to the base class; showing it at start means the empty text is visible
        // before any query has returned.
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuggestionClicked(HospitalEntity hospitalEntity) {
        // returns the id and name of the selected suggestion
        Intent data = new Intent();
        // The caller must read exactly the keys "id" and "name" from the result Intent to get the
        // picked hospital.
        data.putExtra("id", hospitalEntity.hospitalId);
        data.putExtra("name", hospitalEntity.hospitalName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected String getSearchHintString() {
        return "搜索医院名称";
    }

    @Override
    protected Observable<List<HospitalEntity>> getDataObservable(String str) {
        // The raw search text is passed through unchanged, with no trimming or empty-string check
        // at this level.
        return commonRepository.queryHospitalByName(str);
    }
}
