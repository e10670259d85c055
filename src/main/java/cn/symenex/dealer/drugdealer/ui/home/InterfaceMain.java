/*
 * The home screen after offline login: an auto-cycling image carousel with indicator dots, plus
 * two buttons that open the storage and outbound trace-code collection screens. onCreate calls
 * init first because it sets context and the views that setPagerData and onClick use. On listed
 * scanner models, setScan creates a Honeywell barcode reader asynchronously into a static field
 * that other screens read through getBarcodeObject. The handlerView message loop drives the
 * carousel until onDestroy clears it and, on some models, closes the reader.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.SetUltimateBar;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;
import cn.symenex.dealer.drugdealer.util.DensityUtil;
import cn.symenex.dealer.drugdealer.util.MyOnPageChangeListener;
import cn.symenex.dealer.drugdealer.util.MyPagerAdapter;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeReader;

import java.util.ArrayList;

public class InterfaceMain extends BasicActivity {

    //当前的索引
    private int prePosition = 0;

    private final int[] imageIds = new int[]{
            R.drawable.pdev_icon1,
            R.drawable.pdev_icon2,
            R.drawable.pdev_icon3,
            R.drawable.pdev_icon4,
    };

    private final String[] iconNames = new String[]
            {"", "", "", ""};

    /**
     * Uses MainActivity's simple name; it is only handed to the adapter and page listener.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager vp_Adev;
    private ImageView iv_Tb_Return;
    private TextView tv_AdevLanguage;
    private LinearLayout ll_Title;
    private ArrayList<ImageView> imageViews;     //图片列表
    /**
     * Each message advances the pager by one page and schedules the next in 4000 ms, so the first
     * message (sent after 3000 ms in setPagerData) keeps the loop running until onDestroy removes
     * it.
     */
    private Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int currentItem = vp_Adev.getCurrentItem();
            vp_Adev.setCurrentItem(++currentItem);
            handlerView.sendEmptyMessageDelayed(0, 4000);
        }
    };
    /**
     * init sets this to false before setPagerData passes it by value, so the listener always
     * receives false.
     */
    private boolean isShowBootPage = true;
    String resId = "";

    private Context context;
    private Intent intent;

    // 扫描
    private AidcManager manager;
    /**
     * Static so other activities can fetch it; it stays null on unlisted models and until the
     * AidcManager callback runs.
     */
    static BarcodeReader barcodeReader;

    //存储采集
    private ImageView ivStorage;

    //发货出库采集
    private ImageView ivOutLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetUltimateBar.setUltimateBar(this);
        setContentView(R.layout.activity_interface_main);
        init();
        setScan();
        setPagerData();
        onClick();

        // Needs context from init; the button only dismisses, and the dialog cannot be cancelled
        // otherwise.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("离线登录只能做入出库追溯码数据采集操作，不能新增客户，不能上传！")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * 设置图片数据
     */
    private void setPagerData() {
        //初始化图片和icon文字描叙
        setImagesAndIconNames();
        //配置ViewPager
        vp_Adev.setAdapter(new MyPagerAdapter(imageViews, TAG,
                handlerView, context, iconNames,resId));
        vp_Adev.addOnPageChangeListener(new MyOnPageChangeListener(TAG, context, ll_Title,
                imageViews, iconNames, tv_AdevLanguage, prePosition,
                handlerView, isShowBootPage));
        // Picks a start near the middle that is a multiple of the image count: 2147483647 / 2 =
        // 1073741823, which mod 4 is 3, giving 1073741820. An empty imageViews would make the
        // modulo throw ArithmeticException.
        int item = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageViews.size();
        vp_Adev.setCurrentItem(item);        // 从中间位置开始，实现无限循环

        tv_AdevLanguage.setText(iconNames[prePosition]);

        //发送消息，开启自动轮播
        handlerView.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 设置图片和描叙
     */
    private void setImagesAndIconNames() {
        //初始化数据。集合，创建图片模块的父控件，在集合中服用
        imageViews = new ArrayList<>();

        //Hint底部白点，通过动态的创建控件来实现，垂直居中的LinearLayout
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            resId = imageIds[i]+"";
            displayFromDrawable(imageIds[i], imageView);
            imageViews.add(imageView);

            //创建白点控件并添加到ViewGroup中
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.selector);
            //服用的布局参数，设置外边距
            //把dp转换为px
            int pointSize = DensityUtil.dp2px(this, 8);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(pointSize, pointSize);
            //第一个点默认可用
            if (i == 0) {
                point.setEnabled(true);
                layoutParams.leftMargin = pointSize;
            } else {
                point.setEnabled(false);
                layoutParams.leftMargin = pointSize;
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            point.setLayoutParams(layoutParams);
            // ll_Title is never cleared, so running this method twice would add a second row of
            // dots.
            ll_Title.addView(point);
        }
    }

    private void init() {
        context = this;
        //初始化组件 轮播图
        vp_Adev = (ViewPager) findViewById(R.id.vp_Adev);
        //顶部栏
        iv_Tb_Return = (ImageView) findViewById(R.id.iv_Tb_Return);
        tv_AdevLanguage = (TextView) findViewById(R.id.tv_AdevLanguage);
        ll_Title = (LinearLayout) findViewById(R.id.ll_Title);

        isShowBootPage = false;     // 退出启动页

        // 内容区域
        ivStorage = (ImageView) findViewById(R.id.includeRcyw).findViewById(R.id.ivStorage);
        ivOutLibrary = (ImageView) findViewById(R.id.includeRcyw).findViewById(R.id.ivOutLibrary);

        //【0】返回
        iv_Tb_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        displayFromDrawable(R.drawable.btinterface1, ivStorage);
        displayFromDrawable(R.drawable.btinterface2, ivOutLibrary);
    }

    private void onClick() {
        //【1】进入存储数据采集
        ivStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(InterfaceMain.this, Storage_Data_Acquisitiono_Activity.class);
                // Both screens use request code 1.
                startActivityForResult(intent, 1);
            }
        });

        //【2】进入发货出库采集
        ivOutLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(InterfaceMain.this, Out_Bound_Data_Collection_Activity.class);
                startActivityForResult(intent, 1);
            }
        });
    }
    private void setScan() {
        // Exact, case-sensitive model-name match; other devices get no reader and barcodeReader
        // stays null.
        if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build
                .MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            loadData();
        }
    }
    /**
     * 给外部获取条形码对象的方法
     */
    public static BarcodeReader getBarcodeObject() {
        return barcodeReader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止自动轮播
        handlerView.removeCallbacksAndMessages(null);
        // Any exception from closing is caught and printed so onDestroy completes.
        try {
            if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("EDA51") || Build
                    .MODEL.equals("ScanPal EDA50")) {
                if (barcodeReader != null) {
                    // 释放资源
                    barcodeReader.close();
                    // Clearing the static field makes getBarcodeObject return null afterwards.
                    barcodeReader = null;
                }
                if (manager != null) {
                    manager.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // 扫描设备固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Creation is asynchronous: manager and barcodeReader stay null until onCreated runs.
        AidcManager.create(this, new AidcManager.CreatedCallback() {

            @Override
            public void onCreated(AidcManager aidcManager) {
                manager = aidcManager;
                barcodeReader = manager.createBarcodeReader();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the login screen and finishes this one before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
