/*
 * Drives the purchase inbound order screen through a few shared fields: orderNum keys every local
 * table, SuCode and the supplier field name the supplier, receiveCode carries the last accepted
 * scan, and fromDatas mirrors the stored lines. A scan is checked in dspData and queried on a
 * background thread in SelCodeData. The answer comes back through handler to addScanCode or
 * selectProduct, which open the line form, and the form's result 10 then lands in saveScanLines.
 * Manual adds and edits go through child screens whose results reload the lines in
 * onActivityResult. Submitting turns the lines into JSON, posts it with Retrofit and branches on
 * the status before the reply's first comma.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From_Bf;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.PurchaseScanCode;
import cn.symenex.dealer.drugdealer.domain.QueryCpActivity;
import cn.symenex.dealer.drugdealer.domain.Supplier;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;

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
 * 采购入库单. Builds one purchase inbound order under orderNum (rknum): the header is kept in
 * PurchaseInsertData_Main_New, the lines in PurchaseInsertData_From and the scanned trace codes in
 * PurchaseScanCode. Extra "add" = "add" starts a new order; any other value opens the saved order
 * named by "ordernum" ("rknum,suname,sucode"). Submitting uploads the whole order and leaves with
 * result 10.
 */
public class PurchaseCreateOrder extends BasicActivity {

    /**
     * Result code of CaptureActivity left with Back; its codes come as the list "result".
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Runs the blocking trace-code queries off the main thread.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * These views stay null until ButterKnife.bind in onCreate fills them, which is why binding
     * comes before initView.
     */
    @Bind(R.id.iv_Purchase_Add_Cancel)
    ImageView ivPurchaseAddCancel;

    @Bind(R.id.tv_Purchase_Add_Save)
    TextView tvPurchaseAddSave;

    @Bind(R.id.bt_Purchase_Add_Scan)
    Button btPurchaseAddScan;

    @Bind(R.id.et_Purchase_Add_SuName)
    EditText etPurchaseAddSuName;

    /**
     * Shows the order's lines through scanAdapter; its swipe menu is set up in setListOnClick.
     */
    @Bind(R.id.rl_PdListView)
    SwipeMenuListView rlPdListView;

    @Bind(R.id.iv_Purchase_InsSupplier)
    ImageView ivPurchaseInsSupplier;

    /**
     * Holds the inbound date as yyyy-MM-dd text. saveMain parses it with sdf, and
     * getCommitOrderDatas sends the text as it stands.
     */
    @Bind(R.id.et_Purchase_Add_Scrq)
    EditText etPurchaseAddScrq;

    @Bind(R.id.bt_Purchase_Add_Submit)
    Button bt_Purchase_Add_Submit;

    /**
     * Namespace and operation of the SOAP request built in SelCodeData. The request carries one
     * property, zsm, holding the 24-digit code.
     */
    private String SERVER_NS = "http://api.webservice.sy.eplatform.ttp.ehsure.com/";
    private String METHODNAME = "getZsmInfo";
    /**
     * The base can be replaced through the JVM system property drugdealer.soap. The WSDL path is
     * appended to whichever base is used, and this URL is given to HttpTransportSE.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";

    /**
     * Created in initView with the default DaoConfig. The header, line, scan-code, staging and
     * synced tables are all reached through it.
     */
    private DbManager dbManager;
    /**
     * One pattern for showing, parsing and uploading dates: the inbound date field, the scrq of
     * each line and the saved header time all pass through it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set once in initView and not changed afterwards. It is the rknum of the header and the
     * lines, and the orderNum column of PurchaseScanCode.
     */
    private String orderNum;
    /**
     * Supplier code of the order; the supplier name is the text of etPurchaseAddSuName.
     */
    private String SuCode = "";
    /**
     * Last accepted 24-digit trace code. The lines saved in case 10 are tagged with it.
     */
    private String receiveCode = "";
    /**
     * True once the order was saved or opened from the saved orders, so leaving keeps it.
     */
    private boolean isSave = false;
    /**
     * The lines of this order as selectData last loaded them. MyAdapter reads this field on each
     * call, so selectData replaces it and then notifies the adapter.
     */
    private List<PurchaseInsertData_From> fromDatas = new ArrayList<>();
    /**
     * Suppliers as maps with "code" and "name"; suNameList holds the same entries as "code,name".
     */
    private List<Map<String, Object>> suNames = new ArrayList<>();
    /**
     * Same entries and order as suNames, so an index returned by Search_SustName picks the
     * matching map.
     */
    private ArrayList<String> suNameList = new ArrayList<>();
    private DropdownAdapterSuName adapterSuName;
    private MyAdapter scanAdapter;
    /**
     * Supplier dropdown, created anew each time showPopubWindowSuName runs.
     */
    private PopupWindow window;
    /**
     * Progress dialog of the trace-code query; handler dismisses it and sets the field back to
     * null on every answer.
     */
    private ProgressDialog pd;
    /**
     * Sounds played by dspData: mp01 for an accepted code, mp02 for a code already in this order,
     * mp03 for a text that is not a 24-digit code.
     */
    private MediaPlayer mp01;
    private MediaPlayer mp02;
    private MediaPlayer mp03;

