// Stand-in for com.honeywell.aidc.ScannerUnavailableException of the Honeywell Data Collection SDK
// (a vendor aar served by no registry).
package com.honeywell.aidc;

/** The scanner is used by another application or is out of service. */
public class ScannerUnavailableException extends Exception {
}
