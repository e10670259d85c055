/*
 * Runs a camera-based barcode scanner screen that collects decoded codes into a list and hands
 * that list back to the calling screen. onResume checks the reader license, opens the reader and
 * camera, matches their preview sizes and shows the list screen. The scan button switches to a
 * preview surface and starts hands-free decoding. Each decoded text is cut to 24 characters,
 * checked against the reftable database table, and kept only if it is new. The state field decides
 * what the surface, decode and event callbacks do. onPause stops and releases the reader and
 * camera, and the next onResume opens them again.
 */
package cn.symenex.dealer.drugdealer.sda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adc.decoder.sda.BarCodeReader;
import cn.symenex.dealer.drugdealer.domain.Intets;
import cn.symenex.dealer.drugdealer.domain.StorageDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the reader's decode, error, auto-focus and license-response callbacks, plus the surface
 * and preview-frame callbacks. All of them read and change the same state, bcr and cameraZ fields.
 */
public class SDAsampleActivity extends Activity implements BarCodeReader.DecodeCallback,
        BarCodeReader.ErrorCallback, BarCodeReader.AutoFocusCallback,
        SurfaceHolder.Callback, Camera.PreviewCallback, AsyncTaskResponse {

    /**
     * Set by the constructor to the latest instance; insCodeData uses it as the Toast context.
     */
    static SDAsampleActivity app;

    /**
     * Menu item ids for focus modes are SUB_FOCUS0 plus the mode's list index, and optsMenuSelect
     * treats ids 10 to 19 as focus items; flash items use 20 to 29 the same way.
     */
    private static final int SUB_FOCUS0 = 10;
    private static final int SUB_FOCUS1 = 19;
    private static final int SUB_FLASH0 = 20;
    private static final int SUB_FLASH1 = 29;

    /**
     * While true, startHandsFree shows the preview surface first and leaves starting the decode to
     * surfaceCreated, and onDecodeComplete rebuilds the list screen after a single decode.
     */
    private static boolean decodePreview = true; // first show preview
    private Toast toast = null;
    /**
     * Holds the latest truncated result so that dspData can pass it to insCodeData.
     */
    private String barcodeDataTest = "";// 测试扫描
    /**
     * Copied from Intets.id when the list screen is built, and stored as tid with each inserted
     * code.
     */
    private int id;
    private StorageDate sd;

    private byte mCallbackBuffer[];
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private LayoutInflater controlInflater = null;
    private ImageView image = null;
    private ToneGenerator tg = null;
    private boolean beepMode = true;
    private BarCodeReader bcr = null;
    private Camera cameraZ = null;

    private TextView btInputScan, btInputReturn;
    private ImageView ivInputScanReturn;
    private ListView lvInputScan;

    private static final int GRP_FOCUS = 100; // Focus menu items
    private static final int GRP_FLASH = 101; // Flash menu items
    private static final int MNU_FOCUS = 1;
    private static final int MNU_FLASH = 2;
    private static final int MNU_ABOUT = 4;

    /**
     * True while hands-free decoding runs; onDecodeComplete then leaves preview and decoding
     * running so that successive codes are read.
     */
    private boolean trigMode = false;
    /**
     * Keeps mainScreen from rebuilding the layout while it is already shown; vidScreen clears it.
     */
    private boolean atMain = false;
    /**
     * Holds one of the STATE_ constants below and is read by the surface, decode and event
     * callbacks.
     */
    private int state = 0;
    /**
     * Counts successful decodes; the count appears in the info prefix built for dspData.
     */
    private int decodes = 0;
    /**
     * Kept so that dspStat(null) can log the previous status again.
     */
    private String lastStat = null;
    /**
     * The same list object is given to the adapter and returned to the caller; on the first build
     * of the list screen it is replaced by the caller's "data" extra.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Ensures the caller's list is loaded only once, so entries scanned before a trip to the
     * preview screen survive later mainScreen calls.
     */
    private boolean isone = true;
    /**
     * STATE_PAUSE makes the decode and event callbacks return early and makes setIdle change
     * nothing until onResume resets state.
     */
    static final int STATE_PAUSE = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_DECODE = 1;
    static final int STATE_HANDSFREE = 2;
    static final int STATE_SNAP_PREVIEW = 3;
    static final int STATE_SNAPSHOT = 4;
    static final int STATE_VIDEO = 5;
    static final int STATE_GEN_PREVIEW = 6;


    static {
        // Loads the native libraries when the class loads, before any reader method can be called.
        System.loadLibrary("IAA");
        System.loadLibrary("SDA");
        System.loadLibrary("sdabarcodereaderCam");
    }

    public SDAsampleActivity() {
        app = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume 100 on the music stream; the generator is released and nulled in onDestroy, and
        // beep checks for null.
        tg = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tg != null) {
            tg.release();
            tg = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // doPause runs before release so that preview and decoding stop first and state becomes
        // PAUSE; any callback that arrives late is then ignored.
        if (bcr != null) {
            doPause(); // stop decode, video, pause menu
            bcr.release();// 释放SDA资源
            bcr = null;
        }
        if (cameraZ != null) {
            cameraZ.release();//释放摄像头资源
            cameraZ = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int numDaysDemoLeft = 0;
        boolean res = false;
        // Leaves the PAUSE state set by onPause, so callbacks act again.
        state = STATE_IDLE;
        lastStat = "";
        try {
            toast = Toast.makeText(getApplicationContext(), "开始扫描单机屏幕退出！", Toast.LENGTH_SHORT);
            dspStat(getVersion());

            Log.d("sdasample", "start BarCodeReader.initializeLicenseManager");
            BarCodeReader.initializeLicenseManager("AAAA-BBBB-CCCC-DDDD", getApplicationContext());
            Log.d("sdasample", "end BarCodeReader.initializeLicenseManager");
            //asynchronous initialization
            res = BarCodeReader.isThereAValidLicense(getApplicationContext());
            // Without a valid license, the remaining demo days are read and an asynchronous
            // request is sent; the answer arrives in processFinish.
            if (res == false) {
                numDaysDemoLeft = BarCodeReader.getNumberofDaysofDemoLicenseLeft();
                BarCodeReader.sendLicenseRequestToLicenseManager(getApplicationContext(),
                        SDAsampleActivity.this);

            } else {
                dspStat("Valid License present");
            }
            // The reader is opened only with a valid license or at least one demo day left;
            // otherwise an error dialog is shown.
            if (res || numDaysDemoLeft != 0) {
                bcr = BarCodeReader.open(0, getApplicationContext());
                if (bcr == null) {
                    dspErr("open back-facing camera failed");
                }
                Log.d("sdasample", "end BarCodeReader.open");
                // The camera is opened even when bcr is null, but the setup below runs only when
                // both are non-null.
                cameraZ = Camera.open(0);
                if (bcr != null && cameraZ != null) {
                    bcr.setDecodeCallback(this); // decode callback
                    bcr.setErrorCallback(this); // runtime errors while capturing

                    // get possible preview sizes
                    Camera.Parameters cparms = cameraZ.getParameters();
                    List<Camera.Size> sizes = cparms.getSupportedPreviewSizes();
                    // maximum horizontal resolution * maximum vertical resolution
                    int maxPixels = bcr.getNumProperty(4) * bcr.getNumProperty(5);
                    int pixels;
                    // The loop keeps the size whose pixel count is closest to maxPixels, and <=
                    // lets a later size win a tie. Example: with maxPixels 1,024,000, a 1280x720
                    // size (off by 102,400) is kept, while 1920x1080 (off by 1,049,600) exceeds
                    // the starting limit of 1,000,000. If every size is off by more than that,
                    // index stays -1, sizes.get throws, and the catch below shows the exception.
                    int index = -1;
                    int diffFromMax = 1000000;
                    // select a preview setting as close max as possible
                    for (int ii = 0; ii < sizes.size(); ++ii) {
                        Camera.Size size = sizes.get(ii);
                        pixels = size.width * size.height;
                        pixels -= maxPixels;
                        if (Math.abs(pixels) <= diffFromMax) {
                            diffFromMax = Math.abs(pixels);
                            index = ii;
                        }
                    }
                    // The same size is given to the camera and to the reader, so the frames passed
                    // in onPreviewFrame have the dimensions the decoder expects.
                    Log.i("Setting Preview Size", "Width: " + sizes.get(index).width + "height : " + sizes.get(index).height);
                    // set the size
                    cparms.setPreviewSize(sizes.get(index).width, sizes.get(index).height);
                    // set the decode resolution as same as preview resolution
                    bcr.setPreviewSize(sizes.get(index).width, sizes.get(index).height);
                    cameraZ.setParameters(cparms);

                    // On API 18 and above the preview is turned a fixed 90 degrees; older versions
                    // compute the angle from the display rotation.
                    if (Build.VERSION.SDK_INT >= 18) {
                        cameraZ.setDisplayOrientation(90);
                    } else {
                        setReaderDisplayOrientation(0);
                    }

                    // If the device lacks this focus mode, setFocusMode returns false and nothing
                    // is reported.
                    setFocusMode("continuous-video");
                    mainScreen();
                }
            } else {
                dspErr("No license present");
            }
        } catch (Exception ex) {
            dspErr("OnResume: " + ex);
        }
    }

    /**
     * Builds the list screen with its return and scan controls, and opens the reftable database
     * used by insCodeData.
     */
    private void mainScreen() {
        if (atMain) {
            return;
        }
        atMain = true;
        setContentView(R.layout.main);
        sd = new StorageDate(this, "library.db", null, 1);
        if (isone) {
            // Expects the caller to pass a string list extra named "data".
            data = getIntent().getExtras().getStringArrayList("data");
            isone = false;
        }
        id = Intets.id;
        lvInputScan = findViewById(R.id.lvInputScan);
        btInputScan = findViewById(R.id.btInputScan);
        btInputReturn = findViewById(R.id.btInputReturn);
        ivInputScanReturn = findViewById(R.id.ivInputScanReturn);
        // Both return controls, like the back key in onKeyDown, send the current list with result
        // code 1 and finish.
        ivInputScanReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Log.d("按返回键", data.size() + "");
                intent.putStringArrayListExtra("data", data);
                setResult(1, intent);
                SDAsampleActivity.this.finish();
            }
        });
        btInputReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Log.d("按返回键", data.size() + "");
                intent.putStringArrayListExtra("data", data);
                setResult(1, intent);
                SDAsampleActivity.this.finish();
            }
        });
        // A tap while decoding stops it instead, because setIdle then returns a non-zero state and
        // doHandsFree stops there.
        btInputScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHandsFree();
            }
        });
        // The adapter wraps the data list itself, so insCodeData's changes to the list show up
        // once the adapter is set again.
        adapter = new ArrayAdapter<String>(this, R.layout.out_data_list, data);
        lvInputScan.setAdapter(adapter);
    }

    /**
     * Stops any decoding and shows the reader's properties in a dialog when attached to a view.
     */
    View.OnClickListener mPropListener = new View.OnClickListener() {
        public void onClick(View v) {
            doGetProp();
        }
    };

    /**
     * Replaces the content with the preview surface and clears atMain so that mainScreen rebuilds
     * the list layout later. Preview and decoding start only in surfaceCreated, once the surface
     * exists.
     */
    private void vidScreen(boolean useOnTouch) {
        atMain = false;
        setContentView(R.layout.surface);
        getWindow().setFormat(PixelFormat.UNKNOWN);
        surfaceView = (SurfaceView) findViewById(R.id.camerapreview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer type lets the camera draw the preview into this surface on older platform
        // versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setOnClickListener(mImageClickListener); // back to main screen
        // Overlays the control layout over the preview; startHandsFree passes false.
        if (useOnTouch) {
            controlInflater = LayoutInflater.from(getBaseContext());
            View viewControl = controlInflater.inflate(R.layout.control, null);
            ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            this.addContentView(viewControl, layoutParamsControl);
        }
    }

    View.OnClickListener mImageClickListener = new View.OnClickListener() {

        // The old state is captured before setIdle resets it to idle, so that the right status can
        // be logged afterwards.
        public void onClick(View v) {
            int ostate = state;
            setIdle();
            mainScreen();
            if (ostate == STATE_VIDEO) {
                dspStat("video stopped");
            } else if (ostate == STATE_GEN_PREVIEW)
                dspStat("preview stopped");
        }
    };

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Connects the new surface to the camera, then starts a single decode or hands-free decoding
     * according to state. The preview display has to be set before startPreview.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraZ.setPreviewDisplay(holder);
            // Arms delivery of one preview frame; onPreviewFrame arms the next one each time,
            // giving the reader a frame-by-frame feed.
            cameraZ.setOneShotPreviewCallback(this);

            if (state == STATE_DECODE) {
                startDecode();
            } else if (state == STATE_HANDSFREE) {
                cameraZ.startPreview();
                bcr.startHandsFreeDecode();
            } else {
                dspErr("SurfaceCreated: Unknown State");
            }
        } catch (IOException ex) {
            dspErr("surfaceCreated:" + ex);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * The data parameter is the frame bytes and hides the list field of the same name. Without the
     * re-arm on the next line, only one frame would reach the reader.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.i("onPreviewFrame", "Preview Data");
        bcr.sendImageData(data);
        cameraZ.setOneShotPreviewCallback(this);
    }

    /**
     * The menu is built once from whatever focus and flash modes the camera reports at that
     * moment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        optsMenuCreate(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * The item is handled by optsMenuSelect, and super's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        optsMenuSelect(item);
        return super.onOptionsItemSelected(item);
    }

    private void dspData(String info, String result) {
        // Only the first 24 characters are kept. A shorter result is kept whole.
        barcodeDataTest = result.substring(0, Math.min(24, result.length()));
        // The result is passed through barcodeDataTest because insCodeData takes no arguments.
        Log.d("走着", "1" + barcodeDataTest);
        insCodeData();
    }

    /**
     * Appends the code first, then looks it up in reftable. If the code is already stored, the
     * entry just added is removed, so a code seen in an earlier session is not listed again.
     * Otherwise the code is inserted with the current id and the new list size is shown in a
     * toast.
     */
    private void insCodeData() {
        data.add(barcodeDataTest);
        if (data.size() >= 1) {
            // Doubles each single quote so the value stays one SQL string literal; for example
            // ab'c becomes ab''c.
            Cursor c = sd.query("select * from reftable where encoding='" + barcodeDataTest.replace("'", "''") + "'");
            if (c.getCount() > 0) {
                data.remove(data.size() - 1);
                c.close();
            } else {
                // The insert uses bound parameters and stores the trimmed text.
                sd.inupdate("insert into reftable(encoding,tid) values(?,?)", new Object[]{data.get(data.size() - 1).toString().trim(), id});
                Toast.makeText(app, "扫描数量：" + data.size(), Toast.LENGTH_SHORT).show();
                c.close();
            }
        }
        // Creates a new adapter and sets it again so that the list view redraws with the changed
        // list.
        adapter = new ArrayAdapter<String>(this, R.layout.out_data_list, data);
        lvInputScan.setAdapter(adapter);
    }

    private void dspStat(int resId) {
        String stat = getResources().getString(resId);
        dspStat(stat);
    }

    /**
     * A null argument logs lastStat again. Statuses only go to the log, never to the screen.
     */
    private void dspStat(String stat) {
        if (stat == null)
            stat = lastStat;
        else
            lastStat = stat;
        Log.d("dspStat", stat);
    }

    /**
     * Errors appear in a modal dialog with an ok button that only dismisses it.
     */
    private void dspErr(String stat) {
        alert("Error", stat);
    }

    /**
     * Plays tone code 43 on the generator from onCreate, and does nothing once onDestroy has
     * nulled it.
     */
    private void beep() {
        if (tg != null)
            tg.startTone(43);
    }

    private boolean isHandsFree() {
        return (trigMode);
    }

    void resetTrigger() {
        trigMode = false;
    }

    /**
     * Calls setIdle first so decoding is stopped before the properties are read. A string property
     * is left out when it is null, and a number property when it is -1. Numbers 4 and 5 are the
     * same values onResume multiplies to get maxPixels.
     */
    private void doGetProp() {
        setIdle();
        int paramNumber = 0;
        String temp;
        String out = "";
        temp = bcr.getStrProperty(1);
        if (temp != null)
            out += "Model Number:\t\t" + temp.trim() + "\n";
        temp = bcr.getStrProperty(2);
        if (temp != null)
            out += "Serial Number:\t\t" + temp.trim() + "\n";
        temp = bcr.getStrProperty(6);
        if (temp != null)
            out += "ImageKit Version:\t" + temp.trim() + "\n";
        temp = bcr.getStrProperty(7);
        if (temp != null)
            out += "SDA Version:\t" + temp + "\n";
        paramNumber = bcr.getNumProperty(5);
        if (paramNumber != -1)
            out += "Vertical Resolution:\t\t" + paramNumber + "\n";
        paramNumber = bcr.getNumProperty(4);
        if (paramNumber != -1)
            out += "Horizontal Resolution:\t\t" + paramNumber + "\n";
        paramNumber = bcr.getNumProperty(3);
        if (paramNumber != -1)
            out += "Maximum frame buffer size:\t\t" + paramNumber + "\n";
        alert("Zebra SDA Information", out);
    }

    /**
     * The dialog's ok button has no listener, so pressing it only dismisses the dialog.
     */
    void alert(String title, String desc) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(desc);
        alert.setPositiveButton("ok", null);
        alert.show();
    }

    /**
     * Starts the preview before the decode so that frames are available. Exceptions are only
     * printed, and state is not changed.
     */
    void startDecode() {
        dspStat(R.string.decoding);
        try {
            cameraZ.startPreview();
            bcr.startDecode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets trigMode and state before switching screens, so surfaceCreated finds STATE_HANDSFREE
     * and starts the decode. Only the direct path can fail: a non-zero result from
     * startHandsFreeDecode gives false.
     */
    private boolean startHandsFree() {
        trigMode = true;
        state = STATE_HANDSFREE;

        if (decodePreview)
            vidScreen(false);
        else {
            cameraZ.startPreview();
            if (bcr.startHandsFreeDecode() != 0)
                return false;
        }
        return true;
    }

    /**
     * The data parameter here is the decoded bytes, not the list. A single decode goes back to
     * idle and stops preview and decoding after a read; hands-free decoding keeps running. A
     * length of zero or less gives a status instead of data.
     */
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        if (state == STATE_PAUSE) // ignore
            return;
        if (state == STATE_DECODE)
            state = STATE_IDLE; // reset state
        if (decodePreview && !isHandsFree())
            mainScreen(); // reset GUI
        if (length > 0) {
            if (!isHandsFree()) {
                cameraZ.stopPreview();
                bcr.stopDecode(); // stop decode engine
            }
            decodes++;
            // composite symbol: data[0] holds the type, data[1] the number of parts
            if (symbology == 153 && data.length >= 2) {
                // Trace: for [t, 2, x, x, 3, 'A', 'B', 'C', x, x, 2, 'D', 'E'], the first part
                // skips to index 4 and copies ABC (old=3, start=8). The second part skips to index
                // 10 and copies DE (old=5). That gives text "ABCDE", length 5 and symbology t.
                symbology = data[0];
                int lens = data[1];
                int start = 2;
                int old = 0;
                byte[] tmp = new byte[data.length];
                for (int ii = 0; ii < lens; ++ii) {
                    start += 2; // skip the control code
                    if (start >= data.length)
                        break;
                    int partLen = data[start++];
                    // Stops on a negative part length or one that would read past data. A part
                    // that would fill the last free byte of tmp also stops it, because that byte
                    // is kept for the terminator below.
                    if (partLen < 0 || partLen > data.length - start
                            || partLen > tmp.length - 1 - old)
                        break;
                    System.arraycopy(data, start, tmp, old, partLen);
                    old += partLen;
                    start += partLen;
                }
                if (old < tmp.length)
                    tmp[old] = (byte) 0;
                data = tmp;
                length = old;
            }
            // Math.min keeps the String within the byte array even if the reported length is
            // larger.
            dspData("[" + decodes + "] type: " + symbology + " len: " + length + " ",
                    (new String(data, 0, Math.min(length, data.length))));

            if (beepMode) beep();
        } else
            switch (length) {
                case 0:
                    dspStat("decode timed out");
                    break;
                case -1:
                    dspStat("decode cancelled");
                    break;
                case -2:
                default:
                    dspStat("decode failed");
                    break;
            }
    }

    /**
     * Only error 100 is handled; other error codes are ignored. After recovery, the reader's
     * preview size is not set, the largest preview size is used, SDCcustom defaults are applied,
     * and the current focus mode is applied again.
     */
    public void onError(int error, BarCodeReader br) {
        if (error == 100) {
            /*
            * The following commands release the already opened resources and open a new camera
	    * due to a major error and then restart the SDA again. 
            */
            bcr.release();
            cameraZ.release();
            bcr = BarCodeReader.open(getApplicationContext());
            cameraZ = Camera.open();
            if (bcr != null && cameraZ != null) {
                //Attach the callbacks and error handlers
                bcr.setDecodeCallback(this);
                bcr.setErrorCallback(this);
                Camera.Parameters cparms = cameraZ.getParameters();
                List<Camera.Size> sizes = cparms.getSupportedPreviewSizes();
                int pixels = 0;
                int diff = 0;
                int index = 0; // assumed minimum preview
                Camera.Size size = null;
                // Keeps the size with the most pixels, and >= lets a later size win a tie; index
                // starts at 0.
                for (int ii = 0; ii < sizes.size(); ++ii) {
                    size = sizes.get(ii);
                    diff = size.width * size.height;
                    Log.i("PreviewSize", "Supported Size. Width: " + size.width + "height : " + size.height);
                    if (diff >= pixels) {
                        pixels = diff;
                        index = ii;
                    }
                }
                size = sizes.get(index);
                cparms.setPreviewSize(size.width, size.height);
                cameraZ.setParameters(cparms);

                SDCcustom.setDefaults(bcr);
                setFocusMode(null);
                setReaderDisplayOrientation(0);
                mainScreen();
            }

        }
    }

    /**
     * Stops preview and decoding when they are running and returns the previous state. It returns
     * 0 for idle, snapshot preview and any state not listed, and -1 without any change when
     * paused. Example: in hands-free (2) it stops the hardware and returns 2, so doHandsFree does
     * not start again.
     */
    private int setIdle() {
        int ostate = state;
        if (state == STATE_PAUSE)
            return ostate;
        else
            state = STATE_IDLE;
        switch (ostate) {
            default:
            case STATE_SNAP_PREVIEW:
            case STATE_IDLE:
                return 0;
            case STATE_HANDSFREE:
                resetTrigger();
                dspStat("decode stopped");
                cameraZ.stopPreview();
                bcr.stopDecode();
                break;
            case STATE_DECODE:
                dspStat("decode stopped");
                cameraZ.stopPreview();
                bcr.stopDecode();
                break;
        }
        return ostate;
    }

    /**
     * Starts hands-free decoding only from a state for which setIdle returns 0. When the start
     * fails, it goes back to idle and to the list screen.
     */
    private void doHandsFree() {
        // 手持半自动模式
        if (setIdle() != 0)
            return;
        dspStat("HandsFree decoding");
        if (!startHandsFree()) {
            setIdle();
            mainScreen();
            dspStat("startHandFree FAILED");
        }
    }

    /**
     * Sets PAUSE whatever the previous state was, and stops the camera and reader only if a decode
     * was running.
     */
    private void doPause() {
        int ostate = state;
        state = STATE_PAUSE;
        switch (ostate) {
            case STATE_HANDSFREE:
            case STATE_DECODE:
                cameraZ.stopPreview();
                bcr.stopDecode();
                break;
            default:
            case STATE_SNAP_PREVIEW:
            case STATE_IDLE:
                break;
        }
    }

    /** Reader event callback - reports license and capture status */
    public void onEvent(int eventCode, int info, byte[] data, BarCodeReader reader) {
        if (state == STATE_PAUSE)  // ignore
            return;

        // Codes 5 to 7 log the previous status again.
        switch (eventCode) {
            case 5:
            case 6:
            case 7:
                dspStat(null);
                break;

            case 0:
                dspStat("License acquired successfully");
                break;

            case 0x91000010:
                break;

            case 0x91000002:
                dspStat("License feed file generated. Please upload the file to the local license server to generate the license file");
                break;

            case 0x91000004:
                dspStat("License file corrupt");
                break;

            case 0x91000008:
                dspStat("License file expired");
                break;

            default:
                // A code that contains every bit of 0x91000010 but matched no case above is
                // reported as demo mode. For example, 0x91000011 & 0x91000010 equals 0x91000010.
                if ((eventCode & 0x91000010) == 0x91000010) {
                    dspStat("License for demo mode");
                } else {
                    dspStat("Unknown Event");
                }
                break;
        }
    }

    /** Create Options Menu - For each focus mode / flash mode supported, add a menu item */
    private boolean optsMenuCreate(Menu menu) {
        // Without a camera, only the About item is added.
        int order = 0;
        List<String> modes;
        String current;
        boolean found;
        int selected = -1;

        Camera.Parameters cparms = cameraZ != null ? cameraZ.getParameters() : null;
        if (cparms != null) {
            modes = cparms.getSupportedFocusModes();
            if (modes != null) {
                current = cparms.getFocusMode();
                SubMenu focus = menu.addSubMenu(GRP_FOCUS, MNU_FOCUS, order++, "Focus");
                for (int ii = 0; ii < modes.size(); ++ii) {
                    String str = modes.get(ii);
                    found = false;
                    // Skips a mode already listed earlier, so each mode name appears once; the
                    // item id still uses the mode's original index.
                    for (int jj = 0; jj < ii; ++jj) {
                        String jstr = modes.get(jj);
                        if (str.equals(jstr)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        focus.add(GRP_FOCUS, SUB_FOCUS0 + ii, 0, str);
                        if (str.equals(current))
                            selected = SUB_FOCUS0 + ii;
                    }
                }
                // Makes the group exclusive, so checking the camera's current mode leaves only
                // that item checked.
                focus.setGroupCheckable(GRP_FOCUS, true, true);
                if (selected >= 0) {
                    MenuItem item = menu.findItem(selected);
                    if (item != null)
                        item.setChecked(true);
                }
            }

            modes = cparms.getSupportedFlashModes();
            if (modes != null) {
                selected = -1;
                current = cparms.getFlashMode();
                SubMenu flash = menu.addSubMenu(GRP_FLASH, MNU_FLASH, order++, "Flash");
                for (int ii = 0; ii < modes.size(); ++ii) {
                    String str = modes.get(ii);
                    found = false;
                    for (int jj = 0; jj < ii; ++jj) {
                        String jstr = modes.get(jj);
                        if (str.equals(jstr)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        flash.add(GRP_FLASH, SUB_FLASH0 + ii, 0, str);
                        if (str.equals(current))
                            selected = SUB_FLASH0 + ii;
                    }
                }
                flash.setGroupCheckable(GRP_FLASH, true, true);
                if (selected >= 0) {
                    MenuItem item = menu.findItem(selected);
                    if (item != null)
                        item.setChecked(true);
                }
            }
        }
        // About is added in every case, after any focus and flash submenus.
        menu.add(0, MNU_ABOUT, order++, "About");
        return true;
    }

    /** Options Menu Select - Checks the selected tag and acts accordingly */
    public boolean optsMenuSelect(MenuItem item) {
        if (item != null) {
            // The item title is used as the exact mode name passed to the camera.
            int tag = item.getItemId();
            if (tag == MNU_ABOUT) {
                String version = getVersion();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("About " + getResources().
                        getString(R.string.app_name));

                version += "Copyright (c) 2016\n";
                version += "Zebra Technologies\n";
                builder.setMessage(version);
                builder.setPositiveButton("OK", null);
                builder.show();
            } else if ((tag >= SUB_FLASH0) && (tag <= SUB_FLASH1)) {
                String target = item.getTitle().toString().trim();
                boolean status = setFlashMode(target);
                if (status)// Update the selected mode on the Option menu
                    item.setChecked(true);
                else // On fail, display an error message
                    modeFailed();
            } else if ((tag >= SUB_FOCUS0) && (tag <= SUB_FOCUS1)) {
                String target = item.getTitle().toString().trim();
                boolean status = setFocusMode(target);
                if (status)// Update the selected mode on the Option menu
                    item.setChecked(true);
                else // On fail, display an error message
                    modeFailed();
            }
        }
        return true;
    }

    /** Mode Failed  - Pops up the error message */
    private void modeFailed() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Error");
        alert.setMessage("That value is not supported");
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /** Set Focus Mode - Set the new focus mode */
    private boolean setFocusMode(String sMode) {
        try {
            Camera.Parameters cparms = cameraZ.getParameters();
            if (cparms == null)
                return false;
            if (sMode == null)
                sMode = cparms.getFocusMode();
            cparms.setFocusMode(sMode);
            cameraZ.setParameters(cparms);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /** Set Flash Mode - Set the new flash mode */
    private boolean setFlashMode(final String sMode) {
        try {
            final Camera.Parameters cPar = cameraZ.getParameters();
            if (cPar == null)
                return false;
            // turn off the flash before selecting the new mode
            cPar.setFlashMode("off");
            cameraZ.setParameters(cPar);
            // Delay while flash turns off
            Handler dothis = new Handler();
            dothis.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            cPar.setFlashMode(sMode);
                            cameraZ.setParameters(cPar);
                        }
                    }, 100);

        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /** Set SDA's display orientation */
    private void setReaderDisplayOrientation(int newCameraId) {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(newCameraId, info);

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        cameraZ.setDisplayOrientation(result);
    }

    /** Get Version - Builds the app name and manifest version, followed by SDCcustom.getCPR() */
    private String getVersion() {
        String info = "";
        try {

            info = getResources().getString(R.string.app_name) + " v" +
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            info += SDCcustom.getCPR() + "\n";
        } catch (Exception ex) {
        }
        return info;
    }

    /* Response to the license request sent to the license manager */
    @Override
    public void processFinish(int reponseCode) {
        if (BarCodeReader.isThereAValidLicense(this) == false)
            dspStat(BarCodeReader.getNumberofDaysofDemoLicenseLeft() + " days of trial period left");
        else
            dspStat("Valid License received from the license server");

    }

    /** Key Down - called when a key is pressed */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Log.d("按返回键", data.size() + "");
            intent.putStringArrayListExtra("data", data);
            setResult(1, intent);
            this.finish();
        }
        return (super.onKeyDown(keyCode, event));
    }

    public void onAutoFocus(boolean status, BarCodeReader reader) {
    }

}
