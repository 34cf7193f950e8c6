/*
 * Hosts YzSearchRxTemplateFragment, built from the herbal-type and drug-store extras, and forwards
 * each trimmed text change to the fragment's searchRxTemplateList. The activity runs no query of
 * its own.
 */
package com.jd.dh.app.ui.rx.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jd.dh.app.ui.rx.fragment.YzSearchRxTemplateFragment;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.yz.R;

/**
 * 搜索处方模板：输入的模板名交给 YzSearchRxTemplateFragment 查询
 */
public class YzSearchRxTemplateActivity extends BaseActivity {

    /**
     * Keys the caller puts in the starting intent. A missing herbal type reads as -1 and a missing
     * store as 0.
     */
    public static final String KEY_CHINESE_HERBAL_TYPE = "chineseHerbalType";
    public static final String KEY_DRUG_STORE_ID = "drugStoreId";

    private YzSearchRxTemplateFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yz_search_rx_template;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragment = YzSearchRxTemplateFragment.newInstance(getIntent().getIntExtra(KEY_CHINESE_HERBAL_TYPE, -1),
                getIntent().getLongExtra(KEY_DRUG_STORE_ID, 0L));
        // The fragment is created before the watcher is attached, so fragment is non-null whenever
        // text changes.
        showFragment(fragment, R.id.search_rx_template_fl);
        findViewById(R.id.search_rx_template_back).setOnClickListener(v -> finish());
        EditText searchEt = findViewById(R.id.search_rx_template_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text is passed on even when empty; what an empty query shows is up to
                // the fragment.
                fragment.searchRxTemplateList(s.toString().trim());
            }
        });
    }
}
