/*
 * Loads one purchase-return order from the local xUtils database for editing, matched by the order
 * number in the "cgthnum" extra. The header record fills the supplier, number and date views. Each
 * line record becomes one comma-joined string in goodsData, and the line sums are added into a
 * running decimal total. The adapter and the swipe menu split those strings at fixed indices.
 * Swiping a row offers edit, which opens the line screen, and delete, which removes the line and
 * its scan-code rows, or for the last line the whole order. A result of 10 or 3 from a child
 * screen resets the total and reloads everything.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsert_ReGoodsData_Main_New;
import cn.symenex.dealer.drugdealer.domain.PurchaseRgScanCode;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 采购退货单修改界面
 */
public class PurchaseRe_Goods_UpdateOrder extends BasicActivity implements View.OnClickListener {

    private TextView tv_PurchaseReGoods_Edit_SuName;//供应商
    private TextView tv_PurchaseReGoods_Edit_TkNum;//退货单号
    private TextView tv_PurchaseReGoods_Edit_TkTime;//退货时间
    private TextView tv_PurchaseReGoods_Edit_Num;//退货总额
    private ImageView tv_PurchaseReGoods_Edit_Save;//保存
    private ImageView iv_PurchaseReGoods_Edit_Cancel;//取消
    private SwipeMenuListView lv_PurchaseReGoods_Edit_ListView;//商品列表

    /**
     * One entry per line record, in the order returned by the query. Fields are joined with commas
     * at fixed indices: 0 name, 1 price, 2 quantity, 3 pc, 4 unit, 5 date, 6 bz, 7 order number, 8
     * rknum, 9 record id, 10 cpid, 11 supplier name, 12 supplier code, 13 gg. The adapter and the
     * delete handlers read these indices.
     */
    private List<String> goodsData;
    private DbManager dbManager;
    /**
     * Read from the launching intent and then used for the line query, the save intent and the
     * sfxg update.
     */
    private String tkOrderNum = "";//退库单号
    /**
     * Running total kept as a decimal string; setPrice adds to it, so it must be reset to "0.0"
     * before each reload.
     */
    private String allPrice = "0.0";
    private SimpleDateFormat sdf;
    private String Sucode = ""; //供应商编码
    private MyAdapter myAdapter;
    private Context context;

    /**
     * The order matters: initView creates dbManager, sdf and myAdapter, and
     * getIntentDataAndSetInitViewData uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_re__goods__update_order);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        initView();
        getIntentDataAndSetInitViewData();
    }

    /**
     * Besides finding the views, creates the shared database manager, the yyyy-MM-dd date format
     * and the adapter, all used by later loading and deleting.
     */
    private void initView() {
        tv_PurchaseReGoods_Edit_SuName = (TextView) findViewById(R.id.tv_PurchaseReGoods_Edit_SuName);
        tv_PurchaseReGoods_Edit_TkNum = (TextView) findViewById(R.id.tv_PurchaseReGoods_Edit_TkNum);
        tv_PurchaseReGoods_Edit_TkTime = (TextView) findViewById(R.id.tv_PurchaseReGoods_Edit_TkTime);
        tv_PurchaseReGoods_Edit_Num = (TextView) findViewById(R.id.tv_PurchaseReGoods_Edit_Num);
        tv_PurchaseReGoods_Edit_Save = (ImageView) findViewById(R.id.tv_PurchaseReGoods_Edit_Save);
        iv_PurchaseReGoods_Edit_Cancel = (ImageView) findViewById(R.id.iv_PurchaseReGoods_Edit_Cancel);
        lv_PurchaseReGoods_Edit_ListView = (SwipeMenuListView) findViewById(R.id.lv_PurchaseReGoods_Edit_ListView);
        tv_PurchaseReGoods_Edit_Save.setOnClickListener(this);
        iv_PurchaseReGoods_Edit_Cancel.setOnClickListener(this);
        // The default DaoConfig selects the database that the order and line records are read from
        // and deleted in.
        dbManager = x.getDb(new DbManager.DaoConfig());
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        myAdapter = new MyAdapter();
        context = this;
    }

    @Override
    public void onClick(View v) {
        // Only the save and cancel views register this listener.
        switch (v.getId()) {
            case R.id.tv_PurchaseReGoods_Edit_Save://保存
                saveUpdateData();
                break;
            case R.id.iv_PurchaseReGoods_Edit_Cancel://取消
                //刷新采购退货主单列表
                Intent intent = new Intent();
                // Cancel gives the caller result code 10 with an empty intent before closing.
                setResult(10, intent);
                finish();
                break;
        }
    }

