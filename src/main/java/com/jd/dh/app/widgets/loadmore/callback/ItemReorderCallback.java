package com.jd.dh.app.widgets.loadmore.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.loadmore.listener.ItemRangeListener;

/**
 * Drag to reorder a list: rows move up and down, the adapter moves its items as a row passes
 * another, and the listener hears when the row is let go. Drags start from a handle
 * (ItemTouchHelper.startDrag), not from a long press.
 */
public class ItemReorderCallback extends ItemTouchHelper.Callback {

    public interface DragFinishListener {
        void onDragFinish();
    }

    private final ItemRangeListener adapter;
    private final DragFinishListener listener;

    public ItemReorderCallback(ItemRangeListener adapter, DragFinishListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Vertical drag only. Swipe flags are 0, so onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Positions before and after one step. Returning true tells ItemTouchHelper the move took
        // place, so it calls this again as the row passes each neighbour.
        adapter.onItemRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag ends, by release or cancel, after all moves; the listener can save
        // the final order here.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragFinish();
        }
    }
}
