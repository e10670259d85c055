/*
 * Fetches the list of common questions from the server, shows it in a scrolling list, and offers
 * three buttons that open the phone dialer. onCreate runs initView, initData and myClick in that
 * order. initView reads the stored TransmitEntity rows from the xUtils database, and
 * getCommonProblems uses the first row's getJyqyId as a query argument, so the database read has
 * to happen before the request. The request runs asynchronously through Retrofit while a blocking
 * progress dialog is shown, and every callback path dismisses that dialog. Tapping a row sends
 * that item as JSON to ProblemDetailActivity.
 */
package cn.symenex.dealer.drugdealer.ui.common_problem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.ProblemsAdapter;
import cn.symenex.dealer.drugdealer.common.base.BascActivity;
import cn.symenex.dealer.drugdealer.common.view.ZABarView;
import cn.symenex.dealer.drugdealer.domain.ProblemsBean;
import cn.symenex.dealer.drugdealer.domain.TransmitEntity;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BascActivity {

    private ZABarView mBarView;
    private TextView tvCommonProblemPhone0, tvCommonProblemPhone1, tvCommonProblemPhone2;
    private RecyclerView rvCommonProblemView;
    private ProblemsBean mDatas;
    private ProblemsAdapter problemsAdapter;
    private ProgressDialog progressDialog;
    private DbManager dbManager;
    /**
     * Stays null until initView runs, and stays null if the database query throws.
     */
    private List<TransmitEntity> userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        this.initView();
        this.initData();
        this.myClick();
    }

    private void initView() {
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            // findAll returns every stored TransmitEntity; on a DbException only the stack trace
            // is printed and userInfo keeps its previous value.
            userInfo = dbManager.findAll(TransmitEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        mBarView = (ZABarView) findViewById(R.id.zvCommonProblemTitle);
        rvCommonProblemView = (RecyclerView) findViewById(R.id.rvCommonProblemView);
        tvCommonProblemPhone0 = (TextView) findViewById(R.id.tvCommonProblemPhone0);
        tvCommonProblemPhone1 = (TextView) findViewById(R.id.tvCommonProblemPhone1);
        tvCommonProblemPhone2 = (TextView) findViewById(R.id.tvCommonProblemPhone2);
        // Sets the title with an empty right title and a 0 icon; of the three callbacks, only the
        // back button does anything, and it closes the screen.
        mBarView.setABarContent("常见问题",
                "", 0,
                new ZABarView.zABarOnClickListener() {
                    @Override
                    public void onZABBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onZABRightTitleClick(View v) {

                    }

                    @Override
                    public void onZABRightIconClick(View v) {

                    }
                });
    }

    private void initData() {
        // An empty bean so that mDatas is never null before the response arrives; the callback
        // replaces it with the parsed result.
        mDatas = new ProblemsBean();
        // 查询信息
        getCommonProblems();
    }

    /**
     * 查询信息
     **/
    private void getCommonProblems() {

        // The user cannot dismiss the dialog with back or an outside touch, so only the onResponse
        // and onFailure paths close it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在努力查询中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // A new client builder is made on each query; its interceptor only logs the URL, the
        // request body and the response headers around the call.
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                //在请求发出之前
                Request request = chain.request();

                Log.d("zzz 资讯推送及问题网址", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 资讯推送及问题request", "request====" + request.body().toString().trim());

                // proceed sends the request down the chain, and the response is returned
                // unchanged, so the interceptor observes traffic without altering it.
                okhttp3.Response response = chain.proceed(request);
                //在请求发出之后

                Log.d("zzz 资讯推送及问题proceed", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // 开始请求
        Call<ResponseBody> orgQueryCall = RetrofitHttp.getRetrofit(okhttpBuilder.build()).queryPublish("1", "9999", userInfo.get(0).getJyqyId(), "", "");
        // 开始异步请求
        orgQueryCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                // Any exception in parsing or binding lands in the catch, which logs, dismisses
                // the dialog and shows a toast.
                try {
                    // Reads the whole body into a string; any exception here, in parsing or in
                    // list setup falls into the catch below.
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 资讯推送及常见问题返回", result);

                    mDatas = new Gson().fromJson(result, ProblemsBean.class);
                    // With zero rows, a "no data" toast is shown and any list already on screen is
                    // left as it is.
                    if (mDatas.getRows().size() > 0) {
                        // The layout manager, divider and adapter are attached only the first
                        // time, because adding the divider again would stack extra dividers; later
                        // responses only notify the adapter.
                        if (problemsAdapter == null) {
                            // 初始化适配器
                            problemsAdapter = new ProblemsAdapter(CommonProblemActivity.this,
                                    mDatas.getRows());
                            LinearLayoutManager manager = new LinearLayoutManager(CommonProblemActivity.this);
                            rvCommonProblemView.setLayoutManager(manager);
                            rvCommonProblemView.addItemDecoration(new DividerItemDecoration(CommonProblemActivity.this,
                                    DividerItemDecoration.VERTICAL));
                            rvCommonProblemView.setAdapter(problemsAdapter);
                        } else {
                            problemsAdapter.notifyDataSetChanged();
                        }
                        // Runs on every non-empty response, replacing the previous listener on the
                        // same adapter.
                        problemsAdapter.setOnProblesOnClickListener(new ProblemsAdapter.OnProblemsOnClickListener() {
                            @Override
                            public void problemItemClick(View v, ProblemsBean.ProblemBean problemBean) {
                                Intent intent = new Intent(CommonProblemActivity.this, ProblemDetailActivity.class);
                                // The clicked item is serialized under the key "problemBean",
                                // which ProblemDetailActivity reads back with Gson.
                                intent.putExtra("problemBean", new Gson().toJson(problemBean));
                                startActivity(intent);
                            }
                        });
                    } else {
                        CustomToastwindow.customToastBeltIconWindow(CommonProblemActivity.this,
                                "没有查询到数据！");
                        CustomToastwindow.show(1000);
                    }
                    // Reached after both the empty and non-empty branches, so the dialog closes
                    // whether or not rows were found.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("result--.body()->", "网络不给力");
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(CommonProblemActivity.this,
                            "网络不给力！");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("result--.body()->", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(CommonProblemActivity.this,
                        "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }


    /**
     * Each button uses ACTION_DIAL, which opens the dialer with the number already filled in but
     * does not place the call, so no call permission is needed.
     */
    private void myClick() {
        tvCommonProblemPhone0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:010-00000000"));
                startActivity(intent);
            }
        });
        tvCommonProblemPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:13800000000"));
                startActivity(intent);
            }
        });
        tvCommonProblemPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:13900000000"));
                startActivity(intent);
            }
        });
    }
}
