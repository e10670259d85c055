/*
 * Android screen for placing an order that is paid partly with points: it shows how many points
 * may be used, lets the user pick or add a delivery address, and submits the order. onCreate binds
 * the views, attaches the click handlers and starts loading the address list. The address list
 * lives in dataAddress and the chosen entry in indexA; getAddress, getAddress1, onActivityResult
 * and insert all read or reset this pair. Submitting validates the entered points against the
 * intent extras "integral" and "integral1" and requires an address. It then posts the order
 * through HttpInterface and opens SuccessActivity when the server answers with code "0".
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Address;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 积分下单页面
 */

public class IntegralOrderActivity extends BaseActivity {

    private ImageView btIntegralOrderExit;
    private Button btIntegralOrder1,btIntegralOrder2;
    private TextView tvIntegralOrderAddress, tvIntegralOrderName, tvIntegralOrderPhone, tvIntegralOrderIntegral;
    private EditText etIntegralOrderJifen, etIntegralOrder;
    private ImageView ivIntegralOrderAdd;

    /**
     * Addresses as returned by the server, in response order; every finished load or load failure
     * replaces it, with an empty list on failure, so once a load has completed it is never null.
     */
    private List<Address> dataAddress;

    /**
     * Position of the chosen address in dataAddress, or -1 when none is chosen; the submit handler
     * refuses to call insert while it is -1.
     */
    private int indexA = -1;
    /**
     * Limits getAddress1 to one automatic retry per activity instance; it is never reset, so a
     * later failure after the retry is only reported by toast.
     */
    private boolean addressRetried = false;

