/*
 * Payment screen that pays a TransactionRecord passed in the intent through either Alipay or
 * WeChat, then asks the backend for the final status. onCreate binds the views, creates the WeChat
 * API handle and fills in the price and time. Each pay button stores its method code in
 * isWechatOrZfb and calls updateOrderStateWXOrZfb, which shows a spinner and, on a new thread,
 * uploads the record with a fresh order id. The Alipay path hands the server's reply to
 * AliPayService and gets the outcome back through mHandler; the WeChat path parses the reply as
 * XML into a PayReq and gets the outcome in onResp. Both then query the server by the stored order
 * id and finish with result 11 on a final status, while cancel and back finish with result 1.
 */
package cn.symenex.dealer.drugdealer.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.alipay.AliPayService;
import cn.symenex.dealer.drugdealer.alipay.PayResult;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.TransactionRecord;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.xutils.x;

import retrofit2.Callback;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BasicActivity implements IWXAPIEventHandler {

    @Bind(R.id.iv_Pay_From_Cancel)
    ImageView ivPayFromCancel;
    @Bind(R.id.tv_Parment_Time)
    TextView tvParmentTime;
    @Bind(R.id.tv_ZFB_Pay)
    TextView tvZFBPay;
    @Bind(R.id.tv_Wechat_Pay)
    TextView tvWechatPay;
    @Bind(R.id.tv_Parment)
    TextView tvParment;
    /**
     * Intent extra key under which the caller supplies the serialized TransactionRecord that
     * getIntentBundle reads.
     */
    public static final String PAR_KEY = "cn.symenex.dealer";

    private BasicActivity basicActivity;
    private IWXAPI api;
    /**
     * Written by the pay click listeners before the upload starts. The worker thread in
     * updateOrderStateWXOrZfb takes the Alipay branch only for "3"; any other value, including the
     * initial "0", goes to WeChat. The same code is stored as the record's transaction type.
     */
    private String isWechatOrZfb = "0";//2:微信 |3:支付宝
    /**
     * Comes from the launching intent and gets a new order id and type on each upload. The status
     * queries read that order id back, so a query is only meaningful after an upload has run.
     */
    private TransactionRecord record;
    private Context context;
    private SimpleDateFormat sdf;

    /**
     * A new dialog is created on every pay click. The upload callbacks dismiss it whether the
     * reply is empty, usable or failed.
     */
    private ProgressDialog progress;
    /**
     * The what code passed to AliPayService; mHandler acts only on messages whose what equals this
     * value.
     */
    private int payFlag = 11;// 支付标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parment_amout);
        // Binding must come after setContentView because the binder looks the views up in the
        // content. getIntentBundle and myClick below both use the bound fields.
        ButterKnife.bind(this);
        x.view().inject(this);
        regisAPP();
        basicActivity = new BasicActivity();
        getIntentBundle();
        myClick();
    }

    /**
     * 向微信平台注册自己的应用Id
     */
    private void regisAPP() {
        context = this;
        api = WXAPIFactory.createWXAPI(this, WeChatConstans.APP_ID);
        // Passing the launching intent with this activity as the handler lets a WeChat payment
        // result that arrives in that intent reach onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current, which restart later reuses to relaunch
        // the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void getIntentBundle() {
        String price = getIntent().getStringExtra("price");
        // If the price extra is missing, String.valueOf turns the null into the text "null" on
        // screen.
        tvParment.setText(String.valueOf(price));
        // Pay clicks require this extra: both upload methods call setters on record, and the
        // status queries read its order id.
        record = (TransactionRecord) getIntent().getSerializableExtra(PAR_KEY);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shows when the screen opened, not when a payment completes.
        tvParmentTime.setText(sdf.format(new Date()));
    }

    private void myClick() {
        // This startup check only warns. The listeners are still installed, and each click repeats
        // the check before uploading.
        if (!checkNetworkAvailable(this)) {
            Toast.makeText(this, "当前系统未联网", Toast.LENGTH_SHORT).show();
        }


        // 支付宝 支付
        tvZFBPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field first because the thread started by updateOrderStateWXOrZfb
                // reads it to pick the branch.
                isWechatOrZfb = "3";
                if (!checkNetworkAvailable(WXPayEntryActivity.this)) {
                    Toast.makeText(WXPayEntryActivity.this, "当前系统未联网", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    updateOrderStateWXOrZfb();//支付宝支付
                }

            }
        });

        // 微信 支付
        tvWechatPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isWechatOrZfb = "2";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddss");

                if (!checkNetworkAvailable(WXPayEntryActivity.this)) {

                    Toast.makeText(WXPayEntryActivity.this, "当前系统未联网", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    updateOrderStateWXOrZfb();//微信支付
                }

            }
        });
