/*
 * Click listener for one pharmacy row. It asks the adapter to bind that row's item, but ignores
 * the click when KeyBoardUtils reports a fast double click.
 */
package com.jd.dh.app.ui.rx.fragment

import android.view.View

import com.jd.dh.app.api.yz.bean.response.YzPharmaryEntity
import com.jd.dh.app.utils.KeyBoardUtils

class YzSelectPharmacyFragmentRightAdapterConvertClosure(private val adapter: YzSelectPharmacyFragment.RightAdapter, private val item : YzPharmaryEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!KeyBoardUtils.isFastDoubleClick()) {
            adapter.bindTcmDrugStore(item)
        }
    }

}
