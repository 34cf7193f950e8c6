/*
 * Wraps a toast click listener with a tag and a stored Parcelable token; onClick ignores the token
 * it receives and forwards the one given to setToken, which is null until set.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.os.Parcelable;
import android.view.View;

public class OnClickWrapper implements KbWinowToast.OnClickListener {
    private final String mTag;
    private final KbWinowToast.OnClickListener mOnClickListener;
    private Parcelable mToken;

    public OnClickWrapper(String tag, KbWinowToast.OnClickListener listener) {
        mTag = tag;
        mOnClickListener = listener;
    }

    public String getTag() {
        return mTag;
    }

    public void setToken(Parcelable token) {
        mToken = token;
    }

    @Override
    public void onClick(View v, Parcelable token) {
        mOnClickListener.onClick(v, this.mToken);
    }
}
