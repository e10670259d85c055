/*
 * Searches stock rows on the server for a product and lets the user pick one to send back to the
 * screen that opened this one. onCreate binds the views, copies the search values from the
 * launching intent, runs qingData and wires the buttons. qingData posts the query with Retrofit,
 * parses the JSON array into QuerySmCks rows and refreshes MyAdapter, which reads the querySmCk
 * field and highlights the row at index. The outcome goes back through result codes: 1 with the
 * chosen row's fields, 3 when nothing matched and the isIn extra is not "false", 0 for cancel,
 * return or the back key, and 20 from onBackPressed. A single match is returned at once, without
 * waiting for a tap.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.QuerySmCks;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.ToryData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class QuerySmCk extends BasicActivity{

    private EditText etQueryCkCaname;     //    查询关键字查询框
    private EditText etQueryCkGg;         //    规格查询框
    private EditText etQueryCkPc;         //    批次查询框

    private Button btQueryCkSels;         //    查询按钮
    private Button btQueryCkRet;          //    返回按钮
    private Button btQueryCkSel;          //    选择按钮

    private ListView lvQueryCk;           //    ListView显示的数据
    private ImageView ivQueryCkCancel;    //    取消选择按钮

    /**
     * Query inputs split two ways: jyid comes from Transmit.jyqyId and custcode and scrq come from
     * the intent, and all three are sent as stored. cpname, gg and pc only seed the edit boxes,
     * and qingData sends whatever text those boxes hold at that moment.
     */
    private String jyid = "";
    private String cpname = "";
    private String custcode = "" ;
    private String scrq = "";
    private String gg = "";
    private String pc = "";
    /**
     * Gate for selCpNames, which looks up a local price only when this equals "0000"; it starts
     * empty.
     */
    private String isXsPrice = "" ;

    /**
     * Rows of the latest query. qingData swaps in a new list rather than clearing this one, which
     * works because MyAdapter reads this field on every call.
     */
    private List<QuerySmCks> querySmCk = new ArrayList<>();
    /**
     * Dialog of the most recent query; the response callbacks compare against it to drop answers
     * to earlier queries.
     */
    private ProgressDialog progressDialog;
    private MyAdapter myAdapter;
    /**
     * Position of the highlighted row in querySmCk, or -1 when none is chosen; each query resets
     * it so it never points into a list it was not taken from.
     */
    private int index = -1;
    private List<ToryData> toryDataList;

    /**
     * 页脚
     */
    View footer;
    /**
     * Local xUtils database, read by selCpNames for cached sale prices.
     */
    private DbManager dbManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_querysmck);
        SetUltimateBar.setUltimateBar(QuerySmCk.this);
        x.view().inject(this);

        myAdapter = new MyAdapter();

        // initView must run first: getIntentData writes into the edit boxes it binds, and qingData
        // needs the context and the list adapter it sets.
        initView();


        //添加页脚
        footer = LayoutInflater.from(QuerySmCk.this).inflate(R.layout.foot_boot, null);

        // Must run before qingData, because the query reads jyid, custcode and scrq from these
        // fields, and the batch from the edit box filled here.
        getIntentData();

        qingData();

        myClick();

    }


    private void getIntentData() {
        //        获取intent传来的值
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the launcher did not put.
        cpname = intent.getStringExtra("cpname");
        etQueryCkCaname.setText(cpname);
        scrq = intent.getStringExtra("scrq");
        pc = intent.getStringExtra("pc");
        etQueryCkPc.setText(pc);
        custcode = intent.getStringExtra("custcode");
        gg = intent.getStringExtra("gg");

        etQueryCkGg.setText(gg);

        // The business id is read from static shared state rather than the intent, so it has to be
        // set before this screen opens.
        jyid =  Transmit.jyqyId;

    }

    private void initView() {
        //        获取注册组件
        etQueryCkCaname = (EditText) findViewById(R.id.etQueryCkCaname);
        etQueryCkGg = (EditText) findViewById(R.id.etQueryCkGg);
        etQueryCkPc = (EditText) findViewById(R.id.etQueryCkPc);

        btQueryCkSels = (Button) findViewById(R.id.btQueryCkSels);
        btQueryCkRet = (Button) findViewById(R.id.btQueryCkRet);
        btQueryCkSel = (Button) findViewById(R.id.btQueryCkSel);

        dbManager = x.getDb(new DbManager.DaoConfig());//获得数据库对象
        // context is inherited from BasicActivity; qingData's ProgressDialog and the toasts rely
        // on it being set here.
        context = QuerySmCk.this;

        lvQueryCk = (ListView) findViewById(R.id.lvQueryCk);
        ivQueryCkCancel = (ImageView) findViewById(R.id.ivQueryCkCancel);

        toryDataList = new ArrayList<>();

        querySmCk = new ArrayList<>();
        myAdapter = new MyAdapter();
        // The adapter is attached while the list is empty and then repainted through
        // notifyDataSetChanged after each query.
        lvQueryCk.setAdapter(myAdapter);

    }



    private void myClick() {

//        1.查询按钮
        btQueryCkSels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qingData();
            }
        });

