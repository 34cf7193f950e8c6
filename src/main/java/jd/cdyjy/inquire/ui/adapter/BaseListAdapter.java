/*
 * Generic list adapter for AdapterView widgets that keeps its rows as plain Objects and leaves row
 * layout and binding to subclasses. On first use, getView creates an item view and a ViewHolder
 * through the two abstract factories and stores the holder as the view's tag. On recycled views it
 * only rebinds. Most mutators call notifyDataSetChanged, but the Silently methods, setItem and
 * insertItem change the list without it, so their callers must notify themselves.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BaseListAdapter extends BaseAdapter {
    private static int initialCapacity = 100;
    /**
     * Starts as a Vector, but setItems can swap in the caller's ArrayList; from then on this field
     * is that list.
     */
    protected List<Object> items = new Vector<>(initialCapacity);
    protected LayoutInflater inflater;

    protected Activity activity;

    public BaseListAdapter(Activity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(ArrayList<Object> items) {
        if (this.items != items) {
            this.items.clear();
        }
        // Unlike replaceItems, this adopts the caller's list itself, so later changes to it show
        // up in the adapter; the clear empties the old list first, unless it is the same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 更新数据但不刷新UI
     *
     * @param items
     */
    public void replaceItemsSilently(ArrayList<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including any position on an empty list, return null instead of
        // throwing.
        if (items.size() > 0 && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void clearItemsSilently() {
        this.items.clear();
    }

    public void addItemSilently(Object item) {
        this.items.add(item);
    }


    /**
     * 按原来的item下标设置为新的item。
     *
     * @param index 位置
     * @param item  新的项
     */
    public void setItem(int index, Object item) {
        if (items.size() > 0 && index >= 0 && index < items.size()) {
            items.set(index, item);
        }
    }

    /**
     * 添加项到数据集，默认添加到末尾
     *
     * @param item
     */
    public void addItem(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 添加item
     *
     * @param position 位置
     * @param item     要添加的项
     */
    public void insertItem(int position, Object item) {
        // There is no bounds check and no notify here. A position outside 0..size throws
        // IndexOutOfBoundsException, and the view only refreshes on a later notify.
        items.add(position, item);
    }

    /**
     * 替换项，newItem替换oldItem并且位置不变
     *
     * @param oldItem
     * @param newItem
     */
    public void replaceItem(Object oldItem, Object newItem) {
        int position = items.indexOf(oldItem);
        if (position >= 0 && position < items.size()) {
            // indexOf and remove both use equals, so remove drops the same first occurrence found
            // above and the new item takes its slot; later duplicates stay. The notify below runs
            // even when oldItem is absent.
            items.remove(oldItem);
            items.add(position, newItem);
        }
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // A null item is ignored and triggers no refresh.
        if (item != null) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置删除item
     *
     * @param position
     */
    public void removeItemAt(int position) {
        if (items.size() > 0 && position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = null;
        ViewHolder holder = null;

        if (convertView == null) {
            holder = createViewHolder(position);
            itemView = createItemView(position, parent);

            // A null item view is handed straight back to the AdapterView, with no holder created
            // for it as a tag.
            if (itemView == null) {
                return null;
            }
            holder.initViews(itemView, position);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            // A recycled view must carry the holder tagged above. A convertView without a tag
            // leaves holder null and is returned unbound.
            holder = (ViewHolder) itemView.getTag();
        }

        if (holder != null) {
            holder.bindData(getItem(position), position);
        }
        return itemView;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract ViewHolder createViewHolder(int position);

    protected abstract class ViewHolder {
        public abstract void initViews(View convertView, int position);

        public abstract void bindData(Object data, int position);
    }
}
