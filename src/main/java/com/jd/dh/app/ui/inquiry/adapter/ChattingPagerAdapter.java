/*
 * Supplies the pages of an inquiry chat screen to a ViewPager, building every page fragment up
 * front in the constructor and returning them by index. With a patient id there are three pages in
 * this order: patient archive, dialogue and patient cases. Without a patient id only the dialogue
 * page exists. getPageTitle names pages by position, so its cases follow the three-page order.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragmentNew;
import com.jd.dh.app.ui.inquiry.fragment.PatientCasesFragment;

import java.util.ArrayList;
import java.util.List;

public class ChattingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled once in the constructor, and getItem and getCount only read it afterwards.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public ChattingPagerAdapter(FragmentManager fm, InquiryDetailEntity inquiryDetail, boolean hasPatientId) {
        super(fm);
        if (hasPatientId) {
            fragmentList.add(ChattingPatientFileFragmentNew.newInstance(inquiryDetail));
            fragmentList.add(ChattingDialogueFragment.newInstance(inquiryDetail));
            fragmentList.add(newPatientCasesInstance(inquiryDetail));
        } else {
            fragmentList.add(ChattingDialogueFragment.newInstance(inquiryDetail));
        }
    }

    private PatientCasesFragment newPatientCasesInstance(InquiryDetailEntity inquiryDetail) {
        Bundle args = new Bundle();
        // The cases fragment gets only the patient id, stored as a long under the key
        // yz_or_patientid, rather than the whole inquiry detail.
        args.putLong("yz_or_patientid", inquiryDetail.patientId);
        PatientCasesFragment fragment = new PatientCasesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        if (fragmentList != null) {
            return fragmentList.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
            default:
                title = "患者档案";
                break;
            case 1:
                title = "问诊对话";
                break;
            case 2:
                title = "患者病历";
                break;
        }
        return title;
    }
}
