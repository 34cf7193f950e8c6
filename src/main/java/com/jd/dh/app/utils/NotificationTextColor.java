/*
 * Decides whether the default notification title text color stands out against black. It builds an
 * empty notification with NotificationCompat and reads the title TextView color from its content
 * RemoteViews. An AppCompatActivity context inflates the layout id directly; any other context
 * sets a dummy title and applies the RemoteViews into a throwaway FrameLayout. Both paths prefer
 * the view with id android.R.id.title and return 0 when the notification has no content view.
 * forEachView supplies the depth-first walk used when that id is absent.
 */
package com.jd.dh.app.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取Notification最合适的前景色
 */

public class NotificationTextColor {
    /**
     * Color found by the dummy-title search. It is static and only overwritten on a match, so a
     * search that finds nothing returns the value from an earlier call, or 0.
     */
    private static int cachedTextColor = 0;


    /**
     * True when the title color is at least 180 away from black in RGB space. White gives
     * sqrt(3·255²) ≈ 441.7 and returns true; grey 0x444444 gives 68·√3 ≈ 117.8 and returns false.
     * A 0 from the lookup counts as black, so the result is false.
     */
    public static boolean hasContrastWithBlack(Context context) {
        int reCom = Color.BLACK;
        int titleColor = resolveTitleColor(context);
        return !isColorClose(reCom, titleColor);
    }

    private static int resolveTitleColor(Context context) {

        if (context instanceof AppCompatActivity) {
            return readTitleColorFromLayout(context);
        } else {
            return readTitleColorFromDummy(context);
        }
    }

    private static boolean isColorClose(int color1, int color2) {
        int newCloor1 = 255 << 24 | color1;
        int newCloor2 = 255 << 24 | color2;

        int dr = Color.red(newCloor1) - Color.red(newCloor2);
        int dg = Color.green(newCloor1) - Color.green(newCloor2);
        int db = Color.blue(newCloor1) - Color.blue(newCloor2);
        final double colorDistanceLimit = 180.0;
        // Plain Euclidean distance over the red, green and blue channels; alpha does not enter it.
        return Math.sqrt((dr * dr) + (dg * dg) + (db * db)) < colorDistanceLimit;
    }

    /*
     * 1. 创建假Notification
     * 2. 通过layoutId获取layout.xml
     * 3. 遍历layout.xml获取字体颜色
     *  3.1 findViewById(android.R.id.title)，如果找到就获取CurrentTextColor作为字体颜色
     *  3.2 如果没有找到就遍历所有TextView，找出textSize最大的TextView，获取CurrentTextColor作为字体颜
     */
    private static int readTitleColorFromLayout(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Notification notification = mBuilder.build();
        RemoteViews views = notification.contentView;
        if (views == null) {
            return 0;
        }
        int layoutId = views.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentView = (ViewGroup) inflater.inflate(layoutId, null);
        // Inflating the layout id gives the template's own colors, with no content set.
        View titleView = contentView.findViewById(android.R.id.title);
        if (titleView != null) {
            return ((TextView) titleView).getCurrentTextColor();
        }
        final List<TextView> textViews = new ArrayList<>();
        forEachView(contentView, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    textViews.add((TextView) view);
                }
            }
        });
        int size = textViews.size();
        int index = 0;
        // Starting below any real size makes the first TextView the initial pick, and later ones
        // win only if strictly larger, so ties keep the earliest in depth-first order. With no
        // TextViews, get(0) throws IndexOutOfBoundsException.
        float textSize = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            float ts = textViews.get(i).getTextSize();
            if (ts > textSize) {
                textSize = ts;
                index = i;
            }
        }
        return textViews.get(index).getCurrentTextColor();
    }

    /**
     * 遍历容器中的每个元素
     */
    private static void forEachView(View v, ViewVisitor visitor) {
        // Pre-order depth-first walk: the visitor sees a container before its children, and a null
        // argument ends that branch.
        if (v == null || visitor == null) {
            return;
        }
        visitor.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                forEachView(child, visitor);
            }
        }
    }

    /*
     * 1. 创建假Notification
     * 2. 设置title,使用findViewById(android.R.id.title)获取title的TextView，获取颜色
     * 3. 如果没有找到，就遍历所有TextView，取文字为假标题的TextView的颜色
     */
    private static int readTitleColorFromDummy(Context context) {
        final String DUMMY_TITLE = "DUMMY_TITLE";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(DUMMY_TITLE);
        Notification notification = mBuilder.build();
        RemoteViews views = notification.contentView;
        if (views == null) {
            return 0;
        }
        // apply builds real views from the RemoteViews, with the new FrameLayout serving only as
        // parent for layout params, so the dummy title text is present to match.
        ViewGroup contentView = (ViewGroup) views.apply(context, new FrameLayout(context));
        View titleView = contentView.findViewById(android.R.id.title);
        if (titleView != null) {
            return ((TextView) titleView).getCurrentTextColor();
        }
        forEachView(contentView, new ViewVisitor() {
            @Override
            public void visit(View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Each TextView showing the dummy title overwrites the cache, so the last
                    // match in walk order wins.
                    if (DUMMY_TITLE.equals(textView.getText().toString())) {
                        cachedTextColor = textView.getCurrentTextColor();
                    }
                }
            }
        });
        return cachedTextColor;
    }


    private interface ViewVisitor {
        void visit(View view);
    }
}
