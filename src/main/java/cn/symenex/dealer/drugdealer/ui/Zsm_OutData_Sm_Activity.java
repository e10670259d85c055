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
import cn.symenex.dealer.drugdealer.domain.Out;
import cn.symenex.dealer.drugdealer.domain.Outlibrary;
import cn.symenex.dealer.drugdealer.domain.Outreftable;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements BarcodeManager.OnEngineStatus for the engine-based scanner,
 * BarcodeReader.BarcodeListener and TriggerListener for the BarcodeReader devices, and
 * View.OnTouchListener so the two scan buttons can start decoding on press and stop it on release.
 * Which of these interfaces is actually wired up depends on Build.MODEL, tested in onCreate,
 * onResume, onPause and onDestroy.
 */
public class Zsm_OutData_Sm_Activity extends BasicActivity implements BarcodeManager.OnEngineStatus, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, View.OnTouchListener {

    public static final int REQUEST_CODE = 111;
    static final int STATE_IDLE = 0;
    /**
     * Static, so it is shared by every instance of this activity. SelData submits its blocking
     * SOAP call here so the network request runs off the main thread; up to three such calls can
     * run at the same time.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Formats dates as yyyy-MM-dd, both for the outbound time in each Out record and for the czrq
     * upload parameter. ckapi uses its own local formatter that also includes the time of day.
     */
    private SimpleDateFormat sdf;
    private ListView list;
    /**
     * In-memory copy of every Outreftable row. It is reloaded from dbManager after each insert and
     * in onActivityResult, and MyAdapter reads it directly, so notifyDataSetChanged must follow
     * any change to it or replacement of it.
     */
    List<Outreftable> data;
    MyAdapter adapter;
    DbManager dbManager;
    private ImageView btOutSm;
    /**
     * Outbound record id read from the starting intent's extras. Each row inserted by insCodeData
     * stores it as outtid, and LoadFile uses outtid to match rows to Outlibrary records.
     */
    private int id;
    private ImageView bt_out_Sm_Clean, bt_out_Sm_Exit, bt_OutSmSc, bt_outSm_Location;
    private TextView tvZsmoutSum;
    /**
     * mp01 plays after a code is saved, mp02 when a code is already stored, and mp03 when input is
     * rejected, as used by insCodeData, dspData, ScanResultHandler and SelData.
     */
    MediaPlayer mp01, mp02, mp03;
    /**
     * Out records built by LoadFile for one upload. LoadFile resets it at the start of each call,
     * and buildXML reads it through this field rather than through its parameter.
     */
    private List<Out> lists;
    private String tvma;
    private String uName;
    /**
     * Used only on the BarcodeReader device group: obtained in barBarcodeInstance, claimed in
     * onResume, released in onPause, and its listeners are removed in onDestroy.
     */
    private BarcodeReader barcodeReader;
    static Zsm_OutData_Sm_Activity app = null;


    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    /**
     * The host part comes from the drugdealer.soap system property when that property is set, and
     * from the default given here otherwise; the service path is appended in either case. SelData
     * sends METHODNAME with a single zsm argument to this endpoint.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://124.126.15.169:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    private String METHODNAME = "getZsmInfo";
    SoapSerializationEnvelope envelope;
    private HttpTransportSE transport;


    private Thread thread;
    /**
     * timer and task together enforce SelData's 10-second timeout. SelData schedules task on
     * timer; the reply handling cancels timer and replaces it with a new Timer so that the
     * scheduled task can no longer fire.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Progress dialog shown while a SelData query is pending. The timeout task and the reply paths
     * cancel it and set it to null, and their null checks rely on this so the dialog is cancelled
     * only once.
     */
    ProgressDialog pd;
    private String barcodeData;

    private Handler handler1;
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * Outlibrary rows, read once in init. LoadFile builds one Out per row that has matching codes,
     * so Outlibrary rows added after this activity starts are not seen until it is created again.
     */
    private List<Outlibrary> outlibraries = null;


    /**
     * Created in init as an OutDataUploadHandler. LoadFile sends it what 1 when the server's code
     * is not positive (obj holds the cs text) or when the user confirms the all-red warning; what
     * 2 on a positive code, a transport error, a missing address or a back-key cancel; and what 5
     * when no code matches any Outlibrary record.
     */
    Handler handlerFile;
    private String strFlName;
    StringBuffer filenames = new StringBuffer();
    String filenamestr = "";
    /**
     * SelData returns at once while this is true; handler2 sets it back to false in cases 1, 2 and
     * 3.
     */
    private boolean isSel = false;
    /**
     * Replaced by the server's cs text when an upload response has a code that is not positive.
     */
    String ToastString = "上传成功";
    String fileName = "";
    ProgressDialog progress = null;
    /**
     * Handle of the running upload post, so the back key on the progress dialog can cancel it.
     */
    org.xutils.common.Callback.Cancelable post;
    Context context = this;
    /**
     * Becomes the istrue flag of the next saved row. handler2 sets it to true in case 3 and to
     * false in case 1, and MyAdapter draws rows whose flag is false in red, which LoadFile then
     * treats as not found.
     */
    private Boolean isIn = false;
    Handler handler2;
    String content = null;
    /**
     * Position of the selected row in data, or -1 when no row is selected. It is set by a list tap
     * or by a scan in selection mode, highlighted by MyAdapter, and used and then reset by
     * cleanCode.
     */
    private int index = -1;
    private ScanTouchManager mScanTouchManager = null;
    private BarcodeManager mBarcodeManager = null;
    /**
     * Decides what dspData does with a valid code: 0 saves it through insCodeData, while 1 only
     * finds and selects the matching row. onTouch sets it from the button pressed; the trigger,
     * key, startDecode, M82 receiver and engine paths force it to 0.
     */
    private int Location = -1; // 0:扫条码  1：扫物流条码


