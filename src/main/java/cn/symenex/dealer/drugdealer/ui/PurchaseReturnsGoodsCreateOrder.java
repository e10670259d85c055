/*
 * Builds one purchase-return order: the user picks a supplier, adds lines by hand or by scanning
 * 24-digit trace codes, and uploads the order as JSON. A scanned code goes through dspData and
 * SelCodeData, which sends a SOAP getZsmInfo request on a background pool. The reply comes back to
 * the main thread through handler when a product was found, or through handler2 when there is no
 * record or the call failed. Either route opens ScanSupplementProductData, and its result reaches
 * onActivityResult, which saves the line in the local xUtils database under orderNum. Each line is
 * mirrored in two in-memory lists indexed by the same position: cpNames holds one map per scan and
 * goodsData one comma string per detail row, and MyAdapter and the swipe menu read both. On
 * submit, getCommitOrderDatas builds the JSON and commitOrderData posts it, and the server's
 * status code decides whether local rows are cleared or a supplier or product sync is offered.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From_Bf;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_Main_New;
import cn.symenex.dealer.drugdealer.domain.PurchaseRgScanCode;
import cn.symenex.dealer.drugdealer.domain.ScreenUtils;
import cn.symenex.dealer.drugdealer.domain.Supplier;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Tmcpxx;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UpdatePurchaseReGoodsDatas;
import cn.symenex.dealer.drugdealer.domain.UplodaPurchReturnGoodsMain;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.honeywell.aidc.AidcManager;

import java.io.IOException;
import java.math.BigDecimal;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.fenmenix.utils.LogUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * Works on one order at a time. Its database rows are keyed by orderNum: the cgthnum column on
 * detail rows, orderNum on scan rows and rknum on the header row. Changing orderNum therefore
 * moves every later read, save and delete to another order.
 */
public class PurchaseReturnsGoodsCreateOrder extends BasicActivity {

    public static int screenH;
    public static int screenW;

    /**
     * Static, so one pool of three worker threads is shared by every instance of this screen.
     * SelCodeData submits each SOAP lookup to it, which keeps the blocking network call off the
     * main thread.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    Button btPurchaseReGoodsAddScan;

    EditText etPurchaseReGoodsAddSuName;

    ImageView ivPurchaseReGoodsInsSupplier;

    ImageView ivPurchaseReGoodsAddCancel;

    TextView etPurChaseReturnTime;

    TextView tvPurchaseReGoodsAddSave;

    SwipeMenuListView rlPdRgListView;

    Button btPurchase_ReGoods_Add_Submit;

    private InputMethodManager manager;

    /**
     * Detail rows last read from the database for the current order. The reload paths reuse it as
     * scratch, and the success branch of commitOrderData reuses it to delete those rows.
     */
    private List<PurchaseInsert_ReGoodsData_From> fromDatas = null;

    private PopupWindow window;

    private DbManager dbManager;

    private AlertDialog.Builder builder;

    private AlertDialog dialog;

    private Context context;

    private String tvInfoName = "";

    /**
     * Running total held as a two-decimal string and updated only by setPrice. The reload code in
     * initView and in onActivityResult cases 3, 10 and 1 adds every stored row's sum to it each
     * time it runs.
     */
    private String allPrice = "0.0";

    /**
     * Order being built. It is generated by createOrderNumber in add mode and taken from the first
     * field of the "ordernum" extra in edit mode. A successful submit replaces it with a fresh
     * number.
     */
    private String orderNum;

    /**
     * Unit text copied from the last row of the Drugs table each time handler runs.
     */
    private String name;

    private MyAdapter scanAdapter;

    /**
     * One comma string per detail row, with 14 fields: 0 product name, 1 price, 2 quantity, 3
     * batch, 4 unit, 5 production date, 6 remark, 7 cgthnum, 8 rknum, 9 row id, 10 cpid, 11
     * supplier name, 12 supplier code, 13 gg. Entry i must describe the same line as cpNames entry
     * i.
     */
    private List<String> goodsData;

    private List<String> codeDatas;

    private String goodsItem = "";

    /**
     * Comma string of ten fields passed to the supplement screen as "supp": trace code, cpid,
     * product name, production date, package count, pzwh, batch, gg, supplier code and supplier
     * name.
     */
    private String PurchaseAddCpInfo = "";

    private int iii = 1;

    /**
     * Last 24-character trace code taken by dspData. SelCodeData queries it, both duplicate checks
     * compare against it, and case 10 of onActivityResult stores it as the new line's zsm.
     */
    private String receiveCode = "";
    /**
     * Line counter for getCommitOrderDatas. It is reset to 0 on every call, so uploaded lines are
     * numbered from 1.
     */
    private int hh = 0;

    /**
     * Read and written only by getEncoding.
     */
    private String barcodeData;

    private Top_Customer_MiddlePopup mPopup;
    private int mType;

    //安卓标准消息定义
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    private WindowManager.LayoutParams windowManagerParams = null;

    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;
    private final int SCANTIMEOUT = 3000;
    /**
     * Last non-null status passed to dspStat, reused when it is called with null.
     */
    private String lastStat = null;

    /**
     * Namespace and operation name for the trace lookup. SelCodeData builds a request in this
     * namespace with a single zsm property.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    /**
     * Host comes from the drugdealer.soap system property when it is set, otherwise from the
     * built-in default, and the service's WSDL path is appended.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://124.126.15.169:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    private String soapAction = SERVER_NS + METHODNAME;
    String traceCode = null;
    SoapSerializationEnvelope envelope;
    private HttpTransportSE transport;

    /**
     * Suppliers from the local sync table, one map each with the keys code and name. The dropdown
     * popup, the dropdown adapter and case 20 of onActivityResult all index it by position.
     */
    private List<Map<String, Object>> suNames;
    private List<SyncSupplierData> suppliersData;
    private List<Supplier> suppliersUpData;
    private List<Map<String, Object>> rkOrderNubmer;

    private List<SyncProductData> syncProductDatas;
    private List<Product> productsData;

    public static final int REQUEST_CODE = 111;


    // 菜单项ID
    private final int ID_SCANSETTING = 18;   // 扫描设置
    private final int ID_CLEAR_SCREEN = 19; // 清屏
    private final int ID_SCANTOUCH = 20; //开关触摸

    long mScanAccount = 0;
    private boolean mbKeyDown = true;
    private boolean scanTouch_flag = true;

    int i = 0;
    private int mDay;
    private int mMonth;
    private int mYear;
    private ArrayList<String> cpList;
    /**
     * One map per added line, with the keys zsm, orderNum, cpid, sucode and isPt. MyAdapter takes
     * its row count from this list, and the duplicate checks look for receiveCode among its zsm
     * values.
     */
    private ArrayList<Map<String, Object>> cpNames;
    private ArrayList<String> suCPNameList;
    private ArrayList<String> suNameList;
    /**
     * Supplier code of the order. It filters the local product lookup in handler and is written
     * into every saved and uploaded row.
     */
    private String SuCode = "";
    /**
     * Set once the order header is saved, so the header is written only once per order.
     */
    private boolean isSave = false;
    /**
     * Formats production dates into goodsData field 5 and supplier creation dates. Every use shown
     * runs on the main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfDate;
    private DropdownAdapterSuName adapterSuName;
    /**
     * Private preferences file from which the header's jyid is read when the order header is
     * saved.
     */
    private SharedPreferences share;
    private ListView lvSearch;
    private MediaPlayer mediaPlayer;

    /**
     * 条形码扫描需要
     */
    AidcManager   aidcmanager;

