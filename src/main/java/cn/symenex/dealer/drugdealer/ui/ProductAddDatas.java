/*
 * Runs the screen for adding a product, with values filled in from the local product table and
 * from the launching Intent, and then submits it. On confirm, addProductData checks the required
 * fields and looks for a duplicate product code. getInfoData then rewrites the local
 * SyncProductData table with the new row included, getUploadProductData turns every stored row
 * into Product objects, and uploadProductData posts them as JSON. A reply of exactly "1" leads to
 * syncProductData, which replaces the local table with the server's list, and then desc returns
 * the entered values to the caller with result code 1; other outcomes delete the stored row that
 * matches the entered code. The steps share state through fields such as dbManager,
 * productDataReplaces, productsData and sustCode, so initView must run before anything that
 * touches the database or the edit fields.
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

/**
 * Activity that owns the product form and handles its own confirm and cancel clicks through
 * onClick.
 */
public class ProductAddDatas extends BasicActivity implements View.OnClickListener{

    /**
     * Supplier list with one map per SyncSupplierData row, keyed "sucode" and "suname", built by
     * getSustNamesDatas and shown by DropdownAdapter. The popup's click handler reads it by list
     * position, so its order must match what the adapter was given.
     */
    private List<Map<String,Object>> sustNamesData;
    private ImageView bt_Prod_Add_Ok,iv_Prod_Add_Cancel,iv_Prod_Add_Down;
    /**
     * Popup holding the supplier list; downPopubwindow creates a new one each time and it is
     * dismissed once a supplier is picked.
     */
    private PopupWindow window;
    private DropdownAdapter adapter;
    /**
     * Opened in initView; every later read and write of the product and supplier tables goes
     * through it.
     */
    private DbManager dbManager;
    /**
     * The creator and creation date stored for a new product come from Transmit.username and the
     * current date, not from the et_Prod_Add_Creater and et_Prod_Add_Created fields.
     */
    private EditText et_Prod_Add_Created,et_Prod_Add_Jyid,et_Prod_Add_Cpcode,et_Prod_Add_Cpname,et_Prod_Add_Pzwh,et_Prod_Add_Gg,et_Prod_Add_Unit,
                et_Prod_Add_Cbprice,et_Prod_Add_Xsprice,et_Prod_Add_Bzday,et_Prod_Add_Yjday,et_Prod_Add_SustName,et_Prod_Add_Creater,et_Prod_Add_Bz;
    /**
     * Formats only year, month and day, so the creation date of new rows and of rows synced from
     * the server carries no time of day.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private InputMethodManager manager;
    /**
     * Staging list filled by setDataNoe and getInfoData; the new product is added first, so it
     * takes id 0 when the list is written back.
     */
    private List<SyncProductDataReplace> productDataReplaces;
    /**
     * Filled in getUploadProductData with the rows read back from the table; getInfoData uses a
     * local list of the same name instead of this field.
     */
    private List<SyncProductData> syncProductDatas;
    /**
     * Upload payload built by getUploadProductData and serialised to JSON by uploadProductData.
     */
    private List<Product> productsData;
    private Date date;
    /**
     * Code of the selected supplier, set together with suCode from the prefilled row, the Intent
     * or the dropdown; sustCode is the one written into new rows and returned by desc.
     */
    private String sustCode="", suCode="";
    /**
     * Reused holder: setDataNoe and getInfoData assign a new instance before filling each row, so
     * list entries never share an object.
     */
    private SyncProductDataReplace product = new SyncProductDataReplace();//商品数据同步缓存表

    /**
     * Value the Intent's "class" extra must equal for isGetIntentData to take the supplier from
     * the Intent.
     */
    private static final String CLASSNAME="PurchaseCreateOrder";

