/*
 * Checks that NewsActivity fills its list from the server's published news, showing a labelled
 * title and sender for each row. Tapping a row starts NewsDetailsActivity, and building that
 * screen from the same intent shows the tapped item's text.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The published news of the enterprise (queryPublish) and one item's text. */
public class NewsActivityTest extends ServerTest {

    /**
     * Inflates the row fresh from the adapter and reads one of its text views.
     */
    private String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNewsAndShowsTheTextOfTheOneTapped() throws Exception {
        loggedIn();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvNewsDemo);
        // The list fills asynchronously, so the test waits for any row before counting exactly
        // three.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("资讯标题:系统维护通知", row(list, 2, R.id.tvNews1));
        assertEquals("推  送  人:系统", row(list, 2, R.id.tvNews2));

        // Row 2 is tapped with its position and id both 2; the intent it starts is captured rather
        // than launched.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, next).setup().get();
        assertEquals("本周六凌晨系统维护两小时。",
                ((EditText) details.findViewById(R.id.etNewsDetails)).getText().toString());
    }
}
