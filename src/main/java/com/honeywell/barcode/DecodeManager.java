package com.honeywell.barcode;

import android.content.Context;
import android.hardware.Camera;

import com.honeywell.camera.CameraManager;
import com.honeywell.misc.DeviceInfo;
import com.honeywell.misc.HSMLog;

/**
 * Singleton around the native decoder in the jniload library. Decoding, activation and property
 * access all run through the native methods of one shared instance.
 */
public class DecodeManager
{	
	private static final String JNI_LIB = "jniload";
	
	private static DecodeManager instance;
	
	private Context context;

	private boolean decoderEnabled = true;

	/**
	 * Setup order is library, then base decoder, then a decoder sized to the camera preview. A
	 * zero result from either native step stops early and skips the defaults. Exceptions are only
	 * logged, so the instance exists even when setup failed.
	 */
	private DecodeManager(Context context)
	{
		try
		{
			this.context = context;
			// This must run before any native method in this class is called.
			System.loadLibrary(JNI_LIB);
			int result = LoadBaseDecoder(context);
			
			if (result == 0) {
				return;
			}
			
			// CreateDecoder takes the preview dimensions, so the camera preview size has to be
			// known here.
			Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
			result = CreateDecoder(previewSize.width, previewSize.height);
			if (result == 0) {
				return;
			}
		
			setDecoderDefaults();
		}
		catch (Exception ex)
		{
			HSMLog.e(ex);
		}
	}
	
