/*
 * Drives the upload flow of ZsmOff_Sm_Activity from messages, reading and replacing the activity's
 * fields directly. Message 1 collects the encodings of list rows whose istrue flag is false and
 * posts them to the server's inZsm endpoint. When there are none, it clears the local data at once
 * instead. The post's reply returns through UploadCallback to the activity's handlerFile, as
 * message 3 on acceptance or 2 on failure. Messages 2 and 3 continue to the activity's rkapi
 * upload when Transmit.province is set, and otherwise end in an alert or a closing dialog.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.symenex.dealer.drugdealer.domain.InlibraryOff;
import cn.symenex.dealer.drugdealer.domain.IsIn;
import cn.symenex.dealer.drugdealer.domain.ReftableOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles the upload messages of ZsmOff_Sm_Activity.
 */
class UploadHandler extends Handler {

    /**
     * The activity whose data, filenames, filenamestr, progress, dbManager and adapter this
     * handler reads and replaces; the callbacks and listeners reach it through this field.
     */
    final ZsmOff_Sm_Activity activity;

    UploadHandler(ZsmOff_Sm_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Rebuilds the comma list of pending encodings from scratch, so a repeated message 1
            // never appends to an older list.
            case 1://上传成功
                Log.d("上传成功", "上传成功");
                activity.filenames = new StringBuffer();
                activity.filenamestr = "";
                for (int i = 0; i < activity.data.size(); i++) {
                    if (!activity.data.get(i).isIstrue()) {
                        activity.filenames.append(activity.data.get(i).getEncoding() + ",");
                    }
                }
                // An empty list means every row has istrue set, so nothing is posted. The data
                // file and the InlibraryOff, ReftableOff and IsIn tables are cleared, and a dialog
                // that closes the activity is shown.
                if (activity.filenames.toString().trim().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示！");
                    builder.setMessage(activity.ToastString);
                    builder.setPositiveButton("确认", new FinishOnClickListener2(this));
                    builder.create().show();
                    activity.progress.dismiss();
                    activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);
                    try {
                        activity.dbManager.delete(InlibraryOff.class);
                        activity.dbManager.delete(ReftableOff.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.dbManager.delete(IsIn.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Reloads the list after the deletes; a null result becomes an empty list, so
                    // the adapter and the size() loops never see null.
                    try {
                        activity.data = activity.dbManager.findAll(ReftableOff.class);
                        if (activity.data == null) {
                            activity.data = new ArrayList<ReftableOff>();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.dbManager.delete(IsIn.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // For rows A (istrue false), B (true) and C (false), filenames is "A,C," and
                    // filenamestr becomes "A,C"; case 2 later hands this same value to rkapi.
                    activity.filenamestr = activity.filenames.substring(0, activity.filenames.length() - 1);/////截掉字符串最后一个","
                    RequestParams params = null;
                    try {
                        if (activity.dbManager.findAll(WebserviceAddress.class) != null && !activity.dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                            params = new RequestParams("http://" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/inZsm");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Without an address no request can be made, so progress closes, a failure
                    // alert shows and the switch is left.
                    if (params == null) {
                        activity.progress.dismiss();
                        activity.AlertDlg("上传失败！");
                        break;
                    }
                    // The multipart form carries a fixed datasort of RK, the values held in
                    // Transmit, today's date and the comma list of encodings.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    params.setMultipart(true);////使用多重表单
                    params.addBodyParameter("datasort", "RK");
                    params.addBodyParameter("qyid", Transmit.jyqyId);
                    params.addBodyParameter("phone", Transmit.phone);
                    params.addBodyParameter("czrq", sDateFormat.format(new Date()));
                    params.addBodyParameter("czy", Transmit.username);
                    params.addBodyParameter("filename", activity.filenamestr);
                    // The handle returned by xUtils is kept in activity.post; the reply arrives
                    // through UploadCallback.
                    activity.post = x.http().post(params, new UploadCallback(this));
                }
                break;
            // Reached on a "0" reply, a request error or a cancellation; this case deletes no
            // local data.
            case 2://上传失败
                activity.progress.dismiss();
                // Province counts as unset when it is empty or the literal string "null". When
                // set, the upload continues through rkapi with the filenamestr left by case 1,
                // under a cancelable progress dialog.
                if (!Transmit.province.equals("null") && !Transmit.province.equals("")) {
                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    activity.rkapi(activity.filenamestr);
                } else {
                    activity.AlertDlg("上传失败！");
                }
                break;
            // The server accepted the upload. The data file and the InlibraryOff and ReftableOff
            // tables are removed before the list is reloaded and redrawn, so the view matches the
            // cleared tables.
            case 3:
                activity.progress.dismiss();
                activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);
                try {
                    activity.dbManager.delete(InlibraryOff.class);
                    activity.dbManager.delete(ReftableOff.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    activity.data = activity.dbManager.findAll(ReftableOff.class);
                    if (activity.data == null) {
                        activity.data = new ArrayList<ReftableOff>();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();
                // With no province set, the flow ends in a dialog whose confirmation closes the
                // activity.
                if (!Transmit.province.equals("null") && !Transmit.province.equals("")) { //浙江逻辑
                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    activity.rkapi(activity.filenamestr);
                } else {//非浙江逻辑
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示！");
                    builder.setMessage(activity.ToastString);
                    builder.setPositiveButton("确认", new FinishOnClickListener3(this));
                    builder.create().show();
                }
                break;
            // Ends in the ToastString dialog, whose confirmation closes the activity.
            case 4:
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < activity.data.size(); i++) {
                    if (!activity.data.get(i).isIstrue()) {
                        sb.append(activity.data.get(i).getEncoding() + ",");
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示！");
                builder.setMessage(activity.ToastString);
                builder.setPositiveButton("确认", new FinishOnClickListener4(this));
                builder.create().show();
                break;
            // String.valueOf turns msg.obj into the dialog text, so a null obj shows "null"; any
            // exception while showing it is only logged.
            case 0:
                try {
                    activity.showAlertDialog("提示！", String.valueOf(msg.obj).trim() + "", "确认", new FinishOnClickListener1(this));
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    e.printStackTrace();
                }
                break;
            // Shows a fixed alert and leaves the activity open.
            case 5:
                activity.AlertDlg("追溯码为空，不能生成！");
                break;
        }
    }
}
