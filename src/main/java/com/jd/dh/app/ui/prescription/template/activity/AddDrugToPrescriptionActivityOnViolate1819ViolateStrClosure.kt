package com.jd.dh.app.ui.prescription.template.activity

import com.jd.dh.app.api.template.TpDrug1819VO

// Maps a drug to the name of the drug it is contraindicated with.
internal object AddDrugToPrescriptionActivityOnViolate1819ViolateStrClosure : (TpDrug1819VO) -> String {
    /**
     * Reads the contraindicated drug's name, so a vo whose contraindicationDrug is unset cannot
     * yield a name here.
     */
    override fun invoke(vo: TpDrug1819VO): String {
        return vo.contraindicationDrug.drugName
    }
}
