/*
 * Runs the steps of the inbound upload, picking the step by msg.what and keeping all shared state
 * in the activity's fields. Case 1 gathers the codes of rows not marked istrue and, if there are
 * any, posts them to the configured server; the reply or failure comes back as message 3 or 2 on
 * handlerFile. Case 2 reports failure or, when a province is set, passes the code list to rkapi.
 * Case 3 deletes the data file and local tables, then makes the same province choice. Cases 2 and
 * 3 read the filenamestr that case 1 builds.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.domain.Inlibrary;
import cn.symenex.dealer.drugdealer.domain.IsIn;
import cn.symenex.dealer.drugdealer.domain.Reftable;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

 /**
  * Created with the no-argument Handler constructor, so messages run on the looper of the thread
  * that builds it.
  */
 class InDataUploadHandler extends Handler {
    final  Zsm_InData_Sm_Activity activity;

     InDataUploadHandler(Zsm_InData_Sm_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AlertDialog.Builder mDialog;
        switch (msg.what) {
            case 0:
                //成功上传 并解析完成之后的信息
                try {
                    // String.valueOf turns a null obj into the text "null", so the dialog always
                    // has a message.
                    activity. showAlertDialog("提示！", "" + String.valueOf(msg.obj).trim(), "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    e.printStackTrace();
                }

                break;
            case 1:
                Log.d("上传成功", "上传成功");
                // Both are reset so codes from an earlier pass are not appended again.
                activity.filenames = new StringBuffer();
                activity.filenamestr = "";

                // For rows A (istrue), B and C, filenames becomes "B,C,", and the trailing comma
                // is cut further down to give "B,C".
                for (int i = 0; i < activity.data.size(); i++) {
                    if (activity.data.get(i).isIstrue() == false) {
                        activity.filenames.append(activity.data.get(i).getEncoding() + ",");
                    }
                }


                // Empty means there is no row left to send, either because data is empty or
                // because every row is marked. In that case no request is made and the local
                // records are cleared at once, without the province check that case 3 uses.
                if (activity.filenames.toString().trim().equals("")) {

                    mDialog = new AlertDialog.Builder(activity);
                    mDialog.setTitle("提示！");
                    mDialog.setMessage(activity.ToastString);
                    mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    mDialog.create().show();
                    activity.progress.dismiss();
                    //上传成功之后的操作
                    activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);
                    try {
                        activity.dbManager.delete(Inlibrary.class);
                        activity.dbManager.delete(Reftable.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // IsIn is deleted in its own try, so a failure on the Inlibrary or Reftable
                    // delete does not skip it.
                    try {
                        activity.dbManager.delete(IsIn.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The null check keeps data a list for later loops and the adapter even
                        // when findAll returns null.
                        activity.data = activity.dbManager.findAll(Reftable.class);
                        if (activity.data == null) {
                            activity.data = new ArrayList<Reftable>();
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
                    // The buffer is non-empty here, so cutting one character only drops the
                    // trailing comma.
                    activity.filenamestr =  activity.filenames.substring(0,  activity.filenames.length() - 1);

                    RequestParams params = null;

                    try {
                        if (activity.dbManager.findAll(WebserviceAddress.class) != null && !activity.dbManager.findAll(WebserviceAddress.class).isEmpty())
                            params = new RequestParams("http://" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + activity.dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL +"/fileFunction/inZsm");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat simDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Without an address the upload is treated as failed, and message 2 is sent
                    // instead of a request.
                    if (params == null) {
                        activity.handlerFile.sendEmptyMessage(2);
                        break;
                    }
                    // The multipart form fields are the fixed datasort "RK", the company id, phone
                    // and user name from Transmit, today's date as yyyy-MM-dd, and the comma list
                    // of codes.
                    params.setMultipart(true);
                    params.addBodyParameter("datasort", "RK");
                    params.addBodyParameter("qyid", Transmit.jyqyId);
                    params.addBodyParameter("phone", Transmit.phone);
                    params.addBodyParameter("czrq", simDateFormat.format(new java.util.Date()));
                    params.addBodyParameter("czy", Transmit.username);
                    params.addBodyParameter("filename", activity.filenamestr);
                    // The returned handle is kept in post; the reply arrives asynchronously and is
                    // turned into message 3 or 2.
                    activity.post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("xxxxxxx", "" + result);
                            // A "0" reply, an error or a cancel all lead to message 2; only "1"
                            // leads to 3, and any other reply sends nothing.
                            if (result.equals("0")) {
                                activity.handlerFile.sendEmptyMessage(2);

                            } else if (result.equals("1")) {
                                activity.handlerFile.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.d("xxxxxxx", "" + isOnCallback);


                            activity.handlerFile.sendEmptyMessage(2);
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                            activity.handlerFile.sendEmptyMessage(2);
                            Toast.makeText(activity.context, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }

                break;
            case 2:
                // Closes the first progress dialog before either branch runs.
                activity.progress.dismiss();
                // If province is the text "null" or empty, only a failure alert is shown.
                // Otherwise a new progress dialog opens and rkapi is called. Local data is kept
                // either way.
                if (Transmit.province.equals("null") || Transmit.province.equals("")) {
                    activity.AlertDlg("上传失败！");
                } else {
                    // 上传失败不删除本地数据，上传到浙江省池平台
                    // 隐藏Dialog
                    // 弹出新的Dialog
                    // 展示进度条

                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    // Back can dismiss the dialog, but a touch outside cannot.
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    // A refused data file leaves filenamestr unset: the screen's codes are sent.
                    if (activity.filenamestr.equals("")) {
                        for (int i = 0; i < activity.data.size(); i++) {
                            activity.filenamestr += (i == 0 ? "" : ",") + activity.data.get(i).getEncoding();
                        }
                    }
                    activity.rkapi(activity.filenamestr);
                }
                break;
            case 3:
                // The data file and the Inlibrary and Reftable rows are removed before the list is
                // reloaded, unlike case 2, which keeps them.
                activity.progress.dismiss();
                //上传成功之后的操作
                activity.delete(activity.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", activity.fileName);

                try {
                    activity.dbManager.delete(Inlibrary.class);
                    activity.dbManager.delete(Reftable.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    activity.data = activity.dbManager.findAll(Reftable.class);
                    if (activity.data == null) {
                        activity.data = new ArrayList<Reftable>();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                activity.adapter.notifyDataSetChanged();
                // The province rule is the same as in case 2. With no province, a dialog showing
                // ToastString closes the screen on confirm; otherwise the same code list goes on
                // to rkapi.
                if (Transmit.province.equals("null") || Transmit.province.equals("")) {
                    mDialog = new AlertDialog.Builder(activity);
                    mDialog.setTitle("提示！");
                    mDialog.setMessage(activity.ToastString);
                    mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    mDialog.show();
                } else {
                    activity.pd = new ProgressDialog(activity, 0);
                    activity.pd.setMessage("正在上传浙江平台，请稍后...");
                    activity.pd.setCancelable(true);
                    activity.pd.setCanceledOnTouchOutside(false);
                    activity.pd.show();
                    // filenamestr is used as it stands, because data was just emptied and the list
                    // cannot be rebuilt from it here.
                    activity.rkapi(activity.filenamestr);
                }

                break;
            // Shows ToastString in a dialog whose confirm button closes the screen; progress and
            // data are left as they are.
            case 4:
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < activity.data.size(); i++) {
                    if (activity.data.get(i).isIstrue() == false) {
                        stringBuffer.append(activity.data.get(i).getEncoding() + ",");
                    }
                }
                mDialog = new AlertDialog.Builder(activity);
                mDialog.setTitle("提示！");
                mDialog.setMessage(activity.ToastString);
                mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                mDialog.show();

                break;
            case 5:
                // Only shows an alert; progress and data are left untouched.
                activity. AlertDlg("追溯码为空，不能生成！");
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