    /**
	 * Returns a singleton instance of the DecodeManager class
	 * @param context Calling activity
	 * 
	 * @return Instance of this class
	 */
	public static DecodeManager getInstance(Context context)
	{
		// The instance is created on the first call. Later calls ignore their context and return
		// the same instance until destroyInstance clears it.
		if (null == instance)
		{
			instance = new DecodeManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Destroy comes before release, the same order the activation methods use. Clearing the field
	 * makes the next getInstance reload the library-backed decoder from scratch.
	 */
	public static void destroyInstance() {
		try {
			if (null != instance) {
				instance.DestroyDecoder();
		    	instance.ReleaseDecoder();
		    	instance = null;
			}
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
	}

	/**
	 * This runs after a successful CreateDecoder in the constructor and after a successful
	 * deactivation.
	 */
	private void setDecoderDefaults() {
		SetMaxResults(10);
		SetProperty( DCLProperties.DEC_ADD_SEARCH_TIME_ADDENDA, 0);
		SetProperty( DCLProperties.DEC_MSI_MIN_LENGTH, 6);
		SetStringProperty(DCLProperties.DEC_OCR_TEMPLATE, new byte[] {1, 3, 8, 0x0F, 2, 20, 0} );
		SetProperty(DCLProperties.DEC_OCR_ACTIVE_TEMPLATES, 1);
	}
	
	/**
	 * Only decode() reads this flag. While it is false, decode returns an empty array without
	 * calling native code.
	 */
	public void enableDecoding(boolean enable) {
		this.decoderEnabled = enable;
	}

	public boolean isDecodingEnabled() {
		return decoderEnabled;
	}
	
	/**
	 * Decodes the provided image bytes.
	 * 
	 * @return the number of results found; each result is read with the Get* accessors.
	 */
	private native int DecodeImage(byte[] image, int width, int height);
	
	/**
	 * Never returns null. It returns an empty array when decoding is disabled or DecodeImage
	 * throws. If a Get* call throws inside the loop, the array comes back with null entries from
	 * that index on.
	 */
	public HSMDecodeResult[] decode(byte[] image, int width, int height) {
		HSMLog.trace();
		
		HSMDecodeResult[] results = new HSMDecodeResult[0];
		try {
			if (!isDecodingEnabled()) {
				return results;
			}
	
			int numOfResults = DecodeImage(image, width, height);
			
			results = new HSMDecodeResult[numOfResults];
			
			for (int result = 0; result < numOfResults; result++) {
				// Every Get* call uses the same index, from 0 to the count DecodeImage returned.
				byte[] barcodeByteData = GetResultByteData(result);
				int barcodeDataLength = GetLength(result);
				String symbologyId = GetSymbologyString(result);
				Double elapsedTime = GetDecodeTime(result);
				
				// Bounds are built against the dimensions of the decoded image.
				BarcodeBounds barcodeBounds = new BarcodeBounds(GetBounds(result), width, height);
				
				long[] symIdList = GetSymIds(result);
				
				HSMDecodeResult hsmResult = new HSMDecodeResult(barcodeByteData, barcodeDataLength, symbologyId,
						elapsedTime, barcodeBounds, symIdList);
	
				results[result] = hsmResult;
			}
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return results;
	}

	/**
	 * This function will try to activate decoding by authenticating the provided
	 * password. The result is one of many values indicating success or some 
	 * form of failure.
	 * 
	 * @param password : the password to activate 
	 * @return int : An int indicating the result of activation attempt.
	 */
	public int activate(String password) {
		// Returns 0 whenever the rebuilt decoder does not report 1, whatever the activation
		// returned. A null password also ends in 0, through the logged exception.
		HSMLog.trace();
		
		try {

			// The current decoder is torn down before loading the new one. The same order is used
			// in every activation path.
			DestroyDecoder();
		    ReleaseDecoder();
		    
		    // Native loaders receive C-style strings, so a trailing 0 byte is appended.
		    byte[] pass = nullTerminate(password.getBytes());
		    
			int result = LoadDecoderRemote(context, pass, DeviceInfo.getDeviceInfo(context));
			
			Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
			int decoderResult = CreateDecoder(previewSize.width, previewSize.height);
			if (decoderResult != 1) {
				return 0;
			}
			
			return result;
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return 0;
	}
	
	private native int LoadDecoderOnPremise(Context context, byte[] password, byte[] bytes);

	/**
	 * This function will try to activate decoding by authenticating the provided
	 * local file.
	 * 
	 * @param password : the server password
	 * @param keyFile : the local file with key
	 * @return int : An int indicating the result of activation attempt.
	 */
	public int activateWithLocalFile(String password, byte[] keyFile) {
		// Same teardown, load and rebuild sequence as activate. keyFile is passed through
		// unchanged.
		HSMLog.trace();
		
		try {

			DestroyDecoder();
		    ReleaseDecoder();
		    
		    byte[] pass = nullTerminate(password.getBytes());
		    
			int result = LoadDecoderOnPremise(context, pass, keyFile);
			
			Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
			int decoderResult = CreateDecoder(previewSize.width, previewSize.height);
			if (decoderResult != 1) {
				return 0;
			}
			
			return result;
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return 0;
	}
	
	private native int LoadDecoderLocalServer(Context context, byte[] password, byte[] server, byte[] port, byte[] deviceinfo);
	
	/**
	 * This function will try to activate decoding from the provided
	 * local server, using the provided password. The result is one of
	 * many values indicating success or some form of failure.
	 * 
	 * @param password : the password to activate 
	 * @param server : the name of the server
	 * @param port : the port to use
	 * @return int : An int indicating the result of activation attempt.
	 */
	public int activateWithLocalServer(String password, String server, byte[] port) {
		HSMLog.trace();
		
		try {
			
			DestroyDecoder();
		    ReleaseDecoder();
		    
		    byte[] pass = nullTerminate(password.getBytes());
		    // Password and server get a trailing 0 byte. Port is passed as given.
		    byte[] serv = nullTerminate(server.getBytes());
		    
			int result = LoadDecoderLocalServer(context, pass, serv, port, DeviceInfo.getDeviceInfo(context));
			
			Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
			int decoderResult = CreateDecoder(previewSize.width, previewSize.height);
			if (decoderResult != 1) {
				return 0;
			}
			
			return result;
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return 0;
	}
	
	private native int Deactivate(Context context, byte[] password);
	
	/**
	 * This function will try to deactivate the decoder. The result is one of 
	 * many values indicating success or some form of failure.
	 * 
	 * @param password : the password currently used to activate decoding
	 * @return int : An int indicating the result of de-activation attempt.
	 */
	public int deactivate(String password) {
		// The decoder is rebuilt only when Deactivate returns 1. If CreateDecoder then returns 0,
		// the method still returns 1 but leaves the defaults unapplied.
		HSMLog.trace();
		
		try {
		    byte[] pass = nullTerminate(password.getBytes());
		    
			int result = Deactivate(context, pass);
			
			if (result == 1) {
				Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
				int decoderResult = CreateDecoder(previewSize.width, previewSize.height);
				if (decoderResult == 0) {
					return result;
				}
				setDecoderDefaults();
			}
			
			return result;
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return 0;
	}

	private native int DeactivateLocal(Context context, byte[] password, byte[] server, byte[] port);
	
	/**
	 * This function will try to deactivate the decoder from 
	 * the provided local server, using the provided password. The result is one of 
	 * many values indicating success or some form of failure.
	 * 
	 * @param password : the current implementation password 
	 * @param server : the name of the server
	 * @param port : the port to use
	 * @return int : An int indicating the result of de-activation attempt.
	 */
	public int deactivateLocal(String password, String server, byte[] port) {
		// Same rebuild rule as deactivate. Only password and server get a trailing 0 byte.
		HSMLog.trace();
		
		try {
		    byte[] pass = nullTerminate(password.getBytes());
		    byte[] serv = nullTerminate(server.getBytes());
		    
			int result = DeactivateLocal(context, pass, serv, port);
			
			if (result == 1) {
				Camera.Size previewSize = CameraManager.getInstance(context).getCurrentPreviewSize();
				int decoderResult = CreateDecoder(previewSize.width, previewSize.height);
				if (decoderResult == 0) {
					return result;
				}
				
				setDecoderDefaults();
			}
			
			return result;
		} catch (Exception ex) {
			HSMLog.e(ex);
		}
		
		return 0;
	}

	/**
	 * Takes a byte array and returns a copy that is one longer and with a 0 in
	 * the last position.
	 * 
	 * @param byteArray A byte array.
	 * @return byte array that is one longer and has a 0 at the end.
	 */
	private byte[] nullTerminate(byte[] byteArray) {
		// For example, {65, 66} becomes {65, 66, 0}, and an empty array becomes {0}. A null input
		// throws.
		byte[] out = new byte[byteArray.length + 1];
		System.arraycopy(byteArray, 0, out, 0, byteArray.length);
		out[byteArray.length] = 0;
		return out;
	}
	
	/**
	 * These are callable only after the constructor has loaded the library.
	 */
	public native String 	ReportDecoderVersion(int mode);
	public native String	GetLastLMErrorString();
	public native String	GetLMRevision();
	
	public native void 		SetMaxResults(int maxResults);
	public native int 		SetProperty(int property, int value);
	public native int 		SetStringProperty(int property, byte[] value);
	public native int 		GetProperty(int property);
	public native String 	GetStringProperty(int property);

	public native byte[] 	GetResultByteData(int result);
	public native String 	GetResultString(int result);
	public native int 		GetLength(int result);
	public native String	GetSymbologyString(int result);
	public native double 	GetDecodeTime(int result);
	public native int[] 	GetBounds(int result);
	public native long[] 	GetSymIds(int result);

	private native int LoadBaseDecoder(Context context);
	private native int LoadDecoderRemote(Context context, byte[] password, byte[] deviceInfo);
	private native int CreateDecoder(int width, int height);
	private native int ReleaseDecoder();	
	private native void DestroyDecoder();
}
