/*
 * Activity where a user enters a new product, picks its supplier from a locally stored list and
 * submits it, returning the entered values to the caller. onCreate wires the views, loads
 * suppliers and stored products through the xUtils dbManager, and attaches character filters. The
 * Ok button runs addProductData, which checks required fields and looks for a local row with the
 * same cpid; getInfoData then posts the product to the server and, on a "1" reply, saves it
 * locally and finishes with result code 2. Cancel and back finish with result code 0. A second
 * path, addProductData1 with getInfoData1, rewrites the whole local table, uploads every stored
 * product through uploadProductData and then reloads the table from the server in syncProductData.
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
import cn.symenex.dealer.drugdealer.domain.SyncProductDataReplace;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.google.gson.Gson;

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

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class ProductAddLoadData extends BasicActivity implements View.OnClickListener {
    /**
     * Compared with the "class" intent extra in isGetIntentData; only when they match are the
     * lowercase "sucode"/"suname" extras applied to the form.
     */
    private static final String CLASSNAME = "PurchaseCreateOrder";
    /**
     * Created in initView with a default DaoConfig, so onCreate must call initView before
     * getSustNamesDatas and selData, which both query it.
     */
    private DbManager dbManager;
    private ImageView iv_Prod_Add_Cancel;
    private EditText et_Prod_Add_Cpcode, et_Prod_Add_Cpname, et_Prod_Add_Pzwh, et_Prod_Add_Unit, et_Prod_Add_Cbprice, et_Prod_Add_Xsprice, et_Prod_Add_SustName;
    private EditText et_Prod_Add_Creater, et_Prod_Add_Created, et_Prod_Add_Bz,et_Prod_Add_Gg,et_Prod_Add_Bzday,et_Prod_Add_Yjday,et_Prod_Add_Jyid;
    private ImageView iv_Prod_Add_Down;
    private ImageView bt_Prod_Add_Ok;
    /**
     * Day precision only: every created stamp written here, including server stamps in
     * syncProductData, loses its time of day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date date;
    private InputMethodManager manager;
    private PopupWindow window;
    private DropdownAdapter adapter;
    /**
     * One map per supplier, with keys "sucode" and "suname"; a row's position in the dropdown is
     * its index here, which the item click listener relies on.
     */
    private List<Map<String,Object>> sustNamesData;
    private List<SyncProductData> syncProductDatas;
    private List<Product> productsData;
    /**
     * Supplier code used by setData when it builds a stored row; set by isGetIntentData or a
     * dropdown pick, and left empty otherwise.
     */
    private String sustCode="";
    /**
     * Rebuilt at the start of each submit; setDataNoe appends to it, so it must be assigned a list
     * before setDataNoe is called.
     */
    private List<SyncProductDataReplace> productDataReplaces;
    /**
     * Holds the entry most recently built by setDataNoe or by the copy loop in getInfoData1.
     */
    private SyncProductDataReplace product = new SyncProductDataReplace();
    /**
     * Supplier code sent with the product and returned in the result intent; first read from the
     * "suCode" extra in initView, then replaced by any dropdown pick.
     */
    private String suCode ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views and dbManager that every later step uses, the
        // supplier list is loaded before the dropdown can open, and isGetIntentData runs last so
        // its supplier name replaces the one set in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_data);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        initView();
        getSustNamesDatas();
        getViewsRise();
        pzwh();
        selData(); //从本地数据库获取产品数据
        unit();
        isGetIntentData();
    }


    /**
     * Binds every view, pre-fills the form from intent extras and Transmit.jyqyId, and registers
     * the two click targets handled in onClick.
     */
    private void initView() {
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        bt_Prod_Add_Ok = (ImageView) findViewById(R.id.bt_Prod_Add_Ok);
        iv_Prod_Add_Cancel = (ImageView) findViewById(R.id.iv_Prod_Add_Cancel);
        et_Prod_Add_Jyid = (EditText) findViewById(R.id.et_Prod_Add_Jyid);
        et_Prod_Add_Jyid.setText(Transmit.jyqyId);
        et_Prod_Add_Cpcode = (EditText) findViewById(R.id.et_Prod_Add_Cpcode);
        et_Prod_Add_Cpname = (EditText) findViewById(R.id.et_Prod_Add_Cpname);
        et_Prod_Add_Pzwh = (EditText) findViewById(R.id.et_Prod_Add_Pzwh);
        et_Prod_Add_Gg = (EditText) findViewById(R.id.et_Prod_Add_Gg);
        et_Prod_Add_Unit = (EditText) findViewById(R.id.et_Prod_Add_Unit);
        // The unit text is set before unit() attaches its filter, so a pre-filled unit is not
        // filtered until the user edits it; the same holds for pzwh below.
        et_Prod_Add_Unit.setText(getIntent().getStringExtra("unit"));
        et_Prod_Add_Cbprice = (EditText) findViewById(R.id.et_Prod_Add_Cbprice);
        et_Prod_Add_Xsprice = (EditText) findViewById(R.id.et_Prod_Add_Xsprice);
        et_Prod_Add_Bzday = (EditText) findViewById(R.id.et_Prod_Add_Bzday);
        et_Prod_Add_Yjday = (EditText) findViewById(R.id.et_Prod_Add_Yjday);
        et_Prod_Add_SustName = (EditText) findViewById(R.id.et_Prod_Add_SustName);
        et_Prod_Add_Creater = (EditText) findViewById(R.id.et_Prod_Add_Creater);
        et_Prod_Add_Created = (EditText)findViewById(R.id.et_Prod_Add_Created);
        et_Prod_Add_Bz = (EditText) findViewById(R.id.et_Prod_Add_Bz);
        iv_Prod_Add_Down = (ImageView) findViewById(R.id.iv_Prod_Add_Down);
        bt_Prod_Add_Ok.setOnClickListener(this);
        iv_Prod_Add_Cancel.setOnClickListener(this);
        // The only place dbManager is assigned.
        dbManager = x.getDb(new DbManager.DaoConfig());
        et_Prod_Add_Cpname.setText(getIntent().getStringExtra("cpname"));
        et_Prod_Add_Pzwh.setText(getIntent().getStringExtra("pzwh"));
        suCode = getIntent().getStringExtra("suCode");
        et_Prod_Add_SustName.setText(getIntent().getStringExtra("suName"));
        et_Prod_Add_Gg.setText(getIntent().getStringExtra("gg"));
        // Product name and supplier cannot take focus, so the keyboard never edits them; the
        // supplier changes only through the dropdown.
        et_Prod_Add_Cpname.setFocusable(false);
        et_Prod_Add_SustName.setFocusable(false);
    }

    /**
     * 获取传值，赋值
     */
    private void isGetIntentData() {
        // Reads the caller's "class" extra and, for the matching caller, may take a supplier
        // passed with lowercase keys.
        String className = getIntent().getStringExtra("class");
        Log.d("跳转过来的类名",className);
        if(CLASSNAME.equals(className)){
            // Only the exact text "true" applies the extras; these set sustCode, while suCode
            // keeps the value read in initView.
            String str = getIntent().getExtras().getString("isEmpty");
            if("true".equals(str)){
                sustCode = getIntent().getStringExtra("sucode");
                et_Prod_Add_SustName.setText(getIntent().getStringExtra("suname"));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches the two click targets registered in initView.
        switch (v.getId()) {
            //确定保存本地产品信息
            case R.id.bt_Prod_Add_Ok:
                addProductData();
                break;
            case R.id.iv_Prod_Add_Cancel:
                // Result code 0 with isEmpty "false" marks a screen closed without a product; both
                // success paths use result code 2 instead.
                Intent intent = new Intent();
                intent.putExtra("isEmpty", "false");
                setResult(0, intent);
                finish();
                break;

        }
    }

    /**
     * 从本地获取供应商名称；
     */
    private void getSustNamesDatas() {
        // Starts from a new empty list, so if no supplier rows exist or the query throws, the
        // dropdown simply shows no rows.
        sustNamesData = new ArrayList<>();
        List<SyncSupplierData> supplierDatas = null;
        try {
            supplierDatas = dbManager.findAll(SyncSupplierData.class);
            // findAll can return null for an empty table, hence the null check before looping.
            if(supplierDatas !=null && supplierDatas.size() >0){
                for (int i = 0; i <supplierDatas.size() ; i++) {
                    Map<String,Object> map = new HashMap<String,Object>();
                    // Codes and names are trimmed here, so later reads of the map need no further
                    // cleanup.
                    map.put("sucode",supplierDatas.get(i).getSucode().toString().trim());
                    map.put("suname",supplierDatas.get(i).getSuname().toString().trim());

                    sustNamesData.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取EditView事件
     */
    public void getViewsRise() {
        // Opens the dropdown only when the finger lifts over the right-hand compound drawable; for
        // example, with a 600px field and a 48px icon, any release at x ≥ 552 opens it.
        et_Prod_Add_SustName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >=
                            (et_Prod_Add_SustName.getWidth() - ((EditText) v).getCompoundDrawables()[2].getBounds().width()
                            )) {
                        // The down icon shows while the popup is open; the item click and the
                        // dismiss listener both swap back to the up icon.
                        et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                        downPopubwindow(v);
                        // Returning true consumes the touch on the icon; touches elsewhere return
                        // false and keep default handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示供应商名称
     *
     * @param v
     */
    private void downPopubwindow(View v) {
        // A new PopupWindow is built on every open; being focusable and outside-touchable, it
        // closes when the user taps outside it.
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.sustname, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        window.showAsDropDown(v);
        ListView listView = (ListView) window.getContentView().findViewById(R.id.lv_Sustname);
        // The adapter wraps sustNamesData itself, so a clicked position indexes straight into that
        // list.
        adapter = new DropdownAdapter(this, sustNamesData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据",sustNamesData.get(position).get("suname").toString().trim());
                window.dismiss();
                //查询供应商编码，进行供应商查询用
                suCode = sustNamesData.get(position).get("sucode").toString().trim();
                sustCode = sustNamesData.get(position).get("sucode").toString().trim();
                et_Prod_Add_SustName.setText(sustNamesData.get(position).get("suname").toString().trim());
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * 处理List的高度自适应
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is inflated fresh and measured with spec 1, whose mode bits are zero
        // (UNSPECIFIED), so it reports its natural height; e.g. three rows of 40px give 120.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(1, 1);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // Adds one divider per gap: three rows of 40px with a 2px divider give 120 + 2 × 2 = 124;
        // with no rows the formula gives minus one divider height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Shows the supplier names from the list it is given, one text row per map.
     */
    class DropdownAdapter extends BaseAdapter {
        private List<Map<String,Object>> list;

        /**
         * Stores the caller's list reference, so changes to sustNamesData show up in this adapter.
         */
        public DropdownAdapter(Context con, List<Map<String,Object>> lists) {
            list = lists;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click listener reads sustNamesData by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches a holder only for new rows; recycled rows reuse the TextView
            // found in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.sustname_item_style, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv_Sustname_Item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the trimmed "suname" value of its map.
            holder.title.setText(list.get(position).get("suname").toString().trim());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the same result, code 0 with isEmpty "false", that the cancel button sends.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("isEmpty", "false");
        setResult(0, intent);
        finish();
    }

    /**
     * 用界面输入组装当前产品信息
     * @param cbprice
     * @param xsprice
     * @param yjday
     */
    private void setDataNoe(String cbprice,String xsprice,String yjday) {
        // Builds the entry from the form, using prices already defaulted by the caller, the
        // current Transmit.username as creator, today's date from sdf and uporde "0", and appends
        // it to productDataReplaces.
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
        // Uses suCode, not sustCode, so this entry and a row written by setData can carry
        // different supplier codes.
        product.setSucode(suCode);
        product.setSuname(et_Prod_Add_SustName.getText().toString().trim());
        product.setJyid(et_Prod_Add_Jyid.getText().toString().trim());
        product.setCreater(Transmit.username.toString().trim());
        product.setCreated(sdf.format(new Date()));
        product.setBz(et_Prod_Add_Bz.getText().toString().trim());
        product.setUporde("0");
        productDataReplaces.add(product);
    }

    /**
     * Writes one SyncProductData row straight from the form with id 1, Transmit.unitname and
     * supplier code sustCode; a DbException is printed and nothing is saved.
     */
    private void setData(String cbprice,String xsprice,String yjday){
        try {
            //保存数据
            SyncProductData data = null;
            data = new SyncProductData(1,et_Prod_Add_Jyid.getText().toString().trim(), Transmit.unitname,et_Prod_Add_Cpcode.getText().toString().trim(),et_Prod_Add_Cpname.getText().toString().trim(),
                    et_Prod_Add_Pzwh.getText().toString().trim(),et_Prod_Add_Gg.getText().toString().trim(),et_Prod_Add_Unit.getText().toString().trim(),cbprice,xsprice,et_Prod_Add_Bzday.getText().toString().trim(),yjday,
                    sustCode,et_Prod_Add_SustName.getText().toString().trim(), Transmit.username,sdf.format(new Date()).toString().trim(),et_Prod_Add_Bz.getText().toString().trim(),"0");
            dbManager.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity sees only touches that no child view handled, so tapping empty space hides
        // the keyboard of whichever view holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 批准文号过滤字符
     */
    private void pzwh() {
        // After every edit the trimmed text is filtered; if the filter removed anything, a toast
        // appears, the field is rewritten and the cursor moves to the end.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pzwhStr = et_Prod_Add_Pzwh.getText().toString().trim();
                String newStr = stringPzwhFilter(pzwhStr);
                // The setText below fires this watcher again, but filtered text filters to itself,
                // so the second pass stops; a trailing space is trimmed before comparing, so it
                // stays in the field without a toast.
                if (!pzwhStr.equals(newStr)) {
                    Toast.makeText(ProductAddLoadData.this,"输入字符不合符，请输入中英文数字和括号！",Toast.LENGTH_SHORT).show();
                    et_Prod_Add_Pzwh.setText(newStr);
                    et_Prod_Add_Pzwh.setSelection(newStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_Prod_Add_Pzwh.addTextChangedListener(mTextWatcher);
    }

    /**
     * 批准文号筛选器
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringPzwhFilter(String str) throws PatternSyntaxException {
        // Removes everything except ASCII and full-width parentheses, ASCII letters, digits and
        // CJK characters U+4E00–U+9FA5; for example "A B-1（2）" becomes "AB1（2）".
        String regEx = "[^()（）a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * 单位过滤字符
     */
    private void unit() {
        // Same watcher pattern as pzwh(), using the stricter unit filter.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String unitStr = et_Prod_Add_Unit.getText().toString().trim();
                String newStr = stringUnitFilter(unitStr);
                if (!unitStr.equals(newStr)) {
                    Toast.makeText(ProductAddLoadData.this,"输入字符不合符，请输入中英文数字！",Toast.LENGTH_SHORT).show();
                    et_Prod_Add_Unit.setText(newStr);
                    et_Prod_Add_Unit.setSelection(newStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_Prod_Add_Unit.addTextChangedListener(mTextWatcher);
    }

    /**
     * 单位筛选器
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        // Like the pzwh filter but also removes parentheses; for example "盒/10" becomes "盒10" and
        // "(盒)" becomes "盒".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 查询本地数据库全部产品信息，转换为上传用的数据
     */
    private void selData(){
        // Both lists are reset first, so a failed query leaves them empty rather than holding
        // earlier rows.
        try {
            syncProductDatas = new ArrayList<>();
            productsData = new ArrayList<>();
            // Loads every local product into productsData. The stored text "null" for cbprice,
            // xsprice or yjday becomes an empty string, and each stored creator is kept.
            syncProductDatas = dbManager.findAll(SyncProductData.class);

            productsData = new ArrayList<>();
            // If findAll returns null the loop is skipped and productsData stays empty.
            if(syncProductDatas !=null && syncProductDatas.size() >0){
                for (int i = 0; i < syncProductDatas.size(); i++) {
                    Product product = new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());
                    product.setCpname(syncProductDatas.get(i).getCpname());
                    product.setPzwh(syncProductDatas.get(i).getPzwh());
                    product.setGg(syncProductDatas.get(i).getGg());
                    product.setUnit(syncProductDatas.get(i).getUnit());
                    if(syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if(syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    product.setBzday(syncProductDatas.get(i).getBzday());
                    if(syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else{
                        product.setYjday(syncProductDatas.get(i).getYjday());
                    }
                    product.setSucode(syncProductDatas.get(i).getSucode());
                    product.setSuname(syncProductDatas.get(i).getSuname());
                    product.setJyid(syncProductDatas.get(i).getJyid());
                    product.setCreater(syncProductDatas.get(i).getCreater());
                    product.setCreated(syncProductDatas.get(i).getCreated());
                    product.setBz(syncProductDatas.get(i).getBz());
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行同步处理
     */
    private void syncProductData() {
        // Downloads the full product list for Transmit.jyqyId and replaces the local product table
        // with it; the interceptor passes every request through unchanged.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Response response = chain.proceed(request);

                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder1.build()).productSyncData(Transmit.jyqyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // Any exception while reading or parsing the reply, including a missing body,
                    // lands in the catch below, which closes the dialog and shows a failure toast.
                    String rew = response.body().string().toString().trim();


                    if (rew != null) {
                        // A reply that is not a JSON array throws here, before anything in the
                        // table is touched.
                        JSONArray jsonArray = new JSONArray(rew);
                        if (jsonArray.length() > 0) {
                            // All rows are read before the table is cleared, so a reply that
                            // cannot be read leaves the table as it was.
                            List<SyncProductData> rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SyncProductData pData = new SyncProductData();
                                pData.setId(1);
                                pData.setCpid("" + jsonArray.getJSONObject(i).getString("cpid"));
                                pData.setCpname("" + jsonArray.getJSONObject(i).getString("cpname"));
                                pData.setPzwh("" + jsonArray.getJSONObject(i).getString("pzwh"));
                                pData.setGg("" + jsonArray.getJSONObject(i).getString("gg"));
                                pData.setUnit("" + jsonArray.getJSONObject(i).getString("unit"));
                                pData.setCbprice(jsonArray.getJSONObject(i).getString("cbprice"));
                                pData.setXsprice(jsonArray.getJSONObject(i).getString("xsprice"));
                                pData.setBzday(jsonArray.getJSONObject(i).getString("bzday"));
                                pData.setYjday(jsonArray.getJSONObject(i).getString("yjday"));
                                pData.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                                pData.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                                pData.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                                pData.setUnitname(jsonArray.getJSONObject(i).getString("unitname"));
                                pData.setCreater(jsonArray.getJSONObject(i).getString("creater"));
                                // The server's created value is a millisecond count; it is
                                // formatted to yyyy-MM-dd, and parsing then formatting that again
                                // gives the same text. A non-numeric value throws, so the table is
                                // left as it was.
                                Long start = Long.parseLong(jsonArray.getJSONObject(i).getString("created"));
                                pData.setCreated(sdf.format(sdf.parse(sdf.format(new Date(start)))));
                                // Only bz is trimmed; the other text fields are stored exactly as
                                // received.
                                pData.setBz(jsonArray.getJSONObject(i).getString("bz").toString().trim());
                                pData.setUporde("0");
                                rows.add(pData);
                            }
                            //同步之前删除数据表
                            dbManager.dropTable(SyncProductData.class);
                            //保存数据
                            dbManager.save(rows);
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                        // Runs for an empty array as well: the form values go back with result
                        // code 2, and isTrue, supp, orderNum, type and class are copied unchanged
                        // from the incoming intent.
                        Intent intent = new Intent();
                        intent.putExtra("cpname", et_Prod_Add_Cpname.getText().toString().trim());
                        intent.putExtra("cpid", et_Prod_Add_Cpcode.getText().toString().trim());
                        intent.putExtra("pzwh", et_Prod_Add_Pzwh.getText().toString().trim());
                        intent.putExtra("suCode", suCode);
                        intent.putExtra("suName", et_Prod_Add_SustName.getText().toString().trim());
                        intent.putExtra("isTrue", getIntent().getStringExtra("isTrue"));
                        intent.putExtra("supp", getIntent().getStringExtra("supp"));
                        intent.putExtra("orderNum", getIntent().getStringExtra("orderNum"));
                        intent.putExtra("type", getIntent().getStringExtra("type"));
                        intent.putExtra("class", getIntent().getStringExtra("class"));
                        intent.putExtra("price",et_Prod_Add_Xsprice.getText().toString().trim());
                        intent.putExtra("unit", et_Prod_Add_Unit.getText().toString().trim());
                        // Dialog.dismiss does nothing when the dialog is no longer showing, so the
                        // repeated calls on this path are harmless.
                        progressDialog.dismiss();
                        setResult(2, intent);
                        finish();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "同步产品失败!");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                WhereBuilder wb1 = WhereBuilder.b();
                wb1.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
                Log.d("产品编码", et_Prod_Add_Cpcode.getText().toString().trim());
                List<SyncProductData> pData1 = null;
                try {
                    pData1 = dbManager.selector(SyncProductData.class).where(wb1).findAll();
                    dbManager.delete(pData1.get(0));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "网络不给力，请重新操作！");
                CustomToastwindow.show(1000);


            }
        });
    }

    /**
     * 新增产品：先显示进度框，再校验输入
     */

    private void addProductData1() {
        // Unlike addProductData, this shows the progress dialog before checking the input.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在新增产品信息，请稍候...");
        progressDialog.setCancelable(false); //不监听回退按钮
        progressDialog.setCanceledOnTouchOutside(false); //不监听屏幕点击事件
        progressDialog.show();

        if(et_Prod_Add_Bzday.getText().toString().trim().equals("") || et_Prod_Add_Cpcode.getText().toString().trim().equals("")|| et_Prod_Add_Cpname.getText().toString().trim().equals("")
                || et_Prod_Add_Pzwh.getText().toString().trim().equals("") || et_Prod_Add_Gg.getText().toString().trim().equals("") || et_Prod_Add_Unit.getText().toString().trim().equals("")
                || et_Prod_Add_SustName.getText().toString().trim().equals("")){

        }else{
            //判断是否存在
            WhereBuilder wb = WhereBuilder.b();
            wb.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
            Log.d("产品编码", et_Prod_Add_Cpcode.getText().toString().trim());
            List<SyncProductData> pData = null;
            try {
                // Only the local table is checked; both an empty result and a null result go on to
                // getInfoData.
                pData = dbManager.selector(SyncProductData.class).where(wb).findAll();
                if(pData !=null){
                    if(pData.size()>0){
                        Toast.makeText(context, "此编码已存在！", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }else{
                        getInfoData();
                    }
                }else{
                    getInfoData();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return;
        }
        progressDialog.dismiss();
        CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！");
        CustomToastwindow.show(1000);
    }

    private void getInfoData1(){
        // Blank prices are stored as the text "null", which selData and getUploadProductData turn
        // into an empty string; a blank yjday becomes "0".
        String cbprice = "null";
        if(!et_Prod_Add_Cbprice.getText().toString().trim().isEmpty()){
            cbprice = et_Prod_Add_Cbprice.getText().toString().trim();
        }
        String xsprice = "null";
        if(!et_Prod_Add_Xsprice.getText().toString().trim().isEmpty()){
            xsprice = et_Prod_Add_Xsprice.getText().toString().trim();
        }
        String yjday = "0";
        if(!et_Prod_Add_Yjday.getText().toString().trim().isEmpty()){
            yjday = et_Prod_Add_Yjday.getText().toString().trim();
        }
        try {
            // The new product is built first, so it sits at index 0 and is saved with id 0, ahead
            // of the existing rows.
            productDataReplaces =  new ArrayList<>();
            // 先加载当前产品信息
            setDataNoe(cbprice,xsprice,yjday);
            List<SyncProductData> pData = null;
            // Every row is read into memory before the table is cleared, since the loop below
            // re-saves them; if the delete throws, nothing is re-saved.
            pData = dbManager.findAll(SyncProductData.class);
            dbManager.delete(SyncProductData.class);

            if (pData != null) {
                if (pData.size() > 0) {

                    for (int j = 0; j < pData.size(); j++) {
                        product = new SyncProductDataReplace();
                        //赋值
                        product.setCpid(pData.get(j).getCpid());
                        product.setCpname(pData.get(j).getCpname());
                        product.setPzwh(pData.get(j).getPzwh());
                        product.setGg(pData.get(j).getGg());
                        product.setUnit(pData.get(j).getUnit());
                        product.setCbprice(pData.get(j).getCbprice());
                        product.setXsprice(pData.get(j).getXsprice());
                        product.setBzday(pData.get(j).getBzday());
                        product.setYjday(pData.get(j).getYjday());
                        product.setSucode(pData.get(j).getSucode());
                        product.setSuname(pData.get(j).getSuname());
                        product.setJyid(pData.get(j).getJyid());
                        product.setCreater(pData.get(j).getCreater());
                        product.setCreated(pData.get(j).getCreated());
                        product.setBz(pData.get(j).getBz());
                        product.setUporde(pData.get(j).getUporde());
                        productDataReplaces.add(product);
                    }

                    //重新保存当前新信息和原有的全部数据
                    for (int j = 0; j < productDataReplaces.size(); j++) {
                        //保存数据
                        SyncProductData data = new SyncProductData();
                        data.setId(j);
                        data.setCpid(productDataReplaces.get(j).getCpid());
                        data.setCpname(productDataReplaces.get(j).getCpname());
                        data.setPzwh(productDataReplaces.get(j).getPzwh());
                        data.setGg(productDataReplaces.get(j).getGg());
                        data.setUnit(productDataReplaces.get(j).getUnit());
                        data.setCbprice(productDataReplaces.get(j).getCbprice());
                        data.setXsprice(productDataReplaces.get(j).getXsprice());
                        data.setBzday(productDataReplaces.get(j).getBzday());
                        data.setYjday(productDataReplaces.get(j).getYjday());
                        data.setSucode(productDataReplaces.get(j).getSucode());
                        data.setSuname(productDataReplaces.get(j).getSuname());
                        data.setJyid(productDataReplaces.get(j).getJyid());
                        data.setCreater(productDataReplaces.get(j).getCreater());
                        data.setCreated(productDataReplaces.get(j).getCreated());
                        data.setBz(productDataReplaces.get(j).getBz());
                        data.setUporde(productDataReplaces.get(j).getUporde());
                        dbManager.save(data);
                    }

                    getUploadProductData();
                } else {
                    // With no earlier rows, the form is stored through setData, which builds its
                    // row from the views with supplier code sustCode.
                    setDataNoe(cbprice, xsprice, yjday);
                    setData(cbprice,xsprice,yjday);

                    getUploadProductData();
                }
            } else {
                setDataNoe(cbprice, xsprice, yjday);
                setData(cbprice,xsprice,yjday);
                getUploadProductData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts every stored row into a Product, turning stored "null" prices or yjday into "",
     * then starts the upload even if the query failed and productsData is empty.
     */
    private void getUploadProductData() {
        try {
            syncProductDatas = new ArrayList<>();
            productsData = new ArrayList<>();
            syncProductDatas = dbManager.findAll(SyncProductData.class);
            if(syncProductDatas !=null && syncProductDatas.size() >0){
                for (int i = 0; i < syncProductDatas.size(); i++) {
                    Product product = new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());
                    product.setCpname(syncProductDatas.get(i).getCpname());
                    product.setPzwh(syncProductDatas.get(i).getPzwh());
                    product.setGg(syncProductDatas.get(i).getGg());
                    product.setUnit(syncProductDatas.get(i).getUnit());
                    if(syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");
                    }else{
                        product.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if(syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");
                    }else{
                        product.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    product.setBzday(syncProductDatas.get(i).getBzday());
                    if(syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");
                    }else{
                        product.setYjday(syncProductDatas.get(i).getYjday());
                    }
                    product.setSucode(syncProductDatas.get(i).getSucode());
                    product.setSuname(syncProductDatas.get(i).getSuname());
                    product.setJyid(syncProductDatas.get(i).getJyid());
                    product.setCreater(syncProductDatas.get(i).getCreater());
                    product.setCreated(syncProductDatas.get(i).getCreated());
                    product.setBz(syncProductDatas.get(i).getBz());
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        uploadProductData();
    }
    /**
     * Uploads every product in productsData as one Gson JSON array for Transmit.jyqyId; the
     * interceptor logs the URL, request body and response headers.
     */
    private void uploadProductData(){
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.addInterceptor(new Interceptor() {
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
        RetrofitHttp.getRetrofit(builder1.build()).uploadproductData(Transmit.jyqyId,new Gson().toJson(productsData)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String rewult = response.body().string().toString().trim();
                    Log.d("zzz 上传本地数据到接口",rewult);
                    // Only a reply of exactly "1" after trimming counts as success, and it goes on
                    // to syncProductData to reload the table from the server.
                    if(rewult.equals("1")){

                        syncProductData();

                    }else{

                        // Any other reply removes the first stored row with the form's cpid, the
                        // row written by getInfoData1, so the local table drops the product the
                        // server refused.
                        WhereBuilder wb1 = WhereBuilder.b();
                        wb1.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
                        Log.d("产品编码", et_Prod_Add_Cpcode.getText().toString().trim());
                        List<SyncProductData> pData1 = null;
                        try {
                            pData1 = dbManager.selector(SyncProductData.class).where(wb1).findAll();
                            dbManager.delete(pData1.get(0));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                        Toast.makeText(context,"添加失败，请重新尝试。",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口","网络不给力");
                // A network failure takes the same removal step as a refused upload before telling
                // the user.
                WhereBuilder wb1 = WhereBuilder.b();
                wb1.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
                Log.d("产品编码", et_Prod_Add_Cpcode.getText().toString().trim());
                List<SyncProductData> pData1 = null;
                try {
                    pData1 = dbManager.selector(SyncProductData.class).where(wb1).findAll();
                    dbManager.delete(pData1.get(0));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                Toast.makeText(context,"网络不给力，请重新尝试。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 新增产品：校验输入后提交到接口
     */
    private void addProductData() {
        // The Ok button's handler: all seven fields must be non-empty, otherwise the else branch
        // at the end shows the warning without opening a dialog.
        if(!(et_Prod_Add_Bzday.getText().toString().trim().equals("") || et_Prod_Add_Cpcode.getText().toString().trim().equals("")|| et_Prod_Add_Cpname.getText().toString().trim().equals("")
                || et_Prod_Add_Pzwh.getText().toString().trim().equals("") || et_Prod_Add_Gg.getText().toString().trim().equals("") || et_Prod_Add_Unit.getText().toString().trim().equals("")
                || et_Prod_Add_SustName.getText().toString().trim().equals(""))){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在新增中...");
            progressDialog.setCancelable(false); //不监听回退按钮
            progressDialog.setCanceledOnTouchOutside(false); //不监听屏幕点击事件
            progressDialog.show();
            // Repeats the outer check; when it passes, the else branch returns after the duplicate
            // lookup, so the warning below runs only if this inner check finds an empty field.
            if(et_Prod_Add_Bzday.getText().toString().trim().equals("") || et_Prod_Add_Cpcode.getText().toString().trim().equals("")|| et_Prod_Add_Cpname.getText().toString().trim().equals("")
                    || et_Prod_Add_Pzwh.getText().toString().trim().equals("") || et_Prod_Add_Gg.getText().toString().trim().equals("") || et_Prod_Add_Unit.getText().toString().trim().equals("")
                    || et_Prod_Add_SustName.getText().toString().trim().equals("")){

            }else{
                //判断是否存在
                WhereBuilder wb = WhereBuilder.b();
                wb.and("cpid", "=", et_Prod_Add_Cpcode.getText().toString().trim());
                Log.d("产品编码", et_Prod_Add_Cpcode.getText().toString().trim());
                List<SyncProductData> pData = null;
                try {
                    // A local match on cpid stops the submit here; the server also reports a
                    // duplicate with reply "2" in getInfoData.
                    pData = dbManager.selector(SyncProductData.class).where(wb).findAll();
                    if(pData !=null){
                        if(pData.size()>0){
                            Toast.makeText(context, "此编码已存在！", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }else{
                            getInfoData();
                        }
                    }else{
                        getInfoData();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return;
            }
            CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！");
            CustomToastwindow.show(1000);
            progressDialog.dismiss();
        }else{
            CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！");
            CustomToastwindow.show(1000);
        }
    }

    private void getInfoData(){
        // Blank cost price, sales price and yjday default to "0"; for example, a blank cost, a
        // sales price of 12.5 and a blank yjday send "0", "12.5" and "0".
        String cbprice = "0";
        if(!et_Prod_Add_Cbprice.getText().toString().trim().isEmpty()){
            cbprice = et_Prod_Add_Cbprice.getText().toString().trim();
        }
        String xsprice = "0";
        if(!et_Prod_Add_Xsprice.getText().toString().trim().isEmpty()){
            xsprice = et_Prod_Add_Xsprice.getText().toString().trim();
        }
        String yjday = "0";
        if(!et_Prod_Add_Yjday.getText().toString().trim().isEmpty()){
            yjday = et_Prod_Add_Yjday.getText().toString().trim();
        }
        // A fresh list means setDataNoe leaves exactly one entry, so the loop below runs once.
        productDataReplaces =  new ArrayList<>();
        // 先加载当前产品信息
        setDataNoe(cbprice,xsprice,yjday);

        // A single object filled from the list entry; it is never reassigned, which lets the
        // anonymous callback use it, and it is saved only after the server accepts the product.
        SyncProductData pData = new SyncProductData();
        for (int i = 0; i < productDataReplaces.size(); i++) {
            //赋值，接口成功后再保存
            pData.setId(i);
            pData.setCpid(productDataReplaces.get(i).getCpid());
            pData.setCpname(productDataReplaces.get(i).getCpname());
            pData.setPzwh(productDataReplaces.get(i).getPzwh());
            pData.setGg(productDataReplaces.get(i).getGg());
            pData.setUnit(productDataReplaces.get(i).getUnit());
            pData.setCbprice(productDataReplaces.get(i).getCbprice());
            pData.setXsprice(productDataReplaces.get(i).getXsprice());
            pData.setBzday(productDataReplaces.get(i).getBzday());
            pData.setYjday(productDataReplaces.get(i).getYjday());
            pData.setSucode(productDataReplaces.get(i).getSucode());
            pData.setSuname(productDataReplaces.get(i).getSuname());
            pData.setJyid(productDataReplaces.get(i).getJyid());
            pData.setCreater(productDataReplaces.get(i).getCreater());
            pData.setCreated(productDataReplaces.get(i).getCreated());
            pData.setBz(productDataReplaces.get(i).getBz());
            pData.setUporde(productDataReplaces.get(i).getUporde());
        }
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 新增产品", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 新增产品", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 新增产品", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // Sends thirteen fields in this order; creator, created date and uporde are not sent and
        // exist only in the local copy.
        RetrofitHttp.getRetrofit(builder1.build()).addPro(pData.getCpid(), pData.getJyid(), pData.getCpname(),
                pData.getPzwh(), pData.getGg(), pData.getUnit(),pData.getCbprice(),pData.getXsprice(),pData.getBzday(),
                pData.getYjday(),pData.getSucode(),pData.getSuname(),pData.getBz()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {

                try {
                    String su = response.body().string().toString().trim();
                    Log.d("zzz 新增产品返回", su);
                    // The reply is compared exactly after trimming: "1" means added, "0" refused
                    // and "2" a duplicate product id.
                    if(su.equals("1")){
                        // Saving only after a "1" reply keeps the local table from holding a
                        // product the server refused.
                        dbManager.save(pData);

                        Intent intent = new Intent();
                        intent.putExtra("cpname", et_Prod_Add_Cpname.getText().toString().trim());
                        intent.putExtra("cpid", et_Prod_Add_Cpcode.getText().toString().trim());
                        intent.putExtra("pzwh", et_Prod_Add_Pzwh.getText().toString().trim());
                        intent.putExtra("suCode", suCode);
                        intent.putExtra("suName", et_Prod_Add_SustName.getText().toString().trim());
                        intent.putExtra("isTrue", getIntent().getStringExtra("isTrue"));
                        intent.putExtra("supp", getIntent().getStringExtra("supp"));
                        intent.putExtra("orderNum", getIntent().getStringExtra("orderNum"));
                        intent.putExtra("type", getIntent().getStringExtra("type"));
                        intent.putExtra("class", getIntent().getStringExtra("class"));
                        intent.putExtra("price",et_Prod_Add_Xsprice.getText().toString().trim());
                        intent.putExtra("unit", et_Prod_Add_Unit.getText().toString().trim());
                        // Same result code and extras as the syncProductData path, so the caller
                        // handles both paths alike.
                        setResult(2, intent);
                        finish();
                    }else if(su.equals("0")){
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "添加失败！");
                        CustomToastwindow.show(1000);
                    }else if(su.equals("2")){
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "产品id重复！");
                        CustomToastwindow.show(1000);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "添加失败！");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Nothing was stored locally before this call, so a network failure needs no
                // rollback; it only closes the dialog and shows a toast.
                Log.d("同步接口","网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(ProductAddLoadData.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

}
