package com.honeywell.barcode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.honeywell.camera.CameraPreviewLayer;
import com.honeywell.plugins.PluginManager;
import com.honeywell.plugins.PluginMonitorEventListener;
import com.honeywell.plugins.SwiftPlugin;

/**
 * Stacks the camera preview under the plugin UI layer. It listens to PluginManager so both layers
 * are rebuilt whenever a plugin is added or removed.
 */
public class HSMDecodeComponent extends FrameLayout implements PluginMonitorEventListener{

	/**
	 * The application context, set on the constructor
	 */
	private Context appContext = null;

	/**
	 * The Camera Preview Layer object
	 */
	private CameraPreviewLayer camPreviewLayer = null;
	
	private FrameLayout.LayoutParams matchParrent;


	/**
	 * Constructor for the HSMDecodeComponent
	 * @param context The context in which the HSMDecodeComponent is called
	 */
	public HSMDecodeComponent(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor for the HSMDecodeComponent
	 * @param context The context in which the HSMDecodeComponent is called
	 * @param attrs	The Attribute set
	 */
	public HSMDecodeComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor for the HSMDecodeComponent
	 * @param context The context in which the HSMDecodeComponent is called
	 * @param attrs The Attribute set
	 * @param defStyle The Style Definition for this control
	 */
	public HSMDecodeComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** Shows a placeholder in the layout editor, otherwise sets up the preview and plugin layers. */
	private void init(Context context) {

		// The layout editor only gets a placeholder. No listener is registered and camPreviewLayer
		// stays null.
		if (this.isInEditMode()) {
			TextView t = new TextView(context);
			t.setText("HSM Decode Component");
			t.setTextColor(Color.RED);
			this.addView(t);
			this.setBackgroundColor(Color.LTGRAY);
		} else { 
			matchParrent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			appContext = context;
			// PluginManager keeps this view registered until dispose() is called.
			PluginManager.addPluginMonitorEventListener(this);
			reloadViews();
		}
	}

	/* 
	 * Dispose the resources of the component
	 */
	public void dispose() {
		// Undoes the registration made in init. Without this call, plugin changes keep rebuilding
		// this view's layers.
		PluginManager.removePluginMonitorEventListener(this);
	}

	/**
	 * Initializes and Adds the Camera preview and Plugin component to the layout
	 */
	private void reloadViews() {
		// Each reload discards the old layers and builds a new preview layer. The preview is added
		// first so the plugin layer draws above it, and both fill the parent.
		this.removeAllViews();
		camPreviewLayer  = new CameraPreviewLayer(appContext);
		this.addView(camPreviewLayer, matchParrent);
		this.addView(PluginManager.getUILayer(appContext), matchParrent);
	}

	/**
	 * This method is used enable or disable barcode decoding
	 * @param enable True if barcode decoding should be enabled, false otherwise.
	 */
	public void enableScanning(Boolean enable) {
		// enable is a boxed Boolean, so passing null throws on unboxing.
		if (enable) {
			camPreviewLayer.startScanning();
		} else {
			camPreviewLayer.stopScanning();
		}
	}

	/*
	 * Called When a new plugin is attached
	 * (non-Javadoc)
	 * @see com.honeywell.plugins.PluginMonitorEventListener#onPluginAdded(com.honeywell.plugins.SwiftPlugin)
	 */
	@Override
	public void onPluginAdded(SwiftPlugin plugin) {
		reloadViews();
	}

	/*
	 * Called when plugin is removed
	 * (non-Javadoc)
	 * @see com.honeywell.plugins.PluginMonitorEventListener#onPluginRemoved(com.honeywell.plugins.SwiftPlugin)
	 */
	@Override
	public void onPluginRemoved(SwiftPlugin plugin) {
		this.removeView(plugin);
		reloadViews();
	}

	/*
	 * Called When a new plugin Result is available
	 * (non-Javadoc)
	 * @see com.honeywell.plugins.PluginMonitorEventListener#onPluginResultFound()
	 */
	@Override
	public void onPluginResultFound() {
		// Nothing to do here
	}
}
