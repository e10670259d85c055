/*
 * Shows the locally stored supplier rows in a list and lets the user search, add, edit, delete,
 * upload and re-download them. Rows live in the SyncSupplierData table behind an xUtils DbManager,
 * and the network calls go through RetrofitHttp with a logging OkHttp client. Downloading
 * (syncData) replaces the table with the server's JSON array and then rebuilds the list
 * (fileAdapterData). Uploading converts every row to a Supplier, posts them as JSON and then
 * downloads again. The checked ids reported by the adapter's item listener, the resolved
 * id/sucode/name of the first check, the shown rows and their Supplier copies are fields shared by
 * every path, and the shared progressDialog field is shown before a sync and dismissed by its
 * callbacks.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Sync_Supplier_Adapter;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Supplier;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.CheckNetWord;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/* 列表展示供应商数据，有增删改查，同步等功能*/

public class Sync_Supplier extends BasicActivity implements View.OnClickListener {

    /**
     * Toolbar buttons and the search icon; initView routes all their clicks to onClick.
     */
    private ImageView tv_Sync, tv_Upload, tv_Add, tv_Update, tv_Detele, iv_Supp_Cancel, iv_Supplier_Search;
    /**
     * Rebuilt with a fresh adapter each time the data changes rather than notified in place.
     */
    private ListView lvSupplierData;
    /**
     * Created in initView, which therefore has to run before any database access in onCreate.
     */
    private DbManager dbManager;
    private Context context;
    private CheckNetWord checkNetWord;
    private TextView tvlayout;
    /**
     * Recreated on every search click; it is never reused between clicks.
     */
    private Top_Customer_MiddlePopup mPopup;
    //记录顶部筛选的状态
    private int mType;
    /**
     * Static, so every instance of this screen shares one pair of values; they are filled in by
     * getScreenPixels and passed to the search popup.
     */
    public static int screenW, screenH;
    /**
     * Replaced on every reload, so myClick has to be called again after each replacement or item
     * checks are no longer reported.
     */
    private Sync_Supplier_Adapter syncSupplierAdapter;
    /**
     * Database id of the first checked row, kept as a string. It is passed to the edit screen as
     * the "id" extra and keeps its old value when nothing newer is resolved.
     */
    private String indexPosition = "";
    /**
     * Ids of the checked rows as reported by the adapter. Delete and edit act only when this is
     * non-empty, and a new search or a successful server delete empties it.
     */
    private List<Integer> index = new ArrayList<>();
    /**
     * Rows currently bound to the list; deletes also remove entries from it by sucode.
     */
    private List<SyncSupplierData> syncSupplierDatas;
    /**
     * Supplier copies of the rows, built for display reloads and for the upload JSON.
     */
    private List<Supplier> suppliersData;
    /**
     * Date-only pattern: formatting a date and parsing it back drops the time of day, leaving
     * midnight of that day in the default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Sucode of the most recently resolved or deleted row.
     */
    private String clickSustCode = "";
    private String clickSuName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates dbManager and the context that the cleanup and the first
        // load need, and the screen size is only read later, when the search popup opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_supplier);
        x.view().inject(this);
        // Makes the status bar immersive.
        SetUltimateBar.setUltimateBar(this);    //沉浸式状态栏
        initView();//事件
        deleteSupplierAandBData();//删除A B
        selData();//加载数据
        getScreenPixels();
    }

    /*初始化控件*/
    private void initView() {
        // Filter state handed unchanged to every search popup.
        mType = 1;
        // The context is set here first, before any popup, toast or dialog uses it.
        context = this;
        // Consulted in deleteData to choose between the server delete and the local-only delete.
        checkNetWord = new CheckNetWord();
        tv_Sync = (ImageView) findViewById(R.id.tv_Supp_Sync);
        tv_Upload = (ImageView) findViewById(R.id.tv_Supp_UpLoad);
        tv_Add = (ImageView) findViewById(R.id.tv_Supp_Add);
        tv_Update = (ImageView) findViewById(R.id.tv_Supp_Update);
        tv_Detele = (ImageView) findViewById(R.id.tv_Supp_Detele);
        lvSupplierData = (ListView) findViewById(R.id.lv_Supp_View);
        iv_Supp_Cancel = (ImageView) findViewById(R.id.iv_Supp_Cancel);
        iv_Supplier_Search = (ImageView) findViewById(R.id.iv_Supplier_Search);
        tvlayout = (TextView) findViewById(R.id.tvlayout);
        iv_Supplier_Search.setOnClickListener(this);
        iv_Supp_Cancel.setOnClickListener(this);
        tv_Sync.setOnClickListener(this);
        tv_Upload.setOnClickListener(this);
        tv_Add.setOnClickListener(this);
        tv_Update.setOnClickListener(this);
        tv_Detele.setOnClickListener(this);
        // A DaoConfig with none of its settings changed is used to open the database.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);
    }

    //删除Supplier表里面的A B项
    private void deleteSupplierAandBData() {
        // Removes every row whose suname is exactly "A", then every row named "B"; syncData also
        // skips these two names when it saves.
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("suname", "=", "A");
        // Each delete has its own try block, so a failure on "A" does not prevent the delete of
        // "B".
        try {
            dbManager.delete(SyncSupplierData.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }

        WhereBuilder whereBuilder2 = WhereBuilder.b();
        whereBuilder2.and("suname", "=", "B");
        try {
            dbManager.delete(SyncSupplierData.class, whereBuilder2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // Dispatches the toolbar clicks; any id not listed here is ignored.
        switch (v.getId()) {
            case R.id.iv_Supp_Cancel:
                finish();
                break;
            case R.id.iv_Supplier_Search:
                // Built with the screen size saved by getScreenPixels and the current mType, and
                // shown anchored to tvlayout.
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, mType, this, null);
                mPopup.show(tvlayout);
                break;
            case R.id.tv_Supp_UpLoad:
                getUploadSupplierData();
                break;
            case R.id.tv_Supp_Add:
                addData();
                break;
            case R.id.tv_Supp_Detele:
                // Delete needs at least one checked row; otherwise it only shows a hint.
                if (index.size() > 0) {
                    deleteData();
                } else {
                    Toast.makeText(context, "请选择要删除的内容!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_Supp_Sync:
                // The dialog cannot be dismissed by the user. syncData closes it in both
                // callbacks, also when parsing throws.
                progressDialog = new ProgressDialog(context);
                // Uses the same blocking dialog setup as uploadData and onActivityResult.
                progressDialog.setMessage("正在同步中...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                syncData();
                break;
            case R.id.tv_Supp_Update:
                // Edit also needs a selection, but it opens the editor for indexPosition, which
                // holds only the first checked id.
                if (index.size() > 0) {
                    updateData();
                } else {
                    Toast.makeText(context, "请选择要修改的内容!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void getScreenPixels() {
        // Fills the static screen fields from the default display's metrics in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    //接收查询条件数据
    public void receiveSelData(List<Map<String, Object>> selData) {
        // Takes the criteria from the first map only, reading the keys suName, Xzqh, Lxr and
        // Phone. An empty list, or a missing key (toString on null), throws an unchecked exception
        // that this catch does not handle.
        try {
            // Each value is trimmed and wrapped in % for a LIKE match, and the four conditions are
            // ANDed; for example suName " abc " becomes "%abc%". Xzqh is matched against the
            // address column.
            syncSupplierDatas = dbManager.selector(SyncSupplierData.class)
                    .where("suname", "like", "%" + selData.get(0).get("suName").toString().trim() + "%")
                    .and("address", "like", "%" + selData.get(0).get("Xzqh").toString().trim() + "%")
                    .and("supeo", "like", "%" + selData.get(0).get("Lxr").toString().trim() + "%")
                    .and("suphone", "like", "%" + selData.get(0).get("Phone").toString().trim() + "%")
                    .findAll();
            // A non-empty result clears the old checks before binding, because ids checked in an
            // earlier list may not be in the new one.
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                index = new ArrayList<>();
                syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
                lvSupplierData.setAdapter(syncSupplierAdapter);
                myClick();
            } else {
                // With no matches the list is bound to an empty list, so the previous rows
                // disappear instead of staying on screen.
                syncSupplierDatas = new ArrayList<>();
                syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
                lvSupplierData.setAdapter(syncSupplierAdapter);
                CustomToastwindow.customToastBeltIconWindow(context, "暂无查询到数据！");
                CustomToastwindow.show(1000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //点击Item事件
    private void myClick() {
        // Registers on the current adapter only; every place that builds a new adapter calls this
        // again.
        syncSupplierAdapter.setOnItemClickLinister(new Sync_Supplier_Adapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, List<Integer> istrue) {
                index = new ArrayList<>();
                // The field now refers to the list the adapter passed in, so later checks on the
                // adapter's side show up here as well.
                index = istrue;
                // Only the first checked id is resolved into indexPosition, clickSustCode and
                // clickSuName; with no checks these keep their earlier values.
                if (istrue.size() > 0) {
                    if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                        indexPosition = selClickUpdOrDelId(String.valueOf(istrue.get(0)));
                    } else {
                        indexPosition = selClickUpdOrDelId(String.valueOf(istrue.get(0)));
                    }
                }
            }
        });

    }

    /*点击每条提取供应商的id和SuCode值*/
    private String selClickUpdOrDelId(String idStr) {
        // Loads the whole table and scans it, comparing each row's numeric id as a string to
        // idStr; for example idStr "5" matches the row whose id is 5.
        try {
            List<SyncSupplierData> supplierDataList = dbManager.findAll(SyncSupplierData.class);
            if (supplierDataList != null && supplierDataList.size() > 0) {
                for (int i = 0; i < supplierDataList.size(); i++) {
                    String SuCode = supplierDataList.get(i).getSucode();
                    String id = String.valueOf(supplierDataList.get(i).getId());
                    // On a match the id, sucode and name are all saved together; with no match,
                    // the method returns the previous indexPosition unchanged.
                    if (id.equals(idStr)) {
                        indexPosition = id;
                        clickSustCode = SuCode;
                        clickSuName = supplierDataList.get(i).getSuname();
                        Log.d("获取的点击的内容的id", indexPosition + ";;;" + clickSustCode + ";;;" + clickSuName);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return indexPosition;
    }

    /*同步数据*/
    private void syncData() {
        // The interceptor only logs the URL, the request body and the response headers, then
        // passes the response on unchanged.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // Asks for this business's suppliers, keyed by Transmit.jyqyId. The callbacks run after
        // this method returns, so the list refresh happens there.
        RetrofitHttp.getRetrofit(httpClientBuilder.build()).supplierSyncData(Transmit.jyqyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    Log.d("经营iD", Transmit.jyqyId);
                    // The body can be read only once, so it is saved as a trimmed string before
                    // parsing.
                    String uploadResultBody = response.body().string().toString().trim();
                    Log.d("zzz 同步接口数据", uploadResultBody);
                    // The reply must be a JSON array; anything else throws JSONException, which
                    // lands in the catch below and reports a failed sync.
                    JSONArray jsonArray = new JSONArray(uploadResultBody);
                    Log.d("item个数", jsonArray.length() + "");
                    // Only a non-empty array replaces local data; an empty one leaves the table as
                    // it was and reports that nothing was found.
                    if (jsonArray.length() > 0) {
                        // The table is dropped before saving, so local rows that were not uploaded
                        // are lost. If a later item fails to parse, the table keeps only the items
                        // saved before it.
                        dbManager.dropTable(SyncSupplierData.class);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Server rows named "A" or "B" are skipped, the same names removed at
                            // startup.
                            if(!"A".equals(jsonArray.getJSONObject(i).getString("suname")) && !"B".equals(jsonArray.getJSONObject(i).getString("suname"))){
                                SyncSupplierData supplierData = new SyncSupplierData();
                                supplierData.setId(1);
                                supplierData.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                                supplierData.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                                supplierData.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                                // The region names come from sheng, shi and xian; the matching ids
                                // come from province, city and county and go into the *Id fields.
                                supplierData.setProvince(jsonArray.getJSONObject(i).getString("sheng"));
                                supplierData.setCity(jsonArray.getJSONObject(i).getString("shi"));
                                supplierData.setCounty(jsonArray.getJSONObject(i).getString("xian"));
                                supplierData.setProvinceId(jsonArray.getJSONObject(i).getString("province"));
                                supplierData.setCityId(jsonArray.getJSONObject(i).getString("city"));
                                supplierData.setCountyId(jsonArray.getJSONObject(i).getString("county"));
                                supplierData.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                supplierData.setScopen(jsonArray.getJSONObject(i).getString("scopen"));
                                supplierData.setSupeo(jsonArray.getJSONObject(i).getString("supeo"));
                                supplierData.setSuphone(jsonArray.getJSONObject(i).getString("suphone"));
                                supplierData.setUnittype(jsonArray.getJSONObject(i).getString("unittype"));
                                supplierData.setCreater(jsonArray.getJSONObject(i).getString("creater"));
                                // created is read as epoch milliseconds in a string; a non-numeric
                                // value throws NumberFormatException and ends the loop in the
                                // catch.
                                Long createData = Long.parseLong(jsonArray.getJSONObject(i).getString("created"));
                                // The format-and-parse round trip keeps only the date, so a
                                // timestamp taken in the afternoon is stored as midnight of that
                                // same day.
                                supplierData.setCreated(sdf.parse(sdf.format(new Date(createData))));
                                supplierData.setBz(jsonArray.getJSONObject(i).getString("bz"));
                                // Every downloaded row gets the uporde value "0".
                                supplierData.setUporde("0");
                                dbManager.save(supplierData);
                            }
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "同步成功！");
                        CustomToastwindow.show(1000);
                        // Rebuilds the list and the Supplier copies from the freshly saved table.
                        fileAdapterData();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "同步失败!");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /*加载数据*/
    private void selData() {
        try {
            syncSupplierDatas = new ArrayList<>();
            suppliersData = new ArrayList<>();
            // findAll may give null for an empty table, and both checks below guard against it;
            // with no rows no adapter is set.
            syncSupplierDatas = dbManager.findAll(SyncSupplierData.class);
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
                lvSupplierData.setAdapter(syncSupplierAdapter);
                myClick();
            }
            // Repeats the same condition to build the Supplier copies from the loaded rows.
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                lvSupplierData.setAdapter(syncSupplierAdapter);
                for (int i = 0; i < syncSupplierDatas.size(); i++) {
                    Supplier supplier = new Supplier();
                    supplier.setJyid(syncSupplierDatas.get(i).getJyid());
                    supplier.setSucode(syncSupplierDatas.get(i).getSucode());
                    supplier.setSuname(syncSupplierDatas.get(i).getSuname());
                    supplier.setProvince(syncSupplierDatas.get(i).getProvince());
                    supplier.setCity(syncSupplierDatas.get(i).getCity());
                    supplier.setCounty(syncSupplierDatas.get(i).getCounty());
                    supplier.setAddress(syncSupplierDatas.get(i).getAddress());
                    supplier.setScopen(syncSupplierDatas.get(i).getScopen());
                    supplier.setSuphone(syncSupplierDatas.get(i).getSuphone());
                    supplier.setSupeo(syncSupplierDatas.get(i).getSupeo());
                    supplier.setUnittype(syncSupplierDatas.get(i).getUnittype());
                    // Here the creator is the logged-in Transmit.username, not the row's own
                    // creater value as in fileAdapterData and the upload.
                    supplier.setCreater(Transmit.username.toString().trim());
                    // Dates are turned back into yyyy-MM-dd strings for the Supplier copies.
                    supplier.setCreated(sdf.format(syncSupplierDatas.get(i).getCreated()));
                    supplier.setBz(syncSupplierDatas.get(i).getBz());
                    supplier.setUporde(syncSupplierDatas.get(i).getUporde());
                    suppliersData.add(supplier);
                }
                myClick();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*加载显示新数据*/
    private void fileAdapterData() {
        // Unlike selData, this binds the adapter in both branches, so an empty table clears the
        // list that was on screen.
        try {
            syncSupplierDatas = new ArrayList<>();
            suppliersData = new ArrayList<>();
            syncSupplierDatas = dbManager.findAll(SyncSupplierData.class);
            syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                lvSupplierData.setAdapter(syncSupplierAdapter);
                for (int i = 0; i < syncSupplierDatas.size(); i++) {
                    Supplier supplier = new Supplier();
                    supplier.setJyid(syncSupplierDatas.get(i).getJyid());
                    supplier.setSucode(syncSupplierDatas.get(i).getSucode());
                    supplier.setSuname(syncSupplierDatas.get(i).getSuname());
                    // Province, city and county are filled from the *Id fields here, while selData
                    // and getUploadSupplierData use the name fields.
                    supplier.setProvince(syncSupplierDatas.get(i).getProvinceId());
                    supplier.setCity(syncSupplierDatas.get(i).getCityId());
                    supplier.setCounty(syncSupplierDatas.get(i).getCountyId());
                    supplier.setAddress(syncSupplierDatas.get(i).getAddress());
                    supplier.setScopen(syncSupplierDatas.get(i).getScopen());
                    supplier.setSuphone(syncSupplierDatas.get(i).getSuphone());
                    supplier.setSupeo(syncSupplierDatas.get(i).getSupeo());
                    supplier.setUnittype(syncSupplierDatas.get(i).getUnittype());
                    supplier.setCreater(syncSupplierDatas.get(i).getCreater());
                    supplier.setCreated(sdf.format(syncSupplierDatas.get(i).getCreated()));
                    supplier.setBz(syncSupplierDatas.get(i).getBz());
                    supplier.setUporde(syncSupplierDatas.get(i).getUporde());
                    suppliersData.add(supplier);
                }
                myClick();
            } else {
                lvSupplierData.setAdapter(syncSupplierAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //getUploadSupplierData 用来提取要传递的list，再由uploadData上传到数据库中
    private void getUploadSupplierData() {
        // Builds one Supplier per stored row, copying the row's own creater and a yyyy-MM-dd
        // created date.
        try {
            syncSupplierDatas = new ArrayList<>();
            suppliersData = new ArrayList<>();
            syncSupplierDatas = dbManager.findAll(SyncSupplierData.class);
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                for (int i = 0; i < syncSupplierDatas.size(); i++) {
                    Supplier supplier = new Supplier();
                    supplier.setJyid(syncSupplierDatas.get(i).getJyid());
                    supplier.setSucode(syncSupplierDatas.get(i).getSucode());
                    supplier.setSuname(syncSupplierDatas.get(i).getSuname());
                    supplier.setProvince(syncSupplierDatas.get(i).getProvince());
                    supplier.setCity(syncSupplierDatas.get(i).getCity());
                    supplier.setCounty(syncSupplierDatas.get(i).getCounty());
                    supplier.setAddress(syncSupplierDatas.get(i).getAddress());
                    Log.d("上传到的地址", syncSupplierDatas.get(i).getAddress());
                    supplier.setScopen(syncSupplierDatas.get(i).getScopen());
                    supplier.setSuphone(syncSupplierDatas.get(i).getSuphone());
                    supplier.setSupeo(syncSupplierDatas.get(i).getSupeo());
                    supplier.setUnittype(syncSupplierDatas.get(i).getUnittype());
                    supplier.setCreater(syncSupplierDatas.get(i).getCreater());
                    Log.d("时间值", "" + sdf.format(syncSupplierDatas.get(i).getCreated()));
                    supplier.setCreated(sdf.format(syncSupplierDatas.get(i).getCreated()));
                    supplier.setBz(syncSupplierDatas.get(i).getBz());
                    supplier.setUporde(syncSupplierDatas.get(i).getUporde());
                    suppliersData.add(supplier);
                }
            }
            // Called even when the table is empty, in which case suppliersData is an empty list
            // and serializes as "[]".
            uploadData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*上传数据到数据库，再由数据库同步到本地*/
    private void uploadData() {
        // The dialog is shown here and closed by the failure branches below, or by syncData after
        // a successful upload.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在同步中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 上传", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 上传", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 上传", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        Log.d("转换的上传供应商信息", new Gson().toJson(suppliersData));
        // Sends the business id together with the whole suppliersData list serialized by Gson in a
        // single request.
        RetrofitHttp.getRetrofit(httpClientBuilder.build()).uploadSupplierData(Transmit.jyqyId, new Gson().toJson(suppliersData)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // A missing body is treated as a failed sync.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Log.d("zzz 上传本地数据到接口", "null");
                        CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "同步失败!");
                        CustomToastwindow.show(1000);
                    } else {
                        String uploadResultBody = response.body().string().toString().trim();
                        Log.d("zzz 上传本地数据到接口", uploadResultBody);
                        // Any body that was read counts as success, whatever it contains: the
                        // upload is followed by a full download, which refreshes the list and
                        // closes the dialog.
                        if (uploadResultBody != null) {
                            syncData();
                        } else {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "同步失败!");
                            CustomToastwindow.show(1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                // A transport failure closes the dialog without downloading.
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /*添加数据*/
    private void addData() {
        // Opens the add screen with request code 1. onActivityResult looks at the result code, not
        // this request code.
        startActivityForResult(new Intent(this, SupplierAddData.class), 1);
    }

    /*修改数据*/
    private void updateData() {
        // Only the first checked row's id is sent, as the "id" extra.
        Intent intent = new Intent(this, SupplierUpdData.class);
        intent.putExtra("id", indexPosition);
        startActivityForResult(intent, 2);
    }

    /*删除数据*/
    private void deleteData() {
        // The callback runs only after the user confirms; it uses the ids in index as they are at
        // that moment.
        showAlertDialog("提示!", "是否删除供应商及对应的所有产品信息?", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When checkNotWorkAvailable returns true, each row is deleted on the server first
                // and locally only after a success reply; otherwise rows are deleted locally
                // through deleteBd.
                if (checkNetWord.checkNotWorkAvailable(context)) {
                    try {
                        List<SyncSupplierData> supplierDataList = dbManager.findAll(SyncSupplierData.class);
                        if (supplierDataList != null && supplierDataList.size() > 0) {
                            // For each checked id, the matching row's sucode is sent in its own
                            // delete request. The callbacks use the sucode and name captured
                            // for that request when the reply arrives.
                            for (int i = 0; i < index.size(); i++) {
                                for (int j = 0; j < supplierDataList.size(); j++) {
                                    String id = String.valueOf(supplierDataList.get(j).getId());
                                    // The stored numeric id is compared as a string with the
                                    // checked id.
                                    if (id.equals(index.get(i).toString().trim())) {
                                        indexPosition = id;
                                        clickSustCode = supplierDataList.get(j).getSucode().toString().trim();
                                        // Final copies for the callbacks, because clickSustCode is
                                        // overwritten by the next loop pass before the reply
                                        // arrives.
                                        final String delSuCode = clickSustCode;
                                        final String delSuName = supplierDataList.get(j).getSuname();
                                        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                                        httpClientBuilder.addInterceptor(new Interceptor() {
                                            @Override
                                            public Response intercept(Chain chain) throws IOException {
                                                Request request = chain.request();
                                                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                                                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                                                Response response = chain.proceed(request);
                                                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                                                return response;
                                            }
                                        });
                                        Log.d("编码", clickSustCode);
                                        RetrofitHttp.getRetrofit(httpClientBuilder.build()).deleteSupplierData(clickSustCode, Transmit.jyqyId).enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(retrofit2.Response<ResponseBody> response) {
                                                try {
                                                    // A missing body makes this line throw, and the
                                                    // catch only logs it, so no message is shown.
                                                    String deleteResultBody = response.body().string().toString().trim();
                                                    Log.d("zzz 删除接口数据", deleteResultBody);
                                                    if (deleteResultBody != null) {
                                                        // "1" means the server deleted the supplier; the
                                                        // local product and supplier rows are then removed.
                                                        if (deleteResultBody.equals("1")) {
                                                            WhereBuilder whereBuilder = WhereBuilder.b();
                                                            // Products are removed by supplier name, using
                                                            // the name of the row this request deleted. The
                                                            // supplier rows below are removed by sucode.
                                                            whereBuilder.and("suname", "=", delSuName);
                                                            dbManager.delete(SyncProductData.class, whereBuilder);
                                                            // Checks are cleared because the checked ids may no
                                                            // longer exist.
                                                            index = new ArrayList<>();
                                                            // When rows are on screen they are pruned in memory
                                                            // and in the table by sucode; when the in-memory
                                                            // list is empty, a full download is done instead.
                                                            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                                                                for (int m = 0; m < syncSupplierDatas.size(); m++) {
                                                                    if (syncSupplierDatas.get(m).getSucode().equals(delSuCode)) {
                                                                        syncSupplierDatas.remove(m);
                                                                    }
                                                                }
                                                                for (int n = 0; n < suppliersData.size(); n++) {
                                                                    if (suppliersData.get(n).getSucode().equals(delSuCode)) {
                                                                        suppliersData.remove(n);
                                                                    }
                                                                }
                                                                WhereBuilder whereBuilder2 = WhereBuilder.b();
                                                                whereBuilder2.and("sucode", "=", delSuCode);
                                                                dbManager.delete(SyncSupplierData.class, whereBuilder2);
                                                                syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
                                                                lvSupplierData.setAdapter(syncSupplierAdapter);
                                                                myClick();
                                                            } else {
                                                                syncData();
                                                            }
                                                            CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "删除成功");
                                                            CustomToastwindow.show(1000);
                                                        } else if (deleteResultBody.equals("3")) {
                                                            Toast.makeText(Sync_Supplier.this, "此供应商下有产品，无法删除！", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (deleteResultBody.equals("2")) {
                                                                CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "此供应商下存在产品，请先删除产品！!");
                                                                CustomToastwindow.show(1000);
                                                            } else {
                                                                CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "删除失败!");
                                                                CustomToastwindow.show(1000);
                                                            }
                                                        }
                                                    } else {
                                                        CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "删除失败!");
                                                        CustomToastwindow.show(1000);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                // On a transport failure nothing is deleted locally.
                                                Log.d("同步接口", "网络不给力");
                                                CustomToastwindow.customToastBeltIconWindow(Sync_Supplier.this, "网络不给力！");
                                                CustomToastwindow.show(1000);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Local-only delete: each checked id that matches a stored row is passed to
                    // deleteBd together with that row's sucode.
                    try {
                        List<SyncSupplierData> supplierDataList = dbManager.findAll(SyncSupplierData.class);
                        if (supplierDataList != null && supplierDataList.size() > 0) {
                            for (int i = 0; i < index.size(); i++) {
                                for (int j = 0; j < supplierDataList.size(); j++) {
                                    String id = String.valueOf(supplierDataList.get(j).getId());
                                    if (id.equals(index.get(i).toString().trim())) {
                                        indexPosition = id;
                                        // deleteBd shows its own toast, so one success message
                                        // appears for each deleted row.
                                        deleteBd(supplierDataList.get(j).getSucode(), Integer.parseInt(indexPosition));
                                        Log.d("获取的点击的内容的id", indexPosition);
                                    }
                                }
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * productCode holds a supplier's sucode. Products with that sucode go first, then the supplier
     * row by its primary key dbIndex.
     */
    private void deleteBd(String productCode, int dbIndex) {
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("sucode", "=", productCode);
            dbManager.delete(SyncProductData.class, whereBuilder);
            dbManager.deleteById(SyncSupplierData.class, dbIndex);
            // The in-memory lists are pruned so the list can be rebuilt without reading the table
            // again.
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                for (int m = 0; m < syncSupplierDatas.size(); m++) {
                    if (syncSupplierDatas.get(m).getSucode().equals(productCode)) {
                        syncSupplierDatas.remove(m);
                    }
                }
                if (suppliersData != null && suppliersData.size() > 0) {
                    for (int j = 0; j < suppliersData.size(); j++) {
                        if (suppliersData.get(j).getSucode().equals(productCode)) {
                            suppliersData.remove(j);
                        }
                    }
                }
                syncSupplierAdapter = new Sync_Supplier_Adapter(context, syncSupplierDatas);
                lvSupplierData.setAdapter(syncSupplierAdapter);
                myClick();
            } else {
                // When nothing was held in memory, the list is reloaded from the table instead.
                fileAdapterData();
            }
            CustomToastwindow.customToastBeltIconWindow(this, "删除成功！");
            CustomToastwindow.show(1000);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /* 接收添加、修改供应商页面返回的结果，重新同步数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooses by result code: 1 and 2 both start a blocking re-download so the list shows the
        // server's data after an add or an edit. Any other code, including RESULT_CANCELED (0) and
        // RESULT_OK (-1), changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在同步中...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                syncData();
                break;
            case 2:
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在同步中...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                syncData();
                break;
        }
    }

    //点击手机自带的返回键
    @Override
    public void onBackPressed() {
        // 当点击系统的返回键时，返回到上一级
        setResult(Interface_Main.STARTCODE, new Intent());
        // The result has to be set before the base class finishes the activity, or the caller
        // would not receive it.
        super.onBackPressed();
        finish();
    }
}
