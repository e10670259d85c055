/*
 * Edits one locally stored product record. The row whose id arrives in the launching Intent is
 * loaded into the form fields, and the user can pick a supplier from a dropdown built from the
 * locally stored supplier table while two fields are filtered as they type. On confirm, required
 * fields are checked, the shared SyncProductData object is filled from the form and sent to the
 * server through Retrofit. Only when the server replies with the text "1" is that object saved to
 * the local database and the screen closed with result code 2. sustCode is shared state: it is set
 * from the loaded record, replaced by any dropdown choice, and is the supplier code that gets
 * sent.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.http.CheckNetWord;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * 首页-基础资料-产品信息-合作产品详情   修改
 */

public class ProductUpdData extends BasicActivity implements View.OnClickListener {
    /**
     * The two ImageViews act as confirm and back buttons; onClick dispatches on their ids.
     */
    private ImageView bt_Prod_Upd_Ok;
    private ImageView iv_Prod_Upd_Cancel;
    /**
     * One EditText per column of SyncProductData; getIntentData fills them and UpdProductData
     * reads them back trimmed.
     */
    private EditText et_Prod_Upd_Jyid;
    private EditText et_Prod_Upd_Cpcode;
    private EditText et_Prod_Upd_Cpname;
    private EditText et_Prod_Upd_Pzwh;
    private EditText et_Prod_Upd_Gg;
    private EditText et_Prod_Upd_Unit;
    private EditText et_Prod_Upd_Bzday;
    private EditText et_Prod_Upd_Yjday;
    private EditText et_Prod_Upd_Cbprice;
    private EditText et_Prod_Upd_Xsprice;
    private EditText et_Prod_Upd_SustName;
    private EditText et_Prod_Upd_Creater;
    private EditText et_Prod_Upd_Created;
    private EditText et_Prod_Upd_Bz;

