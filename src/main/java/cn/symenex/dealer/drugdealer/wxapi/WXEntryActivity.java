/*
 * Receives results that the WeChat SDK delivers to this activity: onCreate builds an API handle,
 * passes the launching intent to it with this activity as the handler, and then finishes at once.
 * onResp turns share result codes into a short toast, and onReq ignores requests.
 */
package cn.symenex.dealer.drugdealer.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);

        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        String result = null;

        // 0、-2、-4 是分享结果的错误码
        switch (resp.errCode) {
            case 0:
                result = "分享成功";
                break;
            case -4:
                result = "分享被拒绝";
                break;
            case -2:
                result = "取消分享";
                break;
        }

        // Codes other than 0, -2 and -4 leave result null, so no toast appears. The toast text is
        // the numeric code followed by the message, so -2 gives "-2取消分享".
        if (null != result) {
            Toast.makeText(this, resp.errCode + result, Toast.LENGTH_SHORT).show();
        }

    }
}