    /**
     * Answers of the trace-code query, run on the main thread: 0 the query failed, 1 the platform
     * has no record of the code, 2 the platform answered a fault, 3 a record (obj, a SoapObject).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing before the switch closes the query dialog for all four outcomes,
            // including the failure and fault cases.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            switch (msg.what) {
                case 0:
                    showAlertDialog("提示！", "获取失败，请重新获取！", "确认");
                    break;
                case 1:
                    // Confirming lets the user pick the product by hand. The null cancel listener
                    // only closes the dialog, and the code is not added.
                    showAlertDialog("提示", "此追溯码在国家平台没有入库记录，是否继续？", "确认", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectProduct();
                                }
                            }, null);
                    break;
                case 2:
                    Toast.makeText(context, "国家平台接口错误，请联系相关技术支持人员！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // obj is the first property of the response body, posted by the worker in
                    // SelCodeData.
                    addScanCode((SoapObject) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_create_order);
        ButterKnife.bind(this);
        SetUltimateBar.setUltimateBar(this);
        // initView reads the bound views, so it runs after the binding.
        initView();
        // selSuNames reads through dbManager, which initView creates, so it must run after
        // initView.
        selSuNames();
        // Listeners are attached last, once orderNum, SuCode and the lists they use are set.
        myClick();
    }

    private void initView() {
        dbManager = x.getDb(new DbManager.DaoConfig());
        mp01 = MediaPlayer.create(this, R.raw.truemc);
        mp02 = MediaPlayer.create(this, R.raw.chognfu);
        mp03 = MediaPlayer.create(this, R.raw.falsemc);
        // A new order starts dated today; an opened order overwrites this below with its saved
        // header time.
        etPurchaseAddScrq.setText(sdf.format(new Date()));
        scanAdapter = new MyAdapter();
        rlPdListView.setAdapter(scanAdapter);
        setListOnClick();
        // Any value other than "add", including a missing extra, takes the reopen branch, which
        // needs the "ordernum" extra.
        if ("add".equals(getIntent().getStringExtra("add"))) {
            orderNum = createOrderNumber();
        } else {
            // The extra needs at least three comma-separated parts. For example, "ORD1,SupA,S01"
            // gives order ORD1, supplier name SupA and SuCode S01.
            String[] info = getIntent().getStringExtra("ordernum").split(",");
            orderNum = info[0];
            etPurchaseAddSuName.setText(info[1]);
            SuCode = info[2];
            // An opened order already exists in the tables, so marking it saved stops leave from
            // deleting it.
            isSave = true;
            PurchaseInsertData_Main_New main = findMain();
            // A header without a time keeps today's date in the field.
            if (main != null && main.getTime() != null) {
                etPurchaseAddScrq.setText(sdf.format(main.getTime()));
            }
            // Loads the stored lines at once, so the list shows the saved order from the start.
            selectData();
        }
    }

    /**
     * Order number: "ENT", the local time as yyyyMMddHHmmss and four characters from A-Z and 0-9.
     */
    private String createOrderNumber() {
        // The result is 3 + 14 + 4 = 21 characters long. Two orders made in the same second differ
        // only in the four random characters.
        final String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            sb.append(s.charAt(new Random().nextInt(s.length())));
        }
        return "ENT" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + sb;
    }

    private PurchaseInsertData_Main_New findMain() {
        try {
            // findFirst gives null when no header has this rknum. A database error also gives
            // null, so callers cannot tell the two cases apart.
            return dbManager.selector(PurchaseInsertData_Main_New.class).where("rknum", "=", orderNum).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reloads the lines of this order from the database.
     */
    private void selectData() {
        try {
            List<PurchaseInsertData_From> list = dbManager.selector(PurchaseInsertData_From.class).where("rknum", "=", orderNum).findAll();
            // findAll may give null when there are no rows; the empty list keeps fromDatas.size()
            // usable. On a DbException the previous list stays in place.
            fromDatas = list == null ? new ArrayList<PurchaseInsertData_From>() : list;
        } catch (DbException e) {
            e.printStackTrace();
        }
        scanAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the order header with the current supplier and inbound date: a new row the first
     * time, afterwards only those columns. The child screens flag this row (sfxg) when they change
     * a line, so it is written before they open.
     */
    private void saveMain() {
        try {
            // A date text that sdf cannot parse throws ParseException, which skips both the insert
            // and the update, so nothing is written.
            Date time = sdf.parse(etPurchaseAddScrq.getText().toString().trim());
            String suName = etPurchaseAddSuName.getText().toString().trim();
            // A null from findMain, whether for no row or for a database error, leads to inserting
            // a new header.
            if (findMain() == null) {
                PurchaseInsertData_Main_New bill = new PurchaseInsertData_Main_New();
                bill.setMainid(1);
                bill.setJyid(Transmit.jyqyId);
                bill.setRknum(orderNum);
                bill.setSucode(SuCode);
                bill.setSuname(suName);
                bill.setCreater(Transmit.username);
                bill.setCreated(new Date());
                bill.setTime(time);
                bill.setBz("");
                bill.setUporde("");
                // A new header starts unflagged. getCommitOrderDatas later sends whatever sfxg
                // this row holds.
                bill.setSfxg("0");
                bill.setIsapp("1");
                dbManager.save(bill);
            } else {
                // Only the supplier and the date change, so sfxg and the other columns set at
                // insert time are kept.
                dbManager.update(PurchaseInsertData_Main_New.class, WhereBuilder.b("rknum", "=", orderNum),
                        new KeyValue("sucode", SuCode), new KeyValue("suname", suName), new KeyValue("time", time));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void deleteLines() throws DbException {
        // The two tables key the order differently: lines by rknum, scan codes by orderNum. The
        // exception is passed up so each caller decides how to handle it.
        dbManager.delete(PurchaseInsertData_From.class, WhereBuilder.b("rknum", "=", orderNum));
        dbManager.delete(PurchaseScanCode.class, WhereBuilder.b("orderNum", "=", orderNum));
    }

    /**
     * Removes the header, lines and scanned codes of this order from the local tables.
     */
    private void deleteOrder() {
        try {
            // The header is deleted first; if that delete throws, the lines and codes are left in
            // place.
            dbManager.delete(PurchaseInsertData_Main_New.class, WhereBuilder.b("rknum", "=", orderNum));
            deleteLines();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the synced suppliers for the dropdown and the search screen.
     */
    private void selSuNames() {
        // Both lists are rebuilt as new objects on each load, so entries never pile up across
        // reloads. An adapter made earlier keeps the list it was given.
        suNames = new ArrayList<>();
        suNameList = new ArrayList<>();
        try {
            List<SyncSupplierData> syncSupplierData = dbManager.findAll(SyncSupplierData.class);
            if (syncSupplierData != null && syncSupplierData.size() > 0) {
                for (SyncSupplierData data : syncSupplierData) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    // Code and name are trimmed here, so the dropdown, the search list and SuCode
                    // carry no leading or trailing spaces.
                    item.put("code", data.getSucode().trim());
                    item.put("name", data.getSuname().trim());
                    suNames.add(item);
                    suNameList.add(data.getSucode().trim() + "," + data.getSuname().trim());
                }
            } else {
                // With no synced supplier both lists stay empty, and the search screen is then not
                // opened.
                Toast.makeText(this, "请先进行供应商管理同步信息！", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void setSupplier(String code, String name) {
        SuCode = code.trim();
        etPurchaseAddSuName.setText(name.trim());
    }

    /**
     * Changing the supplier drops the lines already added, so with lines present the user confirms
     * first and the lines are deleted before the new supplier is picked.
     */
    private void changeSupplier(final Runnable open) {
        // With no lines there is nothing to lose, so the picker opens at once.
        if (fromDatas.size() > 0) {
            showAlertDialog("提示！", "售药管家重新选择供应商会删除之前扫描的二维码，是否继续？", "确认", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Only lines and scan codes are removed. The header row stays and
                                // is updated with the new supplier the next time saveMain runs.
                                deleteLines();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // The list is reloaded before the picker opens, so it is already empty
                            // when the new supplier comes back.
                            selectData();
                            open.run();
                        }
                    }, null);
        } else {
            open.run();
        }
    }

    public void myClick() {
        // Tapping the date opens the picker. The field text is the only store of the chosen date
        // until saveMain parses it.
        etPurchaseAddScrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate();
            }
        });
        etPurchaseAddSuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSupplier(new Runnable() {
                    @Override
                    public void run() {
                        // Search_SustName answers 20 with an index into suNameList, which has the
                        // order of suNames.
                        if (suNames.size() > 0) {
                            Intent intent = new Intent(PurchaseCreateOrder.this, Search_SustName.class);
                            intent.putStringArrayListExtra("suname", suNameList);
                            startActivityForResult(intent, 20);
                        } else {
                            Toast.makeText(context, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        etPurchaseAddSuName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A release over the right-hand drawable opens the dropdown instead of the search.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= (etPurchaseAddSuName.getWidth()
                        - etPurchaseAddSuName.getCompoundDrawables()[2].getBounds().width())) {
                    changeSupplier(new Runnable() {
                        @Override
                        public void run() {
                            showPopubWindowSuName(v);
                        }
                    });
                    // Returning true consumes the release, so the click listener does not also
                    // open the search screen.
                    return true;
                }
                return false;
            }
        });
        ivPurchaseInsSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSupplier(new Runnable() {
                    @Override
                    public void run() {
                        // Request 1 is answered in case 1 of onActivityResult, which reloads the
                        // suppliers and can apply the new one.
                        startActivityForResult(new Intent(PurchaseCreateOrder.this, SupplierAddData.class), 1);
                    }
                });
            }
        });
        tvPurchaseAddSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPurchaseAddSuName.getText().toString().trim())) {
                    Toast.makeText(context, "请先选择供应商！", Toast.LENGTH_SHORT).show();
                } else {
                    // The header is written before isSave is set; isSave is what keeps leave from
                    // deleting the order.
                    saveMain();
                    isSave = true;
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btPurchaseAddScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lines belong to the supplier, so one must be chosen first.
                if (TextUtils.isEmpty(etPurchaseAddSuName.getText().toString().trim())) {
                    CustomToastwindow.customToastBeltIconWindow(context, "请先选择供应商！");
                    CustomToastwindow.show(1000);
                    return;
                }
                showAlertDialog(true, "新增", new String[]{"扫码添加", "手动添加"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is scanning and item 1 is manual entry, in the order of the array
                        // above.
                        if (which == 0) {
                            // CaptureActivity answers 112 with the code, or 111 when left with Back.
                            Intent intent = new Intent(PurchaseCreateOrder.this, CaptureActivity.class);
                            intent.putExtra("sum", 1);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            // PurchaseUnitAddCpName takes "rknum,suname" and answers 1.
                            saveMain();
                            Intent intent = new Intent(PurchaseCreateOrder.this, PurchaseUnitAddCpName.class);
                            intent.putExtra("ordernum", orderNum + "," + etPurchaseAddSuName.getText().toString().trim());
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }
        });
        bt_Purchase_Add_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one line; otherwise only a toast appears.
                if (fromDatas.size() > 0) {
                    showAlertDialog("提示！", "确定要上传当前货单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The JSON is built when the user confirms, from fromDatas and the
                            // field texts at that moment.
                            String json = getCommitOrderDatas();
                            Log.d("转换的上传采购入库订单数据", json);
                            commitOrderData(json);
                        }
                    }, null);
                } else {
                    CustomToastwindow.customToastBeltIconWindow(context, "添加明细后才能提交！");
                    CustomToastwindow.show(2000);
                }
            }
        });
        ivPurchaseAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon takes the same path as Back.
                exit();
            }
        });
    }

    /**
     * Leaves with result 10. A new order that was never saved is dropped, after a confirmation
     * when it has lines; the staging table of ScanSupplementProductData is always emptied.
     */
    private void exit() {
        // An unsaved order with no lines is left without asking. A saved one never asks, since its
        // data stays.
        if (!isSave && fromDatas.size() > 0) {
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
        // Saved or reopened orders stay in the tables; only an unsaved one is deleted here.
        if (!isSave) {
            deleteOrder();
        }
        try {
            // The whole staging table is emptied, not only the rows of this order, so nothing
            // staged carries over to another screen.
            dbManager.delete(PurchaseInsertData_From_Bf.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Result 10 is set on this exit path, the same code a successful submit uses.
        setResult(10, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for Back, so the default back handling does not start and
        // exit alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Players created in initView are released here; releasePlayer skips a null left by a
        // failed MediaPlayer.create.
        releasePlayer(mp01);
        releasePlayer(mp02);
        releasePlayer(mp03);
        mp01 = null;
        mp02 = null;
        mp03 = null;
        super.onDestroy();
    }

    private void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    private void setDate() {
        // Opening the picker also fixes the screen orientation to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The picker starts at the current date, not at the date already in the field.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker month is zero-based; month and day are padded to yyyy-MM-dd.
                etPurchaseAddScrq.setText(new StringBuilder().append(year).append("-")
                        .append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")
                        .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string matches; dspData only calls this on
        // exactly 24 characters.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Takes a scanned text whose first 24 characters are the digits of the trace code, e.g. a code
     * followed by ",..." parts. Anything else, or a code already in this order, is refused with a
     * sound.
     */
    private void dspData(String barcodeData) {
        // For example, "123456789012345678901234,A" passes and keeps its first 24 digits. "12345"
        // fails on length, and "12345678901234567890123X" fails the digit check.
        if (barcodeData == null || barcodeData.length() < 24 || !isNumeric(barcodeData.substring(0, 24))) {
            mp03.start();
            return;
        }
        String code = barcodeData.substring(0, 24);
        try {
            // The duplicate check reads PurchaseScanCode for this order only, so the same code may
            // appear in another order. If the query throws, the code is treated as new.
            if (dbManager.selector(PurchaseScanCode.class).where("orderNum", "=", orderNum).and("zsm", "=", code).findFirst() != null) {
                mp02.start();
                CustomToastwindow.customToastBeltIconWindow(context, "货物扫描重复！");
                CustomToastwindow.show(2000);
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Set before the query and read later by SelCodeData, addScanCode and saveScanLines, so
        // the next accepted scan overwrites it.
        receiveCode = code;
        mp01.start();
        SelCodeData();
    }

    /**
     * Asks the national platform for receiveCode (SOAP getZsmInfo, 10 s timeout) on the pool and
     * hands the answer to handler.
     */
    private void SelCodeData() {
        // Shown on the main thread. Only handler dismisses it, after the worker has posted an
        // answer.
        pd = ProgressDialog.show(this, "提示", "系统正在查询追溯码信息，请稍后……");
        SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
        request.addProperty("zsm", receiveCode);
        // A SOAP 1.1 envelope with dotNet off, the ksoap2 setting for services not built on .NET.
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        // 10000 is the timeout in milliseconds. Running past it throws inside the worker and ends
        // as message 0.
        final HttpTransportSE transport = new HttpTransportSE(SERVER_URL, 10000);
        // The pool is static, so its three threads are shared by every instance of this screen and
        // are not tied to this one.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null SOAP action is passed. The call blocks this worker until the reply
                    // arrives or the timeout expires.
                    transport.call(null, envelope);
                    if (envelope.bodyIn instanceof SoapFault) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    SoapObject object = (SoapObject) envelope.bodyIn;
                    // An empty body or an empty response element means the code is unknown there.
                    if (object == null || envelope.getResponse() == null
                            || object.toString().trim().equals("getZsmInfoResponse{}")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // The first child of the response element is the record; addScanCode reads
                        // its fields by name.
                        handler.sendMessage(handler.obtainMessage(3, object.getProperty(0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, whether from the network, the timeout or a cast, becomes
                    // message 0, so the progress dialog still closes.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * One text field of the platform record; an empty element (anyType{}) reads as "".
     */
    private String prop(SoapObject result, String name) {
        String value = result.getProperty(name).toString().trim();
        return value.equals("anyType{}") ? "" : value;
    }

    /**
     * Smallest units behind one code. tagratio lists the pack counts from the largest pack down,
     * e.g. "1:10:100", and tmjb is the level of the scanned label, 1 being the smallest: level 1
     * gives 1, level 2 gives 100/10 = 10 and level 3 gives 100/1 = 100.
     */
    private int count(String tagratio, String tmjb) {
        // The largest count is the last part of the ratio. The label's level picks the part to
        // divide by, counted from the end.
        String[] ratio = tagratio.split(":");
        try {
            // A tmjb or ratio part that is not a number ends in the catch below and counts as 1.
            int level = Integer.parseInt(tmjb);
            // Levels outside 1 to ratio.length count as 1; for example, level 4 on "1:10:100"
            // gives 1.
            if (level < 1 || level > ratio.length) {
                return 1;
            }
            // With "1:5", level 2 gives 5 / 1 = 5 and level 1 gives 5 / 5 = 1.
            return Integer.parseInt(ratio[ratio.length - 1]) / Integer.parseInt(ratio[ratio.length - level]);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Opens the line form for a code the platform knows. The product must be synced for this
     * supplier (same name and approval number); otherwise ProductAddLoadData adds it first and
     * answers 2 with the extras of the form.
     */
    private void addScanCode(SoapObject result) {
        String cpName = prop(result, "cpname");
        String pzwh = prop(result, "pzwh");
        String scrq = prop(result, "scrq");
        String pc = prop(result, "ph");
        String gg = prop(result, "specification");
        // num goes into supp as its fifth field, between scrq and pzwh.
        int num = count(prop(result, "tagratio"), prop(result, "tmjb"));
        String suName = etPurchaseAddSuName.getText().toString().trim();
        List<SyncProductData> products = null;
        try {
            // A synced product matches only when this supplier, the platform's product name and
            // its approval number all agree.
            products = dbManager.selector(SyncProductData.class).where("sucode", "=", SuCode)
                    .and("cpname", "=", cpName).and("pzwh", "=", pzwh).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Only the first match supplies cpid, price and unit. An empty cpid selects the
        // product-creation screen.
        String cpid = products != null && products.size() > 0 ? products.get(0).getCpid() : "";
        // Fields joined by "-,-" as ScanSupplementProductData and the ProductAdd screens read
        // them: code, cpid, name, scrq, num, pzwh, pc, gg, supplier code, supplier name.
        String supp = receiveCode + "-,-" + cpid + "-,-" + cpName + "-,-" + scrq + "-,-" + num + "-,-" + pzwh
                + "-,-" + pc + "-,-" + gg + "-,-" + SuCode + "-,-" + suName;
        // Both branches share the extras set after the if. In case 2 of onActivityResult, any
        // request other than 19, such as 17, is treated as an answer from ProductAddLoadData.
        Intent intent;
        int request;
        if (cpid.equals("")) {
            intent = new Intent(this, ProductAddLoadData.class);
            intent.putExtra("class", "PurchaseCreateOrder");
            intent.putExtra("isEmpty", "true");
            intent.putExtra("sucode", SuCode);
            intent.putExtra("suname", suName);
            request = 17;
        } else {
            intent = new Intent(this, ScanSupplementProductData.class);
            intent.putExtra("cpid", cpid);
            intent.putExtra("price", products.get(0).getCbprice());
            intent.putExtra("unit", products.get(0).getUnit());
            request = 16;
        }
        intent.putExtra("type", "0");
        // "t" marks a code the platform knows; selectProduct sends "f" for a code it does not
        // know.
        intent.putExtra("isTrue", "t");
        intent.putExtra("cpname", cpName);
        intent.putExtra("pzwh", pzwh);
        intent.putExtra("gg", gg);
        intent.putExtra("scrq", scrq);
        intent.putExtra("pc", pc);
        intent.putExtra("supp", supp);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("suCode", SuCode);
        intent.putExtra("suName", suName);
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.activity_auto_right, R.anim.activity_auto_left);
    }

    /**
     * For a code the platform does not know, the user picks the product among the supplier's
     * products. The "PurchaseCreateOrder" extra stops QueryCpActivity from taking a single match by
     * itself; it answers 2 with the product extras.
     */
    private void selectProduct() {
        Intent intent = new Intent(this, QueryCpActivity.class);
        // No name or approval number is known for an unrecorded code, so only SuCode narrows the
        // choice.
        intent.putExtra("cpname", "");
        intent.putExtra("SuCode", SuCode);
        intent.putExtra("pzwh", "");
        intent.putExtra("isTrue", "f");
        intent.putExtra("PurchaseCreateOrder", "PurchaseCreateOrder");
        startActivityForResult(intent, 19);
    }

    /**
     * Moves the line that ScanSupplementProductData staged in PurchaseInsertData_From_Bf into this
     * order, tagged with the scanned code, and records the code. cpinfo is
     * "orderNum,cpid,sucode,isPt".
     */
    private void saveScanLines(String cpinfo) {
        // The header is written first, so it exists before lines are stored under its rknum.
        saveMain();
        try {
            List<PurchaseInsertData_From_Bf> staged = dbManager.findAll(PurchaseInsertData_From_Bf.class);
            if (staged != null) {
                for (PurchaseInsertData_From_Bf bf : staged) {
                    PurchaseInsertData_From line = new PurchaseInsertData_From();
                    line.setId(1);
                    line.setJyid(bf.getJyid());
                    line.setRknum(orderNum);
                    line.setHh(bf.getHh());
                    line.setCpid(bf.getCpid());
                    line.setCpname(bf.getCpname());
                    line.setUnit(bf.getUnit());
                    line.setScrq(bf.getScrq());
                    line.setNum(bf.getNum());
                    line.setPrice(bf.getPrice());
                    line.setSum(bf.getSum());
                    line.setPc(bf.getPc());
                    line.setGg(bf.getGg());
                    line.setBz(bf.getBz());
                    // Moved lines start with uporde "0" and carry the scanned code, which later
                    // lets one swipe delete every line of that code.
                    line.setUporde("0");
                    line.setCode(receiveCode);
                    dbManager.save(line);
                }
            }
            PurchaseScanCode scanCode = new PurchaseScanCode();
            scanCode.setId(1);
            scanCode.setZsm(receiveCode);
            scanCode.setOrderNum(orderNum);
            // The first part of cpinfo, the order number, is not used. For example,
            // "ORD1,P01,S01,1" gives cpCode P01, suCode S01 and isTrue 1.
            scanCode.setCpCode(cpinfo.split(",")[1]);
            scanCode.setSuCode(cpinfo.split(",")[2]);
            scanCode.setIsTrue(cpinfo.split(",")[3]);
            dbManager.save(scanCode);
            // The staging table is emptied only after the lines and the code are saved. A
            // DbException on the way skips the rest, and leave empties the table at exit.
            dbManager.delete(PurchaseInsertData_From_Bf.class);
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        } catch (DbException e) {
            e.printStackTrace();
        }
        selectData();
    }

    /**
     * Branches on the result code the child screen sets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code the child sets, not on the request; only case 2 looks
        // at requestCode.
        switch (resultCode) {
            case REQUEST_CODE:
                // Only the first scanned text of the list is used.
                if (data != null && data.getStringArrayListExtra("result") != null
                        && data.getStringArrayListExtra("result").size() > 0) {
                    dspData(data.getStringArrayListExtra("result").get(0));
                }
                break;
            case 112:
                dspData(data.getStringExtra("codes"));
                break;
            case 20:
                // itemcp indexes suNames; -1 means nothing was picked.
                int itemcp = Integer.parseInt(data.getStringExtra("itemcp"));
                // Otherwise the index picks a map, and the same index in suNameList is the entry
                // the user saw.
                if (itemcp != -1) {
                    setSupplier(suNames.get(itemcp).get("code").toString(), suNames.get(itemcp).get("name").toString());
                }
                break;
            case 2:
                // A product picked in QueryCpActivity (request 19) or added in ProductAddLoadData
                // (request 17); both extras are those of the line form, which opens with them.
                if (requestCode == 19) {
                    // A product picked for an unknown code is marked "f" and gets the order and
                    // supplier extras the line form needs, plus isPt "0".
                    data.putExtra("isTrue", "f");
                    data.putExtra("orderNum", orderNum);
                    data.putExtra("suCode", SuCode);
                    data.putExtra("suName", etPurchaseAddSuName.getText().toString().trim());
                    data.putExtra("isPt", "0");
                } else {
                    // Field 7 of supp is gg: splitting
                    // "code-,-cpid-,-name-,-scrq-,-num-,-pzwh-,-pc-,-gg-,-..." on "-,-" puts gg at
                    // index 7.
                    data.putExtra("gg", data.getStringExtra("supp").split("-,-")[7]);
                }
                // The answer intent itself, with all its extras, becomes the request for the line
                // form, whose result 10 reaches saveScanLines.
                data.setClass(this, ScanSupplementProductData.class);
                startActivityForResult(data, 16);
                break;
            case 10:
                saveScanLines(data.getStringExtra("cpinfo"));
                break;
            case 1:
                // SupplierAddData answers 1 with a new supplier; PurchaseUnitAddCpName and
                // PurchaseUnitUpdate answer 1 when they add a line or close.
                selSuNames();
                if (data != null && "true".equals(data.getStringExtra("isEmpty"))
                        && "supp".equals(data.getStringExtra("isSuOrPr"))) {
                    // The supplier is applied only when isEmpty is "true" and isSuOrPr is "supp".
                    // Other result-1 answers only reload.
                    setSupplier(data.getStringExtra("sucode"), data.getStringExtra("suname"));
                }
                selectData();
                break;
            case 3:
                // PurchaseUnitUpdate saved a line.
                selectData();
                break;
        }
    }

    private void showPopubWindowSuName(View v) {
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set because older Android versions let a PopupWindow close on
        // an outside touch only when it has one.
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        window.showAsDropDown(v);
        // The down icon marks the open dropdown. The dismiss listener below restores the up icon
        // however the window closes.
        etPurchaseAddSuName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
        ListView lsDropdown = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterSuName = new DropdownAdapterSuName(PurchaseCreateOrder.this, suNames);
        lsDropdown.setAdapter(adapterSuName);
        lsDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // The row position indexes suNames directly, the same list the adapter shows.
                setSupplier(suNames.get(position).get("code").toString(), suNames.get(position).get("name").toString());
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etPurchaseAddSuName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * Supplier dropdown rows: the "name" of each map.
     */
    class DropdownAdapterSuName extends BaseAdapter {
        private List<Map<String, Object>> list;

        public DropdownAdapterSuName(Context context, List<Map<String, Object>> list) {
            // The adapter keeps the list it is given; a later selSuNames builds new lists and
            // leaves this one unchanged.
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text_row)).setText(list.get(position).get("name").toString().trim());
            return convertView;
        }
    }

    /**
     * One row per line of the order; the trace code shows only on scanned lines.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field, not a copy, so the count follows whatever list selectData last
            // assigned.
            return fromDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return fromDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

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
            PurchaseInsertData_From line = fromDatas.get(position);
            // Visibility is set on every bind because a recycled row may come from a scanned line.
            holder.tvSellingItem.setVisibility(TextUtils.isEmpty(line.getCode()) ? View.GONE : View.VISIBLE);
            holder.tvSellingItem.setText("追溯码:" + line.getCode());
            holder.tvSellingItem1.setText("产品名称:" + line.getCpname());
            holder.tvSellingItem2.setText("规格:" + line.getGg());
            holder.tvSellingItem3.setText("批次:" + line.getPc());
            holder.tvSellingItem4.setText("入库数量:" + line.getNum() + line.getUnit());
            String pzwh = "";
            try {
                // The approval number is looked up for each row in the synced products by cpid. No
                // match, or a DbException, leaves it empty.
                SyncProductData product = dbManager.selector(SyncProductData.class).where("cpid", "=", line.getCpid()).findFirst();
                if (product != null) {
                    pzwh = product.getPzwh();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            holder.tvSellingItem5.setText("批准文号:" + pzwh);
            return convertView;
        }

        class ViewHolder {
            TextView tvSellingItem, tvSellingItem1, tvSellingItem2, tvSellingItem3, tvSellingItem4, tvSellingItem5;
        }
    }

    private int dp2px(int dp) {
        // For example, 90 dp on a display of density 2 gives 180 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The line as PurchaseUnitUpdate reads it, fields joined by "-,-": 0 name, 1 price, 2 num, 3 gg,
     * 4 pc, 5 rknum, 6 cpid, 7 unit, 8 scrq, 9 bz, 10 cpid, 11 row id, 12 and 13 supplier name.
     */
    private String unitCp(PurchaseInsertData_From line) {
        String suName = etPurchaseAddSuName.getText().toString().trim();
        return line.getCpname() + "-,-" + line.getPrice() + "-,-" + line.getNum() + "-,-" + line.getGg() + "-,-"
                + line.getPc() + "-,-" + orderNum + "-,-" + line.getCpid() + "-,-" + line.getUnit() + "-,-"
                + sdf.format(line.getScrq()) + "-,-" + line.getBz() + "-,-" + line.getCpid() + "-,-" + line.getId()
                + "-,-" + suName + "-,-" + suName;
    }

    /**
     * Swipe menu: index 0 edits the line (PurchaseUnitUpdate answers 1 or 3), index 1 deletes it
     * together with its scanned code.
     */
    private void setListOnClick() {
        rlPdListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Items are indexed in the order they are added: edit is 0 and delete is 1, the
                // indices onMenuItemClick tests.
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
        rlPdListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The line is captured now as a final variable, so the delete dialog acts on it
                // even if the list is reloaded before the user confirms.
                final PurchaseInsertData_From line = fromDatas.get(position);
                if (index == 0) {
                    Intent intent = new Intent(PurchaseCreateOrder.this, PurchaseUnitUpdate.class);
                    intent.putExtra("unitCp", unitCp(line));
                    // Request 1: the edit screen's result, 1 or 3, reloads the lines.
                    startActivityForResult(intent, 1);
                } else {
                    showAlertDialog("提示！", "是否直接删除？", "确认", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // A scanned line goes with every line of its code and the code itself.
                                if (TextUtils.isEmpty(line.getCode())) {
                                    // A manual line has no code, so only its own row is removed,
                                    // by id.
                                    dbManager.deleteById(PurchaseInsertData_From.class, line.getId());
                                } else {
                                    dbManager.delete(PurchaseInsertData_From.class,
                                            WhereBuilder.b("rknum", "=", orderNum).and("code", "=", line.getCode()));
                                    dbManager.delete(PurchaseScanCode.class,
                                            WhereBuilder.b("orderNum", "=", orderNum).and("zsm", "=", line.getCode()));
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            selectData();
                        }
                    }, null);
                }
                // Returning false lets SwipeMenuListView close the opened menu.
                return false;
            }
        });
    }

    /**
     * "null" is how an empty price, sum or remark is kept locally; it is sent as "".
     */
    private String text(String value) {
        // For example, null gives "", "null" gives "", and "12.5" stays "12.5".
        return value == null || value.equals("null") ? "" : value;
    }

    /**
     * The order as uploadPurchaseData takes it: a one-element JSON array holding the header with
     * its lines, numbered hh "1".."n", under "listwh".
     */
    private String getCommitOrderDatas() {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 0; i < fromDatas.size(); i++) {
            PurchaseInsertData_From line = fromDatas.get(i);
            // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are
            // put.
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("jyid", Transmit.jyqyId);
            item.put("rknum", orderNum);
            // hh numbers the lines by list position: three lines give "1", "2" and "3", not their
            // stored ids.
            item.put("hh", String.valueOf(i + 1));
            item.put("cpid", line.getCpid());
            item.put("cpname", line.getCpname());
            item.put("unit", line.getUnit());
            item.put("scrq", sdf.format(line.getScrq()));
            item.put("num", line.getNum());
            item.put("price", text(line.getPrice()));
            item.put("sum", text(line.getSum()));
            item.put("pc", line.getPc());
            item.put("gg", text(line.getGg()));
            item.put("bz", text(line.getBz()));
            lines.add(item);
        }
        PurchaseInsertData_Main_New saved = findMain();
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("jyid", Transmit.jyqyId);
        main.put("rknum", orderNum);
        main.put("sucode", SuCode);
        main.put("suname", etPurchaseAddSuName.getText().toString().trim());
        // The upload names the creator by Transmit.userId, while the local header stored
        // Transmit.username.
        main.put("creater", Transmit.userId);
        // created is the submit time, not the header's stored creation time.
        main.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        main.put("time", etPurchaseAddScrq.getText().toString().trim());
        main.put("bz", "");
        main.put("uporde", "");
        // sfxg is "1" once a line of a saved order was changed.
        main.put("sfxg", saved != null && saved.getSfxg() != null ? saved.getSfxg() : "0");
        main.put("isapp", "1");
        // size is the line count as text, equal to the length of listwh.
        main.put("size", String.valueOf(lines.size()));
        main.put("listwh", lines);
        List<Map<String, Object>> objMain = new ArrayList<>();
        objMain.add(main);
        // Gson writes the list of maps as a JSON array of objects, with listwh nested inside.
        return new Gson().toJson(objMain);
    }

    /**
     * Uploads the order. The reply is "status[,message]": 1 stored, 6 already confirmed by the
     * backend (both drop the local order and leave with result 10), 7 product or 8 supplier
     * missing on the server (offers to upload the local ones), 9/10 show the message, 0 failed.
     */
    private void commitOrderData(String json) {
        final ProgressDialog progressDialog = new ProgressDialog(context, 0);
        // Back can cancel the dialog but not the request; both callbacks dismiss the dialog
        // anyway.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在入库中，请稍后...");
        progressDialog.show();
        // A new OkHttpClient is built for each submit. Retrofit on Android runs these callbacks on
        // the main thread, where the dialogs and toasts are used.
        RetrofitHttp.getRetrofit(new OkHttpClient()).uploadPurchaseData(json).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // A non-2xx HTTP status stops here with a toast, and the order stays.
                    if (!response.isSuccess()) {
                        Toast.makeText(context, "服务器出了点问题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String result = response.body().string().trim();
                    Log.d("采购入库订单提交返回结果", result);
                    // The status is the text before the first comma: "9,msg" gives 9 and shows
                    // msg, while "1" alone gives 1.
                    String status = result.split(",")[0];
                    if (status.equals("1")) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        // The local order is removed at once, and result 10 matches the one leave
                        // sets.
                        deleteOrder();
                        setResult(10, new Intent());
                        finish();
                    } else if (status.equals("6")) {
                        showAlertDialog("提示！", "您的订单已由后台确认入库，自动进行删除！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder();
                                setResult(10, new Intent());
                                finish();
                            }
                        });
                    } else if (status.equals("7")) {
                        showAlertDialog("提示！", "管理后台没有此产品信息，需要进行产品同步，是否需要自动同步！", "确认", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm every synced product is uploaded; the order
                                        // is not resubmitted by itself afterwards.
                                        uploadProductData();
                                    }
                                }, null);
                    } else if (status.equals("8")) {
                        showAlertDialog("提示！", "管理后台没有此供应商信息，需要进行供应商同步，是否需要自动同步！", "确认", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadSupplierData();
                                    }
                                }, null);
                    } else if (status.equals("9") || status.equals("10")) {
                        CustomToastwindow.customToastBeltIconWindow(context, result.split(",")[1]);
                        CustomToastwindow.show(2000);
                    } else if (status.equals("0")) {
                        CustomToastwindow.customToastBeltIconWindow(context, "提交失败！");
                        CustomToastwindow.show(2000);
                    }
                } catch (Exception e) {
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
     * Uploads every synced supplier (uploadSupplierData); any readable reply counts as done.
     */
    private void uploadSupplierData() {
        List<Supplier> suppliersUpData = new ArrayList<>();
        List<SyncSupplierData> suppliersData = null;
        try {
            suppliersData = dbManager.findAll(SyncSupplierData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no synced suppliers nothing is sent, and a toast says so.
        if (suppliersData == null || suppliersData.size() == 0) {
            Toast.makeText(context, "暂时无供应商数据，无法同步", Toast.LENGTH_SHORT).show();
            return;
        }
        for (SyncSupplierData s : suppliersData) {
            // A supplier typed by name instead of picked takes the code it is sent with.
            if (s.getSuname().trim().equals(etPurchaseAddSuName.getText().toString().trim())) {
                // When several suppliers share the name, the last one in findAll order sets
                // SuCode.
                SuCode = s.getSucode().trim();
            }
            Supplier data = new Supplier();
            data.setJyid(s.getJyid());
            data.setSucode(s.getSucode());
            data.setSuname(s.getSuname());
            data.setProvince(s.getProvince());
            data.setCity(s.getCity());
            data.setCounty(s.getCounty());
            data.setAddress(s.getAddress());
            data.setScopen(s.getScopen());
            data.setSuphone(s.getSuphone());
            data.setSupeo(s.getSupeo());
            data.setUnittype(s.getUnittype());
            data.setCreater(Transmit.username);
            // A missing creation date is sent as an empty string instead of being formatted.
            data.setCreated(s.getCreated() == null ? "" : sdf.format(s.getCreated()));
            data.setBz(s.getBz());
            data.setUporde(s.getUporde());
            suppliersUpData.add(data);
        }
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步供应商数据...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // needOne is false, so any readable reply counts as success.
        RetrofitHttp.getRetrofit(new OkHttpClient()).uploadSupplierData(Transmit.jyqyId, new Gson().toJson(suppliersUpData))
                .enqueue(syncCallback("同步成功！", false));
    }

    /**
     * Uploads every synced product (uploadproductData); only the reply "1" counts as done.
     */
    private void uploadProductData() {
        List<Product> productsData = new ArrayList<>();
        List<SyncProductData> syncProductDatas = null;
        try {
            syncProductDatas = dbManager.findAll(SyncProductData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Unlike the supplier upload, an empty product table returns without a message.
        if (syncProductDatas == null || syncProductDatas.size() == 0) {
            return;
        }
        for (SyncProductData p : syncProductDatas) {
            Product data = new Product();
            data.setCpid(p.getCpid());
            data.setCpname(p.getCpname());
            data.setPzwh(p.getPzwh());
            data.setGg(p.getGg());
            data.setUnit(p.getUnit());
            // Prices and warning days pass through text, so a stored "null" is sent as empty.
            data.setCbprice(text(p.getCbprice()));
            data.setXsprice(text(p.getXsprice()));
            data.setBzday(p.getBzday());
            data.setYjday(text(p.getYjday()));
            data.setSucode(p.getSucode());
            data.setSuname(p.getSuname());
            data.setJyid(p.getJyid());
            data.setCreater(Transmit.username);
            data.setCreated(p.getCreated());
            data.setBz(p.getBz());
            data.setUporde(p.getUporde());
            productsData.add(data);
        }
        progressDialog = new ProgressDialog(context, -2);
        progressDialog.setMessage("正在同步产品数据...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitHttp.getRetrofit(new OkHttpClient()).uploadproductData(Transmit.jyqyId, new Gson().toJson(productsData))
                .enqueue(syncCallback("同步产品成功!", true));
    }

    private Callback<ResponseBody> syncCallback(final String done, final boolean needOne) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                // Both uploads assign progressDialog before enqueueing, so this dismisses the
                // dialog they showed.
                progressDialog.dismiss();
                String result = null;
                try {
                    // A null body, as with a non-2xx status, throws here and leaves result null,
                    // which counts as a failure.
                    result = response.body().string().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With needOne true, "1" succeeds and "0" fails. With needOne false, "0" also
                // succeeds, and only a null result fails.
                boolean ok = result != null && (!needOne || result.equals("1"));
                CustomToastwindow.customToastBeltIconWindow(PurchaseCreateOrder.this, ok ? done : "同步失败！");
                CustomToastwindow.show(1000);
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                CustomToastwindow.customToastBeltIconWindow(PurchaseCreateOrder.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        };
    }
}
