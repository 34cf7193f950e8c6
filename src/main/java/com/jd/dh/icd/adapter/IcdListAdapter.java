/*
 * RecyclerView adapter over a list of DiseaseIcdEntity, one row per entry showing its name. A row
 * tap passes the entry and its current adapter position to onItemClick. The delete icon removes
 * the entry from the list, notifies the removal, then passes the entry to onDelete. Both callbacks
 * may be null.
 */
package com.jd.dh.icd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;
import com.jd.yz.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Lists the chosen ICD diagnoses, one row each with a delete button. A tap on a row hands the entry
 * and its position to onItemClick; delete takes the row out of the list and hands it to onDelete.
 */
public class IcdListAdapter extends RecyclerView.Adapter<IcdListAdapter.IcdHolder> {

    private final ArrayList<DiseaseIcdEntity> data;
    private final Function2<DiseaseIcdEntity, Integer, Unit> onItemClick;
    private final Function1<DiseaseIcdEntity, Unit> onDelete;

    public IcdListAdapter(RecyclerView recyclerView, ArrayList<DiseaseIcdEntity> data,
                          Function2<DiseaseIcdEntity, Integer, Unit> onItemClick,
                          Function1<DiseaseIcdEntity, Unit> onDelete) {
        // The caller's list is kept as it is, so deletions here change that same list; null
        // becomes a new empty list.
        this.data = data == null ? new ArrayList<DiseaseIcdEntity>() : data;
        this.onItemClick = onItemClick;
        this.onDelete = onDelete;
    }

    @NonNull
    @Override
    public IcdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IcdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icd_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final IcdHolder holder, int position) {
        final DiseaseIcdEntity entity = data.get(position);
        holder.nameView.setText(entity.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // getAdapterPosition gives the row's current place, which differs from the
                    // bound position once earlier rows have been deleted. It is NO_POSITION (-1)
                    // while an update is pending.
                    onItemClick.invoke(entity, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Found by entity rather than by bound position, because a removal shifts later
                // rows without rebinding them. For example, after row 0 is deleted, the row bound
                // at 2 sits at index 1. indexOf uses equals, so with equal entries the first one
                // is removed. If none is found, the list is unchanged but onDelete still runs.
                int index = data.indexOf(entity);
                if (index >= 0) {
                    data.remove(index);
                    notifyItemRemoved(index);
                }
                if (onDelete != null) {
                    onDelete.invoke(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class IcdHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView deleteView;

        IcdHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.icd_item_name);
            deleteView = itemView.findViewById(R.id.icd_item_delete);
        }
    }
}
