/*
 * Resizes an activity's root content view when the soft keyboard opens or closes. install creates
 * an instance whose only reference is the global-layout listener it registers on the first child
 * of android.R.id.content. Each layout pass compares the window's visible frame with the root view
 * height. A gap larger than a quarter of the root counts as an open keyboard and shrinks the
 * content to the visible height; otherwise the height recorded on the first layout pass is
 * restored.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听到输入法弹起或关闭时，将页面主布局整体上移或恢复。
 */
public class KeyboardLayoutAdjuster {
    private Activity activity;
    private int statusBarHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean firstLayout = true;
    private int fullHeight;
    private int lastVisibleHeight;

    public static void install(Activity a) {
        new KeyboardLayoutAdjuster(a);
    }

    private KeyboardLayoutAdjuster(Activity a) {
        int resourceID = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Pixel height of the system status bar, added back to the shrunken height on KitKat and
        // later.
        statusBarHeight = a.getResources().getDimensionPixelSize(resourceID);
        activity = a;
        FrameLayout content = (FrameLayout) a.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first callback stores the unshrunk height that is used to restore the layout
                // when the keyboard closes.
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleHeight() {
        Rect visibleRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.bottom - visibleRect.top;
    }


    //根据窗口可见区域的高度调整内容布局的高度
    private void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        // Skipping an unchanged height matters: requestLayout below triggers another global layout
        // callback, which would otherwise set the height again on every pass.
        if (visibleHeight == lastVisibleHeight) return;

        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleHeight;
        // Example: root 1920 and visible 1000 give a keyboard height of 920, which is above 480,
        // so the content height becomes 1000, plus the status bar height on KitKat and later.
        if (keyboardHeight > (rootHeight / 4)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                contentParams.height = rootHeight - keyboardHeight + statusBarHeight;
            } else {
                contentParams.height = rootHeight - keyboardHeight;
            }
        } else {
            contentParams.height = fullHeight;
        }
        contentView.requestLayout();

        lastVisibleHeight = visibleHeight;
    }

}
