/*
 * Lazily created singleton holding the diagnosis option types fetched from CommonRepository and
 * the doctor's two current selections. syncDiagTypes runs at most one fetch at a time. A
 * successful list replaces diagTypes and clears both selections, and completion sends a local
 * broadcast through BCLocaLightweight. getDiagTypes returns null until the first list arrives.
 */
package com.jd.dh.app.data;

import com.jd.dh.app.Bean.DiagTypeEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import rx.Observable;

public class InquireSelectManager {

    private List<DiagTypeEntity> diagTypes;

    /**
     * True from the start of a request until it completes or fails; a syncDiagTypes call in that
     * window is ignored, not queued.
     */
    private boolean isSyncing = false;
    private static InquireSelectManager manager;
    @Inject
    CommonRepository commonRepository;

    /**
     * Field injection runs here, so the application component must be built before getInstance is
     * first called.
     */
    private InquireSelectManager(){
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    public static InquireSelectManager getInstance(){
        if(manager == null){
            manager = new InquireSelectManager();
        }
        return manager;
    }

    public List<DiagTypeEntity> getDiagTypes() {
        return diagTypes;
    }

    public void syncDiagTypes(){
        // Prevents overlapping requests; the flag is cleared in onCompleted and onErrorCompleted.
        if(isSyncing==false) {
            isSyncing = true;
            Observable<List<DiagTypeEntity>> observable = commonRepository.getDiagOptionList();
            observable.subscribe(new DefaultErrorHandlerSubscriber<List<DiagTypeEntity>>() {
                @Override
                public void onErrorCompleted() {
                    isSyncing = false;
                }

                @Override
                public void onNext(List<DiagTypeEntity> diagTypeEntities) {
                    diagTypes = diagTypeEntities;
                    // Both selections are cleared whenever a new list arrives, so a choice must be
                    // made again after each sync.
                    currentSelectType1 = null;
                    currentSelectType2 = null;
                }


                @Override
                public void onCompleted() {
                    // The error path resets the flag in onErrorCompleted.
                    isSyncing = false;
                    BCLocaLightweight.notifyInquireTypeComplete(DoctorHelperApplication.context());
                }
            });

        }
    }

    //选中的医生诊断类型
    private DiagTypeEntity currentSelectType1;
    /**
     * The two selections are independent fields, and neither setter checks that its value is in
     * diagTypes.
     */
    private DiagTypeEntity currentSelectType2;

    public DiagTypeEntity getCurrentSelectType1() {
        return currentSelectType1;
    }

    public DiagTypeEntity getCurrentSelectType2() {
        return currentSelectType2;
    }

    public void setCurrentSelectType1(DiagTypeEntity currentSelectType1) {
        this.currentSelectType1 = currentSelectType1;
        // A null argument just clears the first selection.
        if(currentSelectType1 == null){
            return;
        }
        if(!currentSelectType1.getOptionType().equalsIgnoreCase(this.currentSelectType1.getOptionType())){
            this.currentSelectType1 = null;
        }
    }

    public void setCurrentSelectType2(DiagTypeEntity currentSelectType2) {
        this.currentSelectType2 = currentSelectType2;
    }
}
