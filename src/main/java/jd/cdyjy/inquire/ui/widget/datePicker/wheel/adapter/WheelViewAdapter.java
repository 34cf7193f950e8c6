package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Get a View that displays an item for the specified position in the data set.
	 * @param index the item index
	 * @param convertView the old view to reuse if possible. Can be NULL
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Gets a View that displays the data at the specified position in the data set when the view cannot be retrieved
	 * from the view. 
	 * @param convertView the old view to reuse if possible. Can be NULL
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via registerDataSetObserver.
	 * @param observer the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
