/*
 * Receives the date chosen in a picker, with the month counted from 1.
 */
package jd.cdyjy.inquire.ui.widget.datePicker;

public interface DatePickerCallback {
    void onDatePicked(int year, int month, int day);
}
