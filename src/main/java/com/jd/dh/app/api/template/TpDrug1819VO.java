package com.jd.dh.app.api.template;

import java.io.Serializable;

/**
 * A pair of drugs that must not be used together (the "18 incompatibilities, 19 fears" rule).
 */
public class TpDrug1819VO implements Serializable {
    /**
     * originDrug is the drug checked; contraindicationDrug is the one it clashes with.
     */
    public TpSearchDrug originDrug;
    public TpSearchDrug contraindicationDrug;
}
