package com.jd.dh.app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final String TAG = "BaseAppCompatActivity";

}
