/*
 * Edits one supplier record that is stored locally and on a server. onCreate binds the views, then
 * getIntentData loads the row whose id came in the "id" extra and fills the form and region state.
 * Tapping the region text runs GetregionByFId and showChoice in a loop, picking province, then
 * city, then county from server lists. Confirm checks the required fields, copies the form into
 * syncAddData and sends the update. The row is saved locally, and the activity finished with
 * result 2, only when the server replies "1". Cancel finishes with result 0. progressDialog and
 * context are inherited, and the region fields are shared by the save and picker paths.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Supplier;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.http.CheckNetWord;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 供应商信息修改
 */
public class SupplierUpdData extends BasicActivity implements View.OnClickListener {

    private ImageView bt_Upd_Ok, iv_Upd_Cancel;
    private InputMethodManager manager;

    /**
     * Holds the edited record. It gets the stored created date at load, is filled from the form on
     * confirm, and is saved locally only after the server accepts the change.
     */
    private SyncSupplierData syncAddData;


    private EditText et_Upd_Jyid, et_Upd_Sucode, et_Upd_Suname, et_Upd_Address, et_Upd_Scopen, et_Upd_Supeo, et_Upd_Phone,
            et_Upd_Creater, et_Upd_Created, et_Upd_UnitType, et_Upd_Bz;

    private TextView tv_Upd_Sheng_P;

    private DbManager dbManager;// xUtils数据库

    private Supplier supplier;
    /**
     * The supplier name as loaded, sent next to the new name in the update call. It stays "" if no
     * row matched the id.
     */
    private String dname = "";//修改前的供应商名称
    /**
     * The id extra as text. It is parsed with Integer.parseInt, so it must be numeric.
     */
    private String indexPostition;

    private CheckNetWord CheckNetWor;

    /**
     * The same pattern formats the created date for display and parses it back on save, so an
     * edited date must keep the yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


	/*区域查询和获取*/

    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";
    private String provinceName = "";
    private String cityName = "";
    private String countyName = "";
    /**
     * The id sent to getregionByFId. It is emptied whenever picking starts over, and after each
     * pick it holds the chosen id for the next request.
     */
    private String regionid = "";
    /**
     * Parallel arrays rebuilt from each region reply. A dialog index picks both the name and the
     * id at that position.
     */
    private String[] regionNames = {};
    private String[] regionIds = {};

    /**
     * Builds a fresh adapter from a string-array resource and puts it on the spinner. Because the
     * adapter parameter is reassigned, the caller's reference does not change.
     */
    private void select(Spinner sp, ArrayAdapter<CharSequence> adapter, int resId) {
        adapter = ArrayAdapter.createFromResource(this, resId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upd_supplier);
        x.view().inject(this);

        SetUltimateBar.setUltimateBar(this);

        // initView must run first because getIntentData writes into the views and into
        // syncAddData, which it creates.
        initView();
        getIntentData();
    }

    private void initView() {
        CheckNetWor = new CheckNetWord();

        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        bt_Upd_Ok = (ImageView) findViewById(R.id.bt_Upd_AddOk);
        iv_Upd_Cancel = (ImageView) findViewById(R.id.iv_Upd_Cancel);

        et_Upd_Jyid = (EditText) findViewById(R.id.et_Upd_Jyid);
        et_Upd_Sucode = (EditText) findViewById(R.id.et_Upd_Sucode);
        et_Upd_Suname = (EditText) findViewById(R.id.et_Upd_Suname);
        tv_Upd_Sheng_P = (TextView) findViewById(R.id.tv_Upd_Sheng_P);
        et_Upd_Address = (EditText) findViewById(R.id.et_Upd_Address);
        et_Upd_Scopen = (EditText) findViewById(R.id.et_Upd_Scopen);
        et_Upd_Supeo = (EditText) findViewById(R.id.et_Upd_Supeo);
        et_Upd_Phone = (EditText) findViewById(R.id.et_Upd_Phone);
        et_Upd_Creater = (EditText) findViewById(R.id.et_Upd_Creater);
        et_Upd_Created = (EditText) findViewById(R.id.et_Upd_Created);
        et_Upd_UnitType = (EditText) findViewById(R.id.et_Upd_UnitType);
        et_Upd_Bz = (EditText) findViewById(R.id.et_Upd_Bz);

        bt_Upd_Ok.setOnClickListener(this);
        iv_Upd_Cancel.setOnClickListener(this);
        tv_Upd_Sheng_P.setOnClickListener(this);

        dbManager = x.getDb(new DbManager.DaoConfig());
        syncAddData = new SyncSupplierData();

    }

