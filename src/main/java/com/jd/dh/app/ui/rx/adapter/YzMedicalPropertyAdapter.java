/*
 * Single-choice list for a bottom dialog: each row shows a name, and the selected row is tinted
 * and shows a check icon. setItems replaces the rows and sets both the selected row and a type
 * value. A tap reports the row and that type to the listener, then moves the selection there and
 * rebinds all rows.
 */
package com.jd.dh.app.ui.rx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

public class YzMedicalPropertyAdapter extends RecyclerView.Adapter<YzMedicalPropertyAdapter.MedicalUsageViewHolder> {

    /**
     * Value from setItems, passed back unchanged in every onItemClick.
     */
    private int selectedType;
    /**
     * Row drawn as selected; a value that matches no row, such as -1, shows nothing selected.
     */
    private int selectedPosition;
    private List<YzMedicalPropertyEntity> items = new ArrayList();
    private YzMedicalPropertyAdapter.OnItemClickListener onItemClickListener;

    public YzMedicalPropertyAdapter() {

    }

    public void setOnItemClickListener(YzMedicalPropertyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MedicalUsageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_usage_bottom_dialog_item, parent, false);
        return new MedicalUsageViewHolder(itemView);
    }

    /**
     * Example: setItems(list, 3, 1) highlights row 1; tapping row 4 then calls onItemClick(view,
     * 4, 3) and highlights row 4. The entries are copied into items, so later changes to list
     * itself do not show here.
     */
    public void setItems(List<YzMedicalPropertyEntity> list, int medicalType, int italcized) {
        selectedType = medicalType;
        selectedPosition = italcized;
        if (items.isEmpty()) {
        } else {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MedicalUsageViewHolder holder, final int position) {
        holder.bind(items.get(position), position == selectedPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the selection still moves when none is set.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v,position,selectedType);
                }
                selectedPosition = position;
                // Full refresh so the old row loses its highlight and the new one gains it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MedicalUsageViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView titleView;
        private ImageView checkView;

        public MedicalUsageViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            titleView = (TextView) itemView.findViewById(R.id.wm_medical_usage_title);
            checkView = (ImageView) itemView.findViewById(R.id.wm_medical_usage_check);
        }

        public void bind(YzMedicalPropertyEntity item, boolean check) {
            titleView.setText(item.name);
            // Selected rows use FFA0674B and show the check icon; other rows use FF262626 with the
            // icon gone.
            int color = check ? ContextCompat.getColor(context, R.color.FFA0674B) : ContextCompat.getColor(context, R.color.FF262626);
            titleView.setTextColor(color);
            checkView.setVisibility(check ? View.VISIBLE : View.GONE);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,int medicalType);
    }
}
