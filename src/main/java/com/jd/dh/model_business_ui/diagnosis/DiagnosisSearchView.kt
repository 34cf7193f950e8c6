/*
 * The panel inflates its own layout once, then each show() call sets the diagnosis kind and the
 * listener, decides whether the confirm button appears, and starts a fresh watch on the input.
 * Each text change is debounced and passed to search(), which cancels any request still running
 * and refills the found list that the adapter reads. A tapped row or the confirm button ends in
 * choose(), which stops both subscriptions, hides the panel and passes the entity to the listener.
 * Typing has no effect until show() has run, because the text watch and the kind are set there.
 */
package com.jd.dh.model_business_ui.diagnosis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.BaseRepository
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_business_ui.api.IBusinessUiService
import com.jd.dh.model_business_ui.api.response.BusinessDiseaseEntity
import com.jd.dh.model_util.rx.ModelEtChangeUtils
import com.jd.dh.model_net.NetManager
import com.jd.yz.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The diagnosis panel over a screen: the typed text searches the diagnoses of its kind; a found
 * one (with its ICD code) or, where free text is allowed, the typed text itself is handed to the
 * listener and the panel closes.
 */
class DiagnosisSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val repository = BaseRepository()
    private val service by lazy { NetManager.create(IBusinessUiService::class.java) }
    private val input: EditText
    private val list: RecyclerView
    private val confirm: TextView
    /**
     * Backing list for the adapter; search() clears and refills it in place, so every change must
     * be followed by notifyDataSetChanged.
     */
    private val found = mutableListOf<BusinessDiseaseEntity>()
    /**
     * The live text watch from show(), replaced on each show() and dropped by choose().
     */
    private var typing: Subscription? = null
    /**
     * The network request in flight; each new search() and choose() unsubscribes it before
     * anything else happens.
     */
    private var searching: Subscription? = null
    private var listener: BusinessDiagnoseListener? = null
    /**
     * Copied from the entity in show(); it is sent with every search and stamped on free-text
     * entities.
     */
    private var diseaseType = 0

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_business_diagnosis_search, this, true)
        input = findViewById(R.id.business_diagnosis_search_et)
        list = findViewById(R.id.business_diagnosis_search_rv)
        confirm = findViewById(R.id.business_diagnosis_search_ok_tv)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_business_diagnosis_item, parent, false)) {}

            // Counts the shared list directly, so the adapter only sees a change after a notify
            // call.
            override fun getItemCount() = found.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val disease = found[position]
                (holder.itemView as TextView).text = disease.diseaseDesc
                // The click lambda captures the entity bound at this position, so a tap passes
                // that exact item to choose().
                holder.itemView.setOnClickListener { choose(disease) }
            }
        }
        confirm.setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input does nothing, and the panel stays open.
            if (text.isNotEmpty()) {
                // A typed diagnosis carries only its text and kind; no ICD code is set on it here.
                choose(BusinessDiseaseEntity().apply {
                    diseaseDesc = text
                    diseaseType = this@DiagnosisSearchView.diseaseType
                })
            }
        }
    }

    /**
     * Opens the panel on the entity's kind and text; onlySupp allows only found (coded) diagnoses.
     */
    fun show(entity: BusinessDiseaseEntity, onlySupp: Boolean, listener: BusinessDiagnoseListener) {
        this.listener = listener
        diseaseType = entity.diseaseType
        visibility = View.VISIBLE
        // With onlySupp the confirm button is gone, so only a row from the search results can
        // produce a result.
        confirm.visibility = if (onlySupp) View.GONE else View.VISIBLE
        input.hint = entity.hintStr
        input.setText(entity.diseaseDesc)
        input.requestFocus()
        // Drops the watch from an earlier show() so that repeated calls do not stack watchers on
        // the same input.
        typing?.unsubscribe()
        // Debounced by 300 ms, so typing "ab" quickly triggers one search for "ab". An error is
        // only printed, and by Rx rules it ends the stream, so no further searches run until
        // show() is called again.
        typing = ModelEtChangeUtils.textChanges(input)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ search(it.toString().trim()) }, { (it as java.lang.Throwable).printStackTrace() })
    }

    private fun search(text: String) {
        // Cancelling first stops a slow reply for older text from overwriting the results for
        // newer text.
        searching?.unsubscribe()
        // Empty text clears the results without calling the server.
        if (text.isEmpty()) {
            found.clear()
            list.adapter?.notifyDataSetChanged()
            return
        }
        searching = repository.transformHealthGatewayWithoutData(service.searchDiseaseList(text, diseaseType))
                .subscribe(object : YzDefaultErrorHandlerSubscriber<MutableList<BusinessDiseaseEntity>>() {
                    override fun onNext(t: MutableList<BusinessDiseaseEntity>?) {
                        found.clear()
                        // A null body leaves the list empty rather than keeping the old results.
                        t?.let { found.addAll(it) }
                        list.adapter?.notifyDataSetChanged()
                    }

                    override fun onErrorCompleted() {}
                })
    }

    private fun choose(disease: BusinessDiseaseEntity) {
        // Both subscriptions are stopped before hiding, so no late debounce or reply refills the
        // closed panel.
        typing?.unsubscribe()
        searching?.unsubscribe()
        visibility = View.GONE
        listener?.onResult(disease)
    }
}
