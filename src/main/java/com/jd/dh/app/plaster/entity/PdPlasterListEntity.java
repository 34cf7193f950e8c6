/*
 * Models one page of plaster history: total holds the overall count and list holds the rows of
 * that page. Each row carries patient, diagnosis and treatment detail data and reports item type
 * 1, so it can go straight into a multi-type list.
 */
package com.jd.dh.app.plaster.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class PdPlasterListEntity {

    public int total;

    public List<PdPlasterHistoryList> list;

    public static class PdPlasterHistoryList implements MultiItemEntity{
        public boolean  showSelectBackground = true;
        public long diagId;

        public String created;

        public Long treatPlanId;

        public List<PdPlasterTreatDetailEntity> treatPlanDetailVOList;

        public String patientName;
        public String patientAge;
        public int patientSex;

        public String tcmDiagnosisIcd;
        public String tcmDiagnosisDesc;
        public String secondDepartmentName;

        public PdPlasterHistoryList(){

        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

}
