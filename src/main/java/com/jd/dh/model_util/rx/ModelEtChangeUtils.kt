/*
 * Turns an EditText into an RxJava Observable built with Observable.create from
 * TextChangeOnSubscribe.
 */
package com.jd.dh.model_util.rx

import android.widget.EditText
import rx.Observable

object ModelEtChangeUtils {
    @JvmStatic
    fun textChanges(etView: EditText): Observable<CharSequence> {
        return Observable.create(TextChangeOnSubscribe(etView))
    }
}
