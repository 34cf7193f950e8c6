/*
 * Holds lookup tables that turn an EditType constant's ordinal into a small int case label, so a
 * switch can branch on plain ints. Each array is sized to EditType.values().length, so any
 * constant's ordinal indexes in range. Constants not assigned here keep the array default 0.
 */
package com.jd.dh.app.ui.prescription.template.activity;

import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor;

/**
 * Ordinal-to-case tables for switches over EditType.
 */
public final class EditTypeMapping {
    /**
     * Only SaveRx gets a label (1); ModifyRxTp, CreateRxTp and any other constant read 0.
     */
    public static final int[] $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType = new int[AddDrugToPrescriptionContractor.EditType.values().length];
    public static final int[] $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType$;

    static {
        $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType[AddDrugToPrescriptionContractor.EditType.SaveRx.ordinal()] = 1;
        // The second table is created in the static block and numbers three constants: SaveRx 1,
        // ModifyRxTp 2, CreateRxTp 3.
        $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType$ = new int[AddDrugToPrescriptionContractor.EditType.values().length];
        $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType$[AddDrugToPrescriptionContractor.EditType.SaveRx.ordinal()] = 1;
        $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType$[AddDrugToPrescriptionContractor.EditType.ModifyRxTp.ordinal()] = 2;
        $SwitchMap$com$jd$dh$app$ui$prescription$template$constractor$AddDrugToPrescriptionContractor$EditType$[AddDrugToPrescriptionContractor.EditType.CreateRxTp.ordinal()] = 3;
    }
}
