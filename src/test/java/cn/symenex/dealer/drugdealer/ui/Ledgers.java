package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UploadSellOutGoods;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;

/**
 * Fills the stand-in server for the ledger and stock tests through the app's own upload calls,
 * with the JSON that the master-data screens and the order screens (PurchaseCreateOrder,
 * SellingOutTreasuryActivity) send. Needs ServerTest.loggedIn().
 */
final class Ledgers {

    private Ledgers() {
    }

    static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static String json(Object one) {
        return new Gson().toJson(Collections.singletonList(one));
    }

    private static void accepted(Call<ResponseBody> call) throws Exception {
        assertEquals("1", call.execute().body().string().trim());
    }

    static void supplier(String sucode, String suname) throws Exception {
        accepted(RetrofitHttp.getRetrofit(new OkHttpClient()).uploadSupplierData(Transmit.jyqyId,
                json(map("jyid", Transmit.jyqyId, "sucode", sucode, "suname", suname, "creater", Transmit.username))));
    }

    static void customer(String custcode, String custname) throws Exception {
        accepted(RetrofitHttp.getRetrofit(new OkHttpClient()).addAll(Transmit.jyqyId,
                json(map("custcode", custcode, "custname", custname, "address", "", "creater", Transmit.username))));
    }

    /** A product priced 2.5 (cost) / 4 (sale), in boxes of 100 g. */
    static void product(String cpid, String cpname, String sucode, String suname, int bzday, int yjday) throws Exception {
        accepted(RetrofitHttp.getRetrofit(new OkHttpClient()).uploadproductData(Transmit.jyqyId,
                json(map("jyid", Transmit.jyqyId, "cpid", cpid, "cpname", cpname, "pzwh", "兽药字" + cpid, "gg", "100g",
                        "unit", "盒", "cbprice", "2.5", "xsprice", "4", "bzday", String.valueOf(bzday),
                        "yjday", String.valueOf(yjday), "sucode", sucode, "suname", suname, "creater", Transmit.username))));
    }

    /** A purchase order of one line, received on day, as PurchaseCreateOrder uploads it. */
    static void purchase(String rknum, String sucode, String suname, String day,
                         String cpid, String cpname, String pc, String scrq, int num) throws Exception {
        List<Object> lines = Collections.singletonList(map("jyid", Transmit.jyqyId, "rknum", rknum, "hh", "1",
                "cpid", cpid, "cpname", cpname, "unit", "盒", "scrq", scrq, "num", String.valueOf(num), "price", "2.5",
                "sum", String.valueOf(num * 2.5), "pc", pc, "gg", "100g", "bz", ""));
        accepted(RetrofitHttp.getRetrofit(new OkHttpClient()).uploadPurchaseData(json(map("jyid", Transmit.jyqyId,
                "rknum", rknum, "sucode", sucode, "suname", suname, "creater", Transmit.userId, "created", day + " 09:00:00",
                "time", day, "bz", "", "uporde", "", "sfxg", "0", "isapp", "1", "size", "1", "listwh", lines))));
    }

    /** A sales order of one line, sent out on day, as SellingOutTreasuryActivity uploads it. */
    static void sale(String cknum, String custcode, String custname, String day, String sucode, String suname,
                     String cpid, String cpname, String pc, String scrq, int num) throws Exception {
        List<Object> lines = Collections.singletonList(new UploadSellOutGoods(cknum, "1", sucode, suname, cpid, cpname,
                "盒", scrq, String.valueOf(num), "2.5", "4", String.valueOf(num * 4), pc, "", Transmit.jyqyId, "100g", ""));
        accepted(RetrofitHttp.getRetrofit(new OkHttpClient()).newUploadSellOutData(json(map("jyid", Transmit.jyqyId,
                "cknum", cknum, "custcode", custcode, "custname", custname, "creater", Transmit.userId,
                "created", day + " 10:00:00", "ckrq", day, "bz", "", "uporde", "", "sucode", sucode, "suname", suname,
                "sfxg", "0", "isapp", "1", "size", "1", "tbxsck", lines))));
    }

    /** The text of the view id in the row of the list, as the list draws it. */
    static String cell(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Answers the picker the caller has just started (Search_SustName, Search_Customer): types the
     * name into its search field, taps the first row and hands its result back to the caller.
     */
    static void pick(Activity caller, int searchId, int listId, String name) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, asked.intent).setup().get();
        ((EditText) picker.findViewById(searchId)).setText(name);
        ListView list = picker.findViewById(listId);
        assertTrue("the picker lists " + name, list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
