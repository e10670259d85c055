/*
 * Collects the header of a product return and opens the scan page for it. initView fills in the
 * company and operator from Transmit and sets the date to today. The scan button first checks
 * camera permissions through PermissionUtil. Only on grant does startReturnScanPage insert a row
 * into sy_return_product_main, read back the last row's id and pass it as the "id" extra to
 * ProductReturnDataScan before finishing. A denied permission leads to one of two dialogs, both of
 * which can open the app's system settings page.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;
import cn.symenex.dealer.drugdealer.utils.StorageDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.fenmenix.activity.BaseActivity;
import org.xutils.x;

public class ProductReturnDataCollection extends BaseActivity {

  private ImageView id_btn_Return_back, id_btn_Return_scan, id_btn_Return_clean;
  private EditText id_editText_Return_companyName, id_editText_Return_outdate,
      id_editText_Return_operator;
  /**
   * Formats today's default date here; startReturnScanPage recreates it to parse the date field.
   */
  private SimpleDateFormat sdf;
  private InputMethodManager inmanager;
  private StorageDate sd;
  /**
   * Main-row id sent to the scan page. It keeps its previous value (0 at first) when the read-back
   * finds no row.
   */
  private int id;

  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_return_data_collection);
    // Runs xUtils view injection before the manual findViewById calls in initView.
    x.view().inject(this);
    // Kept so onTouchEvent can hide the keyboard.
    inmanager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    initView();
    myClick();
  }

  private void initView() {
    context = this;
    id_btn_Return_back = (ImageView) findViewById(R.id.id_btn_Return_back);
    id_editText_Return_companyName = (EditText) findViewById(R.id.id_editText_Return_companyName);
    id_editText_Return_outdate = (EditText) findViewById(R.id.id_editText_Return_outdate);
    id_editText_Return_operator = (EditText) findViewById(R.id.id_editText_Return_operator);

    id_btn_Return_scan = (ImageView) findViewById(R.id.id_btn_Return_scan);
    id_btn_Return_clean = (ImageView) findViewById(R.id.id_btn_Return_clean);

    //日期格式
    sdf = new SimpleDateFormat("yyyy-MM-dd");
    String time = sdf.format(new Date());
    // Today's date in yyyy-MM-dd, so a scan can start without opening the picker.
    id_editText_Return_outdate.setText(time);

    // Static Transmit values. If unitname is empty, the scan step refuses to continue.
    id_editText_Return_companyName.setText(Transmit.unitname);
    id_editText_Return_operator.setText(Transmit.username);

    //数据存储
    sd = new StorageDate(this, StorageDate.name, null, 1);

  }

  private void myClick() {
    //退出返回
    id_btn_Return_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    //选择退货日期
    final Calendar cd = Calendar.getInstance();
    cd.setTime(new Date());
    id_editText_Return_outdate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new DatePickerDialog(ProductReturnDataCollection.this, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. Month and day are not zero-padded (e.g.
            // year-3-5). The yyyy-MM-dd parse still accepts them, since letter counts are ignored
            // in parsing when fields are separated by '-'.
            id_editText_Return_outdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
          }
        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
      }
    });

    //开始扫码
    id_btn_Return_scan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener picks the path. onGranted goes on to the insert, onError shows the in-app
        // description dialog, and onNoMore shows a dialog that goes straight to the settings page.
        PermissionUtil.checkPermissionAllGranted(ProductReturnDataCollection.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
          @Override
          public void onGranted() {
            startReturnScanPage();
          }

          @Override
          public void onError() {
            permissionDescDialog("您好，扫描产品时需用到摄像头权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！",
                    "确认", "取消");
          }

          @Override
          public void onNoMore() {
            openAppDetails("您好，扫描产品时需用到摄像头权限，您必须开启权限，否则应用将无法正常使用，请到 “应用信息 -> 权限” 中授予！",
                    "去授权", "取消");
          }
        });
      }
    });

    //清空
    id_btn_Return_clean.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing only empties the date. A later scan then fails the parse and shows the date
        // toast.
        showAlertDialog("提示！", "确认要清除退货日期吗?", "确认", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            id_editText_Return_outdate.setText("");
          }
        });

      }
    });
  }

  //开始录入退货数据
  private void startReturnScanPage() {
    // Company name is the only field checked for empty; the operator may be blank.
    String companyName = id_editText_Return_companyName.getText().toString();
    if (!companyName.isEmpty()) {
      sdf = new SimpleDateFormat("yyyy-MM-dd");
      String outDate = id_editText_Return_outdate.getText().toString();
      Log.d("时间", outDate);
      // sdf.parse runs while the insert arguments are built. If the date field is empty (after the
      // clear button) or unparseable, it throws before inupdate and the catch logs it and shows a toast. Nothing
      // is stored and the page stays open.
      try {
        // Parameter order must follow the column list. outstime gets the picked date as epoch
        // millis, outcurtime the current Date, userId comes from Transmit, and isgenfile starts at
        // 0.
        sd.inupdate("insert into sy_return_product_main(outpanyname,outstime,outoperator,outcurtime,userId,isgenfile) values(?,?,?,?,?,?)"
                , new Object[]{id_editText_Return_companyName.getText().toString(), sdf.parse(outDate).getTime()
                        , id_editText_Return_operator.getText().toString(), new Date(), Transmit.userId, 0});

        //查询表中最后的ID(退货主表中的id)
        Cursor cursor = sd.query("select * from sy_return_product_main");
        if (cursor != null) {
          // Cursor.move is relative from position -1, so moving by the count lands on the last row
          // once; the next move runs past the end and stops. With 4 rows the first move reaches
          // index 3, and the second tries 7 and ends the loop. With no rows it never runs.
          while (cursor.move(cursor.getCount())) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
            Log.d("主表id值", "" + id);
          }
          cursor.close();
        }
        Intent intent = new Intent(this, ProductReturnDataScan.class);
        intent.putExtra("id", id);
        startActivity(intent);
        // Finishing here means going back from the scan page does not return to this form.
        finish();
      } catch (ParseException e) {
        e.printStackTrace();
        CustomToastwindow.customToastBeltIconWindow(context, "请选择退货日期！");
        CustomToastwindow.show(2000);
      }
    } else {
      CustomToastwindow.customToastBeltIconWindow(context, "当前没有生产企业信息，请先进行导入！");
      CustomToastwindow.show(2000);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only an ACTION_DOWN that reaches the activity, i.e. not consumed by a view, hides the soft
    // keyboard. The event still goes on to super.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        inmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

  private void showAlertDialog(String title, String message, String buttonString, DialogInterface.OnClickListener okListener) {
    // Not cancelable and with only a positive button, so only that button closes the dialog, and
    // it also runs okListener.
    AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);

    builder.setTitle(title).
            setMessage(message).
            setPositiveButton(buttonString, okListener).show();
  }


  @Override
  public void onBackPressed() {
    // The result must be set before super.onBackPressed finishes the activity. The caller then
    // receives Interface_Main.STARTCODE with an empty intent.
    setResult(Interface_Main.STARTCODE, new Intent());
    super.onBackPressed();
    finish();
  }

  /**
   * 权限描述对话框
   */
  private void permissionDescDialog(String descriContent, String okContent, String noContent) {
    // onNext opens the settings page and onCancel does nothing, so on cancel the scan simply does
    // not start.
    PermissionDescDialog permissionDescDialog = PermissionDescDialog.getInstance(this)
            .setContent(descriContent).setOkContent(okContent).setCancelContent(noContent);
    permissionDescDialog.showDialog().
            setDialogClicklistener(new PermissionDescDialog.DialogListener() {
              @Override
              public void onNext(View view, String endContent, PermissionDescDialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On API 9 and up this opens the system app details screen for this package. The
                // branch for 8 and below uses the legacy InstalledAppDetails class and extra name.
                if (Build.VERSION.SDK_INT >= 9) {
                  intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                  intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                  intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                // Both settings paths use request code 123.
                startActivityForResult(intent, 123);
              }

              @Override
              public void onCancel(View view, String endContent, PermissionDescDialog dialog) {
              }
            });
  }

  /**
   * 开启权限设置界面
   */
  private void openAppDetails(String goMessage, String ok, String no) {
    // Builds the same settings intent as permissionDescDialog, but in a plain AlertDialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(goMessage);
    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
          intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
          intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivityForResult(intent, 123);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // Window attributes are changed after show() has created the window. The width becomes 95% of
    // the display width, e.g. 1080 px gives 1026.
    Dialog dialog = builder.show();
    Window window = dialog.getWindow();
    //设置弹出框的宽度和位置
    Display d = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = window.getAttributes();
    p.width = (int) (d.getWidth() * 0.95);    //宽度设置为屏幕的0.95
    p.gravity = Gravity.CENTER;
    window.setAttributes(p);
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the results to PermissionUtil, the helper the scan click gave its listener to.
    PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
