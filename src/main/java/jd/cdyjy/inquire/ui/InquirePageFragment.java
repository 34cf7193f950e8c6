package jd.cdyjy.inquire.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.app.MainActivity;
import com.jd.yz.R;

/**
 * The inquiry tab of the main screen: waiting, inquiring and finished inquiries, one page each.
 */
public class InquirePageFragment extends Fragment {

    public static final int PAGE_WAITING = 0;
    public static final int PAGE_INQUIRING = 1;
    public static final int PAGE_FINISHED = 2;

    private static final int[] PAGE_TITLES = {R.string.inquire_page_waiting,
            R.string.inquire_page_inquiring, R.string.inquire_page_finished};

    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inquire_page, container, false);
        viewPager = root.findViewById(R.id.inquire_page_pager);
        viewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == PAGE_INQUIRING) {
                    return new FragmentInquiring();
                } else if (position == PAGE_FINISHED) {
                    return new FragmentCompleteInquire();
                }
                return new FragmentWaitingInquire();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        TabLayout tabLayout = root.findViewById(R.id.inquire_page_tabs);
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            selectPage(((MainActivity) getActivity()).takeInquiryPage());
        }
    }

    /**
     * The main screen hides and shows its tabs: a list asked for with the tab is turned to here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() instanceof MainActivity) {
            selectPage(((MainActivity) getActivity()).takeInquiryPage());
        }
    }

    /**
     * Turns to the waiting, inquiring or finished list.
     */
    public void selectPage(int page) {
        if (viewPager != null && page >= 0 && page < PAGE_TITLES.length) {
            viewPager.setCurrentItem(page);
        }
    }
}
