/*
 * Lets the user pick a region one level at a time from server lookups, then registers the chosen
 * region id. Tapping the first field calls GetregionByFId, which asks the server for the children
 * of the current regionid and stores the returned rows in two parallel arrays. ShowChoise lists
 * those names, writes each pick into the first empty level, and runs the next lookup until the
 * third level is filled. The submit button sends Transmit.jyqyId with the deepest picked regionid
 * to insert. On success it opens Interface_Main or EnterUserActivityActivity, depending on the
 * first field and the "zjyid" intent extra.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Callback;

public class EnterProvinceActivity extends BasicActivity {
    /**
     * regionIds and regionNames are parallel: index i of each describes the same row of the latest
     * lookup. Both start empty and are replaced together after each successful lookup, so a dialog
     * index from ShowChoise picks a matching id and name.
     */
    private String [] regionIds={};
    private String [] regionNames={};
    /**
     * Id of the last picked row. It is sent as the parent id for the next lookup and as the region
     * on submit; empty means nothing is picked, so the first lookup asks with an empty parent id.
     */
    private String regionid= "";
    /**
     * province, city and county fill in that order, and the first empty one takes the next dialog
     * pick. This is how ShowChoise knows which level it is at.
     */
    private String province= "";
    private String city= "";
    private String county="";

    private EditText spEnterSheng;
    private EditText spEnterShi;
    private EditText spEnterXian;

    private Button btEnterSel;
    private Button btEnterRet;

    private ImageView ivEnterCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_province);

        spEnterSheng=findViewById(R.id.spEnterSheng);
        spEnterShi=findViewById(R.id.spEnterShi);
        spEnterXian=findViewById(R.id.spEnterXian);

        btEnterSel=findViewById(R.id.btEnterSel);
        btEnterRet=findViewById(R.id.btEnterRet);

        ivEnterCancel=findViewById(R.id.ivEnterCancel);
        // Both the close icon and the return button finish with result code 31.
        ivEnterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });

        btEnterRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(31);
                finish();
            }
        });

        // Only the first field starts a lookup; the other two have no listener and are filled only
        // through ShowChoise.
        spEnterSheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetregionByFId();
            }
        });

        btEnterSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Only the first two levels are checked, so the third is optional and regionid
                 // may then be a second-level id.
                 if(spEnterSheng.getText().toString().trim().equals("")||spEnterShi.getText().toString().trim().equals(""))
                 {
                     Toast.makeText(EnterProvinceActivity.this,"请先选择省市县！",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 ProgressDialogUtils.showLoading(context, "正在登记数据，请稍候...");
                 OkHttpClient.Builder client = new OkHttpClient.Builder();
                 // The interceptor only logs the URL, the request body and the response headers,
                 // then passes the request on unchanged.
                 client.addInterceptor(new Interceptor() {
                     @Override
                     public okhttp3.Response intercept(Chain chain) throws IOException {
                         okhttp3.Request request = chain.request();
                         Log.d("zzz 上传省市县网址",  "request网址-----》"   +request.url().toString().trim());
                         Log.d("zzz 省市县request",  "request====" +request.body().toString().trim());
                         okhttp3.Response proceed = chain.proceed(request);
                         Log.d("zzz 省市县proceed", "proceed====" + proceed.headers().toString().trim());
                         return proceed;
                     }
                 });

                 // regionid is whatever the last dialog pick set, so the deepest chosen level is
                 // registered.
                 RetrofitHttp.getRetrofit(client.build()).insert(Transmit.jyqyId, regionid)
                         .enqueue(new Callback<ResponseBody>() {
                             @Override
                             public void onResponse(retrofit2.Response<ResponseBody> response) {

                                 try {
                                     // The loading dialog is hidden before parsing, so it also
                                     // closes when parsing throws into the catch below.
                                     ProgressDialogUtils.hideLoading();
                                     String res = response.body().string().toString().trim();
                                     Log.d("zzz 省市县返回", res);
                                     JSONObject jo = new JSONObject(res);
                                     // Code 0 means success; any other code, or an exception from
                                     // a missing body or malformed JSON, ends in the same failure
                                     // toast.
                                     if (jo.getInt("code") == 0) {
                                         // If the first field holds any other province name, the
                                         // user goes straight to Interface_Main. Otherwise the
                                         // "zjyid" extra decides: a value that is not empty and
                                         // not the text "null" leads to Interface_Main, anything
                                         // else to the account login screen.
                                         if (!spEnterSheng.getText().toString().trim().equals("浙江省")) {
                                             Intent intent = new Intent(EnterProvinceActivity.this.context, Interface_Main.class);
                                             startActivity(intent);
                                             finish();

                                         }else{
                                             String um = getIntent().getStringExtra("zjyid");
                                             if (!um.equals("") && !getIntent().getStringExtra("zjyid").equals("null")) {
                                                 Intent intent = new Intent(EnterProvinceActivity.this.context, Interface_Main.class);
                                                 startActivity(intent);
                                                 finish();
                                             } else {
                                                 Intent intent = new Intent(EnterProvinceActivity.this.context, EnterUserActivityActivity.class);
                                                 startActivity(intent);
                                                 finish();
                                             }
                                         }
                                     } else {
                                         Toast.makeText(EnterProvinceActivity.this.context, "添加失败", Toast.LENGTH_SHORT).show();

                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                     Toast.makeText(EnterProvinceActivity.this.context, "添加失败", Toast.LENGTH_SHORT).show();
                                 }
                             }
                             //请求失败
                             @Override
                             public void onFailure(Throwable e) {
                                 ProgressDialogUtils.hideLoading();
                                 Log.d("result--.body()->",  "网络不给力");
                                 CustomToastwindow.customToastBeltIconWindow(EnterProvinceActivity.this,"网络不给力！");
                                 CustomToastwindow.show(1000);

                             }
                         });
            }
        });

    }

    /**
     * Shows whatever regionNames holds at call time, so it must run only after a lookup has filled
     * the arrays.
     */
    private void ShowChoise() {
        AlertDialog.Builder mbox= new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);

        // The back key clears all three levels, their fields and regionid, so the next tap starts
        // again from the top level. Returning false lets the dialog still handle the key and
        // close.
        mbox.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //如果是返回键
                if(keyCode == KeyEvent.KEYCODE_BACK ){
                    province= "";
                    city= "";
                    county="";
                    regionid= "";

                    spEnterSheng.setText("");
                    spEnterShi.setText("");
                    spEnterXian.setText("");
                }
                return false;
            }
        });

        mbox.setTitle("请选择");

        mbox.setItems(regionNames,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 依次选择省、市、县，选完县后不再查询下级
                Boolean over=false;
                if (province.equals("")) {
                    province = regionNames[which];

                } else {
                    if (city.equals("")) {
                        city = regionNames[which];
                    } else {
                        // county is written only while empty, but regionid is still updated below
                        // from the same index.
                        if (county.equals("")){
                            county = regionNames[which];
                        }
                        over=true;
                    }
                }
                spEnterSheng.setText(province);
                spEnterShi.setText(city);
                spEnterXian.setText(county);

                regionid= regionIds[which];
                if (!over)
                  GetregionByFId();
            }
        });
        AlertDialog dia = mbox.create();
        dia.show();
    }

    //获取省市区
    private void GetregionByFId() {
        // When all three levels are already filled, a new tap restarts the choice. Clearing
        // regionid here makes the request below ask for the top level again, so this reset must
        // come before the call.
        if(!province.equals("")&&!city.equals("")&&!county.equals(""))
        {
            province= "";
            city= "";
            county="";
            regionid= "";
            spEnterSheng.setText("");
            spEnterShi.setText("");
            spEnterXian.setText("");
        }
        ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                Log.d("zzz 省市区 网址",  "request网址-----》"   +request.url().toString().trim());
                Log.d("zzz 省市区 request",  "request====" +request.body().toString().trim());

                okhttp3.Response proceed = chain.proceed(request);
                Log.d("zzz 省市区 proceed", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        RetrofitHttp.getRetrofit(client.build()).getregionByFId(regionid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject jo = null;
                    JSONArray ja = null;

                    ProgressDialogUtils.hideLoading();
                    String res = response.body().string().toString().trim();
                    Log.d("zzz 省市区返回", res);
                    Log.d("zzz 省市区返回 regionid",regionid+"  ");

                    jo = new JSONObject(res);
                    int code = jo.getInt("code");
                    // On code 0 the arrays are rebuilt from "data" and the dialog opens. An empty
                    // data array gives a dialog with no items.
                    if (code == 0){
                        ja = jo.getJSONArray("data");
                        regionIds = new String[ja.length()];
                        regionNames = new String[ja.length()];
                        for (int i = 0; i < ja.length(); i++) {
                            regionIds[i] = ja.getJSONObject(i).getString("regionid");
                            regionNames[i] = ja.getJSONObject(i).getString("regionname");

                        }
                        ShowChoise();
                    }else{
                        // Any other code shows the server's "result" text with finishOnDismiss
                        // false, so the user stays on this screen.
                        String result = jo.getString("result");
                        alertDialog(result, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Missing keys or a bad body land here. The arrays may already have been
                    // replaced by then, but no dialog is shown.
                    Toast.makeText(context, "获取地区失败", Toast.LENGTH_SHORT).show();
                }
            }

            //请求失败
            @Override
            public void onFailure(Throwable e) {
                ProgressDialogUtils.hideLoading();
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                Log.d("result--.body()->", "网络不给力");
            }

        });
    }


    /**
     * finishOnDismiss decides whether dismissing the notice also finishes this activity.
     */
    private void alertDialog(String message, final boolean finishOnDismiss) {
        // The only button is the negative one, which closes the dialog and finishes the activity
        // only when finishOnDismiss is true; the one caller here passes false.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishOnDismiss) {
                    finish();
                }
            }
        });
        alertDialog.create().show();
    }

}
