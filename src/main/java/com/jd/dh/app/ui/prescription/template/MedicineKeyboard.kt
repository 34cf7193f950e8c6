/*
 * Shows an alphabet keyboard with a horizontal strip of drug search results above it, bound to one
 * EditText at a time. attachEditText wires the keyboard to the field and subscribes to its text
 * changes. Non-blank text is debounced, passed to the presenter's spell search, and the results
 * fill the adapter. Tapping a result hands that drug back to the presenter. The presenter should
 * be attached before typing starts, and hide() undoes everything attachEditText set up.
 */
package com.jd.dh.app.ui.prescription.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.app.api.template.TpSearchDrug
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor
import com.jd.dh.app.utils.isNotEmp
import com.jd.dh.app.widgets.keyboard.AlphabetKeyboard
import com.jd.dh.app.widgets.keyboard.IKeyboardListener
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.getText
import com.jd.dh.base.util.hideView
import com.jd.dh.base.util.resetList
import com.jd.dh.base.util.setListVisible
import com.jd.dh.base.util.showView
import com.jd.yz.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class MedicineKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKeyboardListener {

    private val adapter: Adapter
    /**
     * Holds the bound field weakly and lets attachEditText detect a repeat call for the same
     * field.
     */
    private var etReference: WeakReference<View>? = null
    private var textChangeSubscription: Subscription? = null
    /**
     * Trimmed text of the most recent query sent to the presenter; set in switchMap and compared
     * on re-attach.
     */
    private var lastContent: String? = null
    private var presenter: AddDrugToPrescriptionContractor.Presenter? = null

    init {
        View.inflate(context, R.layout.view_keyboard_medicine, this)
        val rv = findViewById<RecyclerView>(R.id.rvKeyboard)
        adapter = Adapter(rv)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
    }

    override fun onHideClick() {
        hide()
    }

    fun attachPresenter(presenter: AddDrugToPrescriptionContractor.Presenter?) {
        this.presenter = presenter
    }

    fun attachEditText(et: EditText) {
        // Re-attaching the current field returns early, so its subscription and visible results
        // are kept.
        if (et == etReference?.get()) {
            return
        }

        findViewById<AlphabetKeyboard>(R.id.kb).listener = this

        etReference = WeakReference(et)
        showView(this)
        findViewById<AlphabetKeyboard>(R.id.kb).attachEditText(et)

        // Old results are kept only when the field's raw text equals the last trimmed query. For
        // example, "ab" kept after query "ab" stays, but "ab " is cleared.
        if (getText(et) != lastContent || getText(et).isBlank()) {
            adapter.clearData()
            resetList(findViewById(R.id.rvKeyboard))
        }

        // Dropping the previous subscription means only the newest field drives searches.
        textChangeSubscription?.unsubscribe()
        textChangeSubscription = RxTextView.textChanges(et)
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Blank text clears the list here and is filtered out, so it never starts a
                // search.
                val b = it.toString().isNotBlank()
                if (!b) {
                    adapter.clearData()
                    resetList(findViewById(R.id.rvKeyboard))
                }
                b
            }
            .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .switchMap {
                lastContent = it.toString().trim()
                // The presenter is nullable and switchMap needs an Observable, so this lambda needs
                // a non-null presenter before any text reaches it. A failed search ends only its own
                // request, so the next text is searched again.
                presenter?.searchMedicineBySpell(lastContent!!)?.onErrorResumeNext(Observable.empty())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<List<TpSearchDrug>> {
                // Results replace the list rather than appending, and the strip is hidden when the
                // search returns nothing.
                adapter.clearData()
                adapter.setNewData(it)
                findViewById<RecyclerView>(R.id.rvKeyboard).scrollToPosition(0)
                setListVisible(findViewById(R.id.rvKeyboard), it.isNotEmp())
            }, Action1<Throwable> { (it as java.lang.Throwable).printStackTrace() })
    }


    /**
     * Inner class so each row's click can reach the outer presenter.
     */
    inner class Adapter(rv: RecyclerView) : BaseQuickAdapter<TpSearchDrug, BaseViewHolder>(
        rv,
        R.layout.item_search_template_medicine,
        ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: TpSearchDrug?, position: Int, isScrolling: Boolean) {
            if (helper == null || item == null) {
                return
            }

            val tvSearchMedicineName = helper.getView(R.id.tvSearchMedicineName) as TextView
            val tvSearchMedicinePrice = helper.getView(R.id.tvSearchMedicinePrice) as TextView

            tvSearchMedicineName.text = item.drugName
            // Builds the row's price label from the price string and the unit, for example "3.50"
            // and "box" give "3.50元/box".
            tvSearchMedicinePrice.text = "${item.priceStr}元/${item.unit}"

            helper.itemView.setOnClickListener {
                presenter?.addSearchedMedicine(item)
            }
        }
    }

    /**
     * Clearing etReference and lastContent means the next attachEditText rebinds fully and clears
     * the list, even for the same field.
     */
    fun hide() {
        hideView(this)
        textChangeSubscription?.unsubscribe()
        adapter.clearData()
        etReference?.clear()
        etReference = null
        lastContent = null
    }
}
