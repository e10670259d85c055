/*
 * Builds one sales-return order on screen. The user picks a customer and a date, then adds return
 * lines either by hand or from a scanned trace code, edits or deletes lines through a swipe menu,
 * and submits the order as JSON over HTTP. Lines are stored in a local xUtils database, and
 * selectData reloads them into the data list whenever ckthnum is known, for example after a child
 * screen returns. A scanned code goes through SelData: it is checked against the current lines and
 * otherwise looked up by a SOAP call on a pool thread. That call posts its outcome to handler2 on
 * the main thread, which opens the line-entry screen using the reply kept in msg111, while a Timer
 * task and handler1 handle the timeout path. On submit, getCommitOrderMainDatas pairs the static
 * header in SellOutRe.smn with the lines of the same ckthnum, and commitOrder acts on the first
 * comma field of the server reply.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.decode.SellOutRe;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.SellOutInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.Selling;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UpdateSellOutReGoodsDatas;
import cn.symenex.dealer.drugdealer.domain.UplodaOutReturnGoodsMain;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity1;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.fenmenix.utils.LogUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Activity for one sales-return order. Its state is shared between the main thread, the Timer
 * thread that runs the lookup timeout and the pool thread that runs the SOAP call; pd, timer,
 * task, thread and msg111 are written from more than one of these.
 */
public class SellingOutBackTreasuryActivity extends BasicActivity {
    /**
     * Return lines of the current order, as stored database rows. selectData and commitOrder
     * replace this list and the delete path shrinks it, each followed by notifyDataSetChanged.
     * MyAdapter reads the field on every call, so a reassigned list shows up without a new
     * adapter.
     */
    private List<SellOutInsert_ReGoodsData_From> data;
    private AutoLinearLayout allCode;
    private AutoRelativeLayout arl_SellingOutPrint;
    private ImageView ivSellingout, ivSellOutUsers, ivSellingOutCancel;
    private TextView tvSellingTitle;
    /**
     * Progress dialog shown while a trace-code lookup runs; null means no lookup is pending. The
     * worker, the timeout task and handler2 each close it and set it to null, and the timeout task
     * reports a timeout only when it still finds it non-null.
     */
    private ProgressDialog pd;
    private ArrayList<String> custNameList;
    private Thread thread;
    /**
     * One-shot timeout for lookups: SelData schedules task on timer for 10 s. When a reply comes
     * first, the timer is cancelled and replaced and handler1 builds a new task, because a
     * java.util.Timer takes no tasks after cancel and a TimerTask cannot be scheduled twice.
     */
    private Timer timer;
    private TimerTask task;
    private Button btSellingOutInsert, btSellingOutSubmit;
    private SwipeMenuListView lvSellingOut;
    private EditText etSellOutUsers, etSellOutTime;
    private DbManager dbManager;
    private MyAdapter myAdapter;
    /**
     * Customer rows read from shouhuo.db and their upload copies; getUpCustomerData fills both
     * before uploadSProductData sends myData as JSON.
     */
    private List<UserSysEntity> msgList1 = new ArrayList<>();
    private List<UserSysEntity1> myData;
    /**
     * Product rows read from the default database and their upload copies; getProductUpData fills
     * both and uploadData sends productsData as JSON.
     */
    private List<SyncProductData> syncProductDatas;
    private List<Product> productsData;
    /**
     * mp02 plays when a scanned code is already among the lines, and mp03 when the code contains a
     * non-digit; all three players are released in onDestroy.
     */
    MediaPlayer mp01;
    MediaPlayer mp02;
    MediaPlayer mp03;

    /**
     * Set by DoDecodeThread.run on that thread, and null until such a thread has run.
     */
    private Handler mDoDecodeHandler;
    /**
     * Display size in pixels, filled by getScreenPixels during init.
     */
    private int screenW, screenH;
    /**
     * Last accepted trace code, stored by SelData after truncation and the digit check. It travels
     * as the "ma" extra to the entry screen and is the code the timeout dialog retries.
     */
    private String barcodeDataTest;
    /**
     * One map per customer, built by selCustNames. SelUsers lists the customers in this order and
     * the search screen answers with an index into it, so the list must not change between the two
     * steps.
     */
    private List<Map<String, Object>> custNames;
    private boolean scanTouch_flag = true;
    private final int SCANTIMEOUT = 3000;
    private WindowManager.LayoutParams windowManagerParams = null;
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    long mScanAccount = 0L;

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Index chosen in the customer search; -1 means no choice was made.
     */
    private int indexs2;

    /**
     * Order matters here. init creates myAdapter and handler1 before selectData calls
     * notifyDataSetChanged, and selCustNames fills custNames before the customer field can open
     * SelUsers, which reads its size. The print controls are hidden. ckthnum comes from the
     * launching intent; a missing extra gives null, which selectData turns into an empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selling_out_treasury);
        findViewById(R.id.cb_SellingOutPrint).setVisibility(View.GONE);
        arl_SellingOutPrint = (AutoRelativeLayout) findViewById(R.id.arl_SellingOutPrint);
        arl_SellingOutPrint.setVisibility(View.GONE);
        ckthnum = getIntent().getStringExtra("ckthnum");
        // This manager opens shouhuo.db, where the customer rows are kept. Most other queries
        // build a DaoConfig without a name, so they work on the library's default database, which
        // holds the return lines and the product rows.
        dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
        init();
        onClick();
        selCustNames();
        selectData();
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics, then truncates; at
     * a density of 2.0, 90 dp becomes 180 px. Used for the width of both swipe buttons.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Gives a thread its own message loop. run prepares a Looper, binds mDoDecodeHandler to it,
     * then blocks in Looper.loop until that looper quits, so work posted to the handler runs on
     * this thread.
     */
    class DoDecodeThread extends Thread {


        @Override
        public void run() {
            Looper.prepare();
            mDoDecodeHandler = new Handler();
            Looper.loop();
        }
    }

