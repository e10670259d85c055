/*
 * Sends SOAP requests to the traceability web service and hands the replies back through callbacks
 * on the calling thread's looper. callWebServiceSoap builds a ksoap2 SOAP 1.1 envelope, runs it on
 * a shared three-thread pool and returns the parsed SoapObject. requestHttp and CallWebservice
 * instead hand-build a SOAP 1.2 body, POST it with Apache HttpClient on a new thread and return
 * the raw text with angle-bracket entities unescaped. Each worker reports through a Handler made
 * on the caller's thread, so callbacks run there and get null when the request or reading fails.
 * xmlText escapes parameter values before they enter the body.
 */
package cn.symenex.dealer.drugdealer.soapservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.symenex.dealer.drugdealer.face.GetSycpsEntity;
import cn.symenex.dealer.drugdealer.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Webservice客户端请求帮助类
 */
public class WebServiceClient {
    /**
     * Log tag passed to LogUtils for this class's messages.
     */
    private static final String TAG = "WebServiceUtils";
    /**
     * Shared pool for callWebServiceSoap: at most three SOAP calls run at once and further calls
     * wait in its queue; the other two request methods start their own threads instead.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * soap接口对象（SoapObject）
     *
     * @param methodName
     * @param properties
     * @param soapCalback
     */

