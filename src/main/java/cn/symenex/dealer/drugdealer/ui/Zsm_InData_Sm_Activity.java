/*
 * Collects 24-character traceability codes for an inbound-stock batch, stores each as a Reftable
 * row through the xUtils DbManager, lists them and uploads them as an XML file. Scans arrive from
 * several sources chosen by Build.MODEL: BarcodeReader callbacks, BarcodeManager results through
 * ScanResultHandler, broadcast receivers, and CaptureActivity results; all but the last end in
 * handler2 message 3, which calls dspData with the shared barcodeDataTest field. dspData cuts or
 * parses the text to a 24-character code and, depending on Location (0 insert, anything else
 * select), either calls insCodeData to save and reload data or moves the list highlight held in
 * index. LoadFile groups the stored codes by Inlibrary id, writes them with buildXML and posts the
 * file as a multipart request to the address in the first WebserviceAddress row. The id and
 * starttime intent extras must be present, since every saved row takes its tid and start time from
 * them.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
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
import cn.symenex.dealer.drugdealer.domain.Inlibrary;
import cn.symenex.dealer.drugdealer.domain.Reftable;
import cn.symenex.dealer.drugdealer.domain.Storage;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Three scanner stacks share one class: BarcodeManager.OnEngineStatus delivers results to
 * scanResult, the BarcodeReader listeners deliver reads and trigger changes, and onTouch drives
 * the BarcodeReader from the on-screen buttons. Which of them receive events is decided by the
 * Build.MODEL tests in onCreate, onResume, onPause, onDestroy and initializeUI, so a model string
 * has to be added to every matching test at once for the activity to behave consistently.
 */
public class Zsm_InData_Sm_Activity extends BasicActivity implements BarcodeManager.OnEngineStatus, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, View.OnTouchListener {
    /**
     * Created in init as an InDataUploadHandler; LoadFile and its upload callbacks send it what 1
     * (server code 0 or below, with the cs text as obj, or the direct upload when no row has
     * istrue set), 2 on each failure or cancel path, and 5 when no group has codes to send.
     */
    Handler handlerFile;
    /**
     * Main-thread handler that keeps the SelData timeout machinery usable: what 8 rebuilds timer
     * and task after a query ends, what 11 rebuilds them and asks the user whether to keep a
     * timed-out code.
     */
    private Handler handler1;
    /**
     * Progress dialog of the current SelData query; whichever finishes first, the response or the
     * 10-second timeout task, cancels it and sets it to null so the other path skips it.
     */
    ProgressDialog pd;
    /**
     * Handle of the running upload request, kept so the back key on the upload progress dialog can
     * cancel it.
     */
    Callback.Cancelable post;

    MyAdapter adapter;
    /**
     * In-memory mirror of every Reftable row, which MyAdapter reads directly. It is replaced with
     * a fresh findAll after each save and in onActivityResult, but edited in place on delete;
     * index and list-click positions refer to it.
     */
    List<Reftable> data;
    /**
     * Opened in init with a default DaoConfig, so init must run before any database access.
     */
    DbManager dbManager;
    /**
     * Looper thread that runs BarcodeManager scans; started in onCreate, its looper is quit in
     * onDestroy.
     */
    private DoDecodeThread mDoDecodeThread;

    /**
     * Player for the sounds in ScanResultHandler, released and recreated for each sound so only
     * one such player is held at a time; released again in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Preloaded in init from the truemc, chognfu and falsemc sounds; insCodeData plays mp01 after
     * a save and mp02 when the code is already stored, while dspData and SelData play mp03 when
     * the text cannot yield a code.
     */
    MediaPlayer mp01;
    MediaPlayer mp02;
    MediaPlayer mp03;
    private BarcodeReader barcodeReader;
    private TextView tvZsmsmSum;
    /**
     * Index buildXML uses for its corpName null check; nothing changes it from 0.
     */
    int listIndex = 0;
    private ListView list;//列表
    /**
     * Batch id read from the id extra; each saved Reftable gets it as tid, and LoadFile later
     * matches tid against Inlibrary ids to group codes.
     */
    private int id;
    /**
     * Raw text of the last scan as received; barcodeDataTest holds the same text until dspData
     * shortens it to the 24-character code, and that field is what handler2 and insCodeData read.
     */
    private String barcodeData;
    private String barcodeDataTest = "";
    private Thread thread;
    private TextView bt_Sm_Clean;
    private ImageView bt_Sm_Exit;
    private TextView bt_LoadFile;
    /**
     * Set by handler2 just before dspData: true for message 3, false for message 1. insCodeData
     * saves it as istrue, which MyAdapter shows in black when true and in red when false, and
     * which LoadFile uses to decide what may be uploaded.
     */
    private Boolean isIn;
    /**
     * Timeout task and its Timer for SelData. A TimerTask can be scheduled only once and a
     * cancelled Timer accepts no further tasks, so both are rebuilt through handler1 message 8 or
     * 11 whenever a query finishes or times out.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Scan mode: 0 inserts the scanned code, any other value (1, or the initial -1) makes dspData
     * only select the matching row. Entry points that know their button or trigger set it before
     * the text reaches dspData.
     */
    private int Location = -1;
    /**
     * Position in data of the highlighted row, or -1 when none; cleanCode needs it set and
     * MyAdapter colors that row.
     */
    private int index = -1;
    /**
     * Set while a SelData query is in flight so a second scan cannot start another; handler2
     * clears it for messages 1, 2 and 3.
     */
    private boolean isSel = false;
    /**
     * Inlibrary rows read once in init, or an empty list when findAll returns null; LoadFile still
     * checks it for null.
     */
    private List<Inlibrary> inlibraries = null;
    private int ids;
    /**
     * Product name cut from a comma-separated scan by dspData; saved with the next row and reset
     * to empty after the save and by handler2 message 1, so it does not carry over to a later
     * plain code.
     */
    private String cpname = "";
    private String uName;
    String content = null;

