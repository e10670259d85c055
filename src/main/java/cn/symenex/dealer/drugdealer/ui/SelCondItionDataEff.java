/*
 * Collects query conditions (supplier, product, production date and batch) and saves them as one
 * SelectCondItion row in the local xUtils database, then finishes with result code 3; cancel and
 * back finish with result code 0 instead. Supplier and product can each be picked two ways.
 * Tapping the right-hand icon of the field opens a dropdown PopupWindow filled from the
 * SyncSupplierData or SyncProductData table. A plain click opens a searchable AlertDialog instead.
 * Both paths write the chosen code into SuCode or CpCode, which byGetData reads. They share
 * suNames and cpNames but fill them with different map keys, so each path rebuilds its list right
 * before showing it.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.adapter.EdittextRightPopupAdapter;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.SelectCondItion;
import cn.symenex.dealer.drugdealer.domain.SyncProductData;
import cn.symenex.dealer.drugdealer.domain.SyncSupplierData;
import cn.symenex.dealer.drugdealer.domain.Transmit;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;
import cn.symenex.dealer.drugdealer.util.CustomToastwindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen for entering filter conditions; the caller learns the outcome only from the result code,
 * since the conditions themselves go to the database.
 */
public class SelCondItionDataEff extends BasicActivity implements View.OnClickListener {
    private EditText et_Early_Sel_SuName,et_Early_Sel_CpName,et_Early_Sel_Scrq,et_Early_Sel_Pc;
    private ImageView bt_Early_Sel_Select,iv_Early_Sel_Cancel,SuNameIv,CpNameIv,ScrqIv;
    /**
     * Codes of the currently chosen supplier and product; they stay empty until a pick is made and
     * are reset to empty by the clear icons, and that empty string is what byGetData stores.
     */
    private String SuCode="",CpCode="";
    private EdittextRightPopupAdapter edittextAdapter;
    /**
     * Rows for the two pickers; the dropdown path fills them with keys sucode/suname and
     * cpid/cpname, while setPopupDate and the search dialog use code/name, so a list must come
     * from the matching path before it is read.
     */
    private ArrayList<Map<String, Object>> suNames,cpNames;
    /**
     * Latest dropdown popup; the item-click handlers dismiss it through this field, so it always
     * refers to the popup that was opened last.
     */
    private PopupWindow window;
    DropdownAdapterSuName adapterSuName;
    DropdownAdapterCpName adapterCpName;
    /**
     * Created in initView and used by every lookup and by byGetData, so initView must run before
     * any of them.
     */
    DbManager dbManager;//数据库

