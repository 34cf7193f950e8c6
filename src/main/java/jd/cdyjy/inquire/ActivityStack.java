/*
 * Process-wide, lazily created list of Activity instances kept in push order. A push first looks
 * for an entry with the same simple class name and then appends the new activity at the end.
 */
package jd.cdyjy.inquire;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static final String TAG = "a";

    public static final String MAX_COUNT_TEXT = "99+";
    public static final int MAX_COUNT = 99;
    public static final int ZERO_COUNT = 0;

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ActivityStack sInstance = null;
    private List<Activity> activities = new ArrayList<>();

    public String hint = null;
    public boolean hidden = false;

    public static ActivityStack getInstance(){
        if (sInstance == null){
            synchronized (ActivityStack.class){
                if (sInstance == null){
                    sInstance = new ActivityStack();
                }
            }
        }

        return sInstance;
    }

    /**
     * 判断堆栈里是否已存在同类页面（按类名比较）
     * @param activity 待判断的页面
     * @return 存在返回true
     */
    public boolean containsActivity(Activity activity) {
        boolean result = false;
        int size = activities.size() ;
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                // Matches by simple class name, not by instance, so any activity of the same class
                // counts; an empty list returns false.
                if (activities.get(i).getClass().getSimpleName().equals((activity.getClass().getSimpleName()))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 顶层页面入栈
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // removeActivity drops the passed instance itself by equals, then the activity goes to the
        // end of the list as the newest entry.
        if (containsActivity(activity)) {
            removeActivity(activity);
        }
        activities.add(activity);
    }
    /**
     * 从堆栈中移除页面
     * @param activity 当前Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
