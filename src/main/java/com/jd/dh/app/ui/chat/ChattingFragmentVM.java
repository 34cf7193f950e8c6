/*
 * Opens a doctor-list web page for an inquiry: when diagnoseStatus is 3 it passes the real diagId
 * with rxType 1, and for any other status it passes diagId -1 with rxType 0.
 */
package com.jd.dh.app.ui.chat;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.config.AppUrls;

public class ChattingFragmentVM extends ViewModel {

    protected void navigateToListDoctor(Context context, InquiryDetailEntity entity){
        // Does nothing when either argument is null.
        if(context != null && entity != null){
            long resultDiagId =   entity.diagId;
            int showType = 0;
            if(entity.diagnoseStatus != 3){
                resultDiagId = -1;
            }else{
                showType = 1;
            }
            Navigater.openWebPage(context, AppUrls.BASE_URL + "/m/inspection/listDoctor?patientId=" + entity.patientId + "&diagId=" + resultDiagId +  "&rxType=" + showType);
        }
    }
}
