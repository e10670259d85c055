/*
 * Runs the outbound-scan upload on Zsm_OutData_Sm_Activity, with msg.what choosing the step. Step
 * 1 collects the scan codes of rows whose getIstrue() is false and posts them as a multipart form
 * to the stored server, whose reply goes to OutDataUploadCallback. Steps 2 and 3 start a second
 * upload through activity.ckapi only when Transmit.province is set; step 3 first wipes the data
 * file and the Outlibrary, Outreftable and IsInOut tables. Several steps end in a dialog whose
 * button finishes the activity. All shared state lives on the activity: data, filenames,
 * filenamestr, progress, pd and post.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.domain.IsInOut;
import cn.symenex.dealer.drugdealer.domain.Outlibrary;
import cn.symenex.dealer.drugdealer.domain.Outreftable;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OutDataUploadHandler extends Handler {
    final Zsm_OutData_Sm_Activity activity;

    OutDataUploadHandler(Zsm_OutData_Sm_Activity activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Loop index used only by step 4; it sits outside the switch because all cases share one
        // scope.
        int i = 0;
        switch (msg.what) {
            case 0:
                try {
                    // msg.obj is turned into text with String.valueOf(Object), so a null obj is
                    // shown as the text null. Any exception raised while showing the dialog is
                    // logged and swallowed.
                    activity.showAlertDialog("提示！", "" + String.valueOf(msg.obj).trim(), "确认", new OutDataMessageFinishListener(this));
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 1:
                Log.d("上传成功", "上传成功");
                //上传成功
                activity.filenames = new StringBuffer();
                activity.filenamestr = "";
                // Only rows with getIstrue() false are collected, each followed by a comma: rows
                // A(false), B(true), C(false) give "A,C,".
                for (int j = 0; j < activity.data.size(); j++) {
                    if (!activity.data.get(j).getIstrue()) {
                        activity.filenames.append(activity.data.get(j).getOutencoding() + ",");
                    }
                }
                //追溯码判断是否有效
                if (activity.filenames.toString().trim().equals("")) {
                    activity.progress.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("提示！");
                    dialog.setMessage(activity.ToastString);
                    dialog.setPositiveButton("确认", new OutDataNothingLeftFinishListener(this
                    ));
                    dialog.show();
                    // The data file is located by activity.fileName inside dataFile/ under the
                    // app's external files directory.
                    activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);
                    try {
                        activity.dbManager.delete(Outlibrary.class);
                        activity.dbManager.delete(Outreftable.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.dbManager.delete(IsInOut.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    activity.data = new ArrayList<Outreftable>();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // Drops the trailing comma, so "A,C," becomes "A,C"; the buffer is non-empty
                    // here, so length() - 1 never goes below zero.
                    activity.filenamestr = activity.filenames.substring(0, activity.filenames.length() - 1);
                    RequestParams params = null;

                    try {
                        if (activity.dbManager.findAll(WebserviceAddress.class) != null && !activity.dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                            String str = "http://" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/inZsm";
                            params = new RequestParams(str);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    // Without a server address the file upload is skipped and step 2 takes over,
                    // with filenamestr still holding the collected codes for ckapi.
                    if (params == null) {
                        activity.handlerFile.sendEmptyMessage(2);
                        break;
                    }
                    // The form carries datasort CK, the dealer id, phone and user name from
                    // Transmit, today's date as yyyy-MM-dd, and the comma-joined codes as
                    // filename.
                    params.setMultipart(true);
                    params.addBodyParameter("datasort", "CK");
                    params.addBodyParameter("qyid", Transmit.jyqyId);
                    params.addBodyParameter("phone", Transmit.phone);
                    params.addBodyParameter("czrq", date.format(new Date()));
                    params.addBodyParameter("czy", Transmit.username);
                    params.addBodyParameter("filename", activity.filenamestr);
                    // The call handle is kept on the activity. The reply arrives in
                    // OutDataUploadCallback, which posts message 2 on "0" or on any failure.
                    activity.post = x.http().post(params, new OutDataUploadCallback(this));

                }
                break;
            case 2:
                // Reached after a failed or refused file upload; the first progress dialog is
                // closed before the second upload opens its own in pd.
                activity.progress.dismiss();
                // The literal text "null" counts the same as an empty province: no second upload
                // runs and only a failure toast appears.
                if(!Transmit.province.equals("null")&&!Transmit.province.equals("")){

                    activity.pd = new ProgressDialog(activity,0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    // A refused data file leaves filenamestr unset: the screen's codes are sent.
                    if (activity.filenamestr.equals("")) {
                        for (int j = 0; j < activity.data.size(); j++) {
                            activity.filenamestr += (j == 0 ? "" : ",") + activity.data.get(j).getOutencoding();
                        }
                    }
                    activity.ckapi(activity.filenamestr,activity.getIntent().getStringExtra("id"));
                }else {
                    Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // The local batch is discarded before ckapi runs; the codes survive only in
                // filenamestr, which is not cleared here, so ckapi still receives them.
                activity.progress.dismiss();
                activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);
                try {
                    activity.dbManager.delete(Outlibrary.class);
                    activity.dbManager.delete(Outreftable.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.data = new ArrayList<Outreftable>();
                try {
                    activity.dbManager.delete(IsInOut.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();

                if(!Transmit.province.equals("null")&&!Transmit.province.equals("")){
                    activity.pd = new ProgressDialog(activity,0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    activity.ckapi(activity.filenamestr,activity.getIntent().getStringExtra("id"));
                }else {
                    // Without a province the batch is already gone, so all that is left is the
                    // dialog whose button closes the screen.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("提示！");
                    dialog.setMessage(activity.ToastString);
                    dialog.setPositiveButton("确认", new OutDataNoProvinceFinishListener(this
                    ));
                    dialog.show();
                }

                break;
            case 4:
                StringBuffer tampZsm=new StringBuffer();
                while (i < activity.data.size()) {
                    if (!activity.data.get(i).getIstrue()) {
                        tampZsm.append(activity.data.get(i).getOutencoding() + ",");
                    }
                    i++;
                }
                // Clears the tables and the list as step 3 does, but leaves the data file on disk;
                // the dialog's button finishes the screen.
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("提示！");
                dialog.setMessage(activity.ToastString);
                dialog.setPositiveButton("确认", new OutDataClearedFinishListener(this
                ));
                dialog.show();
                try {
                    activity.dbManager.delete(Outlibrary.class);
                    activity.dbManager.delete(Outreftable.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.data = new ArrayList<Outreftable>();
                try {
                    activity.dbManager.delete(IsInOut.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 5:
                // Shown through the activity's own alert helper; nothing is cleared.
                activity.AlertDlg("追溯码为空，不能生成！");
                break;

        }
    }
}
