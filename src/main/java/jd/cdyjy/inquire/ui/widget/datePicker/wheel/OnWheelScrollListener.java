package jd.cdyjy.inquire.ui.widget.datePicker.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() method is called
 * respectively when wheel's scrolling has been started or finished.
 * It can be used to make some additional operations.
 */
public interface OnWheelScrollListener {
	/**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
	void onScrollingStarted(WheelView wheel);
	
	/**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
	void onScrollingFinished(WheelView wheel);
}
