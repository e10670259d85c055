/*
 * Shows a product screen whose search icon opens a Top_Customer_MiddlePopup, and takes a chosen
 * product back in receiveSelData to look it up in the local database. onCreate fixes the order of
 * setup. Screen size goes into static fields first, then views and the database handle are bound,
 * then clicks are wired. So screenW, screenH, context and dbManager are all set before any popup
 * is built. receiveSelData runs two queries on the first selection entry and logs their row
 * counts.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.ProductShowData_Adapter;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProductDataSelect extends AppCompatActivity {
  private ImageView ivProductReturn,ivProductSearch;
  private RecyclerView mRecyProduct;
  private ProductShowData_Adapter mAdapter;
  private TextView tvlayout;
  private Top_Customer_MiddlePopup mPopup;
  /**
   * Static, so the last measured size is shared by every instance. It is written in
   * getScreenPixels and handed to the popup on each search click.
   */
  public static int screenW;
  public static int  screenH;
  private Context context;
  private DbManager dbManager;
  /**
   * Mode code passed to the popup; initView fixes it at 3.
   */
  private int mType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_data_select);
    //获取设备高宽
    getScreenPixels();
    initView();
    myClick();
  }

  private void initView() {
    //0:输入查询，1:扫描查询，2:销售客户查询，3 : 产品查询
    mType = 3;
    context = this;
    ivProductReturn = (ImageView)findViewById(R.id.bt_Product_Return);
    ivProductSearch = (ImageView)findViewById(R.id.iv_Product_Search);
    mRecyProduct = (RecyclerView)findViewById(R.id.mRecyProduct);
    tvlayout = (TextView) findViewById(R.id.tvlayout);
    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
    // Database handle built from a default DaoConfig and used by receiveSelData.
    dbManager = x.getDb(daoConfig);

  }

  private void myClick() {
    ivProductReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ivProductSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new popup is built on every click, with this activity as a constructor argument and
        // null as the last one.
        mPopup=new Top_Customer_MiddlePopup(context,screenW,screenH,mType,ProductDataSelect.this,null);
        mPopup.show(tvlayout);
      }
    });
  }

  // 获取设备宽高
  public void getScreenPixels() {
    DisplayMetrics metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metric);
    screenW=metric.widthPixels;
    screenH=metric.heightPixels;
  }

  /**
   * Reads only element 0 of selProduct, with the keys cpName, suName and pzwh. An empty list
   * throws IndexOutOfBoundsException and a missing key throws NullPointerException; neither is
   * caught here, while a DbException is only printed.
   */
  public void receiveSelData(List<Map<String,Object>> selProduct) {
    try {
      // Values go in without % wildcards, so each LIKE compares against the whole trimmed value,
      // and all three conditions must hold.
      List<SyncProductData> mlistPro = dbManager
              .selector(SyncProductData.class)
              .where("cpname", "like", selProduct.get(0).get("cpName").toString().trim())
              .and("suname", "like", selProduct.get(0).get("suName").toString().trim())
              .and("pzwh", "like", selProduct.get(0).get("pzwh").toString().trim())
              .findAll();
      Log.d("大小","" + mlistPro.size());
      /*
      *
      * execQuery   是一个数据库操作方法
      * 吧你的查询的结果返回给一个 cursor类
      *
      * */
      // 单引号转义，避免拼接进 SQL 的输入破坏语句
      String sql="select * from AddProduct where cpname like '%"+selProduct.get(0).get("cpName").toString().trim().replace("'", "''")+"%'or suname like '%"+selProduct.get(0).get("suName").toString().trim().replace("'", "''")+"%'and pzwh like '%"+selProduct.get(0).get("pzwh").toString().trim().replace("'", "''")+"%'";
      // SQL binds AND before OR, so the statement matches a row when cpname contains the name, or
      // when both suname and pzwh contain theirs.
      Cursor cursor=dbManager.execQuery(sql);
      if (cursor != null) {
        Log.d("大小","" + cursor.getCount());
        // Cursor.move is relative and starts at -1, so moving by the row count lands on the last
        // row and the next move runs past the end. With 3 rows the first move reaches index 2 and
        // returns true, and the second tries 5 and returns false. With 0 rows the loop never runs.
        while (cursor.move(cursor.getCount())) {
        }
        cursor.close();
      }
      List<Map<String, Object>> listPro = new ArrayList<>();


    } catch (DbException e) {
      e.printStackTrace();
    }

  }

}
