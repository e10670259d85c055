/*
 * Lets the user pick one product record from a server query and returns its fields to the calling
 * screen. Each onResume calls querySmCp, which clears the list and the selection, shows a blocking
 * progress dialog and posts the business id from Transmit.jyqyId together with the cpname, SuCode
 * and pzwh extras of the starting Intent. The JSON array that comes back is parsed into
 * QuerySmCpEntity rows in data, which MyAdapter draws, tinting the row at index. Picking a row and
 * pressing select finishes with result code 2 and that row's fields. Back and cancel finish with
 * 31. An empty result offers to open Sync_Product.
 */
package cn.symenex.dealer.drugdealer.domain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.ProductAddData;
import cn.symenex.dealer.drugdealer.ui.ScanSupplementProductData;
import cn.symenex.dealer.drugdealer.ui.Sync_Product;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;

public class QueryCpActivity extends AppCompatActivity {
    /**
     * Kept so anonymous listeners, where this is the listener, can build toasts, dialogs and
     * intents on the activity.
     */
    private Context context = this;
    private ImageView tvQueryCpBack;
    /**
     * Position of the highlighted row, or -1 while nothing is selected. It is cleared when the
     * list is reloaded.
     */
    private int index = -1;
    private ProgressDialog progressDialog;
    /**
     * Query criteria read from the starting Intent's extras in init; receiveSelData later
     * overwrites cpname, while sucode and pzwh keep their first values.
     */
    private String cpname,  sucode, pzwh;
    private Button btQuerycpSel;
    private Button btAddCp;
    private ListView lvDemo;
    private ImageView ivQueryCpSearch;
    /**
     * Replaced by a new list at the start of every query rather than cleared; MyAdapter reads this
     * field on each call, so reassigning it and calling notifyDataSetChanged is enough to swap the
     * rows shown.
     */
    private List<QuerySmCpEntity> data;
    private MyAdapter myAdapter;
    private Top_Customer_MiddlePopup mPopup;
    /**
     * Set by getScreenPixels and handed to the search popup as its size.
     */
    public int screenW, screenH;
    private Button btQuerycpRet;


    /**
     * init must run before onClick because the listeners are attached to the views init looks up.
     * The first query is not started here; onResume runs after onCreate and starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_cp);
        init();
        onClick();
    }

    /**
     * 获取屏幕宽高
     *
     */
    public void getScreenPixels(){
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenW = metric.widthPixels;     // 屏幕宽度（像素）
        screenH = metric.heightPixels;   // 屏幕高度（像素）
    }

    /**
     * Only finds views, reads the extras and attaches an adapter over an empty list; rows appear
     * once querySmCp's response arrives.
     */
    private void init() {
        data = new ArrayList<>();
        btAddCp = (Button) findViewById(R.id.btAddCp);
        btQuerycpSel = (Button) findViewById(R.id.btQuerycpSel);
        btQuerycpRet = (Button) findViewById(R.id.btQuerycpRet);
        tvQueryCpBack = (ImageView) findViewById(R.id.tvQueryCpBack);
        cpname = getIntent().getStringExtra("cpname");
        sucode = getIntent().getStringExtra("SuCode");
        pzwh = getIntent().getStringExtra("pzwh");
        lvDemo = (ListView) findViewById(R.id.lvQueryCp);
        ivQueryCpSearch = (ImageView) findViewById(R.id.ivQueryCpSearch);
        myAdapter = new MyAdapter();
        lvDemo.setAdapter(myAdapter);
    }

