/*
 * An Android screen that collects the header of an outbound shipment (date, company, operator,
 * customer and receiving area) and then opens a code-scanning screen. onCreate fills the company
 * and operator fields from the default database and loads customers from shouhuo.db into cuNames.
 * The search screen, the dropdown popup and onActivityResult all look customers up by their
 * position in cuNames. Picking a customer sets customerName through customerCounty;
 * startOutScanPage then saves a header row with isgenfile "0", reads back its id and passes it to
 * the scan activity. Transmit.bool selects the OutlibraryOff/OutreftableOff tables and
 * Zsm_OutSm_Activity instead of Outlibrary/Outreftable and Zsm_OutData_Sm_Activity, and the clean
 * button deletes unfiled headers and their linked rows for the chosen date.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Outlibrary;
import cn.symenex.dealer.drugdealer.domain.OutlibraryOff;
import cn.symenex.dealer.drugdealer.domain.Outreftable;
import cn.symenex.dealer.drugdealer.domain.OutreftableOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Dialogs and toasts use the inherited context field; dbManager is reassigned to whichever
 * database each step opens, so it never stays tied to one file.
 */
public class Out_Bound_Data_Collection_Activity extends BasicActivity {

    private EditText id_editText_ODC_outdate;
    private EditText id_editText_ODC_companyName;
    private EditText id_editText_ODC_operator;
    private ImageView btODCBack;
    private InputMethodManager inmanager;
    private EditText etConsignee;
    /**
     * Parallel per-customer lists filled in this.list order; the pick handlers and the popup read
     * the matching values from cuNames instead.
     */
    private List<String> custNames = new ArrayList<>();
    private List<String> custProvinces = new ArrayList<>();
    private List<String> custCities = new ArrayList<>();
    private List<String> custCounties = new ArrayList<>();
    private EditText id_editText_ODC_receivingArea_sheng;
    private EditText id_editText_ODC_receivingArea_shi;
    private EditText id_editText_ODC_receivingArea_qu;
    /**
     * customerName through customerCounty are set together only when a customer is chosen, are
     * null until then, and are what gets written into the saved header.
     */
    private String customerName;
    /**
     * One map per customer with the keys code, name, sheng, shi and xian; the index returned by
     * the search screen and the popup position both point into this list, so its order must not
     * change between opening a picker and handling the pick.
     */
    private List<Map<String, Object>> cuNames;
    private String customerProvince;
    private String customerCity;
    private String customerCounty;
    /**
     * Id of the most recently saved header, sent as the "id" extra to the scan screen.
     */
    private int outlibraryId;
    private DbManager dbManager;                //数据库
    private ArrayList<String> custNameList;             //客户名称动态显示列表数据（自动填充列表数据）
    private TextView btODCScan;
    private TextView btODCClean;
    /**
     * Pattern yyyy-MM-dd, used both to show today's date and to parse the date field back when
     * saving or cleaning; parsing gives midnight of that day.
     */
    private SimpleDateFormat sdf;
    private Date date;
    private ImageView ivOutAddUsers;
    /**
     * Customers loaded from shouhuo.db; the consignee touch handler checks this list before it
     * shows the popup.
     */
    private List<UserSysEntity> list;
    private PopupWindow window;
    private DropdownAdapterCpName adapterCpName;             //客户搜索适配器
    private Intent intent;

