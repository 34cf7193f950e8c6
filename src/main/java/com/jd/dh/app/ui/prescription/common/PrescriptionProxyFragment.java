/*
 * Headless fragment that starts the prescription search or detail screen for a result and passes a
 * successful return to a listener. PrescriptionManager creates it with newInstance, adds it under
 * its tag and then calls addRp or editRp. Each of those stores the listener and launches with
 * request code 1. onActivityResult calls onSucceed only for code 1 with RESULT_OK, and the
 * retained instance keeps the listener across configuration changes.
 */
package com.jd.dh.app.ui.prescription.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;

import java.util.HashMap;

public class PrescriptionProxyFragment extends Fragment {

    /**
     * Set by newInstance before attachment and again by onAttach, then cleared on detach;
     * getContext returns this field.
     */
    private FragmentActivity activity;
    private BaseRpListener listener;

    public static PrescriptionProxyFragment newInstance(FragmentActivity activity) {
        PrescriptionProxyFragment fragment = new PrescriptionProxyFragment();
        fragment.setContext(activity);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void addRp(long rxId, String diagnosis, long doctorTitleId, BaseRpListener listener) {
        this.listener = listener;
        Intent intent = new Intent(getActivity(), SearchRpActivity.class);
        intent.putExtra("REQ_KEY_RX_ID", rxId);
        if (!TextUtils.isEmpty(diagnosis)) {
            intent.putExtra("REQ_KEY_DIAGNOSIS", diagnosis);
        }
        intent.putExtra("REQ_KEY_DOC_TITLE_ID", doctorTitleId);
        startActivityForResult(intent, 1);
    }

    public void editRp(HashMap<String, Object> map, RpEditListener listener) {

        this.listener = listener;
        Intent intent = new Intent(getActivity(), RpDetailActivity.class);
        if (map != null) {
            // Converting the map through JSON lets Gson fill RpEntity fields by matching key
            // names, and keys with no matching field are ignored.
            Gson gson = new Gson();
            // Round-trip through JSON to turn the raw map into an RpEntity
            RpEntity rpEntity = gson.fromJson(gson.toJson(map), RpEntity.class);
            intent.putExtra("rpEntity", rpEntity);
            // rxId is passed separately as a string, so a non-null map must contain that key.
            intent.putExtra("rxId", map.get("rxId").toString());
        }

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit share request code 1, so success from either flow reaches whichever
        // listener was stored last. Cancelled or failed returns notify nobody.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && listener != null) {
            listener.onSucceed();
        }
    }

    @Override
    public FragmentActivity getContext() {
        return activity;
    }

    public void setContext(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setListener(BaseRpListener listener) {
        this.listener = listener;
    }
}
