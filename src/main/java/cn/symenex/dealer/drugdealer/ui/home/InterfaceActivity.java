/*
 * Home menu whose image buttons open the sync level, trace code query, inbound and outbound
 * collection, document generation and file record screens. Each screen is started with request
 * code 1. The isClick flag is set when some of these screens start and is cleared in
 * onActivityResult when any of them returns, so those buttons ignore taps while a screen is open.
 * On Android M and later, the trace query first checks the camera permission and then the phone
 * state permission, and both document generation buttons check storage write permission. The
 * target screen opens only when the permission is already held; otherwise a permission request is
 * made. A touch on the bare screen hides the soft keyboard.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.ui.FileActivity;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.Out_Library_Generate_Activity;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;
import cn.symenex.dealer.drugdealer.ui.Storage_File_Generation_Activity;
import cn.symenex.dealer.drugdealer.ui.Sync_Level_Activity;
import cn.symenex.dealer.drugdealer.ui.Zsm_Cx_Activity;

import org.xutils.x;

public class InterfaceActivity extends BasicActivity {
    /**
     * True from the moment a guarded screen is started until onActivityResult runs; while it is
     * true, the guarded handlers return without doing anything.
     */
    private boolean isClick;//防止重复打开页面
    private ImageView ivSysManage, ivZsmSelect, ivInsDataGather, ivInsDocumentCreate, ivOutDataGather, ivOutDocumentCreate, ivInterfaceBack, iv_Sys_Save, ivReturn;
    private Intent intent;

    /**
     * Request code for the storage request; the camera and phone state requests use 2 instead.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write storage are always requested together, even though the checks below look only
     * at write.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private InputMethodManager inputManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interface);
        // xUtils injection runs first; init then looks up every view itself with findViewById.
        x.view().inject(this);
        init();
        // Fetched here, before any touch event can reach onTouchEvent, which uses it.
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        myClick();

    }

    private void myClick() {
        ivInterfaceBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSysManage.setOnClickListener(new View.OnClickListener() {//同步级别管理
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                isClick = true;
                intent = new Intent(InterfaceActivity.this, Sync_Level_Activity.class);
                startActivityForResult(intent, 1);
            }
        });
        // findViewById on a view also matches the view itself, so this resolves to ivZsmSelect;
        // the same holds for the handlers below that use this form.
        ivZsmSelect.findViewById(R.id.iv_Zsm_Select).setOnClickListener(new View.OnClickListener() {//追溯码查询
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                // Below M, permissions are granted at install time, so the query screen opens
                // directly; from M on, opening it goes through the camera and phone state checks.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    isClick = true;
                    intent = new Intent(InterfaceActivity.this, Zsm_Cx_Activity.class);
                    startActivityForResult(intent, 1);
                } else
                    requestPermission();
            }
        });
        ivInsDataGather.findViewById(R.id.ivIns_Data_Gather).setOnClickListener(new View.OnClickListener() {//入库采集
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                isClick = true;
                intent = new Intent(InterfaceActivity.this, Storage_Data_Acquisitiono_Activity.class);
                startActivityForResult(intent, 1);
            }
        });
        ivInsDocumentCreate.findViewById(R.id.iv_Ins_Documnet_Create).setOnClickListener(new View.OnClickListener() {//入库单据生成
            @Override
            public void onClick(View v) {
                if (isClick) {
                    return;
                }
                // The same version split as the query button, but here storage write permission is
                // checked before the screen opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//判断版本
                    isClick = true;
                    intent = new Intent(InterfaceActivity.this, Storage_File_Generation_Activity.class);
                    startActivityForResult(intent, 1);
                } else {
                    verifyStoragePermissions(InterfaceActivity.this);
                }

            }
        });
        // Opens the outbound collection screen directly, with no version or permission check.
        ivOutDataGather.findViewById(R.id.iv_Out_Data_Gather).setOnClickListener(new View.OnClickListener() {//出库采集
            @Override
            public void onClick(View v) {
                intent = new Intent(InterfaceActivity.this, Out_Bound_Data_Collection_Activity.class);
                startActivityForResult(intent, 1);
            }
        });
        ivOutDocumentCreate.findViewById(R.id.iv_Out_Document_Create).setOnClickListener(new View.OnClickListener() {//出库单据生成
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//判断版本
                    isClick = true;
                    intent = new Intent(InterfaceActivity.this, Out_Library_Generate_Activity.class);
                    startActivityForResult(intent, 1);
                } else {
                    verifyStoragePermissions1(InterfaceActivity.this);
                }
            }
        });
        // Opens the record screen with no permission check.
        iv_Sys_Save.setOnClickListener(new View.OnClickListener() {//记录保存
            @Override
            public void onClick(View v) {
                intent = new Intent(InterfaceActivity.this, FileActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ivReturn.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {//初始化
        ivSysManage = (ImageView) findViewById(R.id.iv_Sys_Manage);
        ivZsmSelect = (ImageView) findViewById(R.id.iv_Zsm_Select);
        ivInsDataGather = (ImageView) findViewById(R.id.ivIns_Data_Gather);
        ivInsDocumentCreate = (ImageView) findViewById(R.id.iv_Ins_Documnet_Create);
        ivOutDataGather = (ImageView) findViewById(R.id.iv_Out_Data_Gather);
        ivOutDocumentCreate = (ImageView) findViewById(R.id.iv_Out_Document_Create);
        ivInterfaceBack = (ImageView) findViewById(R.id.ivInterfaceBack);
        iv_Sys_Save = (ImageView) findViewById(R.id.iv_Sys_Save);
        ivReturn = (ImageView) findViewById(R.id.iv_Out_Document_Return);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN, and only when a focused view with a window token exists, so
        // taps with no focused input do nothing extra.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (InterfaceActivity.this.getCurrentFocus() != null) {
                if (InterfaceActivity.this.getCurrentFocus().getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(InterfaceActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event still goes to the default handling after the keyboard is hidden.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not examined; a return from any screen started here
        // clears the guard.
        isClick = false;
    }

    /**
     * Camera first: if it is missing, a rationale dialog is shown when the user has denied it
     * before, and otherwise the system request is made directly. If it is already granted, the
     * phone state check runs next.
     */
    private void requestPermission() {
        //判断当前Activity是否已经获得了该权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //如果App的权限申请曾经被用户拒绝过，就需要在这里跟用户做出解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(this).setTitle("申请相机权限")
                        .setMessage("如果拒绝，就会导致无法扫描：\n不会侵犯大家的隐私，放心使用：")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //申请相机权限
                                ActivityCompat.requestPermissions(InterfaceActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                            }
                        }).show();
            } else {
                //申请相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
            }

        } else {
            requestPermission1();
        }
    }

    /**
     * Same pattern for phone state; only when camera and phone state are both already granted does
     * this method set isClick and open the query screen.
     */
    private void requestPermission1() {
        //判断当前Activity是否已经获得了该权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //如果App的权限申请曾经被用户拒绝过，就需要在这里跟用户做出解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                new AlertDialog.Builder(this).setTitle("申请电话权限")
                        .setMessage("如果拒绝，就会导致无法扫描：\n不会侵犯大家的隐私，放心使用：")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //申请电话权限
                                ActivityCompat.requestPermissions(InterfaceActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                            }
                        }).show();
            } else {
                //申请电话权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            }
        } else {
            isClick = true;
            intent = new Intent(InterfaceActivity.this, Zsm_Cx_Activity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Checks write permission against the given activity. If it is missing, read and write are
     * requested together under code 1; if it is present, the inbound document screen opens. Any
     * exception is only printed.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            } else {
                isClick = true;
                intent = new Intent(InterfaceActivity.this, Storage_File_Generation_Activity.class);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to verifyStoragePermissions, except that the granted path opens the outbound
     * document screen.
     */
    public void verifyStoragePermissions1(Activity activity) {
        // Check if we have write permission
        try {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            } else {
                isClick = true;
                intent = new Intent(InterfaceActivity.this, Out_Library_Generate_Activity.class);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
