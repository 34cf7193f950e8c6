/*
 * Public holder for a Boolean check result, which may be null, and four lists of strings.
 */
package com.jd.dh.app.api.Bean;

import java.util.List;

public class RxTemplateCheckEntity {
    public Boolean checkState;
    public List<String> notUsableList;
    public List<String> downDrugList;
    public List<String> repeatDrugList;
    public List<String> surplusDrugList;
}
