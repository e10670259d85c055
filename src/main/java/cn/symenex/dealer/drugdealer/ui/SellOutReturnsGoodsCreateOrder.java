/*
 * Lets the user record a sales return against an earlier outbound sale and saves it to the local
 * database as one main order row plus one detail row. onCreate copies the caller's intent extras
 * into the form, starts network loads of suppliers and customers, loads products from the local
 * database, and asks the server through querySmCk for matching sales-out records. One match fills
 * the form, none shows a dialog that closes the screen, and several open QuerySmCk so the user can
 * pick one, which comes back through onActivityResult. Dropdown popups and search screens write
 * the chosen supplier, customer, product and quality type into SuCode, CustCode, CpCode, CpType
 * and view tags, which saveData later reads. saveData creates a new order number and main row only
 * when the caller passed an empty order number, then appends a detail row and returns the order
 * number with result code 1, while cancel and back return it with result code 0.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.decode.SellOutRe;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_Main_New;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * 销售出库-销售退货创建订单
 * */


public class SellOutReturnsGoodsCreateOrder extends BasicActivity implements View.OnClickListener{

    /**购货单位*/
    private EditText et_SellOut_ReGoods_Add_CustName;
    private Button bt_SellOut_Returns_Unit_Down;

    /**经营ID*/
    private EditText et_SellOut_ReGoods_Add_Jyid;

    /**供应商*/
    private EditText et_SellOut_ReGoods_Add_SuName;

    /**出库单号*/
    private EditText et_SellOut_ReGoods_Add_RkNum;

    /**产品名称*/
    private EditText et_SellOut_ReGoods_Add_CpName;

    /**单位*/
    private EditText et_SellOut_ReGoods_Add_Unit;

    /**生产日期*/
    private EditText et_SellOut_ReGoods_Add_Scrq;

    /**规格*/
    private EditText et_SellOut_ReGoods_Add_Gg;

    /**数量*/
    private EditText et_SellOut_ReGoods_Add_Num;

    /**销售价格*/
    private EditText et_SellOut_ReGoods_Add_XsPrice;

    /**批次*/
    private EditText et_SellOut_ReGoods_Add_Pc;

    /**备注*/
    private EditText et_SellOut_ReGoods_Add_Bz;

    /**选择是否良品*/
    private EditText et_SellOut_ReGoods_Add_IsFlag;

    /**保存*/
    private ImageView tv_SellOut_ReGoods_Add_Save;

    /**取消*/
    private ImageView iv_SellOut_ReGoods_Add_Cancel;

    /**
     * Scratch buffer that onClick reuses while joining each row's values with commas for the
     * search screens; it holds only the last row built.
     */
    private String tvInfoName = "";

    /**
     * Supplier rows keyed jyid, code and name. selSuNames creates the list empty and the
     * syncSupplierData callback fills it later, so its size depends on whether the response has
     * arrived; the popup and result code 20 index into it by position.
     */
    private List<Map<String, Object>> suNames;
    /**
     * Rebuilt on every supplier-field click as "code,name" strings in suNames order, so the index
     * a search screen returns matches a suNames row.
     */
    private ArrayList<String> suNameList;
    /**供应商信息*/
    private String SuCode = "";

    private List<Map<String, Object>> rkOrderNubmer;

    /**
     * Customer rows keyed jyid, code and name, created empty in selCustNames and filled by the
     * syncProductData callback; the popup and result code 21 index into it by position.
     */
    private List<Map<String, Object>> custNames;
    /**
     * Rebuilt on every customer-field click as "code,name" strings in custNames order.
     */
    private ArrayList<String> custNameList;
    /**顾客信息*/
    private String CustCode = "";

    /**
     * Product rows, which selCpNames fills from the local database with keys code, name, unit, gg,
     * xsprice, bz, sucode and suname. Each call assigns a new list object, so the popup and result
     * code 6 read whichever list is current.
     */
    private List<Map<String, Object>> cpNames;
    /**
     * Rebuilt on every product-field click as "code,name,xsprice,unit,gg" strings in cpNames
     * order.
     */
    private ArrayList<String> suCPNameList;
    /**产品信息*/
    private String CpCode = "";
    /**产品类型*/
    private String CpType = "-1";
    /**
     * Three fixed quality choices built by getViewsRiseCpType; index 0 is the placeholder.
     */
    private List<Map<String, Object>> cpType;

    /**
     * Only one popup reference is kept: each showPopubWindow method overwrites it, and every
     * item-click handler dismisses whatever window this field holds at that moment.
     */
    private PopupWindow window;
    private DropdownAdapterSuName adapterSuName;
    private DropdownAdapterCustName adapterCustName;
    private DropdownAdapterCpName adapterCpName;
    private DropdownAdapterRkOrderNumberName adapterRkNumber;
    private DropdownAdapterIsFlag adapterIsFlag;

    /**
     * 主表是否已保存，已保存后不再弹出供应商选择
     * */
    private boolean isSave = false;

    /**调用增删改查方法框架*/
    private DbManager dbManager;

    /**解析时间格式*/
    private SimpleDateFormat sdfDate;

    /**销售退货主表的订单号*/
    private String orderthNum;

    private ListView lvSearch;

    private AlertDialog.Builder builder;

    private AlertDialog dialog;

    /**
     * Copy of the isIn extra that is forwarded to QuerySmCk; result code 3 sets it to "false",
     * while onClick and querySmCk read the extra from the intent directly instead of this field.
     */
    private String isIn;

    /**
     * Last date picked in setDate; mMonth is zero-based, as the picker reports it.
     */
    private  int mYear,mMonth,mDay;

