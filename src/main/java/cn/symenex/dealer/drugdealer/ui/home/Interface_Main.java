/*
 * Serves as the home screen: four top buttons switch between four groups of icons, and each icon
 * opens another screen with request code STARTCODE, in some cases only after a camera permission
 * check. An image carousel pages itself through handlerView. On the listed scanner models an
 * AidcManager supplies a static BarcodeReader. A share code can be fetched into jo and shared to
 * WeChat, QQ or QQ zone. onCreate also starts a fixed chain: Sfts, then syncData (customers),
 * syncData1 (suppliers), syncProductData (products), and finally upload and upload1, which send
 * the stored offline files one at a time; progressDialog is shown at the start and hidden when the
 * chain ends.
 */
package cn.symenex.dealer.drugdealer.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.common.dialog.PermissionDescDialog;
import cn.symenex.dealer.drugdealer.domain.OffSm;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;
import cn.symenex.dealer.drugdealer.domain.WebserviceAddress;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.ui.AddressActivity;
import cn.symenex.dealer.drugdealer.ui.EffectiveEarlyWarning;
import cn.symenex.dealer.drugdealer.ui.FileActivity;
import cn.symenex.dealer.drugdealer.ui.IntegralActivity;
import cn.symenex.dealer.drugdealer.ui.InventoryManagement;
import cn.symenex.dealer.drugdealer.ui.Out_Bound_Data_Collection_Activity;
import cn.symenex.dealer.drugdealer.ui.Pay_Service;
import cn.symenex.dealer.drugdealer.ui.PrivacyPolicyActivity;
import cn.symenex.dealer.drugdealer.ui.ProductReturnDataCollection;
import cn.symenex.dealer.drugdealer.ui.PurchaseCreateOrder;
import cn.symenex.dealer.drugdealer.ui.PurchaseReturnsGoodsCreateOrder;
import cn.symenex.dealer.drugdealer.ui.QueryCkActivity;
import cn.symenex.dealer.drugdealer.ui.QueryRkActivity;
import cn.symenex.dealer.drugdealer.ui.SellingOutBackTreasuryActivity;
import cn.symenex.dealer.drugdealer.ui.SellingOutTreasuryActivity;
import cn.symenex.dealer.drugdealer.ui.SetPrintData;
import cn.symenex.dealer.drugdealer.ui.SetUltimateBar;
import cn.symenex.dealer.drugdealer.ui.Storage_Data_Acquisitiono_Activity;
import cn.symenex.dealer.drugdealer.ui.Sync_Product;
import cn.symenex.dealer.drugdealer.ui.Sync_Supplier;
import cn.symenex.dealer.drugdealer.ui.Synchro_Activity;
import cn.symenex.dealer.drugdealer.ui.UserActivity;
import cn.symenex.dealer.drugdealer.ui.UserAgreementActivity;
import cn.symenex.dealer.drugdealer.ui.VideoActivity;
import cn.symenex.dealer.drugdealer.ui.Zsm_Cx_Activity;
import cn.symenex.dealer.drugdealer.ui.common_problem.CommonProblemActivity;
import cn.symenex.dealer.drugdealer.ui.login.MainActivity;
import cn.symenex.dealer.drugdealer.ui.up_result_info.UploadResultInfoActivity;
import cn.symenex.dealer.drugdealer.util.DensityUtil;
import cn.symenex.dealer.drugdealer.util.MyOnPageChangeListener;
import cn.symenex.dealer.drugdealer.util.MyPagerAdapter;
import cn.symenex.dealer.drugdealer.utils.PermissionUtil;
import cn.symenex.dealer.drugdealer.utils.ShareDialog;
import cn.symenex.dealer.drugdealer.utils.WeChatShareUtil;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeReader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;

/**
 * Each sync step starts the next one from its success, empty, error and failure paths alike, so a
 * failure at one stage never stops the later stages from running.
 */
