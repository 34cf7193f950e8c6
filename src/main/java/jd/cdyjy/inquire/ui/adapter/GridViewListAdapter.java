/*
 * Shows a flat list that mixes String label rows and grid rows, where any non-String entry is
 * treated as an ArrayList of pictures. Each label row shows its text with the suffix "月". Each
 * grid row fills its own PicturePerViewGridViewAdapter with that list. Tapping a grid cell reads
 * the matching TbChatMessages item and passes its msgid to the ImagePreViewListener.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.util.MyGridView;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class GridViewListAdapter extends VHAdapter 
{
	/**
	 * Gets the msgid of a tapped grid cell; when this is null, clicks are ignored.
	 */
	private ImagePreViewListener mListener;
	
	public interface ImagePreViewListener
	{
		/**
		 * when item in GridView pressed
		 * @param msgid
		 */
		void onGridViewItemClick(String msgid);
	}
	
	public GridViewListAdapter(Activity context , ImagePreViewListener listener) 
	{
		super(context);
		mListener = listener;
	}

	@Override
	public int getItemViewType(int position) 
	{
		// Type 0 marks a String label row and type 1 marks any other entry, so ["3", [a, b]] gives
		// types 0 and 1.
		return items().get(position) instanceof String ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() 
	{
		// Matches the two values getItemViewType returns, so recycled label views and grid views
		// are kept apart.
		return 2;
	}

	@Override
	protected VH createViewHolder(int viewType) 
	{
		return new VHGridViewInfo();
	}

	@Override
	protected View createItemView(int viewType, ViewGroup parent) 
	{
		View view = null;
		if(items().get(viewType) instanceof String)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.ddtl_item_search_imageview_preview_label, parent , false);
		}
		else
		{
			// Grid rows are built in code with three columns and 5 pixels of spacing both ways.
			MyGridView gridView = new MyGridView(mContext);
			gridView.setHorizontalSpacing(5);
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing(5);
			view = gridView;
		}
		return view;
	}

	class VHGridViewInfo extends VH implements AdapterView.OnItemClickListener 
	{
		View 	line;
		TextView title;
		
		/**
		 * Each holder creates its child adapter once and reuses it when the row is recycled.
		 */
		PicturePerViewGridViewAdapter adapter;
		
		
		@Override
		public void setupViewItem(View view, int viewType) 
		{
			if(items().get(viewType) instanceof String)
			{
				line = view.findViewById(R.id.line_grid);
				title = (TextView)view.findViewById(R.id.name);
			}
			else
			{
				GridView gridView = (GridView)view;
				if(adapter == null)
				{
					adapter = new PicturePerViewGridViewAdapter(mContext);
				}
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(this);
			}
		}

		@Override
		public void fillViewItem(Object item, int viewType) 
		{
			if(item instanceof String)
			{
				String info = (String)item;
				// Appends "月", so the item "3" shows as "3月".
				title.setText(info + "月");
				if(viewType == 0 )
				{
					line.setVisibility(View.GONE);
				}
				else
				{
					line.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				ArrayList<Object> infoSet = (ArrayList<Object>)item;
				// Empties the reused child adapter before refilling it, so pictures from the row's
				// previous use do not remain.
				adapter.items().clear();
				adapter.notifyDataSetChanged();
				for(Object object : infoSet)
				{
					adapter.add(object);
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			if(mListener != null && adapter != null)
			{
				// The position indexes the child adapter's items, and the cast throws unless that
				// item is a TbChatMessages.
				TbChatMessages info = (TbChatMessages)adapter.items().get(position);
				mListener.onGridViewItemClick(info.msgid);
			}
		}
	}
}
