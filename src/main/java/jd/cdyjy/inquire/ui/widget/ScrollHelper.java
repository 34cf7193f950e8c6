/*
 * Answers whether a view can scroll or overscroll in a direction. canScroll and canOverscroll both
 * go through findChecker. findChecker picks a built-in checker by view type or asks the optional
 * fallback provider, then caches the result per concrete class in a static map. Views without a
 * checker answer false to both questions.
 */
package jd.cdyjy.inquire.ui.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

/**
 * 用于判断一个View可否在指定方向滚动
 *
 */
public class ScrollHelper {
    /**
     * Static, so it is shared by every caller. It is consulted only for types with no built-in
     * checker, and replacing it does not clear checkers already cached.
     */
    private static ScrollCheckerProvider fallbackProvider;

    /* 缓存 */
    private static final WeakHashMap<Class<? extends View>, ScrollChecker> checkerCache = new WeakHashMap<>();

    /**
     * 判断子View可否在指定方向滚动 如果该类型view没有注册checker，返回false
     *
     * @param view      子View
     * @param direction 方向。小于0反向滚动，大于0正向滚动
     * @return 可否在指定方向滚动
     */
    public static boolean canScroll(View view, int direction) {
        ScrollChecker checker = findChecker(view);
        return checker != null && checker.canScroll(view, direction);
    }

    /**
     * 判断子View可否在指定方向overscroll 如果该类型view没有注册checker，返回false
     *
     * @param view      子View
     * @param direction 方向。小于0反向滚动，大于0正向滚动
     * @return 可否在指定方向滚动
     */
    public static boolean canOverscroll(View view, int direction) {
        ScrollChecker checker = findChecker(view);
        return checker != null && checker.canOverscroll(view, direction);
    }

    /**
     * 在注册的checker中寻找合适的checker
     *
     * @param view View
     * @return ScrollChecker
     */
    private static ScrollChecker findChecker(View view) {
        // Keyed on the runtime class, so each subclass gets its own entry. Weak keys let an entry
        // drop once its class is no longer referenced.
        Class<? extends View> cls = view.getClass();
        ScrollChecker checker = checkerCache.get(cls);
        if (checker != null) {
            return checker;
        }
        // Built-in types are matched before the fallback provider is consulted.
        if (view instanceof ViewPager) {
            checker = new ViewPagerChecker();
        } else if (view instanceof HorizontalScrollView) {
            checker = new HorizontalScrollChecker();
        } else if (view instanceof WebView) {
            checker = new WebViewChecker();
        } else if(view instanceof PullToRefreshView){
            checker = new PullToRefreshChecker();
        } else {
            // A null from the provider is cached as null, which the lookup above treats as a miss,
            // so the provider is asked again on the next call.
            if (fallbackProvider != null) {
                checker = fallbackProvider.createChecker(view);
            } else {
                // Nothing is cached here, so later calls repeat the type checks.
                return null;
            }
        }
        checkerCache.put(cls, checker);
        return checker;
    }

    /**
     * 设置用户提供的checker provider。当无法获取合适的checker时添加
     *
     * @param provider ScrollCheckerProvider
     */
    public static void setFallbackProvider(ScrollCheckerProvider provider) {
        fallbackProvider = provider;
    }

    /**
     * 用于判断一个View可否在指定方向滚动的接口
     */
    public interface ScrollChecker {
        /**
         * 判断子View可否在指定方向滚动
         *
         * @param view      子View
         * @param direction 方向。小于0反向滚动，大于0正向滚动
         * @return 可否在指定方向滚动
         */
        boolean canScroll(View view, int direction);

        /**
         * 判断子View可否在指定方向overscroll
         *
         * @param view      子View
         * @param direction 方向。小于0反向滚动，大于0正向滚动
         * @return 可否在指定方向滚动
         */
        boolean canOverscroll(View view, int direction);
    }

    /**
     * A negative direction is true while the current page is not the last, and a positive
     * direction is true while it is not the first. For example, page 0 of 3 gives true for
     * negative and false for positive. A missing or empty adapter gives false.
     */
    private static class ViewPagerChecker implements ScrollChecker {

        @Override
        public boolean canScroll(View view, int direction) {
            ViewPager viewPager = (ViewPager) view;
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                return false;
            }
            int currentItem = viewPager.getCurrentItem();
            if (direction < 0 && currentItem < adapter.getCount() - 1) {
                return true;
            } else if (direction > 0 && currentItem > 0) {
                return true;
            }
            return false;
        }

        @Override
        public boolean canOverscroll(View view, int direction) {
            return false;
        }
    }

    /**
     * The scrollable span is the first child's width minus the view's width. For example, with a
     * 1000px child, a 400px view and scrollX 600, negative gives false and positive gives true. A
     * view with no child gives false.
     */
    private static class HorizontalScrollChecker implements ScrollChecker {

        @Override
        public boolean canScroll(View view, int direction) {
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view;
            int scrollX = horizontalScrollView.getScrollX();
            if (horizontalScrollView.getChildCount() == 0) {
                return false;
            }
            View childView = horizontalScrollView.getChildAt(0);
            if (direction < 0 && scrollX < (childView.getWidth() - horizontalScrollView.getWidth())) {
                return true;
            } else if (direction > 0 && scrollX > 0) {
                return true;
            }
            return false;
        }

        @Override
        public boolean canOverscroll(View view, int direction) {
            return false;
        }
    }

    private static class WebViewChecker implements ScrollChecker {

        @Override
        public boolean canScroll(View view, int direction) {
            try {
                // Both methods are protected, so they are looked up by reflection as methods
                // declared on WebView itself. Any reflection failure is printed and the result is
                // false.
                Method computeHorizontalScrollOffset = WebView.class.getDeclaredMethod("computeHorizontalScrollOffset");
                Method computeHorizontalScrollRange = WebView.class.getDeclaredMethod("computeHorizontalScrollRange");
                computeHorizontalScrollOffset.setAccessible(true);
                computeHorizontalScrollRange.setAccessible(true);
                int offset = (int) computeHorizontalScrollOffset.invoke(view);
                int extent = (int) computeHorizontalScrollRange.invoke(view);
                // Positive checks getScrollX, while negative compares the reflected offset with
                // range minus width. For example, offset 200, range 1000 and width 600 give 200 <
                // 400, so true.
                if (direction > 0 && view.getScrollX() > 0) {
                    return true;
                } else if (direction < 0 && offset < extent - view.getWidth()) {
                    return true;
                }
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean canOverscroll(View view, int direction) {
            return false;
        }
    }
    /**
     * Such views never report scrolling but always report overscroll.
     */
    private static class PullToRefreshChecker implements ScrollChecker {

        @Override
        public boolean canScroll(View view, int direction) {
            return false;
        }

        @Override
        public boolean canOverscroll(View view, int direction) {
            return true;
        }
    }
}
