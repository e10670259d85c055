/*
 * Exercises Pay_Service, whose package labels, courier fee and tax point arrive from the server.
 * Confirming without a package only shows a toast. With a package chosen, it starts
 * WXPayEntryActivity carrying the price and a TransactionRecord. In the first test the WeChat
 * attempt fails because no client is installed, and the Alipay attempt finishes the payment screen
 * with a failure toast under a new order id. The other tests check the per-account price of the
 * APP package and that a personal invoice is recorded as invoiceType "2".
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.domain.TransactionRecord;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Buying a service package; the payment never completes, and Alipay reports it failed. */
public class Pay_ServiceTest extends ServerTest {

    /** The order's state as the server's WeChat (or Alipay) order query reports it. */
    private static String state(String orderId, boolean alipay) throws Exception {
        // The flag picks the Alipay or the WeChat order query, and the raw response body is
        // returned for exact comparison.
        OkHttpClient client = new OkHttpClient();
        return (alipay ? RetrofitHttp.getRetrofit(client).getZfbPayData(orderId)
                : RetrofitHttp.getRetrofit(client).getWechatPayData(orderId)).execute().body().string();
    }

    @Test
    public void aPackageIsOrderedButStaysUnpaid() throws Exception {
        loggedIn();
        Pay_Service pay = Robolectric.buildActivity(Pay_Service.class).setup().get();
        TextView one = pay.findViewById(R.id.rb_Pay_GJSY_SetMeal_One);
        // Package labels are filled from the server, so the test waits for the text before
        // tapping.
        await(() -> one.getText().toString().equals("管家溯源一年(300元）"));
        TextView fee = pay.findViewById(R.id.tv_Contacts_Yf);
        await(() -> fee.getText().toString().equals("快递费：（10.00） "));
        assertEquals("发票税点：（0.06） ", ((TextView) pay.findViewById(R.id.tv_Contacts_Sd)).getText().toString());
        pay.findViewById(R.id.iv_COnfirm_Pay).performClick();
        // Confirming with no package chosen only shows the "choose a package" toast.
        assertEquals("请选择套餐！", ShadowToast.getTextOfLatestToast());

        one.performClick();
        pay.findViewById(R.id.iv_COnfirm_Pay).performClick();
        // peekNextStartedActivity is used for waiting so that the intent is still there for
        // getNextStartedActivity to take.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("300.00", intent.getStringExtra("price"));
        // The record is kept so its order id can be compared before and after the Alipay attempt.
        TransactionRecord record = (TransactionRecord) intent.getSerializableExtra(Pay_Service.PAR_KEY);

        WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertEquals("300.00", ((TextView) payment.findViewById(R.id.tv_Parment)).getText().toString());
        payment.findViewById(R.id.tv_Wechat_Pay).performClick();
        // No WeChat client exists under the test runtime, so the toast appears, the order stays
        // NOTPAY and the payment screen stays open.
        await(() -> "检测到未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        String wechatOrder = record.getOrderId();
        assertEquals("{\"trade_state\":\"NOTPAY\"}", state(wechatOrder, false));
        assertFalse(payment.isFinishing());

        payment.findViewById(R.id.tv_ZFB_Pay).performClick();
        await(payment::isFinishing);
        assertEquals("订单支付失败。", ShadowToast.getTextOfLatestToast());
        // After the Alipay tap, the record read from the intent holds a different order id from
        // the WeChat attempt.
        assertNotEquals(wechatOrder, record.getOrderId());
        // The new order is queried through the WeChat query (flag false), which also reports
        // NOTPAY.
        assertEquals("{\"trade_state\":\"NOTPAY\"}", state(record.getOrderId(), false));
        // Handing the payment screen's result back makes Pay_Service finish, and the success toast
        // is never shown.
        shadowOf(pay).receiveResult(intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertTrue(pay.isFinishing());
        assertFalse(ShadowToast.showedToast("订单支付成功。"));
    }

    @Test
    public void anAppPackageIsPricedForEachCustomer() throws Exception {
        loggedIn();
        Pay_Service pay = Robolectric.buildActivity(Pay_Service.class).setup().get();
        TextView one = pay.findViewById(R.id.rb_Pay_APP_SetMeal_One);
        await(() -> one.getText().toString().equals("APP账户一年(30元）"));
        one.performClick();
        ((TextView) pay.findViewById(R.id.et_Pay_User)).setText("13800000001,13800000002");
        pay.findViewById(R.id.iv_COnfirm_Pay).performClick();
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("60.00", shadowOf(pay).getNextStartedActivity().getStringExtra("price"));
    }

    @Test
    public void aPersonalInvoiceNeedsNoCompanyTitle() throws Exception {
        loggedIn();
        Pay_Service pay = Robolectric.buildActivity(Pay_Service.class).setup().get();
        TextView one = pay.findViewById(R.id.rb_Pay_GJSY_SetMeal_One);
        await(() -> one.getText().toString().equals("管家溯源一年(300元）"));
        one.performClick();
        // The invoice is turned on and only an address, contact and phone are filled, with no
        // company title.
        pay.findViewById(R.id.tv_Pay_Invoice).performClick();
        ((TextView) pay.findViewById(R.id.et_TicktInvoce_Address)).setText("中山路1号");
        ((TextView) pay.findViewById(R.id.et_Contacts_Name)).setText("王五");
        ((TextView) pay.findViewById(R.id.et_Contacts_Name_Phone_Number)).setText("13800000000");
        pay.findViewById(R.id.iv_COnfirm_Pay).performClick();
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TransactionRecord record = (TransactionRecord) shadowOf(pay).getNextStartedActivity().getSerializableExtra(Pay_Service.PAR_KEY);
        // The record is serialized with Gson and must contain invoiceType "2".
        assertTrue(new Gson().toJson(record).contains("\"invoiceType\":\"2\""));
    }
}
