package cn.symenex.dealer.drugdealer.ui;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A trace code from the camera scanner queried on the platform (getZsmInfoFlow4Dis, then 4Com). */
public class Zsm_Cx_ActivityTest extends ServerTest {

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the camera scanner that the screen started with the code, as CaptureActivity does. */
    private void scan(Zsm_Cx_Activity activity, String code) {
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(1, scanner.intent.getIntExtra("sum", 0));
        Intent data = new Intent().putExtra("result", code.substring(0, 24)).putExtra("codes", code);
        shadowOf(activity).receiveResult(scanner.intent, 112, data);
    }

    @Test
    public void aScannedCodeShowsItsProductAndFlowsAndAnUnknownCodeOnlyItself() throws Exception {
        // The host has no media decoder; the scan sounds are given as known media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        loggedIn();
        TransmitEntity user = new TransmitEntity();
        user.setJyqyId("10001");
        user.setPhone("13800000000");
        db().delete(TransmitEntity.class);
        db().save(user);
        ActivityController<Zsm_Cx_Activity> controller = Robolectric.buildActivity(Zsm_Cx_Activity.class).setup();
        final Zsm_Cx_Activity activity = controller.get();
        final View root = activity.getWindow().getDecorView();
        final RecyclerView flows = (RecyclerView) activity.findViewById(R.id.rvZsmView);

        scan(activity, "810000000001000000000011");
        await(() -> text(root, R.id.tvZsm).length() > 0 && flows.getAdapter() != null);
        assertEquals("810000000001000000000011", text(root, R.id.tvZsm));
        assertEquals("阿莫西林可溶性粉", text(root, R.id.tvCpName));
        assertEquals("兽药字(2020)000000001", text(root, R.id.tvPzwh));
        assertEquals("示例动物药业有限公司", text(root, R.id.tvScqy));
        assertEquals("20240101", text(root, R.id.tvCpph));
        assertEquals("2026-01-01", text(root, R.id.tvSxrq));
        assertEquals("是", text(root, R.id.tvSfzxbzdw));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBasicAll).getVisibility());
        // The producer's flow (getZsmInfoFlow4Com) comes before this enterprise's own (4Dis).
        flows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        flows.layout(0, 0, 720, 2000);
        assertEquals(2, flows.getAdapter().getItemCount());
        assertEquals("张三", text(flows.getChildAt(0), R.id.operator));
        assertEquals("出库", text(flows.getChildAt(0), R.id.operateType));
        assertEquals("李四", text(flows.getChildAt(1), R.id.operator));
        assertEquals("入库", text(flows.getChildAt(1), R.id.operateType));

        // Not on the platform: only the code is shown, with no product and no flows.
        activity.findViewById(R.id.bt_Sm).performClick();
        scan(activity, "810000000001999999999999");
        await(() -> activity.findViewById(R.id.llBasic).getVisibility() == View.VISIBLE);
        assertEquals("810000000001999999999999", text(root, R.id.tvBasicZsm));
        assertEquals("", text(root, R.id.tvBasicCpName));
        assertEquals(View.GONE, activity.findViewById(R.id.llBasicAll).getVisibility());
        assertEquals(0, flows.getAdapter().getItemCount());
        // 扫描设置 (item 18) needs the m80's reader; on this phone it does nothing.
        assertTrue(shadowOf(activity).clickMenuItem(18));
        // Takes the fragments off the shared event bus.
        controller.pause().stop().destroy();
    }
}