    private void getIntentData() {

        // Needs a non-null extras bundle holding "id".
        indexPostition = getIntent().getExtras().getString("id");

        try {
            WhereBuilder wb = WhereBuilder.b();
            wb.and("id", "=", indexPostition);
            List<SyncSupplierData> dataList_Create = dbManager.selector(SyncSupplierData.class).where(wb).findAll();
            for (SyncSupplierData data : dataList_Create) {
                // Only a row whose numeric id equals the extra fills the form. If none matches,
                // the fields stay empty.
                if (data.getId() == Integer.parseInt(indexPostition)) {
                    dname = data.getSuname().trim();

                    et_Upd_Jyid.setText(data.getJyid().trim());
                    et_Upd_Sucode.setText(data.getSucode().trim());
                    et_Upd_Suname.setText(data.getSuname().trim());
                    // After a full load all three region names are set, so the first tap on this
                    // text makes GetregionByFId clear them and restart from the province level.
                    tv_Upd_Sheng_P.setText(data.getProvince().trim() + " " + data.getCity().trim() + " " + data.getCounty().trim());
                    provinceName = data.getProvince();
                    cityName = data.getCity();
                    countyName = data.getCounty();
                    provinceId = data.getProvinceId();
                    cityId = data.getCityId();
                    countyId = data.getCountyId();
                    et_Upd_Address.setText(data.getAddress().trim());
                    et_Upd_Scopen.setText(data.getScopen().trim());
                    et_Upd_Supeo.setText(data.getSupeo().trim());
                    et_Upd_Phone.setText(data.getSuphone().trim());
                    et_Upd_Creater.setText(data.getCreater().trim());
                    et_Upd_Created.setText(sdf.format(data.getCreated()));
                    // Copied now so a date that fails to parse on save keeps the stored value.
                    syncAddData.setCreated(data.getCreated());

                    // Both a real null and the literal text "null" are shown as blank.
                    if (data.getUnittype() == null || data.getUnittype().equals("null")) {
                        et_Upd_UnitType.setText("");
                    } else {
                        et_Upd_UnitType.setText(data.getUnittype().trim());
                    }
                    et_Upd_Bz.setText(data.getBz().trim());

                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Upd_AddOk:
                addSupplierData();
                break;

            case R.id.iv_Upd_Cancel:
                cancelNew(0);
                break;

            case R.id.tv_Upd_Sheng_P:
                GetregionByFId();
                break;

            default:
                break;
        }
    }

    private void addSupplierData() {

        // A blank region text counts as missing, so a region must be picked or loaded before
        // saving.
        if (et_Upd_Jyid.getText().toString().trim().equals("") ||
                et_Upd_Sucode.getText().toString().trim().equals("") ||
                et_Upd_Suname.getText().toString().trim().equals("") || tv_Upd_Sheng_P.getText().toString().trim().equals("")) {
            CustomToastwindow.customToastBeltIconWindow(this, "企业编码、供应商编码、供应商名称，省不能为空！！！");
            CustomToastwindow.show(1000);
        } else {
            // This is where progressDialog gets assigned; showLoading and hideLoading do nothing
            // while it is null.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在修改中...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


            // Reuses the loaded id, so saveOrUpdate replaces the same local row instead of adding
            // one.
            syncAddData.setId(Integer.parseInt(indexPostition));
            syncAddData.setJyid(et_Upd_Jyid.getText().toString().trim());
            syncAddData.setSucode(et_Upd_Sucode.getText().toString().trim());
            syncAddData.setSuname(et_Upd_Suname.getText().toString().trim());

            syncAddData.setProvince(provinceName);
            syncAddData.setCity(cityName);
            syncAddData.setCounty(countyName);

            syncAddData.setProvinceId(provinceId);
            syncAddData.setCityId(cityId);
            syncAddData.setCountyId(countyId);


            syncAddData.setAddress(et_Upd_Address.getText().toString().trim());
            syncAddData.setScopen(et_Upd_Scopen.getText().toString().trim());
            syncAddData.setSupeo(et_Upd_Supeo.getText().toString().trim());
            syncAddData.setSuphone(et_Upd_Phone.getText().toString().trim());
            // Only the exact text "国家平台同步" or the loaded value "1" is stored as "1"; any other
            // value, including blank, is stored as "0".
            if (et_Upd_UnitType.getText().toString().trim().equals("国家平台同步")
                    || et_Upd_UnitType.getText().toString().trim().equals("1")) {
                syncAddData.setUnittype("1");
            } else {
                syncAddData.setUnittype("0");
            }

            syncAddData.setCreater(et_Upd_Creater.getText().toString().trim());
            try {
                // If the date text does not parse, the failure is only logged and the stored date
                // is kept.
                syncAddData.setCreated(sdf.parse(et_Upd_Created.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            syncAddData.setBz(et_Upd_Bz.getText().toString().trim());
            // Every saved edit stores "1" here.
            syncAddData.setUporde("1");


            // A new client is built for each save. Its interceptor logs the URL, the request body
            // and the response headers, and passes the response through unchanged.
            OkHttpClient.Builder okb = new OkHttpClient.Builder();
            okb.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request request = chain.request();

                    Log.d("zzz 修改供应商", "request网址-----》" + request.url().toString().trim());
                    Log.d("zzz 修改供应商", "request====" + request.body().toString().trim());
                    Response response = chain.proceed(request);
                    Log.d("zzz 修改供应商", "proceed====" + response.headers().toString().trim());
                    return response;
                }
            });
            Log.d("修改省市县", provinceId + " " + cityId + " " + countyId);

            // Only codes, the old and new names, the three region ids, address, scope, contact,
            // phone and remark are sent. Unit type, creator, created date and uporde change only
            // the local row.
            Call<ResponseBody> call = RetrofitHttp.getRetrofit(okb.build()).updateSupp(syncAddData.getSucode(), syncAddData.getJyid()
                    , dname, syncAddData.getSuname(), provinceId, cityId, countyId, syncAddData.getAddress(), syncAddData.getScopen()
                    , syncAddData.getSupeo(), syncAddData.getSuphone(), syncAddData.getBz());
            //开始异步请求
            call.enqueue(new Callback<ResponseBody>() {

                //请求成功时回调
                @Override
                public void onResponse(retrofit2.Response<ResponseBody> result) {
                    try {
                        // The trimmed body must equal "1" exactly, so " 1\n" counts as success and
                        // "0" or any JSON counts as failure. Any exception, including a failed
                        // local save, dismisses the dialog and shows the failure toast without
                        // finishing.
                        String resultData = result.body().string().toString().trim();
                        Log.d("zzz 修改供应商返回", resultData);
                        if (resultData.equals("1")) {
                            dbManager.saveOrUpdate(syncAddData);
                            cancelNew(2);
                        } else {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(SupplierUpdData.this, "修改失败！");
                            CustomToastwindow.show(1000);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(SupplierUpdData.this, "修改失败！");
                        CustomToastwindow.show(1000);

                    }
                }

                //请求失败时回调
                @Override
                public void onFailure(Throwable arg0) {
                    // On a network failure nothing is saved locally and the form stays open for
                    // another try.
                    Log.d("同步接口", "网络不给力");
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(SupplierUpdData.this, "网络不给力！");
                    CustomToastwindow.show(1000);

                }
            });

        }
    }

    //验证手机号
    public static boolean isMobile(String phone) {
        // Whole-string match of 11 characters: a 1, then one character from the class (which also
        // holds the comma), then nine digits. For example, "13812345678" passes and "12812345678"
        // fails.
        Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //验证固定电话
    public static boolean isPhone(String phone) {
        // matches() must cover the whole input, so either branch must fit it fully. One branch is
        // a landline such as "010-12345678" with an optional "-123" style extension. The other is
        // an 11-digit mobile starting 13x, 15x (not 154) or 180/185–189.
        String regex = "^(0\\d{2,3}-\\d{7,8}(-\\d{3,5}){0,1})|(((13[0-9])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8})$";
        Pattern pattern2 = Pattern.compile(regex);
        Matcher matcher2 = pattern2.matcher(phone);

        if (matcher2.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty intent. The result code is 0 for cancel and 2 after a successful update.
     */
    private void cancelNew(int result) {
        Intent intent = new Intent();
        setResult(result, intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches no view consumed, so a tap on empty space hides
        // the keyboard of the focused field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (SupplierUpdData.this.getCurrentFocus() != null) {
                if (SupplierUpdData.this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(SupplierUpdData.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }


    //==========获取并选择地区信息

    //根据要获取的地区等级设置查询regionid
    private void GetregionByFId() {
        //省市区都已选择时重新从省级开始选择，先清空旧值
        if (!provinceName.equals("") && !cityName.equals("") && !countyName.equals("")) {
            provinceName = "";
            cityName = "";
            countyName = "";
            provinceId = "";
            cityId = "";
            countyId = "";
            regionid = "";
            tv_Upd_Sheng_P.setText("");
        }

        // Reuses the save dialog, so nothing shows before progressDialog has been created.
        showLoading();

        // A fresh client per request, logging the same way as the update call.
        OkHttpClient.Builder retrofitOkhttp = new OkHttpClient.Builder();
        retrofitOkhttp.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                Log.d("zzz 省市区 网址", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 省市区 request", "request====" + request.body().toString().trim());
                okhttp3.Response response = chain.proceed(request);
                Log.d("zzz 省市区 proceed", "proceed====" + response.headers().toString().trim());
                return response;
            }

        });

        // A partial pick, such as province only, is not cleared above, so this continues with the
        // stored regionid at the next level.
        Call<ResponseBody> call = RetrofitHttp.getRetrofit(retrofitOkhttp.build()).getregionByFId(regionid);
        call.enqueue(new Callback<ResponseBody>() {
            //请求成功时回调
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {

                    // Hidden before parsing, so the loop of choice dialogs never leaves it
                    // showing.
                    hideLoading();
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 省市区返回", result);
                    Log.d("zzz 省市区返回 regionid", regionid + "  ");
                    JSONObject json = new JSONObject(result);
                    // Only code 0 builds the list, and each element needs regionid and regionname
                    // or a JSONException lands in the catch. Any other code shows the server's
                    // "result" text in an alert that does not close the activity.
                    if (json.getInt("code") == 0) {
                        JSONArray jsonarray = json.getJSONArray("data");
                        regionNames = new String[jsonarray.length()];
                        regionIds = new String[jsonarray.length()];
                        int i = 0;
                        while (i < jsonarray.length()) {
                            regionIds[i] = jsonarray.getJSONObject(i).getString("regionid");
                            regionNames[i] = jsonarray.getJSONObject(i).getString("regionname");
                            i = i + 1;
                        }
                        showChoice();
                    } else {
                        alertDialog(json.getString("result"), false);
                    }

                } catch (Exception e) {
                    // A malformed reply shows a failure toast. The loading dialog has already
                    // been hidden, and no choice list appears.
                    e.printStackTrace();
                    Toast.makeText(context, "获取地区失败", Toast.LENGTH_SHORT).show();
                }
            }

            //请求失败时回调
            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                Log.d("result--.body()->", "网络不给力");
            }
        });
    }

    //地区选择
    private void showChoice() {
        // Fills the first empty level with the tapped entry. With nothing chosen, a tap sets the
        // province, stores its id in regionid and fetches again for cities. The next tap sets the
        // city and fetches counties, and a third sets the county and stops.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 4 is KEYCODE_BACK. Clearing regionid makes the next tap on the region text start
                // again from the top. Returning false leaves the event unconsumed.
                if (keyCode == 4) {
                    // 返回键：清空已选地区
                    regionid = "";
                    provinceName = "";
                    cityName = "";
                    countyName = "";
                    provinceId = "";
                    cityId = "";
                    countyId = "";
                    tv_Upd_Sheng_P.setText("");
                    dialog.dismiss();
                }
                return false;
            }
        });
        // 设置对话框的标题
        builder.setTitle("请选择");
        builder.setItems(regionNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                boolean IsContinue = true;
                if (provinceName.equals("")) {
                    provinceName = regionNames[which];
                    provinceId = regionIds[which];
                    IsContinue = true;
                } else if (cityName.equals("")) {
                    cityName = regionNames[which];
                    cityId = regionIds[which];
                    IsContinue = true;
                } else if (countyName.equals("")) {
                    countyName = regionNames[which];
                    countyId = regionIds[which];
                    IsContinue = false;
                } else {
                    IsContinue = false;
                }
                tv_Upd_Sheng_P.setText(provinceName + " " + cityName + " " + countyName);
                // The county id is stored too, but the next tap on the region text clears
                // everything, since all three names are then set.
                regionid = regionIds[which];

                if (IsContinue) {
                    GetregionByFId();
                } else {
                    hideLoading();
                }
            }
        });
        // Back and outside touches do not close the dialog, so a pick or the key listener above is
        // the only way out.
        builder.setCancelable(false);
        builder.show();
    }

    //提示
    private void alertDialog(String str, final boolean is) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (is) {
                    finish();
                }
            }
        });
        builder.show();
    }

    //提示加载
    public void showLoading() {
        // Shows the dialog only if it exists and is not already visible, so repeated calls don't
        // show it twice.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    //隐藏加载
    public void hideLoading() {
        // Dismisses only a visible dialog, so calling it twice in a row is harmless.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
