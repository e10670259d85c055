/*
 * Shows a paged stock list fetched from the server and, in picker mode, hands a tapped row back to
 * the caller as one comma-joined string. onCreate binds the views and reads the caller's extra to
 * choose the mode. It then requests page one and wires the clicks and the pull-to-refresh
 * listener. Every fetch goes through qingData, which bumps page, sends the two search boxes plus
 * scrq, pc and the stored jyid, and appends the parsed rows to toryDataList, the list the adapter
 * reads directly. A reset (search button, pull refresh, or a filter result from
 * SelCondItionDataInv) zeroes page and replaces adapter and list together before fetching again;
 * an empty or failed reply rolls page back by one.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.SelectCondItion;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.ToryData;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.parser.MyToryAdapter;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.library.BaseRefreshListener;
import cn.symenex.library.PullToRefreshLayout;

import com.xlf.nrl.NsRefreshLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;

public class InventoryManagement extends BasicActivity {
	private ListView m_Tory_ListView; //列表控件
	private ImageView iv_Tory_Cancel, iv_Inventory_Search;
	private Button btKcSelect;
	private EditText etKcSelSuName, etKcSelCpName;
	private ToryData toryData;	//对象
	/**
	 * Backs both the adapter and the row-tap handler, so a tap position indexes this list. A reset
	 * replaces it with a new list rather than clearing it, which is why adapter is nulled at the
	 * same moment.
	 */
	private List<ToryData> toryDataList;

	MyToryAdapter adapter;	//ListView适配器

	private String strVaule = "";	//String变量
	private Context context;	//上下文联想
	private SharedPreferences shared;	//SharedPreferences

	private NsRefreshLayout refreshLayout;
	View footer;
	private AutoLinearLayout ll_allorder;
	private boolean loadMoreEnable = true;
	/**
	 * Last page requested; qingData adds one before sending, so 0 means the next request asks for
	 * page 1.
	 */
	private int page = 0;	//分页
	private int sumItem = 0;	//记录当前列表的个数
	private String jyid = "";	//查询条件中的jyid
	private String sucode = "";	//传递过来的sucode
	private String cpid = "";	//商品ID
	private String scrq = "";	//生产日期
	private String pc = "";		//批次
	/**
	 * Read by myClick, so getIntentData has to set it before myClick runs.
	 */
	private String isTUre = "000";
	private String isXsPrice = "";
	private ProgressDialog progressDialog;
	private DbManager dbManager;	//查询本地数据库
	private String getIntents = "";	//传递过来的数据
	private List<Map<String, Object>> cpNames; //商品名称
	private PullToRefreshLayout pullToRefreshLayout;
	//使用ButterKnife进行依赖注入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_inventory_management);
	     ButterKnife.bind(this);
		//设置全屏的监听
		SetUltimateBar.setUltimateBar(this);
		//Xutils的依赖注入
		x.view().inject(this);

		// initView must come first, because qingData needs the context, shared, the edit texts and
		// pullToRefreshLayout it sets. myClick must follow getIntentData because it reads isTUre.
		initView();	//控件初始化
		getIntentData();	//获取传递的数据
		qingData();	//请求数据
		myClick();	//响应监听
		initViewData();
	}
	private void getIntentData() {
		// getExtras() is used without a check, so the caller has to supply a "suname" string; its
		// value also seeds sucode.
		Bundle extras = this.getIntent().getExtras();
		//获取传送的数据
		sucode = getIntents = extras.getString("suname");
		// The stock pickers send "0000", which makes a row tap return the row; the home screen
		// sends "" and keeps "000", a query.
		if (!getIntents.isEmpty()) {
			isTUre = getIntents;
		}
	}

	private void initViewData() {
		// Refresh resets page and the list and reloads page 1; loadMore requests the next page and
		// appends it. finishRefresh runs when the reply arrives; finishLoadMore runs right after
		// the request is queued, before its reply arrives.
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// 下拉刷新操作
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Same reset as the search button: the old adapter still wraps the old
						// list, so both are replaced before page 1 is fetched.
						page = 0;
						adapter = null;
						toryDataList = new ArrayList<ToryData>();
						m_Tory_ListView.setAdapter(null);
						qingData();
					}
				}, 2000);
			}
			@Override
			public void loadMore() {
				// 加载更多操作
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Fetches page + 1 and appends it to the current list; the 2000 ms delay
						// only postpones the request.
						qingData();
						// 加载完毕后调用
						pullToRefreshLayout.finishLoadMore();
					}
				}, 2000);
			}
		});
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// Opens the xUtils database with a default config; selIMDatas and selCpNames read from it.
		dbManager = x.getDb(new DbManager.DaoConfig());
		context = this;	//上下文关系
		m_Tory_ListView = findViewById(R.id.mTory_ListView);
		iv_Tory_Cancel = findViewById(R.id.iv_Tory_Cancel);
		btKcSelect = findViewById(R.id.bt_Kc_Select);
		etKcSelSuName = findViewById(R.id.et_Kc_Sel_SuName);
		etKcSelCpName = findViewById(R.id.et_Kc_Sel_CpName);
		toryDataList = new ArrayList<>();
		toryData = new ToryData();
		iv_Inventory_Search = findViewById(R.id.iv_Inventory_Search);
		// Only the "jyid" key of these preferences is read, as the jyid argument of every stock
		// request.
		shared = getSharedPreferences("user_pay_data", Context.MODE_PRIVATE);// 存储数据
		pullToRefreshLayout = findViewById(R.id.activity_list);
	}

	private void myClick() {
		iv_Tory_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cancel icon returns "00," with result code 0 and no row data.
				intent.putExtra("itemvalue", "00" + ",");
				setResult(0, intent);
				finish();
			}
		});
		iv_Inventory_Search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InventoryManagement.this, SelCondItionDataInv.class);
				// Request code 4 is not checked on return; onActivityResult reacts to result code
				// 4 instead.
				intent.putExtra("suname", "0");
				startActivityForResult(intent,4);
			}
		});
		// The item click listener is set only when isTUre differs from "000", its value for a query.
		if (!isTUre.equals("000")) {	//不等于000
			Log.d("不等于000", "");
			//给ListView设置item的点击事件
				m_Tory_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Log.d("进入的界面是：", isXsPrice);
						// The result is "11," followed by ten comma-joined fields: cpid, cpname,
						// unit, scrq, cbprice, pc, gg, sucode, suname, then cbprice again. cbprice
						// is the string "null" when the server sent no price.
						String cbPrice = toryDataList.get(position).getCbprice();
						String itemStr = toryDataList.get(position).getCpid()
								+ "," + toryDataList.get(position).getCpname()  +
								"," + toryDataList.get(position).getUnit() + "," + toryDataList.get(position).getScrq() + "," + cbPrice +
								"," + toryDataList.get(position).getPc() + "," + toryDataList.get(position).getGg() +
								"," + toryDataList.get(position).getSucode() + "," + toryDataList.get(position).getSuname() +
								"," + toryDataList.get(position).getCbprice();
						Intent intent = new Intent();
						Log.d("生成的值", itemStr);
						intent.putExtra("itemvalue", "11" + "," + itemStr);
						setResult(1, intent);
						finish();
					}
				});

		}


		btKcSelect.setOnClickListener(new View.OnClickListener() {	//库存按纽
			@Override
			public void onClick(View v) {
				//清除列表
				page = 0;
				// Resets paging before qingData, so it asks for page 1 into a fresh list and
				// builds a new adapter.
				adapter = null;
				toryDataList = new ArrayList<ToryData>();
				m_Tory_ListView.setAdapter(null);
				qingData();	//请求数据
			}
		});
	}


	/**
	 * 第一种select
	 */
	public void selIMDatas() {
		try {
			// Reads every saved SelectCondItion row, and each pass overwrites the fields, so only
			// the last row's values remain. Of these, scrq and pc reach the request; the supplier
			// and product filters come from the two edit texts instead. On a DbException the trace
			// is printed and the fetch still runs with the previous values.
			List<SelectCondItion> ser = dbManager.findAll(SelectCondItion.class);
			if (ser != null) {
				Log.d("路过1", "");
				if (ser.size() > 0) {
					Log.d("路过2", "");
					for (int i = 0; i < ser.size(); i++) {
						//查询条件详情
						jyid = ser.get(i).getJyid().toString().trim();
						sucode = ser.get(i).getSucode().toString().trim();
						cpid = ser.get(i).getCpid().toString().trim();
						scrq = ser.get(i).getScrq().toString().trim();
						pc = ser.get(i).getPc().toString().trim();
						Log.d("传递过来的值jyid=", jyid +
								"=sucode=" + sucode + "=cpid=" + cpid + "=scrq=" + scrq + "=pc=" + pc
								+ "=page=" + page + "=isxsprice=" + isXsPrice);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		qingData();
	}

	/**
	 * 请求网络获取库存
	 */
	private void qingData() {
		// Incremented before sending, and every failure path below subtracts one. Example: page 2
		// is shown, the request for 3 returns "[]", page goes back to 2, and the next load-more
		// asks for 3 again.
		page += 1;
		// Each call stores a new dialog in the field, and the reply handlers dismiss whatever the
		// field holds when they run.
		progressDialog = new ProgressDialog(context, 0);
		progressDialog.setCancelable(true);//可按返回键取消
		progressDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
		progressDialog.setMessage("正在查询中，请稍后...");
		progressDialog.show();	//开启对话框
		//将查询条件传入，进行数据的请求
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Passes each request through unchanged.
		Interceptor logInterceptor = new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				okhttp3.Response response = chain.proceed(chain.request());
				return response;
			}
		};
		builder.addInterceptor(logInterceptor);
		OkHttpClient client = builder.build();
		// The search box text is trimmed; jyid comes from preferences, and a missing key sends
		// null.
		Call<ResponseBody> stringCall = RetrofitHttp.getRetrofit(client)
				.selStockData(shared.getString("jyid", null),
						etKcSelSuName.getText().toString().trim(), etKcSelCpName.getText().toString().trim(),
						scrq, pc, page);	//查询库存
		stringCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(retrofit2.Response<ResponseBody> response) {
				// Called before parsing, so the refresh spinner stops even when the body fails to
				// parse.
				pullToRefreshLayout.finishRefresh();	// 加载完毕后调用
				try {
					String strVaule = response.body().string().toString().trim();
					Log.d("zzz 同步接口产品的数据", strVaule);
					if (strVaule != null) {
						// A body of literal null counts as no data; anything that is not a JSON
						// array throws into the catch below.
						if (!strVaule.equals("null")) {
							//请求回应的数据
							JSONArray jsonArray = new JSONArray(strVaule);
							if (jsonArray.length() > 0) {
								Log.d("大小的1", "" + jsonArray.length());
								for (int i = 0; i < jsonArray.length(); i++) {
									sumItem = toryDataList.size();	//当前列表的数据个数
									toryData = new ToryData();
									toryData.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
									toryData.setSuname(jsonArray.getJSONObject(i).getString("suname"));
									toryData.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
									toryData.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
									toryData.setUnit(jsonArray.getJSONObject(i).getString("unit"));
									toryData.setGg(jsonArray.getJSONObject(i).getString("gg"));
									toryData.setScrq(jsonArray.getJSONObject(i).getString("scrq"));
									toryData.setPc(jsonArray.getJSONObject(i).getString("pc"));
									toryData.setNum(jsonArray.getJSONObject(i).getString("sum"));
									//进动态判断获取各价格
									if (jsonArray.getJSONObject(i).getString("cbprice").toString().trim().equals("null")) {
										toryData.setCbprice("null");
									} else {
										if (jsonArray.getJSONObject(i).getString("cbprice").toString().trim().isEmpty()) {
											toryData.setCbprice("null");
										} else {
											toryData.setCbprice(sum(Double.parseDouble(jsonArray.getJSONObject(i).getString("cbprice").toString().trim()),
													Double.parseDouble("1")));	//计算后的成本价
										}
									}
									toryDataList.add(toryData);
								}
								progressDialog.dismiss();	//关闭对话框
								// A non-null adapter already wraps toryDataList, so appended rows
								// only need a notify. After a reset it is null, and a new one is
								// bound.
								if (adapter != null)
									adapter.notifyDataSetChanged();		//adapter进行非空判断
								else {
									//添加adapter填充list到显示列表
									adapter = new MyToryAdapter(toryDataList);
									m_Tory_ListView.setAdapter(adapter);
								}
							} else {
								progressDialog.dismiss();
								// Undoes the increment so the empty page is asked for again next
								// time.
								page = page - 1;
								//没有请求到数据
								CustomToastwindow.customToastBeltIconWindow(InventoryManagement.this, "没有查询到数据!");
								CustomToastwindow.show(1000);
							}

						} else {
							progressDialog.dismiss();
							page = page - 1;
							//没有请求到数据
							CustomToastwindow.customToastBeltIconWindow(InventoryManagement.this, "没有查询到数据!");
							CustomToastwindow.show(1000);
						}

					} else {
						progressDialog.dismiss();
						page = page - 1;
						//没有请求到数据
						CustomToastwindow.customToastBeltIconWindow(InventoryManagement.this, "没有查询到数据!");
						CustomToastwindow.show(1000);
					}

				} catch (final Exception e) {
					// Any exception while reading or parsing, including a missing body, gets the
					// same handling as an empty reply.
					e.printStackTrace();
					progressDialog.dismiss();
					page = page - 1;
					CustomToastwindow.customToastBeltIconWindow(InventoryManagement.this, "没有查询到数据!");
					CustomToastwindow.show(1000);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure also stops the refresh spinner and rolls page back.
				Log.d("同步接口", "网络不给力");
				pullToRefreshLayout.finishRefresh();
				progressDialog.dismiss();
				page = page - 1;
				CustomToastwindow.customToastBeltIconWindow(
						InventoryManagement.this, "网络不给力！");
				CustomToastwindow.show(1000);
			}
		});
	}

	//价格公式进行运算
	private String sum(Double data, Double num) {
		// Going through Double.toString makes the BigDecimal hold the printed decimal rather than
		// the binary double. DecimalFormat("0.00") then rounds half-even in the default locale,
		// e.g. 12.345 × 1 gives "12.34".
		BigDecimal a = new BigDecimal(Double.toString(data));
		BigDecimal b = new BigDecimal(Double.toString(num));
		String value = "";
		BigDecimal m = a.multiply(b);
		DecimalFormat df = new DecimalFormat("0.00");
		Log.d("后两位", df.format(m));
		value = df.format(m);
		return value;
	}

	// 获取本地数据库中某个ID的售价
	private String selCpNames(String cpid) {
		String xsprice = "";
		try {
			// Returns xsprice of the last row whose cpid matches, or "" when none match or the
			// query throws.
			WhereBuilder b = WhereBuilder.b();
			//这里需要注意的是WhereBuilder的b方法 第一个参数是将要查询的字段 第二个是符号 比如> < >= <= <> 第三个就是字段的值
			b.and("cpid", "=", cpid);
			List<SyncProductData> sycp = dbManager.selector(SyncProductData.class).where(b).findAll();
			if (sycp != null) {
				if (sycp.size() > 0) {
					for (int i = 0; i < sycp.size(); i++) {
						xsprice = sycp.get(i).getXsprice();	//获取售价
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return xsprice;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 4 triggers a reset and a reload with the saved conditions, whatever the
		// request code was.
		super.onActivityResult(requestCode, resultCode, data);

		//刷新数据
			if (resultCode == 4) {
				page = 0;
				adapter = null;
				toryDataList = new ArrayList<ToryData>();
				m_Tory_ListView.setAdapter(null);
				selIMDatas();
			}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		intent.putExtra("itemvalue", "00" + ",");
		// Back reports code 20 with "00,", unlike the cancel icon's 0.
		setResult(20, intent);
		finish();
	}

	/**
	 * 动态计算ListView高度的方法
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		// Rows plus one divider between each pair, e.g. three 100 px rows with 2 px dividers give
		// 304. The cast requires the ListView's parent to be a LinearLayout.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
