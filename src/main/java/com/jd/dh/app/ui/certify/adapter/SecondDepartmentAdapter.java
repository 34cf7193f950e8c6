/*
 * Shows second-level departments as a RecyclerView list. The selected item gets a highlight text
 * colour and a visible checker icon, and other items get the default colour with the checker set
 * to GONE. A tap hands the row position and deptId to Callback. Selection state lives only in each
 * item's selected flag, which the owner must update before calling updateDataList or another
 * notify method. updateDataList copies the new items into the list given at construction, so that
 * list object is shared with the caller.
 */
package com.jd.dh.app.ui.certify.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.dh.app.api.common.DepartmentInfoVO;
import com.jd.yz.R;

import java.util.List;

public class SecondDepartmentAdapter extends RecyclerView.Adapter<SecondDepartmentAdapter.SecondDepartmentViewHolder>{
    private List<DepartmentInfoVO> dataList;
    private Callback callback;

    public SecondDepartmentAdapter(List<DepartmentInfoVO> dataList, Callback callback) {
        this.dataList = dataList;
        this.callback = callback;
    }

    @Override public int getItemCount() {
        return dataList.size();
    }

    @Override public SecondDepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SecondDepartmentViewHolder holder = new SecondDepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_second_dept_choose, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The holder's current layout position is used because the same holder is reused
                // for other rows after recycling.
                int position = holder.getLayoutPosition();
                callback.onItemClick(position,dataList.get(position).deptId);
            }
        });
        return holder;
    }

    @Override public void onBindViewHolder(SecondDepartmentViewHolder holder, int position) {
        DepartmentInfoVO item = dataList.get(position);
        holder.title.setText(item.deptName);
        if (item.selected) {
            // Both branches set the colour and checker visibility, so a recycled row never keeps a
            // stale checkmark.
            holder.title.setTextColor(Color.parseColor("#689CDD"));
            holder.checker.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.parseColor("#3D3F50"));
            // GONE rather than INVISIBLE, so an unchecked row reserves no space for the icon.
            holder.checker.setVisibility(View.GONE);
        }
    }

    public void updateDataList(List<DepartmentInfoVO> dataList) {
        // Clearing first means passing the adapter's own backing list would leave it empty.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    class SecondDepartmentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView checker;

        SecondDepartmentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checker = (ImageView) itemView.findViewById(R.id.checker);
        }
    }

    public interface Callback {
        void onItemClick(int position,String deptId);
    }
}
