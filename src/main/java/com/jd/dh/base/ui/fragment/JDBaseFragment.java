package com.jd.dh.base.ui.fragment;

import com.jd.dh.base.viewmodel.JDBaseViewModel;
import com.jd.dh.model_base_core.fragment.fragment.PdBaseFragment;

/**
 * Base fragment of the JD screens with a view model (see PdBaseFragment).
 */
public abstract class JDBaseFragment<T extends JDBaseViewModel> extends PdBaseFragment<T> {
}
