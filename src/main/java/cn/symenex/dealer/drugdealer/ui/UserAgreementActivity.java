/*
 * Shows the user agreement page in an in-app WebView, loaded from RetrofitHttp.BASE_SERVICE_URL
 * plus a fixed path, with a cancel icon that closes the screen.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import org.fenmenix.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

    private ImageView ivUsCancel;
    private WebView wv_Us_View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_agreement);
        ivUsCancel = (ImageView) findViewById(R.id.iv_Us_Cancel);
        wv_Us_View = (WebView) findViewById(R.id.wv_Us_View);
        // BaseNoDoubleClickListener hands taps to onNoClick, where finish closes the page.
        ivUsCancel.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                finish();
            }
        });
        wv_Us_View.loadUrl(RetrofitHttp.BASE_SERVICE_URL + "/symenex-upload/sygj/DrugsUsersAgreement/index.html");
        // 打开网页时不调用系统浏览器， 而是在本WebView中显示
        wv_Us_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL into the same view and returning true keeps links followed from
                // the agreement page inside this WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
