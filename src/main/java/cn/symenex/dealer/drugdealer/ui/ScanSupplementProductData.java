/*
 * Collects the fields of one product line for a purchase order (product, unit, Scrq, Pc, Gg,
 * quantity, price, Bz), fills what it can from local SyncProductData rows and a remote lookup,
 * checks the input and saves it as a PurchaseInsertData_From_Bf row through xUtils' DbManager. The
 * launching intent drives the flow: type "0" selects the inbound layout, builds the Gg choices
 * from the local table and calls querySmCp, while any other type selects the return layout and
 * calls QuerySmRk to look up stock records. isTrue decides how getsIntent seeds the fields and
 * which fields saveData requires. Child screens report back through result codes handled in
 * onActivityResult, which rewrite the shared state (CpCode, SuCode, SuName, ggStr) that saveData
 * later reads. A successful save finishes with result 10 and a comma-joined cpinfo extra, and
 * cancel or back finish with result 9.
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
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From_Bf;
import cn.symenex.dealer.drugdealer.domain.QueryCpActivity;
import cn.symenex.dealer.drugdealer.domain.ScreenUtils;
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
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * Implements OnClickListener so one onClick switch handles the date field, the save, cancel and
 * add images registered with this activity.
 */
public class ScanSupplementProductData extends BasicActivity implements View.OnClickListener {


