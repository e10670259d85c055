/*
 * Builds, edits and submits one sales outbound order whose header and lines live in the local
 * xUtils database under the order number cknum. Child screens started for a result add or change
 * lines there, and this screen reloads them with selectData. A scanned trace code is checked
 * locally and then sent as a SOAP getZsmInfo query on a worker thread; handler2 brings the answer
 * back to the main thread, and a found record opens QuerySmKcActivity, whose picked stock row
 * saveScanLine turns into a line. Submitting sends the order as one JSON array through Retrofit,
 * and the reply status decides whether the local order is dropped, printed over Bluetooth, or a
 * product or customer upload is offered. saveMain runs before any screen that adds a line, so the
 * header row exists before its lines do.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.PrintContent;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.Selling;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UploadSellOutGoods;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity1;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.util.ThreadPool;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.gprinter.command.EscCommand;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

/**
 * 销售出库单. Builds one sales outbound order under cknum: the header is kept in
 * SellOutInsertData_Main_New and the lines in SellOutInsertData_From. A line is added by hand
 * (SellOutUnitAddCpName) or by scanning a trace code, which the national platform resolves and
 * QuerySmKcActivity matches to a stock row. With the extras "cknum", "username" and "usercode"
 * (SellOutUpdateOrder) the saved order is opened. Submitting uploads the whole order and leaves
 * with result 1; with the print box ticked the order is also printed as 打印设置 (SetPrintData) set.
 */
public class SellingOutTreasuryActivity extends BasicActivity {

    /**
     * Result code of CaptureActivity left with Back; its codes come as the list "result".
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Runs the blocking SOAP calls of SelData. It is static, so its three threads are shared by
     * every instance of this screen.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * printOrder hands its Bluetooth socket work to this pool through addTask.
     */
    private static final ThreadPool threadPool = new ThreadPool();
    /**
     * The serial port profile, which Bluetooth ticket printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The fields SetPrintData shows before anything is saved, all printed, in this order. Its
     * PrintContent rows name a field by its sort, the index here.
     */
    private static final String[] PRINT_FIELDS = {"药品名称", "生产厂商", "规    格", "批准文号", "生产日期",
            "保质期（天）", "单    价", "数    量", "金    额"};

    /**
     * Namespace and operation of the request SelData builds; the request carries one property,
     * zsm, which holds the 24-digit code.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    /**
     * The host comes from the system property drugdealer.soap when it is set, otherwise from the
     * default given here, and the fixed service path is appended to it.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";

    private ImageView ivSellingOutCancel;
    private EditText etSellOutUsers, etSellOutTime;
    private Button btSellingOutInsert, btSellingOutSubmit;
    private CheckBox cbSellingOutPrint;
    private SwipeMenuListView lvSellingOut;
    private DbManager dbManager;
    private MyAdapter myAdapter;
    /**
     * Parses and formats every yyyy-MM-dd date of this screen: the date field, the header ckrq,
     * the line scrq, and the dates that are uploaded and printed.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The lines of this order in database order. selectData replaces this list, and row positions
     * of the list view index it directly. The adapter, the duplicate check, the upload and the
     * ticket all read it.
     */
    private List<SellOutInsertData_From> data = new ArrayList<>();
    /**
     * Customers of shouhuo.db as maps with "code" and "name".
     */
    private List<Map<String, Object>> custNames = new ArrayList<>();
    /**
     * Key of this order in both tables; every query, update and delete on this screen filters on
     * it.
     */
    private String cknum;
    /**
     * True when the order was opened from the saved orders, so leaving keeps it.
     */
    private boolean isSave = false;
    /**
     * The last scanned code and what the platform said about it, kept until the stock row is
     * picked: the code, its batch, its spec and the number of units behind it.
     */
    private String barcodeDataTest = "";
    private String scanPh = "";
    private String scanSpec = "";
    private int scanNum = 1;
    /**
     * Wait dialog of the trace-code query. handler2 dismisses and clears it on every answer, so
     * the next scan creates a fresh one.
     */
    private ProgressDialog pd;
    /**
     * Sounds of SelData: mp01 plays when a code is sent to the platform, mp02 when the code is
     * already a line of this order, and mp03 when the text is not a code. All three are released
     * in onDestroy.
     */
    private MediaPlayer mp01;
    private MediaPlayer mp02;
    private MediaPlayer mp03;

