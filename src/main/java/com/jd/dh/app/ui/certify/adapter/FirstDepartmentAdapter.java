/*
 * Shows first-level departments as a RecyclerView list and marks the one whose selected flag is
 * true with a highlight text colour and a white background. A tap reports the row position and
 * that row's deptId through Callback. The adapter never changes selection itself, so the owner
 * must set the items' selected flags and refresh the list, for example through updateDeptList, for
 * the highlight to move. The list passed to the constructor is kept and later edited in place.
 */
package com.jd.dh.app.ui.certify.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.api.common.DepartmentInfoVO;
import com.jd.yz.R;

import java.util.List;

public class FirstDepartmentAdapter extends RecyclerView.Adapter<FirstDepartmentAdapter.FirstDepartmentViewHolder> {
    private List<DepartmentInfoVO> dataList;
    private Callback callback;

    public FirstDepartmentAdapter(List<DepartmentInfoVO> dataList, Callback callback) {
        this.dataList = dataList;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public FirstDepartmentAdapter.FirstDepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FirstDepartmentViewHolder holder = new FirstDepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_first_dept_choose, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured when the holder is created,
                // because a recycled holder is rebound to different rows.
                int position = holder.getLayoutPosition();
                callback.onItemClick(position, dataList.get(position).deptId);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FirstDepartmentAdapter.FirstDepartmentViewHolder holder, int position) {
        DepartmentInfoVO item = dataList.get(position);
        holder.title.setText(item.deptName);
        if (item.selected) {
            // Both branches set text colour and background, since a recycled row may still carry
            // the other state's styling.
            holder.title.setTextColor(Color.parseColor("#689CDD"));
            holder.title.setBackgroundColor(Color.WHITE);
        } else {
            holder.title.setTextColor(Color.parseColor("#3D3F50"));
            holder.title.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void updateDeptList(List<DepartmentInfoVO> dataList) {
        // The stored list is cleared and refilled rather than replaced, so the caller's original
        // list changes too. Passing that same list here would empty it before addAll runs.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    class FirstDepartmentViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        FirstDepartmentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Receives the tapped row's position and deptId; the owner decides what selection change
     * follows.
     */
    public interface Callback {
        void onItemClick(int position, String deptId);
    }
}
