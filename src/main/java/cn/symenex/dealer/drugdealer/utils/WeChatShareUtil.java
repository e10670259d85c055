/*
 * A lazily created singleton holds one IWXAPI, created and registered with the app id once.
 * isSupportWX checks that an installed WeChat supports the timeline scene. sharePics wraps the
 * bitmap in an image message, attaches a small JPEG thumbnail, and sends it to the chosen scene.
 */
package cn.symenex.dealer.drugdealer.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.symenex.dealer.drugdealer.wxapi.WeChatConstans;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享（图片）。The app registers with WeChatConstans.APP_ID; WeChat reports the outcome to
 * wxapi.WXEntryActivity.
 */
public class WeChatShareUtil {
    private static final int THUMB_SIZE = 150;
    private static WeChatShareUtil instance;
    private IWXAPI api;

    private WeChatShareUtil(Context context) {
        // The final true asks the SDK to check WeChat's signature when talking to it.
        api = WXAPIFactory.createWXAPI(context, WeChatConstans.APP_ID, true);
        api.registerApp(WeChatConstans.APP_ID);
    }

    /**
     * The single instance keeps the application context, not the calling activity.
     */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 是否安装了支持分享到朋友圈的微信版本
     */
    public boolean isSupportWX() {
        // The installed app must support at least the timeline API level. The same check gates
        // both friend and timeline sharing.
        return api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * 分享图片
     *
     * @param scene 0 = 微信好友（WXSceneSession），1 = 朋友圈（WXSceneTimeline）
     * @return 请求是否已发给微信
     */
    public boolean sharePics(Bitmap bmp, String title, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        msg.title = title;
        msg.description = description;
        // The thumbnail is always 150 × 150 with filtering, so a non-square image is stretched to
        // a square; for example, 600 × 300 becomes 150 × 150.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 keeps the thumbnail bytes small, since WeChat limits the size of
        // thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is distinct per millisecond, letting a response be matched to the
        // request that caused it.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }
}
