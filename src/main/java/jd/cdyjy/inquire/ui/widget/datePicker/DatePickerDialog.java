/*
 * A bottom-sheet dialog with year, month and day wheels that allow only dates within an inclusive
 * start–end range. Builder sets the range, the initial date and the callback on one fragment
 * instance, which is reused by tag if it already exists. checkParams fills in and normalizes those
 * values in onViewCreated, so they must be set before show. Each wheel is filled with a list that
 * is shortened at the range edges, so wheel indexes are offsets from the first value in that list.
 * Scrolling the year or month wheel rebuilds the wheels below it, and the confirm button turns the
 * indexes back into a date and passes it to the callback.
 */
package jd.cdyjy.inquire.ui.widget.datePicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jd.cdyjy.inquire.ui.widget.datePicker.wheel.OnWheelScrollListener;
import jd.cdyjy.inquire.ui.widget.datePicker.wheel.WheelView;
import jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter.DatePickerWheelAdapter;

public class DatePickerDialog extends BottomSheetDialogFragment {
    private TextView tvCancel;
    private TextView tvConfirm;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DatePickerWheelAdapter monthAdapter;
    private DatePickerWheelAdapter dayAdapter;

    // 可见的数据条数
    private static final int WHEEL_VISIBLE_ITEM_COUNT = 7;

    private static final String FRAGMENT_TAG = DatePickerDialog.class.getSimpleName();

    private int defaultYear;
    private int defaultMonth;
    private int defaultDay;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * Days per month indexed by month-1; the February entry is never read, because getDayList
     * works out February from the leap-year rule.
     */
    private int[] dayOfMonths = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private DatePickerCallback callback;
    private FragmentManager manager;

