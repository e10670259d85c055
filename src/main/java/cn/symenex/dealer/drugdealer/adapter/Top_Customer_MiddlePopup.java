/*
 * Shows a drop-down search form under a given view and turns what the user enters into filter
 * criteria for the screen that opened it. The mode number passed to the constructor decides which
 * labels and rows are shown, which inputs open pick lists, and which host activity receives the
 * result when the search button is pressed. In stock-age mode the inputs cannot be typed into.
 * Suppliers and products are read from the local xUtils database into a searchable list dialog.
 * The age comes from a fixed five-item list, and picking an entry sets the month value sj. While
 * the form is open the host activity's window is dimmed, and dismissing the form restores full
 * opacity.
 */
package cn.symenex.dealer.drugdealer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.QueryCpActivity;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.ui.QuerySmKcActivity;
import cn.symenex.dealer.drugdealer.ui.SqueezingGoods;
import cn.symenex.dealer.drugdealer.ui.Sync_Product;
import cn.symenex.dealer.drugdealer.ui.Sync_Supplier;
import cn.symenex.dealer.drugdealer.ui.Synchro_Activity;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 顶部点击客户弹框
 */
@SuppressWarnings("all")
public class Top_Customer_MiddlePopup extends PopupWindow{
    /**
     * The form's dialogs are built on this context. On search it is also cast to the host activity
     * for the current mode, so it must be that activity type or the cast throws
     * ClassCastException.
     */
    private Context myContext;
    private Activity activity;

    /**
     * Only the stock-age click listeners use this handle. It is assigned at the end of the
     * constructor, which is early enough because those listeners can only fire after construction
     * has finished.
     */
    private DbManager dbManager;
    private int myHeight;
    private int myWidth;
    private View myMenuView;
    /**
     * popupLL is the visible block of the form, and its bounds decide which touches dismiss the
     * popup.
     */
    private AutoLinearLayout popupLL,allPopup2,allPopup3,allPopup4;
    private AutoLinearLayout all_SuName;
    private TextView tv_Name,tv_Xzqh,tv_Lxr,tv_Phone;
    /**
     * Holds the rows of the latest age list. It is replaced each time the age dialog opens and is
     * read by that dialog's click handler to copy the chosen label.
     */
    private List<Map<String, Object>> mAllList;
    private UnifiedAdapter unifAdapter;
    private boolean myIsDirty = true;
    /**
     * Holds the filtered rows of the open searchable list. An empty list means no filter has
     * produced rows yet, so clicks index the full list instead.
     */
    private ArrayList<Map<String,Object>> data;
    private EdittextRightPopupAdapter edittextAdapter;
    private EditText et_Search_CustomerName,et_Search_CustomerXzqh,et_Search_CustomerLxr,et_Search_CustomerPhone;

    //筛选条件的模式 1表示供应商   2表示客户   3表示产品  4表示分析产品商品库龄   5表示查询产品商品库存 6表示查询商品库存
    private int mType;
    private Button bt_Search_Customer;
    private Drawable image;
    private LayoutInflater inflater=null;

    private ArrayList<String> myItems;
    /**
     * sj holds the chosen stock age in months as a string. It starts empty and is set to "3" when
     * mode 4 builds the form.
     */
    private String type="1",sj="";

    public Top_Customer_MiddlePopup(Context context) {
    }

    /**
     * Inflates the form, applies the layout for the mode, then configures and dims the popup. The
     * width and height are stored and logged, but setPopup sizes the window as full width and wrap
     * content.
     */
    @SuppressWarnings("deprecation")
    public Top_Customer_MiddlePopup(Context context, int width, int height, int mType, Activity activity, Drawable image) {
        super();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 下拉菜单布局
        myMenuView = inflater.inflate(R.layout.customer_search_popupwindow_style, null);
        this.mType = mType;
        this.activity = activity;
        this.myContext = context;
        this.myWidth = width;
        this.myHeight = height;
        this.image = image;
        System.out.println("--myWidth--:"+myWidth+"--myHeight--:"+myHeight);
        // initWidget must run after myMenuView is inflated and mType is assigned, because it looks
        // up views in that layout and switches on the mode.
        initWidget();
        // setPopup needs activity to be assigned above, since it dims that activity's window
        // straight away.
        setPopup();

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        dbManager = x.getDb(daoConfig);

    }

