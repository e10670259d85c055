/*
 * Lets the logged-in user change password and username, and optionally the email. init shows the
 * stored Transmit.username, the confirm listener validates the form and sends it through
 * RetrofitHttp's edit call, and the reply string picks which message to show. The account is
 * identified to the server by the shared Transmit.phone value. The screen stays open after any
 * reply; only the return icon or the back key closes it, and only the back key sets a result for
 * the caller.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Callback;

public class UserActivity extends BasicActivity {
	private ImageView btUpdate;
	private ImageView btReturn;
	private EditText etPPWD;
	private EditText etNewPPWD;
	private EditText etUserEmail;
	private EditText etUserid;
	private EditText etNewTwoPPWD;

	// 验证邮箱的正则表达式
	public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		SetUltimateBar.setUltimateBar(this);
		init();
		onClick();
	}

	private void init() {
		btUpdate = (ImageView) findViewById(R.id.btUserUpdate);
		btReturn = (ImageView) findViewById(R.id.btUserReturn);
		etUserid = (EditText) findViewById(R.id.etUserUserid);
		// 原始密碼
		etPPWD = (EditText) findViewById(R.id.etPPWD);
		// 新密碼
		etNewPPWD = (EditText) findViewById(R.id.etNewPPWD);
		// 密码确认
		etNewTwoPPWD = (EditText) findViewById(R.id.etNewTwoPPWD);
		// 新邮箱
		etUserEmail = (EditText) findViewById(R.id.etUserEmail);
		etUserid.setText(Transmit.username);
	}

	private void onClick() {
		// 确认
		btUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 原始密码
				if (etPPWD.getText().toString().trim().equals("")) {
					// Each failed check shows a one-second custom toast and returns before any
					// request is built. The checks trim the text, so input made only of spaces
					// counts as empty.
					CustomToastwindow.customToastBeltIconWindow(UserActivity.this,"密码不能为空！");
					CustomToastwindow.show(1000);
					return;
				}
				if (etUserid.getText().toString().trim().equals("")) {
					CustomToastwindow.customToastBeltIconWindow(UserActivity.this,"用户名不能为空！");
					CustomToastwindow.show(1000);
					return;
				}
				// 两次新密码不一致
				if (!etNewPPWD.getText().toString().trim()
						.equals(etNewTwoPPWD.getText().toString().trim())) {
					// Both new-password fields are compared after trimming. Two empty fields are
					// equal, so this check alone does not require a new password.
					CustomToastwindow.customToastBeltIconWindow(UserActivity.this,"新密码两次输入不一致！");
					CustomToastwindow.show(1000);
					return;
				}
				// 验证邮箱
				if (!etUserEmail.getText().toString().trim().equals("")) {
					// An empty email skips validation and is sent as an empty string; a non-empty
					// one must match REGEX_EMAIL.
					if (!isEmail(etUserEmail.getText().toString().trim())) {
						CustomToastwindow.customToastBeltIconWindow(UserActivity.this,"邮箱格式不正确！");
						CustomToastwindow.show(1000);
						return;
					}
				}
				OkHttpClient.Builder buidler = new OkHttpClient.Builder();
				// Logging-only interceptor: it records the URL, the request body object and the
				// response headers, and forwards the request unchanged.
				buidler.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain)
							throws IOException {
						Request request = chain.request();
						Log.d("zzz 修改密码网址","request网址-----》"
								+ request.url().toString().trim());
						Log.d("zzz 修改密码request", "request===="
								+ request.body().toString().trim());

						Response proceed = chain.proceed(request);
						Log.d("zzz 修改密码proceed", "proceed===="
										+ proceed.headers().toString().trim());
						return proceed;
					}
				});
				Log.d("phone", Transmit.phone);
				Log.d("etUserid", etUserid.getText().toString().trim());
				// Arguments are Transmit.phone, then the trimmed old password, new password,
				// username and email, in that order.
				RetrofitHttp
						.getRetrofit(buidler.build())
						.edit(
								Transmit.phone,
								etPPWD.getText().toString().trim(),
								etNewPPWD.getText().toString().trim(),
								etUserid.getText().toString().trim(),
								etUserEmail.getText().toString().trim()
						)
						.enqueue(new Callback<ResponseBody>() {

									@Override
									public void onFailure(Throwable argo) {
										// A network failure only logs and shows the custom toast,
										// and the form keeps its contents.
										Log.d("result--.body()->", "网络不给力");
									CustomToastwindow.customToastBeltIconWindow(UserActivity.this,"网络不给力！");
									CustomToastwindow.show(1000);
									}

									@Override
									public void onResponse(
											retrofit2.Response<ResponseBody> response) {
										try {
											// The reply is read as a plain status string rather
											// than JSON. A null body or a read error throws into
											// the catch, which shows the failure toast.
											String result = response.body().string().toString().trim();
											Log.d("zzz 修改密码返回", result);
											// Status "0" means failed, "1" means success with the
											// new password echoed in the toast, and "2" means the
											// old password was wrong. Any other string shows
											// nothing.
											if (result.equals("0")) {
												Toast.makeText(
														UserActivity.this,
														"密码修改失败",
														Toast.LENGTH_SHORT)
														.show();
											} else if (result.equals("1")) {
												Toast.makeText(
														UserActivity.this,
														"修改成功，"
																+ "请牢记新密码"
																+ etNewPPWD
																		.getText()
																		.toString()
																		.trim(),
														Toast.LENGTH_SHORT)
														.show();
											} else if (result.equals("2")) {
												Toast.makeText(
														UserActivity.this,
														"原密码错误，修改密码失败！",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(
													UserActivity.this,
													"密码修改失败",
													Toast.LENGTH_SHORT)
													.show();
										}

									}
								});

			}
		});
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 邮箱验证
	 *
	 * @param email
	 * @return 验证通过返回true
	 */
	public static boolean isEmail(String email) {
		// Pattern.matches compiles the pattern on each call and requires the entire string to
		// match.
		return Pattern.matches(REGEX_EMAIL, email);
	}

	@Override
	public void onBackPressed() {

		// The result has to be set before super.onBackPressed finishes the activity, or it would
		// not reach the caller. The return icon finishes without setting any result.
		setResult(Interface_Main.STARTCODE, new Intent());
		super.onBackPressed();
		finish();
	}
}
