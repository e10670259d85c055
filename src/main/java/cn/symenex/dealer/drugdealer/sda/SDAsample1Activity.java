/*
 * Runs a camera barcode scanning screen that adds each newly decoded code to a list and to the
 * local database, then hands the list back to the calling activity. onResume checks the reader
 * license, opens the barcode reader and camera together, and matches their preview sizes; onPause
 * stops decoding and releases both. The scan button toggles hands-free decoding: the preview
 * surface is shown first, and decoding only starts once surfaceCreated fires. The state field
 * tracks idle, decode, hands-free and paused, and decode and event callbacks do nothing while
 * paused. Results are cut to 24 characters, and a code already in outreftable is dropped from the
 * list instead of being stored again.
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

public class SDAsample1Activity extends Activity
implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback, BarCodeReader.AutoFocusCallback,
		SurfaceHolder.Callback, Camera.PreviewCallback, AsyncTaskResponse
{
	private Toast toast = null;
	/**
	 * Holds the latest truncated decode, which dspData sets and insCodeData then appends and
	 * stores.
	 */
	private String barcodeDataTest = "";
	
	private  SurfaceView					surfaceView				= null;
	private  SurfaceHolder					surfaceHolder			= null;
	private  LayoutInflater					controlInflater 		= null;
	private  ImageView						image					= null;
	private  ToneGenerator					tg						= null;
	private  BarCodeReader					bcr     			= null;
	private  Camera							cameraZ   				= null;
	private  boolean						beepMode		= true;
	/**
	 * True while hands-free decoding runs; onDecodeComplete reads it through isHandsFree to decide
	 * whether to stop the preview after a read.
	 */
	private  boolean						trigMode		= false;
	/**
	 * Guards mainScreen so the list layout is not rebuilt while already shown; vidScreen clears it
	 * when switching to the preview surface.
	 */
	private  boolean						atMain			= false;
	/**
	 * Holds one of the STATE_ constants; setIdle, doPause and the surface and decode callbacks all
	 * branch on it.
	 */
	private	 int							state			= STATE_IDLE;
	private  int							decodes			= 0;
	/**
	 * Reused by dspStat when it is called with null, as onEvent does for several events.
	 */
	private  String							lastStat		= null;
	/**
	 * When true, startHandsFree shows the preview surface and leaves starting the camera and
	 * decoder to surfaceCreated.
	 */
	private static boolean					decodePreview	= true;
	private  byte[]							mCallbackBuffer;

	/**
	 * Set in the constructor; insCodeData uses it as the context for its count toast.
	 */
	static SDAsample1Activity app;
	/**
	 * Copied from Intets.id in mainScreen and stored as outtid with every inserted code.
	 */
	private  int id;

	// Menu Group ID's
	private static final int GRP_FOCUS = 100;
	private static final int GRP_FLASH = 101;

	// Menu Item ID's
	private static final int SUB_FOCUS0 = 10;
	/**
	 * Focus item ids span 10 to 19, and optsMenuSelect uses this range to route a selection to
	 * setFocusMode.
	 */
	private static final int SUB_FOCUS1 = SUB_FOCUS0 + 9;
	private static final int SUB_FLASH0 = 20;
	/**
	 * Flash item ids span 20 to 29, and optsMenuSelect uses this range to route a selection to
	 * setFlashMode.
	 */
	private static final int SUB_FLASH1 = SUB_FLASH0 + 9;
	private static final int MNU_FOCUS = 1;
	private static final int MNU_FLASH = 2;
	private static final int MNU_ABOUT = 4;

	// States
	static final int STATE_PAUSE       = -1;
	static final int STATE_IDLE        = 0;
	static final int STATE_DECODE      = 1;
	static final int STATE_HANDSFREE   = 2;
	static final int STATE_SNAP_PREVIEW = 3;
	static final int STATE_SNAPSHOT    = 4; 
	static final int STATE_VIDEO       = 5;
	static final int STATE_GEN_PREVIEW = 6;
	

	/* Load the native decoder libraries. */
	static {
		// Loaded once when the class is initialized, before any BarCodeReader call this activity
		// makes.
		System.loadLibrary("IAA");
		System.loadLibrary("SDA");
	    System.loadLibrary("sdabarcodereaderCam");
	}

	public SDAsample1Activity() {
		super();
		app = this;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and released in onDestroy; beep checks for null, so it is a no-op after
        // release.
        tg = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    }

    @Override
    protected void onDestroy() {
        if (tg != null) {
            tg.release();
            tg = null;
        }
        super.onDestroy();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// doPause runs first so the preview and decoding stop before the reader is released;
		// onResume opens a new reader and camera.
		if (bcr != null) {
        	doPause();
            bcr.release();
            bcr = null;
		}
		if (cameraZ != null) {
			cameraZ.release();
			cameraZ = null;
		}
    }
    
	@Override
    protected void onResume() {
		super.onResume();
        // Every resume starts idle, because onPause released the objects that any earlier decode
        // state referred to.
        state = STATE_IDLE;
		lastStat = "";
		boolean thereAValidLicense = false;
    	try {
    		toast = Toast.makeText(getApplicationContext(), "开始扫描单机屏幕退出！", Toast.LENGTH_SHORT);
        	dspStat(getVersion());
    		Log.d("sdasample", "start BarCodeReader.initializeLicenseManager");
        	BarCodeReader.initializeLicenseManager("AAAA-BBBB-CCCC-DDDD",getApplicationContext());
        	Log.d("sdasample", "end BarCodeReader.initializeLicenseManager");
        	thereAValidLicense = BarCodeReader.isThereAValidLicense(getApplicationContext());
        	int numLicense = 0;
	    	 // Without a full license, the remaining demo days are read and a license request is
	    	 // sent; processFinish reports the outcome later.
	    	 if (!thereAValidLicense) {
	              numLicense = BarCodeReader.getNumberofDaysofDemoLicenseLeft();
	              BarCodeReader.sendLicenseRequestToLicenseManager(getApplicationContext(), SDAsample1Activity.this);
	    	 } else {
	    		dspStat("Valid License present");
	    	 }
 	         // Continues with a valid license or any non-zero count of demo days; otherwise the
 	         // reader is never opened.
 	         if (thereAValidLicense || numLicense != 0) 
 	         {	    			
 	         	// Back Camera ID = 0
 	        	bcr = BarCodeReader.open(0, getApplicationContext());
 	     		if (bcr == null)
 	     			dspErr("open back-facing camera failed");
 	     		Log.d("sdasample", "end BarCodeReader.open");
 	     		// The camera is opened separately from the reader, because frames from it are
 	     		// passed to the reader in onPreviewFrame.
 	     		cameraZ = Camera.open(0);
 	  		if (bcr != null && cameraZ != null) {
 	 			bcr.setDecodeCallback(this);
 	 			bcr.setErrorCallback(this);
 	 			//setting preview size closest to the resolution reported by bcr
 	 			Camera.Parameters para = cameraZ.getParameters();
 	 			List<Camera.Size> sizes = para.getSupportedPreviewSizes();
 	 			// Multiplies reader properties 4 and 5, which doGetProp labels horizontal and
 	 			// vertical resolution. If the reader reports 1280 by 720 (921600 pixels), a
 	 			// 1280x720 size has delta 0 and is chosen; on equal deltas the later size wins
 	 			// because the test is <=.
 	 			int pixls = bcr.getNumProperty(4)*
 	 					bcr.getNumProperty(5);
 	 			int minDelta = 1000000;
 	 			int indexOfSize = -1;
 	 			for(int i = 0 ; i < sizes.size(); ++i){
 	 				int curDelta = (sizes.get(i).width * sizes.get(i).height)-pixls;
 	 				if(Math.abs(curDelta) <= minDelta){
 	 					minDelta = Math.abs(curDelta);
 	 					indexOfSize = i;
 	 				}
 	 			}
                Log.i("Setting Preview Size", "Width: " + sizes.get(indexOfSize).width + "height : " + sizes.get(indexOfSize).height);
 	 			// The same size goes to the camera and to the reader, so the reader reads each
 	 			// frame buffer with the camera's actual dimensions.
 	 			para.setPreviewSize(sizes.get(indexOfSize).width, sizes.get(indexOfSize).height);
 	        	bcr.setPreviewSize(sizes.get(indexOfSize).width, sizes.get(indexOfSize).height);
 	 			cameraZ.setParameters(para);
                // On API 18 and above the display is rotated a fixed 90 degrees; below that,
                // setReaderDisplayOrientation derives it from the screen rotation.
                if ((Build.VERSION.SDK_INT) >= 18) {
                    cameraZ.setDisplayOrientation(90);
                } else{
                    setReaderDisplayOrientation(0);
                }
 	        	// A failure here is swallowed inside setFocusMode, and the current focus mode
 	        	// stays in effect.
 	        	setFocusMode("continuous-video");
 	    		mainScreen();
 	        }
         }else {
        	 dspErr("No license present");
         }
    	} catch (Exception e) {
			// Any exception during license or camera setup is shown in an alert instead of
			// propagating.
			dspErr("OnResume: " + e);
		}
    }

	private ListView lvInputScan;
	private TextView btInputScan,btInputReturn;
	private ArrayAdapter<String> adapter;
	private ImageView ivInputScanReturn;
	/**
	 * Backs the list view and is returned to the caller; scans append to it, and duplicates are
	 * removed again.
	 */
	private ArrayList<String> data =new ArrayList<String>();
	/**
	 * Extras are read only on the first mainScreen call, so returning from the preview keeps the
	 * scans gathered so far.
	 */
	private boolean isone=true;
	private StorageDate sd;
	private void mainScreen(){
        if (atMain)
        	return;
		atMain = true;
        setContentView(R.layout.main1);
		sd = new StorageDate(this,"library.db",null,1);
		if (isone){
			Intent intent=getIntent();
			// Expects the starting intent to carry a string list under "data"; that list becomes
			// the one scans append to.
			data =intent.getExtras().getStringArrayList("data");
			isone=false;
		}
		id= Intets.id;

		lvInputScan = (ListView) findViewById(R.id.lvInput1Scan);
		btInputScan = (TextView) findViewById(R.id.btInput1Scan);
		btInputReturn=(TextView) findViewById(R.id.btInput1Return);
		ivInputScanReturn = (ImageView) findViewById(R.id.ivInputScan1Return);
		// The return image, the return button and the back key all send the current list with
		// result code 1 and finish.
		ivInputScanReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Log.d("按返回键",data.size()+"");
				intent.putStringArrayListExtra("data",data);
				setResult(1, intent);
				finish();
			}
		});
		btInputReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Log.d("按返回键",data.size()+"");
				intent.putStringArrayListExtra("data",data);
				setResult(1, intent);
				finish();
			}
		});

		btInputScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scan button calls doHandsFree, which stops hands-free decoding if it is
				// running and otherwise starts it.
				doHandsFree();
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.out_data_list, data);
		lvInputScan.setAdapter(adapter);
    }

    /**
     * Replaces the list layout with the preview surface; withCont overlays the control layout on
     * top of it.
     */
    private void vidScreen(boolean withCont) {
		atMain = false;
        setContentView(R.layout.surface);

		getWindow().setFormat(PixelFormat.UNKNOWN);
		surfaceView = (SurfaceView)findViewById(R.id.camerapreview);
		surfaceHolder = surfaceView.getHolder();

		surfaceHolder.addCallback(this); // Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Tapping the preview calls mImageClickListener, which stops decoding and returns to the
		// list.
		surfaceView.setOnClickListener(mImageClickListener);

		if (withCont) {
			// Overlay the control layout on top of the preview.
			controlInflater = LayoutInflater.from(getBaseContext());
			View viewControl = controlInflater.inflate(R.layout.control, null);
			ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.addContentView(viewControl, layoutParamsControl);
		}
    }


    /** Called when the preview surface is created. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	try {
    		cameraZ.setPreviewDisplay(holder);
            // A one-shot callback delivers a single frame; onPreviewFrame re-arms it each time, so
            // frames keep arriving one at a time.
            cameraZ.setOneShotPreviewCallback(this);
            // startHandsFree set the state before this surface existed; starting here ensures the
            // preview has a display to draw to.
            if (state == STATE_DECODE) {
	    		startDecode();
	    	} else if (state == STATE_HANDSFREE) {
	        	cameraZ.startPreview();
	        	bcr.startHandsFreeDecode();
	    	} else
	    		dspErr("SurfaceCreated: Unknown State");
		} catch (IOException e) {
			dspErr("surfaceCreated:" + e);
		} 
    }

    /** Called when the preview surface is being destroyed. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
   }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    	Log.i("onPreviewFrame", "Preview Data");
		// Each preview frame goes to the reader for decoding, and the callback is then registered
		// again for the next frame.
		bcr.sendImageData(data);
        cameraZ.setOneShotPreviewCallback(this);
   }

    
    /**
     * Field name: mPropListener
     */
    
    View.OnClickListener mPropListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Stops any decoding and shows the reader's properties in an alert.
        	doGetProp();
        }
    };
    

