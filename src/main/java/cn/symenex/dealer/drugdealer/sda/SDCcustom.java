/*
 * Static hooks for a barcode reader: setDefaults leaves the given reader untouched and getCPR
 * returns a constant.
 */
package cn.symenex.dealer.drugdealer.sda;

import cn.symenex.dealer.drugdealer.adc.decoder.sda.BarCodeReader;

public class SDCcustom {

    public static void setDefaults(BarCodeReader bcr) {

    }

    public static String getCPR() {
        return "";
    }

}
