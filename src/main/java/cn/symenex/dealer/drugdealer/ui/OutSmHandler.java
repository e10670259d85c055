/*
 * Handles UI messages for an outbound scanning screen, reading and replacing state held on
 * Zsm_OutSm_Activity: its data list, adapter, dbManager, dialogs and filenamestr. After an upload
 * step, case 1 collects the outencoding values of items whose istrue flag is false. If there are
 * none, it finishes locally; otherwise it posts them to the server and sends message 2 or 3 to
 * activity.handlerFile depending on the reply. The success paths delete the data file, clear three
 * local tables and empty the list, and when Transmit.province is set, cases 2 and 3 go on to call
 * activity.ckapi with the filenamestr left by the latest case 1.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.domain.IsInOut;
import cn.symenex.dealer.drugdealer.domain.OutlibraryOff;
import cn.symenex.dealer.drugdealer.domain.OutreftableOff;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OutSmHandler extends Handler {
    /**
     * Owning screen; every case reads its fields and several replace data, filenames, filenamestr,
     * pd and post on it.
     */
    final Zsm_OutSm_Activity activity;

    OutSmHandler(Zsm_OutSm_Activity activity) {
        this.activity = activity;
    }

    /**
     * msg.what picks the step; values outside 0 to 5 fall through the switch and do nothing.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Any exception while building the dialog is only logged, so the screen stays open.
            case 0:
                try {
                    // Shows the text carried in msg.obj, and confirming it closes the activity.
                    activity.showAlertDialog("提示！", String.valueOf(msg.obj).trim(), "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                } catch (Exception e) {
                    Log.d("Exception",e.getMessage());
                    e.printStackTrace();
                }

                break;
            case 1://上传商贸成功
                Log.d("上传成功", "上传成功");
                // Both buffers are reset first so codes from an earlier upload are not carried
                // into this request.
                activity.filenames = new StringBuffer();
                activity.filenamestr = "";
                // Only items whose istrue is false are collected; for example, unflagged codes A
                // and B give the buffer "A,B,".
                for (int i = 0; i < activity.data.size(); i++) {
                    if (activity.data.get(i).getIstrue() == false) {
                        activity.filenames.append((activity.data.get(i).getOutencoding() + ","));
                    }

                }
                // An empty buffer means no code still needs sending, so the local cleanup runs at
                // once and no request is made.
                if (activity.filenames.toString().trim().equals("")) {
                    activity.progress.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("提示！");
                    dialog.setMessage(activity.ToastString);
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    dialog.create().show();
                    // The data file is removed before the tables are cleared; a failure deleting
                    // one table is printed and the remaining deletes still run.
                    activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);

                    //出库验证成功后还要清空数据库的数据
                    try {
                        activity.dbManager.delete(OutlibraryOff.class);//删除表
                        activity.dbManager.delete(OutreftableOff.class);//删除表
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // IsInOut is cleared in its own try, so a failure on the first two tables does
                    // not keep it from being cleared.
                    try {
                        activity.dbManager.delete(IsInOut.class);//删除表
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // A fresh empty list is assigned before the adapter is told to refresh.
                    activity.data = new ArrayList<>();
                    activity.adapter.notifyDataSetChanged();


                } else {
                    // 去掉末尾的逗号
                    activity.filenamestr = activity.filenames.substring(0, (activity.filenames.length() - 1));
                    // The request stays null unless at least one WebserviceAddress row exists; the
                    // first row's address and port build the inZsm URL.
                    RequestParams params = null;
                    try {
                        // findAll is queried up to four times here, and both the check and the URL
                        // use only element 0.
                        if (activity.dbManager.findAll(WebserviceAddress.class)!=null && !activity.dbManager.findAll(WebserviceAddress.class).isEmpty()){
                            params = new RequestParams("http://" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getAddress()+":"+activity.dbManager.findAll(WebserviceAddress.class).get(0).getPort()+ RetrofitHttp.INTERFACE_URL+"/fileFunction/inZsm");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // No address row, or a database error, is reported as message 2 and ends the
                    // switch without posting.
                    if (params == null) {
                        activity.handlerFile.sendEmptyMessage(2);
                        break;
                    }
                    // The czrq parameter is today's date as a four-digit year, two-digit month and
                    // two-digit day joined by dashes.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // 设为可传多个参数文件
                    params.setMultipart(true);
                    // 批量增加参数
                    params.addBodyParameter("datasort", "CK");
                    params.addBodyParameter("qyid", Transmit.jyqyId);
                    params.addBodyParameter("phone", Transmit.phone);
                    params.addBodyParameter("czrq", formatter.format(new Date()));
                    params.addBodyParameter("czy", Transmit.username);
                    // filenamestr is the comma list without its trailing comma, for example "A,B".
                    params.addBodyParameter("filename", activity.filenamestr);
                    // The call handle is kept on the activity as post, and the reply arrives later
                    // through the callback below.
                    activity.post = x.http().post(params,
                            new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String str) {

                                    Log.d("xxxxxxx", "" + str);
                                    // Reply "0" sends message 2 and "1" sends message 3; any other
                                    // body sends nothing, so the progress dialog stays up.
                                    if (str.equals("0")) {
                                        activity.handlerFile.sendEmptyMessage(2);
                                    } else if (str.equals("1")) {
                                        activity.handlerFile.sendEmptyMessage(3);
                                    }

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Network errors and cancellation are both treated like a "0"
                                    // reply by sending message 2.
                                    Log.d("xxxxxxx", "" + isOnCallback);
                                    activity.handlerFile.sendEmptyMessage(2);
                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                    Toast.makeText(activity.context, "网络不稳定，上传失败", Toast.LENGTH_SHORT).show();
                                    activity.handlerFile.sendEmptyMessage(2);
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                }
                break;
            case 2://上传商贸失败
                // Cases 2 and 3 dismiss the first progress dialog before deciding whether to start
                // the second upload.
                activity.progress.dismiss();
                // A province stored as the text "null" or as an empty string means there is no
                // second platform, so only a failure toast is shown.
                if (Transmit.province.equals("null")||Transmit.province.equals("")){
                    Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
                }else {
                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);      //设置是否可以通过点击back取消
                    activity.pd.setCanceledOnTouchOutside(false);  //设置在点击Dialog外是否取消Dialog进度条
                    activity.pd.show();
                    // ckapi gets the same comma list sent to the first server and the "id" extra
                    // from the intent that started the screen.
                    activity.ckapi(activity.filenamestr, activity.getIntent().getStringExtra("id"));
                }
                break;
            case 3:
                activity.progress.dismiss();
                // Reached on reply "1": the data file is deleted and local tables cleared before
                // any second upload, so a failed ckapi cannot resend this batch.
                activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);//商贸上传成功后开始上传浙江平台


                //出库验证成功后还要清空数据库的数据
                try {
                    activity.dbManager.delete(OutlibraryOff.class);//删除表
                    activity.dbManager.delete(OutreftableOff.class);//删除表
                } catch (DbException e) {
                    e.printStackTrace();
                }


                // The list is replaced before IsInOut is cleared; the adapter refresh comes only
                // after both steps.
                activity.data = new ArrayList<>();

                try {
                    activity.dbManager.delete(IsInOut.class);//删除表
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();
                // Without a province, the screen ends through the confirm dialog; otherwise ckapi
                // runs and this handler shows no closing dialog.
                if (Transmit.province.equals("null")||Transmit.province.equals("")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("提示！");
                    dialog.setMessage(activity.ToastString);
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    dialog.create().show();

                }else {
                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);      //设置是否可以通过点击back取消
                    activity.pd.setCanceledOnTouchOutside(false);  //设置在点击Dialog外是否取消Dialog进度条
                    activity.pd.show();
                    activity.ckapi(activity.filenamestr, activity.getIntent().getStringExtra("id"));
                }
                break;
            case 4://能上传的码全部上传了
                // mEpc gathers unflagged codes the same way as case 1, but it is not sent anywhere
                // in this case.
                StringBuffer mEpc = new StringBuffer();
                for (int i = 0; i < activity.data.size(); i++) {
                    if (activity.data.get(i).getIstrue() == false) {
                        mEpc.append((activity.data.get(i).getOutencoding() + ","));
                    }
                }

                // The confirm button closes the screen, while the table cleanup below runs right
                // away without waiting for it.
                AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                dlg.setTitle("提示！");
                dlg.setMessage(activity.ToastString);
                dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                dlg.create().show();


                try {
                    activity.dbManager.delete(OutlibraryOff.class);//删除表
                    activity.dbManager.delete(OutreftableOff.class);//删除表
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.data = new ArrayList<>();

                try {
                    activity.dbManager.delete(IsInOut.class);//删除表
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();

                break;

            case 5://追溯码为空
                // Shows a fixed message that the code is empty and cannot be generated; no state
                // changes.
                activity.AlertDlg("追溯码为空，不能生成！");
                break;
        }
    }
}
