/*
 * Lists every product cached in the local xUtils database and opens the stock query screen for the
 * one tapped. onCreate binds the views, then selData loads all SyncProductData rows into
 * Sync_QueryCK_Adapter and also copies them into Product objects, and last getScreenPixels stores
 * the display size in static fields. A tap starts QuerySmCk with plain startActivity, so that
 * screen's result codes are not delivered back here.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.Sync_QueryCK_Adapter;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Product;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.Transmit;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class QuerySmCkSearchActivity extends BasicActivity implements View.OnClickListener {
    private ListView lvQuerySearch;
    private ImageView ivQuerySearchCancel;
    private List<SyncProductData> mSelData;
    /**
     * Bound to the activity itself at construction; it is passed to the list adapter.
     */
    private Context context = this;
    private List<SyncProductData> syncProductDatas;
    private List<Product> productsData;
    private Sync_QueryCK_Adapter syncProductAdapter;
    private DbManager dbManager;
    /**
     * Display size in pixels, kept in static fields so any class can read it once onCreate has
     * run.
     */
    public static int screenW; //像素
    public static int screenH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_sm_ck_search);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(QuerySmCkSearchActivity.this);

        initView();

        selData();

        getScreenPixels();
    }

    private void initView() {
        ivQuerySearchCancel = (ImageView) findViewById(R.id.ivQuerySearchCancel);
        ivQuerySearchCancel.setOnClickListener(QuerySmCkSearchActivity.this);
        lvQuerySearch = (ListView) findViewById(R.id.lvQuerySearch);

        dbManager = x.getDb(new DbManager.DaoConfig());//获得数据库对象
        //设置，监听item
        lvQuerySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes syncProductDatas directly, which lines up with the rows shown
                // because the adapter is built from that same list. The created field goes out as
                // scrq, and both cpname and pc are filled from getCpname.
                Intent intent=new Intent(QuerySmCkSearchActivity.this,QuerySmCk.class);
                intent.putExtra("cpname", syncProductDatas.get(position).getCpname());
                intent.putExtra("scrq", syncProductDatas.get(position).getCreated());
                intent.putExtra("pc", syncProductDatas.get(position).getCpname());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the cancel image is handled, and it simply closes the screen.
        switch (v.getId()){
            case R.id.ivQuerySearchCancel:
                this.finish();
                break;
        }
    }

    /**
     * 此方法用于初始化屏幕宽度、像素
     */
    public void getScreenPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the size of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }
    /**
     * 查询本地缓存产品的数据
     */
    private void selData() {

        try {
            syncProductDatas = new ArrayList<SyncProductData>();
            productsData = new ArrayList<Product>();

            // findAll replaces the empty list made just above. The null and size checks cover an
            // empty table; in that case no adapter is set and the list stays blank.
            syncProductDatas = dbManager.findAll(SyncProductData.class);
            if (syncProductDatas != null && syncProductDatas.size() > 0) {


                syncProductAdapter = new Sync_QueryCK_Adapter(context, syncProductDatas);
                lvQuerySearch.setAdapter(syncProductAdapter);

            }
            productsData = new ArrayList<Product>();

            if (syncProductDatas != null && syncProductDatas.size() > 0) {
                for (int i = 0; i < syncProductDatas.size(); i++) {

                    Product mp = new Product();

                    mp.setCpid(syncProductDatas.get(i).getCpid());
                    mp.setCpname(syncProductDatas.get(i).getCpname());

                    mp.setPzwh(syncProductDatas.get(i).getPzwh());
                    mp.setGg(syncProductDatas.get(i).getGg());
                    mp.setUnit(syncProductDatas.get(i).getUnit());

                    // Cached prices and warning days can hold the literal text "null", which
                    // becomes an empty string. The fields must not be Java null, or equals throws.
                    if (syncProductDatas.get(i).getCbprice().equals("null")) {
                        mp.setCbprice("");
                    } else {
                        mp.setCbprice(syncProductDatas.get(i).getCbprice());
                    }

                    if (syncProductDatas.get(i).getXsprice().equals("null")) {
                        mp.setXsprice("");
                    } else {
                        mp.setXsprice(syncProductDatas.get(i).getXsprice());
                    }

                    mp.setBzday(syncProductDatas.get(i).getBzday());

                    if (syncProductDatas.get(i).getYjday().equals("null")) {
                        mp.setYjday("");
                    } else {
                        mp.setYjday(syncProductDatas.get(i).getYjday());
                    }
                    mp.setSucode(syncProductDatas.get(i).getSucode());
                    mp.setSuname(syncProductDatas.get(i).getSuname());
                    mp.setJyid(syncProductDatas.get(i).getJyid());
                    // The creator comes from the logged-in name in Transmit, not from the cached
                    // row.
                    mp.setCreater(Transmit.username.toString().trim());
                    mp.setCreated(syncProductDatas.get(i).getCreated());

                    mp.setBz(syncProductDatas.get(i).getBz());
                    mp.setUporde(syncProductDatas.get(i).getUporde());


                    productsData.add(mp);
                }

            }

        } catch (DbException e) {
            // A database error is only printed; whatever was loaded before it stays in place.
            e.printStackTrace();
        }


    }

}
