/*
 * Maps raw server audit statuses onto DocState codes, keeps the current code in shared
 * preferences, and shows a dialog chosen from a code. An audit-info object or certificate entity
 * goes to convertState(int, int, int), which reduces each status to a digit from 0 to 3, joins the
 * digits behind a leading 1, and resolves the result through convertState(int). getState and
 * updateState read and write the stored code. updateDocSingleState rewrites one digit of it, and
 * getDocStateIntArray splits it back into its three stage digits. showDialogByState keeps at most
 * one dialog in a static field, dismissing a showing one before building the next.
 */
package com.jd.dh.app.api.home;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

public class DocStateHelper {
    /**
     * Shared-preferences key under which the four-digit code is stored as an int.
     */
    public final static String STATE_KEY = "st";

    /**
     * These values are character positions in the decimal string of the stored code; position 0
     * holds the leading 1, so the stages sit at 1, 2 and 3.
     */
    public final static Short POSITION_QUALIFICATION_STATUS = 1;
    public final static Short POSITION_PRACTICE_STATUS = 2;
    public final static Short POSITION_OPENSERVICE_STATUS = 3;
    /**
     * Digit values written into each stage position; they unbox to int in convertState and match
     * the NOT, ING, DONE and FAILED parts of DocState names.
     */
    public final static Short STATE_NOT = 0; // 未认证
    public final static Short STATE_ING = 1; // 审核中
    public final static Short STATE_DONE = 2; // 已认证
    public final static Short STATE_FAILED = 3; // 失败

    //  正在转换状态
    public static DocState convertState(int docStateInt){
        // Linear scan over all constants; a number with no matching index, such as 1040, returns
        // UNKOWN rather than null.
        DocState docState=DocState.UNKOWN;
        DocState[] values = DocState.values();
        for(DocState state:values){
            if(state.getIndex()==docStateInt){
                docState = state;
                break;
            }
        }
        return docState;
    }

    /**
     * A null status becomes -1, which the switches below map to STATE_NOT; for practice status, -1
     * is also UNCERTIFIED.
     */
    public static DocState convertState(HomeDoctorAuditInfo homeDoctorAuditInfo){
        Short q = homeDoctorAuditInfo.qualificationStatus;
        Short p = homeDoctorAuditInfo.practiceStatus;
        Short o = homeDoctorAuditInfo.openServiceStatus;
        return convertState(q == null?-1:q,p == null?-1:p,o == null?-1:o);
    }
    public static DocState convertState(DocCerInfoEntity entity){
        Short q = entity.qualificationStatus;
        Short p = entity.practiceStatus;
        Short o = entity.openServiceStatus;
        return convertState(q == null?-1:q,p == null?-1:p,o == null?-1:o);
    }
    /**
     * 将返回的三种位置状态 值 转换成 对应的 DocState
     */
    public static DocState convertState(int q, int p, int o) {
        // Every switch below has a default branch, so these initial values are always overwritten.
        int qs = STATE_NOT, ps = STATE_NOT, os = STATE_NOT;
        // 转换资格
        switch (q) {
            // FILLING shares the default branch, so any unlisted qualification code also counts as
            // not started.
            case HomeDoctorAuditInfo.QualificationStatus.FILLING:
            default:
                qs = STATE_NOT;
                break;
            case HomeDoctorAuditInfo.QualificationStatus.TO_BE_AUDITED:
                qs = STATE_ING;
                break;
            case HomeDoctorAuditInfo.QualificationStatus.REJECT:
                qs = STATE_FAILED;
                break;
            // All three audited variants count as done, whether or not bank or price setup is
            // finished.
            case HomeDoctorAuditInfo.QualificationStatus.AUDITED_NO_BANK:
            case HomeDoctorAuditInfo.QualificationStatus.AUDITED_BANK:
            case HomeDoctorAuditInfo.QualificationStatus.AUDITED_NO_PRICE:
                qs = STATE_DONE;
                break;
        }
        // 转换审方
        switch (p) {
            case HomeDoctorAuditInfo.PracticeStatus.UNCERTIFIED:
            default:
                ps = STATE_NOT;
                break;
            // Both the first-pass result and the waiting state map to in progress.
            case HomeDoctorAuditInfo.PracticeStatus.PRELIMINARY_AUDITED:
            case HomeDoctorAuditInfo.PracticeStatus.TO_BE_AUDITED:
                ps = STATE_ING;
                break;
            case HomeDoctorAuditInfo.PracticeStatus.FINAL_AUDITED:
                ps = STATE_DONE;
                break;
            case HomeDoctorAuditInfo.PracticeStatus.REJECT:
                ps = STATE_FAILED;
                break;
        }

        //转换处方权状态
        switch (o) {
            // Only OPEN yields a digit other than 0, so the third digit produced here is always 0
            // or 2.
            case HomeDoctorAuditInfo.OpenServiceStatus.UNOPEN:
            default:
                os = STATE_NOT;
                break;
            case HomeDoctorAuditInfo.OpenServiceStatus.OPEN:
                os = STATE_DONE;
                break;
        }
        // Example: q=2 (AUDITED_NO_PRICE) gives 2, p=1 (PRELIMINARY_AUDITED) gives 1, o=1 (OPEN)
        // gives 2, so the string is "1212", which resolves to DONE_ING_DONE.
        String s = String.valueOf(1) + String.valueOf(qs) + String.valueOf(ps) + String.valueOf(os);
        return convertState(Integer.valueOf(s));
    }