    /**
     * Answers of the trace-code query, run on the main thread: 0 the query failed, 1 the platform
     * has no record of the code, 2 the platform answered a fault, 3 a record (obj, a SoapObject).
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every answer ends the query, so the dialog is closed before the branch is chosen.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            switch (msg.what) {
                case 0:
                    showAlertDialog("提示！", "获取失败，请重新获取！", "确认");
                    break;
                case 1:
                    // The user can still add the product by hand; such a line has no trace code.
                    showAlertDialog("提示", "此追溯码在国家平台没有入库记录，是否继续？", "确认", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addByHand();
                                }
                            }, null);
                    break;
                case 2:
                    Toast.makeText(context, "国家平台接口错误，请联系相关技术支持人员！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // obj is the first property of the response body, as SelData posts it;
                    // selectStock reads the named fields from it.
                    selectStock((SoapObject) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selling_out_treasury_order);
        SetUltimateBar.setUltimateBar(this);
        // The default database, which holds the order tables, the synced products and the print
        // fields.
        dbManager = x.getDb(new DbManager.DaoConfig());
        // init must run first. It builds the adapter that selectData notifies and puts today in
        // the date field, which a saved order's date then overwrites.
        init();
        onClick();
        // The customer list is loaded once here; the customer picker and result 21 both index into
        // it.
        selCustNames();
        // Without cknum this is a new order. A fresh number is made, and nothing is stored until
        // saveMain runs for the first line.
        cknum = getIntent().getStringExtra("cknum");
        if (cknum == null) {
            cknum = createOrderNumber();
        } else {
            isSave = true;
            etSellOutUsers.setText(getIntent().getStringExtra("username"));
            // The customer code goes into the tag, where the insert button, saveMain and the
            // upload read it.
            etSellOutUsers.setTag(getIntent().getStringExtra("usercode"));
            SellOutInsertData_Main_New main = findMain();
            // An older header without a date leaves today's date in the field.
            if (main != null && main.getCkrq() != null) {
                etSellOutTime.setText(sdf.format(main.getCkrq()));
            }
        }
        selectData();
    }

    private void init() {
        ivSellingOutCancel = (ImageView) findViewById(R.id.ivSellingOutCancel);
        etSellOutUsers = (EditText) findViewById(R.id.etSellOutUsers);
        etSellOutTime = (EditText) findViewById(R.id.etSellOutTime);
        etSellOutTime.setText(sdf.format(new Date()));
        btSellingOutInsert = (Button) findViewById(R.id.btSellingOutInsert);
        btSellingOutSubmit = (Button) findViewById(R.id.btSellingOutSubmit);
        cbSellingOutPrint = (CheckBox) findViewById(R.id.cb_SellingOutPrint);
        lvSellingOut = (SwipeMenuListView) findViewById(R.id.lvSellingOut);
        myAdapter = new MyAdapter();
        lvSellingOut.setAdapter(myAdapter);
        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        // Each row gets two swipe buttons. onMenuItemClick relies on their order of addition:
        // index 0 is 编辑 and index 1 is 删除.
        lvSellingOut.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("编辑");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        lvSellingOut.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // SellOutUpdateUnitOrder edits the row held in Selling.sdf and answers 0.
                    Selling.sdf = data.get(position);
                    Selling.srf = null;
                    // Request 3. The edit screen answers with result 0, which onActivityResult
                    // handles by reloading the lines.
                    startActivityForResult(new Intent(SellingOutTreasuryActivity.this, SellOutUpdateUnitOrder.class), 3);
                } else {
                    showAlertDialog("提示！", "是否直接删除？", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The row is deleted by entity and the list is reloaded. The
                                // header row stays even when the last line goes.
                                dbManager.delete(data.get(position));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            selectData();
                        }
                    }, null);
                }
                // Returning false lets the list close the swipe menu after the click.
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels for this display; for example, 90 dp at density 2 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Order number: the local time as yyyyMMddHHmmss and four characters from A-Z and 0-9.
     */
    private String createOrderNumber() {
        String sourceStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            // Each of the four picks draws an index from 0 to 35 over the 36 characters.
            sb.append(sourceStr.charAt(new Random().nextInt(36)));
        }
        // The time part is 14 digits, so every order number is 18 characters long.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + sb;
    }

    private void onClick() {
        ivSellingOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        etSellOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate();
            }
        });
        etSellOutUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search_Customer lists Transmit.custNameList, "code,name" entries in custNames
                // order, and answers 21 with an index into them.
                if (custNames.size() > 0) {
                    ArrayList<String> custNameList = new ArrayList<>();
                    for (Map<String, Object> cust : custNames) {
                        // Code and name are joined with a comma for display only. The picker
                        // answers with an index, not with this text.
                        custNameList.add(cust.get("code") + "," + cust.get("name"));
                    }
                    Transmit.custNameList = custNameList;
                    Intent intent = new Intent(SellingOutTreasuryActivity.this, Search_Customer.class);
                    startActivityForResult(intent, 21);
                } else {
                    Toast.makeText(context, "没有客户信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btSellingOutInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer code is kept in the tag of the customer field.
                if (etSellOutUsers.getTag() == null) {
                    Toast.makeText(context, "请先选择客户！", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAlertDialog(true, "新增", new String[]{"扫码添加", "手动添加"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // CaptureActivity answers 112 with the code, or 111 when left with Back.
                            Intent intent = new Intent(SellingOutTreasuryActivity.this, CaptureActivity.class);
                            // Only the first code of the scanner's result list is used in
                            // onActivityResult.
                            intent.putExtra("sum", 1);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            addByHand();
                        }
                    }
                });
            }
        });
        cbSellingOutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 12 the user allows the app to reach the bonded printer; refused,
                // the box is cleared.
                if (cbSellingOutPrint.isChecked() && Build.VERSION.SDK_INT >= 31) {
                    // onGranted leaves the box ticked. printOrder reads the box only after a
                    // successful submit.
                    PermissionUtil.checkPermissionAllGranted(SellingOutTreasuryActivity.this,
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new PermissionUtil.OnPermissionResult() {
                                @Override
                                public void onGranted() {
                                }

                                @Override
                                public void onError() {
                                    cbSellingOutPrint.setChecked(false);
                                }

                                @Override
                                public void onNoMore() {
                                    cbSellingOutPrint.setChecked(false);
                                }
                            });
                }
            }
        });
        btSellingOutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order with no lines is never sent, and getCommitOrderMainDatas reads the
                // supplier from the first line.
                if (data.size() > 0) {
                    showAlertDialog("提示！", "确定要提交当前出库单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The JSON is built from the current fields when the user confirms, so
                            // a customer or date changed after the last saveMain still goes out.
                            String json = getCommitOrderMainDatas();
                            Log.d("转换上传销售出库订单数据", json);
                            commitOrder(json);
                        }
                    }, null);
                } else {
                    CustomToastwindow.customToastBeltIconWindow(context, "添加明细后才能提交！");
                    CustomToastwindow.show(2000);
                }
            }
        });
    }

    /**
     * SellOutUnitAddCpName takes "cknum,custcode" and answers 1 after adding a line or closing.
     */
    private void addByHand() {
        saveMain();
        Intent intent = new Intent(this, SellOutUnitAddCpName.class);
        // The extra joins the order number and the customer code with a comma; for example, order
        // X with customer C01 gives "X,C01".
        intent.putExtra("ordernum", cknum + "," + etSellOutUsers.getTag());
        // Request 1; the answer with result 1 reloads the lines.
        startActivityForResult(intent, 1);
    }

    private void setDate() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The picker starts on today's date, not on the date already in the field.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // The picker month is zero-based; month and day are padded to yyyy-MM-dd.
                etSellOutTime.setText(new StringBuilder().append(year).append("-")
                        .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                        .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void selCustNames() {
        // A fresh list on each call, so rerunning selCustNames never duplicates customers.
        custNames = new ArrayList<>();
        try {
            // Customers are kept in their own database file, shouhuo.db, not in the default one.
            List<UserSysEntity> findAll = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).findAll(UserSysEntity.class);
            if (findAll != null) {
                for (UserSysEntity in : findAll) {
                    Map<String, Object> map = new HashMap<>();
                    // The trimmed values are what the field and the header end up storing.
                    map.put("code", in.getCustcode().trim());
                    map.put("name", in.getCustname().trim());
                    custNames.add(map);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private SellOutInsertData_Main_New findMain() {
        try {
            // Returns null when no header is saved yet or the query fails; saveMain uses null to
            // choose insert over update.
            return dbManager.selector(SellOutInsertData_Main_New.class).where("cknum", "=", cknum).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the order header with the current customer and date: a new row the first time,
     * afterwards only those columns. The line screens flag this row (sfxg), so it is written
     * before they open.
     */
    private void saveMain() {
        try {
            // parse throws before any database call, so an unreadable date ends the save without
            // writing anything.
            Date ckrq = sdf.parse(etSellOutTime.getText().toString().trim());
            // String.valueOf turns a missing tag into the text "null" instead of throwing.
            String custcode = String.valueOf(etSellOutUsers.getTag());
            String custname = etSellOutUsers.getText().toString().trim();
            if (findMain() == null) {
                SellOutInsertData_Main_New bill = new SellOutInsertData_Main_New();
                // Every header is written with mainid 1; rows are told apart by cknum.
                bill.setMainid(1);
                bill.setJyid(Transmit.jyqyId);
                bill.setCknum(cknum);
                bill.setCustcode(custcode);
                bill.setCustname(custname);
                bill.setCreater(Transmit.username);
                bill.setCreated(new Date());
                bill.setCkrq(ckrq);
                bill.setBz("");
                bill.setUporde("");
                bill.setSucode("");
                bill.setSuname("");
                // A new header starts with sfxg "0". The upload sends whatever value is stored
                // when it runs.
                bill.setSfxg("0");
                bill.setIsapp("1");
                dbManager.save(bill);
            } else {
                // Only the customer and date change on update, so sfxg and the creation fields
                // from the first save are kept.
                dbManager.update(SellOutInsertData_Main_New.class, WhereBuilder.b("cknum", "=", cknum),
                        new KeyValue("custcode", custcode), new KeyValue("custname", custname), new KeyValue("ckrq", ckrq));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the lines of this order from the database.
     */
    private void selectData() {
        try {
            List<SellOutInsertData_From> list = dbManager.selector(SellOutInsertData_From.class).where("cknum", "=", cknum).findAll();
            // A null result becomes an empty list, so the adapter, the duplicate check and the
            // submit check still work.
            data = list == null ? new ArrayList<SellOutInsertData_From>() : list;
        } catch (DbException e) {
            // If the query fails, the old list stays and is shown again.
            e.printStackTrace();
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves with result 1. A new order is dropped, after a confirmation when it has lines.
     */
    private void exit() {
        // A saved order is never dropped here. A new order without lines leaves at once, but its
        // header may already exist, and leave deletes it.
        if (!isSave && data.size() > 0) {
            showAlertDialog("提示", "继续退出所有数据将被清空，是否继续", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    leave();
                }
            }, null);
        } else {
            leave();
        }
    }

    private void leave() {
        if (!isSave) {
            // Header and lines of a new order are removed before the screen closes.
            deleteOrder();
        }
        // Result 1 is set on every way out, including after a successful submit.
        setResult(1, new Intent());
        finish();
    }

    private void deleteOrder() {
        try {
            // Both deletes share one try, so a failure in the header delete skips the line delete.
            dbManager.delete(SellOutInsertData_Main_New.class, WhereBuilder.b("cknum", "=", cknum));
            dbManager.delete(SellOutInsertData_From.class, WhereBuilder.b("cknum", "=", cknum));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit, so it gets the same confirmation and cleanup as the cancel
        // icon; the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mp01 != null) mp01.release();
        if (mp02 != null) mp02.release();
        if (mp03 != null) mp03.release();
        super.onDestroy();
    }

    public boolean isNumeric(String str) {
        // [0-9]* also matches an empty string. SelData only passes exactly 24 characters, so here
        // it means 24 digits.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Takes a scanned text whose first 24 characters are the digits of the trace code. Anything
     * else, or a code already in this order, is refused with a sound.
     */
    private void SelData(String barcodeData) {
        // For example, 24 digits followed by "ABC123" passes and keeps the 24 digits; 23 digits,
        // or a letter among the first 24 characters, is refused.
        if (barcodeData == null || barcodeData.length() < 24 || !isNumeric(barcodeData.substring(0, 24))) {
            mp03.start();
            return;
        }
        // Kept in a field because saveScanLine writes it into the line once the stock row comes
        // back.
        barcodeDataTest = barcodeData.substring(0, 24);
        // Duplicates are checked against the lines loaded from the database, so each code is taken
        // at most once per order.
        for (SellOutInsertData_From line : data) {
            if (barcodeDataTest.equals(line.getMa())) {
                mp02.start();
                return;
            }
        }
        mp01.start();
        pd = ProgressDialog.show(this, "提示", "系统正在查询追溯码信息，请稍后……");
        SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
        request.addProperty("zsm", barcodeDataTest);
        // SOAP 1.1 envelope carrying the request as its body.
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        // Transport timeout of 10 × 1000 ms, that is 10 seconds.
        final HttpTransportSE transport = new HttpTransportSE(SERVER_URL, 10 * 1000);
        // The call blocks, so it runs on the shared pool. Results reach the views and pd only
        // through handler2, which was created on the main thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    transport.call(null, envelope);
                    // A server fault is told apart from a transport failure: a fault posts 2, and
                    // any exception posts 0.
                    if (envelope.bodyIn instanceof SoapFault) {
                        handler2.sendEmptyMessage(2);
                        return;
                    }
                    SoapObject object = (SoapObject) envelope.bodyIn;
                    // An empty body or an empty response element means the code is unknown there.
                    if (object == null || envelope.getResponse() == null
                            || object.toString().trim().equals("getZsmInfoResponse{}")) {
                        handler2.sendEmptyMessage(1);
                    } else {
                        // Property 0 of the response is the record; prop reads its named fields.
                        handler2.sendMessage(handler2.obtainMessage(3, object.getProperty(0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler2.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * One text field of the platform record; an empty element (anyType{}) reads as "".
     */
    private String prop(SoapObject result, String name) {
        String value = result.getProperty(name).toString().trim();
        // For example, a blank ph element arrives as anyType{} and is returned as "".
        return value.equals("anyType{}") ? "" : value;
    }

    /**
     * Keeps what the platform says about the scanned code and lets the user pick the stock row of
     * that product and batch. The "SellingOutTreasuryActivity" extra makes QuerySmKcActivity show
     * the list even for a single row; it answers 1 with the row.
     */
    private void selectStock(SoapObject result) {
        scanPh = prop(result, "ph");
        scanSpec = prop(result, "specification");
        // tagratio lists the pack counts from the largest pack down, e.g. "1:10:100", and tmjb is
        // the level of the scanned label (1 = smallest): 1 gives 1, 2 gives 10, 3 gives 100.
        String[] ratio = prop(result, "tagratio").split(":");
        try {
            // A level outside 1 to the ratio length, or any non-number, gives 1. With "1:5:50",
            // tmjb 2 gives 50 / 5 = 10, and tmjb 4 is out of range and gives 1.
            int level = Integer.parseInt(prop(result, "tmjb"));
            scanNum = level < 1 || level > ratio.length ? 1
                    : Integer.parseInt(ratio[ratio.length - 1]) / Integer.parseInt(ratio[ratio.length - level]);
        } catch (NumberFormatException e) {
            scanNum = 1;
        }
        Intent intent = new Intent(this, QuerySmKcActivity.class);
        intent.putExtra("cpname", prop(result, "cpname"));
        intent.putExtra("scrq", prop(result, "scrq"));
        intent.putExtra("pc", scanPh);
        intent.putExtra("pzwh", prop(result, "pzwh"));
        intent.putExtra("SellingOutTreasuryActivity", "SellingOutTreasuryActivity");
        // Request 2. onActivityResult uses it to tell this answer from the hand-entry screen,
        // which also answers 1.
        startActivityForResult(intent, 2);
    }

    /**
     * The sale price comes from the synced product; an empty one is kept as "null" like the other
     * line screens do, and so is the amount.
     */
    private void saveScanLine(Intent stock) {
        // Makes sure the header row exists before the line is stored.
        saveMain();
        try {
            // The product is looked up by the code of the picked stock row; without a match the
            // price stays empty.
            SyncProductData product = dbManager.selector(SyncProductData.class).where("cpid", "=", stock.getStringExtra("code")).findFirst();
            String xsprice = product == null ? "" : text(product.getXsprice());
            SellOutInsertData_From line = new SellOutInsertData_From();
            line.setId(1);
            line.setJyid(Transmit.jyqyId);
            line.setCknum(cknum);
            line.setIn(true);
            line.setMa(barcodeDataTest);
            // hh stays "0" locally, because the upload numbers the lines afresh from 1.
            line.setHh("0");
            line.setCpid(stock.getStringExtra("code"));
            line.setCpname(stock.getStringExtra("cpname"));
            line.setUnit(stock.getStringExtra("unit"));
            // The time extra must be yyyy-MM-dd. Otherwise parse throws and no line is saved,
            // although the header already is.
            line.setScrq(sdf.parse(stock.getStringExtra("time")));
            // The quantity is the unit count behind the scanned label, as worked out in
            // selectStock.
            line.setNum(String.valueOf(scanNum));
            line.setCbprice(stock.getStringExtra("price"));
            line.setXsprice(xsprice.isEmpty() ? "null" : xsprice);
            // Amount is sale price × units, with two decimals; for example, price "12.5" and 10
            // units give "125.00".
            line.setSalemonry(xsprice.isEmpty() ? "null" : new DecimalFormat("0.00").format(
                    new BigDecimal(xsprice).multiply(new BigDecimal(scanNum))));
            line.setPc(stock.getStringExtra("pc"));
            line.setGg(stock.getStringExtra("gg"));
            line.setBz("");
            line.setSucode(stock.getStringExtra("sucode"));
            line.setSuname(stock.getStringExtra("suname"));
            line.setUporde("0");
            line.setPh(scanPh);
            line.setSpecification(scanSpec);
            line.setUsername(etSellOutUsers.getText().toString().trim());
            line.setUsercode(String.valueOf(etSellOutUsers.getTag()));
            dbManager.save(line);
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The list is reloaded even when the save failed, so the view matches the database.
        selectData();
    }

    /**
     * Branches on the result code the child screen sets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode. The request code is only checked where two child screens
        // share result 1.
        switch (resultCode) {
            case REQUEST_CODE:
                if (data != null && data.getStringArrayListExtra("result") != null
                        && data.getStringArrayListExtra("result").size() > 0) {
                    // Only the first code of the list is used.
                    SelData(data.getStringArrayListExtra("result").get(0));
                }
                break;
            case 112:
                SelData(data.getStringExtra("codes"));
                break;
            case 21:
                // itemcp indexes custNames; -1 means nothing was picked.
                int itemcp = Integer.parseInt(data.getStringExtra("itemcp"));
                if (itemcp != -1) {
                    etSellOutUsers.setText(custNames.get(itemcp).get("name").toString());
                    etSellOutUsers.setTag(custNames.get(itemcp).get("code").toString());
                }
                break;
            case 1:
                // QuerySmKcActivity (request 2) answers 1 with the picked stock row;
                // SellOutUnitAddCpName answers 1 after adding a line or closing.
                if (requestCode == 2) {
                    // data here is the result intent of QuerySmKcActivity, which carries the stock
                    // row's extras.
                    saveScanLine(data);
                } else {
                    selectData();
                }
                break;
            case 0:
                // SellOutUpdateUnitOrder saved or closed.
                selectData();
                break;
        }
    }

    /**
     * "null" is how an empty price, amount or remark is kept locally; it is sent as "".
     */
    private String text(String value) {
        // For example, null becomes "", "null" becomes "", and "3.50" stays as it is.
        return value == null || value.equals("null") ? "" : value;
    }

    /**
     * The order as newUploadSellOutData takes it: a one-element JSON array holding the header with
     * its lines, numbered hh "1".."n", under "tbxsck".
     */
    private String getCommitOrderMainDatas() {
        List<UploadSellOutGoods> lines = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SellOutInsertData_From line = data.get(i);
            // hh is the position counted from 1, so the third line gets "3"; the stored hh is not
            // sent.
            lines.add(new UploadSellOutGoods(cknum, String.valueOf(i + 1), line.getSucode(), line.getSuname(),
                    line.getCpid(), line.getCpname(), line.getUnit(), sdf.format(line.getScrq()), line.getNum(),
                    text(line.getCbprice()), text(line.getXsprice()), text(line.getSalemonry()), line.getPc(), "",
                    Transmit.jyqyId, text(line.getGg()), text(line.getBz())));
        }
        // Read only for its sfxg value; the customer and date are taken from the fields instead.
        SellOutInsertData_Main_New saved = findMain();
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("jyid", Transmit.jyqyId);
        main.put("cknum", cknum);
        main.put("custcode", String.valueOf(etSellOutUsers.getTag()));
        main.put("custname", etSellOutUsers.getText().toString().trim());
        // The upload names the creator by Transmit.userId, while the local header stores
        // Transmit.username.
        main.put("creater", Transmit.userId);
        main.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        main.put("ckrq", etSellOutTime.getText().toString().trim());
        main.put("bz", "");
        main.put("uporde", "");
        // The header's supplier code and name come from the first line.
        main.put("sucode", data.get(0).getSucode());
        main.put("suname", data.get(0).getSuname());
        // sfxg is "1" once a line of a saved order was changed.
        main.put("sfxg", saved != null && saved.getSfxg() != null ? saved.getSfxg() : "0");
        main.put("isapp", "1");
        main.put("size", String.valueOf(lines.size()));
        // Gson writes the UploadSellOutGoods list as a nested array under tbxsck, keyed by that
        // class's field names.
        main.put("tbxsck", lines);
        List<Map<String, Object>> mainJsonData = new ArrayList<>();
        mainJsonData.add(main);
        // Gives a one-element array such as
        // [{"jyid":..,"cknum":..,..,"size":"2","tbxsck":[{..},{..}]}]; the LinkedHashMap keeps the
        // keys in this order.
        return new Gson().toJson(mainJsonData);
    }

    /**
     * Uploads the order. The reply is "status[,message]": 1 stored, 6 already confirmed by the
     * backend (both drop the local order and leave with result 1), 7 product or 8 customer missing
     * on the server (offers to upload the local ones), 9 shows the message, 0 failed.
     */
    private void commitOrder(String orderData) {
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        // Back can close the dialog while the upload still runs; the reply is handled all the
        // same.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交中，请稍后...");
        progressDialog.show();
        // enqueue runs the call in the background, and Retrofit delivers the callbacks on the
        // Android main thread, so Toasts and dialogs can be shown there.
        RetrofitHttp.getRetrofit(new OkHttpClient()).newUploadSellOutData(orderData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // A reply that is not 2xx is reported without reading the body.
                    if (!response.isSuccess()) {
                        Toast.makeText(context, "服务器出了点问题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String result = response.body().string().trim();
                    Log.d("销售出库订单提交返回结果", result);
                    // Only the text before the first comma is the status; for example, "9,message"
                    // gives status 9, and the toast shows the text after the comma.
                    String status = result.split(",")[0];
                    if (status.equals("1")) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        // Cleared so that leave deletes the local order once the server has it.
                        isSave = false;
                        if (cbSellingOutPrint.isChecked()) {
                            // The ticket is built synchronously from the in-memory lines here,
                            // before leave deletes them from the database.
                            printOrder();
                        }
                        leave();
                    } else if (status.equals("6")) {
                        showAlertDialog("提示！", "您的订单已由后台确认出库，自动进行删除！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isSave = false;
                                leave();
                            }
                        });
                    } else if (status.equals("7")) {
                        // The order is not resent; the user submits again after the upload.
                        showAlertDialog("提示！", "管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！", "确认", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadProductData();
                                    }
                                }, null);
                    } else if (status.equals("8")) {
                        showAlertDialog("提示！", "管理后台没有此客户信息，需要进行客户同步，是否需要自动同步！", "确认", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadCustomerData();
                                    }
                                }, null);
                    } else if (status.equals("9")) {
                        CustomToastwindow.customToastBeltIconWindow(context, result.split(",")[1]);
                        CustomToastwindow.show(2000);
                    } else if (status.equals("0")) {
                        CustomToastwindow.customToastBeltIconWindow(context, "提交失败！");
                        CustomToastwindow.show(2000);
                    }
                } catch (Exception e) {
                    // A body that cannot be read, or a short reply, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the ticket to the first bonded Bluetooth device over RFCOMM, on the print thread.
     * Without one the user is told so; the order stays submitted.
     */
    private void printOrder() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth.
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded == null || bonded.isEmpty()) {
            Toast.makeText(context, "没有已配对的蓝牙打印机，无法打印", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first bonded device in the set's iteration order is used, whatever kind of device it
        // is.
        final BluetoothDevice printer = bonded.iterator().next();
        // EscCommand gives a Vector of boxed bytes, which is unboxed into a plain array for the
        // stream.
        Vector<Byte> command = ticket().getCommand();
        final byte[] bytes = new byte[command.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = command.get(i);
        }
        threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    // The connect and write block, so they run inside the pool task. The socket is
                    // closed in finally whether the write succeeded or not.
                    socket = printer.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    OutputStream out = socket.getOutputStream();
                    out.write(bytes);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The ticket, as many copies as the "print" preference "num" says (2 if never saved): the
     * order's header, then for each line the PrintContent fields selected ("1"), in their order.
     */
    private EscCommand ticket() {
        List<PrintContent> fields = null;
        try {
            // Ordering by id gives the order SetPrintData saved, ids 1 to n.
            fields = dbManager.selector(PrintContent.class).orderBy("id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // When no list comes back, every PRINT_FIELDS entry is printed, each with its sort equal
        // to its index.
        if (fields == null) {
            fields = new ArrayList<>();
            for (int i = 0; i < PRINT_FIELDS.length; i++) {
                PrintContent field = new PrintContent();
                field.setName(PRINT_FIELDS[i]);
                field.setSort(String.valueOf(i));
                field.setIsSelect("1");
                fields.add(field);
            }
        }
        // The header block is the title, order number, customer and date, read from the fields at
        // print time.
        StringBuilder copy = new StringBuilder(getString(R.string.selling_out_title) + "\n单号:" + cknum + "\n"
                + getString(R.string.selling_out_customer) + ":" + etSellOutUsers.getText() + "\n"
                + getString(R.string.selling_out_date) + ":" + etSellOutTime.getText() + "\n");
        for (SellOutInsertData_From line : data) {
            SyncProductData product = null;
            try {
                // The product supplies the approval number and shelf life, which the line itself
                // does not hold.
                product = dbManager.selector(SyncProductData.class).where("cpid", "=", line.getCpid()).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // values is indexed by sort, so its order must match PRINT_FIELDS; for example, sort
            // "6" prints the sale price and "7" the quantity with its unit.
            String[] values = {line.getCpname(), line.getSuname(), text(line.getGg()),
                    product == null ? "" : text(product.getPzwh()), sdf.format(line.getScrq()),
                    product == null ? "" : text(product.getBzday()), text(line.getXsprice()),
                    line.getNum() + line.getUnit(), text(line.getSalemonry())};
            copy.append("--------------------------------\n");
            for (PrintContent field : fields) {
                if ("1".equals(field.getIsSelect())) {
                    // For example, a selected field with sort 7, num "10" and unit "盒" prints its
                    // name, a colon and "10盒".
                    copy.append(field.getName()).append(":").append(values[Integer.parseInt(field.getSort())]).append("\n");
                }
            }
        }
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        // For example, "3" prints the whole text three times, each copy followed by three fed
        // lines.
        int copies = Integer.parseInt(getSharedPreferences("print", MODE_PRIVATE).getString("num", "2"));
        for (int i = 0; i < copies; i++) {
            esc.addText(copy.toString());
            esc.addPrintAndFeedLines((byte) 3);
        }
        return esc;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer to PermissionUtil; this is how the Bluetooth request started from
        // the print box reaches its listener.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uploads every customer of shouhuo.db (addAll); any readable reply counts as done.
     */
    private void uploadCustomerData() {
        List<UserSysEntity> findAll = null;
        try {
            findAll = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db")).findAll(UserSysEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no customers there is nothing to upload, so the user is told and no request is
        // sent.
        if (findAll == null || findAll.size() == 0) {
            Toast.makeText(context, "暂时无客户数据，无法同步", Toast.LENGTH_SHORT).show();
            return;
        }
        List<UserSysEntity1> myData = new ArrayList<>();
        for (UserSysEntity in : findAll) {
            UserSysEntity1 cust = new UserSysEntity1();
            cust.setUporde(in.getUporde());
            cust.setUnitname(in.getUnitname());
            cust.setScopen(in.getScopen());
            cust.setAddress(in.getAddress());
            cust.setBz(in.getBz());
            cust.setProvince(in.getProvince());
            cust.setCity(in.getCity());
            cust.setCounty(in.getCounty());
            // Every uploaded customer is stamped with the current time and the signed-in user as
            // creator.
            cust.setCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            cust.setCreater(Transmit.username);
            cust.setCupeo(in.getCupeo());
            cust.setCuphone(in.getCuphone());
            cust.setCustcode(in.getCustcode());
            cust.setCustname(in.getCustname());
            myData.add(cust);
        }
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步客户数据...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The upload is tied to the company by Transmit.jyqyId; the reply is judged by
        // syncCallback.
        RetrofitHttp.getRetrofit(new OkHttpClient()).addAll(Transmit.jyqyId, new Gson().toJson(myData))
                .enqueue(syncCallback("同步成功！", false));
    }

    /**
     * Uploads every synced product (uploadproductData); only the reply "1" counts as done.
     */
    private void uploadProductData() {
        List<SyncProductData> syncProductDatas = null;
        try {
            syncProductDatas = dbManager.findAll(SyncProductData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no synced products this returns without telling the user.
        if (syncProductDatas == null || syncProductDatas.size() == 0) {
            return;
        }
        List<Product> productsData = new ArrayList<>();
        for (SyncProductData p : syncProductDatas) {
            Product bean = new Product();
            bean.setCpid(p.getCpid());
            bean.setCpname(p.getCpname());
            bean.setPzwh(p.getPzwh());
            bean.setGg(p.getGg());
            bean.setUnit(p.getUnit());
            // Prices and yjday stored as "null" are sent as "".
            bean.setCbprice(text(p.getCbprice()));
            bean.setXsprice(text(p.getXsprice()));
            bean.setBzday(p.getBzday());
            bean.setYjday(text(p.getYjday()));
            bean.setSucode(p.getSucode());
            bean.setSuname(p.getSuname());
            bean.setJyid(p.getJyid());
            bean.setCreater(Transmit.username);
            bean.setCreated(p.getCreated());
            bean.setBz(p.getBz());
            bean.setUporde(p.getUporde());
            productsData.add(bean);
        }
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步产品数据...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitHttp.getRetrofit(new OkHttpClient()).uploadproductData(Transmit.jyqyId, new Gson().toJson(productsData))
                .enqueue(syncCallback("同步产品成功!", true));
    }

    /**
     * Shared reply handler of both uploads. needOne requires the body "1", so a body "0" fails a
     * product upload but passes a customer upload.
     */
    private Callback<ResponseBody> syncCallback(final String done, final boolean needOne) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                // Dismisses whichever dialog the progressDialog field holds when the reply
                // arrives.
                progressDialog.dismiss();
                String result = null;
                try {
                    // On an unsuccessful reply body() is null. The exception is caught and leaves
                    // result null, which counts as a failure.
                    result = response.body().string().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean ok = result != null && (!needOne || result.equals("1"));
                CustomToastwindow.customToastBeltIconWindow(SellingOutTreasuryActivity.this, ok ? done : "同步失败！");
                CustomToastwindow.show(1000);
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(SellingOutTreasuryActivity.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        };
    }

    /**
     * Reads the data field on every call, so the list that selectData installs shows after
     * notifyDataSetChanged.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused, and the holder keeps their six text views so they are looked
            // up only once.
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
            SellOutInsertData_From line = data.get(position);
            // Lines added by hand carry no trace code.
            holder.tvSellingItem.setVisibility(TextUtils.isEmpty(line.getMa()) ? View.GONE : View.VISIBLE);
            // The text is set even while the view is hidden, so a reused row shows the right code
            // when it becomes visible again.
            holder.tvSellingItem.setText("追溯码:" + line.getMa());
            holder.tvSellingItem1.setText("产品名称:" + line.getCpname());
            holder.tvSellingItem2.setText("规格:" + line.getGg());
            holder.tvSellingItem3.setText("批次:" + line.getPc());
            holder.tvSellingItem4.setText("出库数量:" + line.getNum() + line.getUnit());
            // An amount kept as "null" is shown as "-".
            holder.tvSellingItem5.setText("销售金额:" + ("null".equals(line.getSalemonry()) ? "-" : line.getSalemonry()));
            return convertView;
        }

        class ViewHolder {
            TextView tvSellingItem, tvSellingItem1, tvSellingItem2, tvSellingItem3, tvSellingItem4, tvSellingItem5;
        }
    }
}
