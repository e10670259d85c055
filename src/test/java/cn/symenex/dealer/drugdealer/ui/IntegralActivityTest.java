/*
 * Takes one product of the points shop through IntegralActivity, IntegralDetailsActivity,
 * IntegralOrderActivity, AddAddressActivity and SuccessActivity. After one upload the shop shows 1
 * point. The order screen first refuses too many points and then a missing address. It then gets
 * an address added from its own screen and places an order whose price the success screen shows
 * less the point's worth. The details screen's picture thread is read by reflection to check that
 * it ends once the screen is destroyed.
 */
package cn.symenex.dealer.drugdealer.ui;

import static cn.symenex.dealer.drugdealer.ui.Screens.addAddress;
import static cn.symenex.dealer.drugdealer.ui.Screens.next;
import static cn.symenex.dealer.drugdealer.ui.Screens.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop, from the product list to a placed order. */
public class IntegralActivityTest extends UploadServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the points and submits the order; the toast that refused it, if any. */
    private static String submit(IntegralOrderActivity order, String points) {
        ShadowToast.reset();
        ((EditText) order.findViewById(R.id.etIntegralOrderJifen)).setText(points);
        order.findViewById(R.id.btIntegralOrder2).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Native graphics: the product pictures are decoded as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProductIsOrderedToANewAddress() throws Exception {
        loggedIn();
        upload("In_Data_20240506090000.xml", "RK", "810000000001000000000011");
        IntegralActivity shop = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        ListView products = shop.findViewById(R.id.lvIntegral);
        // The shop lists two products, and tvIntegralSum shows the single point.
        await(() -> products.getAdapter().getCount() == 2);
        assertEquals("1", text(shop, R.id.tvIntegralSum));
        shadowOf(products).clickFirstItemContainingText("数据采集器");
        // The details screen is built from the intent the list click started, so it shows the
        // chosen product at price 1200.
        Intent open = shadowOf(shop).getNextStartedActivity();
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<IntegralDetailsActivity> detailsScreen = Robolectric.buildActivity(IntegralDetailsActivity.class, open).setup();
        IntegralDetailsActivity details = detailsScreen.get();
        assertEquals("商品价格：1200", text(details, R.id.tvIntegralDetailsPrice));
        ViewPager pictures = details.findViewById(R.id.live_view_pager);
        // The first pager page must end up with a decoded bitmap, which is why the test runs in
        // native graphics mode.
        await(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        details.findViewById(R.id.btAddIntegral).performClick();
        IntegralOrderActivity order = next(details, IntegralOrderActivity.class);
        // The closed details screen stops turning its pictures.
        java.lang.reflect.Field slideshow = IntegralDetailsActivity.class.getDeclaredField("mThread");
        slideshow.setAccessible(true);
        detailsScreen.pause().stop().destroy();
        ((Thread) slideshow.get(details)).join(5000);
        assertFalse(((Thread) slideshow.get(details)).isAlive());
        // Submitting waits for the latest dialog to close.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // 50 exceeds the single point held, so the order is refused; 0 passes the points check and
        // stops at the missing address instead.
        assertEquals("您只有：1积分", submit(order, "50"));
        assertEquals("请选择收货地址！", submit(order, "0"));

        order.findViewById(R.id.ivIntegralOrderAdd).performClick();
        AddAddressActivity add = next(order, AddAddressActivity.class);
        addAddress(add, "张三", "13912345678", "中山路1号");
        returnTo(order, add);
        // Back on the order screen, the new address shows with the region prefix 江苏省 南京市 玄武区 and
        // spaces between its parts.
        await(() -> text(order, R.id.tvIntegralOrderAddress).equals("收货地址：江苏省 南京市 玄武区 中山路1号"));

        // One point is worth 0.2 yuan.
        submit(order, "1");
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        SuccessActivity success = next(order, SuccessActivity.class);
        assertTrue(text(success, R.id.tvSuccessOrderID).startsWith("订单编号：JF"));
        assertEquals("订购商品：数据采集器", text(success, R.id.tvSuccessName));
        // With 1 point at 0.2 the price is 1200 − 0.2 = 1199.8, shown with "+  1积分".
        assertEquals("订购价格：1199.8  +  1积分", text(success, R.id.tvSuccessPrice));
        // The success screen joins region and street without the spaces the order screen used.
        assertEquals("收货地址：江苏省南京市玄武区中山路1号", text(success, R.id.tvSuccessAddress));
        assertEquals("联系人：张三", text(success, R.id.tvSuccessPeople));
        assertEquals("电话：13912345678", text(success, R.id.tvSuccessLxphone));
        // The order screen finishes once the success screen has been opened.
        assertTrue(order.isFinishing());
    }
}
