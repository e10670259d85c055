/*
 * Holds one decode result as DecodeManager.decode builds it from native accessor calls. It keeps
 * the raw bytes and their text form, the reported length, symbology name, decode time and bounds,
 * plus seven identifier fields unpacked from a long array. Only setBarcodeBounds changes it after
 * construction.
 */
package com.honeywell.barcode;

public class HSMDecodeResult {
	
	private String barcodeData = "";
	private byte[] barcodeByteData = null;
	private String symbology = "";
	private Integer length = 0;
	private Long decodeTime = (long) 0;
	private BarcodeBounds bounds = null;
	
	private long symbologyId = 0;
	private long symbologyExId = 0;
	private int modifier = 0;
	private int modifierEx = 0;
	private char hhpCodeId = '\0';
	private char aimCodeLetter = '\0';
	private char aimModifier = '\0';
	
	public HSMDecodeResult(byte[] byteData, int length, String decodeString,
			double elapsedTime, BarcodeBounds barcodeBounds, long[] symIdList) {
		
		barcodeByteData = byteData;
		// Must follow the line above, because convertByteArrayToString reads the barcodeByteData
		// field, not its argument.
		barcodeData = convertByteArrayToString(byteData);
		this.length = length;
		symbology = decodeString;
		// The cast drops the fraction, so an elapsed time of 12.9 is stored as 12.
		decodeTime = (long) elapsedTime;
		bounds = barcodeBounds;
		
		// Only an array of exactly seven entries is unpacked; any other length leaves the
		// identifier fields at 0 or '\0'.
		if (symIdList.length == 7) {
			symbologyId = symIdList[0];
			symbologyExId = symIdList[1];
			modifier = (int) symIdList[2];
			modifierEx = (int) symIdList[3];
			hhpCodeId = (char) symIdList[4];
			aimCodeLetter = (char) symIdList[5];
			aimModifier = (char) symIdList[6];
		}
	}
	
	public String getBarcodeData() {
		return barcodeData;
	}
	
	public byte[] getBarcodeDataBytes() {
		return barcodeByteData;
	}
	
	public String getSymbology() {
		return symbology;
	}
	
	public Integer getBarcodeDataLength() {
		return length;
	}
	
	public Long getDecodeTime() {
		return decodeTime;
	}
	
	public BarcodeBounds getBarcodeBounds() {
		return bounds;
	}
	
	public void setBarcodeBounds(BarcodeBounds bounds) {
		this.bounds = bounds;
	}
	
	public Long getSymbologyId() {
		return symbologyId;
	}
	
	public Long getSymbologyIdEx() {
		return symbologyExId;
	}
	
	public Integer getModifierId() {
		return modifier;
	}

	public Integer getModifierExId() {
		return modifierEx;
	}
	
	public char getCodeId() {
		return hhpCodeId;
	}

	public char getAIMCodeLetter() {
		return aimCodeLetter;
	}
	
	public char getAIMModifier() {
		return aimModifier;
	}
	
	private String convertByteArrayToString(byte[] byteData) {
		String out = "";
		try {
			// ISO-8859-1 maps each byte to one char, so the text has as many chars as there are
			// bytes; a null array throws here and the result stays empty.
			out = new String(barcodeByteData, "ISO-8859-1");
		} catch (Exception e) {
			// fall back to an empty string
		}
		
		return out;
	}

}
