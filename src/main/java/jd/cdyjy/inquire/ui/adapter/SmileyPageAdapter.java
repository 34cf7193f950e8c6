/*
 * Pages the emoticon panel. The smiley list is cut into fixed-size pages, each one a GridView,
 * with a row of dot indicators beside the pager. The constructor builds every page view and every
 * dot up front. instantiateItem only re-attaches a cached page and gives its grid a new
 * SmileyAdapter over that page's slice. Grid taps go to the GridViewItemSelected listener along
 * with the slice and the mode, so the receiver can tell which entry was hit, including the delete
 * key.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.ui.util.SmileyParser;

public class SmileyPageAdapter extends PagerAdapter {

    private static final int CELL_NUMBER_SMALL = 24;

    private static final int CELL_NUMBER_BIG = 8;

    /**
     * Number of smileys per page; in small mode this is one less than the grid holds, because the
     * delete key takes the last cell.
     */
    private int mCellNumber = CELL_NUMBER_SMALL;

    private ArrayList<View> mPages = new ArrayList<View>();

    public static final int SMALL_MODE = 0;

    public static final int BIG_MODE = 1;

    private Context mContext;

    private List<SmileyParser.SmileyEntry> mSmileys;

    private GridViewItemSelected mListener;

    /**
     * Holds only the grid of the page instantiated most recently, since each instantiateItem call
     * overwrites it.
     */
    private GridView mSmileyGridView;

    private int mPageCount;

    private int mMode;

    private ArrayList<ImageView> mIndicators;

    private LinearLayout mSmileyIndicatorLayout;

    public SmileyPageAdapter(Context context, List<SmileyParser.SmileyEntry> smileys,
            LinearLayout indicatorLayout, ArrayList<ImageView> indicators, int mode) {

        mContext = context;
        mSmileys = smileys;
        mIndicators = indicators;
        mSmileyIndicatorLayout = indicatorLayout;
        // The layout is cleared, but the caller's indicators list is only appended to, so dots
        // from an earlier adapter stay in it unless the caller clears it.
        mSmileyIndicatorLayout.removeAllViews();

        int gridviewLayoutID = 0;

        mMode = mode;
        if (mode == SMALL_MODE) {
            mCellNumber = CELL_NUMBER_SMALL;
            // 小表情每页最后一格留给删除键
            mCellNumber = mCellNumber - 1;
            gridviewLayoutID = R.layout.ddtl_chatting_smily_small_gridview;
        } else if (mode == BIG_MODE) {
            mCellNumber = CELL_NUMBER_BIG;
            gridviewLayoutID = R.layout.ddtl_chatting_smily_big_gridview;
        }

        // For example, 50 smileys in small mode (23 per page) give ceil(50 / 23.0) = 3 pages; an
        // empty list gives 0 pages and no dots.
        mPageCount = (int) Math.ceil(mSmileys.size() / ((double) mCellNumber));

        mPages.clear();
        for (int i = 0; i < mPageCount; i++) {
            View v = LayoutInflater.from(mContext).inflate(gridviewLayoutID, null);
            mPages.add(v);

            ImageView indicator = new ImageView(mContext);

            ViewGroup.LayoutParams indicatorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indicator.setLayoutParams(indicatorParams);
            indicator.setPadding(5, 0, 5, 0);

            // The first page's dot starts dark and the others light.
            if (i == 0) {
                indicator.setImageResource(R.drawable.ddtl_dot_gray_dark);
            } else {
                indicator.setImageResource(R.drawable.ddtl_dot_gray_light);
            }

            mIndicators.add(indicator);
            mSmileyIndicatorLayout.addView(indicator);
        }
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mPages and is added back when the page is needed
        // again.
        container.removeView(mPages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View v = mPages.get(position);
        container.addView(v);

        mSmileyGridView = (GridView) v.findViewById(R.id.chatting_smiley_gridview);
        mSmileyGridView.setFocusable(false);

        // Slice bounds for this page: with 50 smileys and 23 per page, page 2 starts at 46, and
        // its end of 69 is cut to 50, giving 4 entries.
        int start = position * mCellNumber;

        int end = (position + 1) * mCellNumber;
        if (end > (mSmileys.size() - 1)) {
            end = mSmileys.size();
        }
        final ArrayList<Object> subList = new ArrayList<Object>();
        // The slice is copied into a new list, so the extra delete entry is never added to
        // mSmileys.
        subList.addAll(mSmileys.subList(start, end));

        if (mMode == SMALL_MODE) {
            SmileyParser.SmileyEntry entry = new SmileyParser.SmileyEntry();
            // Small pages end with a synthetic delete entry, which brings a full page back to 24
            // cells.
            entry.mIcon = R.drawable.ddtl_expression_delete_seletor;
            entry.mText = "#E-删除";
            subList.add(entry);
        }
        // A new SmileyAdapter is made each time a page is instantiated, even when the page view is
        // cached.
        final SmileyAdapter mSmileyAdapter = new SmileyAdapter(mContext, mMode);
        mSmileyGridView.setAdapter(mSmileyAdapter);

        mSmileyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position indexes subList, so in small mode the last position of each page is
                    // the delete entry.
                    mListener.onGridViewItemSelected(parent, view, position, id, subList, mMode);
                }
            }
        });

        // setItems adopts subList itself, so the listener and the adapter share the same list.
        mSmileyAdapter.setItems(subList);

        return v;
    }

    public void setOnGridViewItemSelectedListener(GridViewItemSelected listener) {
        mListener = listener;
    }

    public interface GridViewItemSelected {
        void onGridViewItemSelected(AdapterView<?> parent, View view, int position, long id, List<Object> subList, int mode);
    }
}
