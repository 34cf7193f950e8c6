package com.jd.dh.base.viewmodel;

import com.jd.dh.model_base_core.PdBaseViewModel;

/**
 * View model of the JD base screens (JDBaseActivity, BaseViewModelFragment): loading text, toasts
 * and requests as in PdBaseViewModel.
 */
public abstract class JDBaseViewModel extends PdBaseViewModel {
}
