/*
 * Looks up a 24-character trace code against a SOAP web service and publishes the product and flow
 * results on the app event bus; the code is either typed in or read from whichever scanner the
 * device model provides. onCreate, initializeUI, onResume and onPause pick the scanning path by
 * Build.MODEL: a scanner-service broadcast, the AIDC BarcodeReader, a decode-wedge broadcast
 * receiver, the BarcodeManager with a floating button and a background decode thread, or the
 * camera CaptureActivity. Every path feeds raw text into dspData or ScanResultHandler, which check
 * it, play a sound, put the first 24 characters into et_Cxm_Put and call SelCodeData. SelCodeData
 * sends getZsmInfoFlow4Dis, and the reply chains a getZsmInfoFlow4Com request whose flows are
 * merged before events 1 and 2 are posted. Receivers registered in onResume are unregistered in
 * onPause under the same model conditions.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.App;
import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.ZsmViewPagerAdapter;
import cn.symenex.dealer.drugdealer.common.base.BascActivity;
import cn.symenex.dealer.drugdealer.common.event.AppEventBus;
import cn.symenex.dealer.drugdealer.common.m82scan.M82BroadcatReceiverManager;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Tmcpxx;
import cn.symenex.dealer.drugdealer.domain.TransmitEntity;
import cn.symenex.dealer.drugdealer.domain.ZsmInfosFlows;
import cn.symenex.dealer.drugdealer.ftp.FtpService;
import cn.symenex.dealer.drugdealer.soapservice.Soap;
import cn.symenex.dealer.drugdealer.soapservice.WebServiceClient;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.ui.zsmcx_fragment.BasicInfoFragment;
import cn.symenex.dealer.drugdealer.ui.zsmcx_fragment.FlowInfosFragment;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.ZsmFlowInfoXmlUtils;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.imscs.barcodemanager.BarcodeManager;
import com.imscs.barcodemanager.ScanTouchManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as the listener for BarcodeManager engine and scan results, for AIDC barcode and trigger
 * events, and for touches on the scan button, so a single instance receives scanner callbacks from
 * every model family it supports.
 */
