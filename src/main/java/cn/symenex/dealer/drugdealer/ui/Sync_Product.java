/*
 * Shows the locally stored product rows from an xUtils SQLite table in a list and keeps them in
 * step with a server through Retrofit. Pressing sync runs a fixed chain of asynchronous calls:
 * local suppliers are uploaded, then local products are uploaded, then suppliers are pulled and
 * their table rebuilt, then products are pulled and their table rebuilt. One progress dialog spans
 * the whole chain, and each point that stops the chain dismisses it. The adapter, the lists
 * syncProductDatas and productsData, and the selection fields index, indexPosition and clickCpid
 * are shared state that reloads, selection callbacks and delete callbacks all rewrite. Add and
 * edit open other screens for a result and reload from the table when they return, while delete
 * asks for confirmation and then either calls the server for each selected row or, with no
 * network, deletes locally only.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Sync_Product_Adapter;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Product;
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
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 更多产品同步
 *
 */
public class Sync_Product extends BasicActivity implements View.OnClickListener{
    /**
     * Toolbar image buttons; initView registers this activity as the click listener of each one,
     * so every tap is routed through onClick by view id.
     */
    private ImageView tv_Sync,tv_Upload, tv_Add, tv_Update, tv_Detele,iv_Prod_Cancel,iv_Product_Search;

    private ListView lvProductData;
    /**
     * Static screen size in pixels, filled by getScreenPixels at the end of onCreate and handed to
     * the search popup each time it is opened.
     */
    public static int screenW;
    public static int screenH;
    /**
     * Set in initView. It holds this instance of the screen.
     */
    private Context context;
    private Sync_Product_Adapter syncProductAdapter;

    /**
     * Rows the current adapter is bound to; every reload replaces the list, and the delete
     * callbacks shrink it in place before a new adapter is built over it.
     */
    private List<SyncProductData> syncProductDatas;
    /**
     * Upload copy of the product rows, in which the text "null" in the price and warning-day
     * fields is replaced by an empty string; uploadData sends it to the server as a Gson JSON
     * array.
     */
    private List<Product> productsData;
    private List<Supplier> suppliersUpData;// 上传供应商数据
    private List<SyncSupplierData> suppliersData;// 本地供应商数据
    private DbManager dbManager;
    private Handler handler;
    private int mType;// 查询类型
    private Top_Customer_MiddlePopup mPopup;// 查询
    /**
     * Id of the last selected row, kept as text because ids are matched as strings; updateData
     * passes it to the edit screen, and the delete paths parse it back to an int.
     */
    private String indexPosition="";
    private TextView tvlayout;

