/*
 * Provides the screen for adding one product line to an outbound sales order, backed by the local
 * xUtils database. The caller passes a comma-separated "ordernum" extra: element 0 is the order
 * number (cknum) and element 1 is the starting supplier code. Suppliers load once at start and
 * products load per chosen supplier; the user picks them through search screens, the inventory
 * screen or the popup dropdowns. Each pick fills the fields and the shared CpCode, SuCode, CbPrice
 * and XsPirce values. Saving validates the fields, rejects a duplicate line (same order, supplier,
 * product and batch), inserts the row, flags the main order with sfxg "1" and returns result code
 * 1.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.symenex.dealer.drugdealer.domain.ScreenUtils;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 销售出货作业下添加产品信息
 */
public class SellOutUnitAddCpName extends BasicActivity implements View.OnClickListener {

    private EditText et_SellOutUnit_Add_Jyid;

    private EditText et_SellOutUnit_Add_CpName;
    private EditText et_SellOutUnit_Add_Unit;
    private EditText et_SellOutUnit_Add_Scrq;
    private EditText et_SellOutUnit_Add_Gg;
    private EditText et_SellOutUnit_Add_Num;
    private EditText et_SellOutUnit_Add_Price;
    private EditText et_SellOutUnit_Add_Pc;
    private EditText et_SellOutUnit_Add_Bz;

    private ImageView tv_SellOutUnit_Add_Save;
    private ImageView iv_SellOutUnit_Add_Cancel;
private ImageView bt_SellOut_Add_Unit_SuCodeDown;
    /**
     * Products of the currently chosen supplier, rebuilt by selCpNames; each map holds trimmed
     * strings under code, name, unit, gg, cbprice, xsprice, bz, sucode and suname. The indexes
     * returned by SearchCpName and the positions in the product dropdown both point into this
     * list.
     */
    private List<Map<String, Object>> cpNames;

    // 初始化数据库
    private DbManager dbManager;

    // 时间选择器
    private int mYear, mMonth, mDay;

    private Button bt_SellOut_Add_Unit_Down;
    /**
     * Code of the chosen product; it is one of the keys of the duplicate check in saveData and is
     * stored as cpid. It is empty until a product is picked or after the supplier changes.
     */
    private String CpCode = "";
    /**
     * Supplier code. It is seeded from element 1 of the order extra, and each supplier or product
     * choice replaces it. It filters the product query and is stored as sucode.
     */
    private String SuCode = "";
    /**
     * Both prices start as the literal text "null", the same marker the product data uses for a
     * missing price; a supplier change resets them to empty strings.
     */
    private String CbPrice = "null";
    private String XsPirce = "null";

    private EditText et_SellOut_Unit_Add_SuCode_placeholder_unused_guard;

    private EditText et_SellOutUnit_Add_SuCode;

    // 下拉products
    private PopupWindow window;
    /**
     * Built fresh on each supplier-search click as "code,name" strings for Search_SustName.
     */
    private ArrayList<String> suNameList;
    private EditText et_SellOut_Unit_Add_SuName;
    /**
     * All suppliers as maps with code and name, loaded once by selSuNames during onCreate.
     */
    private List<Map<String, Object>> suNames;
    private DropdownAdapterSuName adapterSuName;
    /**
     * Built fresh on each product-search click as "code,name,price,unit,spec" strings for
     * SearchCpName.
     */
    private ArrayList<String> suCPNameList;
    private DropdownAdapterCpName adapterCpName;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Element 0 is used as cknum in every query and saved row, and element 1 seeds SuCode, so the
     * extra must contain at least one comma.
     */
    private String orderNumData = "";//销售增加页面，传递过来的发票号和客户编码

