/*
 * Screen for entering a new product. It loads supplier rows from the local xUtils database into a
 * dropdown and filters two text fields as the user types. On submit it checks the required fields
 * and looks the product code up in the local table. It then posts the product through Retrofit and
 * writes the record to the local table when the server answers "1". onCreate has to run initView
 * before the supplier list loads, because that is where dbManager is assigned. The supplier code
 * is held in sustCode and suCode, set from the launching intent or from the dropdown, and read
 * when the record is built. Results go back to the caller with setResult: 2 after a stored
 * product, and 0 with isEmpty "false" on cancel or back.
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
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncProductDataReplace;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Activity holding the form; it is its own click listener for the confirm and cancel images and
 * tells them apart by view id in onClick.
 */
public class ProductAddData extends BasicActivity implements View.OnClickListener {
    private ImageView bt_Prod_Add_Ok;
    private ImageView iv_Prod_Add_Down;
    private ImageView iv_Prod_Add_Cancel;
    private EditText et_Prod_Add_Jyid;
    private EditText et_Prod_Add_Cpcode;
    private EditText et_Prod_Add_Cpname;
    private EditText et_Prod_Add_Pzwh;
    private EditText et_Prod_Add_Gg;
    private EditText et_Prod_Add_Unit;
    private EditText et_Prod_Add_Cbprice;
    private EditText et_Prod_Add_Xsprice;
    private EditText et_Prod_Add_Bzday;
    private EditText et_Prod_Add_Yjday;
    private EditText et_Prod_Add_SustName;
    private EditText et_Prod_Add_Creater;
    private EditText et_Prod_Add_Created;
    private EditText et_Prod_Add_Bz;

    /**
     * A new popup is built on each tap of the supplier field's right icon; the item-click listener
     * dismisses whichever instance is current.
     */
    private PopupWindow window;
    private DbManager dbManager;
    private List<SyncProductDataReplace> productDataReplaces;
    private DropdownAdapter adapter;
    /**
     * Supplier rows as maps with keys "sucode" and "suname", filled once in onCreate; the dropdown
     * adapter wraps this same list, so a popup position indexes straight into it.
     */
    private List<Map<String, Object>> sustNamesData;
    private InputMethodManager manager;

    /**
     * Formats the created stamp as year-month-day with hyphens, so two products added on the same
     * day get the same value.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date date;
    /**
     * Caller class name that allows isGetIntentData to take the supplier from the intent; for any
     * other caller the supplier field starts empty.
     */
    private static final String CLASSNAME = "PurchaseCreateOrder";

    private String sustCode = ""; //这个上个界面传过来的编号
    /**
     * Replaced by a fresh instance on each submit in setDataNoe.
     */
    private SyncProductDataReplace product = new SyncProductDataReplace();

