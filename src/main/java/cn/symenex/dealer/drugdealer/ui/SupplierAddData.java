/*
 * Runs a form screen for adding a supplier: the user fills in text fields and picks a province,
 * city and county from a chain of server region lists. Pressing OK checks the required fields,
 * then looks up the supplier code in the local database. Only when no local row has that code does
 * it post the form to the server; a reply of "1" saves the record locally and returns the code and
 * name to the calling screen. The region picker and the upload share the province, city and county
 * name and id fields. The progress dialog is shown before each request and hidden in its
 * callbacks.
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
import cn.symenex.dealer.drugdealer.domain.Supplier;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierDataReplace;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

import retrofit2.Callback;

/**
 * The activity is its own click listener for the OK button, the cancel button and the address text
 * view, all registered in initView.
 */
public class SupplierAddData extends BasicActivity implements View.OnClickListener {
    // 初始化控件
    private EditText et_Add_Jyid, et_Add_Custcode, et_Add_Custname, et_Add_Supeo, et_Add_Address, et_Add_Phone,
            et_Add_Created, et_Add_Creater, et_Add_Scopen, et_Add_Bz;
    private Context context;
    private ImageView bt_Add_Ok, iv_Add_Cancel;
    /**
     * Day-only pattern; formatting the current time and parsing it back drops the time of day, so
     * a save at 14:30 stores midnight of that day.
     */
    private SimpleDateFormat sdf;
    private List<SyncSupplierData> syncSupplierDatas;
    private List<Supplier> suppliersData;
    /**
     * Filled by setDataNoe; uploadData declares its own local with the same name, so what it sends
     * never comes from this field.
     */
    private SyncSupplierDataReplace supplier;
    private DbManager dbManager;
    private TextView tv_Choice_Address;
    private InputMethodManager manager;
    /**
     * An empty string means that level is not chosen yet; addSupplierData refuses to continue
     * while provinceId is empty, but it does not check city or county.
     */
    private String provinceId = "", cityId = "", countyId = "";
    /**
     * regionid is the parent id sent with the next region query; the first query sends the empty
     * value, and its answer fills the province level.
     */
    private String provinceName = "", cityName = "", countyName = "", regionid = "";
    /**
     * Parallel arrays: the name at index i belongs to the id at index i. Each successful region
     * reply replaces both.
     */
    private String[] regionNames = new String[]{}, regionIds = new String[]{};
    /**
     * Runs before onCreate, so the formatter and a placeholder supplier exist before any view code
     * uses them.
     */
    public SupplierAddData() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        supplier = new SyncSupplierDataReplace();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_add_data);
        // xUtils view injection runs before initView, which then looks up each view itself with
        // findViewById.
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        initView();
    }

    private void initView() {
        /**
         * 进度条
         */
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The context field is what the network callbacks below use for toasts and dialogs.
        context = this;
        /**
         * 初始化键盘控制
         */
        manager = ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        /**
         * 初始化按钮控件
         */
        bt_Add_Ok = (ImageView) findViewById(R.id.bt_Add_AddOk);
        iv_Add_Cancel = (ImageView) findViewById(R.id.iv_Add_Cancel);
        /**
         * 初始化et控件
         */
        // 企业编码
        et_Add_Jyid = (EditText) findViewById(R.id.et_Add_Jyid);
        // The enterprise code is filled in from Transmit.jyqyId, while uploadData reads
        // Transmit.jyqyId again rather than this field.
        et_Add_Jyid.setText(Transmit.jyqyId);
        // 供应商编码
        et_Add_Custcode = (EditText) findViewById(R.id.et_Add_Custcode);
        // 供应商名称
        et_Add_Custname = (EditText) findViewById(R.id.et_Add_Custname);
        // 地址
        et_Add_Address = (EditText) findViewById(R.id.et_Add_Address);
        // 经营范围
        et_Add_Scopen = (EditText) findViewById(R.id.et_Add_Scopen);
        // 法人代表
        et_Add_Supeo = (EditText) findViewById(R.id.et_Add_Supeo);
        // 联系电话
        et_Add_Phone = (EditText) findViewById(R.id.et_Add_Phone);
        // 创建人
        et_Add_Creater = (EditText) findViewById(R.id.et_Add_Creater);
        // 创建时间
        et_Add_Created = (EditText) findViewById(R.id.et_Add_Created);
        // 备注
        et_Add_Bz = (EditText) findViewById(R.id.et_Add_Bz);
        /**
         * 设置点击事件
         */
        bt_Add_Ok.setOnClickListener(this);
        iv_Add_Cancel.setOnClickListener(this);

        // 获取本地数据库对象
        dbManager = x.getDb(new DbManager.DaoConfig());

        // 省、市、区
        tv_Choice_Address = (TextView) findViewById(R.id.tv_Choice_Address);
        tv_Choice_Address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Add_AddOk:
                // Loading is shown before validation runs; each rejecting branch in
                // addSupplierData hides it again, and on the upload path the response callbacks
                // hide it.
                showLoading();
                addSupplierData();
                break;
            case R.id.iv_Add_Cancel:
                // Cancel returns result code 0 with isEmpty "false", while the back key uses code
                // 1 with the same extra.
                Intent intent = new Intent();
                intent.putExtra("isEmpty", "false");
                setResult(0, intent);
                finish();
                break;
            case R.id.tv_Choice_Address:
                GetregionByFId();
                break;
        }
    }

    private void addSupplierData() {
        // Text is trimmed first, so a field holding only spaces counts as empty. The province must
        // come from the picker; it cannot be typed.
        if (et_Add_Jyid.getText().toString().trim().equals("")
                || et_Add_Custcode.getText().toString().trim().equals("")
                || et_Add_Custname.getText().toString().trim().equals("") ||
                provinceId.equals("")) {
            CustomToastwindow.customToastBeltIconWindow(this, "企业编码、供应商编码、供应商名称，省" +
                    " 不能为空！！！");
            CustomToastwindow.show(1000);
            hideLoading();
        } else {
            // 按照  供应商编码  查询一条数据
            WhereBuilder whereBuilder = WhereBuilder.b();
            // Matches on the trimmed supplier code, the same value that uploadData sends and later
            // saves.
            whereBuilder.and("sucode", "=", et_Add_Custcode.getText().toString().trim());
            List<SyncSupplierData> result = null;
            try {
                result = dbManager.selector(SyncSupplierData.class).where(whereBuilder).findAll();
                // A null result and an empty list both lead to uploadData; only a non-empty list
                // stops the add as a duplicate.
                if (null == result) {
                    // 向服务器新增
                    uploadData();
                    Log.d("走1", "第一次添加");
                } else if (result.size() > 0) {
                    Log.d("走3", "第二次");
                    Toast.makeText(this, "此供应商编码已重复！", Toast.LENGTH_SHORT).show();
                    hideLoading();
                } else {
                    Log.d("走2", "N次添加");
                        uploadData();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    // 验证手机号
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    // 验证带区号的固定电话或手机号
    public static boolean isPhone(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^(0\\d{2,3}-\\d{7,8}(-\\d{3,5}){0,1})|(((13[0-9])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8})$");
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    /**
     * Success exit: result code 1 with isEmpty "true", the tag "supp" and the trimmed code and
     * name, so the caller gets the supplier that was just added.
     */
    private void desc() {
        Intent intent = new Intent();
        intent.putExtra("isEmpty", "true");
        intent.putExtra("isSuOrPr", "supp");
        intent.putExtra("sucode", et_Add_Custcode.getText().toString().trim());
        intent.putExtra("suname", et_Add_Custname.getText().toString().trim());
        setResult(1, intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isEmpty", "false");
        setResult(1, intent);
        super.onBackPressed();
        finish();
    }
    // 封装webservice添加所需数据
    private void setDataNoe(String province, String city, String county) {
        // 设置企业编码
        supplier = new SyncSupplierDataReplace();
        supplier.setJyid(Transmit.jyqyId);
        // 设置供应商编码
        supplier.setSucode(et_Add_Custcode.getText().toString().trim());
        // 设置供应商名称
        supplier.setSuname(et_Add_Custname.getText().toString().trim());
        // 省/市 直辖市  区
        supplier.setProvince(province);
        supplier.setCity(city);
        supplier.setCounty(county);
        supplier.setAddress(province + city + county + et_Add_Address.getText().toString().trim());
        // 设置经营范围
        supplier.setScopen(et_Add_Scopen.getText().toString().trim());
        // 设置法人代表
        supplier.setSupeo(et_Add_Supeo.getText().toString().trim());
        // 设置联系电话
        supplier.setSuphone(et_Add_Phone.getText().toString().trim());
        // 设置单位类型
        supplier.setUnittype("0");
        // 设置创建人
        supplier.setCreater(Transmit.username);
        /**
         * 设置创建时间
         */
        try {
            // Format-then-parse gives today's date at midnight; on a ParseException the created
            // date is simply not set.
            supplier.setCreated(sdf.parse(sdf.format(new Date()).toString()
                    .trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /*
         * 备注
		 */
        supplier.setBz(et_Add_Bz.getText().toString().trim());
        supplier.setUporde("1");
    }

    // 封装本地数据所需数据
    private void setData(String province, String city, String county) {
        try {
            try {
                SyncSupplierData data = new SyncSupplierData(1, et_Add_Jyid.getText().toString().trim(), et_Add_Custcode.getText()
                        .toString().trim(), et_Add_Custname.getText()
                        .toString().trim(), province, city, county, province + city + county + et_Add_Address.getText()
                        .toString().trim(), et_Add_Scopen
                        .getText().toString().trim(), et_Add_Supeo.getText()
                        .toString().trim(), et_Add_Phone.getText().toString()
                        .trim(), "0", Transmit.username, sdf
                        .parse(sdf.format(new Date()).toString().trim()),
                        et_Add_Bz.getText().toString().trim(), "0");
                dbManager.save(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // 获取已有修改的数据
    private void getUploadSupplierData() {
        try {
            syncSupplierDatas = new ArrayList<SyncSupplierData>();
            suppliersData = new ArrayList<Supplier>();
            syncSupplierDatas = dbManager.findAll(SyncSupplierData.class);
            if (null != syncSupplierDatas && syncSupplierDatas.size() > 0) {
                for (int k = 0; k < syncSupplierDatas.size(); k++) {
                    Supplier sup = new Supplier();
                    sup.setJyid(syncSupplierDatas.get(k).getJyid());
                    sup.setSucode(syncSupplierDatas.get(k).getSucode());
                    sup.setSuname(syncSupplierDatas.get(k).getSuname());
                    sup.setProvince(syncSupplierDatas.get(k).getProvince());
                    sup.setCity(syncSupplierDatas.get(k).getCity());
                    sup.setCounty(syncSupplierDatas.get(k).getCounty());
                    sup.setAddress(syncSupplierDatas.get(k).getAddress());
                    Log.d("上传到的地址", syncSupplierDatas.get(k).getAddress());
                    sup.setScopen(syncSupplierDatas.get(k).getScopen());
                    sup.setSuphone(syncSupplierDatas.get(k).getSuphone());
                    sup.setSupeo(syncSupplierDatas.get(k).getSupeo());
                    sup.setUnittype(syncSupplierDatas.get(k).getUnittype());
                    sup.setCreater(syncSupplierDatas.get(k).getCreater());
                    Log.d("时间值", "" + sdf.format(syncSupplierDatas.get(k)
                            .getCreated()));
                    sup.setCreated(sdf.format(syncSupplierDatas.get(k)
                            .getCreated()));
                    sup.setBz(syncSupplierDatas.get(k).getBz());
                    sup.setUporde(syncSupplierDatas.get(k).getUporde());
                    suppliersData.add(sup);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        uploadData();
    }

    //上传数据
    private void uploadData() {
        // Built from the form and the picker state. Unlike setDataNoe, the address is only the
        // typed text, and the creator is Transmit.userId, not the user name.
        final SyncSupplierData supplier = new SyncSupplierData();
        supplier.setSucode(et_Add_Custcode.getText().toString().trim());
        supplier.setSuname(et_Add_Custname.getText().toString().trim());
        supplier.setAddress(et_Add_Address.getText().toString().trim());
        supplier.setBz(et_Add_Bz.getText().toString().trim());
        supplier.setProvince(provinceName);
        supplier.setCity(cityName);
        supplier.setCounty(countyName);
        supplier.setProvinceId(provinceId);
        supplier.setCityId(cityId);
        supplier.setCountyId(countyId);
        supplier.setCreated(new Date());
        supplier.setCreater(Transmit.userId);
        supplier.setJyid(Transmit.jyqyId);
        supplier.setScopen(et_Add_Scopen.getText().toString().trim());
        supplier.setSuphone(et_Add_Phone.getText().toString().trim());
        supplier.setBz(et_Add_Bz.getText().toString().trim());
        supplier.setSupeo(et_Add_Supeo.getText().toString().trim());

        // Each upload builds its own client with an interceptor that logs the request URL, the
        // body object and the response headers.
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 上传", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 上传", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 上传", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        // Region ids are sent here, not names. The final argument is the remark field.
        RetrofitHttp.getRetrofit(mBuilder.build()).addSupp(supplier.getSucode(), supplier.getJyid(),
                supplier.getSuname(), supplier.getProvinceId(), supplier.getCityId(), supplier.getCountyId(), supplier.getAddress()
                , supplier.getScopen(), supplier.getSupeo(), supplier.getSuphone(), supplier.getBz()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // Loading is hidden before the answer is read, so it closes on every reply.
                    hideLoading();
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 上传本地数据到接口", result);
                    // Server codes: "1" added, "2" code already exists, "3" name repeated, "0"
                    // failed. Any other text is only logged. Saving after "1" is what makes a
                    // later add with the same code fail the local duplicate check.
                    if (result.equals("1")) {
                        dbManager.save(supplier);
                        desc();
                    } else if (result.equals("2")) {
                        Toast.makeText(SupplierAddData.this, "供应商编码已经存在", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("3")) {
                        Toast.makeText(SupplierAddData.this, "供应商名字重复", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("0")) {
                        Toast.makeText(SupplierAddData.this, "新增失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                hideLoading();
                    // 按照  供应商编码  删除一条数据
                WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("sucode", "=", et_Add_Custcode.getText().toString().trim());
                List<SyncSupplierData> result = null;
                try {
                    result = dbManager.selector(SyncSupplierData.class).where(whereBuilder).findAll();
                    if (result != null && !result.isEmpty()) {
                        dbManager.delete(result.get(0));
                    }
                    Toast.makeText(context,
                            "网络信号不稳定，新增失败，请重新增。", Toast.LENGTH_SHORT).show();
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * If all three levels are already chosen, a tap clears them and starts again from the first
     * level. Otherwise it asks for the children of regionid. Example: tap sends "", picking a
     * province sends its id, picking a city sends that id, and picking a county ends the chain.
     */
    private void GetregionByFId() {
        if (!provinceName.equals("") && !cityName.equals("") && !countyName.equals("")) {
            provinceName = "";
            cityName = "";
            countyName = "";
            provinceId = "";
            cityId = "";
            countyId = "";
            regionid = "";
            tv_Choice_Address.setText("");
        }
        showLoading();
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 省市区 网址", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 省市区 request", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 省市区 proceed", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        // Uses a fresh client with its own logging interceptor, like uploadData.
        RetrofitHttp.getRetrofit(mBuilder.build()).getregionByFId(regionid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    hideLoading();
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 省市区返回", result);
                    Log.d("zzz 省市区返回 regionid", regionid + "  ");
                    // Expects {"code":0,"data":[{"regionid":..,"regionname":..},...]}. Any other
                    // code shows the "result" message with isRefresh false, so the screen stays
                    // open.
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // The arrays are sized to this reply, so an empty data array opens a
                        // picker with no items.
                        regionNames = new String[jsonArray.length()];
                        regionIds = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            regionIds[i] = jsonArray.getJSONObject(i).getString("regionid");
                            regionNames[i] = jsonArray.getJSONObject(i).getString("regionname");
                        }
                        ShowChoise();
                    } else {
                        alertDialog(object.getString("result"), false);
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
     * The picker cannot be cancelled by touch; the back key instead clears every chosen level and
     * the address text before closing.
     */
    private void ShowChoise() {
        AlertDialog.Builder choice = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        /**
         * 监听返回按钮监听
         */
        choice.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // 4 为返回键
                if (keyCode == 4) {
                    regionid = "";
                    provinceName = "";
                    cityName = "";
                    countyName = "";
                    provinceId = "";
                    cityId = "";
                    countyId = "";
                    tv_Choice_Address.setText("");
                    dialog.dismiss();
                }
                return false;//继续执行父类其他点击事件
            }
        });
        choice.setTitle("请选择");
        choice.setItems(regionNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fills the first empty level in the order province, city, county. ifFinished
                // stays true only when the county is set, or when all levels were already full.
                boolean ifFinished = true;
                if (provinceName.equals("")) {
                    provinceName = regionNames[which];
                    provinceId = regionIds[which];
                    ifFinished = false;
                }else {
                    if (cityName.equals("")){
                        cityName = regionNames[which];
                        cityId = regionIds[which];
                        ifFinished = false;
                    }else {
                        if (countyName.equals("")){
                            countyName = regionNames[which];
                            countyId = regionIds[which];
                        }
                    }
                }
                // Unchosen levels leave blanks, so after a province pick the text is the name
                // followed by two spaces.
                tv_Choice_Address.setText(provinceName+" "+cityName+" "+countyName);
                // The picked id becomes the parent for the next query. After a county pick the
                // next tap resets everything, because all three names are set.
                regionid = regionIds[which];
                // Each new level's query shows loading again; finishing the county hides it.
                if (!ifFinished) {
                    GetregionByFId();
                }else {
                    hideLoading();
                }
            }
        });
        choice.setCancelable(false);
        choice.show();
    }
    /**
     * 提示对话框
     */
    private void alertDialog
    (String msg, final boolean isRefresh) {
        AlertDialog.Builder alert = new AlertDialog.Builder
                (context);
        alert.setTitle("提示");
        alert.setMessage(msg);
        alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isRefresh) {
                    finish();
                }
            }
        });
        alert.show();
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    public void showLoading() {
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing, which the callbacks rely on because they hide loading
     * on every reply.
     */
    public void hideLoading() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
