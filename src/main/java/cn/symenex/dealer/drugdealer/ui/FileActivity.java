/*
 * Shows the current company's uploaded files from a web service in a list, lets the user pick
 * failed entries and resubmits them one at a time. init() builds the list, the upload handler and
 * the first query for the last month; receiveSelData() runs the same query for a new date window
 * and replaces the list. Each row is a string map whose "isClick" flag drives its background,
 * while indexArr keeps the selected list positions as strings. FileUpload() posts the "itemid" of
 * the first selected row, and the handler marks that row done and starts the next one.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.FileSearch;
import cn.symenex.dealer.drugdealer.adapter.HelpPopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileActivity extends BasicActivity {

	private ListView list;
	private Button btFileHelp;
	private ImageView bt_File_Exit;
	private HelpPopup helpPopup;
	private FileSearch mPopup;
	private MyAdapter myAdapter;
	private List<Map<String, String>> data;
	/**
	 * Filled by getScreenPixels() before init() runs and used to size the help and search popups.
	 */
	public static int screenW;
	public static int screenH;
	/**
	 * Selected list positions kept as strings (e.g. "3"), in the order they were picked;
	 * FileUpload() always reads the entry at index.
	 */
	private List<String> indexArr;
	private Button btFileUp;
	private Handler handler;
	/**
	 * Set to 0 by the upload button and never raised, so each upload takes the first remaining
	 * entry of indexArr.
	 */
	private int index = 0;
	private DbManager dbManager;
	private ImageView ivFileSearch;
	 // 起始时间
	private String startDate = "";
	 // 终止时间
	private String endDate = "";
    // 设置日期格式
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Handle of the latest request, reassigned by every query and upload, so only the newest one
	 * can be cancelled through it.
	 */
	private Cancelable post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file);
		getScreenPixels();
		init();
		onClick();

	}

	/**
	 * Stores the default display size in pixels, e.g. 1080 by 1920, in the static fields for later
	 * popup sizing.
	 */
	public void getScreenPixels() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

	}

	/**
	 * Sets the query window from one month before today to today, both as yyyy-MM-dd strings, then
	 * wires the views and starts the first query.
	 */
	private void init() {
		Calendar cd = Calendar.getInstance();
		cd.setTime(new Date());
		cd.add(Calendar.MONTH, -1);//上个月
		startDate = sdf.format(cd.getTime());

		endDate = sdf.format(new Date());

		ivFileSearch = (ImageView) findViewById(R.id.ivFileSearch);
		bt_File_Exit = (ImageView) findViewById(R.id.bt_File_Exit);
		bt_File_Exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		indexArr = new ArrayList<String>();
		btFileUp = (Button) findViewById(R.id.btFileUp);
		btFileHelp = (Button) findViewById(R.id.btFileHelp);
		list = (ListView) findViewById(R.id.llfileList);
		data = new ArrayList<Map<String, String>>();
		myAdapter = new MyAdapter();
		list.setAdapter(myAdapter);
		RequestParams params = null;
		// Handler made here for the UI thread; the upload callback sends 1 when the server accepts
		// an item and 2 when it rejects it or the reply can't be parsed.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ProgressDialogUtils.hideLoading();

					Log.d("上传成功", "上传成功");
					// Marks the row as finished (zt "2"), unselected and not failed, so the
					// adapter shows it as complete and it can no longer be picked.
					data.get(Integer.parseInt(indexArr.get(index))).put("zt",
							"2");
					data.get(Integer.parseInt(indexArr.get(index))).put(
							"isClick", "false");
					data.get(Integer.parseInt(indexArr.get(index))).put(
							"isfailed", "0");
					// Uploads run one at a time: each success drops the sent position and starts
					// the next upload until every selected position is sent.
					indexArr.remove(index);
					myAdapter.notifyDataSetChanged();
					// Example: with indexArr ["3","5"], item 3 is sent, "3" is removed leaving
					// ["5"], and since 1 > 0 item 5 is sent next. After message 2 nothing else is
					// started and the rest stay selected.
					if (indexArr.size() > index) {
						FileUpload();
					}

					break;
				case 2:

					ProgressDialogUtils.hideLoading();

					Toast.makeText(FileActivity.this, "上传失败！",
							Toast.LENGTH_SHORT).show();
					break;

				}
			}

		};
		// The loading dialog is shown before the address lookup, so every exit below, including
		// the early return, has to hide it.
		ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");
		dbManager = x.getDb(new DbManager.DaoConfig());
		try {
			if (dbManager.findAll(WebserviceAddress.class) != null) {
				params = new RequestParams("http://"
						+ dbManager.findAll(WebserviceAddress.class).get(0)
								.getAddress()
						+ ":"
						+ dbManager.findAll(WebserviceAddress.class).get(0)
								.getPort() + RetrofitHttp.INTERFACE_URL
						+ "/fileFunction/queryAppFile");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (params == null) {
			ProgressDialogUtils.hideLoading();
			return;
		}
		params.setMultipart(true);
		// Asks for page 1 with up to 9999 rows, so one request is meant to bring back the whole
		// date window.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("rows", "9999");
		params.addBodyParameter("qyid", Transmit.jyqyId);
		params.addBodyParameter("phone", Transmit.phone);
		params.addBodyParameter("start", startDate);
		params.addBodyParameter("end", endDate);
		post = x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.hideLoading();
				Log.d("文件管理查询结果", result+"");
				try {
					JSONArray arr = new JSONObject(result).getJSONArray("rows");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject json = arr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						// Each row starts unselected; every field is stored as a string because
						// the adapter and click logic compare against string values.
						map.put("isClick", "false");
						map.put("filename", json.getString("filename"));

						// With a JSON null, org.json's getString returns the text "null", which is
						// turned into an empty reason here.
						if (json.getString("failedreason").equals("null")) {
							map.put("failedreason", "");
						} else {
							map.put("failedreason",
									json.getString("failedreason"));
						}

						map.put("itemid", json.getString("itemid"));

						map.put("isfailed", json.getString("isfailed"));
						map.put("czrq", json.getString("czrq"));
						map.put("zt", json.getString("zt"));
						data.add(map);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ProgressDialogUtils.hideLoading();
				Log.d("文件管理查询失败", ex.getMessage());
				post.cancel();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				ProgressDialogUtils.hideLoading();
				Log.d("文件管理查询失败", cex.getMessage());
				post.cancel();
			}

			@Override
			public void onFinished() {
			}
		});

	}

	private void onClick() {

		// The help popup takes the full screen width and 80% of its height, e.g. 1536 px on a 1920
		// px screen.
		btFileHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				helpPopup = new HelpPopup(context, screenW,
						(int) (screenH * 0.8), FileActivity.this);
				helpPopup.show(bt_File_Exit);

			}
		});
		ivFileSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.down_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// The popup gets the current window dates; a new search is expected to come back
				// through receiveSelData().
				mPopup = new FileSearch(context, screenW, screenH,
						FileActivity.this, startDate, endDate);
				mPopup.show(bt_File_Exit);
			}
		});
		// Only rows whose isfailed is something other than "0", empty or "null" can be selected;
		// all others get a toast.
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// 只有失败的文件可以选择
				if (!data.get(position).get("isfailed").equals("0")
						&& !data.get(position).get("isfailed").equals("")
						&& !data.get(position).get("isfailed").equals("null")) {
					if (data.get(position).get("isfailed").equals("0")
							&& data.get(position).get("zt").equals("2")) {
						Toast.makeText(context, "当前选择文件不能选择",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Tapping a row toggles it, so a position is in indexArr at most once and
					// stays in step with its isClick flag.
					if (data.get(position).get("isClick").equals("true")) {
						data.get(position).put("isClick", "false");
						// indexArr holds positions as strings, so this is remove(Object) and drops
						// the matching entry rather than the element at index position.
						indexArr.remove("" + position);
					} else {
						data.get(position).put("isClick", "true");
						indexArr.add("" + position);
					}

					myAdapter.notifyDataSetChanged();
					return;
				}
				Toast.makeText(context, "当前选择文件不能选择",
						Toast.LENGTH_SHORT).show();

			}
		});
		btFileUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets index so the chain starts at the first selected entry; the handler keeps
				// it going after each success.
				if (indexArr.size() > 0) {
					index = 0;
					FileUpload();
				} else {

					Toast.makeText(FileActivity.this, "没有要上传的！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Returns true only when filepath + "/" + filename exists and is not a directory, and in that
	 * case delete() was called on it.
	 */
	public boolean delete(String filepath, String filename) {
		boolean flag = false;
		File file = new File(filepath + "/" + filename);
		// 路径为文件且不为空则进行删除
		if (file.exists() && !file.isDirectory()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Reads the outer data field on every call, so when receiveSelData() swaps in a new list,
	 * notifyDataSetChanged() is enough to show it.
	 */
	private class MyAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no view to recycle; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.fileitem, parent,
						false);
				holder = new ViewHolder();
				holder.tvName = (TextView) view.findViewById(R.id.tvfileitemName);

				holder.tvState = (TextView) view.findViewById(R.id.tvfileitemState);
				holder.tvResult = (TextView) view.findViewById(R.id.tvfileitemResult);
				holder.tvTime = (TextView) view.findViewById(R.id.tvfileitemTime);
				holder.allFileitem = (AutoLinearLayout) view.findViewById(R.id.allFileitem);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();

			}

			holder.tvName.setText("文件名：" + data.get(position).get("filename"));
			// Selected rows use the fileitemlayout1 background and unselected rows use
			// fileitemlayout, so the selection is visible.
			if (data.get(position).get("isClick").equals("true")) {
				holder.allFileitem.setBackgroundResource(R.drawable.fileitemlayout1);
			} else {
				holder.allFileitem.setBackgroundResource(R.drawable.fileitemlayout);
			}

			// zt "0", "1" and "2" map to pending, processing and upload finished; only these three
			// values set the state text.
			if (data.get(position).get("zt").equals("0")) {
				holder.tvState.setText("上传状态：" + "待处理");
			} else if (data.get(position).get("zt").equals("1")) {
				holder.tvState.setText("上传状态：" + "处理中");
			} else if (data.get(position).get("zt").equals("2")) {
				holder.tvState.setText("上传状态：" + "上传完成");
			}
			holder.tvResult.setText("平台反馈结果：" + data.get(position).get("failedreason"));
			holder.tvTime.setText("上传日期：" + data.get(position).get("czrq"));
			return view;

		}

		class ViewHolder {
			TextView tvName;
			TextView tvState;
			TextView tvResult;
			TextView tvTime;
			AutoLinearLayout allFileitem;
		}
	}

	/**
	 * Sends a single update request for the row at indexArr[index]. The reply decides which
	 * handler message is sent, and only a success goes on to the next row.
	 */
	private void FileUpload() {
		// The dialog shows how many selected entries are still left, since each success removes
		// one from indexArr.
		ProgressDialogUtils.showLoading(context, "正在上传中...总共" + indexArr.size()
				+ "个，" + "正在上传第" + index + "个！");
		RequestParams params = null;
		try {
			params = new RequestParams("http://"
					+ dbManager.findAll(WebserviceAddress.class).get(0)
							.getAddress()
					+ ":"
					+ dbManager.findAll(WebserviceAddress.class).get(0)
							.getPort() + RetrofitHttp.INTERFACE_URL
					+ "/fileFunction/updateFileInfo");
		} catch (DbException e) {
			e.printStackTrace();
		}
		params.setMultipart(true);

		try {
			Log.d("url",
					"http://"
							+ dbManager.findAll(WebserviceAddress.class).get(0)
									.getAddress()
							+ ":"
							+ dbManager.findAll(WebserviceAddress.class).get(0)
									.getPort() + RetrofitHttp.INTERFACE_URL
							+ "/fileFunction/updateFileInfo");
		} catch (DbException e) {
			e.printStackTrace();
		}
		Log.d("itemid", data.get(Integer.parseInt(indexArr.get(index)))
				.get("itemid"));
		// The server is sent only the row's itemid; no file content is part of this request.
		params.addBodyParameter("itemid",
				data.get(Integer.parseInt(indexArr.get(index))).get("itemid"));

		post = x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				Log.d("上传返回", "" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// A positive "code" is taken as a rejection (message 2); zero or a negative
					// code counts as success (message 1).
					if (code > 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}

			}

			// Transport errors and cancellation only hide the dialog and show a toast; no handler
			// message is sent, so the chain stops and the selections stay.
			@Override
			public void onError(Throwable throwable, boolean b) {
				ProgressDialogUtils.hideLoading();

				Toast.makeText(context, "接口请求失败！", Toast.LENGTH_SHORT).show();
				Log.d("onError 上传返回", throwable.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException c) {
				ProgressDialogUtils.hideLoading();
				Toast.makeText(context, "接口请求失败！", Toast.LENGTH_SHORT).show();
				Log.d("onError 上传返回", c.getMessage());
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Uses only the first map in the list, whose "start" and "end" values are trimmed and saved as
	 * the new window before the query repeats init()'s request.
	 */
	public void receiveSelData(List<Map<String, Object>> data) {

		startDate = data.get(0).get("start").toString().trim();
		endDate = data.get(0).get("end").toString().trim();
		ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");
		RequestParams params = null;
		dbManager = x.getDb(new DbManager.DaoConfig());
		try {
			if (dbManager.findAll(WebserviceAddress.class) != null) {
				params = new RequestParams("http://"
						+ dbManager.findAll(WebserviceAddress.class).get(0)
								.getAddress()
						+ ":"
						+ dbManager.findAll(WebserviceAddress.class).get(0)
								.getPort() + RetrofitHttp.INTERFACE_URL
						+ "/fileFunction/queryAppFile");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (params == null) {
			ProgressDialogUtils.hideLoading();
			return;
		}
		params.setMultipart(true);
		params.addBodyParameter("page", "1");
		params.addBodyParameter("rows", "9999");
		params.addBodyParameter("qyid", Transmit.jyqyId);
		params.addBodyParameter("phone", Transmit.phone);
		params.addBodyParameter("start", startDate);
		params.addBodyParameter("end", endDate);
		// Sets the connect timeout to 10 * 60 * 1000 = 600000 ms, which is ten minutes.
		params.setConnectTimeout(10 * 60 * 1000);
		post = x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.hideLoading();
				// A new list replaces the old one instead of being appended to, so rows from the
				// previous window go away.
				FileActivity.this.data = new ArrayList<>();
				// 旧列表的选中下标已失效
				indexArr.clear();

				Log.d("查询文件结果", result+"");
				try {
					JSONArray arr = new JSONObject(result).getJSONArray("rows");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject json = arr.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("isClick", "false");
						map.put("filename", json.getString("filename"));
						if (json.getString("failedreason").equals("null")) {
							map.put("failedreason", "");
						} else {
							map.put("failedreason",
									json.getString("failedreason"));
						}
						map.put("itemid", json.getString("itemid"));
						map.put("isfailed", json.getString("isfailed"));
						map.put("czrq", json.getString("czrq"));
						map.put("zt", json.getString("zt"));
						FileActivity.this.data.add(map);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ProgressDialogUtils.hideLoading();
				Log.d("查询文件失败", ex.getMessage());
				post.cancel();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				ProgressDialogUtils.hideLoading();
				Log.d("查询文件失败", cex.getMessage());
				post.cancel();
			}

			@Override
			public void onFinished() {
			}
		});

	}

	@Override
	public void onBackPressed() {

		// The result code STARTCODE is set before super.onBackPressed() finishes the activity, so
		// the caller receives it.
		setResult(Interface_Main.STARTCODE, new Intent());
		super.onBackPressed();
		finish();
	}

}
