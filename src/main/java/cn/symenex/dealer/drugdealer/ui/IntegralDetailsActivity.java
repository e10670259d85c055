/*
 * Shows a points-redemption product page built entirely from Intent extras, with an image
 * carousel, and loads the user's invoice and receiving-address lists for ordering. The carousel
 * works as a chain: addImageView turns the comma-separated "slideshow" extra into pages,
 * setBottomIndicator builds the dots, jumps to page 5000 and starts a thread that posts message 0
 * every 2000 ms, and MyHandler advances the pager only while isAutoPlay is true; onTouch and
 * onPageSelected keep that flag and the dots in step. getInvoice runs first and hands off to
 * getAddress, and the two share one progressDialog. The showClear dialog gathers points, invoice
 * and address, which onActivityResult fills from picker screens, before insert places the order.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.MyPagerAdapter;
import cn.symenex.dealer.drugdealer.domain.Address;
import cn.symenex.dealer.drugdealer.domain.Invoice;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The activity is itself the page-change and touch listener that init registers on the ViewPager,
 * so the carousel callbacks below read and write its fields directly.
 */
public class IntegralDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener {
    private ImageView btAddIntegralExit;

    private TextView tvIntegralDetailsContent,tvIntegralDetailsName,tvInvoiceQuxiao,tvIntegralDetailsPrice,
            tvIntegralDetailsIntegral,tvIntegralDetailsRule,btAddIntegral,btAddIntegralBack;
    /**
     * Held so that the anonymous network callbacks can build toasts and dialogs without qualifying
     * the outer instance.
     */
    private Context context = this;
    /**
     * Shared across requests: getInvoice creates and shows it, getAddress dismisses it at the end
     * of the chain, and insert replaces it with a new one for the order.
     */
    protected ProgressDialog progressDialog = null;
    private EditText etIntegral;
    private EditText etIntegralInvoice;
    private EditText etIntegralAddress;
    /**
     * Replaced with a new list by each invoice response, whether it succeeds, is empty or fails,
     * so onActivityResult always indexes the most recent load.
     */
    private List<Invoice> dataInvoice;
    /**
     * Filled by getAddress; onActivityResult case 7 compares the returned index against its size
     * before reading it.
     */
    private List<Address> dataAddress;
    private String[] invoices;
    private String[] address;
    /**
     * Position of the chosen invoice in dataInvoice, reset to -1 when the choice is cancelled or
     * cleared.
     */
    private int indexI;
    /**
     * Position of the chosen address in dataAddress, reset to -1 by result code 2.
     */
    private int indexA;

    /**
     * 轮播的handler延时
     */
    public static final int VIEW_PAGER_DELAY = 2000;
    /**
     * 当前ViewPager需要展示的条目
     */
    private int currentViewPagerItem;
    /**
     * 底部指示器位置的图片
     */
    private ImageView[] mBottomImages;
    /**
     * 记录是否自动播放
     */
    private boolean isAutoPlay;
    /**
     * 定时任务的线程
     */
    private Thread mThread;
    /**
     * ViewPager绑定的数据源
     */
    private List<ImageView> mItems;
    /**
     * 轮播图片的适配器
     */
    private MyPagerAdapter mAdapter;

    /**
     * 底部指示器
     */
    private LinearLayout mBottomLiner;


    private ViewPager mViewPager;

    /**
     * 图片加载配置
     */
    private ImageOptions imageOptions;