public class Interface_Main extends BasicActivity {
    private ViewPager vp_Adev;
    private TextView tv_AdevLanguage;
    private LinearLayout ll_Title;
    private Context context;
    /**
     * Holds the boolean returned by the most recent WeChat picture share in showCode; nothing in
     * this class reads it back.
     */
    private boolean result=true;
    private ProgressDialog progressDialog;
    /**
     * Index of the carousel title shown at start. This class never reassigns it, and
     * MyOnPageChangeListener receives a copy of the int, so the field stays 0 here.
     */
    private int prePosition = 0;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Takes the simple name of MainActivity, not of this class, and is passed on to the pager
     * adapter and the page listener.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private ImageView ivGraphicShare;
    /**
     * Static, so getBarcodeObject can return it without an instance. It stays null until the
     * AidcManager callback in loadData sets it, and onDestroy sets it back to null on some models.
     */
    static BarcodeReader barcodeReader;
    /**
     * xUtils数据库
     */
    private DbManager dbManager, dbManager1;
    /**
     * Set only in the AidcManager.create callback; onDestroy closes it when the model matches.
     */
    private AidcManager manager;
    /**
     * 分享码查询结果
     */
    private JSONObject jo;
    /**
     * Day-only pattern, used to cut supplier and product creation times down to a calendar day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private BaseUiListener mIUiListener;
    private WeChatShareUtil weChatShareUtil;
    private Tencent mTencent;

    /**
     * 图片资源
     */
    private final int[] imageIds = new int[]{
            R.drawable.pdev_icon0, R.drawable.pdev_icon1, R.drawable.pdev_icon2, R.drawable.pdev_icon3, R.drawable.pdev_icon4,};
    /**
     * 图片标题
     */
    private final String[] iconNames = new String[]{
            "", "", "", "", ""};
    /**
     * 轮播图自动翻页
     */
    private Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No wrap is applied here; the next position is simply current plus one, starting from
            // the large value chosen in setPagerData.
            int item = vp_Adev.getCurrentItem() + 1;
            vp_Adev.setCurrentItem(item);
            handlerView.sendEmptyMessageDelayed(0, 4000);
        }
    };
    /**
     * 图片的集合
     */
    private ArrayList<ImageView> imageViews;
    /**
     * 是否是首次进入
     */
    private boolean isShowBootPage = true;
    /**
     * Overwritten on each pass of the image loop, so once setImagesAndIconNames returns it holds
     * the last drawable id as text, and that is what the adapter receives.
     */
    String resId = "";
    private ImageView btInterfaceYhxx,btInterfaceJcsj,btInterfaceSjcx,btInterfaceRcyw;
    private AutoLinearLayout includeRcyw,includeSjcx,includeJcsj,includeYhxx;
    private ImageView ivSelectData;
    private ImageView ivStorage;
    private ImageView ivOutLibrary;
    private ImageView ivUpReInfo;
    private ImageView ivProblemHelp;
    private ImageView ivPurchaseInput;
    private ImageView ivPurchaseOut;
    private ImageView ivOutSale;
    private ImageView ivReturnGoods;
    private ImageView ivPrintOutData;
    private ImageView iv_Tb_Return,iv_OutReturnDateIns;
    private ImageView ivDataSys;
    private ImageView ivProductSys;
    private ImageView ivIntegral,ivEffectiveEarly;
    private ImageView ivRecharge;
    private ImageView ivInfoSys;
    private ImageView ivStockSelect;
    private ImageView ivSelectInput;
    private ImageView ivSelectOut;
    private ImageView ivSupplierSys;
    private ImageView ivDataFile;
    private ImageView ivAddress;
    private ImageView ivVideo;
    //离线文件
    private List<OffSm> datas;
    //上传序号
    private int uploadindex;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Shared by several click handlers that assign it before launching a screen; the other
     * handlers use a local Intent.
     */
    private Intent intent;
    private org.xutils.common.Callback.Cancelable post;
    /**
     * Request code passed with every screen this activity starts from its icons.
     */
    public static int STARTCODE = 0;
    private ImageView ivPrivacyPolicy;
    private ImageView ivUserAgreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setPagerData and onClick, because it sets context and finds every
        // view those two methods use. Sfts runs last because it shows progressDialog, which init
        // creates.
        super.onCreate(savedInstanceState);
        SetUltimateBar.setUltimateBar(this);
        setContentView(R.layout.activity_interface__main);
        //获取单例对象
        weChatShareUtil =WeChatShareUtil.getInstance(this);
        //第一个是客户端唯一标识符ID，第二个是Activity
        mTencent =Tencent.createInstance("QQ_APP_ID",this);
        // Created before any share can happen; onClickShareT, shareToQzone and onActivityResult
        // all pass this one listener to Tencent.
        mIUiListener =new BaseUiListener();
        init();
        setScan();
        setPagerData();
        onClick();
        Sfts();
    }

    /**
     * Builds the pages and dots, attaches the adapter and page listener, sets a large starting
     * position and sends the first auto-page message.
     */
    private void setPagerData() {
        //初始化数据
        setImagesAndIconNames();
        //ViewPager加载图片
        vp_Adev.setAdapter(new MyPagerAdapter(imageViews,TAG,handlerView,context,iconNames,resId));
        vp_Adev.addOnPageChangeListener(new MyOnPageChangeListener(TAG,context,ll_Title,imageViews,iconNames,tv_AdevLanguage,prePosition,handlerView,isShowBootPage));
        // Rounds half of Integer.MAX_VALUE down to a multiple of the page count. With 5 images:
        // 1073741823 % 5 = 3, so count = 1073741820. Taken modulo 5 that position is 0, which
        // matches the first image and prePosition 0, and it leaves a large range of positions on
        // both sides of the start.
        int count = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageViews.size();
        vp_Adev.setCurrentItem(count);
        //设置当前页标题
        tv_AdevLanguage.setText(iconNames[prePosition]);
        // The first page turn comes after 3 seconds; after that handlerView keeps a 4-second
        // interval.
        handlerView.sendEmptyMessageDelayed(0, 3000);
    }
    /**
     * 加载图片标题和文件夹的图片
     */
    private void setImagesAndIconNames() {
        //1.加载图片，创建小圆点
        imageViews = new ArrayList<>();
        // Each pass adds one page ImageView to imageViews and one indicator dot to ll_Title, so
        // both end up with imageIds.length entries.
        for (int i = 0; i < imageIds.length; i++) {
            //创建ImageView类型的数据
            ImageView imageview = new ImageView(context);
            //绑定图片资源到ImageView中
            resId = "" + imageIds[i];
            displayFromDrawable(imageIds[i], imageview);
            //将拥有图片资源的ImageView加入集合
            imageViews.add(imageview);
            //2.创建小圆点
            ImageView icon = new ImageView(this);
            //2.1绑定指示器
            icon.setBackgroundResource(R.drawable.selector);
            // Every dot is 8 dp square and has an 8 dp left margin. Five images give five dots,
            // with an 8 dp gap before each one.
            int dimension = DensityUtil.dp2px(this, 8);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dimension, dimension);
            //2.2判断第一张照片，添加间隔
            if (i == 0) {
                icon.setEnabled(true);
                ll.leftMargin = dimension;
            } else {
                icon.setEnabled(false);
                ll.leftMargin = dimension;
            }

            ll.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(ll);
            //3.添加小圆点到线性布局中
            ll_Title.addView(icon);
        }
    }
    /***
     * 初始化控件
     */
    private void init() {
        //加载数据对话框
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up for the whole sync and upload chain until
        // hideLoading dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载数据");
        ivGraphicShare = (ImageView) findViewById(R.id.ivGraphicShare);
        // Customers are written to this separate database, shouhuo.db. Suppliers, products,
        // offline records and the server address use the default database in dbManager.
        dbManager1 = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
        // 创建DbManager对象
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);
        // setPagerData and the network callbacks use this context, so it has to be set before they
        // run.
        context = this;
        vp_Adev= (ViewPager) findViewById(R.id.vp_Adev);
        iv_Tb_Return= (ImageView) findViewById(R.id.iv_Tb_Return);
        tv_AdevLanguage= (TextView) findViewById(R.id.tv_AdevLanguage);
        ll_Title= (LinearLayout) findViewById(R.id.ll_Title);
        isShowBootPage = false;
        btInterfaceYhxx=(ImageView) findViewById(R.id.btInterfaceYhxx);
        btInterfaceJcsj=(ImageView) findViewById(R.id.btInterfaceJcsj);
        btInterfaceSjcx=(ImageView) findViewById(R.id.btInterfaceSjcx);
        btInterfaceRcyw=(ImageView) findViewById(R.id.btInterfaceRcyw);
        includeRcyw=(AutoLinearLayout) findViewById(R.id.includeRcyw);
        includeSjcx=(AutoLinearLayout) findViewById(R.id.includeSjcx);
        includeJcsj=(AutoLinearLayout) findViewById(R.id.includeJcsj);
        includeYhxx=(AutoLinearLayout) findViewById(R.id.includeYhxx);
        //二级界面图片的初始化
        ivSelectData = (ImageView) includeRcyw.findViewById(R.id.ivSelectData);
        ivStorage = (ImageView) includeRcyw.findViewById(R.id.ivStorage);
        ivOutLibrary = (ImageView) includeRcyw.findViewById(R.id.ivOutLibrary);
        ivUpReInfo = (ImageView) includeRcyw.findViewById(R.id.ivUpReInfo);
        ivProblemHelp = (ImageView) includeRcyw.findViewById(R.id.ivProblemHelp);
        ivDataFile = (ImageView) includeRcyw.findViewById(R.id.ivDataFile);
        ivVideo=(ImageView) includeRcyw.findViewById(R.id.ivVideo);
        iv_OutReturnDateIns=(ImageView) includeRcyw.findViewById(R.id.iv_OutReturnDateIns);
        ivPurchaseInput = (ImageView) includeSjcx.findViewById(R.id.ivPurchaseInput);
        ivPurchaseOut = (ImageView) includeSjcx.findViewById(R.id.ivPurchaseOut);
        ivOutSale = (ImageView) includeSjcx.findViewById(R.id.ivOutSale);
        ivReturnGoods = (ImageView) includeSjcx.findViewById(R.id.ivReturnGoods);
        ivPrintOutData = (ImageView) includeSjcx.findViewById(R.id.ivPrintOutData);
        ivStockSelect = (ImageView) includeSjcx.findViewById(R.id.ivStockSelect);
        ivSelectInput = (ImageView) includeSjcx.findViewById(R.id.ivSelectInput);
        ivSelectOut = (ImageView) includeSjcx.findViewById(R.id.ivSelectOut);
        ivEffectiveEarly = (ImageView) includeSjcx.findViewById(R.id.ivEffectiveEarly);
        ivDataSys = (ImageView) includeJcsj.findViewById(R.id.ivDataSys);
        ivSupplierSys = (ImageView) includeJcsj.findViewById(R.id.ivSupplierSys);
        ivProductSys = (ImageView) includeJcsj.findViewById(R.id.ivProductSys);
        ivRecharge = (ImageView) includeYhxx.findViewById(R.id.ivRecharge);
        ivInfoSys = (ImageView) includeYhxx.findViewById(R.id.ivInfoSys);
        ivIntegral = (ImageView) includeYhxx.findViewById(R.id.ivIntegral);
        ivAddress = (ImageView) includeYhxx.findViewById(R.id.ivAddress);
        ivPrivacyPolicy = (ImageView) includeYhxx.findViewById(R.id.ivPrivacyPolicy);
        ivUserAgreement=(ImageView) includeYhxx.findViewById(R.id.ivUserAgreement);

        btInterfaceRcyw.setClickable(true);

        iv_Tb_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //一级页面图片的初始化
        displayFromDrawable(R.drawable.rcyw,this.btInterfaceRcyw);
        displayFromDrawable(R.drawable.yhxx,this.btInterfaceYhxx);
        displayFromDrawable(R.drawable.jcsj,this.btInterfaceJcsj);
        displayFromDrawable(R.drawable.sjcx,this.btInterfaceSjcx);
        //二级界面图片的初始化
        displayFromDrawable(R.drawable.interface19,this.ivIntegral);
        displayFromDrawable(R.drawable.icon_redata_scan,this.iv_OutReturnDateIns);
        displayFromDrawable(R.drawable.btinterface1,this.ivStorage);
        displayFromDrawable(R.drawable.btinterface2,this.ivOutLibrary);
        displayFromDrawable(R.drawable.btinterface3,this.ivPurchaseInput);
        displayFromDrawable(R.drawable.btinterface4,this.ivPurchaseOut);
        displayFromDrawable(R.drawable.btinterface5,this.ivOutSale);
        displayFromDrawable(R.drawable.btinterface6,this.ivReturnGoods);
        displayFromDrawable(R.drawable.icon_upresult,this.ivUpReInfo);
        displayFromDrawable(R.drawable.icon_problemhelp,this.ivProblemHelp);
        displayFromDrawable(R.drawable.pring_icon,this.ivPrintOutData);
        displayFromDrawable(R.drawable.btinterface18,this.ivVideo);
        displayFromDrawable(R.drawable.btinterface7,this.ivSelectData);
        ivSelectData.setScaleType(ImageView.ScaleType.FIT_XY);
        displayFromDrawable(R.drawable.btinterface10,this.ivDataSys);
        displayFromDrawable(R.drawable.btinterface11,this.ivSupplierSys);
        displayFromDrawable(R.drawable.btinterface12,this.ivProductSys);
        displayFromDrawable(R.drawable.btinterface13,this.ivRecharge);
        displayFromDrawable(R.drawable.btinterface14,this.ivInfoSys);
        displayFromDrawable(R.drawable.btinterface15,this.ivDataFile);
        displayFromDrawable(R.drawable.btinterface8,this.ivStockSelect);
        displayFromDrawable(R.drawable.btinterface21,this.ivSelectInput);
        displayFromDrawable(R.drawable.btinterface22,this.ivSelectOut);
        displayFromDrawable(R.drawable.btinterface23,this.ivAddress);
        displayFromDrawable(R.drawable.icon_privacypolicy,ivPrivacyPolicy);
        displayFromDrawable(R.drawable.icon_useragreement,ivUserAgreement);
        displayFromDrawable(R.drawable.btinterface25,this.ivEffectiveEarly);
        // Each of the four top buttons shows its own group, hides the other three and resets all
        // four top images. Daily business uses rcyw when it is selected and rcyw_up when another
        // group is selected; the other groups use a _down image when selected.
        btInterfaceRcyw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btInterfaceRcyw.setClickable(true);
                includeRcyw.setVisibility(View.VISIBLE);
                includeSjcx.setVisibility(View.GONE);
                includeJcsj.setVisibility(View.GONE);
                includeYhxx.setVisibility(View.GONE);
                displayFromDrawable(R.drawable.rcyw,btInterfaceRcyw);
                displayFromDrawable(R.drawable.yhxx,btInterfaceYhxx);
                displayFromDrawable(R.drawable.jcsj,btInterfaceJcsj);
                displayFromDrawable(R.drawable.sjcx,btInterfaceSjcx);
            }
        });
        // 数据查询
        btInterfaceSjcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btInterfaceSjcx.setClickable(true);
                includeRcyw.setVisibility(View.GONE);
                includeSjcx.setVisibility(View.VISIBLE);
                includeJcsj.setVisibility(View.GONE);
                includeYhxx.setVisibility(View.GONE);
                displayFromDrawable(R.drawable.sjcx_down,btInterfaceSjcx);
                displayFromDrawable(R.drawable.yhxx,btInterfaceYhxx);
                displayFromDrawable(R.drawable.jcsj,btInterfaceJcsj);
                displayFromDrawable(R.drawable.rcyw_up,btInterfaceRcyw);
            }
        });
        //基础数据
        btInterfaceJcsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btInterfaceJcsj.setClickable(true);
                includeRcyw.setVisibility(View.GONE);
                includeSjcx.setVisibility(View.GONE);
                includeJcsj.setVisibility(View.VISIBLE);
                includeYhxx.setVisibility(View.GONE);
                displayFromDrawable(R.drawable.jcsj_down,btInterfaceJcsj);
                displayFromDrawable(R.drawable.yhxx,btInterfaceYhxx);
                displayFromDrawable(R.drawable.sjcx,btInterfaceSjcx);
                displayFromDrawable(R.drawable.rcyw_up,btInterfaceRcyw);
            }
        });
        //用户信息
        btInterfaceYhxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btInterfaceYhxx.setClickable(true);
                includeRcyw.setVisibility(View.GONE);
                includeSjcx.setVisibility(View.GONE);
                includeJcsj.setVisibility(View.GONE);
                includeYhxx.setVisibility(View.VISIBLE);
                displayFromDrawable(R.drawable.yhxx_down,btInterfaceYhxx);
                displayFromDrawable(R.drawable.jcsj,btInterfaceJcsj);
                displayFromDrawable(R.drawable.sjcx,btInterfaceSjcx);
                displayFromDrawable(R.drawable.rcyw_up,btInterfaceRcyw);
            }
        });
    }

    /**
     * 监听
     */
    private void onClick() {
        //生成分享码
        ivGraphicShare.setOnClickListener(new View.OnClickListener() {
            // Calls getCode, which loads jo from the server and then opens the share dialog.
            @Override
            public void onClick(View view) {
                //获取分享码
                getCode();
            }
        });
        // Opens the return data collection screen with no extras.
        iv_OutReturnDateIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Interface_Main.this, ProductReturnDataCollection.class),STARTCODE);
            }
        });
        //有效期预警
        ivEffectiveEarly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,EffectiveEarlyWarning.class);
                startActivityForResult(intent, STARTCODE);
            }
        });

        ivAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,AddressActivity.class);
                startActivityForResult(intent,STARTCODE);
            }
        });
        ivIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,IntegralActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        //隐私政策
        ivPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,PrivacyPolicyActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,UserAgreementActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivSelectOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this, QueryCkActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivSelectInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this, QueryRkActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivStockSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this, InventoryManagement.class);
                // The stock screen is opened with an empty supplier name.
                intent.putExtra("suname","");
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Interface_Main.this,Storage_Data_Acquisitiono_Activity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivOutLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Interface_Main.this, Out_Bound_Data_Collection_Activity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivUpReInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Interface_Main.this, UploadResultInfoActivity.class);
                startActivityForResult(intent,STARTCODE);
            }
        });
        ivProblemHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Interface_Main.this, CommonProblemActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivPurchaseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs this three-way check each time the icon is tapped. onGranted opens the
                // order screen with extra add="add", onError shows the in-app description dialog
                // that leads to the settings page, and onNoMore shows the AlertDialog from
                // openAppDetails.
                PermissionUtil.checkPermissionAllGranted(Interface_Main.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Interface_Main.this,PurchaseCreateOrder.class);
                        intent.putExtra("add","add");
                        startActivityForResult(intent,STARTCODE);
                    }

                    @Override
                    public void onError() {

                        permissionDescDialog("您好，扫描产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","确认","取消",PermissionUtil.cameraPermissions);
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，查询产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","去授权","取消");
                    }
                });

            }
        });
        ivPurchaseOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the purchase return order screen in add mode without checking the camera
                // permission first.
                Intent intent = new Intent(Interface_Main.this,PurchaseReturnsGoodsCreateOrder.class);
                intent.putExtra("add","add");
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivOutSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same camera permission check as the purchase entry icon, but on success it opens
                // the sales outbound screen with no extras.
                PermissionUtil.checkPermissionAllGranted(Interface_Main.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Interface_Main.this,SellingOutTreasuryActivity.class);
                        startActivityForResult(intent, STARTCODE);
                    }

                    @Override
                    public void onError() {
                        permissionDescDialog("您好，扫描产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","确认","取消",PermissionUtil.cameraPermissions);
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，查询产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","去授权","取消");
                    }
                });

            }
        });
        ivReturnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,SellingOutBackTreasuryActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivPrintOutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,SetPrintData.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,VideoActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivSelectData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same camera permission check; on success it opens the code query screen, and the
                // Intent is stored in the shared intent field.
                PermissionUtil.checkPermissionAllGranted(Interface_Main.this, PermissionUtil.cameraPermissions, new PermissionUtil.OnPermissionResult() {
                    @Override
                    public void onGranted() {
                        intent = new Intent(Interface_Main.this, Zsm_Cx_Activity.class);
                        startActivityForResult(intent, STARTCODE);
                    }

                    @Override
                    public void onError() {
                        permissionDescDialog("您好，查询产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","确认","取消",PermissionUtil.cameraPermissions);
                    }

                    @Override
                    public void onNoMore() {
                        openAppDetails("您好，查询产品时需用到摄像头权限，"
                                + "您必须开启权限，否则应用将无法正常使用，"
                                + "请到 “应用信息 -> 权限”" + " 中授予！","去授权","取消");
                    }
                });
            }
        });

        //同步数据
        ivDataSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,Synchro_Activity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        //同步供应商
        ivSupplierSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,Sync_Supplier.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        //同步产品
        ivProductSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,Sync_Product.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        //套餐充值
        ivRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,Pay_Service.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        //用户信息
        ivInfoSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,UserActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
        ivDataFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Interface_Main.this,FileActivity.class);
                startActivityForResult(intent, STARTCODE);
            }
        });
    }

    /**
     * 获取分享码
     */
    private void getCode() {
        //开启加载动画
        showLoading();
        //修改设置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The build() result here is thrown away; the 60-second timeouts stay on the builder and
        // apply to the client built below.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Logs the URL, the request body object and the response headers, then hands the request
        // on unchanged.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 获取分享码网址", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 获取分享码request", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 获取分享码proceed", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        OkHttpClient client = builder.build();
        Call<ResponseBody> call = RetrofitHttp.getRetrofit(client).getCode(Transmit.phone);
        //发送子线程
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> result) {
                try {
                    //服务器返回null
                    if (result.body() == null) {
                        hideLoading();
                        return;
                    }
                    String body = result.body().string().toString().trim();
                    // jo must be set before showCode, which reads code and name from it.
                    jo = new JSONObject(body);
                    Log.d("zzz 查询分享码返回", body);
                    //结束加载动画
                    hideLoading();
                    showCode();
                } catch (Exception e) {
                    // A read or JSON error closes the dialog and no share dialog opens.
                    e.printStackTrace();
                    hideLoading();
                }
            }


            @Override
            public void onFailure(Throwable t) {
                // A network failure shows a short toast and closes the dialog.
                Log.d("获取分享码", "网络不给力");
                Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
                //结束加载动画
                hideLoading();
            }
        });
    }

    /**
     * 显示图文分享弹出窗口
     */
    private void showCode() {
        ShareDialog shareDialog = null;
        // Needs both "code" and "name" in jo. If either is missing the constructor is never
        // reached, shareDialog stays null and nothing is shown.
        try {
             shareDialog = new ShareDialog(context,jo.getString("code"),jo.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shareDialog == null) {
            return;
        }
        shareDialog.show();
        //设置点击事件
        shareDialog.setOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void OnClick(View v, int position) {
                // Positions 0 and 1 both share the same bundled picture through WeChat, passing 1
                // and 0 as the last argument. Position 2 shares to QQ and 3 to QQ zone; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        // Nothing happens for the WeChat options when isSupportWX returns false.
                        if (weChatShareUtil.isSupportWX()){
                            //获取bitmap资源需要的参数
                            String title = "";
                            String description = "";
                            try {
                                // Title is the fixed prefix plus the code; if jo lacks a key,
                                // title or description stays empty and the share still goes ahead.
                                title = "分享码" + jo.getString("code");
                                description = jo.getString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.qrcode);
                            result = weChatShareUtil.sharePics(bitmap, title, description,1);
                        }
                        break;
                    case 1:
                        if (weChatShareUtil.isSupportWX()){
                            //获取bitmap资源需要的参数
                            String title = "";
                            String description = "";
                            try {
                                title = "分享码" + jo.getString("code");
                                description = jo.getString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.qrcode);
                            result = weChatShareUtil.sharePics(bitmap, title, description,0);
                        }
                        break;
                    case 2:
                        //QQ分享
                        onClickShareT();
                        break;
                    case 3:
                        //QQ空间
                        shareToQzone();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * 硬件扫描
     */
    private void setScan() {
        // The scanner is set up only when Build.MODEL exactly matches one of these six strings; on
        // any other device getBarcodeObject stays null.
        if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.equals("EDA50K") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("EDA61K")) {
            loadData();
        }
    }

    /**
     * 获取扫码器对象
     *
     * @return
     */
    public static BarcodeReader getBarcodeObject() {
        // Returns null before the AidcManager callback has run and after onDestroy has cleared it.
        return barcodeReader;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending page-turn message, which ends the carousel loop started in
        // setPagerData.
        handlerView.removeCallbacksAndMessages(null);
        try {
            // Release runs only for these four model strings, a subset of those setScan accepts.
            // Exceptions from close are caught and printed so the destroy can finish.
            if (Build.MODEL.equals("Glory50") || Build.MODEL.equals("EDA50") || Build.MODEL.equals("EDA51") || Build.MODEL.equals("ScanPal EDA50")) {
                if (barcodeReader != null) {
                    // release the barcode reader
                    barcodeReader.close();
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

    /**
     * 创建AidcManager对象并获取扫码器
     */
    private void loadData() {
        // Every accepted model except EDA50K is locked to portrait.
        if (!Build.MODEL.equals("EDA50K")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // create the AidcManager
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
        // Back opens MainActivity and finishes this screen; the event is still passed to super
        // afterwards, as every other key is.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /***
     * 获取推荐码数量
     */
    private void Sfts() {
        //开启加载动画
        showLoading();
        //修改设置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 获取推荐码网址", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 获取推荐码request", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 获取推荐码proceed", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        OkHttpClient client = builder.build();
        Call<ResponseBody> call = RetrofitHttp.getRetrofit(client).Sfts(Transmit.phone);
        //发送子线程
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> result) {
                try {
                    //服务器返回null
                    if (result.body() == null) {
                        // An empty reply moves straight on to customer sync.
                        syncData();
                        return;
                    } else {
                        // Customer sync starts before this reply is parsed, so a read or JSON
                        // error below cannot stop the chain.
                        syncData();
                        String body = result.body().string().toString().trim();
                        Log.d("zzz 查询推荐码次数返回", body);
                        JSONObject jo = new JSONObject(body);
                        int code = jo.getInt("code");
                        // Only code 0 shows the notice; any other code, or a missing key that
                        // throws, shows nothing.
                        if (code == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Interface_Main.this);//创键一个对话框
                            builder.setTitle("提示！");//标题
                            builder.setMessage("谢谢您使用“售药管家”APP进行兽药追溯码数据采集和上传。登记成功后，首次登录使用的初始密码为123456。使用中有任何问题，欢迎加入我司售后服务QQ群（100000001，100000002）进行咨询。");//内容
                            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();//显示
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                syncData();
            }
        });
    }

    /***
     * 同步客户
     */
    private void syncData() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        //获取OkHttpClient
        OkHttpClient client = builder.build();
        Call<ResponseBody> odreList = RetrofitHttp.getRetrofit(client, 10).queryCust(Transmit.jyqyId);
        //发送子线程
        odreList.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> result) {
                final retrofit2.Response<ResponseBody> response = result;
                // Parsing and database writes run on a new thread, off the thread that delivers
                // the callback.
                new Thread() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String body = response.body().string().toString().trim();
                            Log.d("zzz 同步客户返回", body);
                            final JSONArray array = new JSONArray(body);
                            // An empty array leaves the customers already stored in place and
                            // moves on to suppliers.
                            if (array.length() == 0) {
                                //供应商
                                syncData1();
                                return;
                            } else {
                                //清空
                                dbManager1.delete(UserSysEntity.class);
                                for (int i = 0; i < array.length(); i++) {
                                    UserSysEntity user = new UserSysEntity();
                                    user.setId(1);
                                    user.setAddress(array.getJSONObject(i).getString("diZhi"));
                                    user.setBz(array.getJSONObject(i).getString("bz"));
                                    user.setCreated(array.getJSONObject(i).getString("created"));
                                    user.setCreater(array.getJSONObject(i).getString("creater"));
                                    user.setCupeo(array.getJSONObject(i).getString("cupeo"));
                                    user.setCuphone(array.getJSONObject(i).getString("cuphone"));
                                    user.setCustcode(array.getJSONObject(i).getString("custcode"));
                                    user.setCustname(array.getJSONObject(i).getString("custname"));
                                    user.setJyid(array.getJSONObject(i).getString("jyid"));
                                    // Region id and name are copied only when the id is neither
                                    // empty nor the literal text "null". For example, province
                                    // "null" stores an empty ProvinceId and an empty Province,
                                    // while a real id stores both the id and the sheng name. City
                                    // and county follow the same rule below.
                                    if(!array.getJSONObject(i).getString("province").equals("") && !array.getJSONObject(i).getString("province").equals("null")){
                                        user.setProvinceId(array.getJSONObject(i).getString("province"));
                                        user.setProvince(array.getJSONObject(i).getString("sheng"));
                                    }else{
                                        user.setProvinceId("");
                                        user.setProvince("");
                                    }
                                    if(!array.getJSONObject(i).getString("city").equals("") && !array.getJSONObject(i).getString("city").equals("null")){
                                        user.setCityId(array.getJSONObject(i).getString("city"));
                                        user.setCity(array.getJSONObject(i).getString("shi"));
                                    }else{
                                        user.setCityId("");
                                        user.setCity("");
                                    }
                                    if(!array.getJSONObject(i).getString("county").equals("") && !array.getJSONObject(i).getString("county").equals("null")){
                                        user.setCountyId(array.getJSONObject(i).getString("county"));
                                        user.setCounty(array.getJSONObject(i).getString("xian"));
                                    }else{
                                        user.setCountyId("");
                                        user.setCounty("");
                                    }
                                    user.setScopen(array.getJSONObject(i).getString("scopen"));
                                    user.setUnitname(array.getJSONObject(i).getString("unitname"));
                                    //新增
                                    user.setUpload(true);
                                    user.setUporde("0");
                                    dbManager1.save(user);
                                }
                                //供应商
                                syncData1();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //供应商
                            syncData1();
                        }
                    }
                }.start();
            }


            @Override
            public void onFailure(Throwable t) {
                Log.d("result--.body()->", "网络不给力");
                //供应商
                syncData1();
            }
        });
    }

    /***
     * 同步供应商
     */
    private void syncData1() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                Response response = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        //获取OkHttpClient
        OkHttpClient client = builder.build();
        Call<ResponseBody> odreList = RetrofitHttp.getRetrofit(client, 10).supplierSyncData(Transmit.jyqyId);
        odreList.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> result) {
                final retrofit2.Response<ResponseBody> response = result;
                //通过线程执行，加载大量数据会ANR
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Log.d("经营iD", Transmit.jyqyId);
                            String body = response.body().string().toString().trim();
                            Log.d("zzz 同步供应商数据", body);
                            JSONArray array = new JSONArray(body);
                            Log.d("item个数", "" + array.length());
                            // The stored suppliers are replaced only when the server returns at
                            // least one row; an empty array keeps them.
                            if (array.length() > 0) {
                                //把之前的删除
                                dbManager.delete(SyncSupplierData.class);
                                for (int i = 0; i < array.length(); i++) {
                                    // Rows whose suname is exactly "A" or "B" are skipped; all
                                    // other rows are saved.
                                    if (!"A".equals(array.getJSONObject(i).getString("suname")) && !"B".equals(array.getJSONObject(i).getString("suname"))) {
                                        SyncSupplierData s = new SyncSupplierData();
                                        s.setId(1);
                                        s.setJyid(array.getJSONObject(i).getString("jyid"));
                                        s.setSucode(array.getJSONObject(i).getString("sucode"));
                                        s.setSuname(array.getJSONObject(i).getString("suname"));
                                        s.setProvince(array.getJSONObject(i).getString("sheng"));
                                        s.setCity(array.getJSONObject(i).getString("shi"));
                                        s.setCounty(array.getJSONObject(i).getString("xian"));
                                        s.setProvinceId(array.getJSONObject(i).getString("province"));
                                        s.setCityId(array.getJSONObject(i).getString("city"));
                                        s.setCountyId(array.getJSONObject(i).getString("county"));
                                        s.setAddress(array.getJSONObject(i).getString("address"));
                                        s.setScopen(array.getJSONObject(i).getString("scopen"));
                                        s.setSupeo(array.getJSONObject(i).getString("supeo"));
                                        s.setSuphone(array.getJSONObject(i).getString("suphone"));
                                        s.setUnittype(array.getJSONObject(i).getString("unittype"));
                                        s.setCreater(array.getJSONObject(i).getString("creater"));
                                        // created arrives as epoch milliseconds in text.
                                        // Formatting it with sdf and parsing it back drops the
                                        // time of day, so any moment in a day becomes 00:00 of
                                        // that day in the device time zone. Text that is not a
                                        // number throws, and the catch moves on to products.
                                        Long createdTime = Long.parseLong(array.getJSONObject(i).getString("created"));
                                        s.setCreated(sdf.parse(sdf.format(new Date(createdTime))));
                                        s.setBz(array.getJSONObject(i).getString("bz"));
                                        //新增的字段
                                        s.setUporde("0");
                                        dbManager.save(s);
                                    }
                                }
                                //同步产品
                                syncProductData();
                            } else {
                                //同步产品
                                syncProductData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //同步产品
                            syncProductData();
                        }
                    }
                }.start();
            }


            @Override
            public void onFailure(Throwable t) {
                Log.d("同步接口", "网络不给力");
                //同步产品
                syncProductData();
            }
        });
    }

    /***
     * 同步产品
     */
    private void syncProductData() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Passes each request through unchanged and adds no logging.
                return chain.proceed(chain.request());
            }
        });
        //获取OkHttpClient
        OkHttpClient client = builder.build();
        Call<ResponseBody> odreList = RetrofitHttp.getRetrofit(client, 10).productSyncData(Transmit.jyqyId);
        odreList.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> result) {
                final retrofit2.Response<ResponseBody> response = result;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String body = response.body().string().trim();
                            Log.d("zzz 同步产品数据", body);
                            if (body != null) {
                                JSONArray array = new JSONArray(body);
                                Log.d("item个数", "" + array.length());
                                if (array.length() > 0) {
                                    // All rows are read before the table is cleared, so a reply
                                    // that cannot be read leaves the table as it was.
                                    List<SyncProductData> rows = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        SyncProductData s = new SyncProductData();
                                        s.setId(1);
                                        s.setCpid("" + array.getJSONObject(i).getString("cpid"));
                                        s.setCpname("" + array.getJSONObject(i).getString("cpname"));
                                        s.setPzwh("" + array.getJSONObject(i).getString("pzwh"));
                                        s.setGg("" + array.getJSONObject(i).getString("gg"));
                                        s.setUnit("" + array.getJSONObject(i).getString("unit"));
                                        s.setCbprice(array.getJSONObject(i).getString("cbprice"));
                                        s.setXsprice(array.getJSONObject(i).getString("xsprice"));
                                        s.setBzday(array.getJSONObject(i).getString("bzday"));
                                        s.setYjday(array.getJSONObject(i).getString("yjday"));
                                        s.setSucode(array.getJSONObject(i).getString("sucode"));
                                        s.setSuname(array.getJSONObject(i).getString("suname"));
                                        s.setJyid(array.getJSONObject(i).getString("jyid"));
                                        s.setUnitname(array.getJSONObject(i).getString("unitname"));
                                        s.setCreater(array.getJSONObject(i).getString("creater"));
                                        Long createdTime = Long.parseLong(array.getJSONObject(i).getString("created"));
                                        // Stored as yyyy-MM-dd text; the inner parse and format
                                        // give the same day string that a single format would.
                                        s.setCreated(sdf.format(sdf.parse(sdf.format(new Date(createdTime)))));
                                        s.setBz(array.getJSONObject(i).getString("bz").toString().trim());
                                        //上传
                                        s.setUporde("0");
                                        rows.add(s);
                                    }
                                    //把数据删除
                                    dbManager.dropTable(SyncProductData.class);
                                    dbManager.save(rows);
                                } else {
                                    //把数据删除
                                    dbManager.dropTable(SyncProductData.class);
                                }
                            }
                            //上传离线文件
                            upload();
                        } catch (Exception e) {
                            e.printStackTrace();
                            //上传离线文件
                            upload();
                        }
                    }
                }.start();
            }


            @Override
            public void onFailure(Throwable t) {
                //上传离线文件
                upload();
            }
        });
    }

    /**
     * 上传离线文件
     */
    private void upload() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        DbManager db = x.getDb(daoConfig);
        try {
            datas = db.findAll(OffSm.class);
            if (datas != null) {
                if (datas.size() > 0) {
                    uploadindex = 0;
                    upload1();
                } else {
                    //结束上传
                    hideLoading();
                }
            } else {
                //结束上传
                hideLoading();
            }
        } catch (DbException e) {
            e.printStackTrace();
            //结束上传
            hideLoading();
        }
    }

    /**
     * 删除文件
     *
     * @param pathname
     */
    public boolean delete(String pathname) {
        // Returns true when a non-directory file existed and a delete was attempted; the return
        // value of File.delete is not checked, and a missing path or a directory gives false.
        boolean result = false;
        File file = new File(pathname);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
            result = true;
        }
        return result;
    }


    /**
     * 检查本地图片是否存在
     *
     * @param
     * @return
     */
    public boolean fileIsExists(String strFile) {
        // Returns false for a missing path and also for any exception raised while checking.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //上传
    private void upload1() {
        if (uploadindex == datas.size()) {
            //结束上传
            hideLoading();
            return;
        }
        RequestParams params = null;
        // Reopens the default database and replaces the field, so the delete in onSuccess uses
        // this instance.
        dbManager = x.getDb(new DbManager.DaoConfig());
        try {
            if (dbManager.findAll(WebserviceAddress.class) != null && !dbManager.findAll(WebserviceAddress.class).isEmpty()) {
                params = new RequestParams("http://" + dbManager.findAll(WebserviceAddress.class).get(0).getAddress() + ":" + dbManager.findAll(WebserviceAddress.class).get(0).getPort() + RetrofitHttp.INTERFACE_URL + "/fileFunction/fileUpload");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no stored address, or a failed lookup, nothing is sent; the dialog closes and the
        // remaining records stay stored.
        if (params == null) {
            //没有服务器地址，结束上传
            hideLoading();
            return;
        }
        params.setMultipart(true);
        Log.d("上传文件路径", datas.get(uploadindex).getFile());
        // The file field is read from the stored path; the record's datasort, the current ids and
        // today's day string go with it.
        params.addBodyParameter("file", new File(datas.get(uploadindex).getFile()));
        params.addBodyParameter("datasort", datas.get(uploadindex).getDatasort());
        params.addBodyParameter("qyid", Transmit.jyqyId);
        params.addBodyParameter("phone", Transmit.phone);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        params.addBodyParameter("czrq", date);
        params.addBodyParameter("czy", Transmit.username);

        post = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.d("上传返回", "" + s);
                    JSONObject jo = new JSONObject(s);
                    int code = jo.getInt("code");
                    // A code above 0 keeps the record and its file and moves on. A code of 0 or
                    // less deletes the database row and the local file. For three records where
                    // the first reply is 1 and the second is 0, record one stays stored, record
                    // two is removed, and record three is sent next.
                    if (code > 0) {
                        uploadindex += 1;
                        upload1();
                    } else {
                        try {
                            dbManager.delete(datas.get(uploadindex));
                            //删除文件
                            delete(datas.get(uploadindex).getFile());
                            uploadindex += 1;
                            upload1();
                        } catch (DbException e) {
                            e.printStackTrace();
                            uploadindex += 1;
                            upload1();
                        }
                    }

                } catch (JSONException e) {
                    // An unreadable reply keeps the record and moves on to the next one.
                    e.printStackTrace();
                    uploadindex += 1;
                    upload1();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A transport error also skips ahead, so one failed file does not stop the rest.
                Log.d("上传离线文件 onError", "" + isOnCallback);
                uploadindex += 1;
                upload1();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                //结束上传
                hideLoading();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 分享到QQ
     */
    private void onClickShareT() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", "分享码" + jo.getString("code"));
            bundle.putString("summary", jo.getString("name"));
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=cn.symenex.dealer.drugdealer");
            bundle.putString("appName", "售药管家");
            mTencent.shareToQQ((Activity) context, bundle, mIUiListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        // Unlike onClickShareT, shareToQQ is called even when reading jo fails, so a bundle
        // holding only the fields set before the error is still sent.
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("cflag", 1);
            bundle.putString("title", "分享码" + jo.getString("code"));
            bundle.putString("summary", jo.getString("name"));
            bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=cn.symenex.dealer.drugdealer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTencent.shareToQQ((Activity) context, bundle, mIUiListener);
    }
    /**
     * Logs the outcome of each QQ share; nothing else is done with the result.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }
        /**
         * Logs the toString of whatever the SDK hands to onComplete.
         */
        protected void doComplete(Object values) {
            Log.d("分享成功", values.toString());
        }
        @Override
        public void onError(UiError e) {
            Log.d("分享错误", e.errorCode+e.errorMessage);
        }
        @Override
        public void onCancel() {
            Log.d("取消分享", "取消分享");
        }
    }

    /**
     * 当前Activity回调到此方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享回调
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // For request code 10100 with one of the three listed result codes, the returned data is
        // also passed to Tencent.handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    //等待加载动画（提示用户操作更新）
    public void showLoading() {
        // Safe to call repeatedly: show is skipped when the dialog is already visible or does not
        // exist.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    //结束加载动画
    public void hideLoading() {
        // Closes the dialog only when it is showing, so the chain's several end points can each
        // call it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * 权限说明弹窗
     *
     * @param cancelText
     */
    @SuppressLint("WrongConstant")
    private void permissionDescDialog(String content, String okContent, String cancelText, final String[] permissions) {
        // The shared PermissionDescDialog is filled with the text and button labels and shown.
        // Confirm opens this app's system detail page in a new task with request 123; cancel does
        // nothing.
        PermissionDescDialog.getInstance(this)
                .setContent(content)
                .setOkContent(okContent)
                .setCancelContent(cancelText)
                .showDialog()
                .setDialogClicklistener(new PermissionDescDialog.DialogListener() {
                    @Override
                    public void onNext(View view, String tag, PermissionDescDialog descDialog) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // SDK 9 and above use the application-details settings action with a
                        // package: URI. Lower levels target the settings InstalledAppDetails
                        // component and pass the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",
                                    getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName",
                                    getPackageName());
                        }
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel(View view, String tag, PermissionDescDialog descDialog) {

                    }
                });
    }

    /**
     * 打开应用权限设置页
     */
    @SuppressLint("WrongConstant")
    private void openAppDetails(String message, String okText, String cancelText) {
        // A plain AlertDialog version of the same settings shortcut. The positive button opens the
        // app detail page and closes the dialog; the negative button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            getPackageName());
                }
                startActivityForResult(intent, 123);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        Window dialogWindow = dialog.getWindow();
        //设置Dialog大小
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is made 95% of the display width and centred; on a 1080-pixel-wide display
        // that is (int)(1080 × 0.95) = 1026 pixels.
        lp.width = (int) (display.getWidth() * 0.95);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 回调设备权限判断结果
     * 1.需调用 PermissionUtil.onRequestPermissionsResult
     *
     * @param requestCode  权限请求码，用来区分
     * @param permissions  请求的权限集合
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result is handled by the base class first and then passed to PermissionUtil.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



}
