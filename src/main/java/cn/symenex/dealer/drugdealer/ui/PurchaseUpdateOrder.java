/*
 * Shows one stored purchase-receipt order for editing. It loads the main record and its item rows
 * from the local xUtils database by the receipt number passed in the starting Intent, adds the
 * item totals into a displayed order total, and lists the items in a left-swipe menu list. Each
 * item is held in goodsData as one comma-joined string, which the adapter, the edit hand-off and
 * both delete paths read back by field position. Coming back from the edit page or from
 * PurchaseCreateOrder, which the save button opens, resets the total and reloads everything from
 * the database.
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
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_From;
import cn.symenex.dealer.drugdealer.domain.PurchaseInsertData_Main_New;
import cn.symenex.dealer.drugdealer.domain.PurchaseScanCode;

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
 * 编辑采购订单
 */
public class PurchaseUpdateOrder extends BasicActivity implements View.OnClickListener {

	/**
	 * Created in initView with the default DaoConfig; every query and delete on this page goes
	 * through it, so initView must run before getIntentDataAndSetInitViewData.
	 */
	private DbManager dbManager;

	private SimpleDateFormat sdf; // 时间格式
	private MyAdapter myAdapter;
	private Context context;

	/**
	 * tv_Purchase_Edit_Num shows the order total, not a count, and the supplier name view's text
	 * is also appended to each item string and to both hand-off extras.
	 */
	private TextView tv_Purchase__Edit_SuName,tv_Purchase_Edit_RkNum,tv_Purchase_Edit_RkTime,tv_Purchase_Edit_Num; // 供货单位
	private ImageView tv_Purchase_Edit_Save; // 保存
	private ImageView iv_Purchase_Edit_Cancel; // 关闭
	private SwipeMenuListView lv_Purchase_Edit_ListView;

	/**
	 * One comma-joined string per item row, in the order the database returned them, so a list
	 * position is also the adapter position and the swipe-menu position.
	 */
	private List<String> goodsData;
	private String ruOrderNum = ""; // 入库单号
	/**
	 * Kept as a decimal string so setPrice can rebuild a BigDecimal from it; it must be set back
	 * to "0.0" before each reload, or the previous sums would be added again.
	 */
	private String allPrice = "0.0"; // 总价格
	private int CpItemID = -1;

	private Intent intent = new Intent();
	/**
	 * Copied from the main record and sent to PurchaseCreateOrder as the third field of the
	 * "ordernum" extra.
	 */
	private String SuCode = ""; // 供应商代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_update_order);
		x.view().inject(this);
		// 设置通知栏颜色
		SetUltimateBar.setUltimateBar(this);
		// initView must come first because it creates dbManager, sdf and myAdapter, which the
		// loader uses.
		initView();
		getIntentDataAndSetInitViewData();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		tv_Purchase__Edit_SuName = (TextView) findViewById(R.id.tv_Purchase__Edit_SuName);
		tv_Purchase_Edit_RkNum = (TextView) findViewById(R.id.tv_Purchase_Edit_RkNum);
		tv_Purchase_Edit_RkTime = (TextView) findViewById(R.id.tv_Purchase_Edit_RkTime);
		tv_Purchase_Edit_Num = (TextView) findViewById(R.id.tv_Purchase_Edit_Num);
		tv_Purchase_Edit_Save = (ImageView) findViewById(R.id.tv_Purchase_Edit_Save);
		iv_Purchase_Edit_Cancel = (ImageView) findViewById(R.id.iv_Purchase_Edit_Cancel);
		lv_Purchase_Edit_ListView = (SwipeMenuListView)findViewById(R.id.lv_Purchase_Edit_ListView);

