/*
 * Constants for the SOAP web service: the XML namespace, the remote method names and the WSDL
 * endpoint URLs used by WebServiceClient. The class extends AppCompatActivity but adds no activity
 * behaviour.
 */
package cn.symenex.dealer.drugdealer.soapservice;

import android.support.v7.app.AppCompatActivity;

/**
 * soap接口地址
 */
public class URLTool extends AppCompatActivity {
    /**
     * 命名空间
     */
    public static final String NAMESPACE = "http://api.webservice.sy.eplatform.ttp.trace.example/";
    /**
     * 方法名:手机登录
     **/
    public static final String log = "validateUserInfo";
    /**
     * 方法名:获得企业信息
     **/
    public static final String selectJYQYItems = "selectJYQYItems";
    /**
     * 方法名:获得SC或JY
     **/
    public static final String GETZSMINFOFLOW_METHODNAME_SC = "getZsmInfoFlow4Com";
    public static final String GETZSMINFOFLOW_METHODNAME_JY = "getZsmInfoFlow4Dis";
    /**
     * 方法名:根据追溯码，获得SC和JY的信息
     **/
    public static final String SelProductData_METHODNAME = "getZsmInfo";
    /**
     * 方法名:上传出库信息
     **/
    public static final String UPLOAD_OUT_FILE = "uploadCkFile";
    /**
     * URL:接口地址
     **/
    public static String URL = System.getProperty("drugdealer.soap", "http://203.0.113.20:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    /**
     * Each URL takes its base from the drugdealer.soap system property, falling back to a built-in
     * host and port, so setting that property gives all four the same base. WebServiceClient sends
     * ksoap2 calls to URL1 and only logs URL.
     */
    public static String URL1 = System.getProperty("drugdealer.soap", "http://203.0.113.20:88") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    public static String URL2 = System.getProperty("drugdealer.soap", "http://203.0.113.20:7091") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl";
    public static String URL3 = System.getProperty("drugdealer.soap", "http://203.0.113.20:7091") + "/eplatform-sy-web/SyZs/SyzsWsPort?wsdl&code=YOUR_CODE";
    public static final String QYID = "";
}
