/*
 * Lets the user choose one of their saved invoice records and hands the choice back to the calling
 * screen. getInvoice loads the records for Transmit.phone into data, and MyAdapter shows them with
 * the checkbox hidden. Tapping a row asks the user to confirm a 20-yuan delivery charge before
 * anything is returned. Confirming returns result code 6 with the row position in the string extra
 * "index". Declining, or pressing exit, returns 5. Only a position is passed back, not the record
 * itself.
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
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class InvoiceSelectActivity extends BaseActivity {

	/**
	 * Backing list for MyAdapter, replaced as a whole by getInvoice.
	 */
	private List<Invoice> data;
	private ListView lvInvoiceSelect;
	private ImageView btInvoiceSelectExit;
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_select);
		init();
		getInvoice();
	}

	private void init() {
		data = new ArrayList<Invoice>();
		btInvoiceSelectExit=(ImageView)findViewById(R.id.btInvoiceSelectExit);
		btInvoiceSelectExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Exit returns the same code 5 as declining the charge, so the caller cannot tell
				// the two apart.
				setResult(5);
				finish();
			}
		});
		myAdapter = new MyAdapter();
		lvInvoiceSelect = (ListView) findViewById(R.id.lvInvoiceSelect);
		lvInvoiceSelect.setAdapter(myAdapter);
		lvInvoiceSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// The final position parameter lets the dialog's button listener read the tapped
				// row.
				AlertDialog.Builder builder = new AlertDialog.Builder(InvoiceSelectActivity.this);
				builder.setTitle("提示！");
				builder.setMessage("开发票会收取20元的快递费用，是否继续？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent result = new Intent();
						// The position is sent as a decimal string, e.g. the third row gives "2",
						// so the caller has to parse it.
						result.putExtra("index", "" + position);
						// Code 6 is the only result that carries data.
						setResult(6, result);
						finish();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the whole screen, not just the dialog.
						setResult(5);
						finish();
					}
				});
				builder.create().show();
			}
		});
	}

	/**
	 * Same request and parsing as the invoice management list; there is no selection state to
	 * reset here.
	 */
	private void getInvoice() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在查询，请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		// Logs the URL, the request body and the response headers, then passes the request through
		// unchanged.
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
					// A missing body is treated as a failed query and leaves data as it was.
					if (response.body() == null) {
						progressDialog.dismiss();
						Toast.makeText(InvoiceSelectActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						return;
					}
					String result = response.body().string().toString().trim();
					Log.d("zzz 发票接口返回", result);
					// Each array element must carry all eleven string keys; a missing key throws
					// into the catch, keeping the records already added.
					JSONArray ja = new JSONArray(result);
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
						// An empty array leaves the list empty, so there is nothing to pick.
						data = new ArrayList<>();
					}
					progressDialog.dismiss();
					myAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					// Notify even on error, so rows parsed before the failure still appear.
					myAdapter.notifyDataSetChanged();
					Toast.makeText(InvoiceSelectActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// Network failure leaves data as it was and shows a toast.
				progressDialog.dismiss();
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 展示发票列表的 adapter
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the field each time, so a list swapped in by getInvoice shows after
			// notifyDataSetChanged.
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
			convertView = getLayoutInflater().inflate(R.layout.invoiceitem, parent, false);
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
			// The checkbox is hidden because choosing here happens through a row tap and the
			// confirm dialog, not through a checked state.
			holder.cbInvoice.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			ImageView iv;
			TextView tvInvoiceType, tvInvoiceAddress, tvInvoicePhone, tvInvoiceContacts, tvInvoiceInvoiceTaxe;
			CheckBox cbInvoice;
		}
	}
}