    private void onClick() {
        //搜索
        ivQueryCpSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and is given this activity along with type 5.
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, 5, QueryCpActivity.this, null);
                mPopup.show(ivQueryCpSearch);
            }
        });
        //添加产品
        btAddCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1. Coming back from the add screen runs onResume, which queries
                // again, so a product added there can appear in the list.
                Intent intent = new Intent(context, ProductAddData.class);
                intent.putExtra("class", "Sync_Product");
                startActivityForResult(intent, 1);
            }
        });

        //选择产品
        lvDemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the position and redraws so getView repaints the highlight;
                // nothing is returned until the select button is pressed.
                index = position;
                myAdapter.notifyDataSetChanged();
            }
        });

        btQuerycpSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the no-selection value, set at start and after every reload, so a stale
                // position cannot index into a new, shorter list.
                if (index == -1) {
                    Toast.makeText(context, "请先选择一项！", Toast.LENGTH_SHORT).show();
                } else {
                    //将选择的产品传出去
                    Intent intent = new Intent(context, ScanSupplementProductData.class);
                    // Both "cpid" and "code" carry the cpid, and "scrq" and "pc" carry the literal
                    // text "null". The Intent is only handed to setResult, so
                    // ScanSupplementProductData is not started here.
                    intent.putExtra("cpname", data.get(index).getCpname());
                    intent.putExtra("cpid", data.get(index).getCpid());
                    intent.putExtra("code", data.get(index).getCpid());
                    intent.putExtra("pzwh", data.get(index).getPzwh());
                    intent.putExtra("unit", data.get(index).getUnit());
                    intent.putExtra("time", data.get(index).getTime());
                    intent.putExtra("isTrue", "true");
                    intent.putExtra("gg", data.get(index).getGg());
                    intent.putExtra("price", data.get(index).getCbprice());
                    intent.putExtra("bz", data.get(index).getBz());
                    intent.putExtra("type", "0");
                    intent.putExtra("scrq", "null");
                    intent.putExtra("pc", "null");
                    setResult(2, intent);
                    finish();
                }
            }
        });
        // 返回
        tvQueryCpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow, the cancel button and the hardware back key all finish with
                // result code 31 and no data.
                setResult(31);
                finish();
            }
        });

        /**
         * 取消
         */
        btQuerycpRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught so the caller gets 31 instead of the default canceled result a
        // plain back press would leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(31);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 查询首营档案
     */
    private void querySmCp() {
        // Reset before the request so old rows and an old selection are not shown or used while
        // the call is in flight.
        data = new ArrayList<>();
        index = -1;
        myAdapter.notifyDataSetChanged();
        // The dialog cannot be dismissed by the user; only onResponse or onFailure closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询产品信息，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // A new client is built per query; its interceptor logs the URL, the request body and the
        // response headers of every call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询是否存在此产品", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询是否存在此产品", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 查询是否存在此产品", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        // The request is queued asynchronously; either onResponse or onFailure runs afterwards.
        RetrofitHttp.getRetrofit(builder.build()).querySmCp(Transmit.jyqyId, cpname, sucode, pzwh).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    // Dismissed before parsing so the dialog closes even when reading or parsing
                    // throws.
                    progressDialog.dismiss();
                    String json = response.body().string().toString().trim();
                    Log.d("zzz 查询是否存在此产品接口", json);
                    // The body must be a top-level JSON array. Anything else throws JSONException,
                    // which the catch below only logs, leaving the list empty.
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        // getString throws on a missing key and jumps to the catch. A JSON null
                        // comes back from getString as the text "null", which is why getView tests
                        // for that string.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            QuerySmCpEntity querySmCpEntity = new QuerySmCpEntity();
                            querySmCpEntity.setSucode(jsonArray.getJSONObject(i).getString("sucode"));
                            querySmCpEntity.setSuname(jsonArray.getJSONObject(i).getString("suname"));
                            querySmCpEntity.setCpid(jsonArray.getJSONObject(i).getString("cpid"));
                            querySmCpEntity.setCpname(jsonArray.getJSONObject(i).getString("cpname"));
                            querySmCpEntity.setPzwh(jsonArray.getJSONObject(i).getString("pzwh"));
                            querySmCpEntity.setGg(jsonArray.getJSONObject(i).getString("gg"));
                            querySmCpEntity.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                            querySmCpEntity.setCbprice(jsonArray.getJSONObject(i).getString("cbprice"));
                            querySmCpEntity.setXsprice(jsonArray.getJSONObject(i).getString("xsprice"));
                            querySmCpEntity.setBzday(jsonArray.getJSONObject(i).getString("bzday"));
                            querySmCpEntity.setYjday(jsonArray.getJSONObject(i).getString("yjday"));
                            querySmCpEntity.setJyid(jsonArray.getJSONObject(i).getString("jyid"));
                            querySmCpEntity.setUnitname(jsonArray.getJSONObject(i).getString("unitname"));
                            querySmCpEntity.setCreater(jsonArray.getJSONObject(i).getString("creater"));
                            querySmCpEntity.setBz(jsonArray.getJSONObject(i).getString("bz"));
                            // created and time are epoch milliseconds turned into yyyy-MM-dd text;
                            // for example 86400000 gives 1970-01-02 on a device set to UTC.
                            querySmCpEntity.setCreated(getDateToString(jsonArray.getJSONObject(i).getLong("created")));
                            querySmCpEntity.setFlag(jsonArray.getJSONObject(i).getString("flag"));
                            querySmCpEntity.setUporde(jsonArray.getJSONObject(i).getString("uporde"));
                            querySmCpEntity.setTime(getDateToString(jsonArray.getJSONObject(i).getLong("time")));
                            querySmCpEntity.setValid(jsonArray.getJSONObject(i).getString("valid"));
                            data.add(querySmCpEntity);
                        }
                        if (data.size() == 0) {
                            if(getIntent().getStringExtra("isTrue").equals("f")){
                                return;
                            }else{
                                setResult(3);
                                finish();
                            }
                        } else {
                            // Auto-return path: when the caller passed no "PurchaseCreateOrder"
                            // extra and exactly one row arrived, that row is returned at once with
                            // result code 2. This Intent carries fewer extras than the select
                            // button's; it has no cpid, pzwh, isTrue or type.
                            if (getIntent().getExtras().getString("PurchaseCreateOrder") == null) {
                                if (data.size() == 1) {
                                    index = 0;
                                    //将选择的产品传出去
                                    Intent intent = new Intent(context, ScanSupplementProductData.class);
                                    intent.putExtra("cpname", data.get(index).getCpname());
                                    intent.putExtra("code", data.get(index).getCpid());
                                    intent.putExtra("unit", data.get(index).getUnit());
                                    intent.putExtra("time", data.get(index).getTime());
                                    intent.putExtra("gg", data.get(index).getGg());
                                    intent.putExtra("price", data.get(index).getCbprice());
                                    intent.putExtra("bz", data.get(index).getBz());
                                    intent.putExtra("scrq", "null");
                                    intent.putExtra("pc", "null");
                                    setResult(2, intent);
                                    finish();
                                }
                            }
                        }
                        // Reached with two or more rows, or when the caller passed
                        // "PurchaseCreateOrder", so the user picks a row by hand.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        //未查询到首营档案
                        data = new ArrayList<>();
                        myAdapter.notifyDataSetChanged();
                        showAlertDialog("提示！", "售药管家未查询到产品信息，请手动添加，或同步管理！", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(QueryCpActivity.this, Sync_Product.class);
                                intent.putExtra("sucode", sucode);
                                startActivityForResult(intent, 17);
                                overridePendingTransition(
                                        R.anim.activity_auto_right,
                                        R.anim.activity_auto_left);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    // Any parse or read error is only printed; the dialog is already closed and
                    // the list keeps whatever was added before the error.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable t) {
                // On a network failure the dialog is closed and the list stays empty; nothing is
                // shown to the user.
                progressDialog.dismiss();
                Log.d("同步接口", "网络不给力");
            }
        });
    }

    //提示对话框
    public void showAlertDialog(String title, String message, String btnName, String btnName2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onClickListener2) {
        // Not cancelable, so the user must press one of the two buttons; a null listener just
        // closes the dialog.
        new AlertDialog.Builder(context).setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btnName, listener)
                .setNegativeButton(btnName2, onClickListener2)
                .show();
    }


    /**
     * 得到筛选数据
     *
     * @param sq
     */
    public void receiveSelData(String sq) {
        // Replaces only the name criterion and reloads, which also clears the current selection.
        cpname = sq;
        querySmCp();
    }

    /**
     * Holds no state of its own; every method reads the activity's data and index fields directly.
     */
    class MyAdapter extends BaseAdapter {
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Child views are looked up once per inflated row and cached in the tag; recycled rows
            // reuse them.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.querysmcpitem, viewGroup, false);
                viewHolder.tvQuerycpitemCpid = (TextView) view.findViewById(R.id.tvQuerycpitemCpid);
                viewHolder.tvQuerycpitemCpname = (TextView) view.findViewById(R.id.tvQuerycpitemCpname);
                viewHolder.tvQuerycpitemPzwh = (TextView) view.findViewById(R.id.tvQuerycpitemPzwh);
                viewHolder.tvQuerycpitemGg = (TextView) view.findViewById(R.id.tvQuerycpitemGg);
                viewHolder.tvQuerycpitemUnit = (TextView) view.findViewById(R.id.tvQuerycpitemUnit);
                viewHolder.tvQuerycpitemCbprice = (TextView) view.findViewById(R.id.tvQuerycpitemCbprice);
                viewHolder.tvQuerycpitemXsprice = (TextView) view.findViewById(R.id.tvQuerycpitemXsprice);
                viewHolder.tvQuerycpitemBzday = (TextView) view.findViewById(R.id.tvQuerycpitemBzday);
                viewHolder.tvQuerycpitemYjday = (TextView) view.findViewById(R.id.tvQuerycpitemYjday);
                viewHolder.tvQuerycpitemSucode = (TextView) view.findViewById(R.id.tvQuerycpitemSucode);
                viewHolder.tvQuerycpitemSuname = (TextView) view.findViewById(R.id.tvQuerycpitemSuname);
                viewHolder.tvQuerycpitemCreater = (TextView) view.findViewById(R.id.tvQuerycpitemCreater);
                viewHolder.tvQuerycpitemCreated = (TextView) view.findViewById(R.id.tvQuerycpitemCreated);
                viewHolder.allQueryCp = (AutoLinearLayout) view.findViewById(R.id.allQueryCp);
                viewHolder.tvQuerycpitemBz = (TextView) view.findViewById(R.id.tvQuerycpitemBz);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvQuerycpitemCpid.setText(data.get(position).getCpid());
            viewHolder.tvQuerycpitemCpname.setText(data.get(position).getCpname());
            viewHolder.tvQuerycpitemPzwh.setText(data.get(position).getPzwh());
            viewHolder.tvQuerycpitemGg.setText(data.get(position).getGg());
            viewHolder.tvQuerycpitemUnit.setText(data.get(position).getUnit());
            // The "null" tests blank out JSON nulls for cbprice, xsprice, yjday and bz. Other
            // columns, bzday included, are shown as received, so a null there shows the word
            // "null".
            if ("null".equals(data.get(position).getCbprice())) {
                viewHolder.tvQuerycpitemCbprice.setText("");
            } else {
                viewHolder.tvQuerycpitemCbprice.setText(data.get(position).getCbprice() + "");
            }
            if ("null".equals(data.get(position).getXsprice())) {
                viewHolder.tvQuerycpitemXsprice.setText("");
            } else {
                viewHolder.tvQuerycpitemXsprice.setText(data.get(position).getXsprice() + "");
            }
            viewHolder.tvQuerycpitemBzday.setText(data.get(position).getBzday() + "");
            if ("null".equals(data.get(position).getYjday())) {
                viewHolder.tvQuerycpitemYjday.setText("");
            } else {
                viewHolder.tvQuerycpitemYjday.setText(data.get(position).getYjday() + "");
            }

            viewHolder.tvQuerycpitemSucode.setText(data.get(position).getSucode());
            viewHolder.tvQuerycpitemSuname.setText(data.get(position).getSuname());
            viewHolder.tvQuerycpitemCreater.setText(data.get(position).getCreater());
            viewHolder.tvQuerycpitemCreated.setText(data.get(position).getCreated());
            if ("null".equals(data.get(position).getBz())) {
                viewHolder.tvQuerycpitemBz.setText("");
            } else {
                viewHolder.tvQuerycpitemBz.setText(data.get(position).getBz());
            }
            // Both branches are needed because a recycled row keeps the background it had when it
            // showed another position.
            if (index == position) {
                viewHolder.allQueryCp.setBackgroundColor(Color.parseColor("#1ca0eb"));
            } else {
                viewHolder.allQueryCp.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return view;
        }

        class ViewHolder {
            TextView tvQuerycpitemCpid, tvQuerycpitemCpname, tvQuerycpitemPzwh, tvQuerycpitemGg, tvQuerycpitemUnit, tvQuerycpitemCbprice,
                    tvQuerycpitemXsprice, tvQuerycpitemBzday, tvQuerycpitemYjday, tvQuerycpitemSucode, tvQuerycpitemSuname, tvQuerycpitemCreater, tvQuerycpitemCreated, tvQuerycpitemBz;
            AutoLinearLayout allQueryCp;
        }
    }

    public static String getDateToString(long time) {
        Date d = new Date(time);
        // Formats in the device's default time zone with a new formatter on each call.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }


    //回到这个页面自动刷新数据
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and after every return from another activity, so each return
        // reloads the list and drops the selection.
        querySmCp();

    }

}
