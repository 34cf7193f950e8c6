/*
 * Marker interface that adds nothing to BaseActivityMvpView and is extended by the find-password
 * view.
 */
package com.jd.dh.app.ui.login

import com.jd.dh.base.mvp.BaseActivityMvpView

interface IVerifyCodeView: BaseActivityMvpView {
}
