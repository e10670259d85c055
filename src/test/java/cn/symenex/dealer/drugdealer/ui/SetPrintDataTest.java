/*
 * Checks the print settings screen. Its list holds nine printable fields, with 生产厂商 ticked at
 * position 1 and two copies by default. Unticking a field, moving one up and setting three copies
 * are saved and shown again by a second instance of the screen. row is also used by the sales
 * order test to change the same settings.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

/** The printed fields (PrintContent rows), their order and the number of copies. */
@RunWith(RobolectricTestRunner.class)
public class SetPrintDataTest {

    @After
    public void closeDb() throws Exception {
        x.getDb(new DbManager.DaoConfig()).close();
    }

    /** The row view at a list position, laid out as the screen shows it. */
    static View row(SetPrintData screen, int position) {
        // RecyclerView only creates views for positions it has laid out, so the list is scrolled
        // to the position, pending main-looper work is run, and it is measured at exactly 720 by
        // 1000 and laid out before the view is looked up; a position not laid out gives null.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.re_View);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Each helper fetches the row view again, since after a scroll a view can be rebound to
     * another position.
     */
    private static String name(SetPrintData screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_Print_Name)).getText().toString();
    }

    private static boolean printed(SetPrintData screen, int position) {
        return ((CheckBox) row(screen, position).findViewById(R.id.cb_Selecd)).isChecked();
    }

    @Test
    public void choicesOrderAndCopiesAreKeptForTheNextVisit() throws Exception {
        SetPrintData screen = Robolectric.buildActivity(SetPrintData.class).setup().get();
        assertEquals(9, ((RecyclerView) screen.findViewById(R.id.re_View)).getAdapter().getItemCount());
        assertEquals("生产厂商", name(screen, 1));
        assertTrue(printed(screen, 1));
        assertEquals("2", ((EditText) screen.findViewById(R.id.et_SetPintNum)).getText().toString());

        row(screen, 1).findViewById(R.id.cb_Selecd).performClick();
        // The up control on position 8 swaps it with position 7, so 金额 ends at 7 and 数量 at 8, as
        // read back below.
        row(screen, 8).findViewById(R.id.tv_Print_Up).performClick();
        ((EditText) screen.findViewById(R.id.et_SetPintNum)).setText("3");
        screen.findViewById(R.id.iv_Print_Save).performClick();
        // 保存成功 is the toast shown for a save.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        SetPrintData again = Robolectric.buildActivity(SetPrintData.class).setup().get();
        // Only the unticked field changes; its neighbour at position 2 stays printed.
        assertFalse(printed(again, 1));
        assertTrue(printed(again, 2));
        assertEquals("金    额", name(again, 7));
        assertEquals("数    量", name(again, 8));
        assertEquals("3", ((EditText) again.findViewById(R.id.et_SetPintNum)).getText().toString());

        // An empty number of copies is kept as the default two.
        ((EditText) again.findViewById(R.id.et_SetPintNum)).setText("");
        again.findViewById(R.id.iv_Print_Save).performClick();
        // The count is stored as the string "num" in the private (mode 0) "print" preferences,
        // where an empty field saves "2".
        assertEquals("2", again.getSharedPreferences("print", 0).getString("num", null));
    }
}
