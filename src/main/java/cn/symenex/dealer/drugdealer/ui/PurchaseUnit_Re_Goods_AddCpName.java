/*
 * Adds one product line to a purchase return order kept in a local xUtils database. The
 * comma-separated "ordernum" extra supplies three things: the order number, the supplier name used
 * to load that supplier's products into cpNames, and the supplier code kept in SuCode. The product
 * fields can be filled in three ways: from a popup list over cpNames, from a search screen fed
 * with the same list, or from an inventory screen whose returned row is checked against SuCode.
 * Saving first rejects a product and batch already in the order, then inserts the line, sets sfxg
 * to "1" on the order's main record and finishes with result code 1. Text watchers strip
 * disallowed characters from the batch and unit fields as the user types.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.view.WindowManager;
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
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_Main_New;
import cn.symenex.dealer.drugdealer.domain.ScreenUtils;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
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

public class PurchaseUnit_Re_Goods_AddCpName extends BasicActivity implements View.OnClickListener {
    private EditText et_PurchaseUnit_Re_Goods_Add_Jyid;//经营企业ID
    private EditText et_PurchaseUnit_Re_Goods_Add_CpName;//产品名称
    private EditText et_PurchaseUnit_Re_Goods_Add_Unit;//单位
    private EditText et_PurchaseUnit_Re_Goods_Add_Scrq;//生产日期
    private EditText et_PurchaseUnit_Re_Goods_Add_Gg;//规格
    private EditText et_PurchaseUnit_Re_Goods_Add_Num;//数量
    private EditText et_PurchaseUnit_Re_Goods_Add_Price;//价格
    private EditText et_PurchaseUnit_Re_Goods_Add_Pc;//批次
    private EditText et_PurchaseUnit_Re_Goods_Add_Bz;//备注
    private Button bt_Purchase_ReGoods_Add_Unit_Down;//跳转库存数据按钮
    private ImageView tv_PurchaseUnit_Re_Goods_Add_Save;
    private ImageView iv_PurchaseUnit_Re_Goods_Add_Cancel;
    private SimpleDateFormat sdfDate;//日期格式转化
    private DbManager dbManager;
    /**
     * Comma-separated value: field 0 is written as cgthnum, field 1 is matched against suname when
     * products are loaded, and field 2 becomes SuCode.
     */
    private String orderNum;//采购退货编号
    /**
     * Rebuilt on every tap of the name field; each entry joins code, name, cost price, unit and
     * spec with commas for the search screen.
     */
    private ArrayList<String> suCPNameList;//名称以及相关内容
    /**
     * Taken from field 2 of orderNum; compared with field 8 of rows returned from inventory and
     * passed to the inventory screen.
     */
    private String SuCode = "";//供应商编号
    /**
     * Product code of the current selection, set by any of the three selection paths. It is used
     * both in the duplicate query and as cpid of the saved row, and stays empty until a product is
     * picked.
     */
    private String CpCode = "";//产品编号
    private List<Map<String, Object>> suNames;//供应商名称
    private PopupWindow window;
    private DropdownAdapterCpName adapterCpName;
    /**
     * This supplier's products, each a map with keys code, name, unit, gg, cbprice and bz holding
     * trimmed strings. The popup adapter and the index returned by the search screen both rely on
     * this list's order.
     */
    private List<Map<String, Object>> cpNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_unit__re__goods__add_cp_name);

        // xUtils view injection runs here, but every field is still bound by hand in initView.
        org.xutils.x.view().inject(this);

        SetUltimateBar.setUltimateBar(this);
        // Order matters: initView creates dbManager and the field references, getIntentData sets
        // orderNum, and selCpNames needs both to query products.
        initView();
        getIntentData();
        selCpNames();//查询全部产品
        pc();//限制批次的输入
        unit();//限制单位的输入
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must pass ordernum with at least three comma-separated fields, otherwise the
        // split indexing on the next line throws.
        orderNum = bundle.getString("ordernum");
        SuCode = orderNum.split(",")[2];
        Log.d("接收的退货编辑单添加药品", orderNum);
    }

    //初始化控件
    private void initView() {
        //经营ID
        et_PurchaseUnit_Re_Goods_Add_Jyid = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Jyid);
        // The business id comes from the shared Transmit holder and is written again into each
        // saved row in intData.
        et_PurchaseUnit_Re_Goods_Add_Jyid.setText(Transmit.jyqyId);

        et_PurchaseUnit_Re_Goods_Add_CpName = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_CpName);
        et_PurchaseUnit_Re_Goods_Add_Unit = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Unit);
        et_PurchaseUnit_Re_Goods_Add_Scrq = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Scrq);
        et_PurchaseUnit_Re_Goods_Add_Gg = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Gg);
        et_PurchaseUnit_Re_Goods_Add_Num = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Num);
        et_PurchaseUnit_Re_Goods_Add_Price = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Price);
        et_PurchaseUnit_Re_Goods_Add_Pc = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Pc);
        et_PurchaseUnit_Re_Goods_Add_Bz = (EditText) findViewById(R.id.et_PurchaseUnit_Re_Goods_Add_Bz);


        tv_PurchaseUnit_Re_Goods_Add_Save = (ImageView) findViewById(R.id.tv_PurchaseUnit_Re_Goods_Add_Save);
        iv_PurchaseUnit_Re_Goods_Add_Cancel = (ImageView) findViewById(R.id.iv_PurchaseUnit_Re_Goods_Add_Cancel);
        bt_Purchase_ReGoods_Add_Unit_Down = (Button) findViewById(R.id.bt_Purchase_ReGoods_Add_Unit_Down);
        bt_Purchase_ReGoods_Add_Unit_Down.setOnClickListener(this);

        tv_PurchaseUnit_Re_Goods_Add_Save.setOnClickListener(this);
        iv_PurchaseUnit_Re_Goods_Add_Cancel.setOnClickListener(this);
        et_PurchaseUnit_Re_Goods_Add_Scrq.setOnClickListener(this);
        // A tap here opens the search screen through onClick, unless the touch listener from
        // getViewsRiseCpName consumes it over the right-hand icon.
        et_PurchaseUnit_Re_Goods_Add_CpName.setOnClickListener(this);
        et_PurchaseUnit_Re_Goods_Add_Gg.setOnClickListener(this);

        // A default DaoConfig opens xUtils' default database, through which the product, line and
        // main-order tables are all read and written.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);
        // This pattern must match the text setDate writes, because intData parses the production
        // date field with it.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_PurchaseUnit_Re_Goods_Add_Save:
                /**
                 * 添加一个产品。需要确认添加产品之间没有关联，即是否存在相同批次这种情况。
                 */
                saveData();
                break;
            case R.id.iv_PurchaseUnit_Re_Goods_Add_Cancel:
                // Cancel returns result code 1 with an empty intent, the same code a successful
                // save returns.
                setResult(1, new Intent());
                finish();
                break;
            case R.id.bt_Purchase_ReGoods_Add_Unit_Down:
                //跳转库存数据
                if (cpNames.size() > 0) {
                    Intent intent2 = new Intent(this, InventoryManagement.class);
                    // The inventory screen gets the supplier code, and onActivityResult handles
                    // its chosen row under result code 1.
                    intent2.putExtra("suname", "0000");
                    intent2.putExtra("sucode", SuCode);
                    startActivityForResult(intent2, 0);
                } else {
                    Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_PurchaseUnit_Re_Goods_Add_Scrq:
                //设置生产日期
                setDate();
                break;
            case R.id.et_PurchaseUnit_Re_Goods_Add_CpName:
                //跳转产品搜索界面选择
                Intent intent = new Intent(this, SearchCpName.class);
                suCPNameList = new ArrayList<>();
                if (cpNames.size() > 0) {
                    for (int i = 0; i < cpNames.size(); i++) {
                        String item = cpNames.get(i).get("code").toString().trim() + ","
                                + cpNames.get(i).get("name").toString().trim() + ","
                                + cpNames.get(i).get("cbprice").toString().trim() + ","
                                + cpNames.get(i).get("unit").toString().trim() + ","
                                + cpNames.get(i).get("gg").toString().trim();//产品编码、名称、成本价格、单位、规格
                        suCPNameList.add(item);
                    }
                    //形成一个list集合传递值
                    intent.putStringArrayListExtra("suname", suCPNameList);
                    // The reply to request code 6 is handled by the resultCode 6 branch, whose
                    // index points back into cpNames.
                    startActivityForResult(intent, 6);
                } else {
                    Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    //返回结果确认按钮以及接收数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is on resultCode, not requestCode: 1 carries an inventory row string and 6
        // carries an index into cpNames. Any other code, such as RESULT_CANCELED (0) from a child
        // closed without choosing, is ignored.
        switch (resultCode) {
            case 1:
                Bundle bundle = data.getExtras();
                String strReturn = bundle.getString("itemvalue");
                // Field 8 of the row holds the supplier code, and only rows for this order's
                // supplier fill the form. The other fields used are 1 code, 2 name, 3 unit, 4
                // production date, 6 batch, 7 spec and 10 price.
                if (strReturn.split(",")[8].equals(SuCode)) {
                    CpCode = strReturn.split(",")[1];
                    et_PurchaseUnit_Re_Goods_Add_CpName.setText(strReturn.split(",")[2]);
                    et_PurchaseUnit_Re_Goods_Add_Unit.setText(strReturn.split(",")[3]);
                    et_PurchaseUnit_Re_Goods_Add_Scrq.setText(strReturn.split(",")[4]);
                    et_PurchaseUnit_Re_Goods_Add_Pc.setText(strReturn.split(",")[6]);
                    // A price given as the text "null" clears the field. Otherwise sum multiplies
                    // by 1 only to format to two decimals, so "12.5" becomes "12.50".
                    if (strReturn.split(",")[10].toString().trim().equals("null")) {
                        et_PurchaseUnit_Re_Goods_Add_Price.setText("");
                    } else {
                        et_PurchaseUnit_Re_Goods_Add_Price.setText(
                                sum(Double.valueOf(Double.parseDouble(strReturn.split(",")[10])), Double.valueOf(Double.parseDouble("1")))
                        );
                    }
                    et_PurchaseUnit_Re_Goods_Add_Gg.setText(strReturn.split(",")[7]);

                } else {

                    CustomToastwindow.customToastBeltIconWindow(PurchaseUnit_Re_Goods_AddCpName.this, "当前供应商下无符合此库存药品数据！");
                    CustomToastwindow.show(2000);
                }
                break;
            case 6:
                Bundle bundle2 = data.getExtras();
                // The search screen returns the chosen position as a string; -1 means nothing was
                // chosen and leaves the form unchanged.
                int id = Integer.parseInt(bundle2.getString("itemcp"));
                if (id != -1) {
                    // Unlike the inventory path, this path leaves production date and batch
                    // untouched, so they must be entered by hand.
                    et_PurchaseUnit_Re_Goods_Add_CpName.setText(cpNames.get(id).get("name").toString().trim());
                    CpCode = cpNames.get(id).get("code").toString().trim();
                    et_PurchaseUnit_Re_Goods_Add_Unit.setText(cpNames.get(id).get("unit").toString().trim());
                    et_PurchaseUnit_Re_Goods_Add_Gg.setText(cpNames.get(id).get("gg").toString().trim());
                    if (cpNames.get(id).get("cbprice").toString().trim().equals("null")) {
                        et_PurchaseUnit_Re_Goods_Add_Price.setText("");//防止此值为null的数据出现
                    } else {
                        et_PurchaseUnit_Re_Goods_Add_Price.setText(cpNames.get(id).get("cbprice").toString().trim());//成本价格
                    }
                    if (cpNames.get(id).get("bz").toString().trim().equals("null")) {
                        et_PurchaseUnit_Re_Goods_Add_Bz.setText("");//防止此值为null的数据出现
                    } else {
                        et_PurchaseUnit_Re_Goods_Add_Bz.setText(cpNames.get(id).get("bz").toString().trim());//备注
                    }

                }
                break;
        }
    }

    //点击手机返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(1, new Intent());
        finish();
    }

    //添加单个药品
    private void saveData() {
        // Unit, production date, spec, quantity and batch must be non-empty after trimming; name,
        // price and remark are not checked here.
        if (!et_PurchaseUnit_Re_Goods_Add_Unit.getText().toString().trim().equals("") &&
                !et_PurchaseUnit_Re_Goods_Add_Scrq.getText().toString().trim().equals("") &&
                !et_PurchaseUnit_Re_Goods_Add_Gg.getText().toString().trim().equals("") &&
                !et_PurchaseUnit_Re_Goods_Add_Num.getText().toString().trim().equals("") &&
                !et_PurchaseUnit_Re_Goods_Add_Pc.getText().toString().trim().equals("")
        ) {
            try {
                // A line that already has the same order number (field 0 of orderNum), product
                // code and batch blocks the save. The same product with a different batch is
                // allowed.
                WhereBuilder whereBuilderPurchaseInsert = WhereBuilder.b();
                whereBuilderPurchaseInsert.and("cgthnum", "=", orderNum.split(",")[0]);
                whereBuilderPurchaseInsert.and("cpid", "=", CpCode);
                whereBuilderPurchaseInsert.and("pc", "=", et_PurchaseUnit_Re_Goods_Add_Pc.getText().toString().trim());
                List<PurchaseInsert_ReGoodsData_From> dbSelectorPurchaseInsert =
                        dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where(whereBuilderPurchaseInsert).findAll();
                // A null list and an empty list both count as no match and lead to intData.
                if (dbSelectorPurchaseInsert != null) {
                    if (dbSelectorPurchaseInsert.size() > 0) {
                        //说明此批次已经被添加
                        CustomToastwindow.customToastBeltIconWindow(PurchaseUnit_Re_Goods_AddCpName.this, "此订单中已存在此产品，请直接修改！");
                        CustomToastwindow.show(2000);
                    } else {
                        //说明此订单中没有此药品，进行添加
                        intData();
                    }
                } else {
                    //说明此订单中没有此药品，进行添加
                    intData();
                }

            } catch (DbException e) {
                // A database error only prints the stack trace; nothing is saved and the screen
                // stays open.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "除备注外，其他选项不能为空！", Toast.LENGTH_SHORT).show();
        }


    }

    private void intData() {

        try {
            // The new line is built entirely from the form fields plus CpCode and field 0 of
            // orderNum.
            PurchaseInsert_ReGoodsData_From reGoodsData_from = new PurchaseInsert_ReGoodsData_From();
            reGoodsData_from.setId(1);
            reGoodsData_from.setJyid(Transmit.jyqyId);
            reGoodsData_from.setCgthnum(orderNum.split(",")[0]);//采购退货单号
            reGoodsData_from.setCpid(CpCode);
            reGoodsData_from.setCpname(et_PurchaseUnit_Re_Goods_Add_CpName.getText().toString().trim());
            Log.d("产品名称", et_PurchaseUnit_Re_Goods_Add_CpName.getText().toString().trim());
            reGoodsData_from.setUnit(et_PurchaseUnit_Re_Goods_Add_Unit.getText().toString().trim());
            // The production date text is parsed as yyyy-MM-dd. A ParseException skips the insert,
            // the main-record update and finish.
            reGoodsData_from.setScrq(sdfDate.parse(et_PurchaseUnit_Re_Goods_Add_Scrq.getText().toString().trim()));
            //数量
            reGoodsData_from.setNum(et_PurchaseUnit_Re_Goods_Add_Num.getText().toString().trim());

            // An empty price is stored as the text "null", matching the "null" checks used when
            // prices are read back into the form.
            if (et_PurchaseUnit_Re_Goods_Add_Price.getText().toString().trim().isEmpty()) {
                reGoodsData_from.setPrice("null");
            } else {
                reGoodsData_from.setPrice(et_PurchaseUnit_Re_Goods_Add_Price.getText().toString().trim());//单个产品价格
            }

            if (et_PurchaseUnit_Re_Goods_Add_Price.getText().toString().trim().isEmpty()) {
                Log.d("采购退货修改单个产品", "null" + "");
                // Without a price, the line total is also stored as "null".
                reGoodsData_from.setSum("null");
            } else {
                // The total is price × quantity via sum; price 3.5 and quantity 4 give "14.00".
                String sum = sum(Double.parseDouble(et_PurchaseUnit_Re_Goods_Add_Price.getText().toString().trim()),
                        Double.parseDouble(et_PurchaseUnit_Re_Goods_Add_Num.getText().toString().trim()));
                Log.d("总价格", sum + "");
                reGoodsData_from.setSum(sum);
            }

            reGoodsData_from.setGg(et_PurchaseUnit_Re_Goods_Add_Gg.getText().toString().trim());
            reGoodsData_from.setPc(et_PurchaseUnit_Re_Goods_Add_Pc.getText().toString().trim());

            if (et_PurchaseUnit_Re_Goods_Add_Bz.getText().toString().trim().isEmpty()) {
                reGoodsData_from.setBz("null");
            } else {
                reGoodsData_from.setBz(et_PurchaseUnit_Re_Goods_Add_Bz.getText().toString().trim());//备注
            }

            // The insert happens before the main-record update, so a failed update leaves the line
            // saved but the order unmarked.
            dbManager.save(reGoodsData_from);

            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("cgthnum", "=", orderNum.split(",")[0]);
            // Sets sfxg to "1" on every main record with this order number.
            KeyValue keyValue = new KeyValue("sfxg", "1");
            dbManager.update(PurchaseInsert_ReGoodsData_Main_New.class, whereBuilder, keyValue);//主表修改过了


            Toast.makeText(this, "添加药品成功！", Toast.LENGTH_SHORT).show();
            // Reached only after both database writes succeed; result code 1 returns control to
            // the caller.
            setResult(1, new Intent());
            finish();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private String sum(Double aDouble, Double num) {//传入单个价格以及数量
        // Going through Double.toString gives BigDecimal the short decimal text rather than the
        // exact binary value, so 0.1 × 3 gives exactly 0.3 and formats as "0.30".
        BigDecimal bg1 = new BigDecimal(Double.toString(aDouble));
        BigDecimal bg2 = new BigDecimal(Double.toString(num));
        BigDecimal bg3 = bg1.multiply(bg2);
        // The "0.00" pattern prints two decimals and rounds with DecimalFormat's default half-even
        // mode, so 2.345 becomes "2.34".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        Log.d("后两位", df.format(bg3));
        return df.format(bg3);//返回String类型
    }

    /**
     * Last date picked; these values are used only to build the production date text.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private void setDate() {
        //使用DatePickerDialog时把屏幕固定为纵向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog opens on the current date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(PurchaseUnit_Re_Goods_AddCpName.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        // DatePicker months are zero-based, so one is added. Month and day are
                        // padded to two digits so the text parses with sdfDate; month index 2 and
                        // day 5 give "-03-05".
                        et_PurchaseUnit_Re_Goods_Add_Scrq.setText("" + mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : mMonth + 1) + "-" + (mDay < 10 ? "0" + mDay : mDay));

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    //查询此供应商下的所有药品
    private void selCpNames() {

        // cpNames is replaced before the query, so it is empty rather than null when the query
        // finds nothing or throws; the click handlers rely on its size.
        cpNames = new ArrayList<>();

        try {
            //在产品信息中查询相关产品
            WhereBuilder whereBuilder = WhereBuilder.b();
            // Products are matched by supplier name (field 1 of orderNum), not by supplier code.
            whereBuilder.and("suname", "=", orderNum.split(",")[1]);
            List<SyncProductData> dbSelectorPurchaseInsertCp = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();
            if (dbSelectorPurchaseInsertCp != null) {
                if (dbSelectorPurchaseInsertCp.size() > 0) {

                    for (SyncProductData syncData : dbSelectorPurchaseInsertCp) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Each getter result is converted with toString and trimmed before it is
                        // stored.
                        map.put("code", syncData.getCpid().toString().trim());//产品编码
                        map.put("name", syncData.getCpname().toString().trim());//产品名称
                        map.put("unit", syncData.getUnit().toString().trim());//单位
                        map.put("gg", syncData.getGg().toString().trim());//规格
                        map.put("cbprice", syncData.getCbprice().toString().trim());//成本价格
                        map.put("bz", syncData.getBz().toString().trim());
                        cpNames.add(map);
                        // 点击下拉键弹出PopWindow选择这个对象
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

    /**
     * 点击产品名称右侧图标时弹出选择
     */
    public void getViewsRiseCpName() {
        //手动弹出
        et_PurchaseUnit_Re_Goods_Add_CpName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lift is tested. The hit zone is the width of the right compound
                // drawable at the field's right edge, so a 600-pixel field with a 48-pixel icon
                // accepts x from 552. Index 2 is the right drawable, so the layout must give the
                // field one.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //改变PopWinDow被选中时候的图标
                    if (event.getX() >= (et_PurchaseUnit_Re_Goods_Add_CpName.getWidth() - et_PurchaseUnit_Re_Goods_Add_CpName.getCompoundDrawables()[2].getBounds().width())) {
                        // The down icon shows while the popup is open; the dismiss listener
                        // restores the up icon.
                        et_PurchaseUnit_Re_Goods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                        showPopubWindowCpName(v);
                        // Consuming the lift stops the field's click from firing, and with it the
                        // search screen. Touches elsewhere return false and fall through to
                        // onClick.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * 产品popWindow数据
     */
    private void showPopubWindowCpName(View v) {
        // 一个自定义的布局，作为显示的内容
        //设置PopupWindow的View
        window = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(view);
        //设置PopupWindow的大小
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的获取焦点
        window.setFocusable(true);
        //设置PopupWindow的点击外部可以使之消失
        window.setOutsideTouchable(true);
        //设置PopupWindow的背景
        window.setBackgroundDrawable(new ColorDrawable(221));
        //设置PopupWindow的位置方式
        window.showAsDropDown(v);
        //--获取PopWindow中ListView中的数据是自定义的Adapter,PopWindow中ListView数据的显示设置PopWindow  getContentView（）方法获取到
        ListView listView = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);

        adapterCpName = new DropdownAdapterCpName(this, cpNames);
        listView.setAdapter(adapterCpName);
        // Picking a row fills name, code, unit, spec, price and remark, the same fields as the
        // search-screen path, but not date or batch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();
                et_PurchaseUnit_Re_Goods_Add_CpName.setText(cpNames.get(position).get("name").toString().trim());
                et_PurchaseUnit_Re_Goods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
                CpCode = cpNames.get(position).get("code").toString().trim();//产品编码
                et_PurchaseUnit_Re_Goods_Add_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                et_PurchaseUnit_Re_Goods_Add_Gg.setText(cpNames.get(position).get("gg").toString().trim());
                if (cpNames.get(position).get("cbprice").toString().trim().equals("null")) {
                    et_PurchaseUnit_Re_Goods_Add_Price.setText("");//防止此值为null的数据出现
                } else {
                    et_PurchaseUnit_Re_Goods_Add_Price.setText(cpNames.get(position).get("cbprice").toString().trim());//成本价格
                }
                if (cpNames.get(position).get("bz").toString().trim().equals("null")) {
                    et_PurchaseUnit_Re_Goods_Add_Bz.setText("");//防止此值为null的数据出现
                } else {
                    et_PurchaseUnit_Re_Goods_Add_Bz.setText(cpNames.get(position).get("bz").toString().trim());//备注
                }

            }
        });
        //--消失PopWindow 回调方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_PurchaseUnit_Re_Goods_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * 计算PopWindow显示位置：下方空间不足时显示在锚点上方，否则显示在下方
     */
    private static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the measured size is the
        // content's natural size.
        contentView.measure(0, 0);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // The popup goes above the anchor when the space below it is less than the popup height.
        // For example, screen 1920, anchor top 1700 and height 100 leave 120 pixels, so a
        // 300-pixel popup goes to y 1400.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // x is the same in both branches, right-aligning the popup with the screen edge.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        // Returns screen coordinates as {x, y}.
        return windowPos;
    }

    /**
     * 适配器   产品名称PopWindow
     */
    class DropdownAdapterCpName extends BaseAdapter {
        /**
         * Holds the list passed in, which here is cpNames itself.
         */
        private List<Map<String, Object>> list;

        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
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
            // Each row's id is its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;
            // Row views are recycled. A new row is inflated and its holder stored as the tag only
            // when convertView is null; otherwise the tag supplies the holder.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the product name is shown in each row.
            mViewHolder.title.setText(list.get(position).get("name").toString().trim());

            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView price;
            private Button btOk;
            private ImageView image;
        }
    }

    /**
     * 关于批次的输入限制
     */
    private void pc() {
        TextWatcher textWatcher_unit = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Because the compared text is trimmed,
                // leading or trailing spaces alone do not trigger a rewrite.
                String str = et_PurchaseUnit_Re_Goods_Add_Pc.getText().toString().trim();
                String stringFlt = stringPcFilter(str);//批次号过滤得到的值
                if (!str.equals(stringFlt)) {
                    Toast.makeText(PurchaseUnit_Re_Goods_AddCpName.this, "输入字符不合符，请输入中英文、数字、下划线、连接符类型！", Toast.LENGTH_SHORT).show();
                    // setText fires this watcher again, but the filtered text equals its own
                    // filter, so the second pass changes nothing and the recursion stops.
                    et_PurchaseUnit_Re_Goods_Add_Pc.setText(stringFlt);//如果输入的字符与过滤后的字符不一致，给输入框赋过滤后的值
                    et_PurchaseUnit_Re_Goods_Add_Pc.setSelection(stringFlt.length());//把光标移到最后
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_PurchaseUnit_Re_Goods_Add_Pc.addTextChangedListener(textWatcher_unit);
    }

    /**
     * 批次的过滤
     * 可用过滤条件，数字字母汉字下划线。
     */
    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // Every character that is not an underscore, an ASCII letter, a digit or a CJK ideograph
        // in U+4E00–U+9FA5 is removed, so "A-12_b" becomes "A12_b".
        String regEx = "[^_a-zA-Z0-9\u4E00-\u9FA5]";//只保留中文、字母、数字、下划线
        Pattern p = Pattern.compile(regEx);//compile（String regex）将给定的正则表达式编译为模式
        Matcher m = p.matcher(str);//创建一个匹配器
        return m.replaceAll("").trim();
    }

    /**
     * 关于单位的输入限制
     */
    private void unit() {
        TextWatcher textWatcher_unit = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scheme as the batch watcher, but it uses the unit filter, which also drops
                // underscores.
                String str = et_PurchaseUnit_Re_Goods_Add_Unit.getText().toString().trim();
                String stringFlt = stringUnitFilter(str);//单位过滤得到的值
                if (!str.equals(stringFlt)) {
                    Toast.makeText(PurchaseUnit_Re_Goods_AddCpName.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT).show();
                    et_PurchaseUnit_Re_Goods_Add_Unit.setText(stringFlt);//如果输入的字符与过滤后的字符不一致，给输入框赋过滤后的值
                    et_PurchaseUnit_Re_Goods_Add_Unit.setSelection(stringFlt.length());//把光标移到最后
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_PurchaseUnit_Re_Goods_Add_Unit.addTextChangedListener(textWatcher_unit);
    }

    /**
     * 单位的过滤
     * 可用过滤条件，数字字母汉字。
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Same as the batch filter without the underscore, so "10_ml/box" becomes "10mlbox".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";//只保留中文、字母、数字
        Pattern p = Pattern.compile(regEx);//compile（String regex）将给定的正则表达式编译为模式
        Matcher m = p.matcher(str);//创建一个匹配器
        return m.replaceAll("").trim();
    }

}