    /**根据类型初始化控件和搜索按钮
     */
    private void initWidget(){
        tv_Name = (TextView)myMenuView.findViewById(R.id.tv_Name);
        tv_Xzqh = (TextView)myMenuView.findViewById(R.id.tv_Xzqh);
        tv_Lxr = (TextView)myMenuView.findViewById(R.id.tv_Lxr);
        tv_Phone = (TextView)myMenuView.findViewById(R.id.tv_Phone);

        et_Search_CustomerName = (EditText)myMenuView.findViewById(R.id.et_Search_CustomerName);
        et_Search_CustomerXzqh = (EditText)myMenuView.findViewById(R.id.et_Search_CustomerXzqh);
        et_Search_CustomerLxr = (EditText)myMenuView.findViewById(R.id.et_Search_CustomerLxr);
        et_Search_CustomerPhone = (EditText)myMenuView.findViewById(R.id.et_Search_CustomerPhone);
        all_SuName = (AutoLinearLayout)myMenuView.findViewById(R.id.all_SuName);
        allPopup2 = (AutoLinearLayout)myMenuView.findViewById(R.id.allPopup2);
        allPopup3 = (AutoLinearLayout)myMenuView.findViewById(R.id.allPopup3);
        allPopup4 = (AutoLinearLayout)myMenuView.findViewById(R.id.allPopup4);
        bt_Search_Customer = (Button)myMenuView.findViewById(R.id.bt_Search_Customer);
        popupLL = (AutoLinearLayout)myMenuView.findViewById(R.id.all_Search_PopupWindow);

        // Mode 1 (supplier) keeps the layout's own labels. Every other case relabels or hides rows
        // so the four inputs map onto that mode's criteria.
        switch (mType){
            case 2:
                tv_Name.setText("客 户 名 称 ："); break;
            case 1://供应商
                break;
            // Product mode hides the first row and the phone row, leaving product name and
            // approval number. The hidden name input still supplies suName when the search runs.
            case 3:
                tv_Name.setText("供应商名称：");
                tv_Xzqh.setText("产 品 名 称：");
                tv_Lxr.setText("批 准 文 号：");
                tv_Phone.setVisibility(View.GONE);
                tv_Name.setVisibility(View.GONE);
                all_SuName.setVisibility(View.GONE);
                et_Search_CustomerPhone.setVisibility(View.GONE);
                et_Search_CustomerName.setVisibility(View.GONE);
                break;
            case 4:
                tv_Name.setText("供应商名称：");
                tv_Xzqh.setText("产 品 名 称：");
                tv_Lxr.setText("库           龄 ：");
                // setCompoundDrawables draws the drawable with the bounds it already has, so the
                // image passed in must have bounds set before it can appear at the right edge.
                et_Search_CustomerLxr.setCompoundDrawables(null,null,image,null);
                et_Search_CustomerPhone.setCompoundDrawables(null,null,image,null);
                // These inputs are made non-focusable, so their values come only from the pick
                // dialogs opened by their click listeners.
                et_Search_CustomerName.setFocusable(false);
                et_Search_CustomerXzqh.setFocusable(false);
                et_Search_CustomerLxr.setFocusable(false);
                et_Search_CustomerPhone.setFocusable(false);

                tv_Phone.setVisibility(View.GONE);
                //默认三个月
                et_Search_CustomerLxr.setText("三个月");
                // Kept in step with the default label, so a search run without opening the age
                // list still sends three months.
                sj = "3";
                et_Search_CustomerPhone.setVisibility(View.GONE);
                // Opens the fixed age list. A pick there updates both this input and sj.
                et_Search_CustomerLxr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTypeWindow(3);
                    }
                });
                et_Search_CustomerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click reloads every supplier from the database and maps them to
                        // code/name rows, which is the shape the searchable list and its filter
                        // read. A null or empty result shows a toast for 2000 ms and opens no
                        // list. A DbException is only printed.
                        List<SyncSupplierData> suppliers = null;
                        try {
                            suppliers = dbManager.findAll(SyncSupplierData.class);
                            if (suppliers != null && suppliers.size() > 0) {
                                ArrayList<Map<String, Object>> mDatas = new ArrayList<>();
                                for (int i = 0; i < suppliers.size(); i++) {
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("code", suppliers.get(i).getSucode().toString().trim());
                                    map.put("name",suppliers.get(i).getSuname().toString().trim());
                                    mDatas.add(map);
                                }
                                changeTypeWindow("搜索供应商",mDatas,1);
                            }else {
                                //没有数据给提示
                                CustomToastwindow.customToastBeltIconWindow(myContext, "暂无数据！");
                                CustomToastwindow.show(2000);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                et_Search_CustomerXzqh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Follows the same flow as the supplier input, but product ids and
                            // names go into list type 2, whose pick fills the product-name input.
                            List<SyncProductData> products = dbManager.findAll(SyncProductData.class);
                            if (products != null && products.size() > 0) {
                                ArrayList<Map<String, Object>> mDatas = new ArrayList<>();
                                for (int i = 0; i < products.size(); i++) {
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("code", products.get(i).getCpid().toString().trim());
                                    map.put("name",products.get(i).getCpname().toString().trim());
                                    mDatas.add(map);
                                }
                                changeTypeWindow("搜索产品",mDatas,2);
                            }else {
                                //没有数据给提示
                                CustomToastwindow.customToastBeltIconWindow(myContext, "暂无数据！");
                                CustomToastwindow.show(2000);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }); break;
            // Modes 5 and 6 keep only the first row, which takes a single full product name.
            case 5: // 产品商品库存
                 tv_Name.setText("请输入产品全称：");
                allPopup2.setVisibility(View.GONE);
                allPopup3.setVisibility(View.GONE);
                allPopup4.setVisibility(View.GONE);
                 break;

            case 6: //商品库存

                tv_Name.setText("请输入产品全称：");
                allPopup2.setVisibility(View.GONE);
                allPopup3.setVisibility(View.GONE);
                allPopup4.setVisibility(View.GONE);
                break;

            default:break;
        }

        // Builds one criteria map for the current mode, hands it to the host activity's
        // receiveSelData, then closes the popup. A mode outside 1 to 6 sends nothing but still
        // dismisses.
        bt_Search_Customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 5 and 6 skip this list and pass the raw, untrimmed text of the first input
                // instead.
                List<Map<String, Object>> data = new ArrayList<>();
                Map<String,Object> criteria = new HashMap<>();
                //添加搜索供应商数据到集合中去
                if (1 == mType) {
                    criteria.put("suName",et_Search_CustomerName.getText().toString().trim());
                    criteria.put("Xzqh",et_Search_CustomerXzqh.getText().toString().trim());
                    criteria.put("Lxr",et_Search_CustomerLxr.getText().toString().trim());
                    criteria.put("Phone",et_Search_CustomerPhone.getText().toString().trim());
                    data.add(criteria);
                    ((Sync_Supplier)myContext).receiveSelData(data);
                //添加搜索客户数据到集合中去
                }else if (2 == mType) {
                    criteria.put("cuName",et_Search_CustomerName.getText().toString().trim());
                    criteria.put("Xzqh",et_Search_CustomerXzqh.getText().toString().trim());
                    criteria.put("Lxr",et_Search_CustomerLxr.getText().toString().trim());
                    criteria.put("Phone",et_Search_CustomerPhone.getText().toString().trim());
                    data.add(criteria);
                    ((Synchro_Activity)myContext).receiveSelData(data);
                }else if (3 == mType) {
                    // Product mode reads the product name from the second input and the approval
                    // number from the third, following the relabelling in initWidget.
                    criteria.put("cpName",et_Search_CustomerXzqh.getText().toString().trim());
                    criteria.put("suName",et_Search_CustomerName.getText().toString().trim());
                    criteria.put("pzwh",et_Search_CustomerLxr.getText().toString().trim());
                    data.add(criteria);
                    ((Sync_Product) myContext).receiveSelData(data);
                } else if (4 == mType) {
                    // The stock-age search sends a fixed type of 1 plus the month value sj. Both
                    // name inputs were filled from pick lists.
                    criteria.put("suName",et_Search_CustomerName.getText().toString().trim());
                    criteria.put("cpName",et_Search_CustomerXzqh.getText().toString().trim());
                    criteria.put("type",1);
                    criteria.put("sj",sj);
                    data.add(criteria);
                    ((SqueezingGoods) myContext).receiveSelData(data);
                } else if (5 == mType) {
                    ((QueryCpActivity) myContext).receiveSelData(et_Search_CustomerName.getText().toString());
                } else if (6 == mType) {
                    ((QuerySmKcActivity) myContext).receiveSelData(et_Search_CustomerName.getText().toString());
                }
                // Dismissing runs the dismiss listener set in setPopup, which restores the host
                // window's opacity.
                dismiss();
            }
        });
    }

    /**修改类型时
     */
    private void changeTypeWindow(int type){
        // Builds a styled list dialog. Only type 3 adds items (the five stock ages), so any other
        // type shows an empty list.
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext,R.style.dialog_style);
        View view = View.inflate(myContext, R.layout.search_changetype_listview, null);

        AlertDialog dialog = builder.create();
        dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        dialog.setView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is taken from the dialog_width dimension and applied after show(), replacing
        // the default dialog width.
        params.width = view.getResources().getDimensionPixelSize(R.dimen.dialog_width);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ListView lv = (ListView) view.findViewById(R.id.lv_Search_ChangeType);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_Search_Changetype_Title);

        List<String> myItems = new ArrayList<>();

        if (3 == type){
            tv_title.setText("选择库龄");
            myItems.add("三个月");
            myItems.add("半年");
            myItems.add("九个月");
            myItems.add("一年");
            myItems.add("一年半");
        }

        // Each row gets a code built as "00"+i, so i=2 gives "002". The adapter displays only the
        // name.
        mAllList = new ArrayList<>();
        for(int i=0; i<myItems.size(); i++){
            Map<String,Object> item = new HashMap<>();
            item.put("code","00"+i);
            item.put("name",myItems.get(i));
            mAllList.add(item);
        }

        unifAdapter = new UnifiedAdapter(myContext, mAllList,type);
        lv.setAdapter(unifAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_Search_CustomerLxr.setText(mAllList.get(position).get("name").toString().trim());
                // Maps position to months as 0→3, 1→6, 2→9, 3→12 and 4→18, matching the order the
                // labels were added above. A position past 4 would change the label but leave sj
                // unchanged.
                if (position == 0){
                    sj = "3";
                } else if (1 == position) {
                    sj = "6";
                } else if (2 == position) {
                    sj = "9";
                } else if (3 == position) {
                    sj = "12";
                } else if (4 == position) {
                    sj = "18";
                }
                dialog.dismiss();
            }
        });
    }

    /**按名称筛选数据集合
     */
    private ArrayList<Map<String, Object>> getmDataSub(ArrayList<Map<String, Object>> allData, String allStr){
        // Keeps the rows whose trimmed name contains allStr as a case-sensitive substring, copying
        // code and name into new maps. For example, "pro" keeps "Ibuprofen" and drops "Aspirin".
        // An empty allStr matches every row because contains("") is true, so clearing the box
        // restores the full list.
        ArrayList<Map<String, Object>> mData1 = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).get("name").toString().trim().contains(allStr)){
                Map<String, Object> map1 = new HashMap<>();
                map1.put("code", allData.get(i).get("code").toString().trim());
                map1.put("name", allData.get(i).get("name").toString().trim());
                mData1.add(map1);
                Log.d("相同",allData.get(i).get("name").toString().trim());
            }
        }
        return mData1;
    }

    /**带搜索框的选择列表弹窗，选中项填入对应输入框
     */
    private void changeTypeWindow(String mTitle,ArrayList<Map<String, Object>> mDatas,int type){
        // 清除上一个弹窗留下的筛选结果
        data = new ArrayList<>();
        // Unlike the age list, this dialog uses the default theme and keeps its default width.
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        View view = View.inflate(myContext, R.layout.edittext_search_popup_list, null);
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        TextView tv_title = (TextView)view.findViewById(R.id.tv_Search_Ttitle);
        EditText et_SearchSuName = (EditText)view.findViewById(R.id.et_Search_Name);
        tv_title.setText(mTitle);
        ListView lv = (ListView) view.findViewById(R.id.lv_Search_PopupWindow);

        // The list first shows every row of mDatas. data stays empty until the filter text
        // changes.
        edittextAdapter = new EdittextRightPopupAdapter(myContext, mDatas, type);
        lv.setAdapter(edittextAdapter);
        et_SearchSuName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("走起beforeTextChanged", s +"=="+start+"=="+count+"=="+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("走起onTextChanged", s +"=="+start +"=="+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("走起onTextChanged",  s +"");
                // Each edit refilters the full mDatas rather than the previous result and installs
                // a new adapter, so deleting characters widens the list again.
                data = getmDataSub(mDatas, s.toString().trim());
                edittextAdapter = new EdittextRightPopupAdapter(myContext, data, type);
                lv.setAdapter(edittextAdapter);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes whichever list the adapter shows: data once the filter has
                    // produced rows, otherwise mDatas. When the filter matches nothing the list is
                    // empty, so no click can arrive.
                    dialog.dismiss();
                    switch (type){
                        case 1: //搜索供应商中添加到供应商名字
                        if (data != null && data.size() > 0) {
                            et_Search_CustomerName.setText(data.get(position).get("name").toString().trim());
                            // data is reset after a pick, so any later click made without
                            // filtering indexes mDatas.
                            data = new ArrayList<>();
                        } else {
                            et_Search_CustomerName.setText(mDatas.get(position).get("name").toString().trim());
                        }
                            break;
                        case 2: //搜索产品中添加到产品名字
                        if (data != null && data.size() > 0) {
                            et_Search_CustomerXzqh.setText(data.get(position).get("name").toString().trim());
                            data = new ArrayList<>();
                        } else {
                            et_Search_CustomerXzqh.setText(mDatas.get(position).get("name").toString().trim());
                        }
                            break;
                        // Type 3 fills the supplier name input the same way type 1 does, and also
                        // logs the chosen row.
                        case 3: //搜索供应商中添加到供应名字
                            if (data != null && data.size() > 0) {
                                et_Search_CustomerName.setText(data.get(position).get("name").toString().trim());
                                Log.d("选中",data.get(position).get("name").toString().trim()+ data.get(position).toString().trim());
                                data = new ArrayList<>();
                            } else {
                                et_Search_CustomerName.setText(mDatas.get(position).get("name").toString().trim());
                            }
                            break;
                        default:break;
                    }
            }
        });

    }

    // 设置弹窗的宽和高
    private void setPopup(){
        // Sets the popup to full parent width and content height. setFocusable(true) lets the
        // form's EditTexts take keyboard focus.
        this.setContentView(myMenuView);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.auto_search_anim);

        //设置窗口颜色
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        // Every touch on the root view is consumed. On release, a touch below the form block's
        // bottom or outside its left and right edges dismisses the popup. For example, with the
        // block spanning x 0 to 1080 and bottom 600, a release at y 700 closes it, while one at y
        // 300 does not.
        myMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int bottom=popupLL.getBottom();
                int left=popupLL.getLeft();
                int right=popupLL.getRight();
                System.out.println("--popupLL.getBottom()--:"+popupLL.getBottom());
                int y=(int) event.getY();
                int x=(int) event.getX();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y>bottom||x<left||x>right){
                        System.out.println("---点击位置在列表下方--");
                        dismiss();
                    }
                }
                return true;
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置窗口颜色改变
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    // 展示弹窗的位置
    public void show(View parent){
        // Anchors the popup directly under the parent view's bottom-left corner with no offset.
        this.showAsDropDown(parent, 0,0);
    }
}
