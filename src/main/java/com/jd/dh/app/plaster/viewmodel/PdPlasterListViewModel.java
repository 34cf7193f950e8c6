/*
 * Loads history treatment plans one page at a time by passing page and showSize to the repository
 * and returning its Observable.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.plaster.entity.PdPlasterListEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import rx.Observable;

/**
 * 最近处理
 */
public class PdPlasterListViewModel extends BaseViewModel {

    PdPlasterRepository plasterRepository;

    public PdPlasterListViewModel() {
        plasterRepository = new PdPlasterRepository();
    }

    /**
     * Page numbering and bounds are left to the repository; nothing is checked here.
     */
    public Observable<PdPlasterListEntity> getHistoryPlans(int page, int showSize) {
        return plasterRepository.getHistoryTreatPlanByDoctorPin(page, showSize);
    }
}
