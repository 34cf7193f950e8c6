/*
 * Abstract view model base that gives subclasses the application context, captured at
 * construction.
 */
package com.jd.dh.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jd.dh.app.DoctorHelperApplication;

public abstract class BaseViewModel extends ViewModel {
    protected Context context = DoctorHelperApplication.getAppInstance();
}
