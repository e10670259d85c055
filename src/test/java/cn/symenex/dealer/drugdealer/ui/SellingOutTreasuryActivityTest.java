package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Okio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** A sales outbound order to a customer, taken from the stock the server holds, and its printed ticket. */
public class SellingOutTreasuryActivityTest extends Orders {

    /** A sales order with one line, the print box ticked if asked (the user allows Bluetooth), submitted. */
    private static SellingOutTreasuryActivity order(final String num, boolean print) throws Exception {
        SellingOutTreasuryActivity order = sale(num);
        if (print) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
            order.findViewById(R.id.cb_SellingOutPrint).performClick();
        }
        order.findViewById(R.id.btSellingOutSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return order;
    }

    @Test
    public void aSaleLowersTheStockAndASaleBeyondItIsRefused() throws Exception {
        localMasterData();
        serverMasterData("5");

        final SellingOutTreasuryActivity sold = order("3", false);
        await(sold::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(1, shadowOf(sold).getResultCode());
        assertEquals(0, db().selector(SellOutInsertData_From.class).count());
        String stock = stock();
        assertTrue(stock, stock.contains("\"pc\":\"B240301\"") && stock.contains("\"sum\":2"));

        final SellingOutTreasuryActivity refused = order("3", false);
        await(() -> customToast().equals("阿莫西林可溶性粉库存不足"));
        assertTrue(!refused.isFinishing());
        assertEquals(1, rows(refused, R.id.lvSellingOut));
        assertEquals(stock, stock());
    }

    @Test
    public void aTickedSaleIsPrintedOnTheBondedPrinterAndWithoutOneStaysSubmitted() throws Exception {
        localMasterData();
        serverMasterData("5");

        final SellingOutTreasuryActivity unprinted = order("1", true);
        await(unprinted::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertTrue(ShadowToast.showedToast("没有已配对的蓝牙打印机，无法打印"));
        assertTrue(stock().contains("\"sum\":4"));

        // 打印设置: 生产厂商 not printed, 金额 moved above 数量, three copies.
        SetPrintData settings = Robolectric.buildActivity(SetPrintData.class).setup().get();
        SetPrintDataTest.row(settings, 1).findViewById(R.id.cb_Selecd).performClick();
        SetPrintDataTest.row(settings, 8).findViewById(R.id.tv_Print_Up).performClick();
        ((EditText) settings.findViewById(R.id.et_SetPintNum)).setText("3");
        settings.findViewById(R.id.iv_Print_Save).performClick();

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        final InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        order("2", true);
        await(() -> sink.available() > 0);
        String ticket = Okio.buffer(Okio.source(sink)).readString(Charset.forName("GBK"));
        Matcher number = Pattern.compile("单号:(\\w+)").matcher(ticket);
        assertTrue(ticket, number.find());
        assertTrue(http().appCktzs("10001", "", "", "", "").execute().body().string().contains(number.group(1)));
        String copy = "销售出库单\n单号:" + number.group(1) + "\n客户名称:城东养殖场\n出库日期:"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n--------------------------------\n"
                + "药品名称:阿莫西林可溶性粉\n规    格:100g\n批准文号:兽药字2020100011234\n生产日期:2024-03-01\n"
                + "保质期（天）:730\n单    价:12.5\n金    额:25.00\n数    量:2袋\n\u001bd\u0003";
        assertEquals("\u001b@" + copy + copy + copy, ticket);
    }
}
