/*
 * Form for adding a new receiving customer: the record is stored in a local xUtils database,
 * posted to the server, and kept or deleted depending on the reply. Tapping the region text starts
 * a chained lookup: each pick in a list dialog fetches the children of the picked id, filling
 * province, city and county in that order. Saving requires the region text, code and name to be
 * non-empty and the code to be unused locally; then update() sends the record and, on the reply
 * "1", returns it to the caller with result code 2. Cancel and the back key return result code 1
 * instead. The region fields and the saved entity are shared between the click handlers and the
 * network callbacks.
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
import cn.symenex.dealer.drugdealer.domain.UserSysEntity1;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

/**
 * 新建收货单位
 */
public class Sync_Sh_Level_Activity extends BasicActivity {
    /**
     * Form inputs, read and trimmed at save time; custcode and custname are also echoed back to
     * the caller on cancel.
     */
    private EditText custcode, custname, address, scopen, cupeo, bz, phone;
    private ImageView btSaveOk, btCancelSave;
    private TextView tvSynctitile, tv_Upd_Customer;
    private DbManager dbManager;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private InputMethodManager manager;
    /**
     * Region state filled by the list dialog in province, city, county order. An empty name marks
     * the next level still to choose. regionid is the parent id sent in the next lookup and starts
     * empty for the first one.
     */
    private String provinceId = "", cityId = "", countyId = "",
            provinceName = "", cityName = "", countyName = "", regionid = "";
    /**
     * Parallel arrays from the latest lookup: dialog row i shows regionNames[i], and its id is
     * regionIds[i].
     */
    private String[] regionNames = new String[0], regionIds = new String[0];
    /**
     * Entity from the last accepted save. update() builds the upload from it, and the failure
     * paths delete it from the database.
     */
    private UserSysEntity use = null;

