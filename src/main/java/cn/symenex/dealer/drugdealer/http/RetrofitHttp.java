/*
 * Builds the Retrofit service for HttpInterface. getRetrofit passes the caller's OkHttpClient to
 * createRetrofit, which copies the client with uniform timeouts. createRetrofit then reads the
 * server host and port from the first stored WebserviceAddress row, repairing or seeding that row
 * first, and writes the result to BASE_SERVICE_URL. That URL, Gson conversion and the RxJava
 * adapter go into a new Retrofit instance whose create() produces the service. The shared static
 * fields are rewritten on every call.
 */
package cn.symenex.dealer.drugdealer.http;

import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

public class RetrofitHttp {
    /**
     * Reassigned on every createRetrofit call from a default DaoConfig.
     */
    private static DbManager dbManager;
    /**
     * Public and mutable: createRetrofit overwrites it from the database before each build, so
     * code reading it elsewhere sees the address of the latest build.
     */
    public static String BASE_SERVICE_URL = "http://app.backend.example:8083";
    public static String INTERFACE_URL = "/medicine/rest";

    /**
     * Overwritten with a freshly built service on each getRetrofit call, not reused.
     */
    private static HttpInterface singleton;

    /**
     * 用OKHttpClient创建一个Retrofit对象
     */
    public static HttpInterface getRetrofit(OkHttpClient okHttpClient, int... timeoutSeconds) {
        // Locking on the class serializes builds, so two threads cannot interleave their writes to
        // dbManager, BASE_SERVICE_URL and singleton.
        synchronized (RetrofitHttp.class) {
            return (singleton = createRetrofit(okHttpClient, timeoutSeconds).create(HttpInterface.class));
        }
    }

    //创建Retrofit对象
    private static Retrofit createRetrofit(OkHttpClient okHttpClient, int... timeoutSeconds) {

        // Only the first vararg is honoured. getRetrofit(client, 60) gives 60 s for connect, read
        // and write, getRetrofit(client, 60, 5) ignores the 5, and getRetrofit(client) falls back
        // to 30 s.
        int second = 30; // 超时时长,单位:秒
        // newBuilder() leaves the caller's client untouched and returns a modified copy.
        if (null == timeoutSeconds || timeoutSeconds.length == 0) {
            //通过 连接时间 阅览时间 写入时间 获得默认的OKHttpClient
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(second, TimeUnit.SECONDS)
                    .readTimeout(second, TimeUnit.SECONDS)
                    .writeTimeout(second, TimeUnit.SECONDS)
                    .build();
        } else {
            //通过 连接时间 阅览时间 写入时间 获得OKHttpClient
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(timeoutSeconds[0], TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds[0], TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds[0], TimeUnit.SECONDS)
                    .build();
        }
        // 从本地数据库读取服务器地址，旧地址替换为新地址
        dbManager = x.getDb(new DbManager.DaoConfig());
        // findAll is re-run for each check and read below. The row used is always index 0 of the
        // results.
        try {
            if (dbManager.findAll(WebserviceAddress.class) != null && !dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                // A stored host equal to the old name is rewritten as row id 1 with the new host
                // and port "8083" before the URL is rebuilt from the table.
                if (dbManager.findAll(WebserviceAddress.class).get(0).getAddress().toString().equals("www.old-backend.example")) {
                    WebserviceAddress address = new WebserviceAddress();
                    address.setAddress("app.backend.example");
                    address.setPort("8083");
                    address.setId(1);
                    dbManager.saveOrUpdate(address);

                    BASE_SERVICE_URL = "http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort();

                } else {
                    BASE_SERVICE_URL = "http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort();
                }
            } else {
                // With an empty table, the default is used and saved as row id 1, so later builds
                // take the branch above.
                BASE_SERVICE_URL = "http://app.backend.example:8083";

                WebserviceAddress address = new WebserviceAddress();
                address.setAddress("app.backend.example");
                address.setPort("8083");
                address.setId(1);
                dbManager.saveOrUpdate(address);
            }
        } catch (DbException e) {
            // On a database error the stack trace is printed and the build continues with whatever
            // BASE_SERVICE_URL last held.
            e.printStackTrace();
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Retrofit.Builder.baseUrl throws IllegalArgumentException if the string is not a valid
        // http or https URL, for example one built from a blank stored host.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_SERVICE_URL)  //url
                .addConverterFactory(GsonConverterFactory.create())  //Gson json转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //针对rxjava
                .client(okHttpClient)
                .build();
        return retrofit;


    }
}
