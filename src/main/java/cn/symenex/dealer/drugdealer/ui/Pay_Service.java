/*
 * Lets the user choose packages from two radio groups, optionally pick customer phone numbers and
 * enter invoice details, then hands a built TransactionRecord and a server-computed amount to
 * WXPayEntryActivity. onCreate binds the views, starts four requests that fill the package lists,
 * the customer phones, the default address and two fee labels, and attaches listeners in myClick.
 * The listeners keep shared string flags (PTVISIBLE, APPVISIBLE, isINVOICE, INVOICETYPE) and the
 * chosen package numbers. Confirming runs a server check first. Then Recharge validates,
 * setPayData builds the record and the amounts, and getJeData fetches the final amount and starts
 * the payment screen.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.InvoiceRecord;
import cn.symenex.dealer.drugdealer.domain.TransactionRecord;
import cn.symenex.dealer.drugdealer.domain.TransactionRecordDetails;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.home.Interface_Main;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;
import cn.symenex.dealer.drugdealer.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Callback;

/**
 * Views are filled by ButterKnife.bind in onCreate through Pay_Service$$ViewBinder, so they are
 * package-private. Leaving by the cancel image returns result code 1, and leaving by back returns
 * Interface_Main.STARTCODE. A result of 11 from the payment screen closes this activity too.
 */
public class Pay_Service extends BasicActivity {

    /**
     * Bundle key under which getJeData passes the serialized TransactionRecord to
     * WXPayEntryActivity.
     */
    public static final String PAR_KEY = "cn.symenex.dealer";
    /**
     * The view fields down to tvContactsYf are assigned by the binder. They are null before bind
     * and after its unbind, so myClick must run only after bind.
     */
    ImageView ivPayMainCancel;
    AutoRelativeLayout arlPayTitle;
    EditText etPayUser;
    ImageView ivCOnfirmPay;
    RadioGroup rgPayGJSY;
    TextView tvPayGJSY;
    RadioButton rbPayGJSYSetMealOne;
    RadioButton rbPayGJSYSetMealTwo;
    RadioButton rbPayGJSYSetMealThree;
    AutoLinearLayout allPayGJSY;
    TextView tvPayAPP;
    RadioGroup rgPayAPP;
    RadioButton rbPayAPPSetMealOne;
    RadioButton rbPayAPPSetMealTwo;
    RadioButton rbPayAPPSetMealThree;
    AutoLinearLayout allPayAPP;
    TextView tvPayInvoice;
    RadioGroup rg_Pay_Invoice;
    AutoLinearLayout all_Invoice_Layout;
    RadioButton rbPayInvoicePersonal;
    RadioButton rbPayInvoiceCompany;
    EditText etCompanyName;
    AutoLinearLayout allInvoiceCompanyName;
    EditText etCompanyNSH;
    AutoLinearLayout allInvoiceCompanyNSHNumber;
    EditText etTicktInvoceAddress;
    EditText etContactsName;
    EditText etContactsNamePhoneNumber;
    AutoLinearLayout allXQName;
    TextView tvContactsSd;
    TextView tvContactsYf;

    /**
     * Timer and task for the delayed reload that onResume schedules. onDestroy cancels the timer
     * so the reload does not run after the activity ends.
     */
    private TimerTask task;
    private Timer timer;

    /**
     * Maps a row index to a checked flag for the customer popup. Each time the popup opens it is
     * reset to an empty map. The adapter's getView then replaces it with the adapter's own map,
     * and the dismiss listener reads it to rebuild etPayUser.
     */
    public HashMap<Integer, Boolean> isSelectedData;
    /**
     * Holds one map per customer, with the single key "phone", built by getPayUserNameData. It
     * stays null until a non-empty response arrives. The touch listener opens the popup only when
     * it holds at least one entry.
     */
    private List<Map<String, Object>> payUserData;
    /**
     * Packages from getPaymentPackageData, split by userType: entries with "1" go to
     * payPackageDataPT and all others to payPackageDataAPP. Both radio listeners and setPayData
     * read positions 0 to 2, matching the three buttons in each group.
     */
    private List<Map<String, Object>> payPackageDataAPP;
    private List<Map<String, Object>> payPackageDataPT;
    private List<String> cbIndex;
    /**
     * Address strings listed by the invoice address popup; getPayInvoiceData resets it to an empty
     * list.
     */
    private List<String> invoceData;
    private TextView tvPayDesc;
    /**
     * Tracks whether tvPayDesc is shown. It starts false because onCreate hides that view.
     */
    private Boolean isDesc = false;
    private SharedPreferences shared;
    private PopupWindow window;
    private DropdownAdapterSuName adapter;
    private DropdownAdapterInvonce invonceAdapter;
    /**
     * GJSYRB holds the parsed "xh" of the checked PT package and is sent as the PT product id.
     * PTPosition is that package's list index, used to read its cost.
     */
    private int GJSYRB = 0;
    private int PTPosition = 0;
    /**
     * Parsed "xh" of the checked APP package. setPayData maps it back to a list index and sends it
     * as the APP product id.
     */
    private int APPRB = 0;
    /**
     * isINVOICE is "1" while the invoice section is open and "0" after it closes. INVOICETYPE is
     * "1" after the company button is checked, and "2" by default or after the personal button.
     */
    private String isINVOICE = "0";
    private String INVOICETYPE = "2";
    private String payName = "";
    private int isPTORAPP = -1;
    private String isGJSYORAPP = "0";
    /**
     * PTVISIBLE becomes "1" when a PT package is checked, and APPVISIBLE becomes "2" when an APP
     * package is checked. Each returns to "0" when its section closes. These exact strings drive
     * validation in the confirm listener and in Recharge, and are copied into each detail's target
     * type.
     */
    private String PTVISIBLE = "0";
    private String APPVISIBLE = "0";
    /**
     * Set by onCreate when started offline, and by any failed request that finds the device
     * offline. onResume checks it to schedule a reload.
     */
    private boolean isChecknetWork = false;
    private int count = 0;
    private int countClick = 0;
    private int isOpen = 0;
    private String[] allcountries = new String[]{};
    private ArrayAdapter<String> aspnCountries;
    private ProgressDialog progressDialog;
    /**
     * APP holds the list index derived from APPRB. AppPrice and PtPrice hold the two amounts
     * computed in setPayData and sent to getJeData.
     */
    private String APP = "";
    private String AppPrice = "";
    private String PtPrice = "";
    /**
     * Compared with getVisibility() in the section toggles. Since View.VISIBLE is 0, a match means
     * the section is shown and the click should hide it.
     */
    private static int isVisibility = 0;
    private TextView tv_Pay_Desc;


