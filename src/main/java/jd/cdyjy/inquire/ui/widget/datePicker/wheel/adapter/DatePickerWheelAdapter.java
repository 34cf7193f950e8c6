/*
 * Turns a list of integers into wheel labels, adding the year character 年 when wheelType is 1, the
 * month character 月 when it is 2 and the day character 日 when it is 3. Any other type shows
 * "ERROR". The inherited text adapter builds each item view from the given layout and text view
 * id.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.yz.R;

import java.util.List;

public class DatePickerWheelAdapter extends AbstractWheelTextAdapter {
    private List<Integer> list;

    private int wheelType;

    public DatePickerWheelAdapter(Context context, List<Integer> list, int wheelType) {
        super(context, R.layout.listitem_date_picker_dialog_wheel, R.id.tempValue, 0, 16, 16);
        this.list = list;
        this.wheelType = wheelType;
    }

    /**
     * The adapter keeps the list object it was constructed with and refills it in place, so the
     * caller's list changes too. Passing that same list as newList leaves it empty, because clear
     * runs before addAll.
     */
    public void refreshData(List<Integer> newList) {
        list.clear();
        list.addAll(newList);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return wheelType == 1 ?
                String.valueOf(list.get(index)) + "年" :
                wheelType == 2 ?
                        String.valueOf(list.get(index)) + "月" :
                        wheelType == 3 ? String.valueOf(list.get(index)) + "日" : "ERROR";
    }
}
