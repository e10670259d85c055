/*
 * Walks one delivery address through AddressActivity and the screens it opens. The address is
 * first added with a phone number that is too short and then corrected. Its name is then edited,
 * it is picked in AddressSelectActivity, and finally it is deleted and the list reopened. rows()
 * renders the whole list as one string, so the list can be awaited and compared in one step. The
 * Screens helpers next, returnTo, type and addAddress move between the list and the form screens.
 */
package cn.symenex.dealer.drugdealer.ui;

import static cn.symenex.dealer.drugdealer.ui.Screens.addAddress;
import static cn.symenex.dealer.drugdealer.ui.Screens.next;
import static cn.symenex.dealer.drugdealer.ui.Screens.returnTo;
import static cn.symenex.dealer.drugdealer.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing, picking and deleting delivery addresses. */
public class AddressActivityTest extends ServerTest {

    /** The rows the list shows, each "name|phone|address". */
    private static String rows(Activity activity, int listId) {
        // getView(i, null, list) builds a fresh view for each row, so the texts match the
        // adapter's current data; an empty adapter gives "", which the delete step compares
        // against.
        ListView list = activity.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.tvAddressItemName)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.tvAddressItemPhone)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.tvAddressItem)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void addEditPickAndDeleteAnAddress() throws Exception {
        loggedIn();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        list.findViewById(R.id.tvAddressAdd).performClick();
        AddAddressActivity add = next(list, AddAddressActivity.class);
        addAddress(add, "张三", "1380000", "中山路1号");
        // "1380000" has 7 digits, so the form refuses it with the toast and stays open; the phone
        // is then retyped and the form submitted again.
        assertEquals("手机号位数不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.etAddAddressPhone, "13912345678");
        add.findViewById(R.id.btAddAddress).performClick();
        returnTo(list, add);
        // The adapter prefixes each field with a label: 联系人：, 联系电话： and 收货地址：.
        await(() -> rows(list, R.id.lvAddress).equals("联系人：张三|联系电话：13912345678|收货地址：中山路1号;"));

        // Row 0 is clicked before the update button is pressed. The update screen then shows the
        // region 江苏省 南京市 玄武区 in etUpdateAddress, not the street 中山路1号 that was typed.
        shadowOf((ListView) list.findViewById(R.id.lvAddress)).performItemClick(0);
        list.findViewById(R.id.tvAddressUpdate).performClick();
        UpdateAddressActivity update = next(list, UpdateAddressActivity.class);
        assertEquals("江苏省 南京市 玄武区", ((EditText) update.findViewById(R.id.etUpdateAddress)).getText().toString());
        type(update, R.id.etUpdateAddressName, "李四");
        update.findViewById(R.id.btUpdateAddress).performClick();
        returnTo(list, update);
        await(() -> rows(list, R.id.lvAddress).startsWith("联系人：李四|"));

        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        await(() -> rows(select, R.id.lvAddressSelect).startsWith("联系人：李四|"));
        shadowOf((ListView) select.findViewById(R.id.lvAddressSelect)).performItemClick(0);
        // The picker finishes with result code 7 and returns the picked position as the string "0"
        // under "index".
        assertEquals(7, shadowOf(select).getResultCode());
        assertEquals("0", shadowOf(select).getResultIntent().getStringExtra("index"));

        shadowOf((ListView) list.findViewById(R.id.lvAddress)).performItemClick(0);
        list.findViewById(R.id.tvAddressDelete).performClick();
        // The delete asks for confirmation in an alert dialog, and the test presses its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(list, R.id.lvAddress).isEmpty());
        AddressActivity reopened = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The reopened list is read only after the latest dialog has closed, so the empty string
        // is read after the screen has loaded.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", rows(reopened, R.id.lvAddress));
    }
}
