/*
 * Screen that starts an inbound traceability-code scan. It prefills the unit, operator and date
 * fields and lets the user pick a date. When scan is pressed and the camera permission is granted,
 * it saves a header row and opens a scanning screen with that row's id and the date text.
 * Transmit.bool picks the InlibraryOff/ReftableOff tables with ZsmOff_Sm_Activity, or the
 * Inlibrary/Reftable tables with Zsm_InData_Sm_Activity. The clean button deletes header rows for
 * the chosen date whose isgenfile is "0", together with their child rows. onCreate runs init
 * before click and before the fields are read, because both use the views and dbManager that init
 * assigns.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.Inlibrary;
import cn.symenex.dealer.drugdealer.domain.InlibraryOff;
import cn.symenex.dealer.drugdealer.domain.Reftable;
import cn.symenex.dealer.drugdealer.domain.ReftableOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class Storage_Data_Acquisitiono_Activity extends BasicActivity {
    private Intent intent;
    private TextView btScan, btClean;
    private ImageView btReturn;
    private InputMethodManager inputmanager;
    private EditText etUnitWhat, etOperator, etRuDateTime;
    /**
     * Shared yyyy-MM-dd format. It fills the date field and parses it both for saving and for the
     * clean query, so the field's text must stay parseable by it.
     */
    private SimpleDateFormat sdf;
    private DbManager dbManager;
    private Date date;
    /**
     * Id of the last header row read back after a save. It is 0 until a save succeeds, and it
     * keeps its previous value if that read fails.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage__data__acquisitiono);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // init must run first, because click and the code below use the views and dbManager it
        // assigns.
        init();
        click();
        // The field starts with today's date, zero-padded by the pattern.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date();
        String time = sdf.format(date);
        etRuDateTime.setText(time);
        // cd is fixed when the screen opens, so the picker always opens on that day, never on a
        // date picked earlier.
        final Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        etRuDateTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Storage_Data_Acquisitiono_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 0 becomes 1. Month and day are not
                        // zero-padded (month 3 gives "-3-"), which sdf still parses because MM and
                        // dd accept a single digit.
                        String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        etRuDateTime.setText(time);
                    }
                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        //隐藏键盘
        inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //给编辑栏默认赋值
        try {
            // Gets the default xUtils database again, replacing the instance that init stored.
            DbManager.DaoConfig config = new DbManager.DaoConfig();
            dbManager = x.getDb(config);
            List<Drugs> drugs = dbManager.findAll(Drugs.class);
            if (drugs != null) {
                // Each row overwrites both fields, so the last Drugs row returned is the one
                // shown, and an empty table leaves them blank. The operator field receives the
                // row's id.
                for (Drugs drugs1 : drugs) {
                    etUnitWhat.setText(drugs1.getUnitWhat().toString().trim());
                    etOperator.setText(drugs1.getId().toString().trim());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Notice whose confirm button only closes it. setCancelable(false) stops back presses and
        // outside taps from dismissing it.
        new AlertDialog.Builder(context).setCancelable(false)
                .setTitle("提示")
                .setMessage("本操作仅用于快速采集入库追溯码信息并上传至国家兽药产品追溯系统,不生成入库台帐。使用售药管家记录进销存台帐的企业，无需单独进行此操作。台帐记录过程中扫描的追溯码，会自动上传到国家兽药产品追溯系统。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 检查网络
     */
    public static boolean checkNetworkAvailable(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        if (connManager == null) {
            return false;
        }
        // Returns true at the first network that is connected and is WiFi or mobile. Any other
        // type, or no connected network, gives false.
        NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int h = 0; h < networkInfos.length; h++) {
                if (networkInfos[h].getState() == NetworkInfo.State.CONNECTED) {

                    if (networkInfos[h].getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                    if (networkInfos[h].getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 点击事件
     */
    private void click() {
        // Scanning needs the camera. A grant goes straight to startInScan, onError shows the
        // description dialog, and onNoMore shows the settings prompt.
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.checkPermissionAllGranted(Storage_Data_Acquisitiono_Activity.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        startInScan();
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
        btClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Storage_Data_Acquisitiono_Activity.this);
                builder.setTitle("提示！");
                builder.setMessage("确认要清除该条件下扫描的码吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Transmit.bool picks InlibraryOff/ReftableOff instead of
                        // Inlibrary/Reftable; the two branches otherwise do the same steps.
                        if (Transmit.bool) {
                            List<InlibraryOff> inlibraries = null;
                            try {
                                // Both bounds are the same parsed date, so only an instime equal
                                // to the start of that day as parsed by sdf matches. The isgenfile
                                // "0" condition limits the match to rows still marked 0.
                                WhereBuilder b2 = WhereBuilder.b("instime", "between", new Date[]{sdf.parse(etRuDateTime.getText().toString().trim()), sdf.parse(etRuDateTime.getText().toString().trim())})
                                        .and("isgenfile", "=", "0");
                                // A parse or query failure leaves inlibraries null; then nothing
                                // is deleted and no message is shown.
                                inlibraries = dbManager.selector(InlibraryOff.class).where(b2).findAll();
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (inlibraries != null) {
                                if (inlibraries.size() != 0) {
                                    try {
                                        for (int i = 0; i < inlibraries.size(); i++) {
                                            // Child rows whose tid equals the header id are
                                            // deleted before the header itself.
                                            WhereBuilder b = WhereBuilder.b("tid", "=", inlibraries.get(i).getId());
                                            List<ReftableOff> reftables = dbManager.selector(ReftableOff.class).where(b).findAll();
                                            // A null result is treated as no child rows.
                                            if (reftables == null) {
                                                reftables = new ArrayList<>();
                                            }
                                            for (int k = 0; k < reftables.size(); k++) {
                                                dbManager.delete(reftables.get(k));
                                            }
                                            // A DbException mid-loop stops the loop. Rows already
                                            // deleted stay deleted, and the success toast is
                                            // skipped.
                                            dbManager.delete(inlibraries.get(i));
                                        }
                                        Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            List<Inlibrary> inlibraries = null;
                            try {
                                // Same date and isgenfile filter as the branch above, applied to
                                // Inlibrary.
                                WhereBuilder b2 = WhereBuilder.b("instime", "between", new Date[]{sdf.parse(etRuDateTime.getText().toString().trim()), sdf.parse(etRuDateTime.getText().toString().trim())})
                                        .and("isgenfile", "=", "0");
                                inlibraries = dbManager.selector(Inlibrary.class).where(b2).findAll();
                            } catch (DbException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (inlibraries != null) {
                                if (inlibraries.size() != 0) {
                                    try {
                                        for (int i = 0; i < inlibraries.size(); i++) {
                                            WhereBuilder b = WhereBuilder.b("tid", "=", inlibraries.get(i).getId());
                                            List<Reftable> reftables = dbManager.selector(Reftable.class).where(b).findAll();
                                            if (reftables == null) {
                                                reftables = new ArrayList<>();
                                            }
                                            for (int k = 0; k < reftables.size(); k++) {
                                                dbManager.delete(reftables.get(k));
                                            }
                                            dbManager.delete(inlibraries.get(i));
                                        }
                                        Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // Cancel has no listener and only closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startInScan(){
        // An empty date field stops here with a dialog, and nothing is saved.
        if (etRuDateTime.getEditableText().toString().trim().isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Storage_Data_Acquisitiono_Activity.this);
            builder.setTitle("友情提示！");
            builder.setMessage("入库日期不能为空，请选择入库日期");
            builder.setPositiveButton("确定", null);
            builder.create().show();
        } else {
            if (Transmit.bool) {
                InlibraryOff inlibraries = new InlibraryOff();
                // The id is set to 1 before saving. The value passed on is the one read back after
                // the save.
                inlibraries.setId(Integer.valueOf(1));
                inlibraries.setInsunitwhat(etUnitWhat.getText().toString().trim());
                try {
                    // Parsing comes first in this try. If it fails, nothing is saved, a message
                    // is shown and the screen does not move on.
                    inlibraries.setInstime(sdf.parse(etRuDateTime.getText().toString().trim()));
                    inlibraries.setCurtime(new Date());
                    inlibraries.setOperator(etOperator.getText().toString().trim());
                    inlibraries.setUserId(Transmit.userId);
                    inlibraries.setIsgenfile("0");
                    try {
                        // Saves the header, then reads all rows and takes the last row's id as the
                        // id to pass on.
                        dbManager.save(inlibraries);
                        List<InlibraryOff> a = dbManager.findAll(InlibraryOff.class);
                        Log.d("当前登录企业ID", etUnitWhat.getText().toString().trim() + Transmit.userId);
                        if (a != null) {
                            id = a.get(a.size() - 1).getId();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The scan screen gets that id and the date text as typed. finish removes this
                    // screen from the back stack.
                    intent = new Intent(Storage_Data_Acquisitiono_Activity.this, ZsmOff_Sm_Activity.class);
                    intent.putExtra("id", id);
                    Log.d("xxxxx id", "" + id);
                    intent.putExtra("starttime", etRuDateTime.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "请选择入库日期！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same flow as above on Inlibrary, opening Zsm_InData_Sm_Activity instead.
                Inlibrary inlibraries = new Inlibrary();
                inlibraries.setId(Integer.valueOf(1));
                inlibraries.setInsunitwhat(etUnitWhat.getText().toString().trim());
                try {
                    inlibraries.setInstime(sdf.parse(etRuDateTime.getText().toString().trim()));
                    inlibraries.setCurtime(new Date());
                    inlibraries.setOperator(etOperator.getText().toString().trim());
                    inlibraries.setUserId(Transmit.userId);
                    inlibraries.setIsgenfile("0");
                    try {
                        dbManager.save(inlibraries);
                        List<Inlibrary> a = dbManager.findAll(Inlibrary.class);
                        Log.d("当前登录企业ID", etUnitWhat.getText().toString().trim() + Transmit.userId);
                        if (a != null) {
                            id = a.get(a.size() - 1).getId();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    intent = new Intent(Storage_Data_Acquisitiono_Activity.this, Zsm_InData_Sm_Activity.class);
                    intent.putExtra("id", id);
                    Log.d("xxxxx id", "" + id);
                    intent.putExtra("starttime", etRuDateTime.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(Storage_Data_Acquisitiono_Activity.this, "请选择入库日期！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 组件初始化
     */
    private void init() {
        // Sets dbManager with a default DaoConfig. onCreate and click rely on it and on the views
        // found here.
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        dbManager = x.getDb(config);
        btScan = (TextView) findViewById(R.id.btScan);
        btClean = (TextView) findViewById(R.id.btClean);
        btReturn = (ImageView) findViewById(R.id.btReturn);
        // etUnitWhat is bound to the tvUnitName view and etRuDateTime to
        // id_editText_productionDate.
        etUnitWhat = (EditText) findViewById(R.id.tvUnitName);
        etOperator = (EditText) findViewById(R.id.etOperator);
        etRuDateTime = (EditText) findViewById(R.id.id_editText_productionDate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch-down that reaches the activity, hides the soft keyboard if a focused view
        // has a window token. The event is still passed on afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputmanager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests garbage collection and swaps in the null_view layout after teardown.
        System.gc();
        setContentView(R.layout.null_view);
    }


    @Override
    public void onBackPressed() {
        // Returns Interface_Main.STARTCODE with an empty intent to the caller before the normal
        // back handling.
        Intent intent1 = new Intent();
        this.setResult(Interface_Main.STARTCODE, intent1);
        super.onBackPressed();
        finish();
    }

    /**
     * 授予权限描述对话框，用户同意
     * @param content
     * @param okContent
     * @param cancelContent
     */
    private void permissionDescDialog(String content, String okContent, String cancelContent) {
        // Shows the permission explanation. Its confirm button opens this app's settings page, and
        // cancel does nothing.
        PermissionDescDialog instance = PermissionDescDialog.getInstance(this);
        instance.setContent(content).setOkContent(okContent).setCancelContent(cancelContent).showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View v, String string, PermissionDescDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On API 9 and above, the app details settings action with a package URI
                        // is used. Otherwise the older InstalledAppDetails component is targeted
                        // by class name and given the package as an extra. Both launch with
                        // request code 123.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", Storage_Data_Acquisitiono_Activity.this.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", Storage_Data_Acquisitiono_Activity.this.getPackageName());
                        }
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel(View v, String string, PermissionDescDialog dialog) {

                    }
                });

    }

    /**
     * 打开设置页面
     * @param tipUseTwo
     * @param ruleEffectTwo
     * @param applyQuoteTwo
     */
    private void openAppDetails(String tipUseTwo, String ruleEffectTwo, String applyQuoteTwo) {
        // Same settings launch as permissionDescDialog, but in a plain AlertDialog whose positive
        // button also dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tipUseTwo);
        builder.setPositiveButton(ruleEffectTwo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", Storage_Data_Acquisitiono_Activity.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", Storage_Data_Acquisitiono_Activity.this.getPackageName());
                }
                startActivityForResult(intent, 123);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(applyQuoteTwo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() must come before the window attributes are changed. Width then becomes 95% of the
        // display width (1080 px gives 1026), and the dialog is centred.
        Dialog dialog = builder.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to PermissionUtil after the default handling.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
