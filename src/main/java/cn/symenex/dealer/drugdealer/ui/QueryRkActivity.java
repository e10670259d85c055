/*
 * Lets the user look up stock-in records by supplier, product and date range, and lists them on
 * screen. The supplier list comes from the server through supplierSyncData and is kept in suNames.
 * The product list is read from the local xUtils database for the chosen supplier code and kept in
 * cpNames. Both lists are sent to picker activities as comma-joined strings, and each picker
 * returns a position that indexes back into the same list. Records are loaded once with empty
 * filters when the screen opens, and again with the field values each time the query button is
 * pressed.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.RkEntity;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.HttpInterface;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class QueryRkActivity extends BasicActivity {

    private Button btRkBack;      //返回按钮
    private ImageView ivRkBack;   //返回按钮
    /**
     * Maps with keys jyid, code and name, filled asynchronously by syncSupplierData; positions
     * returned by the supplier picker index into this list.
     */
    private List<Map<String,Object>> suNames;  //供应商信息

    private EditText etRkStart;   //开始日期
    private EditText etRkEnd;     //结束日期
    /**
     * mYear, mMonth and mDay are only written by the date picker callback; mMonth keeps the
     * picker's zero-based month.
     */
    private int mYear; //当前年
    private int mMonth;//当前月
    private int mDay; //当前日
    private ListView lvDemo;
    private MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter; each successful query response replaces it with a new list.
     */
    private List<RkEntity> dataArr;

    private EditText etRkSuname;   //供应商名称
    /**
     * Strings in the form "code,name" sent to the supplier picker, in the same order as suNames.
     */
    private ArrayList<String> suNameList;
    /**
     * Code of the chosen supplier and the filter used by selCpNames; it stays unset until a
     * supplier is picked.
     */
    private String sucode;
    /**
     * Maps with keys code, name, unit, gg, cbprice and bz, rebuilt from the local database on
     * every selCpNames call.
     */
    private List<Map<String,Object>> cpNames;
    /**
     * Strings in the form "code,name,cbprice,unit,gg" sent to the product picker, in the same
     * order as cpNames.
     */
    private ArrayList<String> suCPNameList;
    private EditText etRkCpname;   //药品名称
    private DbManager dbManager;

    private Button btRkSel;        //查询按钮


    /**
     * Wires the views and starts the supplier download, the first product lookup and the first
     * record query; the listeners rely on those lists being filled by the time the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_rk);
        btRkBack = (Button)findViewById(R.id.btRkBack);
        ivRkBack = (ImageView)findViewById(R.id.ivRkBack);

        suNames = new ArrayList<>();
        suNameList = new ArrayList<>();
        // Uses a default DaoConfig, so products are read from the database xUtils opens for that
        // default configuration.
        dbManager = x.getDb(new DbManager.DaoConfig());
        // Runs asynchronously, so suNames stays empty until the response arrives; tapping the
        // supplier field before then opens no picker.
        syncSupplierData();

        etRkCpname = (EditText)findViewById(R.id.etRkCpname);
        // Runs before any supplier is chosen, so the query filters on an unset sucode; the real
        // product list is loaded after a supplier is picked in onActivityResult.
        selCpNames();
        etRkCpname.setOnClickListener(new View.OnClickListener() {
            //查询药品名称便签页
            @Override
            public void onClick(View v) {
                Intent intentCP = new Intent(context, SearchCpName.class);
                suCPNameList = new ArrayList<String>();
                // A product can only be picked after a supplier, because cpNames holds only that
                // supplier's products.
                if(etRkSuname.getText().toString().trim().isEmpty()){
                    Toast.makeText(context,"请先选择供应商！",0).show();
                }else {
                    if (cpNames.size() > 0){
                        for (int i = 0; i < cpNames.size(); i++) {
                            // Joins the fields of each product map in a fixed order, so list
                            // position i here matches cpNames position i when the picker returns
                            // it.
                            String cpname = cpNames.get(i).get("code").toString().trim()+","+cpNames.get(i).get("name").toString().trim()+","+cpNames.get(i).get("cbprice").toString().trim()+","+cpNames.get(i).get("unit").toString().trim()+","+cpNames.get(i).get("gg").toString().trim();
                            suCPNameList.add(cpname);
                        }
                        intentCP.putStringArrayListExtra("suname", suCPNameList);
                        // Request code 6; onActivityResult handles the product selection under the
                        // same number.
                        startActivityForResult(intentCP, 6);
                    } else {
                        Toast.makeText(context,"暂时没有药品！",0).show();
                    }
                }
            }
        });

        etRkStart = (EditText) findViewById(R.id.etRkStart);
        etRkEnd = (EditText) findViewById(R.id.etRkEnd);

        // The end date defaults to today in the same yyyy-MM-dd format that compare_date parses,
        // while the start date stays empty.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   formatter.format(curDate);
        etRkEnd.setText(str);

        etRkSuname = (EditText)findViewById(R.id.etRkSuname);
        etRkSuname.setOnClickListener(new View.OnClickListener() {
            //查询供应商名称便签页
            @Override
            public void onClick(View v) {
                Intent intentSU = new Intent(context, Search_SustName.class);
                suNameList = new ArrayList<String>();
                if (suNames == null) {
                    syncSupplierData();
                }
                // If the supplier download has not finished or returned nothing, the tap does
                // nothing.
                if (suNames.size() > 0) {
                    for (int i = 0; i < suNames.size(); i++) {
                        // Each entry is "code,name"; the picker's returned position indexes
                        // suNames, so the two lists must keep the same order.
                        String sucode = suNames.get(i).get("code").toString().trim()+","+suNames.get(i).get("name").toString().trim();
                        suNameList.add(sucode);
                    }
                    intentSU.putStringArrayListExtra("suname", suNameList);
                    // Request code 20; onActivityResult handles the supplier selection under the
                    // same number.
                    startActivityForResult(intentSU, 20);
                }
            }
        });

        //设置时间
        etRkStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(etRkStart);
            }
        });
        etRkEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(etRkEnd);
            }
        });

        //返回主页面
        btRkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivRkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        dataArr = new ArrayList<>();
        lvDemo = (ListView) findViewById(R.id.lvRkDemo);
        myAdapter = new MyAdapter();
        lvDemo.setAdapter(myAdapter);
        // Empty strings for all four filters load the unfiltered record list when the screen
        // opens.
        appRktzs("","","","");


        btRkSel = (Button) findViewById(R.id.btRkSel);
        btRkSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the trimmed field texts; any field left empty is sent as an empty string.
                appRktzs(etRkSuname.getText().toString().trim(),etRkCpname.getText().toString().trim(),etRkStart.getText().toString().trim(),etRkEnd.getText().toString().trim());
            }
        });
    }

    /**
     * 调用后方接口，获取入库信息
     */
    private void appRktzs(String suname,String cpname,String startDate,String endDate) {
        // Sets 60-second connect, read and write timeouts on the builder before the client is
        // built below.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        //设置超时连接时间，写入时间，响应时间
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        //设置拦截器
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response proceed = chain.proceed(chain.request());
                return proceed;
            }
        });
        HttpInterface retrofit = RetrofitHttp.getRetrofit(okHttpClient.build());
        // Sends the company id from Transmit.jyqyId along with the supplier name, product name and
        // the two date strings.
        retrofit.appRktzs(Transmit.jyqyId,suname,cpname,startDate,endDate)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try{
                            // Reads the whole body as text, which is expected to be a JSON array
                            // of record objects.
                            String msg = response.body().string().toString().trim();
                            Log.d("zzz 注册返回",msg);
                            JSONArray item = new JSONArray(msg);
                            // Assigns a new list before parsing, so an empty array leaves the
                            // screen with no rows.
                            dataArr = new ArrayList<>();
                            if(item.length()>0){
                                for (int i = 0; i < item.length(); i++) {
                                    RkEntity rkEntity = new RkEntity();
                                    // Each key is read with getString, so a record missing any of
                                    // these keys throws a JSONException, which the catch below
                                    // logs.
                                    rkEntity.setBz(item.getJSONObject(i).getString("bz"));
                                    rkEntity.setCpid(item.getJSONObject(i).getString("cpid"));
                                    rkEntity.setCpname(item.getJSONObject(i).getString("cpname"));
                                    rkEntity.setFlag(item.getJSONObject(i).getString("flag"));
                                    rkEntity.setGg(item.getJSONObject(i).getString("gg"));
                                    rkEntity.setHh(item.getJSONObject(i).getString("hh"));
                                    rkEntity.setJyid(item.getJSONObject(i).getString("jyid"));
                                    rkEntity.setNum(item.getJSONObject(i).getString("num"));
                                    rkEntity.setPc(item.getJSONObject(i).getString("pc"));
                                    rkEntity.setPrice(item.getJSONObject(i).getString("price"));
                                    rkEntity.setRknum(item.getJSONObject(i).getString("rknum"));
                                    rkEntity.setScrq(item.getJSONObject(i).getString("scrq"));
                                    rkEntity.setSum(item.getJSONObject(i).getString("sum"));
                                    rkEntity.setSxrq(item.getJSONObject(i).getString("sxrq"));
                                    rkEntity.setSyts(item.getJSONObject(i).getString("syts"));
                                    rkEntity.setUnit(item.getJSONObject(i).getString("unit"));
                                    rkEntity.setUporde(item.getJSONObject(i).getString("uporde"));
                                    dataArr.add(rkEntity);
                                }

                            }
                            // Tells the ListView to re-read dataArr through MyAdapter, which picks
                            // up the new list.
                            myAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("同步接口","网络不给力");
                        // Shows the custom toast for 1000 ms.
                        CustomToastwindow.customToastBeltIconWindow(QueryRkActivity.this,"网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    /**
     * 调用后方接口，获取供应商的数据
     */
    private void syncSupplierData() {
        // No timeouts are set here, so this client uses OkHttp's defaults.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        //设置拦截器
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Logs the request URL, the request body and the response headers for each call
                // made through this client.
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        HttpInterface retrofit = RetrofitHttp.getRetrofit(okHttpClient.build());
        retrofit.supplierSyncData(Transmit.jyqyId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try{
                            String msg = response.body().string().toString().trim();
                            Log.d("zzz 同步接口数据",msg);
                            JSONArray item = new JSONArray(msg);
                            Log.d("item个数",""+item.length());
                            // Appends to suNames rather than replacing it, so calling this method
                            // again adds the suppliers a second time.
                            if(item.length()>0){
                                for (int i = 0; i < item.length(); i++) {
                                    Map<String,Object> suNa = new HashMap<>();
                                    suNa.put("jyid",item.getJSONObject(i).getString("jyid"));
                                    suNa.put("code",item.getJSONObject(i).getString("sucode"));
                                    suNa.put("name",item.getJSONObject(i).getString("suname"));
                                    suNames.add(suNa);
                                }

                            }else {
                                // An empty array shows a "no data found" toast and leaves suNames
                                // empty.
                                CustomToastwindow.customToastBeltIconWindow(context,"没有查询到数据!");
                                CustomToastwindow.show(1000);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("同步接口","网络不给力");
                        CustomToastwindow.customToastBeltIconWindow(context,"网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    /**
     * 打开日期控件，设置日期
     */
    private void setDate(final EditText etDates){
        // Locks the screen to portrait while the date dialog is in use.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Calendar c = Calendar.getInstance();
        // The dialog always opens on today's date, whatever the field already holds.
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // Keeps the old text so it can be restored if the new date breaks the range rule.
                String date1 = etDates.getText().toString().trim();
                // Zero-pads month and day; for example, picker month 2 with day 7 is written as
                // year-03-07, since the month is zero-based.
                etDates.setText(new StringBuilder()
                        .append(mYear).append("-")
                        .append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                        .append((mDay < 10) ? ("0" + mDay) : mDay));
                //进行日期匹配，不是 -1（开始日期小于结束日期）时恢复原日期
                if(!etRkStart.getText().toString().trim().equals("")&&!etRkEnd.getText().toString().trim().equals("")){
                    // Reads both fields after the new text is set, so the date just picked is part
                    // of the comparison.
                    int compareResult = compare_date(etRkStart.getText().toString().trim(),etRkEnd.getText().toString().trim());
                    // -1 (start earlier than end) and equal dates (2) keep the new date. An
                    // unparseable field (0) restores the previous text.
                    if(compareResult!=-1 && compareResult!=2){
                        Toast.makeText(context,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                        etDates.setText(date1);
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dpd.show();
    }

    /**
     * 获得两个日期间的大小
     * @param DATE1 数据
     * @param DATE2 数据
     * @return -1：DATE1比DATE2小  1：DATE1比DATE2大  2：两个日期相等  0：日期解析失败
     */
    public int compare_date(String DATE1, String DATE2) {

        // The pattern matches the text written by setDate and by the default end date.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            // Compares millisecond values, so two dates that parse to the same day return 2.
            if (dt1.getTime() == dt2.getTime()) {
                return 2;
            }else if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only when parsing throws, which gives the 0 result.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code the picker sets, which uses the same numbers as the request
        // codes: 20 for suppliers and 6 for products.
        switch (resultCode){
            case 20:
                // The picker returns the chosen position as a string extra "itemcp", where "-1"
                // means nothing was chosen.
                int suPositon = Integer.parseInt(data.getExtras().getString("itemcp"));
                if (suPositon != -1){
                    String sSUPERNAME = suNames.get(suPositon).get("name").toString().trim();
                    etRkSuname.setText(sSUPERNAME);
                    // Stores the supplier code that selCpNames uses as its filter.
                    sucode = suNames.get(suPositon).get("code").toString().trim();
                }
                // Reloads products even when nothing was picked; the product field text is not
                // cleared here.
                selCpNames();    //查询供应商对应的产品
                break;
            case 6:    //获取搜索的药品名称
                int codeP = Integer.parseInt(data.getExtras().getString("itemcp"));
                if(codeP!=-1){
                    // The position indexes cpNames, which has the same order as the suCPNameList
                    // sent to the picker.
                    String txRename = cpNames.get(codeP).get("name").toString().trim();
                    etRkCpname.setText(txRename);
                }
                break;
            default:
                break;
        }
    }

    /**
     *  查询供应商对应的产品
     */
    private void selCpNames() {
        // Starts a new list each time, so products from a previous supplier are dropped.
        cpNames = new ArrayList<Map<String, Object>>();
        WhereBuilder whereBuilder = WhereBuilder.b();
        // Matches rows whose sucode column equals the current sucode field.
        whereBuilder.and("sucode", "=", sucode);
        try{
            // findAll can return null or an empty list; both cases show the same toast and leave
            // cpNames empty.
            List<SyncProductData> queryData = dbManager.selector(SyncProductData.class).where(whereBuilder).findAll();
            if(queryData!=null){
                if (queryData.size()>0){
                    for (SyncProductData syncProductData : queryData) {
                        Map<String,Object> cpNameMaps = new HashMap<>();
                        // Calls toString on each field, so every value is stored as a trimmed
                        // string.
                        cpNameMaps.put("code",syncProductData.getCpid().toString().trim());
                        cpNameMaps.put("name",syncProductData.getCpname().toString().trim());
                        cpNameMaps.put("unit",syncProductData.getUnit().toString().trim());
                        cpNameMaps.put("gg",syncProductData.getGg().toString().trim());
                        cpNameMaps.put("cbprice",syncProductData.getCbprice().toString().trim());
                        cpNameMaps.put("bz",syncProductData.getBz().toString().trim());
                        cpNames.add(cpNameMaps);
                    }
                }else {
                    Toast.makeText(this, "没有此供应商的产品！", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "没有此供应商的产品！", Toast.LENGTH_SHORT).show();
            }
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads dataArr directly on each call, so it reflects whichever list the latest response
     * assigned.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataArr.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since the records carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates and looks up the nine text views once per recycled row, then reuses them
            // through the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.rkitem, parent, false);
                holder = new ViewHolder();
                holder.tv1 = (TextView) convertView.findViewById(R.id.tvRk1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tvRk2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tvRk3);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tvRk4);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tvRk5);
                holder.tv6 = (TextView) convertView.findViewById(R.id.tvRk6);
                holder.tv7 = (TextView) convertView.findViewById(R.id.tvRk7);
                holder.tv8 = (TextView) convertView.findViewById(R.id.tvRk8);
                holder.tv9 = (TextView) convertView.findViewById(R.id.tvRk9);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv1.setText(dataArr.get(position).getCpname());
            holder.tv2.setText(dataArr.get(position).getRknum());
            // Shows only the part of scrq before the first space; for example, a value of "date
            // time" is shown as "date".
            holder.tv3.setText(
                    dataArr.get(position).getScrq().substring(0,dataArr.get(position).getScrq().indexOf(" ")));
            holder.tv4.setText(dataArr.get(position).getPc());
            holder.tv5.setText(dataArr.get(position).getSxrq());
            holder.tv6.setText(dataArr.get(position).getUnit());
            holder.tv7.setText(dataArr.get(position).getGg());
            holder.tv8.setText(dataArr.get(position).getUporde());
            holder.tv9.setText(dataArr.get(position).getNum());

            return convertView;
        }

        /**
         * Holds the nine text views of one rkitem row, filled in the order set in getView.
         */
        class ViewHolder{

            TextView tv1;
            TextView tv2;
            TextView tv3;
            TextView tv4;
            TextView tv5;
            TextView tv6;
            TextView tv7;
            TextView tv8;
            TextView tv9;

        }

    }

    @Override
    public void onBackPressed() {
        // Returns Interface_Main.STARTCODE so the calling screen can tell this activity has
        // closed.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        // Calls finish after super.onBackPressed has already started finishing the activity.
        finish();
    }
}