    public static void callWebServiceSoap(String methodName, List<Soap> properties, final WebServiceCallBackSoap
            soapCalback) {
        // 1、指定webService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(URLTool.NAMESPACE, methodName);
        LogUtils.e(TAG, "NAME_SPACE:" + properties.toString() + URLTool.NAMESPACE + "\nURL:" + URLTool.URL + "\nparams:" +
                properties.toString() + "\nwebServices请求开始\nmethodName: " + methodName);
        Log.d("大小", "" + properties.size());
        for (Soap p : properties) {
            Log.d("参数", p.getName() + "..." + p.getValue());
            // Properties are added in list order, which is the order ksoap2 writes them into the
            // request element.
            rpc.addProperty(p.getName(), p.getValue());
        }

        // 2、生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        //dotNet属性设置为true表示调用.Net的WebService
        envelope.dotNet = false;

        // 3、生成 HttpTransportSE 对象，并且指定 WSDL 文档的URL，其中需要声明URL是正确的
        final HttpTransportSE transportSE = new HttpTransportSE(URLTool.URL1);
        //调试模式打开
        transportSE.debug = true;
        // The Handler binds to the Looper of the calling thread, so this method must be called
        // from a thread that has one, normally the main thread, and the callback runs on that
        // thread.
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.obj is null when the call failed or returned no response, so callBackSoap
                // must accept null.
                soapCalback.callBackSoap((SoapObject) msg.obj);
            }
        };
        final SoapSerializationEnvelope finalEnvelope = envelope;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the call succeeds and getResponse is non-null; that null is
                // what the callback receives on failure.
                SoapObject result = null;
                try {
                    // 4、调用webService的指定方法
                    transportSE.call("", finalEnvelope);
                    // 5、判断soap调用状态是否正常
                    if (finalEnvelope.getResponse() != null) {
                        // 6、获取结果
                        result = (SoapObject) finalEnvelope.bodyIn;
                        LogUtils.e(methodName + " -- webServices返回结果：" + result.toString() + "---" +
                                finalEnvelope.getResponse());
                    }
                } catch (HttpResponseException e) {
                    // Transport and parse errors, including SOAP faults, which ksoap2 reports as
                    // IOException, are logged and leave result null.
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                } finally {
                    // Sending from finally notifies the caller exactly once per call, even when an
                    // unchecked exception such as a failed cast escapes the try.
                    mHandler.sendMessage(mHandler.obtainMessage(0, result));
                }
            }
        });

    }

    /**
     * POSTs a hand-built SOAP envelope for mothodName and delivers the response body as text. When
     * isProperties is false the properties list is not read at all, so it may be null, and the
     * method element is sent empty.
     */
    public static void requestHttp(String mothodName, List<Soap> properties, boolean isProperties, final
    WebServiceCallBackStr soapCalback) {
        final Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                soapCalback.callBackStr(msg.obj == null ? null : msg.obj.toString());
            }
        };
        // The endpoint is the property-controlled base plus the service path, without the wsdl
        // query that URLTool's constants add.
        String url = System.getProperty("drugdealer.soap", "http://203.0.113.20:7091") + "/eplatform-sy-web/SyZs/SyzsWsPort?";

        // Going through a HashMap drops duplicate names, keeping the last value, and the XML
        // elements follow hash order rather than list order.
        Map<String, String> params = new HashMap<>();
        if (isProperties) {
            for (Soap p : properties) {
                Log.d("参数", p.getName() + "..." + p.getValue());
                params.put(p.getName(), p.getValue());
            }
        }
        StringBuffer sb = new StringBuffer("");
        sb.append("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:api=\"http://api.webservice.sy.eplatform.ttp.trace.example/\">\n");
        sb.append("   <soap:Header/>\n");
        sb.append("    <soap:Body>\n");
        sb.append("      <api:" + mothodName + ">\n");
        if (isProperties) {
            Set<String> set = params.keySet();
            for (String key :
                    set) {
                // Only values pass through xmlText; keys are inserted as element names unchanged.
                // For example, key id with value a<b gives <id>a&lt;b</id>.
                sb.append("      \t<" + key + ">" + xmlText(params.get(key)) + "</" + key + ">\n");
            }
        }
        sb.append("      </api:" + mothodName + ">\n");
        sb.append("   </soap:Body>\n");
        sb.append("</soap:Envelope>");
        final StringBuffer xMLcontent = sb;
        // A one-element array lets the anonymous thread assign the response text through a final
        // local.
        final String[] str = {null};
        new Thread() {

            @Override
            public void run() {
                super.run();
                //获取httpclient对象
                HttpClient httpClient = new DefaultHttpClient();
                //创建httppost请求
                HttpPost postrequest = new HttpPost(url);
                HttpResponse response = null;
                StringEntity reqEntity = null;
                try {
                    reqEntity = new StringEntity(xMLcontent.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postrequest.setEntity(reqEntity);
                //声明请求头类型
                postrequest.setHeader("Content-Type", "text/xml;charset=utf8");
                postrequest.setHeader("Code", "YOUR_CODE");
                try {
                    //执行请求操作
                    response = httpClient.execute(postrequest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the request throws, the callback receives null.
                if (response == null) {
                    // Shuts the client down before the early return so its connections are
                    // released, then reports null to the caller.
                    httpClient.getConnectionManager().shutdown();
                    mHandler.sendMessage(mHandler.obtainMessage(0, null));
                    return;
                }
                //得到application层的数据
                HttpEntity entity = response.getEntity();
                Log.d("响应ContentType为", String.valueOf(entity == null ? null : entity.getContentType()));
                Log.d("响应状态为", response.getStatusLine().toString());
                // A response with no entity is reported as null, the same as a failed request.
                if (entity != null) {
                    try {
                        //4 得到httpresponse的内容，并转换成String
                        str[0] = EntityUtils.toString(entity);
                        // Turns escaped angle brackets back into markup, so "&lt;a&gt;" becomes
                        // "<a>". Other entities such as &amp; stay as they are.
                        str[0] = str[0].replaceAll("&lt;", "<");
                        str[0] = str[0].replaceAll("&gt;", ">");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //5 打印内容
                    Log.d("响应内容为", String.valueOf(str[0]));
                    // str[0] is still null here if reading the entity threw, so the callback can
                    // receive null even after a response arrived.
                    mHandler.sendMessage(mHandler.obtainMessage(0, str[0]));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(0, null));
                }
                httpClient.getConnectionManager().shutdown();
            }
        }.start();
    }

    /**
     * Same POST-and-unescape flow as requestHttp, but for the fixed remote method getSycps with
     * parameters taken from a map; the text, or null on failure, goes to GetSycpsResult.
     */
    public static void CallWebservice(HashMap<String, Object> params, final GetSycpsEntity getSycpsEntity) {
        // Created on the calling thread, which therefore needs a Looper; the what code 1 set on
        // messages below is ignored by this handler.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getSycpsEntity.GetSycpsResult(msg.obj == null ? null : msg.obj.toString());
            }
        };
        String methodName = "getSycps";
        StringBuffer sb = new StringBuffer("");
        sb.append("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:api=\"http://api.webservice.sy.eplatform.ttp.trace.example/\">\n");
        sb.append("   <soap:Header/>\n");
        sb.append("    <soap:Body>\n");
        sb.append("      <api:" + methodName + ">\n");
        Set<String> set = params.keySet();
        for (String key :
                set) {
            sb.append("      \t<" + key + ">" + xmlText(params.get(key)) + "</" + key + ">\n");
        }
        sb.append("      </api:" + methodName + ">\n");
        sb.append("   </soap:Body>\n");
        sb.append("</soap:Envelope>");
        final StringBuffer xMLcontent = sb;
        final String[] str = {null};
        new Thread() {

            @Override
            public void run() {
                super.run();
                //获取httpclient对象
                HttpClient httpClient = new DefaultHttpClient();
                //创建httppost请求
                HttpPost postrequest = new HttpPost(System.getProperty("drugdealer.soap", "http://203.0.113.20:7091") + "/eplatform-sy-web/SyZs/SyzsWsPort?");
                HttpResponse response = null;
                StringEntity reqEntity = null;
                try {
                    reqEntity = new StringEntity(xMLcontent.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postrequest.setEntity(reqEntity);

                //声明请求头类型
                postrequest.setHeader("Content-Type", "text/xml;charset=utf8");
                postrequest.setHeader("Code", "YOUR_CODE");
                try {
                    //执行请求操作
                    response = httpClient.execute(postrequest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    httpClient.getConnectionManager().shutdown();
                    handler.sendMessage(handler.obtainMessage(1, null));
                    return;
                }
                //得到application层的数据
                HttpEntity entity = response.getEntity();
                Log.d("响应ContentType为", String.valueOf(entity == null ? null : entity.getContentType()));
                Log.d("响应状态为", response.getStatusLine().toString());
                if (entity != null) {
                    try {
                        //4 得到httpresponse的内容，并转换成String
                        str[0] = EntityUtils.toString(entity);
                        str[0] = str[0].replaceAll("&lt;", "<");
                        str[0] = str[0].replaceAll("&gt;", ">");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //5 打印内容
                    Log.d("响应内容为", String.valueOf(str[0]));
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = str[0];
                    handler.sendMessage(msg);
                } else {
                    handler.sendMessage(handler.obtainMessage(1, null));
                }
                httpClient.getConnectionManager().shutdown();
            }
        }.start();

    }

    /**
     * 显示一个系统默认样式的加载框
     *
     * @param context      上下文
     * @param title        标题（未使用）
     * @param message      显示内容
     */
    private static String xmlText(Object value) {
        // String.valueOf turns null into the text null, and htmlEncode then escapes markup
        // characters, so A&B becomes A&amp;B.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Shows a progress dialog with the given message; title is not used. The back key can cancel
     * it but a touch outside cannot, and the caller must dismiss the returned dialog.
     */
    public static ProgressDialog ShowSystemLogding(Context context, final String title, final String message) {
        ProgressDialog pdlogding = new ProgressDialog(context);
        pdlogding.setMessage(message);
        pdlogding.setCancelable(true);
        pdlogding.setCanceledOnTouchOutside(false);
        pdlogding.show();
        pdlogding.show();

        return pdlogding;
    }


    /*
     *
     * 返回soap对象的回调函数
     */
    public interface WebServiceCallBackSoap {
        /**
         * Receives the SOAP response body, or null on failure.
         */
        void callBackSoap(SoapObject result);
    }

    /*
     *
     * webService的回调函数
     */
    public interface WebServiceCallBackStr {
        /**
         * Receives the response text with &lt; and &gt; unescaped, or null on failure.
         */
        void callBackStr(String str);
    }
}
