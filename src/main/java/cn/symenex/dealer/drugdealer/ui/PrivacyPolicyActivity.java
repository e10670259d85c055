/*
 * Shows the privacy policy page, loaded from the service base URL, in a WebView with a close icon
 * that ends the activity through a double-click-filtering listener.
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

public class PrivacyPolicyActivity extends BaseActivity {

	private WebView wv_PP_View;
	private ImageView ivPPCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);


		ivPPCancel = (ImageView) findViewById(R.id.iv_PP_Cancel);
		wv_PP_View = (WebView) findViewById(R.id.wv_PP_View);

		ivPPCancel.setOnClickListener(new BaseNoDoubleClickListener()
		{
			@Override
			protected void onNoClick(View v)
			{
				finish();
			}
		});
		wv_PP_View.loadUrl(RetrofitHttp.BASE_SERVICE_URL + "/symenex-upload/sygj/DrugsPrivacyPolicy/index.html");
		// Loading each clicked link in this same view and returning true keeps navigation inside
		// the WebView instead of passing the URL to another app.
		wv_PP_View.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
