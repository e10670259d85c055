/*
 * Lets the user add one product line to a locally stored purchase inbound order, then returns to
 * the caller. onCreate reads a comma-separated order string from the launching intent. It loads
 * that supplier's products from the SyncProductData table into cpNames and attaches input filters
 * to the batch and unit fields. A product is picked either through the SearchCpName screen or
 * through a dropdown popup; both paths fill unit, spec, price and CpCode from the same cpNames
 * entry. Saving checks the required fields, writes a PurchaseInsertData_From row, marks the
 * matching main order as modified and finishes with result code 1.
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
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.ScreenUtils;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;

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
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The cancel, save, date and product-name views all use this activity as their click listener, so
 * every tap on them arrives in onClick.
 */
public class PurchaseUnitAddCpName extends BasicActivity implements View.OnClickListener{
    //从上一个页面传入的 订单号
    private String orderNum = "";

    private String tvInfoName = "";
    //查下拉框产品的参数
    private List<Map<String, Object>> cpNames;
    private List<Map<String, Object>> suNames;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private ListView lvSearch;

    private String SuCode = "";
    /**
     * Product code of the current selection, set only when a product is picked from the search
     * screen or the dropdown; saveData stores it as cpid, so it stays empty if no product was
     * picked.
     */
    private String CpCode = "";
    private boolean isSave = false;
    private ImageView tv_PurchaseUnit_Add_Save, iv_PurchaseUnit_Add_Cancel;
    // 产品名称编辑框
    private EditText et_PurchaseUnit_Add_CpName,
            // 剂型编辑框
            et_PurchaseUnit_Add_Unit,
            // 生产日期编辑框
            et_PurchaseUnit_Add_Scrq,
            // 规格编辑框
            et_PurchaseUnit_Add_Gg,
            // 数量编辑框
            et_PurchaseUnit_Add_Num,
            // 零售价格编辑框
            et_PurchaseUnit_Add_Price,
            //批次编辑框
            et_PurchaseUnit_Add_Pc,
            //备注
            et_PurchaseUnit_Add_Bz,
            //经营id号
            et_PurchaseUnit_Add_Jyid;

    //设置日期控件的变量初始化
    private int mYear, mMonth, mDay;

    //设置日期格式
    private SimpleDateFormat sdfDate;

    // 定义PopupWindow对象
    private PopupWindow window;
    //下拉框适配器
    private DropdownAdapterCpName adapterCpName;

    //客户端数据库初始化
    private DbManager dbManager;

    /**
     * Order matters: selCpNames needs dbManager from initView and orderNum from getIntentData, and
     * it installs the touch listener on the name field that initView has bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_unit_add_cp_name);
        // xUtils view injection runs first, but initView still binds every widget itself with
        // findViewById.
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        initView();
        //获取上一个页面传入的参数，合成订单号用的
        getIntentData();
        //查下拉框产品
        selCpNames();
        //批次输入框监听
        pc();
        //剂型输入框监听
        unit();

    }

    /**
     * 获取上一个页面传入的参数
     */
    private void getIntentData(){
        // orderNum is read as at least two comma-separated parts: part 0 is the order number saved
        // as rknum and used to find the main record, part 1 is the supplier name used to filter
        // products.
        orderNum = getIntent().getExtras().getString("ordernum");
        Log.d("传递的供应商和产品",orderNum);
    }

    private void initView() {
        //经营id
        et_PurchaseUnit_Add_Jyid = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Jyid);
        // The business id comes from the shared Transmit.jyqyId, the same value saveData writes as
        // jyid.
        et_PurchaseUnit_Add_Jyid.setText(Transmit.jyqyId);
        // 产品名称编辑框
        et_PurchaseUnit_Add_CpName = (EditText) findViewById(R.id.et_PurchaseUnit_Add_CpName);
        // 剂型编辑框
        et_PurchaseUnit_Add_Unit = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Unit);
        //生产日期编辑框
        et_PurchaseUnit_Add_Scrq = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Scrq);
        // 规格编辑框
        et_PurchaseUnit_Add_Gg = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Gg);
        // 采购数量编辑框
        et_PurchaseUnit_Add_Num = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Num);
        // 零售价格编辑框
        et_PurchaseUnit_Add_Price = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Price);
        //批次编辑框
        et_PurchaseUnit_Add_Pc = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Pc);
        //备注
        et_PurchaseUnit_Add_Bz = (EditText) findViewById(R.id.et_PurchaseUnit_Add_Bz);
        // 保存按钮
        tv_PurchaseUnit_Add_Save = (ImageView) findViewById(R.id.tv_PurchaseUnit_Add_Save);
        // 取消按钮
        iv_PurchaseUnit_Add_Cancel = (ImageView) findViewById(R.id.iv_PurchaseUnit_Add_Cancel);

        //保存按钮的监听
        tv_PurchaseUnit_Add_Save.setOnClickListener(this);
        //取消按钮的监听
        iv_PurchaseUnit_Add_Cancel.setOnClickListener(this);
        //生产日期的监听
        et_PurchaseUnit_Add_Scrq.setOnClickListener(this);
        //产品名称的监听
        et_PurchaseUnit_Add_CpName.setOnClickListener(this);
        //规格的监听
        et_PurchaseUnit_Add_Gg.setOnClickListener(this);

        //xutil数据库配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // A default DaoConfig is used, so the product table read by selCpNames and the purchase
        // tables written by saveData all live in the database xUtils opens for that default
        // configuration.
        dbManager = x.getDb(daoConfig);

        //设置日期格式
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