    /**
     * Builds the form in a fixed order: injection and views first, then the supplier list, the
     * input filters, and the values from the Intent. The database prefill runs before the Intent
     * checks, so non-empty Intent extras override the stored row's name, approval number,
     * supplier, spec and unit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_data);
        x.view().inject(this);//加载控件
        SetUltimateBar.setUltimateBar(this);
        initView();
        getSustNamesDatas();
        getViewsRise();
        // The filters are attached before any prefill, so stored or Intent values written into the
        // approval-number and unit fields also pass through them.
        pzwh();
        unit();
        //调用查询判断是从哪个界面来的
        isGetIntentData();

        //从上一个界面截取的数据
        WhereBuilder builder = WhereBuilder.b();
        // The lookup key is the "cpid" extra. Only an exact single match is used to prefill, so
        // zero or several matching rows leave the fields as initView left them.
        builder.and("cpid","=",getIntent().getStringExtra("cpid"));
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        // Opens its own DbManager with the default config rather than reusing dbManager.
        DbManager db = x.getDb(config);
        try {
            List<SyncProductData> productDatas = db.selector(SyncProductData.class).where(builder).findAll();
            if (productDatas != null){
                if (productDatas.size() == 1){
                    et_Prod_Add_SustName.setText(productDatas.get(0).getSuname());
                    // Both supplier code fields take the stored row's sucode, so saving without
                    // picking a supplier again keeps this one.
                    suCode = productDatas.get(0).getSucode();
                    sustCode = productDatas.get(0).getSucode();
                    // Stored fields may hold the literal text "null" (getInfoData writes it for
                    // empty prices); the ternaries show those as empty fields.
                    et_Prod_Add_Cpcode.setText(productDatas.get(0).getCpid().equals("null")?"":productDatas.get(0).getCpid());//产品编码
                    et_Prod_Add_Cpname.setText(productDatas.get(0).getCpname().equals("null")?"":productDatas.get(0).getCpname());//产品名称
                    et_Prod_Add_Pzwh.setText(productDatas.get(0).getPzwh().equals("null")?"":productDatas.get(0).getPzwh());//批准文号
                    et_Prod_Add_Gg.setText(productDatas.get(0).getGg().equals("null")?"":productDatas.get(0).getGg());//规格
                    et_Prod_Add_Unit.setText(productDatas.get(0).getUnit().equals("null")?"":productDatas.get(0).getUnit());//单位
                    et_Prod_Add_Cbprice.setText(productDatas.get(0).getCbprice().equals("null")?"":productDatas.get(0).getCbprice());//成本价格
                    et_Prod_Add_Xsprice.setText(productDatas.get(0).getXsprice().equals("null")?"":productDatas.get(0).getXsprice());//销售价格
                    et_Prod_Add_Bzday.setText(productDatas.get(0).getBzday().equals("null")?"":productDatas.get(0).getBzday());//保质天数
                    et_Prod_Add_Yjday.setText(productDatas.get(0).getYjday().equals("null")?"":productDatas.get(0).getYjday());//预警天数
                    et_Prod_Add_Bz.setText(productDatas.get(0).getBz().equals("null")?"":productDatas.get(0).getBz());//备注
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The "cpname" extra is compared with equals directly, so the caller must always supply
        // it, even if empty. When it is non-empty, the product code is also taken from the
        // Intent's "cpid".
        if (!getIntent().getStringExtra("cpname").equals("")){//产品名称
            et_Prod_Add_Cpname.setText(getIntent().getStringExtra("cpname"));
            et_Prod_Add_Cpcode.setText(getIntent().getStringExtra("cpid"));
        }

        // Unlike the other extras, "pzwh" is checked for null first, so it may be absent from the
        // Intent.
        if (getIntent().getStringExtra("pzwh") != null && !getIntent().getStringExtra("pzwh").equals("")){//批准文号
            et_Prod_Add_Pzwh.setText(getIntent().getStringExtra("pzwh"));
        }

        // A supplier given by the Intent is locked by making the field non-focusable, so the user
        // cannot type over it; "sucode" must come with "suname".
        if (!getIntent().getStringExtra("suname").equals("")){//供应商名称
            et_Prod_Add_SustName.setText(getIntent().getStringExtra("suname"));
            sustCode = getIntent().getStringExtra("sucode");
            suCode = getIntent().getStringExtra("sucode");
            et_Prod_Add_SustName.setFocusable(false);
        }

        if (!getIntent().getStringExtra("gg").equals("")){//规格品
            et_Prod_Add_Gg.setText(getIntent().getStringExtra("gg"));
        }

        if (!getIntent().getStringExtra("unit").equals("")){//单位
            et_Prod_Add_Unit.setText(getIntent().getStringExtra("unit"));
        }
    }

    //获取初始化控件
    private void initView() {
        // Finds each form view and wires the confirm and cancel clicks. The business-entity code
        // field is filled from Transmit.jyqyId, and setDataNoe and setData store that value with
        // the product.
        manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        bt_Prod_Add_Ok = (ImageView) findViewById(R.id.bt_Prod_Add_Ok);
        iv_Prod_Add_Cancel = (ImageView) findViewById(R.id.iv_Prod_Add_Cancel);
        et_Prod_Add_Jyid = (EditText) findViewById(R.id.et_Prod_Add_Jyid);//经营企业编码
        et_Prod_Add_Jyid.setText(Transmit.jyqyId);
        et_Prod_Add_Cpcode = (EditText) findViewById(R.id.et_Prod_Add_Cpcode);//产品编码
        et_Prod_Add_Cpname = (EditText) findViewById(R.id.et_Prod_Add_Cpname);//产品名称
        et_Prod_Add_Pzwh = (EditText) findViewById(R.id.et_Prod_Add_Pzwh);//批准文号
        et_Prod_Add_Gg = (EditText) findViewById(R.id.et_Prod_Add_Gg);//规格
        et_Prod_Add_Unit = (EditText) findViewById(R.id.et_Prod_Add_Unit);//单位
        et_Prod_Add_Cbprice = (EditText) findViewById(R.id.et_Prod_Add_Cbprice);//成本价格
        et_Prod_Add_Xsprice = (EditText) findViewById(R.id.et_Prod_Add_Xsprice);//销售价格
        et_Prod_Add_Bzday = (EditText) findViewById(R.id.et_Prod_Add_Bzday);//保质期（天）
        et_Prod_Add_Yjday = (EditText) findViewById(R.id.et_Prod_Add_Yjday);//预警天数
        et_Prod_Add_SustName = (EditText) findViewById(R.id.et_Prod_Add_SustName);//供应商名称
        et_Prod_Add_Creater = (EditText) findViewById(R.id.et_Prod_Add_Creater);//创建人
        et_Prod_Add_Created = (EditText) findViewById(R.id.et_Prod_Add_Created);//创建时间
        et_Prod_Add_Bz = (EditText) findViewById(R.id.et_Prod_Add_Bz);//备注
        iv_Prod_Add_Down = (ImageView) findViewById(R.id.iv_Prod_Add_Down);//下拉图标
        bt_Prod_Add_Ok.setOnClickListener(this);
        iv_Prod_Add_Cancel.setOnClickListener(this);
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        // Opened last; getSustNamesDatas runs right after initView in onCreate and depends on this
        // manager.
        dbManager=x.getDb(config);//连接数据库
    }

    private void isGetIntentData(){
        // Copies the supplier code and name from the Intent only when "class" equals CLASSNAME and
        // "isEmpty" is the string "true"; suCode is left as it was. The constant-first comparisons
        // let a missing extra skip quietly.
        if (CLASSNAME.equals(getIntent().getStringExtra("class"))){
            if ("true".equals(getIntent().getExtras().getString("isEmpty"))){
                sustCode = getIntent().getStringExtra("sucode");
                et_Prod_Add_SustName.setText(getIntent().getStringExtra("suname"));
            }
        }
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        // Confirm starts the add flow. Cancel returns result code 0 with "isEmpty" set to "false",
        // the same result onBackPressed sends, so the caller can treat both as no product added.
        switch (v.getId()) {
            case R.id.bt_Prod_Add_Ok://确定
                addProductData();
                break;
            case R.id.iv_Prod_Add_Cancel://取消
                Intent intent2 = new Intent();
                intent2.putExtra("isEmpty", "false");
                setResult(0, intent2);
                finish();
                break;
        }
    }

    //链接数据库获取供应商名称
    private void getSustNamesDatas() {
        // Turns each supplier row into a map with trimmed code and name. A null result, an empty
        // table or a DbException leaves the list empty, so the dropdown shows no entries.
        sustNamesData = new ArrayList<>();
        try {
            List<SyncSupplierData> productSustNames = dbManager.findAll(SyncSupplierData.class);
            if (productSustNames != null){
                if (productSustNames.size() > 0){
                    for (SyncSupplierData productSustName:productSustNames){
                        Map<String,Object> map = new HashMap<>();
                        map.put("sucode",productSustName.getSucode().toString().trim());
                        map.put("suname",productSustName.getSuname().toString().trim());
                        sustNamesData.add(map);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //下拉按钮弹框
    private void downPopubwindow(View view) {
        // Shows a new focusable popup under the given view on each call; touches outside close it,
        // and the dismiss listener resets the field's end icon.
        window = new PopupWindow(this);
        View view2 = getLayoutInflater().inflate(R.layout.sustname,null);
        window.setContentView(view2);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x0000dd));
        window.showAsDropDown(view);

        //获取弹出框上面的ListView
        ListView listView = (ListView) window.getContentView().findViewById(R.id.lv_Sustname);
        // The adapter wraps sustNamesData itself, so a clicked position maps directly to an entry
        // of that list.
        adapter = new DropdownAdapter(this, sustNamesData);
        listView.setAdapter(adapter);
        //设置ListView点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Log.d("输出的数据",sustNamesData.get(position).get("suname").toString().trim());
                // Picking an entry closes the popup first, then sets both supplier codes and the
                // shown name from the same map.
                window.dismiss();
                suCode = sustNamesData.get(position).get("sucode").toString().trim();
                sustCode = sustNamesData.get(position).get("sucode").toString().trim();
                et_Prod_Add_SustName.setText(sustNamesData.get(position).get("suname").toString().trim());
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Prod_Add_SustName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });
    }

    //根据数组长度动态加载高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sizes a ListView so that every row shows without scrolling: each row view is created and
        // measured, the heights are summed, and the dividers between rows are added. Example: 3
        // rows of 40 px with 1 px dividers give 120 + 1 × 2 = 122 px. A null view or adapter
        // returns with nothing changed.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(1, 1); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Adapter over the supplier maps that shows only each entry's trimmed "suname"; the context
     * argument is not kept. getItem returns null, so callers read entries from the list by
     * position, as the popup's click handler does.
     */
    class DropdownAdapter extends BaseAdapter{
        private List<Map<String, Object>> list;

