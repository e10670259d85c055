// Stand-in for com.honeywell.aidc.ScannerNotClaimedException of the Honeywell Data Collection SDK
// (a vendor aar served by no registry).
package com.honeywell.aidc;

/** The reader was used without claim(); the stand-in never throws it. */
public class ScannerNotClaimedException extends Exception {
}
