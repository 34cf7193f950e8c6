/*
 * Colors the status bar and view backgrounds from a fixed color, the toolbar's background or a
 * color taken from a bitmap. ColorPaletteHelper builds one StatusBarTinter and one
 * ViewBackgroundTinter from the same activity and hands each public call straight to one of them.
 * Bitmap-based methods pass the bitmap to androidx.i.a.b.a and pick a color inside the a(...)
 * callback from entries read off the object it receives. They fall back to the toolbar tint or a
 * given color when the bitmap or the entries are missing. Status bar colors are first darkened by
 * darkenColor, then set on the window on Lollipop and later, or drawn by an added view on KitKat.
 */
package jd.cdyjy.inquire.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jd.yz.R;

import java.util.List;

public class ColorPaletteHelper {

    private static final String TAG = "PaletteColor";

    public ColorPaletteHelper(AppCompatActivity activity) {
        statusBarTinter = new StatusBarTinter(activity);
        backgroundTinter = new ViewBackgroundTinter(activity);
    }

    private StatusBarTinter statusBarTinter;
    private ViewBackgroundTinter backgroundTinter;

    public void applyToolbarTint() {
        statusBarTinter.applyToolbarTint();
    }

    public void setStatusBarColor(@ColorInt int color, int alphaChannel) {
        statusBarTinter.setStatusBarColor(color, alphaChannel);
    }

    public void setStatusBarColorDefault(int color) {
        statusBarTinter.setStatusBarColorDefault(color);
    }

    public void setStatusBarColorFromBitmap(@Nullable Bitmap bitmap) {
        statusBarTinter.setStatusBarColorFromBitmap(bitmap);
    }

    public void setStatusBarColorFromBitmapDefault(@Nullable Bitmap bitmap) {
        statusBarTinter.setStatusBarColorFromBitmapDefault(bitmap);
    }

    public void setStatusBarColorFromBitmapWithAlpha(@Nullable Bitmap bitmap
            , int alphaChannel) {
        statusBarTinter.setStatusBarColorFromBitmapWithAlpha(bitmap, alphaChannel);
    }

    public void setBackgroundColor(View view, int color) {
        backgroundTinter.setBackgroundColor(view, color);
    }

    public void setBackgroundFromPaletteWithFallback(View view
            , @Nullable Bitmap bitmap, int fallbackColor) {
        backgroundTinter.setBackgroundFromPaletteWithFallback(view, bitmap, fallbackColor);
    }

    public void setBackgroundFromPalette(View view, @Nullable Bitmap bitmap) {
        backgroundTinter.setBackgroundFromPalette(view, bitmap);
    }


    public static class StatusBarTinter {
        private AppCompatActivity activity;

        public StatusBarTinter(AppCompatActivity activity) {
            this.activity = activity;
        }

        public void applyToolbarTint() {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The toolbar background must be a ColorDrawable, because the cast below fails for any
            // other drawable type. Nothing happens when activity.g().o() is false or the layout
            // has no R.id.toolbar.
            if (activity.g().o() && toolbar != null) {
                ColorDrawable colorDrawable = (ColorDrawable) toolbar.getBackground();
                int color = colorDrawable.getColor();
                // 30 is the darkening factor every default variant uses; with darkenColor it
                // scales each channel by 225/255.
                setStatusBarColor(color, 30);
            }
        }

        public void setStatusBarColorDefault(int color) {
            setStatusBarColor(color, 30);
        }

        public void setStatusBarColorFromBitmap(@Nullable Bitmap bitmap) {
            // With no bitmap, the toolbar's color is used instead.
            if (bitmap == null) {
                applyToolbarTint();
                return;
            }
            // This variant calls a(1) before a(callback) and uses the first entry of palette.a().
            // An empty list or a null first entry falls back to the toolbar tint.
            androidx.i.a.b.a(bitmap).a(1).a(new androidx.i.a.b.c() {
                @Override
                public void a(androidx.i.a.b palette) {
                    List<androidx.i.a.b.d> swatches = palette.a();
                    if (swatches == null || swatches.isEmpty() || swatches.get(0) == null) {
                        applyToolbarTint();
                        return;
                    }
                    int color = swatches.get(0).a();
                    setStatusBarColor(color, 30);
                }
            });
        }

        public void setStatusBarColorFromBitmapWithAlpha(@Nullable Bitmap bitmap
                , final int alphaChannel) {
            if (bitmap == null) {
                applyToolbarTint();
                return;
            }
            androidx.i.a.b.a(bitmap).a(new androidx.i.a.b.c() {
                @Override
                public void a(androidx.i.a.b palette) {
                    List<androidx.i.a.b.d> swatches = palette.a();
                    // Unlike setStatusBarColorFromBitmap, no a(1) call is made, and an empty list
                    // falls back to the toolbar tint.
                    if (swatches == null || swatches.size() == 0) {
                        applyToolbarTint();
                        return;
                    }

                    // Tries h(), e(), f(), i(), c(), d() and g() in that order and uses the first
                    // non-null entry. If all are null, the first element of the list is used.
                    androidx.i.a.b.d swatch = palette.h();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.e();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.f();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.i();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.c();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.d();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    swatch = palette.g();
                    if (swatch != null) {
                        int color = swatch.a();
                        setStatusBarColor(color, alphaChannel);
                        return;
                    }

                    int color = swatches.get(0).a();
                    setStatusBarColor(color, alphaChannel);
                }
            });
        }