    /**
     * Sets the layout, binds views and reads preferences before any listener or request can touch
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding has to happen before myClick, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        // These two views are looked up directly rather than bound. Tapping tv_Pay_Desc toggles
        // tvPayDesc.
        tv_Pay_Desc = (TextView) findViewById(R.id.tv_Pay_Desc);
        tvPayDesc = (TextView) findViewById(R.id.tvPayDesc1);
        tvPayDesc.setVisibility(View.INVISIBLE);

        // This private preferences file supplies "userid" and "jyid". They are used as request
        // parameters and copied into the built transaction record.
        shared = getSharedPreferences("user_pay_data", Pay_Service.MODE_PRIVATE);
        // Listeners are attached here. If the device is offline at creation, nothing is fetched
        // yet and onResume schedules the reload.
        if (!checkNetworkAvailable(this)) {
            CustomToastwindow.customToastBeltIconWindow(this, "当前未联网！");
            CustomToastwindow.show(2000);
            isChecknetWork = true;
            myClick();
        } else {
            getPaymentPackageData();
            getPayInvoiceData();
            getPayUserNameData();
            getSdYfData();
            myClick();
        }
    }

    @Override
    protected void onResume() {
        // Runs only after a fetch failed while offline. It waits 5000 ms, then reissues the four
        // initial fetches and clears the flag.
        if (isChecknetWork) {
            // The user cannot dismiss this dialog, so it blocks input until the task dismisses it
            // after 5000 ms.
            progressDialog = new ProgressDialog(this, 0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载数据中...");
            progressDialog.show();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    getPaymentPackageData();
                    getPayInvoiceData();
                    getPayUserNameData();
                    getSdYfData();
                    // Clearing the flag after the requests are enqueued means a later onResume
                    // does not reload again. The exception is a reissued request that fails
                    // offline and sets the flag once more.
                    isChecknetWork = false;
                }
            };
            timer.schedule(task, 5000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // timer is null when onResume never scheduled a reload, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Attaches every listener on the bound views. isVisibility is reset to 0 first so each section
     * toggle compares against the visible state.
     */
    private void myClick() {
        isVisibility = 0;
        // Hiding the PT section also unchecks its buttons and sets PTVISIBLE to "0", so a hidden
        // section is not paid for. GJSYRB and PTPosition keep their last values but are read only
        // while PTVISIBLE is "1".
        tvPayGJSY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allPayGJSY.getVisibility() == isVisibility) {
                    allPayGJSY.setVisibility(View.GONE);
                    // clearCheck reports -1 to the group's listener, and -1 matches no case there.
                    // PTVISIBLE therefore has to be reset here directly.
                    rgPayGJSY.clearCheck();
                    PTVISIBLE = "0";
                } else {
                    allPayGJSY.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hiding the APP section resets APPVISIBLE, hides the customer row and empties the chosen
        // customers, in addition to unchecking its buttons.
        tvPayAPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allPayAPP.getVisibility() == isVisibility) {
                    allPayAPP.setVisibility(View.GONE);
                    rgPayAPP.clearCheck();
                    isPTORAPP = -1;
                    allXQName.setVisibility(View.GONE);
                    APPVISIBLE = "0";
                    etPayUser.setText("");
                } else {
                    allPayAPP.setVisibility(View.VISIBLE);
                }

            }
        });

        tv_Pay_Desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDesc) {
                    tvPayDesc.setVisibility(View.INVISIBLE);
                    isDesc = false;
                } else {
                    tvPayDesc.setVisibility(View.VISIBLE);
                    isDesc = true;
                }
            }
        });

        // Opening sets isINVOICE to "1". Closing empties all five invoice fields and sets it to
        // "0", so Recharge skips the invoice checks and setPayData attaches no InvoiceRecord.
        // INVOICETYPE keeps its last value.
        tvPayInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (all_Invoice_Layout.getVisibility() == isVisibility) {
                    all_Invoice_Layout.setVisibility(View.GONE);
                    /**
                     * 清空发票信息
                     */
                    etCompanyName.setText("");
                    etCompanyNSH.setText("");
                    etTicktInvoceAddress.setText("");
                    etContactsName.setText("");
                    etContactsNamePhoneNumber.setText("");
                    isINVOICE = "0";
                } else {
                    all_Invoice_Layout.setVisibility(View.VISIBLE);
                    isINVOICE = "1";
                }
            }
        });

        /**
         * 购买使用中自选商户
         */
        etPayUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the popup only on a finger lift over the right compound drawable,
                    // which is index 2 of getCompoundDrawables. With a 600 px field and a 48 px
                    // icon, x from 552 upward counts. The field must have a right drawable set for
                    // this bounds check.
                    if (event.getX() >= etPayUser.getWidth() - etPayUser.getCompoundDrawables()[2].getBounds().width()) {
                        etPayUser.setCompoundDrawablesWithIntrinsicBounds(null, null, Pay_Service.this.getResources().getDrawable(R.drawable.down_icon), null);
                        if (payUserData != null) {
                            if (payUserData.size() > 0) {
                                showPopubWindowPayUserName(v);
                            }
                        }
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // typing still work.
                return false;
            }
        });


        /**
         * 支付套餐选择监听
         */
        rgPayGJSY.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Offline, only a toast is shown. The button still appears checked, but GJSYRB,
                // PTPosition and PTVISIBLE keep their previous values.
                if (!checkNetworkAvailable(Pay_Service.this)) {
                    Toast.makeText(Pay_Service.this, "当前未联网", Toast.LENGTH_SHORT).show();
                } else {
                    if ((payPackageDataPT != null) && (payPackageDataPT.size() != 0)) {
                        // Each button maps to a fixed list position, and "xh" is stored as text,
                        // then parsed to an int. The list must hold an entry at the checked
                        // button's position.
                        switch (i) {
                            case R.id.rb_Pay_GJSY_SetMeal_One:
                                GJSYRB = Integer.parseInt(payPackageDataPT.get(0).get("xh").toString().trim());
                                PTPosition = 0;
                                PTVISIBLE = "1";
                                break;
                            case R.id.rb_Pay_GJSY_SetMeal_Two:
                                GJSYRB = Integer.parseInt(payPackageDataPT.get(1).get("xh").toString().trim());
                                PTPosition = 1;
                                PTVISIBLE = "1";
                                break;
                            case R.id.rb_Pay_GJSY_SetMeal_Three:
                                GJSYRB = Integer.parseInt(payPackageDataPT.get(2).get("xh").toString().trim());
                                PTPosition = 2;
                                PTVISIBLE = "1";
                                break;
                        }
                    }
                }
            }
        });

        // Works like the PT group, but no position is kept; setPayData derives the list index from
        // APPRB instead. Checking any APP button also reveals the customer row allXQName.
        rgPayAPP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!checkNetworkAvailable(Pay_Service.this)) {
                    Toast.makeText(Pay_Service.this, "当前未联网", Toast.LENGTH_SHORT).show();
                } else {
                    if ((payPackageDataAPP != null) && (payPackageDataAPP.size() != 0)) {
                        switch (i) {
                            case R.id.rb_Pay_APP_SetMeal_One:
                                APPRB = Integer.parseInt(payPackageDataAPP.get(0).get("xh").toString().trim());
                                isPTORAPP = 1;
                                APPVISIBLE = "2";
                                allXQName.setVisibility(View.VISIBLE);
                                break;
                            case R.id.rb_Pay_APP_SetMeal_Two:
                                APPRB = Integer.parseInt(payPackageDataAPP.get(1).get("xh").toString().trim());
                                isPTORAPP = 1;
                                APPVISIBLE = "2";
                                allXQName.setVisibility(View.VISIBLE);
                                break;
                            case R.id.rb_Pay_APP_SetMeal_Three:
                                APPRB = Integer.parseInt(payPackageDataAPP.get(2).get("xh").toString().trim());
                                isPTORAPP = 1;
                                APPVISIBLE = "2";
                                allXQName.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        });


        // The company button shows the company-name and tax-number rows and sets INVOICETYPE to
        // "1". The personal button hides them, empties both fields and sets "2". With no network
        // only a toast appears, and INVOICETYPE is unchanged.
        rg_Pay_Invoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!checkNetworkAvailable(Pay_Service.this)) {
                    Toast.makeText(Pay_Service.this, "当前未联网", Toast.LENGTH_SHORT).show();
                } else {
                    switch (i) {
                        case R.id.rb_Pay_Invoice_Company:
                            allInvoiceCompanyName.setVisibility(View.VISIBLE);
                            allInvoiceCompanyNSHNumber.setVisibility(View.VISIBLE);
                            INVOICETYPE = "1";
                            break;
                        case R.id.rb_Pay_Invoice_Personal:
                            allInvoiceCompanyName.setVisibility(View.GONE);
                            allInvoiceCompanyNSHNumber.setVisibility(View.GONE);
                            /**
                             * 清空发票信息
                             */
                            etCompanyName.setText("");
                            etCompanyNSH.setText("");
                            if (rbPayInvoicePersonal.isChecked()) {
                                INVOICETYPE = "2";
                            }
                            break;
                    }
                }
            }
        });

        /**
         * 确认支付
         */
        ivCOnfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetworkAvailable(Pay_Service.this)) {
                    Toast.makeText(Pay_Service.this, "当前未联网", Toast.LENGTH_SHORT).show();
                } else {
                    // The first gate needs at least one package. A PT package alone passes, while
                    // an APP package, alone or with PT, also needs a non-empty customer field.
                    if ("1".equals(PTVISIBLE)) {
                        if ("2".equals(APPVISIBLE)) {
                            if (TextUtils.isEmpty(etPayUser.getText().toString().trim())) {
                                Toast.makeText(Pay_Service.this, "请先选择客户！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        if (!"2".equals(APPVISIBLE)) {
                            Toast.makeText(Pay_Service.this, "请选择套餐！", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (TextUtils.isEmpty(etPayUser.getText().toString().trim())) {
                                Toast.makeText(Pay_Service.this, "请先选择客户！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Unlike the reload dialog, this one can be cancelled with back. Both
                    // callbacks dismiss it.
                    progressDialog = new ProgressDialog(Pay_Service.this, 0);
                    progressDialog.setMessage("正在确认中...");
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    //添加拦截器,用于插入log
                    builder.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The interceptor only logs the URL, the request body and the response
                            // headers, then returns the response unchanged.
                            Request request = chain.request();
                            Log.d("zzz 登录网址", "request网址-----》" + request.url().toString().trim());
                            Log.d("zzz 登录request", "request====" + request.body().toString().trim());

                            Response response = chain.proceed(request);
                            Log.d("zzz 登录proceed", "proceed====" + response.headers().toString().trim());
                            return response;
                        }
                    });
                    String buyUsers = "";
                    String packageId = "";
                    // The check request carries the customer text when any APP button is checked,
                    // and otherwise Transmit.userId as packageId. The other argument stays empty.
                    if (rbPayAPPSetMealOne.isChecked() || rbPayAPPSetMealTwo.isChecked() || rbPayAPPSetMealThree.isChecked()) {
                        buyUsers = etPayUser.getText().toString();
                    } else {
                        packageId = Transmit.userId;
                    }
                    RetrofitHttp.getRetrofit(builder.build())
                            .getDateType(buyUsers, packageId)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(retrofit2.Response<ResponseBody> response) {
                                    progressDialog.dismiss();//关闭对话框
                                    try {
                                        // A body of exactly "1" stops here with a message that
                                        // permanently free users need no recharge, and any other
                                        // body continues to Recharge. An IOException while reading
                                        // the body is only printed, so the flow ends without a
                                        // message.
                                        String mResult = response.body().string();
                                        Log.d("充值返回：", mResult);
                                        if (mResult.equals("1")) {
                                            Toast.makeText(context, "永久免费的用户无需再充值！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Recharge();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable t) {
                                    progressDialog.dismiss();//关闭对话框
                                    // On failure the dialog closes and a short message is shown;
                                    // nothing is retried here.
                                    Log.d("result--.body()->", "网络不给力");
                                    CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "网络不给力！");
                                    CustomToastwindow.show(1000);
                                }
                            });
                }
            }
        });

        /**
         * 取消支付
         */
        ivPayMainCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 1 goes back to the caller with an empty Intent before the screen
                // finishes.
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Repeats the package checks of the confirm listener and, when an invoice is requested, adds
     * checks on the invoice fields. Only a passing path reaches setPayData; each failing one shows
     * a toast and stops.
     */
    private void Recharge() {
        if ("0".equals(isINVOICE)) {
            if ("1".equals(PTVISIBLE)) {
                if ("2".equals(APPVISIBLE)) {
                    if (TextUtils.isEmpty(etPayUser.getText().toString().trim())) {
                        Toast.makeText(Pay_Service.this, "请先选择客户！", Toast.LENGTH_SHORT).show();
                    } else {
                        setPayData();
                    }
                } else {
                    setPayData();
                }
            } else {
                if (!"2".equals(APPVISIBLE)) {
                    Toast.makeText(Pay_Service.this, "请选择套餐！", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(etPayUser.getText().toString().trim())) {
                        Toast.makeText(Pay_Service.this, "请先选择客户！", Toast.LENGTH_SHORT).show();
                    } else {
                        setPayData();
                    }
                }
            }
        } else {
            // With an invoice, title and tax number are required for the company type. The phone
            // must also pass isMobile.
            if ("1".equals(PTVISIBLE)) {
                if ("1".equals(INVOICETYPE) && TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                    Toast.makeText(Pay_Service.this, "请填写公司抬头！", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(INVOICETYPE) && TextUtils.isEmpty(etCompanyNSH.getText().toString().trim())) {
                    Toast.makeText(Pay_Service.this, "请填写纳税号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etTicktInvoceAddress.getText())) {
                    Toast.makeText(Pay_Service.this, "请填写收票地址！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etContactsName.getText())) {
                    Toast.makeText(Pay_Service.this, "请填写联系人！", Toast.LENGTH_SHORT).show();
                } else if (isMobile(etContactsNamePhoneNumber.getText().toString().trim()) == false) {
                    Toast.makeText(Pay_Service.this, "手机号不符合！", Toast.LENGTH_SHORT).show();
                } else {
                    setPayData();
                }
            } else {
                // In the APP-only case with an invoice, the customer field is checked first, then
                // the same invoice rules as in the PT path.
                if (!"2".equals(APPVISIBLE)) {
                    Toast.makeText(Pay_Service.this, "请选择套餐！", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(etPayUser.getText().toString().trim())) {
                        Toast.makeText(Pay_Service.this, "请先选择账户！", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(INVOICETYPE) && TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                        Toast.makeText(Pay_Service.this, "请填写公司抬头！", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(INVOICETYPE) && TextUtils.isEmpty(etCompanyNSH.getText().toString().trim())) {
                        Toast.makeText(Pay_Service.this, "请填写纳税号！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(etTicktInvoceAddress.getText())) {
                        Toast.makeText(Pay_Service.this, "请填写收票地址！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(etContactsName.getText())) {
                        Toast.makeText(Pay_Service.this, "请填写联系人！", Toast.LENGTH_SHORT).show();
                    } else if (isMobile(etContactsNamePhoneNumber.getText().toString().trim()) == false) {
                        Toast.makeText(Pay_Service.this, "手机号不符合！", Toast.LENGTH_SHORT).show();
                    } else {
                        setPayData();
                    }
                }
            }
        }
    }

    /**
     * 手机格式判断
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isMobile(String phoneNumber) {
        String telRegex = "^[1][3,4,5,7,8][0-9]{9}$"; // "[1]"代表第1位为数字1，"[3，4，5，7，8]"代表第二位可以为3、4、5、7、8中的一个，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
        // Pattern.matches must match the whole string, so "13812345678" passes. "1381234567" (10
        // digits) and "12812345678" (second digit 2) fail. The callers trim the text before
        // passing it.
        return Pattern.matches(telRegex, phoneNumber);
    }

    /**
     * Builds the record and the two amounts, then passes them to getJeData. It is reached only
     * after Recharge's checks pass.
     */
    private void setPayData() {

        TransactionRecord transactionRecord = new TransactionRecord();
        //发票信息
        transactionRecord.setNeedInvoice(isINVOICE);
        // needInvoice carries isINVOICE as is, "0" or "1". The InvoiceRecord is attached only when
        // isINVOICE is not "0".
        InvoiceRecord invoiceRecord = new InvoiceRecord();
        if (!"0".equals(isINVOICE)) {
            invoiceRecord.setInvoiceType(INVOICETYPE);
            invoiceRecord.setInvoiceRise(etCompanyName.getText().toString().trim());
            invoiceRecord.setInvoiceTax(etCompanyNSH.getText().toString().trim());
            invoiceRecord.setAddress(etTicktInvoceAddress.getText().toString().trim());
            invoiceRecord.setContacts(etContactsName.getText().toString().trim());
            invoiceRecord.setIphone(etContactsNamePhoneNumber.getText().toString().trim());
            transactionRecord.setInvoiceRecord(invoiceRecord);
        }
        //支付信息
        transactionRecord.setTransactionType("2");
        // transactionType is the fixed "2" for each record built here.
        List<TransactionRecordDetails> transactionRecordDetailsList = new ArrayList<>();
        TransactionRecordDetails transactionRecordDetailsPT = new TransactionRecordDetails();
        // Starts at "0.0" so that, with no PT package, the loop below adds the APP costs to zero.
        String ptPrice = "0.0";
        //处理支付数据
        String jy_id = shared.getString("jyid", null);
        if ("1".equals(PTVISIBLE)) {
            ptPrice = payPackageDataPT.get(PTPosition).get("cost").toString().trim();
            // The PT detail takes "userid" from preferences as its userIds and "jyid" as its qyid.
            transactionRecordDetailsPT.setUserIds(shared.getString("userid", null));
            transactionRecordDetailsPT.setQyid(jy_id);
            transactionRecordDetailsPT.setProductId(String.valueOf(GJSYRB));
            transactionRecordDetailsPT.setTargetType(String.valueOf(PTVISIBLE));
            transactionRecordDetailsList.add(transactionRecordDetailsPT);
            // PtPrice is taken here, before the APP loop, so it holds only the PT package cost.
            PtPrice = ptPrice; 
        }
        if ("2".equals(APPVISIBLE)) {
            TransactionRecordDetails transactionRecordDetailsAPP = new TransactionRecordDetails();
            // Maps the APP "xh" to a list index: 5 and 6 give 0, 7 gives 1, and 8 gives 2. Any
            // other value is used as the index itself. For example, APPRB 7 reads
            // payPackageDataAPP position 1.
            APP = String.valueOf(APPRB);
            if (APPRB == 5) {
                APP = String.valueOf(0);
            } else if (APPRB == 6) {
                APP = String.valueOf(0);
            } else if (APPRB == 7) {
                APP = String.valueOf(1);
            } else if (APPRB == 8) {
                APP = String.valueOf(2);
            }
            // Runs once per comma-separated customer. With a PT cost of 100.00, an APP cost of
            // 30.00 and customers "a,b", ptPrice goes to 130.00, then 160.00, and AppPrice ends at
            // 60.00. An empty text still splits into one element, so it counts as one customer.
            for (int i = 0; i < etPayUser.getText().toString().trim().split(",").length; i++) {
                BigDecimal num1 = new BigDecimal(payPackageDataAPP.get(Integer.parseInt(APP)).get("cost").toString().trim());
                BigDecimal num2 = new BigDecimal(ptPrice);
                BigDecimal num3 = num1.add(num2);
                ptPrice = new DecimalFormat("0.00").format(num3);
                // AppPrice is the package cost times the customers counted so far.
                AppPrice = new DecimalFormat("0.00").format(num1.multiply(new BigDecimal(i + 1)));
            }
            // The APP detail's userIds is the whole comma-separated customer text, one detail for
            // all customers.
            transactionRecordDetailsAPP.setUserIds(etPayUser.getText().toString().trim());
            transactionRecordDetailsAPP.setProductId(String.valueOf(APPRB));
            transactionRecordDetailsAPP.setTargetType(String.valueOf(APPVISIBLE));
            transactionRecordDetailsList.add(transactionRecordDetailsAPP);

        }
        transactionRecord.setTransactionRecordDetails(transactionRecordDetailsList);
        Log.d("发票信息", isINVOICE + " " + PTVISIBLE + " " + APPVISIBLE+ " " +PtPrice + " " +AppPrice);
        // Each amount is sent only when its flag is set and is empty otherwise, so a PtPrice or
        // AppPrice left from an earlier call is not sent. invoice is "1" or empty.
        String app = "";
        if(APPVISIBLE.equals("2")){
            app = AppPrice;
        }
        String pt = "";
        if(PTVISIBLE.equals("1")){
            pt = PtPrice;
        }
        String invoice = "";
        if(isINVOICE.equals("1")){
            invoice = "1";
        }
        // getJeData is asynchronous, so the log below runs before its response arrives.
        getJeData(app,pt,invoice,transactionRecord);
        Log.d("打印支付数据",new Gson().toJson(transactionRecord));
    }

    /**
     * A result code of 11 from the payment screen, started with request code 1, finishes this
     * screen too; other codes keep it open. The request code itself is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            finish();
        }
    }

    /**
     * 获取默认地址
     */
    private void getPayInvoiceData() {
        // Fetches the default address for the "userid" preference and fills etTicktInvoceAddress;
        // an empty body leaves the field as is. The four loaders share one failure pattern.
        // Offline, they show a message and set isChecknetWork for onResume; online, they call
        // themselves again at once.
        invoceData = new ArrayList<>();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor passes each request and response through unchanged, as in the other
        // loaders.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });

        RetrofitHttp.getRetrofit(builder.build())
                .getPayInvoiceData(shared.getString("userid", null))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String mResult = response.body().string().toString().trim();
                            if (mResult.length() == 0) {
                                return;
                            }
                            JSONObject array = new JSONObject(mResult);
                            // org.json's getString returns the text "null" for a JSON null. This
                            // comparison skips a missing address instead of writing "null" into
                            // the field.
                            if (array.getString("address").toString().trim().equals("null")) {
                                return;
                            }
                            etTicktInvoceAddress.setText(array.getString("address").toString().trim());
                            count += 1;
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        if (!checkNetworkAvailable(Pay_Service.this)) {
                            CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                            isChecknetWork = true;
                        } else {
                            getPayInvoiceData();
                        }
                    }
                });
    }


    /**
     * 获取支付套餐
     */
    private void getPaymentPackageData() {
        // Loads every package, passing an empty argument, and splits the result into the PT and
        // APP lists. It then labels three buttons per group as typeName followed by the cost in
        // brackets, so name "A" and cost "100" give "A(100元）". An empty array returns early and
        // keeps any earlier lists.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .getPayPackageData("")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String mResult = response.body().string().toString().trim();
                            JSONArray array = new JSONArray(mResult);
                            if (array.length() == 0) {
                                return;
                            }
                            // Both lists are replaced before they are filled, so the listeners'
                            // null and size checks see the new lists.
                            payPackageDataPT = new ArrayList<>();
                            payPackageDataAPP = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                if ("1".equals(array.getJSONObject(i).getString("userType"))) {
                                    Map<String, Object> mapPT = new HashMap<String, Object>();
                                    mapPT.put("xh", array.getJSONObject(i).getString("xh"));
                                    mapPT.put("typeName", array.getJSONObject(i).getString("typeName"));
                                    mapPT.put("cost", array.getJSONObject(i).getString("cost"));
                                    mapPT.put("limits", array.getJSONObject(i).getString("limits"));
                                    mapPT.put("userType", array.getJSONObject(i).getString("userType"));
                                    mapPT.put("byx", array.getJSONObject(i).getString("byx"));
                                    payPackageDataPT.add(mapPT);
                                } else {
                                    Map<String, Object> mapAPP = new HashMap<String, Object>();
                                    mapAPP.put("xh", array.getJSONObject(i).getString("xh"));
                                    mapAPP.put("typeName", array.getJSONObject(i).getString("typeName"));
                                    mapAPP.put("cost", array.getJSONObject(i).getString("cost"));
                                    mapAPP.put("limits", array.getJSONObject(i).getString("limits"));
                                    mapAPP.put("userType", array.getJSONObject(i).getString("userType"));
                                    mapAPP.put("byx", array.getJSONObject(i).getString("byx"));
                                    payPackageDataAPP.add(mapAPP);
                                }
                            }
                            // Each group needs at least three entries. With fewer, get throws
                            // inside the try, the exception is printed, and the later labels are
                            // not set.
                            rbPayGJSYSetMealOne.setText(payPackageDataPT.get(0).get("typeName").toString().trim() + "(" + payPackageDataPT.get(0).get("cost").toString().trim() + "元）");
                            rbPayGJSYSetMealTwo.setText(payPackageDataPT.get(1).get("typeName").toString().trim() + "(" + payPackageDataPT.get(1).get("cost").toString().trim() + "元）");
                            rbPayGJSYSetMealThree.setText(payPackageDataPT.get(2).get("typeName").toString().trim() + "(" + payPackageDataPT.get(2).get("cost").toString().trim() + "元）");

                            rbPayAPPSetMealOne.setText(payPackageDataAPP.get(0).get("typeName").toString().trim() + "(" + payPackageDataAPP.get(0).get("cost").toString().trim() + "元）");
                            rbPayAPPSetMealTwo.setText(payPackageDataAPP.get(1).get("typeName").toString().trim() + "(" + payPackageDataAPP.get(1).get("cost").toString().trim() + "元）");
                            rbPayAPPSetMealThree.setText(payPackageDataAPP.get(2).get("typeName").toString().trim() + "(" + payPackageDataAPP.get(2).get("cost").toString().trim() + "元）");
                            count += 1;
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        if (!checkNetworkAvailable(Pay_Service.this)) {
                            CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                            isChecknetWork = true;
                        } else {
                            getPaymentPackageData();
                        }
                    }
                });

    }

    /**
     * 获取支付账户
     */
    private void getPayUserNameData() {
        // Loads customer phones for the "jyid" preference into payUserData, one map per array
        // entry. An empty array returns before the list is created, so payUserData keeps its
        // earlier value or null.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .getPayPhotoData(shared.getString("jyid", null))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String mResult = response.body().string().toString().trim();
                            JSONArray array = new JSONArray(mResult);
                            if (array.length() == 0) {
                                return;
                            }
                            payUserData = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, Object> mapAPP = new HashMap<String, Object>();
                                mapAPP.put("phone", array.getJSONObject(i).getString("phone"));
                                payUserData.add(mapAPP);
                                count += 1;
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        if (!checkNetworkAvailable(Pay_Service.this)) {
                            CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                            isChecknetWork = true;
                        } else {
                            getPayUserNameData();
                        }
                    }
                });
    }

    /**
     * 获取税点和快递费
     */
    private void getSdYfData() {
        // Expects a comma-separated body: part 1 fills tvContactsSd and part 0 fills tvContactsYf.
        // So "A,B" shows B in the first label and A in the second. A body without a comma throws
        // on index 1 before either label changes, and the exception is only printed.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .getSdKdfData()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String mResult = response.body().string().toString().trim();
                            if (mResult != null) {
                                Log.d("获取的税点和快递费",shared.getString("jyid",null));
                                tvContactsSd.setText("发票税点：（" + mResult.split(",")[1] + "） ");
                                tvContactsYf.setText("快递费：（" + mResult.split(",")[0] + "） ");
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        if (!checkNetworkAvailable(Pay_Service.this)) {
                            CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                            isChecknetWork = true;
                        } else {
                            getSdYfData();
                        }
                    }
                });
    }


    /**
     * Sends the APP amount as p1, the PT amount as p2, and the invoice flag. The whole trimmed
     * response body becomes the "price" extra, next to the record under PAR_KEY, for
     * WXPayEntryActivity started with request code 1. On failure it retries with the same
     * arguments while the device is online.
     */
    private void getJeData(String p1, String p2, String invoice,TransactionRecord transactionRecord) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .getQuData(p1,p2,invoice)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String mResult = response.body().string().toString().trim();
                            if (mResult != null) {
                                Log.d("获取的税后金额",mResult);
                                Intent intent = new Intent(Pay_Service.this, WXPayEntryActivity.class);
                                Bundle bundlePerson = new Bundle();
                                bundlePerson.putSerializable(PAR_KEY, transactionRecord);
                                intent.putExtras(bundlePerson);
                                intent.putExtra("price",mResult);
                                startActivityForResult(intent, 1);
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("result--.body()->", "网络不给力");
                        if (!checkNetworkAvailable(Pay_Service.this)) {
                            CustomToastwindow.customToastBeltIconWindow(Pay_Service.this, "当前未联网！");
                            CustomToastwindow.show(2000);
                            isChecknetWork = true;
                        } else {
                            getJeData(p1, p2, invoice, transactionRecord);
                        }
                    }
                });
    }


    /**
     * Lists the phone of each customer map. Each row has a hidden checkbox backed by isSelected, a
     * map from row position to checked flag that starts all false.
     */
    class DropdownAdapterSuName extends BaseAdapter {

        private List<Map<String, Object>> list;
        private Context context;
        public HashMap<Integer, Boolean> isSelected;

        /**
         * Seeds one false entry per list position, so isSelected has an entry for every row
         * getView can be asked for.
         */
        private void initDate() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public DropdownAdapterSuName(Context context, List<Map<String, Object>> list) {
            this.list = list;
            this.context = context;
            isSelected = new HashMap<Integer, Boolean>();
            initDate();
        }

        @Override
        public int getCount() {
            // The list must not be null; the customer popup is opened only when payUserData has
            // entries.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            private TextView title;
            private CheckBox cbpay;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.pay_zhanghuname, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.pay_text_row);
                holder.cbpay = (CheckBox) convertView.findViewById(R.id.pay_cb);
                // The checkbox is set GONE when the row is created, so rows are picked through the
                // ListView's item click rather than the checkbox.
                holder.cbpay.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("phone").toString().trim());
            // The checkbox is reset before its listener is replaced and then set from isSelected.
            // A recycled row therefore shows the state of its new position, not its old one.
            holder.cbpay.setChecked(false);
            holder.cbpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag for this row; setIsSelected stores the same map back.
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);
                    }
                }
            });
            holder.cbpay.setChecked(getIsSelected().get(position));
            // Publishes the adapter's map to the activity, replacing the empty map made when the
            // popup opened, so the dismiss listener reads these flags.
            isSelectedData = isSelected;
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {

            this.isSelected = isSelected;
        }
    }


    /**
     * Opens a focusable drop-down under the customer field that lists payUserData. Tapping a row
     * writes that phone into etPayUser, and dismissing rebuilds the field from the selection map.
     */
    private void showPopubWindowPayUserName(View anchor) {
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invcos, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        window.showAsDropDown(anchor);
        ListView mlistPopubWindowFilterFinish = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapter = new DropdownAdapterSuName(Pay_Service.this, payUserData);
        mlistPopubWindowFilterFinish.setAdapter(adapter);
        // Reset before any row is drawn, so a popup closed before getView runs leaves an empty
        // map.
        isSelectedData = new HashMap<Integer, Boolean>();
        mlistPopubWindowFilterFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs the dismiss listener, which rewrites etPayUser from the selection
                // map. Setting the tapped phone after it keeps that phone in the field.
                window.dismiss();
                etPayUser.setText(payUserData.get(position).get("phone").toString().trim());
                etPayUser.setCompoundDrawablesWithIntrinsicBounds(null, null, Pay_Service.this.getResources().getDrawable(R.drawable.down_icon), null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etPayUser.setCompoundDrawablesWithIntrinsicBounds(null, null, Pay_Service.this.getResources().getDrawable(R.drawable.up_icon), null);
                Set<Integer> keys = isSelectedData.keySet();
                StringBuilder str = new StringBuilder();
                // Appends "phone," for each checked row; rows 0 and 2 give "p0,p2,", and the
                // trailing comma is cut below. With nothing checked the field ends empty. It reads
                // keys 0 to size minus one, matching the positions initDate created.
                for (int i = 0; i < isSelectedData.size(); i++) {
                    if (isSelectedData.get(i)) {
                        str.append(payUserData.get(i).get("phone").toString().trim() + ",");
                    }
                }
                etPayUser.setText("");
                // A length above 1 means at least one phone plus its comma; substring drops the
                // final comma.
                if (str.toString().trim().length() > 1) {
                    etPayUser.setText(str.toString().trim().substring(0, str.toString().trim().length() - 1));
                }
            }
        });
    }

    /**
     * Shows one string per row from the given list in pay_invoncename rows, with no selection
     * state.
     */
    class DropdownAdapterInvonce extends BaseAdapter {

        private List<String> list;
        private Context context;

        public DropdownAdapterInvonce(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            private TextView title;
            private CheckBox cbpay;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.pay_invoncename, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.pay_invonce_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).toString().trim());
            return convertView;
        }

    }


    /**
     * Uses the same popup layout as the customer popup but lists invoceData. Tapping a row copies
     * that address into etTicktInvoceAddress, and dismissing restores the up icon. It also resets
     * isSelectedData, which it shares with the customer popup.
     */
    private void showPopubWindowPayInvonce(View anchor) {
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invcos, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        window.showAsDropDown(anchor);
        ListView mlistPopubWindowFilterFinish = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        invonceAdapter = new DropdownAdapterInvonce(Pay_Service.this, invoceData);
        mlistPopubWindowFilterFinish.setAdapter(invonceAdapter);
        isSelectedData = new HashMap<Integer, Boolean>();
        mlistPopubWindowFilterFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                etTicktInvoceAddress.setText(invoceData.get(position));
                etTicktInvoceAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, Pay_Service.this.getResources().getDrawable(R.drawable.down_icon), null);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                etTicktInvoceAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, Pay_Service.this.getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * Relaunches this screen with its own Intent. The no-animation flag and
     * overridePendingTransition(0, 0) around finish and startActivity suppress both the closing
     * and the opening transitions.
     */
    private void restart() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * 检查网络连接
     *
     * @param context
     * @return
     */
    public static boolean checkNetworkAvailable(Context context) {
        // Scans every network the ConnectivityManager reports and returns true at the first
        // connected Wi-Fi or mobile one. A null manager, a null array, or only other connected
        // types give false. The listeners and loaders here call it before acting.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The result is set before super.onBackPressed, so the caller receives
     * Interface_Main.STARTCODE rather than the default cancel code.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(Interface_Main.STARTCODE, data);
        super.onBackPressed();
        finish();
    }
}
