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
  * Main-thread handler for the upload screen. By msg.what: 0 shows a result and closes; 1 starts
  * the upload; 2 is the failure path; 3 is the success path; 4 shows the summary; 5 reports an
  * empty trace code.
  */
 class Zsm_InData_Sm_Activity$12 extends Handler {
    final  Zsm_InData_Sm_Activity outer;

     Zsm_InData_Sm_Activity$12(Zsm_InData_Sm_Activity activity) {
        outer  = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AlertDialog.Builder mDialog;
        switch (msg.what) {
            case 0:
                //成功上传 并解析完成之后的信息
                try {
                    outer. showAlertDialog("提示！", "" + String.valueOf(msg.obj).trim(), "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            outer.finish();
                        }
                    });
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                    e.printStackTrace();
                }

                break;
            case 1:
                Log.d("上传成功", "上传成功");
                outer.filenames = new StringBuffer();
                outer.filenamestr = "";

                // Collects the encodings of rows whose istrue flag is false, each followed by a
                // comma. Two such rows give "A,B,".
                for (int i = 0; i < outer.data.size(); i++) {
                    if (outer.data.get(i).isIstrue() == false) {
                        outer.filenames.append(outer.data.get(i).getEncoding() + ",");
                    }
                }


                // An empty list means no row is left to send, so local data is cleared without any
                // request.
                if (outer.filenames.toString().trim().equals("")) {

                    mDialog = new AlertDialog.Builder(outer);
                    mDialog.setTitle("提示！");
                    mDialog.setMessage(outer.ToastString);
                    mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            outer.finish();
                        }
                    });
                    mDialog.create().show();
                    outer.progress.dismiss();
                    //上传成功之后的操作
                    outer.delete(outer.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", outer.fileName);
                    try {
                        outer.dbManager.delete(Inlibrary.class);
                        outer.dbManager.delete(Reftable.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        outer.dbManager.delete(IsIn.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reloads the table so the adapter matches the database. A null result
                        // from findAll becomes an empty list, so later size() loops still work.
                        outer.data = outer.dbManager.findAll(Reftable.class);
                        if (outer.data == null) {
                            outer.data = new ArrayList<Reftable>();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    try {
                        outer.dbManager.delete(IsIn.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    outer.adapter.notifyDataSetChanged();
                } else {
                    // Drops the trailing comma: "A,B," becomes "A,B". The list cannot be empty
                    // here, so the length is at least 1.
                    outer.filenamestr =  outer.filenames.substring(0,  outer.filenames.length() - 1);

                    RequestParams params = null;

                    try {
                        if (outer.dbManager.findAll(WebserviceAddress.class) != null && !outer.dbManager.findAll(WebserviceAddress.class).isEmpty())
                            params = new RequestParams("http://" + outer.dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + outer.dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL +"/fileFunction/inZsm");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // The operation date is sent as four-digit year, month and day, in the
                    // device's default time zone.
                    SimpleDateFormat simDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (params == null) {
                        outer.handlerFile.sendEmptyMessage(2);
                        break;
                    }
                    params.setMultipart(true);
                    params.addBodyParameter("datasort", "RK");
                    params.addBodyParameter("qyid", Transmit.jyqyId);
                    params.addBodyParameter("phone", Transmit.phone);
                    params.addBodyParameter("czrq", simDateFormat.format(new java.util.Date()));
                    params.addBodyParameter("czy", Transmit.username);
                    params.addBodyParameter("filename", outer.filenamestr);
                    outer.post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("xxxxxxx", "" + result);
                            // The server answers "0" for failure (message 2) and "1" for success
                            // (message 3). Any other reply sends no message.
                            if (result.equals("0")) {
                                outer.handlerFile.sendEmptyMessage(2);

                            } else if (result.equals("1")) {
                                outer.handlerFile.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.d("xxxxxxx", "" + isOnCallback);


                            // A network or server error takes the same path as a "0" reply.
                            outer.handlerFile.sendEmptyMessage(2);
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                            outer.handlerFile.sendEmptyMessage(2);
                            Toast.makeText(outer.context, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }

                break;
            case 2:
                outer.progress.dismiss();
                // A province value that is empty or the literal text "null" means there is no
                // provincial platform. The user only sees the failure.
                if (Transmit.province.equals("null") || Transmit.province.equals("")) {
                    outer.AlertDlg("上传失败！");
                } else {
                    // 上传失败不删除本地数据，上传到浙江省池平台
                    // 隐藏Dialog
                    // 弹出新的Dialog
                    // 展示进度条

                    outer.pd = new ProgressDialog(outer, 0);
                    outer.pd.setMessage("正在上传浙江平台，请稍后...");
                    outer.pd.setCancelable(true);
                    outer.pd.setCanceledOnTouchOutside(false);
                    outer.pd.show();
                    // A refused data file leaves filenamestr unset: the screen's codes are sent.
                    if (outer.filenamestr.equals("")) {
                        for (int i = 0; i < outer.data.size(); i++) {
                            outer.filenamestr += (i == 0 ? "" : ",") + outer.data.get(i).getEncoding();
                        }
                    }
                    outer.rkapi(outer.filenamestr);
                }
                break;
            case 3:
                // On success the local file and tables are cleared first, so the list is empty
                // before any follow-up upload.
                outer.progress.dismiss();
                //上传成功之后的操作
                outer.delete(outer.getExternalFilesDir("").getAbsolutePath() + "/dataFile/", outer.fileName);

                try {
                    outer.dbManager.delete(Inlibrary.class);
                    outer.dbManager.delete(Reftable.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    outer.data = outer.dbManager.findAll(Reftable.class);
                    if (outer.data == null) {
                        outer.data = new ArrayList<Reftable>();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                outer.adapter.notifyDataSetChanged();
                // With no province set, the flow ends here. Otherwise the same filenamestr is also
                // pushed through rkapi.
                if (Transmit.province.equals("null") || Transmit.province.equals("")) {
                    mDialog = new AlertDialog.Builder(outer);
                    mDialog.setTitle("提示！");
                    mDialog.setMessage(outer.ToastString);
                    mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            outer.finish();
                        }
                    });
                    mDialog.show();
                } else {
                    outer.pd = new ProgressDialog(outer, 0);
                    outer.pd.setMessage("正在上传浙江平台，请稍后...");
                    outer.pd.setCancelable(true);
                    outer.pd.setCanceledOnTouchOutside(false);
                    outer.pd.show();
                    outer.rkapi(outer.filenamestr);
                }

                break;
            case 4:
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < outer.data.size(); i++) {
                    if (outer.data.get(i).isIstrue() == false) {
                        stringBuffer.append(outer.data.get(i).getEncoding() + ",");
                    }
                }
                // Confirming the dialog closes the activity.
                mDialog = new AlertDialog.Builder(outer);
                mDialog.setTitle("提示！");
                mDialog.setMessage(outer.ToastString);
                mDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        outer.finish();
                    }
                });
                mDialog.show();

                break;
            case 5:
                outer. AlertDlg("追溯码为空，不能生成！");
                break;
            default:
                break;
        }
    }
}
