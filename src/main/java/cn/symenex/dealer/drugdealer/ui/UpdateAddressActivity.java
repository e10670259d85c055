/*
 * Shows an edit form for one saved delivery address, prefilled from the shared
 * Transmit.updateAddress object, and sends the edited values to the server through Retrofit. The
 * region is picked from an OptionsWindowHelper popup, and the chosen province, city and county go
 * into three fields that are sent separately from the displayed text. Submitting checks that no
 * field is empty, blocks the screen with a progress dialog, and closes the activity with result 2
 * when the server returns code 0. Any other code closes it with result 0, while network, parse and
 * empty-body failures leave it open for a retry.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Address;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.OptionsWindowHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class UpdateAddressActivity extends BaseActivity {

    private EditText etUpdateAddressName;
    private EditText etUpdateAddressPhone;
    private EditText etUpdateAddress;
    private EditText etUpdateAddress2;
    private TextView btUpdateAddress;
    private TextView btUpdateAddressBack;
    private ImageView btUpdateAddressExit;
    /**
     * Created fresh on each submit and dismissed in every response, exception and failure branch,
     * so a stuck dialog would block the whole screen.
     */
    private ProgressDialog progressDialog = null;
    /**
     * These three region parts, not the text shown in etUpdateAddress, are what get sent; they
     * start from the stored address and are replaced only by a popup selection.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";
    /**
     * Its id identifies which server record the update targets.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        // init must run first because the listeners registered in onClick read the views and
        // fields it assigns.
        init();
        onClick();
    }

    private void init() {
        btUpdateAddressExit = (ImageView) findViewById(R.id.btUpdateAddressExit);
        btUpdateAddress = (TextView) findViewById(R.id.btUpdateAddress);
        btUpdateAddressBack = (TextView) findViewById(R.id.btUpdateAddressBack);
        etUpdateAddressName = (EditText) findViewById(R.id.etUpdateAddressName);
        etUpdateAddressPhone = (EditText) findViewById(R.id.etUpdateAddressPhone);
        etUpdateAddress = (EditText) findViewById(R.id.etUpdateAddress);
        etUpdateAddress2 = (EditText) findViewById(R.id.etUpdateAddress2);

        // Transmit.updateAddress must be set before this activity starts, since the getters below
        // run on it directly.
        address = Transmit.updateAddress;

        sheng = address.getProvince();
        shi = address.getCity();
        xian = address.getCounty();
        // Province A, city B and county C display as "A B C"; this text is used only for display
        // and the empty check.
        etUpdateAddress.setText(sheng + " " + shi + " " + xian);
        etUpdateAddress2.setText(address.getAddress());
        etUpdateAddressName.setText(address.getContacts());
        etUpdateAddressPhone.setText(address.getContactNumber());

    }

    private void onClick() {
        btUpdateAddressExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 0 tells the caller nothing changed; only a successful update returns 2.
                setResult(0);
                finish();
            }
        });
        btUpdateAddressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
        etUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored at the bottom of the window's decor view, and a selection
                // updates the displayed text and the three stored parts together.
                OptionsWindowHelper.builder(UpdateAddressActivity.this,
                        new OptionsWindowHelper.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(String province, String city, String district) {
                                etUpdateAddress.setText(province + " "
                                        + city + " "
                                        + district);
                                sheng = province;
                                shi = city;
                                xian = district;
                            }
                        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        btUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field only needs to be non-empty; the four branches show the same message
                // and stop before any request is made.
                if (etUpdateAddress.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etUpdateAddress2.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etUpdateAddressName.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (etUpdateAddressPhone.getText().toString().equals("")) {
                    Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Made non-cancelable so the user cannot dismiss it while the request is in
                // flight.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在新增，请稍候...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // A new client with a logging interceptor is built on each submit; it logs the
                // request URL, request body and response headers, then passes the response on
                // unchanged.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Log.d("zzz 新增发票信息", "request网址-----》"+request.url().toString().trim());
                        Log.d("zzz 新增发票信息", "request====" + request.body().toString().trim());
                        Response response = chain.proceed(request);
                        Log.d("zzz 新增发票信息", "proceed====" + response.headers().toString().trim());
                        return response;
                    }

                });
                // Arguments are passed in this order: record id, contact name, province, city,
                // county, phone, detail address, and a fixed "0".
                retrofit2.Call<ResponseBody> call = RetrofitHttp.getRetrofit(builder.build()).updateAddress(
                        address.getId(),
                        etUpdateAddressName.getText().toString(),
                        sheng,
                        shi,
                        xian,
                        etUpdateAddressPhone.getText().toString(),
                        etUpdateAddress2.getText().toString(),
                        "0");
                // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // A missing body counts as failure: the dialog closes, a message is
                            // shown and the form stays open.
                            if (response.body() == null) {
                                progressDialog.dismiss();
                                Toast.makeText(UpdateAddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // The body can be read only once, so it is turned into a string a
                                // single time and reused for logging and parsing.
                                String sb = response.body().string().toString().trim();
                                Log.d("zzz 新增发票接口返回", sb);
                                JSONObject jsonObject = new JSONObject(sb);
                                int code = jsonObject.getInt("code");
                                // A reply such as {"code":0} sets result 2; {"code":1} sets result
                                // 0; both then close the activity.
                                if (code == 0) {
                                    setResult(2);
                                } else {
                                    setResult(0);
                                }
                                progressDialog.dismiss();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(UpdateAddressActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure keeps the entered values on screen so the user can
                        // submit again.
                        progressDialog.dismiss();
                        Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
