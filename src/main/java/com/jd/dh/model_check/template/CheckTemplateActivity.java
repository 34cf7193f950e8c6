/*
 * Screen listing the doctor's check templates, fetched again on every resume so that changes made
 * elsewhere show on return. A child click on a row either opens the project picker to edit that
 * template or deletes it, and a delete that returns a result reloads the list. All requests go
 * into one CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.jd.dh.model_check.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.model_check.R;
import com.jd.dh.model_check.api.CheckRepository;
import com.jd.dh.model_check.api.request.CheckOperateTemplateReq;
import com.jd.dh.model_check.api.response.CheckTemplateResp;
import com.jd.dh.model_check.template.adapter.CheckTemplateAdapter;
import com.jd.dh.model_check.template.use.CheckTemplateUseActivityVM;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * The doctor's check templates, opened from the home dashboard: each with its projects; "edit" opens the
 * project picker on the template, "clear" deletes it.
 */
public class CheckTemplateActivity extends AppCompatActivity {

    private final CheckRepository repository = new CheckRepository();
    /**
     * Holds every request of this screen so onDestroy can cancel any that are still running.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private CheckTemplateAdapter adapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CheckTemplateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_activity_template);
        adapter = new CheckTemplateAdapter();
        // The template is fetched before branching, so both buttons act on the same row.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CheckTemplateResp.Template template = adapter.getItem(position);
            if (view.getId() == R.id.check_template_item_edit_ll) {
                // Builds a view model directly and gives it a copy of the template's items, or an
                // empty list when there are none.
                CheckTemplateUseActivityVM selection = new CheckTemplateUseActivityVM();
                selection.setSelectData(template.getInspectionTemplateDetails() == null
                        ? new ArrayList<>() : new ArrayList<>(template.getInspectionTemplateDetails()));
                // the project picker (CheckProjectActivity) on this template, type 2: update it
                Intent intent = new Intent();
                // The picker is started by a class name string, so a renamed or moved activity
                // fails only at run time.
                intent.setClassName(this, "com.jd.dh.model_check.project.CheckProjectActivity");
                intent.putExtra("key_inspect_id", 0L);
                intent.putExtra("key_template_name", template.getTemplateName());
                intent.putExtra("key_template_type", 2);
                intent.putExtra("key_template_id", template.getInspectionTemplateId());
                startActivity(intent);
            } else if (view.getId() == R.id.check_template_item_clear_ll) {
                delete(template);
            }
        });
        RecyclerView list = findViewById(R.id.check_template_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from the picker.
        load();
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void load() {
        // Requests page 1 with 100 rows and a null first argument; only that one page is ever
        // loaded.
        subscriptions.add(repository.searchTemplate(null, 1, 100).subscribe(new ErrorHandlingSubscriber<CheckTemplateResp>() {
            @Override
            public void onNext(CheckTemplateResp resp) {
                // A null response or list shows an empty list instead of keeping the old rows.
                adapter.setNewData(resp == null || resp.getList() == null ? new ArrayList<>() : resp.getList());
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void delete(CheckTemplateResp.Template template) {
        CheckOperateTemplateReq req = new CheckOperateTemplateReq();
        req.setInspectionTemplateId(template.getInspectionTemplateId());
        // The Boolean result is not read: any onNext, true or false, reloads the list.
        req.setOperateType(3);
        subscriptions.add(repository.operateTemplate(req).subscribe(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean done) {
                load();
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}
