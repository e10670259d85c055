/*
 * Gathers int ids for decoder properties in one final class of static constants. DecodeManager
 * passes them as the property argument of SetProperty, SetStringProperty and GetProperty, and its
 * setDecoderDefaults writes four of them whenever it sets up a decoder. The ids are handed
 * unchanged to native methods.
 */
package com.honeywell.barcode;

public final class DCLProperties {
/* Property Type: Postal */
    public static final int POSTAL_ENABLED = 437321729;
    public static final int POSTAL_INDEX_MIN = 1;
    public static final int POSTAL_INDEX_MAX = 30;
/* Property Type: Decoder */
	public static final int DEC_USE_MLD = 436215809;
	public static final int DEC_SECURITY_LEVEL = 436215810;
	public static final int DEC_DECODE_VIGOR = 436211713;
	public static final int DEC_IQ_FILTER_MODE = 436211714;
	public static final int DEC_VIDEO_REVERSE_ENABLED = 436211716;
	public static final int DEC_SHOW_NO_READ_ENABLED = 436211717;
	public static final int DEC_SHOW_DECODE_DEBUG = 436211718;
	public static final int DEC_COMBINE_COMPOSITES = 436211719;
	public static final int DEC_IMAGE_HEIGHT = 436211720;
	public static final int DEC_IMAGE_WIDTH = 436211721;
	public static final int DEC_IMAGE_LINE_DELTA = 436211722;
	
	/**
	 * The three WINDOWING_ constants are small values, not property ids like the large numbers
	 * around them.
	 */
	public static final int WINDOWING_OFF = 0;
	public static final int DEC_WINDOW_MODE = 436211723;

	public static final int WINDOWING_ON = 2;
	public static final int WINDOWING_ON_INSIDE_ONLY = 3;
	public static final int DEC_WINDOW_TOP = 436211724;
	public static final int DEC_WINDOW_BOTTOM = 436211725;
	public static final int DEC_WINDOW_LEFT = 436211726;
	public static final int DEC_WINDOW_RIGHT = 436211727;
	public static final int DEC_IMAGE_CENTER_X = 436211728;
	public static final int DEC_IMAGE_CENTER_Y = 436211729;
	public static final int DEC_GET_ENERGY = 436211730;
	public static final int DEC_IMAGE_MIRRORED = 469766163;
	public static final int DEC_EANUCC_EMULATION_MODE = 436232194;
	public static final int DEC_COUPON_CODE_MODE = 436232193;
	public static final int DEC_COMBINE_COUPON_CODES = 436232196;
	public static final int DEC_PRINT_RESULTS = 436228097;
	public static final int DEC_DUMP_SETTINGS = 436228098;
	public static final int DEC_DISPLAY_DATA = 436228099;
	public static final int DEC_RESET_DECODER = 436228100;
	public static final int DEC_FAST_DECODER_ENABLED = 436228101;
	public static final int DEC_FULL_DECODER_ENABLED = 436228102;
	public static final int DEC_DECODE_TIMING_CONTROL = 436219905;
	public static final int DEC_DECODE_TIME = 436219906;
	public static final int DEC_SEARCH_TIME = 436219907;
	/**
	 * setDecoderDefaults writes 0 here after the decoder is created in the constructor, or after a
	 * deactivation that returns 1.
	 */
	public static final int DEC_ADD_SEARCH_TIME_ADDENDA = 436219908;
	public static final int DEC_ADD_SEARCH_TIME_CONCAT = 436219909;
	public static final int DEC_ADD_SEARCH_TIME_UPC_COMPOSITE = 436219910;
	/**
	 * setDecoderDefaults writes 6 to this property.
	 */
	public static final int DEC_MSI_MIN_LENGTH = 436342786;
	public static final int DEC_ECI_HANDLING = 452988934;
	public static final int DEC_MONOCOLOR_ENABLED = 436236289;
	/**
	 * This id is the one the defaults set through SetStringProperty rather than SetProperty, with
	 * a seven-byte array whose last byte is 0.
	 */
	public static final int DEC_OCR_TEMPLATE = -1711091710;
	/**
	 * setDecoderDefaults writes 1 here right after it stores the template above.
	 */
	public static final int DEC_OCR_ACTIVE_TEMPLATES = 453169155;
}