    /**
     * Both handlers are created here, while the activity is being constructed on the main thread,
     * so their messages are handled on the main looper alongside the UI callbacks that send them.
     * ScanResultHandler must exist before onResume creates the BarcodeManager, because scanResult
     * posts to it.
     */
    public Zsm_OutData_Sm_Activity() {
        // handler2 turns query and scan outcomes into stored codes. Case 0 shows a failure notice;
        // case 1 stores the current code as not found, with isIn false and cpname cleared; case 2
        // tears down a pending query after a SOAP fault; case 3 stores the code as found. Cases 1
        // and 3 read barcodeDataTest, not msg.obj.
        handler2 = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        try {
                            showAlertDialog("提示！", "获取失败，请重新获取！", "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        // Case 1 clears cpname so that a product name left over from an earlier
                        // comma-separated scan is not attached to this row.
                        isSel = false;
                        isIn = false;
                        cpname="";
                        dspData(barcodeDataTest, barcodeDataTest);
                        break;
                    // 接口失败
                    case 2:
                        // Same teardown as the SelData reply paths: close the progress dialog,
                        // then replace the timer so the pending timeout task cannot fire.
                        isSel = false;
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
                        // A TimerTask can be scheduled only once, so handler1 case 8 builds a
                        // fresh timer and task for the next SelData call.
                        handler1.sendEmptyMessage(8);
                        Toast.makeText(Zsm_OutData_Sm_Activity.this, "国家平台接口错误，请联系相关技术支持人员！", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        isSel = false;
                        // Every live scan lands here, so a scanned code is saved as found by
                        // default and is shown in the normal text colour.
                        isIn = true;
                        dspData(barcodeDataTest, barcodeDataTest);
                        break;
                    default:
                        break;
                }
            }

            ;
        };
        mScanTouchManager = null;
        // Turns BarcodeManager engine results into stored codes. what -2 plays the failure beep,
        // what 0 carries a ScanResult in obj, and what 1 comes from onEngineReady and does
        // nothing.
        ScanResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -2:
                        if (mBarcodeManager != null) {
                            mBarcodeManager.beepScanFail();
                        }
                        break;
                    case 0:
                        mScanAccount++;
                        BarcodeManager.ScanResult scanResult = (BarcodeManager.ScanResult) msg.obj;
                        // The length test uses the raw result, while the branches below test the
                        // trimmed copy.
                        if (scanResult.result.length() < 24) {
                            mp03.start();
                            return;
                        }
                        String result = scanResult.result.toString().trim();
                        // A trimmed length of exactly 24 is compared against the codes already in
                        // data. A match plays the duplicate sound and stops; otherwise the code
                        // goes on to handler2 case 3.
                        if (result.length() == 24) {
                            boolean exists = false;
                            // The loop runs through every row even after a match, because only
                            // whether any row matches is used.
                            for (int i = 0; i < data.size(); i++) {
                                if (scanResult.result.equals(data.get(i).getOutencoding())) {
                                    exists = true;
                                }
                            }
                            if (exists) {
                                mp02.start();
                                return;
                            }
                            barcodeDataTest = scanResult.result;
                            handler2.sendEmptyMessage(3);
                        } else if (result.length() > 24) {
                            // For longer input, only the first 24 characters count, and they must
                            // all be digits. For example, a 30-character read that starts with 24
                            // digits passes, while one with a letter among its first 24 characters
                            // plays the error sound.
                            if (!isNumeric(scanResult.result.substring(0, 24))) {
                                mp03.start();
                                return;
                            }
                            // Forces saving mode in this branch, so a long engine result is stored
                            // rather than used to select a row, whichever button started the scan.
                            Location = 0;
                            if (Location == 0) {
                                boolean exists = false;
                                for (int i = 0; i < data.size(); i++) {
                                    if (scanResult.result.substring(0, 24).equals(data.get(i).getOutencoding())) {
                                        exists = true;
                                    }
                                }
                                if (exists) {
                                    mp02.start();
                                    return;
                                }
                                // The full raw text is passed on, not the 24-character prefix;
                                // dspData cuts it down to the code and may take a product name
                                // from the rest.
                                barcodeDataTest = scanResult.result;
                                handler2.sendEmptyMessage(3);
                            } else {
                                for (int i = 0; i < data.size(); i++) {
                                    if (scanResult.result.substring(0, 24).equals(data.get(i).getOutencoding())) {
                                        index = i;
                                        i = data.size();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Runs before handler2 handles message 3, because that message is only
                        // queued here. The refresh that shows the new row happens later, in
                        // insCodeData.
                        adapter.notifyDataSetChanged();
                        if (mBarcodeManager != null) {
                            mBarcodeManager.beepScanSuccess();
                        }
                        break;
                    case 1:
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.bt_OutSm) {
            Location = 0;
        } else {
            Location = 1;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            doScan(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            doScan(false);
        }
        return true;
    }

    /**
     * Drives the BarcodeReader by hand, turning aiming, illumination and decoding on or off
     * together with the same flag. The exceptions mean the reader is not claimed (onResume claims
     * it) or is unavailable, and they are only reported with a toast.
     */
    private void doScan(boolean start) {
        try {
            barcodeReader.aim(start);
            barcodeReader.light(start);
            barcodeReader.decode(start);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBarcodeEvent(final BarcodeReadEvent barcodeReadEvent) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barcodeData = barcodeReadEvent.getBarcodeData();
                Log.d("扫描的码", barcodeData);
                barcodeData = getEncoding(barcodeData);
                Log.d("转码后", barcodeData);
                barcodeDataTest = barcodeData;
                handler2.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Zsm_OutData_Sm_Activity.this, "扫码不成功！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event) {
        try {
            barcodeReader.aim(event.getState());
            barcodeReader.light(event.getState());
            barcodeReader.decode(event.getState());
            Location = 0;
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Zsm_OutData_Sm_Activity.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Zsm_OutData_Sm_Activity.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outzsm__sm_);
        init();

        // The first model group uses the BarcodeManager engine, with a floating ScanTouchManager
        // button whose click runs a background scan. The second group uses the BarcodeReader,
        // driven by onTouch on both buttons. initializeUI adds the per-model button behaviour for
        // all models afterwards.
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {

            windowManagerParams = getWindowParams();
            mScanTouchManager = new ScanTouchManager(getApplicationContext(), windowManagerParams);
            mScanTouchManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    doScanInBackground();
                }
            });

        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            barBarcodeInstance();
            btOutSm.setOnTouchListener(this);
            bt_outSm_Location.setOnTouchListener(this);
        }

        initializeUI();
        // Starts the looper thread that doScanInBackground posts to. mDoDecodeHandler is assigned
        // on that thread once its looper has been prepared.
        mDoDecodeThread = new DoDecodeThread();
        mDoDecodeThread.start();
        id = getIntent().getExtras().getInt("id");
        list = findViewById(R.id.lloutList);
        // Loads every stored row, not only those for this id, so codes from other outbound records
        // also appear in the list and count toward the total.
        try {
            data = dbManager.findAll(Outreftable.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A null result, or a DbException that leaves data null, becomes an empty list so that the
        // count and the adapter below always have a list to read.
        if (data == null) {
            data = new ArrayList<>();
        }
        tvZsmoutSum.setText("总追溯码：" + data.size());
        adapter = new MyAdapter();
        list.setAdapter(adapter);
        myClick();
    }

    /**
     * Prepares state the rest of the class depends on: the date format, the database, the
     * Outlibrary rows, the views, the sounds and the handlers. Every query in this class uses a
     * database obtained from a default DaoConfig, as done here.
     */
    private void init() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        lists = new ArrayList<>();
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            // Read once at this point; LoadFile works from this snapshot.
            outlibraries = dbManager.findAll(Outlibrary.class);
            if (outlibraries == null) {
                outlibraries = new ArrayList<Outlibrary>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        bt_OutSmSc = (ImageView) findViewById(R.id.bt_OutSmSc);
        tvZsmoutSum = findViewById(R.id.tvZsmoutSum);
        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        bt_out_Sm_Clean = (ImageView) findViewById(R.id.bt_out_Sm_Clean);
        bt_out_Sm_Exit = (ImageView) findViewById(R.id.bt_out_Sm_Exit);
        btOutSm = (ImageView) findViewById(R.id.bt_OutSm);
        handlerFile = new OutDataUploadHandler(this);

        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_OutData_Sm_Activity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler2.sendEmptyMessage(3);

                            }
                        });
                        builder.setPositiveButton("否", null);
                        builder.show();
                        break;
                }
            }
        };
        // Runs on the main thread and manages the SelData timeout. Case 8 prepares a fresh timer
        // and task after a query ends. Case 11 does the same and then asks whether to continue
        // after a timeout: the negative button, labelled yes, resends handler2 case 3 and saves
        // the current code as found, while the positive button, labelled no, just closes.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 8:
                        timer = new Timer();
                        // Once SelData has scheduled this task and nothing has cancelled it, it
                        // stops the pending work, closes pd and posts case 11. The timeout dialog
                        // therefore appears only if pd was still showing.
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_OutData_Sm_Activity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler2.sendEmptyMessage(3);
                            }
                        });
                        builder.setPositiveButton("否", null);
                        builder.show();
                        break;
                }
            }
        };
        // Initial timer and task for the first SelData call; later pairs come from handler1 cases
        // 8 and 11.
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
        // Found last in init, but still before onCreate's model branch and initializeUI, which
        // both attach listeners to this view.
        bt_outSm_Location = (ImageView) findViewById(R.id.bt_outSm_Location);
    }

    /**
     * Wires the upload, list, delete and exit controls. Upload first checks storage permission
     * through PermissionUtil, because LoadFile writes the XML under the app's external files
     * directory. A denial shows an explanation dialog, and a denial the system will no longer
     * prompt for offers the app settings page.
     */
    private void myClick() {
        bt_OutSmSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.checkPermissionAllGranted(Zsm_OutData_Sm_Activity.this, PermissionUtil.storagePermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        LoadFile();
                    }

                    @Override
                    public void onError() {
                        permissionDescDialog("您好，上传数据时需用到存储功能，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！", "确认", "取消");
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，上传数据时需用到存储功能，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！", "去授权", "取消");
                    }
                });
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row selects it for cleanCode, and the repaint lets MyAdapter highlight
                // it.
                index = position;
                adapter.notifyDataSetChanged();
            }
        });
        bt_out_Sm_Clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCode();
            }
        });
        bt_out_Sm_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Deletes the selected row after confirmation, first from the database and then from data, so
     * the two stay in step. index is then reset to -1, so pressing delete again asks for a new
     * selection instead of deleting whichever row moved into the same position.
     */
    private void cleanCode() {
        if (index == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_OutData_Sm_Activity.this);
            builder.setTitle("提示！");
            builder.setMessage("请选择删除码！");
            builder.setPositiveButton("确定", null);
            builder.create().show();
        } else {
            tvma = data.get(index).getOutencoding();
            AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_OutData_Sm_Activity.this);
            builder.setTitle("提示！");
            builder.setMessage("是否删除:" + tvma);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // data.get(index) is read again inside the click handler, so the row
                        // deleted is the one at index when the user confirms.
                        dbManager.delete(data.get(index));
                        data.remove(index);
                        index = -1;
                        adapter.notifyDataSetChanged();
                        tvZsmoutSum.setText("扫描总数：" + data.size());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }


    /**
     * Menu item ids shared by onCreateOptionsMenu and onOptionsItemSelected.
     */
    private static final int ID_SCANSETTING = 18;
    private static final int ID_CLEAR_SCREEN = 19;
    private static final int ID_SCANTOUCH = 20;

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
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        if ("m82".equals(Build.MODEL)) {
            return false;
        }
        try {
            // Holding a key delivers repeated onKeyDown calls. mbKeyDown lets only the first of
            // them start a scan: later ones see false until onKeyUp sets it to true again.
            if (mbKeyDown) {
                Location = 0;
                DoScan();
                mbKeyDown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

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
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        if ("m82".equals(Build.MODEL)) {
            return false;
        }
        try {
            mbKeyDown = true;
            cancleScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private Handler ScanResultHandler;

    /**
     * True only when the whole string consists of ASCII digits 0-9. Because the pattern uses *, an
     * empty string also counts. For example, "0123" is true, while "12a4" and full-width digits
     * are false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Carries the current code from the scan sources to handler2, which reads it when message 1 or
     * 3 arrives. A newer scan arriving before that message is handled replaces it.
     */
    private String barcodeDataTest = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager == null) {
                mBarcodeManager = new BarcodeManager(Zsm_OutData_Sm_Activity.this, Zsm_OutData_Sm_Activity.this);
            }
            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();

            // onPause uses the same test to decide whether to unregister. unregisterReceiver
            // throws IllegalArgumentException for a receiver that was never registered, so the two
            // conditions must stay identical.
            if (Build.DISPLAY.indexOf("05.") > -1) {
                // 注册广播
                receiver = new Zsm_OutData_Sm_Activity.DecodeWedgeIntentReceiver();
                filter = new IntentFilter();
                filter.addAction(Zsm_OutData_Sm_Activity.SCAN_RESULT_BROADCAST);
                registerReceiver(receiver, filter);
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                try {
                    // claim takes the reader for this activity; the aim, light and decode calls in
                    // onTouch and onTriggerEvent throw ScannerNotClaimedException until it
                    // succeeds.
                    barcodeReader.claim();
                } catch (ScannerUnavailableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("m82".equals(Build.MODEL)) {
            receiver = new M82DecodeWedgeIntentReceiver();
            filter = new IntentFilter();
            filter.addAction("com.android.decodewedge.decode_action");
            registerReceiver(receiver, filter);
        }
    }

    ;

    /**
     * ID_SCANSETTING opens the BarcodeManager's symbology settings when a manager currently
     * exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, ID_SCANSETTING, 0, R.string.SymbologySettingMenu);
        menu.add(Menu.NONE, ID_CLEAR_SCREEN, 1, R.string.ClearScreenMenu);
        menu.add(Menu.NONE, ID_SCANTOUCH, 2, R.string.CloseScanTouch);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ID_SCANSETTING:
                if (mBarcodeManager != null) mBarcodeManager.startSymbologySettingActvity();
                return true;
            case ID_CLEAR_SCREEN:
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (Build.DISPLAY.indexOf("05.") > -1) {
                unregisterReceiver(receiver);
                receiver = null;
                filter = null;
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || "ScanPal EDA50".equals(Build.MODEL) || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                barcodeReader.release();
            }
        } else if ("m82".equals(Build.MODEL)) {
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDoDecodeHandler != null) {
            mDoDecodeHandler.getLooper().quit();
        }
        if (timer != null) {
            timer.cancel();
        }

        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("Glory50".equals(Build.MODEL)
                || Build.MODEL.equals("EDA50")
                || "ScanPal EDA50".equals(Build.MODEL)
                || Build.MODEL.equals("EDA50K")
                || Build.MODEL.equals("EDA51")
                || Build.MODEL.equals("EDA61K")) {

            try {
                if (barcodeReader != null) {
                    barcodeReader.removeBarcodeListener(this);
                    barcodeReader.removeTriggerListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.gc();
            setContentView(R.layout.null_view);
        }
    }

    /**
     * Key codes handled like Enter and slash in onKeyDown and onKeyUp.
     */
    private static final int SCANKEY_LEFT = 0x12d;
    private static final int SCANKEY_RIGHT = 0x12c;
    private static final int SCANKEY_CENTER = 0x12e;


    /**
     * True while no key-started scan is running; onKeyDown clears it and onKeyUp sets it again.
     */
    private boolean mbKeyDown = true;

    /**
     * Posts the scan to the DoDecodeThread looper, so executeScan with SCANTIMEOUT runs there and
     * not on the main thread. The null check happens on that thread at run time, because onPause
     * can release mBarcodeManager and set it to null after the post.
     */
    private void doScanInBackground() {
        mDoDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBarcodeManager != null) {
                    try {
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

    private Handler mDoDecodeHandler;
    private DoDecodeThread mDoDecodeThread;

    /**
     * A looper thread for background scans. mDoDecodeHandler is bound to this thread's looper, and
     * Looper.loop keeps running the posted scans until onDestroy quits it.
     */
    class DoDecodeThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    /**
     * Per-model behaviour for btOutSm. The first model tested here starts a scan on press through
     * startDecode. The second starts an engine scan on press and stops it on release. The
     * M82BroadcatReceiverManager model starts and stops a broadcast decode. Every other model, the
     * BarcodeReader group included, opens CaptureActivity on click from either button.
     */
    private void initializeUI() {
        if (Build.MODEL.equals("m80s")) {
            btOutSm.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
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
        } else if (Build.MODEL.equals("m80")) {
            btOutSm.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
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
        } else if ("m82".equals(Build.MODEL)) {
            btOutSm.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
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
                    }
                    return true;
                }
            });
        } else {
            // Opens CaptureActivity with request code 1 in saving mode, passing sum 2, Location 0,
            // two empty lists and the name, id and acs extras. Its result comes back to
            // onActivityResult, which acts on the result code.
            btOutSm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Location = 0;
                    Intent intent = new Intent(Zsm_OutData_Sm_Activity.this, CaptureActivity.class);
                    intent.putExtra("sum", 2);
                    intent.putExtra("Location", Location);
                    intent.putExtra("name",getIntent().getExtras().getString("name"));
                    ArrayList<String> StrArr = new ArrayList<String>();
                    intent.putStringArrayListExtra("dataArr", StrArr);
                    ArrayList<String> StrArr1 = new ArrayList<String>();
                    intent.putStringArrayListExtra("dataArr1", StrArr1);

                    intent.putExtra("id", id);
                    intent.putExtra("acs", "out");
                    startActivityForResult(intent, 1);
                }
            });
            // The location button opens CaptureActivity with sum 1, without the lists and the name
            // extra.
            bt_outSm_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location = 1;
                    Intent intent = new Intent(Zsm_OutData_Sm_Activity.this, CaptureActivity.class);
                    intent.putExtra("sum", 1);

                    intent.putExtra("id", id);
                    intent.putExtra("acs", "out");
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Starts an engine scan on the background looper; see doScanInBackground.
     */
    private void DoScan() throws Exception {
        doScanInBackground();
    }

    /**
     * Stops a running engine scan; called on button release and on key up.
     */
    private void cancleScan() throws Exception {
        if (mBarcodeManager != null) {
            mBarcodeManager.exitScan();
        }
    }

    @Override
    public void onEngineReady() {
        ScanResultHandler.sendEmptyMessage(1);
    }

    long mScanAccount = 0;

    @Override
    public int scanResult(boolean bRet, BarcodeManager.ScanResult scanResult) {

        Message msg = new Message();
        msg.obj = scanResult;
        if (bRet == true) {
            msg.what = 0;
        } else {
            msg.what = -2;
        }
        ScanResultHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Broadcast action and extras for the first model group's decode service. startDecode sends
     * ACTION_START_DECODE, and DecodeWedgeIntentReceiver listens for SCAN_RESULT_BROADCAST and
     * reads the barcode from EXTRA_BARCODE_STRING.
     */
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";
    /**
     * Passed to executeScan for every engine scan.
     */
    private int SCANTIMEOUT = 3000;


    /**
     * Product name that dspData takes from a comma-separated scan and insCodeData saves into the
     * next row; insCodeData clears it after a successful save.
     */
    private String cpname="";

    /**
     * Stores or selects one scanned code. Only code is read; rawData is not used. Input under 24
     * characters plays the error sound and changes nothing. Input of exactly 24 characters is
     * taken whole, digits or not. Longer input keeps only its first 24 characters as the code.
     * Which branch handles it depends on whether those 24 are all digits and on the character at
     * index 24.
     */
    private void dspData(String rawData, String code) {
        if (code.length() < 24) {
            mp03.start();
            return;
        } else if (code.length() > 24) {
            // A 24-digit prefix wins over anything after it, and cpname keeps whatever value it
            // already had. Example: "123456789012345678901234XYZ" takes "123456789012345678901234".
            if (isNumeric(code.substring(0, 24))) {
                barcodeDataTest = code.substring(0, 24);
                // Saving mode stores the prefix. Selection mode highlights the first row with the
                // same code; if no row matches, index keeps its previous value.
                if (Location == 0) {
                    insCodeData();
                    return;
                }
                // Setting i to data.size() ends the loop at the first match, so index points at
                // the earliest equal row.
                for (int i = 0; i < data.size(); i++) {
                    if (barcodeDataTest.equals(data.get(i).getOutencoding())) {
                        index = i;
                        i = data.size();
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            } else if (code.substring(24, 25).equals(",")) {

                if (code.split(",").length == 5 || code.split(",").length == 6) {
                    barcodeDataTest = code.substring(0, 24);
                    if (code.split(",").length == 5) {
                        cpname =   code.split(",")[1];
                    } else if (code.split(",").length == 6) {
                        cpname = code.split(",")[1] + code.split(",")[2];
                    } else if (code.split(",").length == 7) {
                        cpname = code.split(",")[1] + "，" + code.split(",")[2] + "，"  + code.split(",")[3];
                    }

                    if (Location == 0) {
                        insCodeData();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (barcodeDataTest.equals(data.get(i).getOutencoding())) {
                                index = i;
                                i = data.size();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mp03.start();
                    return;
                }
            } else if (code.substring(24, 25).equals("，")) {
                if (code.split("，").length == 5 || code.split("，").length == 6  || code.split("，").length == 7) {
                    barcodeDataTest = code.substring(0, 24);
                    if (code.split("，").length == 5) {
                        cpname =   code.split("，")[1];
                    } else if (code.split("，").length == 6) {
                        cpname = code.split("，")[1] + code.split("，")[2];
                    } else if (code.split("，").length == 7) {
                        cpname = code.split("，")[1] + "，" + code.split("，")[2] + "，"  + code.split("，")[3];
                    }
                    if (Location == 0) {
                        insCodeData();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (barcodeDataTest.equals(data.get(i).getOutencoding())) {
                                index = i;
                                i = data.size();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mp03.start();
                    return;
                }
            } else if (isNumeric(code.substring(0, 24))) {
                barcodeDataTest = code.substring(0, 24);
                insCodeData();
                return;
            } else {
                mp03.start();
                return;
            }
        } else {
            barcodeDataTest = code;
            if (Location == 0) {
                insCodeData();
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (barcodeDataTest.equals(data.get(i).getOutencoding())) {
                        index = i;
                        i = data.size();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves barcodeDataTest as a new Outreftable row unless some stored row already has that code,
     * in which case only the duplicate sound plays. The duplicate check queries the whole table,
     * so a code already collected under another outbound id is also refused.
     */
    private void insCodeData() {
        try {
            List<Outreftable> findAllc = dbManager.selector(Outreftable.class).where("outencoding", "=", barcodeDataTest).findAll();
            if (findAllc == null) {
                findAllc = new ArrayList<Outreftable>();
            }
            if (findAllc.size() > 0) {
                mp02.start();
            } else {
                Outreftable ref = new Outreftable();
                ref.setOutencoding(barcodeDataTest);
                ref.setId(1);
                ref.setOuttid(id);
                ref.setCpname(cpname);
                // The name extra of the starting intent becomes the row's outunit1, which LoadFile
                // compares with the Outlibrary outunit to decide whether the code belongs to that
                // record.
                ref.setOutunit1(getIntent().getExtras().getString("name"));
                ref.setIstrue(isIn);
                dbManager.save(ref);
                mp01.start();
                // Reloads the whole table instead of appending to data. The list then scrolls to
                // the last position, where MyAdapter also shows the new-row icon.
                data = dbManager.findAll(Outreftable.class);
                if (data == null) {
                    data = new ArrayList<Outreftable>();
                }
                tvZsmoutSum.setText("总追溯码：" + data.size());
                adapter.notifyDataSetChanged();
                list.setSelection(adapter.getCount() - 1);
                // Cleared after the save so that the next saved code does not inherit this product
                // name.
                cpname = "";
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Repairs text whose bytes were decoded with the wrong charset, using round-trip tests in a
     * fixed order. Text that survives encoding and decoding in GB2312 is returned unchanged.
     * Failing that, text that survives ISO-8859-1 is decoded again from those bytes as GBK. Then
     * UTF-8 and GBK round-trips return it unchanged, and anything else becomes an empty string.
     * For example, plain ASCII digits pass the first test and come back unchanged.
     */
    public String getEncoding(String str) {
        String encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        // Reached when GB2312 cannot represent some character. An ISO-8859-1 round-trip succeeds
        // only when every character is at most U+00FF; those bytes are then decoded as GBK.
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return new String(str.getBytes("ISO-8859-1"), "GBK");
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
        // An empty result makes the caller's code fail dspData's length check, which plays the
        // error sound.
        return "";
    }

    /**
     * Takes the shared BarcodeReader from Interface_Main and configures it for this screen. It
     * registers this activity for reads and trigger events, puts the trigger under client control
     * so that onTriggerEvent drives scanning, enables Code 128, GS1-128, QR, Code 39, Data Matrix
     * and UPC-A, and disables EAN-13, Aztec, Codabar, Interleaved 2 of 5 and PDF417. The reader is
     * claimed later, in onResume.
     */
    private void barBarcodeInstance() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        barcodeReader = Interface_Main.getBarcodeObject();
        if (barcodeReader != null) {
            barcodeReader.addBarcodeListener(this);
            try {
                // If this property is rejected, only a toast is shown; the trigger listener and
                // the remaining properties are still applied.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }
            barcodeReader.addTriggerListener(this);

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
            properties.put("DEC_CODE39_MAX_LENGTH", 10);
            properties.put("DEC_WINDOW_MODE", true);
            properties.put("NTF_BAD_READ_ENABLED", false);
            properties.put("DPR_CHARSET", "UTF-8");
            barcodeReader.setProperties(properties);
        } else {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 18 reloads the rows, scrolls to the newest one and, after 1500 ms, opens
        // CaptureActivity again in saving mode, which keeps the capture screen cycling while it
        // returns 18. The TimerTask serves only as a Runnable: Handler.postDelayed runs it on the
        // main thread.
        if (resultCode == 18) {
            try {

                this.data = dbManager.findAll(Outreftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Outreftable>();
                }
                tvZsmoutSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
                list.setSelection(adapter.getCount() - 1);
                TimerTask ttTask1 = new TimerTask() {
                    @Override
                    public void run() {
                        Location = 0;
                        Intent intent = new Intent(Zsm_OutData_Sm_Activity.this, CaptureActivity.class);
                        intent.putExtra("sum", 2);
                        intent.putExtra("Location", Location);
                        intent.putExtra("name",getIntent().getExtras().getString("name"));
                        ArrayList<String> StrArr = new ArrayList<String>();
                        intent.putStringArrayListExtra("dataArr", StrArr);
                        ArrayList<String> StrArr1 = new ArrayList<String>();
                        intent.putStringArrayListExtra("dataArr1", StrArr1);

                        intent.putExtra("id", id);
                        intent.putExtra("acs", "out");
                        startActivityForResult(intent, 1);
                    }
                };
                new Handler().postDelayed(ttTask1, 1500);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Results 111 and 112 only reload the rows and refresh the count.
        if (resultCode == 111) {
            try {
                this.data = dbManager.findAll(Outreftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Outreftable>();
                }
                tvZsmoutSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == 112) {
            try {
                this.data = dbManager.findAll(Outreftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Outreftable>();
                }
                tvZsmoutSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 上传
     */
    private void LoadFile() {
        // Builds one Out per Outlibrary record from the rows whose outtid equals the record's id
        // and whose unit matches its outunit, then uploads them together in one XML file. The
        // first found row decides the path. With no found codes, the user is warned and
        // handlerFile gets message 1 without a file being built. When every code is found, all
        // matching codes are sent after a plain confirmation. With a mix, only found codes are
        // sent after a warning.
        lists = new ArrayList<>();
        // With no rows at all, only a toast is shown.
        if (data.size() == 0) {
            Toast.makeText(context, "没有要上传的追溯码", Toast.LENGTH_SHORT).show();
        } else {
            boolean anyFound = false;
            // Setting i past the end stops the loop at the first found row.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIstrue()) {
                    i = data.size();
                    anyFound = true;
                }
            }
            if (!anyFound) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In this branch only the progress dialog and handlerFile message 1
                        // follow; no file is written and nothing is posted here.
                        progress = new ProgressDialog(Zsm_OutData_Sm_Activity.this, 0);
                        progress.setMessage("正在上传中...");
                        progress.setCancelable(true);
                        progress.setCanceledOnTouchOutside(false);
                        progress.show();
                        handlerFile.sendEmptyMessage(1);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            } else {
                boolean anyNotFound = false;
                boolean anyFoundInList = false;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIstrue()) {
                        anyFoundInList = true;
                    }
                    if (!data.get(i).getIstrue()) {
                        anyNotFound = true;
                    }
                }
                // anyFound is true here, so only anyNotFound matters: this branch runs when every
                // row is marked found.
                if (!anyFoundInList || !anyNotFound) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示！");
                    builder.setMessage("是否确认上传？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Outlibrary rows are required, because each Out is built from one of
                            // them; with none, nothing is built.
                            if (outlibraries != null) {
                                if (outlibraries.size() == 0) {
                                    Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Network state is checked once, before building. A connection
                                    // lost afterwards shows up through the post's onError as
                                    // message 2.
                                    if (checkNetworkAvailable(Zsm_OutData_Sm_Activity.this)) {
                                        try {
                                            if (outlibraries != null) {
                                                if (outlibraries.size() != 0) {
                                                    for (int i = 0; i < outlibraries.size(); i++) {
                                                        int outzbid = outlibraries.get(i).getId();
                                                        Log.d("出库 id", outzbid + "");
                                                        String outUnitWhat = outlibraries.get(i).getOutpanyname();
                                                        Log.d("当前的登陆返回来的企业名称", outUnitWhat + "");
                                                        String outOperator = outlibraries.get(i).getOutoperator();
                                                        Log.d("当前的登陆返回来的用户名", outOperator + "");
                                                        String outTime = sdf.format(outlibraries.get(i).getOutstime());
                                                        String outtoProvince = outlibraries.get(i).getOutsheng();
                                                        Log.d("当前的登陆返回来的省", outtoProvince + "");
                                                        String outtoCity = outlibraries.get(i).getOutshi();
                                                        Log.d("当前的登陆返回来的市", outtoCity + "");
                                                        String outtoCounty = outlibraries.get(i).getOutxian();
                                                        Log.d("当前的登陆返回来的县", outtoCounty + "");
                                                        String getOutunit = outlibraries.get(i).getOutunit();
                                                        Log.d("当前的登陆返回来的收货单位", getOutunit + "");
                                                        List<Outreftable> outreftables = new ArrayList<>();
                                                        // Example: for an Outlibrary row with id 5 and
                                                        // outunit A, the rows (outtid 5, outunit1 A, code
                                                        // X), (5, B, Y) and (7, A, Z) give an Out that
                                                        // carries only X.
                                                        for (int j = 0; j < data.size(); j++) {
                                                            if (data.get(j).getOuttid() == outzbid){
                                                                outreftables.add(data.get(j));
                                                            }
                                                        }
                                                        Out out = new Out();
                                                        List<String> outencoding = new ArrayList<>();
                                                        if (outreftables.size() != 0) {
                                                            if (outreftables.size() != 0) {
                                                                for (int j = 0; j < outreftables.size(); j++) {
                                                                    String getOutencoding = outreftables.get(j).getOutencoding();
                                                                    String getOutunit1 = outlibraries.get(i).getOutunit();
                                                                    String getOutunit2 = outreftables.get(j).getOutunit1();
                                                                    // Null units are compared as empty strings, so a
                                                                    // record without a unit matches only rows whose
                                                                    // outunit1 is also null or empty.
                                                                    if (getOutunit1 == null){
                                                                        getOutunit1 = "";
                                                                    }
                                                                    if (getOutunit2 == null){
                                                                        getOutunit2 = "";
                                                                    }
                                                                    if (getOutunit1.equals(getOutunit2)){
                                                                        outencoding.add(getOutencoding);
                                                                    }

                                                                }
                                                            }
                                                        }
                                                        out.setOutUnitWhat(outUnitWhat);
                                                        out.setOutOperator(outOperator);
                                                        out.setOutTime(outTime);
                                                        out.setOuttoProvince(outtoProvince);
                                                        out.setOuttoCity(outtoCity);
                                                        out.setOuttoCounty(outtoCounty);
                                                        // Fills missing place names from the level above. A
                                                        // county that is null, empty or the text "null"
                                                        // takes the city, and if the city is missing as
                                                        // well, both take the province. A missing city with
                                                        // a county present is left as it is.
                                                        if (outtoCounty == null || outtoCounty.equals("") || outtoCounty.equals("null")) {
                                                            out.setOuttoCounty(outtoCity);
                                                            if (outtoCity == null || outtoCity.equals("") || outtoCity.equals("null")) {
                                                                out.setOuttoCity(outtoProvince);
                                                                out.setOuttoCounty(outtoProvince);
                                                            }
                                                        }
                                                        out.setOuttoUnit(getOutunit);

                                        out.setOutEncoding(outencoding);
                                                        // Records with no matching codes are left out of
                                                        // lists.
                                                        if (outencoding.size() > 0) {
                                                            lists.add(out);
                                                        }
                                                    }
                                                    // buildXML reads the first and last entries of
                                                    // lists, so an empty list has to stop here;
                                                    // handlerFile message 5 reports that case.
                                                    if (lists.size() == 0) {
                                                        handlerFile.sendEmptyMessage(5);
                                                        return;
                                                    }

                                                    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

                                                    Date date = new Date();

                                                    String filenameT = sf.format(date);

                                                    uName = Transmit.jyqyId.toString().trim();
                                                    // The file name carries a yyyyMMddHHmmss timestamp,
                                                    // so two uploads within the same second write to the
                                                    // same file.
                                                    fileName = "Out_Data_" + filenameT + ".xml";


                                                    FileOutputStream output = null;
                                                    // The dataFile directory under the app's external
                                                    // files directory must already exist, because
                                                    // FileOutputStream does not create directories.
                                                    // Otherwise the FileNotFoundException is caught at
                                                    // the end of this block and only printed.
                                                    output = new FileOutputStream(new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));
                                                    try {
                                                        buildXML(lists, output);
                                                    } finally {
                                                        // buildXML already closes the stream; closing a
                                                        // FileOutputStream a second time has no further
                                                        // effect.
                                                        output.close();
                                                    }
                                                    progress = new ProgressDialog(Zsm_OutData_Sm_Activity.this, 0);
                                                    progress.setMessage("正在上传中...");
                                                    progress.setCancelable(true);
                                                    progress.setCanceledOnTouchOutside(false);
                                                    progress.show();
                                                    Log.d("当前的文件名字", fileName + "");
                                                    File path = new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);

                                                    // Reads the written file back and keeps its Base64
                                                    // text in strFlName; the upload itself sends the
                                                    // file as a multipart part.
                                                    FileInputStream fis = new FileInputStream(path);
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    byte[] buffer = new byte[1024000];
                                                    int count = 0;
                                                    try {
                                                        // read returns -1 at end of file, which ends the
                                                        // loop; every chunk read is appended in order.
                                                        while ((count = fis.read(buffer)) >= 0) {
                                                            baos.write(buffer, 0, count);
                                                        }
                                                    } finally {
                                                        fis.close();
                                                    }
                                                    String uploadBuffer = new String(Base64.encode(baos.toByteArray()));
                                                    strFlName = uploadBuffer;
                                                    RequestParams params = null;
                                                    try {
                                                        // The upload address is built from the first
                                                        // WebserviceAddress row's address and port, followed
                                                        // by RetrofitHttp.INTERFACE_URL and the fileUpload
                                                        // path. With no such row, or after a database error,
                                                        // params stays null and the upload is reported as
                                                        // failed with message 2.
                                                        List<WebserviceAddress> webserviceAddresss = dbManager.findAll(WebserviceAddress.class);
                                                        if (webserviceAddresss != null && webserviceAddresss.size() > 0) {
                                                            params = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");
                                                        }
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (params == null) {
                                                        progress.dismiss();
                                                        handlerFile.sendEmptyMessage(2);
                                                        return;
                                                    }

                                                    // Multipart body: the XML file plus datasort CK, the
                                                    // company id, the phone number, today's date as
                                                    // yyyy-MM-dd and the operator name, all taken from
                                                    // Transmit.
                                                    params.setMultipart(true);
                                                    params.addBodyParameter("file", new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));

                                                    //文件类型
                                                    params.addBodyParameter("datasort", "CK");
                                                    //企业ID
                                                    params.addBodyParameter("qyid", Transmit.jyqyId);
                                                    //手机号
                                                    params.addBodyParameter("phone", Transmit.phone);
                                                    //创建日期
                                                    params.addBodyParameter("czrq", sdf.format(new Date()));
                                                    //操作员
                                                    params.addBodyParameter("czy", Transmit.username);
                                                    post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            Log.d("出库上传", result + "");
                                                            try {
                                                                JSONObject object = new JSONObject(result);
                                                                // A positive code counts as failure and maps to
                                                                // message 2. Any other code counts as success, and
                                                                // the cs text becomes both ToastString and the
                                                                // message object. A body that is not valid JSON is
                                                                // only printed.
                                                                if (object.getInt("code") > 0) {
                                                                    handlerFile.sendEmptyMessage(2);
                                                                } else {
                                                                    Message msg = new Message();
                                                                    ToastString = object.getString("cs");
                                                                    msg.what = 1;
                                                                    msg.obj = object.getString("cs");
                                                                    handlerFile.sendMessage(msg);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(Throwable ex, boolean isOnCallback) {
                                                            Log.d("出库上传", ex.getMessage());
                                                            handlerFile.sendEmptyMessage(2);
                                                        }

                                                        @Override
                                                        public void onCancelled(CancelledException cex) {

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });
                                                    // Back on the progress dialog dismisses it, reports
                                                    // failure and cancels the running post. Returning
                                                    // false lets the dialog's default key handling run
                                                    // as well.
                                                    progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            if (keyCode == KeyEvent.KEYCODE_BACK) { //按back键
                                                                progress.dismiss();
                                                                handlerFile.sendEmptyMessage(2);
                                                                post.cancel();
                                                            }
                                                            return false;
                                                        }
                                                    });
                                                } else {
                                                    Toast toast = Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT);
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
                                    } else {
                                        Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前未联网，不能进行上传文件", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // Mixed results: the same build as the branch above, except that only codes
                    // whose row is marked found are included, and a record with a null unit
                    // accepts every row under its id.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示！");
                    builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (outlibraries != null) {
                                if (outlibraries.size() == 0) {
                                    Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (checkNetworkAvailable(Zsm_OutData_Sm_Activity.this)) {
                                        try {
                                            if (outlibraries != null) {
                                                if (outlibraries.size() != 0) {
                                                    for (int k = 0; k < outlibraries.size(); k++) {
                                                        // This local id shadows the activity's id field for
                                                        // the rest of the loop body.
                                                        int id = outlibraries.get(k).getId();
                                                        Log.d("xxxxxx id", id + "");
                                                        String outpanyname = outlibraries.get(k).getOutpanyname();
                                                        Log.d("当前的登陆返回来的企业名称", outpanyname + "");
                                                        String outoperator = outlibraries.get(k).getOutoperator();
                                                        Log.d("当前的登陆返回来的用户名", outoperator + "");
                                                        String outTime = sdf.format(outlibraries.get(k).getOutstime());
                                                        String outtoProvince = outlibraries.get(k).getOutsheng();
                                                        Log.d("当前的登陆返回来的省", outtoProvince + "");
                                                        String outtoCity = outlibraries.get(k).getOutshi();
                                                        Log.d("当前的登陆返回来的市", outtoCity + "");
                                                        String outtoCounty = outlibraries.get(k).getOutxian();
                                                        Log.d("当前的登陆返回来的县", outtoCounty + "");
                                                        String getOutunit = outlibraries.get(k).getOutunit();
                                                        Log.d("当前的登陆返回来的收货单位", getOutunit + "");
                                                        List<Outreftable> outreftables = new ArrayList<>();
                                                        for (int j = 0; j < data.size(); j++) {
                                                            if (data.get(j).getOuttid() == id){
                                                                outreftables.add(data.get(j));
                                                            }
                                                        }
                                                        Out out = new Out();
                                                        List<String> outencoding = new ArrayList<>();
                                                        if (outreftables.size() != 0) {
                                                            if (outreftables.size() != 0) {
                                                                for (int j = 0; j < outreftables.size(); j++) {
                                                                    String getOutencoding = outreftables.get(j).getOutencoding();
                                                                    String getOutunit1 = outlibraries.get(k).getOutunit();
                                                                    String getOutunit2 = outreftables.get(j).getOutunit1();
                                                                    // Unlike the branch above, a record with a null unit
                                                                    // matches any row here, while a row with a null unit
                                                                    // never matches a record that has a unit.
                                                                    if (getOutunit1 == null || getOutunit1.equals(getOutunit2)){
                                                                        // 只上传在国家平台查询到入库记录的追溯码
                                                                        boolean isTrue = false;
                                                                        // Looks the code up in data again and keeps it only
                                                                        // if some row with that code is marked found; the
                                                                        // search stops at the first such row.
                                                                        for (int m = 0; m < data.size(); m++) {
                                                                            if (data.get(m).getOutencoding().equals(getOutencoding) && data.get(m).getIstrue()) {
                                                                                m = data.size();
                                                                                isTrue = true;
                                                                            }
                                                                        }
                                                                        if (isTrue) {
                                                                            outencoding.add(getOutencoding);
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                        out.setOutUnitWhat(outpanyname);
                                                        out.setOutOperator(outoperator);
                                                        out.setOutTime(outTime);
                                                        out.setOuttoProvince(outtoProvince);
                                                        out.setOuttoCity(outtoCity);
                                                        out.setOuttoCounty(outtoCounty);
                                                        // Same place-name fallback as in the branch above,
                                                        // written as two separate checks.
                                                        if (outtoCounty == null || outtoCounty.equals("") || outtoCounty.equals("null")) {
                                                            out.setOuttoCounty(outtoCity);
                                                        }
                                                        if ((outtoCity == null || outtoCity.equals("") || outtoCity.equals("null")) && (outtoCounty == null || outtoCounty.equals("") || outtoCounty.equals("null"))) {
                                                            out.setOuttoCity(outtoProvince);
                                                            out.setOuttoCounty(outtoProvince);
                                                        }
                                                        out.setOuttoUnit(getOutunit);

                                        out.setOutEncoding(outencoding);
                                                        if (outencoding.size() > 0) {
                                                            lists.add(out);
                                                        }
                                                    }
                                                    if (lists.size() == 0) {
                                                        handlerFile.sendEmptyMessage(5);
                                                        return;
                                                    }

                                                    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

                                                    Date date = new Date();

                                                    String filenameT = sf.format(date);

                                                    uName = Transmit.jyqyId.toString().trim();
                                                    fileName = "Out_Data_" + filenameT + ".xml";


                                                    FileOutputStream output = null;
                                                    output = new FileOutputStream(new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));
                                                    try {
                                                        buildXML(lists, output);
                                                    } finally {
                                                        output.close();
                                                    }
                                                    progress = new ProgressDialog(Zsm_OutData_Sm_Activity.this, 0);
                                                    progress.setMessage("正在上传中...");
                                                    progress.setCancelable(true);
                                                    progress.setCanceledOnTouchOutside(false);
                                                    progress.show();
                                                    Log.d("当前的文件名字", fileName + "");
                                                    File path = new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);

                                                    FileInputStream fis = new FileInputStream(path);
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    byte[] buffer = new byte[1024000];
                                                    int count = 0;
                                                    try {
                                                        while ((count = fis.read(buffer)) >= 0) {
                                                            baos.write(buffer, 0, count);
                                                        }
                                                    } finally {
                                                        fis.close();
                                                    }
                                                    String uploadBuffer = new String(Base64.encode(baos.toByteArray()));
                                                    strFlName = uploadBuffer;

                                                    RequestParams params = null;
                                                    try {
                                                        List<WebserviceAddress> webserviceAddresss = dbManager.findAll(WebserviceAddress.class);
                                                        if (webserviceAddresss != null && webserviceAddresss.size() > 0) {
                                                            params = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");
                                                        }
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (params == null) {
                                                        progress.dismiss();
                                                        handlerFile.sendEmptyMessage(2);
                                                        return;
                                                    }
                                                    params.setMultipart(true);
                                                    params.addBodyParameter("file", new File(Zsm_OutData_Sm_Activity.this.getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));

                                                    //文件类型
                                                    params.addBodyParameter("datasort", "CK");
                                                    //企业ID
                                                    params.addBodyParameter("qyid", Transmit.jyqyId);
                                                    //手机号
                                                    params.addBodyParameter("phone", Transmit.phone);
                                                    //创建日期
                                                    params.addBodyParameter("czrq", sdf.format(new Date()));
                                                    //操作员
                                                    params.addBodyParameter("czy", Transmit.username);
                                                    post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            try {
                                                                Log.d("出库上传", result + "");
                                                                JSONObject object = new JSONObject(result);
                                                                if (object.getInt("code") > 0) {
                                                                    handlerFile.sendEmptyMessage(2);
                                                                } else {
                                                                    Message msg = new Message();
                                                                    ToastString = object.getString("cs");
                                                                    msg.what = 1;
                                                                    msg.obj = object.getString("cs");
                                                                    handlerFile.sendMessage(msg);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(Throwable ex, boolean isOnCallback) {
                                                            Log.d("出库上传", ex.getMessage());
                                                            handlerFile.sendEmptyMessage(2);
                                                        }

                                                        @Override
                                                        public void onCancelled(CancelledException cex) {

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });
                                                    progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            if (keyCode == KeyEvent.KEYCODE_BACK) { //按back键
                                                                progress.dismiss();
                                                                handlerFile.sendEmptyMessage(2);
                                                                post.cancel();
                                                            }
                                                            return false;
                                                        }
                                                    });
                                                } else {
                                                    Toast toast = Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT);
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
                                    } else {
                                        Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前未联网，不能进行上传文件", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(Zsm_OutData_Sm_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        }
    }


    /**
     * Returns true on the first network that is connected and is either Wi-Fi or mobile. Connected
     * networks of other types, a null ConnectivityManager or a null network list all lead to
     * false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] networkinfos = cm.getAllNetworkInfo();
            if (networkinfos != null) {
                for (int i = 0; i < networkinfos.length; i++) {
                    if (networkinfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        // 有任何一个可用的网络，即算作有网络，直接返回，
                        if (networkinfos[i].getType() == ConnectivityManager.TYPE_WIFI) {

                            return true;

                        } else if (networkinfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {

                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Writes one DataList document containing a single Product and Batch. corpName comes from the
     * first Out; the Batch operator, date, destination and receiving unit come from the last Out;
     * and each code of each Out becomes one Data element, in list order. Values are read from the
     * lists field, and the parameter only bounds the loop, so a caller must pass the field itself,
     * as LoadFile does. os is closed at the end.
     */
    public void buildXML(List<Out> lists, OutputStream os) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(os, "utf-8");
        serializer.startDocument("utf-8", null);

        serializer.startTag(null, "DataList");
        serializer.attribute(null, "corpName", this.lists.get(0).getOutUnitWhat().toString().trim());
        serializer.attribute(null, "dataType", "wareHouseOut");
        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "manCode", "19053117");
        serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute(null, "xsi:noNamespaceSchemaLocation", "兽药产品出库数据1.1.xsd");
        serializer.startTag(null, "Product");
        serializer.startTag(null, "Batch");
        serializer.attribute(null, "operator", this.lists.get(this.lists.size() - 1).getOutOperator().trim());
        serializer.attribute(null, "oprDate", this.lists.get(this.lists.size() - 1).getOutTime().trim());
        // Null place names become empty attributes, and present ones are trimmed.
        String toProvince = this.lists.get(this.lists.size() - 1).getOuttoProvince() != null ? this.lists.get(this.lists.size() - 1).getOuttoProvince().trim() : "";
        String toCity = this.lists.get(this.lists.size() - 1).getOuttoCity() != null ? this.lists.get(this.lists.size() - 1).getOuttoCity().trim() : "";
        String toCounty = this.lists.get(this.lists.size() - 1).getOuttoCounty() != null ? this.lists.get(this.lists.size() - 1).getOuttoCounty().trim() : "";
        serializer.attribute(null, "toProvince", toProvince);
        serializer.attribute(null, "toCity", toCity);
        serializer.attribute(null, "toCounty", toCounty);
        String getOuttoUnit = "";
        if (this.lists.get(this.lists.size() - 1).getOuttoUnit() != null) {
            getOuttoUnit = this.lists.get(this.lists.size() - 1).getOuttoUnit().trim();
        }
        serializer.attribute(null, "toUnit", getOuttoUnit);
        for (int i = 0; i < lists.size(); i++) {
            List<String> encodingLists = this.lists.get(i).getOutEncoding();
            // Example: Outs with codes [A, B] and [C] produce three Data elements, A, B and C,
            // under the same Batch.
            for (String encodingList : encodingLists) {
                serializer.startTag(null, "Data");
                serializer.attribute(null, "code", encodingList);
                serializer.endTag(null, "Data");
            }
        }
        serializer.endTag(null, "Batch");
        serializer.endTag(null, "Product");
        serializer.endTag(null, "DataList");
        serializer.endDocument();
        os.close();
    }


    /**
     * Shows the toast at once and again every 3000 ms, then cancels both the toast and the repeat
     * after cnt ms. With cnt set to 1000, as LoadFile uses it, that is a single showing cut off
     * after one second.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        Timer timer1 = new Timer();
        TimerTask ttTask1 = new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        };
        timer1.schedule(ttTask1, cnt);
    }

    /**
     * Joins sPath and fileName with no separator, so sPath must end with one. Returns true when a
     * regular file was found there, whatever File.delete reports, and false for a missing path or
     * a directory.
     */
    public boolean delete(String sPath, String fileName) {
        File file = new File(sPath + fileName);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * Sends one code and a gln through RetrofitHttp's ckapi call, together with Transmit.zjyid and
     * the current time as yyyy-MM-dd HH:mm:ss. The interceptor passes each request through
     * unchanged. A reply closes pd; a null body shows a support message; a body whose success
     * field is true shows the mess text of the first item in datas.content; a false success shows
     * nothing.
     */
    public void ckapi(String clzsm, String gln) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        RetrofitHttp.getRetrofit(builder.build()).ckapi(Transmit.zjyid, clzsm, sdf.format(date), gln).enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    pd.dismiss();
                    if (response.body() == null) {
                        Log.d("zzz 出库上传浙江返回", "请联系浙江追溯平台技术支持");
                        Toast.makeText(context, "请联系浙江追溯平台技术支持！", Toast.LENGTH_SHORT).show();
                        CustomToastwindow.show(1000);
                    } else {
                        String result = response.body().string().toString().trim();
                        Log.d("zzz 出库上传浙江返回", result);
                        JSONObject object = new JSONObject(result);
                        if (object.getBoolean("success")) {
                            String mess = object.getJSONObject("datas").getJSONArray("content").getJSONObject(0).getString("mess");
                            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("result--.body()->", "网络不给力");
                CustomToastwindow.customToastBeltIconWindow(context, "请联系浙江追溯平台技术支持！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /**
     * Shows texts in a plain dialog whose confirm button only closes it.
     */
    final void AlertDlg(String texts) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("提示！");
        builder.setMessage(texts);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /***
     * Start decode for M80S
     */
    private void startDecode() {
        // Sets saving mode, then both broadcasts ACTION_START_DECODE and starts an engine scan
        // through DoScan.
        Location = 0;
        Intent intentDecode = new Intent();
        intentDecode.setAction(ACTION_START_DECODE);
        sendBroadcast(intentDecode);
        try {
            DoScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * M80S decode broadcast
     */
    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {
        /**
         * Takes the barcode text from the broadcast and passes it to handler2 as message 3 without
         * getEncoding; the barcode type is read and ignored, and a null barcode is dropped.
         * Location is not changed, so the mode from the last button press still applies.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCAN_RESULT_BROADCAST)) {
                String barcode = intent.getStringExtra(EXTRA_BARCODE_STRING);
                intent.getStringExtra(EXTRA_BARCODE_TYPE);
                if (barcode != null) {
                    barcodeData = barcode;
                    Log.d("扫描的码", barcodeData);
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }
    }

    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.i(TAG, "action = " + action);

            if (action.equals("com.android.decodewedge.decode_action")) {
                String barcode = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
                intent.getStringExtra("com.android.decode.intentwedge.barcode_type");
                if (barcode != null) {
                    Location = 0;
                    barcodeData = barcode;
                    Log.d("扫描的码", barcodeData);
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }
    }


    private void showMessage(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Checks one code against the SOAP service and reports through handler2: message 2 for a SOAP
     * fault; message 1 when the reply is missing, empty or says the code has not yet been put into
     * stock in the traceability system; message 3 otherwise. Input longer than 24 characters is
     * cut to 24 and must then be all digits, or the error sound plays. The reply paths close pd
     * and replace the timer so the 10-second task cannot fire.
     */
    private void SelData(String codes) {
        if (this.isSel) {
            return;
        } else {
            this.isSel = false;
            if (codes.length() > 24) {
                codes = codes.substring(0, 24);
            }
            if (isNumeric(codes)) {
                this.barcodeDataTest = codes;
                // task must not have been scheduled before. handler1 case 8 or 11 supplies a new
                // one after each query, because a TimerTask can be scheduled only once.
                this.timer.schedule(this.task, 10000);
                this.pd = ProgressDialog.show(Zsm_OutData_Sm_Activity.this, "提示", "系统正在查询追溯码信息，请稍后……");
                SoapObject soapObject = new SoapObject(SERVER_NS, METHODNAME);
                soapObject.addProperty("zsm", codes);
                envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.bodyOut = soapObject;
                envelope.dotNet = false;
                envelope.setOutputSoapObject(soapObject);
                // The transport's 10000 ms timeout matches the delay of the timer task scheduled
                // above.
                transport = new HttpTransportSE(SERVER_URL, 10000);
                executorService.submit(new Runnable() {
                    public void run() {
                        try {
                            Zsm_OutData_Sm_Activity.this.transport.call(null, Zsm_OutData_Sm_Activity.this.envelope);
                            // A SOAP fault goes to handler2 case 2, which does the pd and timer
                            // teardown on the main thread.
                            if ((envelope).bodyIn instanceof SoapFault) {
                                handler2.sendEmptyMessage(2);
                            } else {
                                SoapObject soapObject = (SoapObject) (Zsm_OutData_Sm_Activity.this.envelope).bodyIn;
                                if ((Zsm_OutData_Sm_Activity.this.envelope).bodyIn == null) {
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
                                    handler1.sendEmptyMessage(8);
                                    Log.d("返回值是空bodyIn", "1");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler2.sendMessage(msg) ;
                                } else if ((Zsm_OutData_Sm_Activity.this.envelope).getResponse() == null) {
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
                                    handler1.sendEmptyMessage(8);
                                    Log.d("返回值是空getResponse", "2");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler2.sendMessage(msg) ;
                                } else if (soapObject != null) {
                                    Log.d("111111", soapObject.toString().trim());
                                    // The reply's text form begins with the response name, so a
                                    // match of this phrase is found at an index above 0.
                                    if (soapObject.toString().trim().indexOf("该码尚未在追溯系统中入库") > 0) {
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
                                        handler1.sendEmptyMessage(8);
                                        Log.d("返回值是空getResponse", "2");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler2.sendMessage(msg) ;
                                    } else if (soapObject.toString().trim().equals("getZsmInfoResponse{}")) {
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
                                        handler1.sendEmptyMessage(8);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler2.sendMessage(msg) ;
                                    } else {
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
                                        handler1.sendEmptyMessage(8);
                                        Log.d("getZsmInfoResponse", "3");
                                        Message msg = new Message();
                                        // handler2 case 3 does not read this obj; it stores
                                        // barcodeDataTest, which SelData set to the queried code
                                        // before the call.
                                        msg.obj = soapObject.getProperty(0);
                                        msg.what = 3;
                                        handler2.sendMessage(msg) ;
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        Looper.prepare();
                    }
                });
            } else {
                mp03.start();
            }
        }
    }

    @Override
    public void showAlertDialog(String title, String message, String positiveText,
                                DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, listener).show();
    }


    /**
     * Binds data rows to out_data_list views and reuses recycled views through ViewHolder. Each
     * row shows its code and product name; the last row gets the new icon, the row at index gets a
     * blue highlight, and rows whose istrue is false get red code text.
     */
    class MyAdapter extends BaseAdapter {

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
        public View getView(int position, View view, ViewGroup parent) {
            View v;
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                v = getLayoutInflater().inflate(R.layout.out_data_list, parent, false);
                holder.tv = (TextView) v.findViewById(R.id.tvList1111111);
                holder.tv2 = (TextView) v.findViewById(R.id.tvList222222);
                holder.ivNew = (ImageView) v.findViewById(R.id.ivNew);
                holder.allOutdatalist = (AutoLinearLayout) v.findViewById(R.id.allOutdatalist);
                v.setTag(holder);
            } else {
                v = view;
                holder = (ViewHolder) v.getTag();
            }
            holder.tv.setText(data.get(position).getOutencoding());
            holder.tv2.setText(data.get(position).getCpname());
            // Visibility, background and text colour are set in both branches, because a recycled
            // view still carries the state of the row it showed before.
            if (position == data.size() - 1) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            if (position == index) {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#5CACEE"));
            } else {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#00000000"));
            }
            if (data.get(position).getIstrue()) {
                holder.tv.setTextColor(Color.parseColor("#ff000000"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#FF3030"));
            }

            return v;
        }

        class ViewHolder {
            TextView tv;
            TextView tv2;
            ImageView ivNew;
            AutoLinearLayout allOutdatalist;
        }
    }


    /**
     * Returns the default LayoutParams held in windowParams; onCreate passes it to
     * ScanTouchManager for its floating button.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private WindowManager.LayoutParams windowManagerParams = null;

    /**
     * Explains why storage access is needed. The next button opens this app's details page in
     * system settings, where the permission can be granted; cancel does nothing. On API 9 and
     * later the APPLICATION_DETAILS_SETTINGS action with a package URI is used, and below that the
     * older settings component.
     */
    private void permissionDescDialog(String content, String okText, String cancelText) {
        PermissionDescDialog.getInstance(this)
                .setContent(content)
                .setOkContent(okText)
                .setCancelContent(cancelText)
                .showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View v, String answer, PermissionDescDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel(View v, String answer, PermissionDescDialog dialog) {

                    }
                });
    }

    /**
     * Same settings redirect as permissionDescDialog, used when the system will no longer prompt.
     * It is shown in a plain AlertDialog widened to 95% of the display width, for example 684 px
     * on a display 720 px wide.
     */
    private void openAppDetails(String content, String ok, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivityForResult(intent, 123);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.95); // 宽度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
