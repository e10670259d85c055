/*
 * Shows a selectable list of stock records returned by a server query and hands the chosen record
 * back to the calling screen as an activity result. onCreate binds the views, reads the filter
 * values (product name, production date, batch, approval number) from the launching intent, wires
 * the listeners and then runs qingData, which posts the query through Retrofit, parses the JSON
 * array into queryKc and refreshes MyAdapter. The single selection lives in index, shared by the
 * click listener, the adapter highlight and the select button. Every exit without a selection
 * returns result code 31, while a selection returns code 1 with the record's fields as extras.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.QueryKcEntity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * Screen size is filled by getScreenPixels just before the search popup is built; the remaining
 * strings are the query filters sent by qingData.
 */
public class QuerySmKcActivity extends BasicActivity {
    public int screenW, screenH;
    private Context context;
    /**
     * Replaced in getIntentData by the enterprise id held in Transmit, so the empty default is
     * only seen before onCreate runs.
     */
    private String jyid = "";
    private String cpname = "";
    private String scrq = "";
    private String pc = "";
    private String pzwh = "";

    /**
     * 界面控件
     */
    private ImageView ivQuerySmKcSearch;//搜索
    private ListView lvQueryKc;//显示查询结果的列表
    private ImageView ivQueryKcBack;//返回
    private Button btQueryKcSel;//选择
    private Button btQueryKcRet;//返回按钮