    /**
     * Fills the form, loads company, operator and customer data, wires the listeners and shows the
     * notice dialog; init must run first because later steps use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out__bound__data__collection);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);

        init();
        // With Transmit.bool set the add-customer icon is hidden, so Sync_Sh_Level_Activity cannot
        // be started from this screen.
        if (Transmit.bool) {
            ivOutAddUsers.setVisibility(View.GONE);
        }

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date();
        String outDate = sdf.format(date);
        id_editText_ODC_outdate.setText(outDate);
        // cd is set once to today and never updated, so the picker always opens on today's date
        // rather than on a date picked earlier.
        final Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        id_editText_ODC_outdate.setOnClickListener(new View.OnClickListener() {//点击出库日期选择日期
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Out_Bound_Data_Collection_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // month is zero-based, so the third month is written as 3; the text is not
                        // zero-padded (year-3-5, for example), and sdf still parses it because
                        // numeric fields accept fewer digits when parsing.
                        id_editText_ODC_outdate.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //软键盘
        inmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        try {
            // Every Drugs row overwrites both fields, so the last row's unitWhat and
            // Transmit.username remain; with no rows the fields keep their layout text.
            // getUnitWhat and Transmit.userId must be non-null here because trim is called on
            // them.
            dbManager = x.getDb(new DbManager.DaoConfig());
            List<Drugs> list = dbManager.findAll(Drugs.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            for (Drugs d : list) {
                String units = d.getUnitWhat().trim();
                String user = Transmit.userId.trim();
                id_editText_ODC_companyName.setText(units);
                id_editText_ODC_operator.setText(Transmit.username);

                Log.d("值1", units);
                Log.d("值1", user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        //查询数据
        try {
            // Only customers flagged isUpload = true are offered here, while the reload for result
            // code 2 takes every row.
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
            WhereBuilder b = WhereBuilder.b();
            b.and("isUpload", "=", true);
            this.list = dbManager.selector(UserSysEntity.class).where(b).findAll();
            // Only a null result gets this dialog; an empty but non-null list falls through,
            // leaves cuNames empty, and the consignee click then reports this with a toast.
            if (this.list == null) {
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("兽药管家尚未维护客户信息！")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                // The listeners are wired with an empty customer list, then this return leaves
                // onCreate, so the notice dialog below is not shown.
                cuNames = new ArrayList<Map<String, Object>>();
                outBoundVack();
                return;
            }
            // custNames to custCounties are parallel lists of name, province, city and county in
            // this.list order. Each field must be non-null because trim is called on it.
            for (UserSysEntity u : this.list) {
                custNames.add(u.getCustname().trim());
                custProvinces.add(u.getProvince().trim());
                custCities.add(u.getCity().trim());
                custCounties.add(u.getCounty().trim());
            }
            cuNames = new ArrayList<Map<String, Object>>();
            for (int l = 0; l < this.list.size(); l++) {
                Map<String, Object> hm = new HashMap<>();
                // Each field must be non-null because trim is called on it; the maps are built in
                // this.list order, the same order as the parallel lists above.
                hm.put("code", this.list.get(l).getCustcode().trim());
                hm.put("name", this.list.get(l).getCustname().trim());
                hm.put("sheng", this.list.get(l).getProvince().trim());
                hm.put("shi", this.list.get(l).getCity().trim());
                hm.put("xian", this.list.get(l).getCounty().trim());
                cuNames.add(hm);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The handlers read cuNames, so it must be assigned before they run; both the null path
        // and the normal path assign it.
        outBoundVack();

        // This notice is shown on every normal entry; its empty positive listener only closes it.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("本操作仅用于快速采集出库追溯码信息并上传至国家兽药产品追溯系统,不生成出库台帐。使用售药管家记录进销存台帐的企业，无需单独进行此操作。台帐记录过程中扫描的追溯码，会自动上传到国家兽药产品追溯系统。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }


    /**
     * 初始化控件
     */
    private void init() {
        // The result of request 1 is handled in onActivityResult, which branches on the result
        // code, not on this request code.
        ivOutAddUsers = (ImageView) findViewById(R.id.ivOutAddUsers);
        ivOutAddUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Sync_Sh_Level_Activity.class);
                startActivityForResult(intent, 1);
            }
        });

        btODCScan = (TextView) findViewById(R.id.id_btn_ODC_scan);
        btODCClean = (TextView) findViewById(R.id.id_btn_ODC_clean);
        btODCBack = (ImageView) findViewById(R.id.ivcksjcjBack);
        id_editText_ODC_outdate = (EditText) findViewById(R.id.id_editText_ODC_outdate);
        id_editText_ODC_companyName = (EditText) findViewById(R.id.id_editText_ODC_companyName);
        id_editText_ODC_operator = (EditText) findViewById(R.id.id_editText_ODC_operator);
        etConsignee = (EditText) findViewById(R.id.id_editText_ODC_consignee);             //客户搜索编辑框
        id_editText_ODC_receivingArea_sheng = (EditText) findViewById(R.id.id_editText_ODC_receivingArea_sheng);
        id_editText_ODC_receivingArea_shi = (EditText) findViewById(R.id.id_editText_ODC_receivingArea_shi);
        id_editText_ODC_receivingArea_qu = (EditText) findViewById(R.id.id_editText_ODC_receivingArea_qu);
    }

    /**
     * 出库扫描码
     */

    private void outBoundVack() {
        // Each customer is sent as a comma-joined "code,name,sheng,shi,xian" string through
        // Transmit.custNameList. The chosen index comes back under "itemcp" and is looked up in
        // cuNames, so both lists must share one order.
        etConsignee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Out_Bound_Data_Collection_Activity.this, Search_Customer.class);
                custNameList = new ArrayList<>();
                if (cuNames.size() > 0) {
                    for (int p = 0; p < cuNames.size(); p++) {
                        String str = cuNames.get(p).get("code").toString().trim() + "," + cuNames.get(p).get("name").toString().trim() + ","
                                + cuNames.get(p).get("sheng").toString().trim() + "," + cuNames.get(p).get("shi").toString().trim() + "," + cuNames.get(p).get("xian").toString().trim();
                        custNameList.add(str);
                    }
                    Transmit.custNameList = custNameList;
                    startActivityForResult(intent, 21);
                } else {
                    Toast.makeText(Out_Bound_Data_Collection_Activity.this, "没有供应商信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //控制客户下拉图标变化
        etConsignee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (etConsignee.getWidth() - etConsignee.getCompoundDrawables()[2].getBounds().width())) {
                        // down_icon stays while the popup is open; the popup's dismiss listener
                        // puts up_icon back.
                        etConsignee.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_icon), null);
                        // list here is the UserSysEntity field, not cuNames.
                        if (list != null && list.size() > 0) {
                            showPopubWindowCpName(v);
                        } else {
                            Toast.makeText(context, "当前没有客户数据！", Toast.LENGTH_SHORT).show();
                        }
                        // Returning true consumes the tap so the click listener does not also open
                        // the search screen; taps outside the icon return false and reach it.
                        return true;
                    }
                }
                return false;
            }
        });

        btODCScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan page opens only once the camera permission is granted; onError explains
                // why through PermissionDescDialog, and onNoMore offers the app settings page.
                PermissionUtil.checkPermissionAllGranted(Out_Bound_Data_Collection_Activity.this, PermissionUtil.cameraPermissions,
                        new PermissionUtil.OnPermissionResult() {
                            @Override
                            public void onGranted() {
                                startOutScanPage();
                            }

                            @Override
                            public void onError() {
                                permissionDescDialog("您好，扫描产品时需用到摄像头权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！", "确认", "取消");
                            }

                            @Override
                            public void onNoMore() {
                                openAppDetails("您好，扫描产品时需用到摄像头权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！", "去授权", "取消");
                            }
                        });
            }
        });

        btODCClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Out_Bound_Data_Collection_Activity.this);
                builder.setTitle("提示！");
                builder.setMessage("确认要清除该条件下已扫描的码吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Headers and their linked rows live in the default database, not in
                        // shouhuo.db.
                        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
                        dbManager = x.getDb(daoConfig);
                        if (Transmit.bool) {
                            // 清除所选出库日期下未生成出库单的数据
                            List<OutlibraryOff> list = null;
                            try {
                                // Both ends of between are the same parsed midnight, so only
                                // headers whose outstime equals that instant match, which is what
                                // startOutScanPage stores from the same field.
                                WhereBuilder b = WhereBuilder.b("outstime", "between", new Date[]{sdf.parse(id_editText_ODC_outdate.getText().toString().trim()), sdf.parse(id_editText_ODC_outdate.getText().toString().trim())}).and("isgenfile", "=", "0");
                                list = dbManager.selector(OutlibraryOff.class).where(b).findAll();
                                // A null from findAll becomes an empty list and leads to the "no
                                // data" toast; if parsing or the query throws, list stays null and
                                // nothing is deleted, with no toast.
                                if (list == null) {
                                    list = new ArrayList();
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (list != null) {
                                try{
                                    if (list.size() != 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            // Linked rows are found by outtid equal to the header
                                            // id and deleted before the header. Each delete is
                                            // separate, so an exception stops the loop with
                                            // earlier rows already removed and no success toast.
                                            WhereBuilder b = WhereBuilder.b("outtid", "=", list.get(j).getId());
                                            List<OutreftableOff> list1 = dbManager.selector(OutreftableOff.class).where(b).findAll();
                                            if (list1 != null && list1.size() != 0) {
                                                for (int k = 0; k < list1.size(); k++) {
                                                    dbManager.delete(list1.get(k));
                                                }
                                            }
                                            dbManager.delete(list.get(j));
                                        }

                                        Toast.makeText(Out_Bound_Data_Collection_Activity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Out_Bound_Data_Collection_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Log.d("Exception", e.getMessage());
                                }
                            }

                        }
                        else{
                            // 清除所选出库日期下未生成出库单的数据
                            List<Outlibrary> list = null;
                            try {
                                WhereBuilder b = WhereBuilder.b("outstime", "between", new Date[]{sdf.parse(id_editText_ODC_outdate.getText().toString().trim()), sdf.parse(id_editText_ODC_outdate.getText().toString().trim())}).and("isgenfile", "=", "0");
                                list = dbManager.selector(Outlibrary.class).where(b).findAll();
                                if (list == null) {
                                    list = new ArrayList();
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (list != null) {
                                try{
                                    if (list.size() != 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            WhereBuilder b = WhereBuilder.b("outtid", "=", list.get(j).getId());
                                            List<Outreftable> list1 = dbManager.selector(Outreftable.class).where(b).findAll();
                                            if (list1 != null && list1.size() != 0) {
                                                for (int k = 0; k < list1.size(); k++) {
                                                    dbManager.delete(list1.get(k));
                                                }
                                            }
                                            dbManager.delete(list.get(j));
                                        }
                                        Toast.makeText(Out_Bound_Data_Collection_Activity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Out_Bound_Data_Collection_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Log.d("Exception", e.getMessage());
                                }
                            }
                        }

                    }
                });
                // A null listener just closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });

        // Unlike onBackPressed, this finishes without setting a result.
        btODCBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 开始扫描页面
     */
    private void startOutScanPage() {
        // Only the visible text is checked. The saved customer and area values come from customerName to
        // customerCounty, which are set only when a customer is picked through the search screen, the popup
        // or the add-customer result.
        if (etConsignee.getText().toString().trim().equals("")) {
            Toast.makeText(context, "没有选择客户！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both branches save a header with the same fields; they differ only in entity class and
        // in which scan activity opens.
        if (Transmit.bool) {
            dbManager = x.getDb(new DbManager.DaoConfig());
            OutlibraryOff outlib = new OutlibraryOff();
            outlib.setOutpanyname(id_editText_ODC_companyName.getText().toString().trim());                                     //公司名称
            try {
                // A bad date throws before anything is saved and leaves the screen open with a
                // toast; a good one yields midnight, which the clean query matches.
                outlib.setOutstime(sdf.parse(id_editText_ODC_outdate.getEditableText().toString().trim()));                     //出库时间
                outlib.setOutoperator(id_editText_ODC_operator.getText().toString().trim());
                outlib.setOutunit(customerName);
                // outcurtime holds the save day as text in the same pattern, with no time of day.
                outlib.setOutcurtime(sdf.format(new Date()));
                outlib.setOutsheng(customerProvince);
                outlib.setOutshi(customerCity);
                outlib.setOutxian(customerCounty);
                outlib.setUserId(Transmit.userId);
                // isgenfile "0" is the value the clean button selects on.
                outlib.setIsgenfile("0");
                try {
                    dbManager.save(outlib);
                    List<OutlibraryOff> list = dbManager.findAll(OutlibraryOff.class);
                    if (list != null && list.size() > 0) {
                        // The new header's id is taken as the last row of findAll, which relies on
                        // the saved row coming back last. If save throws, outlibraryId keeps its previous
                        // value (0 on first use) and the scan page still opens with it.
                        outlibraryId = list.get(list.size() - 1).getId();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // finish after starting the scan page removes this screen from the back stack, so
                // backing out of the scan page does not return here.
                intent = new Intent(this, Zsm_OutSm_Activity.class);//出库
                intent.putExtra("id", outlibraryId);
                intent.putExtra("name", customerName);
                startActivity(intent);
                finish();
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(context, "出库日期格式不正确！", Toast.LENGTH_SHORT).show();
            }
        } else {
            dbManager = x.getDb(new DbManager.DaoConfig());
            Outlibrary outlib = new Outlibrary();
            outlib.setOutpanyname(id_editText_ODC_companyName.getText().toString().trim());                                     //公司名称
            try {
                outlib.setOutstime(sdf.parse(id_editText_ODC_outdate.getEditableText().toString().trim()));                     //出库时间
                outlib.setOutoperator(id_editText_ODC_operator.getText().toString().trim());
                outlib.setOutunit(customerName);
                outlib.setOutcurtime(sdf.format(new Date()));
                outlib.setOutsheng(customerProvince);
                outlib.setOutshi(customerCity);
                outlib.setOutxian(customerCounty);
                outlib.setUserId(Transmit.userId);
                outlib.setIsgenfile("0");
                try {
                    dbManager.save(outlib);
                    List<Outlibrary> list = dbManager.findAll(Outlibrary.class);
                    if (list != null && list.size() > 0) {
                        // Same id lookup as the branch above, on the Outlibrary table.
                        outlibraryId = list.get(list.size() - 1).getId();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                intent = new Intent(this, Zsm_OutData_Sm_Activity.class);//出库
                intent.putExtra("id", outlibraryId);
                intent.putExtra("name", customerName);
                startActivity(intent);
                finish();
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(context, "出库日期格式不正确！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Branches on resultCode rather than requestCode, so returns from requests 1, 21 and 123 are
     * told apart only by the code the other screen sets.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is a customer pick; "itemcp" holds the index as a string, -1 means no choice, and any
        // other value must be a valid index into cuNames.
        if (resultCode == 21) {
            //选择客户
            int i = Integer.parseInt((data.getExtras().getString("itemcp")));
            if (i != -1) {
                etConsignee.setText(cuNames.get(i).get("name").toString().trim());
                customerName = etConsignee.getText().toString().trim();
                id_editText_ODC_receivingArea_sheng.setText(cuNames.get(i).get("sheng").toString().trim());
                customerProvince = id_editText_ODC_receivingArea_sheng.getText().toString().trim();
                id_editText_ODC_receivingArea_shi.setText(cuNames.get(i).get("shi").toString().trim());
                customerCity = id_editText_ODC_receivingArea_shi.getText().toString().trim();
                id_editText_ODC_receivingArea_qu.setText(cuNames.get(i).get("xian").toString().trim());
                customerCounty = id_editText_ODC_receivingArea_qu.getText().toString().trim();
            }
        } else if (resultCode == 2) {
            try {
                dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
                this.list = dbManager.findAll(UserSysEntity.class);
                // Returning here also leaves the returned customer unapplied and saves no header.
                if (this.list == null) {
                    Toast.makeText(this, "当前收货数据库没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }

                // custNames to custCounties are appended to, not cleared, so each reload adds the
                // customers again. cuNames, by contrast, is rebuilt from scratch.
                for (UserSysEntity u : this.list) {
                    custNames.add(u.getCustname().trim());
                    custProvinces.add(u.getProvince().trim());
                    custCities.add(u.getCity().trim());
                    custCounties.add(u.getCounty().trim());
                }
                cuNames = new ArrayList<Map<String, Object>>();
                for (int l = 0; l < this.list.size(); l++) {
                    Map<String, Object> hm = new HashMap<String, Object>();
                    hm.put("code", this.list.get(l).getCustcode().toString().trim());
                    hm.put("name", this.list.get(l).getCustname().toString().trim());
                    hm.put("sheng", this.list.get(l).getProvince().toString().trim());
                    hm.put("shi", this.list.get(l).getCity().toString().trim());
                    hm.put("xian", this.list.get(l).getCounty().toString().trim());
                    cuNames.add(hm);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // data must be non-null; the customer comes from the custname, sheng, shi and xian
            // extras, not from cuNames.
            etConsignee.setText(data.getExtras().getString("custname"));
            id_editText_ODC_receivingArea_sheng.setText(data.getExtras().getString("sheng"));
            id_editText_ODC_receivingArea_shi.setText(data.getExtras().getString("shi"));
            id_editText_ODC_receivingArea_qu.setText(data.getExtras().getString("xian"));
            customerName = etConsignee.getText().toString().trim();
            customerProvince = id_editText_ODC_receivingArea_sheng.getText().toString().trim();
            customerCity = id_editText_ODC_receivingArea_shi.getText().toString().trim();
            customerCounty = id_editText_ODC_receivingArea_qu.getText().toString().trim();
            Log.d("name3", "" + customerName);
            Log.d("name4", "" + customerProvince);
            Log.d("name5", "" + customerCity);
            Log.d("name6", "" + customerCounty);

            dbManager = x.getDb(new DbManager.DaoConfig());
            Outlibrary outlib = new Outlibrary();
            outlib.setOutpanyname(id_editText_ODC_companyName.getText().toString().trim());                                     //公司名称
            try {
                // Here a ParseException is only logged: no toast is shown and no header is saved.
                outlib.setOutstime(sdf.parse(id_editText_ODC_outdate.getEditableText().toString().trim()));                     //出库时间
                outlib.setOutoperator(id_editText_ODC_operator.getText().toString().trim());
                outlib.setOutunit(customerName);
                outlib.setOutcurtime(sdf.format(new Date()));
                outlib.setOutsheng(customerProvince);
                outlib.setOutshi(customerCity);
                outlib.setOutxian(customerCounty);
                outlib.setUserId(Transmit.userId);
                outlib.setIsgenfile("0");
                try {
                    dbManager.save(outlib);
                    List<Outlibrary> list = dbManager.findAll(Outlibrary.class);
                    if (list != null && list.size() > 0) {
                        outlibraryId = list.get(list.size() - 1).getId();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                intent = new Intent(this, Zsm_OutData_Sm_Activity.class);
                intent.putExtra("id", outlibraryId);
                intent.putExtra("name", customerName);
                startActivity(intent);
                finish();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    //软键盘隐藏取消
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity gets the touch only when no child view consumed it, as on empty background;
        // a press there hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Out_Bound_Data_Collection_Activity.this.getCurrentFocus() != null) {
                if (Out_Bound_Data_Collection_Activity.this.getCurrentFocus().getWindowToken() != null) {
                    inmanager.hideSoftInputFromWindow(Out_Bound_Data_Collection_Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A new PopupWindow is built on each call and anchored below the given view; tapping a row
     * copies that cuNames entry into the four fields and the customer values, as result code 21
     * does.
     */
    private void showPopubWindowCpName(final View v) {
        //创建弹窗对象
        this.window = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.invco, null);
        this.window.setContentView(view);
        this.window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a tap outside close
        // the popup.
        this.window.setFocusable(true);         //设置 popupwindow 获取焦点
        this.window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xdd);
        this.window.setBackgroundDrawable(dw);  // 设置 popupwindow 点击返回键消失

        this.window.showAsDropDown(v);

        //当点击编辑框右侧图标时，将客户名称数据绑定在弹窗列表中
        ListView listIsTrue = (ListView)this.window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter keeps the cuNames list as it is at this moment, so a later reassignment of
        // cuNames does not change an open popup.
        adapterCpName = new DropdownAdapterCpName(this, cuNames);
        listIsTrue.setAdapter(adapterCpName);

        //对于弹窗中数据的点击事件
        listIsTrue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etConsignee.setText(cuNames.get(position).get("name").toString().trim());
                customerName = etConsignee.getText().toString().trim();
                id_editText_ODC_receivingArea_sheng.setText(cuNames.get(position).get("sheng").toString().trim());
                customerProvince = id_editText_ODC_receivingArea_sheng.getText().toString().trim();
                id_editText_ODC_receivingArea_shi.setText(cuNames.get(position).get("shi").toString().trim());
                customerCity = id_editText_ODC_receivingArea_shi.getText().toString().trim();
                id_editText_ODC_receivingArea_qu.setText(cuNames.get(position).get("xian").toString().trim());
                customerCounty = id_editText_ODC_receivingArea_qu.getText().toString().trim();

                window.dismiss();
            }
        });

        //弹窗关闭后恢复编辑框右侧图标
        this.window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etConsignee.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }
    /**
     * Shows one row per map from the given list. getItem returns null, so click handlers must
     * index the list by position instead.
     */
    class DropdownAdapterCpName extends BaseAdapter {
        private List<Map<String, Object>> list;

        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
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
                // A recycled row reuses its tagged holder, so inflating and findViewById run only
                // for new rows.
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every map must have a non-null "name" value, as toString is called on it.
            holder.title.setText(this.list.get(position).get("name").toString().trim());
            return convertView;
        }

        class ViewHolder {
            private ImageView image;

            private TextView title;
            private TextView price;
            private Button btOk;

        }
    }
    /**
     * 检查网络是否可用
     */
    public static boolean checkNetworkAvailable(Context context) {
        // Returns true as soon as any connected network is Wi-Fi or mobile; connected networks of
        // other types, a null manager or a null array give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo implInfo[] = cm.getAllNetworkInfo();
            if (implInfo != null) {
                for (int f = 0; f < implInfo.length; f++) {
                    if (implInfo[f].getState() == NetworkInfo.State.CONNECTED) {
                        if (implInfo[f].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        if (implInfo[f].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @description 当activity销毁的时候执行
     **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        setContentView(R.layout.null_view);
    }

    /**
     * 点击设备上的返回键执行
     **/
    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes so the caller receives
        // Interface_Main.STARTCODE; the back icon in the header does not set it.
        setResult(Interface_Main.STARTCODE, new Intent());
        super.onBackPressed();
        finish();
    }

    /**
     * OK opens this app's details page in system settings: SDK 9 and up use the details-settings
     * action with a package URI, and older releases name the legacy InstalledAppDetails component.
     * The request code is 123.
     */
    private void permissionDescDialog(String beizhu, String okContent, String cancelContent) {
        PermissionDescDialog.getInstance(this)
                .setContent(beizhu)
                .setOkContent(okContent)
                .setCancelContent(cancelContent)
                .showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View view, String editMsg, PermissionDescDialog permissionDescDialog) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel(View view, String editMsg, PermissionDescDialog permissionDescDialog) {

                    }
                });
    }

    /**
     * Same settings intent as permissionDescDialog, but in a plain AlertDialog whose width is
     * resized after it is shown.
     */
    private void openAppDetails(String beizhu, String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(beizhu);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivityForResult(intent, 123);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // builder.show() returns the shown dialog, and its window attributes are changed only
        // after that.
        Window window = builder.show().getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog takes 95% of the screen width: on a 1080-pixel display, 1080 × 0.95 = 1026.
        lp.width = (int) (d.getWidth() * 0.95);
        lp.gravity = Gravity.CENTER;             //将Dialog显示在屏幕中间
        window.setAttributes(lp);
        // lp.width就是当前对话框的宽，这里设置宽度为屏幕的0.95
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionUtil, the same helper whose callback the scan
        // button registers.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
