/*
 * Common base for the emoticon grid adapters, adding a parser field to VHAdapter. The constructor
 * casts its Context to Activity, so it must receive an Activity.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;

import jd.cdyjy.inquire.ui.util.SmileyParser;

public abstract class SmileyBaseAdapter extends VHAdapter {

    protected SmileyParser mSmileyParser;

    SmileyBaseAdapter(Context context) {
        super((Activity) context);
    }

    private void initSmileyParser(Context context) {
        mSmileyParser = SmileyParser.getInstance();
    }
}
