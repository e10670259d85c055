/*
 * Lets the user pick a date range, collects the locally stored outbound stock records in that
 * range that have not yet been written to a file, writes them as an XML document and uploads that
 * file to a server whose address comes from the local database. onCreate wires the two date
 * pickers, the result Handler and the buttons, and the confirm dialog runs the whole flow. That
 * flow queries the rows, consumes and deletes them, calls buildXML, then starts an asynchronous
 * multipart POST whose callbacks report back only through the Handler. The Handler updates the
 * status text, dismisses the shared progress dialog and, on success, deletes the file named by the
 * fileName field. up_Files is a separate SOAP upload that reports through the same Handler.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Out;
import cn.symenex.dealer.drugdealer.domain.StorageDate;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.ftp.FtpService;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Out_Library_Generate_Activity extends BasicActivity {
    /**
     * Handler that receives what codes 0, 1 and 2 from the upload callbacks, the back-key listener
     * and the SOAP thread; it is created in onCreate, so nothing may send to it before onCreate
     * has run.
     */
    private Handler handler;
    private EditText id_editText_LFG_startTime, id_editText_LFG_endTime;
    /**
     * Records gathered by one confirm; buildXML reads this field directly, so it must be filled
     * before the XML is written.
     */
    private List<Out> list;
    private ImageView btODCBack, btODCReturn;
    private TextView tvoutXianshi, tvUprload;
    private Date date;
    private SimpleDateFormat sdf;
    /**
     * Name of the last generated XML file; set before the upload starts and read again by the
     * Handler's success branch to delete that same file.
     */
    private String fileName;
    private CheckBox cbCSync;
    boolean bFlag = false;
    FileOutputStream fileos = null;
    private DbManager dbManager;
    /**
     * Handle of the running HTTP upload, cancelled from the progress dialog's back-key listener.
     */
    private org.xutils.common.Callback.Cancelable post;
    // 这里的name space要以.wsdl?这个问好前的端口来写
    private String SERVER_NS = "http://ws.syzs.example/";
    // 这这里的SERVER_URL地址，要输入自己对应的地址；
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:8081") + "/SyZs/UploadRcksjPort?wsdl";
    private String METHODNAME = "uploadCksj";
    // 这里的soapAction要以:这个符号前的.wsdl、前的端口来写;
    private String soapAction = "http://ws.syzs.example/uploadRksj";
    /**
     * Progress dialog shared by the confirm flow, the Handler and up_Files; it is created only
     * inside the confirm flow, so the code that dismisses it must run after that.
     */
    private ProgressDialog progress = null;
    /**
     * Helper over the local library.db that runs the raw queries, updates and deletes on
     * outlibrary and outreftable.
     */
    private StorageDate sd;
    private SoapSerializationEnvelope sse;
    private HttpTransportSE httpSE;
    /**
     * strFlName holds the Base64 text of the last generated file; take keeps the SOAP response
     * text in up_Files.
     */
    private String strFlName, take;
    private List<FtpService> lists = new ArrayList<>();
    private String uName;
    /**
     * Incremented on each up_Files call and used only in a log line.
     */
    private int index = 1;
    private SQLiteDatabase dbHelper;
    /**
     * Used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out__library__generate);
        // View injection runs before init() looks the views up by id.
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);//沉浸式状态栏
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();// 初始化控件
        try {
            // 创建数据库对象
            DbManager.DaoConfig config = new DbManager.DaoConfig();
            dbManager = x.getDb(config);
            try {
                // If findAll throws, lists keeps its empty initial list, so the get(0) below
                // throws as well; the outer catch then logs it and SERVER_URL keeps its default.
                lists = dbManager.findAll(FtpService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lists is null only when findAll returns null, and then the default URL stays;
            // otherwise only the first FtpService row supplies address and port.
            if (lists != null) {
                SERVER_URL = "http://" + lists.get(0).getAddress() + ":" +
                        lists.get(0).getPort() + "/SyZs/UploadRcksjPort?wsdl";
                Log.d("web地址", SERVER_URL);
            } else {
                Log.d("当前数据库没数据", SERVER_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建数据库对象
        sd = new StorageDate(this, "library.db", null, 1);
        // 创建时间对象
        date = new Date();
        // 指定模式获取年月日
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 赋值显示当前的时间
        String str = sdf.format(new Date());
        id_editText_LFG_startTime.setText(str);
        id_editText_LFG_endTime.setText(str);
        // 调用日期控件，便于选择日期后的显示
        final Calendar cd = Calendar.getInstance();
        // 设置cd为date的对象值
        cd.setTime(date);
        // 点击弹出日期选择框
        id_editText_LFG_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Out_Library_Generate_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1; month and day are not
                                // zero-padded, e.g. month index 2 and day 5 give "-3-5", which
                                // sdf.parse still accepts because numeric fields parse with fewer
                                // digits.
                                id_editText_LFG_startTime.setText(year + "-" + (monthOfYear + 1) +
                                        "-" + dayOfMonth);
                            }
                        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        // 调用日期控件，便于选择日期后的显示
        id_editText_LFG_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Out_Library_Generate_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                id_editText_LFG_endTime.setText(year + "-" + (monthOfYear + 1) +
                                        "-" + dayOfMonth);
                            }
                        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        // Created on the main thread, so it is bound to the main Looper, and every UI change
        // requested by background work goes through it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // what=0 carries an error text in obj; confirming the dialog closes the
                    // activity.
                    case 0: {
                        try {
                            showAlertDialog("提示！", String.valueOf(msg.obj).trim(), "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                    // what=1 expects the server's text in obj; after showing it, the generated
                    // file is removed from the dataFile directory because it has been uploaded.
                    case 1:
                        progress.dismiss();
                        tvUprload.setText("上传成功！" + "\n\n\n" + msg.obj.toString().trim());
                        Log.d("上传成功", "上传成功");
                        delete(getExternalFilesDir("").getAbsolutePath() + "/dataFile/", fileName);
                        break;
                    // what=2 is the common failure signal: a positive server code, a body that is
                    // not JSON, an HTTP error, a missing server address or the back key on the
                    // progress dialog.
                    case 2:
                        progress.dismiss();
                        tvUprload.setText("上传失败！");
                        break;
                }
            }
        };
        /*生成出库xml文件并上传*/
        btODCBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pre-check that runs the same range query the confirm step repeats, only to
                    // stop with a toast when no row with isgenfile='0' falls in the range. The
                    // parsed Date objects are concatenated through their toString form, so
                    // outstime is compared as text against that form.
                    Cursor cursor = sd.query("select * from outlibrary where outstime between " + "" + "'" + sdf.parse(id_editText_LFG_startTime.getText().toString().trim()) + "' and " + "'"
                            + sdf.parse(id_editText_LFG_endTime.getText().toString().trim()) + "'" + "and isgenfile='0'");
                    Log.d("ccccc", cursor.getCount() + "");
                    if (cursor != null) {
                        if (cursor.getCount() != 0) {
                            cursor.close();
                        } else {
                            cursor.close();
                            Toast.makeText(Out_Library_Generate_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(Out_Library_Generate_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(Out_Library_Generate_Activity.this, "日期格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirm dialog is offered only when a Wi-Fi or mobile network reports
                // connected; otherwise a toast explains why nothing is generated.
                if (checkNetworkAvailable(Out_Library_Generate_Activity.this) == true) {
                    if (checkNetworkAvailable(Out_Library_Generate_Activity.this) == true) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Out_Library_Generate_Activity.this);
                        builder.setTitle("提示！");
                        builder.setMessage("确认要生成吗？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Normalises each stored outstime to yyyy-MM-dd for the oprDate
                                // attribute in the XML.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Cursor cursor = null;
                                try {
                                    String str = null;
                                    // Re-queries at confirm time, so rows added or consumed since
                                    // the pre-check are taken into account.
                                    cursor = sd.query("select * from outlibrary where outstime between " + "" + "'" + sdf.parse(id_editText_LFG_startTime.getText().toString().trim()) + "' and " + "'"
                                            + sdf.parse(id_editText_LFG_endTime.getText().toString().trim()) + "'" + "and isgenfile='0'");
                                    Log.d("ccccc", cursor.getCount() + "");
                                    if (cursor != null) {
                                        if (cursor.getCount() == 0) {
                                            Toast toast = Toast.makeText(Out_Library_Generate_Activity.this, "当前时间段没有出库数据", Toast.LENGTH_SHORT);
                                            showMyToast(toast, 1000);
                                        } else {
                                            list.clear();
                                            // Each pass consumes one outlibrary row: it is
                                            // flagged, its codes are collected, and both its
                                            // reference rows and the row itself are deleted. The
                                            // local data is therefore gone before the upload
                                            // starts and cannot be generated again from this
                                            // table.
                                            while (cursor.moveToNext()) {
                                                int id = cursor.getInt(0);
                                                //把当前的记录变成已生成过xml文件里了
                                                sd.inupdate("update outlibrary set isgenfile=? where id=?", new Object[]{1, id});
                                                String outpanyname = cursor.getString(cursor.getColumnIndex("outpanyname"));
                                                Log.d("当前的登陆返回来的用户名", outpanyname);
                                                String outoperator = cursor.getString(cursor.getColumnIndex("outoperator"));
                                                Log.d("当前的登陆返回来的用户名", outoperator);
                                                String outstime = cursor.getString(cursor.getColumnIndex("outstime"));
                                                // new Date(String) parses the stored text and
                                                // formatter rewrites it, so only the day part
                                                // survives in oprDate.
                                                outstime = formatter.format(new Date(outstime));
                                                String outsheng = cursor.getString(cursor.getColumnIndex("outsheng"));
                                                Log.d("当前的登陆返回来的用户名", outsheng);
                                                String outshi = cursor.getString(cursor.getColumnIndex("outshi"));
                                                Log.d("当前的登陆返回来的用户名", outshi);
                                                String outxian = cursor.getString(cursor.getColumnIndex("outxian"));
                                                Log.d("当前的登陆返回来的用户名", outxian);
                                                String outunit = cursor.getString(cursor.getColumnIndex("outunit"));
                                                Log.d("当前的登陆返回来的用户名", outunit);
                                                // Joins the record with its reference rows on outtid
                                                // to fetch the scanned codes that belong to this
                                                // record.
                                                Cursor cursor1 = sd.query("select * from outlibrary outs,outreftable re where outs.id=re.outtid and re.outtid =" + "'" + cursor.getInt(0) + "'");
                                                boolean bcheck = false;
                                                List<String> cds = new ArrayList<String>();
                                                Out out = new Out();
                                                Log.d("eeeee", "" + cursor1.getCount());
                                                if (cursor1 != null) {
                                                    if (cursor1.getCount() != 0) {
                                                        while (cursor1.moveToNext()) {
                                                            str = cursor1.getString(cursor1.getColumnIndex("outencoding"));
                                                            String codeUnit = cursor1.getString(cursor1.getColumnIndex("outunit"));
                                                            String outunit1 = cursor1.getString(cursor1.getColumnIndex("outunit1"));
                                                            Log.d("xxxxxxx outunit", codeUnit);
                                                            Log.d("xxxxxxx outunit1", outunit1);
                                                            // Only codes whose reference-row outunit equals
                                                            // outunit1 are kept; the delete removes every
                                                            // reference row of this record, not just the
                                                            // matching one, and runs again for each further
                                                            // match.
                                                            if (codeUnit.equals(outunit1)) {
                                                                cds.add(str);
                                                                sd.delete("delete from outreftable where outtid=" + id);
                                                            }
                                                        }
                                                        // bcheck becomes true whenever the join returned
                                                        // rows, even if none matched, so a record can be
                                                        // added with an empty code list and becomes a Batch
                                                        // without Data children.
                                                        bcheck = true;
                                                    } else {
                                                        bcheck = false;
                                                    }
                                                    cursor1.close();
                                                }
                                                out.setOutUnitWhat(outpanyname);
                                                out.setOutOperator(outoperator);
                                                out.setOutTime(outstime);
                                                out.setOuttoProvince(outsheng);
                                                out.setOuttoCity(outshi);
                                                out.setOuttoCounty(outxian);
                                                out.setOuttoUnit(outunit);
                                                out.setOutEncoding(cds);
                                                if (bcheck) {
                                                    // list is emptied before each run, so it only holds
                                                    // the records of this confirm.
                                                    list.add(out);
                                                }
                                                // The outlibrary row is deleted whether or not it
                                                // was added to list, so a record without reference
                                                // rows is dropped without being written anywhere.
                                                sd.delete("delete from outlibrary where id=" + id);
                                            }
                                            cursor.close();
                                            // An empty list here means that every row in the range
                                            // lacked reference rows, and those rows have already
                                            // been deleted.
                                            if (list.size() != 0) {
                                                Date date = new Date();
                                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
                                                String nowTime = formatter1.format(date);
                                                uName = Transmit.jyqyId.toString().trim();
                                                // Out_Data_ followed by the 14-digit yyyyMMddHHmmss
                                                // stamp and .xml; the name stays in the field so the
                                                // Handler can delete this file after a successful
                                                // upload.
                                                fileName = "Out_Data_" + nowTime + ".xml";
                                                // The dataFile directory under the app's external
                                                // files dir must already exist; otherwise
                                                // FileOutputStream throws FileNotFoundException,
                                                // which is caught below and only logged. buildXML
                                                // closes this stream.
                                                OutputStream os = new FileOutputStream(new File(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));
                                                buildXML(list, os);
                                            } else {
                                                Toast.makeText(context, "当前时间段没有出库数据", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            tvoutXianshi.setText("文件:" + fileName + ",文件生成成功");

                                            // Cancelable but not closed by outside touches; its
                                            // back key is hooked below to cancel the request.
                                            progress = new ProgressDialog(Out_Library_Generate_Activity.this, 0);
                                            progress.setMessage("正在上传中...");
                                            progress.setCancelable(true);
                                            progress.setCanceledOnTouchOutside(false);
                                            progress.show();
                                            Log.d("当前的文件名字", fileName + "");
                                            // Reads the whole file into memory through a
                                            // 1,024,000-byte buffer and Base64-encodes it into
                                            // strFlName; the multipart POST below sends the File
                                            // itself.
                                            FileInputStream fis = new FileInputStream(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName);
                                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                            byte[] bt = new byte[1024000];
                                            int lenght = 0;
                                            while ((lenght = fis.read(bt)) != -1) {
                                                bos.write(bt, 0, lenght);
                                            }
                                            strFlName = new String(Base64.encode(bos.toByteArray()));
                                            fis.close();
                                            RequestParams params = null;
                                            // 创建数据库对象
                                            DbManager.DaoConfig config = new DbManager.DaoConfig();
                                            dbManager = x.getDb(config);
                                            try {
                                                // Host and port come from the first
                                                // WebserviceAddress row; if that lookup fails,
                                                // params stays null and the upload is reported as
                                                // failed.
                                                if (dbManager.findAll(WebserviceAddress.class) != null) {
                                                    params = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (params == null) {
                                                handler.sendEmptyMessage(2);
                                                return;
                                            }
                                            /**上传文件到服务器**/
                                            params.setMultipart(true);
                                            params.addBodyParameter("file", new File(getExternalFilesDir("").getAbsolutePath() + "/dataFile/" + fileName));
                                            params.addBodyParameter("datasort", "CK");
                                            params.addBodyParameter("qyid", Transmit.jyqyId);
                                            params.addBodyParameter("phone",Transmit.phone);
                                            params.addBodyParameter("czrq", sdf.format(new Date()));
                                            params.addBodyParameter("czy", Transmit.username);
                                            // The request runs asynchronously; its outcome reaches
                                            // the UI only through handler messages.
                                            post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    Log.d("xxxxxxx", "" + result);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        // A positive code reports failure; zero or negative
                                                        // counts as success and the "cs" text is shown. A
                                                        // body that is not JSON is reported as a failure.
                                                        if (jsonObject.getInt("code") > 0) {
                                                            handler.sendEmptyMessage(2);
                                                        } else {
                                                            Message msg = new Message();
                                                            msg.what = 1;
                                                            // cs is the server text shown under the success
                                                            // heading; if it is missing, getString throws
                                                            // JSONException and the result is reported as a
                                                            // failure.
                                                            msg.obj = jsonObject.getString("cs");
                                                            handler.sendMessage(msg);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        handler.sendEmptyMessage(2);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    Log.d("xxxxxxx", "" + isOnCallback);
                                                    handler.sendEmptyMessage(2);
                                                }

                                                @Override
                                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                                }

                                                @Override
                                                public void onFinished() {

                                                }
                                            });

                                            // 加载dialog监听回退键
                                            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                                @Override
                                                public boolean onKey(DialogInterface dialog, int keyCode,
                                                                     KeyEvent event) {
                                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                        progress.dismiss();
                                                        handler.sendEmptyMessage(2);
                                                        post.cancel();
                                                    }
                                                    return false;
                                                }
                                            });
                                        }
                                    }
                                    // Reached after a finished pass, including the empty-range
                                    // toast, but skipped by the early returns for an empty list or
                                    // a missing server address.
                                    cbCSync.setChecked(false);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.d("ParseException", e.getMessage());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Log.d("FileNotFoundException", e.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.d("IOException", e.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("Exception", e.getMessage());
                                } finally {
                                    // Closes the outer cursor when an exception interrupted the
                                    // loop before its normal close.
                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }
                                }

                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        Toast.makeText(Out_Library_Generate_Activity.this, "当前未联网，不能进行上传文件", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先连接网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 监听主界面返回按键
        btODCReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /*上传文件*/
    private void up_Files(String un, String FlName, final String fName) {
        // 上传次数
        index++;
        Log.d("索引", "" + (index));
        // 用于调用SOAP服务的对象。
        SoapObject soapObject = new SoapObject(SERVER_NS, METHODNAME);
        // 参数1-3是上传至接口的内容。
        soapObject.addProperty("arg0", un);
        soapObject.addProperty("arg1", FlName);
        soapObject.addProperty("arg2", fName.toString().trim());
        sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sse.bodyOut = soapObject;
        sse.dotNet = false;//将dotNet设置为false是调用Java WebService接口，设置为true调用net的。
        // 10000 ms is the transport timeout; debug keeps request and response dumps on the
        // transport object.
        httpSE = new HttpTransportSE(SERVER_URL, 10000);
        httpSE.debug = true;
        new Thread() {
            public void run() {
                try {
                    // Blocks the worker thread until the response is parsed into sse.bodyIn.
                    httpSE.call(soapAction, sse);
                    SoapObject sss = (SoapObject) sse.bodyIn;
                    if (sss.toString().trim() != null) {
                        // Success is recognised only by this exact toString form of the response
                        // object; any other text is stored in take and sent as what=5.
                        if (sss.toString().trim().equals("uploadCksjResponse{return=success; }")) {
                            take = sss.toString().trim();
                            progress.dismiss();
                            handler.sendEmptyMessage(1);
                        } else {
                            take = sss.toString().trim();
                            progress.dismiss();
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        take = sss.toString().trim();
                        progress.dismiss();
                        handler.sendEmptyMessage(5);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    String detailMessage = e.getMessage();
                    if (e instanceof SocketTimeoutException) {
                        detailMessage = "连接服务器超时，请检查网络";
                    } else if (e instanceof UnknownHostException) {
                        detailMessage = "未知服务器，请检查配置";
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = detailMessage;
                    progress.dismiss();
                    handler.sendMessage(msg);
                    Log.d("tag", e.getMessage());
                }
            }
        }.start();
    }


    /**
     * Writes the records as UTF-8 XML with one DataList root whose corpName comes from the first
     * record, one Product, and per record a Batch whose Data children carry the codes. It reads
     * this.list while iterating list.size(), and the caller above passes the field itself, so both
     * name the same records. The list must not be empty because corpName reads element 0.
     */
    public void buildXML(List<Out> list, OutputStream os) throws Exception {
        // 利用pull解析器生成xml文件
        // new 一个Xml辅助类，产生序列化器对象
        XmlSerializer seria = Xml.newSerializer();
        seria.setOutput(os, "utf-8");// 设置输出目录，并设置编码格式，utf-8是浏览器的标准编码，是万国码；
        // 开始写xml文档,并设置是否独立存在
        seria.startDocument("utf-8", null);
        //根标签，并设置属性
        seria.startTag(null, "DataList");
        seria.attribute(null, "corpName", this.list.get(0).getOutUnitWhat().toString().trim());//生产／经营企业名称
        seria.attribute(null, "dataType", "wareHouseOut");//数据类型
        seria.attribute(null, "version", "1.1");//版本
        seria.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        seria.startTag(null, "Product");//产品码，一个产品一个节点

        for (int i = 0; i < list.size(); i++) {
            seria.startTag(null, "Batch");
            seria.attribute(null, "operator", this.list.get(i).getOutOperator().toString().trim());//操作员名称
            seria.attribute(null, "oprDate", this.list.get(i).getOutTime().toString().trim());//操作时间
            // toProvince joins province, city and county with no separator, e.g. A, B and C give
            // ABC.
            seria.attribute(null, "toProvince", this.list.get(i).getOuttoProvince().toString().trim() + this.list.get(i).getOuttoCity().toString().trim() + this.list.get(i).getOuttoCounty().toString().trim());//发往地址
            seria.attribute(null, "toUnit", this.list.get(i).getOuttoUnit().toString().trim());//药店名称
            for (String s : this.list.get(i).getOutEncoding()) {
                seria.startTag(null, "Data");//产品条码节点
                seria.attribute(null, "code", s);//验证码
                seria.endTag(null, "Data");
            }
            seria.endTag(null, "Batch");
        }
        seria.endTag(null, "Product");
        seria.endTag(null, "DataList");
        seria.endDocument();
        // Closing here releases the FileOutputStream that the caller opened and does not close
        // itself.
        os.close();
    }


    // 初始化该节点，获取该节点的id
    private void init() {
        // Must run before anything touches the views; it also creates the list that the confirm
        // flow fills.
        id_editText_LFG_startTime = (EditText) findViewById(R.id.id_editText_LFG_startTime);
        id_editText_LFG_endTime = (EditText) findViewById(R.id.id_editText_LFG_endTime);
        btODCBack = (ImageView) findViewById(R.id.id_btn_LFGOut_confirmGeneration);
        btODCReturn = (ImageView) findViewById(R.id.id_btn_LFGOut_back);
        list = new ArrayList<>();
        tvoutXianshi = (TextView) findViewById(R.id.tvoutXianshi);
        cbCSync = (CheckBox) findViewById(R.id.cbCSync);
        tvUprload = (TextView) findViewById(R.id.tvOutUpLoad);
    }

    /**
     * 触摸事件 点击空白处软键盘消失
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches not consumed by a child view reach here; on ACTION_DOWN the focused view's
        // keyboard is hidden, and the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 监测网络是否连接
     *
     * @param context
     * @return true链接 false未链接
     */
    public static boolean checkNetworkAvailable(Context context) {
        // Returns true as soon as a Wi-Fi or mobile network is in state CONNECTED; a null manager,
        // a null array or only other network types give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the toast at once and then every 3000 ms, while a second timer cancels both after cnt
     * ms. With cnt 1000, as in the confirm flow, the repeat never fires, so the toast shows once
     * and is cut off after one second.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.show();
            }

        }, 0, 3000);
        final Timer stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                stopTimer.cancel();
            }

        }, cnt);
    }

    public boolean delete(String dir_path, String dir_One_Name) {
        // dir_path and dir_One_Name are joined directly, so dir_path needs its trailing slash.
        File file = new File(dir_path + dir_One_Name);
        // Returns false for a missing path or a directory; otherwise it returns true once delete()
        // has been called, whatever that call returned.
        if (file.exists()) {
            if (file.isDirectory()/* 判断是否为文件夹 */
                    ) {
                return false;
            } else {
                file.delete();
                return true;
            }
        } else {
            return false;
        }
    }
}
