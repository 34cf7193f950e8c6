/*
 * Item wrapping one historical prescription for a selection list; isShowAll starts false, and the
 * item always reports type 2.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.api.yz.bean.response.YzRxEntity;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzSelectRxHistroyEntity implements MultiItemEntity {
    public YzRxEntity rxEntity;
    public boolean isShowAll;

    @Override
    public int getItemType() {
        return 2;
    }
}
