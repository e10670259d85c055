/*
 * Lets a user collect 24-character outbound trace codes from one of several scanner back ends,
 * keeps them in the local OutreftableOff table, and later writes them into an XML file. The
 * engine, reader and broadcast paths store the scanned text in barcodeDataTest and send message 3
 * to handler2. The camera path instead saves through CaptureActivity, and onActivityResult reloads
 * the table. handler2 calls dspData, which checks and trims the text and, by the Location flag,
 * either inserts it through insCodeData or only highlights an existing row. The in-memory list
 * data mirrors the table and feeds MyAdapter, cleanCode and LoadFile; LoadFile groups codes under
 * the OutlibraryOff records loaded in init, calls buildXML and records the file path as an OffSm
 * row. onResume claims the model-specific scanner and onPause releases it under the same model
 * checks.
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
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.common.m82scan.M82BroadcatReceiverManager;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.Out;
import cn.symenex.dealer.drugdealer.domain.OutlibraryOff;
import cn.symenex.dealer.drugdealer.domain.OutreftableOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.InterfaceMain;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;

import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.imscs.barcodemanager.BarcodeManager;
import com.imscs.barcodemanager.ScanTouchManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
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

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class Zsm_OutSm_Activity extends BasicActivity
        implements BarcodeManager.OnEngineStatus, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener,
        View.OnTouchListener {
    /**
     * Product name parsed from a comma-separated scan in dspData and saved with the next inserted
     * code; handler2 message 1 and insCodeData reset it to "" so a name does not carry over to a
     * later plain code.
     */
    private String cpname = "";
    /**
     * Menu item ids used by onCreateOptionsMenu and onOptionsItemSelected; ID_SCANTOUCH is added
     * to the menu but has no case there, so choosing it returns false.
     */
    private final int ID_SCANSETTING = 18;
    private final int ID_CLEAR_SCREEN = 19;
    private final int ID_SCANTOUCH = 20;
    /**
     * The wedge receiver registered in onResume; keeping the instance lets onPause unregister
     * exactly what was registered and then null it.
     */
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * Action broadcast by startDecode to ask the scan service to begin decoding.
     */
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    /**
     * Action that DecodeWedgeIntentReceiver filters for; the barcode text and its type arrive in
     * the two extras below.
     */
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Created lazily in onResume on the BarcodeManager models and released and nulled in onPause,
     * so each resume gets a fresh engine; each use in this class checks for null first.
     */
    private BarcodeManager mBarcodeManager = null;
    private ScanTouchManager mScanTouchManager = null;
    /**
     * The most recent scan text. dspData reads it as input and overwrites it with the first 24
     * characters, which insCodeData then looks up and saves.
     */
    private String barcodeDataTest="";
    /**
     * 0 means a scan is inserted as a new code, any other value means it only selects the matching
     * row; the button, key or trigger that starts a scan sets it.
     */
    private int Location=-1;
    private ImageView bt_OutSmSc;
    /**
     * Sound cues: truePlayer after a successful insert, duplicatePlayer when the code is already
     * stored, falsePlayer for text that fails the length or format checks.
     */
    MediaPlayer truePlayer;
    MediaPlayer duplicatePlayer;
    MediaPlayer falsePlayer;
    /**
     * Position of the highlighted row in data, or -1 when none; cleanCode deletes this row and
     * MyAdapter shades it.
     */
    private int index=-1;

    private ImageView bt_out_Sm_Clean;
    private ImageView bt_out_Sm_Exit;
    /**
     * Handles upload-progress messages 1, 5 and 11; built in init.
     */
    Handler handlerFile;
    /**
     * The progress dialog the timeout tasks cancel; LoadFile points it at the same dialog as
     * progress.
     */
    ProgressDialog pd;
    private Thread thread;
    private HttpTransportSE transport;
    private Handler handler1;
    private Timer timer;
    private TimerTask task;
    DbManager dbManager;
    public static final int REQUEST_CODE = 111;
    static Zsm_OutSm_Activity app = null;
    private ImageView bt_outSm_Location;
    /**
     * In-memory copy of every OutreftableOff row. It is replaced by a fresh findAll after each
     * insert and each CaptureActivity result, and it backs MyAdapter, the duplicate checks and
     * LoadFile.
     */
    List<OutreftableOff> data;
    MyAdapter adapter;
    private ListView list;
    private TextView tvZsmoutSum;
    /**
     * Id passed in the launching intent's extras; saved on each new row as outtid so LoadFile can
     * match rows to the OutlibraryOff record with the same id.
     */
    private int id;
    /**
     * Written into istrue of the next inserted row; handler2 sets it true for message 3 and false
     * for message 1, and rows saved with false are drawn in red.
     */
    private Boolean isIn;
    private String uName;
    StringBuffer filenames=new StringBuffer();
    String filenamestr="";
    private String strFlName;
    String ToastString = "上传成功";
    org.xutils.common.Callback.Cancelable post;

    SoapSerializationEnvelope envelope;
    private SimpleDateFormat sdf;
    /**
     * The Out groups LoadFile builds, one per OutlibraryOff record that keeps at least one code;
     * buildXML reads this field directly.
     */
    private List<Out> lists;
    /**
     * Loaded once in init; stays null if that query throws, and LoadFile then reports that there
     * is no inbound data.
     */
    private List<OutlibraryOff> outlibraries=null;
    private ImageView btOutSm;
    /**
     * Created with the activity on the main thread, so its messages run on the UI thread; scanner
     * callbacks send message 3 here to get dspData run there.
     */
    Handler handler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 shows a non-cancelable notice that fetching failed; its button only
                // closes it.
                case 0:
                    try{
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }catch(Exception e){
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // Message 1 stores the last scan as unconfirmed: isIn false makes the row red, and
                // cpname is cleared before dspData may parse a new one.
                case 1:
                    isSel=false;
                    isIn=false;
                    cpname="";
                    dspData(barcodeDataTest,barcodeDataTest);
                    break;
                // Message 2 tears down a pending request: it cancels the progress dialog,
                // interrupts the worker thread and resets the timer before showing the interface
                // error toast.
                case 2:
                    isSel=false;
                    if(pd!=null){
                        pd.cancel();
                        pd =null;
                    }
                    if(thread!=null){
                        thread.interrupt();
                        thread=null;
                    }
                    // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces
                    // it for later use.
                    if(timer!=null){
                        timer.cancel();
                        timer=new Timer();
                    }
                    // handler1 message 8 only replaces timer and task; nothing is scheduled there.
                    handler1.sendEmptyMessage(8);
                    Toast.makeText(Zsm_OutSm_Activity.this, "国家平台接口错误，请联系相关技术支持人员！", Toast.LENGTH_SHORT).show();
                    break;
                // Message 3 is the common path for the scanners: the code is marked confirmed and
                // dspData checks and stores it.
                case 3:
                    isSel = false;
                    isIn=true;
                    dspData(barcodeDataTest,barcodeDataTest);
                    break;
            }

        }
    };
    private boolean isSel=false;
    String content=null;
    private String tvma;
    /**
     * Handler bound to DoDecodeThread's looper; it is assigned on that thread, so it stays null
     * until the thread has run Looper.prepare.
     */
    private Handler mDoDecodeHandler;
    private DoDecodeThread mDoDecodeThread;

    /**
     * Turns aiming, illumination and decoding on or off together for the BarcodeReader: true on
     * press, false on release. It is called from onTouch on the UI thread, so its toasts are shown
     * directly.
     */
    private void doScan(boolean startScan){
        try{
            barcodeReader.aim(startScan);
            barcodeReader.light(startScan);
            barcodeReader.decode(startScan);
        }
        catch(ScannerNotClaimedException e){
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        }
        catch(ScannerUnavailableException e){
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Touch handler for both scan buttons on the BarcodeReader models. The main scan button sets
     * Location 0 so the result is inserted; any other view sets 1 so the result only selects its
     * row.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if(view.getId() ==R.id.bt_OutSm){
            Location=0;
        }else{
            Location=1;
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            doScan(true);
        }
        else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            doScan(false);
        }
        // Returning true consumes the gesture, so the click listeners that initializeUI's last
        // branch also sets on these buttons get no clicks on these models.
        return true;
    }

    /**
     * Reader callback for a decoded barcode; the work is posted to the UI thread because it writes
     * shared fields and sends to handler2.
     */
    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                barcodeData = barcodeReadEvent.getBarcodeData();
                Log.d("扫描的码", barcodeData);
                // Re-decodes the text so characters read in the wrong charset become readable; an
                // empty result later fails dspData's length check.
                barcodeData = getEncoding(barcodeData);
                Log.d("转码后", barcodeData);
                barcodeDataTest = barcodeData;
                handler2.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Shows a failure toast on the UI thread for each unsuccessful read.
     */
    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent){

        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(Zsm_OutSm_Activity.this, "扫码不成功！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Physical trigger callback, active because barBarcodeInstance sets client trigger control.
     * The trigger state drives aim, light and decode, so holding the trigger scans and releasing
     * stops.
     */
    @Override
    public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent){
        try{
            barcodeReader.aim(triggerStateChangeEvent.getState());
            barcodeReader.light(triggerStateChangeEvent.getState());
            barcodeReader.decode(triggerStateChangeEvent.getState());
            // Set after the three calls so a trigger scan inserts even if a button last set
            // Location to 1; an exception skips it.
            Location=0;
        }
        catch(ScannerNotClaimedException e){
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Zsm_OutSm_Activity.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch(ScannerUnavailableException e){
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Zsm_OutSm_Activity.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    static final int STATE_IDLE = 0;
    // 0: 扫描成功, 1: 引擎就绪, -2: 扫描失败
    private Handler ScanResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counts successful engine reads, including ones rejected below.
                    mScanAccount += 1;

                    BarcodeManager.ScanResult r = (BarcodeManager.ScanResult) msg.obj;
                    // Rejects reads shorter than 24 characters. This length is untrimmed while the
                    // next checks trim, so a read that reaches 24 only through spaces matches
                    // neither branch: nothing is stored, but the success beep below still plays.
                    if(r.result.length()<24){
                        falsePlayer.start();
                        return;
                    }
                    // Exactly 24 characters: refused with duplicatePlayer when data already holds
                    // it, otherwise handed to handler2; no digit check is made here, and dspData
                    // makes none for this length either.
                    if (r.result.toString().trim().length()==24) {
                        boolean shif=false;
                        // Walks the whole list without stopping; shif only records whether any row
                        // matched.
                        for (int i = 0; i < data.size(); i++) {
                            if(r.result.equals(data.get(i).getOutencoding())){
                                shif=true;
                            }
                        }
                        if (shif) {
                            duplicatePlayer.start();
                            return;
                        }
                        barcodeDataTest = r.result;
                        handler2.sendEmptyMessage(3);
                    }
                    else if( r.result.toString().trim().length()>24)
                    {
                        // Longer reads must start with 24 digits. Example:
                        // "123456789012345678901234,x" passes, while a read starting with letters
                        // plays falsePlayer here even though dspData's comma branches would accept
                        // some of those.
                        if (!isNumeric(r.result.substring(0, 24))) {
                            falsePlayer.start();
                            return;
                        }
                        //扫描的扫描头位置
                        Location=0;
                        if(Location==0){
                            // The duplicate test compares only the 24-character prefix, which is
                            // what dspData will store.
                            boolean shif=false;
                            for (int i = 0; i < data.size(); i++) {
                                if(r.result.substring(0, 24).equals(data.get(i).getOutencoding())){
                                    shif=true;
                                }
                            }
                            if (shif) {
                                duplicatePlayer.start();
                                return;
                            }
                            // The full read, suffix included, goes to dspData, which cuts it to
                            // the first 24 characters again.
                            barcodeDataTest = r.result;
                            handler2.sendEmptyMessage(3);
                        }else{
                            for (int i = 0; i < data.size(); i++) {
                                if(data.get(i).getOutencoding().equals(r.result.substring(0, 24))){
                                    index=i;
                                    i=data.size();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Reads that reach this point redraw the list and get the engine's success
                    // beep; the rejected reads above return first and get only their MediaPlayer
                    // sound.
                    adapter.notifyDataSetChanged();

                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanSuccess();
                    }
                    break;
                case 1:
                    break;
                // Failed engine reads get only the engine's failure beep.
                case -2:
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanFail();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Running total of successful engine reads since the activity was created.
     */
    long mScanAccount = 0;

    /**
     * Background thread with its own looper, so the blocking executeScan in doScanInBackground
     * does not run on the UI thread.
     */
    class DoDecodeThread extends Thread{

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is created, and Looper.loop blocks until
            // onDestroy quits this looper.
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    /**
     * Queues one engine scan on DoDecodeThread; the outcome comes back through scanResult.
     * Requires mDoDecodeHandler to be set, which happens only after DoDecodeThread has started in
     * onCreate.
     */
    private void doScanInBackground(){
        mDoDecodeHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mBarcodeManager != null) {
                    try {
                        // Holds the manager's monitor for the length of the blocking scan, passing
                        // SCANTIMEOUT as its timeout.
                        synchronized (mBarcodeManager) {
                            mBarcodeManager.executeScan(SCANTIMEOUT);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Builds the screen, picks a scanner back end by Build.MODEL, starts the decode thread and
     * loads every saved code into data before binding the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outzsm__sm_);
        // init must run first: it finds btOutSm, bt_outSm_Location and tvZsmoutSum, which the
        // model branches and the count text below use, and it creates dbManager for the query
        // below.
        init();
        // BarcodeManager models get a floating ScanTouch button whose click runs one background
        // scan; the engine itself is created in onResume.
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            windowManagerParams = getWindowParams();
            mScanTouchManager = new ScanTouchManager(getApplicationContext(), windowManagerParams);
            // 设置ScanTouch Onclick 事件,用户可以触碰ScanTouch, 启动扫描.

            mScanTouchManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doScanInBackground();
                }
            });
        }
        else if(Build.MODEL.equals("Glory50")||Build.MODEL.equals("EDA50")||"ScanPal EDA50".equals(Build.MODEL)||
                Build.MODEL.equals("EDA50K")||Build.MODEL.equals("EDA51")||Build.MODEL.equals("EDA61K")){
            // BarcodeReader models: configure the shared reader, then let onTouch drive both
            // buttons.
            barBarcodeInstance();
            btOutSm.setOnTouchListener(this);
            bt_outSm_Location.setOnTouchListener(this);
        }
        // Every model gets a handler on btOutSm here; the BarcodeReader models fall to its last,
        // camera branch.
        initializeUI();
        // Started on every model; scans posted to it do nothing while mBarcodeManager is null.
        mDoDecodeThread = new DoDecodeThread();
        mDoDecodeThread.start();
        // getExtras must not be null: the launching intent has to carry "id", and "name" is read
        // later by insCodeData.
        id = this.getIntent().getExtras().getInt("id");
        //注册ListView与Adapter关系
        list=(ListView)findViewById(R.id.lloutList);
        // A DbException leaves data null, and the check below turns that or a null result into an
        // empty list, so the adapter and size calls never see null.
        try {
            data = dbManager.findAll(OutreftableOff.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(data == null){
            data = new ArrayList<OutreftableOff>();
        }
        // Shows the starting count of stored codes.
        tvZsmoutSum.setText("总追溯码："+data.size());

        adapter=new MyAdapter();
        list.setAdapter(adapter);
        // Runs after list is assigned because it attaches the row listener to it.
        myClick();
    }

    /**
     * Loads the OutlibraryOff records that LoadFile groups codes by, then finds the views and
     * creates the sound players and timeout handlers. outlibraries falls back to an empty list
     * only when the query returns null. A DbException leaves it null, and LoadFile reports that as
     * having no data.
     */
    private void init() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        lists = new ArrayList<>();
        // Opens the database through a default DaoConfig; every query in this class goes through
        // this manager.
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            outlibraries=dbManager.findAll(OutlibraryOff.class);
            if(outlibraries == null){
                outlibraries = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        bt_OutSmSc=(ImageView)findViewById(R.id.bt_OutSmSc);
        tvZsmoutSum=(TextView)findViewById(R.id.tvZsmoutSum);
        // MediaPlayer.create prepares each sound once; each is then replayed by calling start.
        truePlayer=MediaPlayer.create(this, R.raw.truemc);
        duplicatePlayer=MediaPlayer.create(this, R.raw.chognfu);
        falsePlayer=MediaPlayer.create(this, R.raw.falsemc);
        bt_out_Sm_Clean=(ImageView)findViewById(R.id.bt_out_Sm_Clean);
        bt_out_Sm_Exit=(ImageView)findViewById(R.id.bt_out_Sm_Exit);
        btOutSm=(ImageView)findViewById(R.id.bt_OutSm);
        // Upload-progress handler, created here so it runs on the UI thread.
        handlerFile =new Handler(){
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1, sent after LoadFile shows the progress dialog: only when a
                    // network is up does it queue message 11 and arm a 30-second task that
                    // interrupts thread and cancels pd. The schedule call runs before message 11
                    // is handled, so it uses the timer and task made here.
                    case 1:
                        timer=new Timer();
                        task=new TimerTask(){
                            public void run() {
                                if(thread!=null){
                                    thread.interrupt();
                                    thread=null;
                                }
                                if(pd!=null){
                                    pd.cancel();
                                    pd =null;
                                }
                            }
                        };
                        if (checkNetworkAvailable(context)) {
                            handlerFile.sendEmptyMessage(11);
                            timer.schedule(task,30000);
                        }
                        break;
                    // Message 5, sent by LoadFile when no Out group kept any code, shows a short
                    // custom toast.
                    case 5:
                        CustomToastwindow.customToastBeltIconWindow(context, "文件已生成， 待有网络时自动上传！");
                        CustomToastwindow.show(1000);
                        break;
                    // Message 11 makes a new, unscheduled timer and task, whose task would cancel
                    // pd and send 11 again, then asks whether to continue after a timeout. Yes
                    // sends handler2 message 3, rerunning dspData on the last scan text; no only
                    // closes the dialog.
                    case 11:
                        timer=new Timer();
                        task=new TimerTask(){
                            public void run() {
                                if(thread!=null){
                                    thread.interrupt();
                                    thread=null;
                                }
                                if(pd!=null){
                                    pd.cancel();
                                    pd =null;
                                    handlerFile.sendEmptyMessage(11);
                                }
                            }
                        };
                        AlertDialog.Builder builder=new AlertDialog.Builder(Zsm_OutSm_Activity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler2.sendEmptyMessage(3);
                            }
                        });
                        builder.setPositiveButton("否",null);
                        builder.create().show();
                        break;
                }
            }
        };

        // handler1 follows the pattern of handlerFile's message 11, but its tasks send back to
        // handler1.
        handler1 =new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what) {
                    // Message 8, sent by handler2 message 2, only prepares timer and task; neither
                    // is scheduled here.
                    case 8:
                        timer=new Timer();
                        task=new TimerTask(){
                            public void run() {
                                if(thread!=null){
                                    thread.interrupt();
                                    thread=null;
                                }
                                if(pd!=null){
                                    pd.cancel();
                                    pd =null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };
                        break;
                    case 11:
                        timer=new Timer();
                        task=new TimerTask(){
                            public void run() {
                                if(thread!=null){
                                    thread.interrupt();
                                    thread=null;
                                }
                                if(pd!=null){
                                    pd.cancel();
                                    pd =null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };
                        AlertDialog.Builder builder=new AlertDialog.Builder(Zsm_OutSm_Activity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler2.sendEmptyMessage(3);
                            }
                        });
                        builder.setPositiveButton("否",null);
                        builder.create().show();
                        break;
                }
            }
        };
        // Starting timer and task; onDestroy cancels whichever timer the field holds at that
        // point.
        timer=new Timer();
        task=new TimerTask(){
            public void run() {
                if(thread!=null){
                    thread.interrupt();
                    thread=null;
                }
                if(pd!=null){
                    pd.cancel();
                    pd =null;
                    handler1.sendEmptyMessage(11);
                }
            }
        };
        bt_outSm_Location=(ImageView)findViewById(R.id.bt_outSm_Location);
    }

    /**
     * Wires the upload, row selection, delete and exit buttons; it needs the views from init and
     * the list found in onCreate.
     */
    private void myClick() {
        bt_OutSmSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing the XML file needs storage permission: onGranted runs LoadFile, while
                // onError and onNoMore show dialogs that can open this app's settings page.
                PermissionUtil.checkPermissionAllGranted(Zsm_OutSm_Activity.this, PermissionUtil.storagePermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        LoadFile();
                    }

                    @Override
                    public void onError() {
                        permissionDescDialog("您好，生成文件时需用到存储权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！",
                                "确认", "取消");
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，生成文件时需用到存储权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！",
                                "去授权", "取消");
                    }
                });
            }
        });

        // Tapping a row selects it for cleanCode and redraws so MyAdapter shades it.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index=position;
                adapter.notifyDataSetChanged();
            }
        });

        bt_out_Sm_Clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanCode();
            }
        });

        bt_out_Sm_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Deletes the selected code after confirmation; with no selection (index -1) it only asks the
     * user to choose one.
     */
    private void cleanCode() {
        if(index==-1){
            AlertDialog.Builder selectBuilder = new AlertDialog.Builder(this);
            selectBuilder.setTitle("提示！");
            selectBuilder.setMessage("请选择删除码！");
            selectBuilder.setPositiveButton("确定", null);
            selectBuilder.create().show();
            return;
        }
        // Read now for the prompt; the confirm handler uses index again, so it deletes the row
        // selected when confirm is pressed.
        tvma=data.get(index).getOutencoding();
        AlertDialog.Builder selectBuilder = new AlertDialog.Builder(this);
        selectBuilder.setTitle("提示！");
        selectBuilder.setMessage("是否删除:"+tvma);
        selectBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Deletes the database row first and removes it from data only if that
                    // succeeds; a DbException leaves both and the selection unchanged.
                    dbManager.delete(data.get(index));
                    data.remove(index);
                    // Clears the selection so the next press asks for a new choice instead of
                    // deleting the row that moved into this position.
                    index=-1;

                    adapter.notifyDataSetChanged();
                    // Refreshes the list and the count so both match the table.
                    tvZsmoutSum.setText("扫描总数：" + data.size());

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        selectBuilder.setNegativeButton("取消", null);
        selectBuilder.create().show();
    }


    /**
     * Back finishes the activity; Enter, slash and the three scan keys start a scan.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case SCANKEY_RIGHT:
            case SCANKEY_LEFT:
            case SCANKEY_CENTER:
                // On models other than the one this check names, the key asks
                // M82BroadcatReceiverManager for a new decode and returns false, leaving the event
                // unconsumed.
                if (!"m82".equals(Build.MODEL)) {
                    M82BroadcatReceiverManager.startNewDecode(Zsm_OutSm_Activity.this);
                    return false;
                }
                try {
                    // Guards against key repeat so one press starts only one scan; Location 0
                    // makes the result an insert.
                    if (mbKeyDown) {
                        Location=0;
                        DoScan();
                        mbKeyDown = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown: for scan keys on other models it re-arms mbKeyDown and stops the engine
     * scan, while on the named model it returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case SCANKEY_RIGHT:
            case SCANKEY_LEFT:
            case SCANKEY_CENTER:
                if (!"m82".equals(Build.MODEL)) {
                    try {
                        mbKeyDown = true;
                        cancleScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
        }

        return super.onKeyUp(keyCode, event);
    }


    /**
     * Claims the scanner for the current model; onPause releases the same resources under matching
     * checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            // The engine is released and nulled in onPause, so it is recreated here on each
            // resume.
            if (mBarcodeManager == null)
                mBarcodeManager = new BarcodeManager(this, this);
            // Creates and at once removes the ScanTouch overlay.
            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();
            String osVersion = Build.DISPLAY;
            // The receiver is registered only when Build.DISPLAY contains "05."; onPause tests the
            // same text so registration and unregistration stay paired.
            if (osVersion.indexOf("05.") > -1) {
                receiver = new DecodeWedgeIntentReceiver();
                filter = new IntentFilter();
                filter.addAction(SCAN_RESULT_BROADCAST);
                registerReceiver(receiver, filter);
            }
        }
        else if("Glory50".equals(Build.MODEL)||Build.MODEL.equals("EDA50")||"ScanPal EDA50".equals(Build.MODEL)||
                Build.MODEL.equals("EDA50K")||Build.MODEL.equals("EDA51")||Build.MODEL.equals("EDA61K")){
            // Claims the shared reader for this screen; onPause releases it.
            if (barcodeReader != null) {

                try {
                    barcodeReader.claim();
                }
                catch(ScannerUnavailableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if("m82".equals(Build.MODEL)){
            // This model receives scans through the decode_action broadcast, registered on each
            // resume and unregistered in onPause.
            receiver = new M82DecodeWedgeIntentReceiver();
            filter = new IntentFilter();
            filter.addAction("com.android.decodewedge.decode_action");
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Adds the three scanner menu items in fixed order.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, ID_SCANSETTING, 0, R.string.SymbologySettingMenu);
        menu.add(0, ID_CLEAR_SCREEN, 1, R.string.ClearScreenMenu);
        menu.add(0, ID_SCANTOUCH, 2, R.string.CloseScanTouch);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case ID_SCANSETTING:

                // Opens the engine's symbology settings only when an engine exists, which here
                // means a BarcodeManager model after onResume.
                if (mBarcodeManager != null) mBarcodeManager.startSymbologySettingActvity();
                return true;
            case ID_CLEAR_SCREEN:
                return true;
        }
        return false;
    }

    /**
     * Releases what onResume acquired, using the same model tests so register and unregister calls
     * pair up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if(mBarcodeManager!=null){
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // M80可以接收系统中的广播
            String osVersion = Build.DISPLAY;
            if (osVersion.indexOf("05.") > -1) {
                unregisterReceiver(receiver);
                receiver = null;
                filter = null;
            }
        } else if("Glory50".equals(Build.MODEL)||Build.MODEL.equals("EDA50")||"ScanPal EDA50".equals(Build.MODEL)||
                Build.MODEL.equals("EDA50K")||Build.MODEL.equals("EDA51")||Build.MODEL.equals("EDA61K")){
            if (barcodeReader != null) {

                // Gives up the claim made in onResume; the listeners stay attached until onDestroy
                // removes them.
                barcodeReader.release();
            }
        }
        else if("m82".equals(Build.MODEL)){
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    /**
     * Stops the decode thread's looper and the timer, then detaches the scanner for the model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting ends Looper.loop, letting DoDecodeThread's run return.
        if (mDoDecodeHandler != null) mDoDecodeHandler.getLooper().quit();
        if (timer != null) timer.cancel();

        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if(mBarcodeManager!=null){
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if("Glory50".equals(Build.MODEL)||Build.MODEL.equals("EDA50")||"ScanPal EDA50".equals(Build.MODEL)||
                Build.MODEL.equals("EDA50K")||Build.MODEL.equals("EDA51")||Build.MODEL.equals("EDA61K")){
            try {
                if (barcodeReader != null) {
                    // unregister barcode event listener
                    barcodeReader.removeBarcodeListener(Zsm_OutSm_Activity.this);
                    // unregister trigger state change listener
                    barcodeReader.removeTriggerListener(Zsm_OutSm_Activity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Models not matched above request a gc and swap in an empty layout.
            System.gc();
            setContentView(R.layout.null_view);
        }
    }

    /**
     * Set false once a key-down scan starts so held keys do not start more; onKeyUp sets it back
     * on the models it handles.
     */
    private boolean mbKeyDown = true;
    private WindowManager.LayoutParams windowManagerParams;
    private boolean scanTouch_flag = true;
    /**
     * Attaches scan-button handlers per model. The Location each handler sets picks insert (0) or
     * select (1) in dspData; the final branch uses the camera through CaptureActivity.
     */
    private void initializeUI() {


        if (Build.MODEL.equals("m80")) {
            btOutSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Location is set on every touch event, before any scan result can arrive.
                    Location=0;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                // Press starts a background engine scan; release calls exitScan to
                                // stop it.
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
                        default:
                            break;
                    }
                    return true;
                }
            });
            bt_outSm_Location.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Location=1;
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
                        default:
                            break;
                    }
                    return true;

                }
            });
        } else if (Build.MODEL.equals("m80s")) {
            // On this model only the press matters: startDecode broadcasts the start action and
            // also queues an engine scan.
            btOutSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                startDecode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return true;
                }
            });
        }
        else if("m82".equals(Build.MODEL)){
            // Press and release start and stop decoding through the broadcast manager; Location is
            // not changed here, and the decode_action receiver sets it to 0 itself.
            btOutSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                M82BroadcatReceiverManager.startNewDecode(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                M82BroadcatReceiverManager.stopNewDecode(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        else {
            // Camera path: btOutSm opens CaptureActivity with sum 2, the operator name, the id and
            // empty code lists; the outcome comes back through onActivityResult with request code
            // 1.
            btOutSm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location=0;
                    Intent intent = new Intent(Zsm_OutSm_Activity.this, CaptureActivity.class);
                    intent.putExtra("sum",2);
                    intent.putExtra("Location",Location);
                    intent.putExtra("name", Zsm_OutSm_Activity.this.getIntent().getExtras().getString("name"));
                    intent.putStringArrayListExtra("dataArr", new ArrayList<String>());
                    intent.putStringArrayListExtra("dataArr1", new ArrayList<String>());
                    intent.putExtra("id", id);
                    intent.putExtra("acs", "out1");
                    startActivityForResult(intent, 1);
                }
            });
            // The location button opens CaptureActivity with sum 1 and without the name or the
            // lists.
            bt_outSm_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location=1;
                    Intent intent = new Intent(Zsm_OutSm_Activity.this, CaptureActivity.class);
                    intent.putExtra("sum",1);
                    intent.putExtra("id", id);
                    intent.putExtra("acs", "out1");
                    startActivityForResult(intent, 1);
                }
            });
        }
    }




    /**
     * Queues one engine scan through doScanInBackground.
     */
    private void DoScan() throws Exception {
        doScanInBackground();
    }

    /**
     * Stops a running engine scan; does nothing when there is no engine.
     */
    private void cancleScan() throws Exception {
        if (mBarcodeManager != null) {
            mBarcodeManager.exitScan();
        }

    }

    /**
     * Engine callback; message 1 has no effect in ScanResultHandler.
     */
    @Override
    public void onEngineReady() {
        ScanResultHandler.sendEmptyMessage(1);
    }

    /**
     * Wraps the engine's result in a Message so ScanResultHandler handles it on the UI thread:
     * what 0 for success, -2 for failure. Always returns 0.
     */
    @Override
    public int scanResult(boolean flag, BarcodeManager.ScanResult result) {
        Message msg = new Message();
        msg.obj = result;
        if (flag)
            msg.what = 0;
        else
            msg.what = -2;

        ScanResultHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Scan key codes 300 to 302, matched in onKeyDown and onKeyUp.
     */
    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;
    /**
     * Timeout passed to executeScan for each background scan.
     */
    private final int SCANTIMEOUT = 3000;

    /**
     * Matches only strings made entirely of ASCII digits; the pattern allows zero digits, so an
     * empty string also counts as numeric. The pattern is compiled on each call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns the same LayoutParams object each time; onCreate hands it to ScanTouchManager.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();


    /**
     * Results from every activity this screen starts are told apart only by resultCode: 18 reloads
     * and reopens the camera, 111 and 112 only reload data.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
        // 18: reload the stored codes, scroll to the newest, then after 1500 ms open
        // CaptureActivity again so scanning continues without a tap.
        if (resultCode == 18) {
            try {
                data = dbManager.findAll(OutreftableOff.class);
                if(data == null){
                    data = new ArrayList<OutreftableOff>();
                }
                tvZsmoutSum.setText("总追溯码："+data.size());
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, the newest insert.
                list.setSelection(adapter.getCount()-1);
                // The delayed launch runs on a new Timer's thread; its intent matches the one
                // btOutSm builds in initializeUI's camera branch.
                TimerTask task=new TimerTask(){
                    public void run() {
                        Location=0;
                        Intent intent = new Intent(Zsm_OutSm_Activity.this, CaptureActivity.class);
                        intent.putExtra("sum",2);
                        intent.putExtra("Location",Location);
                        intent.putExtra("name", Zsm_OutSm_Activity.this.getIntent().getExtras().getString("name"));
                        intent.putStringArrayListExtra("dataArr", new ArrayList<String>());
                        intent.putStringArrayListExtra("dataArr1", new ArrayList<String>());
                        intent.putExtra("id", id);
                        intent.putExtra("acs", "out1");
                        startActivityForResult(intent, 1);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 1500 );
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else if(resultCode==111){
            try {
                data = dbManager.findAll(OutreftableOff.class);
                if(data == null){
                    data = new ArrayList<OutreftableOff>();
                }
                tvZsmoutSum.setText("总追溯码："+data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // 112 is tested apart from the chain above but does the same reload as 111.
        if(resultCode==112){
            try {
                data = dbManager.findAll(OutreftableOff.class);
                if(data == null){
                    data = new ArrayList<OutreftableOff>();
                }
                tvZsmoutSum.setText("总追溯码："+data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Checks scan text and stores or locates it. Under 24 characters it plays falsePlayer. Over 24
     * it keeps the first 24 when they are all digits; otherwise character 24 must be an ASCII or
     * full-width comma and the text must split into 5 or 6 parts, and cpname is taken from the
     * fields after the code. Exactly 24 characters is used as is.
     */
    private void dspData(final String type, String barcodeDataTests) {
        // Example: a 20-character read stops here with the error sound.
        if(barcodeDataTests.length()<24){
            falsePlayer.start();
            return;
        }else if(barcodeDataTests.length()>24){
            // Example: a 26-digit read "12345678901234567890123456" gives barcodeDataTest
            // "123456789012345678901234".
            if (isNumeric(barcodeDataTests.substring(0, 24))) {
                barcodeDataTest = barcodeDataTests.substring(0, 24);
                // Location 0 stores the code; any other value only highlights the row with that
                // code, leaving index unchanged when none matches.
                if(Location==0){
                    insCodeData();
                }else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getOutencoding().equals(barcodeDataTest)) {
                            index = i;
                            // Setting i to data.size() ends the loop at the first match.
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (barcodeDataTests.substring(24, 25).equals(",")){

                // Comma form: the 24 characters before the comma are kept and the other fields
                // supply cpname. Example: "ABCDEFGHIJKLMNOPQRSTUVWX,Drug,a,b,c" splits into 5
                // parts, so cpname becomes "Drug"; with 6 parts fields 1 and 2 are joined with no
                // separator. Any other count plays falsePlayer.
                if (barcodeDataTests.split(",").length == 5 ||barcodeDataTests.split(",").length == 6) {
                    barcodeDataTest = barcodeDataTests.substring(0, 24);
                    if (barcodeDataTests.split(",").length == 5) {
                        cpname = barcodeDataTests.split(",")[1];
                    } else if (barcodeDataTests.split(",").length == 6) {
                        cpname = barcodeDataTests.split(",")[1] + barcodeDataTests.split(",")[2];
                    } else if (barcodeDataTests.split(",").length == 7) {
                        cpname = barcodeDataTests.split(",")[1] + "，" + barcodeDataTests.split(",")[2] + "，" + barcodeDataTests.split(",")[3];
                    }
                }else{
                    falsePlayer.start();
                    return;
                }
                //扫描的扫描头位置
                if(Location==0){
                    insCodeData();
                }else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getOutencoding().equals(barcodeDataTest)) {
                            index = i;
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else if (barcodeDataTests.substring(24,25).equals("，")){

                // Same rules as the comma branch, splitting on the full-width comma.
                if (barcodeDataTests.split("，").length == 5 ||barcodeDataTests.split("，").length == 6) {

                    barcodeDataTest = barcodeDataTests.substring(0, 24);

                    if (barcodeDataTests.split("，").length == 5) {
                        cpname = barcodeDataTests.split("，")[1];
                    } else if (barcodeDataTests.split("，").length == 6) {
                        cpname = barcodeDataTests.split("，")[1] + barcodeDataTests.split("，")[2];
                    } else if (barcodeDataTests.split("，").length == 7) {
                        cpname = barcodeDataTests.split("，")[1] + "，" + barcodeDataTests.split("，")[2] + "，" + barcodeDataTests.split("，")[3];
                    }
                }else{
                    falsePlayer.start();
                    return;
                }
                //扫描的扫描头位置
                if(Location==0){
                    insCodeData();
                }else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getOutencoding().equals(barcodeDataTest)) {
                            index = i;
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else{
                // Any other text longer than 24 characters is rejected.
                falsePlayer.start();
                return;
            }

        }else{
            // Exactly 24 characters is used whole, with no digit check.
            barcodeDataTest = barcodeDataTests;
            if(Location==0){
                insCodeData();
            }else {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getOutencoding().equals(barcodeDataTest)) {
                        index = i;
                        i = data.size();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves barcodeDataTest as a new row unless the table already holds that code; the check
     * queries the database by outencoding.
     */
    private void insCodeData() {
        try {
            List<OutreftableOff> list=dbManager.selector(OutreftableOff.class).where("outencoding", "=",barcodeDataTest).findAll();
            if(list == null){
                list = new ArrayList<OutreftableOff>();
            }
            // Duplicate: plays duplicatePlayer and leaves cpname as it is.
            if (list.size()> 0) {
                duplicatePlayer.start();
            } else {
                OutreftableOff vo = new OutreftableOff();
                vo.setOutencoding(barcodeDataTest);
                vo.setId(1);
                vo.setOuttid(id);
                vo.setCpname(cpname);
                // outunit1 holds the "name" extra of the launching intent; LoadFile compares it
                // with each OutlibraryOff's outunit.
                vo.setOutunit1(this.getIntent().getExtras().getString("name"));
                // istrue comes from isIn, set by the handler2 message that led here.
                vo.setIstrue(isIn);
                dbManager.save(vo);
                truePlayer.start();
                //判断后添加进去放入数据库
                data = dbManager.findAll(OutreftableOff.class);
                // data is reloaded from the table rather than appended to, so it always mirrors
                // what findAll returns.
                if(data == null){
                    data = new ArrayList<OutreftableOff>();
                }
                tvZsmoutSum.setText("总追溯码：" + data.size());

                adapter.notifyDataSetChanged();
                // Scrolls to the last row, which MyAdapter marks with ivNew.
                this.list.setSelection(adapter.getCount() - 1);
                // Cleared after the insert so the parsed name applies to this one code only.
                cpname="";
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries GB2312, ISO-8859-1, UTF-8 and GBK in order and takes the first charset the string
     * survives a round trip through. Only the ISO-8859-1 case changes the text: its bytes are read
     * again as GBK. Returns "" when none fits, which dspData then rejects as too short.
     */
    public String getEncoding(String str) {
        String encode = "GB2312";
        try {
            // A charset that cannot represent every character does not give back the same string,
            // so the test fails. Example: an all-digit code passes here and is returned unchanged.
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        // Reached when the text holds characters GB2312 lacks, such as Latin-1 letters produced by
        // decoding GBK bytes as ISO-8859-1.
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                encode = "GBK";
                // ISO-8859-1 maps each character back to its original byte, so those bytes can be
                // decoded again as GBK text.
                return new String(str.getBytes("ISO-8859-1"), encode);
            }
        } catch (Exception e) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * Shared reader from InterfaceMain; null when none was provided, and each use in the lifecycle
     * methods checks for that.
     */
    private BarcodeReader barcodeReader;
    /**
     * Sets up the shared reader: portrait orientation, both listeners, client trigger control and
     * a fixed symbology set. Runs from onCreate; onDestroy removes the listeners.
     */
    private void barBarcodeInstance(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        barcodeReader = InterfaceMain.getBarcodeObject();

        if (barcodeReader != null) {
            barcodeReader.addBarcodeListener(this);
            try{
                // Client control means the trigger does not scan by itself; onTriggerEvent drives
                // aim, light and decode. If the property is unsupported, a toast reports it and
                // setup goes on.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            }
            catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }
            barcodeReader.addTriggerListener(this);
            // Enabled: Code 128, GS1-128, QR, Code 39, Data Matrix and UPC-A; disabled: EAN-13,
            // Aztec, Codabar, Interleaved 2 of 5 and PDF417.
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("DEC_CODE128_ENABLED", true);
            properties.put("DEC_GS1_128_ENABLED", true);
            properties.put("DEC_QR_ENABLED", true);
            properties.put("DEC_CODE39_ENABLED", true);
            properties.put("DPR_LAUNCH_BROWSER", false);
            properties.put("DEC_DATAMATRIX_ENABLED", true);
            properties.put("DEC_UPCA_ENABLE", true);
            properties.put("DEC_EAN13_ENABLED", false);
            properties.put("DEC_AZTEC_ENABLED", false);
            properties.put("DEC_CODABAR_ENABLED", false);
            properties.put("DEC_I25_ENABLED", false);
            properties.put("DEC_PDF417_ENABLED", false);
            // Caps Code 39 reads at a length of 10.
            properties.put("DEC_CODE39_MAX_LENGTH", 10);
            properties.put("DEC_WINDOW_MODE", true);
            properties.put("NTF_BAD_READ_ENABLED", false);
            // Asks the reader for UTF-8 text; onBarcodeEvent still passes it through getEncoding.
            properties.put("DPR_CHARSET", "UTF-8");
            barcodeReader.setProperties(properties);
        }
        else {
            // Reports that no reader was available.
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Non-cancelable single-button dialog, so only the button closes it.
     */
    @Override
    public void showAlertDialog(String _title, String _message, String btnMessage, DialogInterface.OnClickListener _onClickListener) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(_title)
                .setMessage(_message)
                .setPositiveButton(btnMessage, _onClickListener)
                .create()
                .show();
    }


    /**
     * Builds the outbound XML from data and outlibraries. With no codes it only warns. If no row
     * is confirmed it offers the upload-progress path; if confirmed and unconfirmed rows are mixed
     * it writes a file from confirmed codes only; if all are confirmed it writes every matching
     * code, clears both local tables and finishes.
     */
    private void LoadFile(){
        if(data.size()==0){
            Toast.makeText(context, "没有要上传的追溯码", Toast.LENGTH_SHORT).show();
            return;
        }
        int s=0;
        int f=0;
        // Stops at the first confirmed row; s 1 means at least one row has istrue.
        for (int i=0;i<data.size();i++) {
            if (data.get(i).getIstrue()) {
                s = 1;
                i=data.size();
            }
        }
        // No row confirmed: after a warning, the confirm button shows progress and sends
        // handlerFile message 1; no file is written on this path.
        if(s==0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示！");
            builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // The same dialog is kept as progress and as pd so the timeout tasks can
                    // cancel it.
                    progress = new ProgressDialog(Zsm_OutSm_Activity.this, 0);
                    progress.setMessage("正在上传中...");
                    progress.setCancelable(true);
                    progress.setCanceledOnTouchOutside(false);
                    progress.show();
                    pd = progress;
                    handlerFile.sendEmptyMessage(1);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }else{
            // Second pass sets f when any row is unconfirmed; s is already 1 here.
            for (int i=0;i<data.size();i++) {
                if (data.get(i).getIstrue()) {
                    s = 1;
                }
                if(data.get(i).getIstrue()==false){
                    f=1;
                }
            }
            if(s==1&&f==1){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // null outlibraries means init's query failed and an empty list means
                        // there are no records; both stop with a toast.
                        if(outlibraries!=null) {
                            if(outlibraries.size()==0) {
                                Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {

                                if (outlibraries != null) {
                                    if (outlibraries.size() != 0) {
                                        lists.clear();
                                        // One Out per OutlibraryOff record, filled from its header
                                        // fields and the codes scanned under its id.
                                        for (int d = 0; d < outlibraries.size(); d++) {
                                            //数据库连接的id
                                            int yId = outlibraries.get(d).getId();
                                            Log.d("xxxxxx id", "" + yId);
                                            //当前的销售企业名称
                                            String yzzbm = outlibraries.get(d).getOutpanyname();
                                            Log.d("当前的登陆返回来的企业名称", "" + yzzbm);
                                            //当前的销售企业 登陆的用户名
                                            String yname = outlibraries.get(d).getOutoperator();
                                            Log.d("当前的登陆返回来的用户名", "" + yname);
                                            //当前的时间
                                            String yoprtime = sdf.format(outlibraries.get(d).getOutstime());
                                            //出库的省
                                            String yOutsheng = outlibraries.get(d).getOutsheng();
                                            Log.d("当前的登陆返回来的省", "" + yOutsheng);
                                            //出库的市
                                            String yOutshi = outlibraries.get(d).getOutshi();
                                            Log.d("当前的登陆返回来的市", "" + yOutshi);
                                            //出库的县
                                            String yOutxian = outlibraries.get(d).getOutxian();
                                            Log.d("当前的登陆返回来的县", "" + yOutxian);
                                            //当前收货单位
                                            String yOutruip = outlibraries.get(d).getOutunit();
                                            Log.d("当前的登陆返回来的收货单位", "" + yOutruip);

                                            //先来此拿出追朔码和企业名称配对
                                            //扫码数据拿出来 一个数组用来放的  放的话只放符合的
                                            List<OutreftableOff> outreftableOffs = new ArrayList<>();
                                            // A row belongs to a record when its outtid, the id
                                            // extra at scan time, equals the record's id.
                                            for (int a = 0; a < data.size(); a++) {
                                                if (data.get(a).getOuttid() == yId) {
                                                    outreftableOffs.add(data.get(a));
                                                }
                                            }
                                            Out out = new Out();
                                            List<String> maold = new ArrayList<>();
                                            if (outreftableOffs.size() != 0) {
                                                if (outreftableOffs.size() != 0) {
                                                    for (int b = 0; b < outreftableOffs.size(); b++) {
                                                        //追溯码
                                                        String imma = outreftableOffs.get(b).getOutencoding();

                                                        //拿到选择的收货企业对比扫码时的企业名称
                                                        String in_Name_out = outlibraries.get(d).getOutunit();
                                                        //收货企业名称
                                                        String in_Name = outreftableOffs.get(b).getOutunit1();
                                                        // A record with a null receiving unit takes every
                                                        // row under its id; otherwise the row's outunit1
                                                        // must equal it. Only codes with a confirmed row in
                                                        // data are kept. Example: record unit "A" with rows
                                                        // (X, "A", true) and (Y, "A", false) gives maold
                                                        // [X].
                                                        if (in_Name_out == null || in_Name_out.equals(in_Name)) {
                                                            // 只保留在国家平台查询到入库记录的追溯码
                                                            boolean found = false;
                                                            // Searches all of data for a confirmed row with this
                                                            // code, stopping at the first one.
                                                            for (int k = 0; k < data.size(); k++) {
                                                                if (data.get(k).getOutencoding().equals(imma)
                                                                        && data.get(k).getIstrue()) {
                                                                    k = data.size();
                                                                    found = true;
                                                                }
                                                            }
                                                            if (found) {
                                                                maold.add(imma);
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            out.setOutUnitWhat(yzzbm);
                                            out.setOutOperator(yname);
                                            out.setOutTime(yoprtime);
                                            out.setOuttoProvince(yOutsheng);
                                            out.setOuttoCity(yOutshi);
                                            out.setOuttoCounty(yOutxian);
                                            // A missing county (null, empty or the text "null")
                                            // falls back to the city; if the city is also missing,
                                            // both take the province. Example: province P, city
                                            // "", county null gives city P and county P.
                                            if (yOutxian == null || yOutxian.equals("") || yOutxian.equals("null")) {
                                                out.setOuttoCounty(yOutshi);
                                                if (yOutshi == null || yOutshi.equals("") || yOutshi.equals("null")) {
                                                    out.setOuttoCity(yOutsheng);
                                                    out.setOuttoCounty(yOutsheng);
                                                }
                                            }

                                            //收货单位
                                            out.setOuttoUnit(yOutruip);
                                            //追溯码
                                            out.setOutEncoding(maold);

                                            // Records with no codes left are kept out of the file.
                                            if (maold.size() > 0) {
                                                lists.add(out);
                                            }
                                        }
                                        // Nothing to write: message 5 shows a toast and no file or
                                        // OffSm row is made.
                                        if (lists.size() == 0) {
                                            handlerFile.sendEmptyMessage(5);
                                            return;
                                        }
                                        //生成文件名字
                                        Date date = new Date();
                                        // The file name is Out_Data_ plus the current time as
                                        // yyyyMMddHHmmss plus .xml.
                                        String fileNames = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                                        uName = Transmit.jyqyId.toString().trim();
                                        fileName = "Out_Data_" + fileNames + ".xml";
                                        // The file goes into the dataFile folder under the app's
                                        // external files directory; that folder must already
                                        // exist, or FileOutputStream throws FileNotFoundException,
                                        // caught below.
                                        FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName));
                                        try {
                                            // buildXML closes the stream itself; closing a
                                            // FileOutputStream that is already closed has no
                                            // effect, so the finally is harmless.
                                            buildXML(lists, fos);
                                        } finally {
                                            fos.close();
                                        }
                                        Log.d("当前的文件名字" , "" + fileName);

                                        // The OffSm row records the file path with the date,
                                        // operator, phone and company id from Transmit and
                                        // datasort "CK"; the toast says the file is sent
                                        // automatically at an online login.
                                        OffSm offSm = new OffSm();
                                        offSm.setCzrq(sdf.format(new Date()));
                                        offSm.setCzy(Transmit.username);
                                        offSm.setPhone(Transmit.phone);
                                        offSm.setQyid(Transmit.jyqyId);
                                        offSm.setFile(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName);
                                        offSm.setDatasort("CK");
                                        dbManager.save(offSm);
                                        // In this mixed case the tables are kept and the activity
                                        // stays open, so the unconfirmed codes remain listed.
                                        Toast.makeText(context, "文件已生成，在线登录时会自动上传！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast toast = Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT);
                                        showMyToast(toast, 1000);
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }else{
                // All rows confirmed: the same grouping as above without the istrue filter, after
                // which the local tables are cleared.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("是否确认上传？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(outlibraries!=null) {
                            if(outlibraries.size()==0) {
                                Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {


                                if (outlibraries != null) {
                                    if (outlibraries.size() != 0) {
                                        lists.clear();
                                        for (int d = 0; d < outlibraries.size(); d++) {
                                            //数据库连接的id
                                            int yId = outlibraries.get(d).getId();
                                            Log.d("xxxxxx id", "" + yId);
                                            //当前的销售企业名称
                                            String yzzbm = outlibraries.get(d).getOutpanyname();
                                            Log.d("当前的登陆返回来的企业名称", "" + yzzbm);
                                            //当前的销售企业 登陆的用户名
                                            String yname = outlibraries.get(d).getOutoperator();
                                            Log.d("当前的登陆返回来的用户名", "" + yname);
                                            //当前的时间
                                            String yoprtime = sdf.format(outlibraries.get(d).getOutstime());
                                            //出库的省
                                            String yOutsheng = outlibraries.get(d).getOutsheng();
                                            Log.d("当前的登陆返回来的省", "" + yOutsheng);
                                            //出库的市
                                            String yOutshi = outlibraries.get(d).getOutshi();
                                            Log.d("当前的登陆返回来的市", "" + yOutshi);
                                            //出库的县
                                            String yOutxian = outlibraries.get(d).getOutxian();
                                            Log.d("当前的登陆返回来的县", "" + yOutxian);
                                            //当前收货单位
                                            String yOutruip = outlibraries.get(d).getOutunit();
                                            Log.d("当前的登陆返回来的收货单位", "" + yOutruip);

                                            //先来此拿出追朔码和企业名称配对
                                            //扫码数据拿出来 一个数组用来放的  放的话只放符合的
                                            List<OutreftableOff> outreftableOffs = new ArrayList<>();
                                            for (int a = 0; a < data.size(); a++) {
                                                if (data.get(a).getOuttid() == yId) {
                                                    outreftableOffs.add(data.get(a));
                                                }
                                            }
                                            Out out = new Out();
                                            List<String> maold = new ArrayList<>();
                                            if (outreftableOffs.size() != 0) {
                                                if (outreftableOffs.size() != 0) {
                                                    for (int b = 0; b < outreftableOffs.size(); b++) {
                                                        //追溯码
                                                        String imma = outreftableOffs.get(b).getOutencoding();

                                                        //拿到选择的收货企业对比扫码时的企业名称
                                                        String in_Name_out = outlibraries.get(d).getOutunit();
                                                        //收货企业名称
                                                        String in_Name = outreftableOffs.get(b).getOutunit1();
                                                        // Here a null receiving unit is treated as "", so it
                                                        // matches only rows whose outunit1 is null or empty,
                                                        // unlike the mixed branch where null matches every
                                                        // row.
                                                        if (in_Name_out == null) {
                                                            in_Name_out = "";
                                                        }
                                                        if (in_Name_out.equals(in_Name == null ? "" : in_Name)) {
                                                            maold.add(imma);
                                                        }

                                                    }
                                                }
                                            }

                                            out.setOutUnitWhat(yzzbm);
                                            out.setOutOperator(yname);
                                            out.setOutTime(yoprtime);
                                            out.setOuttoProvince(yOutsheng);
                                            out.setOuttoCity(yOutshi);
                                            out.setOuttoCounty(yOutxian);
                                            if (yOutxian == null || yOutxian.equals("") || yOutxian.equals("null")) {
                                                out.setOuttoCounty(yOutshi);
                                                if (yOutshi == null || yOutshi.equals("") || yOutshi.equals("null")) {
                                                    out.setOuttoCity(yOutsheng);
                                                    out.setOuttoCounty(yOutsheng);
                                                }
                                            }

                                            //收货单位
                                            out.setOuttoUnit(yOutruip);
                                            //追溯码
                                            out.setOutEncoding(maold);

                                            if (maold.size() > 0) {
                                                lists.add(out);
                                            }
                                        }
                                        if (lists.size() == 0) {
                                            handlerFile.sendEmptyMessage(5);
                                            return;
                                        }
                                        //生成文件名字
                                        Date date = new Date();
                                        String fileNames = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                                        uName = Transmit.jyqyId.toString().trim();
                                        fileName = "Out_Data_" + fileNames + ".xml";
                                        FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName));
                                        try {
                                            buildXML(lists, fos);
                                        } finally {
                                            fos.close();
                                        }
                                        Log.d("当前的文件名字" , "" + fileName);

                                        OffSm offSm = new OffSm();
                                        offSm.setCzrq(sdf.format(new Date()));
                                        offSm.setCzy(Transmit.username);
                                        offSm.setPhone(Transmit.phone);
                                        offSm.setQyid(Transmit.jyqyId);
                                        offSm.setFile(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName);
                                        offSm.setDatasort("CK");
                                        dbManager.save(offSm);
                                        // Clears both the inbound records and all scanned codes
                                        // only after the file and OffSm row are saved; an
                                        // exception before this point leaves them in place.
                                        dbManager.delete(OutlibraryOff.class);
                                        dbManager.delete(OutreftableOff.class);
                                        Toast.makeText(context, "文件已生成，在线登录时会自动上传！", Toast.LENGTH_SHORT).show();
                                        // Closes the screen once the tables are empty.
                                        finish();

                                    } else {
                                        Toast toast = Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT);
                                        showMyToast(toast, 1000);
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(Zsm_OutSm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        }
    }
    /**
     * True when any network from getAllNetworkInfo is connected and is Wi-Fi or mobile; false when
     * the connectivity service is missing or none qualifies.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Writes one DataList/Product/Batch document in UTF-8: corpName from the first Out, operator,
     * date and destination from the last, and one Data element per code of every Out. Content
     * comes from the lists field and outZsmList only bounds the loop, so the caller must pass
     * lists, and it must not be empty.
     */
    public void buildXML(List<Out> outZsmList, OutputStream os) throws Exception{
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(os,"utf-8");
        serializer.startDocument("utf-8", null);
        serializer.startTag(null, "DataList");
        // corpName is the selling company name of the first group.
        serializer.attribute(null,"corpName", lists.get(0).getOutUnitWhat().toString().trim());
        serializer.attribute(null,"dataType", "wareHouseOut");
        serializer.attribute(null,"version", "1.1");
        serializer.attribute(null,"manCode", "19053117");
        serializer.attribute(null,"xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute(null,"xsi:noNamespaceSchemaLocation", "兽药产品出库数据1.1.xsd");
        serializer.startTag(null, "Product");
        serializer.startTag(null, "Batch");
        // Batch attributes come only from the last group, so all groups share that one header.
        serializer.attribute(null,"operator", lists.get(lists.size()-1).getOutOperator().toString().trim());
        serializer.attribute(null,"oprDate",  lists.get(lists.size()-1).getOutTime().toString().trim());
        String outsheng="";
        String outshi="";
        String outxian="";
        // Null destination parts are written as empty attributes rather than left out.
        if(lists.get(lists.size()-1).getOuttoProvince()!=null) {
            outsheng =  lists.get(lists.size()-1).getOuttoProvince().toString().trim();
        }
        if(lists.get(lists.size()-1).getOuttoCity()!=null) {
            outshi=lists.get(lists.size()-1).getOuttoCity().toString().trim();
        }
        if(lists.get(lists.size()-1).getOuttoCounty()!=null) {
            outxian=lists.get(lists.size()-1).getOuttoCounty().toString().trim();
        }
        serializer.attribute(null,"toProvince", outsheng);
        serializer.attribute(null,"toCity", outshi);
        serializer.attribute(null,"toCounty",  outxian);
        String outru="";
        if(lists.get(lists.size()-1).getOuttoUnit()!=null) {
            outru= lists.get(lists.size()-1).getOuttoUnit().toString().trim();
        }
        serializer.attribute(null,"toUnit", outru);
        // Example: groups with codes [A, B] and [C] give three Data elements in that order.
        for (int i=0;i<outZsmList.size();i++){
            for (String ma:
                    lists.get(i).getOutEncoding()) {
                serializer.startTag(null, "Data");
                serializer.attribute(null,"code", ma);
                serializer.endTag(null, "Data");
            }
        }
        serializer.endTag(null, "Batch");
        serializer.endTag(null, "Product");
        serializer.endTag(null, "DataList");
        serializer.endDocument();
        // Closes the caller's stream after endDocument.
        os.close();
    }

    /**
     * Name of the last generated file, set in LoadFile.
     */
    String fileName = "";
    ProgressDialog progress = null;
    /**
     * Set to this when the activity is constructed; used for toasts and dialogs in handlers and
     * callbacks.
     */
    Context context = this;

    /**
     * Shows toast at once and again every 3000 ms, while a second timer cancels the toast and the
     * repeat after cnt ms. With cnt 1000, as LoadFile passes, it shows once and is hidden after
     * one second.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        Timer t1 = new Timer();
        t1.schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                t.cancel();
            }
        }, cnt);

    }


    /**
     * Deletes the file at path + url when it exists and is not a directory; returns true in that
     * case whatever file.delete returns, false otherwise.
     */
    public boolean delete(String path, String url) {
        File file = new File(path + url);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
            return true;
        }
        return false;
    }
    /**
     * Sends the codes to ckapi through RetrofitHttp. cksj is the current time formatted
     * as "yyyy-MM-dd HH:mm:ss". A successful reply is read as datas.content[0].mess and shown.
     */
    public void ckapi(String codes, String xsdw) {

        //创建okHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor passes each request through unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });
        OkHttpClient mOkHttpClient = builder.build();
        // Transmit.zjyid is sent as the access token.
        String accessToken = Transmit.zjyid;
        String cksj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        RetrofitHttp.getRetrofit(mOkHttpClient)
                .ckapi(accessToken, codes, cksj, xsdw)
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // pd is dismissed before the body is read, so the progress dialog
                            // closes on any response.
                            pd.dismiss();
                            if (response.body() == null) {
                                Log.d("zzz 出库上传浙江返回", "请联系浙江追溯平台技术支持");
                                Toast.makeText(context, "请联系浙江追溯平台技术支持！", Toast.LENGTH_SHORT).show();
                                CustomToastwindow.show(1000);
                                return;
                            }
                            // body().string() reads the whole reply once; the JSON must hold a
                            // boolean success and, when it is true, datas.content[0].mess.
                            String resultString = response.body().string().toString().trim();
                            Log.d("zzz 出库上传浙江返回", resultString);
                            JSONObject resultJson = new JSONObject(resultString);
                            // A reply with success false shows nothing, and parse errors are only
                            // logged by the catch below.
                            String success = resultJson.getBoolean("success") + "";
                            if (success.equals("true")) {
                                String datas = resultJson.getJSONObject("datas").getJSONArray("content").getJSONObject(0).getString("mess");
                                Toast.makeText(context, datas, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A network failure shows a custom toast asking the user to contact the
                        // platform's support.
                        Log.d("result--.body()->", "网络不给力");
                        CustomToastwindow.customToastBeltIconWindow(context, "请联系浙江追溯平台技术支持！");
                        CustomToastwindow.show(1000);
                    }

                });
    }
    /**
     * Plain notice dialog whose OK button only closes it.
     */
    final void AlertDlg(String mg){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("提示！");
        builder.setMessage(mg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Receives scans on the decode_action model. Results always insert (Location 0) and do not go
     * through getEncoding.
     */
    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context,Intent intent) {
            String action=intent.getAction();
            Log.i(TAG, "action = " + action);
            if (action.equals("com.android.decodewedge.decode_action")) {
                String barcodeStr=
                        intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
                String barcodeType=
                        intent.getStringExtra("com.android.decode.intentwedge.barcode_type");

                // A broadcast without the barcode string extra is ignored.
                if(barcodeStr!= null){
                    Location=0;
                    barcodeData = barcodeStr;
                    Log.d("扫描的码", barcodeData);
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Receives scan results on the BarcodeManager models when Build.DISPLAY contains "05."; it
     * leaves Location as the last button set it.
     */
    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SCAN_RESULT_BROADCAST)) {
                String barcodeStr = intent.getStringExtra(EXTRA_BARCODE_STRING);
                String barcodeType = intent.getStringExtra(EXTRA_BARCODE_TYPE);

                if (barcodeStr != null) {
                    barcodeData = barcodeStr;
                    Log.d("扫描的码", barcodeData);
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }
    }

    private String barcodeData ;
    /**
     * Reads scanner-service broadcasts; a missing "scannerdata" extra throws in toString and is
     * only logged.
     */
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    barcodeData = intent.getStringExtra("scannerdata").toString().trim();
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("in", e.toString().trim());
                }
            }
        }
    };
    /**
     * SOAP namespace, method name and endpoint for a code-lookup service; SERVER_URL takes its
     * host from the "drugdealer.soap" system property when that is set.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.1:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";


    /**
     * Adapter over data: each row shows the code and product name, the newest row is marked, the
     * selected row is shaded and unconfirmed rows are red.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh=null;
            // Recycled rows reuse their ViewHolder, so findViewById runs only when a row view is
            // first inflated.
            if(convertView==null){
                vh=new ViewHolder();

                //把一个Layout文件转换成view对象
                convertView= getLayoutInflater().inflate(R.layout.out_data_list, parent, false);
                vh.tv=(TextView)convertView.findViewById(R.id.tvList1111111);
                vh.tv2=(TextView)convertView.findViewById(R.id.tvList222222);
                vh.ivNew=(ImageView)convertView.findViewById(R.id.ivNew);
                vh.allOutdatalist=(AutoLinearLayout)convertView.findViewById(R.id.allOutdatalist);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder)convertView.getTag();
            }
            vh.tv.setText(data.get(position).getOutencoding());
            vh.tv2.setText(data.get(position).getCpname());
            // ivNew appears only on the last row.
            if(position==data.size()-1){
                vh.ivNew.setVisibility(View.VISIBLE);
            }else{
                vh.ivNew.setVisibility(View.GONE);
            }
            // Each property is set in both branches because recycled views keep the previous row's
            // state.
            if(position==index){
                vh.allOutdatalist.setBackgroundColor(Color.parseColor("#5CACEE"));
            }else{
                vh.allOutdatalist.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // istrue false paints the code red; these are the codes LoadFile warns about.
            if (data.get(position).getIstrue()) {
                vh.tv.setTextColor(Color.parseColor("#ff000000"));
            } else {
                vh.tv.setTextColor(Color.parseColor("#FF3030"));
            }
            return convertView;
        }
        class ViewHolder{
            TextView tv;
            TextView tv2;
            ImageView ivNew;
            AutoLinearLayout allOutdatalist;
        }
    }

    /**
     * Broadcast that presses a scanner button, paired with onReleaseButton.
     */
    private void onTouchButton() {
        Intent intent=new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(intent);
    }
    private void onReleaseButton() {
        Intent intent=new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(intent);
    }
    /**
     * Broadcast with scanneronoff 1 to the scanner service.
     */
    public void onPowerClick() {
        Intent intent=new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1);
        sendBroadcast(intent);
    }
    /**
     * Sets Location 0, broadcasts ACTION_START_DECODE, and also queues an engine scan through
     * DoScan, which does nothing without an engine.
     */
    private void startDecode() {
        Location=0;
        Intent scanIntent=new Intent();
        scanIntent.setAction(ACTION_START_DECODE);
        sendBroadcast(scanIntent);
        try {
            DoScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessage(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Explains the missing permission; the confirm button opens this app's system details page
     * with request code 123, and cancel does nothing.
     */
    private void permissionDescDialog(String content,String ok_content,String cancel_content){
        PermissionDescDialog.getInstance(this)
                .setContent(content)
                .setOkContent(ok_content)
                .setCancelContent(cancel_content)
                .showDialog().setDialogClicklistener(new PermissionDescDialog.DialogListener() {
            @Override
            public void onNext(View view, String input, PermissionDescDialog dialog) {
                Intent appIntent=new Intent();
                appIntent.setAction("android.intent.action.VIEW");
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and above use APPLICATION_DETAILS_SETTINGS with a package Uri; the older
                // branch targets the InstalledAppDetails screen.
                if (Build.VERSION.SDK_INT >= 9) {
                    appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    appIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                    appIntent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
                }
                startActivityForResult(appIntent,123);
            }

            @Override
            public void onCancel(View view, String input, PermissionDescDialog dialog) {

            }

        });
    }



    /**
     * The same settings jump as permissionDescDialog in a plain AlertDialog, which is then
     * widened.
     */
    private void openAppDetails(String content,String ok_content,String cancel_content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(ok_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent appIntent=new Intent();
                appIntent.setAction("android.intent.action.VIEW");
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    appIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    appIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                    appIntent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
                }
                startActivityForResult(appIntent,123);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancel_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 95% of the display width, for example 684 px on a 720 px screen.
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }


    /**
     * Hands permission results to PermissionUtil so the callbacks given in myClick run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
