/*
 * Shows quick-reply phrase groups in a horizontal strip and the phrases of the selected group in a
 * vertical list inside the chat input panel. onViewCreated injects the repository, binds the views
 * and wires the adapters through initData. Each onResume reloads the groups through getData, which
 * reselects the previous group by id or else the first group. onSelectQuickReplyGroup then swaps
 * the phrase list or shows the empty view. Clicking a phrase records a statistics event and hands
 * the text to the host's listener, while the footer and the empty-view action open edit or
 * management screens.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.adapter.QuickReplyStatementAdapter;
import jd.cdyjy.inquire.ui.adapter.QuickReplyGroupAdapter;
import jd.cdyjy.inquire.ui.widget.ChattingQuickReplyEmptyView;

public class ChattingPanelQuickReplyFragment extends Fragment {

    /**
     * Filled by the injection in onViewCreated, which the fragment lifecycle runs before onResume
     * calls getData, so the repository is set before the first request.
     */
    @Inject
    YZInquireRepository YZInquireRepository;

    @BindView(R.id.rv_common_statement_groups)
    RecyclerView groupRecyclerView;
    private QuickReplyGroupAdapter groupAdapter;

    @BindView(R.id.rv_common_statements)
    RecyclerView commonStatementsRecycler;

    @BindView(R.id.ll_group_frame)
    View groupFrameView;

    @BindView(R.id.qre_empty_view)
    ChattingQuickReplyEmptyView emptyView;

    private DividerItemDecoration commonStatementsDivider;
    private QuickReplyStatementAdapter commonStatementsAdapter;

    /**
     * The group whose phrases are listed. It stays null until the first group list arrives and is
     * reset to null when the server returns no groups. getData uses it to keep the same group
     * selected across reloads, and the edit screens receive it as their target.
     */
    private QuickReplyGroupListResponse selectQuickReplyGroup;

    /**
     * The host receives only the phrase text, not the whole content object.
     */
    public interface OnQuickReplyStatementClickListener {
        public abstract void onQuickReplyStatementClick(String statement);
    }

    /**
     * May stay null; phrase clicks are then still tracked but go nowhere.
     */
    OnQuickReplyStatementClickListener statementClickListener;

    public void setStatementClickListener(OnQuickReplyStatementClickListener listener) {
        this.statementClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_input_panel_quick_reply_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before ButterKnife.bind and initData, because initData touches the
        // bound views and onResume uses the repository right after.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        ButterKnife.bind(this, view);
        initData();
    }

    @OnClick(R.id.tv_manage_common_statements)
    protected void onManageButtonClicked() {
        Navigater.gotoManageQuickReplyActivity(getActivity(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The group adapter starts with no data; getData fills it later through setGroups, so the
     * strip is empty until the first response.
     */
    private void initData() {
        groupAdapter = new QuickReplyGroupAdapter(null);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnQuickReplyGroupClickListener(new QuickReplyGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(QuickReplyGroupAdapter adapter, QuickReplyGroupListResponse clickedGroup) {
                onSelectQuickReplyGroup(clickedGroup);
            }
        });

        commonStatementsDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        commonStatementsDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.chatting_fragemnt_quick_reply_statement_divider));
        commonStatementsAdapter = new QuickReplyStatementAdapter();
        commonStatementsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commonStatementsRecycler.setAdapter(commonStatementsAdapter);
        commonStatementsAdapter.setOnQuickReplyStatementClickListener(new QuickReplyStatementAdapter.OnStatementClickListener() {
            @Override
            public void onStatementClick(QuickReplyGroupContentListResponse quickReplyContentDTO) {
                Properties prop = new Properties();
                if (quickReplyContentDTO.commonContent != null) {
                    // Phrases of 30 or more characters are cut to their first 30 for the event, so
                    // a 45-character phrase is sent as characters 0 to 29. A 30-character phrase
                    // is sent whole either way.
                    if(quickReplyContentDTO.commonContent.length()>=30){
                        prop.setProperty("phrase", quickReplyContentDTO.commonContent.substring(0,30));
                    }else{
                        prop.setProperty("phrase", quickReplyContentDTO.commonContent);
                    }
                }
                // A null or empty group name is sent as an empty string so the property always has
                // a value.
                String group = TextUtils.isEmpty(selectQuickReplyGroup.groupName) ? "" : selectQuickReplyGroup.groupName;
                prop.setProperty(" group", group);
                StatisticsEngine.trackEventByParam(getContext(), "MInternetHospital_QR_Phrase_Click", prop);

                if (statementClickListener != null) {
                    statementClickListener.onQuickReplyStatementClick(quickReplyContentDTO.commonContent);
                }
            }

            @Override
            public void onFooterClick() {
                // getActivity returns null once the fragment is detached, so the navigation is
                // skipped instead of failing.
                Activity hostActivity = getActivity();
                if (hostActivity != null) {
                    Navigater.gotoEditResponseActivity(hostActivity, false, selectQuickReplyGroup);
                }
            }
        });
        emptyView.setActionButtonClickListener(new ChattingQuickReplyEmptyView.OnActionButtonClickListener() {
            @Override
            public void onActionClick(ChattingQuickReplyEmptyView emptyView) {
                Activity hostActivity = getActivity();
                if (hostActivity != null) {
                    // With a group selected, the action adds to that group; without one (no groups
                    // exist), it opens the management screen where groups are created.
                    if (selectQuickReplyGroup != null) {
                        Navigater.gotoEditResponseActivity(hostActivity, true, selectQuickReplyGroup);
                    } else {
                        Navigater.gotoManageQuickReplyActivity(hostActivity, true);
                    }
                }
            }
        });
    }

    /**
     * Runs on every resume, so changes made on the edit or management screens appear when the user
     * returns.
     */
    private void getData() {
        YZInquireRepository
                .getGroupList()
                .subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupListResponse>>() {
                    @Override
                    public void onNext(List<QuickReplyGroupListResponse> quickReplyGroupDTOS) {
                        if (quickReplyGroupDTOS != null && quickReplyGroupDTOS.size() > 0) {
                            QuickReplyGroupListResponse newSelectGroup = null;
                            int selectIndex = 0;
                            // Looks for the previously selected group's id in the new list. If
                            // several entries match, the last one wins. If none matches, the index
                            // stays 0 and the first group is chosen, e.g. old id 7 in [3, 7, 9]
                            // gives index 1.
                            if (selectQuickReplyGroup != null) {
                                for (int i = 0; i < quickReplyGroupDTOS.size(); i++) {
                                    QuickReplyGroupListResponse quickReplyGroup = quickReplyGroupDTOS.get(i);
                                    Long selectGroupId = selectQuickReplyGroup.groupId;
                                    if (selectGroupId != null && selectGroupId.equals(quickReplyGroup.groupId)) {
                                        newSelectGroup = quickReplyGroup;
                                        selectIndex = i;
                                    }
                                }
                            }
                            // The adapter gets the same index that is selected below, so the
                            // highlighted tab and the shown phrases agree.
                            groupAdapter.setGroups(quickReplyGroupDTOS, selectIndex);
                            groupFrameView.setVisibility(View.VISIBLE);
                            onSelectQuickReplyGroup((newSelectGroup != null) ? newSelectGroup : quickReplyGroupDTOS.get(0));
                        } else {
                            // No groups: the strip is hidden and the empty view prompts to add a
                            // group. Clearing the selection makes the empty-view action open the
                            // management screen.
                            groupFrameView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setTitle("您还没有添加分组哦～");
                            emptyView.setActionTitle("添加分组");
                            commonStatementsRecycler.setVisibility(View.INVISIBLE);
                            selectQuickReplyGroup = null;
                        }
                    }

                    @Override
                    public void onErrorCompleted() {

                    }
                });
    }

    /**
     * Accepts null, in which case the phrase adapter gets a null list and the empty prompt for
     * phrases is shown.
     */
    private void onSelectQuickReplyGroup(QuickReplyGroupListResponse quickReplyGroup) {
        this.selectQuickReplyGroup = quickReplyGroup;
        List<QuickReplyGroupContentListResponse> statementsList = null;

        if (quickReplyGroup != null) {
            statementsList = quickReplyGroup.quickReplyContentList;
        }
        commonStatementsAdapter.setContents(statementsList);

        //Show Empty View
        if (statementsList == null || statementsList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTitle("您还没有添加常用语哦～");
            emptyView.setActionTitle("添加常用语");
            commonStatementsRecycler.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            commonStatementsRecycler.setVisibility(View.VISIBLE);
        }
    }
}
