package cn.symenex.dealer.drugdealer.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 功能：字符串判空与转码
 */
public class StringUtils {

    /**
     * null 或空串返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 扫码结果转码。ZXing falls back to ISO-8859-1 for text whose charset it cannot tell, which
     * garbles a GBK-encoded code; such text is re-read as GBK. Text with characters outside
     * ISO-8859-1 was decoded properly and is returned as it is; plain ASCII is unchanged either way.
     */
    public static String transcodeToGBK(String str) {
        if (!Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
            return str;
        }
        try {
            return new String(str.getBytes("ISO-8859-1"), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
}
