/*
 * Base RecyclerView adapter that keeps its own ArrayList of items. The constructor and replaceData
 * copy the given list's elements, so later changes to the caller's list do not reach the adapter.
 * None of the add or clear methods call notify methods, so after each change the caller must
 * notify the RecyclerView. Subclasses create and bind view holders and can use the stored click
 * listener.
 */
package com.jd.andcomm.ui.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerArrayAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> dataList = new ArrayList<>();
    protected Context context ;
    protected OnRVClickListener onClickListener;

    public RecyclerArrayAdapter(@NonNull List<T> dataList, Context context) {
        // Runs before context is assigned, so an override of replaceData would still see context
        // as null here.
        replaceData(dataList);

        this.context = context;
    }

    public void replaceData(@NonNull List<T> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    public void addData(@NonNull List<T> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addData(@NonNull List<T> dataList, int pos) {
        // pos must be within 0..size, or the List throws.
        this.dataList.addAll(pos, dataList);
    }

    public void clearData() {
        dataList.clear();
    }

    public T getItemData(int pos) {
        // Checks the range explicitly so a bad position throws ArrayIndexOutOfBoundsException
        // carrying that position.
        if (pos >= dataList.size() || pos <0) {
            throw new ArrayIndexOutOfBoundsException(pos);
        }

        return dataList.get(pos);
    }

    public int getItemCount() {
        return dataList.size();
    }

    public void setOnClickListener(OnRVClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
