/*
 * Opens the common-problem list for a stored enterprise id and waits for the adapter that arrives
 * with the questions. It lays the list out so its rows exist and checks the first two titles. It
 * then taps the second row and checks the detail screen and its feedback action.
 */
package cn.symenex.dealer.drugdealer.ui.common_problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.TransmitEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The questions published for the enterprise (queryPublish) and one question's answer. */
public class CommonProblemActivityTest extends ServerTest {

    /**
     * getChildAt returns a row only after the list has been measured and laid out, so this is only
     * called after the layout step.
     */
    private String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvProblemTitle)).getText().toString();
    }

    @Test
    public void listsTheQuestionsAndOpensTheAnswerOfTheOneTapped() throws Exception {
        loggedIn();
        TransmitEntity user = new TransmitEntity();
        user.setJyqyId("10001");
        // Any earlier TransmitEntity rows are deleted first, so the one saved record with
        // enterprise id 10001 is all the screen can find.
        db().delete(TransmitEntity.class);
        db().save(user);
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCommonProblemView);
        // The adapter is set asynchronously, so the test polls for it instead of reading the list
        // right away.
        await(() -> list.getAdapter() != null);
        // The title bar sits at the top of its ZABarView, with no empty strip above it.
        assertEquals(0, activity.findViewById(R.id.rlZABarLayout).getTop());
        // Without an explicit measure and layout the RecyclerView has no child views. An exact 720
        // by 2000 pixel pass makes it create views for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        assertEquals("如何上传追溯码数据？", title(list, 0));
        assertEquals("忘记密码怎么办？", title(list, 1));

        // Row 1 is tapped, so the detail screen must show the second question, not the first.
        list.getChildAt(1).findViewById(R.id.rlProblemsItemLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), next.getComponent().getClassName());
        ProblemDetailActivity detail = Robolectric.buildActivity(ProblemDetailActivity.class, next).setup().get();
        assertEquals("忘记密码怎么办？", ((TextView) detail.findViewById(R.id.tvProblemTitle)).getText().toString());
        assertEquals("请联系客服重置密码，初始密码为123456。",
                ((TextView) detail.findViewById(R.id.tvProblemDescribe)).getText().toString());
        // Tapping the detail's feedback layout is expected to show a thank-you toast and finish
        // the screen.
        detail.findViewById(R.id.llPDLayout).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
