package com.jd.dh.app.widgets.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多布局adapter基类 自带反射Item能力 有释放item对象用法
 */
public abstract class ReflectiveMultiTypeAdapter<T, K extends com.jd.dh.app.widgets.adapter.item.ItemViewHolder> extends BaseQuickAdapter2<T, K> {

    private SparseArray<Integer> layoutResIds;
    private SparseArray<Class<? extends com.jd.dh.app.widgets.adapter.item.ItemBinder>> itemClasses;
    private Map<Integer, Map<String,com.jd.dh.app.widgets.adapter.item.ItemBinder>> binderCache;

    public ReflectiveMultiTypeAdapter(RecyclerView recyclerView, List<T> dataList) {
        super(recyclerView, dataList);
    }

    // 调用此方法注册所有的Item类型
    protected void registerItemType(int type, @LayoutRes int layoutResId, Class<? extends com.jd.dh.app.widgets.adapter.item.ItemBinder> itemClass) {
        if (layoutResIds == null) {
            layoutResIds = new SparseArray<>();
        }
        System.out.println("type = " + type + " ；" + " layoutResId = " + layoutResId);
        layoutResIds.put(type, layoutResId);
        if (itemClasses == null) {
            itemClasses = new SparseArray<>();
        }
        itemClasses.put(type, itemClass);

        if (binderCache == null) {
            binderCache = new HashMap<>();
        }
        // Registering a type again replaces its cache with an empty map, discarding binders
        // already created for that type.
        binderCache.put(type, new HashMap<>());
    }
    

    // 处理多布局
    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(data.get(position));
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, getLayoutResId(viewType));
    }

    @Override
    protected void bindItem(K holder, T item, int position,boolean imagesBinded) {
        // 反射部分：按类型与key缓存binder，缺失时通过反射创建
        String itemKey = getItemKey(item);
        int itemViewType = holder.getItemViewType();
        // Binders are cached per view type and per item key, so one binder instance follows one
        // item across holder recycling. A type that was never registered makes get return null and
        // throws here.
        com.jd.dh.app.widgets.adapter.item.ItemBinder binder = binderCache.get(itemViewType).get(itemKey);
        if (binder == null) {
            try {
                // Only the first declared constructor is used, and it must accept this adapter as
                // its single argument; any other shape throws and is printed, leaving binder null
                // so the item is skipped without binding.
                Constructor<?> constructor = itemClasses.get(itemViewType).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                binder = (com.jd.dh.app.widgets.adapter.item.ItemBinder) constructor.newInstance(this);
                binderCache.get(itemViewType).put(itemKey,binder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (binder != null) {
            binder.bind(holder,item,position,imagesBinded);
        }
    }

    @Override
    protected void removeItem(T t) {
        super.removeItem(t);
        // The item key is dropped from its type's cache so the binder for a removed item is
        // released; the type is recomputed from the item, so getItemType must stay stable for it.
        binderCache.get(getItemType(t)).remove(getItemKey(t));
    }

    private int getLayoutResId(int viewType) {
        System.out.println("layout = " + layoutResIds + " ; viewType = " + viewType);
        // Unboxing a missing entry throws NullPointerException, so every view type returned by
        // getItemType must be registered first.
        return layoutResIds.get(viewType);
    }

    // 此方法返回item的类型
    protected abstract int getItemType(T item);

    // 此方法返回key，用于缓存binder
    protected abstract String getItemKey(T item);
}
