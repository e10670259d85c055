/*
 * Shows the server's upload counts for a date range the user picks. The two date fields are the
 * shared state: init seeds them, setDate overwrites them from a picker, and selectCount reads
 * them, together with the enterprise id and phone held in Transmit, whenever it queries. onCreate
 * must run init before the first selectCount, and the query button repeats the same call with
 * whatever the fields hold at that moment.
 */
package cn.symenex.dealer.drugdealer.ui.up_result_info;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UploadResultBean;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.utils.ProgressDialogUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * 上传结果. Shows how many trace-code data files of the enterprise were uploaded between two dates
 * (inbound RK, outbound CK, return TK) and how many of them failed, as counted by the server
 * (getStatisticsCount). The range starts one month back and ends today.
 */
public class UploadResultInfoActivity extends BasicActivity {

    private EditText etUpResultStart, etUpResultEnd;
    private TextView tvUpResultRk, tvUpResultCk, tvUpResultTk, tvUpResultFail;
    /**
     * Same pattern that onDateSet builds by hand, so seeded dates and picked dates reach the
     * server in one format.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_result_info);
        init();
        // Runs after init because selectCount reads etUpResultStart and etUpResultEnd, which are
        // still null until init has looked them up.
        selectCount();
    }

    private void init() {
        etUpResultStart = (EditText) findViewById(R.id.etUpResultStart);
        etUpResultEnd = (EditText) findViewById(R.id.etUpResultEnd);
        tvUpResultRk = (TextView) findViewById(R.id.tvUpResultRk);
        tvUpResultCk = (TextView) findViewById(R.id.tvUpResultCk);
        tvUpResultTk = (TextView) findViewById(R.id.tvUpResultTk);
        tvUpResultFail = (TextView) findViewById(R.id.tvUpResultFail);
        Calendar cd = Calendar.getInstance();
        // Calendar.add clamps the day to the shorter month, so going back from the 31st into a
        // 30-day month gives the 30th.
        cd.add(Calendar.MONTH, -1);
        etUpResultStart.setText(sdf.format(cd.getTime()));
        etUpResultEnd.setText(sdf.format(new Date()));
        // Both fields open a picker on click instead of the keyboard, and the picker writes
        // straight into the tapped field.
        etUpResultStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(etUpResultStart);
            }
        });
        etUpResultEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(etUpResultEnd);
            }
        });
        findViewById(R.id.btUpResultQuery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCount();
            }
        });
        findViewById(R.id.ivUpResultBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDate(final EditText field) {
        // The picker always opens on today, not on the date the field already shows.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // Worked example: picking month 0, day 5 of a year writes "<year>-01-05", since month
            // + 1 = 1 and both parts are below 10.
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker month is zero-based; month and day are padded to yyyy-MM-dd.
                field.setText(year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
                        + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the enterprise, the phone and the range as an UploadResultBean and reads the counts
     * back from the JSON answer into one.
     */
    private void selectCount() {
        // The same bean type carries the request fields here and the count fields read back from
        // the answer in onResponse.
        UploadResultBean dataBean = new UploadResultBean();
        dataBean.setQyid(Transmit.jyqyId);
        dataBean.setPhone(Transmit.phone);
        dataBean.setStart(etUpResultStart.getText().toString().trim());
        dataBean.setEnd(etUpResultEnd.getText().toString().trim());
        // Both callbacks hide this dialog first, so it closes whether the call succeeds, fails to
        // parse, or fails on the network.
        ProgressDialogUtils.showLoading(context, "正在查询中，请稍后...");
        RetrofitHttp.getRetrofit(new OkHttpClient()).getStatisticsCount(dataBean).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                ProgressDialogUtils.hideLoading();
                try {
                    // For a non-success HTTP answer Retrofit gives a null body, so string() throws
                    // here and control goes to the catch below.
                    String result = response.body().string().trim();
                    Log.d("上传结果统计", result);
                    // Gson returns null for an empty body, so the getter call on the next line
                    // throws and also ends in the catch.
                    UploadResultBean count = new Gson().fromJson(result, UploadResultBean.class);
                    tvUpResultRk.setText("入库上传：" + count.getRkCount());
                    tvUpResultCk.setText("出库上传：" + count.getCkCount());
                    tvUpResultTk.setText("退货上传：" + count.getTkCount());
                    tvUpResultFail.setText("上传失败：" + count.getFailCount());
                } catch (Exception e) {
                    // Any exception in parsing or display gives the same toast, and the counts
                    // from the previous query stay on screen.
                    e.printStackTrace();
                    Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtils.hideLoading();
                // On a network failure the counts are not touched either; only the toast tells the
                // user the query did not run.
                Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
