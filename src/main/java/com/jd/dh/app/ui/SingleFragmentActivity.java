/*
 * Hosts whichever Fragment class the launching Intent names. toMyFragment puts the class name, a
 * title resource id and optional args into the extras. On first creation, init reads them to set
 * the toolbar title and add the fragment to content_layout. When saved state exists nothing is
 * added, since the fragment manager restores the fragment it already had.
 */
package com.jd.dh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jd.yz.R;

public class SingleFragmentActivity extends BaseToolbarActivity {
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // page在启动时候，进行创建后，可以对下面进行扩展
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (toolbar != null) {
                // The title extra is an int resource id, not text.
                toolbar.setTitle(bundle.getInt(ACT_NAME_KEY));
            }
            // Fragment.instantiate builds the named class by reflection; the args are null when
            // toMyFragment got none.
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout,
                    Fragment.instantiate(this,
                            bundle.getString(FRAGMENT_CLASS_NAME_KEY),
                            bundle.getBundle(FRAGMENT_ARGS_KEY))).commit();
        }
    }

    @Override
    protected boolean isCanGoBack() {

        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.app_main_tab_home;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_single_fragment;
    }

    // fragment类名
    static final String FRAGMENT_CLASS_NAME_KEY = "fragment_class_name";
    // activity标题
    static final String ACT_NAME_KEY = "act_name";
    // 参数
    static final String FRAGMENT_ARGS_KEY = "fragment_args";

    /**
     * Only builds the Intent; the caller still has to start it.
     */
    public static Intent toMyFragment(@NonNull Context context, int actName, @NonNull Class<? extends Fragment> fragment,
                                      @Nullable Bundle args) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME_KEY, fragment.getName());
        intent.putExtra(ACT_NAME_KEY, actName);
        if (args != null) {
            intent.putExtra(FRAGMENT_ARGS_KEY, args);
        }
        return intent;

    }

}
