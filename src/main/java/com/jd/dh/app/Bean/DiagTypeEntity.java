package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * One option of the inquiry filter (getDiagOptionList): its kind and the name shown.
 */
public class DiagTypeEntity implements Serializable {
    /**
     * There are no setters, so the two fields are filled only when the response is parsed.
     */
    private String optionType;
    private String optionName;

    public String getOptionType() {
        return optionType;
    }

    public String getOptionName() {
        return optionName;
    }
}
