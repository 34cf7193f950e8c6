/*
 * Shows a quick-reply panel: a horizontal strip of phrase groups and a vertical list of the
 * selected group's phrases, all fetched with getGroupList each time Z() runs. Picking a group
 * calls showGroupContent, which records it as currentGroup and fills or empties the phrase list.
 * Tapping a phrase sends a tracking event and passes its text to the OnStatementClickListener set
 * by the host. currentGroup carries the selection across reloads and decides which management
 * screen the empty view and manage actions open.
 */
package jd.cdyjy.inquire.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.aj;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;

import java.util.List;
import java.util.Properties;

import jd.cdyjy.inquire.ui.adapter.QuickReplyGroupAdapter;
import jd.cdyjy.inquire.ui.adapter.QuickReplyStatementAdapter;
import jd.cdyjy.inquire.ui.widget.ChattingQuickReplyEmptyView;

public class QuickReplyFragment extends Fragment {

    RecyclerView groupRecyclerView;
    RecyclerView statementRecyclerView;
    View groupFrame;
    ChattingQuickReplyEmptyView emptyView;

    private QuickReplyGroupAdapter groupAdapter;
    private QuickReplyStatementAdapter statementAdapter;
    private androidx.recyclerview.widget.j dividerDecoration;

    /**
     * Selected group, kept across reloads to restore the selection and read by tracking and the
     * manage actions; null when the server returns no groups.
     */
    private QuickReplyGroupListResponse currentGroup;

    YZInquireRepository repository = new YZInquireRepository();

    /**
     * May stay null, in which case phrase taps are only tracked.
     */
    OnStatementClickListener statementClickListener;

    public void setStatementClickListener(OnStatementClickListener statementClickListener) {
        this.statementClickListener = statementClickListener;
    }