    /**
     * Order matters: init must bind the views before onClick attaches listeners to them and before
     * the address callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order);

        init();
        onClick();
        getAddress();
    }

    //初始化界面
    private void init() {
        // The "integral" extra is shown here as the most points this order may use; the submit
        // check parses the same extra as an int.
        tvIntegralOrderIntegral = findViewById(R.id.tvIntegralOrderIntegral);
        tvIntegralOrderIntegral.setText("最多使用：" + getIntent().getStringExtra("integral") + " 积分");
        etIntegralOrderJifen = findViewById(R.id.etIntegralOrderJifen);
        // Defaults to 0 so that submitting without editing sends zero points and the full price.
        etIntegralOrderJifen.setText("0");
        etIntegralOrder = findViewById(R.id.etIntegralOrder);
        btIntegralOrder1 = findViewById(R.id.btIntegralOrder1);
        btIntegralOrder2 = findViewById(R.id.btIntegralOrder2);
        tvIntegralOrderAddress = findViewById(R.id.tvIntegralOrderAddress);
        tvIntegralOrderPhone = findViewById(R.id.tvIntegralOrderPhone);
        tvIntegralOrderName = findViewById(R.id.tvIntegralOrderName);
        ivIntegralOrderAdd = findViewById(R.id.ivIntegralOrderAdd);
        btIntegralOrderExit = findViewById(R.id.btIntegralOrderExit);
    }

    private void onClick() {
        btIntegralOrderExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Behaves exactly like the exit button and closes the screen without ordering.
        btIntegralOrder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //去选择收货地址
        etIntegralOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the picker and the add screen are started with request code 1, so
                // onActivityResult tells them apart only by the result code they return.
                Intent intent = new Intent(IntegralOrderActivity.this, AddressSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //去添加收货地址
        ivIntegralOrderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntegralOrderActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //提交订单
        btIntegralOrder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty input, then more than the allowed maximum
                // ("integral"), then more than the user's own balance ("integral1"), then a
                // missing address. For example, with integral 200, integral1 150 and an entry of
                // 180, the first limit passes and the toast reports "您只有：150积分".
                if (etIntegralOrderJifen.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "积分必须输入", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(etIntegralOrderJifen.getText().toString().trim()) > Integer.parseInt(getIntent().getExtras().getString("integral"))) {
                    Toast.makeText(IntegralOrderActivity.this, "数量不能大于" + getIntent().getExtras().getString("integral"), Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(etIntegralOrderJifen.getText().toString().trim()) > Integer.parseInt(getIntent().getStringExtra("integral1"))) {
                    Toast.makeText(IntegralOrderActivity.this, "您只有：" + getIntent().getStringExtra("integral1") + "积分", Toast.LENGTH_SHORT).show();
                } else if (indexA == -1) {
                    Toast.makeText(context, "请选择收货地址！", Toast.LENGTH_SHORT).show();
                } else {
                    insert();
                }
            }
        });
    }

    //获取地址列表接口
    private void getAddress() {
        // A non-cancelable dialog blocks the screen until the callback dismisses it; every branch
        // of both callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // A fresh client is built per request with an interceptor that logs the request URL, the
        // request body and the response headers, then returns the response unchanged.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //添加拦截器  用于查看返回数据
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询收货地址信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询收货地址信息", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询收货地址信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        OkHttpClient build = builder.build();

        HttpInterface mInterface = RetrofitHttp.getRetrofit(build);
        // This first load only fills dataAddress and selects nothing, so indexA stays -1 until the
        // user picks an address.
        Call<ResponseBody> call = mInterface.getReceiveAddress(Transmit.phone, "0");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        dataAddress = new ArrayList<>();
                        Toast.makeText(IntegralOrderActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // ResponseBody.string() consumes the stream, so the body is read once into
                    // resultStr and only that copy is parsed and logged.
                    String resultStr = response.body().string().toString().trim();
                    Log.d("zzz 收货地址接口返回", resultStr);

                    // The response must be a JSON array; anything else, or a missing field in any
                    // element, throws and lands in the catch, which discards the partial list.
                    JSONArray jsonArray = new JSONArray(resultStr);
                    if (jsonArray.length() > 0) {
                        dataAddress = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address address = new Address();
                            address.setId(jsonArray.getJSONObject(i).getString("id"));
                            address.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                            address.setContacts(jsonArray.getJSONObject(i).getString("contacts"));
                            address.setProvince(jsonArray.getJSONObject(i).getString("province"));
                            address.setCity(jsonArray.getJSONObject(i).getString("city"));
                            address.setCounty(jsonArray.getJSONObject(i).getString("county"));
                            address.setContactNumber(jsonArray.getJSONObject(i).getString("contactNumber"));
                            address.setAddress(jsonArray.getJSONObject(i).getString("address"));
                            address.setCreateDate(jsonArray.getJSONObject(i).getString("createDate"));
                            address.setIsDefault(jsonArray.getJSONObject(i).getString("isDefault"));
                            dataAddress.add(address);
                        }
                    } else {
                        dataAddress = new ArrayList<>();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    dataAddress = new ArrayList<>();
                    Toast.makeText(IntegralOrderActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(IntegralOrderActivity.this.context, "网络不给力！", Toast.LENGTH_SHORT).show();
                dataAddress = new ArrayList<>();
            }
        });
    }

    //获取地址列表接口，并选中最后一个地址；失败时重试一次
    private void getAddress1() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //添加拦截器  用于查看返回数据
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询收货地址信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询收货地址信息", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询收货地址信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        OkHttpClient build = builder.build();

        HttpInterface mInterface = RetrofitHttp.getRetrofit(build);
        Call<ResponseBody> call = mInterface.getReceiveAddress(Transmit.phone, "0");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        dataAddress = new ArrayList<>();
                        indexA = -1;
                        Toast.makeText(IntegralOrderActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        // getAddress1 only enqueues the request and returns, so the flag is
                        // already true by the time the retried request's callback runs, which
                        // stops a second retry.
                        if (!addressRetried) {
                            getAddress1();
                            addressRetried = true;
                        }
                        return;
                    }

                    String resultStr = response.body().string().toString().trim();
                    Log.d("zzz 收货地址接口返回", resultStr);

                    JSONArray jsonArray = new JSONArray(resultStr);
                    if (jsonArray.length() > 0) {
                        dataAddress = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address address = new Address();
                            address.setId(jsonArray.getJSONObject(i).getString("id"));
                            address.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                            address.setContacts(jsonArray.getJSONObject(i).getString("contacts"));
                            address.setProvince(jsonArray.getJSONObject(i).getString("province"));
                            address.setCity(jsonArray.getJSONObject(i).getString("city"));
                            address.setCounty(jsonArray.getJSONObject(i).getString("county"));
                            address.setContactNumber(jsonArray.getJSONObject(i).getString("contactNumber"));
                            address.setAddress(jsonArray.getJSONObject(i).getString("address"));
                            address.setCreateDate(jsonArray.getJSONObject(i).getString("createDate"));
                            address.setIsDefault(jsonArray.getJSONObject(i).getString("isDefault"));
                            dataAddress.add(address);
                        }
                        // Selects the last element of the returned array, for example index 2 when
                        // three addresses come back.
                        indexA = dataAddress.size() - 1;
                        tvIntegralOrderAddress.setText("收货地址：" + dataAddress.get(indexA).getProvince() + " " + dataAddress.get(indexA).getCity() + " " + dataAddress.get(indexA).getCounty() + " " + dataAddress.get(indexA).getAddress());
                        tvIntegralOrderName.setText("收货联系人：" + dataAddress.get(indexA).getContacts());
                        tvIntegralOrderPhone.setText("联系人电话：" + dataAddress.get(indexA).getContactNumber());
                        // The tag holds the id of the address shown, while insert reads the id
                        // from dataAddress at indexA, so both must point to the same entry.
                        etIntegralOrder.setTag(dataAddress.get(indexA).getId());
                    } else {
                        dataAddress = new ArrayList<>();
                        indexA = -1;
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    dataAddress = new ArrayList<>();
                    indexA = -1;
                    Toast.makeText(IntegralOrderActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                    if (!addressRetried) {
                        getAddress1();
                        addressRetried = true;
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(IntegralOrderActivity.this.context, "网络不给力！", Toast.LENGTH_SHORT).show();
                dataAddress = new ArrayList<>();
                indexA = -1;
                if (!addressRetried) {
                    getAddress1();
                    addressRetried = true;
                }
            }
        });
    }

    /**
     * 页面跳转返回
     *
     * @param requestCode
     * @param resultCode  2：新增了地址，7：选择了地址
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 2: {
                getAddress1();
                break;
            }
            case 7: {
                // The index is a position in dataAddress as loaded on this screen, so it is only
                // valid while that list holds the same entries.
                indexA = Integer.parseInt(data.getStringExtra("index"));
                // An index is rejected if the list is not loaded yet or the index is out of range;
                // the selection is then cleared and the list reloaded with getAddress, which
                // selects nothing, so the user has to pick again.
                if (dataAddress == null || indexA < 0 || indexA >= dataAddress.size()) {
                    indexA = -1;
                    Toast.makeText(context, "请选择收货地址！", Toast.LENGTH_SHORT).show();
                    getAddress();
                    break;
                }
                tvIntegralOrderAddress.setText("收货地址：" + dataAddress.get(indexA).getProvince() + " " + dataAddress.get(indexA).getCity() + " " + dataAddress.get(indexA).getCounty() + " " + dataAddress.get(indexA).getAddress());
                tvIntegralOrderName.setText("收货联系人：" + dataAddress.get(indexA).getContacts());
                tvIntegralOrderPhone.setText("联系人电话：" + dataAddress.get(indexA).getContactNumber());
                etIntegralOrder.setTag(dataAddress.get(indexA).getId());
                break;
            }
        }
    }

    //    下单接口
    private void insert() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下单，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Unlike the address loads, this client has no logging interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient build = builder.build();

        HttpInterface mInterface = RetrofitHttp.getRetrofit(build);

        // Each point is worth 0.2 off the price: a price of "100" with 50 points gives 100 - 50 ×
        // 0.2 = 90.0, which is sent as the string "90.0".
        Double dou = Double.parseDouble(getIntent().getStringExtra("price")) - Double.parseDouble(etIntegralOrderJifen.getText().toString()) * 0.2;
        Call<ResponseBody> call = mInterface.insert(getIntent().getStringExtra("id"), Transmit.phone, dou + "",
                "1", etIntegralOrderJifen.getText().toString().trim(), dataAddress.get(indexA).getId());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(IntegralOrderActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String resultStr = response.body().string().toString().trim();
                    Log.d("zzz 下单信息", resultStr);

                    JSONObject jsonObject = new JSONObject(resultStr);


                    // On success the raw response text is handed to SuccessActivity and this
                    // screen finishes, so the user cannot return to it with the back button.
                    if (jsonObject.getString("code").equals("0")) {
                        Intent intent = new Intent(IntegralOrderActivity.this, SuccessActivity.class);
                        intent.putExtra("result", resultStr);
                        startActivity(intent);
                        finish();
                    } else {
                        // On a non-zero code the screen stays open with the current selection, so
                        // the user can correct the input and submit again.
                        Toast.makeText(IntegralOrderActivity.this.context, jsonObject.getString("mess"), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(IntegralOrderActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(IntegralOrderActivity.this.context, "网络不给力！", Toast.LENGTH_SHORT).show();
                // A network failure clears both the list and the selection, so a retry submit is
                // blocked with "请选择收货地址！" until an address is chosen again.
                dataAddress = new ArrayList<>();
                indexA = -1;
            }
        });
    }
}
