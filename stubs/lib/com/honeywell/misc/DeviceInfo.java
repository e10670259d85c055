// Stand-in for com.honeywell.misc.DeviceInfo of the Honeywell SwiftDecoder SDK (a vendor SDK
// served by no registry).
package com.honeywell.misc;

import android.content.Context;
import android.os.Build;

/**
 * Identifies the device to the decoder's activation.
 */
public class DeviceInfo {

    /** The maker and model as a 0-terminated string, e.g. "Honeywell EDA50\0". */
    public static byte[] getDeviceInfo(Context context) {
        return (Build.MANUFACTURER + " " + Build.MODEL + "\0").getBytes();
    }
}
