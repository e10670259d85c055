package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps between screens shared by the address, invoice and points-shop tests (a ServerTest for await). */
final class Screens extends ServerTest {

    private Screens() {
    }

    /** Starts the screen that the activity opened, with its intent, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen has closed, then hands its result to the screen that opened it. */
    static void returnTo(Activity caller, Activity child) throws Exception {
        await(child::isFinishing);
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types into an EditText of the screen. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills AddAddressActivity (the region through its picker) and saves it. */
    static void addAddress(AddAddressActivity add, String name, String phone, String street) throws Exception {
        type(add, R.id.etAddAddressName, name);
        type(add, R.id.etAddAddressPhone, phone);
        type(add, R.id.etAddAddress2, street);
        add.findViewById(R.id.etAddAddress).performClick();
        for (String region : new String[]{"江苏省", "南京市", "玄武区"}) {
            await(() -> pick(region));
        }
        add.findViewById(R.id.btAddAddress).performClick();
    }

    /** Taps the region in the open region picker; false while it is not listed yet. */
    private static boolean pick(String name) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.lv_options_province, R.id.lv_options_city, R.id.lv_options_district}) {
            ListView list = popup.findViewById(id);
            if (shadowOf(list).findIndexOfItemContainingText(name) >= 0) {
                shadowOf(list).clickFirstItemContainingText(name);
                return true;
            }
        }
        return false;
    }
}
