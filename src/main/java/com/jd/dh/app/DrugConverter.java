/*
 * Converts between the drug beans used by prescriptions and templates. Response, search and
 * usage-detail beans become TpOpDrug or WmTpOpDrug, and those become RxOpDrug, YzRxDrugEntity or
 * YzMedicalUsageDetailEntity. Every method builds a fresh target and copies a chosen subset of
 * fields by plain assignment. The class holds no state, so the methods are independent and can be
 * called in any order. The usage-detail pair converts days and the maximum quantity between int
 * and text in both directions.
 */
package com.jd.dh.app;

import android.text.TextUtils;

import com.jd.dh.app.api.template.RxOpDrug;
import com.jd.dh.app.api.template.TpOpDrug;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.api.template.WmTpOpDrug;
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品名称相关实体转换
 */
public class DrugConverter {

    /**
     * Returns null for null input, which toTpOpDrugList relies on to skip entries. Maps
     * specialUsageDesc onto specialUsageName and drugItem onto specificationUnit, and leaves
     * sellStatus unset.
     */
    public static TpOpDrug toTpOpDrug(YzRxDrugEntity entity) {
        if (entity == null) {
            return null;
        }
        TpOpDrug drug = new TpOpDrug();
        drug.drugId = entity.drugId;
        drug.drugAmount = entity.drugAmount;
        drug.specialUsage = entity.specialUsage;
        drug.specialUsageName = entity.specialUsageDesc;
        drug.doctorPin = entity.doctorPin;
        drug.drugName = entity.drugName;
        // Concatenating with an empty string turns the value into text, e.g. 5 becomes "5".
        drug.maxUsingNum = entity.maxUseNum + "";
        drug.specificationUnit = entity.drugItem;
        drug.specification = entity.specification;
        return drug;
    }

    /**
     * Template-bean variant that differs from toTpOpDrug: it copies sellStatus, takes
     * specificationUnit directly and leaves specification unset.
     */
    public static TpOpDrug templateToTpOpDrug(QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean entity) {
        if (entity == null) {
            return null;
        }
        TpOpDrug drug = new TpOpDrug();
        drug.drugId = entity.drugId;
        drug.drugAmount = entity.drugAmount;
        drug.specialUsage = entity.specialUsage;
        drug.specialUsageName = entity.specialUsageDesc;
        drug.doctorPin = entity.doctorPin;
        drug.drugName = entity.drugName;
        drug.maxUsingNum = entity.maxUsingNum + "";
        drug.specificationUnit = entity.specificationUnit;
        drug.sellStatus = entity.sellStatus;
        return drug;
    }



    /**
     * Never returns null. A null list yields an empty ArrayList, and null elements convert to null
     * and are dropped, so the result can be shorter than the input.
     */
    public static ArrayList<TpOpDrug> toTpOpDrugList(List<YzRxDrugEntity> entities) {
        ArrayList<TpOpDrug> drugs = new ArrayList<>();
        if (entities != null) {
            for (YzRxDrugEntity i :
                    entities) {
                TpOpDrug entity = toTpOpDrug(i);
                if (entity != null) {
                    drugs.add(entity);
                }
            }
        }
        return drugs;
    }

    /**
     * Keeps only id, amount and special usage, so name, specification and the other display fields
     * are not carried into the RxOpDrug. Null input gives null.
     */
    public static RxOpDrug toRxOpDrug(TpOpDrug drug) {
        if (drug == null) {
            return null;
        }
        RxOpDrug rxDrug = new RxOpDrug();
        rxDrug.drugId = drug.drugId;
        rxDrug.drugAmount = drug.drugAmount;
        rxDrug.specialUsage = drug.specialUsage;
        return rxDrug;
    }

    /**
     * Has no null check, so the entity must be non-null. The search bean's id and unit map to
     * drugId and specificationUnit, and maxUsingNum is already text and is copied as is.
     */
    public static TpOpDrug searchDrugToTpOpDrug(TpSearchDrug entity) {
        TpOpDrug tpOpDrug = new TpOpDrug();
        tpOpDrug.drugId = entity.id;
        tpOpDrug.drugName = entity.drugName;
        tpOpDrug.maxUsingNum = entity.maxUsingNum;
        tpOpDrug.specification = entity.specification;
        tpOpDrug.specificationUnit = entity.unit;
        return tpOpDrug;
    }

    /**
     * Fullest conversion of a template drug: usage, dosage, frequency, days, price and
     * rxTemplateId all go into the WmTpOpDrug. Null input gives null.
     */
    public static WmTpOpDrug templateToWmTpOpDrug(QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean entity) {
        if (entity == null) {
            return null;
        }
        WmTpOpDrug drug = new WmTpOpDrug();
        drug.drugName = entity.drugName;
        drug.specification = entity.specification;
        drug.packageUnit = entity.packageUnit;
        drug.maxUsingNum = entity.maxUsingNum + "";
        drug.sellStatus = entity.sellStatus;
        drug.drugOrderType = entity.drugOrderType;
        drug.rxTemplateId = entity.rxTemplateId;
        drug.sellPrice = entity.sellPrice;
        drug.usageDosage = entity.usageDosage;
        drug.specificationUnit = entity.specificationUnit;
        drug.drugId = entity.drugId;
        drug.drugAmount = entity.drugAmount;
        drug.drugUsage = entity.drugUsage;
        drug.drugUsageCode = entity.drugUsageCode;
        drug.perDosage = entity.perDosage;
        drug.useUnit = entity.useUnit;
        drug.perDosage = entity.perDosage;
        drug.frequency = entity.frequency;
        drug.frequencyCode = entity.frequencyCode;
        drug.days = entity.days;
        drug.remark = entity.remark;
        return drug;
    }


