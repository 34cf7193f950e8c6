package com.jd.dh.app.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the screens without status bar (splash, ad, guide).
 */
public abstract class BaseFullScreenActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window starts without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
