/*
 * Holds ordinal-indexed int tables for branching on PrescriptionDrugAdapter.Status, each sized to
 * Status.values().length, with unassigned constants left at 0.
 */
package com.jd.dh.app.ui.prescription.template.adapter;

/**
 * Ordinal-to-case tables for switches over PrescriptionDrugAdapter.Status.
 */
public final class StatusMapping {
    /**
     * Numbers three states in order: Init 1, Normal 2, Edit 3.
     */
    public static final int[] $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status = new int[PrescriptionDrugAdapter.Status.values().length];
    public static final int[] $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status$;

    static {
        $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status[PrescriptionDrugAdapter.Status.Init.ordinal()] = 1;
        $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status[PrescriptionDrugAdapter.Status.Normal.ordinal()] = 2;
        $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status[PrescriptionDrugAdapter.Status.Edit.ordinal()] = 3;
        // The second table marks only Edit (1); Init and Normal read 0 here.
        $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status$ = new int[PrescriptionDrugAdapter.Status.values().length];
        $SwitchMap$com$jd$dh$app$ui$prescription$template$adapter$PrescriptionDrugAdapter$Status$[PrescriptionDrugAdapter.Status.Edit.ordinal()] = 1;
    }
}
