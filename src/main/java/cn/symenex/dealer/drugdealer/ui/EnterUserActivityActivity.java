/*
 * Collects an account and password and sends them, with Transmit.jyqyId, through zjptlogin. The
 * server's "mess" text is shown in a confirm dialog, and confirming moves on to Interface_Main
 * only when the reply's code is 1. A reply with no body, or a network failure, shows a toast and
 * starts Interface_Main directly. A parse error only shows a toast and leaves the user on this
 * screen. The close icon and return button finish with result code 31, as the region screen does.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class EnterUserActivityActivity extends BasicActivity {

    private ImageView ivEnterUserCancel;
    private Button btEnterUserRet;
    private Button btEnterUserSel;

    private EditText etEnterUser;
    private EditText etEnterPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_user_activity);

        ivEnterUserCancel=findViewById(R.id.ivEnterUserCancel);
        btEnterUserRet=findViewById(R.id.btEnterUserRet);
        btEnterUserSel=findViewById(R.id.btEnterUserSel);

        etEnterUser=findViewById(R.id.etEnterUser);
        etEnterPwd=findViewById(R.id.etEnterPwd);

        ivEnterUserCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });
        btEnterUserRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });
        btEnterUserSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs must be non-empty after trimming, and the trimmed values are what
                // get sent.
                if (etEnterUser.getText().toString().trim().equals("") || etEnterPwd.getText().toString().trim().equals("")) {
                    Toast.makeText(EnterUserActivityActivity.this, "请先输入账号密码！", Toast.LENGTH_SHORT).show();
                    return;
                }

                ProgressDialogUtils.showLoading(context, "正在登记数据，请稍候...");
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                // The interceptor only logs the URL, request body and response headers, then
                // passes the request on unchanged.
                client.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        Log.d("zzz 登录浙江网址", "request网址-----》" + request.url().toString().trim());
                        Log.d("zzz 登录浙江request", "request====" + request.body().toString().trim());
                        okhttp3.Response proceed = chain.proceed(request);
                        Log.d("zzz 登录浙江proceed", "proceed====" + proceed.headers().toString().trim());
                        return proceed;
                    }
                });

                RetrofitHttp.getRetrofit(client.build())
                        .zjptlogin( Transmit.jyqyId, etEnterUser.getText().toString().trim(), etEnterPwd.getText().toString().trim())
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(retrofit2.Response<ResponseBody> response) {

                                try {
                                    // Hidden first so every path below, including the early
                                    // return, closes the loading dialog.
                                    ProgressDialogUtils.hideLoading();
                                    // With no body there is nothing to parse. The user sees a
                                    // toast and is sent to Interface_Main, the same as on a
                                    // network failure.
                                    if (response.body() == null)
                                    {
                                        CustomToastwindow.customToastBeltIconWindow(EnterUserActivityActivity.this,"请联系浙江追溯平台技术支持！");
                                        CustomToastwindow.show(1000);
                                        Intent intent = new Intent(EnterUserActivityActivity.this.context, Interface_Main.class);
                                        startActivity(intent);
                                        return;

                                    }
                                    String res = response.body().string().toString().trim();
                                    Log.d("zzz 登录浙江返回", res);
                                    // Final so the confirm listener can read the code later, when
                                    // the user taps.
                                    final JSONObject jo = new JSONObject(res);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EnterUserActivityActivity.this.context);
                                    builder.setTitle("提示！");
                                    // The server message is shown whatever the code. Cancel, or
                                    // confirm with any code other than 1, keeps the user here to
                                    // retry.
                                    builder.setMessage(jo.getString("mess"));
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            try {
                                                // Success here is code 1, unlike code 0 in the
                                                // region screen's endpoints.
                                                if (jo.getInt("code") == 1) {
                                                    Intent intent = new Intent(EnterUserActivityActivity.this.context, Interface_Main.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();

                                } catch (Exception e) {
                                    // A read or parse failure, such as a missing "mess" key, hides
                                    // the loading dialog and shows a toast. Hiding it again is
                                    // harmless, and the user stays on this screen.
                                    e.printStackTrace();
                                    ProgressDialogUtils.hideLoading();
                                    CustomToastwindow.customToastBeltIconWindow(EnterUserActivityActivity.this,"请联系浙江追溯平台技术支持！");
                                    CustomToastwindow.show(1000);
                                }
                            }

                            //请求失败
                            @Override
                            public void onFailure(Throwable e) {
                                // The user is shown a toast, then Interface_Main is started even
                                // though no login happened.
                                ProgressDialogUtils.hideLoading();
                                CustomToastwindow.customToastBeltIconWindow(EnterUserActivityActivity.this,"请联系浙江追溯平台技术支持！");
                                CustomToastwindow.show(1000);
                                Intent intent = new Intent(EnterUserActivityActivity.this.context, Interface_Main.class);
                                startActivity(intent);
                            }
                        });


            }
        });
    }

}
