/*
 * Shows each page of up to four grid items as one horizontal line in a RecyclerView. The adapter
 * receives the list of pages and reports one adapter item per page. It inflates a line layout
 * holding four slots and three placeholders. On bind it fills the slots in order from that page's
 * items, and a click on a slot runs that item's action. Slots past the page size are hidden and
 * the matching placeholder takes their place.
 */
package com.jd.dh.app.widgets.paged_grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.yz.R;

import java.util.List;

/** 单页的宫格布局 */
public class PagedGridAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed in, with no copy made; each inner list is one line, and only its first four
     * items are bound.
     */
    private List<List<GridItem>> pages;

    PagedGridAdapter(List<List<GridItem>> pages) {
        this.pages = pages;
    }

    @Override
    public int getItemCount() {
        // One line per page; a page with no items still counts, and it is hidden when bound.
        return pages.size();
    }

    @NonNull
    public LineViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paged_grid_line, parent, false);
        return new LineViewHolder(view);
    }

    /**
     * Binds one page into four fixed slots; an empty page hides the whole line.
     * Slots past the page size are hidden and their placeholders shown, keeping the row width.
     */
    public void bindLine(@NonNull LineViewHolder holder, int position) {
        List<GridItem> items = pages.get(position);
        if (items.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Set back to visible because a recycled holder may have been hidden earlier by an empty
        // page.
        holder.itemView.setVisibility(View.VISIBLE);
        // Captured as final so the listener runs the action of the item bound now; a later rebind
        // replaces the listener. Each item's action must be non-null, or a tap throws.
        final GridItem first = items.get(0);
        holder.slot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.action.perform();
            }
        });
        ((ImageView) holder.slot1.findViewById(R.id.item_icon1)).setImageResource(first.icon);
        ((TextView) holder.slot1.findViewById(R.id.item_title1)).setText(first.title);
        // The badge shows only when the item's flag is set; GONE also takes it out of the layout.
        holder.slot1.findViewById(R.id.item_badge1).setVisibility(first.badge ? View.VISIBLE : View.GONE);
        // Example: a page of three items shows slots 1 to 3, hides slot 4 and shows only
        // placeholder4.
        if (items.size() >= 2) {
            holder.slot2.setVisibility(View.VISIBLE);
            holder.placeholder2.setVisibility(View.GONE);
            final GridItem second = items.get(1);
            holder.slot2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    second.action.perform();
                }
            });
            ((ImageView) holder.slot2.findViewById(R.id.item_icon2)).setImageResource(second.icon);
            ((TextView) holder.slot2.findViewById(R.id.item_title2)).setText(second.title);
            holder.slot2.findViewById(R.id.item_badge2).setVisibility(second.badge ? View.VISIBLE : View.GONE);
        } else {
            holder.slot2.setVisibility(View.GONE);
            holder.placeholder2.setVisibility(View.VISIBLE);
        }
        if (items.size() >= 3) {
            holder.slot3.setVisibility(View.VISIBLE);
            holder.placeholder3.setVisibility(View.GONE);
            final GridItem third = items.get(2);
            holder.slot3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    third.action.perform();
                }
            });
            ((ImageView) holder.slot3.findViewById(R.id.item_icon3)).setImageResource(third.icon);
            ((TextView) holder.slot3.findViewById(R.id.item_title3)).setText(third.title);
            holder.slot3.findViewById(R.id.item_badge3).setVisibility(third.badge ? View.VISIBLE : View.GONE);
        } else {
            holder.slot3.setVisibility(View.GONE);
            holder.placeholder3.setVisibility(View.VISIBLE);
        }
        if (items.size() >= 4) {
            holder.slot4.setVisibility(View.VISIBLE);
            holder.placeholder4.setVisibility(View.GONE);
            final GridItem fourth = items.get(3);
            holder.slot4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fourth.action.perform();
                }
            });
            ((ImageView) holder.slot4.findViewById(R.id.item_icon4)).setImageResource(fourth.icon);
            ((TextView) holder.slot4.findViewById(R.id.item_title4)).setText(fourth.title);
            holder.slot4.findViewById(R.id.item_badge4).setVisibility(fourth.badge ? View.VISIBLE : View.GONE);
        } else {
            holder.slot4.setVisibility(View.GONE);
            holder.placeholder4.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createHolder so the holder is built with its concrete type.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns LineViewHolder.
        bindLine((LineViewHolder) holder, position);
    }

    /**
     * Looks up the slot and placeholder views once for each inflated line. Slot1 has no
     * placeholder because a shown line always has a first item.
     */
    class LineViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout slot1, slot2, slot3, slot4;
        View placeholder2, placeholder3, placeholder4;

        LineViewHolder(@NonNull View itemView) {
            super(itemView);
            this.slot1 = itemView.findViewById(R.id.choiceBtn1);
            this.slot2 = itemView.findViewById(R.id.choiceBtn2);
            this.slot3 = itemView.findViewById(R.id.choiceBtn3);
            this.slot4 = itemView.findViewById(R.id.choiceBtn4);
            this.placeholder2 = itemView.findViewById(R.id.placeHolder2);
            this.placeholder3 = itemView.findViewById(R.id.placeHolder3);
            this.placeholder4 = itemView.findViewById(R.id.placeHolder4);
        }
    }
}
