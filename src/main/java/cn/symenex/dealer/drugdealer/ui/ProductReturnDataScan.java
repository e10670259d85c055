/*
 * Collects 24-digit trace codes for one return batch, stores them in the local table
 * sy_return_product_from under the parent id from the launching Intent, shows them in a list, lets
 * the user delete one, and finally packs every pending batch into an XML file that is uploaded or
 * queued. Scans arrive by one of several routes chosen by Build.MODEL: the BarcodeManager engine,
 * whose results pass through ScanResultHandler; the aidc BarcodeReader callbacks; broadcast
 * receivers registered in onResume and removed in onPause; or CaptureActivity results in
 * onActivityResult. Every route ends by setting strScanCode and sending message 1 to handler,
 * which checks the code, rejects duplicates found in the table, inserts it and refreshes the list.
 * The data list mirrors the table rows for display, and index marks the selected row. init must
 * run after setContentView and before loadData, because both read the views and the sd helper that
 * init assigns.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.App;
import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.common.m82scan.M82BroadcatReceiverManager;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.Out;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.NetUtils;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;
import cn.symenex.dealer.drugdealer.utils.SoundPoolManager;
import cn.symenex.dealer.drugdealer.utils.StorageDate;

import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.imscs.barcodemanager.BarcodeManager;
import com.imscs.barcodemanager.ScanTouchManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductReturnDataScan extends BaseActivity implements BarcodeManager.OnEngineStatus,
        BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, View.OnTouchListener {

    //	扫码广播
    public static final String SCAN_RESULT_BROADCAST = "com.mobilead.tools.action.scan_result";
    //	start decode
    public static final String ACTION_START_DECODE = "com.mobilead.tools.action.scan_start";
    /**
     * Extra keys read from the SCAN_RESULT_BROADCAST intent; only the string extra is used to
     * build strScanCode.
     */
    public static final String EXTRA_BARCODE_STRING = "decode_rslt";
    public static final String EXTRA_BARCODE_TYPE = "decode_type";
    /**
     * Intent action for the ScanBroadcast registration in onResume; the scanned text arrives in
     * that intent's "data" extra.
     */
    public static final String action = "scan";


    /**
     * In-memory copy of the stored codes that backs MyAdapter. loadData fills it from
     * sy_return_product_from, handler message 1 appends to it, and the delete button removes from
     * it, so list positions match ListView rows.
     */
    List<String> data;
    private BarcodeReader barcodeReader;
    /**
     * Raw text of the most recent scan; every scan route overwrites it, and getEncoding may
     * replace it with a re-decoded string.
     */
    private String barcodeData;
    /**
     * Candidate code handed to handler message 1; it must hold at least 24 characters, because the
     * handler takes substring(0, 24) without checking the length.
     */
    private String strScanCode;
    private Context context;
    private LinearLayout llDelete, llOutSmReturn, llUpload;
    private ListView list;
    private ImageView bt_out_Sm_Return_Exit;
    private MyAdapter adapter;
    private Handler handler;
    private TextView tv_Re_ScanNumber;
    private SoundPoolManager SoundPoolInstance;
    private ScanBroadcast scanBroadcast;
    /**
     * Parent record id read from the "id" extra; it is written as outtid on every inserted code
     * row.
     */
    private int id;
    private StorageDate sd;
    private String tvma;
    String content = null;
    /**
     * Selected position in data, with -1 meaning no selection. MyAdapter highlights this row, the
     * delete button acts on it, and after an insert it moves to the newest row.
     */
    private int index = -1;
    private BarcodeManager mBarcodeManager = null;

    private ScanTouchManager mScanTouchManager = null;
    /**
     * Stops a held scan key from calling DoScan again on repeated key-down events; onKeyDown
     * clears it after the first call and onKeyUp sets it again.
     */
    private boolean mbKeyDown = true;
    private boolean scanTouch_flag = true;
    /**
     * These three key codes are handled as scan keys in onKeyDown and onKeyUp, alongside ENTER and
     * SLASH.
     */
    private final int SCANKEY_LEFT = 301;
    private final int SCANKEY_RIGHT = 300;
    private final int SCANKEY_CENTER = 302;
    /**
     * Passed to executeScan as its timeout argument.
     */
    private final int SCANTIMEOUT = 3000;
    /**
     * Menu item ids matched in onOptionsItemSelected.
     */
    private final int ID_SCANSETTING = 18;
    private final int ID_CLEAR_SCREEN = 19;
    private final int ID_SCANTOUCH = 20;
    /**
     * In continuous mode this records whether the last DoScan started a scan (true) or stopped one
     * (false). ScanResultHandler reads it after each result, either to schedule another scan with
     * message 11 or to stop with message 22.
     */
    private boolean mbAutoScanMode = true;
    /**
     * Toggled on every DoScan in continuous mode, so presses alternate between starting and
     * stopping scanning.
     */
    private boolean isAutoScan = true;
    //扫码模式
    private boolean isContinueScan = App.isContinueScan;
    /**
     * Used as the sendEmptyMessageDelayed delay in milliseconds before message 11 scans again, so
     * 300 leaves a 0.3 s gap between continuous reads.
     */
    public int continueDelay = 300;//连续扫码间隔
    /**
     * Receiver and filter shared by two model branches; onResume sets them, and onPause
     * unregisters the receiver and sets both back to null.
     */
    private BroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * yyyy-MM-dd formatter used for the czrq date on uploads and queued OffSm records.
     */
    private SimpleDateFormat sdf;
    /**
     * xUtils database that holds queued OffSm uploads and the WebserviceAddress rows that give the
     * upload host.
     */
    private DbManager dbManager;

    private WindowManager.LayoutParams windowManagerParams = null;


    /**
     * Hands the default LayoutParams below to ScanTouchManager in onCreate.
     */
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    /**
     * Worker thread with its own Looper; mDoDecodeHandler is assigned on that thread after
     * start(), so it can still be null for a short time, and onDestroy checks for null before
     * quitting it.
     */
    private DoDecodeThread mDoDecodeThread;
    private Handler mDoDecodeHandler;


    /**
     * Name of the last generated XML file; the offline queue entry and the upload request both
     * build its path from this.
     */
    private String fileName;
    /**
     * Codes of the main row being processed in updLoad; a new list is made for each row before the
     * Out entry takes it.
     */
    private List<String> maList;
    /**
     * Out entries built by updLoad and written by buildXML; no code here clears the list.
     */
    private List<Out> lists;
    /**
     * Pending upload request, kept so the progress dialog's back key can cancel it.
     */
    private Callback.Cancelable post;
    /**
     * Set to 1 when the current main row has at least one code row, so that its code rows are
     * deleted; then reset to 0 for the next row.
     */
    private int COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before init looks up views, and data is created
        // before loadData and any scan message fill it. The listeners that init attaches read data
        // only when they are clicked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_return_data_scan);
        x.view().inject(this);
        init();
        data = new ArrayList<>();


        // Picks the scan input by device model. The first group gets a floating ScanTouchManager
        // button whose click starts an engine scan. The second group gets the shared aidc reader,
        // driven by this activity's onTouch. The third starts and stops wedge decoding on press
        // and release.
        if ((Build.MODEL.equals("m80") || Build.MODEL.equals("m80s"))) {
            windowManagerParams = this.getWindowParams();

            mScanTouchManager = new ScanTouchManager(getApplicationContext(), windowManagerParams);
            mScanTouchManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doScanInBackground();
                }
            });
        } else if ((Build.MODEL.equals("Glory50"))
                || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("EDA51")
                || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA61K")) {
            barBarcodeInstance();
            // With the reader set to client trigger control, press and release on this view run
            // doScan(true) and doScan(false).
            llOutSmReturn.setOnTouchListener(this);
        } else if ("m82".equals(Build.MODEL)) {
            llOutSmReturn.setOnTouchListener(this);
            // This second setOnTouchListener replaces the one set on the line above, so only this
            // anonymous listener handles touches on that model.
            llOutSmReturn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                M82BroadcatReceiverManager.startNewDecode(ProductReturnDataScan.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                //	停止扫码
                                M82BroadcatReceiverManager.stopNewDecode(ProductReturnDataScan.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Returning true consumes ACTION_DOWN, which Android requires before it
                    // delivers the matching ACTION_UP to this listener.
                    return true;
                }
            });
        }
        // initializeUI adds more listeners to llOutSmReturn. For models whose touch listener
        // returns true, the click listener from its else branch never fires, because the consumed
        // touch never reaches the view's own click handling.
        initializeUI();

        mDoDecodeThread = new DoDecodeThread();
        mDoDecodeThread.start();
        // The decode looper is quit in onDestroy.

        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Only the first 24 characters are kept, and all of them must be digits;
                        // for example "012345678901234567890123XYZ" passes as its 24-digit prefix,
                        // while a prefix holding any letter shows a toast and is dropped.
                        if (isNumeric(strScanCode.substring(0, 24))) {

                        } else {
                            CustomToastwindow.customToastBeltIconWindow(context, "此二维码不符合要求！");
                            CustomToastwindow.show(1000);
                            return;
                        }
                        // The code is appended first and removed again if the table already has
                        // it, so data changes only on a real insert.
                        data.add(strScanCode.substring(0, 24));

                        if (data.size() >= 1) {
                            // Duplicates are found by querying the table rather than searching
                            // data. A hit removes the just-added entry and plays sound 1 instead
                            // of inserting.
                            Cursor cursor = sd.query("select * from sy_return_product_from where outencoding='" + strScanCode.substring(0, 24) + "'");
                            if (cursor.getCount() > 0) {
                                data.remove(data.size() - 1);
                                cursor.close();
                                SoundPoolInstance.playSound(1);
                            } else {
                                cursor.close();
                                // Inserts the code with the parent id as outtid, then selects the
                                // new last row so MyAdapter highlights it and updates the counter.
                                sd.inupdate("insert into sy_return_product_from(outencoding,outtid) values(?,?)", new Object[]{data.get(data.size() - 1).toString(), id});
                                index = data.size() - 1;
                                tv_Re_ScanNumber.setText("" + data.size());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tv_Re_ScanNumber.setText("" + data.size());
                        }

                        break;
                }
            }
        };

        loadData();

    }


    /**
     * Whole-string match of "[0-9]*"; the star also accepts the empty string, so "" returns true,
     * "0123" true and "01a3" false.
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
     * The adapter is attached before the query, so the list is bound even when the table is empty.
     * Every row of sy_return_product_from is loaded, not only those whose outtid equals id.
     */
    private void loadData() {
        adapter = new MyAdapter();
        list.setAdapter(adapter);
        Cursor cursor = sd.query("select * from sy_return_product_from");
        if (cursor != null && cursor.getCount() > 0) {
            // The do/while reads the first row and then each following one; moveToFirst returning
            // false skips the loop.
            if (cursor.moveToFirst()) {
                do {
                    String itString = cursor.getString(cursor.getColumnIndex("outencoding"));
                    data.add(itString);
                } while (cursor.moveToNext());
            }
            cursor.close();
            adapter.notifyDataSetChanged();
            tv_Re_ScanNumber.setText("" + data.size());
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Wires the list selection, delete, exit and upload controls; init calls this once the views
     * are found.
     */
    private void myClick() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row only records its position and redraws, so the highlight moves;
                // nothing is deleted until llDelete is pressed.
                index = position;
                adapter.notifyDataSetChanged();
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no selection the user is only prompted to pick a code first.
                if (index == -1) {
                    showDialog("提示！", "选择要删除的二维码！", "确认", null);

                } else {
                    tvma = data.get(index).toString();
                    // Shows the selected code for confirmation; the positive listener below
                    // performs the deletion.
                    showAlertDialog("提示！", tvma.toString(), "确认", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int it_id;
                            // Looks up the row id by code text and deletes by id. If no row
                            // matches, only the in-memory entry is removed.
                            Cursor cursor = sd.query("select id from sy_return_product_from where outencoding='" + tvma + "'");
                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();
                                it_id = cursor.getInt(cursor.getColumnIndex("id"));
                                sd.delete("delete from sy_return_product_from where id=" + it_id);
                            }
                            cursor.close();
                            // remove(Object) drops the first equal entry. Message 1 never inserts
                            // a duplicate, so this is the selected row.
                            data.remove(data.get(index));
                            // Re-setting the same adapter makes the ListView rebuild all rows from
                            // data.
                            list.setAdapter(adapter);
                            // Clears the selection so the next delete needs a new pick, and the
                            // old position cannot point at a shifted row.
                            index = -1;
                            tv_Re_ScanNumber.setText("" + data.size());
                        }
                    }, null);

                }

            }
        });


        bt_out_Sm_Return_Exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts pending code rows first, so the permission check and file generation run
                // only when at least one code exists.
                Cursor query = sd.query("select * from sy_return_product_from");
                int queryCount = query == null ? 0 : query.getCount();
                if (query != null) {
                    query.close();
                }
                if (queryCount == 0) {
                    errorAlertDig("暂无数据");
                } else {
                    // onGranted goes on to updLoad; onError shows an explanation dialog that leads
                    // to app settings; onNoMore opens the app-details prompt instead.
                    PermissionUtil.checkPermissionAllGranted(ProductReturnDataScan.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
                        @Override
                        public void onGranted() {
                            updLoad();
                        }

                        @Override
                        public void onError() {
                            permissionDescDialog(
                                    "您好，生成文件时需用到存储权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！",
                                    "确认",
                                    "取消");
                        }

                        @Override
                        public void onNoMore() {
                            openAppDetails("您好，生成文件时需用到存储权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！", "去授权", "取消");
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs before loadData and the scan routes, since they use sd, context, the views and
     * SoundPoolInstance set here.
     */
    private void init() {
        dbManager = x.getDb(new DbManager.DaoConfig());
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        llUpload = (LinearLayout) findViewById(R.id.llUpload);
        maList = new ArrayList<>();
        lists = new ArrayList<>();
        context = this;
        SoundPoolInstance = SoundPoolManager.getInstance(this);
        llDelete = (LinearLayout) findViewById(R.id.llDelete);
        bt_out_Sm_Return_Exit = (ImageView) findViewById(R.id.bt_out_Sm_Return_Exit);
        llOutSmReturn = (LinearLayout) findViewById(R.id.llOutSmReturn);
        list = (ListView) findViewById(R.id.ll_Return_OutList);
        tv_Re_ScanNumber = (TextView) findViewById(R.id.tv_Re_ScanNumber);

        // The launching Intent must carry extras: getExtras returns null when there are none.
        // getInt gives 0 when the "id" key is absent.
        Bundle b = getIntent().getExtras();
        id = b.getInt("id");

        // Local SQLite helper holding sy_return_product_from and sy_return_product_main, opened at
        // version 1.
        sd = new StorageDate(this, StorageDate.name, null, 1);
        myClick();

    }

    /**
     * Posts to ScanResultHandler, which is created with the activity on the main thread, so
     * executeScan runs on that thread. The null check skips the scan once onPause has released the
     * engine.
     */
    private void doScanInBackground() {
        ScanResultHandler.post(new Runnable() {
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

    /**
     * Outside continuous mode every call starts one scan. In continuous mode calls alternate: the
     * first starts scanning and sets mbAutoScanMode true; the second sends message 22 to stop and
     * sets it false; the third starts again.
     */
    private void DoScan() throws Exception {
        if (!isContinueScan) {
            doScanInBackground();
        } else {


            if (isAutoScan) {
                mbAutoScanMode = true;
                doScanInBackground();
            } else {
                mbAutoScanMode = false;
                ScanResultHandler.sendEmptyMessage(22);
            }
            isAutoScan = !isAutoScan;
        }


    }

    /**
     * exitScan ends a scan in progress; when the engine is not created, the call does nothing.
     */
    private void cancleScan() throws Exception {
        if (mBarcodeManager != null) {
            mBarcodeManager.exitScan();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Scan keys start a scan on key-down and stop it on key-up. Every key, BACK included,
        // still goes on to super.onKeyDown after the switch.
        switch (keyCode) {
            case SCANKEY_RIGHT:
            case SCANKEY_LEFT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case SCANKEY_CENTER:
                // On the wedge model every key-down starts decoding, with no mbKeyDown gate;
                // onKeyUp stops it.
                if ("m82".equals(Build.MODEL)) {
                    M82BroadcatReceiverManager.startNewDecode(this);
                } else {
                    try {
                        // Only the first key-down of a press starts a scan; later repeat events
                        // see false until onKeyUp.
                        if (mbKeyDown) {
                            DoScan();
                            mbKeyDown = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case SCANKEY_RIGHT:
            case SCANKEY_LEFT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SLASH:
            case SCANKEY_CENTER:
                if ("m82".equals(Build.MODEL)) {
                    M82BroadcatReceiverManager.stopNewDecode(this);
                } else {
                    try {
                        // Re-arms the key-down gate before cancelling, so the next press can scan
                        // even if cancleScan throws.
                        mbKeyDown = true;
                        cancleScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }


        return super.onKeyUp(keyCode, event);
    }

    //菜单项：扫码设置、清屏、触屏扫码开关
    public boolean onOptionsItemSelected(MenuItem item) {

        // ID_SCANSETTING opens the engine's symbology settings when an engine exists; ID_SCANTOUCH
        // shows or hides the floating scan button.
        switch (item.getItemId()) {
            case ID_SCANSETTING:
            {
                if (mBarcodeManager != null) mBarcodeManager.startSymbologySettingActvity();
            }
            return true;
            case ID_CLEAR_SCREEN:
            {
                ProductReturnDataScan.this.getResources().getString(R.string.PROMOT_CLICK_SCAN_BUTTON);
            }
            return true;
            case ID_SCANTOUCH:
                // scanTouch_flag true means the floating button is shown: the first selection
                // removes it and relabels the item to offer opening it, and the next selection
                // creates it again.
                if (scanTouch_flag) {
                    // 如果关闭则会变成这话行的内容
                    item.setTitle(R.string.OpenScanTouch);
                    mScanTouchManager.removeScanTouch();
                } else {
                    // 如果打开则会变成这话行的内容
                    item.setTitle(R.string.CloseScanTouch);
                    mScanTouchManager.createScanTouch();

                }

                scanTouch_flag = !scanTouch_flag;


        }
        return false;
    }


    /**
     * Locks the screen to portrait, takes the reader shared by Interface_Main and registers this
     * activity for barcode and trigger events. It then applies the decoder settings; when no
     * reader exists it only shows a failure toast.
     */
    private void barBarcodeInstance() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        barcodeReader = Interface_Main.getBarcodeObject();

        if (barcodeReader != null) {
            barcodeReader.addBarcodeListener(this);


            // set the trigger mode to client control
            try {
                // Client control leaves aim, light and decode to this code, which onTriggerEvent
                // and doScan then drive; if the property is rejected the reader keeps its current
                // mode.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
            }

            barcodeReader.addTriggerListener(this);

            // All decoder options are gathered into one map and applied by a single setProperties
            // call at the end.
            Map<String, Object> properties = new HashMap<String, Object>();
            // Set Symbologies On/Off
            properties.put("DEC_CODE128_ENABLED", true);
            properties.put("DEC_GS1_128_ENABLED", true);
            properties.put("DEC_QR_ENABLED", true);
            properties.put("DEC_CODE39_ENABLED", true);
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
            properties.put("DEC_WINDOW_MODE", true);

            // Disable bad read response, handle in onFailureEvent
            properties.put("NTF_BAD_READ_ENABLED", false);

            properties.put("DPR_LAUNCH_BROWSER", false);
            properties.put("DPR_CHARSET", "UTF-8");
            // apply the settings
            barcodeReader.setProperties(properties);
        } else
            Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * Used by the engine result path, message 0. It needs a full-width comma somewhere in
     * barcodeData and at least 24 characters. When the character at the last full-width comma
     * equals chart, the first 24 characters become strScanCode; for example
     * "012345678901234567890123，rest" yields its 24-digit prefix and message 1.
     */
    private void stringTransCoding(String chart, String regx) {

        // Last positions of the full-width and ASCII commas, each -1 when the character is absent.
        int index1 = barcodeData.lastIndexOf("，");
        int index2 = barcodeData.lastIndexOf(",");

        // The length check also keeps the substring(0, 24) calls below from throwing on short
        // input.
        if (index1 < 0 || barcodeData.length() < 24) {
            CustomToastwindow.customToastBeltIconWindow(context, "当前编码不符合系统要求");
            CustomToastwindow.show(1000);
            return;
        }

        String kuohao = barcodeData.substring(index1, index1 + 1);
        if (kuohao.equals(chart)) {

            Log.d("扫码大小", "" + barcodeData.split("，").length);
            strScanCode = barcodeData.substring(0, 24);
            handler.sendEmptyMessage(1);

        } else {
            // Fallback on the last ASCII comma, which must match regx; the prefix must then be
            // exactly 24 digits per TextUtils.isDigitsOnly before message 1 is sent.
            if (index2 > 0) {
                kuohao = barcodeData.substring(index2, index2 + 1);
                if (kuohao.equals(regx)) {
                    String d = barcodeData.substring(0, 24);
                    if (d.length() == 24) {
                        if (TextUtils.isDigitsOnly(d)) {
                            strScanCode = d;
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(this, "当前编码不符合系统要求", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "当前编码不符合系统要求", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToastwindow.customToastBeltIconWindow(context, "当前编码不符合系统要求");
                    CustomToastwindow.show(1000);
                }
            } else {
                CustomToastwindow.customToastBeltIconWindow(context, "当前编码不符合系统要求");
                CustomToastwindow.show(1000);
            }

        }

    }


    //	判断编码
    public String getEncoding(String str) {

        // Tries round-trip conversions in a fixed order, GB2312, ISO-8859-1, UTF-8, GBK, and the
        // first charset that reproduces the string decides the result. An exception in one try
        // just moves on to the next.
        try {
            if (str.equals(new String(str.getBytes("GB2312"), "GB2312"))) {
                Log.d("GB2312", "GB2312");
                // The GB2312, UTF-8 and GBK branches return the barcodeData field unchanged, not
                // the argument; both callers pass barcodeData, so the two match.
                return barcodeData;
            }
        } catch (Exception e) {
        }

        try {
            if (str.equals(new String(str.getBytes("ISO-8859-1"), "ISO-8859-1"))) {
                Log.d("ISO-8859-1", "ISO-8859-1");
                // For a string that survives an ISO-8859-1 round trip, its bytes are read again as
                // GBK, and the result both replaces barcodeData and is returned.
                return barcodeData = (new String(str.getBytes("ISO-8859-1"), "GBK"));
            }
        } catch (Exception e) {
        }

        try {
            if (str.equals(new String(str.getBytes("UTF-8"), "UTF-8"))) {
                Log.d("UTF-8", "UTF-8");
                return barcodeData;
            }
        } catch (Exception e) {
        }

        try {
            if (str.equals(new String(str.getBytes("GBK"), "GBK"))) {
                Log.d("GBK", "GBK");
                return barcodeData;
            }
        } catch (Exception e) {
        }

        // Returned when no charset round-trips, and barcodeData is left as it was.
        return "";
    }


    /**
     * Turns aimer, light and decoding on or off together for the aidc reader, as doScan does but
     * without toasts; ScanResultHandler messages 11 and 22 call it.
     */
    private void EDA50DoScan(boolean isStart) {
        try {
            barcodeReader.aim(isStart);
            barcodeReader.light(isStart);
            barcodeReader.decode(isStart);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Acquires each model's scanner here and releases it in onPause, so scanning stops while
        // the screen is hidden.
        super.onResume();
        if ((Build.MODEL.equals("m80") || Build.MODEL.equals("m80s"))) {
            if (mBarcodeManager == null)
                mBarcodeManager = new BarcodeManager(this, this);
            // Creating and then removing the floating button leaves it hidden after resume until
            // the menu toggles it.
            mScanTouchManager.createScanTouch();
            mScanTouchManager.removeScanTouch();
            // 注册广播接收者
            if (Build.DISPLAY.indexOf("05.") > -1) {
                receiver = new DecodeWedgeIntentReceiver();
                filter = new IntentFilter();
                filter.addAction(ProductReturnDataScan.SCAN_RESULT_BROADCAST);
                registerReceiver(receiver, filter);
            }
        } else if (Build.MODEL.equals("EDA50K")) {
            // On this model the on-screen scan button is hidden; scans arrive only through
            // ScanBroadcast.
            llOutSmReturn.setVisibility(View.GONE);
            scanBroadcast = new ScanBroadcast();
            IntentFilter filter = new IntentFilter(action);
            registerReceiver(scanBroadcast, filter);
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("EDA51") || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                try {
                    // The reader must be claimed before aim, light or decode; without a claim
                    // those calls throw ScannerNotClaimedException, which doScan reports with a
                    // toast.
                    barcodeReader.claim();
                } catch (ScannerUnavailableException e) {
                    e.printStackTrace();

                    Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("m82".equals(Build.MODEL)) {
            // Wedge results for this model arrive as broadcasts with the decode_action action and
            // are handled by M82DecodeWedgeIntentReceiver.
            receiver = new M82DecodeWedgeIntentReceiver();
            filter = new IntentFilter();
            filter.addAction("com.android.decodewedge.decode_action");
            registerReceiver(receiver, filter);
        }
    }

    //页面不可见就注销广播，避免广播接收者泄露
    @Override
    protected void onPause() {
        super.onPause();
        if ((Build.MODEL.equals("m80") || Build.MODEL.equals("m80s"))) {
            // The engine is released and set to null, so the next onResume creates a fresh
            // BarcodeManager.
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
        } else if (Build.MODEL.equals("EDA50K")) {
            if (scanBroadcast != null) {
                unregisterReceiver(scanBroadcast);
                scanBroadcast = null;
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("EDA51") || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA61K")) {
            if (barcodeReader != null) {
                // Releasing the claim lets other apps use the reader; onResume claims it again.
                barcodeReader.release();
            }
        } else if ("m82".equals(Build.MODEL)) {
            // Unregisters the receiver registered in onResume for this model, and clears the
            // shared fields.
            unregisterReceiver(receiver);
            receiver = null;
            filter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends DoDecodeThread's Looper.loop so the thread can finish.
        if (mDoDecodeHandler != null) {
            mDoDecodeHandler.getLooper().quit();
        }
        if ((Build.MODEL.equals("m80") || Build.MODEL.equals("m80s"))) {
            // Null-checked because onPause normally releases the engine and sets it to null first.
            if (mBarcodeManager != null) {
                try {
                    mBarcodeManager.release();
                    mBarcodeManager = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("Glory50".equals(Build.MODEL) || Build.MODEL.equals("EDA50")
                || Build.MODEL.equals("EDA51") || Build.MODEL.equals("ScanPal EDA50")
                || Build.MODEL.equals("EDA61K")) {
            try {
                if (barcodeReader != null) {
                    // Detaches this activity from the shared reader so it stops receiving barcode
                    // and trigger events after destruction.
                    barcodeReader.removeBarcodeListener(this);
                    barcodeReader.removeTriggerListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other models only request garbage collection and swap in an empty layout.
            System.gc();
            setContentView(R.layout.null_view);
        }
    }

    @Override
    public void onEngineReady() {
        // Message 1 is handled as engine-ready and does nothing.
        ScanResultHandler.sendEmptyMessage(1);
    }



    //	扫码结果回调，交给ScanResultHandler处理
    @Override
    public int scanResult(boolean status, BarcodeManager.ScanResult result) {

        // Wraps the engine callback into a message, with what 0 for a successful read and -2 for a
        // failure, so handling happens on ScanResultHandler's thread rather than the caller's. The
        // return value is always 0.
        Message msg = new Message();
        msg.obj = result;
        if (status) {
            msg.what = 0;
        } else {
            msg.what = -2;
        }

        ScanResultHandler.sendMessage(msg);

        return 0;
    }

    class DoDecodeThread extends Thread {
        @Override
        public void run() {
            // A Handler needs a Looper on its thread, so prepare must come before it is created;
            // loop then blocks until onDestroy quits it.
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 112, taking the code from the "result" extra. Short codes get a
        // toast, longer ones go to handler message 1.
        if (resultCode == 112) {
            strScanCode = data.getStringExtra("result");
            if (strScanCode.length() < 24) {
                Toast.makeText(context, "扫描的二维码不正确！", Toast.LENGTH_SHORT).show();
            } else {
                handler.sendEmptyMessage(1);
            }
            // After 500 ms CaptureActivity is opened again with the same request code, so camera
            // scanning repeats until a result with a code other than 112 comes back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent(context, CaptureActivity.class);
                        intent.putExtra("sum", 1);
                        startActivityForResult(intent, 1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Press starts aim, light and decode, and release stops them. Returning true makes sure
        // the release event is delivered.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doScan(true);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            doScan(false);

        }

        return true;
    }

    /**
     * Like EDA50DoScan, but reports an unclaimed or unavailable reader to the user with a toast.
     */
    private void doScan(boolean isStart) {
        try {
            barcodeReader.aim(isStart);
            barcodeReader.light(isStart);
            barcodeReader.decode(isStart);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Messages: 1 engine ready (ignored), 0 successful read, -2 failed read, 11 scan again in
     * continuous mode, 22 stop scanning.
     */
    private Handler ScanResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //	引擎就绪，不做处理
                case 1:
                    break;
                //	连续扫码时再次触发扫码
                case 11:
                    // Only one exact model string scans again through doScanInBackground; every
                    // other model calls EDA50DoScan(true).
                    if (Build.MODEL.equals("m80")) {
                        doScanInBackground();
                    } else {
                        EDA50DoScan(true);
                    }
                    break;
                case 0: {
                    BarcodeManager.ScanResult scanResult = (BarcodeManager.ScanResult) msg.obj;
                    barcodeData = scanResult.result;
                    Log.d("扫描的码", barcodeData);
                    // The return value is not used here; getEncoding may still rewrite barcodeData
                    // in its ISO-8859-1 branch, and that is why the next log shows the field.
                    getEncoding(barcodeData);
                    Log.d("转码后", barcodeData);
                    // Passes the full-width comma as the first separator and the ASCII comma as
                    // the fallback; a matching code goes on through handler message 1.
                    stringTransCoding("，", ",");//转码

                    if (mBarcodeManager != null) {
                        // Beeps on every successful engine read, even when stringTransCoding
                        // rejects the code.
                        mBarcodeManager.beepScanSuccess();
                    }

                    if (isContinueScan) {
                        // Clears any pending rescan before queuing the next step, so two results
                        // cannot schedule two overlapping rescans.
                        ScanResultHandler.removeMessages(11);
                        if (mbAutoScanMode) {
                            ScanResultHandler.sendEmptyMessageDelayed(11, continueDelay);
                        } else {
                            ScanResultHandler.sendEmptyMessage(22);
                        }
                        return;
                    }

                }
                break;
                case -2:
                    if (mBarcodeManager != null) {
                        mBarcodeManager.beepScanFail();
                    }

                    // A failed read in continuous mode follows the same rule as a success, so an
                    // auto session keeps scanning after misses.
                    if (isContinueScan) {
                        ScanResultHandler.removeMessages(11);
                        if (mbAutoScanMode) {
                            ScanResultHandler.sendEmptyMessageDelayed(11, continueDelay);
                        } else {
                            ScanResultHandler.sendEmptyMessage(22);
                        }

                    }
                    break;


                //	停止扫码
                case 22:
                    try {
                        // Pending rescans are removed first, so a queued message 11 cannot restart
                        // scanning after the stop.
                        ScanResultHandler.removeMessages(11);
                        if (Build.MODEL.equals("m80")) {
                            cancleScan();
                        } else {
                            EDA50DoScan(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);

            }

        }
    };


    @Override
    public void onBarcodeEvent(final BarcodeReadEvent barcodeReadEvent) {

        // The reader calls back off the UI thread, so the handling moves to runOnUiThread before
        // touching fields, toasts and the handler.
        runOnUiThread(new Runnable() {
            public void run() {

                barcodeData = barcodeReadEvent.getBarcodeData();
                Log.d("扫描的码", barcodeData);
                // Unlike the engine path there is no comma parsing here: any result of at least 24
                // characters goes to message 1, which keeps its first 24.
                barcodeData = getEncoding(barcodeData);
                Log.d("转码后", barcodeData);

                ProductReturnDataScan.this.strScanCode = barcodeData;
                if (strScanCode.length() < 24) {
                    Toast.makeText(context, "扫描的二维码不正确！", Toast.LENGTH_SHORT).show();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onFailureEvent(final BarcodeFailureEvent barcodeFailureEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a toast is shown, because bad-read notification is turned off in the reader
                // properties.
                Toast.makeText(context, "扫码不成功！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onTriggerEvent(TriggerStateChangeEvent event) {

        try {
            // turn on/off aimer, illumination and decoding
            barcodeReader.aim(event.getState());
            barcodeReader.light(event.getState());
            barcodeReader.decode(event.getState());
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ProductReturnDataScan.this, "Scanner is not claimed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ProductReturnDataScan.this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void initializeUI() {
        // One model string gets press-to-scan and release-to-cancel through the engine; another
        // gets press-to-startDecode and nothing on release; all others open CaptureActivity with
        // "sum" 1 and request code 1 on a tap.
        if (Build.MODEL.equals("m80")) {
            llOutSmReturn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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
            llOutSmReturn.setOnTouchListener(new View.OnTouchListener() {
                @Override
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
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return true;
                }
            });
        } else {
            llOutSmReturn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    intent.putExtra("sum", 1);
                    startActivityForResult(intent, 1);
                }
            });
        }

    }

    /**
     * Broadcasts the start-decode action, then runs DoScan as well, so both the broadcast route
     * and the engine route are asked to scan.
     */
    private void startDecode() {
        Intent intent = new Intent();
        intent.setAction(ProductReturnDataScan.ACTION_START_DECODE);
        sendBroadcast(intent);
        try {
            DoScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every sy_return_product_main row and its linked sy_return_product_from codes into one
     * XML file, then uploads it or queues it for later. Each main row is marked isgenfile=1 and
     * deleted, and its code rows are deleted, inside the loop. That happens before the file is
     * written or the upload is tried, so from then on the codes exist only in the lists field and
     * the file, which stays queued as an OffSm until an upload succeeds. lists is a field and is
     * never cleared here, so pressing generate again in the same activity appends to it.
     */
    private void updLoad() {
        showAlertDialog("提示！", "确认要生成吗？", "确认", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Formats each main row's outstime as yyyy/MM/dd for the Out entry and the Batch
                // oprDate.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
                Cursor c = sd.query("select * from sy_return_product_main");
                Log.d("ccccc", c.getCount() + "");
                if (c != null) {
                    int count = c.getCount();
                    if (count != 0) {
                        // The first moveToNext moves to the first row, so the loop visits each of
                        // the count rows once.
                        for (int i = 0; i < count; i++) {
                            c.moveToNext();
                            maList = new ArrayList<>();
                            int outid = c.getInt(c.getColumnIndex("id"));

                            Log.d("主表生成文件关联ID", outid + "");

                            // Marks the main row as written to a file before its codes are read;
                            // the row is deleted further down.
                            sd.inupdate("update sy_return_product_main set isgenfile=? where id=?", new Object[]{1, outid});

                            //查询关联
                            Cursor cursor = sd.query("select * from sy_return_product_main outs,sy_return_product_from re where outs.id=re.outtid and re.outtid ='"
                                    + outid + "'");

                            // The Out entry is filled only when the row has codes; rows with none
                            // still have their main row deleted below.
                            Out out = new Out();

                            String outUnitWhat = c.getString(c.getColumnIndex("outpanyname"));//获取出库单位
                            String outOperator = c.getString(c.getColumnIndex("outoperator"));//获取出库人
                            // outstime must hold a whole number of epoch milliseconds as text,
                            // because it is parsed with Long.parseLong and passed to Date.setTime.
                            Long outTime = Long.parseLong(c.getString(c.getColumnIndex("outstime")));//获取出库时间
                            Date date = new Date();
                            date.setTime(outTime);
                            String dateTime = sdf2.format(date);
                            Log.d("出库时间", dateTime);
                            //从表数据
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    // Set for each code row read; after the loop, a value of 1
                                    // means at least one code row exists, so they are deleted.
                                    COUNT = 1;
                                    String outencoding = cursor.getString(cursor.getColumnIndex("outencoding"));
                                    maList.add(outencoding);
                                }
                                if (COUNT > 0) {
                                    sd.delete("delete from sy_return_product_from where outtid=" + outid);
                                    COUNT = 0;
                                }
                                cursor.close();
                                // Only rows with at least one code become an Out entry, so
                                // buildXML never writes an empty code group.
                                if (maList.size() > 0) {
                                    out.setOutUnitWhat(outUnitWhat);
                                    out.setOutOperator(outOperator);
                                    out.setOutTime(dateTime);
                                    out.setOutEncoding(maList);
                                    lists.add(out);
                                }
                                //删除本地数据
                                sd.delete("delete from sy_return_product_main where id=" + outid);
                            } else {
                                // A null code cursor ends generation at once, before any file is
                                // written.
                                c.close();
                                CustomToastwindow.customToastBeltIconWindow(context, "暂无数据，无法生成文件！");
                                CustomToastwindow.show(1000);
                                return;
                            }
                        }
                        c.close();

                        try {

                            // An empty lists means no main row had codes; the user is told no file
                            // can be made.
                            if (lists.size() > 0) {
                                Date date = new Date();
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
                                String format = format1.format(date);
                                // The timestamp is taken to the second, for example Back_Data_
                                // followed by yyyyMMddHHmmss and .xml. The dataFile folder must
                                // already exist, or FileOutputStream throws and the catch below
                                // handles it.
                                fileName = "Back_Data_" + format + ".xml";
                                FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));//生成文件
                                try {
                                    // buildXML closes the stream itself; the close in finally
                                    // still runs if serialization throws partway.
                                    buildXML(lists, fos);
                                } finally {
                                    fos.close();
                                }
                            } else {
                                errorAlertDig("暂无数据，无法生成文件！");
                                return;
                            }

                            //判断网络连接是否连接
                            if (!NetUtils.isNetworkConnected(context)) {
                                //                             无网络连接，数据保存本地，下次在线后自动上传
                                OffSm offSm = new OffSm();
                                // The offline queue entry holds the operator, phone, company id
                                // and file path, with datasort "TK", so the upload can be sent
                                // later from this record.
                                offSm.setCzrq(sdf.format(new Date()));
                                offSm.setCzy(Transmit.username);
                                offSm.setPhone(Transmit.phone);
                                offSm.setQyid(Transmit.jyqyId);
                                offSm.setFile(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);
                                offSm.setDatasort("TK");
                                dbManager.save(offSm);

                                android.app.AlertDialog.Builder db = new android.app.AlertDialog.Builder(context);
                                db.setTitle("提示！");
                                db.setMessage("文件已生成，当前无网络无法上传，在线登录时会自动上传！");
                                db.setNegativeButton("确认", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //清除数据
                                        sd.delete("delete from sy_return_product_main");
                                        sd.delete("delete from sy_return_product_from");
                                        finish();
                                    }
                                });
                                db.create().show();
                                return;
                            }

                            // The progress dialog stays up until one of the upload callbacks, the
                            // back key, or the catch below dismisses it.
                            progressDialog = ProgressDialog.show(context, "提示", "系统正在上传，请稍后……");
                            progressDialog.show();
                            // The local rows are already deleted, so the file is queued like an
                            // offline one until the upload succeeds; a failed upload is sent again
                            // at the next online login.
                            final OffSm queued = new OffSm();
                            queued.setCzrq(sdf.format(new Date()));
                            queued.setCzy(Transmit.username);
                            queued.setPhone(Transmit.phone);
                            queued.setQyid(Transmit.jyqyId);
                            queued.setFile(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);
                            queued.setDatasort("TK");
                            dbManager.save(queued);
                            RequestParams addr = null;

                            List<WebserviceAddress> all = null;
                            try {
                                all = dbManager.findAll(WebserviceAddress.class);
                                if (all != null) {
                                    //取出服务器地址
                                    addr = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() +
                                            ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            // Sent as a multipart form: the XML file under "file", plus datasort,
                            // qyid, phone, czrq and czy with the same values as the queued record.
                            addr.setMultipart(true);
                            //上传文件
                            addr.addBodyParameter("file", new File(getExternalFilesDir("").getAbsolutePath() + "/dataFile/", fileName));
                            Log.d("xxxxxx", new File(getExternalFilesDir("").getAbsolutePath() + "/dataFile/", fileName).getAbsolutePath());
                            addr.addBodyParameter("datasort", "TK");
                            addr.addBodyParameter("qyid", Transmit.jyqyId);
                            addr.addBodyParameter("phone", Transmit.phone);
                            addr.addBodyParameter("czrq", sdf.format(new Date()));
                            addr.addBodyParameter("czy", Transmit.username);
                            post = x.http().post(addr, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d("xxxxxxx fileUpload", result + "");
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = jsonObject.getInt("code");
                                        // Only a "code" of 0 or less counts as success. A positive
                                        // code, a missing field or invalid JSON shows a failure
                                        // alert and keeps the queued record for a later upload.
                                        if (code > 0) {
                                            progressDialog.dismiss();
                                            errorAlertDig("上传失败！");
                                        } else {
                                            progressDialog.dismiss();
                                            //清除数据
                                            sd.delete("delete from sy_return_product_main");
                                            sd.delete("delete from sy_return_product_from");
                                            try {
                                                dbManager.delete(queued);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                            errorAlertDig1("退库·追溯码数据文件已生成并成功上传！");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        errorAlertDig("上传失败！");
                                    }

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d("xxxxxxx", isOnCallback + "");
                                    // A network error or a cancelled request leaves the queued
                                    // OffSm in place, so the file is sent again at the next online
                                    // login.
                                    progressDialog.dismiss();
                                    errorAlertDig("上传失败！");
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    Log.d("xxxxxxx", cex + "");
                                    progressDialog.dismiss();
                                    errorAlertDig("上传失败！");
                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back while uploading dismisses the dialog, alerts the user
                                    // and cancels the request; returning false lets the dialog go
                                    // on handling the key.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        progressDialog.dismiss();
                                        errorAlertDig("上传失败！");
                                        //取消请求
                                        post.cancel();
                                    }
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only shows the failure alert if the progress dialog was already up;
                            // errors before the upload starts are just logged.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                errorAlertDig("上传失败！");
                            }
                        }

                    } else {
                        // No main rows means nothing to generate.
                        c.close();
                        errorAlertDig("暂无数据，无法生成文件！");
                    }
                }
            }
        }, null);
    }

    /**
     * Single-button dialog that cannot be dismissed by tapping outside or pressing back; a null
     * listener just closes it.
     */
    private void showDialog(String title, String message, String confirm, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, listener)
                .show();
    }

    /*
     * 创建xml文件内容
     * @param list	扫码存放数据集合
     * @param os	文件输出流
     */
    public void buildXML(List<Out> list, OutputStream os) throws Exception {
        // Root attributes come from the first Out and the Batch operator and date from the last.
        // The Data elements then list every code in order, one per element, across all entries;
        // for example two entries with 2 and 1 codes give 3 Data elements in one Batch. The code
        // reads the lists field, with the loop bound taken from the list parameter.
        XmlSerializer serializer = Xml.newSerializer();
        //设置输出的内容(目标文件,编码)
        serializer.setOutput(os, "utf-8");
        //开始生成xml文档
        serializer.startDocument("utf-8", null);
        // The CRLF text nodes and the full-width space nodes are written only to indent the
        // output.
        serializer.text("\r\n");
        serializer.startTag(null, "DataList");
        // lists must not be empty here; updLoad calls this only after checking lists.size() > 0.
        serializer.attribute(null, "corpName", lists.get(0).getOutUnitWhat().toString());
        serializer.attribute(null, "manCode", "19053117");
        serializer.attribute(null, "dataType", "wareHouseBack");
        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute(null, "xsi:noNamespaceSchemaLocation", "兽药产品退库数据_其他企业1.1.xsd");
        serializer.text("\r\n");
        serializer.text("　");
        serializer.startTag(null, "Product");
        serializer.text("\r\n");
        serializer.text("　　");
        serializer.startTag(null, "Batch");
        // batchNo is written as an empty attribute.
        serializer.attribute(null, "batchNo", "");
        serializer.attribute(null, "operator", lists.get(lists.size() - 1).getOutOperator().toString());
        serializer.attribute(null, "oprDate", lists.get(lists.size() - 1).getOutTime().toString());
        serializer.text("\r\n");
        for (int j = 0; j < list.size(); j++) {
            // Codes are written in the order their main rows were read, each group in its cursor
            // order.
            for (String string : lists.get(j).getOutEncoding()) {
                serializer.text("　　　");
                serializer.startTag(null, "Data");
                serializer.attribute(null, "code", string);
                serializer.endTag(null, "Data");
                serializer.text("\r\n");
            }
        }
        serializer.text("　　");
        serializer.endTag(null, "Batch");
        serializer.text("\r\n");
        serializer.text("　");
        serializer.endTag(null, "Product");
        serializer.text("\r\n");
        serializer.endTag(null, "DataList");
        //xml文档结束
        serializer.endDocument();
        //关闭流
        os.close();

    }

    /**
     * Information dialog whose button only closes it; the activity stays open.
     */
    private void errorAlertDig(String message) {
        AlertDialog.Builder db = new AlertDialog.Builder(context);
        db.setTitle("提示！");
        db.setMessage(message);
        db.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        db.show();
    }

    /**
     * Same dialog, but its button finishes the activity; used after a successful upload.
     */
    private void errorAlertDig1(String message) {
        AlertDialog.Builder db = new AlertDialog.Builder(context);
        db.setTitle("提示！");
        db.setMessage(message);
        db.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        db.show();
    }

    /**
     * Shows data in order, one text row per code, using the position as the item id.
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

            ViewHolder viewHolder = null;
            // Inflates a row only when there is no recycled view; the ViewHolder saves a
            // findViewById call on each reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.out_data_list1, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tvList);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both backgrounds are set on every bind, so a recycled view never keeps an old
            // highlight.
            if (position == index) {
                viewHolder.textView.setBackgroundResource(R.color.backgroudColor);
            } else {
                viewHolder.textView.setBackgroundResource(R.color.listView_Past_Item_BackgroundColor);
            }
            viewHolder.textView.setText(data.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can post to handler
     * directly. Results shorter than 24 characters get a toast instead.
     */
    public class ScanBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            Log.d("广播接收二维码结果：", intent.getStringExtra("data"));
            barcodeData = intent.getStringExtra("data");

            strScanCode = barcodeData;
            if (strScanCode.length() < 24) {
                Toast.makeText(receiverContext, "扫描的二维码不正确！", Toast.LENGTH_SHORT).show();
            } else {
                handler.sendEmptyMessage(1);
            }

        }

    }

    public class DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the result action is handled; a missing string extra is ignored without a
            // message.
            if (intent.getAction().equals(ProductReturnDataScan.SCAN_RESULT_BROADCAST)) {
                String result = intent.getStringExtra(ProductReturnDataScan.EXTRA_BARCODE_STRING);
                intent.getStringExtra(ProductReturnDataScan.EXTRA_BARCODE_TYPE);
                if (result != null) {
                    barcodeData = result;

                    strScanCode = barcodeData;
                    if (strScanCode.length() < 24) {
                        Toast.makeText(context, "扫描的二维码不正确！", Toast.LENGTH_SHORT).show();
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                }
            }
        }
    }

    public class M82DecodeWedgeIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("TAG", "action = " + action);
            // Reads the barcode string extra of the wedge decode action and applies the same
            // 24-character minimum as the other routes.
            if (action.equals("com.android.decodewedge.decode_action")) {
                String result = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
                intent.getStringExtra("com.android.decode.intentwedge.barcode_type");
                if (result != null) {
                    barcodeData = result;

                    strScanCode = barcodeData;
                    if (strScanCode.length() < 24) {
                        Toast.makeText(context, "扫描的二维码不正确！", Toast.LENGTH_SHORT).show();
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionUtil, which decides whether onGranted, onError or
        // onNoMore from the upload button's check is called.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Non-cancelable two-button dialog; a null listener on either button just closes it.
     */
    public void showAlertDialog(String title, String message,
                                String positive, String negative,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener
    ) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    //权限描述弹窗
    private void permissionDescDialog(String alertContent, String sure, String cancel) {
        // The next button opens this app's details page in settings, so the user can grant the
        // permission by hand; cancel does nothing.
        PermissionDescDialog.getInstance(this)
                .setContent(alertContent)
                .setOkContent(sure)
                .setCancelContent(cancel)
                .showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View view, String content, PermissionDescDialog permissionDescDialog) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 the settings action with a package: URI is used; the older
                        // branch names the settings class directly.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        // Request code 123 is not handled in onActivityResult, which reacts only
                        // to result code 112.
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel(View view, String content, PermissionDescDialog permissionDescDialog) {

                    }
                });
    }

    /**
     * Same settings jump as permissionDescDialog, but shown as a plain AlertDialog; both buttons
     * dismiss it.
     */
    private void openAppDetails(String msg, String PositiveButtonText, String NegativeButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() {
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
        builder.setNegativeButton(NegativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // Widens the dialog to 95% of the display width, so a 720-pixel-wide screen gives a
        // 684-pixel dialog, centered.
        lp.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95也就是0.95/1
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