    /**
     * Reads queryKc and index directly on every redraw, so replacing the list or changing the
     * selection only needs notifyDataSetChanged.
     */
    private MyAdapter myAdapter;
    /**
     * 展示数据的List
     */
    private List<QueryKcEntity> queryKc;
    //单选的下标
    private int index = -1;
    //全局进度条
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on each search tap; it receives this activity, and receiveSelData is the public
     * method for re-running the query with a new product name.
     */
    private Top_Customer_MiddlePopup mPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: views must exist before listeners are attached, and the filters
        // must be read before qingData sends them.
        setContentView(R.layout.activity_kc);
        SetUltimateBar.setUltimateBar(this);
        x.view().inject(this);
        initView();
        getIntentData();
        myClick();
        qingData();
    }

    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }


    /**
     * getStringExtra returns null for any missing key, so an absent extra overwrites the
     * empty-string default with null and that null is what qingData passes to querySmKc.
     */
    private void getIntentData() {
        Intent it = getIntent();
        cpname = it.getStringExtra("cpname");
        scrq = it.getStringExtra("scrq");
        pc = it.getStringExtra("pc");
        pzwh = it.getStringExtra("pzwh");
        jyid = Transmit.jyqyId;
    }

    private void initView() {
        ivQuerySmKcSearch = (ImageView) findViewById(R.id.ivQuerySmKcSearch);
        btQueryKcSel = (Button) findViewById(R.id.btQueryKcSel);
        btQueryKcRet = (Button) findViewById(R.id.btQueryKcRet);
        context = this;
        lvQueryKc = (ListView) findViewById(R.id.lvQueryKc);
        ivQueryKcBack = (ImageView) findViewById(R.id.ivQueryKcBack);
        // Starts empty so the adapter can render zero rows while the first request is still
        // running.
        queryKc = new ArrayList<>();
        myAdapter = new MyAdapter();
        lvQueryKc.setAdapter(myAdapter);
    }


    private void myClick() {
        /**
         * 搜索回显
         */
        ivQuerySmKcSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-measured on every tap so the popup is sized to the display as it is at that
                // moment.
                getScreenPixels();
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, 6, QuerySmKcActivity.this, null);
                mPopup.show(ivQuerySmKcSearch);

            }
        });
        /**
         * 返回
         */
        ivQueryKcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back paths and the hardware back key return the same code 31 with no data,
                // so the caller can tell a cancel from a pick (code 1).
                setResult(31);
                finish();
            }
        });
        /**
         * 返回按钮
         */
        btQueryKcRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });
        /**
         * 单选框的实现
         */

        lvQueryKc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the redraw recolors the matching row, which moves
                // the highlight when another row is tapped.
                index = position;
                myAdapter.notifyDataSetChanged();
            }
        });

        /**
         * 选择单选框
         */
        btQueryKcSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is -1 until a row is tapped and is reset to -1 whenever new results
                // arrive, so a stale position from an older list can never be used here.
                if (index == -1) {
                    Toast.makeText(context, "请先选择一项！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The extra keys differ from the getter names (cbprice goes out as "price", scrq
                // as "time", cpid as "code") and must stay identical to the keys used by the
                // single-result auto-select in qingData, since both paths feed the same caller.
                intent.putExtra("price", queryKc.get(index).getCbprice());
                intent.putExtra("gg", queryKc.get(index).getGg());
                intent.putExtra("time", queryKc.get(index).getScrq());
                intent.putExtra("unit", queryKc.get(index).getUnit());
                intent.putExtra("cpname", queryKc.get(index).getCpname());
                intent.putExtra("code", queryKc.get(index).getCpid());
                intent.putExtra("pc", queryKc.get(index).getPc());
                intent.putExtra("suname", queryKc.get(index).getSuname());
                intent.putExtra("sucode", queryKc.get(index).getSucode());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here and returning false skips the default back handling, so the activity
        // always closes with code 31 instead of the default back behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(31);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 库存列表适配器
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards against a null list; an empty list simply yields zero rows.
            return queryKc == null ? 0 : queryKc.size();
        }

        @Override
        public Object getItem(int position) {
            return queryKc.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Standard holder reuse: views are looked up once per inflated row and cached in the
            // tag, so recycled rows only rebind text and color.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.qkcitem, parent, false);
                holder.tvQkcitemSuname = (TextView) convertView.findViewById(R.id.tvQkcitemSuname);
                holder.tvQkcitemSucode = (TextView) convertView.findViewById(R.id.tvQkcitemSucode);
                holder.tvQkcitemCpname = (TextView) convertView.findViewById(R.id.tvQkcitemCpname);
                holder.tvQkcitemGg = (TextView) convertView.findViewById(R.id.tvQkcitemGg);
                holder.tvQkcitemUnit = (TextView) convertView.findViewById(R.id.tvQkcitemUnit);
                holder.tvQkcitemScrq = (TextView) convertView.findViewById(R.id.tvQkcitemScrq);
                holder.tvQkcitemPc = (TextView) convertView.findViewById(R.id.tvQkcitemPc);
                holder.tvQkcitemSum = (TextView) convertView.findViewById(R.id.tvQkcitemSum);
                holder.tvQkcitemCbprice = (TextView) convertView.findViewById(R.id.tvQkcitemCbprice);
                holder.allKc = (AutoLinearLayout) convertView.findViewById(R.id.allKc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //显示数据
            holder.tvQkcitemSuname.setText(queryKc.get(position).getSuname());
            holder.tvQkcitemSucode.setText(queryKc.get(position).getCpid());
            holder.tvQkcitemCpname.setText(queryKc.get(position).getCpname());
            holder.tvQkcitemGg.setText(queryKc.get(position).getGg());
            holder.tvQkcitemUnit.setText(queryKc.get(position).getUnit());
            holder.tvQkcitemScrq.setText(queryKc.get(position).getScrq());
            holder.tvQkcitemPc.setText(queryKc.get(position).getPc());
            holder.tvQkcitemSum.setText(queryKc.get(position).getSum());
            holder.tvQkcitemCbprice.setText(queryKc.get(position).getCbprice());
            //选中项高亮
            if (index == position) {
                holder.allKc.setBackgroundColor(Color.parseColor("#1ca0eb"));
            } else {
                holder.allKc.setBackgroundColor(Color.parseColor("#00000000"));
            }


            return convertView;
        }

        class ViewHolder {
            /**
             * 供应商名称
             */
            TextView tvQkcitemSuname;
            /**
             * 产品ID
             */
            TextView tvQkcitemSucode;
            /**
             * 产品名称
             */
            TextView tvQkcitemCpname;
            /**
             * 规格
             */
            TextView tvQkcitemGg;
            /**
             * 单位
             */
            TextView tvQkcitemUnit;
            /**
             * 生产日期
             */
            TextView tvQkcitemScrq;
            /**
             * 批次
             */
            TextView tvQkcitemPc;
            /**
             * 数量
             */
            TextView tvQkcitemSum;

            /**
             * 价格
             */
            TextView tvQkcitemCbprice;

            /**
             * 整行布局
             */
            AutoLinearLayout allKc;
        }
    }
    /**
     * 显示进度条并查询库存数据
     */
    private void qingData() {
        // A new dialog is created for each query; it can be cancelled with the back key but not by
        // touching outside it, and every response and failure path below dismisses it.
        progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show();
        /**
         *获取数据
         */
        Interceptor interceptor;
        // Logging-only interceptor: it logs the URL, the request body object and the response
        // headers, and passes the request and response through unchanged.
        interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 上传", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 上传", "request====" + request.body().toString().trim());
                okhttp3.Response proceed = chain.proceed(request);
                Log.d("zzz 上传", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Filters are sent in the order jyid, scrq, pc, cpname, pzwh; the callback runs when the
        // call completes, after qingData has already returned.
        RetrofitHttp.getRetrofit(builder.build()).querySmKc(jyid, scrq, pc, cpname, pzwh)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // An empty body is handled like a network failure: dismiss the spinner, show
                    // the toast and keep the previous list.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(context, "网络不给力！");
                        CustomToastwindow.show(1000);
                        return;
                    }
                    String string = response.body().string().toString().trim();
                    Log.d("zzz 同步接口产品的数据",string);
                    progressDialog.dismiss();
                    // A fresh list and a cleared selection are set before parsing, so the old rows
                    // and highlight disappear even if parsing fails.
                    queryKc=new ArrayList<>();
                    index = -1;
                    try {
                        JSONArray jsonArray = new JSONArray(string);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            QueryKcEntity queryKcEntity=new QueryKcEntity();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop at that element; rows already added stay in the list.
                            queryKcEntity.setId(jsonArray.getJSONObject(i).getString("id"));
                            queryKcEntity.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                            queryKcEntity.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
                            queryKcEntity.setRknum(jsonArray.getJSONObject(i).getString("rknum"));
                            queryKcEntity.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                            queryKcEntity.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                            queryKcEntity.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
                            queryKcEntity.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                            queryKcEntity.setGg(jsonArray.getJSONObject(i).getString("gg"));
                            queryKcEntity.setScrq(jsonArray.getJSONObject(i).getString("scrq"));
                            queryKcEntity.setSum(jsonArray.getJSONObject(i).getString("sum"));
                            queryKcEntity.setCbprice(jsonArray.getJSONObject(i).getString("cbprice"));
                            queryKcEntity.setPc(jsonArray.getJSONObject(i).getString("pc"));
                            queryKcEntity.setKw(jsonArray.getJSONObject(i).getString("kw"));
                            queryKcEntity.setFlag(jsonArray.getJSONObject(i).getString("flag"));
                            queryKcEntity.setSxrq(jsonArray.getJSONObject(i).getString("sxrq"));
                            queryKcEntity.setSyts(jsonArray.getJSONObject(i).getString("syts"));
                            queryKcEntity.setInsertdate(jsonArray.getJSONObject(i).getString("insertdate"));
                            queryKc.add(queryKcEntity);
                        }
                        myAdapter.notifyDataSetChanged();
                        // The toast is shown only when the parse succeeded with zero elements; a
                        // parse failure skips it.
                        if (queryKc.size() == 0) {
                            Toast.makeText(context, "未查询到相关产品，请重新查询选择", Toast.LENGTH_SHORT).show();
                            return;

                        }
                        // Auto-select applies only when the launching intent has no
                        // "SellingOutTreasuryActivity" extra. Example: exactly one row comes back,
                        // index becomes 0, its fields are returned with code 1 and the screen
                        // closes without the user choosing; with two or more rows the list just
                        // stays on screen.
                        if(getIntent().getStringExtra("SellingOutTreasuryActivity")==null) {
                            if (queryKc.size() == 1) {
                                index = 0;
                                Intent intent = new Intent();
                                intent.putExtra("price", queryKc.get(index).getCbprice());
                                intent.putExtra("gg", queryKc.get(index).getGg());
                                intent.putExtra("time", queryKc.get(index).getScrq());
                                intent.putExtra("unit", queryKc.get(index).getUnit());
                                intent.putExtra("cpname", queryKc.get(index).getCpname());
                                intent.putExtra("code", queryKc.get(index).getCpid());
                                intent.putExtra("pc", queryKc.get(index).getPc());
                                intent.putExtra("suname", queryKc.get(index).getSuname());
                                intent.putExtra("sucode", queryKc.get(index).getSucode());
                                setResult(1, intent);
                                finish();
                            }

                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                        // Refreshes the list with whatever rows were parsed before the failure,
                        // possibly none.
                        myAdapter.notifyDataSetChanged();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    CustomToastwindow.customToastBeltIconWindow(context, "网络不给力！");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(context, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }



    /**
     * 以新的产品名称重新查询
     *
     * @param cpname
     */
    public void receiveSelData(String cpname) {
        // Only the product name changes; the other filters keep the values from the launching
        // intent, and the selection is cleared when the new response arrives.
        this.cpname=cpname;
        qingData();
    }


}
