package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat's quick-reply panel lists the doctor's groups and statements from the backend; a tap hands the statement on. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyPanelTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showsStatementsAndHandsTheTappedOneOn() throws Exception {
        TestSession.logIn();
        YZInquireRepository repository = new YZInquireRepository();
        TestSession.await(repository.saveGroup("问候"));
        List<QuickReplyGroupListResponse> groups = (List<QuickReplyGroupListResponse>) TestSession.await(repository.getGroupList());
        TestSession.await(repository.saveGroupContent("请描述一下您的症状", groups.get(0).groupId));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChattingPanelQuickReplyFragment panel = new ChattingPanelQuickReplyFragment();
        final String[] picked = new String[1];
        panel.setStatementClickListener(statement -> picked[0] = statement);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        RecyclerView statements = panel.getView().findViewById(R.id.rv_common_statements);
        for (long end = System.currentTimeMillis() + 15000; statements.getAdapter().getItemCount() == 0
                && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertEquals(View.VISIBLE, statements.getVisibility());
        assertEquals(View.GONE, panel.getView().findViewById(R.id.qre_empty_view).getVisibility());
        statements.measure(0, 0);
        statements.layout(0, 0, 480, 1200);
        RecyclerView.ViewHolder first = statements.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        assertEquals(shownText(first.itemView), picked[0]);
    }

    /** The statement a row shows (other tests of the run may have added statements before this one). */
    private static String shownText(View row) {
        if (row instanceof android.widget.TextView) {
            return ((android.widget.TextView) row).getText().toString();
        }
        for (int i = 0; row instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            String text = shownText(((android.view.ViewGroup) row).getChildAt(i));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }
}
