/*
 * Shows the current user's invoice records in a single-selection list and lets the user add, edit
 * or delete one. getInvoice fetches the records for Transmit.phone and replaces data, and
 * MyAdapter draws data with the row at index checked. The selection lives only in index, where -1
 * means none; row taps and checkbox taps set it, and both edit and delete refuse to run without
 * it. Edit hands the chosen record over through the static Transmit.updateInvoice. Add and edit
 * both start a child screen, and a returned result code of 2 triggers a reload.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Invoice;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class InvoiceActivity extends BaseActivity {

	private TextView tvInvoiceAdd, tvInvoiceUpdate, tvInvoiceDelete;
	/**
	 * Backing list for MyAdapter; getInvoice swaps in a new list object, which the adapter sees
	 * because it reads this field on every call.
	 */
	private List<Invoice> data;
	private ListView lvInvoice;
	private ImageView btInvoiceExit;
	private MyAdapter myAdapter;
	/**
	 * Position in data of the selected row, or -1 for none; reset on each reload and after a
	 * successful delete, because positions shift then.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		// Order matters: init creates the views and adapter that onClick wires up and that
		// getInvoice refreshes.
		init();
		onClick();
		getInvoice();
	}

	private void init() {
		data = new ArrayList<Invoice>();
		myAdapter = new MyAdapter();
		tvInvoiceAdd = (TextView) findViewById(R.id.tvInvoiceAdd);
		tvInvoiceUpdate = (TextView) findViewById(R.id.tvInvoiceUpdate);
		lvInvoice = (ListView) findViewById(R.id.lvInvoice);
		lvInvoice.setAdapter(myAdapter);
		btInvoiceExit = (ImageView) findViewById(R.id.btInvoiceExit);
		tvInvoiceDelete = (TextView) findViewById(R.id.tvInvoiceDelete);
	}

	private void onClick() {
		tvInvoiceUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == -1) {
					Toast.makeText(context, "请先选中一条数据！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The record travels through the static Transmit.updateInvoice, not the Intent, so
				// it has to be set before the child screen starts.
				Transmit.updateInvoice = data.get(index);
				Intent intent = new Intent(InvoiceActivity.this, UpdateInvoiceActivity.class);
				// Request code 1 is never checked in onActivityResult; only the result code
				// decides whether to reload.
				startActivityForResult(intent, 1);
			}
		});

		lvInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				index = position;
				// Redraw so getView recomputes the checked states, e.g. tapping row 2 while row 0
				// is selected unchecks row 0 and checks row 2.
				myAdapter.notifyDataSetChanged();
			}

		});

		btInvoiceExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvInvoiceAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvoiceActivity.this,
						AddInvoiceActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		tvInvoiceDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == -1) {
					Toast.makeText(context, "请先选中一条数据！", Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InvoiceActivity.this);
				// Back press cannot dismiss the dialog; the user must choose confirm or cancel.
				builder.setCancelable(false);
				builder.setTitle("提示").setMessage("是否删除？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressDialog = new ProgressDialog(context);
								progressDialog.setMessage("正在查询，请稍候...");
								progressDialog.setCancelable(false);
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.show();

								OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
								// Logs the URL, the request body and the response headers, then
								// passes the request through unchanged.
								httpClient.addInterceptor(new Interceptor() {
									@Override
									public okhttp3.Response intercept(Chain chain) throws IOException {
										Request request = chain.request();
										Log.d("zzz 删除发票信息", "request网址-----》" + request.url().toString().trim());
										Log.d("zzz 删除发票信息", "request====" + request.body().toString().trim());
										okhttp3.Response response = chain.proceed(request);
										Log.d("zzz 删除发票信息", "proceed====" + response.headers().toString().trim());
										return response;
									}
								});

								// The id is read from the selected row at the moment confirm is
								// tapped.
								RetrofitHttp.getRetrofit(httpClient.build()).delete(data.get(index).getId()).enqueue(new Callback<ResponseBody>() {
									@Override
									public void onResponse(retrofit2.Response<ResponseBody> response) {
										try {
											if (response.body() == null) {
												progressDialog.dismiss();
												Toast.makeText(InvoiceActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
												return;
											}
											String result = response.body().string().toString().trim();
											Log.d("zzz 发票接口返回", result);
											JSONObject jsonObject = new JSONObject(result);
											// Only a JSON code of 0 counts as success; the row is
											// removed locally instead of refetching, and index is
											// cleared since it no longer points at a valid row.
											if (jsonObject.getInt("code") == 0) {
												data.remove(index);
												index = -1;
											} else {
												Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
											}
											progressDialog.dismiss();
											myAdapter.notifyDataSetChanged();

										} catch (Exception e) {
											e.printStackTrace();
											progressDialog.dismiss();
											Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(Throwable t) {
										progressDialog.dismiss();
										Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 reloads; any other result, including a child closed without saving,
		// keeps the current list.
		if (resultCode == 2) {
			getInvoice();
		}
	}

	private void getInvoice() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在查询，请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Clears the selection before the new list arrives, so a stale index cannot outlive a
		// shorter list.
		index = -1;
		myAdapter.notifyDataSetChanged();

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				Log.d("zzz 查询发票信息", "request网址-----》" + request.url().toString().trim());
				Log.d("zzz 查询发票信息", "request====" + request.body().toString().trim());
				okhttp3.Response response = chain.proceed(request);
				Log.d("zzz 查询发票信息", "proceed====" + response.headers().toString().trim());
				return response;
			}
		});

		RetrofitHttp.getRetrofit(httpClient.build()).getInvoice(Transmit.phone).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(retrofit2.Response<ResponseBody> response) {
				try {
					if (response.body() == null) {
						progressDialog.dismiss();
						Toast.makeText(InvoiceActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						return;
					}
					String result = response.body().string().toString().trim();
					Log.d("zzz 发票接口返回", result);
					// The body must be a JSON array whose objects carry all eleven string keys; a
					// missing key throws into the catch, leaving data holding the records parsed
					// before it.
					JSONArray ja = new JSONArray(result);
					// An empty array yields an empty list, so the ListView shows no rows.
					if (ja.length() > 0) {
						data = new ArrayList<>();
						for (int i = 0; i < ja.length(); i++) {
							Invoice invoice = new Invoice();
							invoice.setId(ja.getJSONObject(i).getString("id"));
							invoice.setUserid(ja.getJSONObject(i).getString("userid"));
							invoice.setInvoiceType(ja.getJSONObject(i).getString("invoiceType"));
							invoice.setInvoiceRise(ja.getJSONObject(i).getString("invoiceRise"));
							invoice.setInvoiceTax(ja.getJSONObject(i).getString("invoiceTax"));
							invoice.setAddress(ja.getJSONObject(i).getString("address"));
							invoice.setIphone(ja.getJSONObject(i).getString("iphone"));
							invoice.setContacts(ja.getJSONObject(i).getString("contacts"));
							invoice.setNinvoiceMoney(ja.getJSONObject(i).getString("ninvoiceMoney"));
							invoice.setByx(ja.getJSONObject(i).getString("byx"));
							invoice.setCreated(ja.getJSONObject(i).getString("created"));
							data.add(invoice);
						}
					} else {
						data = new ArrayList<>();
					}
					progressDialog.dismiss();
					myAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					// Still notify, so the list reflects whatever data holds after a partial
					// parse.
					myAdapter.notifyDataSetChanged();
					Toast.makeText(InvoiceActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				progressDialog.dismiss();
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Draws data with the invoiceitem layout; each getView call inflates a fresh row and ignores
	 * convertView.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.invoiceitem,
					parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivIntegralItem);
			holder.tvInvoiceType = (TextView) convertView.findViewById(R.id.tvInvoiceType);
			holder.tvInvoiceAddress = (TextView) convertView.findViewById(R.id.tvInvoiceAddress);
			holder.tvInvoicePhone = (TextView) convertView.findViewById(R.id.tvInvoicePhone);
			holder.tvInvoiceContacts = (TextView) convertView.findViewById(R.id.tvInvoiceContacts);
			holder.tvInvoiceInvoiceTaxe = (TextView) convertView.findViewById(R.id.tvInvoiceInvoiceTaxe);
			holder.cbInvoice = (CheckBox) convertView.findViewById(R.id.cbInvoice);
			convertView.setTag(holder);

			// An invoiceType of "1" is shown as enterprise; every other value is shown as
			// personal.
			if (data.get(position).getInvoiceType().equals("1")) {
				holder.tvInvoiceType.setText("发票类型：企业");
			} else {
				holder.tvInvoiceType.setText("发票类型：个人");
			}
			holder.tvInvoiceAddress.setText("发票地址：" + data.get(position).getAddress());
			holder.tvInvoicePhone.setText("联系电话：" + data.get(position).getIphone());
			holder.tvInvoiceContacts.setText("联系人：" + data.get(position).getContacts());
			holder.tvInvoiceInvoiceTaxe.setText("发票税号：" + data.get(position).getInvoiceTax());

			// Tapping the checkbox selects its row the same way a row tap does.
			holder.cbInvoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					index = position;
					myAdapter.notifyDataSetChanged();
				}
			});
			// The checked state comes from index rather than from the view, so at most one row is
			// checked.
			if (index == position) {
				holder.cbInvoice.setChecked(true);
			} else {
				holder.cbInvoice.setChecked(false);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tvInvoiceType, tvInvoiceAddress, tvInvoicePhone, tvInvoiceContacts, tvInvoiceInvoiceTaxe;
			CheckBox cbInvoice;
		}
	}
}
