/*
 * Edits one product line of a purchase order stored in the local xUtils SQLite database. onCreate
 * binds the views, unpacks a "-,-"-separated record string from the launching intent into the
 * form, loads the supplier's products into cpNames, and fills the spec spinner and the unit and
 * price pick lists from product rows that share the line's product name. Values are picked through
 * popup lists or through child activities whose answers come back in onActivityResult. saveData
 * checks the form, rewrites the detail row found by its id, flags the matching main-order rows as
 * changed, and returns result code 3; cancel returns result code 1.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.QueryCpActivity;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PurchaseUnitUpdate extends BasicActivity implements View.OnClickListener {
    private Button btProductDown,btAddGg;
    private EditText et_Purchase_Unit_CpName, et_Purchase_Unit_Scrq, et_Purchase_Unit_Num, et_Purchase_Unit_Price,
            et_Purchase_Unit_Pc, et_Purchase_Unit_Bz, et_Purchase_Unit_Jyid,et_Purchase_Unit_SuName, et_Purchase_Unit_Unit;
    private ListView lvSearch;
    private ImageView tv_Purchase_Unit_Save, iv_Purchase_Unit_Cancel;
    /**
     * Written only by the date picker in setDate; they hold the last chosen year, zero-based month
     * and day.
     */
    private int mYear, mMonth, mDay;
    private PopupWindow window;
    private DropdownAdapterCpName adapterCpName;
    /**
     * cpNames is filled by selCpNames. Its list positions are the indexes that SearchCpName hands
     * back as "itemcp", so the list must not be reordered between launching that screen and
     * reading its result.
     */
    private List<Map<String, Object>> suNames,cpNames;
    private ArrayList<String> suCPNameList;
    private PurchaseCreateOrder.DropdownAdapterSuName adapterSuName;

    private DbManager dbManager;
    /**
     * Product rows whose cpname equals the edited line's product name; they are the source for
     * ggStr, priceStr and unitStr.
     */
    private List<SyncProductData> list;
    /**
     * CpCode starts as field 10 of the intent record and is replaced whenever another product is
     * picked; saveData writes it as the row's cpid.
     */
    private String tvInfoName = "", SuCode = "", CpCode = "";
    private boolean isSave = false;
    private Spinner et_Purchase_Unit_Gg;
    private SimpleDateFormat sdfDate;
    /**
     * Raw record string from the "unitCp" extra; getIntentUnitData splits it on "-,-", and
     * selCpNames splits it on a single comma.
     */
    private String getIntentData="";
    private AlertDialog.Builder builder;
    /**
     * Primary key of the detail row being edited, parsed from field 11 of the record; -1 only
     * until getIntentUnitData runs.
     */
    private int cpOrderId=-1;
    /**
     * Field 5 of the record; saveData stores it whole as rknum and uses only the part before its
     * first comma to find the main-order rows.
     */
    private String orderNum;
    private ArrayAdapter ggAdapter;
    /**
     * The three arrays are de-duplicated separately, so the same index in ggStr, priceStr and
     * unitStr need not come from the same product row. They stay empty when no product row
     * matches.
     */
    private String[] ggStr = {};
    private String[] priceStr = {};
    private String[] unitStr = {};
    /**
     * A new popup is created on every open, and the field is reassigned, so the item listener
     * always dismisses the popup that is currently showing.
     */
    private ListPopupWindow listPopupWindow;
    private ListPopupWindow listPopupWindow1;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_unit_update);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // initView must run first: it binds the EditTexts that getIntentUnitData writes into and
        // creates the dbManager that the queries below use.
        initView();
        getIntentUnitData();//获取intent中的输入单个产品信息的参数
        // Must follow getIntentUnitData, because selCpNames reads getIntentData, which is still an
        // empty string before that call.
        selCpNames();
        WhereBuilder builder1 = WhereBuilder.b();
        // Field 0 of the record is the product name, so every spec, price and unit offered belongs
        // to rows with that exact name.
        builder1.and("cpname", "=", getIntent().getStringExtra("unitCp").split("-,-")[0]);
        try {
            list = dbManager.selector(SyncProductData.class).where(builder1).findAll();
            if (!(null == list) && list.size() > 0) {
                ggStr = new String[list.size()];
                priceStr = new String[list.size()];
                unitStr = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ggStr[i] = list.get(i).getGg();
                    priceStr[i] = list.get(i).getXsprice();
                    unitStr[i] = list.get(i).getUnit();
                }
                // Keeps the first occurrence of each value in order: specs from three rows read as
                // "10mg", "20mg", "10mg" become "10mg", "20mg". contains() compares with equals,
                // so values that differ only in case or spacing both stay.
                List unique_list = new ArrayList();
                for (int i = 0; i < ggStr.length; i++) {
                    if (!unique_list.contains(ggStr[i])) {
                        unique_list.add(ggStr[i]);
                    }
                }
                ggStr = new String[unique_list.size()];
                for (int i = 0; i < unique_list.size(); i++) {
                    ggStr[i] = (String) unique_list.get(i);
                }

                List unique_list1 = new ArrayList();
                for (int i = 0; i < priceStr.length; i++) {
                    if (!unique_list1.contains(priceStr[i])) {
                        unique_list1.add(priceStr[i]);
                    }
                }
                priceStr = new String[unique_list1.size()];
                for (int i = 0; i < unique_list1.size(); i++) {
                    priceStr[i] = (String) unique_list1.get(i);
                }

                List unique_list2 = new ArrayList();
                for (int i = 0; i < unitStr.length; i++) {
                    if (!unique_list2.contains(unitStr[i])) {
                        unique_list2.add(unitStr[i]);
                    }
                }
                unitStr = new String[unique_list2.size()];
                for (int i = 0; i < unique_list2.size(); i++) {
                    unitStr[i] = (String) unique_list2.get(i);
                }
            }

            // Runs even when no row matched, giving the spinner an empty adapter. If the query
            // throws DbException, the spinner gets no adapter at all.
            ggAdapter = new ArrayAdapter(PurchaseUnitUpdate.this, android.R.layout.simple_list_item_1, ggStr);
            ggAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_Purchase_Unit_Gg.setAdapter(ggAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void getIntentUnitData() {
        // Record layout by index: 0 name, 1 price, 2 quantity, 4 batch, 5 order number, 7 unit, 8
        // production date, 9 remark, 10 product code, 11 row id. Every index up to 11 must exist
        // or the split access throws.
        getIntentData = getIntent().getExtras().getString("unitCp");
        et_Purchase_Unit_CpName.setText(getIntentData.split("-,-")[0]);
        et_Purchase_Unit_Scrq.setText(getIntentData.split("-,-")[8]);
        et_Purchase_Unit_Num.setText(getIntentData.split("-,-")[2]);
        et_Purchase_Unit_Pc.setText(getIntentData.split("-,-")[4]);
        et_Purchase_Unit_Unit.setText(getIntentData.split("-,-")[7]);
        // Price and remark can arrive as the literal text "null"; it is shown as an empty field,
        // and saveData turns an empty field back into "null".
        if (getIntentData.split("-,-")[1].equals("null")) {
            et_Purchase_Unit_Price.setText("");
        } else {
            et_Purchase_Unit_Price.setText(getIntentData.split("-,-")[1]);
        }
        if (getIntentData.split("-,-")[9].equals("null")) {
            et_Purchase_Unit_Bz.setText("");
        } else {
            et_Purchase_Unit_Bz.setText(getIntentData.split("-,-")[9]);
        }
        orderNum = getIntentData.split("-,-")[5];
        CpCode=getIntentData.split("-,-")[10];
        // Integer.parseInt throws NumberFormatException here when field 11 is not a plain integer,
        // and nothing in onCreate catches it.
        cpOrderId =Integer.parseInt(getIntentData.split("-,-")[11]);
    }

    private void initView() {
        btProductDown = (Button)findViewById(R.id.btProductDown1);
        btAddGg = (Button)findViewById(R.id.btAddGg);
        et_Purchase_Unit_CpName = (EditText) findViewById(R.id.et_Purchase_Unit_CpName);
        et_Purchase_Unit_Unit=(EditText) findViewById(R.id.et_Purchase_Unit_Unit);
        et_Purchase_Unit_Scrq = (EditText) findViewById(R.id.et_Purchase_Unit_Scrq);
        et_Purchase_Unit_Gg = (Spinner) findViewById(R.id.et_Purchase_Unit_Gg);
        et_Purchase_Unit_Num = (EditText) findViewById(R.id.et_Purchase_Unit_Num);
        et_Purchase_Unit_Price = (EditText) findViewById(R.id.et_Purchase_Unit_Price);
        et_Purchase_Unit_Pc = (EditText) findViewById(R.id.et_Purchase_Unit_Pc);
        et_Purchase_Unit_Bz = (EditText) findViewById(R.id.et_Purchase_Unit_Bz);
        tv_Purchase_Unit_Save = (ImageView) findViewById(R.id.tv_Purchase_Unit_Save);
        iv_Purchase_Unit_Cancel = (ImageView) findViewById(R.id.iv_Purchase_Unit_Cancel);

        tv_Purchase_Unit_Save.setOnClickListener(this);
        iv_Purchase_Unit_Cancel.setOnClickListener(this);
        et_Purchase_Unit_Scrq.setOnClickListener(this);

        // Every query and update in this screen goes through this one DbManager, built from a
        // default DaoConfig.
        dbManager = x.getDb(new DbManager.DaoConfig());

        sdfDate = new SimpleDateFormat("yyyy-MM-dd");

        et_Purchase_Unit_Unit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables() is the right-hand drawable. A lift of the
                    // finger inside that drawable's width from the right edge counts as a tap on
                    // the drop-down arrow.
                    if (event.getX() >= (et_Purchase_Unit_Unit.getWidth() - et_Purchase_Unit_Unit.getCompoundDrawables()[2].getBounds().width())) {
                        showListPopulWindow();
                        // Returning true consumes the touch, so the view's own touch handling and
                        // the click listener below do not also open a second popup.
                        return true;
                    }
                }
                // Any other touch falls through to normal handling, so a tap elsewhere on the
                // field still opens the unit list through the click listener.
                return false;
            }


        });

        et_Purchase_Unit_Unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopulWindow();
            }
        });

        btAddGg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the add-spec screen with request code 1, passing field 13 of the record
                // as the supplier name and the current product code and name.
                Intent intent =new Intent(context,ProductAddDatas.class);
                intent.putExtra("sucode",SuCode);
                intent.putExtra("suname",getIntent().getStringExtra("unitCp").split("-,-")[13]);
                intent.putExtra("cpid",CpCode);
                intent.putExtra("cpname",et_Purchase_Unit_CpName.getText().toString().trim());
                startActivityForResult(intent,1);
            }
        });

        et_Purchase_Unit_Price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (et_Purchase_Unit_Price.getWidth() - et_Purchase_Unit_Price.getCompoundDrawables()[2].getBounds().width())) {
                        showListPopulWindow1();
                        return true;
                    }
                }
                return false;
            }


        });

        et_Purchase_Unit_Price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopulWindow1();
            }
        });

        btProductDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product query screen gets cpname, pzwh and suName copied unchanged from this
                // activity's own intent.
                Intent intent=new Intent(PurchaseUnitUpdate.this,QueryCpActivity.class);
                intent.putExtra("cpname",getIntent().getStringExtra("cpname"));
                intent.putExtra("pzwh",getIntent().getStringExtra("pzwh"));
                intent.putExtra("SuCode",SuCode);
                intent.putExtra("SuName",getIntent().getStringExtra("suName"));
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Purchase_Unit_Save://保存
                saveData();
                break;
            case R.id.iv_Purchase_Unit_Cancel://取消
                // Result code 1 with an empty intent tells the caller that nothing was saved.
                setResult(1, new Intent());
                finish();
                break;
            case R.id.et_Purchase_Unit_CpName://产品名称
                // Each product is passed as one "code,name,cbprice,unit,gg" string; SearchCpName
                // answers with result code 6 and the index of the chosen entry.
                Intent intent=new Intent(this, SearchCpName.class);
                suCPNameList=new ArrayList<>();
                // With no products for the supplier, only a toast is shown and no screen is
                // started.
                if(cpNames.size()>0){
                    for(int i=0;i<cpNames.size();i++){
                        String a = cpNames.get(i).get("code").toString().trim()+","+
                                cpNames.get(i).get("name").toString().trim()+","+
                                cpNames.get(i).get("cbprice").toString().trim()+","+
                                cpNames.get(i).get("unit").toString().trim()+","+
                                cpNames.get(i).get("gg").toString().trim();
                        suCPNameList.add(a);

                    }
                    intent.putStringArrayListExtra("suname",suCPNameList);
                    startActivityForResult(intent,6);
                }else{
                    Toast.makeText(this,"此供应商下没有产品！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode, because both child screens here are started
        // with request code 1; each child's result code picks the branch. Other codes, such as a
        // cancelled child, change nothing.
        switch (resultCode) {
            // Result code 2 overwrites the remark, production date and product name with the
            // extras "bz", "time" and "cpname".
            case 2:
                et_Purchase_Unit_Bz.setText(data.getStringExtra("bz"));
                et_Purchase_Unit_Scrq.setText(data.getStringExtra("time"));
                et_Purchase_Unit_CpName.setText(data.getStringExtra("cpname"));
                break;
            case 6:
                // "itemcp" is a position in cpNames, and -1 means no product was chosen; name,
                // code and remark are taken from the same map, so all three stay consistent.
                int selcp=Integer.parseInt(data.getExtras().getString("itemcp"));
                if(selcp!=-1){
                    et_Purchase_Unit_CpName.setText(cpNames.get(selcp).get("name").toString().trim());
                    CpCode=cpNames.get(selcp).get("code").toString().trim();
                    // A remark stored as the text "null" is shown as an empty field.
                    if(cpNames.get(selcp).get("bz").toString().trim().equals("null")){
                        et_Purchase_Unit_Bz.setText("");
                    }else{
                        et_Purchase_Unit_Bz.setText(cpNames.get(selcp).get("bz").toString().trim());
                    }
                }
                break;
        }
    }

    private void showListPopulWindow() {

        // Lists unitStr under the unit field; modal, so touches outside dismiss it instead of
        // reaching other views.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, unitStr));
        listPopupWindow.setAnchorView(et_Purchase_Unit_Unit);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes unitStr directly, since the adapter was built over that same
                // array.
                et_Purchase_Unit_Unit.setText(unitStr[position]);
                listPopupWindow.dismiss();
            }
        });

        listPopupWindow.show();
    }

    private void showListPopulWindow1() {

        listPopupWindow1 = new ListPopupWindow(this);
        listPopupWindow1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, priceStr));
        listPopupWindow1.setAnchorView(et_Purchase_Unit_Price);
        listPopupWindow1.setModal(true);

        listPopupWindow1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the price text is set; the quantity and total are not touched until
                // saveData recomputes the total.
                et_Purchase_Unit_Price.setText(priceStr[position]);
                listPopupWindow1.dismiss();
            }
        });

        listPopupWindow1.show();
    }

    private void saveData() {
        // Unit, date, spec, quantity, batch and name must be non-blank; price and remark may be
        // empty. If any required field is blank, only the toast at the end is shown.
        if (!et_Purchase_Unit_Unit.getText().toString().trim().equals("")
                &&!et_Purchase_Unit_Scrq.getText().toString().trim().equals("")
                && !et_Purchase_Unit_Gg.getSelectedItem().toString().trim().equals("")
                && !et_Purchase_Unit_Num.getText().toString().trim().equals("")
                && !et_Purchase_Unit_Pc.getText().toString().trim().equals("")
                && !et_Purchase_Unit_CpName.getText().toString().trim().equals("")) {
            try {
                WhereBuilder builder1 = WhereBuilder.b();
                // Looks up the row being edited by id. If it is gone, the block is skipped:
                // nothing is saved, no message appears and the screen stays open.
                builder1.and("id", "=", cpOrderId);
                List<PurchaseInsertData_From> list = dbManager.selector(PurchaseInsertData_From.class).where(builder1).findAll();
                if(!(null==list)&&list.size()>0){
                    // A fresh entity with the same id replaces the stored row through
                    // saveOrUpdate. jyid and hh are copied from the stored row because the form
                    // has no fields for them; every other column comes from the form.
                    PurchaseInsertData_From purchaseInsertData_update = new PurchaseInsertData_From();
                    purchaseInsertData_update.setId(cpOrderId);
                    purchaseInsertData_update.setJyid(list.get(0).getJyid());
                    purchaseInsertData_update.setRknum(orderNum);
                    purchaseInsertData_update.setHh(list.get(0).getHh());
                    purchaseInsertData_update.setCpid(CpCode);
                    purchaseInsertData_update.setCpname(et_Purchase_Unit_CpName.getText().toString().trim());
                    Log.d("产品名称",et_Purchase_Unit_CpName.getText().toString().trim());
                    purchaseInsertData_update.setUnit(et_Purchase_Unit_Unit.getText().toString().trim());
                    // The date must match the yyyy-MM-dd pattern of sdfDate. A ParseException
                    // jumps to the catch below, so the row is not saved and the screen stays open.
                    purchaseInsertData_update.setScrq(sdfDate.parse(et_Purchase_Unit_Scrq.getText().toString().trim()));
                    purchaseInsertData_update.setNum(et_Purchase_Unit_Num.getText().toString().trim());
                    // An empty price is stored as the text "null", the same marker
                    // getIntentUnitData turns back into an empty field.
                    if (et_Purchase_Unit_Price.getText().toString().trim().isEmpty()) {
                        purchaseInsertData_update.setPrice("null");
                    } else {
                        purchaseInsertData_update.setPrice(et_Purchase_Unit_Price.getText().toString().trim());
                    }

                    // The total is "null" when the price is empty or a lone "-"; otherwise it is
                    // price times quantity rounded to two decimals by sum.
                    if (et_Purchase_Unit_Price.getText().toString().trim().isEmpty()) {
                        purchaseInsertData_update.setSum("null");
                    } else if (et_Purchase_Unit_Price.getText().toString().trim().equals("-")) {
                        purchaseInsertData_update.setSum("null");
                    } else {
                        String sum = sum(Double.parseDouble(et_Purchase_Unit_Price.getText().toString().trim()),
                                Double.parseDouble(et_Purchase_Unit_Num.getText().toString().trim()));
                        Log.d("总价格", sum + "");
                        purchaseInsertData_update.setSum(sum);
                    }

                    purchaseInsertData_update.setPc(et_Purchase_Unit_Pc.getText().toString().trim());

                    purchaseInsertData_update.setGg(et_Purchase_Unit_Gg.getSelectedItem().toString().trim());
                    if (et_Purchase_Unit_Bz.getText().toString().trim().isEmpty()) {
                        purchaseInsertData_update.setBz("null");
                    } else {
                        purchaseInsertData_update.setBz(et_Purchase_Unit_Bz.getText().toString().trim());
                    }

                    // Uporde is reset to "0" on every edit, whatever its stored value was.
                    purchaseInsertData_update.setUporde("0");
                    dbManager.saveOrUpdate(purchaseInsertData_update);

                    //修改主表中的sfxg标记
                    WhereBuilder builder2=WhereBuilder.b();
                    // Flags all main-order rows whose rknum equals the part of orderNum before its
                    // first comma. A DbException here comes after the detail row was already
                    // saved, so that row stays changed but the screen does not close.
                    builder2.and("rknum","=",orderNum.split(",")[0]);
                    KeyValue keyValue = new KeyValue("sfxg", "1");
                    dbManager.update(PurchaseInsertData_Main_New.class, builder2, keyValue);

                    Toast.makeText(this, "产品修改成功！", Toast.LENGTH_SHORT).show();
                    // Result code 3 tells the caller the line was changed and should be reloaded.
                    setResult(3);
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

    //商品金额

    private String sum(Double price, Double num) {
        // Building the BigDecimals from Double.toString keeps the short decimal text instead of
        // the double's binary expansion, so 12.5 times 3 gives exactly 37.5.
        BigDecimal bd1 = new BigDecimal(Double.toString(price));
        BigDecimal bd2 = new BigDecimal(Double.toString(num));

        BigDecimal sum = bd1.multiply(bd2);
        Log.d("后两位", new DecimalFormat("0.00").format(sum));
        // DecimalFormat "0.00" always prints two decimals and rounds half-even by default: 37.5
        // becomes "37.50".
        String sums = new DecimalFormat("0.00").format(sum);
        return sums;
    }

    //查询输入的供货商下的产品名称
    private void selCpNames(){
        // The list is rebuilt on each call and stays empty when the query finds nothing or throws.
        cpNames=new ArrayList<>();
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            // Splits on a single comma rather than "-,-" and matches suname against element 12 of
            // that split.
            whereBuilder.and("suname", "=",getIntentData.split(",")[12]);
            Log.d("传过来的供应商名称",getIntentData.split(",")[12]);
            List<SyncProductData> mlist = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();
            if (!(null == mlist) && mlist.size() > 0) {
                for (SyncProductData suName1 : mlist) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", suName1.getCpid().toString().trim());
                    map.put("name", suName1.getCpname().toString().trim());
                    map.put("unit",suName1.getUnit().toString().trim());
                    map.put("gg",suName1.getGg().toString().trim());
                    map.put("cbprice",suName1.getCbprice().toString().trim());
                    // The maps carry the string versions of the product fields; a remark stored as
                    // the text "null" is kept as is and handled by whoever shows it.
                    map.put("bz",suName1.getBz().toString().trim());
                    cpNames.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    //产品名称下拉框
    private void showPopubWindowCpName(View parent) {
        // Builds a drop-down under the given view listing cpNames by name; focusable and touchable
        // outside so a tap elsewhere dismisses it.
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(221));
        window.showAsDropDown(parent);

        ListView listView = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterCpName = new DropdownAdapterCpName(this, cpNames);
        listView.setAdapter(adapterCpName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();
                et_Purchase_Unit_CpName.setText(cpNames.get(position).get("name").toString().trim());
                et_Purchase_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
                // Choosing a product sets the name field, CpCode and the remark together, the same
                // way the result code 6 branch of onActivityResult does.
                CpCode = cpNames.get(position).get("code").toString().trim();
                if (cpNames.get(position).get("bz").toString().trim().equals("null")) {
                    et_Purchase_Unit_Bz.setText("");
                } else {
                    et_Purchase_Unit_Bz.setText(cpNames.get(position).get("bz").toString().trim());
                }
            }
        });

        // Resets the name field's right-hand icon whenever the drop-down closes, whether by
        // selection or by an outside tap.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Purchase_Unit_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * Shows only the "name" entry of each product map, one row per map, in list order.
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
            // Returns null, so anything that reads the selected object through the adapter gets
            // nothing; the click listener indexes cpNames by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its cached TextView when one is offered, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = PurchaseUnitUpdate.this.getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("name").toString().trim());

            return convertView;
        }

        /**
         * Only title is bound in getView; image, price and btOk are never assigned there.
         */
        class ViewHolder {
            private ImageView image;
            private TextView title, price;
            private Button btOk;
        }
    }

    private void setDate() {
        // Forces portrait orientation before the dialog opens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 获取Calendar对象，用于获取当前时间
        final Calendar c = Calendar.getInstance();
        // 创建一个DatePickerDialog对象，第二个参数传入一个日期监听器
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // 选定日期后，更新et_Purchase_Unit_Scrq显示的日期
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1 below; month and day under 10 get
                // a leading zero, so month index 0 is shown as "01" and day 7 as "07", matching
                // the yyyy-MM-dd pattern that saveData parses.
                mYear = year;
                mMonth = month;
                mDay = day;
                // 更新et_Purchase_Unit_Scrq里显示的日期
                et_Purchase_Unit_Scrq.setText(new StringBuilder().append(mYear).append("-")
                        .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-").append(mDay < 10 ? ("0" + mDay) : mDay));
            }
            // 将DatePickerDialog初始化为当前的日期
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The dialog opens on the current date taken from Calendar.
        dialog.show();
    }
}
