// Stand-in for com.honeywell.aidc.UnsupportedPropertyException of the Honeywell Data Collection SDK
// (a vendor aar served by no registry).
package com.honeywell.aidc;

/** The reader does not know a property or its value. */
public class UnsupportedPropertyException extends Exception {
}
