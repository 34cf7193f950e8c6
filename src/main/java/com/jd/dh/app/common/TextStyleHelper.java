/*
 * Styles a TextView as a rounded, outlined label whose text, fill and border colours come from
 * DoctorTypeUtil for a numeric type. It also tests whether a type counts as highlighted.
 */
package com.jd.dh.app.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.jd.dh.app.utils.DisplayUtils;
import com.jd.dh.constants.DoctorTypeUtil;

public class TextStyleHelper {

    public static void applyStyle(TextView textView, int type, float radius, String value) {
        String[] colors = DoctorTypeUtil.themeColorsForType(type);
        int textColor = Color.BLACK;
        int backgroundColor = Color.TRANSPARENT;
        int strokeColor = Color.BLACK;
        // Colours are parsed in order, so a failure keeps those already parsed and defaults the
        // rest. If colors[1] is malformed, the text gets colors[0], the fill stays transparent and
        // the border stays black. A short or null array is caught the same way.
        try {
            textColor = Color.parseColor(colors[0]);
            backgroundColor = Color.parseColor(colors[1]);
            strokeColor = Color.parseColor(colors[2]);
        } catch (Exception error) {
            error.printStackTrace();
        }

        GradientDrawable gb = new GradientDrawable();
        gb.setShape(GradientDrawable.RECTANGLE);
        // Both the corner radius and the 0.5 dp border width are converted from dp to pixels.
        gb.setCornerRadius(DisplayUtils.dp2px(radius));
        gb.setStroke(DisplayUtils.dp2px(0.5f), strokeColor);

        textView.setTextColor(textColor);
        gb.setColor(backgroundColor);
        textView.setText(value);
        textView.setBackground(gb);
    }

    public static boolean isHighlightType(int type) {
        // Types 2, 4 and 5 count as highlighted; 1, 3 and any other value do not.
        return type == 5 || type == 2 || type == 4;
    }

    public static class StyleType {
        public static final int STYLE_FIRST = 1;
        public static final int STYLE_SECOND = 2;
        public static final int STYLE_THIRD = 3;
    }
}
