/*
 * Shows the stock records that match a scanned product and hands the chosen one back to the
 * calling screen. onCreate binds the views, wires the listeners, reads the product name, code,
 * production date and batch from the launching intent, then starts the first query. QuerySmRk
 * sends the enterprise id and the filters through Retrofit, parses the JSON array into
 * QueryRkEntity objects and fills the list that MyAdapter draws. The queryRk list and the selected
 * index are shared by the query callback, the adapter and the click listeners. A chosen row ends
 * the screen with result code 2 and its fields, an empty result ends it with 4 unless the intent's
 * isTrue extra is "f", and cancel or back ends it with 31.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.QueryRkEntity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;

//扫码检查后，查询库存记录
public class QuerySmRkActivity extends AppCompatActivity {
    /**
     * Held as a field so the anonymous listeners and callbacks can pass the Activity as a Context
     * for toasts and the progress dialog.
     */
    private Context context =this;
    private Button btQuerySels,btQueryrkRet,btQueryrkSel;
    private EditText etQueryCaname,etQueryGg,etQueryPc;//货品名称 规格 批次
    private String jyid = "";//经营企业Id
    private ListView lvQueryRk;
    private MyAdapter myAdapter;
    private String cpname = "";//货品名称
    private String scrq = "";
    private String pc = "";//批次
    private String sucode = "";
    private ProgressDialog progressDialog;
    /**
     * Position of the highlighted row; -1 means nothing is chosen, which the confirm button checks
     * before reading the list.
     */
    private int index = -1;
    private ImageView ivRkCancel;
    /**
     * Replaced by a new list on each query rather than cleared, so the adapter always reads this
     * field and a late response can tell it is stale.
     */
    private List<QueryRkEntity> queryRk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_sm_rk);
        // init must run before onClick because the listeners are attached to the views it looks
        // up.
        init();//初始化
        onClick();//点击事件
        // getIntentData must run before QuerySmRk because the query sends the code, date and
        // filters it reads from the intent.
        getIntentData();//接收到的数据
        QuerySmRk();//查询库存
    }
    private void init() {
        queryRk = new ArrayList<QueryRkEntity>();
        myAdapter = new MyAdapter();
        btQuerySels = (Button) findViewById(R.id.btQuerySels);//查询
        etQueryCaname = (EditText) findViewById(R.id.etQueryCaname);//货品名称
        etQueryGg = (EditText) findViewById(R.id.etQueryGg);//规格
        etQueryPc = (EditText) findViewById(R.id.etQueryPc);//批次
        btQueryrkRet = (Button) findViewById(R.id.btQueryrkRet);//返回
        btQueryrkSel = (Button) findViewById(R.id.btQueryrkSel);//确定
        lvQueryRk = (ListView) findViewById(R.id.lvQueryRk);//扫码检查后查询库存记录的数据列表
        lvQueryRk.setAdapter(myAdapter);
        ivRkCancel = (ImageView) findViewById(R.id.ivRkCancel);//取消按钮
    }
    private void onClick() {
        ivRkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 31 marks a cancelled lookup, the same code the back button and the
                // return button send.
                setResult(31);
                finish();
            }
        });
        btQueryrkRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(31);
                finish();
            }
        });
        lvQueryRk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the index is stored; the adapter repaints every visible row so the old
                // highlight is cleared and the new one drawn.
                index = position;
                myAdapter.notifyDataSetChanged();
            }
        });
        btQuerySels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuerySmRk();
            }
        });
        btQueryrkSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this check queryRk.get(-1) would throw, so the user is asked to pick a
                // row first.
                if (index== -1){ Toast.makeText(context, "请先选择一项！", Toast.LENGTH_SHORT).show(); }
                else {
                    Intent intent = new Intent();
                    // "time" and "scrq" both carry the production date, and "type" is fixed to
                    // "1"; the single-result path below sends the same set of extras.
                    intent.putExtra("bz",queryRk.get(index).getBz());
                    intent.putExtra("price",queryRk.get(index).getPrice());
                    intent.putExtra("gg",queryRk.get(index).getGg());
                    intent.putExtra("time",queryRk.get(index).getScrq());
                    intent.putExtra("unit",queryRk.get(index).getUnit());
                    intent.putExtra("cpname",queryRk.get(index).getCpname());
                    intent.putExtra("code",queryRk.get(index).getCpid());
                    intent.putExtra("pc",queryRk.get(index).getPc());
                    intent.putExtra("scrq",queryRk.get(index).getScrq());
                    intent.putExtra("type","1");
                    setResult(2,intent);
                    finish();
                }
            }
        });
    }
    @Override//返回按钮的处理
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(31);
            finish();
            // Returning false after finish stops the default back handling, so the result stays
            // 31.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    //接收数据
    private void getIntentData() {
        cpname = getIntent().getStringExtra("cpname");//货品名称
        etQueryCaname.setText(cpname);
        sucode = getIntent().getStringExtra("SuCode");
        scrq = getIntent().getStringExtra("scrq");
        pc = getIntent().getStringExtra("pc");//批次
        etQueryPc.setText(pc);
        // The enterprise id comes from the shared Transmit holder, not from the intent.
        jyid = Transmit.jyqyId;//储存经营企业机构Id
    }
    //查询库存
    private void QuerySmRk() {
        // Any old selection is dropped because its position would point into the list being
        // replaced.
        index = -1;//数据列表被选中的项目，初始值为-1，选中其它某项后值为当前选中项
        queryRk = new ArrayList<QueryRkEntity>();
        // Refreshing here shows an empty list while the request runs, because the adapter now
        // reads the new empty list.
        myAdapter.notifyDataSetChanged();//ListView适配器刷新列表
        //提示用户
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show();
        // Final copies let the callback dismiss its own dialog and fill its own list even if
        // another query replaces the fields first.
        final ProgressDialog dialog = progressDialog;
        final List<QueryRkEntity> list = queryRk;
        //拦截器打印请求和响应信息
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor only logs the request URL, body and response headers, then passes the
        // request on unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询库存接口","request网址-----》" + request.url().toString().trim());//获取网址
                Log.d("zzz 查询库存接口","request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 查询库存接口","proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // Only the specification text is URL-encoded, so "10 ml" is sent as "10+ml"; the encoding
        // exception can only come from the encode call.
        try {
            //传入经营企业ID（jyid），品种Code（sucode），产品名称，生产日期（scrq），批号，规格
            Call<ResponseBody> call = RetrofitHttp.getRetrofit(builder.build()).querySmRk(jyid,sucode,
                    etQueryCaname.getText().toString().trim(),scrq,
                    etQueryPc.getText().toString().trim(),
                    URLEncoder.encode(etQueryGg.getText().toString().trim(),"utf-8"));
            // enqueue runs the request in the background and delivers onResponse or onFailure
            // through Retrofit's callback.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Response<ResponseBody> response) {
                    try {
                        // A missing body counts as a failed query; the dialog is closed and a
                        // one-second toast is shown.
                        if (response.body() == null) {
                            dialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(context,"查询失败！");
                            CustomToastwindow.show(1000);
                            return;
                        }
                        String data = response.body().string().toString().trim();
                        Log.d("zzz 查询库存接口", data);
                        // The body must be a JSON array of record objects; each getString throws
                        // JSONException when its key is absent, and that exception is only logged
                        // below.
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            QueryRkEntity queryRkEntity = new QueryRkEntity();
                            queryRkEntity.setRknum(jsonArray.getJSONObject(i).getString("rknum"));
                            queryRkEntity.setHh(jsonArray.getJSONObject(i).getString("hh"));
                            queryRkEntity.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
                            queryRkEntity.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
                            queryRkEntity.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                            queryRkEntity.setScrq(jsonArray.getJSONObject(i).getString("scrq"));
                            queryRkEntity.setNum(jsonArray.getJSONObject(i).getString("num"));
                            queryRkEntity.setPrice(jsonArray.getJSONObject(i).getString("price"));
                            queryRkEntity.setNum(jsonArray.getJSONObject(i).getString("sum"));
                            queryRkEntity.setPc(jsonArray.getJSONObject(i).getString("pc"));
                            queryRkEntity.setBz(jsonArray.getJSONObject(i).getString("bz"));
                            queryRkEntity.setFlag(jsonArray.getJSONObject(i).getString("flag"));
                            queryRkEntity.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                            queryRkEntity.setSyts(jsonArray.getJSONObject(i).getString("syts"));
                            queryRkEntity.setUporde(jsonArray.getJSONObject(i).getString("uporde"));
                            queryRkEntity.setGg(jsonArray.getJSONObject(i).getString("gg"));
                            queryRkEntity.setSxrq(jsonArray.getJSONObject(i).getString("sxrq"));
                            queryRkEntity.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                            queryRkEntity.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                            // Records go into the list captured when this query started, not the
                            // current field.
                            list.add(queryRkEntity);
                        }
                        dialog.dismiss();
                        // If another query has since replaced queryRk, this response is stale and
                        // is not shown or acted on.
                        if (list != queryRk) {
                            return;
                        }
                        if (queryRk.size() == 0 ){
                            // With isTrue set to "f" the screen stays open on an empty list;
                            // otherwise it closes with result code 4.
                            if (getIntent().getStringExtra("isTrue").equals("f") ){
                                return;
                            }
                            setResult(4);
                            finish();
                            return;
                        }else if (queryRk.size() == 1){
                            // A single match is chosen on its own and returned with code 2, just
                            // as if the user had picked it and pressed confirm.
                            index = 0;
                            Intent intent = new Intent();
                            intent.putExtra("bz",queryRk.get(index).getBz());
                            intent.putExtra("price",queryRk.get(index).getPrice());
                            intent.putExtra("gg",queryRk.get(index).getGg());
                            intent.putExtra("time",queryRk.get(index).getScrq());
                            intent.putExtra("unit",queryRk.get(index).getUnit());
                            intent.putExtra("cpname",queryRk.get(index).getCpname());
                            intent.putExtra("code",queryRk.get(index).getCpid());
                            intent.putExtra("pc",queryRk.get(index).getPc());
                            intent.putExtra("scrq",queryRk.get(index).getScrq());
                            intent.putExtra("type","1");
                            setResult(2,intent);
                            finish();
                        }
                        // Draws the parsed rows when two or more records came back.
                        myAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    Log.d("同步接口","网络不给力");
                    // On a network failure the list stays empty and the dialog is closed so the
                    // screen can be used again.
                    dialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(context,"网络不给力！");
                    CustomToastwindow.show(1000);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    //库存列表的适配器
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows when the list is null, so getView is never asked for a row.
            return queryRk == null ? 0 : queryRk.size();
        }
        @Override
        public Object getItem(int i) {
            return queryRk;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with their child views cached in a
            // ViewHolder tag to avoid repeated lookups.
            if (view == null){
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.qrkitem,parent,false);
                holder.tvQrkRknum = (TextView) view.findViewById(R.id.tvQrkRknum);
                holder.tvQrkCpname = (TextView) view.findViewById(R.id.tvQrkCpname);
                holder.tvQrkGg = (TextView) view.findViewById(R.id.tvQrkGg);
                holder.tvQrkPc = (TextView) view.findViewById(R.id.tvQrkPc);
                holder.allQrk = (AutoLinearLayout) view.findViewById(R.id.allQrk);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvQrkRknum.setText(queryRk.get(i).getRknum());
            holder.tvQrkCpname.setText(queryRk.get(i).getCpname());
            holder.tvQrkGg.setText(queryRk.get(i).getGg());
            holder.tvQrkPc.setText(queryRk.get(i).getPc());
            // Both branches set a background because a reused row may still carry the highlight
            // from another position.
            if (index == i){
                holder.allQrk.setBackgroundColor(Color.parseColor("#1ca0eb"));
            }else {
                holder.allQrk.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return view;
        }
        class ViewHolder{
            TextView
                    tvQrkRknum,//单号
                    tvQrkCpname,//货品名称
                    tvQrkGg,//规格
                    tvQrkPc;//批次
            AutoLinearLayout allQrk;
        }
    }
}
