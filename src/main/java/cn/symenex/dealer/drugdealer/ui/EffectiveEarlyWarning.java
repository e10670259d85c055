/*
 * Shows a paged list of expiry-warning records fetched from a server through Retrofit. getEffData
 * raises page before each asynchronous request and lowers it again when the reply is empty,
 * unparsable or fails. Parsed rows are appended to earlyDataList, which backs a single
 * MyEarlyAdapter. Pull-to-refresh, the query button and a return from the condition screen all
 * reset page, adapter and list before fetching. The last two first go through selPeriodDatas,
 * which copies the stored SelectCondItion fields into the query fields. Load-more keeps the state
 * and fetches the next page.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.EarlyData;
import cn.symenex.dealer.drugdealer.domain.SelectCondItion;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.parser.MyEarlyAdapter;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;
import cn.symenex.library.BaseRefreshListener;
import cn.symenex.library.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class EffectiveEarlyWarning extends BasicActivity {


    private DbManager dbManager;
    /**
     * page holds the number of the last page requested. A fresh or reset screen starts at 0, so
     * its first request sends page 1.
     */
    private int page = 0;
    private EarlyData earlyData;
    /**
     * The adapter is built on this list object itself. Every reset therefore replaces the list and
     * also nulls the adapter, so that the next reply builds an adapter on the new list.
     */
    private List<EarlyData> earlyDataList;
    private ListView m_Early_ListView;
    View footer;
    MyEarlyAdapter adapter;
    private ImageView iv_Early_Cancel, iv_Effective_Search;
    private Context context;
    private SharedPreferences shared;
    private PullToRefreshLayout pullToRefreshLayout;
    private Button btYjSelect;
    private EditText etYjSelSuName, etYjSelCpName;
    //查询条件
    private String jyid = "", sucode = "", cpid = "", scrq = "", pc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective_early_warning);
        ButterKnife.bind(this);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);//透明状态栏
        // initView must run first, because myClick and getEffData use the views, shared
        // preferences and context it sets.
        initView();
        myClick();
        getEffData();//获取有效期预警数据
        initViewData();
    }

    private void initViewData() {
        //刷新和加载更多
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh and load-more both wait 2000 ms and then call getEffData. A refresh first
                // resets page, adapter and list, so it reloads the first page instead of appending
                // the next one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=0;
                        adapter=null;
                        m_Early_ListView.setAdapter(null);
                        earlyDataList=new ArrayList<>();
                        getEffData();
                        // getEffData only enqueues the request, so the refresh indicator stops
                        // before the reply arrives; the progress dialog covers the wait.
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 2000);

            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEffData();
                        // The next page number comes from page++ inside getEffData. After pages 1
                        // and 2 have loaded, this call asks for page 3.
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initView() {

        dbManager = x.getDb(new DbManager.DaoConfig());
        context = this;
        m_Early_ListView = (ListView) findViewById(R.id.mEarly_ListView);
        iv_Early_Cancel = (ImageView) findViewById(R.id.iv_Early_Cancel);
        earlyDataList = new ArrayList<>();
        earlyData = new EarlyData();
        iv_Effective_Search = (ImageView) findViewById(R.id.iv_Effective_Search);

        // The jyid string stored in these preferences is passed with every request; if it was
        // never stored, null is sent.
        shared = getSharedPreferences("user_pay_data", Context.MODE_PRIVATE);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);

        btYjSelect = (Button) findViewById(R.id.bt_Yj_Select);
        etYjSelSuName = (EditText) findViewById(R.id.et_Yj_Sel_SuName);
        etYjSelCpName = (EditText) findViewById(R.id.et_Yj_Sel_CpName);

    }

    private void myClick() {


        //退出窗口
        iv_Early_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        iv_Effective_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EffectiveEarlyWarning.this, SelCondItionDataEff.class);
                // onActivityResult tests the result code, not this request code, so the condition
                // screen must finish with result code 3 for a new query to run.
                startActivityForResult(intent, 3);
            }
        });
        btYjSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as a pull-to-refresh, so the query starts again from page 1 with an
                // empty list.
                page=0;
                adapter=null;
                m_Early_ListView.setAdapter(null);
                earlyDataList=new ArrayList<>();
                selPeriodDatas();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            Log.d("查询条件跳转", "00000");
            page=0;
            adapter=null;
            m_Early_ListView.setAdapter(null);
            earlyDataList=new ArrayList<>();
            selPeriodDatas();
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives Interface_Main.STARTCODE as the result code whenever the back key
        // closes this screen.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }

    public void selPeriodDatas() {
        try {
            // The loop overwrites the same fields for each row, so the values of the last row
            // returned are the ones kept. If there are no rows or a DbException occurs, the
            // previous values stay, and getEffData still runs.
            List<SelectCondItion> selCondItions = dbManager.findAll(SelectCondItion.class);
            if (selCondItions != null && selCondItions.size() > 0) {
                for (int i = 0; i < selCondItions.size(); i++) {
                    jyid = selCondItions.get(i).getJyid().toString().trim();
                    sucode = selCondItions.get(i).getSucode().toString().trim();
                    cpid = selCondItions.get(i).getCpid().toString().trim();
                    scrq = selCondItions.get(i).getScrq().toString().trim();
                    pc = selCondItions.get(i).getPc().toString().trim();
                    Log.d("传递过来的值jyid=", jyid + "=sucode=" + sucode + "=cpid=" + cpid + "=scrq=" + scrq + "=pc=" + pc+"=page="+page);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        getEffData();
    }

    /**
     * 有效期预警接口访问数据
     */
    private void getEffData() {
        // Raised before the request so that a successful reply leaves page equal to the page just
        // shown; every failing path below lowers it by one. For example, if page 3 comes back
        // empty, page returns to 2, and the next load-more asks for page 3 again.
        page++;
        // Every path of both callbacks hides this dialog again.
        ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");
        // Logs the URL, the request body and the response headers. A new OkHttpClient carrying
        // this interceptor is built on every call.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 上传", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 上传", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 上传", "proceed====" + response.headers().toString().trim());
                return response;
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        // Arguments in order: the jyid from preferences, scrq, the text of etYjSelCpName, page,
        // the text of etYjSelSuName, and pc.
        RetrofitHttp.getRetrofit(client).
                selPeriodData(shared.getString("jyid", null), scrq, etYjSelCpName.getText().toString().trim(), page, etYjSelSuName.getText().toString().trim(), pc).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 同步的预警数据", result);
                            if (result != null) {
                                // A reply whose body is the literal text null is treated the same
                                // as an empty array.
                                if (!result.equals("null")) {
                                    JSONArray jsonArray = new JSONArray(result);
                                    if (jsonArray.length() > 0) {
                                        // Rows of one page are collected here first; getString
                                        // also throws when a key is missing.
                                        List<EarlyData> pageRows = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            earlyData = new EarlyData();
                                            earlyData.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                                            earlyData.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
                                            earlyData.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
                                            earlyData.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                                            earlyData.setScrq(jsonArray.getJSONObject(i).getString("scrq"));
                                            earlyData.setPc(jsonArray.getJSONObject(i).getString("pc"));
                                            earlyData.setSxrq(jsonArray.getJSONObject(i).getString("sxrq"));
                                            earlyData.setSyts(jsonArray.getJSONObject(i).getString("syts"));
                                            // sum must be an integer in the JSON. Any
                                            // JSONException lands in the catch below, before any
                                            // row of the same page is added.
                                            String sum = String.valueOf(jsonArray.getJSONObject(i).getInt("sum"));
                                            earlyData.setSum(sum);
                                            pageRows.add(earlyData);
                                        }
                                        earlyDataList.addAll(pageRows);
                                        // Later pages only notify the existing adapter, because it
                                        // already holds earlyDataList and so sees the appended
                                        // rows.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new MyEarlyAdapter(earlyDataList);
                                            m_Early_ListView.setAdapter(adapter);
                                        }

                                    } else {
                                        // Stepping back means a later load-more requests this same
                                        // page number again instead of skipping past it.
                                        page = page - 1;
                                        CustomToastwindow.customToastBeltIconWindow(EffectiveEarlyWarning.this, "没有查询到数据!");
                                        CustomToastwindow.show(1000);
                                    }
                                } else {
                                    page = page - 1;
                                    CustomToastwindow.customToastBeltIconWindow(EffectiveEarlyWarning.this, "没有查询到数据!");
                                    CustomToastwindow.show(1000);
                                }
                            } else {
                                page = page - 1;
                                CustomToastwindow.customToastBeltIconWindow(EffectiveEarlyWarning.this, "没有查询到数据!");
                                CustomToastwindow.show(1000);
                            }
                            ProgressDialogUtils.hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while reading or parsing the reply is handled like an
                            // empty result: page goes back by one and the no-data toast is shown.
                            page = page - 1;
                            ProgressDialogUtils.hideLoading();
                            CustomToastwindow.customToastBeltIconWindow(EffectiveEarlyWarning.this, "没有查询到数据!");
                            CustomToastwindow.show(1000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("同步接口", "网络不给力");
                        // A network failure also rolls page back, so the same page is requested on
                        // the next attempt.
                        page = page - 1;
                        ProgressDialogUtils.hideLoading();
                        CustomToastwindow.customToastBeltIconWindow(EffectiveEarlyWarning.this, "网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    /**
     * Sets the ListView height to the full height of all its items, so that it shows them without
     * scrolling inside a parent. The layout params must be LinearLayout.LayoutParams, or the cast
     * throws ClassCastException.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item view is created anew, since no convertView is passed. measure(0, 0) uses
            // an UNSPECIFIED spec, so each item takes the size it asks for.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Item heights plus one divider between each pair of items. For example, 3 items of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
