/*
 * Subclasses register each view type with addItemType, then map every item to a type and a key.
 * Rows are inflated from the type's layout. Binding is handed to a RecyclerViewHolder found by the
 * item's key, which is created by reflection the first time the key is seen. Types must be
 * registered before rows are created or bound.
 */
package com.jd.dh.app.widgets.recyclerview.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多类型列表 adapter：每种类型注册一个布局和一个 RecyclerViewHolder 子类，
 * 同一 itemKey 的条目共用一个 RecyclerViewHolder 实例来绑定。
 */
public abstract class BaseMultiItemQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseArray<Integer> layouts = new SparseArray<>();
    private final SparseArray<Class<? extends RecyclerViewHolder>> itemClasses = new SparseArray<>();
    /**
     * Entries are never removed, so the first item seen with a key fixes the binder class for that
     * key, even for later items of another type.
     */
    private final Map<String, RecyclerViewHolder> itemHolders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    /**
     * Registering a type again replaces its layout and class, but binders already cached keep the
     * old class.
     */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> itemClass) {
        layouts.put(type, layoutResId);
        itemClasses.put(type, itemClass);
    }

    protected void registerItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> itemClass) {
        addItemType(type, layoutResId, itemClass);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type fails at once, with the type in the message.
        Integer layoutResId = layouts.get(viewType);
        if (layoutResId == null) {
            throw new IllegalStateException("no layout registered for view type " + viewType);
        }
        @SuppressWarnings("unchecked")
        VH holder = (VH) createBaseViewHolder(parent, layoutResId);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(VH helper, T item, int position, boolean isScrolling) {
        // An item whose type has no registered class is left unbound, with no error.
        RecyclerViewHolder itemHolder = getItemHolder(item);
        if (itemHolder != null) {
            itemHolder.convert(helper, item, position, isScrolling);
        }
    }

    private RecyclerViewHolder getItemHolder(T item) {
        String key = getItemKey(item);
        RecyclerViewHolder itemHolder = itemHolders.get(key);
        if (itemHolder == null) {
            Class<? extends RecyclerViewHolder> itemClass = itemClasses.get(getViewType(item));
            if (itemClass == null) {
                return null;
            }
            itemHolder = newItemHolder(itemClass);
            itemHolders.put(key, itemHolder);
        }
        return itemHolder;
    }

    private RecyclerViewHolder newItemHolder(Class<? extends RecyclerViewHolder> itemClass) {
        // Uses the first declared constructor with one parameter that this adapter fits, such as
        // one taking the adapter class or a supertype. setAccessible lets private constructors
        // work.
        for (Constructor<?> constructor : itemClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (Exception e) {
                    // Failures while constructing are wrapped with the cause kept.
                    throw new IllegalStateException("cannot create " + itemClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(itemClass.getName() + " needs a constructor taking the adapter");
    }
}
