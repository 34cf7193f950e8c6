/*
 * Base for list and grid adapters that keep their rows in mItems and use the view-holder pattern.
 * When no recycled view is offered, getView asks the subclass for a holder and a view, calls
 * setupViewItem once and stores the holder as the view's tag. It then calls fillViewItem on every
 * bind with the row at that position. Methods ending in NoNotifyUI change the list without calling
 * notifyDataSetChanged, so the caller has to refresh the view afterwards.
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

public abstract class VHAdapter extends BaseAdapter {
    /**
     * Initial capacity of the Vector, not a limit on how many items it can hold.
     */
    private static int LIST_CAPACITY_SIZE = 100;

    protected List<Object> mItems = new Vector<>(LIST_CAPACITY_SIZE);
    protected LayoutInflater mInflater;
    protected Activity mContext;

    public VHAdapter(Activity ctx) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    public void setItems(ArrayList<Object> objs) {
        this.mItems.clear();
        // After clearing the old list, the adapter keeps the caller's ArrayList itself rather than
        // a copy, so later changes to that list show up in the adapter.
        this.mItems = objs;
        this.notifyDataSetChanged();
    }

    public void addAllItems(ArrayList<Object> objs) {
        // Unlike setItems, this copies the elements into the list the adapter already holds.
        this.mItems.clear();
        this.mItems.addAll(objs);
        this.notifyDataSetChanged();
    }

    public void addAllItemsNoNotifyUI(ArrayList<Object> objs) {
        this.mItems.clear();
        this.mItems.addAll(objs);
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null, which getView then passes to fillViewItem.
        return mItems.size() > 0 && position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void removeAll() {
        this.mItems.clear();
        this.notifyDataSetChanged();
    }

    public void removeAllNoNotifyUI() {
        this.mItems.clear();
    }

    public void addNoNotifyUI(Object obj) {
        this.mItems.add(obj);
    }

    public void replace(int postion, Object obj) {
        if (mItems.size() > 0 && postion >= 0 && postion < mItems.size()) {
            // Replaces the item in place without notifying the view; an out-of-range position is
            // ignored.
            this.mItems.set(postion, obj);
        }
    }

    public void add(Object obj) {
        this.mItems.add(obj);
        this.notifyDataSetChanged();
    }

    public void insertNoNotifyUI(int i, Object obj) {
        this.mItems.add(i, obj);
    }

    public void update(Object src, Object des) {
        // indexOf and remove both find the first equal element, so des lands exactly where src
        // was; the view is refreshed even when src is absent.
        int index = mItems.indexOf(src);
        if (index >= 0 && index < mItems.size()) {
            mItems.remove(src);
            mItems.add(index, des);
        }
        this.notifyDataSetChanged();
    }

    public void remove(Object obj) {
        if (obj != null) {
            this.mItems.remove(obj);
            this.notifyDataSetChanged();
        }
    }

    /**
     * An Integer argument selects remove(Object) instead of this overload, so pass an int to
     * remove by position.
     */
    public void remove(int postion) {
        if (mItems.size() > 0 && postion >= 0 && postion < mItems.size()) {
            this.mItems.remove(postion);
            this.notifyDataSetChanged();
        }
    }

    public List<Object> items() {
        // Returns the live list, not a copy.
        return this.mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(position);
            convertView = createItemView(position, parent);
            if (convertView == null) {
                // When the subclass makes no view, getView returns null and the new holder is
                // dropped.
                return null;
            }

            holder.setupViewItem(convertView, position);
            convertView.setTag(holder);
        } else {
            // A recycled view must carry a VH as its tag; any other tag type fails this cast.
            holder = (VH) convertView.getTag();
        }

        if (holder != null) {
            holder.fillViewItem(getItem(position), position);
        }

        return convertView;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract VH createViewHolder(int position);

    /**
     * An inner, non-static class, so subclass holders can read the adapter's mItems and mContext
     * directly.
     */
    public abstract class VH {
        protected VH() {
        }

        public abstract void setupViewItem(View v, int position);

        public abstract void fillViewItem(Object obj, int position);
    }
}
