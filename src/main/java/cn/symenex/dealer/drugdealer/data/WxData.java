/*
 * Holds the WeChat app id and a static IWXAPI handle, which stays null until some code assigns it.
 */
package cn.symenex.dealer.drugdealer.data;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxData {
    public static final String WXAPP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI iwxapi;
}
