/*
 * Edits one product line of either a sales-out order or a sales-return order, picked by which
 * static record in Selling is set, and writes it back to the local xUtils database. onCreate binds
 * the views, copies that record into the form, loads product rows matching its SuCode, then
 * attaches input filters to the Pc and Unit fields. The product picker and the scan-based stock
 * query hand their picks back through onActivityResult, which refills the form and the shared
 * CpCode, SuCode and suName fields. saveData checks the form, reloads the stored row by its id,
 * saves a rebuilt copy and finishes with result code 0.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.Selling;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * 描述：销售出库单产品修改页
 */
public class SellOutUpdateUnitOrder extends BasicActivity implements View.OnClickListener {
    private EditText et_SellOut_Unit_CpName;
    private EditText et_SellOut_Unit_Unit;
    private EditText et_SellOut_Unit_Scrq;
    private EditText et_SellOut_Unit_Gg;
    private EditText et_SellOut_Unit_Num;
    private EditText et_SellOut_Unit_Price;
    private EditText et_SellOut_Unit_Bz;
    private EditText et_SellOut_Unit_Pc;
    private EditText et_SellOut_Unit_Jyid;
    private ImageView tv_SellOut_Unit_Save;
    private ImageView iv_SellOut_Unit_Cancel;
    private Button bt_SellOut_Out_Upd_Unit_Down;
    /**
     * Copied from the edited record (getCknum or getCkthnum) and written back unchanged on save.
     */
    private String orderNum;//交易单号
    private String tvInfoName = "";
    private int mYear;
    private int mMonth;
    private int mDay;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private ListView lvSearch;
    private PopupWindow window;
    private DropdownAdapterCpName adapterCpName;
    private List<Map<String, Object>> suNames;//供应商信息
    private List<Map<String, Object>> cpNames;//产品信息
    /**
     * Rebuilt on each picker launch; each entry is code, name, xsprice, unit and gg joined by
     * commas.
     */
    private ArrayList<String> suCPNameList;//带入产品查询页的供应商产品信息
    /**
     * Filters the product query in selCpNames, which runs once in onCreate; later picks and the
     * cpid lookup in saveData replace it, so the saved value can differ from the one the product
     * list was loaded with.
     */
    private String SuCode = "";//供应商编码
    /**
     * Saved as cpid, and used by saveData to look up SuCode and suName.
     */
    private String CpCode = "";//产品编码
    private boolean isSave = false;
    private SimpleDateFormat sdfDate;
    /**
     * Stays -1 until getIntentUnitData copies the edited row's id; saveData reloads the row by
     * this id and saves nothing when that lookup is empty.
     */
    private int cpOrderId = -1;
    private DbManager dbManager;
    private String suName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out_update_unit_order);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // initView must run first, because getIntentUnitData writes into the views it binds and
        // selCpNames needs the dbManager it creates.
        initView();
        getIntentUnitData();
        // Runs after getIntentUnitData so the query filters by the record's SuCode; with no record
        // set it filters by the empty string.
        selCpNames();
        // The watchers are attached after the form is filled, so prefilled Pc and Unit values are
        // shown unfiltered and raise no toast.
        pc();
        unit();
    }

    /**
     * Selling.sdf wins over Selling.srf when both are set; when both are null the form, SuCode and
     * CpCode stay empty and cpOrderId stays -1. Both branches format getScrq as yyyy-MM-dd, so
     * that date must be non-null.
     */
    private void getIntentUnitData() {
        if (Selling.sdf != null) {//销售出库单修改，带入一条数据
            TextView tvTitle = (TextView) findViewById(R.id.tvUpdateTitle);
            tvTitle.setText("修改销售出库单");
            SuCode = Selling.sdf.getSucode();
            et_SellOut_Unit_CpName.setText(Selling.sdf.getCpname());
            et_SellOut_Unit_Unit.setText(Selling.sdf.getUnit());
            SimpleDateFormat sdfb = new SimpleDateFormat("yyyy-MM-dd");
            et_SellOut_Unit_Scrq.setText(sdfb.format(Selling.sdf.getScrq()));
            et_SellOut_Unit_Gg.setText(Selling.sdf.getGg());
            et_SellOut_Unit_Num.setText(Selling.sdf.getNum());
            // A price that is null, empty or the literal text "null" shows as an empty field;
            // saveData writes an empty price back as "null", so the value round-trips.
            if (Selling.sdf.getXsprice() != null && !Selling.sdf.getXsprice().equals("") && !Selling.sdf.getXsprice().equals("null"))
                et_SellOut_Unit_Price.setText(Selling.sdf.getXsprice());
            else {
                et_SellOut_Unit_Price.setText("");
            }
            et_SellOut_Unit_Pc.setText(Selling.sdf.getPc());
            et_SellOut_Unit_Bz.setText(Selling.sdf.getBz());
            orderNum = Selling.sdf.getCknum();
            CpCode = Selling.sdf.getCpid();
            cpOrderId = Selling.sdf.getId();
        } else if (Selling.srf != null) {//退货单修改，带入一条数据
            TextView tvTitle = (TextView) findViewById(R.id.tvUpdateTitle);
            tvTitle.setText("修改销售退货单");
            SuCode = Selling.srf.getSucode();
            et_SellOut_Unit_CpName.setText(Selling.srf.getCpname());
            et_SellOut_Unit_Unit.setText(Selling.srf.getUnit());
            SimpleDateFormat sdfb = new SimpleDateFormat("yyyy-MM-dd");
            et_SellOut_Unit_Scrq.setText(sdfb.format(Selling.srf.getScrq()));
            et_SellOut_Unit_Gg.setText(Selling.srf.getGg());
            et_SellOut_Unit_Num.setText(Selling.srf.getNum());
            if (Selling.srf.getXsprice() != null && !Selling.srf.getXsprice().equals("") && !Selling.srf.getXsprice().equals("null"))
                et_SellOut_Unit_Price.setText(Selling.srf.getXsprice());
            else {
                et_SellOut_Unit_Price.setText("");
            }
            et_SellOut_Unit_Pc.setText(Selling.srf.getPc());
            et_SellOut_Unit_Bz.setText(Selling.srf.getBz());
            // Return rows keep their order number in getCkthnum instead of getCknum.
            orderNum = Selling.srf.getCkthnum();
            CpCode = Selling.srf.getCpid();
            cpOrderId = Selling.srf.getId();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        et_SellOut_Unit_CpName = (EditText) findViewById(R.id.et_SellOut_Unit_CpName);
        et_SellOut_Unit_Unit = (EditText) findViewById(R.id.et_SellOut_Unit_Unit);
        et_SellOut_Unit_Scrq = (EditText) findViewById(R.id.et_SellOut_Unit_Scrq);
        et_SellOut_Unit_Gg = (EditText) findViewById(R.id.et_SellOut_Unit_Gg);
        et_SellOut_Unit_Num = (EditText) findViewById(R.id.et_SellOut_Unit_Num);
        et_SellOut_Unit_Price = (EditText) findViewById(R.id.et_SellOut_Unit_Price);
        et_SellOut_Unit_Pc = (EditText) findViewById(R.id.et_SellOut_Unit_Pc);
        et_SellOut_Unit_Bz = (EditText) findViewById(R.id.et_SellOut_Unit_Bz);
        tv_SellOut_Unit_Save = (ImageView) findViewById(R.id.tv_SellOut_Unit_Save);
        iv_SellOut_Unit_Cancel = (ImageView) findViewById(R.id.iv_SellOut_Unit_Cancel);
        bt_SellOut_Out_Upd_Unit_Down = (Button) findViewById(R.id.bt_SellOut_Out_Upd_Unit_Down);
        bt_SellOut_Out_Upd_Unit_Down.setOnClickListener(this);
        tv_SellOut_Unit_Save.setOnClickListener(this);
        iv_SellOut_Unit_Cancel.setOnClickListener(this);
        // Default DaoConfig; selCpNames and saveData share this manager.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // the next unit instead of raising ParseException in saveData.
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Launches the product picker with request code 6. The picker returns an index into
            // cpNames, so cpNames must stay unchanged until the result arrives; with an empty
            // cpNames only a toast appears.
            case R.id.et_SellOut_Unit_CpName:
                Intent SearchCpName = new Intent(SellOutUpdateUnitOrder.this, SearchCpName.class);
                suCPNameList = new ArrayList<>();
                if (cpNames.size() > 0) {
                    for (int i = 0; i < cpNames.size(); i++) {
                        String strA = cpNames.get(i).get("code").toString().trim();
                        String strB = cpNames.get(i).get("name").toString().trim();
                        String strC = cpNames.get(i).get("xsprice").toString().trim();
                        String strD = cpNames.get(i).get("unit").toString().trim();
                        String strE = cpNames.get(i).get("gg").toString().trim();
                        // For example code A1, name X, price 12.5, unit box and gg 10g give
                        // "A1,X,12.5,box,10g".
                        String str = (strA + "," + strB + "," + strC + "," + strD + "," + strE);
                        suCPNameList.add(str);
                    }
                    SearchCpName.putStringArrayListExtra("suname", suCPNameList);
                    startActivityForResult(SearchCpName, 6);
                } else Toast.makeText(SellOutUpdateUnitOrder.this, "暂时没有药品！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_SellOut_Out_Upd_Unit_Down://扫码库存查询按钮
                Intent SmSearch = new Intent(SellOutUpdateUnitOrder.this, QuerySmKcActivity.class);
                SmSearch.putExtra("suname", "0000");
                SmSearch.putExtra("sucode", SuCode);
                startActivityForResult(SmSearch, 1);
                break;
            case R.id.tv_SellOut_Unit_Save:
                saveData();
                break;
            case R.id.iv_SellOut_Unit_Cancel://界面回退按钮
                // Cancel returns result code 0 with an empty intent, the same code a successful
                // save returns.
                Intent intent = new Intent();
                setResult(0, intent);
                SellOutUpdateUnitOrder.this.finish();
                break;
        }

    }

    /**
     * 获取产品查询页及扫码库存查询页返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so the picker must finish with result code 6 and the stock
        // query with 1; a cancelled result (0) matches neither case and leaves the form as it was.
        switch (resultCode) {
            case 6://产品名称带入数据
                String itemCp1 = data.getExtras().getString("itemcp");
                // itemcp must be an integer string. Any negative value means nothing was picked;
                // otherwise it indexes cpNames and must lie below cpNames.size().
                if (Integer.parseInt(itemCp1) > -1) {
                    int in = Integer.parseInt(itemCp1);
                    CpCode = cpNames.get(in).get("code").toString().trim();
                    et_SellOut_Unit_CpName.setText(cpNames.get(in).get("name").toString().trim());
                    et_SellOut_Unit_Unit.setText(cpNames.get(in).get("unit").toString().trim());
                    // The product code also fills the Pc field and replaces what was there; the Pc
                    // watcher then strips characters outside its allowed set.
                    et_SellOut_Unit_Pc.setText(cpNames.get(in).get("code").toString().trim());
                    if (cpNames.get(in).get("xsprice").toString().trim() != null && !cpNames.get(in).get("xsprice").toString().trim().isEmpty())
                        et_SellOut_Unit_Price.setText(cpNames.get(in).get("xsprice").toString().trim());
                    else et_SellOut_Unit_Price.setText("");
                    // An empty price or gg clears its field.
                    if (cpNames.get(in).get("gg").toString().trim() != null && !cpNames.get(in).get("gg").toString().trim().isEmpty())
                        et_SellOut_Unit_Gg.setText(cpNames.get(in).get("gg").toString().trim());
                    else et_SellOut_Unit_Gg.setText("");
                    SuCode = cpNames.get(in).get("sucode").toString().trim();
                    suName = cpNames.get(in).get("suname").toString().trim();
                }
                break;
            case 1://扫码库存查询页返回数据
                // itemvalue is read by position: 1 product id, 2 name, 3 unit, 4 date, 5 price, 6
                // Pc, 7 gg, 8 SuCode, 9 suName; position 0 is not used. Fewer than ten fields
                // throws ArrayIndexOutOfBoundsException, and String.split drops trailing empty
                // fields, so an empty suName also yields too few.
                String itemcp = data.getExtras().getString("itemvalue");
                Log.d("返回了出库修改产品页面1", "执行" + itemcp);
                CpCode = itemcp.split(",")[1];
                et_SellOut_Unit_CpName.setText(itemcp.split(",")[2]);
                et_SellOut_Unit_Unit.setText(itemcp.split(",")[3]);
                et_SellOut_Unit_Scrq.setText(itemcp.split(",")[4]);
                // A price or gg given as the text "null" becomes an empty field.
                if (!itemcp.split(",")[5].toString().trim().equals("null") && !itemcp.split(",")[5].toString().trim().isEmpty())
                    et_SellOut_Unit_Price.setText(itemcp.split(",")[5]);
                else
                    et_SellOut_Unit_Price.setText("");
                et_SellOut_Unit_Pc.setText(itemcp.split(",")[6]);
                if (itemcp.split(",")[7].equals("null")) et_SellOut_Unit_Gg.setText("");
                else et_SellOut_Unit_Gg.setText(itemcp.split(",")[7]);
                SuCode = itemcp.split(",")[8];
                suName = itemcp.split(",")[9];
                break;
        }
    }

    private void saveData() {
        // Gg, price and Bz may be empty; the other five fields must be non-blank after trim, or
        // only a toast appears and nothing is saved.
        if (et_SellOut_Unit_Unit.getText().toString().trim().equals("") ||
                et_SellOut_Unit_Scrq.getText().toString().trim().equals("") ||
                et_SellOut_Unit_Num.getText().toString().trim().equals("") ||
                et_SellOut_Unit_Pc.getText().toString().trim().equals("") ||
                et_SellOut_Unit_CpName.getText().toString().trim().equals("")) {
            Toast.makeText(SellOutUpdateUnitOrder.this, "除备注外，其他选项不能为空！", Toast.LENGTH_SHORT).show();
        } else
            try {
                // Selling.sdf is checked first, as in getIntentUnitData, so the table updated is
                // the one the form was filled from.
                if (Selling.sdf != null) {
                    WhereBuilder b = WhereBuilder.b();
                    // The first stored row with the same cpid supplies SuCode and suName,
                    // overriding values set by a pick; when no row matches, the picked values are
                    // kept.
                    b.and("cpid", "=", CpCode);
                    List<SellOutInsertData_From> supier = dbManager.selector(SellOutInsertData_From.class).where(b).findAll();
                    if (supier != null && supier.size() > 0) {
                        SuCode = supier.get(0).getSucode();
                        suName = supier.get(0).getSuname();
                        Log.d("供应商编码", "" + SuCode);
                    }

                    // Reloads the edited row by id; if it is gone nothing is saved, no toast
                    // appears and the page stays open.
                    List<SellOutInsertData_From> supiers = dbManager.selector(SellOutInsertData_From.class).where("id", "=", cpOrderId).findAll();
                    if (supiers != null && supiers.size() > 0) {
                        // A new object carrying the stored id lets saveOrUpdate update that row.
                        // The fields in, jyid, usercode, ma, username, hh and cbprice come from
                        // the stored row; the rest come from the form and the lookup above.
                        SellOutInsertData_From sioF = new SellOutInsertData_From();
                        sioF.setIn(supiers.get(0).getIn());
                        sioF.setId(supiers.get(0).getId());
                        sioF.setJyid(supiers.get(0).getJyid());
                        sioF.setUsercode(supiers.get(0).getUsercode());
                        sioF.setMa(supiers.get(0).getMa());
                        sioF.setUsername(supiers.get(0).getUsername());
                        sioF.setCknum(orderNum);
                        sioF.setHh(supiers.get(0).getHh());
                        sioF.setCpid(CpCode);
                        sioF.setCpname(et_SellOut_Unit_CpName.getText().toString().trim());
                        sioF.setUnit(et_SellOut_Unit_Unit.getText().toString().trim());
                        // A date not matching yyyy-MM-dd throws ParseException, caught below with
                        // a format toast, before anything is written.
                        sioF.setScrq(sdfDate.parse(et_SellOut_Unit_Scrq.getText().toString().trim()));
                        sioF.setNum(et_SellOut_Unit_Num.getText().toString().trim());
                        sioF.setCbprice(supiers.get(0).getCbprice());
                        // An empty price is stored as the literal "null" in both xsprice and
                        // salemonry.
                        if (et_SellOut_Unit_Price.getText().toString().trim().isEmpty())
                            sioF.setXsprice("null");
                        else
                            sioF.setXsprice(et_SellOut_Unit_Price.getText().toString().trim());
                        if (et_SellOut_Unit_Price.getText().toString().trim().isEmpty())
                            sioF.setSalemonry("null");
                        else {
                            // Price and quantity must parse as doubles; NumberFormatException is
                            // not among the exceptions caught here. For example, price 12.5 and
                            // num 3 give "37.50".
                            String total = sum(Double.parseDouble(et_SellOut_Unit_Price.getText().toString().trim()),
                                    Double.parseDouble(et_SellOut_Unit_Num.getText().toString().trim()));
                            Log.d("总价格", "" + total);
                            sioF.setSalemonry(total);
                        }
                        sioF.setPc(et_SellOut_Unit_Pc.getText().toString().trim());
                        sioF.setGg(et_SellOut_Unit_Gg.getText().toString().trim());
                        if (et_SellOut_Unit_Bz.getText().toString().trim().isEmpty())
                            sioF.setBz("");
                        else
                            sioF.setBz(et_SellOut_Unit_Bz.getText().toString().trim());
                        sioF.setSucode(SuCode);
                        sioF.setSuname(suName);
                        // Uporde is reset to "0" on each edit of this table; the return branch
                        // does not set it.
                        sioF.setUporde("0");

                        dbManager.saveOrUpdate(sioF);
                        Toast.makeText(SellOutUpdateUnitOrder.this, "产品修改成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(0, intent);
                        SellOutUpdateUnitOrder.this.finish();
                    }
                } else if (Selling.srf != null) {
                    WhereBuilder b = WhereBuilder.b();
                    b.and("cpid", "=", CpCode);
                    List<SellOutInsert_ReGoodsData_From> supier = dbManager.selector(SellOutInsert_ReGoodsData_From.class).where(b).findAll();
                    if (supier != null && supier.size() > 0) {
                        SuCode = supier.get(0).getSucode();
                        suName = supier.get(0).getSuname();
                        Log.d("供应商编码", "" + SuCode);
                    }

                    List<SellOutInsert_ReGoodsData_From> supiers = dbManager.selector(SellOutInsert_ReGoodsData_From.class).where("id", "=", cpOrderId).findAll();
                    if (supiers != null && supiers.size() > 0) {
                        SellOutInsert_ReGoodsData_From srF = new SellOutInsert_ReGoodsData_From();
                        // Return rows copy only in, id and jyid from the stored row; every other
                        // field comes from the form or the cpid lookup.
                        srF.setIn(supiers.get(0).getIn());
                        srF.setId(supiers.get(0).getId());
                        srF.setJyid(supiers.get(0).getJyid());
                        srF.setCkthnum(orderNum);
                        srF.setCpid(CpCode);
                        srF.setCpname(et_SellOut_Unit_CpName.getText().toString().trim());
                        srF.setUnit(et_SellOut_Unit_Unit.getText().toString().trim());
                        srF.setScrq(sdfDate.parse(et_SellOut_Unit_Scrq.getText().toString().trim()));
                        srF.setNum(et_SellOut_Unit_Num.getText().toString().trim());
                        srF.setXsprice(supiers.get(0).getXsprice());
                        if (et_SellOut_Unit_Price.getText().toString().trim().isEmpty())
                            srF.setXsprice("null");
                        else {
                            srF.setXsprice(et_SellOut_Unit_Price.getText().toString().trim());
                        }
                        if (et_SellOut_Unit_Price.getText().toString().trim().isEmpty())
                            srF.setSalemonry("null");
                        else {
                            String total = sum(Double.parseDouble(et_SellOut_Unit_Price.getText().toString().trim()),
                                    Double.parseDouble(et_SellOut_Unit_Num.getText().toString().trim()));
                            Log.d("总价格", "" + total);
                            srF.setSalemonry(total);
                        }
                        srF.setPc(et_SellOut_Unit_Pc.getText().toString().trim());
                        srF.setGg(et_SellOut_Unit_Gg.getText().toString().trim());
                        if (et_SellOut_Unit_Bz.getText().toString().trim().isEmpty())
                            srF.setBz("");
                        else
                            srF.setBz(et_SellOut_Unit_Bz.getText().toString().trim());
                        srF.setSucode(SuCode);
                        srF.setSuname(suName);
                        dbManager.saveOrUpdate(srF);
                        Toast.makeText(SellOutUpdateUnitOrder.this, "产品修改成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(0, intent);
                        SellOutUpdateUnitOrder.this.finish();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(SellOutUpdateUnitOrder.this, "生产日期格式应为yyyy-MM-dd！", Toast.LENGTH_SHORT).show();
            } catch (DbException e) {
                e.printStackTrace();
                Toast.makeText(SellOutUpdateUnitOrder.this, "产品修改失败！", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Builds each BigDecimal from Double.toString, so 0.1 enters as exactly 0.1 and not as its
     * binary expansion. The product is formatted to two decimals with DecimalFormat's default
     * HALF_EVEN rounding: 1.005 × 3 = 3.015 gives "3.02", and 2.5 × 2 gives "5.00". The decimal
     * separator follows the default locale.
     */
    private String sum(Double d1, Double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        BigDecimal bresult = b1.multiply(b2);
        Log.d("后两位", new DecimalFormat("0.00").format(bresult));
        return new DecimalFormat("0.00").format(bresult);
    }

    //获取经营产品信息
    private void selCpNames() {
        cpNames = new ArrayList<Map<String, Object>>();
        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("sucode", "=", SuCode);
            // Loads product rows whose sucode equals SuCode. Each getter is followed by toString,
            // so a null in any of the eight columns throws NullPointerException, which this catch
            // does not handle.
            List<SyncProductData> sypfs = dbManager.selector(SyncProductData.class).where(b).findAll();
            Map<String, Object> item;
            // A null or empty result shows the same toast and leaves cpNames empty, which later
            // stops the picker from launching.
            if (sypfs != null) {
                if (sypfs.size() > 0) {
                    for (int i = 0; i < sypfs.size(); i++) {
                        item = new HashMap<String, Object>();
                        item.put("code", sypfs.get(i).getCpid().toString().trim());
                        item.put("name", sypfs.get(i).getCpname().toString().trim());
                        item.put("unit", sypfs.get(i).getUnit().toString().trim());
                        item.put("gg", sypfs.get(i).getGg().toString().trim());
                        item.put("xsprice", sypfs.get(i).getXsprice().toString().trim());
                        item.put("bz", sypfs.get(i).getBz().toString().trim());
                        item.put("sucode", sypfs.get(i).getSucode().toString().trim());
                        item.put("suname", sypfs.get(i).getSuname().toString().trim());
                        cpNames.add(item);
                    }
                } else
                    Toast.makeText(SellOutUpdateUnitOrder.this, "没有查询到药品！", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(SellOutUpdateUnitOrder.this, "没有查询到药品！", Toast.LENGTH_SHORT).show();

        } catch (DbException e) {
            // A DbException only prints the trace; cpNames keeps the entries added so far.
            e.printStackTrace();
        }
    }

    //    获取经营产品列表
    private void showPopubWindowCpName(View view) {
        // Shows cpNames as a drop-down under the given view; picking a row fills the form much
        // like a picker result.
        window = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xDD);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(view);
        ListView list_test = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterCpName = new DropdownAdapterCpName(SellOutUpdateUnitOrder.this, cpNames);
        list_test.setAdapter(adapterCpName);
        list_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());

                window.dismiss();
                et_SellOut_Unit_CpName.setText(cpNames.get(position).get("name").toString().trim());
                Drawable img_off = getResources().getDrawable(R.drawable.up_icon);
                et_SellOut_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, img_off, null);
                CpCode = cpNames.get(position).get("code").toString().trim();
                et_SellOut_Unit_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                et_SellOut_Unit_Gg.setText(cpNames.get(position).get("gg").toString().trim());
                // Here a price of "null" shows as 0, while the picker result path clears the
                // field.
                if (cpNames.get(position).get("xsprice").toString().trim().equals("null"))
                    et_SellOut_Unit_Price.setText("0");
                else
                    et_SellOut_Unit_Price.setText(cpNames.get(position).get("xsprice").toString().trim());
                if (cpNames.get(position).get("xsprice").toString().trim().equals("null"))
                    et_SellOut_Unit_Price.setText("0");
                else
                    et_SellOut_Unit_Price.setText(cpNames.get(position).get("xsprice").toString().trim());
                // Only this path copies the product's bz into the Bz field.
                et_SellOut_Unit_Bz.setText(cpNames.get(position).get("bz").toString().trim());
                SuCode = cpNames.get(position).get("sucode").toString().trim();
                suName = cpNames.get(position).get("suname").toString().trim();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the same up_icon drawable that a pick sets, so the name field looks the
                // same however the popup closes.
                Drawable img_off = getResources().getDrawable(R.drawable.up_icon);
                et_SellOut_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, img_off, null);
            }
        });
    }

    /**
     * 自定义adapter
     */
    class DropdownAdapterCpName extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup group) {
            ViewHolder holder;
            View listView;
            // Rows are recycled: a row is inflated only when no old view is passed in, and its
            // TextView is cached in the tag.
            if (view == null) {
                holder = new ViewHolder();
                listView = getLayoutInflater().inflate(R.layout.list_row, group, false);
                holder.title = (TextView) listView.findViewById(R.id.text_row);
                listView.setTag(holder);
            } else {
                listView = view;
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(list.get(position).get("name").toString().trim());

            return listView;

        }

        class ViewHolder {
            private TextView price;
            private TextView title;
            private ImageView image;
            private Button btOk;
        }
    }

    private void pc() {
        // Re-filters Pc on every change. Writing the filtered text fires this watcher again, but
        // the filtered text passes the filter unchanged, so the second call stops there.
        TextWatcher pcWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison uses the trimmed text, so leading or trailing spaces alone never
                // trigger a rewrite and stay in the field until saveData trims them.
                String str = et_SellOut_Unit_Pc.getText().toString().trim();
                String stra = stringPcFilter(str);
                if (!str.equals(stra)) {
                    Toast.makeText(SellOutUpdateUnitOrder.this, "输入字符不合符，请输入中英文、数字、下划线、连接符类型！", Toast.LENGTH_SHORT).show();
                    et_SellOut_Unit_Pc.setText(stra);
                    // setText moves the cursor to the start, so it is put back at the end.
                    et_SellOut_Unit_Pc.setSelection(stra.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_SellOut_Unit_Pc.addTextChangedListener(pcWatcher);
    }

    /**
     * Removes each character outside underscore, ASCII letters, digits and the CJK range
     * U+4E00–U+9FA5, then trims; "A-12 b_c" becomes "A12b_c".
     */
    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^_a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void unit() {
        // Same re-filtering as pc(), applied to the Unit field with its own allowed set.
        TextWatcher unitWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_SellOut_Unit_Unit.getText().toString().trim();
                String stra = stringUnitFilter(str);
                if (!str.equals(stra)) {
                    Toast.makeText(SellOutUpdateUnitOrder.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT).show();
                    et_SellOut_Unit_Unit.setText(stra);
                    et_SellOut_Unit_Unit.setSelection(stra.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_SellOut_Unit_Unit.addTextChangedListener(unitWatcher);
    }

    /**
     * Same as stringPcFilter, except that underscores are removed too: "box_2" becomes "box2".
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
