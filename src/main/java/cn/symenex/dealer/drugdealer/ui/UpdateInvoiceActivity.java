/*
 * Edits an existing invoice record held in the shared static Transmit.updateInvoice. init fills
 * the form from that record, and the save listener validates the inputs, sends them through
 * RetrofitHttp on a logging OkHttp client, and reports back with setResult. The exit icon and the
 * back text close the screen with result 0. A save the server accepts closes it with result 2, so
 * the launching screen can tell an accepted edit from other outcomes. The progressDialog field
 * links the click handler to the asynchronous callbacks that dismiss it.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class UpdateInvoiceActivity extends BaseActivity {
	/**
	 * This is the only input that init does not prefill from Transmit.updateInvoice. It is also
	 * the only value trimmed before it is sent.
	 */
	private EditText etUpdateInvoiceTax;
	private EditText tvUpdateInvoiceAddress;
	private EditText tvUpdateInvoiceContacts;
	private EditText tvUpdateInvoiceRise;
	private EditText tvUpdateInvoicePhone;
	private TextView tvUpdateInvoiceBack;
	private TextView tvUpdateInvoice;
	private ImageView btUpdateInvoiceExit;
	/**
	 * A new dialog is created on each valid save tap. The request callbacks share it and dismiss
	 * it on every outcome: null body, parsed reply, exception and network failure.
	 */
	private ProgressDialog progressDialog = null;
	private Integer[] countries = { 1, 2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_invoice);

		init();
		onClick();
	}

	/**
	 * Binds the views and copies four of the stored invoice's values into the form.
	 * Transmit.updateInvoice must already be set before this activity starts, because its getters
	 * are called here without a check.
	 */
	private void init() {
		// 找到元件
		etUpdateInvoiceTax = (EditText) findViewById(R.id.etUpdateInvoiceTax);
		tvUpdateInvoiceRise = (EditText) findViewById(R.id.tvUpdateInvoiceRise);
		tvUpdateInvoiceRise.setText(Transmit.updateInvoice.getInvoiceRise());

		tvUpdateInvoiceAddress = (EditText) findViewById(R.id.tvUpdateInvoiceAddress);
		tvUpdateInvoiceAddress.setText(Transmit.updateInvoice.getAddress());

		tvUpdateInvoicePhone = (EditText) findViewById(R.id.tvUpdateInvoicePhone);
		tvUpdateInvoicePhone.setText(Transmit.updateInvoice.getIphone());

		tvUpdateInvoiceContacts = (EditText) findViewById(R.id.tvUpdateInvoiceContacts);
		tvUpdateInvoiceContacts.setText(Transmit.updateInvoice.getContacts());

		tvUpdateInvoiceBack = (TextView) findViewById(R.id.tvUpdateInvoiceBack);
		tvUpdateInvoice = (TextView) findViewById(R.id.tvUpdateInvoice);
		btUpdateInvoiceExit = (ImageView) findViewById(R.id.btUpdateInvoiceExit);
	}

	private void onClick() {
		btUpdateInvoiceExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 0 is also the result used when the server rejects the edit, so the caller
				// sees cancelling and a rejected save the same way.
				setResult(0);
				finish();
			}
		});

		tvUpdateInvoiceBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(0);
				finish();
			}
		});
		// 监听，调接口保存发票
		tvUpdateInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The five fields are checked in the order tax, address, contacts, rise, phone,
				// and the first empty one shows the same toast and stops. The text is not trimmed
				// for this check, so a field holding only spaces passes.
				if (etUpdateInvoiceTax.getText().toString().equals("")) {
					Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (tvUpdateInvoiceAddress.getText().toString()
							.equals("")) {
						Toast.makeText(context, "所有值必须输入！", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (tvUpdateInvoiceContacts.getText().toString()
								.equals("")) {
							Toast.makeText(context, "所有值必须输入！",
									Toast.LENGTH_SHORT).show();
						} else {
							if (tvUpdateInvoiceRise.getText().toString()
									.equals("")) {
								Toast.makeText(context, "所有值必须输入！",
										Toast.LENGTH_SHORT).show();
							} else {
								if (tvUpdateInvoicePhone.getText().toString()
										.equals("")) {
									Toast.makeText(context, "所有值必须输入！",
											Toast.LENGTH_SHORT).show();
								} else {
									// The dialog cannot be cancelled, so it covers the screen
									// until one of the callbacks below dismisses it.
									progressDialog = new ProgressDialog(context);
									progressDialog.setMessage("正在新增，请稍候...");
									progressDialog.setCancelable(false);
									progressDialog
											.setCanceledOnTouchOutside(false);
									progressDialog.show();
									OkHttpClient.Builder buidler = new OkHttpClient
											.Builder();
									// The interceptor only logs the URL, the request body object
									// and the response headers, then passes the request on
									// unchanged. A new client and interceptor are built on each
									// save.
									buidler.addInterceptor(new Interceptor() {
										@Override
										public Response intercept(
												Chain chain)
												throws IOException {
											Request request = chain
													.request();
											Log.d("zzz 修改发票信息","request网址-----》"
													+ request.url().toString().trim());
											Log.d("zzz 修改发票信息", "request===="
													+ request.body()
															.toString().trim());

											Response proceed = chain
													.proceed(request);
											Log.d("zzz 修改发票信息", "proceed===="
															+ proceed.headers()
																	.toString().trim());
											return proceed;
										}
									});

									// Arguments go in the order id, the fixed "1", rise, address,
									// phone, contacts, then tax.
									RetrofitHttp
											.getRetrofit(buidler.build())
											.update(
													Transmit.updateInvoice.getId(),
													"1",
													tvUpdateInvoiceRise
															.getText()
															.toString(),
													tvUpdateInvoiceAddress
															.getText()
															.toString(),
													tvUpdateInvoicePhone
															.getText()
															.toString(),
													tvUpdateInvoiceContacts
															.getText()
															.toString(),
													etUpdateInvoiceTax.getText().toString().trim()
													)
											.enqueue(
													new Callback<ResponseBody>() {

														@Override
														public void onResponse(
																retrofit2.Response<ResponseBody> response) {
															try {
																// A null body ends here with the failure toast, and
																// the activity stays open so the user can try again.
																if (response
																		.body() == null) {
																	progressDialog
																			.dismiss();
																	Toast.makeText(
																			UpdateInvoiceActivity.this,
																			"查询失败",
																			Toast.LENGTH_SHORT)
																			.show();
																	return;
																}
																// The body stream is read once into a string and
																// then parsed as a JSON object. A non-JSON reply or
																// a missing "code" key throws and lands in the catch
																// below.
																String json = response
																		.body()
																		.string()
																		.toString()
																		.trim();
																Log.d("zzz 修改发票接口返回",json);
																JSONObject j = new JSONObject(
																		json);
																// For example, a reply of {"code":0} sets result 2
																// and closes the screen, while {"code":5} sets
																// result 0 but still closes it. Only a null body, an
																// exception or a network failure leaves the form
																// open.
																if (j.getInt("code") == 0) {
																	setResult(2);
																} else {
																	setResult(0);
																}
																progressDialog
																		.dismiss();
																finish();
															} catch (Exception e) {
																e.printStackTrace();
																progressDialog
																		.dismiss();
																Toast.makeText(
																		UpdateInvoiceActivity.this,
																		"查询失败",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}

														@Override
														public void onFailure(
																Throwable t) {
															// Transport failures leave the form filled in and
															// open for another attempt.
															progressDialog
																	.dismiss();
															Toast.makeText(
																	context,
																	"网络不给力！",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
								}
							}
						}
					}
				}

			}
		});
	}
}