    private String suCode = ""; //当点击供应的时传过来
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_data);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // initView must come first: it assigns dbManager, which getSustNamesDatas queries, and the
        // EditText fields that the listeners below attach to.
        initView();
        getSustNamesDatas();
        getViewsRise();
        pzwh();
        unit();

        isGetIntentData(); //从采购下单界面跳转过来时读取供应商
    }

    /**
     *  初始化控件
     */
    private void initView() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bt_Prod_Add_Ok = (ImageView) findViewById(R.id.bt_Prod_Add_Ok);
        iv_Prod_Add_Cancel = (ImageView) findViewById(R.id.iv_Prod_Add_Cancel);
        et_Prod_Add_Jyid = (EditText) findViewById(R.id.et_Prod_Add_Jyid);
        // Prefills the Jyid field from the shared Transmit value; the user can still edit it, and
        // the edited text is what gets sent.
        et_Prod_Add_Jyid.setText(Transmit.jyqyId);
        et_Prod_Add_Cpcode = (EditText) findViewById(R.id.et_Prod_Add_Cpcode);
        et_Prod_Add_Cpname = (EditText) findViewById(R.id.et_Prod_Add_Cpname);
        et_Prod_Add_Pzwh = (EditText) findViewById(R.id.et_Prod_Add_Pzwh);
        et_Prod_Add_Gg = (EditText) findViewById(R.id.et_Prod_Add_Gg);
        et_Prod_Add_Unit = (EditText) findViewById(R.id.et_Prod_Add_Unit);
        et_Prod_Add_Cbprice = (EditText) findViewById(R.id.et_Prod_Add_Cbprice);
        et_Prod_Add_Xsprice = (EditText) findViewById(R.id.et_Prod_Add_Xsprice);
        et_Prod_Add_Bzday = (EditText) findViewById(R.id.et_Prod_Add_Bzday);
        et_Prod_Add_Yjday = (EditText) findViewById(R.id.et_Prod_Add_Yjday);
        et_Prod_Add_SustName = (EditText) findViewById(R.id.et_Prod_Add_SustName);
        et_Prod_Add_Creater = (EditText) findViewById(R.id.et_Prod_Add_Creater);
        et_Prod_Add_Created = (EditText) findViewById(R.id.et_Prod_Add_Created);
        et_Prod_Add_Bz = (EditText) findViewById(R.id.et_Prod_Add_Bz);
        iv_Prod_Add_Down = (ImageView) findViewById(R.id.iv_Prod_Add_Down);

        bt_Prod_Add_Ok.setOnClickListener(this);
        iv_Prod_Add_Cancel.setOnClickListener(this);

        // Opens the database with a default DaoConfig; the supplier query, the duplicate check and
        // the save after a successful request all use this handle.
        dbManager = x.getDb(new DbManager.DaoConfig());
    }

    /**
     * 接受上个界面跳转过来的编号
     */
    private void isGetIntentData() {
        String className = getIntent().getStringExtra("class");
        Log.d("跳转过来的类名", className);
        // Both conditions must hold: the "class" extra equals CLASSNAME and the "isEmpty" extra is
        // the string "true". Only then do the supplier code and name come from the "sucode" and
        // "suname" extras instead of the dropdown.
        if (CLASSNAME.equals(className) && "true".equals(getIntent().getExtras().getString("isEmpty"))) {
            sustCode = getIntent().getStringExtra("sucode");
            et_Prod_Add_SustName.setText(getIntent().getStringExtra("suname"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting goes through addProductData's checks first; nothing is sent if a required
            // field is blank or the code already exists locally.
            case R.id.bt_Prod_Add_Ok: {
                addProductData();
            } break;

            case R.id.iv_Prod_Add_Cancel: {
                // Gives the same result as onBackPressed: code 0 and isEmpty "false", so the
                // caller sees that no product was added.
                Intent intent = new Intent();
                intent.putExtra("isEmpty", "false");
                setResult(0 ,intent);
                finish();
            }
        }
    }

    /**
     * 获得供应商名字和编码
     */
    private void getSustNamesDatas() {
        // Starts from a new empty list, so a database error leaves an empty dropdown instead of a
        // null list.
        sustNamesData = new ArrayList<>();
        try {
            // Reads every supplier row once; suppliers stored after this screen opens do not
            // appear until the activity is created again.
            List<SyncSupplierData> list = dbManager.findAll(SyncSupplierData.class);
            if (list != null && list.size() > 0) {
                for (SyncSupplierData data : list) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sucode", data.getSucode().toString().trim());
                    map.put("suname", data.getSuname().toString().trim());
                    sustNamesData.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     *  点击Edittext右侧图标弹下拉菜单供应商名字
     */
    public void getViewsRise() {
        et_Prod_Add_SustName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the finger-up event is checked, so one tap opens the popup once instead of
                // on both down and up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch counts as hitting the right-hand drawable when its x lies within
                    // that drawable's width of the right edge. For a 400 px field with a 48 px
                    // icon, x from 352 up opens the list. Other touches return false, so normal
                    // text editing goes on.
                    if(event.getX() >= et_Prod_Add_SustName.getWidth() - et_Prod_Add_SustName.getCompoundDrawables()[2].getBounds().width()) {
                        et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.down_icon), null);
                        downPopubwindow(view);
                        // Returning true consumes the tap, so the field does not also move the
                        // cursor or raise the keyboard for it.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * PopuWindow显示
     */
    private void downPopubwindow(View view) {
        window = new PopupWindow(this);
        View popubwindow = getLayoutInflater().inflate(R.layout.sustname, null);
        window.setContentView(popubwindow);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it, which
        // fires the dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xDD));
        window.showAsDropDown(view);

        ListView listView = (ListView) window.getContentView().findViewById(R.id.lv_Sustname);
        // The adapter wraps sustNamesData itself, so the clicked position maps directly to a
        // supplier map.
        adapter = new DropdownAdapter(this, sustNamesData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.d("输出的数据", sustNamesData.get(position).get("suname").toString().trim());
                window.dismiss();
                // Both supplier code fields get the picked code, replacing any code that came in
                // through the intent.
                suCode = sustNamesData.get(position).get("sucode").toString().trim();
                sustCode = sustNamesData.get(position).get("sucode").toString().trim();
                et_Prod_Add_SustName.setText(sustNamesData.get(position).get("suname").toString().trim());
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });

        // Restores the up icon however the popup closes, whether by an item pick or by a tap
        // outside.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * listview高度设置
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(1, 1);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Renders each supplier map as a single text row.
     */
    class DropdownAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;

        public DropdownAdapter(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so an empty supplier table gives an empty
            // popup.
            return list.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;

            // A recycled row reuses the ViewHolder stored in its tag, which skips the inflate and
            // findViewById for rows scrolled back into view.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.sustname_item_style, viewGroup, false);
                viewHolder.title = (TextView)view.findViewById(R.id.tv_Sustname_Item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            // Each row shows only the trimmed supplier name; the click handler reads the code from
            // the list, not from the row view.
            viewHolder.title.setText(list.get(index).get("suname").toString().trim());
            return view;
        }

        class ViewHolder {
            private TextView title;
        }
    }

    /**
     * 商品信息新增
     */
    private void addProductData(){
        // Bzday, Cpcode, Cpname, Pzwh, Gg, Unit and SustName must be non-blank after trimming.
        // Cbprice, Xsprice, Yjday, Jyid and Bz are not checked here.
        if (!et_Prod_Add_Bzday.getText().toString().trim().equals("") && !et_Prod_Add_Cpcode.getText().toString().trim().equals("") &&
                !et_Prod_Add_Cpname.getText().toString().trim().equals("") && !et_Prod_Add_Pzwh.getText().toString().trim().equals("") &&
                !et_Prod_Add_Gg.getText().toString().trim().equals("") && !et_Prod_Add_Unit.getText().toString().trim().equals("") &&
                !et_Prod_Add_SustName.getText().toString().trim().equals("")){
            WhereBuilder params = WhereBuilder.b();
            // Compares the trimmed product code with the local cpid column, so a code typed with
            // surrounding spaces still matches the stored one.
            params.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
            Log.d("产品编码",et_Prod_Add_Cpcode.getText().toString().trim());
            try {
                List<SyncProductData> list = dbManager.selector(SyncProductData.class).where(params).findAll();
                // A null result and an empty result both mean the code is new locally, and the
                // request is sent. The server can still reject it as a duplicate with "2".
                if (list != null) {
                    if (list.size() > 0) {
                        Toast.makeText(context, "此编码已存在！", Toast.LENGTH_SHORT).show();
                    } else {
                        getInfoData();
                    }
                } else {
                    getInfoData();
                }
            } catch (DbException e) {
                // A query failure is only logged: no request is sent and no message is shown.
                e.printStackTrace();
            }
        } else {
            CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！");
            CustomToastwindow.show(1000);
        }
    }

    private void getInfoData() {
        // A non-cancelable dialog keeps the user from submitting twice while the request is in
        // flight. It is dismissed on every response, exception and failure path.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在新增中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Blank optional fields become "0"; for example, a form with no cost price sends cbprice
        // "0".
        String cbprice = (!et_Prod_Add_Cbprice.getText().toString().trim().isEmpty()) ?
                et_Prod_Add_Cbprice.getText().toString().trim() : "0";
        String xsprice = (!et_Prod_Add_Xsprice.getText().toString().trim().isEmpty()) ?
                et_Prod_Add_Xsprice.getText().toString().trim() : "0";
        String yjday = (!et_Prod_Add_Yjday.getText().toString().trim().isEmpty()) ?
                et_Prod_Add_Yjday.getText().toString().trim() : "0";

        // A fresh list on each submit, so setDataNoe appends exactly one entry for the loop below.
        productDataReplaces = new ArrayList<>();

        setDataNoe(cbprice, xsprice, yjday);

        // Declared final so the callback can save this exact object once the server accepts it.
        final SyncProductData data = new SyncProductData();
        // With a single entry the loop runs once, so data gets id 0 and every field of the form
        // snapshot.
        for (int i = 0; i < productDataReplaces.size(); i++) {
            data.setId(i);
            data.setCpid(productDataReplaces.get(i).getCpid());
            data.setCpname(productDataReplaces.get(i).getCpname());
            data.setPzwh(productDataReplaces.get(i).getPzwh());
            data.setGg(productDataReplaces.get(i).getGg());
            data.setUnit(productDataReplaces.get(i).getUnit());
            data.setCbprice(productDataReplaces.get(i).getCbprice());
            data.setXsprice(productDataReplaces.get(i).getXsprice());
            data.setBzday(productDataReplaces.get(i).getBzday());
            data.setYjday(productDataReplaces.get(i).getYjday());
            data.setSucode(productDataReplaces.get(i).getSucode());
            data.setSuname(productDataReplaces.get(i).getSuname());
            data.setJyid(productDataReplaces.get(i).getJyid());
            data.setCreater(productDataReplaces.get(i).getCreater());
            data.setCreated(productDataReplaces.get(i).getCreated());
            data.setBz(productDataReplaces.get(i).getBz());
            data.setUporde(productDataReplaces.get(i).getUporde());
        }

        // A client built for this request; its interceptor logs the URL, request body and response
        // headers, then passes the response through unchanged.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String requestStr = "request网址-----》" + request.url().toString().trim();
                Log.d("zzz 新增产品", requestStr);
                Log.d("zzz 新增产品", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 新增产品", "proceed===="+response.headers().toString().trim());
                return response;
            }
        });
        // Thirteen fields go to the server; the id, creator, created date and Uporde stay in the
        // local copy only.
        RetrofitHttp.getRetrofit(builder.build()).
                addPro(data.getCpid(), data.getJyid(), data.getCpname(), data.getPzwh(), data.getGg(),
                        data.getUnit(), data.getCbprice(), data.getXsprice(), data.getBzday(), data.getYjday(),
                        data.getSucode(), data.getSuname(), data.getBz()).
                        enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // The body is a plain status string. Any exception while reading it
                            // lands in the catch below, which dismisses the dialog and shows the
                            // generic failure message.
                            String responseStr = response.body().string().toString().trim();
                            Log.d("zzz 新增产品返回", responseStr);
                            // Status "1" means the server stored the product. The same record is
                            // then saved locally so that a later duplicate check in addProductData
                            // finds it, and result code 2 reports success to the caller.
                            if (responseStr.equals("1")) {
                                // If this save throws, the catch below dismisses the dialog and
                                // shows the failure message, and the activity stays open.
                                dbManager.save(data);
                                progressDialog.dismiss();
                                setResult(2, new Intent());
                                finish();
                            } else if (responseStr.equals("0")) {
                                progressDialog.dismiss();
                                CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "添加失败！");
                                CustomToastwindow.show(1000);
                            } else if (responseStr.equals("2")) {
                                progressDialog.dismiss();
                                CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "产品id重复！");
                                CustomToastwindow.show(1000);
                            } else {
                                progressDialog.dismiss();
                                CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "添加失败！");
                                CustomToastwindow.show(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "添加失败！");
                            CustomToastwindow.show(1000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Log.d("同步接口", "网络不给力");
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(ProductAddData.this, "网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    private void desc() {
        Intent intent = new Intent();
        intent.putExtra("isEmpty", "true");
        intent.putExtra("isSuOrPr", "prod");
        intent.putExtra("sucode",sustCode);
        intent.putExtra("suname", et_Prod_Add_SustName.getText().toString().trim());
        intent.putExtra("cpcode",et_Prod_Add_Cpcode.getText().toString().trim());
        intent.putExtra("cpname",et_Prod_Add_Cpname.getText().toString().trim());
        setResult(1, intent);
        finish();
    }

    /**
     * 返回时告知上个界面未新增产品
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isEmpty", "false");
        setResult(0, intent);
        super.onBackPressed();
        finish();
    }

    private void setDataNoe(String cbprice, String xsprice, String yjday) {
        // A new object on each call, so the list built in getInfoData never shares an instance
        // with an earlier submit.
        product = new SyncProductDataReplace();
        product.setCpid(et_Prod_Add_Cpcode.getText().toString().trim());
        product.setCpname(et_Prod_Add_Cpname.getText().toString().trim());
        product.setPzwh(et_Prod_Add_Pzwh.getText().toString().trim());
        product.setGg(et_Prod_Add_Gg.getText().toString().trim());
        product.setUnit(et_Prod_Add_Unit.getText().toString().trim());
        product.setCbprice(cbprice);
        product.setXsprice(xsprice);
        product.setBzday(et_Prod_Add_Bzday.getText().toString().trim());
        product.setYjday(yjday);
        // Chooses which supplier code goes into the record, from the code set by the intent or the
        // dropdown.
        if (sustCode.equals("") && sustCode.equals("null")) {
            if (!suCode.equals("") || !suCode.equals("null")) {
                product.setSucode(suCode);
            }
        } else {
            product.setSucode(sustCode);
        }
        product.setSuname(et_Prod_Add_SustName.getText().toString().trim());
        product.setJyid(et_Prod_Add_Jyid.getText().toString().trim());
        // The creator and date are not read from the Creater and Created fields on screen; they
        // come from Transmit.username and today's date.
        product.setCreater(Transmit.username.toString().trim());
        product.setCreated(sdf.format(new Date()));
        product.setBz(et_Prod_Add_Bz.getText().toString().trim());
        // Each new record starts with Uporde "0".
        product.setUporde("0");
        productDataReplaces.add(product);
    }

    private void setData(String cbprice, String xsprice, String yjday) {
        try {
            SyncProductData pro = new SyncProductData(1, et_Prod_Add_Jyid.getText().toString().trim(),
                    Transmit.unitname, et_Prod_Add_Cpcode.getText().toString().trim(),
                    et_Prod_Add_Cpname.getText().toString().trim(), et_Prod_Add_Pzwh.getText().toString().trim(),
                    et_Prod_Add_Gg.getText().toString().trim(), et_Prod_Add_Unit.getText().toString().trim(),
                    cbprice, xsprice, et_Prod_Add_Bzday.getText().toString().trim(), yjday, sustCode,
                    et_Prod_Add_SustName.getText().toString().trim(), Transmit.username,
                    sdf.format(new Date()).toString().trim(),et_Prod_Add_Bz.getText().toString().trim(), "0");
            dbManager.save(pro);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击空白隐藏输入法键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method, so a tap on blank form space
        // hides the keyboard while a tap inside a field does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(this.getCurrentFocus() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened explicitly rather than
                // implicitly by focus.
                if (this.getCurrentFocus().getWindowToken() != null) {
                    //隐藏键盘
                    manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager
                                    .HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 产品批准文号字符限制
     */
    private void pzwh() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence stringInput, int i, int i1, int i2) {
                // The text is trimmed before filtering, so a leading or trailing space alone is
                // not flagged. A space between other characters is removed, so "AB 12" becomes
                // "AB12".
                String str = et_Prod_Add_Pzwh.getText().toString().trim();
                String stringNew = stringPzwhFilter(str);
                if (! str.equals(stringNew)) {
                    Toast.makeText(ProductAddData.this, "输入字符不合符，请输入中英文数字和括号！", Toast.LENGTH_SHORT).show();
                    // setText fires this watcher again, but the new text already passes the
                    // filter, so the second call sees equal strings and does nothing.
                    et_Prod_Add_Pzwh.setText(stringNew);
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start of the field.
                    et_Prod_Add_Pzwh.setSelection(stringNew.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_Prod_Add_Pzwh.addTextChangedListener(watcher);
    }

    public static String stringPzwhFilter(String str) throws PatternSyntaxException {
        // Matches any single character outside ASCII letters and digits, ASCII and full-width
        // parentheses, and the CJK range U+4E00 to U+9FA5. replaceAll deletes every match, so
        // "A-1（B）" becomes "A1（B）".
        String regEx = "[^()（）a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * 产品单位字符限制
     */
    private void unit() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence stringInput, int i, int i1, int i2) {
                // Same trim-then-compare flow as the Pzwh watcher, but using the stricter unit
                // filter.
                String str = et_Prod_Add_Unit.getText().toString().trim();
                String stringNew = stringUnitFilter(str);
                if (! str.equals(stringNew)) {
                    Toast.makeText(ProductAddData.this, "输入字符不合符，请输入中英文数字！", Toast.LENGTH_SHORT).show();
                    // As in the Pzwh watcher, the reset text passes the filter on the re-fired
                    // call, so the loop stops after one pass.
                    et_Prod_Add_Unit.setText(stringNew);
                    et_Prod_Add_Unit.setSelection(stringNew.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_Prod_Add_Unit.addTextChangedListener(watcher);
    }

    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Uses the same character set as stringPzwhFilter without either kind of parenthesis, so
        // "盒(10)" becomes "盒10".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }
}
