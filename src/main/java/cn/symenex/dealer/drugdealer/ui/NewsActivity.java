/*
 * Fetches published news items for the current Transmit.jyqyId through Retrofit and lists each
 * item's title and sender. init wires the views, attaches MyAdapter to the shared dataArr list,
 * then starts an asynchronous request whose callback fills dataArr and refreshes the adapter.
 * onClick adds the two back controls and the row tap, which hands the tapped item's content to
 * NewsDetailsActivity. Pressing back sets a result for the caller before the activity closes.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

import retrofit2.Callback;

/*
 *主页请求监听返回的信息显示页面
 */

public class NewsActivity extends BaseActivity {

    private ListView lvNewsDemo;
    private MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter; each map holds one item's id, title, content, type, creater,
     * created and jyid strings, in the order the server returned them.
     */
    private List<Map<String,String>> dataArr;
    private Button btNewsBack;
    private ImageView ivNewsBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // init must run before onClick, because the listeners attach to views and the list that
        // init looks up and creates.
        init();
        onClick();
    }

    private void init(){
        btNewsBack = (Button) findViewById(R.id.btNewsBack);
        ivNewsBack = (ImageView) findViewById(R.id.ivNewsBack);
        lvNewsDemo = (ListView) findViewById(R.id.lvNewsDemo);
        dataArr = new ArrayList<>();
        myAdapter = new MyAdapter();
        // The adapter is set while dataArr is still empty, so the list starts blank and fills only
        // when the callback calls notifyDataSetChanged.
        lvNewsDemo.setAdapter(myAdapter);

        //配置http请求拦截器
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The interceptor logs the URL, the request body object and the response headers, then
        // returns the response from chain.proceed so the call keeps its normal result.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 资讯推送网址", "request网址-----》" + request.url().toString().trim() );
                Log.d("zzz 资讯推送request", "request====" + request.body().toString().trim() );
                Response proceed =chain.proceed(request);
                Log.d("zzz 资讯推送proceed", "proceed====" + proceed.headers().toString().trim() );
                return proceed;
            }
        });
        OkHttpClient client = httpClient.build();
        // The call is queued, so init returns at once and results arrive in the callback below.
        RetrofitHttp.getRetrofit(client).queryPublish("1","9999", Transmit.jyqyId,"","").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse( retrofit2.Response<ResponseBody> response) {
                try {
                    // A response body can be read only once, so the whole text is taken here and
                    // reused for both logging and parsing.
                    String strResult = response.body().string().toString().trim();
                    Log.d("zzz 资讯推送返回", strResult);
                    JSONObject jsonObject = new JSONObject(strResult);
                    // A missing "rows" key, or any row lacking one of the seven fields, throws and
                    // lands in the catch block; rows added before the throw stay in dataArr.
                    JSONArray jsarr = jsonObject.getJSONArray("rows");
                    if (jsarr.length() > 0) {
                        for (int i = 0; i < jsarr.length(); i++) {
                            Map<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("id", jsarr.getJSONObject(i).getString("id"));
                            hashMap.put("title", jsarr.getJSONObject(i).getString("title"));
                            hashMap.put("content", jsarr.getJSONObject(i).getString("content"));
                            hashMap.put("type", jsarr.getJSONObject(i).getString("type"));
                            hashMap.put("creater", jsarr.getJSONObject(i).getString("creater"));
                            hashMap.put("created", jsarr.getJSONObject(i).getString("created"));
                            hashMap.put("jyid", jsarr.getJSONObject(i).getString("jyid"));
                            dataArr.add(hashMap);
                        }
                        // A single refresh after the loop redraws the list with every parsed row.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // An empty rows array shows a one-second "no data" toast and leaves the
                        // list empty.
                        CustomToastwindow.customToastBeltIconWindow(NewsActivity.this, "没有查询到数据！");
                        CustomToastwindow.show(1000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Refreshing here shows whatever rows were parsed before the failure,
                    // alongside the same no-data toast.
                    myAdapter.notifyDataSetChanged();
                    CustomToastwindow.customToastBeltIconWindow(NewsActivity.this, "没有查询到数据！");
                    CustomToastwindow.show(1000);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Reached when the call fails without a response to parse; the toast reports a
                // poor network.
                Log.d("result--.body()->", "网络不给力");
                CustomToastwindow.customToastBeltIconWindow(NewsActivity.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    private void onClick(){
        btNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lvNewsDemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent newsIntent = new Intent(NewsActivity.this,NewsDetailsActivity.class);
                // The row position indexes dataArr directly because MyAdapter shows dataArr in
                // order; only the content string is passed, under the "content" extra that
                // NewsDetailsActivity reads.
                String content = dataArr.get(i).get("content").toString().trim();
                newsIntent.putExtra("content",content);
                startActivity(newsIntent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // 页面回传数据
        setResult(Interface_Main.STARTCODE, intent);
        super.onBackPressed();
        // 结束页面
        finish();
    }

    /**
     * Adapter over dataArr whose item id is simply the position; getView reuses recycled rows
     * through the ViewHolder stored in the row's tag and only re-sets the title and creater texts.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataArr.size();
        }

        @Override
        public Object getItem(int i) {
            return dataArr.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // A row is inflated only when no recycled view is offered, and its two TextViews are
            // looked up once and cached in the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.new_data_list, viewGroup, false);
                vh.tv1 = (TextView) convertView.findViewById(R.id.tvNews1);
                vh.tv2 = (TextView) convertView.findViewById(R.id.tvNews2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv1.setText("资讯标题:"+dataArr.get(position).get("title"));
            vh.tv2.setText("推  送  人:"+dataArr.get(position).get("creater"));
            return convertView;
        }
        class ViewHolder{
            TextView tv1;
            TextView tv2;
        }
    }
}
