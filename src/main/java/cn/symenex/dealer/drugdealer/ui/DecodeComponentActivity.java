/*
 * Loads three native libraries when the class is first used and keeps the newest instance in a
 * static field. On the back key it returns its string list to the caller under the key data with
 * result code 1, then finishes.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class DecodeComponentActivity extends Activity {

	/**
	 * Holds the most recently constructed instance until it is destroyed; each new instance overwrites it.
	 */
	static DecodeComponentActivity app;
	ArrayList<String> data;
	private Toast toast = null;
	private TextView tvStat = null;
	private boolean atMain = false;
	private String lastStat = null;
	static {
		// The libraries load once, when the class is initialised and before any constructor runs.
		// A library that cannot be found throws UnsatisfiedLinkError, and the class cannot be
		// used.
		System.loadLibrary( "IAA" );
		System.loadLibrary( "SDA" );
        System.loadLibrary("sdabarcodereaderCam");
	}
	public DecodeComponentActivity() {
		app = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		// The identity check means that destroying an older instance does not clear a newer one
		// that has already replaced it in app.
		if (app == this) {
			app = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	private void dspStat(String msg) {
		if (msg==null) {
			msg = lastStat;
		} else {
			lastStat=msg;
		}
		if (atMain) {
			tvStat.setText(msg);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			Log.d("按返回键", data.size()+"");
			intent.putStringArrayListExtra("data",data);
			setResult(1,intent);
			finish();

		}

		// The back key still reaches the superclass after finish(), so the default back handling
		// runs as well.
		return super.onKeyDown(keyCode, event);
	}

}
