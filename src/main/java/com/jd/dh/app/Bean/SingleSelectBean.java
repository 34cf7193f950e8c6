package com.jd.dh.app.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a single choice list: the text shown and the value handed back (empty for a row
 * that only closes the list).
 */
public class SingleSelectBean implements Serializable {
    public String showName;
    public String selectValue;

    public SingleSelectBean(String showName, String selectValue) {
        this.showName = showName;
        this.selectValue = selectValue;
    }

    /**
     * The prescription kinds a doctor allowed both may choose from (the openRxAuthType values:
     * 1 western medicine, 2 Chinese medicine), then cancel.
     */
    public static List<SingleSelectBean> getOpenRxSelectBeans() {
        // Each call builds a new list, so a caller may change it without affecting any other
        // caller.
        List<SingleSelectBean> beans = new ArrayList<>();
        beans.add(new SingleSelectBean("开西药处方", "1"));
        beans.add(new SingleSelectBean("开中药处方", "2"));
        // The cancel row comes last and carries an empty value, the mark of a row that only closes
        // the list.
        beans.add(new SingleSelectBean("取消", ""));
        return beans;
    }
}
