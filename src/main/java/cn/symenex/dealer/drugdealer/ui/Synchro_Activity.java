/*
 * Shows the customer rows stored in a local database as a checkable list, and lets the user sync,
 * search, add, delete or edit them one at a time. onCreate runs init (views, adapter, dbManager,
 * handler2), then myClick (button listeners), then selCustomer (loads every row into msgList1). A
 * sync downloads the customer array, rewrites the whole table on a worker thread, and hands the
 * new list back to the UI thread through handler2. A search swaps in myBySelAdapter over mSelData;
 * while mSelData is non-empty, delete and edit read the checked position from it, otherwise from
 * msgList1. The shared selection state, cbIndex and states, is reset whenever the list contents or
 * the adapter change.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class Synchro_Activity extends BasicActivity {

    /**
     * tongbu starts a full sync; delete and updata act only when exactly one row is checked.
     */
    private ImageView tongbu, delete, updata;
    private ImageView add;
    private ImageView cancel;
    private ListView listView;
    /**
     * Positions of checked rows in whichever adapter is on the list. The checkbox handlers replace
     * this list on each click, so it holds at most one position, and delete and edit require a
     * size of exactly one.
     */
    private List<Integer> cbIndex;
    /**
     * Adapter over msgList1; it is put back on the list after a sync so the full list replaces any
     * search result.
     */
    private myAdapter adapter;
    /**
     * Every row of the table, ordered by id descending. It is reassigned as a whole after a load,
     * sync or delete, and a null query result is replaced by an empty list so getCount never sees
     * null.
     */
    private List<UserSysEntity> msgList1 = new ArrayList<UserSysEntity>(); // 客户信息的集合

    /**
     * Used both on the UI thread and on the sync worker thread; the worker wraps its writes in a
     * transaction.
     */
    private DbManager dbManager;

    /**
     * Created in init on the thread running onCreate, so its messages and posted runnables run
     * there. Message 1 refreshes adapter, 2 shows the progress dialog, 3 hides it.
     */
    private Handler handler2; // 刷新界面时手动更新
    /**
     * Maps a row position, written as a decimal string, to its checked flag; getView reads it to
     * restore a recycled checkbox. Checking row 3 first sets every existing key to false, then
     * puts "3" to true.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private ImageView iv_Customer_Search;
    private AutoLinearLayout allSynchro;


    /**
     * popupwindow实例化
     */
    private Top_Customer_MiddlePopup mPopup;
    /**
     * 根据屏幕宽度赋值布局
     */
    public static int screenW;
    /**
     * Set to 2 in init and passed unchanged to the search popup.
     */
    private int mType;
    /**
     * The search popup is shown anchored to this view.
     */
    private TextView tvlayout;
    /**
     * screenW and screenH are written by getScreenPixels and passed to the search popup when it is
     * built.
     */
    public static int screenH;

    /**
     * Search results from receiveSelData. When non-null and non-empty, cbIndex positions refer
     * into this list instead of msgList1.
     */
    private List<UserSysEntity> mSelData;
    /**
     * The adapter currently showing mSelData; its checkbox handler refreshes it through this
     * field.
     */
    private myBySelAdapter myBySelAdapter_2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求布局文件
        setContentView(R.layout.activity_synchro);
        x.view().inject(this);
        // init must run before myClick and selCustomer, because both use the views, adapter and
        // dbManager it assigns.
        init();  //初始化UI


        myClick();
        /**
         * 得到屏幕的高宽
         */
        getScreenPixels();

        /**
         * 查询客户
         */
        selCustomer();

    }

    /**
     * 得到屏幕的高宽
     */
    public void getScreenPixels() {
        // Reads the full display size in pixels into the static screenW and screenH, before any
        // click can open the search popup.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    /**
     * 传递查询回来的数据
     *
     * @param list
     */
    public void receiveSelData(List<Map<String, Object>> list) {

        // Only the first map in list is used, so the list must have at least one element and that
        // element needs all four keys cuName, Xzqh, Lxr and Phone.
        Log.d("传送至", list.toString().trim());
        try {

            // Each value is trimmed and wrapped in % so the LIKE matches a substring, and the four
            // conditions are ANDed. A name value of "abc" together with a phone value of "138"
            // matches only rows whose custname contains abc and whose cuphone contains 138.
            List<UserSysEntity> found = dbManager.selector(UserSysEntity.class).where("custname", "like", "%" + list.get(0).get("cuName").toString().trim() + "%")
                    .and("address", "like", "%" + list.get(0).get("Xzqh").toString().trim() + "%")
                    .and("cupeo", "like", "%" + list.get(0).get("Lxr").toString().trim() + "%")
                    .and("cuphone", "like", "%" + list.get(0).get("Phone").toString().trim() + "%")
                    .findAll();
            Log.d("大小", (found == null ? 0 : found.size()) + "");
            // With matches, the list switches to a new myBySelAdapter over them; its constructor
            // clears states and cbIndex, so any earlier selection is dropped.
            if (found != null && found.size() > 0) {
                mSelData = found;
                myBySelAdapter_2 = new myBySelAdapter(mSelData);
                listView.setAdapter(myBySelAdapter_2);
                // Registers the button listeners again; they read the fields at click time, so
                // their behaviour is the same as before.
                myClick();
            } else {
                // With no match, the adapter, mSelData and the selection stay as they were.
                CustomToastwindow.customToastBeltIconWindow(context, "暂无查询到数据！");
                CustomToastwindow.show(1000);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * 网络同步方法
     */
    private void syncData() {
        //同步之前先删除相应客户

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logs each request's URL and body and the response headers, and passes the response
        // through unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                //这里可以先查看request
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());

                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + proceed.headers().toString().trim());

                return proceed;
            }
        });
        OkHttpClient build = builder.build();
        Log.d("调用queryCust时间",new Date().toString());
        // Asks the server for the customer list of Transmit.jyqyId. The callback runs once per
        // call, and each branch that ends the sync calls hideLoading to close the dialog opened by
        // the tongbu click or onActivityResult.
        RetrofitHttp.getRetrofit(build).queryCust(Transmit.jyqyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {

                try {
                    // The whole body is read as text and parsed as a JSON array. A null body or
                    // text that is not an array throws, lands in the outer catch, and shows the
                    // sync-failed toast without touching the table.
                    String result = response.body().string().toString().trim();
                    Log.d("zzz 同步返回", result);
                    final JSONArray ja = new JSONArray(result);


                    // An empty array returns before any database work, so the local rows are kept
                    // as they are.
                    if (ja.length() == 0) {
                        hideLoading();
                        Toast.makeText(context, "没有查询到数据", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // The table rewrite runs on a new thread; ja is final so the worker can read
                    // it.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Delete-all and every insert share one transaction. If a DbException
                            // or JSONException stops the loop, setTransactionSuccessful is never
                            // reached and endTransaction in finally rolls back, so the old rows
                            // remain.
                            dbManager.getDatabase().beginTransaction();
                            try {
                                // Empties the table first, so after a commit it holds exactly the
                                // rows of the server array.
                                dbManager.delete(UserSysEntity.class);
                                for (int i = 0; i < ja.length(); i++) {
                                    UserSysEntity userSysEntity = new UserSysEntity();
                                    userSysEntity.setId(1);
                                    // Every element must carry every key read below, since
                                    // getString throws JSONException on a missing key and the
                                    // rollback above follows. The server key diZhi fills address,
                                    // sheng, shi and xian fill the province, city and county
                                    // names, and province, city and county fill the matching id
                                    // fields.
                                    userSysEntity.setAddress(ja.getJSONObject(i).getString("diZhi"));
                                    userSysEntity.setBz(ja.getJSONObject(i).getString("bz"));
                                    userSysEntity.setCreated(ja.getJSONObject(i).getString("created"));
                                    userSysEntity.setCreater(ja.getJSONObject(i).getString("creater"));
                                    userSysEntity.setCupeo(ja.getJSONObject(i).getString("cupeo"));
                                    userSysEntity.setCuphone(ja.getJSONObject(i).getString("cuphone"));
                                    userSysEntity.setCustcode(ja.getJSONObject(i).getString("custcode"));
                                    userSysEntity.setCustname(ja.getJSONObject(i).getString("custname"));
                                    userSysEntity.setJyid(ja.getJSONObject(i).getString("jyid"));
                                    userSysEntity.setScopen(ja.getJSONObject(i).getString("scopen"));
                                    userSysEntity.setUnitname(ja.getJSONObject(i).getString("unitname"));

                                    userSysEntity.setProvinceId(ja.getJSONObject(i).getString("province"));
                                    userSysEntity.setCityId(ja.getJSONObject(i).getString("city"));
                                    userSysEntity.setCountyId(ja.getJSONObject(i).getString("county"));
                                    userSysEntity.setProvince(ja.getJSONObject(i).getString("sheng"));
                                    userSysEntity.setCity(ja.getJSONObject(i).getString("shi"));
                                    userSysEntity.setCounty(ja.getJSONObject(i).getString("xian"));
                                    // Rows that come from the server are marked as uploaded, with
                                    // uporde "0".
                                    userSysEntity.setUpload(true);
                                    userSysEntity.setUporde("0");
                                    dbManager.save(userSysEntity);
                                }
                                dbManager.getDatabase().setTransactionSuccessful();

                                // Only posts message 3, so it can be called from this worker
                                // thread; the dialog itself is dismissed on handler2's thread.
                                hideLoading();

                                // This read runs while the transaction is still open on this
                                // thread, so it sees the rows just inserted, newest id first.
                                final List<UserSysEntity> newList = dbManager.selector(UserSysEntity.class).orderBy("id", false).findAll();
                                // The list swap runs on handler2's thread. Clearing cbIndex,
                                // states and mSelData makes delete and edit index msgList1 again,
                                // and setAdapter puts the full list back if a search result was
                                // showing.
                                handler2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgList1 = newList;
                                        if (msgList1 == null) {
                                            msgList1 = new ArrayList<UserSysEntity>();
                                        }
                                        cbIndex = new ArrayList<Integer>();
                                        states = new HashMap<String, Boolean>();
                                        mSelData = null;
                                        listView.setAdapter(adapter);
                                    }
                                });


                                // Message 1 makes notifyDataSetChanged run on the UI thread after
                                // msgList1 has been swapped there.
                                handler2.sendEmptyMessage(1);

                            } catch (DbException e) {
                                // The dialog is closed here; the finally block still ends the
                                // transaction without marking it successful.
                                e.printStackTrace();
                                hideLoading();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                            } finally {
                                dbManager.getDatabase().endTransaction();
                            }

                        }
                    }).start();
                } catch (Exception e) {
                    // Catches failures from reading or parsing the body and from starting the
                    // worker thread.
                    e.printStackTrace();
                    hideLoading();
                    Toast.makeText(context, "同步失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure nothing in the database changes; the user sees a
                // poor-network toast and the dialog closes.
                Log.d("result  queryCust", "网络不给力");
                Log.d("调用queryCust时间", new Date().toString());
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }



    /**
     * Called from onCreate and again after each successful search. Each setOnClickListener call
     * replaces the view's previous listener, so the listeners are not stacked.
     */
    private void myClick() {


        /**
         * 查询客户
         */
        iv_Customer_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click from the current screen size, mType and this
                // activity, and is shown below tvlayout.
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, mType, Synchro_Activity.this, null);
                /**
                 * 查询从那个view底部开始
                 */
                mPopup.show(tvlayout);
            }
        });


        // The progress dialog is requested before the network call; the sync callbacks dismiss it.
        tongbu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击同步
                showLoading();
                syncData();
            }
        });
        /**
         * 手动增加抛销商客户同级
         */
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到手动录入抛销商客户界面


                Intent intent = new Intent(Synchro_Activity.this, Sync_Sh_Level_Activity.class);
                // Request code 1. onActivityResult ignores the request code and acts only on
                // result code 2.
                startActivityForResult(intent, 1);

            }
        });
        // 删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Either no checked row or more than one shows the prompt; the delete dialog opens
                // only for exactly one.
                if (cbIndex.size() != 1) {//判断选中的条目数目是否只有一个，多余一个和没有都提示
                    Toast toast = Toast.makeText(
                            Synchro_Activity.this, "当前没有选择删除项或超过一个",
                            Toast.LENGTH_SHORT
                    );
                    // Shows the toast for about 1000 ms through showMyToast.
                    showMyToast(toast, 1000);

                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            Synchro_Activity.this);
                    builder.setTitle("提示！");
                    builder.setMessage("确认要删除吗？");
                    builder.setPositiveButton("确认",
                                              new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog,
                                                                      int which) {

                                                      // A separate client with the same logging
                                                      // interceptor as syncData, labelled for delete.
                                                      OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                                      builder.addInterceptor(new Interceptor() {
                                                          @Override
                                                          public Response intercept(Chain chain) throws IOException {
                                                              Request request = chain.request();
                                                              Log.d("zzz 删除", "request网址-----》" + request.url().toString().trim());

                                                              Log.d("zzz 删除", "request====" + request.body().toString().trim());
                                                              Response proceed = chain.proceed(request);
                                                              Log.d("zzz 删除", "proceed====" + proceed.headers().toString().trim());
                                                              return proceed;
                                                          }
                                                      });

                                                      String custcode;
                                                      String jyid;
                                                      int id;
                                                      //                                                      请求网络删除
                                                      if (mSelData != null && mSelData.size() > 0) {
                                                          custcode = mSelData.get(cbIndex.get(0)).getCustcode();
                                                          jyid = mSelData.get(cbIndex.get(0)).getJyid();
                                                          id = mSelData.get(cbIndex.get(0)).getId();
                                                      } else {
                                                          custcode = msgList1.get(cbIndex.get(0)).getCustcode();
                                                          jyid = msgList1.get(cbIndex.get(0)).getJyid();
                                                          id = msgList1.get(cbIndex.get(0)).getId();
                                                      }
                                                      OkHttpClient build = builder.build();


                                                      // Sends custcode and jyid to the server. The reply
                                                      // is plain text: "1" means deleted, "3" means the
                                                      // customer has outbound records and cannot be
                                                      // deleted, and anything else is a failure.
                                                      RetrofitHttp.getRetrofit(build).deleteCust1(custcode, jyid).enqueue(new Callback<ResponseBody>() {
                                                          @Override
                                                          public void onResponse(retrofit2.Response<ResponseBody> response) {

                                                              String result = null;
                                                              try {
                                                                  // If reading fails, result stays null.
                                                                  result = response.body().string().toString().trim();
                                                              } catch (IOException e) {
                                                                  e.printStackTrace();
                                                              }
                                                              Log.d("zzz 删除返回", result);
                                                              if (result.equals("1") || result.equals("1")) {
                                                                  /**
                                                                   * 删除成功
                                                                   */




                                                                  for (int i = 0; i < cbIndex.size(); i++) {
                                                                      try {
                                                                          Log.d("第一次删除的企业id：", "" + id);
                                                                          // 执行删除数据
                                                                          dbManager.delete(dbManager.findById(
                                                                                  UserSysEntity.class, id
                                                                          ));
                                                                      } catch (Exception e) {
                                                                          e.printStackTrace();
                                                                      }
                                                                  }
                                                                  try {
                                                                      // Reloads the full list from the database after the
                                                                      // delete, with the same null-to-empty rule as
                                                                      // selCustomer.
                                                                      msgList1 = dbManager.selector(UserSysEntity.class).orderBy("id", false).findAll();
                                                                      if (msgList1 == null) {
                                                                          msgList1 = new ArrayList<UserSysEntity>();
                                                                      }
                                                                      /**
                                                                       * 剔除查询适配器里面已删除项
                                                                       */
                                                                      if (mSelData != null && mSelData.size() > 0) {
                                                                          for (int j = 0; j < mSelData.size(); j++) {
                                                                              if (mSelData.get(cbIndex.get(0)).getCustcode().equals(mSelData.get(j).getCustcode())) {
                                                                                  mSelData.remove(j);
                                                                              }
                                                                          }
                                                                          myBySelAdapter_2 = new myBySelAdapter(mSelData);
                                                                          listView.setAdapter(myBySelAdapter_2);
                                                                      }
                                                                      // The selection is cleared and the full-list adapter
                                                                      // refreshed even when it is not the one on screen.
                                                                      cbIndex = new ArrayList<Integer>();
                                                                      states = new HashMap<String, Boolean>();
                                                                      if (adapter != null)
                                                                          adapter.notifyDataSetChanged();

                                                                      Toast.makeText(Synchro_Activity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                                  } catch (DbException e) {
                                                                      e.printStackTrace();
                                                                  }

                                                              } else if (result.equals("3")) {
                                                                  Toast.makeText(Synchro_Activity.this, "该客户存在出库不可删除", Toast.LENGTH_SHORT).show();

                                                              } else {
                                                                  Toast.makeText(Synchro_Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                                              }

                                                          }

                                                          @Override
                                                          public void onFailure(Throwable t) {
                                                              Log.d("result--.body()->", "网络不给力");
                                                              Toast.makeText(Synchro_Activity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                                                          }
                                                      });








                                                  }
                                              }
                    );
                    // Cancel only closes the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }

            }
        });
        //修改地址
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same exactly-one rule as delete; otherwise a prompt is shown and nothing opens.
                if (cbIndex.size() != 1) {
                    Toast toast = Toast.makeText(
                            Synchro_Activity.this, "当前没有选择修改项或者选择超过1个",
                            Toast.LENGTH_SHORT
                    );
                    showMyToast(toast, 1000);
                    return;
                }

                Intent intent = new Intent(Synchro_Activity.this, UpdateAdressActivity.class);
                //根据选中cb的集合所对应存放用户信息的集合，取出相应的用户信息的id，取出库中的用户信息
                if (mSelData != null && mSelData.size() > 0) {
                    // The edit screen receives only the database id of the checked row, as the
                    // extra "id", taken from mSelData or msgList1 under the same rule as delete.
                    intent.putExtra("id", mSelData.get(cbIndex.get(0)).getId());
                }else{
                    intent.putExtra("id", msgList1.get(cbIndex.get(0)).getId());
                }
                // Request code 2; as with add, only a result code of 2 coming back triggers a
                // resync.
                startActivityForResult(intent, 2);
            }
        });
        //点击取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, unlike onBackPressed.
                finish();
            }
        });
    }

    /**
     * 手动录入结束后的回调事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: a result code of 2 from either the add or the edit
        // screen clears states and runs a full sync under the progress dialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            states = new HashMap<String, Boolean>();
            showLoading();
            syncData();
        }
    }

    /**
     * 查询数据库中所有拍销商的信息，并存入集合中，并通过listView展示
     */
    private void selCustomer() {
        // Loads every row, newest id first, into msgList1 and clears cbIndex. On a DbException
        // msgList1 keeps the empty list from init.
        try {
            msgList1 = dbManager.selector(UserSysEntity.class).orderBy("id", false).findAll();
            if (msgList1 == null) {
                msgList1 = new ArrayList<UserSysEntity>();
            }
            cbIndex = new ArrayList<Integer>();

            // adapter reads msgList1 at each call, so this refresh shows the new list without
            // building a new adapter.
            adapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化ui
     */
    private void init() {
        // The inherited progressDialog is made non-cancelable, so neither a touch outside nor the
        // back key closes it; only message 3 does.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Passed to the search popup on each search click.
        mType = 2;
        tongbu = (ImageView) findViewById(R.id.tongbu);
        add = (ImageView) findViewById(R.id.add);
        updata = (ImageView) findViewById(R.id.updata);
        delete = (ImageView) findViewById(R.id.delete);
        allSynchro = (AutoLinearLayout) this.findViewById(R.id.allSynchro);
        // The allSynchro section is hidden when Transmit.province is neither empty nor the text
        // "null"; Transmit.province must not be null here.
        if (!Transmit.province.equals("") && !Transmit.province.equals("null")) {
            allSynchro.setVisibility(View.GONE);
        }
        cancel = (ImageView) findViewById(R.id.id_tongbuasress_cancel);
        listView = (ListView) findViewById(R.id.listview);
        // Empty lists are set first so the adapter can report a count of zero before selCustomer
        // runs.
        cbIndex = new ArrayList<Integer>();
        msgList1 = new ArrayList<UserSysEntity>();
        adapter = new myAdapter();
        // Every query and write in this screen goes through this handle to the database named
        // shouhuo.db.
        dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
        listView.setAdapter(adapter);

        /**
         * 搜索条件
         */
        iv_Customer_Search = (ImageView) findViewById(R.id.iv_Costomer1_Search);

        /**
         * 标题
         */
        tvlayout = (TextView) findViewById(R.id.tvlayout);

        // handle 用于刷新界面
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // The isShowing checks make repeated show or hide messages have no further
                        // effect.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        break;
                    case 3:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                }
            }
        };

    }

    // 提示多久
    private void showMyToast(final Toast toast, final int cnt) {


        // The first timer shows the toast at once and then every 3000 ms. The second timer fires
        // after cnt ms, cancels the toast and stops the first timer. With cnt 1000 only the first
        // show happens before the cancel at 1000 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }


    @Override
    protected void onResume() {
        // Adds nothing to the base onResume; the list is not reloaded when the screen returns.
        super.onResume();
    }


    /**
     * Adapter over the outer msgList1 field. Every call reads the field afresh, so assigning a new
     * list takes effect on the next refresh.
     */
    private class myAdapter extends BaseAdapter { // 适配器myAdapter开始

        @Override
        public int getCount() {
            return msgList1.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder holder;
            // A row view is inflated only when no recycled view is passed in; its child views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(Synchro_Activity.this, R.layout.item_listview2, null);
                holder.cb_msg0 = (CheckBox) view.findViewById(R.id.cbUsersysXuan);
                //抛销商代码
                holder.tvUsersysCustcode = (TextView) view.findViewById(R.id.tvUsersysCustcode);
                //抛销商名称
                holder.tvUsersysCustname = (TextView) view.findViewById(R.id.tvUsersysCustname);
                //所属省份
                holder.tvUsersysProvince = (TextView) view.findViewById(R.id.tvUsersysProvince);
                //所属地市
                holder.tvUsersysCity = (TextView) view.findViewById(R.id.tvUsersysCity);
                //区县
                holder.tvUsersysCounty = (TextView) view.findViewById(R.id.tvUsersysCounty);
                //地址
                holder.tvUsersysAddress = (TextView) view.findViewById(R.id.tvUsersysAddress);
                //营业执照号
                holder.tvUsersysScopen = (TextView) view.findViewById(R.id.tvUsersysScopen);
                //联系人
                holder.tvUsersyScupeo = (TextView) view.findViewById(R.id.tvUsersyScupeo);
                //联系人手机
                holder.tvUsersysCuphone = (TextView) view.findViewById(R.id.tvUsersysCuphone);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            /**
             * 给每个复选框添加一个点击事件
             */
            holder.cb_msg0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cbIndex is replaced on every click, so at most one position is ever
                    // selected. Checking row 5 while row 2 is checked gives states "2" false, "5"
                    // true, cbIndex [5], and the refresh unticks row 2 on screen.
                    cbIndex = new ArrayList<Integer>();
                    //判断复选框是否是被选定的情况，是则给点集合加上一个int型的数据，将其相对应的id放入
                    if (holder.cb_msg0.isChecked()) {
                        cbIndex.add(position);
                        for (String key : states.keySet()) {
                            states.put(key, false);
                        }
                        states.put(String.valueOf(position), holder.cb_msg0.isChecked());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Unchecking stores false. cbIndex was replaced by an empty list just
                        // above, so the selection is empty afterwards.
                        states.put(String.valueOf(position), false);
                        //否者从点集合中去除id
                        for (int i = 0; i < cbIndex.size(); i++) {
                            if (cbIndex.get(i) == position) {
                                cbIndex.remove(i);
                                return;
                            }
                        }
                    }
                }
            });

            // A position with no entry counts as unchecked and is stored as false, so the reset
            // loop in the click handler also reaches it later.
            boolean flag = states.get(String.valueOf(position)) == null ? false :
                    states.get(String.valueOf(position));
            //不存在为false
            if (!flag) {
                states.put(String.valueOf(position), false);
            }
            // Fills each text view from the entity at this position of msgList1.
            UserSysEntity userSysEntity = msgList1.get(position);
            holder.cb_msg0.setChecked(flag);
            holder.tvUsersysCustcode.setText(userSysEntity.getCustcode());
            holder.tvUsersysCustname.setText(userSysEntity.getCustname());
            holder.tvUsersysProvince.setText(userSysEntity.getProvince());
            holder.tvUsersysCity.setText(userSysEntity.getCity());
            holder.tvUsersysCounty.setText(userSysEntity.getCounty());
            holder.tvUsersysAddress.setText(userSysEntity.getAddress());
            holder.tvUsersysScopen.setText(userSysEntity.getScopen());
            holder.tvUsersyScupeo.setText(userSysEntity.getCupeo());
            holder.tvUsersysCuphone.setText(userSysEntity.getCuphone());
            return view;
        }

        /**
         * Caches the child views of one row layout, so a recycled row is filled without searching
         * its views again.
         */
        private class ViewHolder {
            TextView tvUsersysCustcode;
            TextView tvUsersysCustname;
            TextView tvUsersysProvince;
            TextView tvUsersysCity;
            TextView tvUsersysCounty;
            TextView tvUsersysAddress;
            TextView tvUsersysScopen;
            TextView tvUsersyScupeo;
            TextView tvUsersysCuphone;
            CheckBox cb_msg0;// 复选框
        }
    }//适配器myAdapter结束


    /**
     * Same row layout and single-selection logic as myAdapter, but over the list given to the
     * constructor; receiveSelData and the delete branch pass the outer mSelData.
     */
    private class myBySelAdapter extends BaseAdapter { // 适配器myBySelAdapter开始
        private List<UserSysEntity> mSelData;

        public myBySelAdapter(List<UserSysEntity> lists) {
            this.mSelData = lists;
            // Positions from the previous adapter do not apply to this list, so the shared
            // selection state is cleared when it is created.
            states = new HashMap<String, Boolean>();
            cbIndex = new ArrayList<Integer>();
        }

        @Override
        public int getCount() {
            return mSelData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(Synchro_Activity.this, R.layout.item_listview2, null);
                holder.cb_msg0 = (CheckBox) view.findViewById(R.id.cbUsersysXuan);
                //抛销商代码
                holder.tvUsersysCustcode = (TextView) view.findViewById(R.id.tvUsersysCustcode);
                //抛销商名称
                holder.tvUsersysCustname = (TextView) view.findViewById(R.id.tvUsersysCustname);
                //所属省份
                holder.tvUsersysProvince = (TextView) view.findViewById(R.id.tvUsersysProvince);
                //所属地市
                holder.tvUsersysCity = (TextView) view.findViewById(R.id.tvUsersysCity);
                //区县
                holder.tvUsersysCounty = (TextView) view.findViewById(R.id.tvUsersysCounty);
                //地址
                holder.tvUsersysAddress = (TextView) view.findViewById(R.id.tvUsersysAddress);
                //营业执照号
                holder.tvUsersysScopen = (TextView) view.findViewById(R.id.tvUsersysScopen);
                //联系人
                holder.tvUsersyScupeo = (TextView) view.findViewById(R.id.tvUsersyScupeo);
                //联系人手机
                holder.tvUsersysCuphone = (TextView) view.findViewById(R.id.tvUsersysCuphone);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            /**
             * 给每个复选框添加一个点击事件
             */
            holder.cb_msg0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same one-position selection rule as in myAdapter.
                    cbIndex = new ArrayList<Integer>();
                    //判断复选框是否是被选定的情况，是则给点集合加上一个int型的数据，将其相对应的id放入
                    if (holder.cb_msg0.isChecked()) {
                        cbIndex.add(position);
                        Log.d("当前被选中的为：", mSelData.get(position).toString().trim() + "");

                        for (String key : states.keySet()) {
                            states.put(key, false);
                            Log.d("key", key);
                        }
                        states.put(String.valueOf(position), holder.cb_msg0.isChecked());
                        // Refreshes through the field, which holds the search adapter that is
                        // currently on the list.
                        myBySelAdapter_2.notifyDataSetChanged();
                    } else {
                        states.put(String.valueOf(position), false);
                        //否者从点集合中去除id
                        for (int i = 0; i < cbIndex.size(); i++) {
                            if (cbIndex.get(i) == position) {
                                Log.d("选中相同移除", cbIndex.get(i) + "");
                                cbIndex.remove(i);
                                return;
                            }
                        }
                    }
                }
            });
            // A missing state counts as unchecked, as in myAdapter.
            boolean flag = states.get(String.valueOf(position)) == null ? false :
                    states.get(String.valueOf(position));
            //不存在为false
            if (!flag) {
                states.put(String.valueOf(position), false);
            }
            UserSysEntity userSysEntity = mSelData.get(position);
            holder.cb_msg0.setChecked(flag);
            holder.tvUsersysCustcode.setText(userSysEntity.getCustcode());
            holder.tvUsersysCustname.setText(userSysEntity.getCustname());
            holder.tvUsersysProvince.setText(userSysEntity.getProvince());
            holder.tvUsersysCity.setText(userSysEntity.getCity());
            holder.tvUsersysCounty.setText(userSysEntity.getCounty());
            holder.tvUsersysAddress.setText(userSysEntity.getAddress());
            holder.tvUsersysScopen.setText(userSysEntity.getScopen());
            holder.tvUsersyScupeo.setText(userSysEntity.getCupeo());
            holder.tvUsersysCuphone.setText(userSysEntity.getCuphone());
            return view;
        }

        /**
         * Holds the same child views as myAdapter's holder, for rows of the search result.
         */
        private class ViewHolder {
            TextView tvUsersysCustcode;
            TextView tvUsersysCustname;
            TextView tvUsersysProvince;
            TextView tvUsersysCity;
            TextView tvUsersysCounty;
            TextView tvUsersysAddress;
            TextView tvUsersysScopen;
            TextView tvUsersyScupeo;
            TextView tvUsersysCuphone;
            CheckBox cb_msg0;// 复选框
        }
    }//适配器myBySelAdapter结束

    //加载显示
    public void showLoading() {
        // Only posts message 2, so it may be called from any thread; the dialog is shown on
        // handler2's thread.
        handler2.sendEmptyMessage(2);
    }

    //加载隐藏
    public void hideLoading() {
        // Only posts message 3, so the sync worker thread can call it as well.
        handler2.sendEmptyMessage(3);
    }

    @Override
    public void onBackPressed() {
        // The result Interface_Main.STARTCODE with an empty Intent is set before the base call
        // finishes the activity.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();

        finish();
    }


}
