/*
 * Centered dialog that shows a title, a list and a cancel label. Tapping a row reports its
 * position to the ListItemClick listener and then dismisses the dialog; tapping cancel only
 * dismisses it. Every constructor runs customeDialog, which sets the window width and binds the
 * views, and setListData then sizes the list to fit its rows. The context must be an Activity,
 * because customeDialog casts it to one.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.adapter.DialogListAdapter;

public class ListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener{

	private TextView			mTitleTextView;
	private TextView			mCancle;
	private Context             mContext;
	private ListView			mListView;
	private DialogListAdapter   mAdapter;

	private ListItemClick		mListener;
	private View				mTitleView;
	private int                 mWidth = -1;

	/**
	 * This constructor sets no listener, so tapping a row only dismisses the dialog.
	 */
	public ListDialog(Context context, int theme)
	{
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		customeDialog(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ListDialog(Context context,int width,int hight,ListItemClick listener)
	{
		super(context, R.style.CustomProgressDialog);

		mContext = context;
		this.mListener = listener;
		customeDialog(width,hight);
	}

	public ListDialog(Context context,ListItemClick listener)
	{
		super(context, R.style.CustomProgressDialog);

		mContext = context;
		this.mListener = listener;
		customeDialog(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * requestWindowFeature must come before setContentView, or Android throws. A context that is
	 * not an Activity throws ClassCastException at the display-metrics cast.
	 */
	public void customeDialog(int width,int hight)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ddtl_layout_list_dialog);
		this.mWidth = width;
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// MATCH_PARENT means four fifths of the screen width, e.g. 1080 px wide gives 864 px; any
		// other value is used as the width in pixels.
		if(ViewGroup.LayoutParams.MATCH_PARENT == width)
		{
			layoutParams.width = mDisplayMetrics.widthPixels * 4 / 5;
		}
		else
		{
			layoutParams.width = width;
		}
		getWindow().setAttributes(layoutParams);

		mTitleTextView = (TextView) findViewById(R.id.layout_identifying_code_dialog_title_text);

		mCancle = (TextView)findViewById(R.id.layout_list_dialog_cancle);
		mCancle.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.layout_list_dialog_list);
		mListView.setOnItemClickListener(this);

		mAdapter = new DialogListAdapter((Activity) mContext);
		mListView.setAdapter(mAdapter);

		mTitleView = findViewById(R.id.layout_identifying_code_dialog_title_rl);
	}

	public void setCancleVisibility(boolean bVisibility)
	{
		if(bVisibility)
		{
			mCancle.setVisibility(View.VISIBLE);
		}
		else
		{
			mCancle.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String text)
	{
		if(mTitleTextView != null)
		{
			mTitleTextView.setText(text);
		}
	}

	public void setTitleVisiblility(boolean visible)
	{
		if(visible)
		{
			mTitleView.setVisibility(View.VISIBLE);
		}
		else
		{
			mTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fixes the list height so all rows show without scrolling. Each row is measured
	 * unconstrained, the heights are summed, and one divider is added between each pair of rows:
	 * three 120 px rows with a 2 px divider give 360 + 4 = 364 px. With no items the height
	 * becomes minus one divider height.
	 */
	public void setListData(ArrayList<Object> data)
	{
		mAdapter.setItems(data);

		mListView.getHeight();
		int itemHeight = 0;
		for(int i = 0;i < mAdapter.getCount();i ++)
		{
			// Passing null as convertView makes the adapter build a fresh view for every row, only
			// to measure it.
			View item = mAdapter.getView(i,null,mListView);
			item.measure(0,0);
			itemHeight += item.getMeasuredHeight();
		}

		{
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();

			layoutParams.height = itemHeight + mListView.getDividerHeight() * (mAdapter.getCount() - 1);
			mListView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The listener gets the position before the dialog is dismissed; with no listener, the dialog
	 * just closes.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(null != mListener)
		{
			mListener.onItemClick(position);
		}
		dismiss();
	}

	@Override public void onClick(View v) {
		dismiss();
	}

	/**
	 * Callback for row taps; receives the tapped row's adapter position.
	 */
	public interface ListItemClick
	{
		void onItemClick(int position);
	}
}
