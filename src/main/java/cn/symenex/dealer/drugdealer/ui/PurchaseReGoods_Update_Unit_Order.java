/*
 * Edits one line of a purchase return: it unpacks a comma-separated "unitCp" extra into form
 * fields and lists the supplier's products from the local database. The product can be replaced
 * from a dropdown popup, a SearchCpName screen or a QuerySmRkActivity screen. Save overwrites the
 * stored PurchaseInsert_ReGoodsData_From row that has the same id and returns result code 3.
 * onCreate must bind the views before filling them, and unpack the extra before loading products,
 * because selCpNames reads the supplier name from getIntentData.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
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
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 功能：采购退货流程退货明细修改
 */

public class PurchaseReGoods_Update_Unit_Order extends BasicActivity implements View.OnClickListener {

    /**
     * Form fields. The product, unit, date, spec, quantity, price, batch and remark fields are
     * bound in initView and filled by getIntentUnitData, onActivityResult and the dropdown.
     */
    private EditText et_PurchaseReGoods_Unit_CpName;
    private EditText et_PurchaseReGoods_Unit_Unit;
    private EditText et_PurchaseReGoods_Unit_Scrq;
    private EditText et_PurchaseReGoods_Unit_Gg;
    private EditText et_PurchaseReGoods_Unit_Num;
    private EditText et_PurchaseReGoods_Unit_Price;
    private EditText et_PurchaseReGoods_Unit_Pc;
    private EditText et_PurchaseReGoods_Unit_Bz;
    private EditText et_PurchaseReGoods_Unit_Jyid;
    private EditText et_PurchaseReGoods_Unit_SuName;

    /**
     * Save, cancel and stock-query controls; all three report to onClick through the listener set
     * in initView.
     */
    private ImageView tv_PurchaseReGoods_Unit_Save;
    private ImageView iv_PurchaseReGoods_Unit_Cancel;
    private Button bt_Purchase_ReGoods_Upd_Unit_Down;

