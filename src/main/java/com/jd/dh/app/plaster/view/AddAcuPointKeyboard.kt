/*
 * Shows an alphabet keyboard under an attached EditText, searches acupoints through the presenter
 * as the user types, and lists the matches in a horizontal row whose items can be tapped to add
 * them. attachEditText binds the keyboard to a field, drops results that no longer fit its text,
 * and replaces any earlier text-change subscription with a new one. hide tears all of this down.
 * lastContent is the state shared between the subscription and attachEditText, so results survive
 * re-attaching a field whose text has not changed.
 */
package com.jd.dh.app.plaster.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity
import com.jd.dh.app.utils.isNotEmp
import com.jd.dh.app.widgets.keyboard.AlphabetKeyboard
import com.jd.dh.app.widgets.keyboard.IKeyboardListener
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class AddAcuPointKeyboard @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKeyboardListener {

    private var presenter: PdPlasterAddAcuPointContractor.Presenter? = null

    /**
     * Held weakly so the panel does not keep the field alive; attachEditText compares against it
     * to skip re-binding the same field.
     */
    private var etReference: WeakReference<View>? = null

    private var textChangeSubscription: Subscription? = null

    /**
     * Trimmed text of the latest search, compared with the raw field text, so after searching "ab"
     * a field holding "ab " still clears the results.
     */
    private var lastContent : String? = null

    private val adapter: Adapter

    init {
        inflate(context, R.layout.view_keyboard_medicine, this)
        adapter = Adapter(findViewById(R.id.rvKeyboard))
        findViewById<RecyclerView>(R.id.rvKeyboard).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvKeyboard).adapter = adapter
    }

    override fun onHideClick() {
        hide()
    }

    fun attachPresenter(presenter: PdPlasterAddAcuPointContractor.Presenter?) {
        this.presenter = presenter
    }

    fun attachEditText(et: EditText) {
        // Returning early keeps the running subscription and current results for the same field.
        if (et == etReference?.get()) {
            return
        }

        findViewById<AlphabetKeyboard>(R.id.kb).listener = this
        etReference = WeakReference(et)

        ViewUtils.show(this)
        findViewById<AlphabetKeyboard>(R.id.kb).attachEditText(et)

        // Results are kept only when the field still shows the last searched text and is not
        // blank.
        if (ViewUtils.getText(et) != lastContent || ViewUtils.getText(et).isBlank()) {
            adapter.clearData()
            ViewUtils.hide(findViewById<RecyclerView>(R.id.rvKeyboard))
        }

        // Only one field drives searches at a time, so the previous field's stream is stopped
        // first.
        textChangeSubscription?.unsubscribe()
        // Search after typing pauses; blank input clears the result list. A failed search ends only
        // its own request, so the next text is searched again.
        textChangeSubscription = RxTextView.textChanges(et).observeOn(AndroidSchedulers.mainThread())
                .filter { text ->
                    val should = text.toString().isNotBlank()
                    if (!should) {
                        adapter.clearData()
                        ViewUtils.hide(findViewById<RecyclerView>(R.id.rvKeyboard))
                    }
                    should
                }
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap { lastContent = it.toString().trim(); presenter?.searchAcuPoint(lastContent!!)?.onErrorResumeNext(Observable.empty()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapter.clearData()
                    adapter.setNewData(it)
                    findViewById<RecyclerView>(R.id.rvKeyboard).scrollToPosition(0)
                    // An empty result leaves the list hidden rather than showing a blank row.
                    ViewUtils.setVisible(findViewById<RecyclerView>(R.id.rvKeyboard), it.isNotEmp())
                }, { (it as java.lang.Throwable).printStackTrace() })
    }

    fun hide() {
        ViewUtils.hide(this)
        // Stopping the stream before clearing data keeps a late result from refilling the list.
        textChangeSubscription?.unsubscribe()
        adapter.clearData()
        etReference?.clear()
        // With the reference gone, attaching the same field again passes the early-return check
        // and re-subscribes.
        etReference = null
        lastContent = null
    }

    inner class Adapter(rv: RecyclerView) : BaseQuickAdapter<PdPlasterSearchAcuPointEntity, BaseViewHolder>(
            rv,
            R.layout.item_search_template_medicine,
            arrayListOf()
    ) {

        override fun convert(helper: BaseViewHolder?, item: PdPlasterSearchAcuPointEntity?, position: Int, isScrolling: Boolean) {
            if (helper != null && item != null) {
                val tvName = helper.getView(R.id.tvSearchMedicineName) as TextView
                val tvPrice = helper.getView(R.id.tvSearchMedicinePrice) as TextView
                tvName.text = item.treatName
                // For example, price 12 with unit name "次" shows "12元/次".
                tvPrice.text = "${item.price}元/${item.unitName}"

                // Tapping only passes the item to the presenter; the keyboard and list stay open.
                helper.itemView.setOnClickListener { presenter?.addAcuPoint(item) }
            }
        }
    }
}
