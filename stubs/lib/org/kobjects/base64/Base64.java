// Stand-in for org.kobjects.base64.Base64, which ships inside the ksoap2-android library (not
// served by any registry).
package org.kobjects.base64;

/**
 * Base64 encoding (RFC 4648 alphabet, with padding, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
