/*
 * Holds a prescription in progress: its ids, patient, diagnosis, remarks and the ids of the chosen
 * drugs.
 */
package com.jd.dh.app.api.prescription;

import com.jd.dh.app.Bean.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * A prescription being written, kept as a draft per patient (RxDraftCache).
 */
public class RxDraftEntity {
    public long rxId;
    public long diagId;
    public int rxHasDiag;
    public Patient patient;
    public String diagnosis;
    public String remarks;
    public List<Long> selectMedicineIdList = new ArrayList<>();

    public void addMedicine(long drugId) {
        // The list is public and may be set to null, so it is made again before adding. The same
        // id can be added twice.
        if (selectMedicineIdList == null) {
            selectMedicineIdList = new ArrayList<>();
        }
        selectMedicineIdList.add(drugId);
    }

    /**
     * Empties the list in place; a null list stays null.
     */
    public void cleanSelectMediaList() {
        if (selectMedicineIdList != null) {
            selectMedicineIdList.clear();
        }
    }
}
