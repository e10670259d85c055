/*
 * Collects scanned 24-character trace codes into the local ReftableOff table, shows them in a
 * list, lets the user delete one, and writes the stored codes to an XML file queued for upload.
 * Scans arrive by routes that depend on the device model: BarcodeManager callbacks, BarcodeReader
 * events, broadcasts, or a camera CaptureActivity through onActivityResult. Most routes set
 * barcodeDataTest and send message 3 to handler2, which calls dspData. dspData stores the code
 * through insCodeData when Location is 0 and otherwise only highlights a matching row. The field
 * data mirrors the table and feeds MyAdapter, index marks the highlighted row, and LoadFile groups
 * data against the InlibraryOff rows read in init.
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
import cn.symenex.dealer.drugdealer.domain.InlibraryOff;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.ReftableOff;
import cn.symenex.dealer.drugdealer.domain.Storage;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.InterfaceMain;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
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
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 追溯码扫描
 */

public class ZsmOff_Sm_Activity extends BasicActivity implements BarcodeManager.OnEngineStatus, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, View.OnTouchListener {
    /**
     * Action broadcast by startDecode before it also runs DoScan. SCAN_RESULT_BROADCAST and the
     * two extra keys below are what DecodeWedgeIntentReceiver listens for and reads.
     */
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";
    public static final int REQUEST_CODE = 111;
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Ids for the options menu built in onCreateOptionsMenu. onOptionsItemSelected acts on
     * ID_SCANSETTING, consumes ID_CLEAR_SCREEN without any action, and returns false for
     * ID_SCANTOUCH.
     */
    private final int ID_SCANSETTING = 18;
    private final int ID_CLEAR_SCREEN = 19;
    private final int ID_SCANTOUCH = 20;
    MyAdapter adapter;
    /**
     * Copy of the ReftableOff rows that MyAdapter reads directly. Each reload from the table swaps
     * a null result for an empty list, so the adapter and the size counter can use it.
     */
    List<ReftableOff> data;
    DbManager dbManager;
    ProgressDialog pd;
    String fileName;
    private ImageView bt_Sm_Location;
    private TextView bt_Sm_Clean;
    private ImageView bt_Sm_Exit;
    String ToastString = "上传成功";
    /**
     * Created in init; it rebuilds timer and task on message 8 or 11, and on 11 it also asks
     * whether to retry.
     */
    private Handler handler1;
    private Timer timer;          //请求超时计时器
    private TimerTask task;       //请求超时Timeout任务
    private BarcodeManager mBarcodeManager = null;
    private BarcodeReader barcodeReader;// 条码读取类
    /**
     * Key codes that onKeyDown and onKeyUp treat as scan keys, together with Enter and slash.
     */
    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;
    /**
     * Value passed to executeScan by doScanInBackground.
     */
    private final int SCANTIMEOUT = 3000;
    private Handler mDoDecodeHandler;
    private DoDecodeThread mDoDecodeThread;
    private String barcodeData;
    /**
     * Counts successful BarcodeManager results in ScanResultHandler, including results later
     * rejected as short or duplicate, because it is raised before any check.
     */
    long mScanAccount = 0;
    private MediaPlayer mediaPlayer;
    private int ids;
    private ListView list;
    private TextView tvZsmsmSum;
    private TextView bt_LoadFile;
    private TextView btRSm;
    private String tvma;
    private List<Storage> lists;
    private AlertDialog.Builder alert;
    private Boolean isIn;
    private int id;
    private ScanTouchManager mScanTouchManager = null;
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    private final String LOGTAG = getClass().getName();
    private String uName;
    SoapSerializationEnvelope envelope;
    private HttpTransportSE transport;
    private List<InlibraryOff> inlibraries = null;
    /**
     * Guard against key repeat: onKeyDown starts a scan only while this is true and then clears
     * it, and onKeyUp sets it back. Holding a scan key therefore starts one scan instead of one
     * per repeated key-down event.
     */
    private boolean mbKeyDown = true;
    private boolean isSel = false;
    MediaPlayer mp01, mp02, mp03;
    org.xutils.common.Callback.Cancelable post;
    private boolean scanTouch_flag = true;
    private WindowManager.LayoutParams windowManagerParams = null;
    /**
     * Index that buildXML uses when testing the first group's name; nothing here changes it from
     * 0.
     */
    int listIndex = 0;
    /**
     * Main-thread handler fed by scanResult and onEngineReady: what 0 carries a successful
     * BarcodeManager.ScanResult, -2 a failure and 1 engine ready. It is built in a field
     * initializer, so it binds to the looper of the thread creating the activity, and the view and
     * media calls in it run on the UI thread.
     */
    private Handler ScanResultHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    mScanAccount++;
                    BarcodeManager.ScanResult result = (BarcodeManager.ScanResult) msg.obj;
                    String barcode = result.result;
                    // The length is tested on the raw result, but the inner cases test the trimmed
                    // text s. A raw payload of 24 or more characters that trims below 24 matches
                    // neither inner case and goes straight to the success beep without being
                    // stored.
                    if (result.result.length() >= 24) {
                        String s = ((BarcodeManager.ScanResult) msg.obj).result.toString().trim();
                        Log.d("code", s);
                        if (s.length() == 24) {
                            Boolean istrue = false;
                            // Duplicate check against the in-memory list. The loop has no early
                            // exit, and any matching row sets the flag. Example: scanning a code
                            // already in data plays the duplicate sound and returns before
                            // handler2 is told.
                            for (int i = 0; i < data.size(); i++) {
                                if (result.result.equals(data.get(i).getEncoding())) {
                                    istrue = true;
                                }
                            }
                            if (istrue) {
                                // The previous per-scan player is released before a new one is
                                // created, so at most one is held at a time; the last one is
                                // released in onDestroy.
                                if (mediaPlayer != null) mediaPlayer.release();
                                mediaPlayer = MediaPlayer.create(ZsmOff_Sm_Activity.this, R.raw.chognfu);
                                mediaPlayer.start();
                                return;
                            } else {
                                barcodeData = result.result;
                                barcodeDataTest = result.result;
                                // Message 3 sets isIn to true and runs dspData. dspData checks the
                                // table again through insCodeData, so a code missing from data but
                                // present in the table still gets the duplicate sound.
                                handler2.sendEmptyMessage(3);
                            }
                        } else if (s.length() > 24) {
                            // Unlike dspData, this route rejects any payload over 24 characters
                            // whose first 24 characters are not all digits. Comma-separated
                            // payloads with a non-digit prefix therefore never reach the comma
                            // parsing there.
                            if (!isNumeric(result.result.substring(0, 24))) {
                                if (mediaPlayer != null) mediaPlayer.release();
                                mediaPlayer = MediaPlayer.create(ZsmOff_Sm_Activity.this, R.raw.falsemc);
                                mediaPlayer.start();
                                return;
                            } else {
                                // Location is reset to 0 just before the test, so this route
                                // always treats a long scan as a code to store. The reset persists
                                // in the field, so later scans on other routes also store until a
                                // button or trigger sets Location again.
                                Location = 0;
                                if (Location == 0) {
                                    Boolean istrue = false;
                                    for (int i = 0; i < data.size(); i++) {
                                        if (result.result.substring(0, 24).equals(data.get(i).getEncoding())) {
                                            istrue = true;
                                        }
                                    }
                                    if (istrue) {
                                        if (mediaPlayer != null) mediaPlayer.release();
                                        mediaPlayer = MediaPlayer.create(ZsmOff_Sm_Activity.this, R.raw.chognfu);
                                        mediaPlayer.start();
                                        return;
                                    } else {
                                        barcodeData = result.result;
                                        barcodeDataTest = result.result;
                                        handler2.sendEmptyMessage(3);
                                    }
                                } else {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getEncoding().equals(barcode.substring(0, 24))) {
                                            index = i;
                                            i = data.size();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(ZsmOff_Sm_Activity.this, R.raw.falsemc);
                        mediaPlayer.start();
                        return;
                    }

                    // Reached only when the code was handed to handler2, or in the trimmed-length
                    // case above. Every rejection returns earlier and plays its own sound instead.
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanSuccess();
                    }
                    break;
                // Failed read from BarcodeManager: only the engine's failure beep plays, and
                // nothing is stored.
                case -2:
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanFail();
                    }
                    break;
                case 1://onEngineReady
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };
    /**
     * SOAP service settings. SERVER_URL joins the drugdealer.soap system property, or a built-in
     * default host when the property is unset, with a fixed service path.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    StringBuffer filenames = new StringBuffer();
    String filenamestr = "";
    ProgressDialog progress = null;
    /**
     * Day-only pattern. insCodeData uses it to parse the starttime extra, and the all-flagged
     * branch of LoadFile uses it to format inbound times; both uses run on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String strFlName;
    /**
     * Scan mode shared by all routes: 0 stores the parsed code, and any other value only finds and
     * highlights the matching row. It starts at -1, so a scan that arrives before any button or
     * trigger sets it is treated as a lookup.
     */
    private int Location = -1;
    /**
     * Text that dspData works on. Receivers store the raw scan here before sending message 3, and
     * dspData overwrites it with the 24-character code that insCodeData then queries and saves.
     */
    private String barcodeDataTest = "";
    String content = null;
    /**
     * Product name that dspData parses from the comma fields and insCodeData saves. insCodeData
     * clears it after a save, and message 1 also clears it.
     */
    private String cpname = "";
    Handler handlerFile;
    /**
     * UI-thread handler. Message 3 marks the next save as flagged (isIn true) and parses
     * barcodeDataTest; 1 does the same unflagged and with no product name. Message 2 closes the
     * progress dialog, interrupts thread, cancels the timer and asks handler1 with 8 to build a
     * new task; 0 shows a failure dialog.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isSel = false;
                    isIn = false;
                    cpname = "";
                    // With isIn false the saved row gets istrue false. MyAdapter shows such a row
                    // in red, and the mixed branch of LoadFile leaves it out of the file.
                    dspData(barcodeDataTest, barcodeDataTest);
                    break;
                case 3:
                    isSel = false;
                    isIn = true;
                    dspData(barcodeDataTest, barcodeDataTest);
                    break;
                case 2://关闭请求提示框
                    isSel = false;
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }

                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }

                    // A cancelled Timer cannot schedule again, so it is replaced at once; handler1
                    // then pairs a new task with a fresh timer on message 8.
                    if (timer != null) {
                        timer.cancel(); // Terminates this timer,discarding any currently scheduled tasks.
                        timer = new Timer();
                    }

                    handler1.sendEmptyMessage(8);
                    break;
                case 0:
                    try {
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });

                    } catch (Exception e) {
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
            }
        }

    };
    private Thread thread;

    /**
     * Reads the scannerdata extra of its broadcast and queues message 3. A missing extra makes
     * toString throw; the catch only logs it, so that scan is dropped.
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
     * Matches the whole string against digits via matches(). "123456789012345678901234" passes and
     * "12345678901234567890123A" fails. The empty string also passes, because the pattern allows
     * zero digits.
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
     * onResume registers this receiver and onPause unregisters it, for the decode-wedge model
     * only. Unlike the other receivers it calls dspData directly, with Location forced to 0 and
     * isIn true. A valid scan it delivers is therefore stored, never only looked up.
     */
    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action = " + action);
            if (action.equals("com.android.decodewedge.decode_action")) {
                String barcode = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
                String codetype = intent.getStringExtra("com.android.decode.intentwedge.barcode_type");
                if (barcode != null) {
                    Location = 0;
                    isIn = true;
                    dspData(barcode, barcode);
                }
            }
        }
    }

    /**
     * Tries the charsets in the order GB2312, ISO-8859-1, UTF-8, GBK and acts on the first one
     * through which str survives an encode-decode round trip unchanged. Characters a charset
     * cannot encode become replacement bytes, which breaks the round trip. Pure ASCII, such as an
     * all-digit code, passes GB2312 and comes back unchanged. Text that passes only ISO-8859-1 has
     * its Latin-1 bytes decoded again as GBK. If no charset passes, the method returns an empty
     * string, which dspData rejects as shorter than 24.
     */
    public String getEncoding(String str) {
        String encode = "";
        try {
            encode = "GB2312";
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        try {
            encode = "ISO-8859-1";
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return new String(str.getBytes(encode), "GBK");
            }
        } catch (Exception e) {
        }
        try {
            encode = "UTF-8";
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        try {
            encode = "GBK";
            if (str.equals(new String(str.getBytes(encode), encode))) {
                Log.d(encode, encode);
                return str;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Registered in onResume for the BarcodeManager models whose Build.DISPLAY contains "05.". It
     * copies the barcode extra into barcodeData and barcodeDataTest and queues message 3, leaving
     * Location as the touch handlers set it.
     */
    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(SCAN_RESULT_BROADCAST)) {
                String barcode = intent.getStringExtra(EXTRA_BARCODE_STRING);
                String codetype = intent.getStringExtra(EXTRA_BARCODE_TYPE);
                if (barcode != null) {
                    barcodeData = barcode;
                    Log.d("扫描的码", barcodeData);
                    barcodeDataTest = barcodeData;
                    handler2.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Default layout parameters that onCreate hands to ScanTouchManager through getWindowParams.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Draws data row by row: the code and product name, a marker on the last row, a highlight on
     * the row at index, and red code text for rows whose istrue flag is false.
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
            ViewHolder holder;
            // Inflates a layout only when the list has no recycled row to reuse. Recycled rows
            // reuse the ViewHolder kept in the tag, so every attribute below must be set on both
            // branches to clear values left from another position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.out_data_list, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tvList1111111);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tvList222222);
                holder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
                holder.allOutdatalist = (AutoLinearLayout) convertView.findViewById(R.id.allOutdatalist);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(data.get(position).getEncoding());
            holder.tv2.setText(data.get(position).getCpname());
            // Only the last position shows ivNew; insCodeData scrolls to that row after each save.
            if (position == data.size() - 1) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            // A list tap or a lookup scan sets index, and a delete or upload resets it to -1,
            // which highlights no row.
            if (position == index) {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#5CACEE"));
            } else {
                holder.allOutdatalist.setBackgroundColor(Color.parseColor("#00000000"));
            }
            if (data.get(position).isIstrue()) {
                holder.tv.setTextColor(Color.parseColor("#ff000000"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#FF3030"));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv;
            TextView tv2;
            ImageView ivNew;
            AutoLinearLayout allOutdatalist;
        }
    }

    private int index = -1;

    /**
     * Order matters here. init creates dbManager and finds the buttons that the model setup below
     * attaches to. list must be found and the adapter set before myClick adds its listeners. The
     * id and starttime extras come from the launching intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsm__sm_);
        id = getIntent().getExtras().getInt("id");
        init();

        // BarcodeManager models get a floating ScanTouchManager button whose click runs a
        // background scan. BarcodeReader models set up the shared reader and route both scan
        // buttons through this activity's onTouch.
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            windowManagerParams = this.getWindowParams();
            mScanTouchManager = new ScanTouchManager(this.getApplicationContext(), windowManagerParams);
            mScanTouchManager.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ZsmOff_Sm_Activity.this.doScanInBackground();
                }
            });
        } else if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            barBarcodeInstance();
            btRSm.setOnTouchListener(this);
            bt_Sm_Location.setOnTouchListener(this);
        }
        // Started for every model. mDoDecodeHandler is assigned inside the thread's run, so it can
        // still be null for a moment after start returns.
        mDoDecodeThread = new DoDecodeThread();
        mDoDecodeThread.start();
        list = (ListView) findViewById(R.id.llList);
        Log.d("id", id + "");
        try {
            // A null result becomes an empty list, so the counter and the adapter can use data.
            data = dbManager.findAll(ReftableOff.class);
            if (data == null)
                data = new ArrayList<ReftableOff>();
        } catch (DbException e) {
            e.printStackTrace();
        }

        tvZsmsmSum.setText("总追溯码：" + data.size());
        adapter = new MyAdapter();
        list.setAdapter(adapter);
        myClick();
        initializeUI(); // do initialization
    }

    /**
     * Shared touch handler for the two scan buttons on the BarcodeReader models. The scan button
     * sets Location 0 (store) and any other view sets 1 (look up); pressing starts aim, light and
     * decode, and lifting stops them. Returning true consumes the event, so click listeners set on
     * these buttons do not fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.bt_RSm) {
            Location = 0;
        } else {
            Location = 1;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doScan(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            doScan(false);
        }
        // return true 表示不向下分发事件（Button的OnClick事件）  
        return true;
    }

    /**
     * Switches aim, light and decode together. If the reader throws its not-claimed or unavailable
     * exception, a toast reports it and the scan does not start.
     */
    private void doScan(boolean isStart) {
        try {
            barcodeReader.aim(isStart);// 激光束开关
            barcodeReader.light(isStart);// 补光灯开关
            barcodeReader.decode(isStart);// 扫描开关
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The work is posted to the UI thread because handler2 and dspData reach views and the table.
     * The text passes through getEncoding before message 3 is sent. Location is not touched, so
     * the store-or-lookup choice is whatever the touch or trigger handler left.
     */
    public void onBarcodeEvent(final BarcodeReadEvent event) {
        ZsmOff_Sm_Activity.this.runOnUiThread(new Runnable() {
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
     * A failed read shows a dialog on the UI thread, and nothing is stored.
     */
    public void onFailureEvent(final BarcodeFailureEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDlg("扫码不成功！");
            }
        });
    }

    /**
     * barBarcodeInstance sets client trigger control, so scanning on the hardware trigger depends
     * on this handler, which mirrors the trigger state into aim, light and decode. Location is set
     * to 0 only after those calls succeed. If an exception is thrown first, the previous mode
     * stays.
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
                    Toast.makeText(ZsmOff_Sm_Activity.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ZsmOff_Sm_Activity.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Wires the buttons found in init. Upload goes through the storage permission check, a list
     * tap selects the row for cleanCode, and the location button switches to lookup mode. Clean
     * deletes the selected row, and exit closes the screen. initializeUI runs after this and,
     * depending on the model, replaces or pre-empts the location button's listener.
     */
    private void myClick() {
        bt_LoadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onGranted runs LoadFile. onError shows the explanation dialog, whose confirm
                // opens app settings; onNoMore shows openAppDetails with the same text.
                PermissionUtil.checkPermissionAllGranted(ZsmOff_Sm_Activity.this , PermissionUtil.storagePermissions ,new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        LoadFile();
                    }

                    @Override
                    public void onError() {
                        permissionDescDialog("您好，上传数据时需用到存储功能，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！" ,"确认","取消");
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，上传数据时需用到存储功能，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！","去授权","取消");
                    }
                });
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                index = i;
                adapter.notifyDataSetChanged();
            }
        });
        bt_Sm_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location = 1;
            }
        });
        bt_Sm_Clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanCode();
            }
        });
        bt_Sm_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void init() {
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            // inlibraries is read once, when the screen is created. LoadFile groups codes against
            // this snapshot, so inbound rows added later are not seen until the screen is opened
            // again.
            inlibraries = dbManager.findAll(InlibraryOff.class);
            if (inlibraries == null)
                inlibraries = new ArrayList<InlibraryOff>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        tvZsmsmSum = findViewById(R.id.tvZsmsmSum);
        bt_LoadFile = findViewById(R.id.bt_LoadFile);
        // mp01 plays after a save, mp02 when insCodeData finds the code already stored, and mp03
        // when dspData rejects a payload; onDestroy releases all three.
        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        bt_Sm_Clean = (TextView) findViewById(R.id.bt_Sm_Clean);
        bt_Sm_Exit = (ImageView) findViewById(R.id.bt_Sm_Exit);
        btRSm = (TextView) findViewById(R.id.bt_RSm);
        // Timer and task are prepared here; handler2's message 2 cancels the timer, and handler1
        // replaces both. When the task runs, it interrupts thread and closes pd, and it sends 11
        // only if pd was still open.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (thread != null) {
                    thread.interrupt(); //此处为线程阻断
                    thread = null;
                }
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                    handler1.sendEmptyMessage(11);       //请求超时
                }
            }
        };
        // Message 1 comes from LoadFile when no code is flagged. It closes the progress dialog,
        // empties both the scan table and the inbound table, and closes the screen. LoadFile's
        // message 5 has no case here and is ignored.
        handlerFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:         //存储文件上传成功，删除数据库
                        progress.dismiss();
                        try {
                            dbManager.delete(ReftableOff.class);
                            dbManager.delete(InlibraryOff.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        finish();
                        break;
                }
            }
        };
        // Message 8 only rebuilds timer and task after a cancel. Message 11 rebuilds them and asks
        // whether to go on. The button labelled yes is set as the negative button and resends
        // message 3, so dspData runs again on the last barcodeDataTest; the other button only
        // closes the dialog.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 8:     //重建超时计时器
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt(); //此处为线程阻断
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);       //请求超时
                                }
                            }
                        };
                        break;
                    case 11:                //超时操作
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt(); //此处为线程阻断
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;

                                    handler1.sendEmptyMessage(11);       //请求超时
                                }
                            }
                        };
                        AlertDialog.Builder alert = new AlertDialog.Builder(ZsmOff_Sm_Activity.this);
                        alert.setTitle("提示");
                        alert.setMessage("请求超时，是否继续？");
                        alert.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler2.sendEmptyMessage(3);
                            }
                        });
                        alert.setPositiveButton("否", null);
                        alert.create().show();
                        break;
                }
            }
        };
        bt_Sm_Location = (ImageView) findViewById(R.id.bt_Sm_Location);
    }

    /**
     * Deletes the highlighted row after confirmation, and with index -1 only asks for a selection.
     * On confirm the row goes from the table, then from data. index is then reset, so no stale
     * position stays highlighted, and the counter text is rewritten with the new size.
     */
    private void cleanCode() {
        if (index == -1) {
            alert = new AlertDialog.Builder(this);
            alert.setTitle("提示！");
            alert.setMessage("请选择删除码！");
            alert.setPositiveButton("确定", null);
            alert.create().show();
            return;
        }
        tvma = data.get(index).getEncoding();
        alert = new AlertDialog.Builder(this);
        alert.setTitle("提示！");
        alert.setMessage("是否删除:" + tvma.toString().trim());
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dbManager.delete(data.get(index));
                    data.remove(index);
                    adapter.notifyDataSetChanged();
                    index = -1;
                    tvZsmsmSum.setText("扫描总数：" + data.size());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        alert.setNegativeButton("取消", null);
        alert.create().show();
    }

    /**
     * On the decode-wedge model a scan key starts decoding through M82BroadcatReceiverManager and
     * returns false, so normal key handling goes on. On other models the first key-down sets
     * Location 0 and starts a background scan, which acts only when mBarcodeManager exists;
     * repeats are ignored until onKeyUp. Back closes the screen already on key down.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case SCANKEY_CENTER:
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
                if ("m82".equals(Build.MODEL)) {
                    M82BroadcatReceiverManager.startNewDecode(this);
                    return false;
                } else {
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
                }
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-arms mbKeyDown and stops the BarcodeManager scan. On the decode-wedge model key-up
     * returns false without stopping the decode.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case SCANKEY_CENTER:
            case SCANKEY_LEFT:
            case SCANKEY_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
                if ("m82".equals(Build.MODEL)) {
                    return false;
                } else {
                    try {
                        mbKeyDown = true;
                        cancleScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The BarcodeManager is recreated here because onPause releases it and sets it to null. The
     * DecodeWedgeIntentReceiver registration depends on the same Build.DISPLAY test that onPause
     * uses to unregister. The two tests must stay identical, or unregisterReceiver is called on a
     * receiver that was never registered.
     */
    protected void onResume() {
        super.onResume();
        //register event
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager == null) {
                mBarcodeManager = new BarcodeManager(this, this);
            }

            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();

            if (android.os.Build.DISPLAY.indexOf("05.") > -1) {
                receiver = new DecodeWedgeIntentReceiver();//绑定广播接收
                filter = new IntentFilter();
                filter.addAction(SCAN_RESULT_BROADCAST);
                registerReceiver(receiver, filter);
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            // The claim taken here is released in onPause, so doScan works only while the screen
            // is resumed.
            if (barcodeReader != null) {
                // check the scanner state to ensure the status is idle
                try {
                    barcodeReader.claim();
                } catch (ScannerUnavailableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("m82".equals(Build.MODEL)) {
            // A new receiver is registered on each resume and unregistered on each pause, so at
            // most one instance is registered at a time.
            receiver = new ZsmOff_Sm_Activity.M82DecodeWedgeIntentReceiver();//绑定广播接收
            filter = new IntentFilter();
            filter.addAction("com.android.decodewedge.decode_action");
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // add menu.
        menu.add(Menu.NONE, ID_SCANSETTING, Menu.NONE, R.string.SymbologySettingMenu); // ID_SCANSETTING
        menu.add(Menu.NONE, ID_CLEAR_SCREEN, Menu.FIRST, R.string.ClearScreenMenu); // ID_CLEAR_SCREEN
        menu.add(Menu.NONE, ID_SCANTOUCH, Menu.FIRST + 1, R.string.CloseScanTouch); // ID_SCANTOUCH
        return true;
    }

    /**
     * ID_SCANSETTING opens the BarcodeManager symbology settings when a manager exists;
     * ID_CLEAR_SCREEN is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ID_SCANSETTING) {
            if (mBarcodeManager != null) mBarcodeManager.startSymbologySettingActvity();
            return true;
        } else if (id == ID_CLEAR_SCREEN) {
            return true;
        }
        return false;
    }

    /**
     * Gives back what onResume took. The BarcodeManager is released and set to null, and the
     * DISPLAY-gated receiver and the decode-wedge receiver are unregistered. The reader claim is
     * released.
     */
    protected void onPause() {
        super.onPause();
        //do not forget to release the cache for speed
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (android.os.Build.DISPLAY.indexOf("05.") > -1) {
                unregisterReceiver(receiver);
                receiver = null;
                filter = null;
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                // release the scanner claim so we don't get any scanner
                // notifications while paused.
                barcodeReader.release();
            }
        } else if ("m82".equals(Build.MODEL)) {
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    /**
     * Cancels the timer, quits the decode looper so DoDecodeThread can end, and frees every
     * MediaPlayer. For the BarcodeReader models it only removes the listeners, because onPause
     * already released the claim.
     */
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        if (mDoDecodeHandler != null) mDoDecodeHandler.getLooper().quit();
        if (mediaPlayer != null) mediaPlayer.release();
        if (mp01 != null) mp01.release();
        if (mp02 != null) mp02.release();
        if (mp03 != null) mp03.release();
        if (Build.MODEL.equals("m80") || Build.MODEL.equals("m80s")) {
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            try {
                if (barcodeReader != null) {
                    // unregister barcode event listener
                    barcodeReader.removeBarcodeListener(this);
                    // unregister trigger state change listener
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
     * 启动后台扫描线程
     */
    private void doScanInBackground() {
        // Runs executeScan on the DoDecodeThread looper so the UI thread is not blocked. The
        // manager is copied to a local first, so onPause setting the field to null cannot cause a
        // null call during the run. The result comes back later through scanResult.
        mDoDecodeHandler.post(new Runnable() {
            public void run() {
                final BarcodeManager manager = mBarcodeManager;
                if (manager != null) {
                    try {
                        synchronized (manager) {
                            manager.executeScan(SCANTIMEOUT);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * do the initialization.
     */
    private void initializeUI() {

        // Sets up the scan buttons per model. On the first BarcodeManager model both buttons scan
        // while held, the scan button storing (Location 0) and the location button looking up
        // (Location 1). On the second, only the scan button acts, on press. The decode-wedge model
        // starts and stops decoding through M82BroadcatReceiverManager. Every other model opens
        // CaptureActivity for a camera scan, and onActivityResult handles its return.
        if (Build.MODEL.equals("m80")) {
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Location = 0;
                    int action = event.getAction();
                    switch (action) {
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
                public boolean onTouch(View v, MotionEvent event) {
                    Location = 1;
                    int action = event.getAction();
                    switch (action) {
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
            // Only ACTION_DOWN is handled here. startDecode sends the start broadcast and also
            // runs DoScan, and nothing stops the scan on release.
            btRSm.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                startDecode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
        } else if ("m82".equals(Build.MODEL)) {
            // Location is not set here; M82DecodeWedgeIntentReceiver forces it to 0 when a barcode
            // arrives.
            btRSm.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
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
            // On the BarcodeReader models the activity's onTouch is already on these buttons and
            // consumes every event, so these click listeners do not fire there. CaptureActivity
            // gets empty lists under dataArr and dataArr1, sum 2, the current Location, this
            // screen's starttime and id, and acs "in1", with request code 1.
            btRSm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Location = 0;
                    Intent openCameraIntent = new Intent(ZsmOff_Sm_Activity.this, CaptureActivity.class);
                    List<ReftableOff> dataArr = new ArrayList<ReftableOff>();
                    List<ReftableOff> dataArr1 = new ArrayList<ReftableOff>();
                    openCameraIntent.putExtra("dataArr", (Serializable) dataArr);
                    openCameraIntent.putExtra("dataArr1", (Serializable) dataArr1);
                    openCameraIntent.putExtra("sum", 2);
                    openCameraIntent.putExtra("Location", Location);
                    openCameraIntent.putExtra("starttime", getIntent().getExtras().getString("starttime"));
                    openCameraIntent.putExtra("id", id);
                    openCameraIntent.putExtra("acs", "in1");
                    startActivityForResult(openCameraIntent, 1);
                }
            });
            // The lookup launch passes only sum 1, id and acs, without starttime or Location.
            bt_Sm_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Location = 1;
                    Intent openCameraIntent = new Intent(ZsmOff_Sm_Activity.this, CaptureActivity.class);
                    openCameraIntent.putExtra("sum", 1);
                    openCameraIntent.putExtra("id", id);
                    openCameraIntent.putExtra("acs", "in1");
                    startActivityForResult(openCameraIntent, 1);
                }
            });
        }
    }

    /**
     * start scan
     */
    private void DoScan() throws Exception {
        doScanInBackground();
    }

    /**
     * cancle scan
     */
    private void cancleScan() throws Exception {
        // exitScan is called only when a manager exists, so on other models a key-up does nothing
        // here.
        if (mBarcodeManager != null) {
            mBarcodeManager.exitScan();// There must call this function when stop
        }
    }

    /**
     * implement the callback interface
     */
    public void onEngineReady() {
        // Sends message 1, which ScanResultHandler receives but does nothing with.
        ScanResultHandler.sendEmptyMessage(1);
    }

    /**
     * Wraps the callback in a Message for ScanResultHandler, so parsing and sounds run on the UI
     * thread. Success becomes what 0 with the ScanResult as obj, and failure becomes what -2. The
     * manager always gets 0 back.
     */
    @Override
    public int scanResult(boolean success, BarcodeManager.ScanResult result) {
        Message msg = new Message();
        msg.obj = result;
        if (success)
            msg.what = 0;
        else
            msg.what = -2;
        ScanResultHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Forces store mode, broadcasts ACTION_START_DECODE and also starts a BarcodeManager scan, so
     * the code can arrive through either the wedge broadcast or scanResult.
     */
    private void startDecode() {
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

    /**
     * Parses one scanned payload. Under 24 characters it is rejected with the error sound. Exactly
     * 24 characters are taken whole, with no digit check. Over 24, an all-digit 24-character
     * prefix is cut off and taken as the code. Otherwise character 24 must be a
     * comma, either ASCII ',' or full-width '，', and the product name is read from the fields that
     * follow.
     */
    private void dspData(String rawData, String barcodeData) {
        // Example: a 20-character payload plays mp03 and stores nothing.
        if (barcodeData.length() < 24) {
            mp03.start();
            return;
        } else if (barcodeData.length() > 24) {
            // An all-digit prefix wins over the comma formats. For "123456789012345678901234,x"
            // the code is the first 24 digits and cpname is not set. The row keeps whatever cpname
            // holds, which is empty after any earlier save.
            if (isNumeric(barcodeData.substring(0, 24))) {
                barcodeDataTest = barcodeData.substring(0, 24);
                if (Location == 0) {
                    insCodeData();
                    return;
                }
                // Lookup: the first row whose code equals the prefix becomes index, and the loop
                // ends by jumping i to the end. With no match, index keeps its previous value.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getEncoding().equals(barcodeDataTest)) {
                        index = i;
                        i = data.size();
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }

            // Reached only when the first 24 characters are not all digits. split drops trailing
            // empty fields, and only 5 or 6 fields are accepted. Example: a 24-character code
            // followed by ",name,a,b,c" splits into 5 parts, and cpname is "name". With 6 parts,
            // cpname is parts 1 and 2 joined with no separator.
            if (barcodeData.substring(24, 25).equals(",")) {
                if (barcodeData.split(",").length != 5 && barcodeData.split(",").length != 6) {
                    mp03.start();
                    return;
                }
                if (barcodeData.split(",").length == 5) {
                    cpname = barcodeData.split(",")[1];
                } else if (barcodeData.split(",").length == 6) {
                    cpname = barcodeData.split(",")[1] + barcodeData.split(",")[2];
                } else if (barcodeData.split(",").length == 7) {
                    cpname = barcodeData.split(",")[1] + "，" + barcodeData.split(",")[2] + "，" + barcodeData.split(",")[3];
                }
                barcodeDataTest = barcodeData.substring(0, 24);
                if (Location == 0) {
                    insCodeData();
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(
                                i)
                                .getEncoding().equals(barcodeDataTest)) {
                            index = i;
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (barcodeData.substring(24, 25).equals("，")) {
                if (barcodeData.split("，").length != 5 && barcodeData.split("，").length != 6) {
                    mp03.start();
                    return;
                }
                barcodeDataTest = barcodeData.substring(0, 24);
                if (barcodeData.split("，").length == 5) {
                    cpname = barcodeData.split("，")[1];
                } else if (barcodeData.split("，").length == 6) {
                    cpname = barcodeData.split("，")[1] + barcodeData.split("，")[2];
                } else if (barcodeData.split("，").length == 7) {
                    cpname = barcodeData.split("，")[1] + "，" + barcodeData.split("，")[2] + "，" + barcodeData.split("，")[3];
                }
                if (Location == 0) {
                    insCodeData();
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(
                                i)
                                .getEncoding().equals(barcodeDataTest)) {
                            index = i;
                            i = data.size();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Any other character after the 24-character prefix is rejected with mp03.
                mp03.start();
            }

        } else {
            // Exactly 24 characters are taken as they are, with no digit check.
            barcodeDataTest = barcodeData;
            if (Location == 0) {
                insCodeData();
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(
                            i)
                            .getEncoding().equals(barcodeDataTest)) {
                        index = i;
                        i = data.size();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the table, not data, for a row with this code, and plays mp02 if one exists.
     * Otherwise it saves a row with tid from the id extra, cpname, the starttime extra parsed as
     * yyyy-MM-dd, and istrue from isIn. A ParseException stops before the save, so nothing is
     * stored and no sound plays. After a save, data is reloaded, the counter updated and the list
     * scrolled to its end.
     */
    private void insCodeData() {
        ReftableOff codeData = new ReftableOff();
        try {
            List<ReftableOff> txCodes = dbManager.selector(ReftableOff.class).where("encoding", "=", barcodeDataTest).findAll();
            if (txCodes == null)
                txCodes = new ArrayList<ReftableOff>();
            if (txCodes.size() > 0) {
                mp02.start();
            } else {
                try {
                    codeData.setId(1);
                    codeData.setEncoding(barcodeDataTest);
                    codeData.setTid(id);
                    codeData.setCpname(cpname);
                    codeData.setStarttime(sdf.parse(getIntent().getStringExtra("starttime")));
                    codeData.setIstrue(isIn);
                    dbManager.save(codeData);
                    mp01.start();
                    data = dbManager.findAll(ReftableOff.class);
                    if (data == null)
                        data = new ArrayList<ReftableOff>();
                    tvZsmsmSum.setText("总追溯码：" + data.size());
                    adapter.notifyDataSetChanged();
                    list.setSelection(adapter.getCount() - 1);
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
     * Only the result code decides the action; the request code is not checked. Codes 18, 111 and
     * 112 reload data and the counter, and any other result leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        if (resultCode == 18) {
            try {
                data = dbManager.findAll(ReftableOff.class);
                if (data == null)
                    data = new ArrayList<ReftableOff>();
                tvZsmsmSum.setText("总追溯码：" + data.size());
                adapter.notifyDataSetChanged();
                list.setSelection(adapter.getCount() - 1);
                // For result 18 the camera is reopened 1.5 s later. The TimerTask serves only as a
                // Runnable for handler2.postDelayed, so it runs on the UI thread, not on a Timer.
                // It launches with the same extras as the scan button in initializeUI.
                TimerTask returnTask = new TimerTask() {

                    @Override
                    public void run() {
                        Location = 0;
                        Intent openCameraIntent = new Intent(ZsmOff_Sm_Activity.this, CaptureActivity.class);
                        List<ReftableOff> dataArr = new ArrayList<ReftableOff>();
                        List<ReftableOff> dataArr1 = new ArrayList<ReftableOff>();
                        openCameraIntent.putExtra("dataArr", (Serializable) dataArr);
                        openCameraIntent.putExtra("dataArr1", (Serializable) dataArr1);
                        openCameraIntent.putExtra("sum", 2);
                        openCameraIntent.putExtra("Location", Location);
                        openCameraIntent.putExtra("starttime", getIntent().getExtras().getString("starttime"));
                        openCameraIntent.putExtra("id", id);
                        openCameraIntent.putExtra("acs", "in1");
                        startActivityForResult(openCameraIntent, 1);
                    }
                };
                handler2.postDelayed(returnTask, 1500);  //延迟1.5S开启
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 111) {
            try {
                data = dbManager.findAll(ReftableOff.class);
                if (data == null)
                    data = new ArrayList<ReftableOff>();
                tvZsmsmSum.setText("总追溯码：" + data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 112) {
            try {
                data = dbManager.findAll(ReftableOff.class);
                if (data == null)
                    data = new ArrayList<ReftableOff>();
                tvZsmsmSum.setText("总追溯码：" + data.size());
                adapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化扫描头参数
     */
    private void barBarcodeInstance() {
        // Holds the screen in portrait and takes the shared reader from InterfaceMain. It
        // registers this activity for barcode and trigger events and sets client trigger control,
        // so onTriggerEvent drives scanning. The property map switches symbologies on or off, caps
        // Code 39 length at 10 and sets the UTF-8 charset. Without a reader only a toast is shown,
        // and barcodeReader stays null, which onResume, onPause and onDestroy check.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 保持竖屏
        barcodeReader = InterfaceMain.getBarcodeObject();
        if (barcodeReader != null) {
            // register bar code event listener
            barcodeReader.addBarcodeListener(this);
            // set the trigger mode to client control
            try {
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }
            // register trigger state change listener
            barcodeReader.addTriggerListener(this);

            Map<String, Object> properties = new HashMap<String, Object>();
            // Set Symbologies On/Off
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
            // Set Max Code 39 barcode length
            properties.put("DEC_CODE39_MAX_LENGTH", 10);
            // Turn on center decoding
            // 设置光圈里面的条码做出限制
            properties.put("DEC_WINDOW_MODE", true);
            // Disable bad read response, handle in onFailureEvent
            properties.put("NTF_BAD_READ_ENABLED", false);
            // 使解码条码处理匹配任何编码，而不改变实际编码流
            properties.put("DPR_CHARSET", "UTF-8");
            // Apply the settings
            barcodeReader.setProperties(properties);
        } else {
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // 自定义对话框回调函数
    @Override
    public void showAlertDialog(String title, String text, String positiveButtonText, DialogInterface.OnClickListener okClick) {
        // setCancelable(false) lets the dialog close only through its button.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(positiveButtonText, okClick).create()
                .show();
    }

    /**
     * 将追溯码按入库单生成入库数据xml文件，并保存待上传记录
     */
    private void LoadFile() {
        // Three outcomes. With no flagged row, confirming only clears both tables through
        // handlerFile message 1 and closes the screen, writing no file. With flagged and unflagged
        // rows mixed, only flagged codes are written and then deleted. With every row flagged, all
        // codes are written, both tables are cleared and the screen closes. When writing, codes
        // are grouped by tid against InlibraryOff ids; a code whose tid matches no inbound row is
        // not written.
        if (data.size() == 0) {
            AlertDlg("没有要上传的追溯码！");
            return;
        }
        Boolean istrue = false;
        // Stops at the first flagged row by jumping i to the end.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isIstrue()) {
                istrue = true;
                i = data.size();
            }
        }
        if (!istrue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示！");
            builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progress = new ProgressDialog(ZsmOff_Sm_Activity.this, 0);
                    progress.setMessage("正在上传中...");
                    progress.setCancelable(true);
                    progress.setCanceledOnTouchOutside(false);
                    progress.show();
                    handlerFile.sendEmptyMessage(1);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            boolean istrues = false;
            boolean isfalse = false;
            // Both flags are gathered over all rows. The else branch below runs when no row is
            // unflagged, that is, when every row is flagged.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isIstrue()) {
                    istrues = true;
                }
                if (!data.get(i).isIstrue()) {
                    isfalse = true;
                }
            }
            // In this branch flagged and unflagged codes are mixed. Only flagged codes go into the
            // file, and only those are removed from the scan table, so the red codes stay on
            // screen after the upload.
            if (istrues && isfalse) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("红色显示的追溯码，在国家平台上未查询到生产企业的入库记录，将无法上传到国家平台，是否继续上传其他追溯码？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 正常的入库追溯码
                        lists = new ArrayList<Storage>();
                        // An empty inbound list leaves no groups to put codes in, so the screen
                        // reports that there is no inbound data and writes nothing.
                        if (inlibraries != null) {
                            if (inlibraries.size() == 0) {
                                AlertDlg("当前时间段没有入库数据！");
                                return;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            if (inlibraries != null) {
                                if (inlibraries.size() != 0) {
                                    for (int i = 0; i < inlibraries.size(); i++) {
                                        // Builds one Storage per inbound row, holding the name,
                                        // inbound day, operator and the codes whose tid equals
                                        // that row's id.
                                        int id1 = inlibraries.get(i).getId();
                                        Log.d("id的值", id + "");
                                        List<ReftableOff> reftableOffs = new ArrayList<ReftableOff>();
                                        for (int j = 0; j < data.size(); j++) {
                                            if (data.get(j).getTid() == id1) {
                                                reftableOffs.add(data.get(j));
                                            }
                                        }
                                        Storage storage = new Storage();
                                        String insunitwhat = inlibraries.get(i).getInsunitwhat();
                                        Log.d("当前登录用户的值", insunitwhat);
                                        String intime = sdf.format(inlibraries.get(i).getInstime());
                                        String operator = inlibraries.get(i).getOperator();
                                        Log.d("当前操作员", operator);
                                        List<String> encoding = new ArrayList<String>();
                                        if (reftableOffs.size() > 0) {
                                            for (int j = 0; j < reftableOffs.size(); j++) {
                                                String s = reftableOffs.get(j).getEncoding();
                                                // Looks the code up again in data and uses the first
                                                // matching row's flag. reftableOffs comes from data,
                                                // so this equals the row's own flag unless the same
                                                // code appears twice.
                                                boolean istrues = false;
                                                for (int k = 0; k < data.size(); k++) {
                                                    if (s.equals(data.get(k).getEncoding())) {
                                                        istrues = data.get(k).isIstrue();
                                                        k = data.size();
                                                    }
                                                }
                                                if (istrues) {
                                                    encoding.add(s);
                                                }
                                            }
                                        }
                                        storage.setName(insunitwhat);
                                        storage.setIntime(intime);
                                        storage.setOperator(operator);
                                        storage.setEncoding(encoding);
                                        // Groups with no codes are dropped. If none remain,
                                        // message 5 goes to handlerFile, which has no case for it,
                                        // so nothing is written or shown.
                                        if (storage.getEncoding().size() > 0) {
                                            lists.add(storage);
                                        }
                                    }
                                    try {
                                        if (lists.size() == 0) {
                                            handlerFile.sendEmptyMessage(5);
                                            return;
                                        }
                                        //生成xml文件
                                        Date d = new Date();
                                        // The file name is In_Data_ followed by the current time
                                        // as yyyyMMddHHmmss, so two uploads in the same second
                                        // would produce the same name.
                                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String DateString = s.format(d);
                                        uName = Transmit.jyqyId.toString().trim();
                                        fileName = "In_Data_" + DateString + ".xml";

                                        // The file is written to dataFile under the app's external
                                        // files directory. If that directory does not exist, the
                                        // stream cannot be opened and the catch only logs it; no
                                        // rows are deleted and no upload record is saved.
                                        FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir(
                                                "").getAbsolutePath() + "/dataFile/" + fileName));
                                        try {
                                            buildXML(lists, fos);
                                        } finally {
                                            fos.close();
                                        }

                                        //待上传文件信息
                                        OffSm OffSm = new OffSm();
                                        // Pending-upload record: the operation time in the same
                                        // compact format, the operator, phone and company id from
                                        // Transmit, the file path and a fixed data-sort tag. It is
                                        // saved before any scan row is removed.
                                        OffSm.setCzrq(s.format(new Date()));
                                        OffSm.setCzy(Transmit.username);
                                        OffSm.setPhone(Transmit.phone);
                                        OffSm.setQyid(Transmit.jyqyId);
                                        OffSm.setFile(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);
                                        OffSm.setDatasort("RK");
                                        dbManager.save(OffSm);
                                        // Walks backwards, so removing row k does not shift rows
                                        // not yet visited. Deleting from the table before removing
                                        // from data keeps the two in step if a delete throws.
                                        for (int k = data.size() - 1; k >= 0; k--) {
                                            if (data.get(k).isIstrue()) {
                                                dbManager.delete(data.get(k));
                                                data.remove(k);
                                            }
                                        }
                                        // Positions shifted, so the old selection is cleared.
                                        index = -1;
                                        tvZsmsmSum.setText("总追溯码：" + data.size());
                                        adapter.notifyDataSetChanged();

                                        Toast.makeText(context, "文件已生成，在线登录时会自动上传！",
                                                Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AlertDlg("当前时间段没有入库数据！");
                                }
                            }
                        } else {
                            AlertDlg("当前时间段没有入库数据！");
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示！");
                builder.setMessage("是否继续上传？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                        // Same grouping as the mixed branch, but every code of a
                                        // group is written, and the field sdf formats the inbound
                                        // day.
                                        lists = new ArrayList<Storage>();
                        if (inlibraries != null) {
                            Log.d("ccccc", inlibraries.size() + "");
                            if (inlibraries.size() == 0) {
                                AlertDlg("当前时间段没有入库数据！");
                                return;
                            }
                            if (inlibraries != null) {
                                if (inlibraries.size() != 0) {
                                    for (int i = 0; i < inlibraries.size(); i++) {
                                        int id1 = inlibraries.get(i).getId();
                                        List<ReftableOff> reftableOffs = new ArrayList<ReftableOff>();
                                        for (int j = 0; j < data.size(); j++) {
                                            if (data.get(j).getTid() == id1) {
                                                reftableOffs.add(data.get(j));
                                            }
                                        }
                                        Storage storage = new Storage();
                                        String insunitwhat = inlibraries.get(i).getInsunitwhat();
                                        Log.d("当前登录用户的值", insunitwhat);
                                        String intime = sdf.format(inlibraries.get(i).getInstime());
                                        String operator = inlibraries.get(i).getOperator();
                                        Log.d("当前操作员", operator);
                                        List<String> encoding = new ArrayList<String>();
                                        if (reftableOffs.size() > 0) {
                                            for (int j = 0; j < reftableOffs.size(); j++) {
                                                encoding.add(reftableOffs.get(j).getEncoding());
                                            }
                                        }
                                        storage.setName(insunitwhat);
                                        storage.setIntime(intime);
                                        storage.setOperator(operator);
                                        storage.setEncoding(encoding);
                                        if (storage.getEncoding().size() > 0) {
                                            lists.add(storage);
                                        }
                                    }
                                    try {
                                        if (lists.size() == 0) {
                                            handlerFile.sendEmptyMessage(5);
                                            return;
                                        }
                                        //生成xml文件
                                        Date d = new Date();
                                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String DateString = s.format(d);
                                        uName = Transmit.jyqyId.toString().trim();
                                        fileName = "In_Data_" + DateString + ".xml";

                                        FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir(
                                                "").getAbsolutePath() + "/dataFile/" + fileName));
                                        try {
                                            buildXML(lists, fos);
                                        } finally {
                                            fos.close();
                                        }

                                        //待上传文件信息
                                        OffSm OffSm = new OffSm();
                                        OffSm.setCzrq(s.format(new Date()));
                                        OffSm.setCzy(Transmit.username);
                                        OffSm.setPhone(Transmit.phone);
                                        OffSm.setQyid(Transmit.jyqyId);
                                        OffSm.setFile(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);
                                        OffSm.setDatasort("RK");
                                        dbManager.save(OffSm);
                                        // Both tables are emptied only after the file and the
                                        // OffSm record are saved; an exception before this point
                                        // leaves every row in place.
                                        dbManager.delete(ReftableOff.class);    //删除扫描表
                                        dbManager.delete(InlibraryOff.class);    //删除入库表
                                        Toast.makeText(context, "文件已生成，在线登录时会自动上传！",
                                                Toast.LENGTH_SHORT).show();
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AlertDlg("当前时间段没有入库数据！");
                                }
                            }
                        } else {
                            AlertDlg("当前时间段没有入库数据！");
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        }


    }

    /**
     * Re-shows the toast every 3000 ms starting now, and a second timer cancels both the toast and
     * the repeat after cnt milliseconds, so a toast can stay up longer than its own duration.
     * Example: with cnt 7000 it is shown at 0, 3000 and 6000 ms and cancelled at 7000.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean checkNetworkAvailable(Context context) {

        // Returns true as soon as any network reports CONNECTED with the Wi-Fi or mobile type.
        // Other types, a null manager or a null array give false.
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        } else {
            NetworkInfo[] anInfo = conManager.getAllNetworkInfo();
            if (anInfo != null) {
                for (int i = 0; i < anInfo.length; i++) {
                    if (anInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (anInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (anInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }

            }
            return false;
        }
    }

    // 根据具体xml文档格式 自定义 其生成操作 由于is指向一个输出至文件的输出流
    // 所以等同于创建了一个文件 及向其写入xml文件的操作
    public void buildXML(List<Storage> list, OutputStream is) throws Exception {
        // Writes one DataList holding a single Product and Batch. corpName comes from the first
        // group, after a null check on the group at listIndex, which is 0. operator and oprDate
        // come from the last group, and one Data element per code follows for every group. Both
        // LoadFile branches pass the field lists as list, so they are the same list. Example:
        // groups [A, B] and [C] give three Data elements, with the second group's operator and
        // date. The stream is closed at the end.
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(is, "utf-8");
        serializer.startDocument("utf-8", null);
        serializer.startTag(null, "DataList");
        if (lists.get(listIndex).getName() != null) {
            serializer.attribute(null, "corpName", lists.get(0).getName().toString().trim());
        } else {
            serializer.attribute(null, "corpName", "");
        }
        serializer.attribute(null, "dataType", "wareHouseIn");
        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "manCode", "19053117");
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
                for (String s : lists.get(i).getEncoding()) {
                    serializer.startTag(null, "Data");
                    serializer.attribute(null, "code", s);
                    serializer.endTag(null, "Data");
                }
            }
        }
        serializer.endTag(null, "Batch");
        serializer.endTag(null, "Product");
        serializer.endTag(null, "DataList");
        serializer.endDocument();
        is.close();
    }

    /**
     * Returns true when the path existed and was not a directory, whether or not file.delete
     * succeeded. A missing path or a directory gives false.
     */
    public boolean delete(String filePath, String fileName) {
        boolean flag = false;
        File file = new File(filePath + "/" + fileName);
        // 路径存在且不是目录则进行删除
        if (file.exists() && !file.isDirectory()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * Sends codes through RetrofitHttp with Transmit.zjyid and the current time as yyyy-MM-dd
     * HH:mm:ss; the interceptor passes each request through unchanged. On a response it dismisses
     * pd and resets the file name buffers. A null body shows a contact message, and success true
     * shows the mess field of the first content item; success false shows nothing. Any exception,
     * including a null pd, ends the handling and is only logged.
     */
    public void rkapi(String codes) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RetrofitHttp.getRetrofit(httpClient.build())
                .rkapi(Transmit.zjyid, codes, simpleDateFormat1.format(new Date()))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    pd.dismiss();
                    filenamestr = "";
                    filenames = new StringBuffer();
                    if (response.body() == null) {
                        Log.d("zzz 入库上传浙江返回", "请联系浙江追溯平台技术支持");
                        AlertDlg("请联系浙江追溯平台技术支持！");
                        return;
                    }
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 入库上传浙江返回", result);
                    JSONObject jsonObject1 = new JSONObject(result);
                    boolean success = jsonObject1.getBoolean("success");
                    if (success) {
                        JSONObject datas = jsonObject1.getJSONObject("datas");
                        JSONArray content = datas.getJSONArray("content");
                        JSONObject jsonObject = content.getJSONObject(0);
                        String mess = jsonObject.getString("mess");
                        AlertDlg(mess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d("result--.body()->", "网络不给力");
                AlertDlg("请联系浙江追溯平台技术支持！");
            }
        });
    }

    /**
     * Single-button notice built on the inherited context field; the button only closes it.
     */
    final void AlertDlg(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示！");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Broadcast helpers: a scanner button press, a scanner button release, and the scannerservice
     * onoff action with scanneronoff set to 1.
     */
    private void onTouchButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        this.sendBroadcast(intent);
    }

    private void onReleaseButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        this.sendBroadcast(intent);
    }

    public void onPowerClick() {
        Intent intent = new Intent("com.android.server.scannerservice.onoff");
        intent.putExtra("scanneronoff", 1);
        ZsmOff_Sm_Activity.this.sendBroadcast(intent);
    }

    /**
     * Shows the permission explanation. Its confirm opens this app's details page in system
     * settings: APPLICATION_DETAILS_SETTINGS with a package Uri from API 9, or the older
     * InstalledAppDetails component before that. Cancel does nothing.
     */
    private void permissionDescDialog(String content ,String text, String text2) {
        PermissionDescDialog.getInstance(this).setContent(content).setOkContent(text)
                .setCancelContent(text2)
                .showDialog().setDialogClicklistener(new PermissionDescDialog.DialogListener() {
            @Override
            public void onNext(View v, String type, PermissionDescDialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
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
            public void onCancel(View v, String type, PermissionDescDialog dialog) {
            }
        });
    }

    /**
     * Opens the same settings page from a plain AlertDialog. After show, the dialog is widened to
     * 95 percent of the display width and centred; on a display 720 pixels wide it becomes 684
     * pixels wide.
     */
    private void openAppDetails(String content,String text,String text2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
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
        builder.setNegativeButton(text2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog show = builder.show();
        Window window = show.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.95);    // 宽度设置为屏幕的0.95
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);     //设置生效
    }

    /**
     * Forwards every permission result to PermissionUtil as well as to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Looper thread for blocking scans. run prepares a looper, publishes its handler in
     * mDoDecodeHandler, and loops until onDestroy quits that looper.
     */
    class DoDecodeThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }
}
