/*
 * Hosts one fragment, named by class in the launching Intent, under a white toolbar. toMyFragment
 * packs the fragment class name, a title string resource, an optional menu resource and optional
 * fragment arguments into an Intent. On first creation, init reads them back to set the toolbar
 * title, inflate the menu when its id is nonzero, and add the fragment into content_layout. toHelp
 * takes a MenuItem and calls Navigater.gotoDongdong.
 */
package com.jd.dh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;

import com.jd.dh.app.Navigater;
import com.jd.yz.R;

/**
 * 白色導航栏的
 */
public class SingleWhiteBarFragmentActivity extends BaseWhiteToolbarActivity {
    /**
     * These extra keys are written by toMyFragment and read by init, so both sides must use the
     * same constants.
     */
    static final String FRAGMENT_CLASS_NAME_KEY = "fragment_class_name";
    static final String FRAGMENT_ARGS_KEY = "fragment_args";
    static final String ACT_NAME_KEY = "act_name";
    static final String MENU_KEY ="menu_topright";

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
            // The fragment is added only on first creation, because after a restore the fragment
            // manager brings the fragment back itself and adding it again would stack a second
            // copy.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if(toolbar != null) {
                    toolbar.setTitle(extras.getInt(ACT_NAME_KEY));
                    // The default of 0 means no menu, so a caller that passes 0 gets no inflated
                    // menu.
                    int menuRes = extras.getInt(MENU_KEY,0);
                    if(menuRes!=0){
                        toolbar.inflateMenu(menuRes);
                    }
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_layout,
                                Fragment.instantiate(this,
                                        extras.getString(FRAGMENT_CLASS_NAME_KEY),
                                        extras.getBundle(FRAGMENT_ARGS_KEY)))

                        .commit();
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

    public static Intent toMyFragment(@NonNull Context context,int name,@NonNull Class<? extends Fragment> clazz, @Nullable Bundle args,int menu){
        Intent intent = new Intent(context,SingleWhiteBarFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME_KEY,clazz.getName());
        intent.putExtra(ACT_NAME_KEY,name);
        intent.putExtra(MENU_KEY,menu);
        // When args is null the extra is absent, and init then passes null arguments to
        // Fragment.instantiate.
        if(args!=null) {
            intent.putExtra(FRAGMENT_ARGS_KEY, args);
        }
        return intent;
    }

    public  void toHelp(MenuItem item){
        Navigater.gotoDongdong(this);
    }
}
