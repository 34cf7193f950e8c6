/*
 * Screen that shows a list of choices passed in through its launching Intent, with the title extra
 * shown in the toolbar. init finds the fragment declared in the layout and hands it the list and a
 * listener. Tapping an item shows that item's content as a toast.
 */
package com.jd.dh.app.widgets.choice;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.ArrayList;

public class ChoiceCheckActivity extends BaseToolbarActivity{

    public static final String KEY_TITLE="title";

    public static final String KEY_CHOICES="choices";

    private String title = "";

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        // The title comes from the Intent extra in init rather than from a resource.
        return 0;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_choice_check;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The fragment is looked up by layout id, so it must exist once the content view is set;
        // if it is null, the setItemsAndListener call below fails.
        ChoiceCheckFragment choiceCheckFragment = (ChoiceCheckFragment) getFragmentManager().findFragmentById(R.id.fragment_choice_check);
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY_TITLE);
        ArrayList<Choice> datas = intent.getParcelableArrayListExtra(KEY_CHOICES);
        choiceCheckFragment.setItemsAndListener(datas, new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(Choice item) {
                ToastUtils.makeToast(ChoiceCheckActivity.this,item.content);
            }
        });
        toolbar.setVisibility(View.VISIBLE);
        getToolbar().setTitle(title);
    }
}
