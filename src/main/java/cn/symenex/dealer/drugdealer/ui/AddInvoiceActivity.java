/*
 * Screen that collects an invoice title (tax number, company name, company address, registered
 * phone and contact) and submits it with RetrofitHttp.isertInvoice. onCreate inflates the layout,
 * then init binds the views, then onClick attaches the listeners, which read the fields that init
 * assigned. Saving first checks that every field is filled and that the phone is an 11-character
 * mobile number, then shows a loading dialog and sends the request. The caller gets result 2 when
 * the server returns code 0, and result 0 for any other code or when the screen is closed by the X
 * or back control.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

/**
 * 功能：新增前台电票发票抬头
 */
public class AddInvoiceActivity extends BaseActivity {

    private ImageView btAddInvoiceExit;
    private EditText etInvoiceTax, tvAddInvoiceRise, tvAddInvoiceAddress, tvAddInvoicePhone, tvAddInvoiceContacts;
    private TextView tvAddInvoiceBack, tvAddInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        // init must come first because onClick attaches listeners to the fields it fills in.
        init();
        onClick();
    }

    // 初始化
    private void init() {
        etInvoiceTax = (EditText) findViewById(R.id.etAddInvoiceTax); // 发票税号
        tvAddInvoiceRise = (EditText) findViewById(R.id.tvAddInvoiceRise); // 公司名称
        tvAddInvoiceAddress = (EditText) findViewById(R.id.tvAddInvoiceAddress); // 公司地址
        tvAddInvoicePhone = (EditText) findViewById(R.id.tvAddInvoicePhone); // 注册电话
        tvAddInvoiceContacts = (EditText) findViewById(R.id.tvAddInvoiceContacts); // 联系人
        tvAddInvoiceBack = (TextView) findViewById(R.id.tvAddInvoiceBack); // 返回
        tvAddInvoice = (TextView) findViewById(R.id.tvAddInvoice); // 新增
        btAddInvoiceExit = (ImageView) findViewById(R.id.btAddInvoiceExit); // 关闭这个Activity
    }

    // 手机号验证
    public static boolean checkPhoneNumber(String number) {
        // Full-string match: a 1, then one character from the bracket class, then nine digits. For
        // example, 15912345678 matches, and 10912345678 fails on its second character.
        String phoneRegex = "^[1][3,4,5,7,8][0-9]{9}$"; // 验证手机号
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    // 监听
    private void onClick() {

        // X 关闭这个Activity
        btAddInvoiceExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 0 tells the caller that no invoice title was added.
                setResult(0);
                finish();// 关闭这个Activity销毁这个页面
            }
        });

        // 返回 关闭这个Activity
        tvAddInvoiceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();// 关闭这个Activity销毁这个页面
            }
        });

        // 点击 新增 按钮
        tvAddInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 为空
                if (etInvoiceTax.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tvAddInvoiceAddress.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tvAddInvoiceContacts.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tvAddInvoiceRise.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (tvAddInvoicePhone.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else { // 验证手机号
                    // 手机号 11 位
                    if (tvAddInvoicePhone.getText().toString().trim().length() == 11) {
                        // 不规范
                        if (!checkPhoneNumber(tvAddInvoicePhone.getText().toString().trim())) {
                            Toast.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(context, "手机号位数不正确！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // 加载提示框
                ProgressDialogUtils.showLoading(context, "正在新增，请稍后...");

                // 添加拦截器
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // The interceptor logs the URL, the request body's string form and the response
                // headers, and forwards the request unchanged.
                clientBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Log.d("zzz 新增发票信息", "request网址-----》" + request.url().toString().trim());
                        Log.d("zzz 新增发票信息", "request====" + request.body().toString().trim());
                        Response proceed = chain.proceed(request);
                        Log.d("zzz 新增发票信息", "proceed====" + proceed.headers().toString().trim());
                        return proceed;
                    }
                });
                // A new client is built for each click. The second argument is fixed at "1", and
                // only the tax number is trimmed; the other fields go as typed.
                RetrofitHttp.getRetrofit(clientBuilder.build())
                        // 账号，抬头类型，发票抬头，公司地址，电话，联系人，纳税人编号
                        .isertInvoice(Transmit.phone, "1", tvAddInvoiceRise.getText().toString(),
                                tvAddInvoiceAddress.getText().toString(), tvAddInvoicePhone.getText().toString(),
                                tvAddInvoiceContacts.getText().toString(), etInvoiceTax.getText().toString().trim())
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(retrofit2.Response<ResponseBody> response) {
                                try {
                                    // With a null body the user sees a toast and the screen stays
                                    // open for another try.
                                    if (response.body() == null) { // 没查到数据
                                        ProgressDialogUtils.hideLoading();
                                        Toast.makeText(AddInvoiceActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The response stream is read once and the same text is
                                        // logged and parsed.
                                        String aa = response.body().string().toString().trim(); // 接收查询的数据
                                        Log.d("zzz 新增发票接口返回", aa);
                                        JSONObject jb = new JSONObject(aa); // 获取一个JSONObject对象
                                        // A missing or non-numeric "code" throws into the catch,
                                        // which hides the dialog and shows a message. The
                                        // activity is not finished.
                                        int code = jb.getInt("code");// code
                                        // Every parsed response finishes the screen; only the
                                        // result code differs, 2 for success and 0 otherwise.
                                        if (code == 0) { // 新增成功
                                            setResult(2);
                                        } else {
                                            setResult(0);
                                        }
                                        ProgressDialogUtils.hideLoading(); // 隐藏提示框
                                        // 关闭这个Activity销毁这个页面
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ProgressDialogUtils.hideLoading(); // 隐藏提示框
                                    Toast.makeText(AddInvoiceActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // On a network failure the dialog is hidden and the entered values
                                // stay in place for a retry.
                                ProgressDialogUtils.hideLoading(); // 隐藏提示框
                                Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
    }
}
