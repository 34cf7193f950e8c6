/*
 * Fee item for the review-prescription list, with prices held as preformatted strings and a flag
 * for showing the boil fee; it always reports item type 9.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzReviewRxRxMoneyEntity implements MultiItemEntity {
    public boolean showBoilMoney;
    public String allPrice;//诊疗总费用
    public String friedPrice;//煎制费
    public String drugPrice;//药品

    @Override
    public int getItemType() {
        return 9;
    }
}
