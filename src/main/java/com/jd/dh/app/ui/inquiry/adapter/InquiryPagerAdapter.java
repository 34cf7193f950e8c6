/*
 * Builds the pages of an inquiry detail screen: a web page fed with the inquiry serialized to
 * JSON, and, for expired inquiries, a patient file page before it and a patient info page after
 * it. The fragment list is fixed in the constructor, and getItem and getCount read it by position.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;

import com.google.gson.Gson;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.inquiry.fragment.PatientFileFragment;
import com.jd.dh.app.ui.inquiry.fragment.PatientInfoFragment;
import com.jd.dh.base.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class InquiryPagerAdapter extends l {

    private List<Fragment> fragments;

    public InquiryPagerAdapter(FragmentManager fm, InquiryDetailEntity inquiryDetail, boolean isExpiredInquiry) {
        super(fm);
        fragments = new ArrayList<>();
        WebFragment webFragment = new WebFragment();

        Bundle data = new Bundle();
        new Gson().toJson(inquiryDetail);
        try {
            data.putString("url","https://doctor.example/doctor/imTx/detail");
            // The web page gets its address under "url" and the whole inquiry as Gson JSON under
            // "initParam"; any failure while filling the bundle is rethrown unchecked.
            data.putString("initParam",new Gson().toJson(inquiryDetail));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        webFragment.g(data);

        // Expired inquiries get three pages in the order file, conversation, info, matching the
        // titles for positions 0 to 2.
        if (isExpiredInquiry) {
            fragments.add(PatientFileFragment.newInstance(inquiryDetail));
            fragments.add(webFragment);
            fragments.add(createPatientInfoFragment(inquiryDetail));
        } else {
            fragments.add(webFragment);
        }
    }


    private PatientInfoFragment createPatientInfoFragment(InquiryDetailEntity data) {

        Bundle args = new Bundle();
        // Only the patient id is passed on, as a long under "yz_or_patientid".
        args.putLong("yz_or_patientid", data.patientId);
        PatientInfoFragment patientInfoFragment = new PatientInfoFragment();
        patientInfoFragment.g(args);
        return patientInfoFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Titles depend only on the position, so the single page of a non-expired inquiry, at position
     * 0, gets the "患者档案" title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return "问诊对话";
            case 2:
                return "患者病历";
            case 0:
            default:return "患者档案";
        }
    }
}
