// Stand-in for com.honeywell.aidc.BarcodeFailureEvent of the Honeywell Data Collection SDK (a
// vendor aar served by no registry).
package com.honeywell.aidc;

/** A decode attempt that read nothing. */
public class BarcodeFailureEvent {
}
