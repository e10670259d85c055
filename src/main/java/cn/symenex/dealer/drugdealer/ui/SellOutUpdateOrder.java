/*
 * Shows one stored outbound order for editing. It reads the order number from the launching
 * intent, loads the header and line rows from the local xUtils database, and flattens each line
 * into a comma-joined string in goodsData. The inner adapter splits those strings for display. A
 * swipe menu on each row either opens a line editor, after placing that row in the shared
 * Selling.sdf, or deletes the row; both paths end by rebuilding goodsData and the total. allPrice
 * is shared running state, so it must be reset to "0.0" before each reload because setPrice adds
 * onto it.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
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
import cn.symenex.dealer.drugdealer.domain.Drugs;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_From;
import cn.symenex.dealer.drugdealer.domain.SellOutInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.Selling;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.domain.UserSysEntity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Sends result code 9 to its caller when cancelled or backed out of. Save instead starts
 * SellingOutTreasuryActivity with request code 1 and keeps this screen open.
 */
public class SellOutUpdateOrder extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_SellOut__Edit_SuName;
    private TextView tv_SellOut_Edit_CkNum;
    private TextView tv_SellOut_Edit_CkTime;
    private TextView tv_SellOut_Edit_Num;
    private ImageView tv_SellOut_Edit_Save;
    private ImageView iv_SellOut_Edit_Cancel;
    private SwipeMenuListView lv_SellOut_Edit_ListView;
    /**
     * Set to the default database in initView, but selCustNames replaces it with the shouhuo.db
     * handle, and setData later deletes through whichever handle it then holds.
     */
    private DbManager dbManager;
    //传过来的出库单号
    private String cuOrderNum="";
    //总价格
    private String allPrice="0.0";

    //Webserver的供应商code和供应商Name
    private String suCode="";
    /**
     * suCode is written into field 13 of every line string built during loading.
     */
    private String suName="";

    /**
     * One string per order line, with these field positions: 0 cpname, 1 xsprice or "null", 2 num,
     * 3 gg, 4 pc, 5 cknum, 6 and 10 cpid, 7 unit, 8 scrq formatted by sdf, 9 bz, 11 row id, 12 the
     * customer name shown in the header, 13 suCode, 14 ma; the adapter shows 0 to 4, and edit and
     * delete use 11.
     */
    private List<String> goodsData;
    private MyAdapter myAdapter;
    private SimpleDateFormat sdf;

    /**
     * Built by selCustNames with one map per UserSysEntity row, keyed code, name, outOperator,
     * unitWhat, province, city, county and address.
     */
    private List<Map<String, Object>> custNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out_update_order);
        x.view().inject(this);
        //设置顶部状态栏和底部虚拟按键栏的的颜色
        SetUltimateBar.setUltimateBar(SellOutUpdateOrder.this);
        //初始化控件
        initView();
        //拿到intent中的出库单号，根据出库单号找到这张出库单中商品数据并显示在ListView上面
        getIntentDataAndSetInitViewData();
        // Must have run before save is tapped, because saveUpdateData reads custNames without a
        // null check.
        selCustNames();
    }
    //初始化控件
    private void initView() {
        this.tv_SellOut__Edit_SuName = (TextView) findViewById(R.id.tv_SellOut__Edit_SuName);
        this.tv_SellOut_Edit_CkNum = (TextView) findViewById(R.id.tv_SellOut_Edit_CkNum);
        this.tv_SellOut_Edit_CkTime = (TextView) findViewById(R.id.tv_SellOut_Edit_CkTime);
        this.tv_SellOut_Edit_Num = (TextView) findViewById(R.id.tv_SellOut_Edit_Num);
        this.tv_SellOut_Edit_Save = (ImageView) findViewById(R.id.tv_SellOut_Edit_Save);
        this.iv_SellOut_Edit_Cancel = (ImageView) findViewById(R.id.iv_SellOut_Edit_Cancel);
        this.lv_SellOut_Edit_ListView = (SwipeMenuListView) findViewById(R.id.lv_SellOut_Edit_ListView);
        tv_SellOut_Edit_Save.setOnClickListener(this);
        iv_SellOut_Edit_Cancel.setOnClickListener(this);
        this.dbManager = x.getDb(new DbManager.DaoConfig());
        // sdf formats ckrq and scrq as year-month-day, and it has to exist before
        // getIntentDataAndSetInitViewData runs; that is why initView is called first.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.myAdapter = new MyAdapter();
        this.context=this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存出库单
            case R.id.tv_SellOut_Edit_Save:
                saveUpdateData();
                break;
            //取消保存出库单子
            case R.id.iv_SellOut_Edit_Cancel:
                // onBackPressed sends the same code 9, so the caller gets one result for both ways
                // of leaving.
                setResult(9, new Intent());
                finish();
                break;
        }
    }
    /**
     * 点击保存后,带上客户信息和出库单号跳转到出库界面
     */
    private void saveUpdateData(){

        Intent intent = new Intent(this, SellingOutTreasuryActivity.class);
        // Customer name and code are forwarded exactly as this screen received them.
        intent.putExtra("username", getIntent().getStringExtra("username"));
        intent.putExtra("usercode", getIntent().getStringExtra("usercode"));
        // Transmit.unitname is static shared state, read at the moment save is tapped.
        intent.putExtra("outOperator", Transmit.unitname);

        // If no customer matches both the name and the code, num stays 0 and the first customer's
        // address is sent. With an empty custNames list no address is sent.
        int num = 0;
        // Setting i to the list size ends the loop at the first match, so a later duplicate name
        // and code pair never wins.
        for (int i = 0; i < custNames.size(); i++) {
            // equals is called on the stored values, which are always trimmed strings, so an
            // intent missing username or usercode fails to match instead of throwing.
            if (custNames.get(i).get("name").equals(getIntent().getStringExtra("username")) && custNames.get(i).get("code").equals(getIntent().getStringExtra("usercode"))) {
                num = i;
                i = custNames.size();
            }
        }
        //传入厂商的所在地址详细和发货单位的详细地址
        if (!custNames.isEmpty()) {
            // unitWhat is put into a map only when the Drugs table returned at least one row;
            // without it, get returns null and toString throws.
            intent.putExtra("unitWhat", custNames.get(num).get("unitWhat").toString().trim());
            intent.putExtra("province", custNames.get(num).get("province").toString().trim());
            intent.putExtra("city", custNames.get(num).get("city").toString().trim());
            intent.putExtra("county", custNames.get(num).get("county").toString().trim());
            intent.putExtra("address", custNames.get(num).get("address").toString().trim());
        }
        //传入出库单号
        intent.putExtra("cknum", cuOrderNum);
        // The result comes back to onActivityResult, which switches on the result code and reloads
        // only for 0 or 1.
        startActivityForResult(intent, 1);

    }
    //获得客户单位信息的地址详细和发货单位的详细地址
    private void selCustNames() {
        // Rebuilt from scratch on each call, so repeated calls never duplicate entries.
        custNames = new ArrayList<Map<String, Object>>();
        try {
            // Customer rows are read from shouhuo.db, not the database holding the order rows, and
            // this assignment leaves the field on shouhuo.db from here on.
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("shouhuo.db"));
            List<UserSysEntity> custistxx = dbManager.findAll(UserSysEntity.class);

            if (custistxx != null && custistxx.size() > 0) {
                for (UserSysEntity custxx : custistxx) {
                    Map<String, Object> sAllData = new HashMap<String, Object>();
                    // custcode and custname are stored trimmed; these are the values
                    // saveUpdateData compares with the intent extras.
                    sAllData.put("code", custxx.getCustcode().toString().trim());
                    sAllData.put("name", custxx.getCustname().toString().trim());
                    //出库操作员为发货单位的名字
                    sAllData.put("outOperator", Transmit.unitname);
                    // Drugs are read from the default database once per customer, and the loop
                    // below overwrites unitWhat for each row. Every customer map therefore ends up
                    // with the unitWhat of the last Drugs row returned.
                    DbManager db = x.getDb(new DbManager.DaoConfig());
                    List<Drugs> drugs = db.findAll(Drugs.class);
                    // A null result from findAll is replaced by an empty list, so the loop simply
                    // does nothing.
                    for (Drugs drugx : drugs != null ? drugs : new ArrayList<Drugs>()) {
                        String unitwhat = drugx.getUnitWhat().toString().trim();
                        sAllData.put("unitWhat", unitwhat);
                        Log.d("值1", unitwhat);
                    }
                    sAllData.put("province", custxx.getProvince().toString().trim());
                    sAllData.put("city", custxx.getCity().toString().trim());
                    sAllData.put("county", custxx.getCounty().toString().trim());
                    sAllData.put("address", custxx.getAddress().toString().trim());
                    custNames.add(sAllData);
                }
            }
        } catch (DbException e) {
            // Only DbException is caught; custNames keeps any maps added before the failure.
            e.printStackTrace();
        }
    }
    //从上个界面拿到出库单,根据出库单号找到这个出库单商品数据
    private void getIntentDataAndSetInitViewData() {
        //拿到本地数据库
        DbManager dbManager = x.getDb(new DbManager.DaoConfig());

        // A fresh list is made on each call. The adapter reads this field every time, so it sees
        // the new list after setAdapter or notifyDataSetChanged.
        goodsData = new ArrayList<String>();

        //拿到传入出库单号，根据出库单号找到该出库单下的所有商品数据
        Bundle bundle = getIntent().getExtras();
        // cknum is read again from the launching intent on every reload, so cuOrderNum stays the
        // same while the screen is open.
        cuOrderNum = bundle.getString("cknum");
        Log.d("cuOrderNum", cuOrderNum);
        //拿到出库单的基本信息：客户名称，出库单号，出库时间
        try {
            //根据出库单号查出相关信息
            List<SellOutInsertData_Main_New> dates = dbManager.selector(SellOutInsertData_Main_New.class).where("cknum", "=", cuOrderNum).findAll();
            // Only the first header row is used. Its sucode and suname are overwritten below when
            // line rows exist.
            if (dates != null && dates.size() > 0) {
                suCode=dates.get(0).getSucode();
                suName=dates.get(0).getSuname();
                tv_SellOut__Edit_SuName.setText(dates.get(0).getCustname());
                tv_SellOut_Edit_CkTime.setText(sdf.format(dates.get(0).getCkrq()));
                tv_SellOut_Edit_CkNum.setText(dates.get(0).getCknum());
            }
            //根据出库单号,拿到该出库单下的供应商
            List<SellOutInsertData_From> dates1 = dbManager.selector(SellOutInsertData_From.class).where("cknum", "=", cuOrderNum).findAll();
            // Line rows take precedence: the sucode and suname of their first row replace the
            // header's values.
            if (dates1 != null && dates1.size() > 0) {
                suCode = dates1.get(0).getSucode();
                suName = dates1.get(0).getSuname();
            }
            //根据出库单号,将从库里将该张出库单下的产品数据取出放到该productList的ListView上面
            List<SellOutInsertData_From> dateFroms = dbManager.selector(SellOutInsertData_From.class).where("cknum", "=", cuOrderNum).findAll();
            if (dateFroms != null && dateFroms.size() > 0) {
                for (int i = 0; i < dateFroms.size(); i++) {
                    //累加每个商品的销售金额
                    if (!dateFroms.get(i).getSalemonry().equals("null")) {
                        setPrice(dateFroms.get(i).getSalemonry());
                    }
                    //销售价格不为"null"就取销售价格，否则为"null"
                    String xsPrice = "null";
                    // Field 1 keeps the literal "null" when there is no price, and the adapter
                    // shows a dash for it.
                    if (!dateFroms.get(i).getXsprice().equals("null")) {
                        xsPrice = dateFroms.get(i).getXsprice();
                    }
                    //拼接成一个用逗号分隔的字符串,第12项为商品ID
                    String date = noComma(dateFroms.get(i).getCpname()) + "," + xsPrice + "," + dateFroms.get(i).getNum() + "," + noComma(dateFroms.get(i).getGg()) + "," + dateFroms.get(i).getPc() + "," + dateFroms.get(i).getCknum() + "," + dateFroms.get(i).getCpid() + "," + dateFroms.get(i).getUnit() + "," + sdf.format(dateFroms.get(i).getScrq()) + "," + noComma(dateFroms.get(i).getBz()) + "," + dateFroms.get(i).getCpid() + "," + dateFroms.get(i).getId() + "," + tv_SellOut__Edit_SuName.getText().toString().trim() + "," + suCode+","+dateFroms.get(i).getMa();
                    // Field 12 copies the customer name already put into the header view, so the
                    // header must be filled before this loop runs.
                    goodsData.add(date);
                }
            }
            //将商品的总价格设置到里面
            tv_SellOut_Edit_Num.setText(allPrice.toString().trim());
            //加载适配器
            lv_SellOut_Edit_ListView.setAdapter(myAdapter);
            //设置Swipe的高度
            setListViewHeightBasedOnChildren(lv_SellOut_Edit_ListView);
            //----------------------------侧滑删除-----------------------------
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                // Every row gets the same two items in this order, which fixes menu index 0 as
                // edit and 1 as delete in the listener below.
                @Override
                public void create(SwipeMenu menu){
                    // create "open" item（创建"编辑"item）
                    SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                    //设置item背景
                    openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                    // set item width
                    openItem.setWidth(dp2px(90));
                    // set item title
                    openItem.setTitle("编辑");
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);

                    // add to menu
                    menu.addMenuItem(openItem);

                    // create "delete" item（创建"删除"item）
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    //设置item背景
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 63, 37)));
                    //设置item 宽度
                    deleteItem.setWidth(dp2px(90));
                    //设置item标题
                    deleteItem.setTitle("删除");
                    //设置字体大小
                    deleteItem.setTitleSize(18);
                    //设置字体颜色
                    deleteItem.setTitleColor(Color.WHITE);

                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator（设定创造者）
            lv_SellOut_Edit_ListView.setMenuCreator(creator);
            // step 2. listener item click event
            //item的点击事件
            lv_SellOut_Edit_ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // index is the tapped item's position within the menu built above; position is
                    // the row in goodsData.
                    switch (index) {
                        // 点击编辑，监听获取当前产品的点击跳转到出库修改界面
                        case 0:
                            Log.d("goods大小", goodsData.size() + "");
                            // SellOutUpdateUnitOrder edits the row held in Selling.sdf, found by its id (field 11).
                            try {
                                // If the lookup throws, Selling.sdf keeps its previous value and
                                // the editor still opens.
                                Selling.sdf = x.getDb(new DbManager.DaoConfig()).findById(SellOutInsertData_From.class, Integer.parseInt(goodsData.get(position).split(",")[11]));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // Selling.srf is set to null every time the editor is opened from
                            // here.
                            Selling.srf = null;
                            Intent intent = new Intent(SellOutUpdateOrder.this, SellOutUpdateUnitOrder.class);
                            // The editor's result codes 0 and 1 both reload the list in
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                            break;
                        // 点击删除，监听获取当前产品的删除
                        case 1:
                            Log.d("索引", "" + index + position);
                            //判断当前集合的大小,如果集合的大小等于1，那么提示将整单删除
                            if (goodsData.size() == 1) {
                                AlertDialog.Builder b = new AlertDialog.Builder(SellOutUpdateOrder.this);
                                b.setTitle("提示!");
                                b.setMessage("删除此商品后，整个入库单就会被删除？");

                                //确定事件
                                b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DbManager db = x.getDb(new DbManager.DaoConfig());
                                            //按商品ID删除当前的这条数据
                                            db.delete(SellOutInsertData_From.class, WhereBuilder.b("id", "=", Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11])));
                                            // setData deletes the same id a second time, through
                                            // the dbManager field.
                                            setData(Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11]));
                                            //删除当前产品
                                            goodsData.remove(position);
                                            myAdapter.notifyDataSetChanged();
                                            setListViewHeightBasedOnChildren(lv_SellOut_Edit_ListView);
                                            // The reset is needed because setPrice adds onto
                                            // allPrice; without it the old sum would be counted
                                            // again.
                                            allPrice = "0.0";
                                            // After the last line is deleted, the reload finds no
                                            // line rows. The list is then empty and the total
                                            // shows 0.0, while a header row, if one is still
                                            // stored, is still shown.
                                            getIntentDataAndSetInitViewData();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                //取消事件
                                b.setNegativeButton("取消", null);
                                b.show();
                            } else {
                                try {
                                    DbManager db = x.getDb(new DbManager.DaoConfig());
                                    //按商品ID删除当前的这条数据
                                    db.delete(SellOutInsertData_From.class, WhereBuilder.b("id", "=", Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11])));
                                    setData(Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11]));
                                    //删除当前产品
                                    goodsData.remove(position);
                                    myAdapter.notifyDataSetChanged();
                                    setListViewHeightBasedOnChildren(lv_SellOut_Edit_ListView);
                                    allPrice = "0.0";
                                    getIntentDataAndSetInitViewData();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                    // For this swipe library, returning false closes the menu after the tap.
                    return false;
                }
            });
            // 设置左侧划出，右侧划出要设为SwipeMenuListView.DIRECTION_RIGHT
            lv_SellOut_Edit_ListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        } catch (DbException e) {
            // A DbException anywhere above skips the rest of this call, including setAdapter and
            // the swipe setup.
            e.printStackTrace();
        }
    }
    //dp2px是将dp转换为px格式为int类型
    private int dp2px(int dp) {
        // applyDimension scales by display density, and the result is then cast down; for example,
        // 90 dp at density 2.0 gives 180.0, which becomes 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //把文本中的逗号换成全角逗号,使逗号分隔的字段位置不变
    private static String noComma(Object text) {
        // String.valueOf turns null into the text "null", so a missing field shows that word
        // instead of throwing. For example, "a,b" becomes "a，b".
        return String.valueOf(text).replace(",", "，");
    }

    /**
     * Deletes SellOutInsertData_From rows whose id matches. Failures are only logged, so callers
     * cannot tell whether a row was removed.
     */
    public void setData(int id) {
        Log.d("删除的产品ITEMID", "" + id);
        WhereBuilder delUser = WhereBuilder.b();
        delUser.and("id", "=", id);
        try {
            dbManager.delete(SellOutInsertData_From.class, delUser);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从修改的商品返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode, and both launches here use request code 1. Any
        // other code, such as 9, leaves the list unchanged.
        switch (resultCode) {
            case 0:
                Log.d("刷新适配器", "fsdfsa");
                //总价格置零
                allPrice = "0.0";
                //读取本地数据库，重新获取商品的数据,添加到适配器显示
                getIntentDataAndSetInitViewData();
                break;

            case 1:
                Log.d("刷新适配器", "fsdfsa");
                // Reset before reloading because setPrice accumulates. For example, with lines of
                // 10.00 and 5.50, a reload without it would show 31.00 instead of 15.50.
                allPrice = "0.0";

                //读取本地数据库，重新获取商品的数据,添加到适配器显示
                getIntentDataAndSetInitViewData();
                break;
        }
    }

    /**
     * Reads goodsData on every call, so when a reload reassigns the field, the new list shows on
     * the next refresh.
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
            // The id is just the position, so rows have no stable id.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through the ViewHolder tag. Inflating with a null parent
            // means the item layout's root layout parameters are not applied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SellOutUpdateOrder.this).inflate(R.layout.sellout_sideslip_item_style, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv_SellOut_Sideslip_Item_Style_CpName);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv_SellOut_Sideslip_Item_Style_XsPrice);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv_SellOut_Sideslip_Item_Style_Num);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tv_SellOut_Sideslip_Item_Style_Gg);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tv_SellOut_Sideslip_Item_Style_Pc);
                holder.tv6 = (TextView) convertView.findViewById(R.id.tv_Edit);
                holder.tv7 = (TextView) convertView.findViewById(R.id.tv_Remove);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each displayed field splits the whole line string again; only fields 0 to 4 are
            // shown.
            holder.tv1.setText(goodsData.get(pos).toString().trim().split(",")[0]);
            if (goodsData.get(pos).toString().trim().split(",")[1].equals("null")) {
                holder.tv2.setText("-");
            } else {
                holder.tv2.setText(goodsData.get(pos).toString().trim().split(",")[1]);
            }
            holder.tv3.setText(goodsData.get(pos).toString().trim().split(",")[2]);
            holder.tv4.setText(goodsData.get(pos).toString().trim().split(",")[3]);
            holder.tv5.setText(goodsData.get(pos).toString().trim().split(",")[4]);
            holder.tv6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsData.get(pos);
                }
            });
            holder.tv7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }


        /**
         * Caches the row's TextViews, so findViewById runs only when a row view is first inflated.
         */
        class ViewHolder {
            private TextView tv1;
            private TextView tv2;
            private TextView tv3;
            private TextView tv4;
            private TextView tv5;
            private TextView tv6;
            private TextView tv7;
        }
    }

    //累加商品的总价格
    private void setPrice(String price) {

        Log.d("单个产品总价格", price);
        //第一次操作，默认为0.0
        BigDecimal pp = new BigDecimal(allPrice);
        //将产品的总价格添加到allPrice 上面
        pp=pp.add(new BigDecimal(price));
        //格式化
        DecimalFormat fnum = new DecimalFormat("0.00");
        //格式化后的内容复制
        allPrice = fnum.format(pp);
        Log.d("单个商品的价格", "" + allPrice);
        //总价等于每种商品之和
        Log.d("总价格", "" + allPrice);
    }

    /**
     * 返回键被点击的时候执行的事件
     */
    @Override
    public void onBackPressed() {
        //设置返回结果
        setResult(9,new Intent());
        // The result set just above is delivered when this call finishes the activity, so it has
        // to be set first.
        super.onBackPressed();
        SellOutUpdateOrder.this.finish();
    }

    /**
     * Sizes a ListView to show every row at once by measuring each adapter view unconstrained and
     * adding the dividers between rows. For example, three 60 px rows with 2 px dividers give 60*3
     * + 2*2 = 184 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView makes getView inflate a fresh row for each measurement.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The cast requires the list's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // With an empty adapter the count term is -1, so the height becomes minus one divider
        // height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