    /**
     * Input fields bound in initView; saveData reads their trimmed text back, so what is shown
     * here is what gets stored.
     */
    private EditText et_Purchase_Add_Jyid, et_Purchase_Add_CpName, et_Purchase_Add_Scrq, et_Purchase_Add_Pc,
            et_Purchase_Add_Gg, et_Purchase_Add_Unit, et_Purchase_Add_Bz, et_Purchase_Add_Num, et_Purchase_Add_Price;
    /**
     * ivUniticon gets a different drawable in each type branch of onCreate; the save, cancel and
     * add images route to onClick.
     */
    private ImageView iv_Purchase_Add_Save, iv_Purchase_Add_Cancel, iv_Purchase_InsSupplier_Add, iv_Purchase_InsPurch_Add,
            ivUniticon;
    /**
     * Pattern yyyy-MM-dd, created in initView and shared by saveData, which parses Scrq with it,
     * and setDate, which formats today with it for the comparison.
     */
    private SimpleDateFormat sdfDate;
    /**
     * Product-name popup, rebuilt each time it opens; its item listener dismisses it.
     */
    private PopupWindow window;
    /**
     * Set when the product popup opens; wraps the cpNames list itself.
     */
    private DropdownAdapterCpName adapterCpName;
    /**
     * Current supplier's products as maps keyed code, name, unit, gg, cbprice and bz; built by
     * selCpNames and indexed by position both by the popup and by result code 6, so the order must
     * not change between listing and selection.
     */
    private ArrayList<Map<String, Object>> cpNames;
    /**
     * Opened in initView; must exist before getsIntent and the type "0" query in onCreate use it.
     */
    private DbManager dbManager;
    /**
     * Last date picked in setDate; mMonth is zero based as DatePicker delivers it.
     */
    private int mYear, mMonth, mDay;
    /**
     * CpCode is the product id that saveData requires to be non-empty; SuCode and SuName identify
     * the supplier; isPt is "1" in the "t" path and copied from the intent in the "f" path;
     * orderNum is stored with the row and returned in cpinfo.
     */
    private String CpCode = "", cpInfo = "", SuCode = "", SuName = "", isPt = "", orderNum;
    private TextView tvScanSupplementTitle;
    /**
     * Comma-joined product lines passed to SearchCpName; entry i describes cpNames.get(i).
     */
    private ArrayList<String> suCPNameList;
    /**
     * Copied from the isTrue extra: "t" seeds fields from the supp extra and locks them, "f" takes
     * supplier data from other extras; result codes 3 and 4 switch it to "f".
     */
    String isTrue;
    private Button btAddGg;
    /**
     * Distinct Gg values shown by showListPopulWindow; it starts empty, so the dropdown is blank
     * until onCreate or result code 2 fills it.
     */
    private String[] ggStr = {};
    /**
     * Raw SyncProductData rows behind ggStr.
     */
    private List<SyncProductData> list;
    /**
     * Gg dropdown, recreated on each tap.
     */
    private ListPopupWindow listPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything else because every findViewById in initView runs
        // against it; a missing type extra throws NullPointerException here.
        if (getIntent().getStringExtra("type").equals("0")) {//采购入库
            setContentView(R.layout.activity_scan_supplement_product_data);
        } else {//采购退货
            setContentView(R.layout.activity_scan_supplement_product_datas);
        }
        // Without an isTrue extra the method returns right after the layout is set, so no views
        // are bound, no listeners attached and no database opened.
        isTrue = getIntent().getStringExtra("isTrue");
        if (isTrue == null) {
            return;
        }
        // CpCode starts from the cpid extra; getsIntent and the later lookups may overwrite it.
        CpCode = getIntent().getStringExtra("cpid");
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        SuCode = getIntent().getStringExtra("suCode");
        SuName = getIntent().getStringExtra("suName");
        // Order matters: initView binds the views and opens dbManager, which getsIntent (through
        // selCpNames) and unit() need, and getsIntent sets SuCode, which the Gg query below
        // filters on.
        initView();
        getsIntent();
        unit();
        /**
         * 采购入库
         */
        if (getIntent().getStringExtra("type").equals("0")) {
            // Runs after getsIntent, so the cpname extra replaces any name taken from supp;
            // querySmCp then sends this text as the product name.
            et_Purchase_Add_CpName.setText(getIntent().getStringExtra("cpname"));
            btAddGg = (Button) findViewById(R.id.btAddGg);
            // Opens ProductAddDatas with request code 1, passing the supplier, the current CpCode,
            // the typed name and the original pzwh, unit, gg and supp extras.
            btAddGg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductAddDatas.class);
                    intent.putExtra("sucode", SuCode);
                    intent.putExtra("suname", SuName);
                    intent.putExtra("cpid", CpCode);//cpcode
                    intent.putExtra("cpname", et_Purchase_Add_CpName.getText().toString().trim());
                    intent.putExtra("pzwh", getIntent().getStringExtra("pzwh"));
                    intent.putExtra("unit", getIntent().getStringExtra("unit"));
                    intent.putExtra("gg", getIntent().getStringExtra("gg"));
                    intent.putExtra("supp", getIntent().getStringExtra("supp"));
                    startActivityForResult(intent, 1);
                }
            });
            // 选择日期
            et_Purchase_Add_Scrq.setOnClickListener(this);
            // Pc stays editable in the inbound branch.
            et_Purchase_Add_Pc.setFocusable(true);
            ivUniticon.setImageResource(R.drawable.unit_icons);
            // 规格
            et_Purchase_Add_Gg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击文本框显示popupwindow
                    showListPopulWindow();
                }
            });
            tvScanSupplementTitle.setText("完善采购入库信息");
            et_Purchase_Add_Num.setHint("入库数量按照最小包装单位计算");
            //规格  文本框不可编辑
            et_Purchase_Add_Gg.setFocusable(false);
            //从数据库抓取数据
            WhereBuilder b = WhereBuilder.b();
            // Selects SyncProductData rows whose pzwh and cpname equal the launching intent's
            // extras and whose sucode equals the current SuCode.
            b.and("pzwh", "=", getIntent().getStringExtra("pzwh"));
            b.and("cpname", "=", getIntent().getStringExtra("cpname"));
            b.and("sucode", "=", SuCode);
            try {
                list = dbManager
                        .selector(SyncProductData.class)
                        .where(b)
                        .findAll();
                // Gg values are copied, then deduplicated keeping first appearance: gg values A,
                // B, A give ggStr {A, B}. With no rows ggStr keeps its previous value.
                if (list != null && list.size() > 0) {
                    ggStr = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        ggStr[i] = list.get(i).getGg();
                    }
                    List<String> newgg = new ArrayList<>();
                    for (int i = 0; i < ggStr.length; i++) {
                        if (!newgg.contains(ggStr[i])) {
                            newgg.add(ggStr[i]);
                        }
                    }
                    ggStr = new String[newgg.size()];
                    for (int i = 0; i < newgg.size(); i++) {
                        ggStr[i] = newgg.get(i);
                    }
                }
            } catch (DbException e) {
                // A database error is only logged; ggStr stays as it was and the screen carries
                // on.
                e.printStackTrace();
            }


            // Starts the remote product lookup with the name set above; the reply may fill the
            // form, open a chooser or prompt to add the product.
            querySmCp();
        } else {
            ivUniticon.setImageResource(R.drawable.unit_icon);
            tvScanSupplementTitle.setText("完善采购退货信息");
            // The return lookup sends Scrq, Pc and Gg, so those must already be filled by
            // getsIntent for it to match anything.
            QuerySmRk();
        }
    }

    /**
     * Seeds supplier and product state from the launching intent according to isTrue; any value
     * other than "t" or "f" leaves the fields untouched.
     */
    private void getsIntent() {
        // "供应商，产品"
        if ("t".equals(isTrue)) {
            // supp must split on "-,-" into at least nine pieces, since indexes 2, 3, 4, 6, 7 and
            // 8 are read; fewer pieces throw ArrayIndexOutOfBoundsException.
            cpInfo = getIntent().getExtras().getString("supp");
            // orderNum is read in both branches and is stored with the saved row.
            orderNum = getIntent().getExtras().getString("orderNum");
            // CpCode alone comes from splitting on a bare comma and taking the second piece,
            // unlike the fields below.
            CpCode = cpInfo.split(",")[1];
            et_Purchase_Add_CpName.setText(cpInfo.split("-,-")[2]);
            et_Purchase_Add_Scrq.setText(cpInfo.split("-,-")[3]);
            et_Purchase_Add_Gg.setText(cpInfo.split("-,-")[7]);
            et_Purchase_Add_Pc.setText(cpInfo.split("-,-")[6]);
            et_Purchase_Add_Num.setText(cpInfo.split("-,-")[4]);

            // 供应商编码
            SuCode = cpInfo.split("-,-")[8];
            // 判断是否是基地供应商
            isPt = "1";//  1是基地
            //  不可点击
            et_Purchase_Add_CpName.setClickable(false);
            // Product, Scrq, Gg and Pc are locked because they came from supp; quantity, price,
            // unit and Bz stay editable.
            et_Purchase_Add_Scrq.setClickable(false);
            et_Purchase_Add_Gg.setClickable(false);
            et_Purchase_Add_Pc.setClickable(false);
            //输入框不可编辑
            et_Purchase_Add_CpName.setFocusable(false);
            et_Purchase_Add_Scrq.setFocusable(false);
            et_Purchase_Add_Gg.setFocusable(false);
            et_Purchase_Add_Pc.setFocusable(false);
            et_Purchase_Add_Scrq.setEnabled(false);
            // Loads this supplier's products into cpNames and installs the product-name touch
            // handler.
            selCpNames(SuCode);
        } else if ("f".equals(isTrue)) {
            // Here supplier data comes straight from extras; suName and isPt must be present, or
            // calling toString() on null throws.
            orderNum = getIntent().getExtras().getString("orderNum");
            SuCode = getIntent().getExtras().getString("suCode");
            SuName = getIntent().getExtras().getString("suName").toString().trim();
            selCpNames(SuCode);
            isPt = getIntent().getExtras().getString("isPt").toString().trim();
        }

    }

    /**
     * Binds the views, fills Jyid, price and unit from extras, registers click handlers and
     * creates dbManager and sdfDate; must run before anything reads those fields.
     */
    private void initView() {
        ivUniticon = (ImageView) findViewById(R.id.ivUniticon);
        et_Purchase_Add_Jyid = (EditText) findViewById(R.id.et_Purchase_Add_Jyid);
        // Jyid shows the shared Transmit.jyqyId, the same value saveData stores.
        et_Purchase_Add_Jyid.setText(Transmit.jyqyId);
        //产品
        et_Purchase_Add_CpName = (EditText) findViewById(R.id.et_Purchase_Add_CpName);
        //单位
        et_Purchase_Add_Unit = (EditText) findViewById(R.id.et_Purchase_Add_Unit);
        //日期
        et_Purchase_Add_Scrq = (EditText) findViewById(R.id.et_PurchaseBc_Add_Scrq);
        et_Purchase_Add_Gg = (EditText) findViewById(R.id.et_Purchase_Add_Gg);
        et_Purchase_Add_Num = (EditText) findViewById(R.id.et_Purchase_Add_Num);
        et_Purchase_Add_Price = (EditText) findViewById(R.id.et_Purchase_Add_Price);
        et_Purchase_Add_Pc = (EditText) findViewById(R.id.et_Purchase_Add_Pc);
        et_Purchase_Add_Bz = (EditText) findViewById(R.id.et_Purchase_Add_Bz);
        iv_Purchase_Add_Save = (ImageView) findViewById(R.id.iv_Purchase_Add_Save);
        iv_Purchase_Add_Cancel = (ImageView) findViewById(R.id.iv_SuppProd_Add_Cancel);
        iv_Purchase_InsSupplier_Add = (ImageView) findViewById(R.id.iv_Purchase_InsSupplier_Add);
        iv_Purchase_InsPurch_Add = (ImageView) findViewById(R.id.iv_Purchase_InsPurch_Add);
        tvScanSupplementTitle = (TextView) findViewById(R.id.tvScanSupplementTitle);
        // A price extra of "" or the text "null" shows as "0"; a missing price extra throws
        // NullPointerException.
        if (!getIntent().getStringExtra("price").equals("") && !getIntent().getStringExtra("price").equals("null")) {
            et_Purchase_Add_Price.setText(getIntent().getStringExtra("price"));

        } else {
            et_Purchase_Add_Price.setText("0");
        }
        et_Purchase_Add_Unit.setText(getIntent().getStringExtra("unit"));
        //点击供应商的加号
        iv_Purchase_InsSupplier_Add.setOnClickListener(this);
        // Both add images, save and cancel all go to this activity's onClick.
        iv_Purchase_InsPurch_Add.setOnClickListener(this);
        //保存
        iv_Purchase_Add_Save.setOnClickListener(this);
        //取消
        iv_Purchase_Add_Cancel.setOnClickListener(this);

        //开启数据库
        dbManager = x.getDb(new DbManager.DaoConfig());
        //初始化
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Single dispatcher keyed on view id; ids without a case fall to default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens ProductAddData with request code 1; its answer is handled in onActivityResult
            // by result code.
            case R.id.iv_Purchase_InsPurch_Add:
                Intent intent = new Intent(this, ProductAddData.class);
                intent.putExtra("class", "PurchaseCreateOrder");
                if (TextUtils.isEmpty(SuName)) intent.putExtra("isEmpty", "false");
                else intent.putExtra("isEmpty", "true");
                intent.putExtra("unit", getIntent().getStringExtra("unit"));
                intent.putExtra("sucode", SuCode);
                intent.putExtra("suname", SuName);
                startActivityForResult(intent, 1);
                break;
            //点击输入日期
            case R.id.et_PurchaseBc_Add_Scrq:
                setDate();
                break;
            //保存
            case R.id.iv_Purchase_Add_Save:
                saveData();
                break;
            //取消
            case R.id.iv_SuppProd_Add_Cancel:
                // Result 9 with an empty intent tells the caller nothing was saved, the same as
                // the back key.
                setResult(9, new Intent());
                finish();
                break;
            // When isTrue is "t" the product is fixed by supp, so this case returns without
            // opening the search.
            case R.id.et_Purchase_Add_CpName:
                //添加产品名称事件response
                if (getIntent().getStringExtra("isTrue").equals("t")) {
                    return;
                } else {
                    Intent intent1 = new Intent(this, SearchCpName.class);
                    suCPNameList = new ArrayList<>();
                    // cpNames must already be built by selCpNames; if it is empty a toast is shown
                    // instead of the search.
                    if (cpNames.size() > 0) {
                        for (int i = 0; i < cpNames.size(); i++) {
                            // Each product is flattened to code,name,cbprice,unit,gg in cpNames
                            // order, so the index SearchCpName returns with result 6 maps straight
                            // back into cpNames.
                            String cStr = cpNames.get(i).get("code").toString().trim() + ","
                                    + cpNames.get(i).get("name").toString().trim() + ","
                                    + cpNames.get(i).get("cbprice").toString().trim() + ","
                                    + cpNames.get(i).get("unit").toString().trim() + ","
                                    + cpNames.get(i).get("gg").toString().trim();
                            suCPNameList.add(cStr);
                        }
                        intent1.putStringArrayListExtra("suname", suCPNameList);
                        startActivityForResult(intent1, 6);
                    } else {
                        Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Branches on the result code the child set, not on the request code, so any child returning a
     * given code gets the same handling; data must be non-null for codes 1, 2, 5 and 6.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1://添加完成返回
                // Each of these extras must be present; the literal text "null" from the child
                // becomes empty.
                SuCode = data.getStringExtra("sucode").equals("null") ? "" : data.getStringExtra("sucode");
                SuName = data.getStringExtra("suname").equals("null") ? "" : data.getStringExtra("suname");
                CpCode = data.getStringExtra("cpcode").equals("null") ? "" : data.getStringExtra("cpcode");
                et_Purchase_Add_CpName.setText(data.getStringExtra("cpname").equals("null") ? "" : data.getStringExtra("cpname"));
                et_Purchase_Add_Unit.setText(data.getStringExtra("unit").equals("null") ? "" : data.getStringExtra("unit"));
                et_Purchase_Add_Gg.setText(data.getStringExtra("gg").equals("null") ? "" : data.getStringExtra("gg"));
                // Gg stays non-focusable, so it changes only through the dropdown or a result.
                et_Purchase_Add_Gg.setFocusable(false);
                et_Purchase_Add_Price.setText(!data.getStringExtra("price").equals("null") ? data.getStringExtra("price") : "");
                break;
            // Rebuilds ggStr with the same filter as onCreate, using the launching intent's pzwh
            // and cpname but the SuCode current at this moment.
            case 2://点击item返回
                //从数据库抓取数据
                WhereBuilder b2 = WhereBuilder.b();
                b2.and("pzwh", "=", getIntent().getStringExtra("pzwh"));
                b2.and("cpname", "=", getIntent().getStringExtra("cpname"));
                b2.and("sucode", "=", SuCode);
                try {
                    list = dbManager
                            .selector(SyncProductData.class)
                            .where(b2)
                            .findAll();
                    if (list != null && list.size() > 0) {
                        ggStr = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            ggStr[i] = list.get(i).getGg();
                        }
                        List<String> newgg = new ArrayList<>();
                        for (int i = 0; i < ggStr.length; i++) {
                            if (!newgg.contains(ggStr[i])) {
                                newgg.add(ggStr[i]);
                            }
                        }
                        ggStr = new String[newgg.size()];
                        for (int i = 0; i < newgg.size(); i++) {
                            ggStr[i] = newgg.get(i);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The form is overwritten from the chosen record, with "null" text turned into
                // empty.
                et_Purchase_Add_Bz.setText(data.getStringExtra("bz").equals("null") ? "" : data.getStringExtra("bz"));

                et_Purchase_Add_Price.setText(data.getStringExtra("price").equals("null") ? "" : data.getStringExtra("price"));
                et_Purchase_Add_Gg.setText(data.getStringExtra("gg").equals("null") ? "" : data.getStringExtra("gg"));
                et_Purchase_Add_Unit.setText(data.getStringExtra("unit").equals("null") ? "" : data.getStringExtra("unit"));
                et_Purchase_Add_CpName.setText(data.getStringExtra("cpname").equals("null") ? "" : data.getStringExtra("cpname"));
                // Pc and Scrq are taken only when the returned type is not "0"; Scrq keeps the
                // text before the first space, so a time part is dropped, and a value with no
                // space makes substring throw.
                if (!data.getStringExtra("type").equals("0")) {
                    et_Purchase_Add_Pc.setText(data.getStringExtra("pc").equals("null") ? "" : data.getStringExtra("pc"));
                    et_Purchase_Add_Scrq.setText(!data.getStringExtra("scrq").equals("null") ? data.getStringExtra("scrq").substring(0, data.getStringExtra("scrq").indexOf(" ")) : "");
                }
                // CpCode takes the code extra as is, without the "null" mapping used above.
                CpCode = data.getStringExtra("code");
                break;
            case 3://接口没数据
                // Switching to "f" makes saveData also require Scrq, Gg and Pc.
                isTrue = "f";
                Toast.makeText(context, "售药管家产品中没找到此产品，请先添加！", Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(context, ProductAddDatas.class);
                intent3.putExtra("sucode", SuCode);
                intent3.putExtra("suname", SuName);
                intent3.putExtra("unit", getIntent().getStringExtra("unit"));
                intent3.putExtra("cpname", et_Purchase_Add_CpName.getText().toString().trim());
                intent3.putExtra("cpid", getIntent().getStringExtra("cpid"));
                intent3.putExtra("pzwh", getIntent().getStringExtra("pzwh"));
                // gg is the eighth "-,-" piece of the supp extra, so supp must be present here;
                // the child is started with request code 0.
                intent3.putExtra("gg", getIntent().getStringExtra("supp").split("-,-")[7]);
                startActivityForResult(intent3, 0);
                break;
            case 4://没有采购入库记录
                // The dialog's only button closes this screen, so no return can be entered without
                // an inbound record.
                isTrue = "f";
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("售药管家中没找到【" + SuName + "】的采购入库记录，不允许做采购退货");
                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.create().show();
                break;
            case 5: //从工作台跳转过来的添加产品
                // Supplier comes from the child, while product, Gg, unit and price come from the
                // launching intent; its cpcode extra is a different key from the cpid read in
                // onCreate.
                SuCode = data.getStringExtra("sucode");
                SuName = data.getStringExtra("suname");
                CpCode = getIntent().getStringExtra("cpcode");
                et_Purchase_Add_CpName.setText(getIntent().getStringExtra("cpname"));
                et_Purchase_Add_Gg.setText(getIntent().getStringExtra("gg"));
                et_Purchase_Add_Unit.setText(getIntent().getStringExtra("unit"));
                et_Purchase_Add_Price.setText(getIntent().getStringExtra("price"));
                break;
            case 6:
                Bundle bundle = data.getExtras();
                // itemcp is a string index into cpNames; -1 means nothing was chosen and leaves
                // the form unchanged, and a non-number throws NumberFormatException.
                int itemcp = Integer.parseInt(bundle.getString("itemcp"));
                if (itemcp != -1) {
                    et_Purchase_Add_CpName.setText(cpNames.get(itemcp).get("name").toString().trim());
                    CpCode = cpNames.get(itemcp).get("code").toString().trim();
                    et_Purchase_Add_Unit.setText(cpNames.get(itemcp).get("unit").toString().trim());
                    et_Purchase_Add_Gg.setText(cpNames.get(itemcp).get("gg").toString().trim());
                    // cbprice and bz stored as the text "null" show as empty.
                    if (cpNames.get(itemcp).get("cbprice").toString().trim().equals("null")) {
                        et_Purchase_Add_Price.setText("");
                    } else {
                        et_Purchase_Add_Price.setText(cpNames.get(itemcp).get("cbprice").toString().trim());
                    }
                    if (cpNames.get(itemcp).get("bz").toString().trim().equals("null")) {
                        et_Purchase_Add_Bz.setText("");
                    } else {
                        et_Purchase_Add_Bz.setText(cpNames.get(itemcp).get("bz").toString().trim());
                    }
                }
                break;
            case 31:
                // Passes result 31 up unchanged and closes.
                setResult(31);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 保存
     */
    private void saveData() {

        //判断用户是否正确输入产品
        if (CpCode == null || CpCode.equals("")) {
            // A product id is required before any other field is checked.
            Toast.makeText(context, "请先选择产品！", Toast.LENGTH_SHORT).show();
            return;
        }
        //生产日期 去除备注的填写限制   并且产品名、数量、计量单位必填
        if ("t".equals(isTrue)) {
            //必填选项
            if (et_Purchase_Add_Unit.getText().toString().trim().equals("") || et_Purchase_Add_Num.getText().toString().trim().equals("")) {
                // In "t" mode only unit and quantity are required, because the other fields were
                // filled from supp.
                Toast.makeText(this, "数量和计量单位不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            //必填选项
            if (et_Purchase_Add_Unit.getText().toString().trim().equals("") || et_Purchase_Add_Scrq.getText().toString().trim().equals("") || et_Purchase_Add_Gg.getText().toString().trim().equals("") ||
                    et_Purchase_Add_Num.getText().toString().trim().equals("") || et_Purchase_Add_Pc.getText().toString().trim().equals("")) {

                // Outside "t" mode every field except Bz must be non-empty.
                Toast.makeText(this, "除备注外，其他选项不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //动态判断数量位数
        if (et_Purchase_Add_Num.getText().toString().trim().length() > 9) {
            // The limit counts characters of the trimmed text, decimal point included:
            // "1234567890" (ten characters) is refused, "123456789" passes.
            Toast.makeText(this, "数量不能大于九位数！", Toast.LENGTH_SHORT).show();
            return;
        }
        //添加前对数据库数据进行分析
        try {
            // Builds the row field by field; a ParseException or DbException anywhere below skips
            // the save and shows a failure toast.
            PurchaseInsertData_From_Bf data = new PurchaseInsertData_From_Bf();
            //id
            data.setId(1);
            //企业id
            data.setJyid(Transmit.jyqyId);
            //订单号
            data.setRknum(orderNum);
            //行号
            data.setHh("0");
            //产品id
            if (CpCode.equals("")) {
                CpCode = getIntent().getStringExtra("cpid");
            }
            data.setCpid(CpCode);
            //产品名称
            data.setCpname(et_Purchase_Add_CpName.getText().toString().trim());
            Log.d("产品名称", et_Purchase_Add_CpName.getText().toString().trim());
            //计量单位
            data.setUnit(et_Purchase_Add_Unit.getText().toString().trim());
            //生产日期
            data.setScrq(sdfDate.parse(et_Purchase_Add_Scrq.getText().toString().trim()));
            //数量
            data.setNum(et_Purchase_Add_Num.getText().toString().trim());
            //单价
            if (et_Purchase_Add_Price.getText().toString().trim().isEmpty()) {
                // An empty price is stored as "0", and the total below is then "0" as well.
                data.setPrice("0");
            } else {
                data.setPrice(et_Purchase_Add_Price.getText().toString().trim());
            }
            //总价格

            if (et_Purchase_Add_Price.getText().toString().trim().isEmpty()) {
                data.setSum("0");
            } else {
                // The total is price times quantity rounded to two places by sum(): price 12.5 and
                // quantity 3 give "37.50". Both texts must parse as numbers.
                String sum = sum(Double.parseDouble(et_Purchase_Add_Price.getText().toString().trim()),
                        Double.parseDouble(et_Purchase_Add_Num.getText().toString().trim()));

                Log.d("总价格", sum + "");
                data.setSum(sum);
            }
            //批次
            data.setPc(et_Purchase_Add_Pc.getText().toString().trim());
            //规格
            data.setGg(et_Purchase_Add_Gg.getText().toString().trim());
            //备注
            data.setBz(et_Purchase_Add_Bz.getText().toString().trim());
            //上传标志
            data.setUporde("0");
            //保存到数据库表
            dbManager.save(data);
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // cpinfo joins orderNum, CpCode, SuCode and isPt with commas: R1, C9, S2 and 1 give
            // "R1,C9,S2,1".
            intent.putExtra("cpinfo", orderNum + "," + CpCode + "," + SuCode + "," + isPt);
            // Result 10 tells the caller a line was saved.
            setResult(10, intent);
            finish();
        } catch (ParseException e) {
            // Reached when Scrq is empty or not in yyyy-MM-dd form; nothing is saved and the
            // screen stays open.
            e.printStackTrace();
            Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
        } catch (DbException e) {
            // Reached when the database rejects the row; the screen stays open so the user can
            // retry.
            e.printStackTrace();
            Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 两个参数的乘法方法  用于价格的计算
     * 这个方法的实现运用了BigDecimal的方法
     *
     * @param a
     * @param b
     * @return
     */
    private String sum(Double a, Double b) {
        // Building each BigDecimal from Double.toString keeps the decimal digits typed: 0.1 times
        // 3 yields exactly 0.3, where double arithmetic would give 0.30000000000000004.
        BigDecimal c = new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)));
        Log.d("后两位", new DecimalFormat("0.00").format(c));
        // DecimalFormat "0.00" pads or rounds to two places with half-even rounding: 37.5 gives
        // "37.50" and 2.345 gives "2.34".
        return new DecimalFormat("0.00").format(c);
    }

    /**
     * 随机生成购货单编号
     *
     * @return
     */
    private String createOrderNumber() {
        StringBuilder orderNumberSb = new StringBuilder(4);
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            int index = random.nextInt(chars.length());
            orderNumberSb.append(chars.charAt(index));
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMmm");
        String dateStr = sdf.format(date);
        return "ENT" + dateStr + orderNumberSb;
    }


    /**
     * 设置日期，由日期选择器生成
     */
    private void setDate() {
        // Locks the screen to portrait before the dialog opens; the lock is not undone in this
        // method.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Picked values are kept in the fields; monthOfYear is zero based, hence
                        // the +1 below.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        //判断日期是否合格
                        if (compare_date(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                                + "-" + (mDay < 10 ? "0" + mDay : mDay), sdfDate.format(new Date())) == 1) {
                            // A date after today is refused with a toast and the field keeps its
                            // old text.
                            Toast.makeText(context, "生产日期不能大于今天！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Month and day are zero-padded so the text parses with sdfDate: month
                            // index 2 and day 5 become "03" and "05".
                            et_Purchase_Add_Scrq.setText(mYear + "-"
                                    + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-"
                                    + (mDay < 10 ? "0" + mDay : mDay));

                        }

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));

        dpd.show();
    }

    /**
     * 日期的比较
     *
     * @param DATE1 设置值
     * @param DATE2 当前日期
     * @return DATE1晚于DATE2返回1，早于返回-1，否则返回0
     */
    public int compare_date(String DATE1, String DATE2) {

        // Both strings are parsed as yyyy-MM-dd, so only the calendar day counts in the
        // comparison.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // Compares the epoch milliseconds of the two parsed days.
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            // If either string fails to parse, the error is logged and 0 is returned, the same as
            // equal dates, so setDate accepts the value.
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 从数据库查询产品名称 是否是此供应商下的
     *
     * @param suCode
     */
    private void selCpNames(String suCode) {
        // cpNames is replaced rather than appended to, so results from an earlier supplier are
        // dropped.
        cpNames = new ArrayList<>();
        WhereBuilder b = WhereBuilder.b();
        // pzwh and cpname filter only when present and non-empty, so an absent extra widens the
        // query to the whole supplier catalogue.
        if (getIntent().getStringExtra("pzwh") != null) {//批准文号
            if (!getIntent().getStringExtra("pzwh").equals("")) {
                b.and("pzwh", "=", getIntent().getStringExtra("pzwh"));
            }
        }

        if (getIntent().getStringExtra("cpname") != null) {
            if (!getIntent().getStringExtra("cpname").equals("")) {
                b.and("cpname", "=", getIntent().getStringExtra("cpname"));
            }
        }
        // The supplier condition uses the SuCode field, which both callers set before calling.
        b.and("sucode", "=", SuCode);
        try {
            List<SyncProductData> sydList = dbManager
                    .selector(SyncProductData.class)
                    .where(b)
                    .findAll();
            if (sydList != null) {
                if (sydList.size() > 0) {
                    for (SyncProductData pd : sydList) {
                        // Each row becomes a map keyed code, name, unit, gg, cbprice and bz; a
                        // getter returning null would throw on toString().
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("code", pd.getCpid().toString().trim());
                        map.put("name", pd.getCpname().toString().trim());
                        map.put("unit", pd.getUnit().toString().trim());
                        map.put("gg", pd.getGg().toString().trim());
                        map.put("cbprice", pd.getCbprice().toString().trim());
                        map.put("bz", pd.getBz().toString().trim());
                        cpNames.add(map);
                        getViewsRiseCpName();
                    }
                } else {
                    // No rows leaves cpNames empty; the touch handler is still installed and shows
                    // a toast instead of the popup.
                    Toast.makeText(this, "没有此供应商的产品！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "没有此供应商的产品！", Toast.LENGTH_SHORT).show();
            }
            // Installs the touch handler even when no products were found.
            getViewsRiseCpName();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户点击产品名称后，显示弹出框中的数据
     *
     * @param v
     */
    private void showPopubWindowCpName(View v) {
        // A fresh PopupWindow is created on each call and shown below the product-name field.
        window = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        window.setFocusable(true);
        // 设置允许在外点击消失
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xDD);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(v);

        //显示供应商数据的list
        ListView invco_list = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter wraps the cpNames list itself, so list positions line up with cpNames.
        invco_list.setAdapter(adapterCpName = new DropdownAdapterCpName(this, cpNames));
        // Choosing a row sets CpCode and copies name, unit and Gg; cbprice and bz stored as "null"
        // show as empty.
        invco_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();
                //获取编号
                CpCode = cpNames.get(position).get("code").toString().trim();
                et_Purchase_Add_CpName.setText(cpNames.get(position).get("name").toString().trim());
                // Resets the right-hand arrow to the up icon after a choice.
                et_Purchase_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
                et_Purchase_Add_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                et_Purchase_Add_Gg.setText(cpNames.get(position).get("gg").toString().trim());
                if (cpNames.get(position).get("cbprice").toString().trim().equals("null")) {
                    et_Purchase_Add_Price.setText("");
                } else {
                    et_Purchase_Add_Price.setText(cpNames.get(position).get("cbprice").toString().trim());
                }

                if (cpNames.get(position).get("bz").toString().trim().equals("null")) {
                    et_Purchase_Add_Bz.setText("");
                } else {
                    et_Purchase_Add_Bz.setText(cpNames.get(position).get("bz").toString().trim());
                }
            }
        });


        // Also restores the up icon when the popup closes by an outside touch or the back key.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Purchase_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    // 输入框右侧点击事件
    public void getViewsRiseCpName() {
        // Replaces any touch listener already on the product-name field, so repeated calls leave a
        // single handler.
        et_Purchase_Add_CpName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event is handled.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With no products a toast is shown and the event is not consumed.
                    if ((cpNames != null) && (cpNames.size() > 0)) {

                        // A tap counts as hitting the right-hand drawable when x lies within its
                        // width of the right edge: a 600-pixel field with a 48-pixel drawable
                        // opens the popup for x from 552. The field must have a right drawable.
                        if (event.getX() >= (et_Purchase_Add_CpName.getWidth() - et_Purchase_Add_CpName
                                .getCompoundDrawables()[2].getBounds().width())) {
                            et_Purchase_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.drawable.down_icon), null);
                            showPopubWindowCpName(v);
                            // Consuming the event keeps the EditText from also handling it.
                            return true;
                        }
                    } else {
                        Toast.makeText(ScanSupplementProductData.this, "此供应商下没有产品！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Other touches fall through to normal EditText handling.
                return false;
            }
        });
    }

    // 计算PopWindow位置
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);

        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * Minimal adapter over the product maps that shows only each entry's name.
     */
    class DropdownAdapterCpName extends BaseAdapter {
        private List<Map<String, Object>> list;

        /**
         * Only title is bound in getView; the other holder fields stay null.
         */
        class ViewHolder {
            private TextView title;
            private TextView price;
            private ImageView image;
            private Button btOk;
        }

        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the list given in the constructor.
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // Position doubles as the row id.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated once and then reused with the holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows the trimmed name of the entry at this position.
            viewHolder.title.setText(list.get(position).get("name").toString().trim());
            return convertView;
        }
    }

    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // 只允许字母,中文、数字和下划线
        String regEx = "[^_a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void unit() {
        // Strips characters the unit may not hold while the user types.
        TextWatcher unit = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {
                // The trimmed text is compared, so trailing spaces alone are not flagged: "box "
                // trims to "box", filters to "box" and passes.
                String mUnit = et_Purchase_Add_Unit.getText().toString().trim();
                String uUnit = stringUnitFilter(mUnit);
                // Any removed character triggers a toast and a rewrite, e.g. "box#" becomes "box".
                if (!mUnit.equals(uUnit)) {
                    Toast.makeText(ScanSupplementProductData.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT)
                            .show();
                    // setText fires this watcher again, but the new text already passes the
                    // filter, so it stops after one extra pass.
                    et_Purchase_Add_Unit.setText(uUnit);
                    // Puts the cursor at the end of the cleaned text.
                    et_Purchase_Add_Unit.setSelection(uUnit.length());
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_Purchase_Add_Unit.addTextChangedListener(unit);
    }

    /**
     * Removes every character outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5,
     * then trims, so spaces and underscores are removed.
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和中文
        String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Asks the server which products match the typed name, supplier and pzwh, then acts on how
     * many rows come back.
     */
    private void querySmCp() {
        // The progress dialog cannot be cancelled, so the screen waits for onResponse or onFailure
        // to dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询产品信息，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Logging interceptor: writes the URL, body and response headers, then passes the request
        // on unchanged.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询是否存在此产品", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询是否存在此产品", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询是否存在此产品", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        };
        // A new client is built for this call only.
        clientBuilder.addInterceptor(interceptor);
        Log.d("企业id", "" + Transmit.jyqyId);
        Log.d("产品名称", et_Purchase_Add_CpName.getText().toString().trim());
        Log.d("供应商", "" + getIntent().getExtras().getString("suCode"));
        Log.d("批准文号", "" + getIntent().getStringExtra("pzwh"));
        // Arguments in order: Transmit.jyqyId, the product-name text, the suCode extra and the
        // pzwh extra.
        RetrofitHttp.getRetrofit(clientBuilder.build()).querySmCp
                (
                        Transmit.jyqyId, et_Purchase_Add_CpName.getText().toString().trim(),
                        getIntent().getExtras().getString("suCode"), getIntent().getStringExtra("pzwh")
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // The dialog is dismissed before parsing, so a parse failure still frees the
                    // screen.
                    progressDialog.dismiss();
                    String string = response.body().string().toString().trim();
                    Log.d("zzz 查询是否存在此产品接口", string);
                    JSONArray jsonArray = new JSONArray(string);
                    // Exactly one match fills the form and CpCode directly, with "null" text
                    // turned into empty.
                    if (jsonArray.length() == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            et_Purchase_Add_Bz.setText(jsonArray.getJSONObject(i).getString("bz").equals("null") ? "" : jsonArray.getJSONObject(i).getString("bz"));
                            et_Purchase_Add_Price.setText(jsonArray.getJSONObject(i).getString("cbprice").equals("null") ? "" : jsonArray.getJSONObject(i).getString("cbprice"));
                            et_Purchase_Add_Gg.setText(jsonArray.getJSONObject(i).getString("gg").equals("null") ? "" : jsonArray.getJSONObject(i).getString("gg"));
                            et_Purchase_Add_Unit.setText(jsonArray.getJSONObject(i).getString("unit").equals("null") ? "" : jsonArray.getJSONObject(i).getString("unit"));
                            et_Purchase_Add_CpName.setText(jsonArray.getJSONObject(i).getString("cpname").equals("null") ? "" : jsonArray.getJSONObject(i).getString("cpname"));
                            CpCode = jsonArray.getJSONObject(i).getString("cpid").equals("null") ? "" : jsonArray.getJSONObject(i).getString("cpid");
                        }
                    } else if (jsonArray.length() > 1) {
                        // Several matches open QueryCpActivity with request code 1; its choice
                        // comes back through onActivityResult.
                        Intent intent = new Intent(ScanSupplementProductData.this, QueryCpActivity.class);
                        intent.putExtra("cpname", et_Purchase_Add_CpName.getText().toString().trim());
                        intent.putExtra("SuCode", SuCode);
                        intent.putExtra("isTrue", isTrue);
                        intent.putExtra("pzwh", getIntent().getStringExtra("pzwh"));
                        startActivityForResult(intent, 1);
                    } else if (jsonArray.length() == 0) {
                        // No match prompts the user, and confirming opens ProductAddDatas with the
                        // original extras.
                        showAlertDialog("提示！", SuName + "未供应过此产品，请先完善产品信息！", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, ProductAddDatas.class);
                                intent.putExtra("sucode", SuCode);
                                intent.putExtra("suname", SuName);
                                intent.putExtra("cpid", CpCode);//cpcode
                                intent.putExtra("cpname", getIntent().getStringExtra("cpname"));
                                intent.putExtra("pzwh", getIntent().getStringExtra("pzwh"));
                                intent.putExtra("unit", getIntent().getStringExtra("unit"));
                                intent.putExtra("gg", getIntent().getStringExtra("gg"));
                                intent.putExtra("supp", getIntent().getStringExtra("supp"));
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any error while reading or parsing is only logged; the form keeps what it
                    // had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network failure just closes the dialog; the fields keep their intent values.
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Looks up stock records for a return by supplier, product name, Scrq, Pc and Gg, then acts on
     * how many rows come back.
     */
    private void QuerySmRk() {
        // This dialog can be dismissed with the back key, unlike the one in querySmCp.
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询库存接口", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询库存接口", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询库存接口", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        };
        clientBuilder.addInterceptor(interceptor);
        // The try exists for URLEncoder.encode; UTF-8 is a charset every Java platform must
        // support.
        try {
            // Gg is URL-encoded as UTF-8 before it is passed, while the other values go as typed.
            RetrofitHttp.getRetrofit(clientBuilder.build()).querySmRk
                    (
                            Transmit.jyqyId, SuCode, et_Purchase_Add_CpName.getText().toString().trim(),
                            et_Purchase_Add_Scrq.getText().toString().trim(), et_Purchase_Add_Pc.getText().toString().trim()
                            , URLEncoder.encode(et_Purchase_Add_Gg.getText().toString().trim(), "utf-8")

                    ).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Response<ResponseBody> response) {
                    try {
                        // An empty body closes the dialog and leaves the form as it is.
                        if (response.body() == null) {
                            progressDialog.dismiss();
                            return;
                        }
                        String string = response.body().string().toString().trim();
                        Log.d("zzz 查询库存接口", string);
                        JSONArray jsonArray = new JSONArray(string);
                        progressDialog.dismiss();
                        // One record fills the form including Pc and Scrq, with Scrq cut at its
                        // first space as in result code 2.
                        if (jsonArray.length() == 1) {
                            et_Purchase_Add_Bz.setText(jsonArray.getJSONObject(0).getString("bz").equals("null") ? "" : jsonArray.getJSONObject(0).getString("bz"));
                            et_Purchase_Add_Price.setText(jsonArray.getJSONObject(0).getString("price").equals("null") ? "" : jsonArray.getJSONObject(0).getString("price"));
                            et_Purchase_Add_Gg.setText(jsonArray.getJSONObject(0).getString("gg").equals("null") ? "" : jsonArray.getJSONObject(0).getString("gg"));
                            et_Purchase_Add_Unit.setText(jsonArray.getJSONObject(0).getString("unit").equals("null") ? "" : jsonArray.getJSONObject(0).getString("unit"));
                            et_Purchase_Add_CpName.setText(jsonArray.getJSONObject(0).getString("cpname").equals("null") ? "" : jsonArray.getJSONObject(0).getString("cpname"));
                            et_Purchase_Add_Pc.setText(jsonArray.getJSONObject(0).getString("pc").equals("null") ? "" : jsonArray.getJSONObject(0).getString("pc"));
                            et_Purchase_Add_Scrq.setText(jsonArray.getJSONObject(0).getString("scrq").equals("null") ? "" : jsonArray.getJSONObject(0).getString("scrq").substring(0, jsonArray.getJSONObject(0).getString("scrq").indexOf(" ")));
                            CpCode = jsonArray.getJSONObject(0).getString("cpid").equals("null") ? "" : jsonArray.getJSONObject(0).getString("cpid");
                        } else if (jsonArray.length() > 1) {
                            // Several records open QuerySmRkActivity with request code 1, passing
                            // scrq and pc from the launching intent but Gg from the field.
                            Intent intent = new Intent(ScanSupplementProductData.this, QuerySmRkActivity.class);
                            intent.putExtra("cpname", et_Purchase_Add_CpName.getText().toString().trim());
                            intent.putExtra("SuCode", SuCode);
                            intent.putExtra("isTrue", isTrue);
                            intent.putExtra("scrq", getIntent().getStringExtra("scrq"));
                            intent.putExtra("gg", et_Purchase_Add_Gg.getText().toString().trim());
                            intent.putExtra("pc", getIntent().getStringExtra("pc"));
                            startActivityForResult(intent, 1);
                        } else if (jsonArray.length() == 0) {
                            // No record means there is no inbound entry to return against; the
                            // dialog's only button closes this screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("提示");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setMessage("售药管家中没找到【" + SuName + "】的采购入库记录，不允许做采购退货");
                            builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.d("同步接口", "网络不给力");
                    progressDialog.dismiss();
                    // Unlike querySmCp, a failure here also shows a custom toast.
                    CustomToastwindow.customToastBeltIconWindow(context, "网络不给力！");
                    CustomToastwindow.show(1000);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * popupWindow
     */
    private void showListPopulWindow() {
        // A new ListPopupWindow is built on each tap, so it shows the ggStr current at that
        // moment.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ggStr));
        listPopupWindow.setAnchorView(et_Purchase_Add_Gg);
        // Modal, so it takes focus while open.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the picked value into the non-focusable Gg field, which is how the user
                // changes Gg in the inbound branch.
                et_Purchase_Add_Gg.setText(ggStr[position]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    // 设置点击返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports result 9, as cancel does, and closes the screen; other keys keep
            // default handling.
            setResult(9, new Intent());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