    /**
     * Main-thread handler for a trace code the SOAP service recognised; msg.obj is the first
     * property of the reply. It reads the product fields and works out the package count into sum.
     * It then rejects a repeat of receiveCode and matches the product against the chosen
     * supplier's synced products before opening the supplement screen.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SoapObject result =(SoapObject) msg.obj;
            String cpName = result.getProperty("cpname").toString().trim(); //产品名称
            String pzwh = result.getProperty("pzwh").toString().trim(); //批准文号
            String gg;
            String spm ;
            // spm and dyccxsj are each read inside a try, so a failure reading either one is
            // ignored. The other properties are read without protection.
            try {
                spm = result.getProperty("spm").toString().trim();
            }catch (Exception e){
            }

            String cxcs = result.getProperty("cxcs").toString().trim();
            String dyccxsj = "";
            try {
                dyccxsj = result.getProperty("dyccxsj").toString().trim();
            }catch (Exception e){
            }


            String jxname = result.getProperty("jxname").toString().trim();
            String minpackunit = result.getProperty("minpackunit").toString().trim(); //最小包装单位
            String mintagunit = result.getProperty("mintagunit").toString().trim(); //最小标记单位

                    String pc = result.getProperty("ph").toString().trim();  //批次
            String qyName = result.getProperty("qyname").toString().trim(); // 企业名称
            String scrq = result.getProperty("scrq").toString().trim(); //生产日期
            String guige = result.getProperty("specification").toString().trim(); //规格
            // ksoap2 shows an empty element as anyType{}, so that text is treated here as a blank
            // specification.
            if(guige.equals("anyType{}")){
                gg = "";
            }else{
                gg = guige;
            }

            String sxrq = result.getProperty("sxrq").toString().trim(); //失效日期
            String tagratio = result.getProperty("tagratio").toString().trim(); //产品标记比率
            String tmjb = result.getProperty("tmjb").toString().trim(); //条码级别
            String yplxname = result.getProperty("yplxname").toString().trim(); //药品类型名称



            // chsf is read only when the reply carries exactly 17 properties.
            if(result.getPropertyCount()==17){
                Log.d("返回值11",result.isPropertyEqual("chsf",0)+"");
                String chsf = result.getProperty("chsf").toString().trim();
            }

            /**
             * 计算货品的数量
             */
            String[] arrRatio = tagratio.split(":");
            // tagratio holds colon-separated packaging ratios, and tmjb is the level of the
            // scanned tag. The count comes from integer division of neighbouring ratio parts, so
            // remainders are dropped. For example, "1:3:10" at tmjb 2 gives 10/3 = 3. A ratio with
            // no colon gives 1.
            int level = arrRatio.length;//几级产品
            int tagLevel = Integer.parseInt(tmjb);//标记级别
            if(level!=1){
                // Two parts, for example "1:20": tmjb 1 gives 1 and tmjb 2 gives 20/1 = 20. Each
                // branch breaks on the first pass, so the loop body runs once.
                if(level==2){
                    //一级
                    for(int j=1;j<5;j++){
                        if(1 == tagLevel) {
                            sum = 1;
                            break;
                        }else{ //高一级别
                            if(2 == tagLevel)
                                sum = (Integer.parseInt(tagratio.split(":")[1])/Integer.parseInt(tagratio.split(":")[0]))*1;
                            break;
                        }
                    }
                }else if(level==3){
                    //二级
                    for(int j=1;j<5;j++) {
                        if (1 == tagLevel) {
                            sum = 1;
                            break;
                        } else { //高一级别
                            if(2 == tagLevel) {//如果是第二级别的讯则
                                sum = (Integer.parseInt(tagratio.split(":")[2])/Integer.parseInt(tagratio.split(":")[1]))*1;
                                break;
                            }else{ //高一级别
                                if(3 == tagLevel)
                                    sum = (Integer.parseInt(tagratio.split(":")[2])/Integer.parseInt(tagratio.split(":")[1]))*(((Integer.parseInt(tagratio.split(":")[2])/Integer.parseInt(tagratio.split(":")[1]))/Integer.parseInt(tagratio.split(":")[0]))*1);
                                break;
                            }
                        }
                    }
                }else if(level==4){
                    //三级
                    for(int j=1;j<5;j++) {
                        if (1 == tagLevel) {
                            sum = 1;
                            break;
                        } else { //高一级别
                            if(2 == tagLevel) {
                                sum = ((Integer.parseInt(tagratio.split(":")[3])/Integer.parseInt(tagratio.split(":")[2]))*(Integer.parseInt(tagratio.split(":")[2])/Integer.parseInt(tagratio.split(":")[1])))*1;
                                break;
                            }else{ //高一级别
                                if(3 == tagLevel) {
                                    sum = (Integer.parseInt(tagratio.split(":")[3])/Integer.parseInt(tagratio.split(":")[2]))*1;
                                    break;
                                }
                            }
                            if(4 == tagLevel) {
                                sum = (Integer.parseInt(tagratio.split(":")[3])/Integer.parseInt(tagratio.split(":")[2]))*(((Integer.parseInt(tagratio.split(":")[2])/Integer.parseInt(tagratio.split(":")[1]))*(Integer.parseInt(tagratio.split(":")[1])/Integer.parseInt(tagratio.split(":")[0])))*1);
                                break;
                            }
                        }
                    }
                }

            }else{
                sum = 1;
            }

