/*
 * Lets the user edit a customer record stored in the local "shouhuo.db" database and send the
 * changes to the server. init loads the record named by the "id" intent extra into the form and
 * picks the deepest known region id. Tapping the region text starts a chain: GetregionByFId
 * fetches the children of regionid, ShowChoise lists them, and each pick fills the next empty
 * level and fetches again, until province, city and county are set. The region names, ids,
 * regionid and the two arrays are state shared by these three methods. Confirming checks the
 * required fields, posts the edited entity through Retrofit, and on a "1" reply saves it locally
 * and closes with result code 2.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class UpdateAdressActivity extends BasicActivity {
    private ImageView ok, cancel;
    private InputMethodManager manager;
    private EditText custcode, custname, address, scopen, cupeo, phone, bz;
    /**
     * Formats today's date as year-month-day for the date argument of the entity built on each
     * confirm.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Record loaded in init; its id is passed to the entity built on confirm, so saveOrUpdate
     * targets the same row.
     */
    private UserSysEntity showhuo;
    private DbManager dbManager;
    private TextView tv_Upd_Address;
    /**
     * An empty name or id means that level is not chosen yet; ShowChoise fills the first empty
     * level in the order province, city, county.
     */
    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";

    /**
     * Parent region whose children the next GetregionByFId request asks for; it stays empty when
     * no level is known.
     */
    private String regionid = "";
    /**
     * Parallel arrays: regionNames[i] and regionIds[i] describe the same region. Both are rebuilt
     * from each successful region response.
     */
    private String[] regionNames = {};
    private String[] regionIds = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync__sh_level);

        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // init must run before onClick because the listeners are attached to the views that init
        // looks up.
        init();
        onClick();
    }

    private void onClick() {
        tv_Upd_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetregionByFId();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region text is built with spaces between the three names, so with all names
                // empty it is "  ", which trims to "" and fails this check.
                if (tv_Upd_Address.getText().toString().trim().equals("") || custcode.getText().toString().trim().equals("") || custname.getText().toString().trim().equals("")) {
                    CustomToastwindow.customToastBeltIconWindow(UpdateAdressActivity.this, "省、客户编码、客服名称不能为空！！！");
                    CustomToastwindow.show(1000);
                } else {
                    showLoading();
                    // Every form value is trimmed. The Transmit values and today's date are stored
                    // in the local row.
                    final UserSysEntity use = new UserSysEntity(showhuo.getId(), Transmit.jyqyId, custcode.getText().toString().trim(), custname.getText().toString().trim(), provinceName, cityName, countyName, address.getText().toString().trim(), scopen.getText().toString().trim(), cupeo.getText().toString().trim(), phone.getText().toString().trim(), Transmit.userId, sdf.format(new Date()), bz.getText().toString().trim(), Transmit.unitname);
                    use.setUporde("1");
                    use.setUpload(false);
                    use.setProvinceId(provinceId);
                    use.setCityId(cityId);
                    use.setCountyId(countyId);
                    // A new client is built on each confirm; its interceptor only logs the URL,
                    // the request body and the response headers.
                    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                    httpBuilder.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Log.d("zzz 修改客户", "request网址-----》" + request.url().toString().trim());
                            Log.d("zzz 修改客户", "request====" + request.body().toString().trim());
                            Response proceed = chain.proceed(request);
                            Log.d("zzz 修改客户", "proceed====" + proceed.headers().toString().trim());
                            return proceed;
                        }
                    });
                    OkHttpClient okHttpClient = httpBuilder.build();
                    // Only these fields go to the server; the date, user id and unit name are kept
                    // only in the local copy.
                    RetrofitHttp.getRetrofit(okHttpClient).updateCust(use.getCustcode(),use.getJyid(),use.getCustname(),use.getProvinceId(),use.getCityId(),use.getCountyId(),
                            use.getAddress(),use.getScopen(),use.getCupeo(),use.getCuphone(), use.getBz())
                            .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(retrofit2.Response<ResponseBody> response) {
                            try {
                                String result = response.body().string().toString().trim();
                                Log.d("zzz 修改客户返回", result);
                                // Only the exact reply "1" counts as success, so the local row
                                // changes only after the server accepts the edit; any other text
                                // keeps the form open.
                                if (result.equals("1")) {
                                    dbManager.saveOrUpdate(use);
                                    // Result code 2 tells the calling screen that the customer
                                    // changed.
                                    setResult(2, new Intent());
                                    finish();
                                } else {
                                    hideLoading();
                                    CustomToastwindow.customToastBeltIconWindow(UpdateAdressActivity.this, "修改失败！");
                                    CustomToastwindow.show(1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoading();
                                CustomToastwindow.customToastBeltIconWindow(UpdateAdressActivity.this, "修改失败！");
                                CustomToastwindow.show(1000);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                            // Network or transport failure: hide the spinner and keep the edits in
                            // place.
                            Log.d("同步接口", "网络不给力");
                            hideLoading();
                            CustomToastwindow.customToastBeltIconWindow(UpdateAdressActivity.this, "网络不给力！");
                            CustomToastwindow.show(1000);

                        }
                    });


                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // The spinner cannot be cancelled by back or an outside touch, so the user waits for each
        // request to return.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        ok = (ImageView) findViewById(R.id.btOk);
        cancel = (ImageView) findViewById(R.id.btCancel1111);
        custcode = (EditText) findViewById(R.id.etAdduserCustcode);
        // Not focusable, so the customer code shown can't be edited, while its value is still sent
        // on confirm.
        custcode.setFocusable(false);
        custname = (EditText) findViewById(R.id.etAdduserCustname);
        tv_Upd_Address = (TextView) findViewById(R.id.etaddUserSysSheng);
        address = (EditText) findViewById(R.id.etaddUserSysAddress);
        scopen = (EditText) findViewById(R.id.etaddUserSysScopen);
        cupeo = (EditText) findViewById(R.id.etaddUserSysCupeo);
        bz = (EditText) findViewById(R.id.etaddUserSysBz);
        phone = (EditText) findViewById(R.id.etaddUserSysPhone);

        // Requires an "id" extra; it is the primary key used in findById below.
        String id = getIntent().getExtras().get("id").toString().trim();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("shouhuo.db");
        try {
            dbManager = x.getDb(daoConfig);
            // If no row has this id, the activity closes at once.
            showhuo = dbManager.findById(UserSysEntity.class, id);
            if (showhuo != null) {
                custcode.setText(showhuo.getCustcode());
                custname.setText(showhuo.getCustname());
                provinceName = showhuo.getProvince() == null ? "" : showhuo.getProvince();
                cityName = showhuo.getCity() == null ? "" : showhuo.getCity();
                countyName = showhuo.getCounty() == null ? "" : showhuo.getCounty();
                provinceId = showhuo.getProvinceId();
                cityId = showhuo.getCityId();
                countyId = showhuo.getCountyId();

                // Chooses the deepest known level so the next tap continues below it. Example:
                // county id "" and city id set means regionid becomes the city id. The literal
                // text "null" is treated as missing.
                if (countyId != null && !countyId.equals("") && !countyId.equals("null")) {
                    regionid = countyId;
                } else if (cityId != null && !cityId.equals("") && !cityId.equals("null")) {
                    regionid = cityId;
                } else if (provinceId != null && !provinceId.equals("") && !provinceId.equals("null")) {
                    regionid = provinceId;
                }

                // Shows the stored names; a missing level leaves an extra space.
                tv_Upd_Address.setText(provinceName +" "+ cityName +" "+ countyName);
                address.setText(showhuo.getAddress());
                scopen.setText(showhuo.getScopen());
                cupeo.setText(showhuo.getCupeo());
                phone.setText(showhuo.getCuphone());
                bz.setText(showhuo.getBz());
            } else {
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a touch that no view consumes, hide the soft keyboard; flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 2);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 地区三级联动：获取regionid的下级地区
     */
    private void GetregionByFId() {
        // Once all three levels are set, a new tap clears them and starts again from the top. A
        // partial pick is kept, so the chain resumes at the first empty level.
        if (!provinceName.equals("") && !cityName.equals("") && !countyName.equals("")){
            provinceName = "";
            cityName = "";
            countyName = "";
            provinceId = "";
            cityId = "";
            countyId = "";
            regionid = "";
            tv_Upd_Address.setText("");
        }
        // The spinner covers the request; each callback path hides it.
        showLoading();
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 省市区 网址","request网址-----》"+request.url().toString().trim());
                Log.d("zzz 省市区 request","request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 省市区 proceed","proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        OkHttpClient okHttpClient = httpBuilder.build();
        // Asks the server for the children of regionid; the reply is handled on the callback.
        RetrofitHttp.getRetrofit(okHttpClient).getregionByFId(regionid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // Hidden before parsing so the choice dialog does not open behind the spinner.
                    hideLoading();
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 省市区返回", result);
                    Log.d("zzz 省市区返回 regionid", regionid + "  ");

                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 0 means "data" holds objects with "regionid" and "regionname"; any
                    // other code carries a message in "result".
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        //解析出regionName、regionid
                        regionNames = new String[jsonArray.length()];
                        regionIds = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            regionIds[i] = jsonArray.getJSONObject(i).getString("regionid");
                            regionNames[i] = jsonArray.getJSONObject(i).getString("regionname");
                        }
                        // With an empty "data" array the chooser opens with no items.
                        ShowChoise();

                    } else {//web错误信息
                        String result1 = jsonObject.getString("result");
                        // Shows the server message; false keeps the activity open so the user can
                        // try again.
                        alertDialog(result1, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers a null body and malformed or missing JSON fields.
                    hideLoading();
                    Toast.makeText(context, "获取地区失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                Log.d("result--.body()->", "网络不给力");
            }
        });
    }

    /**
     * 弹框
     */
    private void alertDialog(String message, final boolean isFinish) {
        // Simple notice dialog; with isFinish true, pressing confirm also closes the activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("提示");
        alert.setMessage(message);
        alert.setNegativeButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (isFinish) {
                            finish();//关闭Activity
                        }
                    }
                });
        alert.show();
    }

    private void ShowChoise() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        // The dialog is not cancelable, so this back handler is its only way out; it clears the
        // whole region selection and regionid, so the next tap starts from the province list.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    regionid = "";
                    provinceName = "";
                    cityName = "";
                    countyName = "";
                    provinceId = "";
                    cityId = "";
                    countyId = "";
                    tv_Upd_Address.setText("");
                    dialog.dismiss();
                }
                // Returning false leaves other key handling in place.
                return false;
            }
        });
        alert.setTitle("请选择");
        alert.setItems(regionNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                // Becomes true when province and city are already set, marking the last step of
                // the chain.
                boolean sanji = false;
                if (provinceName.equals("")) {//省
                    provinceName = regionNames[index];
                    provinceId = regionIds[index];
                } else if (cityName.equals("")) {//市
                    cityName = regionNames[index];
                    cityId = regionIds[index];
                } else {
                    // County is set only when empty; when it is already filled, a pick only ends
                    // the chain.
                    if (countyName.equals("")) {//县
                        countyName = regionNames[index];
                        countyId = regionIds[index];
                    }
                    sanji = true;
                }
                tv_Upd_Address.setText(provinceName + " " + cityName + " " + countyName);

                // The chosen id becomes the parent for the next request. Example: picking a
                // province sets provinceName and provinceId, and regionid then asks for that
                // province's cities.
                regionid = regionIds[index];
                // Non-final picks fetch the next level, and that request shows the spinner again.
                if (!sanji) {
                    //显示下一个地区
                    GetregionByFId();
                } else {
                    // At the last level no request follows, so only the spinner is cleared.
                    hideLoading();
                }
            }
        });
        // The dialog stays open until an item is picked or back is pressed.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * 显示进度对话框
     */
    public void showLoading() {
        // The isShowing check keeps a repeated call from showing it twice; a null dialog is
        // ignored.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭进度对话框
     */
    public void hideLoading() {
        // Safe to call when nothing is shown, so every callback path can call it without tracking
        // state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
