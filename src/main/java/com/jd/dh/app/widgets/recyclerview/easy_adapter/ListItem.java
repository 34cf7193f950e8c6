package com.jd.dh.app.widgets.recyclerview.easy_adapter;

import android.os.Bundle;

public interface ListItem {

    /**
     * True when both refer to the same entity, even if its shown data changed.
     */
    boolean isItemSameTo(ListItem oldItem);

    boolean isContentSameTo(ListItem oldItem);

    /**
     * 返回整体不同
     *
     * @param oldItem oldItem
     * @return Bundle or null
     */
    Bundle getChangedPayload(ListItem oldItem);

}
