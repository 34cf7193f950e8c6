/*
 * Base class for wheel adapters whose rows show text. Subclasses supply the item count and
 * getItemText. This class inflates a row layout or reuses a recycled one, fills its text view, and
 * gives the row at currentIndex a larger text size. Empty padding rows use the same layout with
 * blank text. Observers registered by the wheel are kept in a lazily created list and are called
 * through notifyDataChangedEvent when a subclass changes its data.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示文字的滚轮适配器: 每行由itemResource布局里的itemTextResource文字控件显示getItemText的结果,
 * 当前项用maxTextSize, 其余用minTextSize.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * getItem compares each row index against this value to pick the text size.
     */
    protected int currentIndex;
    /**
     * Both sizes go to TextView.setTextSize without a unit, so they are in sp.
     */
    protected int maxTextSize;
    protected int minTextSize;
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the range gives null instead of a row. When the count is 0, every index
        // does.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // Inflated with attachToRoot false, so the caller decides where the row is added.
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        // If the layout has no view with the text id, the row is returned without any text or size
        // set.
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            // Blanks the text so a recycled row shows nothing. The text size is left as it was.
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration. Before that, unregister and notify do
        // nothing.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        // Duplicates are kept, so an observer added twice is notified twice, and each remove call
        // drops only one copy.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /** 数据改变后通知滚轮重建 */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
