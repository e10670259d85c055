/*
 * Static string constants for the WeChat integration; in these files only APP_ID is read, to
 * create and register the pay activity's API handle.
 */
package cn.symenex.dealer.drugdealer.wxapi;

public class WeChatConstans {

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static final String APP_ID = "";

    // 微信开放平台审核通过的应用APPSECRET。
    public static final String APP_SECRET = "";

    // 应用对应的密钥
    public static final String PARTNER_KEY = "";

    // 商家向财付通申请的商家id
    public static final String PARTNER_ID = "";

    // 回调接口
    public static final String NOTIFY_URL = "";

    // 微信统一下单接口
    public static final String WECHAT_UNIFIED_ORDER = "";
}