        public DropdownAdapter(Context context, List<Map<String, Object>> data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is passed in, reading its ViewHolder from the tag
            // instead of looking up the TextView again.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.sustname_item_style, viewGroup, false);
                viewHolder.title = (TextView) view.findViewById(R.id.tv_Sustname_Item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.title.setText(list.get(i).get("suname").toString().trim());
            return view;
        }

        /**
         * Caches the row's TextView so recycled rows skip findViewById.
         */
        class ViewHolder {
            private TextView title;
        }

    }

    //添加产品信息
    private void addProductData() {
        // Shelf-life days, product code, name, approval number, spec, unit and supplier name must
        // all be non-blank; the other fields are optional. With all present, a dialog that cannot
        // be dismissed is shown and the product code is looked up locally: an existing row stops
        // with a toast, and otherwise getInfoData continues, with the dialog staying up until the
        // network replies.
        if (!et_Prod_Add_Bzday.getText().toString().trim().equals("") && !et_Prod_Add_Cpcode.getText().toString().trim().equals("")
                && !et_Prod_Add_Cpname.getText().toString().trim().equals("") && !et_Prod_Add_Pzwh.getText().toString().trim().equals("")
                && !et_Prod_Add_Gg.getText().toString().trim().equals("") && !et_Prod_Add_Unit.getText().toString().trim().equals("")
                && !et_Prod_Add_SustName.getText().toString().trim().equals("")){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在新增产品信息，请稍候...");
            progressDialog.setCancelable(false);//点击返回键，加载框不消失
            progressDialog.setCanceledOnTouchOutside(false);//点击其他空白区域，加载框不消失
            progressDialog.show();//开始加载
            WhereBuilder builder = WhereBuilder.b();
            // The duplicate check uses the trimmed code, the same key the later rollback deletes
            // by.
            builder.and("cpid","=",et_Prod_Add_Cpcode.getText().toString().trim());
            Log.d("产品编码",et_Prod_Add_Cpcode.getText().toString().trim());
            try {
                List<SyncProductData> syncProductData = dbManager.selector(SyncProductData.class).where(builder).findAll();
                if (syncProductData != null){
                    if (syncProductData.size() > 0){
                        Toast.makeText(context,"此编码已存在！",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }else {
                        getInfoData();//存入数据库
                    }
                }else {
                    getInfoData();//存入数据库
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {
            CustomToastwindow.customToastBeltIconWindow(ProductAddDatas.this, "企业编码、产品编码、产品名称，供应商名称,保质期天数不能为空！！！");
            CustomToastwindow.show(1000);
        }
    }

    private void getInfoData() {
        // Empty optional fields default the cost and sale prices to the text "null" and the
        // warning days to "0"; getUploadProductData later turns the "null" prices into empty
        // strings.
        String cbPrice="null",xsPrice="null",yjTs="0";
        if (!et_Prod_Add_Cbprice.getText().toString().trim().isEmpty()){
            cbPrice = et_Prod_Add_Cbprice.getText().toString().trim();
        }

        if (!et_Prod_Add_Xsprice.getText().toString().trim().isEmpty()){
            xsPrice = et_Prod_Add_Xsprice.getText().toString().trim();
        }

        if (!et_Prod_Add_Yjday.getText().toString().trim().isEmpty()){
            yjTs = et_Prod_Add_Yjday.getText().toString().trim();
        }

        try{
            productDataReplaces = new ArrayList<>();
            // The new product is staged first, so it sits at index 0 of productDataReplaces.
            setDataNoe(cbPrice,xsPrice,yjTs);
            // Existing rows are read before delete empties the table, then everything is written
            // back with new ids 0, 1, 2 … in staged order. Example: two stored rows plus the new
            // one are saved as id 0 (new), 1 and 2.
            List<SyncProductData> syncProductDatas = dbManager.findAll(SyncProductData.class);
            //清空产品数据表
            dbManager.delete(SyncProductData.class);
            if (syncProductDatas != null){
                if (syncProductDatas.size() > 0) {//有数据
                    for (int i=0;i<syncProductDatas.size();i++){
                        product = new SyncProductDataReplace();//实例化产品缓存对象
                        product.setCpid(syncProductDatas.get(i).getCpid());//产品编码
                        product.setCpname(syncProductDatas.get(i).getCpname());//产品名称
                        product.setPzwh(syncProductDatas.get(i).getPzwh());//批准文号
                        product.setGg(syncProductDatas.get(i).getGg());//规格
                        product.setUnit(syncProductDatas.get(i).getUnit());//单位
                        // Existing rows keep their own stored price and warning-day values.
                        product.setCbprice(syncProductDatas.get(i).getCbprice());//成本价格
                        product.setXsprice(syncProductDatas.get(i).getXsprice());//销售价格
                        product.setBzday(syncProductDatas.get(i).getBzday());//保质日期
                        product.setYjday(syncProductDatas.get(i).getYjday());//预警天数
                        product.setSucode(syncProductDatas.get(i).getSucode());//供应商编码
                        product.setSuname(syncProductDatas.get(i).getSuname());//供应商名称
                        product.setJyid(syncProductDatas.get(i).getJyid());//经营企业编码
                        product.setCreater(syncProductDatas.get(i).getCreater());//创建者
                        product.setCreated(syncProductDatas.get(i).getCreated());//创建时间
                        product.setBz(syncProductDatas.get(i).getBz());//备注
                        product.setUporde(syncProductDatas.get(i).getUporde());
                        productDataReplaces.add(product);//添加到集合里
                    }

                    // Saving the staged list inserts the new product again together with every
                    // earlier row.
                    for (int i=0;i<productDataReplaces.size();i++){
                        SyncProductData products = new SyncProductData();//实例化产品数据缓存对象
                        products.setId(i);//id
                        products.setCpid(productDataReplaces.get(i).getCpid());//产品编码
                        products.setCpname(productDataReplaces.get(i).getCpname());//产品名称
                        products.setPzwh(productDataReplaces.get(i).getPzwh());//批准文号
                        products.setGg(productDataReplaces.get(i).getGg());//规格
                        products.setUnit(productDataReplaces.get(i).getUnit());//单位
                        products.setCbprice(productDataReplaces.get(i).getCbprice());//成本价格
                        products.setXsprice(productDataReplaces.get(i).getXsprice());//销售价格
                        products.setBzday(productDataReplaces.get(i).getBzday());//保质日期
                        products.setYjday(productDataReplaces.get(i).getYjday());//预警天数
                        products.setSucode(productDataReplaces.get(i).getSucode());//供应商编码
                        products.setSuname(productDataReplaces.get(i).getSuname());//供应商名称
                        products.setJyid(productDataReplaces.get(i).getJyid());//经营企业编码
                        products.setCreater(productDataReplaces.get(i).getCreater());//创建者
                        products.setCreated(productDataReplaces.get(i).getCreated());//创建时间
                        products.setBz(productDataReplaces.get(i).getBz());//备注
                        products.setUporde(productDataReplaces.get(i).getUporde());
                        dbManager.save(products);//数据插入表操作
                    }
                    // Each branch ends in the upload step, which reads the whole table back.
                    getUploadProductData();
                }else {
                    // When the table was empty, setData saves the new product alone, with id 1.
                    setDataNoe(cbPrice,xsPrice,yjTs);
                    setData(cbPrice,xsPrice,yjTs);
                    getUploadProductData();
                }
            }else {
                setDataNoe(cbPrice,xsPrice,yjTs);
                setData(cbPrice,xsPrice,yjTs);
                getUploadProductData();
            }
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void desc(){
        // Reached only from syncProductData, after the upload reply was "1". Returns result code 1
        // with "isEmpty" set to "true", "isSuOrPr" set to "prod", and the entered supplier,
        // product code and name, unit, spec and sale price, then closes the screen.
        Intent intent2 = new Intent();
        intent2.putExtra("isEmpty", "true");
        intent2.putExtra("isSuOrPr","prod");
        intent2.putExtra("sucode", sustCode);
        intent2.putExtra("suname", et_Prod_Add_SustName.getText().toString().trim());
        intent2.putExtra("cpcode", et_Prod_Add_Cpcode.getText().toString().trim());
        intent2.putExtra("cpname", et_Prod_Add_Cpname.getText().toString().trim());
        intent2.putExtra("unit",et_Prod_Add_Unit.getText().toString().trim());
        intent2.putExtra("gg",et_Prod_Add_Gg.getText().toString().trim());
        intent2.putExtra("price",et_Prod_Add_Xsprice.getText().toString().trim());
        setResult(1, intent2);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sets the same cancel result as the cancel button before the default back handling runs.
        Intent intent2 = new Intent();
        intent2.putExtra("isEmpty", "false");
        setResult(0, intent2);
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a staged copy of the new product from the form, with the current user from
     * Transmit.username, today's date and "0" in the Uporde field, and appends it to
     * productDataReplaces, which must be created before the call.
     */
    private void setDataNoe(String cbPrice, String xsPrice, String yjTs){
        //新增产品数据缓存对象
        product = new SyncProductDataReplace();//实例化产品缓存对象
        product.setCpid(et_Prod_Add_Cpcode.getText().toString().trim()); //产品编码
        product.setCpname(et_Prod_Add_Cpname.getText().toString().trim());//产品名称
        product.setPzwh(et_Prod_Add_Pzwh.getText().toString().trim());//批准文号
        product.setGg(et_Prod_Add_Gg.getText().toString().trim());//规格
        product.setUnit(et_Prod_Add_Unit.getText().toString().trim());//单位
        product.setCbprice(cbPrice);//成本价格
        product.setXsprice(xsPrice);//销售价格
        product.setBzday(et_Prod_Add_Bzday.getText().toString().trim());//保质天数
        product.setYjday(yjTs);//预警天数
        product.setSucode(sustCode);//供应商编码
        product.setSuname(et_Prod_Add_SustName.getText().toString().trim());//供应商名称
        product.setJyid(et_Prod_Add_Jyid.getText().toString().trim());//企业编码
        product.setCreater(Transmit.username.toString().trim());//创建人
        product.setCreated(sdf.format(new Date()));//创建时间
        product.setBz(et_Prod_Add_Bz.getText().toString().trim());//备注
        // "0" is also the Uporde value syncProductData gives every downloaded row.
        product.setUporde("0");
        productDataReplaces.add(product);
    }

    private void setData(String cbPrice, String xsPrice, String yjTs){
        try {
            // Saves the new product directly to the product table with id 1, the business-entity
            // name Transmit.unitname and the given price and warning-day values; a DbException is
            // only logged.
            SyncProductData syncProductData = new SyncProductData(1,et_Prod_Add_Jyid.getText().toString().trim(),Transmit.unitname,
                    et_Prod_Add_Cpcode.getText().toString().trim(),et_Prod_Add_Cpname.getText().toString().trim(),
                    et_Prod_Add_Pzwh.getText().toString().trim(),et_Prod_Add_Gg.getText().toString().trim(),et_Prod_Add_Unit.getText().toString().trim(),cbPrice,
                    xsPrice,et_Prod_Add_Bzday.getText().toString().trim(),yjTs,sustCode,et_Prod_Add_SustName.getText().toString().trim(),
                    Transmit.username,sdf.format(new Date()).toString().trim(),et_Prod_Add_Bz.getText().toString().trim(),"0");
            dbManager.save(syncProductData);//数据插入表操作
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the soft keyboard for whichever view has
        // focus; both null checks guard the call against no focused view.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            if (getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    //限制批准文号输入框
    private void pzwh(){
        // On every change, cleans the approval-number field with stringPzwhFilter. When filtering
        // removed anything, it shows a toast, writes back the cleaned text and moves the cursor to
        // the end. Setting the text fires the watcher again, but the cleaned text passes the
        // filter unchanged, so the loop stops after that second call.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str = et_Prod_Add_Pzwh.getText().toString().trim();
                String replaceStr = stringPzwhFilter(str);

                if (!str.equals(replaceStr)) {
                    Toast.makeText(ProductAddDatas.this, "输入字符不合符，请输入中英文数字和括号！", Toast.LENGTH_SHORT).show();
                    et_Prod_Add_Pzwh.setText(replaceStr);
                    et_Prod_Add_Pzwh.setSelection(replaceStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_Prod_Add_Pzwh.addTextChangedListener(watcher);
    }

    //获取只能输入中英文、数字和括号的规则
    public static String stringPzwhFilter(String str) throws PatternSyntaxException {
        //只允许字母、数字、汉字和中英文括号
        String regEx = "[^()（）a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes every character outside ASCII letters, digits, ASCII and full-width parentheses
        // and the basic CJK range, then trims. Example: "AB-12 (c)" becomes "AB12(c)".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void unit(){
        // Same watcher pattern as pzwh, but for the unit field and using stringUnitFilter.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str = et_Prod_Add_Unit.getText().toString().trim();
                String replaceStr = stringUnitFilter(str);

                if (!str.equals(replaceStr)) {
                    Toast.makeText(ProductAddDatas.this, "输入字符不合符，请输入中英文数字！", Toast.LENGTH_SHORT).show();
                    et_Prod_Add_Unit.setText(replaceStr);
                    et_Prod_Add_Unit.setSelection(replaceStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_Prod_Add_Unit.addTextChangedListener(watcher);
    }

    //获取只能输入中英文和数字的规则
    public static String stringUnitFilter(String str) throws PatternSyntaxException {
        //只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Keeps only ASCII letters, digits and basic CJK characters, so parentheses are also
        // dropped here; for example "10 ml/box" becomes "10mlbox".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 获取需要上传的产品信息
     */
    private void getUploadProductData(){
        // Builds the upload payload from every row now in the product table, not just the new one,
        // turning the stored text "null" in cost price, sale price and warning days into empty
        // strings. The upload is still attempted if reading fails, and productsData is then an
        // empty list.
        try {
            syncProductDatas = new ArrayList<>();
            productsData = new ArrayList<>();
            List<SyncProductData> productData = dbManager.findAll(SyncProductData.class);
            syncProductDatas = productData;
            if (syncProductDatas != null && syncProductDatas.size() > 0){
                for (int i=0;i<syncProductDatas.size();i++){
                    Product product = new Product();
                    product.setCpid(syncProductDatas.get(i).getCpid());//产品编码
                    product.setCpname(syncProductDatas.get(i).getCpname());//产品名称
                    product.setPzwh(syncProductDatas.get(i).getPzwh());//批准文号
                    product.setGg(syncProductDatas.get(i).getGg());//规格
                    product.setUnit(syncProductDatas.get(i).getUnit());//单位
                    if (syncProductDatas.get(i).getCbprice().equals("null")){
                        product.setCbprice("");//进货价格
                    }else {
                        product.setCbprice(syncProductDatas.get(i).getCbprice());//进货价格
                    }

                    if (syncProductDatas.get(i).getXsprice().equals("null")){
                        product.setXsprice("");//零售价格
                    }else {
                        product.setXsprice(syncProductDatas.get(i).getXsprice());//零售价格
                    }

                    product.setBzday(syncProductDatas.get(i).getBzday());//保质期

                    if (syncProductDatas.get(i).getYjday().equals("null")){
                        product.setYjday("");//近效期预警天数
                    }else {
                        product.setYjday(syncProductDatas.get(i).getYjday());//近效期预警天数
                    }

                    product.setSucode(syncProductDatas.get(i).getSucode());//供应商编码
                    product.setSuname(syncProductDatas.get(i).getSuname());//供应商名称
                    product.setJyid(syncProductDatas.get(i).getJyid());//经营企业编码
                    product.setCreater(syncProductDatas.get(i).getCreater());//创建者
                    product.setCreated(syncProductDatas.get(i).getCreated());//创建时间
                    product.setBz(syncProductDatas.get(i).getBz());//备注
                    product.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(product);//添加到集合里
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        uploadProductData();
    }

    /**
     * 上传产品信息
     */
    private void uploadProductData(){
        // Posts productsData as a Gson JSON array together with Transmit.jyqyId; the interceptor
        // only logs the URL, the request body object and the response headers. The callback runs
        // asynchronously: only a body of exactly "1" counts as success and leads to
        // syncProductData. Any other body, a missing body or a network failure deletes the first
        // stored row with the entered product code, which is the row getInfoData just saved, and
        // shows a toast.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
               Request request = chain.request();
               Log.d("zzz 上传","request网址-----》"+request.url().toString().trim());
               Log.d("zzz 上传","request====" +request.body().toString().trim());
               Response response = chain.proceed(request);
               Log.d("zzz 上传", "proceed====" +response.headers().toString().trim());
               return response;
            }
        });
        RetrofitHttp.getRetrofit(clientBuilder.build()).uploadproductData(Transmit.jyqyId,new Gson().toJson(productsData))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // The dialog closes as soon as any response arrives, before the body is read;
                    // syncProductData dismisses it again, which has no further effect.
                    progressDialog.dismiss();
                    if (response.body() != null){
                        String result = response.body().string().toString().trim();
                        Log.d("zzz 上传本地数据到接口",result);
                        if (result.equals("1")){
                            //上传成功，进行数据同步操作
                            syncProductData();
                        }else {
                            // Deleting the row by code undoes the local insert, so the same form
                            // can be submitted again without tripping the duplicate check in
                            // addProductData.
                            WhereBuilder builder = WhereBuilder.b();
                            builder.and("cpid","=",et_Prod_Add_Cpcode.getText().toString().trim());
                            Log.d("产品编码",et_Prod_Add_Cpcode.getText().toString().trim());
                            try {
                                List<SyncProductData> productDataList = dbManager.selector(SyncProductData.class).where(builder).findAll();
                                dbManager.delete(productDataList.get(0));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(context,"添加失败，请重新尝试。",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        WhereBuilder builder = WhereBuilder.b();
                        builder.and("cpid","=",et_Prod_Add_Cpcode.getText().toString().trim());
                        try {
                            List<SyncProductData> productDataList = dbManager.selector(SyncProductData.class).where(builder).findAll();
                            dbManager.delete(productDataList.get(0));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(context,"添加失败！",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure undoes the insert in the same way, then closes the dialog and
                // asks the user to retry.
                Log.d("同步接口","网络不给力");
                WhereBuilder builder = WhereBuilder.b();
                builder.and("cpid","=",et_Prod_Add_Cpcode.getText().toString().trim());
                Log.d("产品编码",et_Prod_Add_Cpcode.getText().toString().trim());
                try {
                    List<SyncProductData> productDataList = dbManager.selector(SyncProductData.class).where(builder).findAll();
                    dbManager.delete(productDataList.get(0));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                Toast.makeText(context,"网络不给力，请重新尝试。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 同步本地产品数据
     */
    private void syncProductData(){
        // Fetches the server's full product list for Transmit.jyqyId and, when it is a non-empty
        // JSON array, replaces the local table with it before handing the product back through
        // desc. The interceptor passes requests through unchanged.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request re = chain.request();
                Response response = chain.proceed(re);
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build()).productSyncData(Transmit.jyqyId)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // A reply with no body, or a body that is not a JSON array, throws here and
                    // lands in the catch, which still calls desc.
                    String result = response.body().string().toString().trim();
                    if (result != null){
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0){
                            // All rows are read before the table is cleared, so a reply that
                            // cannot be read leaves the table as it was.
                            List<SyncProductData> rows = new ArrayList<>();
                            Date date;
                            Long longCreated;
                            String cpid,cpname,pzwh,gg,unit,cbprice,xsprice,bzday,yjday,sucode,
                                    suname,jyid,unitname,creater,created,bz;
                            // getString throws when a key is absent, and Long.parseLong throws on
                            // a non-numeric "created", so one bad object skips the whole
                            // replacement.
                            for (int i=0;i<jsonArray.length();i++){
                                SyncProductData syncProductData = new SyncProductData();
                                syncProductData.setId(1);

                                cpid = "";
                                cpname="";
                                pzwh="";
                                gg="";
                                unit="";

                                cpid  +=jsonArray.getJSONObject(i).getString("cpid");
                                syncProductData.setCpid(cpid);//产品编码
                                cpname += jsonArray.getJSONObject(i).getString("cpname"); 
                                syncProductData.setCpname(cpname);//产品名称
                                pzwh +=jsonArray.getJSONObject(i).getString("pzwh"); 
                                syncProductData.setPzwh(pzwh);//批准文号
                                gg +=jsonArray.getJSONObject(i).getString("gg"); 
                                syncProductData.setGg(gg);//规格
                                unit +=jsonArray.getJSONObject(i).getString("unit"); 
                                syncProductData.setUnit(unit);//单位
                                cbprice = jsonArray.getJSONObject(i).getString("cbprice");
                                syncProductData.setCbprice(cbprice);//成本价格
                                xsprice = jsonArray.getJSONObject(i).getString("xsprice");
                                syncProductData.setXsprice(xsprice);//销售价格
                                bzday = jsonArray.getJSONObject(i).getString("bzday");
                                syncProductData.setBzday(bzday);//保质期
                                yjday = jsonArray.getJSONObject(i).getString("yjday");
                                syncProductData.setYjday(yjday);//预警天数
                                sucode = jsonArray.getJSONObject(i).getString("sucode");
                                syncProductData.setSucode(sucode);//供应商编码
                                suname = jsonArray.getJSONObject(i).getString("suname");
                                syncProductData.setSuname(suname);//供应商名称
                                jyid = jsonArray.getJSONObject(i).getString("jyid");
                                syncProductData.setJyid(jyid);//经营企业编码
                                unitname = jsonArray.getJSONObject(i).getString("unitname");
                                syncProductData.setUnitname(unitname);//企业名称
                                creater = jsonArray.getJSONObject(i).getString("creater");
                                syncProductData.setCreater(creater);//创建人
                                // "created" arrives as milliseconds since the epoch in string form
                                // and is reduced by sdf to year-month-day text in the device's
                                // time zone; for example 0 gives "1970-01-01" in UTC.
                                longCreated = Long.parseLong(jsonArray.getJSONObject(i).getString("created"));
                                date = new Date(longCreated);
                                created=sdf.format(sdf.parse(sdf.format(date)));
                                syncProductData.setCreated(created);//创建时间
                                bz = jsonArray.getJSONObject(i).getString("bz");
                                syncProductData.setBz(bz.toString().trim());//备注
                                syncProductData.setUporde("0");
                                rows.add(syncProductData);
                            }
                            //清空数据库
                            dbManager.dropTable(SyncProductData.class);
                            dbManager.save(rows);
                        }
                        // An empty array leaves the local table as it is but still hands the
                        // product back through desc.
                        progressDialog.dismiss();
                        desc();
                    }else {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The upload has succeeded, so the product is returned with the rows kept.
                    desc();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The upload had already been accepted by this point, yet the same local rollback
                // by product code runs here, a custom toast asks the user to retry, and the screen
                // stays open.
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                WhereBuilder builder = WhereBuilder.b();
                builder.and("cpid","=",et_Prod_Add_Cpcode.getText().toString().trim());
                Log.d("产品编码",et_Prod_Add_Cpcode.getText().toString().trim());
                try {
                    List<SyncProductData> productDataList = dbManager.selector(SyncProductData.class).where(builder).findAll();
                    dbManager.delete(productDataList.get(0));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                CustomToastwindow.customToastBeltIconWindow(ProductAddDatas.this, "网络不给力，请重新操作！");
                CustomToastwindow.show(1000);
            }
        });
    }

    public void getViewsRise() {

    }
}