// preview surface listener
    View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The state is saved before setIdle resets it, so the message reflects what was
        	// running.
        	int savedState = state;
        	setIdle();
            mainScreen();
            if (savedState == STATE_VIDEO)
            	dspStat("video stopped");
            else if (savedState == STATE_GEN_PREVIEW)
            	dspStat("preview stopped");
        }
    };
    
	
	/**
	 * Method name: onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		optsMenuCreate(menu);
		return(true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		optsMenuSelect(item);
		return super.onOptionsItemSelected(item);
	}
 
	/**
	 * Method name: dspData Keeps the first 24 characters of the decoded
	 * barcode data and stores them.
	 */
	private void dspData(String prompt, String str) {
		// A 30-character code keeps its first 24 characters; shorter codes are kept whole.
		barcodeDataTest = str.substring(0, Math.min(24, str.length()));
		Log.d("走着", 1+barcodeDataTest);
		insCodeData();
	}

	private void insCodeData() {
		// The code is appended first, so the size test always passes; a duplicate is then taken
		// off the end again.
		data.add(barcodeDataTest);
		if(data.size()>=1){
			// Single quotes are doubled before being placed in the literal, so O'K is queried as
			// 'O''K'.
			Cursor cursor = sd.query("select * from outreftable where outencoding="+"'"+barcodeDataTest.replace("'", "''")+"'");
			// A code already in outreftable is removed from the list and not inserted a second
			// time.
			if(cursor.getCount()>0){
				data.remove(data.size()-1);
				cursor.close();
			}else{
				cursor.close();
				// Stores the trimmed code with the id taken from Intets, and the toast shows the
				// new list size.
				sd.inupdate("insert into outreftable(outencoding,outtid) values(?,?)", new Object[]{data.get(data.size()-1).toString().trim(),id});
				Toast.makeText(app,"扫描数量："+data.size(),Toast.LENGTH_SHORT).show();
			}
		}
		// A new adapter over the same list refreshes the view after the add or removal.
		adapter = new ArrayAdapter<String>(this, R.layout.out_data_list, data);
		lvInputScan.setAdapter(adapter);

	}
	
	private void dspStat(int str) {
		dspStat(getResources().getString(str));
	}
	
	private void dspStat(String str) {
		// Null repeats the last status; status text is only logged, not shown on screen.
		if (str == null)
			str = lastStat;
		else
			lastStat = str;
		Log.d("dspStat",str);
	}
	
	private void dspErr(String str) {
		alert("Erro11r", str);
	}
	
	/**
	 * Method name: beep, plays a short tone through the ToneGenerator if one exists.
	 */
	private void beep() {
		if (tg != null)
			tg.startTone(43);
	}
   
	private boolean isHandsFree() {
		return trigMode;
	}
    
	void resetTrigger() {
    	trigMode = false;
    }
	
	/**
	 * Method name: doGetProp
	 */
	private void doGetProp() {
		int hres, vres, maxFBSize;
		String modelNum, serialNum, fwVersion, iaVersion;
		String str = "";
		// Decoding is stopped before the properties are read; null or -1 values are left out of
		// the text.
		setIdle();
		if ((modelNum = bcr.getStrProperty(1)) != null)
			str += "Model Number:\t\t" + modelNum.trim() + "\n";
		if ((serialNum = bcr.getStrProperty(2)) != null)
			str += "Serial Number:\t\t" + serialNum.trim() + "\n";
		if ((fwVersion = bcr.getStrProperty(6)) != null)
			str += "ImageKit Version:\t" + fwVersion.trim() + "\n";
		if ((iaVersion = bcr.getStrProperty(7)) != null)
			str += "SDA Version:\t" + iaVersion + "\n";
		if ((vres = bcr.getNumProperty(5)) != -1)
			str += "Vertical Resolution:\t\t" + vres + "\n";
		if ((hres = bcr.getNumProperty(4)) != -1)
			str += "Horizontal Resolution:\t\t" + hres + "\n";
		if ((maxFBSize = bcr.getNumProperty(3)) != -1)
			str += "Maximum frame buffer size:\t\t" + maxFBSize + "\n";
		alert("Zebra SDA Information", str);
	}

	void alert(String title, String value) {
	    AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    ad.setTitle(title);
	    ad.setMessage(value);
	    ad.setPositiveButton("ok", null);
	    ad.show();
	}

	/**
	 * The preview is started before decoding; any exception is only printed.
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

    private boolean startHandsFree() {
		
    	// With decodePreview set, this only switches to the preview screen and returns true;
    	// surfaceCreated later starts decoding without checking its result. Otherwise a non-zero
    	// result from startHandsFreeDecode means failure.
    	state = STATE_HANDSFREE;
		trigMode = true;
    	if (decodePreview) {
    		vidScreen(false);
		} else {
			cameraZ.startPreview();
			if ((bcr.startHandsFreeDecode()) != 0) {
				return(false);
			}
		} 
	    return(true);
    }

	/**
	 * Method name: onDecodeComplete, called when a decode finishes. On success
	 * the data is stored (composite results are merged first); otherwise the
	 * cancel, timeout or failure status is reported.
	 */
	@Override
	public void onDecodeComplete(int symtype, int rawLength, byte[] rawData, BarCodeReader reader) {
		if (state == STATE_PAUSE) return;
		// A single decode returns to idle after one result, while hands-free stays active so more
		// codes can be read without pressing scan again.
		if (state == STATE_DECODE)
			state = STATE_IDLE;
		if (decodePreview && !isHandsFree())
			mainScreen();
		if (rawLength > 0) {
			// Only a single decode stops the preview and decoder here; hands-free keeps both
			// running.
			if (!isHandsFree()) {
				cameraZ.stopPreview();
				bcr.stopDecode();
			}
			decodes++;
			// For this composite type, each entry has two bytes skipped, a length byte, then its
			// data. For example, rawData [t, 2, x, x, 3, A, B, C, x, x, 2, D, E] yields ABCDE with
			// offset 5. Bytes are signed, so a length above 127 reads as negative and stops the
			// loop.
			if (symtype == 153 && rawData.length >= 2) {
				symtype = rawData[0];				// 1st byte is sub-sym type
				int entries = rawData[1];			// 2nd byte is number of entries
				int index = 2;						// point to start after 2 count bytes
				int offset = 0;
				int n = 0;
				byte[] composite = new byte[rawData.length];
				while (n < entries) {
					// the next 2 bytes are the sub-sym decode length
					index += 2;
					if (index >= rawData.length)
						break;
					// followed by the sub-sym decode data
					int sublen = (int)rawData[index++];
					if (sublen < 0 || sublen > rawData.length - index)
						break;
					System.arraycopy(rawData, index, composite, offset, sublen);
					offset += sublen;
					index += sublen;
					n++;
				}
				// The terminating zero is written only when there is room, and rawLength excludes
				// it in either case.
				if (offset < composite.length)
					composite[offset] = 0;				// null terminate the string
				rawData = composite;
				rawLength = offset;
			}
			// The text uses the platform default charset, and the length is capped at the array
			// size.
			dspData("[" + decodes + "] " + "type: " + symtype + " len: " + rawLength + " ", new String(rawData, 0, Math.min(rawLength, rawData.length)));
			if (beepMode)
				beep();
		} else if (rawLength == -1)
			dspStat("decode cancelled");
		else if (rawLength == 0)
			dspStat("decode timed out");
		else
			dspStat("decode failed");
	}
    
    /**
     * Returns the previous state. For states other than decode or hands-free it returns STATE_IDLE
     * and leaves the camera alone; doHandsFree relies on this to start decoding only when nothing
     * was running.
     */
    private int setIdle() {
		int status = state;
		if (state == STATE_PAUSE) return(status);
		state = STATE_IDLE;
		switch (status) {
		case STATE_DECODE:
			break;
		case STATE_HANDSFREE :
			resetTrigger();
			break;
		default :
			return(STATE_IDLE);
		}
		dspStat("decode stopped");
		cameraZ.stopPreview();
		bcr.stopDecode();
		return(status);
    }
    
    /**
     * Marks the activity paused before onPause releases the reader; the preview is stopped only if
     * decoding was active.
     */
    private void doPause() {
		int stateWas = state;
		state = STATE_PAUSE;
		if (stateWas == STATE_DECODE || stateWas == STATE_HANDSFREE) {
			cameraZ.stopPreview();
			bcr.stopDecode();
		}
     }
    

	/**
	 * Method name: onEvent will be called when some events occur.
	 */
	@Override
	public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
		// Event codes are matched exactly first; events 5, 6 and 7 repeat the last status, and one
		// license code is ignored.
		if (state == STATE_PAUSE) return;
		switch(event) {
			case 0:
				dspStat("License acquired successfully");
			break;
			
			case 5:
				dspStat(null);
			break;
			
			case 6:
				dspStat(null);
			break;
			
			case 7:
				dspStat(null);
			break;
			
			case -1862270974:
				dspStat("License feed file generated. Please upload the file to the local license server to generate the license file");
			break;
			
			case -1862270972:
				dspStat("License file corrupt");
			break;
			
			case -1862270968:
				dspStat("License file expired");
			break;
			
			case -1862270960:
			break;
			
			default:
				// Other events are masked and compared to decide between the demo-mode message and
				// the unknown message.
				if ((event & 0x91000010) == -1862270960)
					dspStat("License for demo mode");
				else
					dspStat("Unknown Event");
			break;
		}
	}

	/**
	 * Method name: optsMenuCreate, Create each item in the option menu.
	 */
	private boolean optsMenuCreate(Menu menu) {
		int index, item;
		int order = 0;
		// With no camera, only the About item is added.
		Camera.Parameters params = (cameraZ != null) ? cameraZ.getParameters() : null;
		if (params != null) {
			//
			//  FOCUS menu item ID's are from SUB_FOCUS0 to SUB_FOCUS1
			//
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null) {
				String currentMode = params.getFocusMode();
				SubMenu subMenu = menu.addSubMenu(GRP_FOCUS, MNU_FOCUS, 0, "Focus");
				int found = -1;
				for (index = 0; index < focusModes.size(); index++) {
					String str = focusModes.get(index);
					boolean used = false;
					// Later duplicates are skipped, but ids still use the original index, so a
					// list of auto, auto, macro gives ids 10 and 12.
					for (int j = 0; j < index; j++)
						if (str.equals(focusModes.get(j)))
							used = true;
					if (!used) {
						item = SUB_FOCUS0 + index;
						subMenu.add(GRP_FOCUS, item, 0, str);
						if (str.equals(currentMode))
							found = item;
					}
				}
				// An exclusive checkable group lets the item matching the camera's current focus
				// mode show as checked.
				subMenu.setGroupCheckable(GRP_FOCUS, true, true);
				if (found >= 0){
					MenuItem it=menu.findItem(found);
					if(it != null){
						it.setChecked(true);
					}
				}
				// Sets order to 1 when a focus menu exists, so the flash menu and About are placed
				// after it.
				order = 1;
			}
			//
			//  FLASH menu item ID's are from SUB_FLASH0 to SUB_FLASH1
			//
			List<String> flashModes = params.getSupportedFlashModes();
			if (flashModes != null) {
				String currentMode = params.getFlashMode();
				// The flash menu takes the current order value, and About then takes the next one.
				SubMenu subMenu = menu.addSubMenu(GRP_FLASH, MNU_FLASH, order++, "Flash");
				int found = -1;
				for (index = 0; index < flashModes.size(); index++) {
					String str = flashModes.get(index);
					boolean used = false;
					for (int j = 0; j < index; j++)
						if (str.equals(flashModes.get(j)))
							used = true;
					if (!used) {
						item = SUB_FLASH0 + index;
						subMenu.add(GRP_FLASH, item, 0, str);
						if (str.equals(currentMode))
							found = item;
					}
				}
				subMenu.setGroupCheckable(GRP_FLASH, true, true);
				if (found >= 0){
					MenuItem it=menu.findItem(found);
					if(it != null){
						it.setChecked(true);
					}
				}
			}
		}
		menu.add(0, MNU_ABOUT, order, "About");
		return(true);
	}
	
	public boolean optsMenuSelect(MenuItem item) {
		if (item != null) {
			// This local id shadows the field; the About item and the flash and focus ranges are
			// told apart by item id.
			int id = item.getItemId();
			if (id == MNU_ABOUT) {
        		AlertDialog.Builder ad = new AlertDialog.Builder(this);
        		ad.setTitle("About " + getResources().getString(R.string.app_name));
        		String value = getVersion() + "Copyright (c) 2016\n";
        		value += "Zebra Technologies\n";
        		ad.setMessage(value);
        		ad.setPositiveButton("OK", null);
        		ad.show();
			} else {
				if (id >= SUB_FLASH0 && id <= SUB_FLASH1) {
					// The item title is the camera's mode string; a rejected mode opens the
					// modeFailed dialog.
					if (setFlashMode(item.getTitle().toString().trim()))
						item.setChecked(true);
					else
						modeFailed();
				} else if (id >= SUB_FOCUS0 && id <= SUB_FOCUS1){
					if (setFocusMode(item.getTitle().toString().trim()))
						item.setChecked(true);
					else
						modeFailed();
				}
			}
		}
		return (true);
	}

	private void modeFailed() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("Error");
		ad.setMessage("That value is not supported");
		ad.setPositiveButton("OK", null);
		ad.show();
	}
	
	//
	// Camera focus mode access functions
	//
	private boolean setFocusMode(String mode) {
		// Null reapplies the current focus mode; any exception, such as an unsupported mode, makes
		// the method return false.
		Camera.Parameters pars;
		try {
			if ((pars = cameraZ.getParameters()) != null) {
				if (mode == null)
					mode = pars.getFocusMode();
				pars.setFocusMode(mode);
				cameraZ.setParameters(pars);
				return(true);
			}
		} catch (Exception e) {}
		return(false);
	}

	private boolean setFlashMode(final String mode) {
		try {
			final Camera.Parameters pars;
			if ((pars = cameraZ.getParameters()) != null) {
				// Flash is turned off first, and the wanted mode is applied 100 ms later on this
				// thread's looper. True is returned before that delayed step runs, so a failure in
				// it is not reported back.
				pars.setFlashMode("off");           // turn off

				cameraZ.setParameters(pars);        // apply the changes

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pars.setFlashMode(mode);    // set desired mode

						cameraZ.setParameters(pars);// apply the changes
					}
				}, 100);
				return(true);
			}
		} catch (Exception e) {}
		return(false);
	}

	private void setReaderDisplayOrientation(int cameraId) {

		// The display rotation is converted to degrees, then combined with the sensor orientation.
		int rotation = getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);

		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		int result, display_rotation;
		// For a front camera with orientation 270 at rotation 0, display_rotation is 270 and the
		// result is 90, which undoes the mirroring. For a back camera with orientation 90 at
		// rotation 90, the result is (90-90+360)%360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			display_rotation = (info.orientation + degrees) % 360;
			result = (360 - display_rotation) % 360;  // compensate the mirror
		} else {  // back-facing
			display_rotation = (info.orientation - degrees + 360) % 360;
			result = display_rotation;
		}

		cameraZ.setDisplayOrientation(result);
	}
	
	private String getVersion() {
		String versionName = "";
		// An exception leaves whatever was built so far, possibly an empty string.
		try {
		    versionName = getResources().getString(R.string.app_name) +
		    		" v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		    versionName += SDCcustom.getCPR() + "\n";
		} catch (Exception e) {}
		return(versionName);
	}

	/**
	 * Method name: processFinish
	 * Interface method called at completion of license request.
	*/
	@Override
	public void processFinish(int output) {	
		boolean thereAValidLicense = false;
		// Called after the request sent from onResume finishes; it reports either a valid license
		// or the remaining demo days.
		thereAValidLicense = BarCodeReader.isThereAValidLicense(this);
  		if (thereAValidLicense){
			dspStat("Valid License received from the license server");
		} else {
			int numLicense = BarCodeReader.getNumberofDaysofDemoLicenseLeft();
			dspStat("" + numLicense + " days of trial period left");
		}	
	}
	
	//on a camera open failure, release the reader and camera, reopen them
	//and set up the preview size and SDA parameters again.
	@Override
	public void onError(int error, BarCodeReader reader) {
    	// Only error 100 is handled, by releasing the reader and camera and reopening both with
    	// their default open calls.
    	if(error == 100){
    		bcr.release();
    		cameraZ.release();
    		bcr = BarCodeReader.open(getApplicationContext());
    		cameraZ = Camera.open();
    		if (bcr != null && cameraZ != null) {
 	 			bcr.setDecodeCallback(this);
 	 			bcr.setErrorCallback(this);
 	 			//use the largest supported preview size
 	 			Camera.Parameters para = cameraZ.getParameters();
 	 			List<Camera.Size> sizes = para.getSupportedPreviewSizes();
 	 			int pixls = 0;
 	 			Camera.Size maxSize = null;
 	 			for(int i = 0 ; i < sizes.size(); ++i){
 	 				int curPix = sizes.get(i).width * sizes.get(i).height;
 	 				Log.i("PreviewSize", "Supported Size. Width: " + sizes.get(i).width + "height : " + sizes.get(i).height);
 	 				// Picks the largest supported preview size; because the test is >=, the later
 	 				// of two equal sizes wins.
 	 				if(curPix >= pixls){
 	 					pixls = curPix;
 	 					maxSize = sizes.get(i);
 	 				}	
 	 			}
                para.setPreviewSize(maxSize.width, maxSize.height);
 	 			cameraZ.setParameters(para);
 	 			// Unlike onResume, the reader's preview size is not set here;
 	 			// SDCcustom.setDefaults configures the reader instead.
 	 			SDCcustom.setDefaults(bcr);
 	        	setFocusMode(null);
 	        	setReaderDisplayOrientation(0);
 	    		// mainScreen returns at once if the list layout is already showing.
 	    		mainScreen();
 	        }
    	}
	}
	
	private void doHandsFree() {
		// If decoding was running, setIdle stops it and returns a non-idle state, so the scan
		// button acts as a toggle.
		if (setIdle() != STATE_IDLE)
			return;
		dspStat("HandsFree decoding");
		if (!startHandsFree()) {
			setIdle();
			mainScreen();
			dspStat("startHandFree FAILED");
		}
	}


	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// The back key returns the list just as the return controls do, and the key is still
		// passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			Log.d("按返回键",data.size()+"");
			intent.putStringArrayListExtra("data",data);
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Auto-focus results are ignored; focus is managed through the camera parameters instead.
	 */
	@Override
	public void onAutoFocus(boolean status, BarCodeReader reader) {
	}


}