    /**
     * Mirror of templateToWmTpOpDrug for a usage-detail entry. It does not copy rxTemplateId or
     * usageDosage.
     */
    public static WmTpOpDrug usageDetailToWmTpOpDrug(YzMedicalUsageDetailEntity entity) {
        if (entity == null) {
            return null;
        }
        WmTpOpDrug drug = new WmTpOpDrug();
        drug.drugName = entity.drugName;
        drug.specification = entity.specification;
        drug.packageUnit = entity.packageUnit;
        drug.maxUsingNum = entity.maxUsingNum + "";
        drug.sellStatus = entity.sellStatus;
        drug.drugOrderType = entity.drugOrderType;
        drug.sellPrice = entity.sellPrice;
        drug.specificationUnit = entity.specificationUnit;
        drug.drugId = entity.drugId;
        drug.drugAmount = entity.drugAmount;
        drug.drugUsage = entity.drugUsage;
        drug.drugUsageCode = entity.drugUsageCode;
        drug.perDosage = entity.perDosage;
        drug.useUnit = entity.useUnit;
        drug.perDosage = entity.perDosage;
        drug.frequency = entity.frequency;
        drug.frequencyCode = entity.frequencyCode;
        // days is numeric in the detail entity and text in WmTpOpDrug, e.g. 7 becomes "7";
        // wmTpOpDrugToUsageDetail parses it back.
        drug.days = String.valueOf(entity.days);
        drug.remark = entity.remark;
        return drug;
    }

    /**
     * Carries only drugId and drugOrderType into the request entity. Null input gives null.
     */
    public static YzRxDrugEntity wmTpOpDrugToYzRxDrug(WmTpOpDrug drug) {
        if (drug == null) {
            return null;
        }
        YzRxDrugEntity rxDrug = new YzRxDrugEntity();
        rxDrug.drugId = drug.drugId;
        rxDrug.drugOrderType = drug.drugOrderType;
        return rxDrug;
    }

    /**
     * Input must be non-null. Only id, name, specification and its unit are copied.
     */
    public static TpOpDrug wmTpOpDrugToTpOpDrug(WmTpOpDrug drug) {
        TpOpDrug tpDrug = new TpOpDrug();
        tpDrug.drugId = drug.drugId;
        tpDrug.drugName = drug.drugName;
        tpDrug.specification = drug.specification;
        tpDrug.specificationUnit = drug.specificationUnit;
        return tpDrug;
    }

    /**
     * Reverse of usageDetailToWmTpOpDrug. Text counts are parsed back to int only when they look
     * numeric; otherwise those fields keep their defaults.
     */
    public static YzMedicalUsageDetailEntity wmTpOpDrugToUsageDetail(WmTpOpDrug drug) {
        if (drug == null) {
            return null;
        }
        YzMedicalUsageDetailEntity entity = new YzMedicalUsageDetailEntity();
        entity.drugId = drug.drugId;
        entity.drugName = drug.drugName;
        entity.specification = drug.specification;
        entity.drugAmount = drug.drugAmount;
        // Parsed only when the text is non-empty and all digits, so "12" becomes 12, while "",
        // "1.5" or "-3" leave maxUsingNum untouched. A digits-only value too large for int, such
        // as "9999999999", still makes parseInt throw.
        if (!TextUtils.isEmpty(drug.maxUsingNum) && TextUtils.isDigitsOnly(drug.maxUsingNum)) {
            entity.maxUsingNum = Integer.parseInt(drug.maxUsingNum);
        }
        entity.drugUsage = drug.drugUsage;
        entity.drugUsageCode = drug.drugUsageCode;
        entity.drugOrderType = drug.drugOrderType;
        entity.perDosage = drug.perDosage;
        entity.useUnit = drug.useUnit;
        entity.frequency = drug.frequency;
        entity.frequencyCode = drug.frequencyCode;

        entity.frequency = drug.frequency;
        entity.frequencyCode = drug.frequencyCode;

        entity.frequency = drug.frequency;
        entity.frequencyCode = drug.frequencyCode;

        // Same guard for days: "7" becomes 7, and anything non-numeric keeps the default.
        if (!TextUtils.isEmpty(drug.days) && TextUtils.isDigitsOnly(drug.days)) {
            entity.days = Integer.parseInt(drug.days);
        }
        entity.remark = drug.remark;
        entity.packageUnit = drug.packageUnit;
        entity.sellStatus = drug.sellStatus;
        entity.sellPrice = drug.sellPrice;
        entity.specificationUnit = drug.specificationUnit;
        return entity;
    }
}