//        2.取消选择按钮
        ivQueryCkCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(0, intent);
                QuerySmCk.this.finish();
            }
        });

//        3.返回按钮
        btQueryCkRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(0, intent);
                QuerySmCk.this.finish();
            }
        });


//        4.点击list item获取数据
        lvQueryCk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only records the row and repaints the highlight; the row goes back only when the
                // select button is pressed.
                index = position;
                myAdapter.notifyDataSetChanged();
            }
        });

//点击选择按钮
        btQueryCkSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no highlighted row, a toast asks for a choice and the screen stays open.
                if (index == -1) {
                    Toast.makeText(context, "请先选择一项！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // cpid is sent under both cpcode and code, scrq as time, and xsprice as price.
                    // The single-match branch in qingData builds the same extras, so keep the two
                    // key lists in step.
                    intent.putExtra("cpname", querySmCk.get(index).getCpname());
                    intent.putExtra("cpcode", querySmCk.get(index).getCpid());
                    intent.putExtra("code", querySmCk.get(index).getCpid());
                    intent.putExtra("unit", querySmCk.get(index).getUnit());
                    intent.putExtra("time", querySmCk.get(index).getScrq());
                    intent.putExtra("gg", querySmCk.get(index).getGg());
                    intent.putExtra("price", querySmCk.get(index).getXsprice());
                    intent.putExtra("pc", querySmCk.get(index).getPc());
                    intent.putExtra("bz", querySmCk.get(index).getBz());

                    intent.putExtra("suname", querySmCk.get(index).getSuname());
                    intent.putExtra("sucode", querySmCk.get(index).getSucode());


                    // Result code 1 means a row was chosen and its fields are in the intent.
                    setResult(1, intent);
                    QuerySmCk.this.finish();

                }

            }
        });
    }




    /**
     * Public entry that reruns the same query as the search button.
     */
    public void selIMDatas() {
        qingData();
    }

    /**
     * 查询
     */
    private void qingData() {

        // Clearing the selection and rows first empties the list on screen while the new request
        // is in flight.
        index = -1;
        querySmCk = new ArrayList<>();


        myAdapter.notifyDataSetChanged();
        // An earlier query's dialog is closed before a new one replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context, 0);// 实例化
        // Snapshot of this query's dialog. When a later qingData call replaces progressDialog, the
        // callbacks below find dialog != progressDialog and ignore their reply. Example: search is
        // tapped twice; when the first reply arrives, progressDialog is the second dialog, so it
        // returns without touching the list.
        final ProgressDialog dialog = progressDialog;
        progressDialog.setCancelable(true);// 允许按返回键取消
        progressDialog.setCanceledOnTouchOutside(false);// 禁止点击屏幕外时dialog消失
        progressDialog.setMessage("正在查询中，请稍后...");
        progressDialog.show(); // 显示进度条

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logs the URL, the request body and the response headers, then passes the request on
        // unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 上传", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 上传", "request====" + request.body().toString().trim());

                Response response = chain.proceed(request);
                Log.d("zzz 上传", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });


        //向服务器发起请求
        try {
            // Name and batch are sent as trimmed box text, while the spec is also percent-encoded
            // as UTF-8 here. Java always supports UTF-8, so the UnsupportedEncodingException catch
            // below is not reached in practice.
            RetrofitHttp.getRetrofit(builder.build())
                    .querySmCk(jyid, etQueryCkCaname.getText().toString().trim(),custcode,scrq,etQueryCkPc.getText().toString().trim(),URLEncoder.encode(etQueryCkGg.getText().toString().trim(), "utf-8"))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(retrofit2.Response<ResponseBody> response) {
                            if (dialog != progressDialog) {
                                return;
                            }
                            // An empty body is treated like a network failure: the dialog closes,
                            // a one-second toast shows, and the list stays empty.
                            if (response.body() == null) {
                                dialog.dismiss();
                                CustomToastwindow.customToastBeltIconWindow(QuerySmCk.this, "网络不给力！");
                                CustomToastwindow.show(1000);
                                return;
                            }
                            try {
                                // string() reads the whole body in one pass.
                                String str = response.body().string().toString().trim();     // 获取到的json值


                                Log.d("zzz 同步接口产品的数据", str);

                                // The dialog is closed only after the body has been read.
                                progressDialog.dismiss();

                                querySmCk = new ArrayList<>();

                                try {
                                    // The reply must be a JSON array of objects that carry every
                                    // key read below. getString throws on a missing key, which
                                    // jumps to the JSONException branch and drops every row, not
                                    // only the bad one.
                                    JSONArray jsonArray = new JSONArray(str);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        QuerySmCks ck = new QuerySmCks();
                                        ck.setCknum(jsonArray.getJSONObject(i).getString("cknum"));
                                        ck.setHh(jsonArray.getJSONObject(i).getString("hh"));
                                        ck.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                                        ck.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                                        ck.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
                                        ck.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
                                        ck.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                                        ck.setScrq(jsonArray.getJSONObject(i).getString("scrq"));
                                        ck.setNum(jsonArray.getJSONObject(i).getString("num"));
                                        ck.setCbprice(jsonArray.getJSONObject(i).getString("cbprice"));
                                        ck.setXsprice(jsonArray.getJSONObject(i).getString("xsprice"));
                                        ck.setSalemonry(jsonArray.getJSONObject(i).getString("salemonry"));
                                        ck.setPc(jsonArray.getJSONObject(i).getString("pc"));
                                        ck.setUporde(jsonArray.getJSONObject(i).getString("uporde"));
                                        ck.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                                        ck.setGg(jsonArray.getJSONObject(i).getString("gg"));
                                        ck.setBz(jsonArray.getJSONObject(i).getString("bz"));
                                        ck.setSfxg(jsonArray.getJSONObject(i).getString("sfxg"));

                                        ck.setCustcode(jsonArray.getJSONObject(i).getString("custcode"));
                                        ck.setCustname(jsonArray.getJSONObject(i).getString("custname"));
                                        querySmCk.add(ck);

                                    }

                                    myAdapter.notifyDataSetChanged();


                                    // No matches: if the launcher passed isIn="false", the empty
                                    // list stays open for a new search. Any other value, including
                                    // no extra at all, closes the screen with result code 3 and no
                                    // data.
                                    if (querySmCk.size() == 0) {
                                        if("false".equals(getIntent().getStringExtra("isIn"))){
                                            return;
                                        }else{
                                            setResult(3);
                                            QuerySmCk.this.finish();
                                            return;
                                        }
                                    }

                                    //如果只需要展示一条  则直接返回
                                    if(querySmCk.size() == 1){
                                        // Exactly one match skips the choosing step: row 0 is
                                        // returned with the same extras as the select button and
                                        // code 1.
                                        index = 0;

                                        Intent intent = new Intent();
                                        intent.putExtra("cpname", querySmCk.get(index).getCpname());
                                        intent.putExtra("cpcode", querySmCk.get(index).getCpid());
                                        intent.putExtra("code", querySmCk.get(index).getCpid());
                                        intent.putExtra("unit", querySmCk.get(index).getUnit());
                                        intent.putExtra("time", querySmCk.get(index).getScrq());
                                        intent.putExtra("gg", querySmCk.get(index).getGg());
                                        intent.putExtra("price", querySmCk.get(index).getXsprice());
                                        intent.putExtra("pc", querySmCk.get(index).getPc());
                                        intent.putExtra("bz", querySmCk.get(index).getBz());

                                        intent.putExtra("suname", querySmCk.get(index).getSuname());
                                        intent.putExtra("sucode", querySmCk.get(index).getSucode());


                                        setResult(1, intent);
                                        QuerySmCk.this.finish();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // On a parse failure the partly built list is replaced by an
                                    // empty one, so no half-read rows are shown.
                                    querySmCk = new ArrayList<>();
                                    myAdapter.notifyDataSetChanged();
                                    Toast.makeText(context, "数据解析失败！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                // A failure while reading the body is only printed.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Same stale-reply check as in onResponse.
                            if (dialog != progressDialog) {
                                return;
                            }

                            Log.d("同步接口", "网络不给力");

                            progressDialog.dismiss();

                            CustomToastwindow.customToastBeltIconWindow(QuerySmCk.this, "网络不给力！");
                            CustomToastwindow.show(1000);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Multiplies two amounts and returns the product as text with two decimals.
     */
    private String sum(Double a, Double b) {
//        计算金额数
        BigDecimal bd = new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)));
        Log.d("后两位", new DecimalFormat("0.00").format(bd));

        return new DecimalFormat("0.00").format(bd);
    }

    /**
     * 根据同步的产品id 获取本地缓存产品的销售价格
     */
    private String selCpNames(String id) {
        String cpname = "";

        // Returns an empty string unless isXsPrice is "0000". It is also empty when no cached
        // product has this cpid or when the query fails.
        if (isXsPrice.equals("0000")) {


            try {
                WhereBuilder wb = WhereBuilder.b();

                wb.and("cpid", "=", id);

                List<SyncProductData> toryDataList1 = dbManager.selector(SyncProductData.class).where(wb).findAll();//cpcode此处为产品id

                //取查询到的销售价格
                if (toryDataList1 != null && toryDataList1.size() > 0) {
                    // Each pass overwrites the result, so if several cached rows share one cpid,
                    // the last row's xsprice is returned.
                    for (int j = 0; j < toryDataList1.size(); j++) {
                        cpname = toryDataList1.get(j).getXsprice();


                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return cpname;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled here: result code 0, then finish, and false is returned without
        // passing this key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0);
            finish();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; after it, result code 20 with itemvalue "00," is set and
        // finish is called.
        super.onBackPressed();

        Intent intent = new Intent();
        intent.putExtra("itemvalue", "00,");

        setResult(20, intent);

        finish();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // A null list counts as zero rows.
            return querySmCk == null ? 0 : querySmCk.size();
        }

        @Override
        public Object getItem(int i) {
            return querySmCk.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            View view1;

            // A new row view is inflated only when none is offered for reuse; otherwise the holder
            // stored in its tag saves the findViewById lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                view1 = getLayoutInflater().inflate(R.layout.querysmckitem, viewGroup, false);

                viewHolder.tvQueryCkCknum = (TextView) view1.findViewById(R.id.tvQueryCkCknum);
                viewHolder.tvQueryCkCpname = (TextView) view1.findViewById(R.id.tvQueryCkCpname);
                viewHolder.tvQueryCkGg = (TextView) view1.findViewById(R.id.tvQueryCkGg);
                viewHolder.tvQueryCkPc = (TextView) view1.findViewById(R.id.tvQueryCkPc);
                viewHolder.allCk = (AutoLinearLayout) view1.findViewById(R.id.allCk);

                view1.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                view1 = view;
            }

            viewHolder.tvQueryCkCknum.setText(querySmCk.get(i).getCknum());
            viewHolder.tvQueryCkCpname.setText(querySmCk.get(i).getCpname());
            viewHolder.tvQueryCkGg.setText(querySmCk.get(i).getGg());
            viewHolder.tvQueryCkPc.setText(querySmCk.get(i).getPc());

            // Both branches set the background, so a reused row never keeps the highlight of the
            // position it showed before.
            if (index == i) {
                viewHolder.allCk.setBackgroundColor(Color.parseColor("#1ca0eb"));
            } else {
                viewHolder.allCk.setBackgroundColor(Color.parseColor("#00000000"));
            }

            return view1;
        }

        class ViewHolder {
            TextView tvQueryCkCknum;
            TextView tvQueryCkCpname;
            TextView tvQueryCkGg;
            TextView tvQueryCkPc;
            AutoLinearLayout allCk;

        }
    }


    /**
     * 根据所有子项的高度计算并设置ListView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // The height is the sum of each row's measured height plus one divider between each pair
        // of rows. Example: three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304 px.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row to measure.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The cast requires the ListView's parent to be a LinearLayout; layout params from any
        // other parent throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