    /**
     * Touch handler for the scan and select buttons on BarcodeReader models. The button id picks
     * the mode first (bt_RSm inserts, the other view selects), then ACTION_DOWN starts aiming,
     * lighting and decoding and ACTION_UP stops them, so a scan lasts as long as the finger is
     * down. Returning true consumes the event, so click listeners on the same views do not fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.bt_RSm) {
            Location = 0;
        } else {
            Location = 1;
        }
        int actionName = event.getAction();
        if (actionName == MotionEvent.ACTION_DOWN) {
            doScan(true);
        } else if (actionName == MotionEvent.ACTION_UP) {
            doScan(false);
        }
        return true;
    }

    /**
     * Applies the same on/off flag to aim, light and decode in that order. If the reader has not
     * been claimed (onResume claims it) or is unavailable, the exception is reported with a toast
     * and the press has no other effect.
     */
    private void doScan(boolean isDown) {
        try {
            barcodeReader.aim(isDown);
            barcodeReader.light(isDown);
            barcodeReader.decode(isDown);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read callbacks are not delivered on the UI thread, so the work is moved there before fields
     * and handlers are touched. getEncoding may re-decode the text; when it returns an empty
     * string, dspData sees fewer than 24 characters and only plays the invalid sound.
     */
    @Override
    public void onBarcodeEvent(final BarcodeReadEvent event) {
        Zsm_InData_Sm_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                barcodeData = event.getBarcodeData();
                Log.d("扫描的码", barcodeData);
                barcodeData = getEncoding(barcodeData);
                Log.d("转码后", barcodeData);
                barcodeDataTest = barcodeData;
                handler2.sendEmptyMessage(3);
            }
        });
    }

    /**
     * A failed read only shows an alert; Location and stored data are left as they were.
     */
    @Override
    public void onFailureEvent(BarcodeFailureEvent event) {
        Zsm_InData_Sm_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDlg("扫码不成功！");
            }
        });
    }

    /**
     * Physical trigger: a pressed state of true starts aim, light and decode, false stops them,
     * which is needed because barBarcodeInstance puts the reader in client control mode. Location
     * is set to 0 only after the calls succeed, so trigger scans insert codes. Toasts are posted
     * to the UI thread because this callback may arrive on another thread.
     */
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
                    Toast.makeText(Zsm_InData_Sm_Activity.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Zsm_InData_Sm_Activity.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Order matters here: init must run first because it opens dbManager and finds the views that
     * the model-specific setup attaches listeners to; the decode thread is started before any
     * BarcodeManager scan can be posted; data must be loaded before the adapter is built; and
     * initializeUI runs last, replacing some listeners set earlier on the same views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xxxxxx", Transmit.jyqyId);
        setContentView(R.layout.activity_zsm__sm_);
        Bundle extras = getIntent().getExtras();
        // The id extra is required; getExtras() returning null would throw here, and a missing key
        // gives 0.
        id = extras.getInt("id");
        init();
        // This receiver is registered once for the activity's lifetime and unregistered in
        // onDestroy, unlike the receivers that onResume and onPause pair up.
        if (Build.MODEL.equals("PDA")) {
            registerReceiver(scanDataReceiver, new IntentFilter("com.android.server.scannerservice.broadcast"));
        }
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            // ScanTouchManager gets the activity's default LayoutParams; a click on its floating
            // control posts a background scan to the decode thread.
            windowManagerParams = getWindowParams();
            mScanTouchManager = new ScanTouchManager(getApplicationContext(),windowManagerParams);
            mScanTouchManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doScanInBackground();
                }
            });
        }else if (Build.MODEL.equals("Glory50")||Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("ScanPal EDA50")||Build.MODEL.equals("EDA50K")
                || Build.MODEL.equals("EDA51")||Build.MODEL.equals("EDA61K")) {
            // BarcodeReader models: set up the reader, then let onTouch handle presses on both
            // buttons.
            barBarcodeInstance();
            btRSm.setOnTouchListener(this);
            bt_Sm_Location.setOnTouchListener(this);
        }else if ("m82".equals(Build.MODEL)) {
            // Press starts a decode through M82BroadcatReceiverManager and release stops it;
            // initializeUI installs an equivalent listener again for this model. Results come back
            // through M82DecodeWedgeIntentReceiver, registered in onResume.
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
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
        }
        // Started here, before any listener can call doScanInBackground; mDoDecodeHandler is only
        // assigned once this thread has begun running.
        mDoDecodeThread = new DoDecodeThread();
        mDoDecodeThread.start();
        list = (ListView) findViewById(R.id.llList);
        Log.d("id", "" + id);
        try {
            data = dbManager.findAll(Reftable.class);
            if (data == null) {
                data = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The counter shows every stored row, not only the rows of this batch id, because data
        // holds the whole table.
        tvZsmsmSum.setText("总追溯码：" + data.size());
        adapter = new MyAdapter();

        list.setAdapter(adapter);
        // myClick runs before initializeUI, so on models that reach initializeUI's last branch the
        // click listener set there on bt_Sm_Location replaces the one set in myClick.
        myClick();
        initializeUI();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Wires the buttons that behave the same on every model. Upload waits for storage permission:
     * granted runs LoadFile, a refusal shows an explanation dialog, and a refusal with no further
     * prompts offers the system app settings.
     */
    private void myClick() {
        bt_LoadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.checkPermissionAllGranted(Zsm_InData_Sm_Activity.this, PermissionUtil.storagePermissions, new PermissionUtil.OnPermissionResult() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Only records the selection and redraws; the highlight color comes from getView
                // comparing each position with index.
                index = position;
                adapter.notifyDataSetChanged();
            }
        });
        bt_Sm_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to select mode so the next scan highlights a stored code instead of
                // inserting one.
                Location = 1;

            }
        });
        bt_Sm_Clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCode();
            }
        });
        bt_Sm_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets up shared state before any listener exists: the database, the Inlibrary rows LoadFile
     * groups by, the views, the three preloaded sounds and the first SelData timeout pair.
     */
    private void init() {
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            inlibraries = dbManager.findAll(Inlibrary.class);
            if (inlibraries == null) {
                inlibraries = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        tvZsmsmSum = (TextView) findViewById(R.id.tvZsmsmSum);
        bt_LoadFile = (TextView) findViewById(R.id.bt_LoadFile);

        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        bt_Sm_Clean = (TextView) findViewById(R.id.bt_Sm_Clean);
        bt_Sm_Exit = (ImageView) findViewById(R.id.bt_Sm_Exit);
        btRSm = (TextView) findViewById(R.id.bt_RSm);

        // First timeout pair for SelData; the task cancels the progress dialog and asks handler1
        // (what 11) to show the continue dialog. The message hop is what lets the dialog open on
        // the main thread, since the task itself runs on the Timer thread.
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
        // handlerFile must exist before LoadFile can run; the upload callbacks and dialogs only
        // post messages to it.
        handlerFile = new InDataUploadHandler(this);
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //启动handle计数器
                    case 8:
                        // After a query ends the old Timer has been cancelled and the old task may
                        // have run, so both are replaced to keep the next SelData able to schedule
                        // task.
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
                    //msg 11弹出是否继续对话框
                    case 11:
                        // A timeout just fired the task, which cannot be scheduled again, so a
                        // fresh pair is made before the dialog is shown.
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(Zsm_InData_Sm_Activity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        // The button labelled yes is the negative button; choosing it sends
                        // handler2 message 3, so the code in barcodeDataTest is stored with istrue
                        // true despite the timeout, while the other button only closes the dialog.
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
        bt_Sm_Location = (ImageView) findViewById(R.id.bt_Sm_Location);

    }
    /**
     * Main-thread entry point for scan results and query outcomes; every message that leads to
     * dspData sets isIn first, so the stored istrue value is decided here. Scan sources send 3;
     * SelData sends 1 when the server has no stock record, 3 when it returns data, and 2 on a SOAP
     * fault.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 shows a non-cancelable failure notice whose button does nothing else.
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
                // The code is still stored, but with istrue false and with any product name
                // cleared, so it shows in red.
                case 1:
                    isSel = false;
                    isIn = false;
                    cpname = "";
                    dspData(barcodeDataTest,barcodeDataTest);
                    break;
                // SOAP fault: closes the progress dialog and stops the timeout, then lets handler1
                // rebuild the timer and task. Nothing is stored for the code.
                case 2:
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
                    handler1.sendEmptyMessage(8);
                    break;
                // Normal scan path: stored or selected with istrue true; cpname stays as dspData
                // sets it.
                case 3:
                    isSel = false;
                    isIn = true;
                    dspData(barcodeDataTest,barcodeDataTest);
                    break;
            }
        }
    };

    /**
     * 清除码
     */
    private void cleanCode() {
        // Deletes the highlighted row after confirmation. Without a selection (index -1) it only
        // asks the user to pick one. The database row is deleted before the list entry, so a
        // DbException leaves the list and index unchanged.
        if (index == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示！");
            builder.setMessage("请选择删除码！");
            builder.setPositiveButton("确定", null);
            builder.create().show();
        } else {
            // tvma keeps the code text for the confirmation message; the click handler reads
            // data.get(index) again, so index must not change while the dialog is open.
            tvma = data.get(index).getEncoding();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示！");
            builder.setMessage("是否删除:" + tvma.toString().trim());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dbManager.delete(data.get(index));
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                        // Reset so a further delete needs a new selection; positions after the
                        // removed row have shifted down by one.
                        index = -1;
                        tvZsmsmSum.setText("扫描总数：" + data.size());

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    private String tvma;

    /**
     * Hardware scan keys (the three SCANKEY codes, slash and enter) start one BarcodeManager scan
     * per press in input mode. mbKeyDown is cleared after the first down event, so auto-repeated
     * down events while the key is held start nothing more until onKeyUp sets it again. Back
     * finishes the activity on both down and up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case SCANKEY_CENTER:
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_ENTER:
                try {
                    if (mbKeyDown) {
                        Location = 0;
                        DoScan();
                        mbKeyDown = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releasing a scan key re-arms onKeyDown and stops any running BarcodeManager scan with
     * exitScan.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case SCANKEY_CENTER:
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_ENTER:
                try {
                    mbKeyDown = true;
                    cancleScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Acquires per-visibility scanner resources, paired one for one with onPause: a BarcodeManager
     * and an optional wedge receiver for the first model group, a claim on the BarcodeReader for
     * the second, and the decode-wedge receiver for the M82DecodeWedgeIntentReceiver model.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            // Created only when null because onPause releases it and sets it to null; this
            // activity becomes its engine callback, so scanResult and onEngineReady start
            // arriving.
            if (mBarcodeManager == null) {
                mBarcodeManager = new BarcodeManager(this, this);
            }
            // Creates the floating scan touch and then removes it straight away, leaving it hidden
            // on resume.
            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();
            // The wedge receiver depends on a Build.DISPLAY substring; onPause repeats the same
            // test to unregister, so the two conditions must stay identical or unregisterReceiver
            // would get a receiver that was never registered.
            if (Build.DISPLAY.indexOf("05.") > -1) {
                receiver = new DecodeWedgeIntentReceiver();
                filter = new IntentFilter();
                filter.addAction(SCAN_RESULT_BROADCAST);
                registerReceiver(receiver, filter);
            }
        }else if (Build.MODEL.equals("Glory50")
                || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA50K")|| Build.MODEL.equals("EDA51")
                || Build.MODEL.equals("EDA61K")) {
            // Claiming gives this activity the scanner while it is visible; without the claim
            // doScan reports that the scanner is not claimed.
            if (barcodeReader != null) {
                // try to claim the scanner object.
                try {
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

    /**
     * Three entries with ids 18 to 20; onOptionsItemSelected handles only the first two, so the
     * scan-touch entry returns false.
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
     * Symbology settings need a live BarcodeManager, so the entry does nothing on models without
     * one; the clear-screen entry is consumed without action.
     */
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

    /**
     * Releases what onResume took, so the scanner and broadcasts do not reach a hidden activity.
     * release can throw IOException, in which case mBarcodeManager stays set and onResume reuses
     * it.
     */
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
            // Same display test as onResume, so the receiver is unregistered only when it was
            // registered.
            if(Build.DISPLAY.indexOf("05.")>-1){
                unregisterReceiver(receiver);
                receiver = null;
                filter = null;
            }
        }else if (Build.MODEL.equals("Glory50")
                || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA50K")
                || Build.MODEL.equals("EDA51")
                || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                // release the scanner claim so we don't get any scanner
                // notifications while paused.
                barcodeReader.release();
            }
        } else if ("m82".equals(Build.MODEL)) {
            // Unregisters the receiver onResume registered for this model and drops it, since
            // onResume creates a new one each time.
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    /**
     * Final cleanup: quitting the decode looper ends DoDecodeThread, cancelling timer drops any
     * pending SelData timeout, and the receiver registered in onCreate for the PDA model is
     * removed. BarcodeReader models only detach this activity's listeners, since the reader comes
     * from Interface_Main.getBarcodeObject; on all remaining models the content view is swapped
     * for an empty layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mDoDecodeHandler != null) {
            mDoDecodeHandler.getLooper().quit();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (Build.MODEL.equals("PDA")) {
            unregisterReceiver(scanDataReceiver);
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
        }else if (Build.MODEL.equals("Glory50")
                || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("ScanPal EDA50")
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

    long mScanAccount = 0;
    /**
     * True when a scan key may start a scan; onKeyDown clears it and onKeyUp sets it again.
     */
    private boolean mbKeyDown = true;
    private boolean scanTouch_flag = true;
    /**
     * Receiver registered in onResume for the current model, or null; one field serves both the
     * display-dependent wedge receiver and the M82 receiver because a model uses at most one of
     * them.
     */
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * Default window parameters handed to ScanTouchManager through getWindowParams.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private WindowManager.LayoutParams windowManagerParams = null;
    private ScanTouchManager mScanTouchManager = null;

    /**
     * Main-thread handler for BarcodeManager callbacks: what 0 carries a finished ScanResult, -2 a
     * failed one, 1 the engine-ready signal with no action. Unlike insCodeData it checks
     * duplicates against the in-memory data before posting handler2 message 3, so a repeat gives
     * the duplicate sound without a database query.
     */
    private Handler ScanResultHandler = new Handler()// 处理返回的信息
    {
        public void handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
                case -2: {
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanFail();
                    }
                }
                break;
                case 0: {
                    mScanAccount++;
                    BarcodeManager.ScanResult chuan = (BarcodeManager.ScanResult) msg.obj;
                    result = chuan.result;
                    // Results shorter than 24 characters play the invalid sound and return before
                    // the success beep.
                    if (chuan.result.length() >= 24) {
                        String tmpResult = chuan.result.toString().trim();
                        Log.d("code", tmpResult);
                        // Exactly 24 characters after trimming: compared as-is with every stored
                        // code. Scanning a code already in data plays the duplicate sound and
                        // returns; a new one is handed on through barcodeDataTest.
                        if (tmpResult.length() == 24) {
                            boolean boo = false;
                            for (int i = 0; i < data.size(); i++) {
                                if (chuan.result.equals(data.get(i).getEncoding())) {
                                    boo = true;
                                }
                            }
                            if (boo) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                mediaPlayer = MediaPlayer.create(Zsm_InData_Sm_Activity.this, R.raw.chognfu);
                                mediaPlayer.start();
                                return;
                            } else {
                                barcodeData = chuan.result;
                                barcodeDataTest = chuan.result;
                                handler2.sendEmptyMessage(3);
                            }
                        } else if (tmpResult.length() > 24) {
                            // Longer results qualify only if their first 24 characters are digits,
                            // e.g. a 24-digit code followed by extra fields; the full text is
                            // still passed on, and dspData cuts it to 24 characters.
                            if (isNumeric(chuan.result.substring(0, 24))) {
                                // Location is forced to 0 just before the test, so this path
                                // always takes the input branch and long BarcodeManager scans
                                // always insert.
                                Location = 0;

                                if (Location == 0) {// 输入
                                    boolean bo = false;
                                    for (int i = 0; i < data.size(); i++) {
                                        if (chuan.result.substring(0, 24).equals(
                                                data.get(i).getEncoding()
                                        )) {
                                            bo = true;
                                        }
                                    }
                                    if (bo) {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                        }
                                        mediaPlayer = MediaPlayer.create(Zsm_InData_Sm_Activity.this, R.raw.chognfu);
                                        mediaPlayer.start();
                                        return;
                                    } else {
                                        barcodeData = chuan.result;
                                        barcodeDataTest = chuan.result;
                                        handler2.sendEmptyMessage(3);
                                    }
                                } else {// 选择
                                    for (int i = 0; i < data.size(); i++) {
                                        if (result.substring(0, 24).equals(data.get(i).getEncoding())) {
                                            index = i;
                                            i = data.size();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                adapter.notifyDataSetChanged();

                            } else {
                                // Long text with a non-digit prefix is rejected here with the
                                // invalid sound, so comma-separated formats with letters in the
                                // code are accepted only from the other scan sources.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                mediaPlayer = MediaPlayer.create(Zsm_InData_Sm_Activity.this, R.raw.falsemc);
                                mediaPlayer.start();
                                return;
                            }
                        }
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = MediaPlayer.create(Zsm_InData_Sm_Activity.this, R.raw.falsemc);
                        mediaPlayer.start();
                        return;
                    }
                    // Reached only when the text was passed on; after the beep the case falls
                    // through into case 1, which just breaks.
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanSuccess();
                    }
                }
                case 1:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private final int ID_SCANSETTING = 18;
    private final int ID_CLEAR_SCREEN = 19;
    private final int ID_SCANTOUCH = 20;
    private BarcodeManager mBarcodeManager = null;
    /**
     * Key codes of the hardware scan keys matched in onKeyDown and onKeyUp.
     */
    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;

    /**
     * Second round of per-model button wiring, run after onCreate's. The first branch gives the
     * scan button input mode and the location button select mode, each scanning while pressed; the
     * next starts a decode on press only; the M82 branch repeats onCreate's listener; every other
     * model, BarcodeReader ones included, gets click listeners that open CaptureActivity, though
     * on BarcodeReader models onTouch consumes the touches so those clicks do not fire.
     */
    private void initializeUI() {
        // 根据不同的手机使用不同的接口
        if (Build.MODEL.equals("m80")) {
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Location = 0;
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
            bt_Sm_Location.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Location = 1;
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
        } else if (Build.MODEL.equals("m80s")) {
            // Only ACTION_DOWN acts: startDecode both broadcasts the start action and posts a
            // BarcodeManager scan; release stops nothing.
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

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
        } else if ("m82".equals(Build.MODEL)) {
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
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
            // Camera path: starts CaptureActivity with request code 1 in continuous mode (sum 2),
            // with empty dataArr lists, the current Location, starttime, id and the in direction;
            // results come back through onActivityResult.
            btRSm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location = 0;
                    Intent intent = new Intent(Zsm_InData_Sm_Activity.this,
                            CaptureActivity.class);
                    List list = new ArrayList();
                    intent.putExtra("dataArr", (java.io.Serializable) list);
                    List list1 = new ArrayList();
                    intent.putExtra("dataArr1", (java.io.Serializable) list1);
                    intent.putExtra("sum", 2);
                    intent.putExtra("Location", Location);
                    intent.putExtra("starttime", getIntent().getExtras().getString("starttime"));
                    intent.putExtra("id", id);
                    intent.putExtra("acs","in");
                    startActivityForResult(intent, 1);
                }
            });
            // Select-mode camera scan: sum 1, and no starttime or Location extras are passed.
            bt_Sm_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location = 1;
                    Intent intent = new Intent(Zsm_InData_Sm_Activity.this,
                            CaptureActivity.class);
                    intent.putExtra("sum", 1);
                    intent.putExtra("id", id);
                    intent.putExtra("acs","in");
                    startActivityForResult(intent, 1);

                }
            });
        }
    }


    /**
     * Posts a BarcodeManager scan to the decode thread; the throws clause makes callers wrap it in
     * try/catch.
     */
    private void DoScan() throws Exception {
        doScanInBackground();
    }


    /**
     * Stops a running BarcodeManager scan; does nothing when the manager is null, such as after
     * onPause.
     */
    private void cancleScan() throws Exception {
        if (mBarcodeManager != null) {
            mBarcodeManager.exitScan();
        }
    }

    /**
     * Engine-ready notice from BarcodeManager; message 1 is a no-op in ScanResultHandler.
     */
    public void onEngineReady() {
        ScanResultHandler.sendEmptyMessage(1);
    }


    /**
     * BarcodeManager result callback: isEnd true maps to what 0 (decoded result) and false to -2
     * (failure beep). Posting a Message moves the handling to the main thread, where data and the
     * list can be touched. Always returns 0.
     */
    public int scanResult(boolean isEnd, BarcodeManager.ScanResult scanResult) {
        Message message_ScanResult = new Message();
        message_ScanResult.obj = scanResult;
        if (isEnd)
            message_ScanResult.what = 0;
        else {
            message_ScanResult.what = -2;
        }
        ScanResultHandler.sendMessage(message_ScanResult);
        return 0;
    }

    private final int SCANTIMEOUT = 3000;   //扫码超时时间 单位：ms

    /**
     * Handler bound to DoDecodeThread's Looper; null until that thread runs.
     */
    private Handler mDoDecodeHandler; //开启线程的handler

    /**
     * Owns a Looper so BarcodeManager.executeScan, which can block for up to SCANTIMEOUT, never
     * runs on the UI thread; scans posted to it run one after another in posting order.
     */
    class DoDecodeThread extends Thread
    {
        @Override
        public void run()
        {
            // A Handler needs a Looper on its thread, so prepare must come before new Handler().
            // loop() then keeps this thread serving posted scans until onDestroy quits it.
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    /**
     * Queues one scan on the decode thread. The manager is read when the runnable runs, so a scan
     * posted just before onPause released it does nothing. A RemoteException from the scan service
     * is only printed.
     */
    private void doScanInBackground() {
        mDoDecodeHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if( mBarcodeManager != null ){
                    try {
                        synchronized (mBarcodeManager){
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
     * Digits-only test with the regex [0-9]*, compiled on each call. Because * allows zero digits,
     * the empty string counts as numeric; "0123" is true, "12A4" and "12 4" are false. Only ASCII
     * 0 to 9 match.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Returns the single LayoutParams instance held in windowParams, not a copy.
     */
    public WindowManager.LayoutParams getWindowParams()
    {
        return windowParams;
    }

    /**
     * 按字符集检查扫码结果，ISO-8859-1 时按 GBK 重新解码，都不符合时返回空串
     *
     * @param str
     * @return
     */
    public String getEncoding(String str) {
        // Round-trip test per charset: if encoding the string and decoding it with the same
        // charset gives the string back, every character fits that charset. GB2312 is tried first,
        // so plain digits and Chinese it covers come back unchanged. Text that fails GB2312 but
        // fits ISO-8859-1 is taken as GBK bytes read as ISO-8859-1 and re-decoded as GBK, so two
        // such characters can become one Chinese character. Charset errors are ignored and the
        // next test runs; the empty string comes back when none passes.
        try {
            if (str.equals(new String(str.getBytes("GB2312"), "GB2312"))) {
                Log.d("GB2312", "GB2312");
                return str;
            }
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("ISO-8859-1"), "ISO-8859-1"))) {
                Log.d("ISO-8859-1", "ISO-8859-1");
                return new String(str.getBytes("ISO-8859-1"), "GBK");
            }
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("UTF-8"), "UTF-8"))) {
                Log.d("UTF-8", "UTF-8");
                return str;
            }
        } catch (Exception e) {
        }
        try {
            if (str.equals(new String(str.getBytes("GBK"), "GBK"))) {
                Log.d("GBK", "GBK");
                return str;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Receives scans from the scanner service broadcast on the PDA model; the scannerdata extra is
     * trimmed and sent down the usual handler2 message 3 path. A missing extra throws on toString
     * and is only logged.
     */
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.android.server.scannerservice.broadcast")) {
                try {
                    // PDA scans always go to input mode.
                    Location = 0;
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
     * Turns scanned text into a 24-character code and acts on it by Location: 0 calls insCodeData,
     * anything else highlights the first stored row with that code. The parameters shadow the
     * fields of the same name; insCodeData reads the field, so each accepting branch assigns
     * this.barcodeDataTest first.
     */
    private void dspData(String barcodeData, String barcodeDataTest) {
        // Under 24 characters: invalid sound, nothing stored or selected. This also covers the
        // empty string getEncoding can return.
        if (barcodeDataTest.length() < 24) {
            mp03.start();
        } else {
            if (barcodeDataTest.length() > 24) {
                // An all-digit 24-char prefix is taken as the code, and any tail is ignored.
                if (isNumeric(barcodeDataTest.substring(0, 24))) {
                    this.barcodeDataTest = barcodeDataTest.substring(0, 24);
                    if (Location == 0) {// 输入
                        insCodeData();
                    } else {// 选择
                        // Setting i to data.size() stops at the first match; with no match index
                        // keeps its previous value and the old highlight stays.
                        for (int i = 0; i < data.size(); i++) {
                            if (this.barcodeDataTest.equals(data.get(i).getEncoding())) {
                                index = i;
                                i = data.size();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Prefix contains non-digits: accepted only as separated text whose 25th
                    // character is an ASCII or a full-width comma, with the first field as the
                    // code.
                    if (barcodeDataTest.substring(24, 25).equals(",")) {
                        // ASCII comma: 5 or 6 fields. With 5, e.g.
                        // "ABCDEFGHIJKLMNOPQRSTUVWX,Name,a,b,c", cpname is "Name"; with 6 the
                        // second and third fields are joined with nothing between them, so "Name"
                        // and "10g" give "Name10g". String.split drops trailing empty fields, so
                        // "...,Name,,," counts as 2 fields and gets the invalid sound.
                        if (barcodeDataTest.split(",").length == 5
                                || barcodeDataTest.split(",").length == 6) {
                            if (barcodeDataTest.split(",").length == 5) {
                                cpname = barcodeDataTest.split(",")[1];
                            } else if (barcodeDataTest.split(",").length == 6) {
                                cpname = barcodeDataTest.split(",")[1] + barcodeDataTest.split(",")[2];
                            } else if (barcodeDataTest.split(",").length == 7) {
                                cpname = barcodeDataTest.split(",")[1] + "，" + barcodeDataTest.split(",")[2] + "，" + barcodeDataTest.split(",")[3];
                            }
                            this.barcodeDataTest = barcodeDataTest.substring(0, 24);
                            if (Location == 0) {// 输入
                                insCodeData();

                            } else {// 选择
                                for (int i = 0; i < data.size(); i++) {
                                    if (this.barcodeDataTest.equals(data.get(i).getEncoding())) {
                                        index = i;
                                        i = data.size();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mp03.start();
                        }
                    } else if (barcodeDataTest.substring(24, 25).equals("，")) {
                        // Full-width comma: 5, 6 or 7 fields. Seven fields keep three name parts
                        // joined by full-width commas, so parts A, B and C become A，B，C; five and
                        // six fields behave as in the ASCII case.
                        if (barcodeDataTest.split("，").length == 5
                                || barcodeDataTest.split("，").length == 6
                                || barcodeDataTest.split("，").length == 7) {
                            this.barcodeDataTest = barcodeDataTest.substring(0, 24);
                            if (barcodeDataTest.split("，").length == 5) {
                                cpname = barcodeDataTest.split("，")[1];
                            } else if (barcodeDataTest.split("，").length == 6) {
                                cpname = barcodeDataTest.split("，")[1] + barcodeDataTest.split("，")[2];
                            } else if (barcodeDataTest.split("，").length == 7) {
                                cpname = barcodeDataTest.split("，")[1] + "，" + barcodeDataTest.split("，")[2] + "，" + barcodeDataTest.split("，")[3];
                            }
                            Log.d("扫描的码", this.barcodeDataTest);
                            if (Location == 0) {// 输入
                                insCodeData();
                            } else {// 选择
                                for (int i = 0; i < data.size(); i++) {
                                    if (this.barcodeDataTest.equals(data.get(i).getEncoding())) {
                                        index = i;
                                        i = data.size();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isNumeric(barcodeDataTest.substring(0, 24))) {
                                this.barcodeDataTest = barcodeDataTest.substring(0, 24);
                                insCodeData();
                            } else {
                                mp03.start();
                            }
                        }
                    } else {
                        // Any other 25th character, e.g. a space after a lettered code, is
                        // rejected with the invalid sound.
                        mp03.start();
                    }
                }
            } else {
                // Exactly 24 characters are taken whole with no digit check, so lettered
                // 24-character codes are accepted here.
                this.barcodeDataTest = barcodeDataTest;
                if (Location == 0) {// 输入
                    insCodeData();

                } else {// 选择
                    for (int i = 0; i < data.size(); i++) {
                        if (this.barcodeDataTest.equals(data.get(i).getEncoding())) {
                            index = i;
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 向数据库插入数据
     */
    private void insCodeData() {
        // Stores the code in barcodeDataTest unless a row with the same encoding already exists,
        // checked by a database query rather than the in-memory list. On save it plays the success
        // sound, reloads every row so data matches the database, updates the counter and scrolls
        // to the newest row.
        try {
            List<Reftable> lists = dbManager.selector(Reftable.class).where("encoding", "=", barcodeDataTest).findAll();
            if (lists == null) {
                lists = new ArrayList<Reftable>();
            }
            if (lists.size() > 0) {
                mp02.start();
            } else {
                Reftable reftable = new Reftable();
                try {
                    reftable.setId(1);
                    reftable.setEncoding(barcodeDataTest);
                    reftable.setTid(id);
                    reftable.setCpname(cpname);

                    // starttime must be a yyyy-MM-dd string; a ParseException skips the save, so
                    // the code is neither stored nor sounded.
                    reftable.setStarttime(sdf.parse(getIntent().getStringExtra("starttime")));
                    reftable.setIstrue(isIn);
                    dbManager.save(reftable);
                    mp01.start();
                    // Reloaded from the database rather than appended, so the list follows the
                    // database's order and includes rows of every batch.
                    data = dbManager.findAll(Reftable.class);
                    if (data == null) {
                        data = new ArrayList<Reftable>();
                    }
                    tvZsmsmSum.setText("总追溯码：" + data.size());
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last row, which getView marks with the new-item icon.
                    list.setSelection(adapter.getCount()-1);
                    cpname = "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles CaptureActivity outcomes by resultCode only; requestCode is not checked. 18 means
     * codes were saved and scanning should continue: the list is reloaded and CaptureActivity is
     * opened again 1.5 seconds later with the same continuous-mode extras as the scan button. 111
     * and 112 only reload the list and counter. The Intent parameter shadows the data field, hence
     * this.data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 18) {
            try {
                this.data = dbManager.findAll(Reftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Reftable>();
                }
                tvZsmsmSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
                list.setSelection(adapter.getCount()-1);
                // TimerTask is used here only as a Runnable; Handler.postDelayed runs it on the
                // main thread after 1500 ms, and no Timer is involved.
                TimerTask task1 = new TimerTask() {
                    @Override
                    public void run() {
                        Location = 0;
                        Intent intent = new Intent(Zsm_InData_Sm_Activity.this,
                                CaptureActivity.class);
                        List list = new ArrayList();
                        intent.putExtra("dataArr", (java.io.Serializable) list);
                        List list1 = new ArrayList();
                        intent.putExtra("dataArr1", (java.io.Serializable) list1);
                        intent.putExtra("sum", 2);
                        intent.putExtra("Location", Location);
                        intent.putExtra("starttime", getIntent().getExtras().getString("starttime"));
                        intent.putExtra("id", id);
                        intent.putExtra("acs","in");
                        startActivityForResult(intent, 1);
                    }
                };
                new Handler().postDelayed(task1, 1500);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else if (resultCode == 111) {
            try {
                this.data = dbManager.findAll(Reftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Reftable>();
                }
                tvZsmsmSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
            }catch (DbException e) {
                e.printStackTrace();
            }
        }else if (resultCode == 112) {
            try {
                this.data = dbManager.findAll(Reftable.class);
                if (this.data == null) {
                    this.data = new ArrayList<Reftable>();
                }
                tvZsmsmSum.setText("总追溯码：" + this.data.size());
                adapter.notifyDataSetChanged();
            }catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化霍尼韦尔扫码头
     */
    private void barBarcodeInstance() {
        // Prepares the reader returned by Interface_Main.getBarcodeObject: locks portrait,
        // registers this activity for reads and trigger changes, switches trigger handling to
        // client control and sets the decoder properties. When no reader is returned only a
        // failure toast is shown, and onResume and onPause skip the null reader.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        barcodeReader = Interface_Main.getBarcodeObject();
        if (barcodeReader != null) {
            barcodeReader.addBarcodeListener(this);
            try {
                // In client control mode the hardware trigger does not scan by itself;
                // onTriggerEvent has to call aim, light and decode.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }
            barcodeReader.addTriggerListener(this);
            // Enables the symbologies marked true, disables the others, sets the reader's output
            // charset to UTF-8 and turns off browser launch and bad-read notification, all applied
            // in one setProperties call.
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

    /**
     * 启动m80s扫码的广播
     */
    private void startDecode() {
        // Sets input mode, sends the start-decode broadcast and also posts a BarcodeManager scan;
        // the result can come back through DecodeWedgeIntentReceiver or scanResult.
        Location = 0;
        Intent intent = new Intent();
        intent.setAction(ACTION_START_DECODE);
        sendBroadcast(intent);
        try {
            DoScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouchButton() {
        sendBroadcast(new Intent("android.intent.action.SCANNER_BUTTON_DOWN"));
    }

    private void onReleaseButton() {
        sendBroadcast(new Intent("android.intent.action.SCANNER_BUTTON_UP"));
    }

    public void onPowerClick() {
        sendBroadcast(new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1));
    }

    /**
     * Wedge receiver registered in onResume when the display check passes. It does not set
     * Location, so the mode last chosen by a button applies; a null barcode string is ignored.
     */
    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCAN_RESULT_BROADCAST)) {
                String barcodeString = intent.getStringExtra(EXTRA_BARCODE_STRING);
                String barcodeType = intent.getStringExtra(EXTRA_BARCODE_TYPE);
                if (barcodeString != null) {
                    barcodeData = barcodeString;
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }

    }

    /**
     * Broadcast action and extra keys shared by startDecode and DecodeWedgeIntentReceiver.
     */
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";

    /**
     * M82扫码广播监听
     */
    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action = " + action);
            if (action.equals("com.android.decodewedge.decode_action")) {
                String barcodeString = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
                String barcodeType = intent.getStringExtra("com.android.decode.intentwedge.barcode_type");
                if (barcodeString != null) {
                    Location = 0;
                    barcodeData = barcodeString;
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }

    }

    public static final int REQUEST_CODE = 111;


    /**
     * 弹出不可取消的提示对话框
     *
     * @param title          标题
     * @param message        内容
     * @param positiveButton 确认按钮文字
     * @param listener       确认按钮的点击事件
     */
    @Override
    public void showAlertDialog(String title, String message,
                                String positiveButton, DialogInterface.OnClickListener listener) {
        // Non-cancelable: back or an outside touch does not close it, only the positive button
        // does.
        new AlertDialog.Builder(Zsm_InData_Sm_Activity.this).setCancelable(false)
                .setTitle(title).setMessage(message).setPositiveButton(positiveButton, listener).show();
    }

    /**
     * 追溯查询   soap请求数据
     *
     * @param barcodeDataTest 获取的追溯码
     */
    private void SelData(String barcodeDataTest) {
        // Queries the SOAP method getZsmInfo for a code and turns the reply into a handler2
        // message. isSel blocks overlapping queries. The code is cut to 24 characters and must be
        // all digits, else the invalid sound plays. The timeout task, a progress dialog and an
        // HttpTransportSE with a 10-second timeout are set up on the main thread, and the call
        // runs on executorService.
        if (isSel) {
            return;
        }
        isSel = true;
        if (barcodeDataTest.length() > 24) {
            barcodeDataTest = barcodeDataTest.substring(0, 24);
        }
        if (!isNumeric(barcodeDataTest)) {
            mp03.start();
        } else {
            this.barcodeDataTest = barcodeDataTest;
            // Schedules the current task after 10 seconds; it has to be a fresh task, which
            // handler1 message 8 or 11 provides after each previous query.
            timer.schedule(task, 10 * 1000);
            pd = ProgressDialog.show(Zsm_InData_Sm_Activity.this, "提示", "系统正在查询追溯码信息，请稍后……");
            SoapObject soapObject = new SoapObject(SERVER_NS,
                    METHODNAME);


            soapObject.addProperty("zsm", barcodeDataTest);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.bodyOut = soapObject;// 设置调用的方法。
            // Plain SOAP 1.1 with dotNet off; the one property zsm carries the code.
            envelope.dotNet = false;
            envelope.setOutputSoapObject(soapObject);

            transport = new HttpTransportSE(SERVER_URL, 10 * 1000);

            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking network call, hence the worker thread; handler messages carry
                        // the result back to the main thread.
                        transport.call(null, envelope);
                        // A SOAP fault goes to handler2 message 2: cleanup only, the code is not
                        // stored.
                        if (envelope.bodyIn instanceof SoapFault) {
                            handler2.sendEmptyMessage(2);
                        } else {
                            SoapObject _detail = (SoapObject) envelope.bodyIn;
                            // Each non-fault branch repeats the same cleanup: cancel the progress
                            // dialog, cancel the Timer so the timeout task cannot fire, and ask
                            // handler1 (message 8) to rebuild timer and task. An empty body or a
                            // null response then sends handler2 message 1, storing the code with
                            // istrue false.
                            if (envelope.bodyIn == null) {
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
                                handler2.sendMessage(handler2.obtainMessage(1));
                            } else if (envelope.getResponse() == null) {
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
                                handler2.sendMessage(handler2.obtainMessage(1));
                            } else {
                                // A reply whose text contains the not-yet-stocked message after
                                // its first character, or that is exactly the empty
                                // getZsmInfoResponse{}, also sends message 1; any other reply
                                // sends message 3 with its first property as obj, so the code is
                                // stored with istrue true.
                                if (_detail != null) {
                                    Log.d("111111", _detail.toString().trim());
                                    if (_detail.toString().trim().indexOf("该码尚未在追溯系统中入库") > 0) {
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
                                        handler2.sendMessage(handler2.obtainMessage(1));

                                    } else if (_detail.toString().trim().equals("getZsmInfoResponse{}")) {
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
                                        Message message = new Message();
                                        message.what = 1;
                                        handler2.sendMessage(message);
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
                                        Message message = new Message();
                                        message.obj = _detail.getProperty(0);
                                        message.what = 3;
                                        handler2.sendMessage(message);


                                    }

                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Looper.prepare();
                }
            });
        }
    }

    /**
     * Upload entry point, reached after storage permission is granted. Empty data gives a notice.
     * Otherwise the istrue flags pick one of three prompts: none set (confirm goes straight to
     * handlerFile message 1), mixed (only istrue codes are uploaded) or all set (every code is
     * uploaded). The last two build a Storage group per Inlibrary row, write them to an XML file
     * and post it.
     */
    private void LoadFile() {
        if (data.size() == 0) {
            AlertDlg("没有要上传的追溯码！");
        } else {
            boolean boo = false;
            // Stops at the first row with istrue set by pushing i to data.size().
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isIstrue()) {
                    i = data.size();
                    boo = true;
                }
            }
            if (!boo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progress = new ProgressDialog(Zsm_InData_Sm_Activity.this, 0);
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
                // a becomes 1 when any row is true and b when any is false. Flags true, false,
                // true give a=1, b=1 and the mixed prompt; true, true gives a=1, b=0 and the plain
                // confirmation.
                int a = 0, b = 0;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isIstrue()) {
                        a = 1;
                    }
                    if (!data.get(i).isIstrue()) {
                        b = 1;
                    }
                }
                if (a == 1 && b == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示！");
                    builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // lists is the field buildXML reads, so it is rebuilt from scratch on
                            // each confirmation.
                            lists = new ArrayList();
                            if (inlibraries != null) {
                                if (inlibraries.size() != 0) {
                                    if (checkNetworkAvailable(Zsm_InData_Sm_Activity.this)) {
                                        if (checkNetworkAvailable(Zsm_InData_Sm_Activity.this)) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            if (inlibraries != null) {
                                                if (inlibraries.size() != 0) {
                                                    // Groups codes per Inlibrary row. inlibraries is loaded
                                                    // once in init, so Inlibrary rows added after this
                                                    // screen opened are not included. A Reftable row
                                                    // belongs to the Inlibrary row whose id equals its
                                                    // tid.
                                                    for (int i = 0; i < inlibraries.size(); i++) {
                                                        int id1 = inlibraries.get(i).getId();
                                                        Log.d("id的值", "" + id);
                                                        List<Reftable> reftableXmllist = new ArrayList<Reftable>();
                                                        for (int j = 0; j < data.size(); j++) {
                                                            if (data.get(j).getTid() == id1) {
                                                                reftableXmllist.add(data.get(j));
                                                            }
                                                        }
                                                        Storage storage = new Storage();
                                                        String name = inlibraries.get(i).getInsunitwhat();
                                                        Log.d("当前登录用户的值", name);
                                                        String intime = sdf.format(inlibraries.get(i).getInstime());
                                                        String operate = inlibraries.get(i).getOperator();
                                                        Log.d("当前操作员", operate);
                                                        List<String> list = new ArrayList<String>();
                                                        if (reftableXmllist.size() > 0) {
                                                            for (int k = 0; k < reftableXmllist.size(); k++) {
                                                                String reftableXmllistname = reftableXmllist.get(k).getEncoding();
                                                                // Looks up the code's istrue from the first row in
                                                                // data with that encoding; codes whose flag is false
                                                                // are dropped. A group holding A (true) and B
                                                                // (false) yields the list [A].
                                                                boolean boolen = false;
                                                                for (int j = 0; j < data.size(); j++) {
                                                                    if (reftableXmllistname.equals(data.get(j).getEncoding())) {
                                                                        boolen = data.get(j).isIstrue();
                                                                        j = data.size();

                                                                    }
                                                                }

                                                                if (boolen) {
                                                                    list.add(reftableXmllistname);
                                                                }

                                                            }

                                                        }
                                                        storage.setName(name);
                                                        storage.setIntime(intime);
                                                        storage.setOperator(operate);
                                                        storage.setEncoding(list);
                                                        // Groups with no code left are not added, so the
                                                        // file only holds Inlibrary rows that have
                                                        // uploadable codes.
                                                        if (list.size() > 0) {
                                                            lists.add(storage);
                                                        }

                                                    }
                                                    try {
                                                        // No group left: handlerFile message 5, and no file
                                                        // is written.
                                                        if (lists.size() == 0) {
                                                            handlerFile.sendEmptyMessage(5);
                                                        } else {
                                                            Date currentTime = new Date();
                                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                                                            String dateString = formatter.format(currentTime);
                                                            uName = Transmit.jyqyId.toString().trim();

                                                            // The name carries the current time to the second
                                                            // (In_Data_, 14 digits, .xml); two uploads within
                                                            // the same second write to the same name.
                                                            fileName = "In_Data_" + dateString + ".xml";

                                                            // The dataFile folder must already exist under
                                                            // getExternalFilesDir; otherwise FileOutputStream
                                                            // throws and the outer catch only prints the error.
                                                            FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("")
                                                                    .getAbsolutePath() + "/dataFile/" + fileName));
                                                            try {
                                                                buildXML(lists, fos);
                                                            } finally {
                                                                fos.close();
                                                            }

                                                            progress = new ProgressDialog(Zsm_InData_Sm_Activity.this,
                                                                    0);
                                                            progress.setMessage("正在上传中...");
                                                            progress.setCancelable(true);
                                                            progress.setCanceledOnTouchOutside(false);
                                                            progress.show();


                                                            // Reads the file back in chunks of up to 1,024,000
                                                            // bytes until read returns -1 and keeps the Base64
                                                            // of the whole file in strFlName; the request below
                                                            // sends the file part, not this string.
                                                            FileInputStream fis = new FileInputStream(getExternalFilesDir("")
                                                                    .getAbsolutePath() + "/dataFile/" + fileName);
                                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                            byte[] buf = new byte[1024 * 1000];
                                                            int len = 0;
                                                            while ((len = fis.read(buf)) >= 0) {
                                                                baos.write(buf, 0, len);
                                                            }
                                                            strFlName = new String(Base64.encode(baos.toByteArray()));
                                                            fis.close();

                                                            RequestParams params = null;
                                                            try {
                                                                if (dbManager.findAll(WebserviceAddress.class) != null && !dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                                                                    params = new RequestParams("http://"
                                                                            + dbManager.findAll(WebserviceAddress.class).get(0).getAddress()
                                                                            + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort()
                                                                            + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");

                                                                }
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Without an address the upload ends here with
                                                            // handlerFile message 2, after the progress dialog
                                                            // has already been shown.
                                                            if (params == null) {
                                                                handlerFile.sendEmptyMessage(2);
                                                                return;
                                                            }
                                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

                                                            // Multipart form: the XML as file, datasort RK, the
                                                            // enterprise id, phone and operator name from
                                                            // Transmit, and today's date as yyyy-MM-dd in czrq.
                                                            params.setMultipart(true);
                                                            params.addBodyParameter("file",
                                                                    new File(getExternalFilesDir("").getAbsolutePath()
                                                                            + "/dataFile/" + fileName));

                                                            Log.d("xxxxxx", new File(getExternalFilesDir("").getAbsolutePath()
                                                                    + "/dataFile/" + fileName).toString().trim());

                                                            params.addBodyParameter("datasort", "RK");//入库

                                                            params.addBodyParameter("qyid", Transmit.jyqyId);//企业ID

                                                            params.addBodyParameter("phone", Transmit.phone);//手机号

                                                            params.addBodyParameter("czrq", df.format(new Date()));//操作日期

                                                            params.addBodyParameter("czy", Transmit.username);//操作员姓名

                                                            post = x.http().post(params, new Callback.CommonCallback<String>() {
                                                                @Override
                                                                public void onSuccess(String result) {
                                                                    Log.d("入库上传 fileUpload", "" + result);
                                                                    try {
                                                                        JSONObject json = new JSONObject(result);
                                                                        // The server's JSON code decides: above 0 is a
                                                                        // failure (message 2); 0 or below succeeds, and its
                                                                        // cs text goes to ToastString and to message 1 as
                                                                        // obj. {"code":0,"cs":"ok"} sends message 1 with
                                                                        // "ok"; {"code":3} sends 2. A body that is not JSON
                                                                        // or lacks code is only printed and sends nothing.
                                                                        if (json.getInt("code") > 0) {
                                                                            handlerFile.sendEmptyMessage(2);
                                                                        } else {
                                                                            Message message = new Message();
                                                                            ToastString = json.getString("cs");
                                                                            message.obj = json.getString("cs");
                                                                            message.what = 1;
                                                                            handlerFile.sendMessage(message);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                // Network or HTTP errors end in handlerFile message
                                                                // 2.
                                                                @Override
                                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                                    Log.d("入库上传", ex.getMessage());
                                                                    handlerFile.sendEmptyMessage(2);
                                                                }

                                                                @Override
                                                                public void onCancelled(Callback.CancelledException cex) {

                                                                }

                                                                @Override
                                                                public void onFinished() {

                                                                }
                                                            });
                                                            // Back on the progress dialog dismisses it, reports
                                                            // failure with message 2 and cancels the request;
                                                            // returning false leaves other keys to the dialog's
                                                            // default handling.
                                                            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                                                @Override
                                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                                        progress.dismiss();
                                                                        handlerFile.sendEmptyMessage(2);
                                                                        post.cancel();
                                                                    }
                                                                    return false;
                                                                }

                                                            });
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    AlertDlg("当前时间段没有入库数据！");
                                                }

                                            }

                                        } else {
                                            AlertDlg("当前未联网，不能进行上传文件！");
                                        }
                                    } else {
                                        Toast.makeText(Zsm_InData_Sm_Activity.this, "请先连接网络！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    AlertDlg("当前时间段没有入库数据！");
                                }

                            } else {
                                AlertDlg("当前时间段没有入库数据！");
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    // All stored codes have istrue set: after a plain confirmation the same
                    // grouping, file and upload steps run, except that every code of a group is
                    // included without a flag lookup.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示！");
                    builder.setMessage("是否继续上传？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            lists = new ArrayList();
                            if (inlibraries != null) {
                                Log.d("ccccc", "" + inlibraries.size());
                                if (inlibraries.size() != 0) {
                                    if (checkNetworkAvailable(Zsm_InData_Sm_Activity.this)) {
                                        if (checkNetworkAvailable(Zsm_InData_Sm_Activity.this)) {
                                            if (inlibraries != null) {
                                                if (inlibraries.size() != 0) {
                                                    for (int i = 0; i < inlibraries.size(); i++) {
                                                        int id1 = inlibraries.get(i).getId();
                                                        List<Reftable> reftableXmllist = new ArrayList<Reftable>();
                                                        for (int j = 0; j < data.size(); j++) {
                                                            if (data.get(j).getTid() == id1) {
                                                                reftableXmllist.add(data.get(j));
                                                            }
                                                        }
                                                        Storage storage = new Storage();
                                                        String name = inlibraries.get(i).getInsunitwhat();
                                                        Log.d("当前登录用户的值", name);
                                                        // Uses the field sdf (yyyy-MM-dd), the same pattern
                                                        // as the local formatter in the mixed branch.
                                                        String intime = sdf.format(inlibraries.get(i).getInstime());
                                                        String operate = inlibraries.get(i).getOperator();
                                                        Log.d("当前操作员", operate);
                                                        List<String> list = new ArrayList<String>();
                                                        if (reftableXmllist.size() > 0 && reftableXmllist.size() != 0) {
                                                            for (int k = 0; k < reftableXmllist.size(); k++) {
                                                                list.add(reftableXmllist.get(k).getEncoding());
                                                            }

                                                        }
                                                        storage.setName(name);
                                                        storage.setIntime(intime);
                                                        storage.setOperator(operate);
                                                        storage.setEncoding(list);
                                                        if (list.size() > 0) {
                                                            lists.add(storage);
                                                        }

                                                    }
                                                    try {
                                                        if (lists.size() == 0) {
                                                            handlerFile.sendEmptyMessage(5);
                                                        } else {
                                                            Date currentTime = new Date();
                                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                                                            String dateString = formatter.format(currentTime);
                                                            uName = Transmit.jyqyId.toString().trim();

                                                            fileName = "In_Data_" + dateString + ".xml";

                                                            FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("")
                                                                    .getAbsolutePath() + "/dataFile/" + fileName));
                                                            try {
                                                                buildXML(lists, fos);
                                                            } finally {
                                                                fos.close();
                                                            }

                                                            progress = new ProgressDialog(Zsm_InData_Sm_Activity.this,
                                                                    0);
                                                            progress.setMessage("正在上传中...");
                                                            progress.setCancelable(true);
                                                            progress.setCanceledOnTouchOutside(false);
                                                            progress.show();


                                                            FileInputStream fis = new FileInputStream(getExternalFilesDir("")
                                                                    .getAbsolutePath() + "/dataFile/" + fileName);
                                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                            byte[] buf = new byte[1024 * 1000];
                                                            int len = 0;
                                                            while ((len = fis.read(buf)) >= 0) {
                                                                baos.write(buf, 0, len);
                                                            }
                                                            strFlName = new String(Base64.encode(baos.toByteArray()));
                                                            fis.close();
                                                            RequestParams params = null;
                                                            try {
                                                                if (dbManager.findAll(WebserviceAddress.class) != null && !dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                                                                    params = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress()+":"
                                                                            +dbManager.findAll(WebserviceAddress.class).get(0).getPort()+ RetrofitHttp.INTERFACE_URL+"/fileFunction/fileUpload");
                                                                    Log.d("xxxxxxx","XXXXX");
                                                                }
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
                                                            if (params == null) {
                                                                handlerFile.sendEmptyMessage(2);
                                                                return;
                                                            }
                                                            params.getUri();
                                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

                                                            params.setMultipart(true);
                                                            params.addBodyParameter("file",
                                                                    new File(getExternalFilesDir("").getAbsolutePath()
                                                                            + "/dataFile/" + fileName));

                                                            Log.d("xxxxxx",new File(getExternalFilesDir("").getAbsolutePath()
                                                                    + "/dataFile/" + fileName).toString().trim());

                                                            params.addBodyParameter("datasort", "RK");//入库

                                                            params.addBodyParameter("qyid", Transmit.jyqyId);//企业ID

                                                            params.addBodyParameter("phone", Transmit.phone);//手机号

                                                            params.addBodyParameter("czrq", df.format(new Date()));//操作日期

                                                            params.addBodyParameter("czy", Transmit.username);//操作员姓名

                                                            post = x.http().post(params, new Callback.CommonCallback<String>() {
                                                                @Override
                                                                public void onSuccess(String result) {
                                                                    Log.d("入库上传",""+result);
                                                                    try {
                                                                        JSONObject json = new JSONObject(result);
                                                                        if (json.getInt("code") > 0) {
                                                                            handlerFile.sendEmptyMessage(2);
                                                                        }else {
                                                                            Message message = new Message();
                                                                            ToastString = json.getString("cs");
                                                                            message.obj = json.getString("cs");
                                                                            message.what = 1;
                                                                            handlerFile.sendMessage(message);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                                    Log.d("入库上传",ex.getMessage());
                                                                    handlerFile.sendEmptyMessage(2);
                                                                }

                                                                @Override
                                                                public void onCancelled(Callback.CancelledException cex) {

                                                                }

                                                                @Override
                                                                public void onFinished() {

                                                                }
                                                            });
                                                            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                                                @Override
                                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                                        progress.dismiss();
                                                                        handlerFile.sendEmptyMessage(2);
                                                                        post.cancel();
                                                                    }
                                                                    return false;
                                                                }

                                                            });
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    AlertDlg("当前时间段没有入库数据！");
                                                }
                                            }

                                        } else {
                                            AlertDlg("当前未联网，不能进行上传文件！");
                                        }
                                    } else {
                                        Toast.makeText(Zsm_InData_Sm_Activity.this, "请先连接网络！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    AlertDlg("当前时间段没有入库数据！");
                                }
                            } else {
                                AlertDlg("当前时间段没有入库数据！");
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
     * Keeps a toast showing beyond its normal length: one Timer re-shows it every 3000 ms from
     * time 0, a second cancels both after cnt ms. With cnt 7000 it is shown at 0, 3000 and 6000 ms
     * and cancelled at 7000.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * True only when some network reports CONNECTED and is of Wi-Fi or mobile type; other
     * connected types and a missing ConnectivityManager give false.
     */
    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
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
        return false;
    }

    /**
     * Storage groups built by LoadFile for the current upload; buildXML reads this field directly.
     */
    private List<Storage> lists;
    /**
     * Base64 of the last written XML file, set by LoadFile.
     */
    private String strFlName;

    /**
     * Writes one DataList holding a single Product and Batch. corpName comes from the first
     * Storage, the Batch operator and oprDate from the last, and every code of every group becomes
     * a Data element with a code attribute. Groups are read from the lists field while the loop
     * count comes from the list argument; LoadFile passes lists, so both are the same. Groups for
     * Inlibrary ids 3 (codes A, B) and 5 (code C) produce Data A, B, C under one Batch with the
     * id-5 row's operator and date.
     */
    public void buildXML(List<Storage> list, OutputStream os) throws Exception {

        // 使用android提供的pull解析器,得到XmlSerializer对象,来根据目标outputStream对象,创建一个xml文件
        XmlSerializer serializer = Xml.newSerializer();
        // 设置serializer的输出流对象为outputStream
        serializer.setOutput(os, "utf-8");
        serializer.startDocument("utf-8", null);
        // 开始创建节点
        serializer.startTag(null, "DataList");
        // listIndex is 0, so this checks and reads the first group's name; a null name becomes an
        // empty corpName.
        if (lists.get(listIndex).getName() != null) {
            serializer.attribute(null, "corpName", lists.get(0).getName().toString().trim());
        } else {
            serializer.attribute(null, "corpName", "");
        }
        serializer.attribute(null, "dataType", "wareHouseIn");

        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "manCode", "MAN_CODE_PLACEHOLDER");
        serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute(null, "xsi:noNamespaceSchemaLocation", "兽药产品入库数据_其他企业1.1.xsd");


        serializer.startTag(null, "Product");
        serializer.startTag(null, "Batch");
        if (lists.get(lists.size() - 1).getOperator() != null) {
            serializer.attribute(null, "operator", lists.get(lists.size() - 1).getOperator().toString().trim());
        } else {
            serializer.attribute(null, "operator", "");
        }
        if (lists.get(lists.size() - 1).getIntime() != null) {
            serializer.attribute(null, "oprDate", lists.get(lists.size() - 1).getIntime().toString().trim());
        } else {
            serializer.attribute(null, "oprDate", "");
        }
        for (int i = 0; i < list.size(); i++) {
            if (lists.size() > 0) {
                for (String name : lists.get(i).getEncoding()) {
                    serializer.startTag(null, "Data");
                    serializer.attribute(null, "code", name);
                    serializer.endTag(null, "Data");
                }
            }
        }
        serializer.endTag(null, "Batch");
        serializer.endTag(null, "Product");
        serializer.endTag(null, "DataList");
        serializer.endDocument();
        os.close();
    }

    /**
     * Deletes the file at url + fileName, concatenated directly, so url must end with a separator:
     * "/a/" and "b.xml" give /a/b.xml. Returns false for a missing path or a directory, and true
     * after calling File.delete whatever that call returns.
     */
    public boolean delete(String url, String fileName) {
        File dir = new File(url + fileName);
        // 文件不存在或是目录时返回false
        if (!dir.exists() || dir.isDirectory()) {
            return false;
        }
        dir.delete();
        return true;
    }

    /**
     * 浙江省上传API
     *
     * @param wdmd
     */
    public void rkapi(String wdmd) {
        // Sends wdmd with Transmit.zjyid and the current time (yyyy-MM-dd HH:mm:ss) through
        // RetrofitHttp's rkapi call on an OkHttp client whose interceptor passes each request on
        // unchanged. On response it dismisses pd, clears filenamestr and filenames, then shows a
        // support alert for an empty body or, when success is true, the mess text of the first
        // datas.content item. Exceptions while reading are only printed; a failure shows the
        // support alert.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();//获取请求实例
                return chain.proceed(request);
            }
        });
        RetrofitHttp.getRetrofit(builder1.build())
                .rkapi(Transmit.zjyid, wdmd, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            pd.dismiss();
                            filenamestr = "";
                            filenames = new StringBuffer();
                            if (response.body() == null) {
                                Log.d("zzz 入库上传浙江返回","请联系浙江追溯平台技术支持");
                                Zsm_InData_Sm_Activity.this.AlertDlg("请联系浙江追溯平台技术支持！");
                            }else {
                                String str = response.body().string().toString().trim();
                                Log.d("zzz 入库上传浙江返回", str);
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.getBoolean("success")) {
                                    String mess = jsonObject1.getJSONObject("datas").getJSONArray("content").getJSONObject(0).getString("mess");
                                    Zsm_InData_Sm_Activity.this.AlertDlg(mess);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        Zsm_InData_Sm_Activity.this.AlertDlg("请联系浙江追溯平台技术支持！");
                    }


                });

    }

    /**
     * One-button notice whose button only closes it; built on the context field rather than on
     * this.
     */
    final void AlertDlg(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示！");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private ImageView bt_Sm_Location;

    /**
     * SOAP transport of the latest SelData call, set on the main thread and read by the worker
     * runnable; each new query replaces it together with envelope.
     */
    private HttpTransportSE transport;

    private TextView btRSm;


    /**
     * Namespace and method name of the SOAP request built in SelData.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";

    /**
     * The host part can be overridden with the drugdealer.soap system property; the web-service
     * path is appended either way.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    SoapSerializationEnvelope envelope;

    /**
     * Static, so every instance of this activity shares the same three worker threads for SOAP
     * calls.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Cleared by rkapi after each response.
     */
    StringBuffer filenames = new StringBuffer();
    String fileName;
    String filenamestr = "";
    /**
     * Upload progress dialog shown by LoadFile; its back-key listener cancels post.
     */
    ProgressDialog progress = null;
    /**
     * yyyy-MM-dd format used to parse the starttime extra in insCodeData and to format Inlibrary
     * times in the all-codes upload. SimpleDateFormat is not thread-safe, and both uses run on the
     * main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Shown after a successful upload; replaced by the "cs" text the file upload returns.
     */
    String ToastString = "上传成功";

    /**
     * After the normal activity handling, forwards the result to PermissionUtil, whose check
     * myClick starts for the upload button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 对话框权限
     */
    private void permissionDescDialog(String content, String okContent, String cancelContent) {
        // Explanation dialog shown when storage permission is refused; its confirm action opens
        // this app's system details page with request code 123, which onActivityResult does not
        // act on since it only reacts to result codes 18, 111 and 112. Cancel does nothing.
        PermissionDescDialog.getInstance(this)
                .setContent(content)
                .setOkContent(okContent)
                .setCancelContent(cancelContent)
                .showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View view, String content, PermissionDescDialog dialog) {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On API 9 and above the details page is opened by package URI; the other
                        // branch names the settings class directly.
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
                    public void onCancel(View view, String content, PermissionDescDialog dialog) {
                    }
                });
    }

    /**
     * Same settings shortcut as permissionDescDialog, as a plain AlertDialog with caller-supplied
     * button labels. After show, the window is widened to 95% of the display width and centered; a
     * 1080-pixel-wide display gives 1026 pixels.
     */
    private void openAppDetails(String message, String tgx, String qux) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(tgx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(qux, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.show();
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * List adapter that reads the data field live, so data must be replaced or changed on the main
     * thread before notifyDataSetChanged. Item ids are simply positions.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View row;
            ViewHolder holder;
            // View-holder pattern: a recycled row keeps its child views in its tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                row = getLayoutInflater().inflate(R.layout.out_data_list, parent, false);
                holder.tv = (TextView) row.findViewById(R.id.tvList1111111);
                holder.tv2 = (TextView) row.findViewById(R.id.tvList222222);
                holder.ivNew = (ImageView) row.findViewById(R.id.ivNew);
                holder.allOutdatalist = (AutoLinearLayout) row.findViewById(R.id.allOutdatalist);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }

            holder.tv.setText(data.get(position).getEncoding());

            holder.tv2.setText(data.get(position).getCpname());
            // Only the last row shows the new icon; every other row hides it explicitly because
            // recycled rows keep their previous visibility.
            if (position == data.size() - 1) {
                holder.ivNew.setVisibility(View.VISIBLE);
            }else {
                holder.ivNew.setVisibility(View.GONE);
            }
            // The selected row gets a blue background and every other row a transparent one; both
            // are set each time for the same recycling reason.
            if (position == index) {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#5CACEE"));
            }else {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // Rows whose istrue is false are shown in red and the others in black, matching
            // LoadFile's warning about red codes.
            if (data.get(position).isIstrue()) {
                holder.tv.setTextColor(Color.parseColor("#ff000000"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#FF3030"));
            }
            return row;
        }

        class ViewHolder {
            AutoLinearLayout allOutdatalist;
            ImageView ivNew;
            TextView tv;
            TextView tv2;
        }
    }

}