    /**
     * Order matters here. initView binds the fields and copies the intent extras into them first.
     * The three sel* calls and getViewsRiseCpType then install the dropdown listeners on those
     * fields. querySmCk runs
     * last because it sends the product name and specification that initView has already placed in
     * the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out_returns_goods_create_order);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        initView();
        selSuNames();
        selCustNames();
        selCpNames();
        // Installed after initView, so the unit copied from the intent is not filtered; units
        // written later by querySmCk, onActivityResult or the product popup do pass through the
        // filter.
        unit();
        getViewsRiseCpType();
        // Read after the form is built; saveData treats an empty value as no main row yet, and a
        // non-empty one as an existing order to which only a detail row is added.
        orderthNum = getIntent().getStringExtra("ckthnum");

        querySmCk();
    }

    /**
     * Binds every form view and seeds it from intent extras. The customer and supplier fields also
     * receive their codes as view tags, because saveData reads the main row's customer code and
     * the detail row's supplier code from those tags rather than from CustCode or SuCode.
     */
    private void initView(){
        isIn = getIntent().getStringExtra("isIn");
        bt_SellOut_Returns_Unit_Down = (Button)findViewById(R.id.bt_SellOut_Returns_Unit_Down);
        et_SellOut_ReGoods_Add_CustName = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_CustName);
            et_SellOut_ReGoods_Add_Jyid = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Jyid);
            // Shows the static Transmit.jyqyId, the same value the network queries send; saveData
            // copies the main row's business id back from this field.
            et_SellOut_ReGoods_Add_Jyid.setText(Transmit.jyqyId);
        et_SellOut_ReGoods_Add_SuName = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_SuName);
        et_SellOut_ReGoods_Add_RkNum = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_RkNum);
        et_SellOut_ReGoods_Add_CpName = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_CpName);
        et_SellOut_ReGoods_Add_Unit = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Unit);
        et_SellOut_ReGoods_Add_Scrq = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Scrq);
        et_SellOut_ReGoods_Add_Gg = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Gg);
        et_SellOut_ReGoods_Add_Num = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Num);
        et_SellOut_ReGoods_Add_XsPrice = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_XsPrice);
        et_SellOut_ReGoods_Add_Pc = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Pc);
        et_SellOut_ReGoods_Add_Bz = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_Bz);
        et_SellOut_ReGoods_Add_IsFlag = (EditText)findViewById(R.id.et_SellOut_ReGoods_Add_IsFlag);
        tv_SellOut_ReGoods_Add_Save = (ImageView)findViewById(R.id.tv_SellOut_ReGoods_Add_Save);
        iv_SellOut_ReGoods_Add_Cancel = (ImageView)findViewById(R.id.iv_SellOut_ReGoods_Add_Cancel);

        // Only save and cancel get click listeners here; the dropdown fields get touch listeners
        // from the sel and getViewsRise methods called by onCreate.
        tv_SellOut_ReGoods_Add_Save.setOnClickListener(this);
        iv_SellOut_ReGoods_Add_Cancel.setOnClickListener(this);
        // Handle shared by selCpNames, which reads SyncProductData rows, and saveData, which
        // writes both records.
        dbManager = x.getDb(new DbManager.DaoConfig());
        // One yyyy-MM-dd formatter serves today's date in saveData and setDate and the parsing of
        // the production date.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");

        et_SellOut_ReGoods_Add_CpName.setText(getIntent().getStringExtra("cpname"));
        et_SellOut_ReGoods_Add_Scrq.setText(getIntent().getStringExtra("scrq"));
        et_SellOut_ReGoods_Add_Gg.setText(getIntent().getStringExtra("specification"));
        et_SellOut_ReGoods_Add_Pc.setText(getIntent().getStringExtra("ph"));
        et_SellOut_ReGoods_Add_CustName.setText(getIntent().getStringExtra("username"));
        et_SellOut_ReGoods_Add_CustName.setTag(getIntent().getStringExtra("usercode"));
        et_SellOut_ReGoods_Add_Num.setText(getIntent().getStringExtra("num"));
        et_SellOut_ReGoods_Add_SuName.setText(getIntent().getStringExtra("suname"));
        et_SellOut_ReGoods_Add_SuName.setTag(getIntent().getStringExtra("sucode"));
        et_SellOut_ReGoods_Add_Unit.setText(getIntent().getStringExtra("unit"));
        et_SellOut_ReGoods_Add_XsPrice.setText(getIntent().getStringExtra("price"));

        getIntent().getStringExtra("price");
        // An extra holding the literal text "null" is replaced by 0, so the price can be parsed as
        // a number when saveData computes the total.
        if(et_SellOut_ReGoods_Add_XsPrice.getText().toString().trim().equals("null")){
            et_SellOut_ReGoods_Add_XsPrice.setText("0");
        }
        et_SellOut_ReGoods_Add_Bz.setText(getIntent().getStringExtra("bz"));

    }

    /**
     * Save and cancel finish the flow; the other cases open a date picker or a search screen, and
     * the chosen row index from that screen returns through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_SellOut_ReGoods_Add_Save:
                saveData();
                break;
            case R.id.iv_SellOut_ReGoods_Add_Cancel:
                // Cancel still hands back the order number with result code 0, so the caller
                // learns which order this screen worked on even when nothing new was saved.
                Intent intent = new Intent();
                intent.putExtra("ckthnum",orderthNum);
                setResult(0,intent);
                finish();
                break;
            case R.id.et_SellOut_ReGoods_Add_Scrq:
                setDate();
                break;
            case R.id.et_SellOut_ReGoods_Add_CpName:
                // When the isIn extra is exactly "true", the product cannot be changed here and
                // the click is ignored.
                if(getIntent().getStringExtra("isIn").equals("true")){
                    return;
                }
                Intent cpIntent = new Intent(this, SearchCpName.class);
                suCPNameList = new ArrayList<String>();
                // Each row becomes "code,name,xsprice,unit,gg" in cpNames order; the search screen
                // is opened with request code 6 only when at least one product exists.
                if(cpNames.size()>0){
                    for (int g = 0; g < cpNames.size(); g++) {
                        tvInfoName = cpNames.get(g).get("code").toString().trim() + ","+
                                cpNames.get(g).get("name").toString().trim() + ","+
                                cpNames.get(g).get("xsprice").toString().trim() + ","+
                                cpNames.get(g).get("unit").toString().trim() + ","+
                                cpNames.get(g).get("gg").toString().trim();
                        suCPNameList.add(tvInfoName);
                    }
                    cpIntent.putStringArrayListExtra("suname", suCPNameList);
                    startActivityForResult(cpIntent, 6);
                }else{
                    Toast.makeText(this,"暂时没有药品！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_SellOut_ReGoods_Add_CustName:
                    Intent custIntent = new Intent(this,Search_Customer.class);
                    custNameList = new ArrayList<String>();
                    if(custNames.size()>0){
                        for (int g = 0; g < custNames.size(); g++) {
                            tvInfoName = custNames.get(g).get("code").toString().trim() + ","+
                                    custNames.get(g).get("name").toString().trim();
                            custNameList.add(tvInfoName);
                        }
                        custIntent.putStringArrayListExtra("custname", custNameList);
                        // The same list is also left in the static Transmit.custNameList besides
                        // the intent extra; request code 21 marks the customer search.
                        Transmit.custNameList = custNameList;
                        startActivityForResult(custIntent, 21);
                    }else{
                        Toast.makeText(this,"没有供应商信息！",Toast.LENGTH_SHORT).show();
                    }
                break;
            case R.id.et_SellOut_ReGoods_Add_SuName:
                Intent suIntent = new Intent(this, Search_SustName.class);
                suNameList = new ArrayList<String>();
                if(suNames.size()>0){
                    for (int g = 0; g < suNames.size(); g++) {
                        tvInfoName = suNames.get(g).get("code").toString().trim() + ","+
                                suNames.get(g).get("name").toString().trim();
                        suNameList.add(tvInfoName);
                    }
                    suIntent.putStringArrayListExtra("suname", suNameList);
                    // Request code 20 marks the supplier search; its result also triggers a
                    // product reload in onActivityResult.
                    startActivityForResult(suIntent, 20);
                }else{
                    Toast.makeText(this,"没有供应商信息！",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Branches on resultCode, not requestCode; 21, 20 and 6 equal the request codes onClick uses,
     * and 0, 1 and 3 have their own branches. The search screens return the chosen row as the
     * string extra itemcp, where -1 means nothing was picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            // Any child finishing with result code 0 closes this screen as well.
            case 0:
                finish();
                break;
            case 21:
                String strKunnr = data.getExtras().getString("itemcp");
                // The index refers to the custNames order used to build the search list; -1 leaves
                // the current customer untouched.
                int cb = Integer.parseInt(strKunnr);
                if(cb != -1){
                    CustCode = custNames.get(cb).get("code").toString().trim();
                    et_SellOut_ReGoods_Add_CustName.setText(custNames.get(cb).get("name").toString().trim());
                    et_SellOut_ReGoods_Add_CustName.setTag(CustCode);
                }
                break;
            case 20:
                String strKunnr1 = data.getExtras().getString("itemcp");
                int cb1 = Integer.parseInt(strKunnr1);
                if(cb1 != -1) {
                    SuCode = suNames.get(cb1).get("code").toString().trim();
                    et_SellOut_ReGoods_Add_SuName.setText(suNames.get(cb1).get("name").toString().trim());
                    et_SellOut_ReGoods_Add_SuName.setTag(suNames.get(cb1).get("code").toString().trim());
                }
                // Reloads the product list from the local database after a supplier choice; the
                // query is findAll, so the list is not narrowed to that supplier.
                selCpNames();
                break;

            case 6:
                String strPosit = data.getExtras().getString("itemcp");
                int item = Integer.parseInt(strPosit);
                if(item != -1) {
                    // Picking a product also switches the supplier field, its tag and SuCode to
                    // that product's supplier, and a literal "null" price or remark becomes 0 or
                    // empty text.
                    SuCode = cpNames.get(item).get("sucode").toString().trim();
                    et_SellOut_ReGoods_Add_SuName.setText(cpNames.get(item).get("suname").toString().trim());
                    et_SellOut_ReGoods_Add_SuName.setTag(SuCode);
                    et_SellOut_ReGoods_Add_CpName.setText(cpNames.get(item).get("name").toString().trim());
                    CpCode = cpNames.get(item).get("code").toString().trim();
                    et_SellOut_ReGoods_Add_Unit.setText(cpNames.get(item).get("unit").toString().trim());
                    et_SellOut_ReGoods_Add_Gg.setText(cpNames.get(item).get("gg").toString().trim());
                    if(cpNames.get(item).get("xsprice").toString().trim().equals("null")) {
                        et_SellOut_ReGoods_Add_XsPrice.setText("0");
                    }else{
                        et_SellOut_ReGoods_Add_XsPrice.setText(cpNames.get(item).get("xsprice").toString().trim());
                    }
                    if(cpNames.get(item).get("bz").toString().trim().equals("null")){
                        et_SellOut_ReGoods_Add_Bz.setText("");
                    }else{
                        et_SellOut_ReGoods_Add_Bz.setText(cpNames.get(item).get("bz").toString().trim());
                    }

                }
                break;
            case 3: /**没有销售出库记录*/
                AlertDialog.Builder builder3  = new AlertDialog.Builder(context);
                builder3.setTitle("提示");
                builder3.setIcon(R.mipmap.ic_launcher);
                builder3.setMessage("售药管家中没找到【"+getIntent().getStringExtra("username")+"】的销售出库记录，不允许做销售退货");
                /**对话框添加一个“确定按钮”，并添加点击事件*/
                builder3.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder3.create().show();
                // Only this field changes; the isIn intent extra that onClick and querySmCk check
                // keeps its value.
                isIn = "false";

                break;
            case 1: /**选定了一条销售出库记录*/
                // Each extra may carry the literal text "null"; it becomes empty text, or 0 for
                // the price, so the form shows no placeholder and the price still parses in
                // saveData.
                if(!data.getStringExtra("cpname").equals("null")){
                    et_SellOut_ReGoods_Add_CpName.setText(data.getStringExtra("cpname"));
                }else{
                    et_SellOut_ReGoods_Add_CpName.setText("");
                }
                if(!data.getStringExtra("price").equals("null")){
                    et_SellOut_ReGoods_Add_XsPrice.setText(data.getStringExtra("price"));
                }else{
                    et_SellOut_ReGoods_Add_XsPrice.setText("0");
                }
                if(!data.getStringExtra("unit").equals("null")){
                    et_SellOut_ReGoods_Add_Unit.setText(data.getStringExtra("unit"));
                }else{
                    et_SellOut_ReGoods_Add_Unit.setText("");
                }
                if(!data.getStringExtra("time").equals("null")){
                    et_SellOut_ReGoods_Add_Scrq.setText(data.getStringExtra("time"));
                }else {
                    et_SellOut_ReGoods_Add_Scrq.setText("");
                }
                if(!data.getStringExtra("gg").equals("null")){
                    et_SellOut_ReGoods_Add_Gg.setText(data.getStringExtra("gg"));
                }else {
                    et_SellOut_ReGoods_Add_Gg.setText("");
                }
                if(!data.getStringExtra("bz").equals("null")){
                    et_SellOut_ReGoods_Add_Bz.setText(data.getStringExtra("bz"));
                }else{
                    et_SellOut_ReGoods_Add_Bz.setText("");
                }
                if(!data.getStringExtra("suname").equals("null")){
                    et_SellOut_ReGoods_Add_SuName.setText(data.getStringExtra("suname"));
                }else{
                    et_SellOut_ReGoods_Add_SuName.setText("");
                }
                if(!data.getStringExtra("pc").equals("null")){
                    et_SellOut_ReGoods_Add_Pc.setText(data.getStringExtra("pc"));
                }else{
                    et_SellOut_ReGoods_Add_Pc.setText("");
                }

                // Codes are held in fields, and the supplier code also on the view's tag; an
                // empty CpCode makes saveData refuse to save.
                if(!data.getStringExtra("sucode").equals("null")){
                    SuCode = data.getStringExtra("sucode");
                }else{
                    SuCode = "";
                }
                et_SellOut_ReGoods_Add_SuName.setTag(SuCode);
                if(!data.getStringExtra("cpcode").equals("null")){
                    CpCode = data.getStringExtra("cpcode");
                }else{
                    CpCode = "";
                }

                break;

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ckthnum",orderthNum);
        setResult(0,intent);
        super.onBackPressed();
        finish();
    }

    /**弹出时间对话框选择时间,并判断生产日期不能大于今天*/
    private void setDate(){
        // Forces portrait orientation before the picker is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The picker opens on today's date, read from this Calendar.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this
                , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear从0开始计数
                mYear = year; mMonth = monthOfYear; mDay = dayOfMonth;

                /**判断生产是否大于今天*/
                /**获取当前系统时间*/
                String nowDate = sdfDate.format(new Date());
                // The month arrives zero-based, so 1 is added before padding; monthOfYear 2 and
                // dayOfMonth 7 give the suffix "-03-07". Padding both parts keeps the text in the
                // yyyy-MM-dd shape that compare_date parses.
                String pdCrq = (new StringBuilder().append(mYear).append("-")// 月
                        .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1))
                                : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay))
                        .toString();
                // compare_date returns 1 only when the picked day is after today, so today itself
                // is accepted; a future day leaves the field unchanged.
                if (compare_date(pdCrq.trim(),nowDate) == 1){
                    Toast.makeText(context,"生产日期不能大于今天！",Toast.LENGTH_SHORT).show();
                }else{
                    et_SellOut_ReGoods_Add_Scrq.setText(new StringBuilder().append(mYear).append("-")// 月
                            .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1))
                                    : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                }


            }
        }
                // 传入年份
                , c.get(Calendar.YEAR)
                // 传入月份
                , c.get(Calendar.MONTH)
                // 传入天数
                , c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Parses both strings as yyyy-MM-dd and compares their millisecond times: 1 when the first is
     * later, -1 when earlier, 0 when equal. A parse failure is printed and also yields 0, so an
     * unreadable date counts as equal and is accepted by setDate.
     */
    public int compare_date(String DATE1, String DATE2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    /**保存退货单主表和从表数据*/
    private void saveData(){
        // Only querySmCk, onActivityResult codes 6 and 1, and the product popup set CpCode, so
        // typing a product name by hand is not enough to save.
        if(CpCode == null || CpCode.equals("")){
            Toast.makeText(context,"请先选择产品！",Toast.LENGTH_SHORT).show();
            return;
        }

        // Customer, price, unit and specification are not among the required fields; an empty
        // price is handled later as 0.
        if(et_SellOut_ReGoods_Add_Scrq.getText().toString().trim().equals("") ||
                et_SellOut_ReGoods_Add_SuName.getText().toString().trim().equals("") ||
                et_SellOut_ReGoods_Add_Num.getText().toString().trim().equals("") ||
                et_SellOut_ReGoods_Add_Pc.getText().toString().trim().equals("")){

            Toast.makeText(this,"除备注外，其他选项不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts characters, not value: "1234567890" (10 characters) is rejected, while any
        // 9-character text passes this check.
        if(et_SellOut_ReGoods_Add_Num.getText().toString().trim().length() > 9){
            Toast.makeText(this,"数量不能大于九位数！",Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            // Parsed before anything is written, so a malformed date drops to the ParseException
            // catch with neither record saved. SimpleDateFormat is lenient by default, so an
            // out-of-range month or day rolls over instead of failing.
            sdfDate.parse(et_SellOut_ReGoods_Add_Scrq.getText().toString().trim());
            if(orderthNum.equals("")){
                // Assigned before the save, so the new number is also what the detail row and the
                // returned result carry.
                orderthNum = createOrderNumber();

                sdfDate.format(new Date());
                Log.d("采购退货订单号", orderthNum);
                /**主表数据*/
                SellOutInsert_ReGoodsData_Main_New tm = new SellOutInsert_ReGoodsData_Main_New();
                tm.setMainid(1);
                tm.setJyid(et_SellOut_ReGoods_Add_Jyid.getText().toString().trim());
                tm.setCkthnum(orderthNum);
                // The customer code comes from the field's tag, set in initView, onActivityResult
                // or the customer popup; the name comes from the visible text.
                tm.setCustcode(et_SellOut_ReGoods_Add_CustName.getTag().toString().trim());
                tm.setCustname(et_SellOut_ReGoods_Add_CustName.getText().toString().trim());
                tm.setCreater(Transmit.username);
                Log.d("创建订单的日期",sdfDate.format(new Date()));
                // Both the creation date and the return date are today's date, not the production
                // date.
                tm.setCreated(sdfDate.format(new Date()));
                tm.setThrq(sdfDate.format(new Date()));
                // A blank remark is stored in the main row as the text "null", while the detail
                // row below stores the remark as typed.
                if(et_SellOut_ReGoods_Add_Bz.getText().toString().trim().isEmpty()){
                    tm.setBz("null");
                }else{
                    tm.setBz(et_SellOut_ReGoods_Add_Bz.getText().toString().trim());
                }

                // The main row takes SuCode, while the detail row below takes the supplier field's
                // tag; the pickers and querySmCk set both together, and initView sets only the
                // tag.
                tm.setSucode(SuCode);
                Log.d("主表供应商编码", SuCode);
                tm.setSuname(et_SellOut_ReGoods_Add_SuName.getText().toString().trim());
                tm.setSfxg("0");
                tm.setIsapp("1");

                // The main row is saved before the detail row is built. The production date has
                // already been parsed above, so a malformed date stops before this save.
                dbManager.save(tm);
                // From here on getViewsRise no longer opens the supplier popup.
                isSave = true;
                Log.d("主表添加数据第一次", orderthNum);
                // Keeps the saved main record in a static field of SellOutRe, so it stays
                // reachable after this screen finishes.
                SellOutRe.smn = tm;
            }

            /**从表数据*/
            SellOutInsert_ReGoodsData_From tf = new SellOutInsert_ReGoodsData_From();
            tf.setId(1);
            // The detail row's business id comes from Transmit.jyqyId directly, while the main row
            // copied it from the displayed field, which initView filled from the same value.
            tf.setJyid(Transmit.jyqyId);
            tf.setCkthnum(orderthNum);
            tf.setCpid(CpCode);
            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing extra
            // gives false.
            tf.setIn(Boolean.parseBoolean(getIntent().getStringExtra("isIn")));
            // Specification, batch number, customer and ma come from the intent as the caller sent
            // them, while product name, unit, gg and pc come from the edited fields.
            tf.setSpecification(getIntent().getStringExtra("specification"));
            tf.setPh(getIntent().getStringExtra("ph"));
            tf.setUsername(getIntent().getStringExtra("username"));
            tf.setUsercode(getIntent().getStringExtra("usercode"));
            tf.setSucode(et_SellOut_ReGoods_Add_SuName.getTag().toString().trim());
            tf.setSuname(et_SellOut_ReGoods_Add_SuName.getText().toString().trim());
            tf.setMa(getIntent().getStringExtra("ma"));
            tf.setCpname(et_SellOut_ReGoods_Add_CpName.getText().toString().trim());
            Log.d("产品名称", et_SellOut_ReGoods_Add_CpName.getText().toString().trim());
            tf.setUnit(et_SellOut_ReGoods_Add_Unit.getText().toString().trim());
            // The second parse of the same text yields the Date that the detail row stores.
            tf.setScrq(sdfDate.parse(et_SellOut_ReGoods_Add_Scrq.getText().toString().trim()));
            tf.setNum(et_SellOut_ReGoods_Add_Num.getText().toString().trim());
            if(et_SellOut_ReGoods_Add_XsPrice.getText().toString().trim().isEmpty()){
                tf.setXsprice("0");
            }else{
                tf.setXsprice(et_SellOut_ReGoods_Add_XsPrice.getText().toString().trim());
            }

            // Price times quantity through sum, e.g. price 12.5 and quantity 3 give "37.50"; the
            // quantity is parsed as a double, so "3" and "3.0" give the same total.
            if(!et_SellOut_ReGoods_Add_XsPrice.getText().toString().trim().isEmpty()){
                String sum = sum(Double.parseDouble(et_SellOut_ReGoods_Add_XsPrice.getText().toString().trim()),Double.parseDouble(et_SellOut_ReGoods_Add_Num.getText().toString().trim()));
                Log.d("总价格",""+sum);
                tf.setSalemonry(sum);
            }else{
                tf.setSalemonry("0");
            }
            tf.setPc(et_SellOut_ReGoods_Add_Pc.getText().toString().trim());
            tf.setBz(et_SellOut_ReGoods_Add_Bz.getText().toString().trim());
            // 产品类型：-1未选择，0良品，1不良品
            tf.setIsflag(CpType);

            tf.setGg(et_SellOut_ReGoods_Add_Gg.getText().toString().trim());

            // If this save throws, the main row saved above stays and orderthNum already holds its
            // number, so another tap on save adds only a detail row to that order.
            dbManager.save(tf);

            Toast.makeText(this, "销售退货单创建成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("ckthnum",orderthNum);
            // Result code 1 tells the caller a detail row was saved; cancel and back use 0.
            setResult(1,intent);
            finish();

        }catch (ParseException e){
            e.printStackTrace();
            // Reached from either parse of the production date; the first parse runs before any
            // write.
            Toast.makeText(this,"生产日期格式不正确！",Toast.LENGTH_SHORT).show();
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(this,"保存失败！",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Multiplies through BigDecimal values built from each double's decimal text, so 0.1 times 3
     * is exactly 0.3 rather than the binary product. DecimalFormat "0.00" then keeps two places
     * with its default half-even rounding: 1.005 times 1 gives "1.00" and 1.015 times 1 gives
     * "1.02". The decimal separator follows the device's default locale.
     */
    private String sum(Double a, Double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(b));
        BigDecimal b3 = b1.multiply(b2);
        Log.d("后两位", new DecimalFormat("0.00").format(b3)); // 后两位
        return new DecimalFormat("0.00").format(b3);
    }

    /**
     * Builds an 18-character order number: 14 digits of the current local time as yyyyMMddHHmmss
     * followed by 4 characters drawn from the 36 letters and digits in sourceStr. Two numbers made
     * in the same second differ only in those 4 characters, one of 36^4 = 1,679,616 combinations.
     */
    private String createOrderNumber() {
        String sourceStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            // nextInt(36) spans exactly the indices 0 to 35 of sourceStr, so every letter and
            // digit can appear.
            char ch = sourceStr.charAt(new Random().nextInt(36));
            sb.append(ch);
        }

        Date d = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss"); // 可以方便地修改日期格式
        String TimeSj = sdf1.format(d);

        return TimeSj + sb;
    }

    /**
     * Creates the empty supplier list before the request starts, so the syncSupplierData callback
     * always has a list to append to; the touch listener is installed at once, and a popup opened
     * before the response arrives shows no rows.
     */
    private void selSuNames(){
        suNames = new ArrayList<Map<String, Object>>();

            syncSupplierData();

            getViewsRise();


    }
    /**
     * Opens the supplier popup only when the finger lifts over the right-hand compound drawable;
     * returning true consumes that tap, while every other tap returns false and reaches the field
     * for normal editing.
     */
    public void getViewsRise(){
        et_SellOut_ReGoods_Add_SuName.setOnTouchListener(new View.OnTouchListener() {
                                                            public boolean onTouch(View v, MotionEvent event) {
                                                                if (event.getAction() == MotionEvent.ACTION_UP) {//MotionEvent.ACTION_UP这必须要这样写，不然两次调用
                                                                    // getCompoundDrawables()[2] is the right drawable;
                                                                    // with a field 600 px wide and a 48 px icon, taps
                                                                    // lifted at x 552 or more count as icon taps.
                                                                    if (event.getX() >= (et_SellOut_ReGoods_Add_SuName.getWidth()
                                                                            - et_SellOut_ReGoods_Add_SuName.getCompoundDrawables()[2].getBounds().width())) {//事件坐标是从控件内的左上角开始的
                                                                        et_SellOut_ReGoods_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                                                                getResources().getDrawable(R.drawable.down_icon),null);
                                                                        Log.d("是否",isSave+"");
                                                                        if(isSave == false){
                                                                            showPopubWindowSuName(v);
                                                                            return true;
                                                                        }
                                                                    }
                                                                }
                                                                return false;
                                                            }
                                                        }
        );
    }
    /**
     * Shows the supplier list as a focusable dropdown anchored under the field. Picking a row
     * writes the name to the field and the code to both SuCode and the field's tag; dismissing by
     * any means resets the arrow icon to up_icon.
     */
    private void showPopubWindowSuName(View view) {
        //一个自定义的布局，作为显示的内容
        window = new PopupWindow(SellOutReturnsGoodsCreateOrder.this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);

        window.setContentView(contentView);
        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置弹窗外可点击
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        // 相对某个控件的位置，正左下方，无偏移

        window.showAsDropDown(view);


        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter wraps suNames itself, not a copy, so the rows the network callback has added
        // by now are listed.
        lv.setAdapter(adapterSuName = new DropdownAdapterSuName(this, suNames));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position is the row index in suNames, because the adapter shows that list in
                // order.
                Log.d("输出的数据",suNames.get(position).get("name").toString().trim());
                window.dismiss();
                SuCode = suNames.get(position).get("code").toString().trim();
                et_SellOut_ReGoods_Add_SuName.setText(suNames.get(position).get("name").toString().trim());
                et_SellOut_ReGoods_Add_SuName.setTag(SuCode);
                et_SellOut_ReGoods_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);


            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_ReGoods_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
    }


    /**
     * Fetches suppliers for Transmit.jyqyId in the background and appends one map per JSON array
     * element to suNames, renaming sucode and suname to code and name so the popup and search code
     * share keys. An empty array shows a short notice and a failed request shows another; any
     * parse error is printed and swallowed, leaving whatever rows were added before it.
     */
    private void syncSupplierData() {


        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // The interceptor only logs the request URL and body and the response headers; it passes
        // the request on unchanged.
        client.addInterceptor(new Interceptor() { //设置网络拦截器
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
        RetrofitHttp.getRetrofit(client.build()).supplierSyncData(Transmit.jyqyId).enqueue(new Callback<ResponseBody>(){

            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String json = response.body().string().toString().trim();
                    Log.d("zzz 同步接口数据",json);
                    JSONArray array = new JSONArray(json);
                    Log.d("item个数",array.length() + "");
                    if(array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();

                            map.put("jyid", array.getJSONObject(i).getString("jyid"));
                            map.put("code", array.getJSONObject(i).getString("sucode"));
                            map.put("name", array.getJSONObject(i).getString("suname"));
                            suNames.add(map);
                        }
                    }else if(array.length() == 0){
                        CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });


    }
    /**获得供应商信息列表**/
    class DropdownAdapterSuName extends BaseAdapter {
        /**
         * The same list object the caller passed, not a copy.
         */
        private List<Map<String, Object>> list;
        public DropdownAdapterSuName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }
        class ViewHolder {
            private TextView title;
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
            return position;
        }

        /**
         * Recycles row views: list_row is inflated only when convertView is null, and its TextView
         * is cached in a ViewHolder tag so reused rows skip findViewById. Each row shows the map's
         * name value.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.text_row);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("name").toString().trim());


            return convertView;
        }
    }

    /**
     * Same pattern as selSuNames for customers: the list is created empty first, syncProductData
     * fills it asynchronously through queryCust, and the touch listener is installed at once.
     */
    private void selCustNames(){
        custNames = new ArrayList<Map<String, Object>>();

            syncProductData();
            getViewsCustRise();


    }
    /**
     * Same right-icon hit test as getViewsRise but with no isSave check, so the customer popup
     * still opens after the main row is saved.
     */
    public void getViewsCustRise(){
        et_SellOut_ReGoods_Add_CustName.setOnTouchListener(new View.OnTouchListener() {
                                                            public boolean onTouch(View v, MotionEvent event) {
                                                                if (event.getAction() == MotionEvent.ACTION_UP) {//MotionEvent.ACTION_UP这必须要这样写，不然两次调用
                                                                    if (event.getX() >= (et_SellOut_ReGoods_Add_CustName.getWidth()
                                                                            - et_SellOut_ReGoods_Add_CustName.getCompoundDrawables()[2].getBounds().width())) {//事件坐标是从控件内的左上角开始的
                                                                        et_SellOut_ReGoods_Add_CustName.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                                                                getResources().getDrawable(R.drawable.down_icon),null);
                                                                        Log.d("是否",isSave+"");

                                                                        showPopubWindowCustName(v);
                                                                        return true;
                                                                    }
                                                                }
                                                                return false;
                                                            }
                                                        }
        );
    }
    /**
     * Picking a row sets CustCode and the field's tag, and the tag is what saveData stores as the
     * main row's customer code.
     */
    private void showPopubWindowCustName(View view) {
        //一个自定义的布局，作为显示的内容
        window = new PopupWindow(SellOutReturnsGoodsCreateOrder.this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);

        window.setContentView(contentView);
        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置弹窗外可点击
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        // 相对某个控件的位置，正左下方，无偏移

        window.showAsDropDown(view);


        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        lv.setAdapter(adapterCustName = new DropdownAdapterCustName(this, custNames));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("输出的数据",custNames.get(position).get("name").toString().trim());
                window.dismiss();
                CustCode = custNames.get(position).get("code").toString().trim();
                et_SellOut_ReGoods_Add_CustName.setText(custNames.get(position).get("name").toString().trim());
                et_SellOut_ReGoods_Add_CustName.setTag(CustCode);
                et_SellOut_ReGoods_Add_CustName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_ReGoods_Add_CustName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
    }

    /**
     * Requests customers for Transmit.jyqyId through queryCust and appends one map per element to
     * custNames, mapping custcode and custname to code and name. An empty array or a failed
     * request shows a short notice; parse errors are printed and swallowed.
     */
    private void syncProductData(){
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(new Interceptor() { //设置网络拦截器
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
        RetrofitHttp.getRetrofit(client.build()).queryCust(Transmit.jyqyId).enqueue(new Callback<ResponseBody>(){
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                Log.d("userid",Transmit.jyqyId);
                try {
                    String json = response.body().string().toString().trim();
                    Log.d("zzz 同步接口数据",json);
                    if(json != null){
                        JSONArray array = new JSONArray(json);
                        Log.d("item个数",array.length() + "");
                        if(array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("jyid", array.getJSONObject(i).getString("jyid"));
                                map.put("code", array.getJSONObject(i).getString("custcode"));
                                map.put("name", array.getJSONObject(i).getString("custname"));
                                custNames.add(map);
                            }
                        }else{
                            CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"没有查询到数据!");
                            CustomToastwindow.show(1000);
                        }
                    }else {
                        CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this, "没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });

    }
    /**获得顾客信息列表**/
    class DropdownAdapterCustName extends BaseAdapter {
        private List<Map<String, Object>> list;
        public DropdownAdapterCustName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }
        class ViewHolder {
            private TextView title;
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
            return position;
        }

        /**
         * Same ViewHolder recycling as the supplier adapter, reading each customer's name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.text_row);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("name").toString().trim());


            return convertView;
        }
    }

    private void syncSellOutOrderNumbersData(String username, String tg) {


        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(new Interceptor() { //设置网络拦截器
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
        RetrofitHttp.getRetrofit(client.build()).getSellOutOrderNumData(username, tg).enqueue(new Callback<ResponseBody>(){

            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String json = response.body().string().toString().trim();
                    Log.d("zzz 出库同步入库单号数据",json);
                    if(json != null){
                        JSONArray array = new JSONArray(json);
                        if(array.length() > 0) {
                            Log.d("item个数", array.length() + "");

                            rkOrderNubmer = new ArrayList<Map<String, Object>>();

                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("cknumber", array.getJSONObject(i).getString("cknum"));
                                    rkOrderNubmer.add(map);
                                }
                            }

                            getViewsRiseOrderNumber();
                        }else{
                            CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"没有查询到数据!");
                            CustomToastwindow.show(1000);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });


    }
    /**
     * Same right-icon hit test as the other dropdowns, opening the popup that lists rkOrderNubmer.
     */
    public void getViewsRiseOrderNumber(){
        et_SellOut_ReGoods_Add_RkNum.setOnTouchListener(new View.OnTouchListener() {
                                                            public boolean onTouch(View v, MotionEvent event) {
                                                                if (event.getAction() == MotionEvent.ACTION_UP) {//MotionEvent.ACTION_UP这必须要这样写，不然两次调用
                                                                    if (event.getX() >= (et_SellOut_ReGoods_Add_RkNum.getWidth()
                                                                            - et_SellOut_ReGoods_Add_RkNum.getCompoundDrawables()[2].getBounds().width())) {//事件坐标是从控件内的左上角开始的
                                                                        et_SellOut_ReGoods_Add_RkNum.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                                                                getResources().getDrawable(R.drawable.down_icon),null);

                                                                        showPopubWindowOrderNum(v);
                                                                        return true;
                                                                    }
                                                                }
                                                                return false;
                                                            }
                                                        }
        );
    }
    /**
     * Shows the outbound order numbers under the field; picking one writes it into the field,
     * resets the arrow icon and then requests that order's product lines.
     */
    private void showPopubWindowOrderNum(View view) {
        //一个自定义的布局，作为显示的内容
        window = new PopupWindow(SellOutReturnsGoodsCreateOrder.this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);

        window.setContentView(contentView);
        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置弹窗外可点击
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        // 相对某个控件的位置，正左下方，无偏移

        window.showAsDropDown(view);


        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        lv.setAdapter(adapterRkNumber = new DropdownAdapterRkOrderNumberName(this, rkOrderNubmer));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.d("输出的数据",rkOrderNubmer.get(position).get("cknumber").toString().trim());
                window.dismiss();
                et_SellOut_ReGoods_Add_RkNum.setText(rkOrderNubmer.get(position).get("cknumber").toString().trim());
                et_SellOut_ReGoods_Add_RkNum.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);
                /**根据出库单号调入库历史数据的产品的明细*/
                byRkNumberGetCpNamesData(Transmit.jyqyId,rkOrderNubmer.get(position).get("cknumber").toString().trim());

            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_ReGoods_Add_RkNum.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
    }
    /**出库单号列表**/
    class DropdownAdapterRkOrderNumberName extends BaseAdapter {
        private List<Map<String, Object>> list;
        public DropdownAdapterRkOrderNumberName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }
        class ViewHolder {
            private ImageView image;
            private TextView title;
            private TextView price;
            private Button btOk;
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
            return position;
        }

        /**
         * Shows each row's cknumber value; only the title view of the holder is filled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.text_row);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("cknumber").toString().trim());


            return convertView;
        }
    }

    /**
     * Asks the server for the product lines of one outbound order and replaces cpNames with a new
     * list holding one map per line, reinstalling the product-field touch listener for each line.
     */
    private void byRkNumberGetCpNamesData(String username, String cknum) {


        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(new Interceptor() { //设置网络拦截器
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
        RetrofitHttp.getRetrofit(client.build()).byCkNumberGetCpNamesData(username, cknum).enqueue(new Callback<ResponseBody>(){
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                Log.d("userid",Transmit.jyqyId);
                try {
                    String json = response.body().string().toString().trim();
                    Log.d("zzz 出库同步入库单号的产品数据",json);
                    if(json != null){
                        JSONArray array = new JSONArray(json);
                        Log.d("item个数",array.length() + "");

                        // A new list object is assigned before the rows are read, so an empty
                        // array leaves cpNames empty and the product field's hit test reports no
                        // data.
                        cpNames = new ArrayList<Map<String, Object>>();

                        if(array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("cpid",array.getJSONObject(i).getString("cpid"));
                                map.put("cpname",array.getJSONObject(i).getString("cpname"));
                                map.put("unit",array.getJSONObject(i).getString("unit"));
                                map.put("scrq",array.getJSONObject(i).getString("scrq"));
                                map.put("num",array.getJSONObject(i).getString("num"));
                                map.put("sum",array.getJSONObject(i).getString("salemonry"));
                                map.put("cbprice",array.getJSONObject(i).getString("cbprice"));
                                map.put("xsprice", array.getJSONObject(i).getString("xsprice"));
                                map.put("pc", array.getJSONObject(i).getString("pc"));
                                map.put("gg", array.getJSONObject(i).getString("gg"));
                                map.put("bz", array.getJSONObject(i).getString("bz"));
                                cpNames.add(map);
                                getViewsRiseCpName();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this,"网络不给力！");
                CustomToastwindow.show(1000);
            }
        });

    }

    /**
     * Rebuilds cpNames from every SyncProductData row in the local database, trimming each value
     * into the keys the product popup and search screen read. A null or empty result shows a toast
     * and leaves cpNames empty; a DbException is printed and keeps whatever rows were added.
     */
    private void selCpNames() {
        cpNames = new ArrayList<Map<String, Object>>();

        try {
            List<SyncProductData> tdatas = dbManager.findAll(SyncProductData.class);
            if(tdatas != null){
                if(tdatas.size() > 0){
                    for(SyncProductData item : tdatas){
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("code",item.getCpid().toString().trim());
                        map.put("name",item.getCpname().toString().trim());
                        map.put("unit",item.getUnit().toString().trim());
                        map.put("gg", item.getGg().toString().trim());
                        map.put("xsprice", item.getXsprice().toString().trim());
                        map.put("bz",item.getBz().toString().trim());
                        map.put("sucode",item.getSucode().toString().trim());
                        map.put("suname",item.getSuname().toString().trim());
                        cpNames.add(map);
                        // Called inside the loop, so the listener is set once per row and only
                        // when at least one row exists; each call replaces the previous listener.
                        getViewsRiseCpName();
                    }
                }else{
                    Toast.makeText(this,"暂时没有药品",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"暂时没有药品",Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }
    /**
     * Same right-icon hit test as the other dropdowns; with no product rows it shows a toast and
     * returns false, so the tap still reaches the field.
     */
    public void getViewsRiseCpName(){
        et_SellOut_ReGoods_Add_CpName.setOnTouchListener(new View.OnTouchListener() {

                                                         @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//MotionEvent.ACTION_UP这必须要这样写，不然两次调用
                    if (event.getX() >= (et_SellOut_ReGoods_Add_CpName.getWidth()
                            - et_SellOut_ReGoods_Add_CpName.getCompoundDrawables()[2].getBounds().width())) {//事件坐标是从控件内的左上角开始的
                            if(cpNames != null && cpNames.size()> 0) {
                                et_SellOut_ReGoods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        getResources().getDrawable(R.drawable.down_icon), null);
                                showPopubWindowCpName(v);
                                return true;
                            }else{
                                Toast.makeText(context, "当前没有产品数据！", Toast.LENGTH_SHORT).show();
                            }
                    }
                }
                return false;
            }
        }
        );
    }
    /**
     * Picking a product sets CpCode, which saveData requires, fills unit, price and specification,
     * and switches the supplier field and SuCode to that product's supplier. A literal "null"
     * price becomes 0; the remark field keeps its text.
     */
    private void showPopubWindowCpName(View view) {
        //一个自定义的布局，作为显示的内容
        window = new PopupWindow(SellOutReturnsGoodsCreateOrder.this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);

        window.setContentView(contentView);
        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置弹窗外可点击
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        // 相对某个控件的位置，正左下方，无偏移

        window.showAsDropDown(view);


        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter wraps whichever cpNames list is current when the popup opens; selCpNames and
        // byRkNumberGetCpNamesData replace the list object rather than clearing it.
        lv.setAdapter(adapterCpName = new DropdownAdapterCpName(this, cpNames));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();


                et_SellOut_ReGoods_Add_CpName.setText(cpNames.get(position).get("name").toString().trim());
                et_SellOut_ReGoods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.up_icon), null);

                CpCode = cpNames.get(position).get("code").toString().trim();
                Log.d("产品ID",CpCode);
                et_SellOut_ReGoods_Add_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                if(cpNames.get(position).get("xsprice").toString().trim().equals("null")) {
                    et_SellOut_ReGoods_Add_XsPrice.setText("0");
                }else{
                    et_SellOut_ReGoods_Add_XsPrice.setText(cpNames.get(position).get("xsprice").toString().trim());
                }
                et_SellOut_ReGoods_Add_Gg.setText(cpNames.get(position).get("gg").toString().trim());

                SuCode = cpNames.get(position).get("sucode").toString().trim();
                et_SellOut_ReGoods_Add_SuName.setText(cpNames.get(position).get("suname").toString().trim());
                et_SellOut_ReGoods_Add_SuName.setTag(SuCode);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_ReGoods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }
    /**获得产品信息列表**/
    class DropdownAdapterCpName extends BaseAdapter {
        private List<Map<String, Object>> list;
        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }
        class ViewHolder {
            private TextView title;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.text_row);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("name").toString().trim());


            return convertView;
        }
    }

    /**
     * 获得商品类型集合
     */
    public void getViewsRiseCpType(){
        // A fresh three-entry list on each call, in the order placeholder, 良品, 不良品; the popup's
        // row position indexes into it.
        cpType = new ArrayList<Map<String, Object>>();

        Map<String, Object> m;

        m = new HashMap<String,Object>();
        m.put("cptype","请选择");
        cpType.add(m);

        m = new HashMap<String,Object>();
        m.put("cptype","良品");
        cpType.add(m);

        m = new HashMap<String,Object>();
        m.put("cptype","不良品");
        cpType.add(m);

        // No data check is needed here, because the list always holds three rows.
        et_SellOut_ReGoods_Add_IsFlag.setOnTouchListener(new View.OnTouchListener() {

                                                         @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//MotionEvent.ACTION_UP这必须要这样写，不然两次调用
                    if (event.getX() >= (et_SellOut_ReGoods_Add_IsFlag.getWidth()
                            - et_SellOut_ReGoods_Add_IsFlag.getCompoundDrawables()[2].getBounds().width())) {//事件坐标是从控件内的左上角开始的
                            et_SellOut_ReGoods_Add_IsFlag.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.drawable.down_icon), null);
                            showPopubWindowCpType(v);


                        return true;
                    }
                }
                return false;
            }
        }
        );
    }
    private void showPopubWindowCpType(View view) {
        //一个自定义的布局，作为显示的内容
        window = new PopupWindow(SellOutReturnsGoodsCreateOrder.this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);

        window.setContentView(contentView);
        // 设置宽度
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        window.setFocusable(true);
        // 设置弹窗外可点击
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        // 相对某个控件的位置，正左下方，无偏移

        window.showAsDropDown(view);


        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        lv.setAdapter(adapterIsFlag = new DropdownAdapterIsFlag(this, cpType));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("输出的数据", cpType.get(position).get("cptype").toString().trim());
                window.dismiss();
                // Position 0 is the placeholder and leaves CpType unchanged; position 1 gives "0"
                // and position 2 gives "1", the codes saveData stores as isflag.
                if (position != 0) {
                        if (cpType.get(position).get("cptype").toString().trim().equals("良品")) {
                            CpType = "0";
                        } else{
                            CpType = "1";
                        }

                }

                // The field shows the chosen label, while CpType holds the code that is saved.
                et_SellOut_ReGoods_Add_IsFlag.setText(cpType.get(position).get("cptype").toString().trim());
                et_SellOut_ReGoods_Add_IsFlag.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_ReGoods_Add_IsFlag.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }
    /**获得商品类型列表**/
    class DropdownAdapterIsFlag extends BaseAdapter {
        private List<Map<String, Object>> list;
        public DropdownAdapterIsFlag(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }
        class ViewHolder {
            private TextView title;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView)convertView.findViewById(R.id.text_row);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows show the cptype label rather than a name.
            holder.title.setText(list.get(position).get("cptype").toString().trim());


            return convertView;
        }
    }


    private void pc(){
        TextWatcher TextWatcherId = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String post = et_SellOut_ReGoods_Add_Pc.getText().toString().trim();

                String str = stringPcFilter(post.toString());//过滤输入框输入的特殊字符

                if (!post.equals(str)) {//如果不相等编辑框输入特殊字符

                    Toast.makeText(SellOutReturnsGoodsCreateOrder.this,"输入字符不合符，请输入中英文、数字、下划线、连接符类型！",Toast.LENGTH_SHORT).show();

                    et_SellOut_ReGoods_Add_Pc.setText(str);//设置编辑框字符为str
                    et_SellOut_ReGoods_Add_Pc.setSelection(str.length());//设置新输入的字符串的光标位置为str的长度

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_SellOut_ReGoods_Add_Pc.addTextChangedListener(TextWatcherId);
    }
    /**
     * Deletes every character that is not an underscore, ASCII letter, digit or CJK ideograph in
     * U+4E00 to U+9FA5, then trims; "AB-12 x" becomes "AB12x".
     */
    public static String stringPcFilter(String str) throws PatternSyntaxException {

// 只允许中英文、数字、下划线。
        String regEx = "[^_a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Rewrites the unit field whenever stringUnitFilter would change its trimmed text, e.g.
     * "box-10" becomes "box10", and shows a toast naming the allowed characters. The setText call
     * fires this watcher again, but the filtered text passes unchanged, so the recursion stops
     * after one extra call. Leading or trailing spaces alone never trigger a rewrite, because both
     * sides are trimmed.
     */
    private void unit(){
        TextWatcher TextWatcherId = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String post = et_SellOut_ReGoods_Add_Unit.getText().toString().trim();

                String str = stringUnitFilter(post.toString());//过滤输入框输入的特殊字符

                if (!post.equals(str)) {//如果不相等编辑框输入特殊字符

                    Toast.makeText(SellOutReturnsGoodsCreateOrder.this,"输入字符不合符，请输入中英文、数字类型！",Toast.LENGTH_SHORT).show();

                    et_SellOut_ReGoods_Add_Unit.setText(str);//设置编辑框字符为str
                    et_SellOut_ReGoods_Add_Unit.setSelection(str.length());//设置新输入的字符串的光标位置为str的长度

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_SellOut_ReGoods_Add_Unit.addTextChangedListener(TextWatcherId);
    }
    /**
     * Same as stringPcFilter without the underscore, so "a_b" becomes "ab".
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {

// 只允许中英文、数字。
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * Shows a titled notice with a single 确定 button; the button has no listener, so tapping it
     * only closes the dialog.
     */
    public  void initDialog(String message){
        /**自定义alertDialog的样式*/
        AlertDialog.Builder builder2  = new AlertDialog.Builder(context);
        builder2.setTitle("提示");
        builder2.setIcon(R.mipmap.ic_launcher);
        builder2.setMessage(message);
        /**对话框添加一个“确定”按钮*/
        builder2.setNeutralButton("确定", null);
        builder2.create().show();
    }
    /**
     * Looks up outbound sales records that match the form's product name and specification plus
     * the caller's customer code, production date and batch number, with a progress dialog shown
     * meanwhile. One match fills the whole form and sets SuCode and CpCode, no match shows a
     * dialog whose button finishes the screen, and several matches open QuerySmCk with the same
     * filters so the user picks one, which returns through onActivityResult.
     */
    private void querySmCk() {

        progressDialog = new ProgressDialog(context,0);
        // Back cancels the progress dialog but a touch outside does not; cancelling only hides it
        // and does not stop the request.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show();
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        okhttpClientBuilder.addInterceptor(new Interceptor() { //设置网络拦截器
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

        try {
            // Only the specification is URL-encoded as UTF-8 here; the other values are passed as
            // they are. An UnsupportedEncodingException from that step is caught below, and then
            // no request is sent.
            RetrofitHttp.getRetrofit(okhttpClientBuilder.build())
                    .querySmCk(Transmit.jyqyId,et_SellOut_ReGoods_Add_CpName.getText()
                    .toString().trim(),getIntent().getStringExtra("usercode")
                    ,getIntent().getStringExtra("scrq"),
                    getIntent().getStringExtra("ph"), URLEncoder.encode(et_SellOut_ReGoods_Add_Gg.getText()
                            .toString().trim(),"utf-8"))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(retrofit2.Response<ResponseBody> response) {
                            try {
                                String jsonData = response.body().string().toString().trim();
                                Log.d("zzz 同步接口产品的数据", jsonData);
                                // The progress dialog is dismissed only after the body has been
                                // read as text.
                                progressDialog.dismiss();
                                try {
                                    JSONArray arr = new JSONArray(jsonData);
                                    /**查询销售出库数据有且只有一条数据，如果不止一条就要手动选择，为0的话就报错*/
                                    if(arr.length() == 1){
                                        et_SellOut_ReGoods_Add_CpName.setText(arr.getJSONObject(0).getString("cpname"));
                                        // A literal "null" price is shown as 0, as in initView.
                                        et_SellOut_ReGoods_Add_XsPrice.setText(arr.getJSONObject(0).getString("xsprice").equals("null")?"0":arr.getJSONObject(0).getString("xsprice"));
                                        et_SellOut_ReGoods_Add_CpName.setTag(arr.getJSONObject(0).getString("cpname"));
                                        et_SellOut_ReGoods_Add_Unit.setText(arr.getJSONObject(0).getString("unit"));
                                        et_SellOut_ReGoods_Add_Scrq.setText(arr.getJSONObject(0).getString("scrq"));
                                        et_SellOut_ReGoods_Add_Gg.setText(arr.getJSONObject(0).getString("gg"));
                                        et_SellOut_ReGoods_Add_Bz.setText(arr.getJSONObject(0).getString("bz"));
                                        et_SellOut_ReGoods_Add_SuName.setText(arr.getJSONObject(0).getString("suname"));
                                        et_SellOut_ReGoods_Add_Pc.setText(arr.getJSONObject(0).getString("pc"));

                                        SuCode = arr.getJSONObject(0).getString("sucode");
                                        et_SellOut_ReGoods_Add_SuName.setTag(SuCode);

                                        // Setting CpCode here is what lets saveData proceed
                                        // without a manual product pick.
                                        CpCode = arr.getJSONObject(0).getString("cpid");
                                    }else if(arr.length() == 0){
                                        // Both branches show the same message and finish the
                                        // screen from the button; the isIn extra only decides
                                        // whether the method returns early.
                                        if(getIntent().getStringExtra("isIn").equals("true")){
                                            /**自定义alertDialog的样式*/
                                            AlertDialog.Builder builder2  = new AlertDialog.Builder(context);
                                            builder2.setTitle("提示");
                                            builder2.setIcon(R.mipmap.ic_launcher);
                                            builder2.setMessage("售药管家中没找到【"+getIntent().getStringExtra("username")+"】的销售出库记录，不允许做销售退货");
                                            /**对话框添加一个“确定按钮”，并添加点击事件*/
                                            builder2.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder2.create().show();
                                            return;
                                        }else{
                                            /**自定义alertDialog的样式*/
                                            AlertDialog.Builder builder2  = new AlertDialog.Builder(context);
                                            builder2.setTitle("提示");
                                            builder2.setIcon(R.mipmap.ic_launcher);
                                            builder2.setMessage("售药管家中没找到【"+getIntent().getStringExtra("username")+"】的销售出库记录，不允许做销售退货");
                                            /**对话框添加一个“确定按钮”，并添加点击事件*/
                                            builder2.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                            builder2.create().show();
                                        }

                                    }else if(arr.length() > 1){
                                        // Request code 0; the chooser receives the form's product
                                        // name and specification and the caller's production date,
                                        // batch, customer code and isIn.
                                        Intent intent = new Intent(SellOutReturnsGoodsCreateOrder.this,QuerySmCk.class);
                                        intent.putExtra("cpname",et_SellOut_ReGoods_Add_CpName.getText()
                                                .toString().trim());
                                        intent.putExtra("gg",et_SellOut_ReGoods_Add_Gg.getText()
                                                .toString().trim());
                                        intent.putExtra("scrq",getIntent().getStringExtra("scrq"));
                                        intent.putExtra("pc",getIntent().getStringExtra("ph"));
                                        intent.putExtra("custcode",getIntent().getStringExtra("usercode"));
                                        intent.putExtra("isIn",isIn);
                                        startActivityForResult(intent,0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Log.d("同步接口", "网络不给力");
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(SellOutReturnsGoodsCreateOrder.this.context, "网络不给力！");
                            CustomToastwindow.show(1000);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

}