    /**
     * The back key finishes here with result 10 and returns false without calling super; all other
     * keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //刷新采购退货主单列表
                Intent intent = new Intent();
                setResult(10, intent);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存修改的该退库单的所有商品信息
     */
    private void saveUpdateData() {
        // Opens the return-order create screen with request code 10 and the marker "dda". ordernum
        // joins order number, supplier name and supplier code with commas, e.g. "T1,Acme,S1".
        // onActivityResult reloads when that screen answers 10 or 3.
        Intent intent = new Intent(this, PurchaseReturnsGoodsCreateOrder.class);
        intent.putExtra("add", "dda");//类型标识
        intent.putExtra("ordernum", tkOrderNum + "," + tv_PurchaseReGoods_Edit_SuName.getText().toString().trim() + "," + Sucode);
        startActivityForResult(intent, 10);
    }

    /**
     * Can run more than once: each call builds a new goodsData, re-reads the launching extra,
     * queries again, and sets the adapter and swipe menu again.
     */
    private void getIntentDataAndSetInitViewData() {
        goodsData = new ArrayList<>();
        // Requires extras carrying "cgthnum"; the same original value is read again on every
        // reload.
        tkOrderNum = getIntent().getExtras().getString("cgthnum");//退货单号
        Log.d("单号", tkOrderNum);
        try {
            List<PurchaseInsert_ReGoodsData_Main_New> list = dbManager.selector(PurchaseInsert_ReGoodsData_Main_New.class)
                    .where("cgthnum", "=", tkOrderNum)
                    .findAll();
            // Only the first matching header is used. With no match the header views and Sucode
            // keep their earlier values.
            if (list != null && list.size() > 0) {
                tkOrderNum = list.get(0).getCgthnum();
                Sucode = list.get(0).getSucode();
                tv_PurchaseReGoods_Edit_SuName.setText(list.get(0).getSuname());
                tv_PurchaseReGoods_Edit_TkNum.setText(list.get(0).getCgthnum());
                // The header time is shown in yyyy-MM-dd form.
                tv_PurchaseReGoods_Edit_TkTime.setText(sdf.format(list.get(0).getTime()));
            }

            // Line records are matched on the same order number as the header.
            List<PurchaseInsert_ReGoodsData_From> from = dbManager.selector(PurchaseInsert_ReGoodsData_From.class)
                    .where("cgthnum", "=", tkOrderNum)
                    .findAll();
            if (from != null && from.size() > 0) {
                // A sum stored as the text "null" is left out of the total. A price of "null" is
                // kept as that text, and the adapter then shows "-".
                for (int i = 0; i < from.size(); i++) {
                    //计算每个商品的总价
                    if (!from.get(i).getSum().equals("null"))
                        setPrice(from.get(i).getSum());//计算商品价格
                    //供货单价
                    String price = "";
                    if (!from.get(i).getPrice().equals("null"))
                        price = from.get(i).getPrice();
                    else
                        price = "null";
                    //商品信息
                    String goods = from.get(i).getCpname()//0
                            + "," + price//1
                            + "," + from.get(i).getNum()//2
                            + "," + from.get(i).getPc()//3
                            + "," + from.get(i).getUnit()//4
                            + "," + sdf.format(from.get(i).getScrq())//5
                            + "," + from.get(i).getBz()//6
                            + "," + from.get(i).getCgthnum()//7
                            + "," + from.get(i).getRknum()//8
                            + "," + from.get(i).getId()//9
                            + "," + from.get(i).getCpid()//10
                            + "," + tv_PurchaseReGoods_Edit_SuName.getText().toString().trim()//11
                            + "," + Sucode//12
                            + "," + from.get(i).getGg();//13
                    Log.d("查询的单条修改信息", goods);
                    goodsData.add(goods);
                }
            }
            // Set only after every line is summed, e.g. sums "12.5" and "3" give "12.50" then
            // "15.50". With no summed lines it shows the unformatted "0.0".
            tv_PurchaseReGoods_Edit_Num.setText(allPrice.toString().trim());

            lv_PurchaseReGoods_Edit_ListView.setAdapter(myAdapter);
            // Fixes the list height to fit every row, so each change to goodsData below is
            // followed by this call.
            setListViewHeightBasedOnChildren(lv_PurchaseReGoods_Edit_ListView);

            //listview创建item菜单
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                // Menu items are added in this order, and that order gives the index seen in
                // onMenuItemClick: 0 edit, 1 delete.
                @Override
                public void create(SwipeMenu menu) {
                    //编辑
                    SwipeMenuItem editItem = new SwipeMenuItem(//创建一个菜单项
                            getApplicationContext());
                    editItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                    // 90 dp, converted to pixels for this screen's density.
                    editItem.setWidth(dp2px(90));
                    editItem.setTitle("编辑");
                    editItem.setTitleSize(18);
                    editItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(editItem);
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(//创建一个菜单项
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 63, 37)));
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator
            lv_PurchaseReGoods_Edit_ListView.setMenuCreator(creator);
            lv_PurchaseReGoods_Edit_ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // The position is the tapped row and indexes goodsData directly.
                    switch (index) {
                        case 0:/*编辑*/
                            // Passes the whole comma-joined row, so the line screen receives all
                            // fourteen fields.
                            String unitCp = goodsData.get(position);//获取点击项的全部信息
                            Log.d("采购退货编辑传递数据", unitCp);
                            Intent intent = new Intent(PurchaseRe_Goods_UpdateOrder.this, PurchaseReGoods_Update_Unit_Order.class);
                            intent.putExtra("unitCp", unitCp);
                            // Request code 1. The line screen answers 3 when it saved the line.
                            startActivityForResult(intent, 1);
                            break;
                        case 1:/*删除*/
                            Log.d("索引", index + "");
                            // Deleting the last line removes the whole order, so that case asks
                            // for confirmation; otherwise the line is deleted at once.
                            if (goodsData.size() == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseRe_Goods_UpdateOrder.this);
                                builder.setTitle("提示!");
                                builder.setMessage("删除此商品后，整个退库单就会被删除？");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //删除此订单
                                        WhereBuilder whereb = WhereBuilder.b();
                                        // Field 7 of the row is that line's order number, which
                                        // identifies the header to delete.
                                        whereb.and("cgthnum", "=", goodsData.get(position).toString().trim().split(",")[7]);
                                        try {
                                            dbManager.delete(PurchaseInsert_ReGoodsData_Main_New.class, whereb);
                                            // Deletes the row's scan codes, looked up through its
                                            // record id in field 9, and then every line of the
                                            // order. The row is removed from the list only after
                                            // these arguments are read from it.
                                            setData(goodsData.get(position).toString().trim().split(",")[9], position, goodsData.get(position).toString().trim().split(",")[7]);
                                            goodsData.remove(position);
                                            myAdapter.notifyDataSetChanged();
                                            setListViewHeightBasedOnChildren(lv_PurchaseReGoods_Edit_ListView);

                                            //标记退货单已修改
                                            WhereBuilder wb = WhereBuilder.b();
                                            wb.and("cgthnum", "=", tkOrderNum);
                                            KeyValue kv = new KeyValue("sfxg", "1");
                                            dbManager.update(PurchaseInsert_ReGoodsData_Main_New.class, wb, kv);

                                            //刷新采购退货主单列表
                                            Intent intent = new Intent();
                                            // After the whole order is gone the screen closes with
                                            // result 10.
                                            setResult(10, intent);
                                            finish();
                                        } catch (DbException e) {
                                            // A database error stops the remaining steps, so the
                                            // row stays in the list and the screen stays open.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // A null listener just dismisses the dialog and leaves the line in
                                // place.
                                builder.setNegativeButton("取消", null);
                                builder.show();
                            } else {
                                // Field 9 is the record id; setData1 removes that line and its
                                // scan codes before the row leaves the list.
                                setData1(goodsData.get(position).toString().trim().split(",")[9]);
                                goodsData.remove(position);
                                myAdapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(lv_PurchaseReGoods_Edit_ListView);
                            }
                            break;
                    }
                    // false : close the menu; true : not close the menu
                    return false;
                }
            });
            // 设置向左滑动
            lv_PurchaseReGoods_Edit_ListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        } catch (DbException e) {
            // If a query fails, the list, total and swipe menu are left as they were before this
            // call.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to both request codes, 1 from the line screen and 10 from the create screen;
        // other result codes, such as 9, cause no reload. The total is reset first, otherwise
        // reloading would add every sum a second time.
        if (resultCode == 10 || resultCode == 3) {
            //刷新数据
            allPrice = "0.0";
            getIntentDataAndSetInitViewData();
        }
    }

    /**
     * 删除某个商品绑定的二维码信息和当前退货单的全部商品
     *
     * @param typeid 商品记录id
     * @param dh     退货单号
     */
    public void setData(String typeid, int position, String dh) {
        try {
            WhereBuilder wb = WhereBuilder.b();
            wb.and("id", "=", typeid);
            List<PurchaseInsert_ReGoodsData_From> list = dbManager.selector(PurchaseInsert_ReGoodsData_From.class)
                    .where(wb).findAll();
            if (list != null && list.size() > 0) {
                WhereBuilder wb2 = WhereBuilder.b();
                wb2.and("zsm", "=", list.get(0).getCode().toString().trim());
                dbManager.delete(PurchaseRgScanCode.class, wb2);
            }
            WhereBuilder Builder = WhereBuilder.b();
            Builder.and("cgthnum", "=", dh);
            dbManager.delete(PurchaseInsert_ReGoodsData_From.class, Builder);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前退货单的某个商品和删除它绑定的二维码信息
     *
     * @param typeid 商品记录id
     */
    public void setData1(String typeid) {
        try {
            WhereBuilder wb = WhereBuilder.b();
            // The id is parsed as an integer. A non-numeric value throws NumberFormatException,
            // which the DbException handler does not catch.
            wb.and("id", "=", Integer.parseInt(typeid));
            List<PurchaseInsert_ReGoodsData_From> pdList = dbManager.selector(PurchaseInsert_ReGoodsData_From.class)
                    .where(wb).findAll();
            if (pdList != null && pdList.size() > 0) {
                WhereBuilder wb1 = WhereBuilder.b();
                wb1.and("zsm", "=", pdList.get(0).getCode().toString().trim());
                dbManager.delete(PurchaseRgScanCode.class, wb1);
            }
            WhereBuilder Builder = WhereBuilder.b();
            // Deletes by code rather than id, so every line record that shares this line's code is
            // removed.
            Builder.and("code", "=", pdList.get(0).getCode().toString().trim());
            dbManager.delete(PurchaseInsert_ReGoodsData_From.class, Builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by display density, e.g. at density 2.0, 90 dp becomes 180 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Reads goodsData directly, so notifyDataSetChanged must follow every change to that list.
     * Item ids are just positions.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsData.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PurchaseRe_Goods_UpdateOrder.this).inflate(R.layout.purchase_sideslip_item_style, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_CpName);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_CbPrice);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Num);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Gg);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Pc);
                holder.all_purchase_re_gg_layout = (AutoLinearLayout) convertView.findViewById(R.id.all_purchase_re_gg_layout);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Each field is taken by splitting the row string again at its fixed index: 0 name, 2
            // quantity, 13 gg, 3 pc.
            holder.tv1.setText(goodsData.get(position).toString().trim().split(",")[0]);
            // A missing price, stored as "null" or empty, is shown as "-".
            if (goodsData.get(position).toString().trim().split(",")[1].equals("null") || goodsData.get(position).toString().trim().split(",")[1].isEmpty())
                holder.tv2.setText("-");
            else
                holder.tv2.setText(goodsData.get(position).toString().trim().split(",")[1]);
            holder.tv3.setText(goodsData.get(position).toString().trim().split(",")[2]);
            holder.tv4.setText(goodsData.get(position).toString().trim().split(",")[13]);
            holder.tv5.setText(goodsData.get(position).toString().trim().split(",")[3]);



            return convertView;
        }

        class ViewHolder {
            private TextView tv1, tv2, tv3, tv4, tv5;
            private AutoLinearLayout all_purchase_re_gg_layout;

        }
    }

    //计算退库商品价格
    private void setPrice(String sum) {
        // Both values must parse as decimals, otherwise BigDecimal throws NumberFormatException.
        // Example: allPrice "0.0" plus sum "4.5" gives 4.5, formatted as "4.50".
        BigDecimal oldAllPrice = new BigDecimal(allPrice);//记录总价
        BigDecimal newAllPrice = new BigDecimal(sum);//每次商品价格
        BigDecimal allPrice12 = oldAllPrice.add(newAllPrice);
        DecimalFormat fnum = new DecimalFormat("0.00");
        allPrice = fnum.format(allPrice12);
        Log.d("单个商品的价格", "" + allPrice);
        Log.d("总价格", "" + allPrice);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //刷新采购退货主单列表
        Intent intent = new Intent();
        // Sets result code 9 with an empty intent after the default back handling.
        setResult(9, intent);
        finish();
    }

    // 动态设置listview的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with unspecified size constraints to get its natural
        // height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The list's layout params must be LinearLayout params, otherwise this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. 3 rows of 100 px with 2 px dividers
        // give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
