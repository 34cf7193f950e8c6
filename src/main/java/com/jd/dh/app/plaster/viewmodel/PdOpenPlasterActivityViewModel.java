/*
 * Gives the open-plaster activity screen two network calls: submitting a treatment plan and
 * loading a disease list. Each method hands its arguments to one repository and returns that
 * repository's Observable unchanged.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.plaster.entity.PdPlasterShelfEntity;
import com.jd.dh.app.plaster.entity.PdRequestSaveParam;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.List;

import rx.Observable;

/**
 * des: 开贴活动相关的网络请求
 */

public class PdOpenPlasterActivityViewModel extends BaseViewModel {
    PdPlasterRepository plasterRepository;
    YZOpenRxRepository yzOpenRepository;

    public PdOpenPlasterActivityViewModel(){
        yzOpenRepository = new YZOpenRxRepository();
        plasterRepository = new PdPlasterRepository();
    }

    public Observable<PdPlasterShelfEntity> submitTreatPlan(PdRequestSaveParam requestEntity){
        return plasterRepository.submitTreatPlan(requestEntity);
    }

    /**
     * ktyId and pid go to diseaseList as given, with no checks or defaults here.
     */
    public Observable<List<YzDiseaseEntity>> queryDiseaseList(String ktyId, int pid){
        return yzOpenRepository.diseaseList(ktyId, pid);
    }
}