    /**
     * Parses the production-date text; setDate writes the field in the same yyyy-MM-dd form.
     */
    private SimpleDateFormat sdfDate ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out_unit_add_cp_name);

        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);//顶部状态栏设置
        // initView must run first: it creates dbManager and binds the views that the input filters
        // and the supplier loading use.
        initView();
        getIntentData();
        pc();
        unit();
        selSuNames();
    }

    private void getIntentData() {

        /**
         * 获取传递数据
         */
        Bundle extras = getIntent().getExtras();
        // Requires the starting intent to carry extras with "ordernum"; the log call and split
        // below use the value directly.
        orderNumData = extras.getString("ordernum");
        Log.d("传递的信息", orderNumData);

        SuCode = orderNumData.split(",")[1];


    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 账户
        et_SellOutUnit_Add_Jyid = (EditText) findViewById(R.id.et_SellOutUnit_Add_Jyid);
        // Shows the current account id; the same Transmit.jyqyId is stored as jyid on save.
        et_SellOutUnit_Add_Jyid.setText(Transmit.jyqyId);
        // 名称
        et_SellOutUnit_Add_CpName = (EditText) findViewById(R.id.et_SellOutUnit_Add_CpName);
        // 单位
        et_SellOutUnit_Add_Unit = (EditText) findViewById(R.id.et_SellOutUnit_Add_Unit);
        // 生产日期
        et_SellOutUnit_Add_Scrq = (EditText) findViewById(R.id.et_SellOutUnit_Add_Scrq);
        // 规格、厂牌
        et_SellOutUnit_Add_Gg = (EditText) findViewById(R.id.et_SellOutUnit_Add_Gg);
        // 销售数量
        et_SellOutUnit_Add_Num = (EditText) findViewById(R.id.et_SellOutUnit_Add_Num);
        // 销售单价
        et_SellOutUnit_Add_Price = (EditText) findViewById(R.id.et_SellOutUnit_Add_Price);
        // 批次
        et_SellOutUnit_Add_Pc = (EditText) findViewById(R.id.et_SellOutUnit_Add_Pc);
        // 备注
        et_SellOutUnit_Add_Bz = (EditText) findViewById(R.id.et_SellOutUnit_Add_Bz);

        // 保存
        tv_SellOutUnit_Add_Save = (ImageView) findViewById(R.id.tv_SellOutUnit_Add_Save);
        //消除
        iv_SellOutUnit_Add_Cancel = (ImageView) findViewById(R.id.iv_SellOutUnit_Add_Cancel);
        // 下拉按钮
        bt_SellOut_Add_Unit_Down = (Button) findViewById(R.id.bt_SellOut_Add_Unit_Down);

        // 供应商编码
        et_SellOutUnit_Add_SuCode = (EditText) findViewById(R.id.et_SellOutUnit_Add_SuCode);

        bt_SellOut_Add_Unit_SuCodeDown= (ImageView) findViewById(R.id.bt_SellOut_Add_Unit_SuCodeDown);
        // 供应商名称
        et_SellOut_Unit_Add_SuName = (EditText) findViewById(R.id.et_SellOut_Unit_Add_SuName);

        // Every listener is this activity, so all taps end in onClick, which dispatches on view
        // id.
        et_SellOut_Unit_Add_SuName.setOnClickListener(this);
        bt_SellOut_Add_Unit_SuCodeDown.setOnClickListener(this);
        et_SellOutUnit_Add_SuCode.setOnClickListener(this);
        bt_SellOut_Add_Unit_Down.setOnClickListener(this);
        tv_SellOutUnit_Add_Save.setOnClickListener(this);
        iv_SellOutUnit_Add_Cancel.setOnClickListener(this);
        et_SellOutUnit_Add_Scrq.setOnClickListener(this);
        et_SellOutUnit_Add_CpName.setOnClickListener(this);

        // A default DaoConfig opens the default xUtils database; every query and write in this
        // screen goes through dbManager.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // 初始化数据库
        dbManager = x.getDb(daoConfig);

        sdfDate = new SimpleDateFormat("yyyy-MM-dd");



    }

    @Override
    public void onClick(View v) {
        // Clicks dispatch by view id; the search and inventory screens report back through
        // onActivityResult.
        switch (v.getId()) {
            // 供应商查询
            case R.id.et_SellOut_Unit_Add_SuName:
                Intent intent = new Intent(this, Search_SustName.class);
                suNameList = new ArrayList<>();
                // suNames is empty when the supplier table is empty or the load failed, and a
                // toast is shown then.
                if (suNames.size() > 0) {
                    for (int i = 0; i < suNames.size(); i++) {
                        String str = suNames.get(i).get("code").toString().trim() + "," +
                                suNames.get(i).get("name").toString().trim();

                        suNameList.add(str);
                    }

                    intent.putStringArrayListExtra("suname", suNameList);
                    // onActivityResult branches on the result code, so the supplier screen must
                    // return 20 as its result code with the chosen index under "itemcp".
                    startActivityForResult(intent, 20);
                } else {
                    Toast.makeText(this, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                }



                break;


            // 产品查询
            case R.id.et_SellOutUnit_Add_CpName:
                // cpNames is built only after a supplier choice, and that same choice fills this
                // field, so the check keeps the loop below from running before cpNames exists.
                if (TextUtils.isEmpty(et_SellOut_Unit_Add_SuName.getText())) {
                    Toast.makeText(context, "请先选择供应商！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(this, SearchCpName.class);
                    suCPNameList = new ArrayList<>();

                    if (cpNames.size() > 0) {
                        for (int i = 0; i < cpNames.size(); i++) {
                            // 获取产品编码、名称、售价、单位和规格
                            String str = cpNames.get(i).get("code").toString().trim() + "," +
                                    cpNames.get(i).get("name").toString().trim() + "," +
                                    cpNames.get(i).get("xsprice").toString().trim() + "," +
                                    cpNames.get(i).get("unit").toString().trim() + "," +
                                    cpNames.get(i).get("gg").toString().trim();

                            suCPNameList.add(str);
                        }

                        intent2.putStringArrayListExtra("suname", suCPNameList);
                        // The product search screen must return result code 6 with the chosen
                        // index under "itemcp".
                        startActivityForResult(intent2, 6);
                    } else {
                        Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            //生产日期设置
            case R.id.et_SellOutUnit_Add_Scrq:

                // Opens a date picker that writes yyyy-MM-dd text into the production-date field.
                setDate();


                break;

            /**
             * 库存产品选择
             */
            case R.id.bt_SellOut_Add_Unit_Down:
                if (TextUtils.isEmpty(et_SellOut_Unit_Add_SuName.getText())) {
                    Toast.makeText(context, "请先选择供应商！", Toast.LENGTH_SHORT).show();
                } else {
                    // The inventory screen gets a fixed "suname" of "0000" and the current
                    // supplier code; its chosen row comes back under result code 1 as "itemvalue".
                    Intent intent1 = new Intent(this, InventoryManagement.class);
                    intent1.putExtra("suname", "0000");
                    intent1.putExtra("sucode",SuCode);
                    startActivityForResult(intent1, 0);
                }

                break;
            //保存
            case R.id.tv_SellOutUnit_Add_Save:
              saveData();
                break;
            case R.id.iv_SellOutUnit_Add_Cancel:

                // Cancel returns result code 1 with an empty intent, the same code used by a
                // successful save and by the back key.
                Intent intent3 = new Intent();
                this.setResult(1, intent3);
                finish();


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code set by the child screen; the request codes given to
        // startActivityForResult are not checked.
        switch (resultCode) {

            case 20:
                // 接收供应商信息
                String len1 = data.getExtras().getString("itemcp");
                // The index comes back as text; -1 means nothing was chosen, and the current
                // supplier and fields are kept.
                int leng1 = Integer.parseInt(len1);

                if (leng1 != -1) {
                    SuCode = suNames.get(leng1).get("code").toString().trim();
                    et_SellOut_Unit_Add_SuName.setText(suNames.get(leng1).get("name").toString().trim());
                    // Product details belonged to the previous supplier, so every product, date,
                    // quantity, price, batch and note field is cleared.
                    et_SellOutUnit_Add_CpName.setText("");

                    CpCode = "";
                    CbPrice = "";
                    XsPirce = "";

                    et_SellOutUnit_Add_Unit.setText("");
                    et_SellOutUnit_Add_Scrq.setText("");
                    et_SellOutUnit_Add_Gg.setText("");
                    et_SellOutUnit_Add_Num.setText("");
                    et_SellOutUnit_Add_Price.setText("");
                    et_SellOutUnit_Add_Pc.setText("");
                    et_SellOutUnit_Add_Bz.setText("");


                }
                // Runs even for -1, reloading products for whatever SuCode currently holds.
                selCpNames();
                break;
            case 6:
                // 接收产品List的下标
                String len = data.getStringExtra("itemcp");

                // A missing, empty or "-1" index leaves all fields unchanged; otherwise it indexes
                // into cpNames.
                if (len != null && !len.isEmpty() && !len.equals("-1")) {
                    int leng = Integer.parseInt(len);
                    // 获取产品名称
                    et_SellOutUnit_Add_CpName.setText(cpNames.get(leng).get("name").toString().trim());

                    //获取产品编码
                    CpCode = cpNames.get(leng).get("code").toString().trim();

                    //获取产品成本价
                    CbPrice = cpNames.get(leng).get("cbprice").toString().trim();
                    //获取产品售价
                    XsPirce = cpNames.get(leng).get("xsprice").toString().trim();

                    Log.d("选择产品的销售价和成本价", CbPrice + "dsf" + XsPirce);
                    // 获取产品单位
                    et_SellOutUnit_Add_Unit.setText(cpNames.get(leng).get("unit").toString().trim());
                    // 获取规格
                    et_SellOutUnit_Add_Gg.setText(cpNames.get(leng).get("gg").toString().trim());
                    // 获取产品售价
                    et_SellOutUnit_Add_Price.setText(cpNames.get(leng).get("xsprice").toString().trim());
                    // The price field is set, then overwritten based on cbprice; selCpNames fills
                    // xsprice from the same cost value, so a price of "12.5" shows "12.5", and
                    // "null" leaves the field empty.
                    if (cpNames.get(leng).get("cbprice").toString().trim().equals("null")) {

                        et_SellOutUnit_Add_Price.setText("");

                    } else {
                        et_SellOutUnit_Add_Price.setText(cpNames.get(leng).get("xsprice").toString().trim());
                    }

                    // A note stored as the text "null" is shown as an empty field.
                    if (cpNames.get(leng).get("bz").toString().trim().equals("null")) {
                        et_SellOutUnit_Add_Bz.setText("");
                    } else {
                        et_SellOutUnit_Add_Bz.setText(cpNames.get(leng).get("bz").toString().trim());
                    }

                    //获取供应商编码
                    SuCode = cpNames.get(leng).get("sucode").toString().trim();
                }

                break;

            case 1:
                // 接收返回的产品信息
                String value = data.getExtras().getString("itemvalue");
                // 获取产品编码
                CpCode = value.split(",")[1];
                CbPrice = value.split(",")[5];
                // 获取产品名称
                et_SellOutUnit_Add_CpName.setText(value.split(",")[2]);
                // 获取产品单位
                et_SellOutUnit_Add_Unit.setText(value.split(",")[3]);
                // 获取生产日期
                et_SellOutUnit_Add_Scrq.setText(value.split(",")[4]);
                //获取批次
                et_SellOutUnit_Add_Pc.setText(value.split(",")[6]);
                // 获取产品售价

                if (value.split(",")[5].toString().trim().equals("null")) {

                    et_SellOutUnit_Add_Price.setText("");
                } else {
                    et_SellOutUnit_Add_Price.setText(value.split(",")[5]);
                }
               if (value.split(",")[7].equals("null")) {
                    et_SellOutUnit_Add_Gg.setText("");
                } else {
                    et_SellOutUnit_Add_Gg.setText(value.split(",")[7]);
                }


                //供应商编码
                SuCode= value.split(",")[8];

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the back key reports the same code 1 as cancel
        // and save.
        Intent intent3 = new Intent();
        this.setResult(1, intent3);
        super.onBackPressed();
        finish();
    }

    /**
     * 初始化数据库的所有供应商
     */
    private void selSuNames() {
        // Replaced on each call; a null or empty table or a DbException leaves it empty, which
        // onClick reports as "no supplier".
        suNames = new ArrayList<>();
        Map<String, Object> map = null;
        try {
            List<SyncSupplierData> syncSupplierDatas = dbManager.findAll(SyncSupplierData.class);
            if (syncSupplierDatas != null && syncSupplierDatas.size() > 0) {
                for (SyncSupplierData syncSupplierData : syncSupplierDatas) {
                    map = new HashMap<>();
                    map.put("code", syncSupplierData.getSucode().toString().trim());//获取供应商编码
                    map.put("name", syncSupplierData.getSuname().toString().trim());//获取供应商名称
                    suNames.add(map);

                    // Each call installs a new touch listener on the supplier field, replacing the
                    // previous one, so only one is ever active.
                    getViewsRise();
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    public void getViewsRise() {
        // Taps on the right-hand icon open the inline dropdown, while taps elsewhere fall through
        // to the click that opens the search screen.
        et_SellOut_Unit_Add_SuName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//ACTION_UP 在抬起时获取
                    // A touch counts as an icon tap only on release and only within the right
                    // drawable's width of the right edge; a 600-pixel field with a 48-pixel icon
                    // accepts x from 552. The field must have a right compound drawable.
                    if (event.getX() >= et_SellOut_Unit_Add_SuName.getWidth() -
                            et_SellOut_Unit_Add_SuName.getCompoundDrawables()[2].getBounds().width())  //drawableRight 在x轴的数值
                    {

                        // The icon flips to "down" while the list is open, and the dismiss
                        // listener below flips it back.
                        et_SellOut_Unit_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.down_icon), null);

                        // Returning true after showing the popup consumes the release, so the
                        // field's click listener (the search screen) does not also fire.
                        showPopubWindowSuName(v);
                        //点击图标之后，actionUp在屏幕上绘制下拉框咯～

                        return true;
                    }
                }

                // Returning false lets the normal touch handling run, including the click that
                // starts the supplier search.
                return false;
            }
        });
    }

    /**
     * PopuWindow的实现
     */
    private void showPopubWindowSuName(final View view) {


        // A new popup is built on every open; the window field keeps the latest one so the item
        // click can dismiss it.
        window = new PopupWindow(this);

        View view1 = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(view1);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置获取焦点
        window.setFocusable(true);
        // Outside-touchable together with a background drawable lets a tap outside the list close
        // the popup.
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x000000DD);
        window.setBackgroundDrawable(dw);
        // 以下拉的方式显示
        window.showAsDropDown(view);

        ListView list = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);

        // The adapter holds suNames itself, so a row position is also the index of that supplier.
        adapterSuName = new DropdownAdapterSuName(this, suNames);
        list.setAdapter(adapterSuName);// 给指定listview填充内容

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", suNames.get(position).get("name").toString().trim());
                window.dismiss();

                // The chosen row sets SuCode and the name; unlike the search-screen path, the
                // date, quantity, batch and note fields are kept.
                SuCode= suNames.get(position).get("code").toString().trim();

                et_SellOut_Unit_Add_SuName.setText(suNames.get(position).get("name").toString().trim());
                et_SellOut_Unit_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);

                et_SellOutUnit_Add_CpName.setText("");

                CpCode = "";
                CbPrice = "";
                XsPirce = "";
                et_SellOutUnit_Add_Unit.setText("");
                et_SellOutUnit_Add_Gg.setText("");
                et_SellOutUnit_Add_Price.setText("");

                // Products are reloaded for the newly chosen SuCode, replacing cpNames.
                selCpNames();
            }
        });

        // Any dismissal, whether by item pick or by an outside tap, restores the "up" icon.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOut_Unit_Add_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    // adapter
    class DropdownAdapterSuName extends BaseAdapter {

        /**
         * Holds the caller's list by reference, so it shows the same entries the click handler
         * indexes.
         */
        private List<Map<String, Object>> list;

        public DropdownAdapterSuName(Context context, List<Map<String, Object>> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            // One row per supplier map.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        class ViewHolder {
            private TextView title;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A recycled row reuses its ViewHolder from the tag instead of inflating and looking
            // up the TextView again.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                viewHolder.title = (TextView) view.findViewById(R.id.text_row);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            // Each row shows only the supplier name.
            viewHolder.title.setText(list.get(position).get("name").toString().trim());

            return view;
        }

    }

    /**
     * 保存输入的数据
     */
    private void saveData() {

        // Unit, production date, spec, quantity and batch must be non-blank after trimming; the
        // name, price, supplier and note are not checked here.
        if (!et_SellOutUnit_Add_Unit.getText().toString().trim().equals("") &&
                !et_SellOutUnit_Add_Scrq.getText().toString().trim().equals("") &&
                !et_SellOutUnit_Add_Gg.getText().toString().trim().equals("") &&
                !et_SellOutUnit_Add_Num.getText().toString().trim().equals("") &&
                !et_SellOutUnit_Add_Pc.getText().toString().trim().equals("")) {
            // 不能为空

            try {
                // 多条件查询
                WhereBuilder whereBuilder = WhereBuilder.b();
                // A line counts as a duplicate when order number, supplier, product code and batch
                // all match: product P01 with batch B1 already on the order is rejected, while
                // batch B2 is accepted.
                whereBuilder.and("cknum", "=", orderNumData.split(",")[0]);
                whereBuilder.and("sucode", "=", SuCode);
                whereBuilder.and("cpid", "=", CpCode);
                whereBuilder.and("pc", "=", et_SellOutUnit_Add_Pc.getText().toString().trim());
                List<SellOutInsertData_From> sellOutInsertData_froms = dbManager.selector(SellOutInsertData_From.class).where(whereBuilder).findAll();
                // A null or empty result means no matching line exists, so the insert goes ahead.
                if (sellOutInsertData_froms != null) {
                    if (sellOutInsertData_froms.size() > 0) {

                        CustomToastwindow.customToastBeltIconWindow(SellOutUnitAddCpName.this,"此订单中已存在此产品，请直接修改！");
                        CustomToastwindow.show(2000);


                    } else {
                        intData();
                    }
                } else {
                    intData();
                }


            } catch (DbException e) {
                // A database error is only logged; nothing is saved and the screen stays open.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "除备注外，其他选项不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the row from the fields and shared codes, saves it, flags the main order, and closes
     * with result code 1 only if every step succeeds.
     */
    private void intData() {
        try {
            SellOutInsertData_From sellOutAdd = new SellOutInsertData_From();
            sellOutAdd.setId(1);
            // The account id comes from the same Transmit.jyqyId shown in the account field.
            sellOutAdd.setJyid(Transmit.jyqyId);
            // 出库单号
            sellOutAdd.setCknum(orderNumData.split(",")[0]);


            // 汇总号
            sellOutAdd.setHh("0");

            // 设置产品名称、单位、生产日期、数量、销售金额，规格，批次
            sellOutAdd.setCpid(CpCode);
            sellOutAdd.setCpname(et_SellOutUnit_Add_CpName.getText().toString().trim());
            sellOutAdd.setUnit(et_SellOutUnit_Add_Unit.getText().toString().trim());
            // The date text must match yyyy-MM-dd; a ParseException is caught below and nothing is
            // saved.
            sellOutAdd.setScrq(sdfDate.parse(et_SellOutUnit_Add_Scrq.getText().toString().trim()));
            sellOutAdd.setNum(et_SellOutUnit_Add_Num.getText().toString().trim());

            // CbPrice is stored as it stands, which may be a number, the text "null" or an empty
            // string.
            sellOutAdd.setCbprice(CbPrice);
            // An empty price field is stored as the text "null" for both the unit price and the
            // sale amount.
            if (et_SellOutUnit_Add_Price.getText().toString().trim().isEmpty()) {
                sellOutAdd.setXsprice("null");
            } else {
                sellOutAdd.setXsprice(et_SellOutUnit_Add_Price.getText().toString().trim());
            }
            // 销售金额，因为输入的是单价,需要销售单价乘以数量得到
            if (et_SellOutUnit_Add_Price.getText().toString().trim().isEmpty()) {
                sellOutAdd.setSalemonry("null");
            } else {
                // The amount is price times quantity, formatted by sum to two decimals: 3.5 and 4
                // give "14.00". Non-numeric text raises a NumberFormatException, which is caught
                // below, and nothing is saved.
                sellOutAdd.setSalemonry(sum(
                        Double.parseDouble(et_SellOutUnit_Add_Price.getText().toString().trim()),
                        Double.parseDouble(et_SellOutUnit_Add_Num.getText().toString().trim())));
            }
            // 设置批次、规格
            sellOutAdd.setPc(et_SellOutUnit_Add_Pc.getText().toString().trim());
            sellOutAdd.setGg(et_SellOutUnit_Add_Gg.getText().toString().trim());

            // 获取供应商编号
            sellOutAdd.setSucode(SuCode);
            // 供应商名称
            sellOutAdd.setSuname(et_SellOut_Unit_Add_SuName.getText().toString().trim());

            // A new line is stored with uporde "0".
            sellOutAdd.setUporde("0");
            // 保存
            dbManager.save(sellOutAdd);


            // 修改SellOutInsertData_Main_New数据库中的sfxg
            WhereBuilder sellOuthWhereBuilder = WhereBuilder.b();
            // After the insert, every main-order row with the same cknum gets sfxg set to "1".
            sellOuthWhereBuilder.and("cknum", "=", orderNumData.split(",")[0]);
            KeyValue sellOutUpdate = new KeyValue("sfxg", "1");
            dbManager.update(SellOutInsertData_Main_New.class, sellOuthWhereBuilder, sellOutUpdate);

            // 添加成功
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();


            // Reached only when parsing, saving and updating all succeed; the caller then receives
            // result code 1.
            Intent intentSave = new Intent();
            this.setResult(1, intentSave);
            finish();
        } catch (ParseException e) {
            // Each failure is only logged, with no message to the user, and the screen stays open.
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
    /**
     * 计算结果只保留两位小数
     */
    private String sum(Double a, Double b) {

        // Converting through Double.toString keeps the decimal text, so 0.1 becomes exactly 0.1
        // instead of its long binary expansion, and the product is exact.
        BigDecimal bigDecimalA = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString(b));

        // DecimalFormat rounds half-even by default, so 0.125 formats as "0.12" and 3.015 as
        // "3.02".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        BigDecimal total = bigDecimalA.multiply(bigDecimalB);
        Log.d("后两位", decimalFormat.format(total));

        //format 返回的是字符串
        return decimalFormat.format(total);
    }

    /**
     * // 生产日期
     */
    private void setDate() {

        //设置屏幕显示方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The picker opens on the current date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(SellOutUnitAddCpName.this,
                new DatePickerDialog.OnDateSetListener() {
                    // 更新EditText控件日期 小于10加0
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // monthOfYear is zero-based, so 1 is added, and month and day are
                        // zero-padded: month index 2 and day 5 become "03" and "05", giving the
                        // yyyy-MM-dd text that sdfDate parses.
                        et_SellOutUnit_Add_Scrq.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The field changes only when a date is confirmed; cancelling leaves it as it was.
        datePickerDialog.show();
    }


    /**
     * 初始化某供应商的所有产品
     */
    private void selCpNames() {
        // Replaced on each call; a null or empty query result or a DbException leaves it empty.
        cpNames = new ArrayList<>();
        try {
            // 多条件查询
            WhereBuilder whereBuilder = WhereBuilder.b();
            // Only products whose sucode equals the current SuCode are loaded.
            whereBuilder.and("sucode", "=", SuCode);

            List<SyncProductData> productDatas = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();
            // A null or empty result shows the "no drugs found" toast.
            if (productDatas != null) {
                if (productDatas.size() > 0) {
                    Map<String, Object> map = null;
                    for (SyncProductData productData : productDatas) {
                        map = new HashMap<>();
                        //获取产品编码
                        map.put("code", productData.getCpid().toString().trim());
                        //获取产品名称
                        map.put("name", productData.getCpname().toString().trim());
                        //获取产品单位
                        map.put("unit", productData.getUnit().toString().trim());
                        //获取产品规格
                        map.put("gg", productData.getGg().toString().trim());
                        //获取产品的成本价
                        map.put("cbprice", productData.getCbprice().toString().trim());
                        //销售价格也取自成本价
                        map.put("xsprice", productData.getCbprice().toString().trim());
                        //获取产品备注
                        map.put("bz", productData.getBz().toString().trim());
                        // 获取产品所属供应商编码
                        map.put("sucode", productData.getSucode().toString().trim());
                        //获取供应商名称
                        map.put("suname", productData.getSuname().toString().trim());
                        cpNames.add(map);

                        // Installs the product-field touch listener; each call replaces the
                        // previous one.
                        getViewsRiseCpName();
                    }
                } else {
                    Toast.makeText(this, "没有查询到药品！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "没有查询到药品！", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void getViewsRiseCpName() {

        // Applies the same right-icon hit test as the supplier field, opening the product dropdown
        // instead of the search screen.
        et_SellOutUnit_Add_CpName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//ACTION_UP 在抬起时获取
                    // Touch accepted only on release inside the right drawable's width from the
                    // right edge; the field must have a right compound drawable.
                    if (event.getX() >= et_SellOutUnit_Add_CpName.getWidth() -
                            et_SellOutUnit_Add_CpName.getCompoundDrawables()[2].getBounds().width()) {  //drawableRight 在x轴的数值

                        et_SellOutUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.down_icon), null);
                        //点击图标之后，actionUp在屏幕上绘制下拉框咯～
                        showPopubWindowCpName(v);

                        // Consuming the release keeps the click listener from also opening
                        // SearchCpName.
                        return true;
                    }
                }

                // Other touches fall through to normal handling, including the click that starts
                // the product search.
                return false;
            }
        });
    }

    /**
     * PopuWindow的实现
     */
    private void showPopubWindowCpName(final View view) {


        // Replaces the window field, so dismissing always targets the most recently opened popup.
        window = new PopupWindow(this);

        View view1 = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(view1);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置获取焦点
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x000000DD);
        window.setBackgroundDrawable(dw);
        // 以下拉的方式显示
        window.showAsDropDown(view);

        ListView list = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);

        // Shares cpNames, so a row position is also the product's index in that list.
        adapterCpName = new DropdownAdapterCpName(this, cpNames);
        list.setAdapter(adapterCpName);// 给指定listview填充内容

        // A pick fills the same fields and shared values as the result-code-6 path in
        // onActivityResult.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();

                et_SellOutUnit_Add_CpName.setText(cpNames.get(position).get("name").toString().trim());
                et_SellOutUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);

                //获取产品编码、成本价、售价
                CpCode = cpNames.get(position).get("code").toString().trim();
                CbPrice = cpNames.get(position).get("cbprice").toString().trim();
                XsPirce = cpNames.get(position).get("xsprice").toString().trim();

                Log.d("选择产品的销售价和成本价", CbPrice + "dsf" + XsPirce);
                // 获取产品单位
                et_SellOutUnit_Add_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                // 获取规格
                et_SellOutUnit_Add_Gg.setText(cpNames.get(position).get("gg").toString().trim());
                // 获取产品售价
                et_SellOutUnit_Add_Price.setText(cpNames.get(position).get("xsprice").toString().trim());
                // The cost and price strings come from the same source, so "null" empties the
                // price field and any other value is shown as is.
                if (cpNames.get(position).get("cbprice").toString().trim().equals("null")) {

                    et_SellOutUnit_Add_Price.setText("");

                } else {
                    et_SellOutUnit_Add_Price.setText(cpNames.get(position).get("xsprice").toString().trim());
                }

                if (cpNames.get(position).get("bz").toString().trim().equals("null")) {
                    et_SellOutUnit_Add_Bz.setText("");
                } else {
                    et_SellOutUnit_Add_Bz.setText(cpNames.get(position).get("bz").toString().trim());
                }

                //获取供应商编码
                SuCode = cpNames.get(position).get("sucode").toString().trim();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_SellOutUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    // adapter
    class DropdownAdapterCpName extends BaseAdapter {

        private List<Map<String, Object>> list;

        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            // One row per product map in cpNames.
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

        class ViewHolder {
            private TextView title;
            private ImageView image;
            private TextView price;
            private Button btOk;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Recycled rows reuse their ViewHolder; only title is bound, and the other holder
            // fields stay unset.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                viewHolder.title = (TextView) view.findViewById(R.id.text_row);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            // Each row shows only the product name.
            viewHolder.title.setText(list.get(position).get("name").toString().trim());

            return view;
        }

    }

    /**
     * 计算popWindow 的位置
     */
    private static int[] calculatePopWindowPos(final View anchor_view, final View content_view) {
        // Returns the popup's screen x and y: it opens below the anchor unless the space under it
        // is smaller than the measured popup height, and it is always right-aligned to the screen.
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置。
        anchor_view.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchor_view.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchor_view.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchor_view.getContext());

        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        content_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); // 计算contentView的高宽
        final int popupWidth = content_view.getMeasuredWidth();
        final int popupHeight = content_view.getMeasuredHeight();
        // 判断需要向上弹出还是向下弹出显示。
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight) < popupHeight;
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] - popupHeight;
        } else {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 对批次输入的内容进行过滤
     */
    private void pc() {
        // Cleans the batch text on every change. Setting the filtered text triggers this watcher
        // again, but the text then already equals its filtered form, so the recursion stops after
        // one pass.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = et_SellOutUnit_Add_Pc.getText().toString().trim();
                String str = stringPcFilter(editable);
                // Any disallowed character is removed and a toast shown: "B01/2" becomes "B012".
                if (!editable.equals(str)) {
                    Toast.makeText(SellOutUnitAddCpName.this, "输入字符不合符，请输入中英文、数字、下划线、连接符类型！", Toast.LENGTH_SHORT).show();
                    et_SellOutUnit_Add_Pc.setText(str);
                    // The cursor moves to the end, because setText would otherwise reset its
                    // position.
                    et_SellOutUnit_Add_Pc.setSelection(str.length());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_SellOutUnit_Add_Pc.addTextChangedListener(textWatcher);
    }

    /**
     * 过滤掉非中文、字母、数字、下划线
     */
    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // Keeps only underscore, ASCII letters, digits and CJK ideographs in the range U+4E00 to
        // U+9FA5; everything else, spaces included, is removed.
        String regex = "[^_a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 对单位输入的内容进行过滤
     */
    private void unit() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the batch filter, applied to the unit field with the stricter
                // unit pattern.
                String editable = et_SellOutUnit_Add_Unit.getText().toString().trim();
                String str = stringUnitFilter(editable);
                // "box-1" becomes "box1", the toast is shown, and the cursor moves to the end.
                if (!editable.equals(str)) {
                    Toast.makeText(SellOutUnitAddCpName.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT).show();
                    et_SellOutUnit_Add_Unit.setText(str);
                    et_SellOutUnit_Add_Unit.setSelection(str.length());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_SellOutUnit_Add_Unit.addTextChangedListener(textWatcher);
    }

    /**
     * 过滤掉非中文、字母、数字
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Like the batch filter but without underscore: only ASCII letters, digits and CJK
        // ideographs remain.
        String regex = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


}
