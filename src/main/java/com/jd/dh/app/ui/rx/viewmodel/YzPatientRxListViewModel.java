/*
 * Feeds a patient's prescription list. Three paged queries each return QueryRxInfoByPageResponse:
 * two come from YZOpenRxRepository, and the grabbing history comes from PdGrabOrderRepository,
 * each passed through unchanged. toListItems then turns a list of YzRxEntity into
 * PatientRxListItem rows for a multi-type list.
 */
package com.jd.dh.app.ui.rx.viewmodel;

import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse;
import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.api.yz.grabbing.PdGrabOrderRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.ui.inquiry.adapter.entity.PatientRxListItem;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class YzPatientRxListViewModel extends BaseViewModel {

    YZOpenRxRepository rxRepository = new YZOpenRxRepository();
    PdGrabOrderRepository grabOrderRepository = new PdGrabOrderRepository();

    /**
     * Every argument goes to the repository as given. Paging values are not checked here, and the
     * boxed patientId is not checked for null.
     */
    public Observable<QueryRxInfoByPageResponse> queryRxInfoByPage(Long patientId, int pageNum, int pageSize, int queryType) {
        return rxRepository.queryRxInfoByPage(patientId, pageNum, pageSize, queryType);
    }

    public Observable<QueryRxInfoByPageResponse> queryGrabbingHistory(Long patientId, int pageNum, int pageSize) {
        return grabOrderRepository.getGrabbingHistoryList(patientId, pageNum, pageSize);
    }

    public Observable<QueryRxInfoByPageResponse> queryOfflineRxInfoByPage(Long patientId, String patientMedicalCode, int pageNum, int pageSize) {
        return rxRepository.queryOfflineRxInfoByPage(patientId, patientMedicalCode, pageNum, pageSize);
    }

    public List<MultiItemEntity> toListItems(List<YzRxEntity> rxEntities) {
        List<MultiItemEntity> data = new ArrayList<>();
        // Null and empty input both give a new empty list rather than null, so callers can iterate
        // over the result or add to it without a check.
        if (rxEntities == null || rxEntities.isEmpty()) {
            return data;
        }

        // Produces one row per entity, in input order, and a null element would fail on the first
        // field read. Only the fields listed below are copied, so any new row field needs its own
        // line here.
        for (int i = 0; i < rxEntities.size(); i++) {
            YzRxEntity yzRxEntity = rxEntities.get(i);
            PatientRxListItem item = new PatientRxListItem();
            item.patientName = yzRxEntity.patientName;
            item.patientSex = yzRxEntity.patientSex;
            item.patientAge = yzRxEntity.patientAge;
            item.doctorShowStatus = yzRxEntity.doctorShowStatus;
            item.doctorName = yzRxEntity.doctorName;
            item.secondDepartmentName = yzRxEntity.secondDepartmentName;
            item.doctorTitle = yzRxEntity.doctorTitle;
            item.doctorTitleId = yzRxEntity.doctorTitleId;
            item.diagnosisDesc = yzRxEntity.diagnosisDesc;
            item.diagnosisIcd = yzRxEntity.diagnosisIcd;
            item.rxCreateTimeStr = yzRxEntity.rxCreateTimeStr;
            item.rxId = yzRxEntity.rxId;
            item.diagId = yzRxEntity.diagId;
            item.patientVerifyStatus = yzRxEntity.patientVerifyStatus;
            item.patientId = yzRxEntity.patientId;
            item.sourcePlat = yzRxEntity.sourcePlat;
            data.add(item);
        }
        return data;
    }
}
