// Stand-in for AliPayService, the app's wrapper around the Alipay payment SDK (the SDK and this
// wrapper are served by no registry). No payment is ever made: every order is answered unpaid.
package cn.symenex.dealer.drugdealer.alipay;

import android.app.Activity;
import android.os.Handler;

public class AliPayService {

    /**
     * Pays an order; the result string goes to handler as a message with what = flag and
     * obj = the result, e.g. "resultStatus={4000};memo={...};result={}". The status is never
     * "9000" (paid).
     *
     * @param orderInfo the signed order string from the server
     */
    public static void pay(String orderInfo, Handler handler, int flag, Activity activity) {
        String result = "resultStatus={4000};memo={Alipay is not available};result={}";
        handler.sendMessage(handler.obtainMessage(flag, result));
    }
}
