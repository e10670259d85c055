/*
 * Shows the user's points total and a list of redeemable products. onCreate calls init, then
 * onClick, then getIntegral. getIntegral shows a blocking progress dialog and queries the points
 * for the stored phone and jyqyId. Every outcome of that query then calls getDcProd, which appends
 * products to data, refreshes MyAdapter and dismisses the dialog. Tapping a row opens
 * IntegralDetailsActivity with that product's fields and the points total.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.glide.GlideNUtils;
import cn.symenex.dealer.drugdealer.domain.DcProd;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

public class IntegralActivity extends BaseActivity {
    private TextView tvIntegralSum;
    private ListView lvIntegral;
    private List<DcProd> data;
    /**
     * Field initializer that holds this activity; used for the progress dialog and a toast.
     */
    private Context context=this;
    /**
     * Shown as non-cancelable in getIntegral and dismissed only in getDcProd's callbacks, so every
     * path out of getIntegral must end in getDcProd.
     */
    protected ProgressDialog progressDialog = null;
    private ImageView btIntegralExit;
    /**
     * Points total; it stays 0 until a query succeeds and goes to the details screen as a string.
     */
    private int sum=0;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // init must run first, because getDcProd's callbacks refresh myAdapter and the click
        // handler reads data.
        init();
        onClick();
        getIntegral();
    }
    private void init() {
        tvIntegralSum=(TextView)findViewById(R.id.tvIntegralSum);
        lvIntegral=(ListView)findViewById(R.id.lvIntegral);
        // Owned by the activity and read by MyAdapter; getDcProd appends to it and never clears
        // it.
        data=new ArrayList<DcProd>();
        myAdapter = new MyAdapter();
        lvIntegral.setAdapter(myAdapter);
        btIntegralExit=(ImageView)findViewById(R.id.btIntegralExit);
        btIntegralExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void onClick(){
        lvIntegral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntegralActivity.this, IntegralDetailsActivity.class);
                // position indexes data directly, which works because MyAdapter reads the same
                // list in the same order.
                intent.putExtra("id", data.get(position).getProdId());
                intent.putExtra("images", data.get(position).getImage());
                intent.putExtra("name", data.get(position).getProName());
                intent.putExtra("integral", data.get(position).getIntegral());
                intent.putExtra("cxprice", data.get(position).getCxPrice());
                intent.putExtra("price", data.get(position).getUnitPrice());
                intent.putExtra("content", data.get(position).getContent());
                intent.putExtra("rule", data.get(position).getRule());
                intent.putExtra("slideshow", data.get(position).getSlideshow());
                // Sent as a string, so a sum of 120 becomes "120".
                intent.putExtra("integral1", "" + sum);
                startActivity(intent);
            }
        });
    }
    private void getIntegral(){
        // Blocks the screen until getDcProd finishes; neither outside touches nor the back key
        // dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Logs the URL, the request body and the response headers for each call made through this
        // client.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询积分", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询积分", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 查询积分", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // Every branch below goes on to getDcProd, so the product list loads even when the points
        // query fails.
        RetrofitHttp.getRetrofit(httpClient.build()).getIntegral(Transmit.phone, Transmit.jyqyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body still loads the products, then shows 查询失败.
                    if (response.body() == null) {
                        getDcProd();
                        Toast.makeText(IntegralActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String json = response.body().string().toString().trim();
                        Log.d("zzz 积分接口返回", json);
                        // Only the first element's zcs is read: [{"zcs":120},{"zcs":5}] gives 120,
                        // and [] gives 0.
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            sum = jsonArray.getJSONObject(0).getInt("zcs");
                        } else {
                            sum=0;
                        }
                        tvIntegralSum.setText("" + sum);
                        getDcProd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getDcProd();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDcProd();

            }
        });
    }
    private void getDcProd(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询商品", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询商品", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 查询商品", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // Fetches the whole product list; each path dismisses the progress dialog.
        RetrofitHttp.getRetrofit(httpClient.build()).getDcProd().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body leaves data and the list unchanged.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(IntegralActivity.this, "没有查询到商品", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String json = response.body().string().toString().trim();
                        Log.d("zzz 商品接口返回", json);
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            // Each element must carry all fifteen string keys. If one is missing,
                            // the throw lands in the catch below; items parsed before it stay in
                            // data, and the dialog is dismissed and the list refreshed.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DcProd dcProd = new DcProd();
                                dcProd.setProdId(jsonArray.getJSONObject(i).getString("prodId"));
                                dcProd.setProName(jsonArray.getJSONObject(i).getString("proName"));
                                dcProd.setUnitPrice(jsonArray.getJSONObject(i).getString("unitPrice"));
                                dcProd.setIntegral(jsonArray.getJSONObject(i).getString("integral"));
                                dcProd.setProdPp(jsonArray.getJSONObject(i).getString("prodPp"));
                                dcProd.setProdModel(jsonArray.getJSONObject(i).getString("prodModel"));
                                dcProd.setImage(jsonArray.getJSONObject(i).getString("image"));
                                dcProd.setSlideshow(jsonArray.getJSONObject(i).getString("slideshow"));
                                dcProd.setContent(jsonArray.getJSONObject(i).getString("content"));
                                dcProd.setProdStatus(jsonArray.getJSONObject(i).getString("prodStatus"));
                                dcProd.setProdCid(jsonArray.getJSONObject(i).getString("prodCid"));
                                dcProd.setCxPrice(jsonArray.getJSONObject(i).getString("cxPrice"));
                                dcProd.setCreated(jsonArray.getJSONObject(i).getString("created"));
                                dcProd.setCreater(jsonArray.getJSONObject(i).getString("creater"));
                                dcProd.setRule(jsonArray.getJSONObject(i).getString("rule"));
                                data.add(dcProd);
                            }
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();

                        }
                        // Refreshes the list once after the whole array is parsed, including when
                        // it was empty.
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On network failure the dialog closes, a toast appears and the list stays as it
                // was.
                progressDialog.dismiss();
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent data=new Intent();
        // Reports Interface_Main.STARTCODE with an empty intent; setResult must run before the
        // activity finishes for the caller to receive it.
        setResult(Interface_Main.STARTCODE,data);
        super.onBackPressed();
        finish();
    }

    //创建listview适配器
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Backed directly by data, so notifyDataSetChanged must follow any change to that
            // list.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.integralitem, parent, false);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivIntegralItem);
            viewHolder.tvIntegralItemName = (TextView) convertView.findViewById(R.id.tvIntegralItemName);
            viewHolder.tvIntegralItemPrice= (TextView) convertView.findViewById(R.id.tvIntegralItemPrice);
            convertView.setTag(viewHolder);
            //数据加载
            GlideNUtils.loadCircleImage(viewHolder.iv.getContext(),data.get(position).getImage().split(",")[0],viewHolder.iv);
            viewHolder.tvIntegralItemName.setText(data.get(position).getProName());
            // The row shows unitPrice; integral is only passed to the details screen.
            viewHolder.tvIntegralItemPrice.setText(data.get(position).getUnitPrice());
            //返回convertView
            return convertView;
        }

        class ViewHolder {
            ImageView iv;//图片
            TextView tvIntegralItemName;//标题
            TextView tvIntegralItemPrice;//底下的文字

        }
    }
}