    public void show() {
        if (null != manager) {
            // Has no effect until a FragmentManager has been supplied, which Builder always does.
            show(manager, FRAGMENT_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_date_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        yearWheel = (WheelView) view.findViewById(R.id.yearWheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthWheel);
        dayWheel = (WheelView) view.findViewById(R.id.dayWheel);
        checkParams();
        initViews();
    }

    private void checkParams() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Any non-positive part of the start date replaces the whole start date with today; the
        // calendar month is 0-based, so 1 is added above.
        if (startYear <= 0 || startMonth <= 0 || startDay <= 0) {
            startYear = year;
            startMonth = month;
            startDay = day;
        }
        if (endYear <= 0 || endMonth <= 0 || endDay <= 0) {
            endYear = year;
            endMonth = month;
            endDay = day;
        }
        // An end date before the start collapses the range to the single start day.
        if (endYear < startYear
                || endYear == startYear && endMonth < startMonth
                || endYear == startYear && endMonth == startMonth && endDay < startDay) {
            endYear = startYear;
            endMonth = startMonth;
            endDay = startDay;
        }
        if (defaultYear <= 0 || defaultMonth <= 0 || defaultDay <= 0) {
            defaultYear = startYear;
            defaultMonth = startMonth;
            defaultDay = startDay;
        }
        // The initial date is clamped into the range, to the start if it is earlier and to the end
        // if it is later. Example: start 2020-3-15, end 2020-6-1 and initial 2020-7-4 gives
        // 2020-6-1.
        if (defaultYear < startYear
                || defaultYear == startYear && defaultMonth < startMonth
                || defaultYear == startYear && defaultMonth == startMonth && defaultDay < startDay) {
            defaultYear = startYear;
            defaultMonth = startMonth;
            defaultDay = startDay;
        }

        if (defaultYear > endYear
                || defaultYear == endYear && defaultMonth > endMonth
                || defaultYear == endYear && defaultMonth == endMonth && defaultDay > endDay) {
            defaultYear = endYear;
            defaultMonth = endMonth;
            defaultDay = endDay;
        }
    }

    private void initViews() {
        initTopButtons();
        initDateWheels();
    }

    private void initTopButtons() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // The wheel indexes are converted back to values. In the start year, the month
                    // list begins at startMonth, and in the start month it begins at startDay.
                    // Example with start 2020-3-15: indexes 0, 2, 4 give 2020-5-5 because May is
                    // not the start month, and indexes 0, 0, 4 give 2020-3-19.
                    int year = startYear + yearWheel.getCurrentItem();
                    int month = monthWheel.getCurrentItem() + 1;
                    if (year == startYear) {
                        month = monthWheel.getCurrentItem() + startMonth;
                    }
                    int day = dayWheel.getCurrentItem() + 1;
                    if (year == startYear && month == startMonth) {
                        day = dayWheel.getCurrentItem() + startDay;
                    }
                    callback.onDatePicked(year, month, day);
                }
                // The dialog is made non-cancelable by Builder, so the two buttons are the only
                // way it closes.
                dismiss();
            }
        });
    }

    private void initDateWheels() {
        List<Integer> years = getYearList();
        DatePickerWheelAdapter yearAdapter = new DatePickerWheelAdapter(getActivity(), years, 1);
        List<Integer> months = getMonthList(defaultYear);
        monthAdapter = new DatePickerWheelAdapter(getActivity(), months, 2);
        List<Integer> days = getDayList(defaultYear, defaultMonth);
        dayAdapter = new DatePickerWheelAdapter(getActivity(), days, 3);

        yearWheel.setVisibleItems(WHEEL_VISIBLE_ITEM_COUNT);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int year = startYear + wheel.getCurrentItem();
                List<Integer> months = getMonthList(year);
                monthAdapter = new DatePickerWheelAdapter(getActivity(), months, 2);
                monthWheel.setViewAdapter(monthAdapter);
                // The month list just changed, so the previous index may no longer be valid; both
                // lower wheels restart at their first entry. The day list is built for that first
                // month, which is startMonth in the start year and January otherwise.
                monthWheel.setCurrentItem(0);
                int startMonth = 1;
                if (year == DatePickerDialog.this.startYear) {
                    startMonth = DatePickerDialog.this.startMonth;
                }
                List<Integer> days = getDayList(year, startMonth);
                dayAdapter = new DatePickerWheelAdapter(getActivity(), days, 3);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
            }
        });
        // The index is the offset from startYear, since the year list begins there.
        yearWheel.setCurrentItem(defaultYear - startYear);

        monthWheel.setVisibleItems(WHEEL_VISIBLE_ITEM_COUNT);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int month = wheel.getCurrentItem() + 1;
                // 起始年份的月份列表从起始月开始
                if (yearWheel.getCurrentItem() == 0) {
                    month = wheel.getCurrentItem() + startMonth;
                }
                List<Integer> days = getDayList(startYear + yearWheel.getCurrentItem(), month);
                dayAdapter = new DatePickerWheelAdapter(getActivity(), days, 3);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0);
            }
        });
        // Example with start 2020-3-15 and initial 2020-5-20: the month index is 5-3=2, and the
        // day index is 20-1=19 because May is not the start month.
        monthWheel.setCurrentItem(defaultYear == startYear ? defaultMonth - startMonth : defaultMonth - 1);

        dayWheel.setVisibleItems(WHEEL_VISIBLE_ITEM_COUNT);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(defaultYear == startYear && defaultMonth == startMonth
                ? defaultDay - startDay : defaultDay - 1);
    }

    private List<Integer> getYearList() {
        List<Integer> years = new ArrayList<>();
        for (int i = startYear; i <= endYear; i++) {
            years.add(i);
        }
        return years;
    }

    private List<Integer> getMonthList(int year) {
        List<Integer> months = new ArrayList<>();
        int start = 1;
        if (year == startYear)
            start = startMonth;
        int end = 12;
        if (year == endYear)
            end = endMonth;
        for (int i = start; i <= end; i++) {
            months.add(i);
        }
        return months;
    }

    private List<Integer> getDayList(int year, int month) {
        List<Integer> days = new ArrayList<>();
        int start = 1;
        if (year == startYear && month == startMonth) {
            start = startDay;
        }
        int end;
        if (year == endYear && month == endMonth) {
            end = endDay;
        } else {
            if (month == 2) {
                // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
                boolean isLeapFlag = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
                if (isLeapFlag) {
                    end = 29;
                } else {
                    end = 28;
                }
            } else {
                end = dayOfMonths[month - 1];
            }
        }
        for (int i = start; i <= end; i++) {
            days.add(i);
        }
        return days;
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setStartDate(int year, int month, int day) {
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
    }

    public void setEndDate(int year, int month, int day) {
        this.endYear = year;
        this.endMonth = month;
        this.endDay = day;
    }

    public void wheelTo(int year, int month, int day) {
        this.defaultYear = year;
        this.defaultMonth = month;
        this.defaultDay = day;
    }

    public void setCallback(DatePickerCallback callback) {
        this.callback = callback;
    }

    public static class Builder {

        private DatePickerDialog dialog;

        public Builder(FragmentManager manager) {
            // Reuses a dialog already added under this tag, so repeated builds configure the same
            // instance instead of stacking new ones.
            dialog = (DatePickerDialog) manager.findFragmentByTag(FRAGMENT_TAG);
            if (null == dialog) {
                dialog = new DatePickerDialog();
            }
            dialog.setCancelable(false);
            dialog.setManager(manager);
        }

        public Builder startFrom(int year, int month, int day) {
            dialog.setStartDate(year, month, day);
            return this;
        }

        public Builder endTo(int year, int month, int day) {
            dialog.setEndDate(year, month, day);
            return this;
        }

        public Builder setCallback(DatePickerCallback callback) {
            dialog.setCallback(callback);
            return this;
        }

        public Builder wheelTo(int year, int month, int day) {
            dialog.wheelTo(year, month, day);
            return this;
        }

        public DatePickerDialog create() {
            return dialog;
        }
    }
}
