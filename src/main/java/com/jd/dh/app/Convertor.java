/*
 * Converts drug records between the server response types and the local template and prescription
 * drug models, with one static convert overload per source type. Most single-record overloads
 * return null for a null input, and the list overload builds on them by dropping those nulls, so
 * callers get a list with no null entries. The TpOpDrug overload goes further toward a
 * prescription by keeping only id, amount and special usage.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.template.RxOpDrug;
import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;

import java.util.ArrayList;
import java.util.List;

public class Convertor {

    /**
     * Copies one server drug record into a new TpOpDrug, or returns null when the record is null.
     * The numeric maximum use count becomes text through string concatenation, and drugItem fills
     * specificationUnit.
     */
    public static TpOpDrug convert(YzRxDrugEntity entity){
        TpOpDrug drug = null;
        if (entity != null){
            drug = new TpOpDrug();
            drug.drugId = entity.drugId;
            drug.drugAmount = entity.drugAmount;
            drug.specialUsage = entity.specialUsage;
            drug.specialUsageName = entity.specialUsageDesc;
            drug.doctorPin = entity.doctorPin;
            drug.drugName = entity.drugName;
            drug.maxUsingNum = entity.maxUseNum + "";
            drug.specificationUnit = entity.drugItem;
            drug.specification = entity.specification;
        }

        return drug;
    }

    /**
     * Maps a drug from a queried template; unlike the overload above it copies sellStatus and
     * leaves specification unset.
     */
    public static TpOpDrug convert(QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean entity){
        TpOpDrug drug = null;
        if (entity != null){
            drug = new TpOpDrug();
            drug.drugId = entity.drugId;
            drug.drugAmount = entity.drugAmount;
            drug.specialUsage = entity.specialUsage;
            drug.specialUsageName = entity.specialUsageDesc;
            drug.doctorPin = entity.doctorPin;
            drug.drugName = entity.drugName;
            drug.maxUsingNum = entity.maxUsingNum + "";
            drug.specificationUnit = entity.specificationUnit;
            drug.sellStatus = entity.sellStatus;
        }

        return drug;
    }

    /**
     * Always returns a new list, empty when the input is null; for example [a, null, b] yields two
     * TpOpDrug entries because the null element converts to null and is skipped.
     */
    public static ArrayList<TpOpDrug> convert(List<YzRxDrugEntity> entityList){
        ArrayList<TpOpDrug> drugList = new ArrayList<>();
        if (entityList != null){
            for (YzRxDrugEntity en : entityList) {
                TpOpDrug drug = convert(en);
                if (drug != null){
                    drugList.add(drug);
                }
            }
        }

        return drugList;
    }

    /**
     * Narrows a template drug to the three fields a prescription drug carries, returning null for
     * null input.
     */
    public static RxOpDrug convert(TpOpDrug entity){
        RxOpDrug drug = null;
        if (entity != null){
            drug = new RxOpDrug();
            drug.drugId = entity.drugId;
            drug.drugAmount = entity.drugAmount;
            drug.specialUsage = entity.specialUsage;
        }

        return drug;
    }

    //搜索药品 model 转换
    public static TpOpDrug convert(TpSearchDrug searchDrug) {
        // There is no null check here, so searchDrug must be non-null or reading its id throws
        // NullPointerException; the search id becomes drugId and unit becomes specificationUnit.
        TpOpDrug drug = new TpOpDrug();
        drug.drugId = searchDrug.id;
        drug.drugName = searchDrug.drugName;
        drug.maxUsingNum = searchDrug.maxUsingNum;
        drug.specification = searchDrug.specification;
        drug.specificationUnit = searchDrug.unit;
        return drug;
    }

}