    /**
     * Splits the stored code into its stage digits. For example, 1210 gives [2, 1, 0], and the
     * unset default 1000 gives [0, 0, 0]. The leading 1 is dropped.
     */
    public static int[] getDocStateIntArray() {
        int[] ints = new int[3];
        int state = getState();
        ints[0] = state / 100 % 10;
        ints[1] = state / 10 % 10;
        ints[2] = state % 10;
        return ints;
    }

    /**
     * True when qualification is AUDITED_NO_PRICE (2) or AUDITED_NO_BANK (4). Unboxing means a
     * null qualificationStatus throws instead of returning false.
     */
    public static boolean isNeedSetPrice(HomeDoctorAuditInfo homeDoctorAuditInfo) {
        return homeDoctorAuditInfo.qualificationStatus.shortValue() == HomeDoctorAuditInfo.QualificationStatus.AUDITED_NO_PRICE || homeDoctorAuditInfo.qualificationStatus.shortValue() == HomeDoctorAuditInfo.QualificationStatus.AUDITED_NO_BANK;
    }

    public static int getState() {
        // Returns 1000 (NOT_NOT_NOT) when nothing has been stored yet.
        return SharePreferenceUtil.getSharePreference(DoctorHelperApplication.context()).getInt(STATE_KEY, DocState.NOT_NOT_NOT.getIndex());
    }

    public static void updateState(int state) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // an immediate getState sees the new value.
        SharePreferenceUtil.getSharePreference(DoctorHelperApplication.context()).edit().putInt(STATE_KEY, state).apply();
    }

    /**
     * Position must be 1 to 3 (the POSITION constants), and state a single digit. Example: stored
     * 1000, position 2, state 1 gives "1010", so 1010 is saved. Position 0 would overwrite the
     * leading 1, and a position past 3 throws because the array has four characters.
     */
    public static void updateDocSingleState(int position, int state) {
        int s = getState();
        char[] chars = String.valueOf(s).toCharArray();
        chars[position] = Character.forDigit(state, 10);
        updateState(Integer.valueOf(String.copyValueOf(chars)));
    }

    /**
     * Holds the most recently created dialog across calls; both click listeners dismiss through
     * this field.
     */
    static MaterialDialog dialog;

    public static void showDialogByState(final Context context, int state) {
        // All four string arrays are indexed by this value, so the title, subtitle and dismiss
        // arrays must be at least as long as the button array checked below.
        final int stateIndex = DocStateCustomRelativeLayout.convertStateTO11DialogState(state);
        String[] btns = DoctorHelperApplication.stringArray(R.array.doc_state_btn);
        String[] titles = DoctorHelperApplication.stringArray(R.array.doc_state_title);
        String[] subtitles = DoctorHelperApplication.stringArray(R.array.doc_state_subtitle);
        String[] dismiss = DoctorHelperApplication.stringArray(R.array.doc_state_dismiss);
        // An index outside the button array shows nothing.
        if (stateIndex >= btns.length) {
            return;
        }
        // Closes a still-visible previous dialog so only one is on screen; an exception there is
        // printed and the field is overwritten anyway.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog =
                MdDialogUtils.getCustomPnDialog(context, titles[stateIndex],
                        subtitles[stateIndex],
                        dismiss[stateIndex],
                        btns[stateIndex],

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Indices 11 and 12 open the practice certification page and
                                // record a statistics event before closing; every other index only
                                // closes.
                                switch (stateIndex) {
                                    case 11:
                                    case 12:
                                        Navigater.goToPracticeCertH5(context);
                                        StatisticsEngine.trackSimpleEvent(context, "Online_Practice");
                                        dialog.dismiss();
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        },

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The switch has only a default branch, so every index navigates
                                // by its state index with a false flag and then closes.
                                switch (stateIndex) {
                                    default:
                                        {
                                            Navigater.gotoByDocState(context, stateIndex, false);
                                            dialog.dismiss();
                                        }
                                        break;
                                }
                            }
                        }
                );
        dialog.show();
    }


}
