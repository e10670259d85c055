/*
 * Screen that collects a contact name, phone number, region and detail text, validates them and
 * submits them with RetrofitHttp.insertAddress. onCreate inflates the layout, then init binds the
 * views, then onClick attaches the listeners; that order matters because every listener is set on
 * a field that init assigns. The region popup writes its choice into the sheng, shi and xian
 * fields, which the save handler later sends as separate parameters. The caller gets result 2 when
 * the server answers with code 0, and result 0 on any other code or when either close control is
 * pressed.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.OptionsWindowHelper;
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
 * 功能：新增收货地址
 */
public class AddAddressActivity extends BaseActivity {

    private EditText etAddAddress2, etAddAddressName, etAddAddressPhone, etAddAddress;
    private TextView btAddAddress, btAddAddressBack;
    private ImageView btAddAddressExit;
    /**
     * These hold the popup's province, city and district and start empty. Only the popup callback
     * changes them, and the save request sends whatever they hold at that moment.
     */
    private String sheng = "", shi = "", xian = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // init must run before onClick, or the listener setup would call methods on null view
        // fields.
        init();
        onClick();
    }

    // 初始化
    private void init() {
        btAddAddressExit = (ImageView) findViewById(R.id.btAddAddressExit);
        btAddAddress = (TextView) findViewById(R.id.btAddAddress);
        btAddAddressBack = (TextView) findViewById(R.id.btAddAddressBack);
        etAddAddressName = (EditText) findViewById(R.id.etAddAddressName);
        etAddAddressPhone = (EditText) findViewById(R.id.etAddAddressPhone);
        etAddAddress = (EditText) findViewById(R.id.etAddAddress);
        etAddAddress2 = (EditText) findViewById(R.id.etAddAddress2);
    }

    // 手机号验证
    public static boolean checkPhoneNumber(String number) {
        // The whole string must match: a 1, then one character from the bracket class, then
        // exactly nine digits. For example, 13812345678 passes, but 12812345678 fails on its
        // second character.
        String phoneRegex = "^[1][3,4,5,7,8][0-9]{9}$"; // 验证手机号
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    // 座机验证
    public static boolean checkPhoneNumber1(String number) {
        //7到8位
        String phoneRegex =
                "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)" +
                        "|(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";
        // Pattern.matches needs the whole string to match one of two forms: an optional (+86) or
        // 86/86- prefix, an optional area code (0 plus 2–3 digits, optional hyphen), a local part
        // (a 2–9 digit plus 6–7 digits) and an optional -extension. For example, "010-62345678" is
        // area "010-" plus local "62345678", 12 characters, which is the length the save handler
        // sends here.
        boolean isMatch = Pattern.matches(phoneRegex, number);
        return isMatch;
    }

    // 监听
    private void onClick() {

        // 关闭这个Activity
        btAddAddressExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult comes before finish so the caller sees code 0, meaning nothing was
                // added.
                AddAddressActivity.this.setResult(0);
                AddAddressActivity.this.finish();
            }
        });

        // 返回这个Activity
        btAddAddressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressActivity.this.setResult(0);
                AddAddressActivity.this.finish();
            }
        });

        // 回显省市县
        etAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder returns the popup, and the listener runs once the user confirms a
                // province, city and district selection.
                PopupWindow popupWindow = OptionsWindowHelper.builder(AddAddressActivity.this, new OptionsWindowHelper.OnOptionsSelectListener() { // 省市区三级联动
                    @Override
                    public void onOptionsSelect(String province, String city, String district) {
                        // The field shows the three parts joined with spaces, such as "A B C".
                        // They are also kept separately because the request needs them one by one.
                        etAddAddress.setText(province + " " + city + " " + district);
                        sheng = province;
                        shi = city;
                        xian = district;
                    }
                });
                // The popup is anchored to the window's decor view and pinned to the bottom edge
                // with no offset.
                popupWindow.showAtLocation(AddAddressActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        // 点击 保存住址 按钮
        btAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 为空
                if (etAddAddress.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etAddAddress2.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etAddAddressName.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etAddAddressPhone.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else { // 验证手机号
                    // 手机号 11 位
                    if (etAddAddressPhone.getText().toString().trim().length() == 11 || etAddAddressPhone.getText().toString().trim().length() == 12) {
                        if (etAddAddressPhone.getText().toString().trim().length() == 11) {
                            // 不规范
                            if (!checkPhoneNumber(etAddAddressPhone.getText().toString().trim())) {
                                Toast.makeText(context, "格式为手机号 或 010-00000000！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // 非法座机号
                        if (etAddAddressPhone.getText().toString().trim().length() == 12) {
                            if (!checkPhoneNumber1(etAddAddressPhone.getText().toString().trim())) {
                                Toast.makeText(context, "格式为手机号 或 010-00000000！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(context, "手机号位数不正确！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // 加载提示框
                ProgressDialogUtils.showLoading(context, "正在新增，请稍候...");

                // 添加拦截器
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // The interceptor only logs the request URL, the request body's string form and
                // the response headers. It passes the request on unchanged.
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
                // A new client is built on each save click. The account from Transmit.phone goes
                // first, then name, province, city, district, phone as typed, detail text and a
                // fixed "0".
                RetrofitHttp.getRetrofit(clientBuilder.build())
                        .insertAddress(Transmit.phone, etAddAddressName.getText().toString(), sheng, shi, xian,
                                etAddAddressPhone.getText().toString(), etAddAddress2.getText().toString(), "0")
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(retrofit2.Response<ResponseBody> response) {
                                try {
                                    // With a null body the dialog is hidden and a toast is shown,
                                    // but the activity stays open so the user can try again.
                                    if (response.body() == null) { // 没查到数据
                                        ProgressDialogUtils.hideLoading();
                                        Toast.makeText(AddAddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The body stream is read once here, and the text is both
                                        // logged and parsed.
                                        String aa = response.body().string().toString().trim(); // 接收查询的数据
                                        Log.d("zzz 新增发票接口返回", aa);
                                        JSONObject jb = new JSONObject(aa); // 获取一个JSONObject对象
                                        // A missing or non-numeric "code" throws into the catch
                                        // below, which hides the loading dialog and shows a
                                        // message. finish is then skipped.
                                        int code = jb.getInt("code");// code
                                        // Any non-zero code still finishes the screen, but with
                                        // result 0 so the caller can tell that nothing was added.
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
                                    Toast.makeText(AddAddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // On a transport failure the dialog is hidden and the screen stays
                                // open with its input intact.
                                ProgressDialogUtils.hideLoading(); // 隐藏提示框
                                Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
    }
}
