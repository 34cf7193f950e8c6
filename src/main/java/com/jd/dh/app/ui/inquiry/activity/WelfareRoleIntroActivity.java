/*
 * Shows a rules screen that fills a vertical container with three fixed rule lines, each rendered
 * from HTML so its key words appear bold and colored. Tapping the close or the confirm icon
 * finishes the screen.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则说明
 */

public class WelfareRoleIntroActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Container that receives one inflated row per rule text.
     */
    LinearLayout introList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_dialogue_welfare_role_intro_activity);
        introList = findViewById(R.id.ll_intro_list);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        addIntroItems();
    }

    @Override
    protected void onPause() {
        // Passing zero for both animations turns off the transition when the screen goes away.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void addIntroItems() {
        for (String text : getIntroItems()) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the container before it is added below.
            View view = getLayoutInflater().inflate(R.layout.chatting_dialogue_welfare_role_intro_list_item, introList, false);
            TextView content = view.findViewById(R.id.tv_role_content);
            // From API 24, Html.fromHtml needs a mode flag; older versions fall back to the
            // one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                content.setText(Html.fromHtml(text));
            }
            introList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private List<String> getIntroItems() {
        // Each entry is HTML whose strong and font tags highlight a phrase inside the rule.
        List<String> list = new ArrayList<>();
        list.add("追问包将在问诊结束后<strong><font color='#111319'>自动开启</font></strong>；");
        list.add("收到追问包后，患者可<strong><font color='#111319'>免费</font></strong>向医生进行追问；");
        list.add("追问包次数<strong><font color='#111319'>可叠加</font></strong>，有效期为<strong><font color='#111319'>7天</font></strong>。");
        return list;
    }

    @Override
    public void onClick(View v) {
        // Both icons share this handler, so either one simply closes the screen.
        finish();
    }

}