        public void setStatusBarColorFromBitmapDefault(@Nullable Bitmap bitmap) {
            setStatusBarColorFromBitmapWithAlpha(bitmap, 30);
        }

        /**
         * alphaChannel is a darkening factor, not transparency: darkenColor always returns a fully
         * opaque color.
         */
        public void setStatusBarColor(@ColorInt int color, int alphaChannel) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The window must draw the system bar background, with translucency cleared, for
                // setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(darkenColor(color, alphaChannel));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                View statusBarView = createStatusBarView(color, alphaChannel);
                decorView.addView(statusBarView);
                // Without fitsSystemWindows, the content would be drawn under the translucent bar
                // and the added view.
                applyFitsSystemWindows();
            }
        }

        /**
         * Only direct children of the content view that are ViewGroups get fitsSystemWindows and
         * clipToPadding set.
         */
        private void applyFitsSystemWindows() {
            ViewGroup mContentView = activity.findViewById(android.R.id.content);
            int childCount = mContentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = mContentView.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);
                }
            }
        }

        private int getStatusBarHeight() {
            int result = 0;
            // Looks up the platform status_bar_height dimension. An id of 0 from getIdentifier
            // would make getDimensionPixelSize throw.
            int resourceId = activity.getResources().getIdentifier("status_bar_height"
                    , "dimen", "android");
            result = activity.getResources().getDimensionPixelSize(resourceId);
            return result;
        }

        private View createStatusBarView(@ColorInt int color, int alpha) {
            View view = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , getStatusBarHeight());
            view.setLayoutParams(params);
            view.setBackgroundColor(darkenColor(color, alpha));
            return view;
        }

        /**
         * Each RGB byte is multiplied by 1 - factor/255, rounded, and written back to the same
         * position with alpha forced to 255. The low byte goes to r and bits 16 to 23 to b, and
         * both return to the same places, so no channel moves. For 0xFF3366CC and factor 30 the
         * scale is 225/255: 0xCC (204) becomes 180, 0x66 (102) becomes 90 and 0x33 (51) becomes
         * 45, giving 0xFF2D5AB4. Factor 0 keeps the color, and 255 gives black.
         */
        private int darkenColor(@ColorInt int color, int factor) {
            int r = (int) ((color & 0x000000FF) * (1.0f - factor / 255.0f) + 0.5);
            int g = (int) (((color >> 8) & 0x000000FF) * (1.0f - factor / 255.0f) + 0.5);
            int b = (int) (((color >> 16) & 0x000000FF) * (1.0f - factor / 255.0f) + 0.5);
            int a = 255;
            int rgb = a & 0xFF;
            rgb = (rgb << 8);
            rgb |= b;
            rgb = (rgb << 8);
            rgb |= g;
            rgb = (rgb << 8);
            rgb |= r;
            return rgb;
        }

    }


    public static class ViewBackgroundTinter {
        private AppCompatActivity activity;

        public ViewBackgroundTinter(AppCompatActivity activity) {
            this.activity = activity;
        }

        public void setBackgroundColor(View view, int color) {
            view.setBackgroundColor(color);
        }

        public void setBackgroundFromPaletteWithFallback(final View view
                , @Nullable Bitmap bitmap, final int fallbackColor) {
            // A null bitmap sets the fallback at once. Otherwise the fallback is used only when
            // the list from palette.a() is empty or starts with null.
            if (bitmap == null) {
                view.setBackgroundColor(fallbackColor);
                return;
            }
            // Same a(1) chain as setStatusBarColorFromBitmap, with the first entry's a() value as
            // the color.
            androidx.i.a.b.a(bitmap).a(1).a(new androidx.i.a.b.c() {
                @Override
                public void a(androidx.i.a.b palette) {
                    List<androidx.i.a.b.d> swatches = palette.a();

                    if (swatches == null || swatches.isEmpty() || swatches.get(0) == null) {
                        view.setBackgroundColor(fallbackColor);
                        return;
                    }

                    int color = swatches.get(0).a();
                    view.setBackgroundColor(color);
                }
            });
        }

        public void setBackgroundFromPalette(final View view, @Nullable Bitmap bitmap) {
            // With no bitmap, or an empty entry list, the background is left as it was.
            if (bitmap == null) {
                return;
            }
            androidx.i.a.b.a(bitmap).a(new androidx.i.a.b.c() {
                @Override
                public void a(androidx.i.a.b palette) {
                    List<androidx.i.a.b.d> swatches = palette.a();
                    if (swatches == null || swatches.size() == 0)
                        return;

                    // Same order of fallbacks as setStatusBarColorFromBitmapWithAlpha, applied to
                    // the view's background without darkening.
                    androidx.i.a.b.d swatch = palette.h();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.e();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.f();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.i();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.c();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.d();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    swatch = palette.g();
                    if (swatch != null) {
                        int color = swatch.a();
                        view.setBackgroundColor(color);
                        return;
                    }

                    int color = swatches.get(0).a();
                    view.setBackgroundColor(color);
                }
            });
        }
    }

}
