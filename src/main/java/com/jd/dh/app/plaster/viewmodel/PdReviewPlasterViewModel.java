/*
 * Loads a saved plaster treatment plan and turns it into the read-only cards of the review screen.
 * loadTreatPlan picks one of two repository queries, and buildReviewItems maps the returned entity
 * into list items without any network work.
 */
package com.jd.dh.app.plaster.viewmodel;

import com.jd.dh.app.api.plaster.PdPlasterRepository;
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository;
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanEntity;
import com.jd.dh.app.plaster.entity.PdReviewOrRxDetailEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDiseaseDiagnosisEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxDoctorEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxPatientEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzReviewRxRxMoneyEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PdReviewPlasterViewModel extends BaseViewModel {
    PdPlasterRepository plasterRepository;
    YZOpenRxRepository yzRepository;

    public PdReviewPlasterViewModel() {
        plasterRepository = new PdPlasterRepository();
        yzRepository = new YZOpenRxRepository();
    }

    /**
     * true selects getTreatPlanDetailExceptDoctor and false selects getTreatPlanDetail. Both
     * return the same entity type, so the caller's handling is the same either way.
     */
    public Observable<PdPlasterTreatPlanEntity> loadTreatPlan(long treatPlanId, boolean exceptDoctor) {
        if (exceptDoctor) {
            return plasterRepository.getTreatPlanDetailExceptDoctor(treatPlanId);
        } else {
            return plasterRepository.getTreatPlanDetail(treatPlanId);
        }
    }

    /**
     * Returns five items in fixed order: patient, diagnosis, plan detail, doctor, then price.
     * Unlike the open screen it sets no tip message and no ICD limits, and it adds the doctor and
     * price cards.
     */
    public List<MultiItemEntity> buildReviewItems(PdPlasterTreatPlanEntity treatEntity) {
        List<MultiItemEntity> items = new ArrayList<>();
        YzReviewRxPatientEntity patientEntity = new YzReviewRxPatientEntity();
        patientEntity.patName = treatEntity.patientName;
        // Concatenation makes the age text, e.g. 35 becomes "35".
        patientEntity.patAge = "" + treatEntity.patientAge;
        patientEntity.patSex = treatEntity.patientSex;
        patientEntity.patDep = treatEntity.secondDepartmentName;
        items.add(patientEntity);

        YzReviewRxDiseaseDiagnosisEntity diagnosisEntity = new YzReviewRxDiseaseDiagnosisEntity();
        diagnosisEntity.diagnosisDesc = treatEntity.diagnosisDesc;
        diagnosisEntity.diagnosisIcd = treatEntity.diagnosisIcd;
        diagnosisEntity.tcmDiagnosisDesc = treatEntity.tcmDiagnosisDesc;
        diagnosisEntity.tcmDiagnosisIcd = treatEntity.tcmDiagnosisIcd;
        diagnosisEntity.syndromeType = treatEntity.syndromeType;
        diagnosisEntity.syndromeTypeIcd = treatEntity.syndromeTypeIcd;
        items.add(diagnosisEntity);

        PdReviewOrRxDetailEntity pdOrDetailEntity = new PdReviewOrRxDetailEntity();
        pdOrDetailEntity.treatPlanDetailVOList = treatEntity.treatPlanDetailVOList;
        pdOrDetailEntity.totalTimes = treatEntity.totalTimes;
        items.add(pdOrDetailEntity);

        YzReviewRxDoctorEntity doctorEntity = new YzReviewRxDoctorEntity();
        // The doctor card gets the signature from doctorSignature through its docUrl field, along
        // with the plan's creation time.
        doctorEntity.docUrl = treatEntity.doctorSignature;
        doctorEntity.doctorName = treatEntity.doctorName;
        doctorEntity.createTime = treatEntity.treatCreateTime;
        items.add(doctorEntity);

        YzReviewRxRxMoneyEntity moneyEntity = new YzReviewRxRxMoneyEntity();
        // totalPrice is passed to allPrice unchanged; no formatting happens here.
        moneyEntity.allPrice = treatEntity.totalPrice;
        items.add(moneyEntity);
        return items;
    }
}
