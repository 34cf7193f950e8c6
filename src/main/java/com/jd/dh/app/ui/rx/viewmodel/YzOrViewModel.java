/*
 * Exposes a disease search: the keyword and page size go unchanged to
 * YZOpenRxRepository.diseaseList, and its Observable is returned as is.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.List;

import rx.Observable;

public class YzOrViewModel extends BaseViewModel {

    YZOpenRxRepository rxRepository = new YZOpenRxRepository();

    public Observable<List<YzDiseaseEntity>> queryDiseaseList(String keyword, int pageSize) {
        return rxRepository.diseaseList(keyword, pageSize);
    }
}