    private DbManager dbManager;// 数据库
    /**
     * A single instance reused for every submit attempt; its id is taken from indexPostition so
     * saveOrUpdate targets the loaded row.
     */
    private SyncProductData syncUpdData;// 上传和下载表 对象
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Holds the Intent extra "id" as text; it is parsed with Integer.parseInt both when loading
     * and when submitting, so a non-numeric value throws NumberFormatException.
     */
    private String indexPostition;//记录请求过来的索引
    /**
     * Starts empty and is replaced by the loaded record's code, then by any dropdown choice; if
     * neither happens an empty code is sent.
     */
    private String sustCode = "";//供应商编号
    private CheckNetWord CheckNetWor;// 网络工具类
    private InputMethodManager manager;// 判断软键盘输入状态
    private Product product;
    /**
     * Each map has the keys "sucode" and "suname"; the dropdown adapter and the item click handler
     * index this same list by position, so the row shown and the code taken always match.
     */
    private List<Map<String, Object>> sustNamesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_upd_data);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // Must run first: every later step uses the views and dbManager created here.
        initView();
        // Fills the form before the text filters are attached below, so loaded values are not
        // rewritten or toasted by them.
        getIntentData();
        // The supplier list is built once here, before any touch can open the dropdown.
        getSustNamesDatas();
        getViewsRise();
        pzwh();
        unit();
    }

    private void initView() {
        CheckNetWor = new CheckNetWord();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bt_Prod_Upd_Ok = (ImageView) findViewById(R.id.bt_Prod_Upd_Ok);
        iv_Prod_Upd_Cancel = (ImageView) findViewById(R.id.iv_Prod_Upd_Cancel);
        et_Prod_Upd_Jyid = (EditText) findViewById(R.id.et_Prod_Upd_Jyid);
        et_Prod_Upd_Cpcode = (EditText) findViewById(R.id.et_Prod_Upd_Cpcode);
        et_Prod_Upd_Cpname = (EditText) findViewById(R.id.et_Prod_Upd_Cpname);
        et_Prod_Upd_Pzwh = (EditText) findViewById(R.id.et_Prod_Upd_Pzwh);
        et_Prod_Upd_Gg = (EditText) findViewById(R.id.et_Prod_Upd_Gg);
        et_Prod_Upd_Unit = (EditText) findViewById(R.id.et_Prod_Upd_Unit);
        et_Prod_Upd_Bzday = (EditText) findViewById(R.id.et_Prod_Upd_Bzday);
        et_Prod_Upd_Yjday = (EditText) findViewById(R.id.et_Prod_Upd_Yjday);
        et_Prod_Upd_Cbprice = (EditText) findViewById(R.id.et_Prod_Upd_Cbprice);
        et_Prod_Upd_Xsprice = (EditText) findViewById(R.id.et_Prod_Upd_Xsprice);
        et_Prod_Upd_SustName = (EditText) findViewById(R.id.et_Prod_Upd_SustName);
        et_Prod_Upd_Creater = (EditText) findViewById(R.id.et_Prod_Upd_Creater);
        et_Prod_Upd_Created = (EditText) findViewById(R.id.et_Prod_Upd_Created);
        et_Prod_Upd_Bz = (EditText) findViewById(R.id.et_Prod_Upd_Bz);
        bt_Prod_Upd_Ok.setOnClickListener(this);
        iv_Prod_Upd_Cancel.setOnClickListener(this);
        // Default DaoConfig; the same database serves the product and supplier reads and the final
        // saveOrUpdate.
        dbManager = x.getDb(new DbManager.DaoConfig());
        syncUpdData = new SyncProductData();
    }

    /**
     * 获取传过来的id
     */
    private void getIntentData() {
        // The launching Intent must carry an extras Bundle; without one this line throws
        // NullPointerException.
        indexPostition = getIntent().getExtras().getString("id");//取出索引，查询该条目数据
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("id", "=", indexPostition);
            List<SyncProductData> syncProductData = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();

            // The query already filters by id; the loop checks it again, and if no row matches,
            // every field stays empty.
            for (SyncProductData syncData : syncProductData) {
                if (syncData.getId() == Integer.parseInt(indexPostition)) {
                    String cbprice = "";
                    String xsprice = "";
                    String yjday = "";
                    // Price and warning-day values stored as the text "null" are shown as an empty
                    // field, for example a cost price of "null" becomes ""; the other columns are
                    // shown as stored.
                    if (!syncData.getCbprice().toString().trim().equals("null")) {
                        cbprice = syncData.getCbprice().toString().trim();
                    }
                    if (!syncData.getXsprice().toString().trim().equals("null")) {
                        xsprice = syncData.getXsprice().toString().trim();
                    }
                    if (!syncData.getYjday().toString().trim().equals("null")) {
                        yjday = syncData.getYjday().toString().trim();
                    }
                    et_Prod_Upd_Jyid.setText(syncData.getJyid().toString().trim());
                    et_Prod_Upd_Cpcode.setText(syncData.getCpid().toString().trim());
                    et_Prod_Upd_Cpname.setText(syncData.getCpname().toString().trim());
                    et_Prod_Upd_Pzwh.setText(syncData.getPzwh().toString().trim());
                    et_Prod_Upd_Gg.setText(syncData.getGg().toString().trim());
                    et_Prod_Upd_Unit.setText(syncData.getUnit().toString().trim());
                    et_Prod_Upd_Cbprice.setText(cbprice);
                    et_Prod_Upd_Xsprice.setText(xsprice);
                    et_Prod_Upd_Bzday.setText(syncData.getBzday().toString().trim());
                    et_Prod_Upd_Yjday.setText(yjday);
                    // Keeps the loaded supplier code, so submitting without touching the dropdown
                    // resends the original code.
                    sustCode = syncData.getSucode().toString().trim();
                    et_Prod_Upd_SustName.setText(syncData.getSuname().toString().trim());
                    et_Prod_Upd_Creater.setText(syncData.getCreater().toString().trim());
                    et_Prod_Upd_Created.setText(syncData.getCreated());
                    et_Prod_Upd_Bz.setText(syncData.getBz().toString().trim());
                }
            }
        } catch (DbException e) {
            // A database failure only logs, leaving the form blank.
            e.printStackTrace();
        }
    }

    //==========================获取本地存储的关于供应商的数据==================================
    private void getSustNamesDatas() {
        // A new list on each call; it stays empty on a database failure or an empty table, and the
        // dropdown then shows no rows.
        sustNamesData = new ArrayList<>();
        try {
            List<SyncSupplierData> list_Sust = dbManager.findAll(SyncSupplierData.class);
            if (list_Sust != null && list_Sust.size() > 0) {
                for (SyncSupplierData syncData : list_Sust) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sucode", syncData.getSucode().toString().trim());
                    map.put("suname", syncData.getSuname().toString().trim());
                    sustNamesData.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //==========================点击供应商输入框右侧图标，弹出下拉框====================================
    public void getViewsRise() {
        et_Prod_Upd_SustName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only on release, and only when the touch x lies in the rightmost strip as
                // wide as the right compound drawable (index 2). Example: a 600px field with a
                // 48px icon opens the dropdown for x ≥ 552.
                if (event.getAction() == MotionEvent.ACTION_UP) {          // 如果属于按键弹起
                    if (event.getX() >= (et_Prod_Upd_SustName.getWidth() - et_Prod_Upd_SustName.getCompoundDrawables()[2].getBounds().width())) {   //对其中的某一张图片的处理
                        // Shows the down icon while the popup is open; the dismiss listener puts
                        // the up icon back.
                        et_Prod_Upd_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                        downPopubwindow(v);
                        // Returning true consumes this release, so the EditText's own handling of
                        // it is skipped.
                        return true;
                    }

                }
                // Touches elsewhere fall through to normal editing.
                return false;
            }
        });
    }

    //==============================弹出popubwindow下拉框========================================
    private PopupWindow window;

    /**
     * Creates a fresh popup each time and stores it in window. Focusable plus outside-touchable
     * lets a tap outside close it, and showAsDropDown anchors it under the supplier field.
     */
    private void downPopubwindow(View v) {
        window = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.sustname, null);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00dd));
        window.showAsDropDown(v);
        ListView listView = (ListView) window.getContentView().findViewById(R.id.lv_Sustname);
        // The adapter shares the sustNamesData reference, so the click position below maps to the
        // same map that was drawn.
        adapter = new DropdownAdapter(ProductUpdData.this, sustNamesData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", sustNamesData.get(position).get("suname").toString().trim());
                // Dismissing triggers onDismiss, which sets the up icon; the handler sets it again
                // after updating the text.
                window.dismiss();
                //将监听到的数据相应的显示到EditText上面去
                et_Prod_Upd_SustName.setText(sustNamesData.get(position).get("suname").toString().trim());
                // Apart from loading, this is the only place sustCode changes.
                sustCode = sustNamesData.get(position).get("sucode").toString().trim();
                et_Prod_Upd_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Prod_Upd_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    //下拉框数据适配器
    class DropdownAdapter extends BaseAdapter {
        /**
         * Keeps the caller's list reference; each row shows the "suname" value of its map.
         */
        private List<Map<String, Object>> list;

        public DropdownAdapter(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DropdownAdapter.ViewHolder viewHolder;
            // Inflates a row only when no recycled view is offered, and keeps its TextView in a
            // ViewHolder stored as the view tag, so scrolling reuses views without repeated
            // findViewById.
            if (convertView == null) {
                viewHolder = new DropdownAdapter.ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.sustname_item_style, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_Sustname_Item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DropdownAdapter.ViewHolder) convertView.getTag();
            }
            //获取listview的数据
            viewHolder.title.setText(list.get(position).get("suname").toString().trim());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
        }
    }

    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
     * them. Example: 3 rows of 40px with 2px dividers give 120 + 2 × 2 = 124px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // With no list or no adapter the layout is left unchanged.
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(1, 1);
            totalHeight += listItem.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private DropdownAdapter adapter;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Prod_Upd_Ok://修改产品信息
                UpdProductData();
                break;
            case R.id.et_Prod_Upd_SustName://查询供应商表
                // Request code 6 identifies the supplier search result when it comes back.
                startActivityForResult(new Intent(ProductUpdData.this, Search_SustName.class), 6);//6为请求码，Intent跳转该界面
                break;
            case R.id.iv_Prod_Upd_Cancel://返回
                // Result code 0 reports a cancel; a successful update closes with 2.
                cancelNew(0);
                break;
        }
    }

    //===========================修改产品信息提交数据库===================================
    private void UpdProductData() {

        // All eight listed fields must be non-empty after trimming; if any is blank a toast shows
        // for 1000 ms and nothing is sent.
        if (et_Prod_Upd_Jyid.getText().toString().trim().equals("") ||
                et_Prod_Upd_Cpcode.getText().toString().trim().equals("") ||
                et_Prod_Upd_Cpname.getText().toString().trim().equals("") ||
                et_Prod_Upd_Pzwh.getText().toString().trim().equals("") ||
                et_Prod_Upd_Gg.getText().toString().trim().equals("") ||
                et_Prod_Upd_Unit.getText().toString().trim().equals("") ||
                et_Prod_Upd_Bzday.getText().toString().trim().equals("") ||
                et_Prod_Upd_SustName.getText().toString().trim().equals("")

                ) {
            CustomToastwindow.customToastBeltIconWindow(this, "企业编码、产品编码、产品名称，供应商名称不能为空！！！");
            CustomToastwindow.show(1000);

        } else {
            // 加载圈圈框的样式
            progressDialog = new ProgressDialog(context);
            // The dialog cannot be closed by Back or an outside touch; the callback dismisses it
            // on a "0" reply, an exception or a network failure.
            progressDialog.setMessage("正在修改中...");
            progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
            progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
            progressDialog.show();
            // ============开启业务逻辑处理=============

            String cbprice = "0";
            // Blank optional fields are sent as "0". Example: an empty cost price is submitted as
            // "0", the reverse of loading, where "null" becomes an empty field.
            String xsprice = "0";
            String yjday = "0";

            if (!et_Prod_Upd_Cbprice.getText().toString().trim().isEmpty()) {
                cbprice = et_Prod_Upd_Cbprice.getText().toString().trim();
            }

            if (!et_Prod_Upd_Xsprice.getText().toString().trim().isEmpty()) {
                xsprice = et_Prod_Upd_Xsprice.getText().toString().trim();
            }

            if (!et_Prod_Upd_Yjday.getText().toString().trim().isEmpty()) {
                yjday = et_Prod_Upd_Yjday.getText().toString().trim();
            }
            // id, creater, created and uporde are set only for the local copy; updatePro does not
            // receive them.
            syncUpdData.setId(Integer.parseInt(indexPostition));
            syncUpdData.setJyid(et_Prod_Upd_Jyid.getText().toString().trim());
            syncUpdData.setCpid(et_Prod_Upd_Cpcode.getText().toString().trim());
            syncUpdData.setCpname(et_Prod_Upd_Cpname.getText().toString().trim());
            syncUpdData.setPzwh(et_Prod_Upd_Pzwh.getText().toString().trim());
            syncUpdData.setGg(et_Prod_Upd_Gg.getText().toString().trim());
            syncUpdData.setUnit(et_Prod_Upd_Unit.getText().toString().trim());
            syncUpdData.setBzday(et_Prod_Upd_Bzday.getText().toString().trim());
            syncUpdData.setYjday(yjday);
            syncUpdData.setXsprice(xsprice);
            syncUpdData.setCbprice(cbprice);
            syncUpdData.setSucode(sustCode);
            syncUpdData.setSuname(et_Prod_Upd_SustName.getText().toString().trim());
            syncUpdData.setCreater(et_Prod_Upd_Creater.getText().toString().trim());
            syncUpdData.setCreated(et_Prod_Upd_Created.getText().toString().trim());
            syncUpdData.setBz(et_Prod_Upd_Bz.getText().toString().trim());
            // Set before the request, so the copy saved after a "1" reply carries this flag.
            syncUpdData.setUporde("1");

            //添加intercept过滤器
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The interceptor only logs the URL, request body and response headers, then passes
            // the request on unchanged.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d("zzz 修改产品", "request网址-----》" + request.url().toString().trim());
                    Log.d("zzz 修改产品", "request====" + request.body().toString().trim());
                    Response proceed = chain.proceed(request);
                    Log.d("zzz 修改产品", "proceed====" + proceed.headers().toString().trim());
                    return proceed;
                }
            });
            // The thirteen arguments are read back from syncUpdData and must stay in the order
            // updatePro declares its parameters.
            RetrofitHttp.getRetrofit(builder.build())
                    .updatePro(syncUpdData.getCpid(), syncUpdData.getJyid(), syncUpdData.getCpname(), syncUpdData.getPzwh(),
                            syncUpdData.getGg(), syncUpdData.getUnit(), syncUpdData.getCbprice(), syncUpdData.getXsprice(),
                            syncUpdData.getBzday(), syncUpdData.getYjday(), syncUpdData.getSucode(), syncUpdData.getSuname(),
                            syncUpdData.getBz()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(retrofit2.Response<ResponseBody> response) {
                            try {
                                // The body is read once as text and compared exactly after
                                // trimming, so a reply such as "1\n" still counts as "1".
                                String string = response.body().string().toString().trim();
                                Log.d("zzz 修改产品返回", string);
                                //修改成功后将产品数据存储在本地数据库，本地uporde字段为1
                                if (string.equals("1")) {
                                    // The local row is written only after the server confirms, so
                                    // a rejected update leaves the local data as it was; a save
                                    // error lands in the catch below.
                                    dbManager.saveOrUpdate(syncUpdData);
                                    cancelNew(2);
                                } else if (string.equals("0")) {
                                    progressDialog.dismiss();
                                    CustomToastwindow.customToastBeltIconWindow(ProductUpdData.this, "修改失败！");
                                    CustomToastwindow.show(1000);
                                }
                            } catch (Exception e) {
                                // Covers a null body, an I/O error while reading it, and a
                                // database error during the save.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                CustomToastwindow.customToastBeltIconWindow(ProductUpdData.this, "添加失败！");
                                CustomToastwindow.show(1000);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // On transport failure nothing is saved locally and the form stays
                            // filled, so the user can retry.
                            Log.d("同步接口", "网络不给力");
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(ProductUpdData.this, "网络不给力！");
                            CustomToastwindow.show(1000);
                        }
                    });
        }
    }

    /**
     * Sends an empty Intent with the given result code to the caller, then closes this screen.
     */
    private void cancelNew(int backIndex) {
        //返回结果码并关闭当前界面
        Intent data = new Intent();
        setResult(backIndex, data);
        finish();
    }

    //==================触发事件隐藏软键盘===================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed; on such a press, the keyboard
        // of the focused view is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 批准文号只能填写数字中英文和括号
     */
    private void pzwh() {
        et_Prod_Upd_Pzwh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Filters the whole trimmed field, not just the changed characters. Leading or
                // trailing spaces are trimmed before comparing, so they alone do not trigger a
                // rewrite. Example: "H(123)#" becomes "H(123)". The setText below fires this
                // watcher again, but the second pass finds nothing to remove and stops.
                String str_pzwh_e = et_Prod_Upd_Pzwh.getText().toString().trim();
                String str_pzwh_g = stringPzwhFilter(str_pzwh_e);
                if (!str_pzwh_e.equals(str_pzwh_g)) {
                    Toast.makeText(ProductUpdData.this, "输入字符不合符，请输入中英文数字和括号！", Toast.LENGTH_SHORT).show();
                    et_Prod_Upd_Pzwh.setText(str_pzwh_g);
                    // 设置新的光标所在位置
                    et_Prod_Upd_Pzwh.setSelection(str_pzwh_g.length());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    // 只允许数字、中英文和括号
    public static String stringPzwhFilter(String str) throws PatternSyntaxException {
        // A negated class: any character other than ASCII or full-width parentheses, ASCII
        // letters, digits, or CJK characters from U+4E00 to U+9FA5 is removed. Example: "A 12-3"
        // becomes "A123".
        String regEx = "[^()（）a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // The pattern is compiled on every call, which happens once per text change.
        return m.replaceAll("").trim();
    }

    /**
     * 单位只能填写数字中英文
     */
    private void unit() {
        et_Prod_Upd_Unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Same rewrite cycle as the approval-number watcher, but with the stricter unit
                // filter; the variable names are reused from that watcher.
                String str_pzwh_e = et_Prod_Upd_Unit.getText().toString().trim();
                String str_pzwh_g = stringUnitFilter(str_pzwh_e);
                if (!str_pzwh_e.equals(str_pzwh_g)) {
                    Toast.makeText(ProductUpdData.this, "输入字符不合符，请输入中英文数字！", Toast.LENGTH_SHORT).show();
                    et_Prod_Upd_Unit.setText(str_pzwh_g);
                    // 设置新的光标所在位置
                    et_Prod_Upd_Unit.setSelection(str_pzwh_g.length());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    // 只允许数字和中英文
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Like stringPzwhFilter but without parentheses. Example: "盒(10)" becomes "盒10".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


}
