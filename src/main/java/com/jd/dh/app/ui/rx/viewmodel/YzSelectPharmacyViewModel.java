/*
 * Serves pharmacy selection. It fetches dosage forms with their pharmacies and binds a chosen
 * store, in both cases by passing straight through to YZOpenRxRepository.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.bean.request.BindTcmDrugStoreRequestBean;
import com.jd.dh.app.api.yz.bean.response.DosageFromEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.List;

import rx.Observable;

public class YzSelectPharmacyViewModel extends BaseViewModel {

    YZOpenRxRepository rxRepository = new YZOpenRxRepository();

    public Observable<List<DosageFromEntity>> queryDosageFormAndPharmacy() {
        return rxRepository.dosageFormAndPharmacy();
    }

    /**
     * The request goes to the repository as given, and its YzRxEntity result is returned
     * unchanged.
     */
    public Observable<YzRxEntity> bindTcmDrugStore(BindTcmDrugStoreRequestBean requestBean) {
        return rxRepository.bindTcmDrugStore(requestBean);
    }
}
