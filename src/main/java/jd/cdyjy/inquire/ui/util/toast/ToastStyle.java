/*
 * Describes how a toast looks: animation, background drawable, offset, and text, background and
 * border colors. The two factories map a STYLE_ constant to a preset. They differ only in that
 * fromTypeAndAnimation also sets the given animation, while fromType keeps FADE.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.graphics.Color;

import com.jd.yz.R;

public class ToastStyle {

    /**
     * Type codes accepted by fromType and fromTypeAndAnimation; a value outside 0 to 7 takes the
     * default branch.
     */
    public static final int STYLE_PLAIN = 0x0;
    public static final int STYLE_INFO = 0x1;
    public static final int STYLE_WARNING = 0x2;
    public static final int STYLE_SUCCESS = 0x3;
    public static final int STYLE_ERROR = 0x4;
    public static final int STYLE_NOTICE = 0x5;
    public static final int STYLE_DARK = 0x6;
    public static final int STYLE_LIGHT = 0x7;

    /**
     * Defaults used where a factory branch does not set a field: FADE animation, the STYLE_WARNING
     * drawable, zero offset, white text and background, and a light gray border.
     */
    public KbWinowToast.Animations animation = KbWinowToast.Animations.FADE;

    public int drawableRes = getDrawable(STYLE_WARNING);

    public int offset = 0;

    public int textColor = Color.WHITE;

    public int backgroundColor = Color.WHITE;

    public int borderColor = Color.LTGRAY;

    /**
     * Starts from the field defaults and sets text color, drawable and background for the type.
     * STYLE_WARNING and STYLE_LIGHT also set a gray border, while other types keep light gray.
     * STYLE_LIGHT is the one preset with dark gray text and background.
     */
    public static ToastStyle fromType(int type) {
        ToastStyle style = new ToastStyle();
        switch (type) {
            case STYLE_PLAIN:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_PLAIN);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_INFO:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_INFO);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_WARNING:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_WARNING);
                style.backgroundColor = Color.WHITE;
                style.borderColor = Color.GRAY;
                break;
            case STYLE_SUCCESS:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_SUCCESS);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_ERROR:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_ERROR);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_NOTICE:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_NOTICE);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_DARK:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_DARK);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_LIGHT:
                style.textColor = Color.DKGRAY;
                style.drawableRes = getDrawable(STYLE_LIGHT);
                style.backgroundColor = Color.DKGRAY;
                style.borderColor = Color.GRAY;
                break;
            // An unknown type such as 9 lands here and gets white text and background with the
            // STYLE_WARNING drawable. Unlike STYLE_WARNING itself, its border stays light gray.
            default:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_WARNING);
                style.backgroundColor = Color.WHITE;
                break;
        }
        return style;
    }

    /**
     * Uses the same mapping as fromType, including the default branch, so the two switches must be
     * kept in step when a type changes. The animation is set before the switch, and no branch
     * overrides it.
     */
    public static ToastStyle fromTypeAndAnimation(int type, KbWinowToast.Animations animation) {
        ToastStyle style = new ToastStyle();
        style.animation = animation;
        switch (type) {
            case STYLE_PLAIN:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_PLAIN);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_INFO:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_INFO);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_WARNING:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_WARNING);
                style.backgroundColor = Color.WHITE;
                style.borderColor = Color.GRAY;
                break;
            case STYLE_SUCCESS:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_SUCCESS);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_ERROR:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_ERROR);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_NOTICE:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_NOTICE);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_DARK:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_DARK);
                style.backgroundColor = Color.WHITE;
                break;
            case STYLE_LIGHT:
                style.textColor = Color.DKGRAY;
                style.drawableRes = getDrawable(STYLE_LIGHT);
                style.backgroundColor = Color.DKGRAY;
                style.borderColor = Color.GRAY;
                break;
            default:
                style.textColor = Color.WHITE;
                style.drawableRes = getDrawable(STYLE_WARNING);
                style.backgroundColor = Color.WHITE;
                break;
        }
        return style;
    }

    /**
     * Called by the drawableRes initializer and by each factory branch with that branch's type.
     */
    public static int getDrawable(int style) {
        //TODO 根据不同入参样式返回不同背景图片id
        return R.drawable.ddtl_chatting_tip_background;
    }
}