public class Zsm_Cx_Activity extends BascActivity implements BarcodeManager.OnEngineStatus,
        BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, View.OnTouchListener {
    private static final ExecutorService executorService = Executors
            .newFixedThreadPool(3);
    /**
     * Handler bound to the Looper of DoDecodeThread; it is assigned on that thread once it starts,
     * and doScanInBackground posts blocking executeScan calls to it so they stay off the UI
     * thread.
     */
    private Handler mDoDecodeHandler;
    // m80扫描结果处理
    private Handler ScanResultHandler = new Handler() {
        // Runs on the UI thread because the Handler is created there; scanResult posts what=0 for
        // a good read, what=-2 for a failed one, and onEngineReady posts what=1.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed read only beeps; the edit text and barcodeData stay as they were.
                case -2:
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanFail();
                    }
                    break;
                case 0:
                    // mScanAccount counts every successful read, including results that are then
                    // rejected for their length.
                    mScanAccount++;
                    BarcodeManager.ScanResult scanResult = (BarcodeManager.ScanResult) msg.obj;
                    String result = scanResult.result;
                    Log.d("xxxxxxx", result + "11");
                    // An exactly 24-character result is accepted without the digit check used
                    // below, so letters in it reach SelCodeData, which only tests the length.
                    if (result.length() == 24) {
                        barcodeData = scanResult.result;
                        et_Cxm_Put.setText(scanResult.result);
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = MediaPlayer.create(Zsm_Cx_Activity.this, R.raw.truemc);
                        mediaPlayer.start();
                        SelCodeData();
                        Log.d("码的数据==24", barcodeData);
                    } else if (result.length() > 24) {
                        // For longer results, only the first 24 characters are checked and shown;
                        // for example, a 30-character result whose first 24 characters are digits
                        // is cut to those 24 before the query, while a non-digit prefix plays the
                        // failure sound and returns before the success beep.
                        if (!isNumeric(scanResult.result.substring(0, 24))) {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(Zsm_Cx_Activity.this, R.raw.falsemc);
                            mediaPlayer.start();
                            return;
                        }
                        barcodeData = scanResult.result;
                        Log.d("码的数据>24", barcodeData);
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = MediaPlayer.create(Zsm_Cx_Activity.this, R.raw.truemc);
                        mediaPlayer.start();
                        et_Cxm_Put.setText(scanResult.result.substring(0, 24));
                        SelCodeData();
                    }
                    // This success beep also sounds for results shorter than 24 characters, which
                    // are otherwise ignored and leave the edit text unchanged.
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanSuccess();
                    }
                    break;
                // The engine-ready notice from onEngineReady needs no action here.
                case 1:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Sound player for BarcodeManager results; each result releases the previous player before
     * creating a new one, so at most one of these players is held at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Loading dialog opened by SelCodeData and dismissed by the requestHttp callbacks and by
     * handler2 case 1; those dismiss calls rely on SelCodeData having set it first.
     */
    private ProgressDialog progressDialog;
    private ImageView btSm, btZxmClean, btZsmNo;
    private EditText et_Cxm_Put;
    private String name;
    private Tmcpxx tmcpxx;
    private InputMethodManager manager;
    /**
     * Reassigned from x.getDb in init and again in handler for each product message.
     */
    private DbManager dbManager;
    private HttpTransportSE transport;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // 日志标记
    private final String LOGTAG = getClass().getName();
    // 创建一个广播接收器
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * Last non-null status given to dspStat, logged again when dspStat receives null.
     */
    private String lastStat = null;

    /**
     * Worker thread that the TimerTask bodies and handler2 case 2 interrupt and then clear.
     */
    private Thread thread;
    /**
     * Cancelled in onDestroy and in handler2 case 2; handler1 cases 8 and 11 replace it with a new
     * Timer and a new task.
     */
    private Timer timer;
    private TimerTask task;
    // 弹窗
    private ProgressDialog pd;
    /**
     * Created in init; handles what=8 (rebuild the timer and task) and what=11 (rebuild them and
     * ask whether to retry).
     */
    private Handler handler1;
    private String SERVER_NS = "http://api.webservice.example/";
    private String METHODNAME = "getZsmInfo";
    /**
     * The base address can be overridden with the JVM system property drugdealer.soap; the service
     * path is appended to whichever base is used.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";

    /**
     * Trimmed edit-text value captured by SelCodeData; handler only shows product details when it
     * is non-empty.
     */
    String traceCode = null;
    SoapSerializationEnvelope envelope;

    private TabLayout mZsmTab; // TabLayout
    private ViewPager vpZsmPager; // ViewPager
    private List<String> mTabTitles; // Tab数据集合
    private List<Fragment> mFragments; // Fragment数据集合
    private ZsmViewPagerAdapter mZsmAdapter; // 适配器

    /* receive_scan */
    private BarcodeReader barcodeReader;
    /**
     * Set in the openScan callback, which then builds barcodeReader from it.
     */
    AidcManager aidcmanager;

    /* 如果编码为24，前面必须都为数字 */
    private String barcodeData;
    /**
     * Broadcast action sent by startDecode before it also starts a BarcodeManager scan.
     */
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    /* m80 */
    public final static int REQUEST_CODE = 111;
    /**
     * Created in onResume and released and nulled in onPause and onDestroy, so code that runs
     * later must null-check it, as doScanInBackground and cancleScan do.
     */
    private BarcodeManager mBarcodeManager;
    public final static String SCN_CUST_ACTION_START = "android.intent.action.SCANNER_BUTTON_DOWN";
    public final static String SCN_CUST_ACTION_CANCEL = "android.intent.action.SCANNER_BUTTON_UP";
    /**
     * Menu item ids used by onCreateOptionsMenu and onOptionsItemSelected.
     */
    private final int ID_SCANSETTING = 18;
    private final int ID_CLEAR_SCREEN = 19;
    private final int ID_SCANTOUCH = 20;
    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;
    /**
     * Timeout passed to BarcodeManager.executeScan in doScanInBackground.
     */
    private final int SCANTIMEOUT = 3000;
    long mScanAccount = 0;
    /**
     * Set to false after a scan key starts a scan and reset to true on key up, so repeated
     * key-down events from a held key start only one scan.
     */
    private boolean mbKeyDown = true;
    private boolean scanTouch_flag = true;
    private WindowManager.LayoutParams windowManagerParams = null;
    /**
     * Floating scan button, created only in the onCreate branch for the two BarcodeManager models;
     * onResume uses it under the same model test.
     */
    private ScanTouchManager mScanTouchManager = null;

    int i = 0;
    private final String TAG = Zsm_Cx_Activity.class.getSimpleName();


    /**
     * Builds the shared UI first and then wires exactly one scanning path for the current
     * Build.MODEL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsm__cx);
        // init must run first because onClick and initializeUI attach listeners to the buttons it
        // looks up, and the model branches below use btSm.
        init();
        onClick();
        initializeUI();
        // Scanner-service model: scan results arrive as broadcasts for scanDataReceiver, which
        // onDestroy unregisters only for this same model.
        if (Build.MODEL.equals("PDA")) {

            // 扫描广播
            IntentFilter intentFilter = new IntentFilter(
                    "com.android.server.scannerservice.broadcast");
            // onPowerClick then broadcasts the request that switches the scanner on.
            registerReceiver(scanDataReceiver, intentFilter);
            // 打开扫描
            onPowerClick();

        } else if (!(Build.MODEL.equals("m80")) && !(Build.MODEL.equals("m80s"))) {
            // AIDC models: take the shared BarcodeReader and route btSm touches to this class's
            // onTouch, which drives aim, light and decode.
            if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
                barBarcodeInstance();
                btSm.setOnTouchListener(this);
            } else if ("m82".equals(Build.MODEL)) {
                btSm.setOnTouchListener(this);
                // A view keeps only one touch listener, so this listener replaces the one set on
                // the previous line, and wedge decoding starts on press and stops on release.
                btSm.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            // 按下
                            case MotionEvent.ACTION_DOWN:
                                try {
                                    M82BroadcatReceiverManager.startNewDecode(Zsm_Cx_Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // 松开
                            case MotionEvent.ACTION_UP:
                                try {
                                    M82BroadcatReceiverManager.stopNewDecode(Zsm_Cx_Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        return true;
                    }
                });
            } else {
                // 调用摄像头
                Intent intent = new Intent(Zsm_Cx_Activity.this, CaptureActivity.class);
                // Models without a known scanner open the camera activity right away with sum=1;
                // its result comes back through onActivityResult.
                intent.putExtra("sum", 1);
                startActivityForResult(intent, 1);
            }
        } else {
            // 获取窗口管理对象
            windowManagerParams = ((App) getApplication()).getWindowParams();
            // 新建悬浮按钮控件
            mScanTouchManager = new ScanTouchManager(getApplicationContext(),
                    windowManagerParams);
            mScanTouchManager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doScanInBackground();
                }
            });
            // The BarcodeManager models get a floating button plus a Looper thread; the button
            // posts scans to that thread through doScanInBackground.
            mDoDecodeThread = new DoDecodeThread();
            mDoDecodeThread.start();
        }

        String model = Build.MODEL;
        Log.d("手机型号", "" + model);
    }

    /**
     * 打开扫描
     */
    private void openScan() {

        // Builds the AIDC manager asynchronously; the reader only exists inside the callback, so
        // barcodeReader stays null until onCreated runs.
        AidcManager.create(Zsm_Cx_Activity.this, new AidcManager.CreatedCallback() {

            @Override
            public void onCreated(AidcManager aidcmanager) {
                Zsm_Cx_Activity.this.aidcmanager = aidcmanager;
                // The reader is set to read Code 128 with QR disabled and to take trigger control
                // from the client, then it is claimed; any failure shows one toast and listener
                // registration below still runs.
                barcodeReader = Zsm_Cx_Activity.this.aidcmanager.createBarcodeReader();
                try {
                    barcodeReader.setProperty("DEC_CODE128_ENABLED", true);
                    barcodeReader.setProperty("DEC_QR_ENABLED", false);
                    barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                    barcodeReader.claim();
                } catch (Exception e) {
                    Toast.makeText(Zsm_Cx_Activity.this, "修改属性失败",
                            Toast.LENGTH_SHORT).show();
                }
                // Registering this activity sends trigger and barcode events to onTriggerEvent and
                // onBarcodeEvent.
                barcodeReader.addTriggerListener(Zsm_Cx_Activity.this);
                barcodeReader.addBarcodeListener(Zsm_Cx_Activity.this);
            }
        });
    }

    // 按钮触发事件
    public void onClick() {
        // 清除
        btZxmClean.setOnClickListener(new View.OnClickListener() {
            // The clear button asks for confirmation before clearing.
            public void onClick(View v) {
                if (et_Cxm_Put.getText() != null) {
                    AlertDialog.Builder build = new AlertDialog.Builder(Zsm_Cx_Activity.this);
                    build.setTitle("提示！");
                    build.setMessage("确认要清除信息吗？");
                    build.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Event 4 is posted before the text is cleared; on "取消" nothing
                            // changes.
                            AppEventBus.getInstance().post(4);
                            et_Cxm_Put.setText("");
                        }
                    });
                    build.setNegativeButton("取消", null);
                    AlertDialog dialog = build.create();
                    dialog.show();

                } else {
                    AlertDialog.Builder build = new AlertDialog.Builder(Zsm_Cx_Activity.this);
                    build.setTitle("提示！");
                    build.setMessage("当前编辑框中没有数据");
                    build.setPositiveButton("确认", null);
                    AlertDialog dialog = build.create();
                    dialog.show();
                }
            }
        });

        // 关闭
        btZsmNo.setOnClickListener(new View.OnClickListener() {
            // The close button ends the activity without setting the result that onBackPressed
            // sets.
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * requestWindowFeature only takes effect when called before setContentView, so this method
     * must run before the layout is set.
     */
    @SuppressWarnings("unused")
    private void initGuiElements() {
        // 隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Starts the lookup from the edit text rather than from barcodeData, so typed input and
     * scanned input take the same route.
     */
    private void SelCodeData() {

        // Input that is empty after trimming shows a prompt, exactly 24 characters go to the
        // service, and any other length shows an input error.
        traceCode = et_Cxm_Put.getText().toString().trim();
        // 验证码是否为24位

        if (et_Cxm_Put.getText().toString().trim().length() == 0) {

            Toast.makeText(Zsm_Cx_Activity.this, "请输入或扫描追溯码", Toast.LENGTH_SHORT).show();

        } else if (traceCode.length() == 24) {

            // With WIFI or mobile data connected the query goes to the service; otherwise handler2
            // case 1 reports that nothing was found.
            if (checkNetworkAvailable(this)) {

                List<Soap> params = new ArrayList<>();
                Soap sp1 = new Soap();
                sp1.setName("zsm");
                sp1.setValue(et_Cxm_Put.getText().toString().trim());
                params.add(sp1);

                Soap sp2 = new Soap();
                sp2.setName("id");
                // Needs at least one TransmitEntity row loaded by init, because the first row's
                // JyqyId is sent as the id parameter.
                sp2.setValue(userInfo.get(0).getJyqyId());
                params.add(sp2);

                // The dialog is stored in progressDialog so the response callbacks, or the retry
                // path, can dismiss it.
                progressDialog =
                        WebServiceClient.ShowSystemLogding(mContext,
                                "提示!", "正在努力加载中");
                // First request of the chain; its callback issues getZsmInfoFlow4Com and merges
                // both flow lists.
                requestHttp("getZsmInfoFlow4Dis",
                        params, "获取产品及经营流向信息", true, 4);
            } else {
                // Offline path: the dialog opened here is dismissed by handler2 case 1.
                progressDialog = WebServiceClient.ShowSystemLogding(mContext, "提示!",
                        "正在查询中");
                Message message = new Message();
                message.what = 1;
                handler2.sendMessage(message);
            }

        } else {
            // pd is only closed here when it was set; this branch never creates it.
            if (pd != null) {
                pd.dismiss();
            }
            Toast.makeText(Zsm_Cx_Activity.this, "输入的数据有误，请重新输入！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when some network is CONNECTED and is of type WIFI or MOBILE; a connected
     * network of any other type, or a missing ConnectivityManager, gives false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        // getAllNetworkInfo may return null, which is treated the same as no connected network.
        NetworkInfo[] infos = connectivity.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    NetworkInfo info = infos[i];
                    // WIFI或移动网络
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            }
        }
        // Reached when no network in the list is both connected and WIFI or MOBILE.
        return false;
    }

    // 解析产品信息并显示
    Handler handler = new Handler() {
        // Expects msg.obj to be a SoapObject with product properties; it builds a Tmcpxx from them
        // and shows it in a ZSMInbodyFragement.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            // getProperty is called without a try block for most fields, so each of those
            // properties must be present in the response.
            String cpname = ((SoapObject) (msg.obj)).getProperty("cpname")
                    .toString().trim();
            String spm;

            //商品码
            try {
                // Optional property: a missing spm and the text anyType{}, which ksoap2 produces
                // for an empty element, both become an empty string.
                spm = ((SoapObject) (msg.obj)).getProperty("spm")
                        .toString().trim();
                if (spm.equals("anyType{}")) {
                    spm = "";
                }
            } catch (Exception e) {
                spm = "";
            }

            String cxcs = ((SoapObject) (msg.obj)).getProperty("cxcs")
                    .toString().trim();

            // dyccxsj is stored in a field instead of a local variable and falls back to an empty
            // string when absent.
            try {
                dyccxsj = ((SoapObject) (msg.obj)).getProperty("dyccxsj")
                        .toString().trim();
            } catch (Exception e) {
                dyccxsj = "";
            }

            //剂型
            String jxname = ((SoapObject) (msg.obj)).getProperty("jxname")
                    .toString().trim();
            if (jxname.equals("anyType{}")) {
                jxname = "";
            }

            String minpackunit = ((SoapObject) (msg.obj)).getProperty("minpackunit")
                    .toString().trim();

            String mintagunit = ((SoapObject) (msg.obj)).getProperty("mintagunit")
                    .toString().trim();
            String ph = ((SoapObject) (msg.obj)).getProperty("ph")
                    .toString().trim();
            String pzwh = ((SoapObject) (msg.obj)).getProperty("pzwh")
                    .toString().trim();
            String qyname = ((SoapObject) (msg.obj)).getProperty("qyname")
                    .toString().trim();
            String scrq = ((SoapObject) (msg.obj)).getProperty("scrq")
                    .toString().trim();
            String specification = ((SoapObject) (msg.obj))
                    .getProperty("specification").toString().trim();
            if (specification.equals("anyType{}"))
                specification = "";
            String sxrq = ((SoapObject) (msg.obj)).getProperty("sxrq")
                    .toString().trim();
            String tagratio = ((SoapObject) (msg.obj)).getProperty("tagratio")
                    .toString().trim();
            String tmjb = ((SoapObject) (msg.obj)).getProperty("tmjb")
                    .toString().trim();
            String yplxname = ((SoapObject) (msg.obj)).getProperty("yplxname")
                    .toString().trim();

            String chsf = "";
            // chsf is read only when the object has exactly 17 properties; with any other count it
            // stays empty.
            if ((((SoapObject) (msg.obj)).getPropertyCount()) == 17) {
                Log.d("返回值11", ((SoapObject) (msg.obj))
                        .isPropertyEqual("chsf", 0) + "");
                chsf = ((SoapObject) (msg.obj)).getProperty("chsf").toString()
                        .trim();
            } else {
                chsf = "";

            }
            // The local database is opened again here to read the Drugs rows.
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            dbManager = x.getDb(daoConfig);

            try {
                List<Drugs> dt = dbManager.findAll(Drugs.class);

                if (dt != null && dt.size() != 0) {
                    // Each row overwrites name, so the last row's unit wins; no rows leave name as
                    // it was.
                    for (Drugs dp : dt) {
                        name = dp.getUnitWhat().toString().trim();
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            //传值
            tmcpxx = new Tmcpxx(et_Cxm_Put.getText().toString().trim(), name
                    .toString().trim(), cpname, spm, cxcs, dyccxsj, jxname, minpackunit,
                    mintagunit, ph, pzwh, qyname, scrq, specification, sxrq, tagratio,
                    tmjb, yplxname, chsf);

            //码不能为空
            if (traceCode != null && !(traceCode.equals(""))) {
                if (tmcpxx != null) {
                    // Replaces whatever fragment is in fl_zsm through the framework fragment
                    // manager, unlike the tabs in init, which use the support manager.
                    getFragmentManager().beginTransaction().replace(R.id.fl_zsm, new ZSMInbodyFragement(tmcpxx)).commit();

                }
            }
        }
    };
    /**
     * Optional property value kept by handler; an empty string when the response has no dyccxsj.
     */
    private String dyccxsj;

    /**
     * UI-thread handler for outcomes: 0 means the service reply could not be parsed, 1 means
     * offline or no data, 2 means a platform error.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The dialog cannot be cancelled and its button does nothing else.
                case 0:
                    try {
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                    } catch (Exception e) {
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                // Shows a custom toast for 2000 ms and closes the dialog opened by SelCodeData.
                case 1:
                    CustomToastwindow.customToastBeltIconWindow(Zsm_Cx_Activity.this, "国家平台未查询到此码信息！");
                    CustomToastwindow.show(2000);
                    // Event 3 carries barCode, the last code passed to dspData, and is only sent
                    // when barcodeData holds something.
                    if (barcodeData != null && barcodeData.length() != 0) {
                        AppEventBus.getInstance().post(3, barCode);

                    }

                    progressDialog.dismiss();
                    break;

                // Closes the progress dialog, interrupts the worker thread and replaces the
                // cancelled timer before handler1 rebuilds the task.
                case 2:
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }

                    if (thread != null) {

                        thread.interrupt();
                        thread = null;

                    }

                    if (timer != null) {
                        timer.cancel();
                        timer = new Timer();
                    }

                    // Message 8 makes handler1 build a fresh Timer and TimerTask, because a
                    // cancelled Timer cannot schedule again.
                    handler1.sendEmptyMessage(8);

                    Toast.makeText(Zsm_Cx_Activity.this, "国家平台接口错误，请联系相关技术支持人员！",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Looks up views, creates the two tabs and the sound players, prepares the timeout timer and
     * loads the FTP and user rows from the local database.
     */
    private void init() {

        // 初始化控件
        mZsmTab = (TabLayout) findViewById(R.id.tlZsmTab);
        // Tab order follows list order: index 0 is BasicInfoFragment with "基础信息" and index 1 is
        // FlowInfosFragment with "流向信息".
        vpZsmPager = (ViewPager) findViewById(R.id.vpZsmPager);

        // 初始化数据
        mFragments = new ArrayList<Fragment>();
        mTabTitles = new ArrayList<String>();
        BasicInfoFragment fg1 = new BasicInfoFragment();
        FlowInfosFragment fg2 = new FlowInfosFragment();
        mFragments.add(fg1);
        mFragments.add(fg2);

        mTabTitles.add("基础信息");
        mTabTitles.add("流向信息");

        mZsmAdapter = new ZsmViewPagerAdapter(getSupportFragmentManager(), this,
                mFragments, mTabTitles);

        vpZsmPager.setAdapter(mZsmAdapter);
        // setupWithViewPager takes the tab titles from the adapter, so mTabTitles must line up
        // with mFragments.
        mZsmTab.setupWithViewPager(vpZsmPager);

        // 音乐
        mp01 = MediaPlayer.create(Zsm_Cx_Activity.this,
                R.raw.truemc);
        // These three players serve dspData: mp01 for accepted codes and mp03 for rejected ones;
        // all three are released in onDestroy.
        mp02 = MediaPlayer.create(Zsm_Cx_Activity.this,
                R.raw.chognfu);
        mp03 = MediaPlayer.create(Zsm_Cx_Activity.this,
                R.raw.falsemc);
        // The task interrupts the worker thread and, when a dialog is open, cancels it and sends
        // what=11 so the timeout prompt appears.
        timer = new Timer();
        task = new TimerTask() {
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

        // Created on the UI thread, so the timeout prompt from case 11 can show a dialog even when
        // the message comes from the timer thread.
        handler1 = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    // Case 8 only rebuilds the Timer and the task; it shows nothing.
                    case 8:
                        timer = new Timer();
                        task = new TimerTask() {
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

                    // Case 11 rebuilds the timer and task in the same way, then asks whether to
                    // try again.
                    case 11:
                        timer = new Timer();
                        task = new TimerTask() {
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

                        AlertDialog.Builder build = new AlertDialog.Builder(
                                Zsm_Cx_Activity.this);
                        build.setTitle("提示");
                        build.setMessage("请求超时，是否继续？");
                        // "是" is attached as the negative button and reruns SelCodeData; "否" is
                        // the positive button and does nothing.
                        build.setNegativeButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                SelCodeData();
                            }
                        });
                        build.setPositiveButton("否", null);
                        AlertDialog dialog = build.create();
                        dialog.show();
                        break;
                }

            }

        };

        // Also runs onClick and initializeUI's prerequisites: the buttons and edit text below must
        // be found before those methods attach listeners.
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btZxmClean = (ImageView) findViewById(R.id.bt_Cxm_Clean);
        btZsmNo = (ImageView) findViewById(R.id.bt_Cxm_No);
        btSm = (ImageView) findViewById(R.id.bt_Sm);

        et_Cxm_Put = (EditText) findViewById(R.id.et_Cxm_Put);

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);

        // A database error leaves lists with its initial empty value and userInfo null, which
        // SelCodeData then reads through userInfo.get(0).
        try {
            lists = dbManager.findAll(FtpService.class);
            userInfo = dbManager.findAll(TransmitEntity.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A press on the activity outside any consuming view hides the soft keyboard of the focused
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scan keys, ENTER and SLASH start a scan; BACK finishes the activity here, before
     * onBackPressed can run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case SCANKEY_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_BACK:
                // On the wedge model the key starts wedge decoding; on other models DoScan runs
                // only when mbKeyDown allows it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                } else {
                    if ("m82".equals(android.os.Build.MODEL)) {
                        M82BroadcatReceiverManager.startNewDecode(this);
                    } else {
                        try {
                            // mbKeyDown is cleared only after DoScan returns, so an exception from
                            // DoScan leaves the next key press free to try again.
                            if (mbKeyDown) {
                                DoScan();
                                mbKeyDown = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        // Handled keys still go to the base class after the scan has started.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key release ends the scan started in onKeyDown and re-arms mbKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case SCANKEY_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_BACK:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                } else {
                    if ("m82".equals(android.os.Build.MODEL)) {
                        M82BroadcatReceiverManager.stopNewDecode(this);
                    } else {
                        try {
                            // mbKeyDown is reset before cancleScan so that a failing cancel still
                            // allows the next key press to scan.
                            mbKeyDown = true;
                            cancleScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Acquires scanner resources for the current model; onPause releases them under the same
     * conditions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // BarcodeManager models: a new manager is created when onPause or onDestroy has released
        // the previous one.
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager == null)
                mBarcodeManager = new BarcodeManager(this, this);
            // Relies on mScanTouchManager from onCreate's BarcodeManager branch, which uses the
            // same model test.
            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();
            // The result receiver is registered only when Build.DISPLAY contains "05."; onPause
            // applies the same test, so a registration is always followed by an unregistration.
            if (Build.DISPLAY.indexOf("05.") > -1) {
                receiver = new DecodeWedgeIntentReceiver();
                filter = new IntentFilter();
                filter.addAction(SCAN_RESULT_BROADCAST);
                // 注册receiver接受Intent消息
                registerReceiver(receiver, filter);
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            // AIDC models claim the shared reader again after onPause released it.
            if (barcodeReader != null) {
                try {
                    barcodeReader.claim();
                } catch (ScannerUnavailableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("m82".equals(android.os.Build.MODEL)) {
            // The wedge model registers a new receiver each time; onPause unregisters it and
            // clears the field.
            receiver = new M82DecodeWedgeIntentReceiver();
            filter = new IntentFilter();
            filter.addAction("com.android.decodewedge.decode_action");
            //注册receiver接受Intent消息
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Releases what onResume acquired, using the same model tests, so registrations and
     * unregistrations stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The manager is released and nulled so onResume builds a fresh one.
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Must match the registration test in onResume; unregistering a receiver that was
            // never registered throws IllegalArgumentException.
            if (Build.DISPLAY.indexOf("05.") > -1) {
                unregisterReceiver(receiver);
                receiver = null;
                filter = null;
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            // A reader that was never obtained is skipped; one that was released is claimed again
            // in onResume.
            if (barcodeReader != null) {
                // 释放扫描器占用，暂停期间不再接收扫描通知
                barcodeReader.release();
            }
        } else if ("m82".equals(android.os.Build.MODEL)) {
            //取消receiver监听
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    // 销毁时释放扫描器
    @Override
    public void onDestroy() {

        // Releases the players and the timer, then model-specific scanner resources: the decode
        // Looper, the BarcodeManager, or the AIDC listeners.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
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
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mDoDecodeHandler != null) {
                // Quitting the Looper lets DoDecodeThread's loop return, so the thread ends.
                mDoDecodeHandler.getLooper().quit();
            }
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            try {
                if (barcodeReader != null) {
                    barcodeReader.removeBarcodeListener(this);
                    barcodeReader.removeTriggerListener(this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // scanDataReceiver is only registered by onCreate for this model, so only this model
            // unregisters it.
            if (Build.MODEL.equals("PDA")) {
                unregisterReceiver(scanDataReceiver);
            }
            // 清除界面
            System.gc();
            // Other models swap in an empty layout after the activity is destroyed.
            setContentView(R.layout.null_view);
        }
    }

    /**
     * The wedge model gets no options menu; the others get the symbology settings, clear screen
     * and close-touch items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (!"m82".equals(android.os.Build.MODEL)) {
            menu.add(0, ID_SCANSETTING, 0, R.string.SymbologySettingMenu);
            menu.add(0, ID_CLEAR_SCREEN, 1, R.string.ClearScreenMenu);
            menu.add(0, ID_SCANTOUCH, 2, R.string.CloseScanTouch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Symbology settings open only when a BarcodeManager exists; clear screen writes the prompt
     * text into the edit text; other items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ("m82".equals(android.os.Build.MODEL)) {
            return false;
        } else {
            switch (item.getItemId()) {
                case ID_SCANSETTING:
                    if (mBarcodeManager != null) mBarcodeManager.startSymbologySettingActvity();
                    break;
                case ID_CLEAR_SCREEN:
                    String s = getResources().getString(
                            R.string.PROMOT_CLICK_SCAN_BUTTON);
                    et_Cxm_Put.setText(s);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Thread started in onCreate for the BarcodeManager models; it owns the Looper behind
     * mDoDecodeHandler.
     */
    private DoDecodeThread mDoDecodeThread;

    /**
     * Queues a scan on the decode thread; mDoDecodeHandler must already be set, which happens only
     * once DoDecodeThread has started looping.
     */
    private void doScanInBackground() {
        mDoDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is copied first because onPause can null it; the local copy keeps this
                // run on one manager.
                BarcodeManager barcodeManager = mBarcodeManager;
                if (barcodeManager != null) {
                    try {
                        // Locking on the manager keeps two queued scans from calling executeScan
                        // on it at the same time.
                        synchronized (barcodeManager) {
                            barcodeManager.executeScan(SCANTIMEOUT);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Thread that prepares a Looper, publishes a Handler for it and loops until onDestroy quits
     * the Looper.
     */
    class DoDecodeThread extends Thread {

        @Override
        public void run() {
            // Looper.prepare must come before new Handler() on this thread, or the Handler would
            // have no Looper to bind to.
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    // 根据机型设置扫描按钮的监听
    private void initializeUI() {

        // Sets btSm's listener by model: broadcast press and release, wedge start plus scan,
        // BarcodeManager scan and cancel, or opening the camera; AIDC models are wired in onCreate
        // instead.
        if (Build.MODEL.equals("PDA")) {
            btSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onTouchButton();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        onReleaseButton();
                    }
                    // Returning false lets the view's own touch handling run after the broadcasts
                    // are sent.
                    return false;
                }
            });

        } else if (Build.MODEL.equals("m80s")) {
            btSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            startDecode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the press starts decoding; the release is consumed but does nothing.
                    return true;
                }
            });
        } else if (Build.MODEL.equals("m80")) {
            btSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                DoScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                cancleScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
        } else if (!(Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K"))) {
            // Any model not covered above gets a click that opens the camera activity with sum=1.
            btSm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 调用摄像头
                    Intent intent = new Intent(Zsm_Cx_Activity.this,
                            CaptureActivity.class);
                    intent.putExtra("sum", 1);
                    startActivityForResult(intent, 1);

                }
            });
        }
    }

    // m80启动扫描
    private void DoScan() throws Exception {

        // Runs no scan on the calling thread; it only queues one on the decode thread.
        doScanInBackground();
    }

    // m80终止扫描
    private void cancleScan() throws Exception {

        // Exits a running BarcodeManager scan; it does nothing when the manager has been released.
        if (mBarcodeManager != null)
            mBarcodeManager.exitScan();
    }

    /**
     * The engine-ready callback just posts what=1, which ScanResultHandler ignores.
     */
    @Override
    public void onEngineReady() {

        if (!"m82".equals(android.os.Build.MODEL)) {
            ScanResultHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Called by BarcodeManager with a flag and the result; the result is handed to
     * ScanResultHandler, which does the UI work on the main thread.
     */
    @Override
    public int scanResult(final boolean result, final BarcodeManager.ScanResult scanResult) {

        if (!"m82".equals(android.os.Build.MODEL)) {

            Message msg = new Message();
            msg.obj = scanResult;
            if (result) {
                msg.what = 0;
            } else {
                msg.what = -2;
            }
            ScanResultHandler.sendMessage(msg);
            // 0 is returned after a result is queued, and 1 on the wedge model, where nothing is
            // queued.
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Sets or clears only the translucent-status bit; for example, flags already holding that bit
     * keep it with on=true and keep every other bit with on=false.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Dialog with a single positive button that cannot be dismissed with back or an outside tap,
     * so the user must press the button.
     */
    @Override
    public void showAlertDialog(String title, String message,
                                String btnContent, DialogInterface.OnClickListener ocl) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle(title)
                .setMessage(message).setPositiveButton(btnContent, ocl).create()
                .show();
    }

    /**
     * A new SimpleDateFormat is created on each call because that class is not thread-safe and
     * must not be shared between threads.
     */
    @Override
    public String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /*
     * Check is numeric
     *
     */
    public boolean isNumeric(String str) {
        // Matches zero or more ASCII digits over the whole string, so "0123" and the empty string
        // pass and "12a4" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * LayoutParams returned by getWindowParams; onCreate takes its floating-button params from App
     * instead.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Tests whether str survives an encode and decode round trip in GB2312, ISO-8859-1, UTF-8 and
     * GBK, in that order; the first success decides the result, and an empty string is returned
     * when all four fail.
     */
    public String getEncoding(String str) {
        String encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("GB2312", "GB2312");
                // This branch returns the field barcodeData rather than str; onBarcodeEvent sets
                // that field to the same text just before calling.
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("ISO-8859-1", "ISO-8859-1");
                // Text that round-trips through ISO-8859-1 is taken as GBK bytes and re-decoded,
                // and the decoded text is stored in barcodeData as well as returned.
                barcodeData = new String(str.getBytes("ISO-8859-1"), "GBK");
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("UTF-8", "UTF-8");
                return barcodeData;
            }
        } catch (Exception e) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d("GBK", "GBK");
                return barcodeData;
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Logs a status; null repeats the last non-null status, and a new value replaces it.
     */
    private void dspStat(String stat) {
        if (stat == null)
            stat = lastStat;
        else
            lastStat = stat;
        Log.d("dspStat", stat);
    }

    /**
     * Checks a scanned code, then shows the first 24 characters and starts the query, or plays the
     * failure sound; barCode is kept for event 3.
     */
    private void dspData(String data, String barCode) {

        // 验证码是不是数字
        this.barCode = barCode;
        dspStat(barCode);
        // 二代码码
        if (barCode.length() < 24) {
            // Codes shorter than 24 characters are rejected with mp03 only.
            mp03.start();
        } else if (barCode.length() > 24) {
            // A longer code with 24 leading digits is accepted; for example, 24 digits followed by
            // ",A,B,C,D" is cut to those 24 digits and queried.
            if (isNumeric(barCode.substring(0, 24))) {
                et_Cxm_Put.setText(barCode.substring(0, 24));
                mp01.start();
                SelCodeData();

            } else if (barCode.substring(24, 25).equals(",")) {
                // 二代码编码验证
                if (barCode.split(",").length == 5
                        || barCode.split(",").length == 6
                        || barCode.split(",").length == 7) {
                    // These comma branches are reached only when the 24-character prefix was not
                    // all digits, so this repeated check fails and mp03 plays; "，" is the
                    // full-width comma.
                    if (isNumeric(barCode.substring(0, 24))) {
                        et_Cxm_Put.setText(barCode.substring(0, 24));
                        mp01.start();
                        // 传值
                        SelCodeData();
                    } else {
                        mp03.start();
                    }
                } else {
                    mp03.start();
                }

            } else if (barCode.substring(24, 25).equals("，")) {
                // 二代码编码验证
                if (barCode.split("，").length == 5
                        || barCode.split("，").length == 6
                        || barCode.split("，").length == 7) {
                    if (isNumeric(barCode.substring(0, 24))) {
                        et_Cxm_Put.setText(barCode.substring(0, 24));
                        mp01.start();

                        // 传值
                        SelCodeData();
                    } else {
                        mp03.start();
                    }
                } else {
                    mp03.start();

                }

            } else {
                // Same test as the first branch, but no sound plays here.
                if (isNumeric(barCode.substring(0, 24))) {
                    et_Cxm_Put.setText(barCode.substring(0, 24));
                    // 传值
                    SelCodeData();

                } else {
                    mp03.start();
                }
            }
        } else {
            // Exactly 24 characters: accepted only when all are digits.
            if (isNumeric(barCode)) {
                et_Cxm_Put.setText(barCode);
                mp01.start();

                // 传值
                SelCodeData();
            } else {
                mp03.start();
            }
        }

    }

    // 声音
    MediaPlayer mp01;
    MediaPlayer mp02;
    MediaPlayer mp03;

    /*
     * 扫码结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode: 111 (REQUEST_CODE) carries a string list
        // "result" and 112 carries a string "codes".
        if (resultCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            if (extras.getStringArrayList("result") == null || extras.getStringArrayList("result").size() == 0) {
                Toast.makeText(Zsm_Cx_Activity.this, "没有扫描到码信息！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("返回的码", extras.getStringArrayList("result").get(0));
            // Only the first code of the list is used, and it is passed as both arguments of
            // dspData.
            dspData(extras.getStringArrayList("result").get(0), extras.getStringArrayList("result").get(0));
        } else if (resultCode == 112) {

            // A 112 result needs a non-null Intent with a "codes" extra, because it is logged and
            // checked in dspData without a null test.
            String result = data.getStringExtra("result");
            String codes = data.getStringExtra("codes");
            Log.d("摄像头扫描的码", codes);
            barcodeData = codes;
            dspData(codes, codes);
        }
    }

    /**
     * Wires the shared AIDC reader from Interface_Main to this activity and applies the symbology
     * and decode settings; a null reader only shows a toast.
     */
    private void barBarcodeInstance() {
        if (!Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The reader comes from Interface_Main, so this activity shares it and must remove its own
        // listeners in onDestroy.
        barcodeReader = Interface_Main.getBarcodeObject();
        if (barcodeReader != null) {
            // 注册条形码事件监听器
            barcodeReader.addBarcodeListener(this);
            // 将触发模式设置为用户控制
            try {
                // Client trigger control means the hardware trigger no longer decodes by itself;
                // onTriggerEvent and doScan drive aim, light and decode.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }
            // 注册触发状态变更侦听器
            barcodeReader.addTriggerListener(this);


            // All settings go to the reader in one setProperties call.
            Map<String, Object> properties = new HashMap<String, Object>();
            // 设置条形码是否生效
            properties.put("DEC_CODE128_ENABLED", true);  //On
            properties.put("DEC_GS1_128_ENABLED", true);  //On
            properties.put("DEC_QR_ENABLED", true);  //On
            properties.put("DEC_CODE39_ENABLED", true);  //On
            properties.put("DPR_LAUNCH_BROWSER", false);  //Off
            properties.put("DEC_DATAMATRIX_ENABLED", true);  //On
            properties.put("DEC_UPCA_ENABLE", true);  //On
            properties.put("DEC_EAN13_ENABLED", false);  //Off
            properties.put("DEC_AZTEC_ENABLED", false);  //Off
            properties.put("DEC_CODABAR_ENABLED", false);  //Off
            properties.put("DEC_I25_ENABLED", false);  //Off
            properties.put("DEC_PDF417_ENABLED", false);  //Off
            // Set Max Code 39 barcode length
            properties.put("DEC_CODE39_MAX_LENGTH", 10);
            // 开启窗口解码
            properties.put("DEC_WINDOW_MODE", true);  //On
            // 禁用坏的读取响应,在onFailureEvent处理
            properties.put("NTF_BAD_READ_ENABLED", false);
            // Output is decoded as UTF-8; onBarcodeEvent still passes each code through
            // getEncoding.
            properties.put("DPR_CHARSET", "UTF-8");
            // 应用设置
            barcodeReader.setProperties(properties);
        } else {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Touch handler for btSm on AIDC models: press turns aim, light and decode on, release turns
     * them off; the touch is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!"m82".equals(android.os.Build.MODEL)) {
                doScan(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !"m82".equals(android.os.Build.MODEL)) {
            doScan(false);
        }
        return true;
    }

    /**
     * Requires barcodeReader to be non-null and claimed; an unclaimed or unavailable scanner only
     * shows a toast.
     */
    private void doScan(boolean on) {
        try {
            barcodeReader.aim(on);
            barcodeReader.light(on);
            barcodeReader.decode(on);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    //------------------------------------------------------------------------------------------------
    //BarcodeReader的 BarcodeListener监听器
    @Override
    public void onBarcodeEvent(final BarcodeReadEvent event) {
        // The code is processed inside runOnUiThread because dspData updates views and starts a
        // network request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barcodeData = event.getBarcodeData();
                Log.d("扫描的码", barcodeData);
                // getEncoding may return an empty string, which dspData then rejects as too short.
                barcodeData = getEncoding(barcodeData);
                Log.d("转码后", barcodeData);
                dspData(barcodeData, barcodeData);
            }
        });


    }

    //BarcodeReader的 BarcodeListener监听器
    @Override
    public void onFailureEvent(BarcodeFailureEvent event) {
        // A failed read only shows a toast on the UI thread; nothing else changes.
        if (!"m82".equals(android.os.Build.MODEL)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            Zsm_Cx_Activity.this,
                            "扫码不成功！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //BarcodeReader的 TriggerListener监听器
    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event) {
        // Follows the hardware trigger: a pressed trigger turns aim, light and decode on, and a
        // released one turns them off.
        if (!"m82".equals(android.os.Build.MODEL)) {
            try {
                barcodeReader.aim(event.getState());
                barcodeReader.light(event.getState());
                barcodeReader.decode(event.getState());
            } catch (ScannerNotClaimedException e) {
                e.printStackTrace();
                // Errors are shown through runOnUiThread so the toast is shown from the UI thread,
                // whatever thread sent the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Zsm_Cx_Activity.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (ScannerUnavailableException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Zsm_Cx_Activity.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Asks the scanner service to start scanning, as if the hardware scan button were pressed.
     */
    private void onTouchButton() {
        Intent intent = new Intent(SCN_CUST_ACTION_START);
        sendBroadcast(intent);
    }

    /**
     * Asks the scanner service to stop, matching onTouchButton.
     */
    private void onReleaseButton() {
        Intent intent = new Intent(SCN_CUST_ACTION_CANCEL);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts the switch request with scanneronoff=1, sent once from onCreate for the
     * scanner-service model.
     */
    public void onPowerClick() {
        Intent intent = new Intent("com.android.server.scannerservice.onoff")
                .putExtra("scanneronoff", 1);
        sendBroadcast(intent);
    }

    // 广播接收
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        // Receives the scanner service's data broadcast; an absent scannerdata extra raises an
        // exception that is caught and logged.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.android.server.scannerservice.broadcast")) {

                try {
                    // The code is trimmed before checking, so surrounding whitespace does not
                    // change the length test in dspData.
                    barcodeData = intent.getStringExtra("scannerdata")
                            .toString().trim();
                    // 接受码的数据
                    dspData(barcodeData, barcodeData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("in", e.toString().trim());
                }

            }
        }
    };

    /**
     * Sends the wedge start broadcast and also queues a BarcodeManager scan, so both paths can
     * deliver a result.
     */
    private void startDecode() {
        Intent intent = new Intent();
        intent.setAction(ACTION_START_DECODE);
        Zsm_Cx_Activity.this.sendBroadcast(intent);

        try {
            DoScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is set before super.onBackPressed, so the caller receives
     * Interface_Main.STARTCODE when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();

        finish();
    }

    //--------------------------------------------------------------------------------------------

    private List<FtpService> lists = new ArrayList<>();
    /**
     * Flow list from the first request, replaced on each first-request reply; event 2 sends it
     * when the second request gives no list of its own.
     */
    private List<ZsmInfosFlows.CodeFlowDTO> flowDTO = null;
    //头部信息
    private ZsmInfosFlows.CodeInfoDTO infoDTO = null;
    /**
     * Last code passed to dspData; events 3 send it when a lookup finds nothing.
     */
    private String barCode = "";
    /**
     * Rows loaded in init; the first row's JyqyId identifies the user to getZsmInfoFlow4Dis.
     */
    private List<TransmitEntity> userInfo = null;

    /**
     * Second request of the chain: infoDTO, flowDTOS and isZxbzdw come from the first reply and
     * are posted together with this reply's flows.
     */
    private void requestHttp(String methodName, List<Soap> params, final String typeName, boolean loadingShow,
                             final ZsmInfosFlows.CodeInfoDTO infoDTO, final List<ZsmInfosFlows.CodeFlowDTO> flowDTOS, final String isZxbzdw) {
        WebServiceClient.requestHttp(methodName, params, loadingShow, new WebServiceClient.WebServiceCallBackStr() {

            @Override
            public void callBackStr(String result) {
                // An empty reply closes the dialog and offers a retry; "是" runs SelCodeData again,
                // which restarts both requests.
                if (result == null || result.equals("")) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_Cx_Activity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请求超时，是否继续？");
                    builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SelCodeData();
                        }
                    });
                    builder.setPositiveButton("否", null);
                    builder.create().show();
                } else {
                    Log.d(typeName, result);
                    //解析XML文件，封装数据
                    ZsmInfosFlows zsmFlowInfo = ZsmFlowInfoXmlUtils.parseXMLWithPull(result);
                    if (zsmFlowInfo != null) {
                        // A non-empty message means this reply has no flows, so the data from the
                        // first request is posted unchanged.
                        if (zsmFlowInfo.getMsg() != null && !TextUtils.isEmpty(zsmFlowInfo.getMsg())) {
                            AppEventBus.getInstance().post(1, et_Cxm_Put.getText().toString().trim(), isZxbzdw, infoDTO);
                            AppEventBus.getInstance().post(2, flowDTO);
                        } else {
                            List<ZsmInfosFlows.CodeFlowDTO> codeFlowList = new ArrayList<>();
                            List<ZsmInfosFlows.CodeFlowDTO> codeFlowList1 = new ArrayList<>();
                            // This reply's flows are listed first and the first request's flows
                            // are appended; for example, 2 flows here and 3 earlier give 5 flows
                            // in event 2.
                            codeFlowList1 = zsmFlowInfo.getCodeFlowList();
                            if (codeFlowList1 != null) {
                                if (flowDTOS != null) {
                                    for (int i = 0; i < flowDTOS.size(); i++) {
                                        codeFlowList1.add(flowDTOS.get(i));
                                    }
                                }
                                AppEventBus.getInstance().post(2, codeFlowList1);
                            } else {
                                AppEventBus.getInstance().post(2, flowDTO);
                            }
                            // Event 1 is posted after event 2, carrying the code from the edit
                            // text, the minimum-unit label and the product details from the first
                            // reply.
                            AppEventBus.getInstance().post(1, et_Cxm_Put.getText().toString().trim(), isZxbzdw, infoDTO);
                        }

                    }
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * First request of the chain: parses the reply, stores infoDTO and flowDTO, then issues
     * getZsmInfoFlow4Com with the company item id from the reply.
     */
    private void requestHttp(String methodName, List<Soap> params, final String typeName, boolean loadingShow,
                             int requestType) {
        WebServiceClient.requestHttp(methodName, params, loadingShow, new WebServiceClient.WebServiceCallBackStr() {

            @Override
            public void callBackStr(String result) {
                if (result == null || result.equals("")) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_Cx_Activity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请求超时，是否继续？");
                    builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SelCodeData();
                        }
                    });
                    builder.setPositiveButton("否", null);
                    builder.create().show();
                } else {
                    Log.d(typeName, result);
                    //解析XML文件，封装数据
                    ZsmInfosFlows zsmFlowInfo = ZsmFlowInfoXmlUtils.parseXMLWithPull(result);
                    if (zsmFlowInfo != null) {
                        String isZxbzdw = null;
                        // The minimum-sale-unit text "true" becomes "是", "false" becomes "否", and
                        // any other text becomes empty.
                        if (zsmFlowInfo.getMiniSaleUnit().equals("true")) {
                            isZxbzdw = "是";
                        } else if (zsmFlowInfo.getMiniSaleUnit().equals("false")) {
                            isZxbzdw = "否";
                        } else {
                            isZxbzdw = "";
                        }
                        // A non-empty message means the code was not found: event 3 gets barCode
                        // and event 2 gets an empty list, then the dialog closes.
                        if (zsmFlowInfo.getMsg() != null && !TextUtils.isEmpty(zsmFlowInfo.getMsg())) {
                            infoDTO = new ZsmInfosFlows.CodeInfoDTO();
                            AppEventBus.getInstance().post(3, barCode);
                            //将码查询失败了
                            flowDTO = new ArrayList<>();
                            AppEventBus.getInstance().post(2, flowDTO);  //传入的是空
                            progressDialog.dismiss();
                        } else {
                            //如果获取流向信息成功的话，整理信息封装数据
                            infoDTO = zsmFlowInfo.getCodeInfoDTO();
                            // The new list is replaced right away by the reply's flow list, which
                            // may be null; the second request's callback handles a null list.
                            flowDTO = new ArrayList<>();
                            //获取流向信息
                            flowDTO = zsmFlowInfo.getCodeFlowList();
                            List<Soap> params = new ArrayList<>();
                            Soap sp1 = new Soap();
                            sp1.setName("zsm");
                            sp1.setValue(et_Cxm_Put.getText().toString().trim());
                            params.add(sp1);

                            Soap sp2 = new Soap();
                            sp2.setName("id");
                            // The second request identifies the company by the item id in this
                            // reply, not by the user id from the first request.
                            sp2.setValue(infoDTO.getQyItemid());
                            params.add(sp2);

                            // The dialog stays open; the second request's callback closes it.
                            requestHttp("getZsmInfoFlow4Com",
                                    params, "获取产品及生产流向信息", true, infoDTO, flowDTO, isZxbzdw);
                        }
                    } else {
                        // A reply that cannot be parsed closes the dialog and shows handler2's
                        // failure dialog.
                        progressDialog.dismiss();
                        handler2.sendEmptyMessage(0);
                    }

                }
            }
        });
    }

    /**
     * Receiver for the wedge model; it handles only the decode_action broadcast and ignores
     * intents without a barcode string.
     */
    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Zsm_Cx_Activity", "action = " + action);
            if (action.equals("com.android.decodewedge.decode_action")) {
                String barcode_str = intent
                        .getStringExtra("com.android.decode.intentwedge.barcode_string");
                String barcodeType_str = intent
                        .getStringExtra("com.android.decode.intentwedge.barcode_type");
                if (barcode_str != null) {
                    // The text first shows "type:code"; dspData replaces it with the 24-character
                    // code when the code is accepted, so a rejected code stays visible with its
                    // type.
                    et_Cxm_Put.setText(barcodeType_str + ":"
                            + barcode_str);
                    dspData(barcode_str, barcode_str);
                }
            }
        }
    }

    /**
     * Receiver used by the BarcodeManager models when Build.DISPLAY contains "05."; onResume
     * registers it and onPause unregisters it.
     */
    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCAN_RESULT_BROADCAST)) {

                String barcode_str = intent
                        .getStringExtra(EXTRA_BARCODE_STRING);
                String barcodeType_str = intent
                        .getStringExtra(EXTRA_BARCODE_TYPE);
                if (barcode_str != null) {
                    // The type and code together are used only in the log; the edit text gets the
                    // raw code before dspData checks it.
                    String display = barcodeType_str + ":" + barcode_str;

                    et_Cxm_Put.setText(barcode_str);
                    dspData(barcode_str, barcode_str);
                    Log.i(getClass().getName(),
                            "DecodeWedgeIntentReceiver" + display);
                }
            }
        }
    }
}
