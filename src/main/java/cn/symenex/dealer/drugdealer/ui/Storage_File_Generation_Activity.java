/*
 * Lets the user pick a date range, collects the inlibrary rows in that range still marked
 * isgenfile='0' together with their codes from reftable, writes them into an XML file under the
 * app's external files dataFile directory, and uploads that file as a multipart POST through
 * xUtils. The click listener on the confirm image drives the whole flow: it checks for matching
 * rows and a network, asks for confirmation, marks and deletes the database rows, calls buildXML,
 * and starts the request. The request callback reports back only through handler, which updates
 * the screen and, on success, clears list and deletes the generated file. The fields list,
 * fileName, progress and post are shared between the listener, the callback and handler. up_Files
 * builds a ksoap2 call against SERVER_URL, which onCreate may replace with the first stored
 * FtpService address.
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
import cn.symenex.dealer.drugdealer.domain.Storage;
import cn.symenex.dealer.drugdealer.domain.StorageDate;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.ftp.FtpService;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

public class Storage_File_Generation_Activity extends BasicActivity {
    /**
     * Both are rebuilt on every up_Files call and read by the worker thread that call starts.
     */
    private SoapSerializationEnvelope sse;
    private HttpTransportSE httpSE;
    boolean bFlag = false;
    private StorageDate sd;
    private SQLiteDatabase dbHelper;
    private EditText etStartTime,etEndTime;
    private Date date;
    private SimpleDateFormat sdf;
    private ImageView btLFGConfirmGeneration;
    /**
     * Holds one Storage per inlibrary row that had at least one reftable code; it is only cleared
     * by handler's success case.
     */
    private List<Storage> list;
    private String strs="";
    private String SERVER_NS = "http://ws.syzs.newland.com/";
    /**
     * The base comes from the system property drugdealer.soap, with a built-in fallback; onCreate
     * overwrites the whole URL when an FtpService row exists.
     */
    private String SERVER_URL = System.getProperty("drugdealer.soap", "http://203.0.113.10:8081") + "/SyZs/UploadRcksjPort?wsdl";
    private String  METHODNAME = "uploadRksj";
    private String soapAction = "http://ws.syzs.newland.com/uploadRksj";
    private String strFlName;
    /**
     * Set when the XML file is written, and read again by handler's success case to delete that
     * same file.
     */
    private String fileName;
    private ImageView ivStorageFileBack;
    private CheckBox cbSync;
    private boolean isCheck = false;
    private ProgressDialog progress = null;
    private TextView tvUpLoad;
    private TextView tvXianshi;
    private Handler handler;
    private String take;
    private String uName;
    private DbManager dbManager;
    private List<FtpService> lists = new ArrayList<>();
    /**
     * Incremented on each up_Files call.
     */
    private int index = 1;
    /**
     * Keeps the running xUtils request so the progress dialog's back-key listener can cancel it.
     */
    private org.xutils.common.Callback.Cancelable post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage__file__generation);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        manager = (InputMethodManager) Storage_File_Generation_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // StorageDate opens library.db at schema version 1; its query, inupdate and delete methods
        // run all of this screen's SQL on inlibrary and reftable.
        sd = new StorageDate(this, "library.db", null, 1);
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        dbManager = x.getDb(config);
        try {
            // If findAll throws, lists keeps its empty initial list; if findAll returns null, the
            // check below handles that case.
            lists = dbManager.findAll(FtpService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lists != null && !lists.isEmpty()) {
            SERVER_URL = "http://"+lists.get(0).getAddress() + ":" + lists.get(0).getPort() + "/SyZs/UploadRcksjPort?wsdl";
            Log.d("web地址",SERVER_URL);
        }else {
            Log.d("当前数据库没数据",SERVER_URL);
        }
        // init binds every view field; it has to run before the date fields are filled and the
        // listeners are attached below, or those fields would be null.
        init();
        list = new ArrayList<Storage>();
        date = new Date();
        // sdf both writes today's date into the two fields and later parses them for the query, so
        // both fields start out in the same yyyy-MM-dd form.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = sdf.format(date);
        etStartTime.setText(time1);
        etEndTime.setText(time1);
        // The calendar is fixed when the screen is created, so both pickers always open on that
        // day rather than on the date already shown in the field.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);//使用当前日期
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog d;
                d = new DatePickerDialog(Storage_File_Generation_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                // 在该方法中保存用户设置的日期
                                // 其中i表示年份， i1表示月份（从0开始）， i2表示日期
                                String year = i + "-" + (i1 + 1) + "-" + i2;
                                etStartTime.setText(year);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                d.show();// 显示日期选择框

            }
        });
        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog d;
                d = new DatePickerDialog(Storage_File_Generation_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                // 在该方法中保存用户设置的日期
                                // 其中i表示年份， i1表示月份（从0开始）， i2表示日期
                                String year = i + "-" + (i1 + 1) + "-" + i2;
                                etEndTime.setText(year);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                d.show();// 显示日期选择框
            }
        });
        ivStorageFileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Message codes: 0 shows an alert that finishes the screen when confirmed, 1 reports
        // success with the server text, and 2 reports failure; any other code falls through the
        // switch and does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        try {
                            showAlertDialog("提示！", String.valueOf(msg.obj).trim(), "确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            Log.d("Exception", e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case 1:

                        // progress is created before the request is posted, so it exists by the
                        // time the upload callback can send this message.
                        progress.dismiss();
                        tvUpLoad.setText("上传成功！"+"\n\n\n"+msg.obj.toString().trim());
                        // Clearing list here, and only here, means entries already written are not
                        // written again after a successful upload.
                        list.clear();
                        Log.d("上传成功","上传成功");
                        // The directory string matches the one the file was written to; delete
                        // joins it to the name by plain concatenation, so the trailing slash is
                        // required.
                        delete(getExternalFilesDir("").getAbsolutePath()+"/dataFile/", fileName);
                        break;
                    case 2:

                        progress.dismiss();

                        // list is left as it is, so the next generation writes these entries again
                        // together with any new rows.
                        tvUpLoad.setText("上传失败！");
                        break;
                }

            }
        };
        btLFGConfirmGeneration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Each field is parsed with sdf and the resulting Date's toString text is
                    // placed in the BETWEEN clause; a field that fails to parse throws
                    // ParseException, which is caught below, and the flow then goes on to the
                    // network check.
                    Cursor c1 = sd.query("select * from inlibrary where instime between '"+sdf.parse(etStartTime.getText().toString().trim())+"' and '"+sdf.parse(etEndTime.getText().toString().trim())+"' and isgenfile='0'");
                    Log.d("ccccc", c1.getCount()+"");
                    if (c1==null){
                        Toast.makeText(Storage_File_Generation_Activity.this,"当前时间段没有入库数据",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty range stops here, before the network check or the confirmation
                    // dialog.
                    if (c1.getCount() == 0){
                        c1.close();
                        Toast.makeText(Storage_File_Generation_Activity.this,"当前时间段没有入库数据",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    c1.close();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // checkNetworkAvailable is true when a Wi-Fi or mobile connection is in the
                // CONNECTED state.
                if (checkNetworkAvailable(Storage_File_Generation_Activity.this)) {
                    if (checkNetworkAvailable(Storage_File_Generation_Activity.this)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Storage_File_Generation_Activity.this);
                        builder.setTitle("提示！");
                        builder.setMessage("确认要生成吗？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // dateFormat reformats each row's instime for the Batch oprDate
                                // attribute.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // The same query runs again when the user confirms, so the
                                    // rows processed are the ones present at that moment.
                                    final Cursor c1 = sd.query("select * from inlibrary where instime between '"+sdf.parse(etStartTime.getText().toString().trim())+"' and '"+sdf.parse(etEndTime.getText().toString().trim())+"' and isgenfile='0'");
                                    if (c1!=null){
                                        int ss = c1.getCount();
                                        Log.d("当前的id值", ss+"");
                                        if (ss!=0){
                                            try {
                                            // For each row: set isgenfile to 1, load its codes
                                            // from reftable, delete those reftable rows and, if
                                            // any codes were found, add a Storage and delete the
                                            // inlibrary row. A row with no codes stays in
                                            // inlibrary with isgenfile 1, so later queries never
                                            // pick it up again.
                                            while (c1.moveToNext()){
                                                // Column 0 is taken as the row id and is used for
                                                // the update and both deletes.
                                                int count = c1.getInt(0);
                                                Log.d("id的值", count+"");
                                                sd.inupdate("update inlibrary set isgenfile=? where id=?",new Object[]{1,count});
                                                //根据入库id查询关联表id
                                                Cursor cursor = sd.query("select * from inlibrary inl,reftable re where re.tid=inl.id and re.tid ='"+c1.getInt(0)+"'");
                                                Storage storage = new Storage();
                                                String name = c1.getString(c1.getColumnIndex("insunitwhat"));
                                                Log.d("当前登录用户的值", name);
                                                String intime = c1.getString(c1.getColumnIndex("instime"));
                                                // new Date(String) parses the stored instime text,
                                                // and the result is written back out as yyyy-MM-dd.
                                                String s = dateFormat.format(new Date(intime));
                                                String operator = c1.getString(c1.getColumnIndex("operator"));
                                                Log.d("当前操作员", operator);
                                                Log.d("eeeee",cursor.getCount()+"");
                                                boolean fag = false;
                                                List<String> encoding = new ArrayList<String>();
                                                if (cursor!=null){
                                                    if (cursor.getCount()==0){
                                                        fag = false;
                                                    }else {
                                                        fag = true;
                                                        while (cursor.moveToNext()){
                                                            String encodings = cursor.getString(cursor.getColumnIndex("encoding"));
                                                            encoding.add(encodings);
                                                            // Each run deletes every reftable row for this tid;
                                                            // the runs after the first match nothing more.
                                                            sd.delete("delete from reftable where tid="+count);
                                                        }
                                                    }
                                                    cursor.close();

                                                }
                                                storage.setName(name);
                                                storage.setIntime(s);
                                                storage.setOperator(operator);
                                                storage.setEncoding(encoding);
                                                // fag is true only when at least one code was read,
                                                // so a Storage with an empty encoding list is never
                                                // added.
                                                if (fag){
                                                    //数据不空时加入list
                                                    list.add(storage);
                                                    sd.delete("delete from inlibrary where id="+count);

                                                }
                                            }
                                            } finally {
                                                // c1 is closed once the rows have been processed,
                                                // also when processing fails.
                                                c1.close();
                                            }

                                            try {
                                                // list is a field and is cleared only after a
                                                // successful upload, so entries from a failed upload
                                                // are written again on the next generation.
                                                if (list.size()==0){

                                                    Toast.makeText(context,"当前时间段没有入库数据",Toast.LENGTH_SHORT).show();
                                                    return;
                                                }else {
                                                    Date date = new Date();
                                                    SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
                                                    // The yyyyMMddHHmmss stamp gives a 14-digit suffix,
                                                    // so file names differ for each second of
                                                    // generation.
                                                    String format = sim.format(date);
                                                    uName = Transmit.jyqyId.toString().trim();
                                                    fileName = "In_Data_"+format+".xml";
                                                    // FileOutputStream does not create the dataFile
                                                    // directory; if the directory is missing, the
                                                    // exception is caught by the outer catch below.
                                                    FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName));
                                                    try {
                                                        // buildXML closes the stream itself; the second
                                                        // close in finally has no further effect on a
                                                        // FileOutputStream.
                                                        buildXML(list, fos);
                                                    } finally {
                                                        fos.close();
                                                    }
                                                    tvXianshi.setText("文件:"+fileName+",文件生成成功");
                                                    // The dialog is shown before the request starts, and
                                                    // the catch below uses isShowing to tell whether the
                                                    // upload had already begun.
                                                    progress = new ProgressDialog(Storage_File_Generation_Activity.this,ProgressDialog.STYLE_SPINNER);
                                                    progress.setMessage("正在上传中...");
                                                    progress.setCancelable(true);
                                                    progress.setCanceledOnTouchOutside(false);
                                                    progress.show();
                                                    FileInputStream inputStream = new FileInputStream(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName);
                                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                                    // The whole file is copied into memory through this
                                                    // 1,024,000-byte buffer, and read returns a negative
                                                    // count at end of stream.
                                                    byte[] buffer = new byte[1024000];// 1M 缓存
                                                    while(true){
                                                        int num = inputStream.read(buffer);
                                                        if (num < 0){
                                                            break;
                                                        }
                                                        outputStream.write(buffer, 0, num);
                                                    }
                                                    // strFlName holds the Base64 text of the complete
                                                    // XML file.
                                                    strFlName = new String(Base64.encode(outputStream.toByteArray()));
                                                    inputStream.close();
                                                    //发送给服务器
                                                    RequestParams params = null;
                                                    DbManager.DaoConfig config = new DbManager.DaoConfig();
                                                    dbManager = x.getDb(config);
                                                    try {
                                                        List<WebserviceAddress> ss1 = dbManager.findAll(WebserviceAddress.class);
                                                        if (ss1 != null) {
                                                            String address = dbManager.findAll(WebserviceAddress.class).get(0).getAddress();
                                                            String port = dbManager.findAll(WebserviceAddress.class).get(0).getPort();
                                                            params = new RequestParams("http://"+address + ":" + port +RetrofitHttp.INTERFACE_URL+"/fileFunction/fileUpload");
                                                        }
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    SimpleDateFormat sim1 = new SimpleDateFormat("yyyy-MM-dd");
                                                    // The multipart body carries the XML file plus fixed
                                                    // metadata: datasort RK, the company id, phone and
                                                    // user name from Transmit, and today's date as czrq.
                                                    params.setMultipart(true);//加入文件
                                                    params.addBodyParameter("file", new File(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName));
                                                    Log.d("xxxxxx", new File(getExternalFilesDir("").getAbsolutePath()+"/dataFile/"+fileName).toString().trim());
                                                    params.addBodyParameter("datasort", "RK");
                                                    params.addBodyParameter("qyid", Transmit.jyqyId);
                                                    params.addBodyParameter("phone", Transmit.phone);
                                                    params.addBodyParameter("czrq", sim1.format(new Date()));
                                                    params.addBodyParameter("czy", Transmit.username);

                                                    // onSuccess expects JSON: a code greater than 0
                                                    // sends failure message 2, any other code sends
                                                    // message 1 with the cs text, and a body that cannot
                                                    // be parsed also sends 2. onError sends 2, while
                                                    // cancellation and completion do nothing here.
                                                    post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                            Log.d("xxxxxxx",s+"");
                                                            JSONObject jsonObject = null;
                                                            try {
                                                                jsonObject = new JSONObject(s);
                                                                if (jsonObject.getInt("code") > 0){
                                                                    handler.sendEmptyMessage(2);
                                                                }else {
                                                                    Message message = new Message();
                                                                    message.obj = jsonObject.getString("cs");
                                                                    message.what = 1;
                                                                    handler.sendMessage(message);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                handler.sendEmptyMessage(2);
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(Throwable throwable, boolean b) {
                                                            Log.d("xxxxxxx",b+"");
                                                            handler.sendEmptyMessage(2);
                                                        }

                                                        @Override
                                                        public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });
                                                    // The back key dismisses the dialog, reports failure
                                                    // and cancels the request; returning false lets the
                                                    // dialog handle the key as well.
                                                    progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                                progress.dismiss();
                                                                handler.sendEmptyMessage(2);
                                                                post.cancel();
                                                            }
                                                            return false;
                                                        }
                                                    });

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Failure is reported only when an upload was in
                                                // progress; exceptions that happen earlier, such as
                                                // while writing the file, are only logged.
                                                if (progress != null && progress.isShowing()) {
                                                    handler.sendEmptyMessage(2);
                                                }
                                            }
                                        }else {
                                            // With zero rows, the cursor is closed and a
                                            // one-second toast is shown instead of generating
                                            // anything.
                                            c1.close();
                                            Toast toast = Toast.makeText(Storage_File_Generation_Activity.this, "当前时间段没有入库数据", Toast.LENGTH_SHORT);
                                            showMyToast(toast, 1000);
                                        }
                                    }
                                    // The sync box is unchecked after every confirmed run that got
                                    // past date parsing, whether or not a file was produced.
                                    cbSync.setChecked(false);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }else {
                        Toast toast = Toast.makeText(Storage_File_Generation_Activity.this, "当前未联网，不能进行上传文件", Toast.LENGTH_SHORT);
                        showMyToast(toast, 1000);
                        cbSync.setChecked(false);
                    }

                }else {
                    Toast.makeText(context,"请先连接网络！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the three strings as arg0 to arg2 of uploadRksj in a SOAP 1.1 envelope with a
     * 10-second timeout, on a new thread. The response text must match the success string exactly
     * to send message 1; any other text sends 5, and exceptions are only logged.
     */
    private void up_Files( final String string1,final String string2,final String string3) {
        index ++;
        SoapObject request = new SoapObject(SERVER_NS, METHODNAME);
        request.addProperty("arg0", string1);
        request.addProperty("arg1",string2);
        request.addProperty("arg2",string3);
        sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sse.bodyOut = request;
        sse.dotNet = false;
        httpSE = new HttpTransportSE(SERVER_URL,10*1000);
        httpSE.debug = true;
        new Thread(){
            @Override
            public void run() {
                //调用WebService
                try {
                    httpSE.call(soapAction, sse);
                    //获取返回的数据
                    SoapObject object = (SoapObject) sse.bodyIn;
                    // take keeps the raw response text in both branches.
                    if (object.toString().trim()!=null){
                        if(object.toString().trim().equals("uploadRksjResponse{return=success; }")) {
                            take = object.toString().trim();
                            progress.dismiss();
                            handler.sendEmptyMessage(1);
                        }else {
                            take = object.toString().trim();
                            progress.dismiss();
                            handler.sendEmptyMessage(5);
                        }
                    }else {
                        take = object.toString().trim();
                        progress.dismiss();
                        handler.sendEmptyMessage(5);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Writes DataList (corpName, dataType, version and schema attributes) containing one Product
     * with one Batch per entry; each Batch has operator and oprDate attributes and one Data
     * element per code. For example, two entries with 3 and 1 codes give two Batch elements with 3
     * and 1 Data children.
     */
    public void buildXML(List<Storage> listData, OutputStream fileName) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        // 给序列化器设置 输出流 和 编码
        serializer.setOutput(fileName, "utf-8");
        // 开始文档 第一个参数是 编码 第二个参数是 是否独立
        serializer.startDocument("utf-8", null);
        //处理文档
        serializer.startTag(null, "DataList");
        // corpName and the Batch attributes are read from the field list while the loop runs to
        // listData.size(); the caller passes list itself, so both refer to the same entries. An
        // empty list would throw here, which the caller prevents by checking the size first.
        serializer.attribute(null, "corpName", list.get(0).getName().toString().trim());
        serializer.attribute(null, "dataType", "wareHouseIn");
        serializer.attribute(null, "version", "1.1");
        serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.attribute(null, "xsi:noNamespaceSchemaLocation", "兽药产品入库数据_其他企业1.1.xsd");
        serializer.startTag(null, "Product");

        for (int num = 0; num < listData.size(); num++) {
            // 该序列化行为返回的一直都是序列化器，方便操作。
            serializer.startTag(null, "Batch");
            serializer.attribute(null, "operator", list.get(num).getOperator().toString().trim());
            serializer.attribute(null, "oprDate", list.get(num).getIntime().toString().trim());
            String [] s = list.get(num).getEncoding().toArray(new String[list.get(num).getEncoding().size()]);
            for (String string : s){
                serializer.startTag(null, "Data");
                serializer.attribute(null, "code", string);
                serializer.endTag(null, "Data");
            }
            serializer.endTag(null, "Batch");
        }
        serializer.endTag(null, "Product");
        serializer.endTag(null, "DataList");
        // 处理完毕
        serializer.endDocument();
        // The stream passed in is closed here, so the caller cannot write anything after the
        // document.
        fileName.close();
    }

    private void init(){
        ivStorageFileBack = (ImageView) findViewById(R.id.ivStorageFileBack);
        etStartTime = (EditText) findViewById(R.id.id_editText_SFG_startTime);
        etEndTime = (EditText) findViewById(R.id.id_editText_SFG_endTime);
        btLFGConfirmGeneration = (ImageView)findViewById(R.id.id_btn_LFG_confirmGeneration);
        cbSync = (CheckBox)findViewById(R.id.cbSync);
        tvUpLoad = (TextView)findViewById(R.id.tvUpLoad);
        tvXianshi = (TextView) findViewById(R.id.tvXianshi);
    }

    /**
     * Returns true at the first connection that is CONNECTED and of Wi-Fi or mobile type; other
     * connection types, a missing ConnectivityManager or a null info array all give false.
     */
    public static boolean checkNetworkAvailable(Context context)
    {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }else
        {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI)//判断当前网络是否已经连接
                        {
                            return true;
                        } else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private InputMethodManager manager;
    /**
     * 触摸屏幕时隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press hides the keyboard, and only when a focused view with a window
        // token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * The toast is shown at once and again every 3000 ms, and a second timer cancels both the
     * toast and the repeater after cnt ms. With cnt 1000, it is shown once and removed after one
     * second.
     */
    private void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * 删除单个文件
     * @param   sPath    被删除文件所在的目录
     * @param   name     被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public  boolean delete(String sPath,String name) {
        boolean flag = false;
        // The path is plain concatenation, so sPath has to end with a separator, as the caller's
        // "/dataFile/" does.
        File file = new File(sPath+name);
        // 路径为文件且不为空则进行删除
        if (file.exists() && !file.isDirectory()) {
            file.delete();
            // flag only records that a regular file existed and delete was called on it.
            flag = true;
        }
        return flag;
    }
}
