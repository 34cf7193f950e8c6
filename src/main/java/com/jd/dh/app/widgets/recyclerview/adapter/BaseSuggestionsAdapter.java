/*
 * Shows each item as a single-line row of the platform's simple_list_item_1 layout, with its text
 * from getSuggestionText, and reports taps to the listener. appendData and clear only change the
 * internal list and notify nothing, so the caller must call a notify method afterwards for the
 * rows to change.
 */
package com.jd.dh.app.widgets.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search screen, one line each; a tap on a line hands its item to the listener.
 */
public abstract class BaseSuggestionsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSuggestionClickListener<T> {
        void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T item);
    }

    private final List<T> data = new ArrayList<>();
    private OnSuggestionClickListener<T> suggestionClickListener;

    /**
     * The line that stands for the item.
     */
    protected abstract String getSuggestionText(T item);

    public void setSuggestionClickListener(OnSuggestionClickListener<T> listener) {
        this.suggestionClickListener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getData() {
        return data;
    }

    public void clear() {
        data.clear();
    }

    public void appendData(List<T> items) {
        data.addAll(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = data.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getSuggestionText(item));
        // Each bind replaces the click listener, so a recycled row reports its new item. The
        // listener field is read at click time, so one set later still hears, and with none the
        // tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionClickListener != null) {
                    suggestionClickListener.onSuggestionClicked(BaseSuggestionsAdapter.this, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
