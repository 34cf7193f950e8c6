/*
 * Carries the records as a JSON string in its arguments, so instances are made through newInstance
 * and the text is kept when the fragment is recreated. onCreateView parses that string with Gson
 * into ChattingHistoryEntity items and shows them through ChattingHistoryAdapter in one vertical
 * list. The close view dismisses the dialog.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingHistoryAdapter;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat records a transferred inquiry brings along (the JSON list of a transfer card), in full.
 */
public class ChattingHistoryDialog extends DialogFragment {
    private static final String KEY_HISTORY = "history";

    public static ChattingHistoryDialog newInstance(String history) {
        ChattingHistoryDialog dialog = new ChattingHistoryDialog();
        Bundle args = new Bundle();
        args.putString(KEY_HISTORY, history);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chatting_history, container, false);
        // Gson returns null for a null or empty string, and the adapter line below turns that into
        // an empty list; malformed JSON throws instead.
        List<ChattingHistoryEntity> historyList = new Gson().fromJson(getArguments().getString(KEY_HISTORY),
                new TypeToken<List<ChattingHistoryEntity>>() {
                }.getType());
        RecyclerView listView = view.findViewById(R.id.chatting_history_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null parse result shows an empty list rather than failing in the adapter.
        listView.setAdapter(new ChattingHistoryAdapter(historyList == null ? new ArrayList<ChattingHistoryEntity>() : historyList));
        view.findViewById(R.id.chatting_history_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
