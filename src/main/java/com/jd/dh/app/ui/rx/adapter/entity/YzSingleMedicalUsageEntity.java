/*
 * Groups the data for editing one drug's usage: two YzMedicalUsageDetailEntity records (template
 * drug and single-add parameters) plus the dosage options, frequency options and usage unit
 * strings to choose from.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import java.util.List;

public class YzSingleMedicalUsageEntity {

    public YzMedicalUsageDetailEntity rxTemplateDrugVO;
    public YzMedicalUsageDetailEntity singleAddDrugParam;
    public List<YzMedicalUsageDosageEntity> drugUsageList;
    public List<YzMedicalUsageFrequencyEntity> frequencyList;
    public List<String> singleUseUnit;
}
