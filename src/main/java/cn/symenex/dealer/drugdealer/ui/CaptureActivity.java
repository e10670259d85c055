/*
 * Drives a camera barcode scan and turns each decoded code into either a reply to the calling
 * screen or a saved stock-movement row. The camera side runs through CameraManager and
 * CaptureActivityHandler: onResume and surfaceCreated open the camera, onPause closes it, and
 * handleDecode receives each result. When the "sum" extra is 2, the "acs" mode picks the direction
 * (outbound or inbound) and the table; the code must then be 24 ASCII digits, optionally followed
 * by comma-separated name fields. The code is checked against the caller's list and the local
 * xUtils table before it is saved, and a short sound marks saved, duplicate or rejected codes. The
 * fields barcodeDataTest, cpname, isIn and isOut carry one scan through handleDecode, handler2,
 * dspData/dspDataOut and the insert methods. SelData can instead query a SOAP service on a thread
 * pool; its result returns through handler2, and handler1 together with a Timer enforces a
 * 10-second limit.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.camera.CameraManager;
import cn.symenex.dealer.drugdealer.domain.Outreftable;
import cn.symenex.dealer.drugdealer.domain.OutreftableOff;
import cn.symenex.dealer.drugdealer.domain.Reftable;
import cn.symenex.dealer.drugdealer.domain.ReftableOff;
import cn.symenex.dealer.drugdealer.utils.BeepManager;
import cn.symenex.dealer.drugdealer.utils.CaptureActivityHandler;
import cn.symenex.dealer.drugdealer.utils.InactivityTimer;
import cn.symenex.dealer.drugdealer.utils.StringUtils;

import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread.
 * <p>
 * 二维码扫描与查询
 */
