/*
 * Shows a list of goods returned by a server query, with search criteria chosen through a popup.
 * The search icon opens Top_Customer_MiddlePopup, passing the screen size, type 4 and this
 * activity; receiveSelData is the public entry that takes chosen criteria and starts
 * getSqueezingData. That call posts the criteria with the stored "jyid", parses the JSON array
 * reply into EarlyData rows and hands them to showListInfo, which resets the RecyclerView adapter.
 * intentSelData is a separate entry that loads supplier records from the local database and opens
 * Search_Customer with them.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.SqueezingShowData_Adapter;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.EarlyData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class SqueezingGoods extends BasicActivity {
    /**
     * Static screen size filled by getScreenPixels in onCreate and read when the popup is built.
     */
    public static int screenW;
    public static int screenH;
    private int mType;

    private ImageView ivSqueezingReturn, ivSqueezingSearch;
    private RecyclerView m_RecySqueezingListview;
    private Context context;
    private Top_Customer_MiddlePopup mPopup;
    private SqueezingShowData_Adapter mAdapter;
    private DbManager dbManager;
    private SharedPreferences shared;
    private ProgressDialog progressDialog;
    private List<EarlyData> earlyDataList;
    private EarlyData earlyData;
    private ArrayList<String> suNames, cpNames;
    private TextView tvlayout;
    /**
     * Keeps repeated queries from stacking one divider per call on the same RecyclerView.
     */
    private boolean dividerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squeezing_goods);
        SetUltimateBar.setUltimateBar(this);
        // Runs before any click can open the popup, so screenW and screenH are set by the time it
        // reads them.
        getScreenPixels();
        initView();
        myClick();

    }

    private void initView() {
        mType = 4;
        context = SqueezingGoods.this;
        ivSqueezingReturn = (ImageView) findViewById(R.id.bt_Squeezing_Return);
        ivSqueezingSearch = (ImageView) findViewById(R.id.iv_Squeezing_Search);
        m_RecySqueezingListview = (RecyclerView) findViewById(R.id.m_RecySqueezingListview);
        tvlayout = (TextView) findViewById(R.id.tvlayout);
        dbManager = x.getDb(new DbManager.DaoConfig());
        // Source of "jyid" for the query; if the key is absent, null is sent.
        shared = getSharedPreferences("user_pay_data", MODE_PRIVATE);
    }

    private void myClick() {
        ivSqueezingReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSqueezingSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.drawable.down_icon);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // A new popup is built on every click, anchored to tvlayout.
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, mType, SqueezingGoods.this, drawable);
                mPopup.show(tvlayout);
            }
        });
    }

    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //返回搜索到的信息及时间
    public void receiveSelData(List<Map<String, Object>> list) {
        // Only the first map is read here and in getSqueezingData; an empty list throws before any
        // request is made.
        Log.d("接收", list.get(0).toString().trim());
        getSqueezingData(list);
    }

    //清单展示
    private void showListInfo() {
        // Rows present: a fresh adapter and layout manager replace the old ones; otherwise an
        // empty adapter clears the list on screen.
        if (earlyDataList != null && earlyDataList.size() > 0) {
            mAdapter = new SqueezingShowData_Adapter(context, earlyDataList);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            m_RecySqueezingListview.setLayoutManager(linearLayoutManager2);
            if (!dividerAdded) {
                DividerItemDecoration itemDecoration2 = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                m_RecySqueezingListview.addItemDecoration(itemDecoration2);
                dividerAdded = true;
            }
            m_RecySqueezingListview.setAdapter(mAdapter);
        } else {
            earlyDataList = new ArrayList<EarlyData>();
            mAdapter = new SqueezingShowData_Adapter(context, earlyDataList);
            m_RecySqueezingListview.setAdapter(mAdapter);
        }
    }

    /**
     * 挤压商品数据查询
     */
    private void getSqueezingData(List<Map<String, Object>> list) {
        // Back cancels the dialog but a touch outside does not; every reply path below dismisses
        // it.
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Passes each request through unchanged and returns the server's response as is.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response originResponse = chain.proceed(request);
                return originResponse;
            }
        });

        OkHttpClient client = builder.build();
        // Criteria come from the first map's "suName", "cpName", "type" and "sj" values, each
        // trimmed; a missing key throws here, before enqueue.
        RetrofitHttp.getRetrofit(client).selSqueezingData(shared.getString("jyid", null), list.get(0).get("suName").toString().trim(), list.get(0).get("cpName").toString().trim(), list.get(0).get("type").toString().trim(), list.get(0).get("sj").toString().trim()).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // The body is read as one string; the literal text "null" is treated as no
                    // data below.
                    String string = response.body().string().toString().trim();
                    if (string != null) {
                        Log.d("返回值", string);
                        if (!string.equals("null")) {
                            JSONArray array = new JSONArray(string);
                            if (array.length() > 0) {
                                // earlyDataList is replaced when rows arrive; an empty array
                                // reply clears the list below.
                                earlyDataList = new ArrayList<EarlyData>();
                                for (int x = 0; x < array.length(); x++) {
                                    earlyData = new EarlyData();
                                    earlyData.setSuname(array.getJSONObject(x).getString("suname"));
                                    earlyData.setCpid(array.getJSONObject(x).getString("cpid"));
                                    earlyData.setCpname(array.getJSONObject(x).getString("cpname"));
                                    earlyData.setUnit(array.getJSONObject(x).getString("unit"));
                                    earlyData.setScrq(array.getJSONObject(x).getString("scrq"));
                                    earlyData.setPc(array.getJSONObject(x).getString("pc"));
                                    earlyData.setSxrq(array.getJSONObject(x).getString("sxrq"));
                                    earlyData.setSyts(array.getJSONObject(x).getString("syts"));
                                    earlyDataList.add(earlyData);
                                }
                                progressDialog.dismiss();
                                showListInfo();
                            } else {
                                progressDialog.dismiss();
                                // Nulling the list routes showListInfo to its empty branch, so
                                // stale rows from an earlier query disappear.
                                earlyDataList = null;
                                showListInfo();
                                CustomToastwindow.customToastBeltIconWindow(SqueezingGoods.this, "没有查询到数据!");
                                CustomToastwindow.show(1000);
                            }
                        } else {
                            progressDialog.dismiss();
                            earlyDataList = null;
                            showListInfo();
                            CustomToastwindow.customToastBeltIconWindow(SqueezingGoods.this, "没有查询到数据!");
                            CustomToastwindow.show(1000);
                        }
                    } else {
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(SqueezingGoods.this, "没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    // A malformed reply, such as a row missing "syts", only dismisses the dialog
                    // and leaves the list as it was.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(SqueezingGoods.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });

    }

    /**
     * 往供货单位查询界面传数据
     */
    public void intentSelData(List<String> list) {
        Intent intent = new Intent(SqueezingGoods.this, Search_Customer.class);
        try {
            // Each supplier becomes "sucode,suname"; for example code "A01" and name "North" give
            // "A01,North".
            List<SyncSupplierData> suppliers = dbManager.findAll(SyncSupplierData.class);
            if (suppliers != null && suppliers.size() > 0) {
                suNames = new ArrayList<String>();
                for (int x = 0; x < suppliers.size(); x++) {
                    String str = suppliers.get(x).getSucode().toString().trim() + "," + suppliers.get(x).getSuname().toString().trim();
                    suNames.add(str);
                }
                intent.putStringArrayListExtra("custname", suNames);
                // The same list goes both in the intent extra "custname" and in the static
                // Transmit.custNameList.
                Transmit.custNameList = suNames;
                startActivityForResult(intent, 10);
            } else {
                // No suppliers stored means Search_Customer is not opened and only a toast is
                // shown.
                Toast.makeText(SqueezingGoods.this, "暂无查询到数据！", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
