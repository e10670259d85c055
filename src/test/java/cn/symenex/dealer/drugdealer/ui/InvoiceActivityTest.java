/*
 * Drives one invoice title through its whole life against the server: it is added through
 * AddInvoiceActivity, edited through UpdateInvoiceActivity, picked in InvoiceSelectActivity and
 * deleted from InvoiceActivity's list. Every step after the add works on row 0, so the steps must
 * run in this order on the single record the add created. Each state is checked by flattening the
 * rendered list with rows() and comparing it to one expected string.
 */
package cn.symenex.dealer.drugdealer.ui;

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

/** Adding, editing, picking and deleting invoice titles (nothing in the app opens InvoiceActivity). */
public class InvoiceActivityTest extends ServerTest {

    /** The rows the list shows, each "type|address|phone|contacts|tax". */
    private static String rows(Activity activity, int listId) {
        // Rows are inflated straight from the adapter with a null convertView, so the text is read
        // even when nothing has been laid out on screen.
        ListView list = activity.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Fields are joined with "|" and each row ends with ";" after the tax field. One row
            // reads "a|b|c|d|e;", and an empty list reads "".
            for (int id : new int[]{R.id.tvInvoiceType, R.id.tvInvoiceAddress, R.id.tvInvoicePhone,
                    R.id.tvInvoiceContacts, R.id.tvInvoiceInvoiceTaxe}) {
                s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tvInvoiceInvoiceTaxe ? ";" : "|");
            }
        }
        return s.toString();
    }

    @Test
    public void addEditPickAndDeleteAnInvoiceTitle() throws Exception {
        loggedIn();
        InvoiceActivity list = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        list.findViewById(R.id.tvInvoiceAdd).performClick();
        AddInvoiceActivity add = next(list, AddInvoiceActivity.class);
        type(add, R.id.tvAddInvoiceRise, "示例兽药经营部");
        type(add, R.id.etAddInvoiceTax, "91320100MA1X000001");
        type(add, R.id.tvAddInvoiceAddress, "南京市玄武区中山路1号");
        type(add, R.id.tvAddInvoiceContacts, "张三");
        // The landline-style number is rejected by the phone length check, so the toast shows and
        // the add screen does not finish.
        type(add, R.id.tvAddInvoicePhone, "025-83000000");
        add.findViewById(R.id.tvAddInvoice).performClick();
        assertEquals("手机号位数不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // An 11-digit mobile number passes, and the second save is accepted.
        type(add, R.id.tvAddInvoicePhone, "13912345678");
        add.findViewById(R.id.tvAddInvoice).performClick();
        returnTo(list, add);
        // Each field carries the label the list prefixes to it, and the type shows 企业 even though
        // the test never typed a type.
        await(() -> rows(list, R.id.lvInvoice).equals(
                "发票类型：企业|发票地址：南京市玄武区中山路1号|联系电话：13912345678|联系人：张三|发票税号：91320100MA1X000001;"));

        // The update and delete buttons act on the selected row, so row 0 is selected first.
        shadowOf((ListView) list.findViewById(R.id.lvInvoice)).performItemClick(0);
        list.findViewById(R.id.tvInvoiceUpdate).performClick();
        UpdateInvoiceActivity update = next(list, UpdateInvoiceActivity.class);
        // The edit screen opens prefilled with the title entered at the add.
        assertEquals("示例兽药经营部", ((EditText) update.findViewById(R.id.tvUpdateInvoiceRise)).getText().toString());
        type(update, R.id.tvUpdateInvoiceAddress, "南京市江宁区天元路2号");
        update.findViewById(R.id.tvUpdateInvoice).performClick();
        // Changing only the address is not enough: the save is refused until the tax field is
        // typed again.
        assertEquals("所有值必须输入！", ShadowToast.getTextOfLatestToast());
        type(update, R.id.etUpdateInvoiceTax, "91320100MA1X000002");
        update.findViewById(R.id.tvUpdateInvoice).performClick();
        returnTo(list, update);
        await(() -> rows(list, R.id.lvInvoice).equals(
                "发票类型：企业|发票地址：南京市江宁区天元路2号|联系电话：13912345678|联系人：张三|发票税号：91320100MA1X000002;"));

        // The selection screen loads the same server data on its own, so its rendered rows must
        // match the list's.
        InvoiceSelectActivity select = Robolectric.buildActivity(InvoiceSelectActivity.class).setup().get();
        await(() -> rows(select, R.id.lvInvoiceSelect).equals(rows(list, R.id.lvInvoice)));
        shadowOf((ListView) select.findViewById(R.id.lvInvoiceSelect)).performItemClick(0);
        // Picking a title first asks whether to accept a 20 yuan courier fee; the positive button
        // confirms it.
        assertEquals("开发票会收取20元的快递费用，是否继续？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(select::isFinishing);
        // The picker returns result code 6 with the picked position, as a string, under "index".
        assertEquals(6, shadowOf(select).getResultCode());
        assertEquals("0", shadowOf(select).getResultIntent().getStringExtra("index"));

        shadowOf((ListView) list.findViewById(R.id.lvInvoice)).performItemClick(0);
        list.findViewById(R.id.tvInvoiceDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the list must reload empty.
        await(() -> rows(list, R.id.lvInvoice).isEmpty());
        InvoiceActivity reopened = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // A freshly opened screen is checked only after its latest dialog stops showing, so the
        // empty list reflects the server's state after the delete.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", rows(reopened, R.id.lvInvoice));
    }
}