public final class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean isHasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    /**
     * Crop area in camera-resolution pixels, built by initCrop after the camera opens; null until
     * then.
     */
    private Rect mCropRect = null;
    private Intent dataIntent;
    /**
     * Sends handler2's re-validation to dspDataOut when true and to dspData when false; only the
     * offline "out" and default branches of handleDecode set it.
     */
    private boolean isOut = false;
    /**
     * Codes already scanned, passed by the caller as extra "dataArr" (empty if absent).
     * handleDecode reads it only for the duplicate check, and the Back key returns it as "result".
     */
    private ArrayList<String> dataArr;
    /**
     * Second caller list from extra "dataArr1"; the Back key returns it as "result1".
     */
    private ArrayList<String> dataArr1;
    /**
     * Parent record id from the "id" extra, written as tid or outtid on every saved row.
     */
    private int id;
    /**
     * Parses the "starttime" extra with a year-month-day pattern for inbound rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Bundle bundleIntent;
    /**
     * Sound cues: mp01 plays after a row is saved, mp02 for a code already scanned or stored, mp03
     * for a code that fails the length or digit checks. MediaPlayer.create may return null, and
     * onDestroy guards against that.
     */
    MediaPlayer mp01;
    MediaPlayer mp02;
    MediaPlayer mp03;
    private int Location;
    /**
     * Copied into the saved row's istrue flag. handleDecode sets it true for "out1" and "in1",
     * handler2 sets it true on message 3 and false on message 1.
     */
    private boolean isIn;
    /**
     * Mode from the "acs" extra. "out1" and "in1" validate and save at once, while "out" and every
     * other value go through handler2 first; the mode also picks the table the insert step writes
     * to.
     */
    private String acs;
    /**
     * Name text parsed from the fields after the 24-digit code. Only handler2 message 1 resets it,
     * so its value carries over between scans in this activity.
     */
    private String cpname = "";
    /**
     * Current candidate code, shared by handleDecode, SelData, handler2, the dsp methods and the
     * insert methods. The insert methods query and save exactly this value, which is the first 24
     * characters of the scan.
     */
    private String barcodeDataTest = "";
    private DbManager dbManager;
    /**
     * Timer and task that end a SOAP lookup after 10 s. A java.util.TimerTask can be scheduled
     * only once and a cancelled Timer takes no new tasks, so both are rebuilt after each use.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Main-thread handler whose messages 8 and 11 rebuild timer and task for the next lookup.
     */
    private Handler handler1;
    private Thread thread;
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    /**
     * Service address: the "drugdealer.soap" system property when it is set, otherwise the
     * built-in host, followed by the fixed service path.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/"
            + "eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    private HttpTransportSE transport;
    /**
     * Static, so every instance shares these three threads; SelData submits its SOAP calls here.
     */
    private static final ExecutorService executorService = Executors
            .newFixedThreadPool(3);
    SoapSerializationEnvelope envelope;
    private ProgressDialog pd;
    /**
     * Blocks a second SelData while one is running; handler2 messages 1, 2 and 3 clear it.
     */
    private boolean isSel = false;

    /**
     * Null before initCamera creates the handler and again after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The dialog can't be cancelled with Back, so its single button is the only way to close it.
     */
    public void showAlertDialog(String title, String msg, String button,
                                DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(button, listener);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_capture);

        // Opens the default xUtils database; all four scan tables are read and written through
        // this manager.
        dbManager = x.getDb(new DbManager.DaoConfig());
        timer = new Timer();
        // Runs on the Timer's own thread. handler1 is assigned below, before SelData can schedule
        // this task.
        task = new TimerTask() {
            @Override
            public void run() {
                if (thread != null) {
                    // 访问服务器数据的时候销毁这个线程
                    thread.interrupt();
                    thread = null;
                }
                if (pd != null) {
                    // 关闭等待对话框
                    pd.cancel();
                    pd = null;
                    // This task has now run and can't be scheduled again, so the main thread is
                    // asked to build a fresh pair.
                    handler1.sendEmptyMessage(11);
                }
            }
        };
        // Created on the main thread in onCreate, so it handles messages on the main looper.
        // Message 11 (after the timeout fired) and message 8 (after a response arrived) rebuild an
        // identical timeout task; other message values are ignored.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    // 访问服务器数据的时候销毁这个线程
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    // 关闭等待对话框
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };
                        break;
                    case 8:
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    // 访问服务器数据的时候销毁这个线程
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    // 关闭等待对话框
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };
                        break;
                }
            }
        };
        dataIntent = getIntent();
        // getExtras() must not be null here. The caller has to start this activity with extras, or
        // these reads throw.
        dataArr = getIntent().getExtras().getStringArrayList("dataArr");
        dataArr1 = getIntent().getExtras().getStringArrayList("dataArr1");
        Location = getIntent().getExtras().getInt("Location");
        if (dataArr == null) {
            dataArr = new ArrayList<String>();
        }
        if (dataArr1 == null) {
            dataArr1 = new ArrayList<String>();
        }
        id = getIntent().getExtras().getInt("id");
        // acs should be present: the stock-scan branch of handleDecode calls equals on it.
        acs = getIntent().getExtras().getString("acs");
        mp01 = MediaPlayer.create(CaptureActivity.this, R.raw.truemc);
        mp02 = MediaPlayer.create(CaptureActivity.this, R.raw.chognfu);
        mp03 = MediaPlayer.create(CaptureActivity.this, R.raw.falsemc);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // The scan line slides from the top to 90% of the parent's height in 4.5 s and restarts
        // without end (a repeat count of -1 means infinite).
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CameraManager must be initialized here, not in onCreate().
        cameraManager = new CameraManager(getApplication());

        // Cleared so that initCamera builds a new CaptureActivityHandler for the new
        // CameraManager.
        handler = null;

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            scanPreview.getHolder().addCallback(this);
        }

        // Pairs with inactivityTimer.onPause in onPause.
        inactivityTimer.onResume();

    }

    @Override
    protected void onPause() {
        // The handler is stopped and set to null first, so restartPreviewAfterDelay and a pending
        // continuePreview do nothing while the activity is paused.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // While a surface exists the callback stays installed so that surfaceDestroyed can still
        // clear isHasSurface; otherwise it is removed here and added again in onResume.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the three players and cancels the lookup timer. Timers started by
        // continuePreview are separate objects and are not cancelled here.
        inactivityTimer.shutdown();
        if (mp01 != null) mp01.release();
        if (mp02 != null) mp02.release();
        if (mp03 != null) mp03.release();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Skips a second camera init when onResume already opened the camera on an existing
        // surface.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult
     *            The contents of the barcode.
     * @param bundle
     *            The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // The beep and vibration come before any validation, so rejected and duplicate codes
        // trigger them as well.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        bundleIntent = bundle;
        dataIntent = getIntent();
        // A "sum" extra of 2 selects the stock-scan flow. Any other value returns the code to the
        // caller at once with result code 112: "result" holds the first 24 characters (all of a
        // shorter text) and "codes" the whole text.
        if (getIntent().getExtras().getInt("sum") == 2) {
            // Linear duplicate check against the caller's list. Setting i to the size ends the
            // loop after the first match. The database check happens later, in the insert methods.
            boolean isNewCode = true;
            for (int i = 0; i < dataArr.size(); i++) {
                if (dataArr.get(i).equals(rawResult.getText())) {// 当已扫中的数组中有扫出的条码时
                    isNewCode = false;
                    i = dataArr.size();
                }
            }

            // "out1" and "in1" validate and store the code at once. The converted text is passed
            // twice because the dsp methods expect the same value in both parameters.
            if (acs.equals("out1")) { // 扫码出库
                isIn = true;
                if (isNewCode) {
                    dspDataOut(toUTF_8(rawResult.getText()), toUTF_8(rawResult.getText()));
                } else { // 已经扫过条码
                    mp02.start();
                    continuePreview();
                }
            } else if (acs.equals("in1")) { // 扫码入库
                isIn = true;
                if (isNewCode) {
                    dspData(toUTF_8(rawResult.getText()), toUTF_8(rawResult.getText()));
                } else { // 已经扫过条码
                    mp02.start();
                    continuePreview();
                }
            } else if (acs.equals("out")) { // 离线出库
                // The offline modes post message 3 to handler2, which sets isIn true and runs the
                // same validation on the main thread, with isOut choosing the direction.
                if (isNewCode) {
                    isOut = true;
                    barcodeDataTest = toUTF_8(rawResult.getText());
                    handler2.sendEmptyMessage(3);
                } else {  // 已经扫过条码
                    mp02.start();
                    continuePreview();
                }
            } else { // 离线入库（默认）
                if (isNewCode) { // 扫码条码赋值
                    isOut = false;
                    barcodeDataTest = toUTF_8(rawResult.getText());
                    handler2.sendEmptyMessage(3);
                } else { // 已经扫过条码
                    mp02.start();
                    continuePreview();
                }
            }
        } else {  // 返回前24位编码和完整条码
            // For example, a 30-character text gives "result" equal to its first 24 characters and
            // "codes" equal to all 30; a 10-character text gives the same 10 characters in both.
            dataIntent.putExtra("result", toUTF_8(rawResult.getText()).substring(0,
                    Math.min(24, toUTF_8(rawResult.getText()).length())));
            dataIntent.putExtra("codes", toUTF_8(rawResult.getText()));
            setResult(112, dataIntent);
            finish();
        }
    }

    /**
     * Initializes the camera and starts the handler to begin encoding.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws. A second call while the camera is already open only logs and
        // returns, leaving the existing handler and crop area in place.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager,
                        768);
            }
            // initCrop needs the camera resolution, so it runs after openDriver; if opening fails,
            // mCropRect stays null.
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both kinds of failure end in a dialog that finishes the activity.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * The dialog finishes the activity both from its button and when Back cancels it, so the user
     * can't stay on a screen with no camera.
     */
    private void displayFrameworkBugMessageAndExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Posts R.id.restart_preview to the capture handler after delayMS milliseconds; does nothing
     * before initCamera or after onPause.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Null until initCrop has run.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCrop() {
        // x and y are swapped, so the preview width maps to the resolution's y. For example, a
        // resolution of (1920, 1080) gives cameraWidth 1080 and cameraHeight 1920.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window y minus the status bar height, which is 0 if getStatusBarHeight can't find
        // it.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        // Each layout value is scaled to camera pixels, multiplying before the integer division.
        // Example: container 720x1280, crop at (140, 400) sized 440x440, camera 1080x1920 give x =
        // 140*1080/720 = 210, y = 400*1920/1280 = 600 and a 660x660 rectangle, so Rect(210, 600,
        // 870, 1260). A container with width or height 0 makes the division throw
        // ArithmeticException.
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels. Any failure (class, field or resource not found) is printed and gives 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // Field.get takes an instance argument; the R field itself is static.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString().trim());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Resumes decoding after about one second. A new Timer fires after 500 ms, and its task starts
     * a thread that sleeps another 500 ms before calling restartPreviewAndDecode. The handler is
     * read only at that moment, so a pause in between makes the call a no-op. This local task
     * shadows the field of the same name, so the lookup timeout is not affected.
     */
    public void continuePreview() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            if (handler != null) {
                                handler.restartPreviewAndDecode();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 500);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns both lists under result code 111. The key then goes to super, whose default
        // for Back finishes the activity. Other keys pass through unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dataIntent.putExtra("result", dataArr);
            dataIntent.putExtra("result1", dataArr1);
            setResult(111, dataIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when every character is an ASCII digit 0-9; because of the *, the empty string
     * also matches. Example: "0123" gives true and "12a4" gives false.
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
     * 出库追溯扫码 新版（有公司名称）
     *
     * @param strData   条码零时字符串
     * @param strData01 条码
     */
    private void dspDataOut(String strData, String strData01) {
        // The length decides the case. Fewer than 24 characters is rejected with mp03, exactly 24
        // must be all digits, and longer texts are examined at index 24.
        if (strData01.length() < 24) {
            mp03.start();
            continuePreview();
        } else if (strData01.length() == 24) {
            barcodeDataTest = strData01;
            if (!isNumeric(barcodeDataTest)) {
                mp03.start();
                continuePreview();
            } else {
                // Table choice: "out1" writes OutreftableOff through insCodeDataOut1, and every
                // other mode writes Outreftable through insCodeDataOut.
                if (acs.equals("out1")) {
                    insCodeDataOut1();
                } else {
                    insCodeDataOut();
                }
            }
        } else {
            // An ASCII comma at index 24 means name fields follow. Example: "<24
            // digits>,Name,a,b,c" splits into 5 parts, so cpname = "Name". With 6 parts, fields 1
            // and 2 are joined directly; with 7, fields 1 to 3 are joined by a full-width comma
            // and then an ASCII comma. Any other count leaves cpname unchanged.
            if (strData01.substring(24, 25).equals(",")) { // 英文
                if (strData01.split(",").length == 5) {
                    cpname = strData01.split(",")[1];
                } else if (strData01.split(",").length == 6) {
                    cpname = strData01.split(",")[1] + strData01.split(",")[2];
                } else if (strData01.split(",").length == 7) {
                    cpname = strData01.split(",")[1] + "，"
                            + strData01.split(",")[2] + ","
                            + strData01.split(",")[3];
                }
                barcodeDataTest = strData01.substring(0, 24);
                if (!isNumeric(barcodeDataTest)) {
                    mp03.start();
                    continuePreview();
                } else {
                    if (acs.equals("out1")) {
                        insCodeDataOut1();
                    } else {
                        insCodeDataOut();
                    }
                }
            } else if (strData01.substring(24, 25).equals("，")) { // 中文
                if (strData01.split("，").length == 5) {
                    cpname = strData01.split("，")[1];
                } else if (strData01.split("，").length == 6) {
                    cpname = strData01.split("，")[1] + strData01.split("，")[2];
                } else if (strData01.split("，").length == 7) {
                    cpname = strData01.split("，")[1] + "，"
                            + strData01.split("，")[2] + "，"
                            + strData01.split("，")[3];
                }
                barcodeDataTest = strData01.substring(0, 24);
                if (!isNumeric(barcodeDataTest)) {
                    mp03.start();
                    continuePreview();
                } else {
                    if (acs.equals("out1")) {
                        insCodeDataOut1();
                    } else {
                        insCodeDataOut();
                    }
                }

            } else { // 无公司名称
                // Any other character at index 24 means there is no name field. Only the first 24
                // characters are checked and saved, and cpname is left as it was.
                if (!isNumeric(strData01.substring(0, 24))) {
                    mp03.start();
                    continuePreview();
                } else {
                    barcodeDataTest = strData01.substring(0, 24);
                    if (!isNumeric(barcodeDataTest)) {
                        mp03.start();
                        continuePreview();
                    } else {
                        if (acs.equals("out1")) {
                            insCodeDataOut1();
                        } else {
                            insCodeDataOut();
                        }
                    }
                }
            }
        }

    }

    // 离线出库，添加扫码数据
    private void insCodeDataOut() {
        // Looks for an existing Outreftable row with this code first, so a code stored in an
        // earlier session is rejected with mp02 even when it is missing from dataArr.
        try {
            List<Outreftable> list = dbManager.selector(Outreftable.class)
                    .where("outencoding", "=", barcodeDataTest).findAll();
            // A null result from findAll counts as no rows.
            if (list == null) {
                list = new ArrayList<Outreftable>();
            }
            if (list.size() > 0) {
                mp02.start();
                continuePreview();
            } else {
                // A new row gets id 1, outtid from the parent id, outunit1 from the "name" extra
                // and istrue from isIn. After saving, result code 18 is set and the activity
                // finishes.
                Outreftable object = new Outreftable();
                object.setOutencoding(barcodeDataTest);
                object.setId(1);
                object.setOuttid(id);
                object.setCpname(cpname);
                object.setOutunit1(getIntent().getExtras().getString("name"));
                object.setIstrue(isIn);
                dbManager.save(object);
                mp01.start();
                continuePreview();
                Intent intent = new Intent();
                setResult(18, intent);
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 扫码出库，添加扫码数据
    private void insCodeDataOut1() {
        // Same steps as insCodeDataOut, but against OutreftableOff; used by the "out1" mode.
        try {
            List<OutreftableOff> list = dbManager.selector(OutreftableOff.class)
                    .where("outencoding", "=", barcodeDataTest).findAll();
            if (list == null) {
                list = new ArrayList<OutreftableOff>();
            }
            if (list.size() > 0) {
                mp02.start();
                continuePreview();
            } else {
                OutreftableOff object = new OutreftableOff();
                object.setOutencoding(barcodeDataTest);
                object.setId(1);
                object.setOuttid(id);
                object.setCpname(cpname);
                object.setOutunit1(getIntent().getExtras().getString("name"));
                object.setIstrue(isIn);
                dbManager.save(object);
                mp01.start();
                continuePreview();
                Intent intent = new Intent();
                setResult(18, intent);
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /** 字符串转码（调用 StringUtils.transcodeToGBK） */
    public static String toUTF_8(String str) {
        if (StringUtils.isEmpty(str)) return str;
        String tempString = StringUtils.transcodeToGBK(str);
        Log.d("转换完成" , tempString);
        return tempString;
    }

    /**
     * 入库追溯扫码 新版（有公司名称）
     * @param strData 条码零时字符串
     * @param strData01 条码
     */
    private void dspData(String strData, String strData01) {
        // Follows the same length and separator rules as dspDataOut, except that 7-part names are
        // joined with full-width commas throughout. "in1" saves through insCodeData1
        // (ReftableOff), and every other mode saves through insCodeData (Reftable).
        if (strData01.length() < 24) {
            mp03.start();
            continuePreview();
        } else if (strData01.length() == 24) {
            barcodeDataTest = strData01;
            if (!isNumeric(barcodeDataTest)) {
                mp03.start();
                continuePreview();
            } else {
                if (acs.equals("in1")) {
                    insCodeData1();
                } else {
                    insCodeData();
                }
            }
        } else {
            // Example: "<24 digits>,A,B,c,d,e" splits into 6 parts, so cpname becomes "AB".
            if (strData01.substring(24, 25).equals(",")) { // 英文
                if (strData01.split(",").length == 5) {
                    cpname = strData01.split(",")[1];
                } else if (strData01.split(",").length == 6) {
                    cpname = strData01.split(",")[1] + strData01.split(",")[2];
                } else if (strData01.split(",").length == 7) {
                    cpname = strData01.split(",")[1] + "，"
                            + strData01.split(",")[2] + "，"
                            + strData01.split(",")[3];
                }
                barcodeDataTest = strData01.substring(0, 24);
                if (!isNumeric(barcodeDataTest)) {
                    mp03.start();
                    continuePreview();
                } else {
                    if (acs.equals("in1")) {
                        insCodeData1();
                    } else {
                        insCodeData();
                    }
                }
            } else if (strData01.substring(24, 25).equals("，")) { // 中文
                if (strData01.split("，").length == 5) {
                    cpname = strData01.split("，")[1];
                } else if (strData01.split("，").length == 6) {
                    cpname = strData01.split("，")[1] + strData01.split("，")[2];
                } else if (strData01.split("，").length == 7) {
                    cpname = strData01.split("，")[1] + "，"
                            + strData01.split("，")[2] + "，"
                            + strData01.split("，")[3];
                }
                barcodeDataTest = strData01.substring(0, 24);
                if (!isNumeric(barcodeDataTest)) {
                    mp03.start();
                    continuePreview();
                } else {
                    if (acs.equals("in1")) {
                        insCodeData1();
                    } else {
                        insCodeData();
                    }
                }
            } else { // 无公司名称
                if (!isNumeric(strData01.substring(0, 24))) {
                    mp03.start();
                    continuePreview();
                } else {
                    barcodeDataTest = strData01.substring(0, 24);
                    if (!isNumeric(barcodeDataTest)) {
                        mp03.start();
                        continuePreview();
                    } else {
                        if (acs.equals("in1")) {
                            insCodeData1();
                        } else {
                            insCodeData();
                        }
                    }
                }
            }
        }

    }

    // 扫码入库，添加扫码数据
    private void insCodeData1() {
        // Checks ReftableOff rows by encoding before inserting. Unlike the outbound rows, each
        // record also carries a start time taken from the "starttime" extra.
        try {
            List<ReftableOff> list = dbManager.selector(ReftableOff.class)
                    .where("encoding", "=", barcodeDataTest).findAll();
            if (list == null) {
                list = new ArrayList<ReftableOff>();
            }
            if (list.size() > 0) {
                mp02.start();
                continuePreview();
            } else {
                ReftableOff object = new ReftableOff();
                try {
                    object.setEncoding(barcodeDataTest);
                    object.setId(1);
                    object.setTid(id);
                    object.setCpname(cpname);
                    // If starttime can't be parsed from its start as year-month-day, the
                    // ParseException is caught below. The row is not saved, no sound plays and the
                    // activity stays open.
                    object.setStarttime(sdf.parse(getIntent().getStringExtra("starttime")));
                    object.setIstrue(isIn);
                    dbManager.save(object);
                    mp01.start();
                    continuePreview();
                    Intent intent = new Intent();
                    setResult(18, intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 离线入库（默认），添加扫码数据
    private void insCodeData() {
        // Reftable counterpart of insCodeData1; dspData uses it for every mode except "in1".
        try {
            List<Reftable> list = dbManager.selector(Reftable.class)
                    .where("encoding", "=", barcodeDataTest).findAll();
            if (list == null) {
                list = new ArrayList<Reftable>();
            }
            if (list.size() > 0) {
                mp02.start();
                continuePreview();
            } else {
                Reftable object = new Reftable();
                try {
                    object.setEncoding(barcodeDataTest);
                    object.setId(1);
                    object.setTid(id);
                    object.setCpname(cpname);
                    object.setStarttime(sdf.parse(getIntent().getStringExtra("starttime")));
                    object.setIstrue(isIn);
                    dbManager.save(object);
                    mp01.start();
                    continuePreview();
                    Intent intent = new Intent();
                    setResult(18, intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 国家平台接口，根据追溯码查询数据
     * @param zsm 条码
     */
    private void SelData(String zsm) {
        // Allows only one lookup at a time: isSel is set here and cleared by handler2 messages 1,
        // 2 or 3.
        if (isSel)
            return;
        else
            isSel = true;
        // Only the first 24 characters are sent. If they are not all digits, mp03 plays and no
        // request is made.
        if (zsm.length() > 24) {
            zsm = zsm.substring(0, 24);
        }
        if (!isNumeric(zsm)) {
            mp03.start();
            return;
        }
        barcodeDataTest = zsm;
        // The 10-second timeout uses the current timer and task, which handler1 must have rebuilt
        // after any earlier lookup.
        timer.schedule(task, 10000);
        pd = ProgressDialog.show(this, "提示", "系统正在查询追溯码信息，请稍后……");
        // SOAP 1.1 request for METHODNAME in SERVER_NS with a single "zsm" property. dotNet false
        // selects ksoap2's default encoding instead of its .NET variant.
        SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
        request.addProperty("zsm", barcodeDataTest);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        // The transport has its own 10000 ms timeout, separate from the Timer.
        transport = new HttpTransportSE(SERVER_URL, 10000);
        // The call runs on the shared pool, and results reach the main thread only through
        // handler1 and handler2 messages.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    transport.call(null, envelope);
                    Object object = envelope.bodyIn;
                    // A SOAP fault goes to handler2 message 2, which does the cleanup on the main
                    // thread.
                    if (object instanceof SoapFault) {
                        handler2.sendEmptyMessage(2);
                        return;
                    }
                    SoapObject result = (SoapObject) object;

                    // For an empty body or an empty response, the dialog and timer are cleared,
                    // handler1 rebuilds the timeout, and handler2 message 1 falls back to local
                    // validation with isIn false.
                    if (envelope.bodyIn == null) {
                        if (pd != null) {
                            // 关闭等待对话框
                            pd.cancel();
                            pd = null;
                        }
                        if (thread != null) {
                            // 访问服务器数据的时候销毁这个线程
                            thread.interrupt();
                            thread = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            // 不置NULL，再开时报错
                            timer = new Timer();
                        }
                        handler1.sendEmptyMessage(8);
                        Log.d("返回值是空bodyIn", "1");
                        handler2.sendMessage(handler2.obtainMessage(1));
                        return;
                    } else if (envelope.getResponse() == null) {
                        if (pd != null) {
                            // 关闭等待对话框
                            pd.cancel();
                            pd = null;
                        }
                        if (thread != null) {
                            // 访问服务器数据的时候销毁这个线程
                            thread.interrupt();
                            thread = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            // 不置NULL，再开时报错
                            timer = new Timer();
                        }
                        handler1.sendEmptyMessage(8);
                        Log.d("返回值是空getResponse", "2");
                        handler2.sendMessage(handler2.obtainMessage(1));
                        return;
                    }

                    if (result != null) {

                        Log.d("111111",
                                result.toString().trim());
                        // A reply whose text contains the not-yet-stocked message after its first
                        // character, or is exactly "getZsmInfoResponse{}", is treated like an
                        // empty reply. Any other reply goes to message 3 with its first property
                        // in msg.obj.
                        if (result.toString().trim().indexOf("该码尚未在追溯系统中入库") > 0) {
                            if (pd != null) {
                                // 关闭等待对话框
                                pd.cancel();
                                pd = null;
                            }
                            if (thread != null) {
                                // 访问服务器数据的时候销毁这个线程
                                thread.interrupt();
                                thread = null;
                            }
                            if (timer != null) {
                                timer.cancel();
                                // 不置NULL，再开时报错
                                timer = new Timer();
                            }
                            handler1.sendEmptyMessage(8);
                            Log.d("返回值是空getResponse", "2");
                            handler2.sendMessage(handler2.obtainMessage(1));
                        } else if (result.toString().trim()
                                .equals("getZsmInfoResponse{}")) {
                            if (pd != null) {
                                // 关闭等待对话框
                                pd.cancel();
                                pd = null;
                            }
                            if (thread != null) {
                                // 访问服务器数据的时候销毁这个线程
                                thread.interrupt();
                                thread = null;
                            }
                            if (timer != null) {
                                timer.cancel();
                                // 不置NULL，再开时报错
                                timer = new Timer();
                            }
                            handler1.sendEmptyMessage(8);
                            Message msg = new Message();
                            msg.what = 1;
                            handler2.sendMessage(msg);
                        } else {
                            if (pd != null) {
                                // 关闭等待对话框
                                pd.cancel();
                                pd = null;
                            }
                            if (thread != null) {
                                // 访问服务器数据的时候销毁这个线程
                                thread.interrupt();
                                thread = null;
                            }
                            if (timer != null) {
                                timer.cancel();
                                // 不置NULL，再开时报错
                                timer = new Timer();
                            }
                            handler1.sendEmptyMessage(8);
                            Log.d("getZsmInfoResponse", "3");
                            Message msg = new Message();
                            msg.obj = result.getProperty(0);
                            msg.what = 3;
                            handler2.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Any other exception is only printed, and the 10-second task is then what
                    // closes the dialog.
                    e.printStackTrace();
                }
                Looper.prepare();
            }
        });
    }

    @SuppressWarnings("deprecation")
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Retry prompt with a button that only closes the dialog.
                case 0:
                    try {
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface arg0, int arg1) {
                                    }
                                });
                    } catch (Exception e) {
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // No remote data: the name is cleared and the code is validated and saved locally
                // with istrue false.
                case 1:
                    cpname = "";
                    isIn = false;
                    isSel = false;
                    if (isOut) {
                        dspDataOut(barcodeDataTest, barcodeDataTest);
                    } else {
                        dspData(barcodeDataTest,barcodeDataTest);
                    }
                    break;
                // Service fault: the dialog and timer are cleared, a toast is shown and scanning
                // resumes; no row is saved.
                case 2:
                    if (pd != null) {
                        // 关闭等待对话框
                        pd.cancel();
                        pd = null;
                    }
                    if (thread != null) {
                        // 访问服务器数据的时候销毁这个线程
                        thread.interrupt();
                        thread = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        // 不置NULL，再开时报错
                        timer = new Timer();
                    }
                    handler1.sendEmptyMessage(8);
                    isSel = false;
                    Toast.makeText(CaptureActivity.this,
                            "国家平台接口错误，请联系相关技术支持人员！",
                            Toast.LENGTH_SHORT).show();
                    continuePreview();
                    break;
                // Data found remotely, or an offline scan from handleDecode: the code is validated
                // and saved with istrue true.
                case 3:
                    isIn = true;
                    isSel = false;
                    if (isOut) {
                        dspDataOut(barcodeDataTest, barcodeDataTest);
                    } else {
                        dspData(barcodeDataTest, barcodeDataTest);
                    }
                    break;
            }
        }
    };

}