    /**
     * Locks the screen to portrait and opens a date picker on today's date. The chosen date is
     * kept in mYear, mMonth and mDay and written into the date field.
     */
    private void setDate() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(
                SellingOutBackTreasuryActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;

                        // The picker's month is zero-based, so one is added, and both month and
                        // day are padded to two digits: month 2 and day 5 give "-03-05". This
                        // keeps the field in the same yyyy-MM-dd form that init writes, which
                        // getCommitOrderMainDatas and getProductUpData prefix to a time.
                        etSellOutTime.setText(new StringBuilder().append(mYear)
                                .append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                        : (mMonth + 1))
                                .append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));

                    }
                }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();

    }

    /**
     * Finds and configures the views, loads the three sounds, creates the first timer and timeout
     * task, sets up the list with its swipe menu and creates handler1. It runs from onCreate
     * before selectData, so data and myAdapter exist before anything reloads the list.
     */
    private void init() {
        allCode = (AutoLinearLayout) findViewById(R.id.allCode);
        allCode.setVisibility(View.GONE);
        ivSellingOutCancel = (ImageView) findViewById(R.id.ivSellingOutCancel);
        ivSellOutUsers = (ImageView) findViewById(R.id.ivSellOutUsers);
        // The customer picker icon is hidden; the customer is chosen by tapping the text field,
        // which opens SelUsers.
        ivSellOutUsers.setVisibility(View.GONE);
        ivSellOutUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellingOutBackTreasuryActivity.this, Sync_Sh_Level_Activity.class);
                startActivityForResult(intent, 2);
            }
        });
        ivSellingout = (ImageView) findViewById(R.id.ivSellingout);
        ivSellingout.setBackground(getResources().getDrawable(R.drawable.thrq_icon));
        tvSellingTitle = (TextView) findViewById(R.id.tvSellingTitle);
        tvSellingTitle.setText("销售退货单");
        etSellOutUsers = (EditText) findViewById(R.id.etSellOutUsers);
        etSellOutTime = (EditText) findViewById(R.id.etSellOutTime);
        // Starts on today's date in yyyy-MM-dd, the same form that setDate produces.
        etSellOutTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        etSellOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate();
            }
        });
        etSellOutUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelUsers();
            }
        });

        mp01 = MediaPlayer.create(this, R.raw.truemc); //创建音频对象
        mp02 = MediaPlayer.create(this, R.raw.chognfu); //创建音频对象
        mp03 = MediaPlayer.create(this, R.raw.falsemc);//创建音频对象
        timer = new Timer();
        // Runs on the Timer's thread once the 10 s lookup limit passes. It interrupts and clears
        // thread. Only when pd is still showing, meaning no reply arrived, it closes pd and posts
        // 11 so that handler1 offers a retry.
        task = new TimerTask() {
            @Override
            public void run() {
                if (thread != null) {
                    thread.interrupt();
                    thread = null;
                }
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                    handler1.sendEmptyMessage(11);
                }
            }
        };
        getScreenPixels();
        btSellingOutInsert = (Button) findViewById(R.id.btSellingOutInsert);
        btSellingOutSubmit = (Button) findViewById(R.id.btSellingOutSubmit);


        // The list starts empty so that getCount works before selectData replaces it.
        data = new ArrayList<>();
        myAdapter = new MyAdapter();
        lvSellingOut = (SwipeMenuListView) findViewById(R.id.lvSellingOut);
        lvSellingOut.setAdapter(myAdapter);

        // Each row gets two buttons, edit first and delete second; the index given to the click
        // listener follows the order of the addMenuItem calls.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(
                        0xC9, 0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        lvSellingOut.setMenuCreator(creator);
        lvSellingOut.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Edit hands the row to SellOutUpdateUnitOrder through the static
                        // Selling.srf and clears Selling.sdf. When that screen returns,
                        // onActivityResult acts on the result code, not on request code 1, so a
                        // result of 0 or 1 reloads the list.
                        Selling.srf = data.get(position);
                        Selling.sdf = null;
                        Intent intent = new Intent(SellingOutBackTreasuryActivity.this, SellOutUpdateUnitOrder.class);
                        startActivityForResult(intent,1);
                        break;
                    case 1:
                        Log.d("索引", "" + index + position);
                        // Delete asks for confirmation first; position is captured when the button
                        // is tapped and used when confirm is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SellingOutBackTreasuryActivity.this);
                        builder.setTitle("提示!");
                        builder.setMessage("删除此商品后，整个入库单就会被删除？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The row is removed from the database before it is removed
                                    // from the list. If the delete throws, the list keeps the row,
                                    // so the screen still matches what is stored.
                                    x.getDb(new DbManager.DaoConfig()).delete(data.get(position));
                                    data.remove(position);
                                    myAdapter.notifyDataSetChanged();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                        break;
                }
                // Returning false lets the swipe menu library close the menu after the click.
                return false;
            }
        });
        // Created on the main thread, so messages posted from the Timer and worker threads are
        // handled here. A message with what 8 follows a finished lookup, and what 11 follows a
        // timed-out one.
        handler1 = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 8:
                        // After a reply the old timer has already been cancelled. A fresh Timer
                        // and an unscheduled task are needed so that the next SelData can call
                        // schedule without an IllegalStateException.
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);
                                }
                            }
                        };

                        break;
                    case 11:

                        // Sent by the timeout task. The spent task is replaced the same way as for
                        // 8, then the user may rerun the lookup for barcodeDataTest; the other
                        // button only closes the dialog.
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                if (thread != null) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (pd != null) {
                                    pd.cancel();
                                    pd = null;
                                    handler1.sendEmptyMessage(11);

                                }
                            }
                        };
                        final AlertDialog.Builder builder = new AlertDialog.Builder(SellingOutBackTreasuryActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("请求超时，是否继续？");
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SelData(barcodeDataTest);
                            }
                        });
                        builder.setPositiveButton("否", null);
                        builder.create().show();
                        break;
                }
            }
        };
    }

    /**
     * Builds one "code,name" string per customer in custNames order, such as "C01,Alpha" for code
     * C01 and name Alpha. It opens Search_Customer with them as the "custname" extra and request
     * code 21. With no customers it only shows a toast. selCustNames must already have built
     * custNames, since its size is read first.
     */
    private void SelUsers() {
        Intent intent = new Intent(this, Search_Customer.class);
        custNameList = new ArrayList<>();
        if (custNames.size() > 0) {
            for (int i = 0; i < custNames.size(); i++) {
                String custName = custNames.get(i).get("code").toString().trim() + "," + custNames.get(i).get("name").toString().trim();
                custNameList.add(custName);
                // Puts the same list into the static Transmit.custNameList on each pass, so after
                // the loop it holds every entry.
                Transmit.custNameList = custNameList;
            }
            intent.putStringArrayListExtra("custname", custNameList);
            startActivityForResult(intent, 21);
        } else {
            Toast.makeText(this, "没有客户信息！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the cancel, insert and submit buttons.
     */
    private void onClick() {
        ivSellingOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation appears only when lines exist; with none the screen closes at
                // once. Closing does not delete the stored lines.
                if (data.size() > 0) {
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("继续退出所有数据将被清空，是否继续")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false).show();
                } else {
                    finish();
                }
            }
        });
        btSellingOutInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty customer name blocks manual entry. Name and tag are set together in
                // onActivityResult, and the tag is read below, so both must come from a chosen
                // customer.
                if (etSellOutUsers.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请先选择客户！", Toast.LENGTH_SHORT).show();
                } else {
                    // Manual entry: every product field is empty, dspdata is "1" and ma carries
                    // the last scanned code. The entry screen reports back through its result
                    // code, which onActivityResult handles.
                    Intent intent = new Intent(SellingOutBackTreasuryActivity.this, SellOutReturnsGoodsCreateOrder.class);
                    intent.putExtra("cpname", "");
                    intent.putExtra("scrq", "");
                    intent.putExtra("specification", "");
                    intent.putExtra("ph", "");
                    intent.putExtra("username", etSellOutUsers.getText().toString().trim());
                    intent.putExtra("usercode", etSellOutUsers.getTag().toString().trim());
                    intent.putExtra("sucode", "");
                    intent.putExtra("suname", "");
                    intent.putExtra("unit", "");
                    intent.putExtra("num", "");
                    intent.putExtra("price", "");
                    intent.putExtra("bz", "");
                    intent.putExtra("ckthnum", ckthnum);
                    intent.putExtra("ma", barcodeDataTest);
                    intent.putExtra("isIn", "" + isIn);
                    intent.putExtra("dspdata", "1");
                    startActivityForResult(intent, 2);
                }

            }
        });
        btSellingOutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting needs at least one line; otherwise a custom toast shows for 2000 ms.
                if (data == null || data.size() <= 0) {
                    CustomToastwindow.customToastBeltIconWindow(context, "添加明细后才能提交！");
                    CustomToastwindow.show(2000);
                } else {
                    if (data.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示！");
                        builder.setMessage("确定要提交当前退货单吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The JSON is built from SellOutRe.smn and the lines whose ckthnum
                                // matches the current one, then posted by commitOrder.
                                String orderSellOutJson = getCommitOrderMainDatas(ckthnum);
                                Log.d("转换上传销售退货订单数据", orderSellOutJson);
                                commitOrder(orderSellOutJson);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        CustomToastwindow.customToastBeltIconWindow(context, "添加明细后才能提交！");
                        CustomToastwindow.show(2000);
                    }
                }
            }
        });
    }

    /**
     * Stores the display's width and height in pixels in screenW and screenH.
     */
    public void getScreenPixels() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;


    }

    /**
     * Opens the entry screen with the same empty product fields as the insert button. handler2
     * calls it after the user agrees to continue with a code the platform has no record of. isIn
     * is false at that point, so the "isIn" extra is "false".
     */
    private void dspData1() {
        Intent intent = new Intent(SellingOutBackTreasuryActivity.this, SellOutReturnsGoodsCreateOrder.class);
        intent.putExtra("cpname", "");
        intent.putExtra("scrq", "");
        intent.putExtra("specification", "");
        intent.putExtra("ph", "");
        intent.putExtra("username", etSellOutUsers.getText().toString().trim());
        intent.putExtra("usercode", etSellOutUsers.getTag().toString().trim());
        intent.putExtra("sucode", "");
        intent.putExtra("suname", "");
        intent.putExtra("unit", "");
        intent.putExtra("num", "");
        intent.putExtra("price", "");
        intent.putExtra("bz", "");
        intent.putExtra("ckthnum", ckthnum);
        intent.putExtra("ma", barcodeDataTest);
        intent.putExtra("isIn", "" + isIn);
        intent.putExtra("dspdata", "1");
        startActivityForResult(intent, 2);
    }

    /**
     * Turns a found trace-code record into a prefilled entry screen. The record is the SoapObject
     * that the worker stored in msg111.obj before posting what 3. The product must first exist
     * locally under the same cpname and pzwh; if it does not, the user is offered Sync_Product
     * with request code 17. Otherwise the fields are read, the pack count num is worked out and
     * SellOutReturnsGoodsCreateOrder opens with dspdata "0".
     */
    private void dspData() {
        Map<String, Object> drugInfo1 = new HashMap<>();
        // cpname and pzwh are read outside any try, and ksoap2's getProperty rejects unknown
        // names, so a reply lacking either one throws here. spm and dyccxsj below are guarded.
        String cpname = ((SoapObject) msg111.obj).getProperty("cpname").toString().trim();
        drugInfo1.put("cpname", cpname);
        String pzwh = ((SoapObject) msg111.obj).getProperty("pzwh").toString().trim();
        drugInfo1.put("pzwh", pzwh);
        WhereBuilder build = WhereBuilder.b();
        build.and("cpname", "=", cpname);
        build.and("pzwh", "=", pzwh);
        // This local manager hides the field of the same name and opens the default database, not
        // shouhuo.db.
        DbManager dbManager = x.getDb(new DbManager.DaoConfig());
        List<SyncProductData> findAll = null;
        try {
            findAll = dbManager.selector(SyncProductData.class).where(build).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A null result and an empty list both lead to the sync prompt, whose confirm button opens
        // Sync_Product with a slide animation.
        if (null == findAll || findAll.size() == 0) {
            showAlertDialog("提示！", "售药管家未查询到产品信息，请手动添加，或同步管理！", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(SellingOutBackTreasuryActivity.this, Sync_Product.class);
                    intent.putExtra("class", "PurchaseCreateOrder");
                    intent.putExtra("isEmpty", "true");
                    startActivityForResult(intent, 17);
                    overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);
                }
            }, null);

        } else {
            try {
                // Reads the whole product table; when it is empty, the user is asked to sync
                // products or add them by hand.
                findAll = dbManager.findAll(SyncProductData.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (null == findAll || findAll.size() == 0) {
                showAlertDialog("提示！", "售药管家请先进行同步产品，或手动进行添加！", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SellingOutBackTreasuryActivity.this, Sync_Product.class);
                        intent.putExtra("class", "PurchaseCreateOrder");
                        intent.putExtra("isEmpty", "true");
                        startActivityForResult(intent, 17);
                        overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);
                    }
                }, null);
            } else {
                String spm = "";
                try {
                    spm = ((SoapObject) msg111.obj).getProperty("spm").toString().trim();
                    // ksoap2 renders an empty element as "anyType{}", so that text becomes an
                    // empty string; a missing spm also gives an empty string.
                    if (spm.equals("anyType{}")) {
                        spm = "";
                    }
                } catch (Exception e) {
                    spm = "";
                }
                drugInfo1.put("spm", spm);
                String cxcs = ((SoapObject) msg111.obj).getProperty("cxcs").toString().trim();
                drugInfo1.put("cxcs", cxcs);
                // A missing dyccxsj leaves the empty string in place; the exception is dropped.
                String dyccxsj = "";
                try {
                    dyccxsj = ((SoapObject) msg111.obj).getProperty("dyccxsj").toString().trim();
                } catch (Exception e) {
                }
                drugInfo1.put("dyccxsj", dyccxsj);
                String jxname = ((SoapObject) msg111.obj).getProperty("jxname").toString().trim();
                // Uses the same empty-element mapping as spm; the other fields below are passed on
                // exactly as read.
                if (jxname.equals("anyType{}")) {
                    jxname = "";
                }
                drugInfo1.put("jxname", jxname);
                String minpackunit = ((SoapObject) msg111.obj).getProperty("minpackunit").toString().trim();
                drugInfo1.put("minpackunit", minpackunit);
                String mintagunit = ((SoapObject) msg111.obj).getProperty("mintagunit").toString().trim();
                drugInfo1.put("mintagunit", mintagunit);
                String ph = ((SoapObject) msg111.obj).getProperty("ph").toString().trim();
                drugInfo1.put("ph", ph);
                String qyname = ((SoapObject) msg111.obj).getProperty("qyname").toString().trim();
                drugInfo1.put("qyname", qyname);
                String scrq = ((SoapObject) msg111.obj).getProperty("scrq").toString().trim();
                drugInfo1.put("scrq", scrq);
                String spec = ((SoapObject) msg111.obj).getProperty("specification").toString().trim();
                drugInfo1.put("specification", spec);
                String sxrq = ((SoapObject) msg111.obj).getProperty("sxrq").toString().trim();
                drugInfo1.put("sxrq", sxrq);
                String tagratio = ((SoapObject) msg111.obj).getProperty("tagratio").toString().trim();
                drugInfo1.put("tagratio", tagratio);
                String tmjb = ((SoapObject) msg111.obj).getProperty("tmjb").toString().trim();
                drugInfo1.put("tmjb", tmjb);
                // num is the count per unit at the scanned code's level, taken from the
                // colon-separated tagratio and the level tmjb. With tagratio "2:20:200", tmjb 1
                // gives 2, tmjb 2 gives 20/2 = 10 and tmjb 3 gives 200/20/2 = 5. The division is
                // integer division, so "3:10" at level 2 gives 3. A tmjb outside 1 to 4 leaves num
                // at 0. A field that does not parse as an integer gives 1, and every field used as
                // a divisor must be nonzero.
                int num = 0;
                try {
                    switch (Integer.parseInt(tmjb)) {
                        case 1:
                            num = Integer.parseInt(tagratio.split(":")[0]);
                            break;
                        case 2:
                            num = Integer.parseInt(tagratio.split(":")[1]) / Integer.parseInt(tagratio.split(":")[0]);
                            break;
                        case 3:
                            num = Integer.parseInt(tagratio.split(":")[2]) / Integer.parseInt(tagratio.split(":")[1]) / Integer.parseInt(tagratio.split(":")[0]);
                            break;
                        case 4:
                            num = Integer.parseInt(tagratio.split(":")[3]) / Integer.parseInt(tagratio.split(":")[2]) / Integer.parseInt(tagratio.split(":")[1]) / Integer.parseInt(tagratio.split(":")[0]);
                            break;
                    }
                } catch (NumberFormatException e) {
                    num = 1;
                }
                String yplxname = ((SoapObject) msg111.obj).getProperty("yplxname").toString().trim();
                drugInfo1.put("yplxname", yplxname);
                String chsf = "";
                // chsf is read only when the record has exactly 17 properties; any other count
                // leaves it empty.
                if (((SoapObject) msg111.obj).getPropertyCount() == 17) {
                    Log.d("返回值11", "" + String.valueOf(((SoapObject) msg111.obj).isPropertyEqual("chsf", 0)));
                    chsf = ((SoapObject) msg111.obj).getProperty("chsf").toString().trim();
                }
                drugInfo1.put("chsf", chsf);
                drugInfo1.put("ma", barcodeDataTest);
                drugInfo1.put("isIn", "" + isIn);
                drugInfo1.put("sucode", "");
                drugInfo1.put("suname", "");
                drugInfo1.put("unit", "");
                drugInfo1.put("num", "" + num);
                drugInfo1.put("price", "");
                drugInfo1.put("bz", "");
                drugInfo1.put("ckthnum", "");
                // Only cpname, scrq, specification, ph and num come from the record, and num goes
                // as text, for example "10". isIn is true here because handler2 sets it before
                // calling this method, and dspdata "0" marks the scanned path.
                Intent intent = new Intent(SellingOutBackTreasuryActivity.this, SellOutReturnsGoodsCreateOrder.class);
                intent.putExtra("cpname", cpname);
                intent.putExtra("scrq", scrq);
                intent.putExtra("specification", spec);
                intent.putExtra("ph", ph);
                intent.putExtra("username", etSellOutUsers.getText().toString().trim());
                intent.putExtra("usercode", etSellOutUsers.getTag().toString().trim());
                intent.putExtra("sucode", "");
                intent.putExtra("suname", "");
                intent.putExtra("unit", "");
                intent.putExtra("num", "" + num);
                intent.putExtra("price", "");
                intent.putExtra("bz", "");
                intent.putExtra("ckthnum", ckthnum);
                intent.putExtra("ma", barcodeDataTest);
                intent.putExtra("isIn", "" + isIn);
                intent.putExtra("dspdata", "0");
                startActivityForResult(intent, 2);

            }
        }
    }

    /**
     * Order number that keys the stored lines; empty means there is no saved order. It is empty at
     * start when the launching intent has none. It takes the value returned with result code 1,
     * and is cleared after a successful or server-confirmed submit.
     */
    private String ckthnum = "";

    /**
     * Reloads data from the default database for the current ckthnum. An empty or null ckthnum
     * gives a new empty list, and a null query result is also turned into an empty list. On a
     * DbException, data keeps its previous contents. The adapter is notified in every case.
     */
    private void selectData() {
        DbManager dbManager = x.getDb(new DbManager.DaoConfig());
        if (ckthnum == null)
            ckthnum = "";
        if (ckthnum.equals("")) {
            data = new ArrayList<>();
        } else {
            try {
                data = dbManager.selector(SellOutInsert_ReGoodsData_From.class).where("ckthnum", "=", ckthnum).findAll();
                if (null == data) {
                    data = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the data field; getItemId is the row position.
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
            return position;
        }

        /**
         * Reuses recycled row views through ViewHolder, so findViewById runs only when a row is
         * first inflated. Each bind also looks up the product by cpid in the default database to
         * show its approval number, so that query runs on the main thread for every visible row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.sellingoutitem, parent, false);
                holder.tvSellingItem = (TextView) convertView.findViewById(R.id.tvSellingItem);
                holder.tvSellingItem1 = (TextView) convertView.findViewById(R.id.tvSellingItem1);
                holder.tvSellingItem2 = (TextView) convertView.findViewById(R.id.tvSellingItem2);
                holder.tvSellingItem3 = (TextView) convertView.findViewById(R.id.tvSellingItem3);
                holder.tvSellingItem4 = (TextView) convertView.findViewById(R.id.tvSellingItem4);
                holder.tvSellingItem5 = (TextView) convertView.findViewById(R.id.tvSellingItem5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The trace-code line is hidden, though its text is still set below.
            holder.tvSellingItem.setVisibility(View.GONE);
            WhereBuilder b = WhereBuilder.b();
            b.and("cpid", "=", data.get(position).getCpid());
            DbManager dbManager = x.getDb(new DbManager.DaoConfig());
            try {
                List<SyncProductData> findAll = dbManager.selector(SyncProductData.class).where(b).findAll();
                // Only the first product with this cpid is shown; with none, the label appears
                // without a value.
                if (findAll.size() > 0) {
                    holder.tvSellingItem5.setText("批准文号:" + findAll.get(0).getPzwh());
                } else {
                    holder.tvSellingItem5.setText("批准文号:");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            holder.tvSellingItem.setText("追溯码:" + data.get(position).getMa());
            holder.tvSellingItem1.setText("产品名称:" + data.get(position).getCpname());
            holder.tvSellingItem2.setText("规格:" + data.get(position).getGg());
            holder.tvSellingItem3.setText("最小包装单位:" + data.get(position).getUnit());
            holder.tvSellingItem4.setText("退货数量:" + data.get(position).getNum());

            return convertView;
        }

        class ViewHolder {
            TextView tvSellingItem, tvSellingItem1, tvSellingItem2, tvSellingItem3, tvSellingItem4, tvSellingItem5;
        }
    }

    /**
     * Created in init, which handles messages 8 and 11.
     */
    private Handler handler1;
    /**
     * Date chosen in setDate, with the month zero-based as the picker gives it.
     */
    private int mYear, mMonth, mDay;
    private MediaPlayer mediaPlayer;
    /**
     * Message from the last lookup. The worker sets it before posting, and dspData reads its obj
     * on the main thread when what 3 arrives.
     */
    private Message msg111;
    /**
     * Static pool of three threads that runs the SOAP lookups. Because it is static, every
     * instance of this activity shares it, and it is not shut down here.
     */
    private final static ExecutorService executorService = Executors.newFixedThreadPool(3);  // 核心线程数 3 个

    /**
     * Rebuilt by each SelData call; the worker task reads these fields when it runs.
     */
    private HttpTransportSE transport;
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";//定义命名空间
    private String METHODNAME = "getZsmInfo";//定义请求Webservice服务器webservice名称
    /**
     * The base address can be set through the drugdealer.soap system property; the service path is
     * appended either way.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";//定义请求Webservice的URL
    SoapSerializationEnvelope envelope;

    /**
     * Whether the platform has a record for the last code: handler2 sets it to true for what 3 and
     * false for what 1. It is sent as the text "true" or "false" in the "isIn" extra.
     */
    private Boolean isIn = false;
    /**
     * SelData returns at once while this is true; handler2 resets it to false for what 1, 2 and 3.
     */
    private boolean isSel = false;

    /**
     * Main-thread side of a lookup. The worker posts 1 when the platform has no record, 2 on a
     * SOAP fault and 3 with a record; 0 shows a generic failure dialog.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The button's listener is empty, so the button only closes the dialog.
                case 0:
                    try {
                        showAlertDialog("提示！", "获取失败，请重新获取！", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    } catch (Exception e) {
                        Log.d("Exception", e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // No record: once the user confirms, the manual entry screen opens with the
                    // code in ma.
                    isSel = false;
                    isIn = false;
                    new AlertDialog.Builder(SellingOutBackTreasuryActivity.this.context)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("此追溯码在国家平台没有入库记录，是否继续？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dspData1();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false).show();

                    break;
                case 2:
                    // On a fault the worker returns before closing anything. This case therefore
                    // closes pd, drops thread and replaces the timer so the pending timeout cannot
                    // fire, then asks handler1 for a fresh task.
                    isSel = false;
                    if(pd != null){
                        pd.cancel();
                        pd = null;
                    }
                    if (thread != null) {
                        thread.interrupt();
                        thread = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = new Timer();
                    }
                    handler1.sendEmptyMessage(8);
                    Toast.makeText(SellingOutBackTreasuryActivity.this, "国家平台接口错误，请联系相关技术支持人员！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // isIn must be set before dspData runs, because dspData copies it into the
                    // intent.
                    isSel = false;
                    isIn = true;
                    dspData();

                    break;
            }
        }
    };

    /**
     * 展示警告对话框
     */
    @Override
    public void showAlertDialog(String title, String msg, String btx, final DialogInterface.OnClickListener li) {
        // Builds a non-cancelable dialog with one button; a null listener leaves that button only
        // closing the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btx, li);

        dialog.show();
    }

    /**
     * Dispatches on resultCode only; requestCode is ignored. 0 is also RESULT_CANCELED, so
     * returning from any child without a result reloads the list. Within this method, data is the
     * returned Intent, which hides the field of the same name; codes 1, 2, 21 and 112 expect it to
     * be present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 0){
            selectData();
        }else
        if (resultCode == 1) {
            // The child passes back the order number it saved lines under, and the list is
            // reloaded for it.
            ckthnum = data.getStringExtra("ckthnum");
            selectData();
        }else if (resultCode == 2) {
            //选择客户
            selCustNames();
            // custdata has the form "code,name": for "C01,Alpha" the field shows Alpha and its tag
            // holds C01. selCustNames runs first so that custNames includes a customer just added.
            etSellOutUsers.setText(data.getStringExtra("custdata").split(",")[1]);
            etSellOutUsers.setTag(data.getStringExtra("custdata").split(",")[0]);
        }
        else if (resultCode == 21) {//过滤后的客户
            // itemcp is an index into custNames, valid because SelUsers built the search list from
            // it in the same order. The chosen customer is also written into the static header
            // SellOutRe.smn, which getCommitOrderMainDatas reads later, so smn must already be set
            // here.
            indexs2 = Integer.parseInt(data.getExtras().getString("itemcp"));
            if (indexs2 != -1) {
                etSellOutUsers.setTag(custNames.get(indexs2).get("code").toString().trim());
                etSellOutUsers.setText(custNames.get(indexs2).get("name").toString().trim());

                SellOutRe.smn.setCustname(etSellOutUsers.getText().toString().trim());
                SellOutRe.smn.setCustcode(etSellOutUsers.getTag().toString().trim());
            }
        } else if (resultCode == 111) {
            Intent intent = data;
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b == null)
                    return;
                // A missing or empty result list only shows a toast; when several codes come back,
                // only the first is looked up.
                if (b.getStringArrayList("result") == null || b.getStringArrayList("result").size() == 0) {
                    Toast.makeText(this, "没有扫描到码信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                SelData(b.getStringArrayList("result").get(0));

            }
        } else if (resultCode == 112) {
            Bundle b = data.getExtras();
            data.getStringExtra("result");
            data.getStringExtra("codes");
            // Result 112 delivers a single code in the "codes" extra.
            SelData(b.getString("codes"));
        }
    }

    /**
     * With lines present, back asks before closing and the event is not passed on; otherwise the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && data.size() > 0) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("继续退出所有数据将被清空，是否继续")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(false).show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the players and cancels the timer so that a pending lookup timeout does not run
        // after the screen is gone.
        if (mp01 != null) mp01.release();
        if (mp02 != null) mp02.release();
        if (mp03 != null) mp03.release();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * 去查询本地数据有没有 没有 进行网络查询
     *
     * @param barcodeData
     */
    private void SelData(String barcodeData) {
        // Looks up a scanned code. It stops while isSel is true, cuts the code to its first 24
        // characters and rejects any code with a non-digit using the mp03 sound. It plays mp02
        // without a lookup when a line already has the code. Otherwise it starts the 10 s timeout,
        // shows pd and sends a SOAP 1.1 getZsmInfo request with parameter zsm on the pool, and the
        // outcome reaches handler2. For example, a 26-digit scan keeps its first 24 digits before
        // being compared with each line's ma.
        if (true == isSel)
            return;
        isSel = false;
        if (barcodeData.length() > 24) {
            barcodeData = barcodeData.substring(0, 24);
        }
        // isNumeric accepts the empty string, so an empty code passes this check.
        if (!isNumeric(barcodeData)) {
            mp03.start();
            return;
        }
        barcodeDataTest = barcodeData;//保存追溯码信息
        boolean isHasBar = false;
        // The duplicate check covers only the lines on screen and compares ma exactly.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMa().equals(barcodeData)) {
                isHasBar = true;
                break;
            }
        }
        if (isHasBar) {
            mp02.start();
        } else {
            // task must be a fresh, unscheduled TimerTask and timer must not yet be cancelled;
            // handler1 prepares both after each lookup.
            timer.schedule(task, 10000);
            pd = ProgressDialog.show(SellingOutBackTreasuryActivity.this, "提示", "系统正在查询追溯码信息，请稍后……");
            SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
            request.addProperty("zsm", barcodeData);//添加请求参数 网络查询追溯码信息
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  //使用SOAP1.1协议创建Envelop对象
            // bodyOut and setOutputSoapObject set the same outgoing body; dotNet false keeps
            // ksoap2's non-.NET encoding.
            envelope.bodyOut = request;
            envelope.dotNet = false;
            // 等价于envelope.bodyOut = rpc
            envelope.setOutputSoapObject(request);
            //新建HttpTransportSE对象
            transport = new HttpTransportSE(SERVER_URL, 10 * 1000);  //传输超时时长 10000
            // Runs on a pool thread. Each outcome except a fault closes pd, clears thread and
            // replaces the timer before posting, so the pending timeout finds pd null and stays
            // silent. It also posts 8 so that handler1 builds a new task. An exception, such as a
            // network error or the 10 s transport timeout, is only printed; pd then stays open
            // until the timer task closes it and handler1 offers a retry.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sends a null SOAPAction; the call blocks this thread until a reply
                        // arrives or the transport times out.
                        transport.call(null, envelope);  //调用WebService
                        if (envelope.bodyIn instanceof SoapFault) {
                            handler2.sendEmptyMessage(2);
                            return;
                        }
                        // Casting a null body is allowed, so the null checks below still decide
                        // the branch.
                        SoapObject object = (SoapObject) envelope.bodyIn;
                        if (null == envelope.bodyIn) {
                            if (null != pd) {
                                pd.cancel();
                                pd = null;
                            }
                            if (null != thread) {
                                thread.interrupt();
                                thread = null;
                            }
                            if (null != timer) {
                                timer.cancel();
                                timer = new Timer();
                            }
                            handler1.sendEmptyMessage(8);
                            Log.d("返回值是空bodyIn", "1");
                            handler2.sendMessage(handler2.obtainMessage(1));
                        } else {//返回的值
                            // getResponse gives null when the body holds no result, and that case
                            // is handled like a missing record.
                            if (null == envelope.getResponse()) {
                                if (null != pd) {
                                    pd.cancel();
                                    pd = null;
                                }
                                if (null != thread) {
                                    thread.interrupt();
                                    thread = null;
                                }
                                if (null != timer) {
                                    timer.cancel();
                                    timer = new Timer();
                                }
                                handler1.sendEmptyMessage(8);
                                Log.d("返回值是空getResponse", "2");
                                handler2.sendMessage(handler2.obtainMessage(1));
                            } else {
                                if (null != object) {
                                    Log.d("111111", object.toString().trim());
                                    // An empty response element means the platform has no record
                                    // for the code, so what 1 is sent without an object.
                                    if (object.toString().trim().equals("getZsmInfoResponse{}")) {
                                        if (null != pd) {
                                            pd.cancel();
                                            pd = null;
                                        }
                                        if (null != thread) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                        if (null != timer) {
                                            timer.cancel();
                                            timer = new Timer();
                                        }
                                        handler1.sendEmptyMessage(8);
                                        // This local message is also stored in the msg111 field so
                                        // that dspData and the rest of the class see the latest
                                        // lookup.
                                        Message msg111 = new Message();
                                        msg111.what = 1;
                                        SellingOutBackTreasuryActivity.this.msg111 = msg111;
                                        handler2.sendMessage(msg111);
                                    } else {
                                        if (null != pd) {
                                            pd.cancel();
                                            pd = null;
                                        }
                                        if (null != thread) {
                                            thread.interrupt();
                                            thread = null;
                                        }
                                        if (null != timer) {
                                            timer.cancel();
                                            timer = new Timer();
                                        }
                                        handler1.sendEmptyMessage(8);
                                        Log.d("getZsmInfoResponse", "3");
                                        Message msg111 = new Message();
                                        msg111.what = 3;
                                        // Property 0 of the response is the record object, which
                                        // dspData reads by property name.
                                        msg111.obj = object.getProperty(0);//获取object对象指定属性值
                                        SellingOutBackTreasuryActivity.this.msg111 = msg111;
                                        handler2.sendMessage(msg111);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Looper.prepare();
                }
            });
        }
    }

    /**
     * 验证字符串是否是数字
     */
    public boolean isNumeric(String str) {
        // Matches the whole string against zero or more digits: "0123" passes, "12a" fails, and ""
        // passes because of the *.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Rebuilds custNames from the customer rows in shouhuo.db, one map per customer with code,
     * name, outOperator, unitWhat, province, city, county and address. For each customer it also
     * reads every Drugs row from the default database and writes each row's unitWhat into the same
     * key, so the map keeps only the last row's value. On a DbException the list keeps the
     * customers added so far.
     */
    private void selCustNames() {
        custNames = new ArrayList<>();
        try {
            DbManager dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
            List<UserSysEntity> findAll = dbManager.findAll(UserSysEntity.class);
            if (findAll != null && findAll.size() > 0) {
                for (UserSysEntity in : findAll) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", in.getCustcode().toString().trim());
                    map.put("name", in.getCustname().toString().trim());
                    // outOperator is the same static Transmit.unitname for every customer.
                    map.put("outOperator", Transmit.unitname);
                    DbManager db = x.getDb(new DbManager.DaoConfig());
                    List<Drugs> findAll1 = db.findAll(Drugs.class);
                    // A null result is treated as no rows, which leaves unitWhat unset.
                    for (Drugs in2 : findAll1 != null ? findAll1 : new ArrayList<Drugs>()) {
                        String unitWhat = in2.getUnitWhat().toString().trim();
                        map.put("unitWhat", unitWhat);
                        Log.d("值1", unitWhat);
                    }
                    map.put("province", in.getProvince().toString().trim());
                    map.put("city", in.getCity().toString().trim());
                    map.put("county", in.getCounty().toString().trim());
                    map.put("address", in.getAddress().toString().trim());
                    custNames.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     * 提交成功清空当前数据 并清空数据库
     */

    private void commitOrder(final String orderData) {
        // Posts the order JSON and acts on the first comma-separated field of the reply. The
        // spinner can be cancelled with back but not by touching outside it. On Android, Retrofit
        // runs these callbacks on the main thread, so data and the adapter are changed here
        // directly.
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交中，请稍后...");
        progressDialog.show();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Passes each request through unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build()).newCommitOutReturnData(orderData)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // A non-success status logs the error body and shows a toast; the
                            // lines and ckthnum are kept, so the user can submit again.
                            if (!response.isSuccess()) {
                                progressDialog.dismiss();
                                LogUtils.logD("result--->", "onResponse: " + response.errorBody().string().toString().trim());
                                Toast.makeText(context, "服务器出了点问题", Toast.LENGTH_SHORT).show();
                            } else {
                                String result = response.body().string().toString().trim();
                                LogUtils.logD("单个订单提交返回结果->", result);
                                // Reply codes: 1 saved, 0 rejected, 6 already confirmed on the
                                // server, 7 product unknown there, 8 customer unknown there, 9 a
                                // message in the second field. For "1", each line is deleted from
                                // the default database, the list is replaced by an empty one and
                                // ckthnum is cleared, so the next selectData starts a new order.
                                if (result.split(",")[0].equals("1")) {
                                    //提交成功 清空数据
                                    for (int i = 0; i < data.size(); i++) {
                                        x.getDb(new DbManager.DaoConfig()).delete(data.get(i));
                                    }
                                    data = new ArrayList<>();
                                    myAdapter.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                    ckthnum = "";
                                } else if (result.split(",")[0].equals("0")) {
                                    // A rejection keeps the lines for another try.
                                    progressDialog.dismiss();
                                    CustomToastwindow.customToastBeltIconWindow(context, "提交失败！");
                                    CustomToastwindow.show(2000);
                                } else if (result.split(",")[0].equals("6")) {
                                    // The server has already confirmed this return. After the user
                                    // presses OK, the local lines are deleted and ckthnum is
                                    // cleared the same way as on success; delete errors are only
                                    // printed.
                                    progressDialog.dismiss();
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("提示！");
                                    builder.setMessage("您的订单已由后台确认退货，自动进行删除！");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            for (int i = 0; i < data.size(); i++) {
                                                try {
                                                    x.getDb(new DbManager.DaoConfig()).delete(data.get(i));
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            data = new ArrayList<>();
                                            myAdapter.notifyDataSetChanged();
                                            ckthnum = "";
                                            progressDialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else if (result.split(",")[0].equals("7")) {
                                    // Offers to upload the local product table through
                                    // getProductUpData.
                                    progressDialog.dismiss();
                                    setProductDialog("管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！");
                                } else if (result.split(",")[0].equals("8")) {
                                    // Offers to upload the local customers through
                                    // getUpCustomerData.
                                    progressDialog.dismiss();
                                    setCustomerDialog("管理后台没有此客户信息，需要进行客户同步，是否需要自动同步！");
                                } else if (result.split(",")[0].equals("9")) {
                                    progressDialog.dismiss();
                                    // The toast shows the second comma field, so the reply
                                    // "9,text" shows text.
                                    CustomToastwindow.customToastBeltIconWindow(context, result.split(",")[1]);
                                    CustomToastwindow.show(2000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }

                    // A network failure keeps the lines and ckthnum so the order can be sent
                    // again.
                    @Override
                    public void onFailure(Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the given message; confirm starts the customer upload and cancel does nothing.
     */
    public void setCustomerDialog(String msg) {
        showAlertDialog("提示！", msg, "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUpCustomerData();
            }
        }, null);
    }

    /**
     * Works like setCustomerDialog, but for products: confirm starts getProductUpData.
     */
    public void setProductDialog(String msg) {
        showAlertDialog("提示！", msg, "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getProductUpData();
            }
        }, null);
    }

    //同步上传客户数据
    private void getUpCustomerData() {
        // Copies each customer row from shouhuo.db into an upload object stamped with the current
        // time and Transmit.username, then calls uploadSProductData. With no rows, a toast is
        // shown and nothing is sent. Inside the loop, data names the copy and hides the field
        // list.
        msgList1 = new ArrayList<>();
        List<UserSysEntity> findAll;
        try {
            findAll = dbManager.findAll(UserSysEntity.class);
            msgList1 = findAll;
            if (findAll != null && findAll.size() > 0) {
                myData = new ArrayList<>();
                for (int i = 0; i < msgList1.size(); i++) {
                    UserSysEntity1 data = new UserSysEntity1();
                    data.setUporde(msgList1.get(i).getUporde());
                    data.setUnitname(msgList1.get(i).getUnitname());
                    data.setScopen(msgList1.get(i).getScopen());
                    data.setAddress(msgList1.get(i).getAddress());
                    data.setBz(msgList1.get(i).getBz());
                    data.setCity(msgList1.get(i).getCity());
                    data.setCounty(msgList1.get(i).getCounty());
                    String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    data.setCreated(created);
                    data.setCreater(Transmit.username);
                    data.setCupeo(msgList1.get(i).getCupeo());
                    data.setCuphone(msgList1.get(i).getCuphone());
                    data.setCustcode(msgList1.get(i).getCustcode());
                    data.setCustname(msgList1.get(i).getCustname());
                    data.setProvince(msgList1.get(i).getProvince());
                    myData.add(data);
                }
                uploadSProductData();
            } else {
                Toast.makeText(context, "暂时无供应商数据，无法同步产品", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //上传客户信息
    private void uploadSProductData() {
        // Posts myData as JSON with Transmit.jyqyId; progressDialog is an inherited field and is
        // replaced on each call. Any body text counts as success. When Retrofit gives no body, as
        // for an error status, reading it throws and the catch only closes the dialog.
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步客户数据...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response proceed = chain.proceed(request);
                return proceed;
            }
        });
        Log.d("转换的上传客户信息", new Gson().toJson(myData));
        RetrofitHttp.getRetrofit(builder.build()).addAll(Transmit.jyqyId, new Gson().toJson(myData)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    String string = response.body().string().toString().trim();
                    Log.d("zzz 上传本地数据到接口", string);
                    if (null != string) {
                        Log.d("同步成功！", "");
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "同步成功！");
                        CustomToastwindow.show(1000);
                    } else {
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "同步失败！");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    //同步产品数据
    private void getProductUpData() {
        // Copies every product row from the default database into a Product, turning the text
        // "null" in cbprice, xsprice and yjday into an empty string. created is the date field
        // plus the current time, for example the picked date followed by " 14:03:09". With no
        // rows, nothing is uploaded and nothing is shown. The equals calls need those three fields
        // to be non-null.
        try {
            syncProductDatas = new ArrayList<>();
            productsData = new ArrayList<>();
            syncProductDatas = x.getDb(new DbManager.DaoConfig()).findAll(SyncProductData.class);
            productsData = new ArrayList<>();
            if (syncProductDatas != null && syncProductDatas.size() > 0) {
                for (int i = 0; i < syncProductDatas.size(); i++) {
                    Product bean = new Product();
                    bean.setCpid(syncProductDatas.get(i).getCpid());
                    bean.setCpname(syncProductDatas.get(i).getCpname());
                    bean.setPzwh(syncProductDatas.get(i).getPzwh());
                    bean.setGg(syncProductDatas.get(i).getGg());
                    bean.setUnit(syncProductDatas.get(i).getUnit());
                    if (syncProductDatas.get(i).getCbprice().equals("null")) {
                        bean.setCbprice("");
                    } else {
                        bean.setCbprice(syncProductDatas.get(i).getCbprice());
                    }
                    if (syncProductDatas.get(i).getXsprice().equals("null")) {
                        bean.setXsprice("");
                    } else {
                        bean.setXsprice(syncProductDatas.get(i).getXsprice());
                    }
                    bean.setBzday(syncProductDatas.get(i).getBzday());
                    if (syncProductDatas.get(i).getYjday().equals("null")) {
                        bean.setYjday("");
                    } else {
                        bean.setYjday(syncProductDatas.get(i).getYjday());
                    }
                    bean.setSucode(syncProductDatas.get(i).getSucode());
                    bean.setSuname(syncProductDatas.get(i).getSuname());
                    bean.setJyid(syncProductDatas.get(i).getJyid());
                    bean.setCreater(Transmit.username.toString().trim());
                    String created = etSellOutTime.getText().toString().trim() + new SimpleDateFormat(" HH:mm:ss").format(new Date());
                    bean.setCreated(created);
                    bean.setBz(syncProductDatas.get(i).getBz());
                    bean.setUporde(syncProductDatas.get(i).getUporde());
                    productsData.add(bean);
                }
                uploadData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //上传产品数据
    private void uploadData() {
        // Posts productsData as JSON with Transmit.jyqyId. Only a body of exactly "1" counts as
        // success. Any other text, or a failed read, closes the dialog, and the caught case shows
        // no message.
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步产品数据...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response proceed = chain.proceed(request);
                return proceed;
            }
        });
        Log.d("转换的上传产品信息", new Gson().toJson(productsData));
        RetrofitHttp.getRetrofit(builder.build()).uploadproductData(Transmit.jyqyId, new Gson().toJson(productsData)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {

                try {
                    String string = response.body().string().toString().trim();
                    Log.d("zzz 采购入库上传本地数据到接口", string);
                    if (null != string) {
                        if (string.equals("1")) {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "同步产品成功!");
                            CustomToastwindow.show(1000);
                        } else {
                            progressDialog.dismiss();
                            CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "同步产品失败!");
                            CustomToastwindow.show(1000);
                        }
                    } else {
                        progressDialog.dismiss();
                        CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "同步产品失败!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(SellingOutBackTreasuryActivity.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }

    /**
     * Builds a one-element JSON array for commitOrder. The header is filled from the static
     * SellOutRe.smn only when smn is set and its ckthnum equals billCo; otherwise an empty
     * UplodaOutReturnGoodsMain is still sent. The lines are those entries of data with the same
     * ckthnum.
     */
    private String getCommitOrderMainDatas(String billCo) {
        List<UplodaOutReturnGoodsMain> mainJsonData = new ArrayList<UplodaOutReturnGoodsMain>();
        UplodaOutReturnGoodsMain mainBean = new UplodaOutReturnGoodsMain();
        if (SellOutRe.smn != null) {
            Log.d("出库退货单号", SellOutRe.smn.getCkthnum());
            Log.d("出库退货单号", billCo);
            if (SellOutRe.smn.getCkthnum().equals(billCo)) {
                List<UpdateSellOutReGoodsDatas> inJsonData = new ArrayList<UpdateSellOutReGoodsDatas>();
                int mIndex = 0;
                for (int i = 0; i < data.size(); i++) {
                    Log.d("当前goodsData大小", "" + data.size());
                    // Lines of another order are skipped, and hh numbers only the kept ones: lines
                    // for orders A, B, A with billCo A get hh "1" and "2", and size "2".
                    if (data.get(i).getCkthnum().equals(billCo)) {
                        UpdateSellOutReGoodsDatas inBean = new UpdateSellOutReGoodsDatas();
                        inBean.setJyid(data.get(i).getJyid());
                        inBean.setCkthnum(data.get(i).getCkthnum());
                        inBean.setCpid(data.get(i).getCpid());
                        Log.d("物品ID", data.get(i).getCpid());
                        inBean.setCpname(data.get(i).getCpname());
                        // scrq is held as a date and sent as yyyy-MM-dd.
                        String scrq = new SimpleDateFormat("yyyy-MM-dd").format(data.get(i).getScrq());
                        inBean.setScrq(scrq);
                        inBean.setNum(data.get(i).getNum());
                        inBean.setPc(data.get(i).getPc());
                        String bz = data.get(i).getBz();
                        // The text "null" becomes empty for bz and gg and "0.0" for the price,
                        // which is taken from xsprice.
                        if (bz.equals("null")) {
                            bz = "";
                        }
                        inBean.setBz(bz);
                        String gg = data.get(i).getGg();
                        if (gg.equals("null")) {
                            gg = "";
                        }
                        inBean.setGg(gg);
                        String price = data.get(i).getXsprice();
                        if (price.equals("null")) {
                            price = "0.0";
                        }
                        Log.d("销售退货价格", price);
                        inBean.setPrice(price);
                        mIndex++;
                        inBean.setHh(String.valueOf(mIndex));
                        Log.d("索引值", "" + i);
                        inJsonData.add(inBean);
                    }
                }
                mainBean.setJyid(SellOutRe.smn.getJyid());//当前id
                mainBean.setCkthnum(SellOutRe.smn.getCkthnum());
                mainBean.setCustcode(SellOutRe.smn.getCustcode());
                mainBean.setCustname(SellOutRe.smn.getCustname());
                mainBean.setThrq(SellOutRe.smn.getThrq());
                if (SellOutRe.smn.getBz().equals("null")) {
                    mainBean.setBz("");
                } else {
                    mainBean.setBz(SellOutRe.smn.getBz());
                }
                mainBean.setSucode(SellOutRe.smn.getSucode());
                mainBean.setSuname(SellOutRe.smn.getSuname());
                // creater is Transmit.userId, and created is the date field plus the current time.
                mainBean.setCreater(Transmit.userId);
                String created = etSellOutTime.getText().toString().trim() + new SimpleDateFormat(" HH:mm:ss").format(new Date());
                mainBean.setCreated(created);
                mainBean.setSize(String.valueOf(inJsonData.size()));
                mainBean.setSfxg(SellOutRe.smn.getSfxg());
                mainBean.setIsapp(SellOutRe.smn.getIsapp());
                mainBean.setTbxsth(inJsonData);
            }
        }
        // The element is added even when the header was not filled.
        mainJsonData.add(mainBean);
        String json = new Gson().toJson(mainJsonData);
        return json;
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so that the caller receives Interface_Main.STARTCODE.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }
}