		tv_Purchase_Edit_Save.setOnClickListener(this);
		iv_Purchase_Edit_Cancel.setOnClickListener(this);
		dbManager = x.getDb(new DbManager.DaoConfig());
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		myAdapter = new MyAdapter();
		context = PurchaseUpdateOrder.this;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Purchase_Edit_Save: // 保存
			saveUpdateData();
			break;
		case R.id.iv_Purchase_Edit_Cancel: // 关闭
			// Result code 10 with an empty Intent is what this page returns on close, on back and
			// after the whole order is deleted.
			setResult(10, new Intent());
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page here with result 10, without calling the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(10, new Intent());
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取由上一个页面传递过来的数据并且显示在视图上面
	 */
	private void getIntentDataAndSetInitViewData() {
		// A fresh list on every call, so a reload from onActivityResult does not duplicate rows;
		// the adapter reads this field and so sees the new list.
		goodsData = new ArrayList<>();
		Bundle bundle = getIntent().getExtras();
		// The receipt number is the key for both the main table and the item table queries below.
		ruOrderNum = bundle.getString("rknum");

		try {
			List<PurchaseInsertData_Main_New> mainList = dbManager.selector(PurchaseInsertData_Main_New.class).where("rknum","=",ruOrderNum).findAll();
			// Only the first matching main record fills the header; with no match, the header text
			// and SuCode keep their earlier values.
			if(null != mainList && mainList.size() > 0){
				SuCode = mainList.get(0).getSucode();
				tv_Purchase__Edit_SuName.setText(mainList.get(0).getSuname());
				tv_Purchase_Edit_RkTime.setText(sdf.format(mainList.get(0).getTime()));
				tv_Purchase_Edit_RkNum.setText(mainList.get(0).getRknum());
			}
			/**
			 * 解析产品数据
			 * 0.产品名称
			 * 1.价格
			 * 2.数量
			 * 3.规格
			 * 4.批次
			 * 5.入库单号
			 * 6.产品ID
			 * 7.单位
			 * 8.生产日期
			 * 9.备注
			 * 10.产品ID
			 * 11.从表ID
			 * 12.供应商名称
			 */
			List<PurchaseInsertData_From> goodsList = dbManager.selector(PurchaseInsertData_From.class).where("rknum","=",ruOrderNum).findAll();
			if(null != goodsList && goodsList.size() > 0){
				for (int i = 0; i < goodsList.size(); i++) {
					// Sums stored as the literal text "null" are left out of the total; for
					// example, sums "12.5" and "3" make allPrice "12.50" and then "15.50".
					if(!goodsList.get(i).getSum().equals("null")){
						setPrice(goodsList.get(i).getSum()); // 计算总价
					}
					// A missing price stays the literal "null", which the adapter shows as "-".
					String price = "null";
					if(!goodsList.get(i).getPrice().equals("null")){
						price = goodsList.get(i).getPrice();
					}
					// Each item is stored as one comma-joined string, and the adapter, the edit
					// page and the delete branches read fields back by position (5 is the order
					// number, 11 is the row id); commas inside name, spec and remark are made
					// full-width so those positions hold.
					String dataStr =
							noComma(goodsList.get(i).getCpname())+ "," + price + "," +
									goodsList.get(i).getNum() + "," +
									noComma(goodsList.get(i).getGg()) + "," +
									goodsList.get(i).getPc() + "," +
									goodsList.get(i).getRknum() + "," +
									goodsList.get(i).getCpid() + "," +
									goodsList.get(i).getUnit() + "," +
									sdf.format(goodsList.get(i).getScrq()) + "," +
									noComma(goodsList.get(i).getBz()) + "," +
									goodsList.get(i).getCpid() + "," +
									goodsList.get(i).getId()+ "," + tv_Purchase__Edit_SuName.getText().toString().trim();
					goodsData.add(dataStr);
				}
			}
			// Shown only after every item is summed; if no sum was added, it still reads "0.0".
			tv_Purchase_Edit_Num.setText(allPrice.toString().trim());
			// The adapter must be set before the height is computed, since
			// setListViewHeightBasedOnChildren returns early when there is no adapter.
			lv_Purchase_Edit_ListView.setAdapter(myAdapter);
			// 动态设置listView的展示高度
			setListViewHeightBasedOnChildren(lv_Purchase_Edit_ListView);

			// 配置菜单创造者
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				// Edit is added first and delete second, which is what makes index 0 and index 1
				// in onMenuItemClick mean edit and delete.
				@Override
				public void create(SwipeMenu menu) {
					// 编辑项
					SwipeMenuItem editItem = new SwipeMenuItem(
							getApplicationContext());
					// 背景
					editItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
					// 宽度
					editItem.setWidth(dp2px(90));
					// 标题
					editItem.setTitle("编辑");
					// 标题大小
					editItem.setTitleSize(18);
					// 标题颜色
					editItem.setTitleColor(Color.WHITE);
					// 加入菜单
					menu.addMenuItem(editItem);

					// 删除项
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// 背景
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
							0x3F, 0x25)));
					// 宽度
					deleteItem.setWidth(dp2px(90));
					// 标题
					deleteItem.setTitle("删除");
					// 标题大小
					deleteItem.setTitleSize(18);
					// 标题颜色
					deleteItem.setTitleColor(Color.WHITE);
					// 加入菜单
					menu.addMenuItem(deleteItem);
				}
			};
			// Listview 设置菜单创造者
			lv_Purchase_Edit_ListView.setMenuCreator(creator);

			lv_Purchase_Edit_ListView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(final int position,SwipeMenu menu,
													   int index) {
							// index is the tapped menu item's position, in the order the creator
							// added the items.
							switch (index) {
								case 0: // 编辑

									// PurchaseUnitUpdate reads the fields joined with "-,-", the
									// supplier name again as field 13.
									String unitCp = goodsData.get(position).replace(",", "-,-") + "-,-" + tv_Purchase__Edit_SuName.getText().toString().trim();
									// Request code 1 makes onActivityResult reload the order from
									// the database, whatever result the edit page returns.
									Intent intent = new Intent(PurchaseUpdateOrder.this,PurchaseUnitUpdate.class);
									intent.putExtra("unitCp",unitCp);
									startActivityForResult(intent, 1);

									break;
								case 1: // 删除
									Log.d("索引",""+index);
									// Deleting the only remaining item removes the whole order, so
									// that case asks for confirmation first; any other item is
									// deleted at once without a prompt.
									if(goodsData.size() == 1){
										AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseUpdateOrder.this);
										builder.setTitle("提示!");
										builder.setMessage("删除此商品后，整个入库单就会被删除？");
										builder.setPositiveButton("确认",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														try{
														WhereBuilder whereBuilder1 = WhereBuilder.b();
														// Field 5 of the item string is its receipt number,
														// and the main record for it is deleted before its
														// items.
														whereBuilder1.and("rknum","=",goodsData.get(position).toString().trim().split(",")[5]);
														dbManager.delete(PurchaseInsertData_Main_New.class,whereBuilder1);
														
														// Field 11 is the item row id; setData clears that
														// item's scan code and then every item row with this
														// receipt number.
														setData(Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11]),position,goodsData.get(position).toString().trim().split(",")[5]); // 删除
														goodsData.remove(position);
														myAdapter.notifyDataSetChanged();
														setListViewHeightBasedOnChildren(lv_Purchase_Edit_ListView);
														// 将修改标识给1
														WhereBuilder builder1 = WhereBuilder.b();
														builder1.and("rknum","=", ruOrderNum);
														KeyValue keyValue = new KeyValue("sfxg","1");
														dbManager.update(PurchaseInsertData_Main_New.class,builder1,keyValue);
														setResult(10, new Intent());
														finish();
														}catch(DbException e)
														{
															e.printStackTrace();
														}
														
													}
												});
										builder.setNegativeButton("取消",
												null);
										builder.create().show();
									}else{
										// Only this item's rows are removed from the database; the
										// list entry and the list height follow at once.
										setData1(Integer.parseInt(goodsData.get(position).toString().trim().split(",")[11])); // 删除
										goodsData.remove(position);
										myAdapter.notifyDataSetChanged();
										setListViewHeightBasedOnChildren(lv_Purchase_Edit_ListView);
									}
									break;
							}
							// false : 关闭菜单
							// true : 不关闭菜单
							return false;
						}
					});
			// 设置左侧滑
			lv_Purchase_Edit_ListView
					.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据处理 1.删除对应的扫码数据 2.删除该入库单的从表数据
	 */
	public void setData(int id,int pos,String ruNum) {
		// Looks up the item by id only to get its trace code; if it has one, the PurchaseScanCode
		// rows with that zsm are deleted. Then all item rows of the receipt are deleted, whether
		// or not a code was found, so only this one item's scan code is cleared.
		try {
			WhereBuilder subFromBuilder = WhereBuilder.b();
			subFromBuilder.and("id", "=",id);
			List<PurchaseInsertData_From> subCpiData = dbManager.selector(PurchaseInsertData_From.class).where(subFromBuilder).findAll();
			// A line added by hand has no trace code.
			if(null != subCpiData && subCpiData.size() > 0 && null != subCpiData.get(0).getCode()){
				// 删除码
				WhereBuilder scanBuilder = WhereBuilder.b();
				scanBuilder.and("zsm", "=",subCpiData.get(0).getCode().toString().trim());
				dbManager.delete(PurchaseScanCode.class,scanBuilder);
			}
			// 删除从表
			WhereBuilder fromCodeBuilder = WhereBuilder.b();
			fromCodeBuilder.and("rknum", "=",ruNum);
			dbManager.delete(PurchaseInsertData_From.class,fromCodeBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除单个产品的扫码数据和从表数据
	 */
	public void setData1(int id) {
		// With a trace code, every scan row and every item row that shares the code are deleted
		// together, so several item rows can go at once. Without a code, only the row with this id
		// is deleted.
		try {
			WhereBuilder subFromBuilder = WhereBuilder.b();
			subFromBuilder.and("id", "=",id);
			List<PurchaseInsertData_From> subCpiData = dbManager.selector(PurchaseInsertData_From.class).where(subFromBuilder).findAll();
			if(null != subCpiData && subCpiData.size() > 0 && null != subCpiData.get(0).getCode()){
				// 删除码
				WhereBuilder scanBuilder = WhereBuilder.b();
				scanBuilder.and("zsm", "=",subCpiData.get(0).getCode().toString().trim());
				dbManager.delete(PurchaseScanCode.class,scanBuilder);
				// 删除从表
				WhereBuilder fromCodeBuilder = WhereBuilder.b();
				fromCodeBuilder.and("code", "=",subCpiData.get(0).getCode().toString().trim());
				dbManager.delete(PurchaseInsertData_From.class,fromCodeBuilder);
			} else {
				// A line added by hand has no trace code and goes alone.
				dbManager.deleteById(PurchaseInsertData_From.class, id);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * dp转px
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Scales by the screen density and truncates, so 90 dp at density 2.0 gives 180 px, and at
		// 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
	}

	//把文本中的逗号换成全角逗号,使逗号分隔的字段位置不变
	private static String noComma(Object text) {
		// String.valueOf turns a null field into the text "null" instead of throwing.
		return String.valueOf(text).replace(",", "，");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Both request codes reset the total and reload from the database, ignoring resultCode
			// and data.
			case 1:
				allPrice = "0.0";
				getIntentDataAndSetInitViewData();
				break;
			case 10:
				allPrice = "0.0";
				getIntentDataAndSetInitViewData();
				break;
		}
	}

	/**
	 * 将订单信息传递到创建订单页面
	 */
	private void saveUpdateData() {
		Intent intent = new Intent(PurchaseUpdateOrder.this,PurchaseCreateOrder.class);
		intent.putExtra("add","dda");
		// Receipt number, supplier name and supplier code joined with commas in that order.
		intent.putExtra("ordernum",ruOrderNum+","+ tv_Purchase__Edit_SuName.getText().toString().trim()+","+SuCode);
		Log.d("主表订单号",""+ruOrderNum);
		startActivityForResult(intent, 10);
	}

	/**
	 * 计算总价格
	 */
	private void setPrice(String cpPrice) {
		// BigDecimal keeps the sum exact, and DecimalFormat "0.00" rounds it to two places
		// (half-even by default). cpPrice must parse as a number; a NumberFormatException is not
		// caught by the caller's DbException handler.
		Log.d("单个产品总价格",cpPrice);
		BigDecimal b1 = new BigDecimal(allPrice);
		BigDecimal b2 = new BigDecimal(cpPrice);
		BigDecimal b3 = b1.add(b2);
		DecimalFormat df = new DecimalFormat("0.00");
		allPrice = df.format(b3);
		Log.d("单个商品的价格",""+allPrice);
		Log.d("总价格",""+allPrice);
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(10, new Intent());
		finish();
	}

	/**
	 * Builds and measures every row with unconstrained specs, then sets the list's height to the
	 * sum of the rows plus the dividers between them, so the list shows all rows without
	 * scrolling. For example, three rows of 120 px with 2 px dividers give 364 px. The list's
	 * layout params must be LinearLayout.LayoutParams.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as convertView inflates a fresh row for each measurement rather than
			// reusing one.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * Holds a row's looked-up views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
		private AutoLinearLayout all_purchase_re_gg_layout;
	}

	/**
	 * Reads goodsData directly, so after the list changes, notifyDataSetChanged is all that is
	 * needed to redraw.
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
			// Rows have no stable ids; the position is used as the id.
			return position;
		}

		/**
		 * Splits the item string again for each field and shows fields 0 to 4: name, price,
		 * quantity, spec and batch. For example, "A,3.5,2,10g,B1,..." shows A, 3.5, 2, 10g and B1.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PurchaseUpdateOrder.this).inflate(R.layout.purchase_sideslip_item_style, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_CpName);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_CbPrice);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Num);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Gg);
				holder.tv5 = (TextView) convertView.findViewById(R.id.tv_Purchase_Sideslip_Item_Style_Pc);

				holder.all_purchase_re_gg_layout = (AutoLinearLayout) convertView.findViewById(R.id.all_purchase_re_gg_layout);
				holder.tv6 = (TextView) convertView.findViewById(R.id.tv_Edit);
				holder.tv7 = (TextView) convertView.findViewById(R.id.tv_Remove);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			/**
			 * 解析产品数据
			 * 0.产品名称
			 * 1.价格
			 * 2.数量
			 * 3.规格
			 * 4.批次
			 * 5.入库单号
			 * 6.产品ID
			 * 7.单位
			 * 8.生产日期
			 * 9.备注
			 * 10.产品ID
			 * 11.从表ID
			 */
			holder.tv1.setText(goodsData.get(pos).toString().trim().split(",")[0]);
			// A price stored as "null" is shown as "-".
			if(goodsData.get(pos).toString().trim().split(",")[1].equals("null")){
				holder.tv2.setText("-");
			}else{
				holder.tv2.setText(goodsData.get(pos).toString().trim().split(",")[1]);
			}
			holder.all_purchase_re_gg_layout.setVisibility(View.VISIBLE);
			holder.tv3.setText(goodsData.get(pos).toString().trim().split(",")[2]);
			holder.tv4.setText(goodsData.get(pos).toString().trim().split(",")[3]);
			holder.tv5.setText(goodsData.get(pos).toString().trim().split(",")[4]);

			holder.tv6.setOnClickListener(new View.OnClickListener() {// 编辑按钮点击事件
				@Override
				public void onClick(View arg0) {
					String madenum = goodsData.get(pos);
				}
			});
			holder.tv7.setOnClickListener(new View.OnClickListener() {// 删除按钮点击事件
				@Override
				public void onClick(View arg0) {

				}
			});

			return convertView;
		}
	}
}
