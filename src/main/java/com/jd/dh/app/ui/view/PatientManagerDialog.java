/*
 * The patient tab's menu. onCreate wires the rows: scan and default group open screens by class
 * name, new group opens GroupPatientListActivity with id 0, and the group list uses
 * PatientGroupAdapter with swipe-to-delete and tap-to-edit. onStart reloads the groups each time
 * the dialog shows, and a delete reloads them once the server answers. Every navigation dismisses
 * the dialog first.
 */
package com.jd.dh.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity;
import com.jd.dh.app.api.yz.patient.PatientManagerRepository;
import com.jd.dh.app.ui.patient.adapter.PatientGroupAdapter;
import com.jd.dh.app.ui.patient.group.GroupPatientListActivity;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The patient tab's menu: scanned patients, the default group (patients in no group of the
 * doctor's), the doctor's groups (open, swipe to delete) and a new group. Groups reload on each show.
 */
public class PatientManagerDialog extends Dialog {

    /** The default group's id: the patients that are in none of the doctor's groups. */
    public static final long DEFAULT_GROUP_ID = 0;

    /**
     * Shared by loading and deleting groups.
     */
    private final PatientManagerRepository repository = new PatientManagerRepository();
    private PatientGroupAdapter groupAdapter;

    public PatientManagerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patient_manager);
        // The target is named by a string, so a wrong name fails only at startActivity, with
        // ActivityNotFoundException.
        findViewById(R.id.patient_manager_dialog_scan).setOnClickListener(v -> open(screen("com.jd.dh.app.ui.patient.scan.PatientScanActivity")));
        findViewById(R.id.patient_manager_dialog_default_group).setOnClickListener(v -> {
            // Sends 0 under "group_id", the same key GroupPatientListActivity reads, but to
            // SystemGroupActivity.
            open(screen("com.jd.dh.app.ui.patient.group.SystemGroupActivity").putExtra("group_id", DEFAULT_GROUP_ID));
        });
        findViewById(R.id.patient_manager_dialog_new_group).setOnClickListener(v -> {
            dismiss();
            // Id 0 and a null name make GroupPatientListActivity show the new-group title with an
            // empty name field.
            GroupPatientListActivity.Companion.start(getContext(), 0, null);
        });
        RecyclerView rv = findViewById(R.id.patient_manager_dialog_rv);
        // These Java lambdas implement Kotlin function types, so each one has to return
        // Unit.INSTANCE.
        groupAdapter = new PatientGroupAdapter(rv, (position, swipe) -> {
            swipe.quickClose();
            PatientGroupEntity.GroupInfo group = groupAdapter.getItem(position);
            // The label id is sent as a string. The list reloads on any answer, even false, so the
            // row disappears only when the server's list no longer has it.
            repository.deleteGroupByIds(String.valueOf(group.labelId)).subscribe(new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean deleted) {
                    loadGroups();
                }

                @Override
                public void onFinish() {
                }
            });
            return Unit.INSTANCE;
        }, position -> {
            PatientGroupEntity.GroupInfo group = groupAdapter.getItem(position);
            // Dismisses before starting the editor, so the menu is not left open behind it.
            dismiss();
            GroupPatientListActivity.Companion.start(getContext(), group.labelId, group.labelName);
            return Unit.INSTANCE;
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(groupAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so groups created or renamed in the meantime appear.
        loadGroups();
    }

    private void loadGroups() {
        repository.getPatientGroup().subscribe(new ErrorHandlingSubscriber<PatientGroupEntity>() {
            @Override
            public void onNext(PatientGroupEntity entity) {
                // A null group list shows as an empty list rather than keeping the old rows.
                groupAdapter.setNewData(entity.labelInfoDTOList == null ? new ArrayList<>() : entity.labelInfoDTOList);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Screens by class name, as Navigater opens them. */
    private Intent screen(String className) {
        // setClassName uses the context's package, so the class must belong to this app.
        return new Intent().setClassName(getContext(), className);
    }

    private void open(Intent intent) {
        dismiss();
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which
        // is not set here, so the dialog must be built with an Activity.
        getContext().startActivity(intent);
    }
}
