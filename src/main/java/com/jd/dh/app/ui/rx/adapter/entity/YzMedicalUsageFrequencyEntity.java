/*
 * Frequency option with id, name and code, plus three integer counts, freqCt, freqCtUnit and
 * freqSingleCount, kept as received.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

public class YzMedicalUsageFrequencyEntity {

    public long id;
    public String name;
    public String code;
    public int freqCt;
    public int freqCtUnit;
    public int freqSingleCount;

}
