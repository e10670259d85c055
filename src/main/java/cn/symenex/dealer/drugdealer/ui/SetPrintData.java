/*
 * Lets the user choose which fields go onto a printout, in what order, and how many copies to
 * print, then stores that choice. init loads saved PrintContent rows into mData, a list of maps
 * keyed "cb", "name" and "position", or builds nine defaults when none were loaded, and hands that
 * list to PrintContentSortOrSelectAdapter. The select-all checkbox rewrites "cb" in every map, and
 * the adapter's item callback swaps in the adapter's own list. Saving replaces the whole
 * PrintContent table from mData in list order and writes the copy count to the "print"
 * preferences. Leaving through back returns Interface_Main.STARTCODE to the caller.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.PrintContentSortOrSelectAdapter;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.PrintContent;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.ThreadPool;

import com.gprinter.command.EscCommand;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SetPrintData extends BasicActivity {
    //蓝牙请求连接代码
    private static final int REQUEST_ENABLE_BT = 0x33;

    private static final int PRINT_CODE6 = 0x6;

    private static String PRINTNAME = "M20";
    private static final int CONNECTED = 0x01;
    private static final int CONNECT_FAILD = 0x02;
    private static final int PRINT_FINISHED = 0x03;
    private static final int PRINT_FAILD = 0x04;
    private static final int PRINTER_COMMAND_ERROR = 0x08;
    private static final int CONN_STATE_DISCONN = 0x007;
    private static final int LINE_BYTE_SIZE = 32;
    private static final int NEWLINE_BYTE_SIZE = 2;

    private boolean isM20OrPr = false;

    //蓝牙适配器
    private BluetoothAdapter mBtAdapter;

    ImageView ivPrintCancel;
    TextView ivPrintSave;
    AutoRelativeLayout arlTitle;
    RecyclerView reView;
    CheckBox cbTotal;
    FrameLayout frameContent;
    EditText etSetPintNum;

    private PrintContentSortOrSelectAdapter mAdapter;
    /**
     * Rows shown by the adapter, each with "cb" ("1" selected, "0" not), "name" and "position"
     * (sort key as text); SavePrintContent writes rows in this list's order.
     */
    private List<Map<String, Object>> mData;
    private PrintContent printContent;
    private List<PrintContent> content;
    private DbManager dbManager;
    private SharedPreferences mShared;
    private Context mContext;
    private List<PrintContent> selecdContent;
    private int id = 0;

    private List<Map<String, Object>> mBluetoothUCDatas;
    private List<Map<String, Object>> mBluetoothACDatas;
    public static String btDeviceAddress;
    private String btName;

    //ESC打印指令
    private EscCommand mJxit_esc;
    private ThreadPool threadPool;
    //蓝牙连接的设备名  地址
    private String btDeviceName;
    private String btAddress;

    private Button bt_Print;

    private String allPrice = "0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_print_data);
        // View binding must precede init, which sets text on etSetPintNum, and init must precede
        // myClick, which registers a listener on mAdapter created in init.
        ButterKnife.bind(this);
        x.view().inject(this);
        init();
        myClick();
    }

    private void init() {
        mShared = getSharedPreferences("print", MODE_PRIVATE);
        // A missing "num" key falls back to two copies, the same default SavePrintContent writes
        // for an empty field.
        String num = mShared.getString("num", null);
        if (num != null) {
            etSetPintNum.setText(num);
        } else {
            etSetPintNum.setText("2");
        }
        mContext = this;
        dbManager = x.getDb(new DbManager.DaoConfig());
        // Same id the binder already used, so this just refreshes the field with the same view.
        reView = (RecyclerView) findViewById(R.id.re_View);
        mData = new ArrayList<Map<String, Object>>();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        try {
            content = new ArrayList<PrintContent>();
            // If findAll throws, content keeps the empty list from the line above, so it is not
            // null and the defaults below are not added, leaving the list empty.
            content = dbManager.findAll(PrintContent.class);
            if (content != null) {
                // Each stored row becomes one map; for example a row named with sort "3" and
                // isSelect "1" appears as a selected row with position "3".
                if (content.size() > 0) {
                    for (int x = 0; x < content.size(); x++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("cb", content.get(x).getIsSelect());
                        map.put("name", content.get(x).getName());
                        map.put("position", content.get(x).getSort());
                        mData.add(map);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Only a null result gets the nine default rows, all selected and numbered "0" to "8" in
        // display order.
        if (content == null) {
            Map<String, Object> map0 = new HashMap<String, Object>();
            map0.put("cb", "1");
            map0.put("name", "药品名称");
            map0.put("position", "0");
            mData.add(map0);
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("cb", "1");
            map1.put("name", "生产厂商");
            map1.put("position", "1");
            mData.add(map1);
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("cb", "1");
            map2.put("name", "规    格");
            map2.put("position", "2");
            mData.add(map2);
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("cb", "1");
            map3.put("name", "批准文号");
            map3.put("position", "3");
            mData.add(map3);
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("cb", "1");
            map4.put("name", "生产日期");
            map4.put("position", "4");
            mData.add(map4);
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("cb", "1");
            map5.put("name", "保质期（天）");
            map5.put("position", "5");
            mData.add(map5);
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("cb", "1");
            map6.put("name", "单    价");
            map6.put("position", "6");
            mData.add(map6);
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("cb", "1");
            map7.put("name", "数    量");
            map7.put("position", "7");
            mData.add(map7);
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("cb", "1");
            map8.put("name", "金    额");
            map8.put("position", "8");
            mData.add(map8);
        }

        // The adapter receives the same mData object, so in-place edits to its maps show after
        // notifyDataSetChanged.
        mAdapter = new PrintContentSortOrSelectAdapter(mContext, mData);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        reView.setLayoutManager(linearLayoutManager2);
        DividerItemDecoration itemDecoration2 = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        reView.addItemDecoration(itemDecoration2);
        reView.setAdapter(mAdapter);
    }

    private void myClick() {
        ivPrintCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPrintSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePrintContent();
            }
        });

        cbTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every row to the checkbox's new state; the maps are edited in place so the
                // adapter's list sees the change.
                if (cbTotal.isChecked()) {
                    for (int x = 0; x < mData.size(); x++) {
                        mData.get(x).put("cb", "1");
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int x = 0; x < mData.size(); x++) {
                        mData.get(x).put("cb", "0");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The callback hands back the adapter's current list, possibly reordered or toggled, and
        // mData is pointed at it so later saves and select-all use that list.
        mAdapter.setMyOnItemClickListener(new PrintContentSortOrSelectAdapter.OnItemClickListener() {
            @Override
            public void mOnItemClick(View view, int position, List<Map<String, Object>> mDatas) {
                mData = new ArrayList<Map<String, Object>>();
                mData = mDatas;
                for (int x = 0; x < mData.size(); x++) {
                    Log.d("适配器响应事件", mData.get(x).toString().trim());
                }


            }
        });
    }

    //保存打印内容的排序、选中状态及打印份数
    private void SavePrintContent() {
        // One PrintContent object is reused: each pass overwrites all four fields before save, so
        // no values carry over between rows.
        printContent = new PrintContent();
        try {
            // Clearing the table first makes the saved rows exactly mData; with three rows, ids 1,
            // 2 and 3 are written in list order.
            dbManager.delete(PrintContent.class);
            for (int x = 0; x < mData.size(); x++) {
                printContent.setId(x + 1);
                // toString on each value throws if a row lacks "name", "position" or "cb"; only a
                // DbException is caught here.
                printContent.setName(mData.get(x).get("name").toString().trim());
                printContent.setSort(mData.get(x).get("position").toString().trim());
                printContent.setIsSelect(mData.get(x).get("cb").toString().trim());
                Log.d("选中", mData.get(x).get("cb").toString().trim());
                dbManager.save(printContent);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = mShared.edit();
        // The trimmed text is stored as typed; an empty field stores "2" instead.
        if (!TextUtils.isEmpty(etSetPintNum.getText().toString().trim())) {
            editor.putString("num", etSetPintNum.getText().toString().trim());
            editor.commit();
        } else {
            editor.putString("num", "2");
            editor.commit();
        }
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the activity finishes so the caller receives STARTCODE.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }

}
