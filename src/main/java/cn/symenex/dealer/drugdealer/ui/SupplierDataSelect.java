/*
 * Lists locally stored suppliers that match search criteria and shows them in a RecyclerView.
 * onCreate measures the screen, binds the views and wires two clicks. The back icon closes the
 * activity. The search icon opens a Top_Customer_MiddlePopup, passing it the screen size, mType
 * and this activity. receiveSelData is the public entry that receives a list of criteria maps,
 * runs a LIKE query on the xUtils database and swaps in a new adapter for the results.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.SupplierShowData_Adapter;
import cn.symenex.dealer.drugdealer.adapter.Top_Customer_MiddlePopup;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;

import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 供应商查询
 */
public class SupplierDataSelect extends AppCompatActivity {

    private ImageView ivSupplierReturn, ivSupplierSearch;

    private RecyclerView m_RecySupplierListview;
    private SupplierShowData_Adapter mAdapter;

    private Context context;

    private DbManager dbManager;// xUtils数据库

    private Top_Customer_MiddlePopup mPopup;

    private TextView tvlayout;

    /**
     * Static, so every instance shares the last measured size. They are filled by getScreenPixels
     * in onCreate, before any click can build the popup that reads them.
     */
    public static int screenW = 0;
    public static int screenH = 0;

    /**
     * Always 1 here; it is only handed to the popup.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplierdataselect);

        getScreenPixels();
        initView();
        myClick();

    }

    private void initView() {

        mType = 1;
        context = this;

        ivSupplierReturn = (ImageView) findViewById(R.id.bt_Supplier_Return);
        ivSupplierSearch = (ImageView) findViewById(R.id.iv_Supplier_Search);

        m_RecySupplierListview = (RecyclerView) findViewById(R.id.m_RecySupplierListview);
        // Added once at setup, so repeated searches that replace the adapter do not stack extra
        // dividers.
        m_RecySupplierListview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        tvlayout = (TextView) findViewById(R.id.tvlayout);

        // Uses a default DaoConfig, so this reads the same database that other screens open with a
        // default config.
        dbManager = x.getDb(new DbManager.DaoConfig());

    }

    private void myClick() {
        ivSupplierReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //供应商查询
        ivSupplierSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new popup is built on each tap, with this activity and null as its last
                // arguments; tvlayout serves as the anchor view.
                mPopup = new Top_Customer_MiddlePopup(context, screenW, screenH, mType, SupplierDataSelect.this, null);
                mPopup.show(tvlayout);

            }
        });

    }

    public void getScreenPixels() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenW = displayMetrics.widthPixels;
        screenH = displayMetrics.heightPixels;
    }


    //接收查询返回数据
    public void receiveSelData(List<Map<String, Object>> dataList){
        try {
            // Only the first map is read, and the keys suName, Xzqh, Lxr and Phone must all be
            // present and non-null. Each value is trimmed and wrapped in %, so "康" becomes suname
            // LIKE "%康%". An empty value gives "%%", which matches every row whose column is
            // non-null. The four conditions are ANDed.
            List<SyncSupplierData> dataList_Dialog = dbManager.selector(SyncSupplierData.class).
                    where("suname", "like", "%" + dataList.get(0).get("suName").toString().trim() + "%").
                    and("address", "like", "%" + dataList.get(0).get("Xzqh").toString().trim() + "%").
                    and("supeo", "like", "%" + dataList.get(0).get("Lxr").toString().trim() + "%").
                    and("suphone", "like", "%" + dataList.get(0).get("Phone").toString().trim() + "%").
                    findAll();
            Log.d("大小", (dataList_Dialog == null ? 0 : dataList_Dialog.size())+";;;");

            if (null != dataList_Dialog && dataList_Dialog.size() > 0) {
                mAdapter = new SupplierShowData_Adapter(context, dataList_Dialog);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                m_RecySupplierListview.setLayoutManager(manager);

                m_RecySupplierListview.setAdapter(mAdapter);

            } else {
                Log.d("大小", "0");

                // An adapter is set even when nothing matched, so results from an earlier search
                // are replaced by the empty or null list.
                mAdapter = new SupplierShowData_Adapter(context, dataList_Dialog);
                m_RecySupplierListview.setAdapter(mAdapter);

            }
        } catch (DbException e) {
            // A query failure is only printed, and the list keeps whatever it showed before.
            e.printStackTrace();
        }
    }

}
