/*
 * Shows a filterable list of outbound stock records for Transmit.jyqyId, narrowed by customer,
 * product and a date range. On creation it copies product rows from the default local database and
 * customer rows from shouhuo.db into lists of maps. These lists feed two picker activities, and
 * the position each picker returns comes back through onActivityResult to fill the matching text
 * field. The query button, and one unfiltered call at start-up, pass the four filter strings to
 * appCktzs, which parses the JSON array reply into CkEntity objects in dataArr. MyAdapter reads
 * dataArr on every call, so replacing that list and notifying the adapter is what refreshes the
 * ListView.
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
import cn.symenex.dealer.drugdealer.domain.CkEntity;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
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
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class QueryCkActivity extends BasicActivity {
    private Button btCkBack,btCkSel;
    private ImageView ivCkBack;

    private DbManager dbManager;
    /**
     * Rows loaded by selCustNames and selCpNames. A picker returns a position that indexes
     * straight into these lists, so their order must match the strings sent to the picker.
     */
    private List<Map<String, Object>> custNames,cpNames;
    /**
     * Rebuilt on each field click from custNames or cpNames as comma-joined strings and handed to
     * the picker activities.
     */
    private ArrayList<String> custNameList;
    private ArrayList<String> suCPNameList;
    private EditText etCkCpname,etCkCustname,etCkStart,etCkEnd;
    /**
     * Holds the last date picked in either dialog; the month is zero-based, as DatePicker reports
     * it.
     */
    private int mYear, mMonth, mDay;
    private MyAdapter myAdapter;
    private ListView lvDemo;

    /**
     * Current query results. appCktzs replaces the whole list, and MyAdapter reads this field on
     * every call rather than keeping its own reference.
     */
    private List<CkEntity> dataArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_ck);
        btCkBack = (Button) findViewById(R.id.btCkBack);
        ivCkBack = (ImageView) findViewById(R.id.ivCkBack);
        // Uses the default database configuration; selCpNames reads product rows through this
        // manager.
        dbManager = x.getDb(new DbManager.DaoConfig());

        //客户下拉选择list二次赋值
        custNames = new ArrayList<Map<String, Object>>();
        custNameList = new ArrayList<>();
        etCkCpname = (EditText) findViewById(R.id.etCkCpname);

        //加载产品清单
        selCpNames();
        // Both loads run once here, before any click, so every later picker request reuses these
        // snapshots of the local tables.
        selCustNames();

        // Product picking needs a customer first. The listener reads etCkCustname at click time,
        // and that field is assigned further down in onCreate before any click can arrive.
        etCkCpname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tointentsu = new Intent(context, SearchCpName.class);
                suCPNameList = new ArrayList<>();
                //判断是否已选择客户
                String CustStu = etCkCustname.getText().toString().trim();
                if (CustStu.isEmpty()){
                    Toast.makeText(context, "请先选择客户！", Toast.LENGTH_SHORT).show();
                }else {
                    if (cpNames.size()>0){
                        // Each product becomes code,name,cbprice,unit,gg. Its position in
                        // suCPNameList equals its index in cpNames, which onActivityResult relies
                        // on.
                        for (int i=0;i<cpNames.size();i++){
                            //编号、名字、成本价、单位、规格
                            String sudata = cpNames.get(i).get("code").toString().trim()+","
                                    +cpNames.get(i).get("name").toString().trim()+","
                                    +cpNames.get(i).get("cbprice").toString().trim() +","
                                    +cpNames.get(i).get("unit").toString().trim() +","
                                    +cpNames.get(i).get("gg").toString().trim();
                            suCPNameList.add(sudata);
                        }
                        tointentsu.putStringArrayListExtra("suname",suCPNameList);
                        // onActivityResult switches on the result code, not on this request code,
                        // so the choice is applied only when the picker returns result code 6.
                        startActivityForResult(tointentsu,6);
                    }else {
                        Toast.makeText(context, "暂时没有药品！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //选择起始时间（左）
        etCkStart = (EditText) findViewById(R.id.etCkStart);
        //选择结束时间（右）
        etCkEnd = (EditText) findViewById(R.id.etCkEnd);
        //加载系统时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        // The end date defaults to today in yyyy-MM-dd, the format compare_date parses. The start
        // stays empty, so the range check only runs once both fields are set.
        etCkEnd.setText(date);


        etCkCustname = (EditText) findViewById(R.id.etCkCustname);
        //选择客户
        etCkCustname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索客户--------------------------------------------------------
                Intent dologintesu = new Intent(context, Search_Customer.class);
                custNameList = new ArrayList<>();
                if (custNames.size()>0){
                    for (int i=0;i<custNames.size();i++){
                        //编号、名字
                        String sudata = custNames.get(i).get("code").toString().trim()+","
                                +custNames.get(i).get("name").toString().trim();
                        custNameList.add(sudata);
                    }
                    dologintesu.putStringArrayListExtra("custname",custNameList);
                    // The same list is also stored in Transmit.custNameList, alongside the intent
                    // extra.
                    Transmit.custNameList = custNameList;
                    // Result code 21 from the customer picker is what fills etCkCustname in
                    // onActivityResult.
                    startActivityForResult(dologintesu,21);
                }else {
                    Toast.makeText(context, "没有客户信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etCkStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(etCkStart);
            }
        });

        etCkEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(etCkEnd);
            }
        });

        // Both back controls finish without calling setResult; only onBackPressed sets a result.
        btCkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivCkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //listview对象
        dataArr = new ArrayList<>();
        lvDemo = (ListView) findViewById(R.id.lvCkDemo);
        myAdapter = new MyAdapter();
        // An empty list is attached first, so the adapter has data to report before the first
        // reply arrives.
        lvDemo.setAdapter(myAdapter);
        //自动加载当前账号的所有数据
        appCktzs("","","","");

        //查询出库台账数据------------------
        btCkSel = (Button) findViewById(R.id.btCkSel);
        btCkSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //客户查询
                String CustCk = etCkCustname.getText().toString().trim();
                //产品查询
                String CpCk = etCkCpname.getText().toString().trim();
                //开始时间
                String startTime = etCkStart.getText().toString().trim();
                //结束时间
                String endTime = etCkEnd.getText().toString().trim();
                // Empty fields are sent as empty strings. The customer and product fields hold
                // names rather than codes, because onActivityResult writes the name.
                appCktzs(CustCk,CpCk,startTime,endTime);
            }
        });
    }

    //调用接口查询出库台账数据
    private void appCktzs(String CustCk,String CpCk,String startTime,String endtime) {
        // Builds a fresh client for each query with 60-second connect, read and write timeouts.
        // The timeouts stay on the builder, so the client built for Retrofit below gets them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        //原样转发请求的拦截器
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });

        // The call is asynchronous: the four filters plus Transmit.jyqyId go to the endpoint, and
        // dataArr stays unchanged until the callback runs.
        RetrofitHttp.getRetrofit(builder.build()).appCktzs(Transmit.jyqyId,CustCk,CpCk,startTime,endtime)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        // Any failure while reading or parsing lands in the catch below and shows
                        // a toast, and the list is then not redrawn. This includes a missing key,
                        // or a null body on an error status.
                        try {
                            String body = response.body().string().toString().trim();
                            Log.d("zzz 查询出库台账返回",body);
                            // The reply must be a JSON array of objects, and each object must
                            // carry every key read below, since getString throws on a missing one.
                            JSONArray jsonObject = new JSONArray(body);
                            // A new list replaces the old one before parsing, so rows from an
                            // earlier query never mix with these.
                            dataArr = new ArrayList<>();
                            for (int i=0;i<jsonObject.length();i++){
                                CkEntity cfi = new CkEntity();
                                //出库订单号
                                String cknum = jsonObject.getJSONObject(i).getString("cknum");
                                cfi.setCknum(cknum);

                                String hh = jsonObject.getJSONObject(i).getString("hh");
                                cfi.setHh(hh);

                                //所属供应商编号
                                String sucode = jsonObject.getJSONObject(i).getString("sucode");
                                cfi.setSucode(sucode);

                                //所属供应商
                                String suname = jsonObject.getJSONObject(i).getString("suname");
                                cfi.setSuname(suname);

                                //产品id
                                String cpid = jsonObject.getJSONObject(i).getString("cpid");
                                cfi.setCpid(cpid);

                                //产品名字
                                String cpname = jsonObject.getJSONObject(i).getString("cpname");
                                cfi.setCpname(cpname);

                                //单位
                                String unit = jsonObject.getJSONObject(i).getString("unit");
                                cfi.setUnit(unit);

                                //生产日期
                                String scrq = jsonObject.getJSONObject(i).getString("scrq");
                                cfi.setScrq(scrq);

                                //数量
                                String num = jsonObject.getJSONObject(i).getString("num");
                                cfi.setNum(num);

                                //成本价
                                String cbprice = jsonObject.getJSONObject(i).getString("cbprice");
                                cfi.setCbprice(cbprice);

                                //销售单价
                                String xsprice = jsonObject.getJSONObject(i).getString("xsprice");
                                cfi.setXsprice(xsprice);


                                //销售金额
                                String salemonry = jsonObject.getJSONObject(i).getString("salemonry");
                                cfi.setSalemonry(salemonry);

                                //排次
                                String pc = jsonObject.getJSONObject(i).getString("pc");
                                cfi.setPc(pc);

                                //排序
                                String uporde = jsonObject.getJSONObject(i).getString("uporde");
                                cfi.setUporde(uporde);

                                //交易企业id
                                String jyid = jsonObject.getJSONObject(i).getString("jyid");
                                cfi.setJyid(jyid);

                                //规格
                                String gg = jsonObject.getJSONObject(i).getString("gg");
                                cfi.setGg(gg);

                                //备注
                                String bz = jsonObject.getJSONObject(i).getString("bz");
                                cfi.setBz(bz);

                                //是否有效
                                String sfxg = jsonObject.getJSONObject(i).getString("sfxg");
                                cfi.setSfxg(sfxg);

                                dataArr.add(cfi);
                            }
                            // This runs only after the whole array has parsed. Retrofit on Android
                            // delivers this callback on the main thread, so the adapter and Toast
                            // can be touched here.
                            myAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(QueryCkActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Reached on network errors. dataArr and the visible list stay as they
                        // were, and a custom toast shows for 1000 ms.
                        Log.d("同步接口","网络不给力");
                        CustomToastwindow.customToastBeltIconWindow(QueryCkActivity.this, "网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    //日期选择dialog--------------------------------------------------
    private void setDate(final EditText etDates){

        //正方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Orientation was locked to portrait just above and stays locked after the dialog closes.
        // The dialog always opens on today's date, whatever the field already holds.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Keeps the old text so an invalid pick can be undone.
                String orgText =  etDates.getText().toString().trim();
                // DatePicker months are zero-based, hence the +1. Month and day are zero-padded to
                // match yyyy-MM-dd; for example, month index 2 and day 5 give -03-05.
                etDates.setText(new StringBuilder()
                        .append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
                //保障开始时间小于结束时间
                if(!etCkStart.getText().toString().trim().equals("") && !etCkEnd.getText().toString().trim().equals("")){
                    // Anything but -1 or 2 reverts the pick, so an unparseable date is rejected
                    // along with a start after the end.
                    int cmp = compare_date(etCkStart.getText().toString().trim(), etCkEnd.getText().toString().trim());
                    if(cmp != -1 && cmp != 2){
                        Toast.makeText(QueryCkActivity.this.context, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        // Only the field just edited is reverted; the other date keeps its value.
                        etDates.setText(orgText);
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    //比较时间
    public int compare_date(String start, String end) {
        // Parses both strings as yyyy-MM-dd and returns 2 when they are equal, 1 when start is
        // later and -1 when start is earlier. An unparseable or null input is caught and gives 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(start);
            Date dt2 = df.parse(end);
            if (dt1.getTime() == dt2.getTime()) {
                return 2;
            }else if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            }  else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, falls to default and changes nothing.
        switch (resultCode) {
            case 6:

                Bundle bundleCP = data.getExtras();
                // Both pickers send the chosen position as a string under itemcp, with -1 meaning
                // nothing was chosen. The position indexes cpNames directly, so it must come from
                // the list built in the click handler.
                int itemCP = Integer.parseInt(bundleCP.getString("itemcp"));
                if (itemCP!=-1){
                    String unitWath1 = this.cpNames.get(itemCP).get("name").toString().trim();
                    etCkCpname.setText(unitWath1);
                }
                break;
            case 21:
                Bundle bundleCust = data.getExtras();
                // The customer picker uses the same itemcp key. The name, not the code, is shown
                // here and later sent as the query filter.
                int itemCust = Integer.parseInt(bundleCust.getString("itemcp"));
                if (itemCust!=-1){
                    String unitWath2 = this.custNames.get(itemCust).get("name").toString().trim();
                    etCkCustname.setText(unitWath2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads dataArr through the outer field on every call, so appCktzs only needs to reassign
     * dataArr and then call notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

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
            // The position doubles as the id, since rows carry no stable id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            View inview = null;
            // Inflates ckitems only when no recycled view is given, caching its nine TextViews in
            // a ViewHolder tag; reused views skip the lookups.
            if(view == null){
                vh = new ViewHolder();
                //获得布局文件
                inview = getLayoutInflater().inflate(R.layout.ckitems,viewGroup,false);
                vh.tv1 = (TextView) inview.findViewById(R.id.tvCk1);
                vh.tv2 = (TextView) inview.findViewById(R.id.tvCk2);
                vh.tv3 = (TextView) inview.findViewById(R.id.tvCk3);
                vh.tv4 = (TextView) inview.findViewById(R.id.tvCk4);
                vh.tv5 = (TextView) inview.findViewById(R.id.tvCk5);
                vh.tv6 = (TextView) inview.findViewById(R.id.tvCk6);
                vh.tv7 = (TextView) inview.findViewById(R.id.tvCk7);
                vh.tv8 = (TextView) inview.findViewById(R.id.tvCk8);
                vh.tv9 = (TextView) inview.findViewById(R.id.tvCk9);
                inview.setTag(vh);
            }else{
                inview = view;
                vh = (ViewHolder) view.getTag();
            }
            // tv8 is hidden on every bind, so it holds uporde but never shows; tv5 shows the same
            // uporde value.
            vh.tv8.setVisibility(View.GONE);
            vh.tv1.setText(dataArr.get(i).getCpname());
            vh.tv2.setText(dataArr.get(i).getCknum());
            vh.tv3.setText(dataArr.get(i).getScrq());
            vh.tv4.setText(dataArr.get(i).getPc());
            vh.tv5.setText(dataArr.get(i).getUporde());
            vh.tv6.setText(dataArr.get(i).getUnit());
            vh.tv7.setText(dataArr.get(i).getGg());
            vh.tv8.setText(dataArr.get(i).getUporde());
            vh.tv9.setText(dataArr.get(i).getNum());

            return inview;
        }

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

    //从数据库查找产品数据复制到cpNames
    private void selCpNames() {
        // Builds a new list on each call. On a null or empty table it stays empty, which the
        // product click handler then reports as having no drugs.
        cpNames = new ArrayList<Map<String, Object>>();
        try {
            // Reads every SyncProductData row from the default database; a DbException here leaves
            // cpNames empty.
            List<SyncProductData> users = dbManager.findAll(SyncProductData.class);
            if (users != null) {
                if (users.size()>0){
                    for (SyncProductData user : users) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        //编号
                        item.put("code", user.getCpid().trim());
                        //名字
                        item.put("name", user.getCpname().trim());
                        //单位
                        item.put("unit",user.getUnit().trim());
                        //规格
                        item.put("gg",user.getGg().trim());
                        //成本价
                        item.put("cbprice",user.getCbprice().trim());
                        //备注
                        item.put("bz",user.getBz().trim());
                        cpNames.add(item);
                    }
                }else {
                    Toast.makeText(this, "没有产品！", Toast.LENGTH_SHORT).show();
                }
            }else {
                //产品清单-----------------------------------
                Toast.makeText(this, "没有产品！", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }
    //从数据库查找客户数据复制到custNames
    private void selCustNames() {

        // Customers come from the separate shouhuo.db file, while the unit lookup below uses the
        // default database.
        custNames = new ArrayList<Map<String, Object>>();
        try {
            DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
            //订单客户数据
            List<UserSysEntity> users = db.findAll(UserSysEntity.class);
            // A null or empty result leaves custNames empty, and the customer click handler then
            // shows its no-customer toast.
            if (users != null&&users.size()>0) {
                for (UserSysEntity user : users) {
                    // Each customer map carries a code and a name for the picker, plus the
                    // enterprise name from Transmit.unitname and the address parts.
                    Map<String, Object> item = new HashMap<String, Object>();
                    //编号
                    item.put("code", user.getCustcode().trim());
                    //名字
                    item.put("name", user.getCustname().trim());
                    //加上一个企业的名字
                    item.put("outOperator",Transmit.unitname);

                    //单位
                    DbManager db2 = x.getDb( new DbManager.DaoConfig());
                    // All Drugs rows are read again for every customer. Each pass overwrites
                    // unitWhat, so the map keeps the last drug's unit, and gets no unitWhat key at
                    // all when the result is null or empty.
                    List<Drugs> drugs = db2.findAll(Drugs.class);
                    for (Drugs drug : drugs != null ? drugs : new ArrayList<Drugs>()) {
                        String unitwhat = drug.getUnitWhat().trim();
                        //单位
                        item.put("unitWhat",unitwhat);
                        Log.d("值1",unitwhat);
                    }

                    //省、市、区、地址
                    item.put("province", user.getProvince().trim());
                    item.put("city", user.getCity().trim());
                    item.put("county", user.getCounty().trim());
                    item.put("address", user.getAddress().trim());

                    custNames.add(item);
                }
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }
    //返回时设置结果码
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Only the system back path sets Interface_Main.STARTCODE as the result; the two back
        // controls in the layout call finish without it.
        setResult(Interface_Main.STARTCODE, intent);
        super.onBackPressed();
        finish();
    }
}