    /**
     * Last date chosen in the picker; mMonth keeps the picker's zero-based month and is only
     * shifted by one when formatted.
     */
    private  int mYear;
    private  int mMonth;
    private  int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_cond_ition_data);
        org.xutils.x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);//导航栏沉浸

        // initView must come first: getViewsRise and getViewsCpRise attach listeners to the
        // EditTexts that initView looks up, and would fail on null fields otherwise.
        initView();//初始化view布局

        getViewsRise();//供应商
        getViewsCpRise();//产品
    }

    private void initView() {
        // Database handle with the default DaoConfig; the supplier and product tables read later
        // are expected to be there already.
        dbManager= x.getDb(new DbManager.DaoConfig());
        et_Early_Sel_SuName=findViewById(R.id.et_Early_Sel_SuName);
        et_Early_Sel_CpName=findViewById(R.id.et_Early_Sel_CpName);
        et_Early_Sel_Scrq=findViewById(R.id.et_Early_Sel_Scrq);
        et_Early_Sel_Pc=findViewById(R.id.et_Early_Sel_Pc);

        bt_Early_Sel_Select=findViewById(R.id.bt_Early_Sel_Select);
        iv_Early_Sel_Cancel=findViewById(R.id.iv_Early_Sel_Cancel);

        SuNameIv=findViewById(R.id.et_Early_Sel_SuNameIv);
        CpNameIv=findViewById(R.id.et_Early_Sel_CpNameIv);
        ScrqIv=findViewById(R.id.et_Early_Sel_ScrqIv);

        // The supplier and product fields get their own click and touch listeners in getViewsRise
        // and getViewsCpRise, not in this shared onClick.
        bt_Early_Sel_Select.setOnClickListener(this);//查询
        iv_Early_Sel_Cancel.setOnClickListener(this);//取消

        et_Early_Sel_Scrq.setOnClickListener(this);//选择生产日期
        SuNameIv.setOnClickListener(this);//清空供应商名称
        CpNameIv.setOnClickListener(this);//清空产品名称
        ScrqIv.setOnClickListener(this);//清空生产日期
    }

    @Override
    public void onClick(View v) {
        // Dispatches every view registered with this listener in initView; other ids fall through
        // and do nothing.
        switch (v.getId()){
            case R.id.bt_Early_Sel_Select://查询
                byGetData();
                break;
            case R.id.iv_Early_Sel_Cancel://取消
                // Result 0 with an empty Intent tells the caller nothing was saved.
                setResult(0, new Intent());//取消，不传递值
                finish();
                break;
            case R.id.et_Early_Sel_SuNameIv://清空供应商的值
                // The code is cleared along with the text, so byGetData cannot store a supplier
                // code whose name is no longer shown.
                et_Early_Sel_SuName.setText("");SuCode="";
                break;
            case R.id.et_Early_Sel_CpNameIv://清空产品的值
                et_Early_Sel_CpName.setText("");CpCode="";
                break;
            case R.id.et_Early_Sel_ScrqIv://生产日期
                // The date has no separate code field; the field's text is itself what byGetData
                // saves, so clearing it is enough.
                et_Early_Sel_Scrq.setText("");
                break;
            case R.id.et_Early_Sel_Scrq://选择生产日期
                setDate();
                break;
        }
    }
    /**
     * Locks the screen to portrait and opens a DatePickerDialog that starts on today's date from
     * Calendar.getInstance().
     */
    private void setDate(){
        //告诉为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 获取当前日期
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(SelCondItionDataEff.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The listener receives year, zero-based month and day of month in that
                        // order.
                        mYear=i;
                        mMonth=i1;
                        mDay=i2;

                        // Writes yyyy-MM-dd with zero padding: month index 2 and day 5 give
                        // year-03-05, while month index 10 and day 21 give year-11-21.
                        et_Early_Sel_Scrq.setText(new StringBuilder()
                                        .append(mYear).append("-")
                                        .append((mMonth + 1) < 10 ? ("0" + (mMonth+1)) : (mMonth + 1)).append("-")
                                        .append((mDay < 10) ? "0" + mDay : mDay)
                        );
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive code 0.
        setResult(0, new Intent());//返回，不传递值
        super.onBackPressed();
        finish();
    }

    /**
     * Snapshot of the form: the constant 1, Transmit.jyqyId, both codes, and the trimmed date and
     * batch text, with an empty last argument.
     */
    private void byGetData() {
       final Intent intent=new Intent();

        SelectCondItion selectCondItion=new SelectCondItion(1,Transmit.jyqyId,SuCode,CpCode,et_Early_Sel_Scrq.getText().toString().trim(),et_Early_Sel_Pc.getText().toString().trim(),"");
        // If saveOrUpdate throws, the exception is only printed and the screen still finishes with
        // result 3.
        try {
            dbManager.saveOrUpdate(selectCondItion);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Result 3 is the success signal; the Intent carries no extras because the caller must
        // read the saved condition from the database.
        setResult(3, intent);//返回，不传递值
        finish();
    }

    /**
     * Reads every supplier row into suNames under keys sucode and suname, then shows the dropdown;
     * a null or empty table shows a one-second toast and no popup.
     */
    private void selSuNames(View view) {
        suNames = new ArrayList<Map<String, Object>>();
        try {
            List<SyncSupplierData> syncSupplierData = this.dbManager.findAll(SyncSupplierData.class);
            if(syncSupplierData!=null&&syncSupplierData.size()>0){
                for (int i = 0; i < syncSupplierData.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("sucode", syncSupplierData.get(i).getSucode().toString().trim());
                    map.put("suname", syncSupplierData.get(i).getSuname().toString().trim());
                    suNames.add(map);
                }
                showPopubWindowSuName(view);
            }
            else {
                CustomToastwindow.customToastBeltIconWindow(context,"暂无数据！");
                CustomToastwindow.show(1000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //供应商按钮监听事件
    public void getViewsRise() {
        // On finger-up, the tap counts as hitting the right drawable when x is at least the field
        // width minus that drawable's width: with a width of 600 and a drawable 48 wide, any x of
        // 552 or more opens the dropdown.
        et_Early_Sel_SuName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (et_Early_Sel_SuName.getWidth() - et_Early_Sel_SuName
                            .getCompoundDrawables()[2].getBounds().width())) {
                        // The arrow turns to down_icon while the dropdown is open; the item-click
                        // and dismiss handlers set up_icon again.
                        et_Early_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.down_icon), null);
                        selSuNames(v);
                        // Returning true consumes the touch, so the click listener below does not
                        // also open the search dialog; touches elsewhere return false and reach
                        // it.
                        return true;
                    }
                }
                return false;
            }
        });

        // A plain click reloads suNames with code/name keys before opening the dialog, because the
        // dialog's filter and click handler read those keys.
        et_Early_Sel_SuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出供应商窗口
                setPopupDate(0);
                changeTypeWindow("选择供应商", suNames, 0);
            }
        });
    }

    /**
     * Builds a wrap-content popup anchored under the tapped view; being focusable and
     * outside-touchable lets a tap outside close it, which runs the dismiss listener.
     */
    private void showPopubWindowSuName(View view) {
        //new一个弹窗布局实例出来
        window = new PopupWindow(this);
        //填充新进来的view
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        //设置宽高
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        //设置弹出的位置
        window.showAsDropDown(view);
        //获取弹出框中的listview对象
        ListView listView = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        // The adapter reads the suname key, so suNames must have been filled by selSuNames just
        // before.
        adapterSuName = new DropdownAdapterSuName(this, suNames);
        listView.setAdapter(adapterSuName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("输出的数据", suNames.get(i).get("suname").toString().trim());
                window.dismiss();
                // The code comes from the sucode key of the same row whose name was tapped, so the
                // shown name and the stored code match.
                SuCode=suNames.get(i).get("sucode").toString().trim();
                et_Early_Sel_SuName.setText(suNames.get(i).get("suname").toString().trim());
                et_Early_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });

        // Restores the up arrow however the popup closes, whether by an item pick or by a tap
        // outside.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//popupWindow消失是事件监听
                et_Early_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * Dropdown list adapter showing each row's suname; getItem returns null, so click handlers
     * read the rows straight from suNames by position.
     */
    class DropdownAdapterSuName extends BaseAdapter {
        private List<Map<String, Object>> list;

        public DropdownAdapterSuName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; a recycled row carries its
            // ViewHolder in the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater()
                        .inflate(R.layout.list_row, parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("suname").toString().trim());

            return convertView;
        }

        class ViewHolder {
            private TextView title;
        }
    }
    //查询产品列表
    private void selCpNames(View view) {
        cpNames = new ArrayList<Map<String, Object>>();
        try {
            List<SyncProductData> syncProductDatas = this.dbManager.findAll(SyncProductData.class);
            if(syncProductDatas!=null){
                if(syncProductDatas.size()>0){
                    for (SyncProductData data : syncProductDatas) {
                        Map<String, Object> map = new HashMap();
                        map.put("cpid", data.getCpid().toString().trim());
                        map.put("cpname", data.getCpname().toString().trim());
                        map.put("sucode", data.getUnit().toString().trim());
                        cpNames.add(map);
                    }
                    showPopubWindowCpName(view);
                }else{
                    CustomToastwindow.customToastBeltIconWindow(context,"暂无数据！");
                    CustomToastwindow.show(1000);
                }
            }else{
                CustomToastwindow.customToastBeltIconWindow(context,"暂无数据！");
                CustomToastwindow.show(1000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //产品按钮监听事件
    public void getViewsCpRise() {
        et_Early_Sel_CpName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same hit test as the supplier field, measured against the width of the product
                // field's right drawable.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (et_Early_Sel_CpName.getWidth() - et_Early_Sel_CpName
                            .getCompoundDrawables()[2].getBounds().width())) {
                        et_Early_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.down_icon), null);
                        selCpNames(v);
                        // Consuming the touch keeps the product search dialog from opening on the
                        // same tap.
                        return true;
                    }
                }
                return false;
            }
        });

        // Reloads cpNames with code/name keys before the dialog opens, for the same reason as the
        // supplier click.
        et_Early_Sel_CpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出产品窗口
                setPopupDate(1);
                changeTypeWindow("选择产品", cpNames, 1);
            }
        });
    }

    /**
     * Refills one list for the search dialog: 0 rebuilds suNames and 1 rebuilds cpNames, and any
     * other value changes nothing. The list is replaced even when the table is empty, so the
     * dialog that follows opens with no rows after the message.
     */
    private void setPopupDate(int ityp) {
        switch (ityp){
            case 0://供应商
                suNames=new ArrayList<Map<String, Object>>();
                try {
                    List<SyncSupplierData> syncSupplierData = this.dbManager.findAll(SyncSupplierData.class);
                    if(syncSupplierData!=null&&syncSupplierData.size()>0){
                        for (int i = 0; i < syncSupplierData.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            // The keys code and name are the ones getmDataSub and the dialog's
                            // click handler depend on.
                            map.put("code", syncSupplierData.get(i).getSucode().toString().trim());
                            map.put("name", syncSupplierData.get(i).getSuname().toString().trim());
                            suNames.add(map);
                        }
                    }else {
                        CustomToastwindow.customToastBeltIconWindow(context,"暂无数据！");
                        CustomToastwindow.show(1000);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 1://产品
                cpNames=new ArrayList<Map<String, Object>>();
                try {
                    List<SyncProductData> syncProductDatas = this.dbManager.findAll(SyncProductData.class);
                    if(syncProductDatas!=null){
                        if(syncProductDatas.size()>0){
                            for (SyncProductData data : syncProductDatas) {
                                Map<String, Object> map = new HashMap();
                                // Products carry extra fields (unit, gg, prices, bz, supplier)
                                // that the first list shown may use; filtering keeps only code and
                                // name.
                                map.put("code", data.getCpid().toString().trim());
                                map.put("name", data.getCpname().toString().trim());
                                map.put("unit", data.getUnit().toString().trim());
                                map.put("gg", data.getGg().toString().trim());
                                map.put("cbprice", data.getCbprice().toString().trim());
                                map.put("xsprice", data.getXsprice().toString().trim());
                                map.put("bz", data.getBz().toString().trim());
                                map.put("sucode", data.getSucode().toString().trim());
                                map.put("suname", data.getSuname().toString().trim());
                                cpNames.add(map);
                            }

                        }
                        else {
                            // An empty product table uses a plain Toast here, while the supplier
                            // case uses CustomToastwindow.
                            Toast.makeText(SelCondItionDataEff.this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(SelCondItionDataEff.this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * title：弹窗title
     * mData：原始list数据
     * onClickType：点击item分类
     *          0：选择供应商
     *          1：选择产品
     */
    private void changeTypeWindow(final String title, final ArrayList<Map<String, Object>> mData, final int onClickType) {
        // Shows a dialog with a title, a search box and a list over mData; onClickType 0 routes
        // picks to the supplier field and 1 to the product field.
        AlertDialog.Builder builderAll = new AlertDialog.Builder(context);
        final View popupWindow=View.inflate(context,R.layout.edittext_search_popup_list,null);
        final AlertDialog mAlertdialog=builderAll.create();
        mAlertdialog.setView(popupWindow);
        mAlertdialog.show();
        TextView tv_Search_Title = (TextView) popupWindow.findViewById(R.id.tv_Search_Ttitle);
        final EditText et_Search_Name = (EditText) popupWindow.findViewById(R.id.et_Search_Name);

        tv_Search_Title.setText(title);
        final ListView listView = (ListView) popupWindow.findViewById(R.id.lv_Search_PopupWindow);
        edittextAdapter = new EdittextRightPopupAdapter(context, mData, onClickType);
        listView.setAdapter(edittextAdapter);

        // Only afterTextChanged does work; the other two callbacks just log.
        et_Search_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("走起beforeTextChanged", s + "==" + start + "==" + count + "==" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("走起onTextChanged", s + "==" + start + "==" + count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("走起onTextChanged", editable + "");
                // Filtering always starts from mData, the list captured when the dialog opened, so
                // deleting characters widens the results again. The filtered list replaces suNames
                // or cpNames so that the click position maps to the rows on screen. With names
                // Alpha, Beta and Alpine, typing Alp shows Alpha and Alpine, and tapping position
                // 1 reads Alpine.
                switch (onClickType){
                    case 0://供应商
                        suNames=new ArrayList<Map<String, Object>>();
                        suNames = getmDataSub(mData, editable.toString().trim());
                        edittextAdapter=new EdittextRightPopupAdapter(context,suNames,onClickType);
                        listView.setAdapter(edittextAdapter);
                        break;
                    case 1://产品
                        cpNames=new ArrayList<Map<String, Object>>();
                        cpNames = getmDataSub(mData, editable.toString().trim());
                        edittextAdapter=new EdittextRightPopupAdapter(context,cpNames,onClickType);
                        listView.setAdapter(edittextAdapter);
                        break;
                }
            }
        });

        // Reads the clicked row from suNames or cpNames, not from mData, because after typing
        // those lists hold exactly the rows that are displayed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAlertdialog.dismiss();
                switch (onClickType){
                    case 0://供应商
                        // Only code and name are read here, which the unfiltered list and the
                        // filtered one both contain.
                        SuCode = suNames.get(i).get("code").toString().trim();
                        et_Early_Sel_SuName.setText(suNames.get(i).get("name").toString().trim());
                        break;
                    case 1://产品
                        CpCode = cpNames.get(i).get("code").toString().trim();
                        et_Early_Sel_CpName.setText(cpNames.get(i).get("name").toString().trim());

                        break;
                }
            }
        });
    }

    /**
     * Keeps rows whose trimmed name contains str; the match is case-sensitive, and an empty str
     * matches every row. Each result is a new map with only trimmed code and name, so the input
     * rows must carry both keys, as the lists built by setPopupDate do.
     */
    private ArrayList<Map<String, Object>> getmDataSub(ArrayList<Map<String, Object>> mData, String str) {
        ArrayList<Map<String, Object>> mDataSub = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mData.size(); i++) {
            String name = mData.get(i).get("name").toString().trim();
            if (name.contains(str)) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", mData.get(i).get("code").toString().trim());
                map.put("name", mData.get(i).get("name").toString().trim());
                mDataSub.add(map);
                Log.d("相同", mData.get(i).get("name").toString().trim());
            }
        }
        return mDataSub;
    }

    /**
     * Product version of the dropdown; it reads the cpname and cpid keys that selCpNames writes,
     * and CpCode takes the cpid of the tapped row.
     */
    private void showPopubWindowCpName(View view) {
        //new一个弹窗布局实例出来
        window = new PopupWindow(this);
        //填充新进来的view
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        //设置宽高
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xdd));
        //设置弹出的位置
        window.showAsDropDown(view);
        //获取弹出框中的listview对象
        ListView listView = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterCpName = new DropdownAdapterCpName(this,cpNames);
        listView.setAdapter(adapterCpName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("输出的数据", cpNames.get(i).get("cpname").toString().trim());
                window.dismiss();
                CpCode = cpNames.get(i).get("cpid").toString().trim();
                et_Early_Sel_CpName.setText(cpNames.get(i).get("cpname").toString().trim());
                // Item click and dismiss both restore up_icon, matching the down_icon set when the
                // touch opened the popup.
                et_Early_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//popupWindow消失是事件监听
                et_Early_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    /**
     * Same recycling adapter as the supplier one, but it shows each row's cpname.
     */
    class DropdownAdapterCpName extends BaseAdapter {
        private List<Map<String, Object>> list;

        public DropdownAdapterCpName(Context context, List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater()
                        .inflate(R.layout.list_row, parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).get("cpname").toString().trim());

            return convertView;
        }

        class ViewHolder {
            private TextView title;
        }
    }

    /**
     * Fetches products for Transmit.jyqyId through RetrofitHttp, using an OkHttp client whose
     * interceptor logs the request URL, the request body and the response headers before passing
     * the response through unchanged.
     */
    private void syncProductData() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request=chain.request();
                Log.d("zzz 同步","request网址-----》"+request.url().toString().trim());
                Log.d("zzz 同步","request===="+request.body().toString().trim());

                // chain.proceed sends the request on; returning its response as it is leaves the
                // call's result untouched by the logging.
                Response proceed=chain.proceed(request);
                Log.d("zzz 同步","proceed===="+proceed.headers().toString().trim());
                return proceed;
            }
        });
        Call<ResponseBody> call = RetrofitHttp.getRetrofit(builder.build()).productSyncData(Transmit.jyqyId);
        // enqueue runs the call in the background and reports back through onResponse or
        // onFailure.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Response<ResponseBody> response) {
                try {
                    Log.d("经营iD",Transmit.jyqyId);
                    // The body is read once as a string and parsed as a JSON array of objects.
                    String res= response.body().string().toString().trim();
                    Log.d("zzz 同步接口数据", res);

                    JSONArray array=new JSONArray(res);
                    Log.d("item个数",array.length()+"");
                    // Each element adds a map with cpid, cpname and sucode to the existing cpNames
                    // without clearing it first; nothing is shown afterwards, and an empty array
                    // only gives a toast.
                    if(array.length()>0){
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("cpid", array.getJSONObject(i).getString("cpid"));
                            map.put("cpname", array.getJSONObject(i).getString("cpname"));
                            map.put("sucode", array.getJSONObject(i).getString("sucode"));
                            cpNames.add(map);
                        }

                    }else {
                        CustomToastwindow.customToastBeltIconWindow(SelCondItionDataEff.this, "没有查询到数据!");
                        CustomToastwindow.show(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("同步接口","网络不给力");
                CustomToastwindow.customToastBeltIconWindow(SelCondItionDataEff.this, "网络不给力！");
                CustomToastwindow.show(1000);
            }
        });
    }
}
