/*
 * Searches Western drugs while a prescription is being written. Each text change is trimmed: an
 * empty query clears the results, and any other query is searched with the pharmacy id and the ids
 * of drugs already in the prescription. Tapping a result opens YzMedicalUsageActivity for a
 * result. When that screen answers 2000, this screen answers 2000 and closes, passing the success
 * up. params comes from the "PARAMS" extra and is read by both search and openUsage.
 */
package com.jd.dh.app.ui.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.template.RxTemplateRepository;
import com.jd.dh.app.api.template.TpSearchDrug;
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity;
import com.jd.dh.app.ui.rx.adapter.YzSearchWmResultAdapter;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开西药处方时搜索药品：选中一个药品后去填用法用量（YzMedicalUsageActivity），添加成功（2000）后一起返回处方
 */
public class YzSearchMedicalActivity extends BaseActivity {

    /**
     * Lets onActivityResult pick out the usage screen's answer from any other result.
     */
    private static final int REQUEST_USAGE = 10011;

    RxTemplateRepository repository = new RxTemplateRepository();

    private Navigater.AddDrugToPrescriptionParams params;
    private YzSearchWmResultAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yz_search_medical;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // search and openUsage read params' fields without a null check, so the screen needs this
        // extra.
        params = (Navigater.AddDrugToPrescriptionParams) getIntent().getSerializableExtra("PARAMS");
        RecyclerView recyclerView = findViewById(R.id.search_medical_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; search fills it.
        adapter = new YzSearchWmResultAdapter(recyclerView, new ArrayList<TpSearchDrug>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new YzSearchWmResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TpSearchDrug drug) {
                openUsage(drug);
            }
        });
        findViewById(R.id.search_medical_back).setOnClickListener(v -> finish());
        EditText searchEt = findViewById(R.id.search_medical_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts its own request, and whichever answer arrives last fills the
                // list.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // An empty or whitespace-only query clears the list without a request.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewData(new ArrayList<TpSearchDrug>());
            return;
        }
        // 已在处方里的药品一起带上，服务端据此给出十八反十九畏
        List<Integer> drugIds = new ArrayList<>();
        if (params.existList != null) {
            for (YzRxDrugEntity drug : params.existList) {
                // Each existing drug id is narrowed to int for the request.
                drugIds.add((int) drug.drugId);
            }
        }
        addSubscription(repository.searchMedicine(keyword, params.pharmacyId, drugIds)
                .subscribe(new ErrorHandlingSubscriber<List<TpSearchDrug>>() {
                    @Override
                    public void onNext(List<TpSearchDrug> drugs) {
                        // Each answer replaces the whole list.
                        adapter.setNewData(drugs);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    private void openUsage(TpSearchDrug drug) {
        Intent intent = new Intent(this, YzMedicalUsageActivity.class);
        intent.putExtra("rxId", params.rxId);
        // Uses drugId when it is positive and falls back to id otherwise; for example, drugId 0
        // and id 57 send 57.
        intent.putExtra("drugId", drug.drugId > 0 ? drug.drugId : drug.id);
        // An empty diagId is sent as -1. Any other value is parsed as a long, and a non-numeric
        // value throws NumberFormatException.
        intent.putExtra("diagId", TextUtils.isEmpty(params.diagId) ? -1L : Long.parseLong(params.diagId));
        intent.putExtra("drugManufacturer", drug.manufacturer);
        startActivityForResult(intent, REQUEST_USAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other answer, such as backing out of the usage screen, keeps the search open so
        // another drug can be picked.
        if (requestCode == REQUEST_USAGE && resultCode == 2000) {
            // Only the code is passed up, with no data; the caller learns just that a drug was
            // added.
            setResult(2000);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs before initViews created the adapter.
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