//             返回按钮
            case R.id.iv_PurchaseUnit_Add_Cancel:
                // Cancel, back and a successful save all finish with result code 1 and an empty
                // intent, so the caller gets the same code on every exit path.
                setResult(1, new Intent());
                finish();
                break;

//             保存按钮
            case R.id.tv_PurchaseUnit_Add_Save:
                    saveData();
                break;

//            生产日期
            case R.id.et_PurchaseUnit_Add_Scrq:
                setDate();
                break;

//            产品名称查询
            case R.id.et_PurchaseUnit_Add_CpName:
                // Tapping the name field outside its right icon opens the search screen with every
                // product flattened to code,name,cbprice,unit,gg. The screen answers with an index
                // into cpNames, which stays valid because suCPNameList is built in the same order.
                Intent intent = new Intent(PurchaseUnitAddCpName.this, SearchCpName.class);
                suCPNameList = new ArrayList<>();
                if(cpNames.size() > 0){
                    for(int i = 0; i < cpNames.size(); i++){
                        String splitStr = cpNames.get(i).get("code").toString().trim() + "," +
                                cpNames.get(i).get("name").toString().trim() + "," +
                                cpNames.get(i).get("cbprice").toString().trim() + "," +
                                cpNames.get(i).get("unit").toString().trim() + "," +
                                cpNames.get(i).get("gg").toString().trim();
                        suCPNameList.add(splitStr);
                    }
                    intent.putStringArrayListExtra("suname", suCPNameList);
                    // The answer is matched on result code 6 in onActivityResult.
                    startActivityForResult(intent, 6);
                }else{
                    // With no products for this supplier the search screen is not opened and only
                    // this toast is shown.
                    Toast.makeText(this, "此供应商下没有产品！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //产品名称查询返回
            if(resultCode == 6){
            // itemcp arrives as a string index. A value of -1 means nothing was chosen and leaves
            // every field as it was; any other value selects the cpNames entry at that position.
            int cpChoose = Integer.parseInt(data.getExtras().getString("itemcp"));
            if(cpChoose == -1)

            {
            }else

            {
                et_PurchaseUnit_Add_CpName.setText(cpNames.get(cpChoose).get("name").toString().trim());
                //产品码
                CpCode = cpNames.get(cpChoose).get("code").toString().trim();
                et_PurchaseUnit_Add_Unit.setText(cpNames.get(cpChoose).get("unit").toString().trim());
                //规格
                et_PurchaseUnit_Add_Gg.setText(cpNames.get(cpChoose).get("gg").toString().trim());
                    // Product values were stored with toString, so a missing price shows up as the
                    // text null and is turned into an empty field; the remark gets the same
                    // treatment below.
                    if(cpNames.get(cpChoose).get("cbprice").toString().trim().equals("null")){
                        et_PurchaseUnit_Add_Price.setText("");
                    }else{
                        et_PurchaseUnit_Add_Price.setText(cpNames.get(cpChoose).get("cbprice").toString().trim());
                    }
                if(cpNames.get(cpChoose).get("bz").toString().trim().equals("null")){
                    et_PurchaseUnit_Add_Bz.setText("");
                }else{
                    et_PurchaseUnit_Add_Bz.setText(cpNames.get(cpChoose).get("bz").toString().trim());
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        setResult(1, new Intent());
        super.onBackPressed();
        finish();
    }

    /**
     * 保存按钮具体实现
     */
    private void saveData() {
        // Unit, production date, spec, quantity and batch must be non-blank after trimming; price
        // and remark may be empty.
        if (!et_PurchaseUnit_Add_Unit.getText().toString().trim().equals("")
                && !et_PurchaseUnit_Add_Scrq.getText().toString().trim().equals("")
                && !et_PurchaseUnit_Add_Gg.getText().toString().trim().equals("")
                && !et_PurchaseUnit_Add_Num.getText().toString().trim().equals("")
                && !et_PurchaseUnit_Add_Pc.getText().toString().trim().equals("")
                ) {
            try {
                PurchaseInsertData_From data = new PurchaseInsertData_From();
                //操作的id值，标识为1
                data.setId(1);
                //经营企业id
                data.setJyid(Transmit.jyqyId);
                // Only the order-number part of orderNum is written as rknum, and hh is fixed at 0
                // for rows added here.
                data.setRknum((orderNum.split(","))[0]);
                data.setHh("0");
                data.setCpid(CpCode);
                data.setCpname(et_PurchaseUnit_Add_CpName.getText().toString().trim());
                Log.d("产品名称",et_PurchaseUnit_Add_CpName.getText().toString().trim());
                data.setUnit(et_PurchaseUnit_Add_Unit.getText().toString().trim());
                //生产日期
                data.setScrq(sdfDate.parse(et_PurchaseUnit_Add_Scrq.getText().toString().trim()));
                data.setNum(et_PurchaseUnit_Add_Num.getText().toString().trim());
                //价格
                if(et_PurchaseUnit_Add_Price.getText().toString().trim().isEmpty()){
                    // An empty price is stored as the literal text null rather than an empty
                    // string, and the total below follows the same rule.
                    data.setPrice("null");
                }else{
                    data.setPrice(et_PurchaseUnit_Add_Price.getText().toString().trim());
                }
                if(et_PurchaseUnit_Add_Price.getText().toString().trim().isEmpty()){
                    Log.d("采购入库修改单个产品", "null" + "");
                    data.setSum("null");
                }else{
                    //总金额等于价单价乘以数量
                    String su = sum(Double.parseDouble(et_PurchaseUnit_Add_Price.getText().toString().trim()),
                            Double.parseDouble(et_PurchaseUnit_Add_Num.getText().toString().trim()));
                    // sum multiplies price by quantity and formats the result; for example, price
                    // 12.5 and quantity 3 give the string 37.50.
                    Log.d("总价格", su + "");
                    data.setSum(su);
                }

                //批次
                data.setPc(et_PurchaseUnit_Add_Pc.getText().toString().trim());


                //规格
                data.setGg(et_PurchaseUnit_Add_Gg.getText().toString().trim());
                //备注
                if(et_PurchaseUnit_Add_Bz.getText().toString().trim().isEmpty()){
                    data.setBz("null");
                }else{
                    data.setBz(et_PurchaseUnit_Add_Bz.getText().toString().trim());
                }

                //客户端操作
                data.setUporde("0");

                // The line row is saved first; afterwards sfxg is set to 1 on every main row whose
                // rknum equals this order number. A DbException in either step skips the toast and
                // finish, and a row saved before a failing update stays in the table.
                dbManager.save(data);

                // 把主表的是否修改标记为true
                WhereBuilder whereBuilder = WhereBuilder.b();
                whereBuilder.and("rknum","=", (orderNum.split(","))[0]);
                KeyValue keyValue = new KeyValue("sfxg", "1");
                dbManager.update(PurchaseInsertData_Main_New.class, whereBuilder, keyValue);

                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();

                setResult(1, new Intent());
                finish();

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
     * 金额保留两位小数计算
     *
     * @param v1 单价
     * @param v2 数量
     * @return 保留两位小数的总金额
     */
    private String sum(Double v1, Double v2) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion new BigDecimal(0.1) would give, and the product is
        // exact before rounding.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal v3 = b1.multiply(b2);
        Log.d("后两位", new DecimalFormat("0.00").format(v3));
        // DecimalFormat rounds half-even by default and always prints two decimals: 12.5 times 3
        // is 37.5 and prints as 37.50, while an exact 1.005 prints as 1.00.
        return new DecimalFormat("0.00").format(v3);
    }

    /**
     * 弹出时间对话框
     */

    private void setDate() {

        // Locks the screen to portrait when the picker opens; nothing here resets it, so portrait
        // stays after the dialog closes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        java.util.Calendar c = java.util.Calendar.getInstance();
        // The picker starts at today's date from Calendar.getInstance().
        DatePickerDialog asklDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;

                // monthOfYear is zero-based, hence the +1, and month and day are padded to two
                // digits. For example, monthOfYear 2 and dayOfMonth 5 produce a text ending in
                // -03-05, which matches the yyyy-MM-dd pattern saveData parses.
                et_PurchaseUnit_Add_Scrq.setText(mYear + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c
                .get(java.util.Calendar.DAY_OF_MONTH));
        asklDialog.show();
    }

    /**
     * Rebuilt on every tap of the name field and sent to SearchCpName as the suname extra.
     */
    private ArrayList<String> suCPNameList;


    /**
     * 查产品名称
     */
    private void selCpNames() {
        // cpNames is reset before the query. With no matching rows or a DbException it stays an
        // empty list, which onClick treats as no products for this supplier.
        cpNames = new ArrayList<>();
        List<SyncProductData> list;
        try {

            WhereBuilder whereBuilder = WhereBuilder.b();
            // Products are matched by suname equal to the second comma-separated part of orderNum.
            whereBuilder.and("suname","=", (orderNum.split(","))[1]);
            list = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();
            if (list != null && list.size() > 0) {

                for (SyncProductData data : list) {
                    // Each map keeps code, name, unit, gg, cbprice and bz as trimmed strings. The
                    // dropdown, the search screen and onActivityResult all read these keys by
                    // position in cpNames.
                    Map<String, Object> map = new HashMap();
                    map.put("code", data.getCpid().toString().trim());
                    map.put("name", data.getCpname().toString().trim());
                    map.put("unit", data.getUnit().toString().trim());
                    map.put("gg", data.getGg().toString().trim());
                    map.put("cbprice", data.getCbprice().toString().trim());
                    map.put("bz", data.getBz().toString().trim());
                    cpNames.add(map);
                    // Setting a touch listener replaces any earlier one, so one listener stays in
                    // place however many rows there are; it is installed only when at least one
                    // product was found.
                    getViewsRiseCpName();

                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击产品名称编辑框右侧图标时 展开箭头和下拉框
     */
    public void getViewsRiseCpName() {
        // 得到EditText组件右边按钮的位置，当点击的位置是按钮的位置，则执行操作
        et_PurchaseUnit_Add_CpName
                .setOnTouchListener(new View.OnTouchListener() {
                    // Only a finger lift counts, and only within the right compound drawable's
                    // width from the field's right edge. For example, with a 600px field and a
                    // 48px icon, x from 552 upward opens the dropdown.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 触发点击事件
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 添加图片的右边的位置
                            if (event.getX() >= (et_PurchaseUnit_Add_CpName
                                    .getWidth() - et_PurchaseUnit_Add_CpName
                                    .getCompoundDrawables()[2].getBounds()
                                    .width())) {
                                // 展开箭头
                                et_PurchaseUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                                // 执行编辑框下拉事件
                                showPopubWindowCpName(v);
                                // Returning true consumes the lift, so the EditText never turns it
                                // into a click and the search screen does not open for icon taps.
                                return true;
                            }

                        }
                        // Every other touch falls through to the EditText's own handling,
                        // including the click that opens the search screen.
                        return false;
                    }

                });
    }

    /**
     * 产品名称下拉框
     *
     * @param v 下拉框的锚点View
     */
    private void showPopubWindowCpName(View v) {
        // 创建PopupWindow实例
        window = new PopupWindow(this);

        // 获取自定义布局文件invco.xml的视图
        View popubWindow = getLayoutInflater().inflate(R.layout.invco, null);

        // A new PopupWindow is built on each icon tap and kept in window, so the item listener
        // always dismisses the popup currently shown.
        window.setContentView(popubWindow);

        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获取焦点
        window.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        window.setOutsideTouchable(true);

        // 设置背景
        window.setBackgroundDrawable(new ColorDrawable(0xdd));

        // 以下拉的方式显示
        window.showAsDropDown(v);

        final ListView lv_is = (ListView) window.getContentView().findViewById(
                R.id.list_IsTrue);
        // 加载数据
        adapterCpName = new DropdownAdapterCpName(PurchaseUnitAddCpName.this, cpNames);
        // The adapter holds the cpNames list itself, so a list position maps straight to the same
        // cpNames index.
        lv_is.setAdapter(adapterCpName);
        lv_is.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item fills the same fields as the search-screen result and switches
                // the icon back to up_icon.
                Log.d("输出的数据", cpNames.get(position).get("name").toString().trim());
                window.dismiss();
                et_PurchaseUnit_Add_CpName.setText(cpNames.get(position).get("name").toString().trim());
                et_PurchaseUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
                CpCode = cpNames.get(position).get("code").toString().trim();
                et_PurchaseUnit_Add_Unit.setText(cpNames.get(position).get("unit").toString().trim());
                et_PurchaseUnit_Add_Gg.setText(cpNames.get(position).get("gg").toString().trim());
                if(cpNames.get(position).get("cbprice").toString().trim().equals("null")){
                    et_PurchaseUnit_Add_Price.setText("");
                }else{
                    et_PurchaseUnit_Add_Price.setText(cpNames.get(position).get("cbprice").toString().trim());
                }
                et_PurchaseUnit_Add_Bz.setText(cpNames.get(position).get("bz").toString().trim());
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including a touch outside the popup since it is
                // outside-touchable, switches the icon back to up_icon.
                et_PurchaseUnit_Add_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * 产品名称下拉框的适配器
     */
    class DropdownAdapterCpName extends BaseAdapter {

        private List<Map<String, Object>> list;

        public DropdownAdapterCpName(Context context,
                                     List<Map<String, Object>> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the ViewHolder stored as the view's tag, so list_row is inflated
            // and text_row looked up only for new rows.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row,
                        parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the product name.
            holder.title.setText(list.get(position).get("name").toString().trim());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView price;
            private ImageView image;
            private Button btOk;
        }

    }

    /**
     * 计算PopWindow的显示位置
     *
     * @param anchorView  锚点View
     * @param contentView 弹出框的内容View
     */
    private static int[] calculatePopWindowPos(final View anchorView,
                                               final View contentView) {
        // Returns the screen x and y for a popup of contentView's measured size. The popup sits
        // flush with the screen's right edge, and above the anchor when the space below the anchor
        // is smaller than the popup height.
        final int windowPos[] = new int[2];
        final int anchorLocation[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLocation);

        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils
                .getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView
                .getContext());
        // Measuring with UNSPECIFIED gives the content's natural size before it has been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLocation[1]
                - anchorHeight < windowHeight);

        // Example: screen height 1920, anchor top 1700, anchor height 100 and popup height 300
        // leave 120 below, which is less than 300, so y = 1700 - 300 = 1400. A popup 100 high
        // would open below at y = 1800.
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLocation[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLocation[1] + anchorHeight;
        }
        return windowPos;
    }


    /**
     * Watches the batch field and strips characters stringPcFilter rejects as they are typed.
     */
    private void pc() {
        TextWatcher textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Both sides are trimmed, so leading or trailing spaces alone never trigger the
                // correction; saveData trims them anyway.
                String trim = et_PurchaseUnit_Add_Pc.getText().toString().trim();
                String code = stringPcFilter(trim);
                //监听文本框中输入的数据是否合格
                if (!trim.equals(code)) {
                    Toast.makeText(PurchaseUnitAddCpName.this, "输入字符不合符，请输入中英文、数字、下划线、连接符类型！", Toast.LENGTH_SHORT).show();
                    // setText fires onTextChanged again, but filtering already filtered text
                    // changes nothing, so the second pass ends without another correction. The
                    // cursor is then moved to the end.
                    et_PurchaseUnit_Add_Pc.setText(code);
                    et_PurchaseUnit_Add_Pc.setSelection(code.length());

                }
            }
        };
        et_PurchaseUnit_Add_Pc.addTextChangedListener(textWatcher);

    }

    //输入数据过滤
    public static String stringPcFilter(String str) throws PatternSyntaxException {
        // Removes every character that is not an underscore, an ASCII letter or digit, or a CJK
        // ideograph from U+4E00 to U+9FA5, then trims; for example, A-1 b becomes A1b.
        String regEx = "[^_a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * The unit field gets the same correction loop as the batch field, with stringUnitFilter as
     * the rule.
     */
    private void unit() {
        TextWatcher textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String trim = et_PurchaseUnit_Add_Unit.getText().toString().trim();
                String code = stringUnitFilter(trim);
                //监听文本框中输入的数据是否合格
                if (!trim.equals(code)) {
                    Toast.makeText(PurchaseUnitAddCpName.this, "输入字符不合符，请输入中英文、数字类型！", Toast.LENGTH_SHORT).show();
                    et_PurchaseUnit_Add_Unit.setText(code);
                    et_PurchaseUnit_Add_Unit.setSelection(code.length());

                }
            }
        };
        et_PurchaseUnit_Add_Unit.addTextChangedListener(textWatcher);
    }



    //输入数据过滤
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Same rule as the batch filter except that underscores are removed as well, so a_b 2
        // becomes ab2.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


}