            /**
             * 查询Drugs表中的包装单位
             */
            try {
                // Reads the whole Drugs table and keeps only the last row's unit in name. An empty
                // table leaves name as it was.
                List<Drugs> drugs = dbManager.findAll(Drugs.class);
                if (drugs != null && drugs.size()!=0) {

                    for (Drugs drug : drugs) {
                        name = drug.getUnitWhat().toString().trim();
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            // A trace code already on the order is turned away here, after the lookup and before
            // anything is saved or opened.
            if(cpNames!=null && cpNames.size()>0){
                for(int i=0;i<cpNames.size();i++){
                    if(cpNames.get(i).get("zsm").equals(receiveCode)){
                        CustomToastwindow.customToastBeltIconWindow(context, "货物扫描重复！");
                        CustomToastwindow.show(2000);
                        return;
                    }
                }
            }

            try {
                // Finds the product among the synced products of the current supplier by name and
                // approval number. When several rows match, only the first one's cpid is used.
                WhereBuilder builder = WhereBuilder.b();
                builder.and("sucode","=",SuCode);
                builder.and("cpname","=",cpName);
                builder.and("pzwh","=",pzwh);
                List<SyncProductData> syncProductDatas = dbManager.selector(SyncProductData.class).where(builder).findAll();
                if(syncProductDatas!=null && syncProductDatas.size()>0) {

                    Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, ScanSupplementProductData.class);
                    // sum is joined as text into the fifth field. Any comma inside the name, batch
                    // or gg would shift every later field for the screen that reads this string.
                    PurchaseAddCpInfo = receiveCode + "," + syncProductDatas.get(0).getCpid() + "," + cpName + "," + scrq + "," + sum+"" + "," + pzwh + "," + pc + "," + gg + ","+SuCode+","+etPurchaseReGoodsAddSuName.getText().toString().trim();
                    intent.putExtra("isTrue", "t");
                    intent.putExtra("cpname", cpName);
                    intent.putExtra("type", "1");
                    intent.putExtra("scrq", scrq);
                    intent.putExtra("price", "");
                    intent.putExtra("pc", pc);
                    intent.putExtra("supp", PurchaseAddCpInfo);
                    intent.putExtra("orderNum", orderNum);
                    // The request code is 16, but onActivityResult switches on the result code.
                    // The code the supplement screen returns therefore decides which branch
                    // handles the line.
                    startActivityForResult(intent, 16);
                    overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);
                }else{
                    // With no local match, no line is added. Confirming opens the product sync
                    // screen under request 17 instead.
                    showAlertDialog("提示！", "售药管家未查询到产品信息，请手动添加，或同步管理！",
                            "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, Sync_Product.class);
                            startActivityForResult(intent, 17);
                            overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);
                        }
                    }, null);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };
    private ProgressDialog pd;
    private Thread thread;
    private Timer timer;
    private TimerTask task;
    private Handler handler1;

    /**
     * Main-thread handler for lookups that produced no product. what 0 reports a failed request; 1
     * means the code has no record on the national platform, also used when offline; 2 means a
     * SOAP fault.
     */
    Handler handler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    try {
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认", null);
                    } catch (Exception e) {
                        Log.d("Exception",e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Closes the progress dialog that the offline path of SelCodeData shows.
                    // Online lookups cancel pd on the worker before posting here.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if(cpNames!= null && cpNames.size()>0){
                        for(int i = 0;i<cpNames.size();i++){
                            if(cpNames.get(i).get("zsm").equals(receiveCode)){
                                CustomToastwindow.customToastBeltIconWindow(context, "货物扫描重复！");
                                CustomToastwindow.show(2000);
                                return;
                            }
                        }
                    }
                    // Non-cancelable prompt. Confirming opens the supplement screen for a
                    // hand-entered line (isTrue "f", isPt "0") under request 18 and passes the
                    // order number and the supplier.
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("此追溯码在国家平台没有入库记录，是否继续？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, ScanSupplementProductData.class);
                                    intent.putExtra("type","1");
                                    intent.putExtra("isTrue", "f");
                                    intent.putExtra("price", "");
                                    intent.putExtra("orderNum", orderNum);
                                    intent.putExtra("suCode",SuCode);
                                    intent.putExtra("suName",etPurchaseReGoodsAddSuName.getText().toString().trim());
                                    intent.putExtra("isPt","0");

                                    startActivityForResult(intent, 18);
                                    overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();

                    break;
                case 2:
                    // Same teardown as the worker's other exits: close pd, interrupt any thread,
                    // replace the timer, then let handler1 build a fresh task.
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }
                    if(timer!=null){
                        timer.cancel();
                        timer = new Timer();
                    }
                    handler1.sendEmptyMessage(8);

                    Toast.makeText(PurchaseReturnsGoodsCreateOrder.this,"国家平台接口错误，请联系相关技术支持人员！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Sounds used by dspData: mp01 plays for an accepted code and mp03 for a rejected one. All
     * three are released in onDestroy.
     */
    MediaPlayer mp01;
    MediaPlayer mp02;
    MediaPlayer mp03;
    /**
     * Package count from the last handler run. It is passed on as the fifth field of
     * PurchaseAddCpInfo.
     */
    private int sum;
    private Tmcpxx tmcpxx;
    private ProgressDialog progressDialog;

    /**
     * initView must run first: it creates dbManager, context and cpNames, and initializeUI,
     * selSuNames and myClick depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_returns_goods_create_order);
        ButterKnife.bind(this);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);

        initView();
        initializeUI();
        selSuNames();
        myClick();
    }


    /**
     * Sets up the database, the order number and the lists. In edit mode it also reloads the
     * order's scan rows and detail rows and attaches the list adapter. In add mode scanAdapter
     * stays null until a supplier pick or an added line creates it.
     */
    private void initView() {

        btPurchaseReGoodsAddScan.setText("新增");

        goodsData = new ArrayList<>();
        //初始化数据库
        dbManager = x.getDb(new DbManager.DaoConfig());
        sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        context = this;
        cpNames = new ArrayList<>();
        share = getSharedPreferences("user_pay_data", MODE_PRIVATE);

        /**
         * 获取上一个页面传过来的订单号
         */
        String orderNums = getIntent().getExtras().getString("add");
        if("add".equals(orderNums)) {
            orderNum = createOrderNumber();
        }else{
            //此时订单号为不为空，表示为查询出参数表单
            orderNum = getIntent().getExtras().getString("ordernum").split(",")[0];
            Log.d("主表订单号",orderNum);
            etPurchaseReGoodsAddSuName.setText(getIntent().getExtras().getString("ordernum").split(",")[1]);
            SuCode = getIntent().getExtras().getString("ordernum").split(",")[2];

            WhereBuilder builder = WhereBuilder.b();
            builder.and("orderNum","=",orderNum);
            try {
                // Each stored scan row of the order becomes one cpNames map with the same keys
                // that case 10 of onActivityResult uses.
                List<PurchaseRgScanCode> list = dbManager.selector(PurchaseRgScanCode.class).where(builder).findAll();
                if(list!=null && list.size()>0){
                    for(int i = 0;i<list.size();i++){
                        Map<String,Object> item = new HashMap<>();
                        item.put("zsm",list.get(i).getZsm());
                        item.put("orderNum",list.get(i).getOrderNum());
                        item.put("cpid",list.get(i).getCpCode());
                        item.put("sucode",list.get(i).getSuCode());
                        item.put("isPt",list.get(i).getIsTrue());
                        cpNames.add(item);
                    }

                }
                goodsData = new ArrayList<>();
                // Detail rows are matched on cgthnum. A sum stored as the text "null" is left out
                // of the total, and a price stored as "null" stays "null" in field 1.
                List<PurchaseInsert_ReGoodsData_From> list1 = dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where("cgthnum","=",orderNum).findAll();
                if(list1!=null && list1.size()>0){

                    for(int j=0;j<list1.size();j++){
                        if(!list1.get(j).getSum().equals("null")) {
                            setPrice(list1.get(j).getSum());
                        }
                        String price = "null";
                        if(!list1.get(j).getPrice().equals("null")){
                            price = list1.get(j).getPrice();
                        }
                        goodsItem = list1.get(j).getCpname()+","+price+","+
                                list1.get(j).getNum()+","+list1.get(j).getPc()+","+
                                list1.get(j).getUnit()+","+sdf.format(list1.get(j).getScrq())+","+
                                list1.get(j).getBz()+","+list1.get(j).getCgthnum()+","+
                                list1.get(j).getRknum()+","+
                                list1.get(j).getId()+","+list1.get(j).getCpid()+","+etPurchaseReGoodsAddSuName.getText().toString().trim()+","+SuCode+","+list1.get(j).getGg();
                        Log.d("查询的单条修改信息", goodsItem);
                        goodsData.add(goodsItem);
                    }
                }
                scanAdapter = new MyAdapter();
                rlPdRgListView.setAdapter(scanAdapter);
                setListOnClick();

            } catch (DbException e) {
                e.printStackTrace();
            }


        }
        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        /**
         * 定时器
         */
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (thread != null) {
                    thread.interrupt();
                    thread = null;
                }
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                    handler1.sendEmptyMessage(11);
                }
            }
        };

        // Main-thread handler. Message 8 only rebuilds timer and task after a lookup has ended.
        // Message 11 does the same and then asks whether to continue. The button labelled 是 (yes)
        // is the negative button and reruns SelCodeData with the same receiveCode; 否 just closes
        // the prompt.
        handler1 = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 8:
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };

                        break;
                    case 11:

                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseReturnsGoodsCreateOrder.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 确定回调方法
                                SelCodeData();

                            }
                        });
                        builder.setPositiveButton("否", null);
                        builder.show();
                        break;

                }
            }
        };
    }


    /**
     * 计算总金额
     */
    private void setPrice(String sum) {
        Log.d("单个产品总价格",sum);
        BigDecimal bigDecimal = new BigDecimal(allPrice);
        bigDecimal = bigDecimal.add(new BigDecimal(sum));
        DecimalFormat df = new DecimalFormat("0.00");
        allPrice = df.format(bigDecimal);

        Log.d("单个商品的价格", allPrice+"");
        Log.d("总价格", allPrice+"");

    }

    /**
     * 自定义提交订单的主表和明细表，并转成Json格式数据
     * @return
     */
    private String getCommitOrderDatas(String orderNum) {

        hh = 0;
        List<UplodaPurchReturnGoodsMain> objMain = new ArrayList<>();
        /**
         * 自定义主表
         */
        UplodaPurchReturnGoodsMain upData = new UplodaPurchReturnGoodsMain();

        /**
         * 自定义明细表
         */
        List<UpdatePurchaseReGoodsDatas> updateData = new ArrayList<>();

        for (int i = 0; i < goodsData.size(); i++) {

            /**
             * 自定义上传明细表对象，以供下面主表对象进行赋值
             */
            UpdatePurchaseReGoodsDatas data = new UpdatePurchaseReGoodsDatas();
            // The company id and, for the header, the creator come from the shared Transmit
            // values, which must be set before a submit.
            data.setJyid(Transmit.jyqyId);
            //订单号
            data.setCgthnum(orderNum);
            // cpid is field 10 and gg is field 13 of the line string; the rest follow the layout
            // described at goodsData.
            data.setCpid(goodsData.get(i).split(",")[10]);
            //产品名称
            data.setCpname(goodsData.get(i).split(",")[0]);
            //产品数量
            data.setNum(goodsData.get(i).split(",")[2]);
            //产品批次
            data.setPc(goodsData.get(i).split(",")[3]);
            //生产日期
            data.setScrq(goodsData.get(i).split(",")[5]);
            //备注
            data.setBz(goodsData.get(i).split(",")[6]);
            data.setGg(goodsData.get(i).split(",")[13]);
            //产品价格
            data.setPrice(goodsData.get(i).split(",")[1]);
            ++hh;
            data.setHh(String.valueOf(hh));
            data.setUnit(goodsData.get(i).split(",")[4]);

            updateData.add(data);

        }
        /**
         * 给自定义的head主表赋值
         */
        upData.setJyid(Transmit.jyqyId);
        upData.setCgthnum(orderNum);
        upData.setSucode(SuCode);
        upData.setSuname(etPurchaseReGoodsAddSuName.getText().toString().trim());
        upData.setBz("");
        upData.setCreater(Transmit.userId);
        // created is the moment of upload. time is the return date shown on screen, in yyyy-MM-dd
        // as setDate and myClick write it.
        upData.setCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        upData.setTime(etPurChaseReturnTime.getText().toString().trim());
        upData.setUporde("");

        upData.setSfxg("0");
        upData.setIsapp("1");
        upData.setSize(String.valueOf(updateData.size()));

        upData.setListwh(updateData);

        objMain.add(upData);

        Gson gson = new Gson();
        String json = gson.toJson(objMain);
        return json;
    }

    /**
     * 该方法主要功能为提交订单
     * @param json
     */
    private void commitOrderData(String json) {

        final ProgressDialog progressDialog = new ProgressDialog(context, 0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在退库中，请稍后...");
        progressDialog.show();

        // The interceptor passes each request on unchanged.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request);
            }
        });

        RetrofitHttp.getRetrofit(builder1.build()).newCommitInsReturnData(json).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {

                try {
                    if (response.isSuccess()) {
                        String result = response.body().string().toString().trim();
                        LogUtils.logD("采购退货订单提交返回结果->",result);
                        if(result.split(",")[0].equals("1")){
                            // MyAdapter reads the activity's fields directly, so assigning new
                            // empty lists and notifying is enough to empty the view.
                            goodsData = new ArrayList<>();
                            cpNames = new ArrayList<>();
                            scanAdapter.notifyDataSetChanged();

                            progressDialog.dismiss();
                            try {
                                // Only this order's detail rows are deleted here. Its scan rows
                                // and header row stay in their tables.
                                fromDatas = dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where("cgthnum","=",orderNum).findAll();
                                if(fromDatas!=null){
                                    for(int i = 0;i<fromDatas.size();i++){
                                        dbManager.delete(fromDatas.get(i));
                                    }
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                            // The next return made on this screen is a new order.
                            orderNum = createOrderNumber();
                            isSave = false;

                        }else if(result.split(",")[0].equals("6")){

                            progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("提示！");
                            builder.setMessage("您的订单已由后台确认退货，自动进行删除！");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The lists are cleared only when the user confirms. The local
                                    // database rows are left as they are.
                                    goodsData = new ArrayList<>();
                                    cpNames = new ArrayList<>();
                                    scanAdapter.notifyDataSetChanged();
                                }
                            });
                            builder.show();

                        }else if(result.split(",")[0].equals("7")){
                            progressDialog.dismiss();
                            // Confirming this dialog uploads every synced product through
                            // getProductUpData.
                            setProductDialog("管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！");
                        }else if(result.split(",")[0].equals("8")){
                            progressDialog.dismiss();
                            setSupplierDialog("管理后台没有此供应商信息，需要进行产品同步，是否需要自动同步！");
                        }else if(result.split(",")[0].equals("9")){
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(context, result.split(",")[1]);
                            CustomToastwindow.show(2000);
                        }else if(result.split(",")[0].equals("10")){
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(context, result.split(",")[1]);
                            CustomToastwindow.show(2000);

                        } else if(result.split(",")[0].equals("0")){
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(context, "提交失败！");
                            CustomToastwindow.show(2000);

                        }

                    } else {

                        // A non-success HTTP status logs the error body. Its text is not shown to
                        // the user.
                        Toast.makeText(context, "服务器出了点问题", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        LogUtils.logD("result--->", "onResponse: " + response.errorBody().string().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {

                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Locks the screen to portrait and opens a date picker starting at today. The pick overwrites
     * the return date that getCommitOrderDatas later uploads.
     */
    private void setDate() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Calendar months start at 0 and single digits are zero-padded. For example,
                // monthOfYear 2 and day 5 in year Y print as "Y-03-05".
                etPurChaseReturnTime.setText(new StringBuilder().append(mYear).append("-").append(
                        (mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(
                        (mDay < 10) ? "0" + mDay : mDay));

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }



    /**
     * Confirming runs the supplier upload; cancelling does nothing.
     */
    public void setSupplierDialog(String tvInfo) {
        showAlertDialog("提示！", tvInfo, "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUpSupplierData();
            }
        }, null);
    }

    public void setProductDialog(String tvInfo) {

        showAlertDialog("提示！", tvInfo, "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getProductUpData();
            }
        }, null);

    }

    /**
     * Copies every locally synced supplier into an upload object, with the current user as creator
     * and the creation date as yyyy-MM-dd. With no suppliers stored, it shows a message and
     * uploads nothing.
     */
    private void getUpSupplierData() {
        suppliersData = new ArrayList<>();
        try {

            suppliersData = dbManager.findAll(SyncSupplierData.class);
            if (null != suppliersData && suppliersData.size() > 0) {
                suppliersUpData = new ArrayList<>();
                for (int i = 0; i < suppliersData.size(); i++) {
                    Supplier data = new Supplier();
                    data.setJyid(suppliersData.get(i).getJyid());
                    data.setSucode(suppliersData.get(i).getSucode());
                    data.setSuname(suppliersData.get(i).getSuname());
                    data.setProvince(suppliersData.get(i).getProvince());
                    data.setCity(suppliersData.get(i).getCity());
                    data.setCounty(suppliersData.get(i).getCounty());
                    data.setAddress(suppliersData.get(i).getAddress());
                    data.setScopen(suppliersData.get(i).getScopen());
                    data.setSuphone(suppliersData.get(i).getSuphone());
                    data.setSupeo(suppliersData.get(i).getSupeo());
                    data.setUnittype(suppliersData.get(i).getUnittype());
                    data.setCreater(Transmit.username.toString().trim());
                    data.setCreated(sdf.format(suppliersData.get(i).getCreated()));
                    data.setBz(suppliersData.get(i).getBz());
                    data.setUporde(suppliersData.get(i).getUporde());
                    suppliersUpData.add(data);
                }

                uploadSupplierData();
            } else {
                Toast.makeText(context, "暂时无供应商数据，无法同步产品", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog while all suppliers are uploaded. Success is reported for
     * any body that can be read, whatever its text. An exception while reading the body only
     * dismisses the dialog.
     */
    private void uploadSupplierData() {
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步供应商数据...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request);
            }
        });

        /**
         * jyqyid   零售企业号
         * jsonArr  要上传的集合的json串
         */
        RetrofitHttp.getRetrofit(builder.build()).uploadSupplierData(Transmit.jyqyId,new Gson().toJson(suppliersUpData)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String result = response.body().string().toString().trim();
                    if (null != result) {

                        Log.d("同步成功！", "");
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "同步成功！");
                        CustomToastwindow.show(1000);
                    } else {

                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "同步失败！");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /**
     * Copies every synced product into an upload object and turns the text "null" in cbprice,
     * xsprice and yjday into "". An empty or null table does nothing and shows no message.
     */
    private void getProductUpData() {

        try {
            syncProductDatas = new ArrayList<>();
            productsData = new ArrayList<>();
            syncProductDatas = dbManager.findAll(SyncProductData.class);
            productsData = new ArrayList<>();
            if (syncProductDatas != null) {
                if (syncProductDatas.size() > 0) {
                    for (int i = 0; i < syncProductDatas.size(); i++) {
                        Product data = new Product();
                        data.setCpid(syncProductDatas.get(i).getCpid());
                        data.setCpname(syncProductDatas.get(i).getCpname());
                        data.setPzwh(syncProductDatas.get(i).getPzwh());
                        data.setGg(syncProductDatas.get(i).getGg());
                        data.setUnit(syncProductDatas.get(i).getUnit());
                        if(syncProductDatas.get(i).getCbprice().equals("null")){
                            data.setCbprice("");
                        }else{
                            data.setCbprice(syncProductDatas.get(i).getCbprice());
                        }
                        if(syncProductDatas.get(i).getXsprice().equals("null")){
                            data.setXsprice("");
                        }else{
                            data.setXsprice(syncProductDatas.get(i).getXsprice());
                        }
                        data.setBzday(syncProductDatas.get(i).getBzday());
                        if(syncProductDatas.get(i).getYjday().equals("null")) {
                            data.setYjday("");
                        }else {
                            data.setYjday(syncProductDatas.get(i).getYjday());
                        }
                        data.setSucode(syncProductDatas.get(i).getSucode());
                        data.setSuname(syncProductDatas.get(i).getSuname());
                        data.setJyid(syncProductDatas.get(i).getJyid());
                        data.setCreater(Transmit.username.toString().trim());
                        data.setCreated(syncProductDatas.get(i).getCreated());
                        data.setBz(syncProductDatas.get(i).getBz());
                        data.setUporde(syncProductDatas.get(i).getUporde());
                        productsData.add(data);
                    }

                    uploadData();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads the products collected by getProductUpData. Only a body of exactly "1" counts as
     * success; any other text reports a failed sync.
     */
    private void uploadData() {
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步产品数据...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request);
            }
        });

        /**
         * jyqyid   零售企业号
         * jsonArr  要上传的集合的json串
         */
        RetrofitHttp.getRetrofit(builder.build()).uploadproductData(Transmit.jyqyId,new Gson().toJson(productsData)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String result = response.body().string().toString().trim();
                    if (null != result) {
                        if (result.equals("1")) {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "同步产品成功!");
                            CustomToastwindow.show(1000);
                        } else {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "同步产品失败!");
                            CustomToastwindow.show(1000);
                        }
                    } else {
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "同步产品失败!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(PurchaseReturnsGoodsCreateOrder.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });

    }


    /**
     * 遍历集合中的数据
     */

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cpNames.size();
        }

        /**
         * 得到当前item的ID
         *
         * @param position
         * @return
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 返回当前的数据信息
         *
         * @param position
         * @return
         */
        @Override
        public Object getItem(int position) {

            return cpNames.get(position);
        }

        class ViewHolder {
            TextView tvSellingItem;
            TextView tvSellingItem1;
            TextView tvSellingItem2;
            TextView tvSellingItem4;
            TextView tvSellingItem5;
            TextView tvSellingItem3;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the holder stored in the recycled row's tag, so findViewById runs once per
            // inflated row.
            ViewHolder viewHolder = null;
            if (null == convertView) {

                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.sellingoutitem, parent, false);
                viewHolder.tvSellingItem = (TextView) convertView.findViewById(R.id.tvSellingItem);
                viewHolder.tvSellingItem1 = (TextView) convertView.findViewById(R.id.tvSellingItem1);
                viewHolder.tvSellingItem2 = (TextView) convertView.findViewById(R.id.tvSellingItem2);
                viewHolder.tvSellingItem3 = (TextView) convertView.findViewById(R.id.tvSellingItem3);
                viewHolder.tvSellingItem4 = (TextView) convertView.findViewById(R.id.tvSellingItem4);
                viewHolder.tvSellingItem5 = (TextView) convertView.findViewById(R.id.tvSellingItem5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            /**
             * 设置订单明细的数据
             * 操作数据 ------》》  cpNames goodsData
             */
            viewHolder.tvSellingItem.setVisibility(View.GONE);

            // Finds the approval number by the line's cpid, which is field 10 of the goodsData
            // entry.
            WhereBuilder builder = WhereBuilder.b();
            if(goodsData.size()>0) {
                builder.and("cpid", "=", goodsData.get(position).split(",")[10]);
            }

            // A database handle is fetched for every row drawn instead of using the activity's
            // field.
            DbManager dbManager = x.getDb(new DbManager.DaoConfig());
            try {
                List<SyncProductData> data = dbManager.selector(SyncProductData.class).where(builder).findAll();
                if (data.size()>0){
                    viewHolder.tvSellingItem5.setText("批准文号:"+data.get(0).getPzwh());
                }else{
                    viewHolder.tvSellingItem5.setText("批准文号:");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            viewHolder.tvSellingItem.setText("追溯码:"+cpNames.get(position).get("zsm"));
            if(goodsData.size()>0) {
                viewHolder.tvSellingItem1.setText("产品名称:" + goodsData.get(position).split(",")[0]);
                // The -1 limit keeps a trailing empty gg. Without it, split drops trailing empty
                // fields and index 13 would not exist.
                viewHolder.tvSellingItem2.setText("规格:" + goodsData.get(position).split(",", -1)[13]);
                viewHolder.tvSellingItem3.setText("最小包装单位:" + goodsData.get(position).split(",")[4]);
                viewHolder.tvSellingItem4.setText("退货数量:" + goodsData.get(position).split(",")[2]);
            }

            return convertView;
        }
    }


    /**
     * Tries four charsets in order and returns at the first one that str survives a round trip
     * through. Only the ISO-8859-1 case computes a value: it re-reads str's bytes as GBK into
     * barcodeData. The GB2312, UTF-8 and GBK cases return barcodeData as it already is, not str.
     * For ASCII-only input the GB2312 test passes first. "" comes back when no charset matches.
     */
    public String getEncoding(String str) {
        String encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "ISO-8859-1";
        try {
            if ((str.equals(new String(str.getBytes(encode), encode)))) {
                Log.d(encode, encode);
                barcodeData = new String(str.getBytes("ISO-8859-1"), "GBK");
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return barcodeData;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A null status falls back to the last non-null one; any other status is remembered for later.
     */
    private void dspStat(String stat) {
        if (stat == null)
            stat = lastStat;
        else
            lastStat = stat;
        Log.d("dspStat", stat);
    }

    /**
     * Accepts two shapes. The first is exactly 24 digits. The second is 24 digits, then an ASCII
     * or full-width comma at index 24, with exactly five fields when split on that comma; for
     * example, 24 digits followed by ",a,b,c,d". Anything else plays mp03. An accepted code sets
     * receiveCode, plays mp01 and starts SelCodeData.
     */
    private void dspData(String strn, String barcodeData) {

        dspStat(barcodeData);

        if (barcodeData.length() < 24){

            //错误条码文件

            mp03.start();
        }else if (barcodeData.length() > 24){

            // The character at index 24 decides which separator the rest of the code is split on.
            if (barcodeData.substring(24, 25).equals(",")) {

                // split drops trailing empty fields, so 24 digits followed by ",a,b,c," yields
                // four fields and is rejected.
                if (barcodeData.split(",").length != 5) {

                    //错误条码文件

                    mp03.start();

                }else{

                    // receiveCode is set from the first 24 characters before the digit test, so a
                    // rejected code still replaces it.
                    String s = barcodeData.substring(0, 24);
                    receiveCode = s ;
                    if(isNumeric(s)){
                        mp01.start();
                        SelCodeData();
                    }else{

                        // 错误条码文件

                        mp03.start();
                    }
                }
            }else if (barcodeData.substring(24, 25).equals("，")) {

                if (barcodeData.split("，").length != 5) {

                    // 错误条码文件

                    mp03.start();

                }else{

                    String s = barcodeData.substring(0, 24);
                    receiveCode = s ;
                    if(isNumeric(s)){
                        mp01.start();
                        SelCodeData();
                    }else{

                        // 错误条码文件

                        mp03.start();
                    }

                }
            }else{

                // 错误条码文件

                mp03.start();
            }
        }else if (barcodeData.length() == 24){

            receiveCode = barcodeData ;

            // 调用接口
            if(isNumeric(receiveCode)){
                mp01.start();
                SelCodeData();
            }else{
                //错误条码文件
                mp03.start();
            }

        }
    }

    /**
     * 查询追溯码
     */
    private void SelCodeData() {

        traceCode = receiveCode;
        if(traceCode.isEmpty()){
            Toast.makeText(this, "请输入或扫描追溯码", Toast.LENGTH_SHORT).show();
        }else if(traceCode.length()!=24){
            pd.dismiss();
            Toast.makeText(this, "输入的数据有误，请重新输入！", Toast.LENGTH_SHORT).show();
        }else {

            boolean networkAvailable = checkNetworkAvailable(this);
            if (networkAvailable) {
                // pd is shared with the worker and the timer task, which cancel it and set it to
                // null when the lookup ends.
                pd = ProgressDialog.show(this, "提示", "系统正在查询追溯码信息，请稍后……");
                SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
                request.addProperty("zsm", receiveCode);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.bodyOut = request;
                envelope.dotNet = false;
                envelope.setOutputSoapObject(request);
                // The 10000 ms timeout applies to this call. A timeout throws inside the worker
                // and ends in the catch block below.
                transport = new HttpTransportSE(SERVER_URL,10000);

                executorService.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // Called with a null SOAP action, so soapAction is not sent.
                            transport.call(null, envelope);
                            if(envelope.bodyIn instanceof SoapFault){//SoapFault为异常类

                                handler2.sendEmptyMessage(2);
                                return;
                            }
                            //soap数据
                            SoapObject object = (SoapObject)envelope.bodyIn;

                            // An empty body or response is handled like a code with no record:
                            // clean up, then post 1 to handler2.
                            if(null == envelope.bodyIn){

                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                }
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if(timer!=null) {
                                    timer.cancel();
                                    timer = new Timer();
                                }
                                handler1.sendEmptyMessage(8);

                                Log.d("返回值是空bodyIn","1");
                                handler2.sendMessage(handler2.obtainMessage(1));

                                return;
                            }
                            if(null == envelope.getResponse()) {
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                }
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if(timer!=null){
                                    timer.cancel();
                                    timer = new Timer();
                                }
                                handler1.sendEmptyMessage(8);

                                Log.d("返回值是空getResponse","2");
                                handler2.sendMessage(handler2.obtainMessage(1));
                                return;
                            }
                            if (object != null) {

                                //获取接口返回的数据
                                Log.d("111111",object.toString().trim());
                                // An empty getZsmInfoResponse means the service knows no product
                                // for this code, so it takes the same route as a missing record.
                                if(object.toString().trim().equals("getZsmInfoResponse"+"{}")){
                                    if (pd != null) {
                                        pd.cancel();
                                        pd = null;
                                    }
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    if(timer!=null){
                                        timer.cancel();
                                        timer = new Timer();
                                    }
                                    handler1.sendEmptyMessage(8);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler2.sendMessage(msg);
                                }else{
                                    if (pd != null) {
                                        pd.cancel();
                                        pd = null;
                                    }
                                    if (thread != null) {
                                        thread.interrupt();
                                        thread = null;
                                    }
                                    if(timer!=null){
                                        timer.cancel();
                                        timer = new Timer();
                                    }
                                    handler1.sendEmptyMessage(8);
                                    Log.d("getZsmInfoResponse","3");
                                    // Only the first property of the response reaches handler,
                                    // which reads the product fields from it.
                                    handler.sendMessage(handler.obtainMessage(0, object.getProperty(0)));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pd != null) {
                                pd.cancel();
                                pd = null;
                            }
                            handler2.sendEmptyMessage(0);
                        }
                        Looper.prepare();
                    }
                });

            } else {
                /**
                 * 无网络的情况下
                 */
                progressDialog = new ProgressDialog(this, 0);
                progressDialog.setMessage("正在查询中...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Message msg = new Message();
                msg.what = 1;
                handler2.sendMessage(msg);
            }
        }
    }


    /**
     * 判断网络是否可用
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断字符串是否是数字
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }


    public android.view.WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }
    private android.view.WindowManager.LayoutParams windowParams = new android.view.WindowManager.LayoutParams();

    /**
     * 绑定控件的状态
     */
    private void initializeUI() {

        btPurchaseReGoodsAddScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etPurchaseReGoodsAddSuName.getText().toString().trim();
                if(s.equals("")){
                    //判断供应商输入框是否为空
                    CustomToastwindow.customToastBeltIconWindow(context, "请先选择供应商！");
                    CustomToastwindow.show(1000);
                }else {
                    Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this,ScanSupplementProductData.class);
                    intent.putExtra("type","1");
                    intent.putExtra("isTrue", "f");
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("price","");
                    intent.putExtra("suCode",SuCode);
                    intent.putExtra("suName",etPurchaseReGoodsAddSuName.getText().toString().trim());
                    intent.putExtra("isPt","0");

                    startActivityForResult(intent, 18);

                }

            }
        });
    }

    /**
     * Switches on resultCode, not requestCode, so the result code a child screen returns picks the
     * branch. 111 and 112 carry scanned text, 3 reloads the order, 20 is a supplier chosen in
     * Search_SustName, and 10 is a newly added line. 1 reloads suppliers and the order and applies
     * a supplier choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case REQUEST_CODE:
                /**
                 * 接收扫描处理并将结果进行处理
                 */
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // Only the first scanned string in the "result" list is processed; dspData
                    // gets it as both arguments.
                    if (bundle.getStringArrayList("result")!=null && bundle.getStringArrayList("result").size()!=0) {
                        String codes = bundle.getStringArrayList("result").get(0);
                        dspData(codes,codes);
                    }else{
                        Toast.makeText(PurchaseReturnsGoodsCreateOrder.this, "没有扫描到码信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            case 112:

                if(resultCode==112){
                    String result = data.getStringExtra("result");
                    String codes = data.getStringExtra("codes");

                    dspData(codes,codes);

                }
                break;
            case 3:
                // Rebuilds both lists from the database for orderNum, as initView does in edit
                // mode, and adds every row's sum to allPrice again.
                this.cpNames = new ArrayList<>();
                WhereBuilder builder = WhereBuilder.b();
                builder.and("orderNum", "=", orderNum);
                List<PurchaseRgScanCode> data1 = null;
                try {
                    data1 = dbManager.selector(PurchaseRgScanCode.class).where(builder).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (data1 != null && data1.size() > 0) {
                    for (int i = 0; i < data1.size(); i++) {
                        Map<String,Object> item = new HashMap<>();
                        item.put("zsm", data1.get(i).getZsm());
                        item.put("orderNum", data1.get(i).getOrderNum());
                        item.put("cpid", data1.get(i).getCpCode());
                        item.put("sucode", data1.get(i).getSuCode());
                        item.put("isPt", data1.get(i).getIsTrue());
                        cpNames.add(item);
                    }

                }

                goodsData = new ArrayList<>();
                try {
                    fromDatas = dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where("cgthnum", "=", orderNum).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (fromDatas != null && fromDatas.size() > 0) {

                    for (int j = 0; j < fromDatas.size(); j++) {
                        if (!fromDatas.get(j).getSum().equals("null")) {
                            setPrice(fromDatas.get(j).getSum());
                        }
                        String price = "null";
                        if (!fromDatas.get(j).getPrice().equals("null")) {
                            price = fromDatas.get(j).getPrice();
                        }
                        goodsItem = fromDatas.get(j).getCpname() + "," + price + "," +
                                fromDatas.get(j).getNum() + "," + fromDatas.get(j).getPc() + "," +
                                fromDatas.get(j).getUnit() + "," + sdf.format(fromDatas.get(j).getScrq()) + "," +
                                fromDatas.get(j).getBz() + "," + fromDatas.get(j).getCgthnum() + "," +
                                fromDatas.get(j).getRknum() + "," +
                                fromDatas.get(j).getId() + "," + fromDatas.get(j).getCpid() + "," + etPurchaseReGoodsAddSuName.getText().toString().trim() + "," + SuCode + "," + fromDatas.get(j).getGg();
                        Log.d("查询的单条修改信息", goodsItem);
                        goodsData.add(goodsItem);
                    }
                }
                scanAdapter.notifyDataSetChanged();
                break;

            case 20:

                // itemcp is the position in suNames chosen on the search screen; -1 means nothing
                // was chosen and the supplier stays as it was.
                int itemcp = Integer.parseInt(data.getExtras().getString("itemcp"));
                if (itemcp != -1) {
                    SuCode = suNames.get(itemcp).get("code").toString().trim();
                    etPurchaseReGoodsAddSuName.setText(suNames.get(itemcp).get("name").toString().trim());

                    // Empties cpNames, so the list shows no rows. The adapter is created here if
                    // no earlier step made one.
                    this.cpNames = new ArrayList<>();
                    if(scanAdapter == null){
                        scanAdapter =new MyAdapter();
                        rlPdRgListView.setAdapter(scanAdapter);
                        setListOnClick();
                    }else {
                        scanAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 10:
                /**
                 * 追溯码扫描带过来的参数信息
                 * cpinfo：orderNum,cpid,sucode,isPt
                 */
                String cpinfo = data.getExtras().getString("cpinfo");
                Map<String,Object> item = new HashMap<>();
                item.put("zsm",receiveCode);
                item.put("orderNum",cpinfo.split(",")[0]);
                item.put("cpid",cpinfo.split(",")[1]);
                item.put("sucode",cpinfo.split(",")[2]);
                item.put("isPt",cpinfo.split(",")[3]);
                cpNames.add(item);

                if(scanAdapter == null){
                    scanAdapter =new MyAdapter();
                    rlPdRgListView.setAdapter(scanAdapter);
                    setListOnClick();
                }else {
                    scanAdapter =new MyAdapter();
                    rlPdRgListView.setAdapter(scanAdapter);
                    setListOnClick();
                }

                // The header row for this order is looked up by rknum.
                WhereBuilder builder1 = WhereBuilder.b();
                builder1.and("rknum","=",orderNum);
                try {
                    List<PurchaseInsert_ReGoodsData_Main_New> datas = dbManager.selector(PurchaseInsert_ReGoodsData_Main_New.class).where(builder1).findAll();
                    // The order header is saved at most once per order: only when no header row
                    // exists for this order number, isSave is still false, and the screen was
                    // opened to create a new order.
                    if ((datas == null || datas.size() <= 0) && !isSave){

                        PurchaseInsert_ReGoodsData_Main_New bill = new PurchaseInsert_ReGoodsData_Main_New();
                        String orderNums = getIntent().getExtras().getString("add");
                        if("add".equals(orderNums)) {

                            bill.setMainid(1);
                            bill.setJyid(share.getString("jyid", null));
                            bill.setCgthnum(orderNum);
                            bill.setSucode(SuCode);
                            bill.setSuname(etPurchaseReGoodsAddSuName.getText().toString().trim());

                            bill.setCreater(Transmit.username);
                            bill.setCreated(new Date());
                            // Formatting and then parsing today's date drops the time of day,
                            // leaving midnight.
                            bill.setTime(sdfDate.parse(sdfDate.format(new Date())));
                            bill.setBz("");
                            bill.setSfxg("0");
                            bill.setIsapp("1");
                            dbManager.save(bill);
                            isSave = true;
                        }
                    }
                    // Copies every staged row from PurchaseInsertData_From_Bf into the order's
                    // detail table. The line sum is computed from price and quantity unless the
                    // price is "null", in which case the sum is stored as "null". The staging
                    // table is emptied afterwards, so the next added line starts with no
                    // leftovers.
                    List<PurchaseInsertData_From_Bf> datas1 = dbManager.findAll(PurchaseInsertData_From_Bf.class);
                    if (null != datas1) {
                        if (datas1.size() > 0) {
                            for (int i = 0; i < datas1.size(); i++){

                                PurchaseInsert_ReGoodsData_From datas2 = new PurchaseInsert_ReGoodsData_From();
                                datas2.setId(1);
                                datas2.setJyid(datas1.get(i).getJyid().toString().trim());
                                datas2.setCgthnum(datas1.get(i).getRknum().toString().trim());
                                datas2.setCpid(datas1.get(i).getCpid().toString().trim());
                                datas2.setCpname(datas1.get(i).getCpname().toString().trim());
                                datas2.setUnit(datas1.get(i).getUnit().toString().trim());
                                datas2.setScrq(datas1.get(i).getScrq());
                                datas2.setNum(datas1.get(i).getNum().toString().trim());
                                if(datas1.get(i).getPrice().toString().trim().equals("null")){
                                    datas2.setPrice("null");
                                }else{
                                    datas2.setPrice(datas1.get(i).getPrice().toString().trim());
                                }
                                if(datas1.get(i).getPrice().toString().trim().equals("null")){
                                    Log.d("采购退货修改单个产品",null+"");
                                    datas2.setSum("null");
                                }else{
                                    // For example, price 2.5 and quantity 3 give "7.50".
                                    String lineSum = sum(Double.parseDouble(datas1.get(i).getPrice().toString().trim()), Double.parseDouble(datas1.get(i).getNum().toString().trim()));
                                    Log.d("总价格", lineSum+"");
                                    datas2.setSum(lineSum);
                                }
                                datas2.setPc(datas1.get(i).getPc().toString().trim());
                                datas2.setGg(datas1.get(i).getGg().toString().trim());
                                datas2.setBz(datas1.get(i).getBz().toString().trim());
                                datas2.setCode(receiveCode);
                                dbManager.save(datas2);
                            }
                        }
                    }

                    // One scan row is stored per added line, holding the values just put into the
                    // cpNames map.
                    PurchaseRgScanCode scancode = new PurchaseRgScanCode();
                    scancode.setId(1);
                    scancode.setZsm(item.get("zsm").toString().trim());
                    scancode.setOrderNum(item.get("orderNum").toString().trim());
                    scancode.setCpCode(item.get("cpid").toString().trim());
                    scancode.setSuCode(item.get("sucode").toString().trim());
                    scancode.setIsTrue(item.get("isPt").toString().trim());
                    dbManager.save(scancode);

                    dbManager.delete(PurchaseInsertData_From_Bf.class);

                    isSave = true;
                    Toast.makeText(PurchaseReturnsGoodsCreateOrder.this,"添加成功",Toast.LENGTH_SHORT).show();

                    goodsData = new ArrayList<>();
                    // goodsData is rebuilt after the adapter was replaced; the list view reads it
                    // the next time it draws.
                    fromDatas = dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where("cgthnum", "=", orderNum).findAll();
                    if (fromDatas != null && fromDatas.size() > 0) {

                        for (int j = 0; j < fromDatas.size(); j++) {
                            if (!fromDatas.get(j).getSum().equals("null")) {
                                setPrice(fromDatas.get(j).getSum());
                            }
                            String price = "null";
                            if (!fromDatas.get(j).getPrice().equals("null")) {
                                price = fromDatas.get(j).getPrice();
                            }
                            goodsItem = fromDatas.get(j).getCpname() + "," + price + "," +
                                    fromDatas.get(j).getNum() + "," + fromDatas.get(j).getPc() + "," +
                                    fromDatas.get(j).getUnit() + "," + sdf.format(fromDatas.get(j).getScrq()) + "," +
                                    fromDatas.get(j).getBz() + "," + fromDatas.get(j).getCgthnum() + "," +
                                    fromDatas.get(j).getRknum() + "," +
                                    fromDatas.get(j).getId() + "," + fromDatas.get(j).getCpid() + "," + etPurchaseReGoodsAddSuName.getText().toString().trim() + "," + SuCode + "," + fromDatas.get(j).getGg();
                            Log.d("查询的单条修改信息", goodsItem);
                            goodsData.add(goodsItem);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Reloads the supplier list first, so suNames and suNameList include a supplier
                // that was just added.
                selSuNames();

                String isEmpty = data.getStringExtra("isEmpty");
                String isSuOrPr = data.getStringExtra("isSuOrPr");
                // A supplier change on an order that already has lines clears the list and deletes
                // the order's detail and scan rows. Without lines, only the supplier is set.
                if("true".equals(isEmpty) && "supp".equals(isSuOrPr)){
                    //选择返回的是供应商，则需要判断即将显示的产品订单信息是否需要清空
                    if(cpNames!=null && cpNames.size()>0){
                        //当前订单下已有产品信息时，走判断逻辑
                        cpNames = new ArrayList<>();
                        if(adapterSuName != null) {
                            scanAdapter = new MyAdapter();
                            rlPdRgListView.setAdapter(scanAdapter);
                            setListOnClick();
                        }else{
                            scanAdapter = new MyAdapter();
                            rlPdRgListView.setAdapter(scanAdapter);
                            setListOnClick();
                        }
                        SuCode = data.getStringExtra("sucode");
                        etPurchaseReGoodsAddSuName.setText(data.getStringExtra("suname").trim());

                        WhereBuilder builder2 = WhereBuilder.b();
                        builder2.and("cgthnum","=",orderNum);
                        WhereBuilder builder3 = WhereBuilder.b();
                        builder3.and("orderNum","=",orderNum);
                        try {
                            dbManager.delete(PurchaseInsert_ReGoodsData_From.class,builder2);
                            dbManager.delete(PurchaseRgScanCode.class,builder3);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        cpNames = new ArrayList<>();
                        if (adapterSuName != null) {
                            adapterSuName.notifyDataSetChanged();
                        }
                    }else {
                        SuCode = data.getStringExtra("sucode");
                        etPurchaseReGoodsAddSuName.setText(data.getStringExtra("suname").trim());
                    }
                }

                // Rebuilds goodsData from the database, which also brings in a line changed on the
                // edit screen, and adds the stored sums to allPrice again.
                goodsData = new ArrayList<>();
                try {
                    fromDatas = dbManager.selector(PurchaseInsert_ReGoodsData_From.class).where("cgthnum", "=", orderNum).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (fromDatas != null && fromDatas.size() > 0) {

                    for (int j = 0; j < fromDatas.size(); j++) {
                        if (!fromDatas.get(j).getSum().equals("null")) {
                            setPrice(fromDatas.get(j).getSum());
                        }
                        String price = "null";
                        if (!fromDatas.get(j).getPrice().equals("null")) {
                            price = fromDatas.get(j).getPrice();
                        }
                        goodsItem = fromDatas.get(j).getCpname() + "," + price + "," +
                                fromDatas.get(j).getNum() + "," + fromDatas.get(j).getPc() + "," +
                                fromDatas.get(j).getUnit() + "," + sdf.format(fromDatas.get(j).getScrq()) + "," +
                                fromDatas.get(j).getBz() + "," + fromDatas.get(j).getCgthnum() + "," +
                                fromDatas.get(j).getRknum() + "," +
                                fromDatas.get(j).getId() + "," + fromDatas.get(j).getCpid() + "," + etPurchaseReGoodsAddSuName.getText().toString().trim() + "," + SuCode + "," + fromDatas.get(j).getGg();
                        Log.d("查询的单条修改信息", goodsItem);
                        goodsData.add(goodsItem);
                    }
                }
                if (scanAdapter != null) {
                    scanAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Multiplies through BigDecimal built from each double's decimal text, so 0.1 × 3 gives
     * exactly 0.30 and formats as "0.30". Plain double arithmetic would give 0.30000000000000004.
     * The result is rounded to two decimals.
     */
    private String sum(Double price, Double num) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(price)).multiply(new BigDecimal(Double.toString(num)));
        DecimalFormat df = new DecimalFormat("0.00");
        Log.d("后两位", df.format(bigDecimal));
        return df.format(bigDecimal);
    }

    /**
     * 创建订单号
     *
     * @return
     */
    private String createOrderNumber() {
        final String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            char ch = s.charAt(new Random().nextInt(s.length()));
            sb.append(ch);
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMmm");
        String str = sdf.format(date);
        String SubCodes = "ENT" + str + sb;
        return SubCodes;
    }


    /**
     * 查询供应商
     */
    private void selSuNames() {

        suNames = new ArrayList<>();
        List<SyncSupplierData> syncSupplierData = null;
        try {
            syncSupplierData = dbManager.findAll(SyncSupplierData.class);
            if (null != syncSupplierData) {
                if (syncSupplierData.size() > 0) {

                    suNameList = new ArrayList<>();
                    for (SyncSupplierData data : syncSupplierData) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("code", data.getSucode().toString().trim());
                        item.put("name", data.getSuname().toString().trim());
                        suNames.add(item);
                        String suInfo = data.getSucode().toString().trim()+","+data.getSuname().toString().trim();
                        suNameList.add(suInfo);
                        // Each call replaces the field's touch listener, so calling it once per
                        // supplier still leaves a single listener.
                        getViewsRise();
                    }

                }else {
                    Toast.makeText(this, "请先进行供应商管理同步信息！", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "请先进行供应商管理同步信息！", Toast.LENGTH_SHORT).show();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes taps on the supplier field's right-hand icon open the dropdown popup. If lines already
     * exist, the user is asked first; confirming clears the list and deletes this order's detail
     * and scan rows.
     */
    public void getViewsRise(){

        etPurchaseReGoodsAddSuName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Drawable index 2 is the right-hand one, so the touch counts only inside its
                    // width from the right edge. For example, a 600 px field with a 48 px icon
                    // takes taps at x ≥ 552.
                    if (event.getX() >= (etPurchaseReGoodsAddSuName.getWidth() - etPurchaseReGoodsAddSuName.getCompoundDrawables()[2].getBounds().width())) {
                        if(cpNames!= null && cpNames.size()>0){
                            showAlertDialog("提示！", "售药管家重新选择供应商会删除之前扫描的二维码，是否继续？",
                                    "确认", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            etPurchaseReGoodsAddSuName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.down_icon),null);
                                            cpNames = new ArrayList<>();
                                            if(scanAdapter != null){
                                                scanAdapter =new MyAdapter();
                                                rlPdRgListView.setAdapter(scanAdapter);
                                                setListOnClick();
                                            }else {
                                                scanAdapter =new MyAdapter();
                                                rlPdRgListView.setAdapter(scanAdapter);
                                                setListOnClick();
                                            }
                                            WhereBuilder builder = WhereBuilder.b();
                                            builder.and("cgthnum","=",orderNum);
                                            WhereBuilder builder1 = WhereBuilder.b();
                                            builder1.and("orderNum","=",orderNum);
                                            try {
                                                dbManager.delete(PurchaseInsert_ReGoodsData_From.class,builder);
                                                dbManager.delete(PurchaseRgScanCode.class,builder1);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                            showPopubWindowSuName(v);
                                        }
                                    }, null);
                        }else{
                            etPurchaseReGoodsAddSuName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.down_icon),null);
                            Log.d("是否", isSave+"");
                            showPopubWindowSuName(v);
                        }
                        // Returning true consumes the tap on the icon, so the field's click
                        // listener in myClick does not also open the search screen. Taps elsewhere
                        // return false and reach it.
                        return true;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Shows the suppliers as a dropdown under v. Picking one sets SuCode and the field's text;
     * closing the popup always switches the icon back to the up arrow.
     */
    private void showPopubWindowSuName(View v) {
        window = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        window.showAsDropDown(v);
        ListView ls_dropdown = (ListView) window.getContentView()
                .findViewById(R.id.list_IsTrue);

        adapterSuName = new DropdownAdapterSuName(PurchaseReturnsGoodsCreateOrder.this, suNames);
        ls_dropdown.setAdapter(adapterSuName);
        ls_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d("输出的数据", suNames.get(position).get("name").toString().trim());
                window.dismiss();
                SuCode = "";
                SuCode = suNames.get(position).get("code").toString().trim();
                etPurchaseReGoodsAddSuName.setText(suNames.get(position).get("name").toString().trim());
                etPurchaseReGoodsAddSuName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.up_icon),null);

            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etPurchaseReGoodsAddSuName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.up_icon),null);
            }
        });

    }

    /**
     * Places a popup's top-left corner right-aligned to the screen, below the anchor when it fits
     * and above it otherwise. For example, a 1920 px screen, anchor top at 1700, anchor height 100
     * and popup height 300 leave 120 px below, so it opens upward at y = 1400.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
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
     * Back deletes the staging table, returns result 10 and finishes. It asks first when lines
     * exist. Returning false here means the default back handling is not run for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(cpNames.size()>0) {

                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("继续退出所有数据将被清空，是否继续")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        dbManager.delete(PurchaseInsertData_From_Bf.class);
                                        cpNames = new ArrayList<>();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    Intent data = new Intent();
                                    setResult(10, data);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }else{

                    try {
                        dbManager.delete(PurchaseInsertData_From_Bf.class);
                        cpNames = new ArrayList<>();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Intent data = new Intent();
                    setResult(10, data);
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 创建菜单
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, ID_SCANSETTING, 0, R.string.SymbologySettingMenu);
        menu.add(0, ID_CLEAR_SCREEN, 1, R.string.ClearScreenMenu);
        menu.add(0, ID_SCANTOUCH, 2, R.string.CloseScanTouch);

        return true;
    }


    /**
     * Shows the name of each supplier map. getItem returns null, so the popup's click handler
     * reads suNames by position instead.
     */
    class DropdownAdapterSuName  extends BaseAdapter {
        private List<Map<String,Object>> list;

        public DropdownAdapterSuName(Context context,
                                     List<Map<String,Object>> list) {
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        class ViewHolder {
            private TextView title;
        }
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(list.get(position).get("name").toString().trim());
            return convertView;
        }
    }


    /**
     * Converts dp to pixels at the screen density and truncates. For example, 90 dp at density 3.0
     * gives 270 px.
     */
    private int dp2px(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return px;
    }


    /**
     * Attaches a two-item swipe menu to every row: index 0 edits the line, index 1 deletes it.
     */
    private void setListOnClick() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        rlPdRgListView.setMenuCreator(creator);
        rlPdRgListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                                   int index) {
                        switch (index) {
                            /**
                             * 点击编辑
                             */
                            case 0:
                                // The edit screen gets the whole 14-field line string, under
                                // request 1.
                                String goodinfo = goodsData.get(position);
                                Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this,
                                        PurchaseReGoods_Update_Unit_Order.class);
                                intent.putExtra("unitCp", goodinfo);
                                startActivityForResult(intent, 1);
                                break;
                            /**
                             * 1，点击删除
                             * 2，删除集合中的元素
                             */
                            case 1:
                                showAlertDialog("提示！", "是否直接删除？",
                                        "确认", "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                try {
                                                    WhereBuilder builder = WhereBuilder.b();
                                                    // One scan row of this order with the line's trace
                                                    // code, which is empty for every hand-added line.
                                                    builder.and("zsm","=",cpNames.get(position).get("zsm").toString().trim()).and("orderNum","=",orderNum);
                                                    // findFirst removes a single scan row even if more
                                                    // than one matches.
                                                    dbManager.delete(dbManager.selector(PurchaseRgScanCode.class).where(builder).findFirst());
                                                    // The detail row by its id, field 9 of the line.
                                                    dbManager.deleteById(PurchaseInsert_ReGoodsData_From.class,Integer.parseInt(goodsData.get(position).split(",")[9]));

                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                                // The same position is removed from both lists,
                                                // which keeps cpNames and goodsData aligned for
                                                // MyAdapter.
                                                cpNames.remove(position);
                                                goodsData.remove(position);
                                                scanAdapter.notifyDataSetChanged();
                                            }
                                        }, null);
                                break;
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });
    }

    /**
     * Sets the return date to today and wires the date field, the submit, supplier and cancel
     * controls, and the supplier field click.
     */
    public void myClick() {

        etPurChaseReturnTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        etPurChaseReturnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate();
            }
        });
        /**
         * 以下是提交订单的主表和明细表
         */
        btPurchase_ReGoods_Add_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one detail line and a confirmation; the JSON is built
                // from goodsData at that moment.
                if (goodsData != null && goodsData.size() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示！");
                    builder.setMessage("确定要上传当前货单吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final String commitOrderDatas = getCommitOrderDatas(orderNum);
                            Log.d("转换的上传入库退货订单数据", commitOrderDatas);
                            commitOrderData(commitOrderDatas);

                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();

                } else {

                    CustomToastwindow.customToastBeltIconWindow(context, "添加明细后才能提交！");
                    CustomToastwindow.show(2000);
                }


            }
        });
        // The warning only precedes opening SupplierAddData under request 1. Any clearing of lines
        // happens in onActivityResult case 1, depending on the extras that screen returns.
        ivPurchaseReGoodsInsSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String supplierName = etPurchaseReGoodsAddSuName.getText().toString().trim();
                if(TextUtils.isEmpty(supplierName)){
                    Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, SupplierAddData.class);
                    startActivityForResult(intent, 1);
                }else{
                    if(cpNames!=null && cpNames.size()>0){
                        showAlertDialog("提示！", "售药管家重新选择供应商会删除之前扫描的二维码，是否继续？",
                                "确认", "取消",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, SupplierAddData.class);
                                startActivityForResult(intent, 1);
                            }
                        }, null);
                    }else{
                        Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, SupplierAddData.class);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        // Cancel behaves like the back key: it empties the staging table, returns result 10 and
        // finishes, asking first when lines exist.
        ivPurchaseReGoodsAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cpNames.size()>0){

                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("继续退出所有数据将被清空，是否继续")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dbManager.delete(PurchaseInsertData_From_Bf.class);
                                        cpNames = new ArrayList<>();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    Intent data = new Intent();
                                    setResult(10, data);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }else{
                    try {
                        dbManager.delete(PurchaseInsertData_From_Bf.class);
                        cpNames = new ArrayList<>();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Intent data = new Intent();
                    setResult(10, data);
                    finish();
                }

            }
        });

        // Opens Search_SustName with the "code,name" list under request 20, warning first when
        // lines exist. Nothing opens when no suppliers are stored.
        etPurchaseReGoodsAddSuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etPurchaseReGoodsAddSuName.getText().toString().trim();
                if(!TextUtils.isEmpty(s)){
                    if(cpNames!=null && cpNames.size()>0){
                        showAlertDialog("提示！", "售药管家重新选择供应商会删除之前扫描的二维码，是否继续？",
                                "确认", "取消",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, Search_SustName.class);
                                if (suNames.size() > 0){
                                    intent.putStringArrayListExtra("suname", suNameList);
                                    startActivityForResult(intent, 20);
                                } else {
                                    Toast.makeText(context, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
                    }else{
                        Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, Search_SustName.class);
                        if (suNames.size() > 0){
                            intent.putStringArrayListExtra("suname", suNameList);
                            startActivityForResult(intent, 20);
                        } else {
                            Toast.makeText(context, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Intent intent = new Intent(PurchaseReturnsGoodsCreateOrder.this, Search_SustName.class);
                    if (suNames.size() > 0){
                        intent.putStringArrayListExtra("suname", suNameList);
                        startActivityForResult(intent, 20);
                    } else {
                        Toast.makeText(context, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Releases the three sound players and cancels the current timer before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mp01 != null) {
            mp01.release();
        }
        if (mp02 != null) {
            mp02.release();
        }
        if (mp03 != null) {
            mp03.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns Interface_Main.STARTCODE to the caller before the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }
}
