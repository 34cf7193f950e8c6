/*
 * Maps each data item to a registered view type, inflates that type's layout for new holders, and
 * hands binding to a binder object created by reflection. Binders are cached per view type and per
 * item key, so items with the same key share one binder until removeItem drops it.
 * registerItemType must run for every type before any holder is created or bound.
 */
package com.jd.dh.app.widgets.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.widgets.recycler.binder.BaseItemBinder;
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多布局adapter基类 自带反射Item能力 有释放item对象用法
 */
public abstract class ReflectiveMultiTypeAdapter<T> extends BaseQuickAdapter2<T, BaseViewHolder2> {

    private SparseArray<Integer> layoutResIds;
    private SparseArray<Class<? extends BaseItemBinder>> itemClasses;
    /**
     * Outer key is the view type; inner key is the string from getViewKey.
     */
    private Map<Integer, Map<String,BaseItemBinder>> binderCache;

    public ReflectiveMultiTypeAdapter(RecyclerView recyclerView, List<T> dataList) {
        super(recyclerView, dataList);
    }

    // 调用此方法注册所有的Item类型
    protected void registerItemType(int type, @LayoutRes int layoutResId, Class<? extends BaseItemBinder> itemClass) {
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
        // Registering the same type again replaces its inner map, so any binders already cached
        // for that type are discarded.
        binderCache.put(type, new HashMap<>());
    }
    

    // 处理多布局
    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    protected BaseViewHolder2 onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, getLayoutResId(viewType));
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, T item, int position,boolean imagesBinded) {
        // 反射部分：按类型与key缓存binder，缺失时通过反射创建
        String itemKey = getViewKey(item);
        int itemViewType = holder.getItemViewType();
        BaseItemBinder binder = binderCache.get(itemViewType).get(itemKey);
        if (binder == null) {
            try {
                // Takes the first declared constructor and passes this adapter as its only
                // argument, so each binder class needs a constructor taking exactly that one
                // parameter.
                Constructor<?> constructor = itemClasses.get(itemViewType).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                binder = (BaseItemBinder) constructor.newInstance(this);
                binderCache.get(itemViewType).put(itemKey,binder);
            } catch (Exception e) {
                // Nothing is cached on failure, so the next bind with this key tries to create the
                // binder again, and this bind is skipped.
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
        // released; the type is recomputed from the item, so getViewType must stay stable for it.
        binderCache.get(getViewType(t)).remove(getViewKey(t));
    }

    private int getLayoutResId(int viewType) {
        System.out.println("layout = " + layoutResIds + " ; viewType = " + viewType);
        // The stored Integer is unboxed, so the view type must have been registered.
        return layoutResIds.get(viewType);
    }

    // 此方法返回item的类型
    protected abstract int getViewType(T item);

    // 此方法返回key，用于缓存binder
    protected abstract String getViewKey(T item);
}