    @Override
    public void b(@aj Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @aj
    @Override
    public View onCreateView(LayoutInflater inflater, @aj ViewGroup container, @aj Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_input_panel_quick_reply_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @aj Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initAdapters, which uses all four.
        groupRecyclerView = view.findViewById(R.id.rv_common_statement_groups);
        statementRecyclerView = view.findViewById(R.id.rv_common_statements);
        groupFrame = view.findViewById(R.id.ll_group_frame);
        emptyView = view.findViewById(R.id.qre_empty_view);

        view.findViewById(R.id.tv_manage_common_statements).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManageStatements();
            }
        });

        initAdapters();
    }

    protected void openManageStatements() {
        // Opens group management passing false; the empty view's action passes true instead.
        Navigater.openQuickReplyGroupManage(A(), false);
    }

    @Override
    public void Z() {
        super.Z();
        // Groups are fetched again on every Z() call, and the previous currentGroup is used to
        // restore the selection.
        loadGroups();
    }

    private void initAdapters() {
        // Starts with null data until loadGroups calls setGroups.
        groupAdapter = new QuickReplyGroupAdapter(null);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(y(), RecyclerView.HORIZONTAL, false));
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnQuickReplyGroupClickListener(new QuickReplyGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(QuickReplyGroupAdapter adapter, QuickReplyGroupListResponse group) {
                showGroupContent(group);
            }
        });

        dividerDecoration = new androidx.recyclerview.widget.j(y(), LinearLayoutManager.VERTICAL);
        dividerDecoration.a(androidx.core.content.c.a(y(), R.drawable.chatting_fragemnt_quick_reply_statement_divider));

        statementAdapter = new QuickReplyStatementAdapter();
        statementRecyclerView.setLayoutManager(new LinearLayoutManager(y(), RecyclerView.VERTICAL, false));
        statementRecyclerView.setAdapter(statementAdapter);
        statementAdapter.setOnQuickReplyStatementClickListener(new QuickReplyStatementAdapter.OnQuickReplyStatementClickListener() {
            @Override
            public void onStatementClick(QuickReplyGroupContentListResponse statement) {
                Properties properties = new Properties();
                if (statement.commonContent != null) {
                    // Tracking keeps at most the first 30 characters: a 45-character phrase is cut
                    // to 30, a 12-character one is sent whole; a null phrase sets no phrase
                    // property.
                    if (statement.commonContent.length() >= 30) {
                        properties.setProperty("phrase", statement.commonContent.substring(0, 30));
                    } else {
                        properties.setProperty("phrase", statement.commonContent);
                    }
                }
                // currentGroup is read without a null check; showGroupContent sets it before it
                // fills the statement list, and an empty groupName is sent as an empty string.
                properties.setProperty(" group", TextUtils.isEmpty(currentGroup.groupName) ? "" : currentGroup.groupName);
                // 常用语点击时埋点
                PageTracker.trackEventWithProperties(y(), "MInternetHospital_QR_Phrase_Click", properties);

                // Forwards commonContent as it is, which may be null.
                if (statementClickListener != null)
                    statementClickListener.onStatementClick(statement.commonContent);
            }

            @Override
            public void onManageClick() {
                FragmentActivity activity = A();
                // Nothing opens when A() returns null.
                if (activity != null)
                    Navigater.openQuickReplyStatementManage(activity, false, currentGroup);
            }
        });

        emptyView.setActionButtonClickListener(new ChattingQuickReplyEmptyView.OnActionButtonClickListener() {
            @Override
            public void onActionClick(ChattingQuickReplyEmptyView emptyView) {
                FragmentActivity activity = A();
                if (activity != null) {
                    // With a selected group the action opens phrase management for it, otherwise
                    // group management; both pass true.
                    if (currentGroup != null) {
                        Navigater.openQuickReplyStatementManage(activity, true, currentGroup);
                    } else {
                        Navigater.openQuickReplyGroupManage(activity, true);
                    }
                }
            }
        });
    }

    private void loadGroups() {
        repository.getGroupList().b(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupListResponse>>() {
            @Override
            public void onNext(List<QuickReplyGroupListResponse> groups) {
                if (groups != null && groups.size() > 0) {
                    int current = 0;
                    QuickReplyGroupListResponse resp = null;
                    // Restores the selection by groupId, with the last match winning; with no
                    // match, no previous group or a null groupId it falls back to index 0. E.g. a
                    // saved id found at position 2 of 4 gives setGroups(groups, 2) and shows that
                    // group.
                    if (currentGroup != null) {
                        for (int i = 0; i < groups.size(); i++) {
                            QuickReplyGroupListResponse response = groups.get(i);
                            if (currentGroup.groupId != null && currentGroup.groupId.equals(response.groupId)) {
                                current = i;
                                resp = response;
                            }
                        }
                    }
                    groupAdapter.setGroups(groups, current);
                    groupFrame.setVisibility(View.VISIBLE);
                    showGroupContent(resp == null ? groups.get(0) : resp);
                } else {
                    // A null or empty list hides the group strip and the phrase list and clears
                    // currentGroup, so the empty view's action then leads to group management.
                    groupFrame.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTitle("您还没有添加分组哦～");
                    emptyView.setActionTitle("添加分组");
                    statementRecyclerView.setVisibility(View.INVISIBLE);

                    currentGroup = null;
                }
            }

            // Errors leave the panel as it was.
            @Override
            public void onErrorCompleted() {
                // do nothing
            }
        });
    }

    private void showGroupContent(QuickReplyGroupListResponse group) {
        // Set before the null check, so a null group is stored too and shows the empty phrase
        // state.
        currentGroup = group;
        List<QuickReplyGroupContentListResponse> statements = null;

        if (group != null) {
            statements = group.quickReplyContentList;
        }

        // The adapter gets the list, null included, before visibility is decided; INVISIBLE keeps
        // the list's space in the layout while the empty view shows.
        statementAdapter.setStatements(statements);
        if (statements != null && statements.size() > 0) {
            emptyView.setVisibility(View.GONE);
            statementRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTitle("您还没有添加常用语哦～");
            emptyView.setActionTitle("添加常用语");
            statementRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the host to receive the text of a tapped phrase.
     */
    public interface OnStatementClickListener {
        void onStatementClick(String statement);
    }
}