    /**
     * One database handle serves both the product lookup in selCpNames and the row update in
     * saveData.
     */
    private DbManager dbManager;
    /**
     * Parses the date field on save; the date picker writes the same yyyy-MM-dd shape, so picked
     * dates always parse.
     */
    private SimpleDateFormat sdfDate;
    private String tvInfoName = "";
    /**
     * Supplier code from field 12 of the extra; a stock item returned under result code 1 is
     * accepted only if its field 8 equals this value.
     */
    private String SuCode = "";
    /**
     * Product code written as cpid on save; every product-selection path overwrites it along with
     * the product name.
     */
    private String CpCode = "";
    private boolean isSave = false;
    /**
     * CgthOrderNum, RkOrderNum and getCpOrderID come from fields 7, 8 and 9 of the extra;
     * getCpOrderID is the primary key of the row saveData overwrites, and it stays -1 only if
     * unpacking never runs.
     */
    private String CgthOrderNum = "";
    private String RkOrderNum = "";
    private int getCpOrderID = -1;
    private String getIntentData = "";
    /**
     * Products of the supplier, one map per product with keys code, name, unit, gg, cbprice and
     * bz; list positions double as the indices returned by the popup and by result code 6.
     */
    private List<Map<String, Object>> cpNames;
    private List<Map<String, Object>> suNames;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private ListView lvSearch;
    private DropdownAdapterCpName adapterCpName;
    private PopupWindow window;
    /**
     * Last date chosen in the picker, kept as a zero-based month and a day of month.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Rebuilt on each product-search tap as "code,name,cbprice,unit,gg" lines, in the same order
     * as cpNames.
     */
    private ArrayList<String> suCPNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_re_goods__update__unit__order);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // initView must run first because getIntentUnitData writes into the views it binds.
        initView();
        getIntentUnitData();
        selCpNames();
        // The batch and unit filters are attached after the fields are filled, so prefilled text
        // is shown unfiltered until the user edits it.
        pc();
        unit();
    }

    private void getIntentUnitData() {
        // The extra must hold at least 14 comma fields (index 13 is read). Fields 1 and 6 (price
        // and remark) arrive as the literal text "null" when empty and are shown blank, and field
        // 9 must parse as an int. Splitting again for every field gives the same array each time.
        getIntentData = getIntent().getExtras().getString("unitCp");
        SuCode = getIntentData.split(",")[12];
        et_PurchaseReGoods_Unit_Gg.setText(getIntentData.split(",")[13]);
        et_PurchaseReGoods_Unit_CpName.setText(getIntentData.split(",")[0]);
        if (getIntentData.split(",")[1].equals("null")) {
            et_PurchaseReGoods_Unit_Price.setText("");
        } else {
            et_PurchaseReGoods_Unit_Price.setText(getIntentData.split(",")[1]);
        }
        et_PurchaseReGoods_Unit_Num.setText(getIntentData.split(",")[2]);
        et_PurchaseReGoods_Unit_Pc.setText(getIntentData.split(",")[3]);
        et_PurchaseReGoods_Unit_Unit.setText(getIntentData.split(",")[4]);
        et_PurchaseReGoods_Unit_Scrq.setText(getIntentData.split(",")[5]);
        if (getIntentData.split(",")[6].equals("null")) {
            et_PurchaseReGoods_Unit_Bz.setText("");
        } else {
            et_PurchaseReGoods_Unit_Bz.setText(getIntentData.split(",")[6]);
        }
        CgthOrderNum = getIntentData.split(",")[7];
        RkOrderNum = getIntentData.split(",")[8];
        // This id is the key saveData uses both to look up the row and to overwrite it.
        getCpOrderID = Integer.parseInt(getIntentData.split(",")[9]);
        CpCode = getIntentData.split(",")[10];
    }

    private void initView() {
        et_PurchaseReGoods_Unit_CpName = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_CpName);
        et_PurchaseReGoods_Unit_Unit = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Unit);
        et_PurchaseReGoods_Unit_Scrq = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Scrq);
        et_PurchaseReGoods_Unit_Gg = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Gg);
        et_PurchaseReGoods_Unit_Num = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Num);
        et_PurchaseReGoods_Unit_Price = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Price);
        et_PurchaseReGoods_Unit_Pc = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Pc);
        et_PurchaseReGoods_Unit_Bz = (EditText) findViewById(R.id.et_PurchaseReGoods_Unit_Bz);
        tv_PurchaseReGoods_Unit_Save = (ImageView) findViewById(R.id.tv_PurchaseReGoods_Unit_Save);
        iv_PurchaseReGoods_Unit_Cancel = (ImageView) findViewById(R.id.iv_PurchaseReGoods_Unit_Cancel);
        bt_Purchase_ReGoods_Upd_Unit_Down = (Button) findViewById(R.id.bt_Purchase_ReGoods_Upd_Unit_Down);

        bt_Purchase_ReGoods_Upd_Unit_Down.setOnClickListener(this);
        tv_PurchaseReGoods_Unit_Save.setOnClickListener(this);
        iv_PurchaseReGoods_Unit_Cancel.setOnClickListener(this);

        // The default DaoConfig opens the same database the rest of the app reads through xUtils.
        dbManager = x.getDb(new DbManager.DaoConfig());
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; the cases that open another screen use
        // startActivityForResult, and onActivityResult picks up their answers.
        switch (view.getId()) {
            case R.id.et_PurchaseReGoods_Unit_CpName:
                Intent intent = new Intent(this, SearchCpName.class);
                // Each product becomes one comma-joined line for SearchCpName. An empty cpNames
                // opens nothing and shows a toast instead.
                suCPNameList = new ArrayList<String>();
                if (cpNames.size() > 0) {
                    for (int i = 0; i < cpNames.size(); i++) {
                        String cpData = cpNames.get(i).get("code").toString().trim() + "," +
                                cpNames.get(i).get("name").toString().trim() + "," +
                                cpNames.get(i).get("cbprice").toString().trim() + "," +
                                cpNames.get(i).get("unit").toString().trim() + "," +
                                cpNames.get(i).get("gg").toString().trim();
                        suCPNameList.add(cpData);
                    }
                    intent.putStringArrayListExtra("suname", suCPNameList);
                    // Request code 6. Because onActivityResult switches on the result code, the
                    // handling depends on SearchCpName answering with result code 6.
                    startActivityForResult(intent, 6);
                } else {
                    Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_PurchaseReGoods_Unit_Scrq:
                setDate();
                break;
            case R.id.bt_Purchase_ReGoods_Upd_Unit_Down:
                Intent i2 = new Intent(this, QuerySmRkActivity.class);
                // Re-reads the raw extra and forwards fields 0, 13, 8 and 4 under the keys cpname,
                // sucode, scrq and pc for the stock query.
                i2.putExtra("cpname", getIntent().getStringExtra("unitCp").split(",")[0]);
                i2.putExtra("sucode", getIntent().getStringExtra("unitCp").split(",")[13]);
                i2.putExtra("scrq", getIntent().getStringExtra("unitCp").split(",")[8]);
                i2.putExtra("pc", getIntent().getStringExtra("unitCp").split(",")[4]);
                startActivityForResult(i2, 0);
                break;
            case R.id.iv_PurchaseReGoods_Unit_Cancel:
                // Returns result code 0 with an empty intent and no changes saved.
                setResult(0, new Intent());
                finish();
                break;
            case R.id.tv_PurchaseReGoods_Unit_Save:
                saveData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the returned result code alone decides which
        // extras are read. Codes 2 and 1 carry stock details, and 6 carries a product index.
        switch (resultCode) {
            case 2:
                // Under result code 2, each extra equal to the text "null" is shown as an empty
                // field; the product code is taken as is.
                et_PurchaseReGoods_Unit_Bz.setText(data.getStringExtra("bz").equals("null") ? "" : data.getStringExtra("bz"));
                et_PurchaseReGoods_Unit_Price.setText(data.getStringExtra("price").equals("null") ? "" :data.getStringExtra("price"));
                et_PurchaseReGoods_Unit_Gg.setText(data.getStringExtra("gg").equals("null")?"":data.getStringExtra("gg"));
                et_PurchaseReGoods_Unit_Scrq.setText(data.getStringExtra("time").equals("null")?"":data.getStringExtra("time"));
                et_PurchaseReGoods_Unit_Unit.setText(data.getStringExtra("unit").equals("null")?"":data.getStringExtra("unit"));
                et_PurchaseReGoods_Unit_CpName.setText(data.getStringExtra("cpname").equals("null")?"":data.getStringExtra("cpname"));
                et_PurchaseReGoods_Unit_Pc.setText(data.getStringExtra("pc").equals("null")?"":data.getStringExtra("pc"));
                CpCode = data.getStringExtra("code");
                break;
            case 1:
                // itemvalue is a comma line. Field 1 is the code, 2 the name, 3 the unit, 4 the
                // date, 6 the batch, 7 the spec, 8 the supplier code and 10 the price. Nothing is
                // applied unless the supplier code matches SuCode; otherwise a custom toast is
                // shown for 2000 ms.
                String itemdata = data.getExtras().getString("itemvalue");
                String codeData = itemdata.split(",")[8];
                if (codeData.equals(SuCode)) {
                    CpCode = itemdata.split(",")[1];
                    et_PurchaseReGoods_Unit_CpName.setText(itemdata.split(",")[2]);
                    et_PurchaseReGoods_Unit_Unit.setText(itemdata.split(",")[3]);
                    et_PurchaseReGoods_Unit_Scrq.setText(itemdata.split(",")[4]);
                    et_PurchaseReGoods_Unit_Pc.setText(itemdata.split(",")[6]);
                    if (itemdata.split(",")[10].toString().trim().equals("null")) {
                        et_PurchaseReGoods_Unit_Price.setText("");
                    } else {
                        // Multiplying by 1 just formats the price to two decimals, e.g. "12.5"
                        // becomes "12.50".
                        et_PurchaseReGoods_Unit_Price.setText(sum(Double.parseDouble(itemdata.split(",")[10]), Double.parseDouble("1")));
                    }
                    et_PurchaseReGoods_Unit_Gg.setText(itemdata.split(",")[7]);
                } else {
                    CustomToastwindow.customToastBeltIconWindow(this, "当前供应商下无符合此库存药品数据！");
                    CustomToastwindow.show(2000);
                }
                break;
            case 6://选择产品后返回
                // itemcp is a position in cpNames, valid because the search list was built in the
                // same order; -1 leaves every field unchanged.
                int index = Integer.parseInt(data.getExtras().getString("itemcp"));
                if (index != -1) {
                    et_PurchaseReGoods_Unit_CpName.setText(cpNames.get(index).get("name").toString().trim());
                    CpCode = cpNames.get(index).get("code").toString().trim();
                    et_PurchaseReGoods_Unit_Unit.setText(cpNames.get(index).get("unit").toString().trim());
                    et_PurchaseReGoods_Unit_Gg.setText(cpNames.get(index).get("gg").toString().trim());
                    if (cpNames.get(index).get("cbprice").toString().trim().equals("null")) {
                        et_PurchaseReGoods_Unit_Price.setText("");
                    } else {
                        et_PurchaseReGoods_Unit_Price.setText(cpNames.get(index).get("cbprice").toString().trim());
                    }
                    if (cpNames.get(index).get("bz").toString().trim().equals("null")) {
                        et_PurchaseReGoods_Unit_Bz.setText("");
                    } else {
                        et_PurchaseReGoods_Unit_Bz.setText(cpNames.get(index).get("bz").toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Date, quantity, batch, spec and product name are required; price and remark may be
        // blank, and unit is not checked.
        if (!et_PurchaseReGoods_Unit_Scrq.getText().toString().trim().equals("") &&
                !et_PurchaseReGoods_Unit_Num.getText().toString().trim().equals("") &&
                !et_PurchaseReGoods_Unit_Pc.getText().toString().trim().equals("") &&
                !et_PurchaseReGoods_Unit_Gg.getText().toString().trim().equals("") &&
                !et_PurchaseReGoods_Unit_CpName.getText().toString().trim().equals("")) {
            try {
                // Looks up the row being edited. If none is found, nothing is saved and the screen
                // stays open without a message.
                List<PurchaseInsert_ReGoodsData_From> results = dbManager.selector(PurchaseInsert_ReGoodsData_From.class)
                        .where("id", "=", getCpOrderID)
                        .findAll();
                if (results != null && results.size() > 0) {
                    // A fresh object with the same id makes saveOrUpdate overwrite the existing
                    // row. Jyid has no form field, so it is copied from the stored row to keep it.
                    PurchaseInsert_ReGoodsData_From purchaseInsert_reGoodsData_from = new PurchaseInsert_ReGoodsData_From();
                    purchaseInsert_reGoodsData_from.setId(getCpOrderID);
                    purchaseInsert_reGoodsData_from.setJyid(results.get(0).getJyid());
                    purchaseInsert_reGoodsData_from.setCgthnum(CgthOrderNum);
                    purchaseInsert_reGoodsData_from.setRknum(RkOrderNum);
                    purchaseInsert_reGoodsData_from.setCpid(CpCode);
                    purchaseInsert_reGoodsData_from.setCpname(et_PurchaseReGoods_Unit_CpName.getText().toString().trim());
                    purchaseInsert_reGoodsData_from.setUnit(et_PurchaseReGoods_Unit_Unit.getText().toString().trim());
                    // A date not in yyyy-MM-dd form throws ParseException, which is caught and
                    // printed, so the save is skipped silently.
                    purchaseInsert_reGoodsData_from.setScrq(sdfDate.parse(et_PurchaseReGoods_Unit_Scrq.getText().toString().trim()));
                    purchaseInsert_reGoodsData_from.setNum(et_PurchaseReGoods_Unit_Num.getText().toString().trim());
                    if (et_PurchaseReGoods_Unit_Price.getText().toString().trim().isEmpty()) {
                        // Blank price is stored as the text "null", the same marker
                        // getIntentUnitData turns back into an empty field, so the round trip
                        // shows blank again.
                        purchaseInsert_reGoodsData_from.setPrice("null");
                    } else {
                        purchaseInsert_reGoodsData_from.setPrice(et_PurchaseReGoods_Unit_Price.getText().toString().trim());
                    }
                    if (et_PurchaseReGoods_Unit_Price.getText().toString().trim().isEmpty()) {
                        purchaseInsert_reGoodsData_from.setSum("null");
                    } else {
                        // The line total is price times quantity at two decimals, e.g. price 3.5
                        // and quantity 4 give "14.00". Only ParseException and DbException are
                        // caught around this block.
                        purchaseInsert_reGoodsData_from.setSum(sum(Double.parseDouble(et_PurchaseReGoods_Unit_Price.getText().toString().trim()),
                                Double.parseDouble(et_PurchaseReGoods_Unit_Num.getText().toString().trim())));
                    }
                    purchaseInsert_reGoodsData_from.setPc(et_PurchaseReGoods_Unit_Pc.getText().toString().trim());
                    purchaseInsert_reGoodsData_from.setGg(et_PurchaseReGoods_Unit_Gg.getText().toString().trim());
                    if (et_PurchaseReGoods_Unit_Bz.getText().toString().trim().isEmpty()) {
                        // Remark follows the same "null" convention as price.
                        purchaseInsert_reGoodsData_from.setBz("null");
                    } else {
                        purchaseInsert_reGoodsData_from.setBz(et_PurchaseReGoods_Unit_Bz.getText().toString().trim());
                    }
                    dbManager.saveOrUpdate(purchaseInsert_reGoodsData_from);
                    Toast.makeText(this, "产品修改成功！", Toast.LENGTH_SHORT).show();
                    // Result code 3 tells the caller the line was changed; finish follows so the
                    // caller resumes.
                    setResult(3, new Intent());
                    finish();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "除备注外，其他选项不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 金额计算
     */
    private String sum(Double price, Double num) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion the double constructor would give.
        BigDecimal b1 = new BigDecimal(Double.toString(price));
        BigDecimal b2 = new BigDecimal(Double.toString(num));
        // DecimalFormat rounds half-even by default, so a product of exactly 0.125 prints "0.12"
        // while 0.135 prints "0.14".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//返回2位小数
        // The product of the two BigDecimals is exact before formatting, so only the final
        // rounding to two places loses digits.
        return decimalFormat.format(b1.multiply(b2));
    }

    /**
     * 加载当前供应商下的商品
     */
    private void selCpNames() {
        // Reset on each call so a reload never duplicates entries; field 11 of the extra is the
        // supplier name used as the filter.
        cpNames = new ArrayList<Map<String, Object>>();
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("suname", "=", getIntentData.split(",")[11]);
            List<SyncProductData> cpdatas = dbManager.selector(SyncProductData.class)
                    .where(whereBuilder)
                    .findAll();
            if (cpdatas != null && cpdatas.size() > 0) {
                for (SyncProductData data : cpdatas) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", data.getCpid().toString().trim());
                    map.put("name", data.getCpname().toString().trim());
                    map.put("unit", data.getUnit().toString().trim());
                    map.put("gg", data.getGg().toString().trim());
                    map.put("cbprice", data.getCbprice().toString().trim());
                    map.put("bz", data.getBz().toString().trim());
                    cpNames.add(map);
                    // The dropdown touch listener is attached only when at least one product was
                    // found, so with an empty list the name field never opens the popup.
                    getViewsRiseCpName();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void getViewsRiseCpName() {
        // Only a finger lift inside the right-hand drawable opens the popup. With a 600-pixel
        // field and a 48-pixel icon, x must be at least 552. Returning true consumes that touch,
        // and false leaves normal text editing alone.
        et_PurchaseReGoods_Unit_CpName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() >= et_PurchaseReGoods_Unit_CpName.getWidth()
                            - et_PurchaseReGoods_Unit_CpName.getCompoundDrawables()[2].getBounds().width()) {
                        // The icon turns down while the popup is open; the item-click handler and
                        // the dismiss listener both set it back to up.
                        et_PurchaseReGoods_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                        showPopubWindowCpName(view);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showPopubWindowCpName(View view) {
        // A new popup and adapter are built on every open, so the list always reflects the current
        // cpNames.
        window = new PopupWindow(this);
        View con = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(con);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup dismiss it, which
        // then fires the dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xdd);
        window.setBackgroundDrawable(colorDrawable);
        window.showAsDropDown(view);
        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter wraps cpNames itself, so the clicked position i indexes the same map used to
        // fill the form.
        adapterCpName = new DropdownAdapterCpName(this, cpNames);
        lv.setAdapter(adapterCpName);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup is dismissed before the form is filled. The product name, code, unit,
                // spec, price and remark are replaced together so they stay consistent.
                window.dismiss();
                et_PurchaseReGoods_Unit_CpName.setText(cpNames.get(i).get("name").toString().trim());
                et_PurchaseReGoods_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
                CpCode = cpNames.get(i).get("code").toString().trim();
                et_PurchaseReGoods_Unit_Unit.setText(cpNames.get(i).get("unit").toString().trim());
                et_PurchaseReGoods_Unit_Gg.setText(cpNames.get(i).get("gg").toString().trim());
                // A cost price stored as the text "null" clears the price field instead of showing
                // that word.
                if (cpNames.get(i).get("cbprice").toString().trim().equals("null")) {
                    et_PurchaseReGoods_Unit_Price.setText("");
                } else {
                    et_PurchaseReGoods_Unit_Price.setText(cpNames.get(i).get("cbprice").toString().trim());
                }
                et_PurchaseReGoods_Unit_Bz.setText(cpNames.get(i).get("bz").toString().trim());
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_PurchaseReGoods_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * 设置时间
     */
    private void setDate() {
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //获取当前日期，将DatePickerDialog初始化为当前日期
        Calendar calendar = Calendar.getInstance();
        //实例化一个日期对话框
        DatePickerDialog dateDialog = new DatePickerDialog(PurchaseReGoods_Update_Unit_Order.this, new DatePickerDialog.OnDateSetListener() {
            // The dialog opens on today's date; the chosen values are also kept in mYear, mMonth
            // and mDay.
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // The month arrives zero-based, so 1 is added, and month and day are zero-padded
                // to two digits: month index 0 gives "01" and day 7 gives "07", matching sdfDate.
                et_PurchaseReGoods_Unit_Scrq.setText(mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-"
                        + (mDay < 10 ? "0" + mDay : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        //显示日期对话框
        dateDialog.show();
    }

    /**
     * 批次输入框，限定输入汉字、数字、英文或下划线
     */
    private void pc() {
        //监听输入的字符，去掉不允许的字符
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the whole field on every change. Setting the filtered text fires this
                // watcher again, but the text then equals its own filtered form, so there is no
                // loop. Both sides are trimmed, so "AB 12" becomes "AB12" while a trailing space
                // is left alone.
                String str = et_PurchaseReGoods_Unit_Pc.getText().toString().trim();
                String trim = stringPcFilter(str);
                if (!str.equals(trim)) {
                    Toast.makeText(PurchaseReGoods_Update_Unit_Order.this, "输入字符不合符，请输入中英文、数字、下划线、连接符类型！", Toast.LENGTH_SHORT).show();
                    et_PurchaseReGoods_Unit_Pc.setText(trim);
                    //设置新的光标所在位置
                    et_PurchaseReGoods_Unit_Pc.setSelection(trim.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_PurchaseReGoods_Unit_Pc.addTextChangedListener(textWatcher);
    }

    //过滤批次中不允许的字符
    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // Keeps only underscore, ASCII letters, digits and CJK unified ideographs U+4E00 to
        // U+9FA5; everything else is removed, e.g. "A-1_b" becomes "A1_b".
        String regEx = "[^_a-zA-Z0-9\u4E00-\u9FA5]";//要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 单位
     */
    private void unit() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same self-correcting pattern as the batch watcher, but it uses the stricter unit
                // filter.
                String str = et_PurchaseReGoods_Unit_Unit.getText().toString().trim();
                String trim = stringUnitFilter(str);
                if (!str.equals(trim)) {
                    Toast.makeText(PurchaseReGoods_Update_Unit_Order.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT).show();
                    et_PurchaseReGoods_Unit_Unit.setText(trim);
                    //设置新的光标所在位置
                    et_PurchaseReGoods_Unit_Unit.setSelection(trim.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_PurchaseReGoods_Unit_Unit.addTextChangedListener(textWatcher);
    }

    //过滤单位中不允许的字符
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Same as the batch filter without the underscore, e.g. "盒_1" becomes "盒1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";//要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 下拉框的适配器
     */
    class DropdownAdapterCpName extends BaseAdapter {
        /**
         * Holds a reference to cpNames rather than a copy, so positions line up with the
         * activity's list.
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
        public Object getItem(int i) {
            // Returns no item; callers use the position to index cpNames directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated only when no convertView is given, and its
            // holder is stored as the tag for reuse.
            DropdownAdapterCpName.ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (PurchaseReGoods_Update_Unit_Order.DropdownAdapterCpName.ViewHolder) convertView.getTag();
            }
            // Only the product name is shown in each dropdown row.
            holder.title.setText(list.get(i).get("name").toString().trim());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView price;
            private Button btOk;
            private ImageView image;
        }
    }
}