    private CheckNetWord checkNetWord;
    /**
     * Row ids reported by the adapter's selection callback, not list positions, since every lookup
     * compares them with getId of the table rows; an empty list means nothing is selected.
     */
    private List<Integer> index=new ArrayList<>();
    private List<Integer> idCp=new ArrayList<>();
    /**
     * Day-only pattern used both to write upload dates as yyyy-MM-dd and to cut server timestamps
     * down to the day.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Product code (cpid) of the last matched selected row; the delete paths use it to remove
     * matching entries from the in-memory lists and to name the product on the server.
     */
    private String clickCpid="";
    private boolean isSelected=false;// 是否从添加界面返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync__product);
        x.view().inject(this);
        // 设置透明状态栏
        SetUltimateBar.setUltimateBar(this);
        initView();
        selData();
        getScreenPixels();

    }

    private void initView() {
        // Query type passed unchanged to the search popup each time it is opened.
        mType=3;
        context=this;
        checkNetWord=new CheckNetWord();
        tv_Sync=(ImageView) findViewById(R.id.tv_Prod_Sync);
        tv_Upload=(ImageView) findViewById(R.id.tv_Prod_UpLoad);
        tv_Add=(ImageView) findViewById(R.id.tv_Prod_Add);
        tv_Update=(ImageView) findViewById(R.id.tv_Prod_Update);
        tv_Detele=(ImageView) findViewById(R.id.tv_Prod_Detele);
        lvProductData=(ListView) findViewById(R.id.lv_Prod_View);
        iv_Prod_Cancel=(ImageView) findViewById(R.id.iv_Prod_Cancel);
        iv_Product_Search=(ImageView) findViewById(R.id.iv_Product_Search);
        tvlayout=(TextView) findViewById(R.id.tvlayout);
        iv_Product_Search.setOnClickListener(this);
        iv_Prod_Cancel.setOnClickListener(this);
        tv_Sync.setOnClickListener(this);
        tv_Upload.setOnClickListener(this);
        tv_Add.setOnClickListener(this);
        tv_Update.setOnClickListener(this);
        tv_Detele.setOnClickListener(this);
        // Opens the database with a default DaoConfig; every read and write on this screen goes
        // through this one manager.
        dbManager= x.getDb(new DbManager.DaoConfig());
        // A Handler made with no arguments is bound to the looper of the thread that creates it,
        // here the main thread; only message 0 is acted on, and it rebinds a new adapter over the
        // current syncProductDatas, while other values are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==0){
                    syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                    lvProductData.setAdapter(syncProductAdapter);
                }
            }
        };

    }
    @Override
    public void onClick(View v) {

            // Dispatch by view id; sync starts the upload-then-pull chain with the supplier step,
            // because products are only pulled after suppliers.
            switch (v.getId()) {
                case R.id.tv_Prod_Sync:// 同步供应商数据  然后在同步产品
                    getUpSupplierData();
                    break;
                case R.id.tv_Prod_Add:// 添加
                    addData();
                    break;
                case R.id.tv_Prod_Update:// 修改
                    // Editing needs exactly one selected row, because updateData passes only the
                    // single id held in indexPosition.
                    if (index.size()>0){
                        if (index.size()==1){
                            updateData();
                        }else{
                            Toast.makeText(context,"只能修改一条数据!",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context,"请选择要修改的内容!",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_Prod_Detele:// 删除
                    // Delete accepts any number of selected rows; the confirmation dialog then
                    // loops over every id in index.
                    if (index.size()>0){
                        deleteData();
                    }else{
                        Toast.makeText(context,"请选择要删除的内容!",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.iv_Prod_Cancel:// 返回
                    finish();
                    break;
                case R.id.iv_Product_Search:// 查询
                    // A new popup is built on each tap from the stored screen size and mType, and
                    // is shown against tvlayout.
                    mPopup = new Top_Customer_MiddlePopup(context, screenW,screenH, mType, this, null);
                    mPopup.show(tvlayout);
                    break;
            }
    }
    /**
     * 获取手机屏幕的像素
     */
    public void getScreenPixels() {
        // 获取屏幕像素
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics from the default display of this window; the width and height are then
        // copied into the static fields.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    /**
     * 查询回显数据
     */
    public void receiveSelData(List<Map<String,Object>> mData) {
        // Reads only the first map in mData, taking its "cpName" and "pzwh" values, trimmed and
        // wrapped in % for a LIKE match; for example, a cpName of " abc " becomes "%abc%". A
        // missing key throws a NullPointerException, which the DbException catch does not handle.
        try {
            syncProductDatas=dbManager.selector(SyncProductData.class)
                    .where("cpname","like","%"+mData.get(0).get("cpName").toString().trim()+"%")
                    .and("pzwh","like","%"+mData.get(0).get("pzwh").toString().trim()+"%")
                    .findAll();
            if (syncProductDatas != null && syncProductDatas.size() > 0) {
                // The selection is cleared because the new adapter starts with nothing selected,
                // and myClick then attaches the listener to that new adapter.
                index=new ArrayList<>();
                syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                lvProductData.setAdapter(syncProductAdapter);
                myClick();
            }else{
                // 当查询不到数据的时候  数据清零
                syncProductDatas=new ArrayList<>();
                syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                lvProductData.setAdapter(syncProductAdapter);
                CustomToastwindow.customToastBeltIconWindow(context,"暂无查询到数据！");
                CustomToastwindow.show(1000);
            }
            // A second query on the AddProduct table with the same two patterns, passed as bind
            // arguments; its rows are only counted in the log and never shown.
            String sql = "select * from AddProduct where cpname like ? and pzwh like ?";
            SqlInfo sqlInfo = new SqlInfo(sql);
            sqlInfo.addBindArg(new KeyValue("cpname", "%" + mData.get(0).get("cpName").toString().trim() + "%"));
            sqlInfo.addBindArg(new KeyValue("pzwh", "%" + mData.get(0).get("pzwh").toString().trim() + "%"));
            Log.d("sql语句", sql);
            Cursor cursor = dbManager.execQuery(sqlInfo);
            if (cursor != null) {
                Log.d("大小", "" + cursor.getCount());
                while (cursor.move(cursor.getCount())) {
                }
                // The cursor is closed here, after its count has been logged.
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    /**
     * 查询所有要上传的供应商信息
     */
    private void getUpSupplierData() {
        // First step of the sync chain: if the local supplier table is empty, a toast ends the
        // chain before any dialog or request is started.
        suppliersData=new ArrayList<>();
        try {
            suppliersData=dbManager.findAll(SyncSupplierData.class);
            if (suppliersData!=null&&suppliersData.size()>0){
                //  需要重新创建实体类 因为提交数据的时候 json串里的name值 是Supplier 而服务器那边的SyncSuppllierData 不是所需要的的
                // 因此 将查询的结果 赋值到新的实体类中 在显示为Supplier  使用retrofit进行同步
                suppliersUpData=new ArrayList<>();
                for (int i=0;i<suppliersData.size();i++){
                    // Each local row is copied field by field into a Supplier for the upload JSON;
                    // the creator is replaced by the signed-in user name, and the created Date is
                    // written as yyyy-MM-dd text.
                    Supplier supplier=new Supplier();
                    supplier.setJyid(suppliersData.get(i).getJyid());
                    supplier.setSucode(suppliersData.get(i).getSucode());
                    supplier.setSuname(suppliersData.get(i).getSuname());
                    supplier.setProvince(suppliersData.get(i).getProvince());
                    supplier.setCity(suppliersData.get(i).getCity());
                    supplier.setCounty(suppliersData.get(i).getCounty());
                    supplier.setAddress(suppliersData.get(i).getAddress());
                    supplier.setScopen(suppliersData.get(i).getScopen());
                    supplier.setSuphone(suppliersData.get(i).getSuphone());
                    supplier.setSupeo(suppliersData.get(i).getSupeo());
                    supplier.setUnittype(suppliersData.get(i).getUnittype());
                    supplier.setCreater(Transmit.username.toString().trim());
                    supplier.setCreated(sdf.format(suppliersData.get(i).getCreated()));
                    supplier.setBz(suppliersData.get(i).getBz());
                    supplier.setUporde(suppliersData.get(i).getUporde());
                    suppliersUpData.add(supplier);
                }
                // Control passes to the network stage only after every row has been converted.
                uploadSupplierData();
            }else{
                // 当查询不到本地供应商数据时  不能同步产品

                Toast.makeText(context,"暂时无供应商数据，无法同步产品",Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传供应商信息
     */
    private void uploadSupplierData() {
        // 进度条窗口
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // 设置拦截器，监听面板，及请求和响应
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Logs the URL, the body and the response headers of each request made by this client.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Log.d("zzz 上传","request网址-----》"+original.url().toString().trim());
                Log.d("zzz 上传","request===="+original.body().toString().trim());
                Response originalResponse = chain.proceed(original);
                Log.d("zzz 上传","proceed===="+originalResponse.headers().toString().trim());
                return originalResponse;
            }
        });

        Log.d("转换的上传供应商信息",new Gson().toJson(suppliersUpData));
        // Sends the business id together with the supplier list serialized as a single JSON
        // string.
        RetrofitHttp.getRetrofit(httpClient.build())
                .uploadSupplierData(Transmit.jyqyId,new Gson().toJson(suppliersUpData))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body throws here and lands in the catch, which dismisses the dialog
                    // and shows the failure toast.
                    String result=response.body().string().toString().trim();
                    Log.d("zzz 上传本地数据到接口",result);
                    // Any reply that can be read moves on to the product upload; the reply text
                    // itself is not checked at this step, unlike in uploadData.
                    if (result!=null){
                        Log.d("同步成功！","");
                        getUploadProductData();
                    }else{
                        // 网络没给力
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                    CustomToastwindow.show(1000);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /**
     *同步供应商
     */
    private void syncSupplierData() {
        // 设置拦截器，监听面板，及请求和响应
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Third step of the chain, reached only after uploadData gets "1": pulls the supplier list
        // for the business id.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Log.d("zzz 同步","request网址-----》"+original.url().toString().trim());
                Log.d("zzz 同步","request===="+original.body().toString().trim());
                Response originalResponse = chain.proceed(original);
                Log.d("zzz 同步","proceed===="+originalResponse.headers().toString().trim());
                return originalResponse;
            }
        });

        RetrofitHttp.getRetrofit(httpClient.build()).supplierSyncData(Transmit.jyqyId)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    Log.d("经营iD",Transmit.jyqyId);
                    String result=response.body().string().toString().trim();
                    // The reply must be a JSON array; an object or plain text throws into the
                    // catch, which ends the chain.
                    JSONArray providers=new JSONArray(result);

                    Log.d("item个数",""+providers.length());
                    // An empty array leaves the supplier table as it was and stops the chain
                    // before any product pull.
                    if (providers.length()>0){
                        // 同步数据时删除供应商数据表 然后重新赋值
                        dbManager.dropTable(SyncSupplierData.class);
                        for (int i=0;i<providers.length();i++){
                            // Rows whose suname is exactly "A" or "B" are not stored.
                            if (!"A".equals(providers.getJSONObject(i).getString("suname"))&&(!"B".equals(providers.getJSONObject(i).getString("suname")))){
                                SyncSupplierData suppliers=new SyncSupplierData();
                                suppliers.setId(1);
                                suppliers.setJyid(providers.getJSONObject(i).getString("jyid"));
                                suppliers.setSucode(providers.getJSONObject(i).getString("sucode"));
                                suppliers.setSuname(providers.getJSONObject(i).getString("suname"));
                                suppliers.setProvince(providers.getJSONObject(i).getString("province"));
                                suppliers.setCity(providers.getJSONObject(i).getString("city"));
                                suppliers.setCounty(providers.getJSONObject(i).getString("county"));
                                suppliers.setAddress(providers.getJSONObject(i).getString("address"));
                                suppliers.setScopen(providers.getJSONObject(i).getString("scopen"));
                                suppliers.setSupeo(providers.getJSONObject(i).getString("supeo"));
                                suppliers.setSuphone(providers.getJSONObject(i).getString("suphone"));
                                suppliers.setUnittype(providers.getJSONObject(i).getString("unittype"));
                                suppliers.setCreater(providers.getJSONObject(i).getString("creater"));
                                // created arrives as a count of milliseconds in text; anything
                                // that is not a number throws into the catch. Formatting it with
                                // the day pattern and parsing it back keeps only the day, at local
                                // midnight.
                                Long createddate=Long.parseLong(providers.getJSONObject(i).getString("created"));
                                suppliers.setCreated(sdf.parse(sdf.format(new Date(createddate))));
                                suppliers.setBz(providers.getJSONObject(i).getString("bz"));
                                // Every pulled supplier row is stored with uporde "0".
                                suppliers.setUporde("0");
                                dbManager.save(suppliers);
                            }
                        }
                        // Control passes to the product pull with the dialog still open.
                        syncData();
                    }else{
                        // 当同步接口没有查询到数据时
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                    CustomToastwindow.show(1000);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /**
     * 在点击适配器后  返回的位置
     */
    private void myClick() {
            // The listener belongs to one adapter instance, so this has to be called again after
            // every new adapter is set, or taps on the new list would not update index.
            syncProductAdapter.setOnItemClickLinister(new Sync_Product_Adapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, List<Integer> position) {
                        index = new ArrayList<>();
                        // index now holds exactly the ids the adapter reports, replacing any
                        // earlier selection.
                        index = position;// 将点击的数据 全部返回到index中
                        if (position.size() > 0) {// 代表选中了
                            Log.d("适配器选中的数据", "" + position.toString().trim());
                            // Both branches make the same call, so the first selected id is looked
                            // up against the table either way.
                            if (syncProductDatas != null&&syncProductDatas.size()>0) {// 代表查询到的数据大于0
                                selClickUpdOrDelId(String.valueOf(position.get(0)));
                            } else {// 代表没有查询到数据
                                selClickUpdOrDelId(String.valueOf(position.get(0)));
                            }

                        }

                }
            });

    }
    /**
     * 获取点击的对象的id
     * @param index
     */
    private String selClickUpdOrDelId(String index) {
        // Scans the whole product table and compares each row id as text with the given value; if
        // several rows match, the last one wins. If none matches, indexPosition and clickCpid keep
        // their earlier values, and that earlier id is what the method returns. For example, "7"
        // matches the row whose getId is 7.
        try {
            List<SyncProductData> data=dbManager.findAll(SyncProductData.class);
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    String cpid=data.get(i).getCpid();
                    String id = String.valueOf(data.get(i).getId());
                    if (id.equals(index)) {
                        indexPosition =id;
                        clickCpid=cpid;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return indexPosition;
    }
    /**
     * 同步数据
     */
    private void syncData() {
        // 设置拦截器，监听面板，及请求和响应
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // A pass-through interceptor: it forwards each request unchanged and logs nothing.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Response originalResponse = chain.proceed(original);
                return originalResponse;
            }
        });

        // Last step of the chain: pulls the product list for the business id.
        RetrofitHttp.getRetrofit(httpClient.build()).productSyncData(Transmit.jyqyId)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String result=response.body().string().toString().trim();
                    if (result!=null){
                        JSONArray products=new JSONArray(result);

                        if (products.length()>0){
                            // All rows are read before the table is cleared, so a reply that
                            // cannot be read leaves the table as it was.
                            List<SyncProductData> rows = new ArrayList<>();
                            for (int i=0;i<products.length();i++){
                                SyncProductData data=new SyncProductData();
                                // Every parsed row is given id 1 before it is saved.
                                data.setId(1);
                                // Prefixing with "" makes the value a String.
                                data.setCpid(""+products.getJSONObject(i).getString("cpid"));
                                data.setCpname(""+products.getJSONObject(i).getString("cpname"));
                                data.setPzwh(""+products.getJSONObject(i).getString("pzwh"));
                                data.setGg(""+products.getJSONObject(i).getString("gg"));
                                data.setUnit(""+products.getJSONObject(i).getString("unit"));
                                data.setCbprice(products.getJSONObject(i).getString("cbprice"));
                                data.setXsprice(products.getJSONObject(i).getString("xsprice"));
                                data.setBzday(products.getJSONObject(i).getString("bzday"));
                                data.setYjday(products.getJSONObject(i).getString("yjday"));
                                data.setSucode(products.getJSONObject(i).getString("sucode"));
                                data.setSuname(products.getJSONObject(i).getString("suname"));
                                data.setJyid(products.getJSONObject(i).getString("jyid"));
                                data.setUnitname(products.getJSONObject(i).getString("unitname"));
                                data.setCreater(products.getJSONObject(i).getString("creater"));
                                // created is turned from milliseconds into yyyy-MM-dd text; a
                                // value that is not a number throws before the table is touched.
                                Long createddate=Long.parseLong(products.getJSONObject(i).getString("created"));
                                data.setCreated(sdf.format(sdf.parse(sdf.format(new Date(createddate)))));
                                // The remark field is trimmed before it is stored.
                                data.setBz(products.getJSONObject(i).getString("bz").toString().trim());
                                data.setUporde("0");
                                rows.add(data);
                            }
                            // 同步时将数据表销毁重建
                            dbManager.dropTable(SyncProductData.class);
                            // The whole list is saved in one call, and then the dialog that has
                            // been open since uploadSupplierData is dismissed.
                            dbManager.save(rows);
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步成功！");
                            CustomToastwindow.show(1000);
                            // Reloads the list from the rebuilt table, which also builds
                            // productsData again and attaches the click listener.
                            fileAdapterData();
                        }else{
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"没有查询到数据!");
                            CustomToastwindow.show(1000);
                        }
                    }else{
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    // This catch checks the dialog for null before dismissing it, while the other
                    // handlers call dismiss directly.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                    CustomToastwindow.show(1000);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }
    /**
     * 初始加载数据
     */
    private void selData() {
        try {
            // Runs once at startup; the adapter is bound only when the table has rows, so an empty
            // table leaves the list with no adapter.
            syncProductDatas=new ArrayList<SyncProductData>();
            productsData=new ArrayList<Product>();
            syncProductDatas= dbManager.findAll(SyncProductData.class);
            if (syncProductDatas != null && syncProductDatas.size() > 0){
                syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                lvProductData.setAdapter(syncProductAdapter);
                myClick();
            }
            // Builds the upload copy from the same rows; the creator is replaced by the signed-in
            // user name, unlike in fileAdapterData and getUploadProductData, which keep each row's
            // creator.
            productsData=new ArrayList<Product>();
            if (syncProductDatas != null && syncProductDatas.size() > 0){
                for (int i=0;i<syncProductDatas.size();i++) {
                    Product product=new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());
                    product.setCpname(syncProductDatas.get(i).getCpname());
                    product.setPzwh(syncProductDatas.get(i).getPzwh());
                    product.setGg(syncProductDatas.get(i).getGg());
                    product.setUnit(syncProductDatas.get(i).getUnit());
                    // 当该字段为null时  给他赋值为 ""
                    if (syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if (syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    product.setBzday(syncProductDatas.get(i).getBzday());
                    if (syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else {
                        product.setYjday(syncProductDatas.get(i).getYjday());
                    }

                    product.setSucode(syncProductDatas.get(i).getSucode());
                    product.setSuname(syncProductDatas.get(i).getSuname());
                    product.setJyid(syncProductDatas.get(i).getJyid());
                    product.setCreater(Transmit.username.toString().trim());
                    product.setCreated(syncProductDatas.get(i).getCreated());
                    product.setBz(syncProductDatas.get(i).getBz());
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 重新适配数据
     */
    private void fileAdapterData() {
        // Reloads the list from the table after a sync, an add, an edit or a local delete. Unlike
        // selData, it binds the adapter even when the table is empty, so deleted rows vanish from
        // the screen, and it attaches the click listener only when rows exist.
        try {
            syncProductDatas=new ArrayList<SyncProductData>();
            productsData=new ArrayList<Product>();
            syncProductDatas= dbManager.findAll(SyncProductData.class);
            syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
            if (syncProductDatas != null && syncProductDatas.size() > 0){
                for (int i=0;i<syncProductDatas.size();i++) {
                    Product product=new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());
                    product.setCpname(syncProductDatas.get(i).getCpname());
                    product.setPzwh(syncProductDatas.get(i).getPzwh());
                    product.setGg(syncProductDatas.get(i).getGg());
                    product.setUnit(syncProductDatas.get(i).getUnit());
                    // 当该字段为null时  给他赋值为 ""
                    if (syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if (syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    product.setBzday(syncProductDatas.get(i).getBzday());
                    if (syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else {
                        product.setYjday(syncProductDatas.get(i).getYjday());
                    }

                    product.setSucode(syncProductDatas.get(i).getSucode());
                    product.setSuname(syncProductDatas.get(i).getSuname());
                    product.setJyid(syncProductDatas.get(i).getJyid());
                    product.setCreater(syncProductDatas.get(i).getCreater());
                    product.setCreated(syncProductDatas.get(i).getCreated());
                    product.setBz(syncProductDatas.get(i).getBz());
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);
                }
                lvProductData.setAdapter(syncProductAdapter);
                myClick();
            }else{
                lvProductData.setAdapter(syncProductAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds productsData from the table with "null" text blanked, then binds an adapter over
     * syncProductDatas, which has just been replaced by an empty list.
     */
    private void descData(){
        syncProductDatas=new ArrayList<SyncProductData>();
        productsData=new ArrayList<>();
        try {
            List<SyncProductData> data=dbManager.findAll(SyncProductData.class);
            if (data!=null&&data.size()>0){
                for (int i=0;i<data.size();i++){
                    Product product=new Product();
                    product.setCpid(data.get(i).getCpid());
                    product.setCpname(data.get(i).getCpname());
                    product.setPzwh(data.get(i).getPzwh());
                    product.setGg(data.get(i).getGg());
                    product.setUnit(data.get(i).getUnit());
                    // 当该字段为null时  给他赋值为 ""
                    if (data.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(data.get(i).getCbprice());
                    }
                    if (data.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(data.get(i).getXsprice());
                    }
                    product.setBzday(data.get(i).getBzday());
                    if (data.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else {
                        product.setYjday(data.get(i).getYjday());
                    }

                    product.setSucode(data.get(i).getSucode());
                    product.setSuname(data.get(i).getSuname());
                    product.setJyid(data.get(i).getJyid());
                    product.setCreater(Transmit.username.toString().trim());
                    product.setCreated(data.get(i).getCreated());
                    product.setBz(data.get(i).getBz());
                    product.setUporde(data.get(i).getUporde());
                    productsData.add(product);

                    SyncProductData syncProductData=new SyncProductData();
                    syncProductData.setCpid(data.get(i).getCpid());
                    syncProductData.setCpname(data.get(i).getCpname());
                    syncProductData.setPzwh(data.get(i).getPzwh());
                    syncProductData.setGg(data.get(i).getGg());
                    syncProductData.setUnit(data.get(i).getUnit());
                    // 当该字段为null时  给他赋值为 ""
                    if (data.get(i).getCbprice().equals("null")){
                        syncProductData.setCbprice("");
                    }else{
                        syncProductData.setCbprice(data.get(i).getCbprice());
                    }
                    if (data.get(i).getXsprice().equals("null")){
                        syncProductData.setXsprice("");
                    }else{
                        syncProductData.setXsprice(data.get(i).getXsprice());
                    }
                    syncProductData.setBzday(data.get(i).getBzday());
                    if (data.get(i).getYjday().equals("null")){
                        syncProductData.setYjday("");
                    }else {
                        syncProductData.setYjday(data.get(i).getYjday());
                    }

                    syncProductData.setSucode(data.get(i).getSucode());
                    syncProductData.setSuname(data.get(i).getSuname());
                    syncProductData.setJyid(data.get(i).getJyid());
                    syncProductData.setCreater(Transmit.username.toString().trim());
                    syncProductData.setCreated(data.get(i).getCreated());
                    syncProductData.setBz(data.get(i).getBz());
                    syncProductData.setUporde(data.get(i).getUporde());
                    data.add(syncProductData);
                }
            }
            syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
            lvProductData.setAdapter(syncProductAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 查询本地数据 获取需要上传的数据
     */
    private void getUploadProductData() {
        // Second step of the chain: builds productsData from the table, keeping each row's own
        // creator, and calls uploadData even when the table is empty, in which case Gson sends
        // "[]".
        try {
            syncProductDatas=new ArrayList<SyncProductData>();
            productsData=new ArrayList<Product>();
            syncProductDatas= dbManager.findAll(SyncProductData.class);
            if (syncProductDatas != null && syncProductDatas.size() > 0){
                for (int i=0;i<syncProductDatas.size();i++) {
                    Product product=new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());
                    product.setCpname(syncProductDatas.get(i).getCpname());
                    product.setPzwh(syncProductDatas.get(i).getPzwh());
                    product.setGg(syncProductDatas.get(i).getGg());
                    product.setUnit(syncProductDatas.get(i).getUnit());
                    // 当该字段为null时  给他赋值为 ""
                    if (syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if (syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    product.setBzday(syncProductDatas.get(i).getBzday());
                    if (syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else {
                        product.setYjday(syncProductDatas.get(i).getYjday());
                    }
                    product.setSucode(syncProductDatas.get(i).getSucode());
                    product.setSuname(syncProductDatas.get(i).getSuname());
                    product.setJyid(syncProductDatas.get(i).getJyid());
                    product.setCreater(syncProductDatas.get(i).getCreater());
                    product.setCreated(syncProductDatas.get(i).getCreated());
                    product.setBz(syncProductDatas.get(i).getBz());
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);
                }
            }
            uploadData();// 然后上传数据
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传数据进行同步
     */
    private void uploadData() {
        // 设置拦截器，监听面板，及请求和响应
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Log.d("zzz 上传","request网址-----》"+original.url().toString().trim());
                Log.d("zzz 上传","request===="+original.body().toString().trim());
                Response originalResponse = chain.proceed(original);
                Log.d("zzz 上传","proceed===="+originalResponse.headers().toString().trim());
                return originalResponse;
            }
        });
        // Sends the business id together with the product list serialized as one JSON string.
        RetrofitHttp.getRetrofit(httpClient.build()).uploadproductData(Transmit.jyqyId,new Gson().toJson(productsData))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String result=response.body().string().toString().trim();
                    Log.d("zzz 上传本地数据到接口",result);
                    if (result!=null){
                        // Only the exact reply "1" continues to the supplier pull; any other text
                        // dismisses the dialog and ends the chain.
                        if (result.equals("1")){// true代表上传成功得到1
                            syncSupplierData();// 当产品上传成功后 同步供应商数据
                        }else{
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                            CustomToastwindow.show(1000);
                        }
                    }else{
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"同步产品失败!");
                    CustomToastwindow.show(1000);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }
    /**
     * 添加数据
     */
    private void addData() {
        // Request code 1; the "class" extra tells the add screen which screen opened it.
        Intent intent = new Intent(Sync_Product.this, ProductAddData.class);
        intent.putExtra("class","Sync_Product");
        startActivityForResult(intent,1);
    }
    /**
     * 修改数据
     */
    private void updateData() {

        // Request code 2; the edit screen receives the selected row id as text.
        Intent intent=new Intent(this,ProductUpdData.class);
        intent.putExtra("id",indexPosition);
        startActivityForResult(intent,2);

    }
    /**
     * 删除数据
     */
    private void deleteData() {
        // The confirm button runs the delete; the cancel button has no listener.
        showAlertDialog("提示!", "确认删除产品?", "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When this check returns true, each selected row is deleted on the server
                        // first and locally only after a success reply; otherwise only the local
                        // table changes.
                        if (checkNetWord.checkNotWorkAvailable(context)) {
                            try {
                                List<SyncProductData> data=dbManager.findAll(SyncProductData.class);
                                if (data != null && data.size() > 0) {
                                    // Outer loop over the selected ids, inner loop over the table
                                    // rows; each match sends its own request, so three selected
                                    // rows send three requests whose replies may arrive in any
                                    // order.
                                    for (int j=0;j<index.size();j++){
                                        for (int i = 0; i < data.size(); i++) {
                                            // 获取适配器获取到的数据
                                            String id = String.valueOf(data.get(i).getId());
                                            // 获取点击的界面的id  并赋值给indexPosition 用来删除
                                            if (id.equals(index.get(j).toString().trim())) {
                                                indexPosition =id;
                                                clickCpid=data.get(i).getCpid().toString().trim();
                                                // 同步删除数据
                                                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                                                httpClient.addInterceptor(new Interceptor() {
                                                    @Override
                                                    public Response intercept(Chain chain) throws IOException {
                                                        Request original = chain.request();
                                                        Log.d("zzz 同步","request网址-----》"+original.url().toString().trim());
                                                        Log.d("zzz 同步","request===="+original.body().toString().trim());
                                                        Response originalResponse = chain.proceed(original);
                                                        Log.d("zzz 同步","proceed===="+originalResponse.headers().toString().trim());
                                                        return originalResponse;
                                                    }
                                                });
                                                // The product code is copied into a final local
                                                // because the callback runs later, after clickCpid
                                                // may already have been changed by later loop
                                                // iterations.
                                                final String delCpid=clickCpid;
                                                Log.d("删除的产品编码", delCpid);
                                                RetrofitHttp.getRetrofit(httpClient.build()).deleteproductData(delCpid,Transmit.jyqyId)
                                                        .enqueue(new retrofit2.Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                                                        try {
                                                            String result=response.body().string().toString().trim();
                                                            Log.d("zzz 删除接口数据",result);
                                                            if (result!=null){
                                                                if (result.equals("1")){// true代表删除成功为1
                                                                    // Reply "1": the selection is cleared, then every
                                                                    // entry with this product code is removed from both
                                                                    // in-memory lists and from the table.
                                                                    index=new ArrayList<>();
                                                                    if (syncProductDatas!=null&&syncProductDatas.size()>0){
                                                                        // 删除本地数据
                                                                        for (int i=0;i<syncProductDatas.size();i++){
                                                                            if (syncProductDatas.get(i).getCpid().equals(delCpid)){
                                                                                syncProductDatas.remove(i);
                                                                                // Stepping the index back after a removal makes the
                                                                                // loop check the element that has just moved into
                                                                                // this slot.
                                                                                i--;
                                                                            }
                                                                        }
                                                                        for (int k=0;k<productsData.size();k++){
                                                                            if (productsData.get(k).getCpid().equals(delCpid)){
                                                                                productsData.remove(k);
                                                                                k--;
                                                                            }
                                                                        }
                                                                        WhereBuilder wb=WhereBuilder.b();
                                                                        wb.and("cpid", "=", delCpid);
                                                                        dbManager.delete(SyncProductData.class,wb);
                                                                        syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                                                                        lvProductData.setAdapter(syncProductAdapter);
                                                                        myClick();
                                                                    }else{
                                                                        // 删除本地数据
                                                                        WhereBuilder wb=WhereBuilder.b();
                                                                        wb.and("cpid", "=", delCpid);
                                                                        dbManager.delete(SyncProductData.class,wb);
                                                                        syncData();// 删除后重新同步数据
                                                                    }
                                                                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"删除成功");
                                                                    CustomToastwindow.show(1000);
                                                                }else if (result.equals("2")){
                                                                    // 根据id 进行删除本地数据
                                                                    List<SyncProductData> datas=dbManager.findAll(SyncProductData.class);
                                                                    if (datas != null && datas.size() > 0) {
                                                                        for (int j=0;j<index.size();j++){
                                                                            for (int i = 0; i < datas.size(); i++) {
                                                                                // 获取适配器获取到的数据
                                                                                String id = String.valueOf(datas.get(i).getId());
                                                                                // 获取点击的界面的id  并赋值给indexPosition 用来删除
                                                                                if (id.equals(index.get(j).toString().trim())) {
                                                                                    indexPosition =id;
                                                                                    clickCpid=datas.get(i).getCpid().toString().trim();
                                                                                    deleteBd(Integer.parseInt(indexPosition));
                                                                                    Log.d("获取的点击的内容的id", indexPosition);
                                                                                }
                                                                            }
                                                                        }

                                                                    }
                                                                }else if (result.equals("3")){
                                                                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"此产品已入库，无法删除!");
                                                                    CustomToastwindow.show(1000);
                                                                }else{
                                                                    CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"删除失败!");
                                                                    CustomToastwindow.show(1000);
                                                                }
                                                            }else{
                                                                CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"删除失败!");
                                                                CustomToastwindow.show(1000);
                                                            }
                                                        } catch (Exception error) {
                                                            error.printStackTrace();
                                                        }
                                                    }
                                                    @Override
                                                    public void onFailure(Throwable t) {
                                                        Log.d("同步接口","网络不给力");
                                                        CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"网络不给力！");
                                                        CustomToastwindow.show(1000);
                                                    }
                                                });

                                            }
                                        }
                                    }
                                    // Runs straight after the requests are sent, before any reply
                                    // arrives, so the current adapter keeps reporting taps.
                                    myClick();
                                }


                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // 当没有网络的时侯   只删除本地数据
                            try {
                                // Offline path: each selected id found in the table is deleted
                                // locally through deleteBd.
                                List<SyncProductData> data=dbManager.findAll(SyncProductData.class);
                                if (data != null && data.size() > 0) {
                                    for (int j=0;j<index.size();j++){
                                        for (int i = 0; i < data.size(); i++) {
                                            // 获取适配器获取到的数据
                                            String id = String.valueOf(data.get(i).getId());
                                            // 获取点击的界面的id  并赋值给indexPosition 用来删除
                                            if (id.equals(index.get(j).toString().trim())) {
                                                indexPosition =id;
                                                clickCpid=data.get(i).getCpid().toString().trim();
                                                deleteBd(Integer.parseInt(indexPosition));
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
     * 删除本地数据
     * @param id
     */
    private void deleteBd(int id) {
        // Deletes the row with this id from the table, then trims the in-memory lists by
        // clickCpid, which the caller must set to that row's product code first.
        try {
            WhereBuilder wb=WhereBuilder.b();
            wb.and("id", "=", id);
            dbManager.delete(SyncProductData.class,wb);

            // With rows still in memory, a new adapter is built over the trimmed list; when the
            // list is already empty, the screen is reloaded from the table instead.
            if (syncProductDatas!=null&&syncProductDatas.size()>0){
                for (int j=0;j<syncProductDatas.size();j++){
                    if (syncProductDatas.get(j).getCpid().equals(clickCpid)){
                        syncProductDatas.remove(j);
                    }
                }
                if (productsData!=null&&productsData.size()>0){
                    for (int j=0;j<productsData.size();j++){
                        if (productsData.get(j).getCpid().equals(clickCpid)){
                            productsData.remove(j);
                        }
                    }
                }
                syncProductAdapter=new Sync_Product_Adapter(context,syncProductDatas);
                lvProductData.setAdapter(syncProductAdapter);
                myClick();
            }else{
                fileAdapterData();
            }

            // The success toast is shown whether or not any row had the given id.
            CustomToastwindow.customToastBeltIconWindow(Sync_Product.this,"删除成功！");
            CustomToastwindow.show(1000);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加或修改界面返回后刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code: 1 comes back from the add screen and
        // 2 from the edit screen, and any other code, such as a cancelled screen, leaves the list
        // as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){// 添加产品后返回1
            isSelected=true;
            fileAdapterData();// 点击添加按钮返回后  对数据库数据重新适配
        }else if (resultCode==2){// 更新产品后 返回2
            fileAdapterData();// 点击修改按钮返回后  对数据库数据重新适配
        }
    }
    /**
     * 返回键的键监听事件
     */
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so that the calling screen receives
        // Interface_Main.STARTCODE when this one closes.
        setResult( Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
       finish();
    }
}
