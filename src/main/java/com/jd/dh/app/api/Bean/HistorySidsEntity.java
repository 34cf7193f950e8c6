/*
 * Pairs a doctor pin and patient identifiers with a list of sid strings, held in public fields
 * with no logic.
 */
package com.jd.dh.app.api.Bean;

import java.util.List;

public class HistorySidsEntity {
    public String doctorPin;
    public String patientId;
    public String patientUserPin;
    public List<String> sids;
}
