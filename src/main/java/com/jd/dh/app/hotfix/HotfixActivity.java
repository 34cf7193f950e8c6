/*
 * A screen of hot-fix test buttons. The base activity takes its layout from getLayoutContentId.
 * contentInit binds each button in that layout to a click listener that is given this activity,
 * and initTitle sets the back icon and the title.
 */
package com.jd.dh.app.hotfix;

import com.jd.dh.base.ui.activity.BaseTitleActivity;
import com.jd.yz.R;

public class HotfixActivity extends BaseTitleActivity {

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_system_hotfix;
    }

    @Override
    public void contentInit() {
        //拉取补丁文件
        findViewById(R.id.hf_fetch_patch).setOnClickListener(new FetchPatchClickListener(this));
        //清除补丁
        findViewById(R.id.hf_clear_patch).setOnClickListener(new ClearPatchClickListener(this));
        //查询补丁版本
        findViewById(R.id.hf_query_patch_version).setOnClickListener(new QueryPatchVersionClickListener(this));
        // 安装本机补丁
        findViewById(R.id.hf_install_local_patch).setOnClickListener(new InstallLocalPatchClickListener(this));
        //模拟崩溃
        findViewById(R.id.hf_get_crash).setOnClickListener(new GetCrashClickListener(this));
        // The hf_success button has no label comment but is wired the same way, with its own
        // listener built from this activity.
        findViewById(R.id.hf_success).setOnClickListener(new SuccessClickListener(this));
    }

    @Override
    public void initTitle() {
        getBuilder().setLeftIcon(R.drawable.title_back).setLeftClickListener(new TitleBackClickListener(this)).setTitle("热修复");
    }
}
