/*
 * Holds one entry of the chat input panel's function drawer: the panel function it stands for, its
 * title, a drawable resource for its icon and whether a tip marker is shown.
 */
package jd.cdyjy.inquire.ui.entity;

import android.support.annotation.DrawableRes;

import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;

public class ChattingInputPanelFunctionEntity {
    public ChattingBottomPanel.PanelFunctionId functionId;
    public String title;
    @DrawableRes
    public int iconResId;
    public boolean isShowTip; // 是否需要展示 new;

    public ChattingInputPanelFunctionEntity(ChattingBottomPanel.PanelFunctionId functionId, String title
            , @DrawableRes int iconResId, boolean isShowTip) {

        this.functionId = functionId;
        this.title = title;
        this.iconResId = iconResId;
        this.isShowTip = isShowTip;
    }
}