    private AutoLinearLayout allSyncadd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync__sh_level);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init(); // 初始化组件
        // Wires the listeners after init, so every view field is already set.
        onClick();


    }

    private void onClick() { //设置监听
        btSaveOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_Upd_Customer holds the picked region text, so it is empty until at least a
                // province has been chosen.
                if (tv_Upd_Customer.getText().toString().trim().equals("") ||
                        custcode.getText().toString().trim().equals("") ||
                        custname.getText().toString().trim().equals("")) {
                    CustomToastwindow.customToastBeltIconWindow(Sync_Sh_Level_Activity.this, "省、客户编码、客户名称不能为空！！！");
                    CustomToastwindow.show(1000);
                } else {    //添加数据源
                    showLoading();//进度条显示
                    try {
                        //获取本地数据库
                        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("shouhuo.db");
                        dbManager = x.getDb(daoConfig);
                        // The owner fields come from the session values in Transmit, and sdf
                        // stamps today's date in yyyy-MM-dd form.
                        use = new UserSysEntity(1, Transmit.jyqyId, custcode.getText().toString().trim(), custname.getText().toString().trim(),
                                provinceName, cityName, countyName, address.getText().toString().trim(),
                                scopen.getText().toString().trim(), cupeo.getText().toString().trim(),
                                phone.getText().toString().trim(), Transmit.userId, sdf.format(new Date()),
                                bz.getText().toString().trim(), Transmit.unitname);
                        // Upload flag set false, and the region ids stored next to the names
                        // already passed to the constructor.
                        use.setUporde("0");
                        use.setUpload(false);
                        use.setProvinceId(provinceId);
                        use.setCityId(cityId);
                        use.setCountyId(countyId);

                        // Duplicate check over every stored row. A matching code clears isSave,
                        // and setting i to list.size() ends the loop at the first hit. A null list
                        // skips the check, so the record is saved.
                        List<UserSysEntity> list = dbManager.findAll(UserSysEntity.class);
                        boolean isSave = true;
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getCustcode().equals(custcode.getText().toString().trim())) {
                                    isSave = false;
                                    i = list.size();
                                }
                            }
                        }
                        if (isSave) {
                            dbManager.save(use);
                            // use is replaced by the last row that findAll returns; update() and
                            // the failure deletes work on that row.
                            list = dbManager.findAll(UserSysEntity.class);
                            use = list.get(list.size() - 1);
                            update();   //同步接口
                        } else {
                            // A duplicate code saves nothing and only hides the loading dialog.
                            Toast.makeText(Sync_Sh_Level_Activity.this, "此客户编码已存在！", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        btCancelSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 1 carries isTrue and the typed code and name joined by a comma, e.g.
                // code A01 and name Store give "A01,Store".
                intent.putExtra("isTrue", "true");
                intent.putExtra("custdata", custcode.getText().toString().trim() + "," + custname.getText().toString().trim());
                setResult(1, intent);
                finish();
            }
        });
        tvSynctitile.setText("客户管理新增");

        tv_Upd_Customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap either restarts or continues the region chain; GetregionByFId decides
                // which from the current names.
                GetregionByFId();
            }
        });


    }

    private void init() {  //获取控件
        // progressDialog and context are inherited from BasicActivity. The dialog can't be
        // cancelled by the user, so it stays up until hideLoading runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tvSynctitile = (TextView) findViewById(R.id.tvSynctitile);

        custcode = (EditText) findViewById(R.id.etAdduserCustcode);

        custcode.setFocusable(true);
        allSyncadd = (AutoLinearLayout) findViewById(R.id.allSyncadd);
        allSyncadd.setVisibility(View.VISIBLE);

        custname = (EditText) findViewById(R.id.etAdduserCustname);
        tv_Upd_Customer = (TextView) findViewById(R.id.etaddUserSysSheng);
        address = (EditText) findViewById(R.id.etaddUserSysAddress);
        scopen = (EditText) findViewById(R.id.etaddUserSysScopen);
        cupeo = (EditText) findViewById(R.id.etaddUserSysCupeo);
        bz = (EditText) findViewById(R.id.etaddUserSysBz);
        phone = (EditText) findViewById(R.id.etaddUserSysPhone);
        btSaveOk = (ImageView) findViewById(R.id.btOk);
        btCancelSave = (ImageView) findViewById(R.id.btCancel1111);
    }


    // -------------------------------隐藏EditText键盘----------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    //同步函数
    private void update() {
        // 实现http请求拦截
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Logs the request URL, the request body and the response headers, and passes the request
        // on unchanged.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Log.d("zzz 新增", "request网址-----》" + original.url().toString().trim());
                Log.d("zzz 新增", "request====" + original.body().toString().trim());
                Response response = chain.proceed(original);
                Log.d("zzz 新增", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });

        // Copies the stored row into the upload type. creater comes from Transmit.username, and
        // the region fields are sent as ids, not names.
        List<UserSysEntity1> list = new ArrayList<UserSysEntity1>();
        UserSysEntity1 use1 = new UserSysEntity1();
        use1.setUporde(use.getUporde());
        use1.setUnitname(use.getUnitname());
        use1.setScopen(use.getScopen());
        use1.setAddress(use.getAddress());
        use1.setBz(use.getBz());
        use1.setCreated(use.getCreated());
        use1.setCreater(Transmit.username);
        use1.setCupeo(use.getCupeo());
        use1.setCuphone(use.getCuphone());
        use1.setCustcode(use.getCustcode());
        use1.setCustname(use.getCustname());
        use1.setProvince(provinceId);
        use1.setCity(cityId);
        use1.setCounty(countyId);
        list.add(use1);
        // Serialized as a one-element JSON array; then every exact "id": 0, text, with one space
        // after the colon, is removed before sending.
        String json = new Gson().toJson(list).replaceAll("\"id\": 0,", "");
        Log.d("新增地址", json);
        // Posted together with Transmit.jyqyId; the callbacks below run after the call finishes,
        // not in order with this method.
        retrofit2.Call<ResponseBody> call = RetrofitHttp.getRetrofit(httpClient.build())
                .addAll(Transmit.jyqyId, json);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String msg = response.body().string().toString().trim();
                        Log.d("zzz 同步接口返回", msg);
                        // Only a trimmed body of exactly "1" counts as success; any other text,
                        // including an empty body, deletes the local row.
                        if (msg.equals("1")) {
                            Intent intent = new Intent();
                            List<UserSysEntity> list;
                            // The last stored row supplies every extra: its code, name and region
                            // names under separate keys, plus the same "code,name" pair the cancel
                            // path uses.
                            list = dbManager.findAll(UserSysEntity.class);
                            intent.putExtra("custdata", list.get(list.size() - 1).getCustcode() + "," + list.get(list.size() - 1).getCustname());
                            intent.putExtra("custcode", list.get(list.size() - 1).getCustcode());
                            intent.putExtra("custname", list.get(list.size() - 1).getCustname());
                            intent.putExtra("sheng", list.get(list.size() - 1).getProvince());
                            intent.putExtra("shi", list.get(list.size() - 1).getCity());
                            intent.putExtra("xian", list.get(list.size() - 1).getCounty());
                            // Result code 2 marks a completed add, which lets the caller tell it
                            // apart from the 1 sent by cancel and back.
                            setResult(2, intent);
                            finish();
                        } else {
                            hideLoading();
                            Toast.makeText(Sync_Sh_Level_Activity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            try {
                                dbManager.delete(use);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        hideLoading();
                        Toast.makeText(Sync_Sh_Level_Activity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        // A null body also counts as failure. A DbException here goes to the outer
                        // catch and is only printed.
                        dbManager.delete(use);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the local row is deleted, so the database doesn't keep a
                // customer the server never received.
                hideLoading();
                Log.d("同步接口", "网络不给力");

                try {
                    dbManager.delete(use);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like cancel but sends an empty custdata, so the caller gets result code 1 with
        // no customer.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isTrue", "true");
            intent.putExtra("custdata", "");
            setResult(1, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接口：省市区查询
     */
    private void GetregionByFId() {
        // Once all three levels are set, a new tap clears them all and the parent id, so the chain
        // starts again at province. A partly filled chain instead continues from the current
        // regionid.
        if (!provinceName.equals("") && !cityName.equals("") && !countyName.equals("")) {
            provinceName = "";
            cityName = "";
            countyName = "";
            provinceId = "";
            cityId = "";
            countyId = "";
            regionid = "";
            tv_Upd_Customer.setText("");
        }
        showLoading();
        // 实现http请求拦截
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                Log.d("zzz 省市区 网址", "request网址-----》" + original.url().toString().trim());
                Log.d("zzz 省市区 request", "request====" + original.body().toString().trim());
                Response response = chain.proceed(original);
                Log.d("zzz 省市区 proceed", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // regionid is the parent whose child regions are requested; an empty value is sent as is.
        retrofit2.Call<ResponseBody> call = RetrofitHttp.getRetrofit(httpClient.build()).getregionByFId(regionid);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // Hidden before parsing, so every path below, including the catch, already has
                    // the loading dialog closed.
                    hideLoading();
                    String msg = response.body().string().toString().trim();
                    JSONArray data = null;
                    JSONObject result = null;
                    Log.d("zzz 省市区返回", msg);
                    Log.d("zzz 省市区返回 regionid", regionid + "  ");
                    // The reply must be JSON with an int "code". Code 0 carries a "data" array of
                    // objects with regionid and regionname. Any other code shows "result" as a
                    // message. Parse errors show a failure toast, and the loading dialog is
                    // already hidden by then.
                    result = new JSONObject(msg);
                    int nCode = result.getInt("code");
                    if (nCode == 0) {
                        data = result.getJSONArray("data");
                        // Both arrays are replaced by the new level's entries, e.g. three objects
                        // in data give three rows in the next list.
                        regionNames = new String[data.length()];
                        regionIds = new String[data.length()];
                        for (int i = 0; i < data.length(); i++) {
                            regionIds[i] = data.getJSONObject(i).getString("regionid");
                            regionNames[i] = data.getJSONObject(i).getString("regionname");
                        }
                        ShowChoise();
                    } else {
                        // Passing false keeps this screen open after the message is confirmed.
                        alertDialog(result.getString("result"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
     * 弹出提示框
     */
    private void alertDialog(String msg, final boolean b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The screen closes on confirm only when b is true.
                if (b)
                    finish();
            }
        });
        builder.create().show();
    }

    /**
     * 弹出省市区列表列表选择
     */
    private void ShowChoise() {
        DialogInterface.OnKeyListener cancelListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back on the list clears every level and the region text, so the next tap starts
                // again at province. Returning false leaves the key to the dialog's normal
                // handling.
                if (i == keyEvent.KEYCODE_BACK) {
                    regionid = "";
                    provinceName = "";
                    cityName = "";
                    countyName = "";
                    provinceId = "";
                    cityId = "";
                    countyId = "";
                    tv_Upd_Customer.setText("");
                    dialogInterface.dismiss();
                }
                return false;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        builder.setOnKeyListener(cancelListener);
        builder.setTitle("请选择");
        builder.setItems(regionNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pick fills the first empty level. For example, with a province already set,
                // the pick becomes the city and another lookup follows. Picking the county ends
                // the chain.
                boolean is = false;
                if (provinceName.equals("")) {   //没有省就获取省
                    provinceName = regionNames[which];
                    provinceId = regionIds[which];
                } else if (cityName.equals("")){ //有省没有市就获取市
                    cityName = regionNames[which];
                    cityId = regionIds[which];

                } else if (countyName.equals("")){//有省市无区就获取区
                    countyName = regionNames[which];
                    countyId = regionIds[which];
                    is = true;
                } else { is=true; }

                // Unfilled levels are empty strings, so after the first pick the text is the
                // province name followed by two spaces.
                tv_Upd_Customer.setText(provinceName + " " + cityName + " " + countyName);
                // The picked id becomes the parent for the next lookup. Once the county is set,
                // the loading dialog is hidden and no further lookup runs.
                regionid = regionIds[which];
                if (!is) {
                    GetregionByFId();
                } else {
                    hideLoading();
                }
            }
        });
        builder.create().show();
        builder.setCancelable(false);
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // Both loading helpers check the current state, so repeated show or hide calls from the
        // save path and the callbacks have no extra effect.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