//返回
        ivPayFromCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Result 1 marks leaving through cancel, distinct from the 11 that the payment
                // status paths set.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back behaves like the cancel icon and returns true, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }

    /**
     * Returns true only if some network is CONNECTED and is Wi-Fi or mobile. A null manager, a
     * null or empty list, or only other connected types give false. It is static so the anonymous
     * callbacks can call it with the activity as context.
     */
    public static boolean checkNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {

            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {

                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        if (networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    public void updateOrderStateWXOrZfb() {//提交后台要支付
        progress = new ProgressDialog(this,
                ProgressDialog.STYLE_SPINNER);
        progress.setMessage("请等待....");
        // Back can cancel the spinner but a touch outside cannot; cancelling does not stop the
        // upload already under way.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        // The branch depends on isWechatOrZfb as set by the click that led here. Each upload
        // method enqueues its own asynchronous call, and those callbacks dismiss progress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("3".equals(isWechatOrZfb)) {
                    upZfbPaymentData();// 支付宝
                } else {
                    upWxPaymentData();// 微信
                }
            }
        }).start();
    }

    //獲得訂單號
    public String getOrderId() {
        // Builds an order id from the current time to the second plus four random digits, 18
        // characters in all.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String str = "" + new Random().nextInt(10000);
        int ran = str.length();
        // Left-pads the random number to four digits. nextInt returns 0 to 9999, so 57 becomes
        // "0057" with two zeros added, while 1234 stays as it is. Two calls in the same second
        // differ only by these digits.
        if (ran < 4) {
            for (int i = 1; i <= 4 - ran; i++) {
                str = "0" + str;
            }
        }
        String outTradeNo = dateFormat.format(date) + str;
        return outTradeNo;
    }

    //支付宝 上传订单
    private void upZfbPaymentData() {
        String orderId = getOrderId();
        // Type and order id go into the shared record before sending, because getZfbPaymentData
        // later reads the order id from it.
        record.setTransactionType(isWechatOrZfb);
        record.setOrderId(orderId);

        Gson gson = new Gson();
        String recodrdStr = gson.toJson(record);

        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request mRequest = chain.request();
                Response mResponse = chain.proceed(mRequest);
                return mResponse;
            }
        });

        // The reply body is taken as the order string for AliPayService. An empty body only
        // dismisses the spinner and leaves the screen waiting for another click.
        RetrofitHttp.getRetrofit(mBuilder.build()).upZfbPayData(record)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String body = response.body().string().toString().trim();
                            if (body.length() == 0) {
                                progress.dismiss();
                                return;
                            } else {
                                progress.dismiss();
                                // payFlag is handed over so the payment outcome comes back to
                                // mHandler as a message with that what.
                                AliPayService.pay(body, mHandler, payFlag, WXPayEntryActivity.this);// 调用支付宝支付
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When offline, a custom toast shows for 2000 ms. With a network, restart
                    // relaunches the screen with the same intent, so the user must pick a method
                    // again.
                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        progress.dismiss();
                        if (!checkNetworkAvailable(WXPayEntryActivity.this)) {
                            CustomToastwindow.customToastBeltIconWindow(WXPayEntryActivity.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                        } else {
                            restart();
                        }
                    }
                });
    }

    // 支付宝 获取支付状态
    private void getZfbPaymentData() {
        // Called only from mHandler after an Alipay result, so the order id set by
        // upZfbPaymentData is already in place.
        String paymentRecordId = record.getOrderId().toString().trim();
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request mRequest = chain.request();
                Response mResponse = chain.proceed(mRequest);
                return mResponse;
            }
        });

        RetrofitHttp.getRetrofit(mBuilder.build()).getZfbPayData(paymentRecordId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String body = response.body().string().toString().trim();
                            if (body.length() == 0) {
                                return;
                            }
                            JSONObject object = new JSONObject(body);
                            // getString throws when the key is absent, and the catch below absorbs
                            // it, so a reply without tradeStatus leaves the screen open with no
                            // message.
                            if (object.getString("tradeStatus") != null) {
                                // SUCCESS and FAILED both finish with result 11; any other status
                                // leaves the activity open with no message.
                                if (object.getString("tradeStatus").equals("SUCCESS")) {
                                    showShortToast("订单支付成功。");
                                    Intent intent = new Intent();
                                    setResult(11, intent);
                                    finish();
                                } else if (object.getString("tradeStatus").equals("FAILED")) {
                                    showShortToast("订单支付失败。");
                                    Intent intent = new Intent();
                                    setResult(11, intent);
                                    finish();

                                }
                            } else {
                                showShortToast("订单支付失败。");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progress.dismiss();
                        if (!checkNetworkAvailable(WXPayEntryActivity.this)) {
                            CustomToastwindow.customToastBeltIconWindow(WXPayEntryActivity.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                        } else {
                            restart();
                        }
                    }
                });
    }

    /**
     * 短暂显示Toast提示(来自String)
     **/
    private void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

    }

    // 微信 上传订单
    private void upWxPaymentData() {
        String orderId = getOrderId();
        // As on the Alipay path, order id and type are stored in the shared record so
        // getWxPaymentData can query by them after onResp.
        record.setOrderId(orderId);
        record.setTransactionType(isWechatOrZfb);

        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request mRequest = chain.request();
                Response mResponse = chain.proceed(mRequest);
                return mResponse;
            }
        });
        Gson gson = new Gson();
        String recodrdStr = gson.toJson(record);

        // The reply is expected to be the XML that ReqWxPlay parses into a payment request; an
        // empty body only dismisses the spinner.
        RetrofitHttp.getRetrofit(mBuilder.build()).upWechatPayData(record)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            Log.d("zzz 微信支付提交参数同步返回", String.valueOf(response.code()));
                            String body = response.body().string().toString().trim();
                            Log.d("zzz 微信支付提交参数同步返回", body);
                            if (body.length() == 0) {
                                progress.dismiss();
                                return;
                            }
                            progress.dismiss();
                            ReqWxPlay(body);// 微信支付请求

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progress.dismiss();
                        if (!checkNetworkAvailable(WXPayEntryActivity.this)) {
                            CustomToastwindow.customToastBeltIconWindow(WXPayEntryActivity.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                        } else {
                            restart();
                        }
                    }
                });
    }

    // 微信支付请求
    private void ReqWxPlay(String body) {
        // Replaces the handle from regisAPP with one created without an app id and registered
        // afterwards. sendPayReq uses this replacement.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WeChatConstans.APP_ID);
        // 微信客户端支持支付的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // Below the threshold no request is sent; only the toast is shown.
        if (isPaySupported) {
            getPrepayIdCommit(body);
        } else {
            Toast.makeText(context, "检测到未安装微信客户端", Toast.LENGTH_SHORT).show();
        }

    }

    private void getPrepayIdCommit(String body) {
        // All seven keys must be present. A null map or a missing key throws here, and because
        // this runs inside the onResponse try block of upWxPaymentData, the exception is only
        // printed and no request is sent.
        Map xmlData = getXmlOrderData(body);
        String partnerId = xmlData.get("partnerid").toString().trim();// 商家id
        String prepayId = xmlData.get("prepayid").toString().trim();// 预支付码
        String packageValue = xmlData.get("package").toString().trim();
        String nonceStr = xmlData.get("noncestr").toString().trim();// 随机数
        String timeStamp = xmlData.get("timestamp").toString().trim();//  时间戳字符串
        String sign = xmlData.get("sign").toString().trim();//  签名字符串
        String appId = xmlData.get("appid").toString().trim();//  应用id

        sendPayReq(partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, appId);
    }

    /**
     * The signature arrives with the server reply and is copied unchanged; nothing here computes
     * or checks it.
     */
    private void sendPayReq(String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp,String sign,String appId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        // Registers again, this time with the app id taken from the reply rather than
        // WeChatConstans.APP_ID, right before sending.
        api.registerApp(appId);
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Reached through handleIntent in regisAPP or onNewIntent. Only a type-5 response with errCode
     * 0 leads to the server query; a nonzero code or any other type shows a toast and keeps the
     * screen open.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                getWxPaymentData();// 获取是否支付成功
            } else {
                Log.d("支付返回码1", resp.errCode+"");
                showShortToast("支付失败，请重新支付！");
            }
        } else {
            showShortToast("支付失败！");
        }
    }

    private void getWxPaymentData() {
        // Reads the order id stored by upWxPaymentData. The final status comes from the server,
        // not from the SDK callback.
        String paymentRecordId = record.getOrderId().toString().trim();
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request mRequest = chain.request();
                Response mResponse = chain.proceed(mRequest);
                return mResponse;
            }
        });

        RetrofitHttp.getRetrofit(mBuilder.build()).getWechatPayData(paymentRecordId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String body = response.body().string().toString().trim();
                            Log.d("zzz 微信支付提交回调参数同步返回", body);
                            if (body.length() == 0) {
                                return;
                            }
                            JSONObject object = new JSONObject(body);
                            if (object.getString("trade_state") != null) {
                                // Unlike the Alipay query, every trade_state other than SUCCESS
                                // also finishes with result 11. Only an empty body, a missing key
                                // or unparsable JSON keeps the screen open.
                                if (object.getString("trade_state").equals("SUCCESS")) {
                                    showShortToast("订单支付成功。");
                                    Intent intent = new Intent();
                                    setResult(11, intent);
                                    finish();
                                } else {
                                    showShortToast("订单支付失败。");
                                    Intent intent = new Intent();
                                    setResult(11, intent);
                                    finish();

                                }
                            } else {
                                showShortToast("订单支付失败。");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        progress.dismiss();
                        if (!checkNetworkAvailable(WXPayEntryActivity.this)) {
                            CustomToastwindow.customToastBeltIconWindow(WXPayEntryActivity.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                        } else {
                            restart();
                        }
                    }
                });
    }

    // 将微信返回的xml转化为Map
    public Map getXmlOrderData(String xml) {
        // An empty string gives a zero-length array and returns null, as does any parse failure.
        // The text is encoded and decoded with the platform default charset before parsing.
        byte[] buffer = xml.getBytes();
        if (buffer == null || buffer.length <= 0) {
            return null;
        }
        Map respXml;
        try {
            respXml = XmlUtil.doXMLParse(new String(buffer));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return respXml;
    }

    // 这是用来读取支付是否成功
    private Handler mHandler = new Handler() {
        // Only messages whose what equals payFlag are used. Both branches query the server, so the
        // PayResult status only selects a branch and the final outcome comes from
        // getZfbPaymentData.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    if (msg.what == payFlag) {
                        PayResult payResult = new PayResult((String) msg.obj);
                       String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                       if (TextUtils.equals(resultStatus, "9000")) {
                            getZfbPaymentData();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败，仍向服务端查询支付状态
                            getZfbPaymentData();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Relaunches this screen with its current intent, so the same price and record extras are read
     * again. overridePendingTransition(0, 0) around finish and the no-animation flag suppress the
     * transition animations.
     */
    private void restart(){
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);

    }


}