    /**
     * Created in init before setBottomIndicator starts the timer thread, which posts to this
     * handler right away.
     */
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_integral_details);
        // init must run before getInvoice because the response callbacks and dialogs rely on the
        // views and lists it sets up.
        init();
        getInvoice();

    }

    /**
     * Wires the close buttons, sets up the carousel, fills the text views from extras and sets the
     * redeem button to forward the order extras.
     */
    private void init() {
        btAddIntegralExit = (ImageView) findViewById(R.id.btAddIntegralExit);
        btAddIntegralExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btAddIntegralBack = (TextView) findViewById(R.id.btAddIntegralBack);
        btAddIntegralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each carousel ImageView is bound through xUtils with these options, so a failed download
        // shows the loaderror drawable, cropped to fill the page.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.loaderror)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        // Starts empty so the size check in onActivityResult has a list to compare against even
        // before the first invoice response arrives.
        dataInvoice = new ArrayList<>();

        // Bound to the looper of the thread running init, so the carousel messages are handled on
        // the UI thread where the pager may be changed.
        mHandler = new MyHandler(this);
        mViewPager = (ViewPager) findViewById(R.id.live_view_pager);
        mItems = new ArrayList<>();
        mAdapter = new MyPagerAdapter(mItems, this);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnTouchListener(this);
        mViewPager.addOnPageChangeListener(this);

        // Autoplay is on only with two or more images: "a.jpg,b.jpg" splits into 2 parts and sets
        // true, while "a.jpg" gives 1 part and sets false.
        String[] split = getIntent().getStringExtra("slideshow").split(",");
        if (split.length > 1) {
            isAutoPlay = true;
        } else {
            isAutoPlay = false;
        }

        // 添加轮播图片到定时任务ViewPager中
        addImageView();
        // addImageView must fill mItems before this refresh and before setBottomIndicator, which
        // sizes the dot array from mItems.
        mAdapter.notifyDataSetChanged();
        // 设置指示器（小圆点）
        setBottomIndicator();

        btAddIntegral = (TextView) findViewById(R.id.btAddIntegral);
        btAddIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the price, id and both point extras on to the order screen and closes
                // this one, so going back skips the detail page.
                Intent intent = new Intent(IntegralDetailsActivity.this, IntegralOrderActivity.class);
                intent.putExtra("price", getIntent().getStringExtra("price"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("integral", getIntent().getStringExtra("integral"));
                intent.putExtra("integral1", getIntent().getStringExtra("integral1"));
                startActivity(intent);
                finish();
            }
        });
        tvIntegralDetailsContent = (TextView) findViewById(R.id.tvIntegralDetailsContent);
        tvIntegralDetailsContent.setText(getIntent().getStringExtra("content"));
        tvIntegralDetailsName = (TextView) findViewById(R.id.tvIntegralDetailsName);
        tvIntegralDetailsName.setText(getIntent().getStringExtra("name"));
        tvIntegralDetailsPrice = (TextView) findViewById(R.id.tvIntegralDetailsPrice);
        tvIntegralDetailsPrice.setText("商品价格：" + getIntent().getStringExtra("price"));
        tvIntegralDetailsIntegral = (TextView) findViewById(R.id.tvIntegralDetailsIntegral);
        // States the 0.2 yuan per point rate that insert uses when it lowers the price.
        tvIntegralDetailsIntegral.setText("最多" + getIntent().getStringExtra("integral") + "积分，1积分0.2元");
        tvIntegralDetailsRule = (TextView) findViewById(R.id.tvIntegralDetailsRule);
        // The regex matches a literal backslash followed by n in the extra and replaces each with
        // two real line breaks, so the rule text shows as spaced paragraphs.
        tvIntegralDetailsRule.setText(getIntent().getStringExtra("rule").replaceAll("\\\\n", "\n\n"));

        // With a single image this undoes the jump to page 5000 made in setBottomIndicator and
        // shows the first page.
        if (!isAutoPlay) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * 轮播图片添加到ViewPager中
     */
    private void addImageView() {
        //获取捆绑的值
        String urls = getIntent().getExtras().getString("slideshow");
        // One ImageView per URL, in extra order, so page i and dot i describe the same image;
        // images load asynchronously after binding.
        String[] str = urls.split(",");
        for (int i = 0; i < str.length; i++) {
            ImageView view = new ImageView(this);
            x.image().bind(view, str[i], imageOptions);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mItems.add(view);
        }
    }

    /**
     * 设置底部指示器的方法
     */
    private void setBottomIndicator() {
        // Builds one dot per carousel page, with the first dot drawn as selected.
        mBottomLiner = (LinearLayout) findViewById(R.id.live_indicator);
        mBottomImages = new ImageView[mItems.size()];
        for (int i = 0; i < mBottomImages.length; i++) {
            ImageView imageView = new ImageView(this);
            // Dots are 20 by 20 pixels with 5-pixel gaps on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            // 设置左右 margin 为 5
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            // 将第一个设成被选中状态
            if (i == 0) {
                imageView.setImageResource(R.drawable.indicator_select);
            } else {
                imageView.setImageResource(R.drawable.indicator_no_select);
            }
            mBottomImages[i] = imageView;
            mBottomLiner.addView(imageView);
        }
        // 设置ViewPager的起始位置
        mViewPager.setCurrentItem(5000);
        // Kept equal to the pager position so that the handler's pre-increment moves exactly one
        // page ahead.
        currentViewPagerItem = 5000;

        // Timer thread: it posts message 0, sleeps VIEW_PAGER_DELAY milliseconds and repeats until
        // interrupted; it posts even while autoplay is paused, and the handler checks the flag.
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // 开启定时任务，直到onDestroy中断
                while (!isInterrupted()) {
                    mHandler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(VIEW_PAGER_DELAY);
                    } catch (InterruptedException e) {
                        // Thread.sleep clears the interrupt flag when it throws, so the loop
                        // condition would not see the interrupt; returning here is what ends the
                        // thread.
                        return;
                    }
                }
            }
        };
        mThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mThread is assigned during onCreate through init and setBottomIndicator, so by this
        // point the interrupt stops the timer and no more messages are posted.
        mThread.interrupt();
    }

    /**
     * 防止内存泄漏，用静态的Handler加上弱引用
     */
    private static class MyHandler extends Handler {
        /**
         * Messages after the activity has been collected find a null referent and are ignored.
         */
        private WeakReference<IntegralDetailsActivity> mWeakReference;

        public MyHandler(IntegralDetailsActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    IntegralDetailsActivity activity = mWeakReference.get();
                    if (activity != null && activity.isAutoPlay) {
                        // Pre-increment advances both the stored position and the pager by one
                        // page, e.g. 5000 becomes 5001.
                        activity.mViewPager.setCurrentItem(++activity.currentViewPagerItem);
                    }
                    break;
                }
            }
        }
    }


    /**
     * 选中改变的方法
     */
    @Override
    public void onPageSelected(int position) {
        // Dot updates apply only with two or more images; otherwise the position and dots stay as
        // they are.
        String slideshow = getIntent().getStringExtra("slideshow");
        String[] STs = slideshow.split(",");
        if (STs.length < 2) {
            return;
        }
        // Syncing the counter after a manual swipe makes autoplay continue from the page the user
        // left, not from the old count.
        currentViewPagerItem = position;
        if (null == mItems) {
            return;
        }
        // Maps the large page number back to an image, e.g. position 5001 with 3 images gives 5001
        // % 3 = 0, the first dot.
        int index = position % mBottomImages.length;
        for (int i = 0, length = mBottomImages.length; i < length; i++) {
            if (i == index) {
                mBottomImages[i].setImageResource(R.drawable.indicator_select);
            } else {
                mBottomImages[i].setImageResource(R.drawable.indicator_no_select);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 滚动状体改变的方法
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 触摸监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing pauses autoplay and lifting resumes it only when there are several images;
        // ACTION_CANCEL falls to default and leaves the flag unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸的时候将自动播放关闭
                isAutoPlay = false;
                break;
            case MotionEvent.ACTION_UP:
                // 触摸结束将自动播放开启
                String slideshow = getIntent().getStringExtra("slideshow");
                String[] STs = slideshow.split(",");
                if (STs.length > 1) {
                    isAutoPlay = true;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still handles the swipe
        // itself.
        return false;
    }
    //选择地址弹窗
    public AlertDialog showClear(Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_main_integral, null);
        etIntegral = (EditText) view.findViewById(R.id.etIntegralSum);
        etIntegralInvoice = (EditText) view.findViewById(R.id.etIntegralInvoice);
        etIntegralAddress = (EditText) view.findViewById(R.id.etIntegralAddress);
        TextView tvIntegral = (TextView) view.findViewById(R.id.tvAlertIntegral1);
        tvIntegral.setText("最多使用：" + getIntent().getStringExtra("integral") + "积分");
        tvInvoiceQuxiao = (TextView) view.findViewById(R.id.tvInvoiceQuxiao);
        // Cancelling the invoice clears its text, its tag id and indexI, then hides this control
        // until a new invoice is picked in onActivityResult.
        tvInvoiceQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etIntegralInvoice.setText("");
                etIntegralInvoice.setTag("");
                indexI = -1;
                tvInvoiceQuxiao.setVisibility(View.GONE);
            }
        });
        etIntegralAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralDetailsActivity.this, AddressSelectActivity.class);
                // All four pickers use request code 1; onActivityResult tells them apart by the
                // result code each picker returns.
                startActivityForResult(intent, 1);
            }
        });
        etIntegralInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralDetailsActivity.this, InvoiceSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ImageView etIntegralInvoiceAdd = (ImageView) view.findViewById(R.id.etIntegralInvoiceAdd);
        etIntegralInvoiceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralDetailsActivity.this, AddInvoiceActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        ImageView etIntegralAddressAdd = (ImageView) view.findViewById(R.id.etIntegralAddressAdd);
        etIntegralAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralDetailsActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        Button btIntegralAlertExit = (Button) view.findViewById(R.id.btIntegralAlertExit);
        Button btIntegralAlert = (Button) view.findViewById(R.id.btIntegralAlert);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        btIntegralAlertExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btIntegralAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input, more than the item's maximum, more than the
                // user's balance, empty address; only when all pass is the dialog closed and the
                // order sent.
                if (etIntegral.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "积分必须输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with the "integral" extra at "100", an input of 120 fails the first
                // check and shows "数量不能大于100".
                int etNum1 = Integer.parseInt(etIntegral.getText().toString().trim());
                int etNum = Integer.parseInt(getIntent().getExtras().getString("integral"));
                if (etNum1 > etNum) {
                    Toast.makeText(activity, "数量不能大于" + getIntent().getExtras().getString("integral"), Toast.LENGTH_SHORT).show();
                } else if (etNum1 > getIntent().getExtras().getInt("integral1")) {
                    Toast.makeText(activity, "您只有：" + getIntent().getExtras().getInt("integral1") + "积分", Toast.LENGTH_SHORT).show();
                } else if (etIntegralAddress.getText().toString().equals("")) {
                    Toast.makeText(activity, "收货地址未填写！", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    insert();
                }


            }
        });
        dialog.show();
        return dialog;
    }
    /**
     * First step of the loading chain: it shows a non-cancelable progress dialog, then requests
     * the invoices for Transmit.phone and passes control to getAddress.
     */
    private void getInvoice() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在查询，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The interceptor only logs the URL, the request body and the response headers, then
        // passes the request on unchanged.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询发票信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询发票信息", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询发票信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        RetrofitHttp.getRetrofit(clientBuilder.build())
                .getInvoice(Transmit.phone)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // An empty body counts as "no invoices": the list is cleared and the
                            // chain moves on to addresses with the progress dialog still showing.
                            if (response.body() == null) {
                                dataInvoice = new ArrayList<>();
                                getAddress();
                                return;
                            }
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 发票接口返回", result);
                            // The body must be a JSON array whose objects hold every listed key;
                            // getString throws on a missing key, which lands in the catch block.
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                dataInvoice = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Invoice add = new Invoice();
                                    add.setId(jsonArray.getJSONObject(i).getString("id"));
                                    add.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                                    add.setInvoiceType(jsonArray.getJSONObject(i).getString("invoiceType"));
                                    add.setInvoiceRise(jsonArray.getJSONObject(i).getString("invoiceRise"));
                                    add.setInvoiceTax(jsonArray.getJSONObject(i).getString("invoiceTax"));
                                    add.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                    add.setIphone(jsonArray.getJSONObject(i).getString("iphone"));
                                    add.setContacts(jsonArray.getJSONObject(i).getString("contacts"));
                                    add.setNinvoiceMoney(jsonArray.getJSONObject(i).getString("ninvoiceMoney"));
                                    add.setByx(jsonArray.getJSONObject(i).getString("byx"));
                                    add.setCreated(jsonArray.getJSONObject(i).getString("created"));
                                    dataInvoice.add(add);
                                }
                            } else {
                                dataInvoice = new ArrayList<>();
                            }
                            getAddress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse error the chain stops here: the dialog is dismissed and
                            // getAddress is not called, so dataAddress keeps whatever value it had
                            // before.
                            progressDialog.dismiss();
                            Toast.makeText(IntegralDetailsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure also continues to getAddress, which is the step that
                        // dismisses the progress dialog.
                        dataInvoice = new ArrayList<>();
                        getAddress();
                    }
                });

    }
    /**
     * Second step of the loading chain; each of its four exits dismisses progressDialog.
     * onActivityResult also calls it on its own to reload the addresses.
     */
    private void getAddress() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 查询收货地址信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 查询收货地址信息", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 查询收货地址信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        RetrofitHttp.getRetrofit(clientBuilder.build())
                .getReceiveAddress(Transmit.phone, "0")
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            // Unlike the invoice step, an empty body here is reported as a failed
                            // query, and the list is cleared.
                            if (response.body() == null) {
                                progressDialog.dismiss();
                                dataAddress = new ArrayList<>();
                                Toast.makeText(IntegralDetailsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 收货地址接口返回", result);
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                dataAddress = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Address add = new Address();
                                    add.setId(jsonArray.getJSONObject(i).getString("id"));
                                    add.setUserid(jsonArray.getJSONObject(i).getString("userid"));
                                    add.setContacts(jsonArray.getJSONObject(i).getString("contacts"));
                                    add.setProvince(jsonArray.getJSONObject(i).getString("province"));
                                    add.setCity(jsonArray.getJSONObject(i).getString("city"));
                                    add.setCounty(jsonArray.getJSONObject(i).getString("county"));
                                    add.setContactNumber(jsonArray.getJSONObject(i).getString("contactNumber"));
                                    add.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                    add.setCreateDate(jsonArray.getJSONObject(i).getString("createDate"));
                                    add.setIsDefault(jsonArray.getJSONObject(i).getString("isDefault"));
                                    dataAddress.add(add);
                                }
                            } else {
                                dataAddress = new ArrayList<>();
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(IntegralDetailsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                        dataAddress = new ArrayList<>();
                    }
                });

    }

    /**
     * Shows a new progress dialog and sends the order with the points-reduced price and the chosen
     * address id, then reports the result.
     */
    private void insert() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下单，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 下单信息", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 下单信息", "request====" + request.body().toString().trim());
                Response proceed = chain.proceed(request);
                Log.d("zzz 下单信息", "proceed====" + proceed.headers().toString().trim());
                return proceed;
            }
        });
        // Each point takes 0.2 off the price: price "50" with 10 points gives 50 - 10 × 0.2 =
        // 48.0, sent as the string "48.0".
        double dprice = Double.parseDouble(getIntent().getStringExtra("price"))
                - Double.parseDouble(etIntegral.getText().toString()) * 0.2;
        // Arguments are the item id, the phone, the computed price, the fixed "1", the entered
        // points and the address id held in the address field's tag.
        RetrofitHttp.getRetrofit(clientBuilder.build())
                .insert(getIntent().getStringExtra("id"),
                        Transmit.phone,
                        dprice + "",
                        "1",
                        etIntegral.getText().toString().trim(),
                        etIntegralAddress.getTag().toString())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            if (response.body() == null) {
                                progressDialog.dismiss();
                                dataAddress = new ArrayList<>();
                                Toast.makeText(IntegralDetailsActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 下单信息", result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Code "0" is treated as success and opens SuccessActivity with the
                            // raw response; any other code shows the server's "mess" text, and the
                            // dialog closes in both cases.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "请等待我司客服联系您处理订单", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(IntegralDetailsActivity.this, SuccessActivity.class);
                                intent.putExtra("result", result);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, jsonObject.getString("mess"), Toast.LENGTH_SHORT).show();
                            }

                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(IntegralDetailsActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                        dataAddress = new ArrayList<>();
                    }
                });

    }
    /**
     * Dispatches on the result code returned by the picker (6 invoice, 7 address, 2 reset), since
     * every launch used the same request code; the picked position arrives as an "index" string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            //发票
            case 6:
                indexI = Integer.parseInt(data.getStringExtra("index"));
                // A failed request empties the list; reload it and have the invoice picked again
                if (indexI >= dataInvoice.size()) {
                    Toast.makeText(context, "请选择发票！", Toast.LENGTH_SHORT).show();
                    getInvoice();
                    break;
                }
                // The invoice field shows that invoice's address text, while its tag keeps the
                // invoice id.
                etIntegralInvoice.setText(dataInvoice.get(indexI).getAddress());
                etIntegralInvoice.setTag(dataInvoice.get(indexI).getId());
                tvInvoiceQuxiao.setVisibility(View.VISIBLE);
                break;
            //收获地址
            case 7:
                indexA = Integer.parseInt(data.getStringExtra("index"));
                // A failed request empties the list; reload it and have the address picked again
                if (indexA >= dataAddress.size()) {
                    Toast.makeText(context, "请选择收货地址！", Toast.LENGTH_SHORT).show();
                    getAddress();
                    break;
                }
                etIntegralAddress.setText(dataAddress.get(indexA).getAddress());
                // The tag holds the address id that insert sends to the server.
                etIntegralAddress.setTag(dataAddress.get(indexA).getId());
                break;
            //重新选择、重新加载
            case 2:
                // Clears both choices, texts and tags, then reloads through getInvoice, which goes
                // on to reload the addresses.
                indexI = -1;
                indexA = -1;
                etIntegralInvoice.setText("");
                etIntegralInvoice.setTag("");
                etIntegralAddress.setText("");
                etIntegralAddress.setTag("");
                getInvoice();
                break;
        }

    }
}
