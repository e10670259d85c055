/*
 * Collects query filters (a supplier, a product, a production date and a batch text) and saves
 * them as a SelectCondItion row before closing with result code 4; cancel or back closes with
 * result code 1 instead. Supplier and product choices come from locally stored SyncSupplierData
 * and SyncProductData rows and can be picked two ways. Tapping the right-hand icon of a field
 * opens a plain dropdown PopupWindow. Tapping elsewhere in the field opens a searchable
 * AlertDialog list. Both paths write the chosen code into SuCode or CpCode and the name into the
 * field, sharing the suNames and cpNames lists, which each path rebuilds with its own map keys
 * before showing them.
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
import android.view.WindowManager;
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
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import retrofit2.Callback;

public class SelCondItionDataInv extends BasicActivity implements View.OnClickListener{
    private EditText et_Tory_Sel_SuName,et_Tory_Sel_CpName, et_Tory_Sel_Scrq, et_Tory_Sel_Pc;
    private ImageView bt_Tory_Sel_Select,iv_Tory_Sel_Cancel,CpNameIv,ScrqIv;
    private DropdownAdapterSuName adapterSuName;
    private DropdownAdapterCpName adapterCpName;
    /**
     * SuCode and CpCode start empty, so a filter that was never picked is saved as an empty
     * string. Only list item clicks set them, so editing a field's text by hand keeps whatever
     * code was chosen last.
     */
    private String SuCode = "", CpCode = "", getIntents = "";
    /**
     * Each picker path replaces these lists with freshly built ones. The dropdown path stores
     * "sucode"/"suname", while the search dialog path stores "code"/"name", so a list is only
     * valid for the path that built it.
     */
    private ArrayList<Map<String, Object>> suNames,cpNames;
    private EdittextRightPopupAdapter edittextAdapter;
    /**
     * mYear, mMonth and mDay hold the last date chosen in the picker, with mMonth zero-based as
     * DatePicker delivers it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Holds whichever dropdown was shown most recently; the supplier and product popups share this
     * one field.
     */
    private PopupWindow window;
    /**
     * Opened in initView and used for every local read of supplier and product rows and for saving
     * the chosen conditions.
     */
    private DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_cond_ition_data_inv);
        // xUtils view injection runs before initView, which then looks up each view explicitly
        // with findViewById.
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // initView must run before the two listener setups, because they call methods on the
        // EditText fields that initView assigns; in the other order those fields would still be
        // null.
        initView();
        getViewsRise();
        getViewsCpRise();
    }
    private void initView() {
        // Opens the xUtils database with a default DaoConfig; the same handle serves both reads
        // and the final saveOrUpdate.
        db = x.getDb(new DbManager.DaoConfig());
        et_Tory_Sel_SuName = (EditText) findViewById(R.id.et_Tory_Sel_SuName);
        et_Tory_Sel_CpName = (EditText) findViewById(R.id.et_Tory_Sel_CpName);

        et_Tory_Sel_Scrq = (EditText) findViewById(R.id.et_Tory_Sel_Scrq);
        et_Tory_Sel_Pc = (EditText) findViewById(R.id.et_Tory_Sel_Pc);
        bt_Tory_Sel_Select = (ImageView) findViewById(R.id.bt_Tory_Sel_Select);

        iv_Tory_Sel_Cancel = (ImageView) findViewById(R.id.iv_Tory_Sel_Cancel);
        CpNameIv = (ImageView) findViewById(R.id.et_Tory_Sel_CpNameIv);
        ScrqIv = (ImageView) findViewById(R.id.et_Tory_Sel_ScrqIv);
        bt_Tory_Sel_Select.setOnClickListener(this);
        iv_Tory_Sel_Cancel.setOnClickListener(this);
        // The production-date field opens a date picker on click rather than taking typed input.
        et_Tory_Sel_Scrq.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Tory_Sel_Select:
                btSelData();
                break;
            case R.id.iv_Tory_Sel_Cancel:
                // Result code 1 with an empty Intent marks a cancel, the same code onBackPressed
                // returns.
                setResult(1, new Intent());
                finish();
                break;
            case R.id.et_Tory_Sel_Scrq:
                setDate();
                break;
        }
    }
    private void btSelData() {
        Intent intent = new Intent();
        Log.d("库存查询值", Transmit.jyqyId+","+SuCode+","+CpCode+","+et_Tory_Sel_Scrq.getText().toString().trim()+","+et_Tory_Sel_Pc.getText().toString().trim());

        // The first argument is fixed at 1, and the date and batch values are the trimmed field
        // texts, so blank fields are saved as empty strings.
        SelectCondItion selectCondItion = new SelectCondItion(1,Transmit.jyqyId,SuCode,CpCode,et_Tory_Sel_Scrq.getText().toString().trim(),et_Tory_Sel_Pc.getText().toString().trim(),"");

        try {
            // A DbException is only printed; the screen still returns result code 4 below even
            // when nothing was stored.
            db.saveOrUpdate(selectCondItion);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The Intent carries no extras, so a caller that sees result code 4 can only obtain the
        // conditions from the SelectCondItion row saved above.
        setResult(4, intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed because that call finishes the activity,
        // and a result set after finishing would not reach the caller.
        setResult(1, new Intent());
        super.onBackPressed();
        finish();
    }
    /**
     * Fills suNames with "sucode"/"suname" maps, the keys DropdownAdapterSuName and
     * showPopubWindowSuName read. It shows the dropdown only when at least one supplier row
     * exists; otherwise a one-second toast appears and no popup opens.
     */
    private void selSuNames(View v) {
        suNames = new ArrayList<Map<String, Object>>();
        try {
            List<SyncSupplierData> userDatas = db.findAll(SyncSupplierData.class);
            if (userDatas != null && userDatas.size() > 0) {
                for (int i = 0; i < userDatas.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sucode", userDatas.get(i).getSucode().toString().trim());
                    map.put("suname", userDatas.get(i).getSuname().toString().trim());
                    suNames.add(map);
                }
                showPopubWindowSuName(v);
            }else {
                CustomToastwindow.customToastBeltIconWindow(context,"暂无数据！");
                CustomToastwindow.show(1000);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //点击SuName
    public void getViewsRise() {
        // Handles the field's right-hand icon. A touch that ends on the icon opens the dropdown. A
        // touch anywhere else falls through to the EditText's own handling, which can raise the
        // click listener registered below.
        et_Tory_Sel_SuName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Hit-tests the right compound drawable. For example, with a field 400 px wide
                    // and an icon 48 px wide, an ACTION_UP at x >= 352 counts as a tap on the
                    // icon.
                    if (event.getX() >= et_Tory_Sel_SuName.getWidth() - et_Tory_Sel_SuName.getCompoundDrawables()[2].getBounds().width()) {
                        et_Tory_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);//点击右侧图标后，右侧图标换成 up_icon
                        selSuNames(v);
                        // Consuming the ACTION_UP stops the click listener from also firing, so
                        // one tap never opens both the dropdown and the search dialog.
                        return true;//拦截点击事件，之后不被EditView其他点击事件影响
                    }
                    return false;
                }


                return false;
            }
        });
        et_Tory_Sel_SuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPopupDate must run first, because changeTypeWindow receives the suNames
                // reference as it is at that moment, and only setPopupDate(0) gives it the
                // "code"/"name" keys the dialog reads.
                setPopupDate(0);
                changeTypeWindow("选择供应商",suNames,0);
            }
        });
    }
    /**
     * Rebuilds suNames (case 0) or cpNames (case 1) from the database in the "code"/"name" form
     * that changeTypeWindow and getmDataSub expect. Any other value of i does nothing.
     */
    private void setPopupDate(int i){
        switch (i){
            case 0:
                suNames = new ArrayList<Map<String, Object>>();
                try {
                    List<SyncSupplierData> userDatas = db.findAll(SyncSupplierData.class);
                    if (userDatas != null && userDatas.size() > 0) {
                        for (int w = 0; w < userDatas.size(); w++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", userDatas.get(w).getSucode().toString().trim());
                            map.put("name", userDatas.get(w).getSuname().toString().trim());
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
            case 1:
                cpNames = new ArrayList<Map<String, Object>>();
                try {
                    List<SyncProductData> userDatas = db.findAll(SyncProductData.class);
                    if (userDatas != null) {
                        if (userDatas.size() > 0) {
                            for (SyncProductData userData : userDatas) {
                                Map<String, Object> map = new HashMap<>();
                                // The product's cpid becomes "code", the value later copied into
                                // CpCode. The extra keys are not kept by getmDataSub, so a
                                // filtered list loses them.
                                map.put("code", userData.getCpid().toString().trim());
                                map.put("name", userData.getCpname().toString().trim());
                                map.put("unit", userData.getUnit().toString().trim());
                                map.put("gg", userData.getGg().toString().trim());
                                map.put("cbprice", userData.getCbprice().toString().trim());
                                map.put("xsprice", userData.getXsprice().toString().trim());
                                map.put("bz", userData.getBz().toString().trim());
                                map.put("sucode", userData.getSucode().toString().trim());
                                map.put("suname", userData.getSuname().toString().trim());
                                cpNames.add(map);
                            }
                        }else {
                            Toast.makeText(this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }

    }
    /**
     * Shows a searchable list dialog over data. onClickType selects the field it feeds: 0 means
     * supplier, 1 means product. Typing in the dialog filters the list, and tapping a row writes
     * that row's code and name back to the screen and dismisses the dialog.
     */
    private void changeTypeWindow(String title,final ArrayList<Map<String, Object>> data, final int onClickType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view1 = View.inflate(context, R.layout.edittext_search_popup_list,null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view1);
        dialog.show();
        dialog.getWindow().getAttributes();
        //获取各个控件
        TextView tv_Search_Ttitle = (TextView) view1.findViewById(R.id.tv_Search_Ttitle);
        final EditText et_Search_Name = (EditText) view1.findViewById(R.id.et_Search_Name);
        tv_Search_Ttitle.setText(title);
        //设置控件内容
        final ListView lv_Search_PopupWindow = (ListView) view1.findViewById(R.id.lv_Search_PopupWindow);
        // The list first shows data unfiltered; data is the same object held in suNames or cpNames
        // at the moment of the call.
        edittextAdapter = new EdittextRightPopupAdapter(context, data,onClickType);
        lv_Search_PopupWindow.setAdapter(edittextAdapter);
        //设置输入监听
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
            public void afterTextChanged(Editable s) {
//                动态更新数据
                Log.d("走起onTextChanged", s + "");
                // Filtering always starts from the captured data, not from the last filtered
                // result, so deleting characters widens the list again. The filtered list is
                // stored back into suNames or cpNames, which keeps those fields aligned with what
                // the ListView is showing.
                switch (onClickType){
                    //供应商
                    case 0:
                        suNames = new ArrayList<Map<String, Object>>();
                        suNames = getmDataSub(data,s.toString().trim());
                        edittextAdapter = new EdittextRightPopupAdapter(context, suNames,onClickType);
                        lv_Search_PopupWindow.setAdapter(edittextAdapter);
                        break;
                    //产品
                    case 1:
                        cpNames = new ArrayList<Map<String, Object>>();
                        cpNames = getmDataSub(data,s.toString().trim());
                        edittextAdapter = new EdittextRightPopupAdapter(context, cpNames,onClickType);
                        lv_Search_PopupWindow.setAdapter(edittextAdapter);
                        break;
                }
            }
        });
        lv_Search_PopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                switch (onClickType){
                    case 0:
                        // position indexes suNames or cpNames as last replaced by
                        // afterTextChanged, which is exactly the list on screen. Before any
                        // typing, that is the original data list.
                        SuCode = suNames.get(position).get("code").toString().trim();
                        et_Tory_Sel_SuName.setText(suNames.get(position).get("name").toString().trim());
                        break;
                    case 1:
                        CpCode = cpNames.get(position).get("code").toString().trim();
                        et_Tory_Sel_CpName.setText(cpNames.get(position).get("name").toString().trim());

                        break;
                }
            }
        });
    }
    /**
     * 模糊查询
     * @param data  目标数据
     * @param userWords 模糊含有的搜索字段
     */
    private ArrayList<Map<String, Object>> getmDataSub(ArrayList<Map<String, Object>> data, String userWords){
        ArrayList<Map<String, Object>> change = new ArrayList<>();
        int dadaLenght = data.size();
        for (int i = 0; i < dadaLenght; i++) {
            // String.contains is case-sensitive, and an empty query matches every entry; for
            // example, a cleared search box brings back the whole list.
            if (data.get(i).get("name").toString().trim().contains(userWords)) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", data.get(i).get("code").toString().trim());
                map.put("name", data.get(i).get("name").toString().trim());
                change.add(map);
                Log.d("相同",data.get(i).get("name").toString().trim());
            }
        }
       return change;
    }
    /**
     * Shows suNames as a dropdown anchored under v. It relies on the "sucode"/"suname" keys that
     * only selSuNames puts into suNames.
     */
    private void showPopubWindowSuName(View v) {
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap outside the popup dismiss it, which
        // also triggers the dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0Xdd));
        window.showAsDropDown(v);

        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterSuName = new DropdownAdapterSuName(this, suNames);
        lv.setAdapter(adapterSuName);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("输出的数据", suNames.get(i).get("suname").toString().trim());
                window.dismiss();
                // The dropdown reads "sucode"/"suname" here, unlike the search dialog's
                // "code"/"name", because selSuNames built suNames with those keys.
                SuCode = suNames.get(i).get("sucode").toString().trim();
                et_Tory_Sel_SuName.setText(suNames.get(i).get("suname").toString().trim());
                et_Tory_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
        //关闭弹窗时设置右侧图标
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Tory_Sel_SuName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }


    /**
     * Displays each supplier map's "suname" in a list_row. It holds the list by reference, so it
     * shows whatever that list contains when it redraws.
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
            // Row ids are just positions, so they carry no link to the supplier codes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viwGroup) {
            ViewHolder holder;
            // Inflates a row and stores its TextView in a tag only when the ListView offers no
            // recycled view; recycled rows reuse the stored holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, viwGroup, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_row);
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

    /**
     * Same as the supplier adapter except that it shows each product map's "name", the key
     * selCpNames uses for the product name.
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
        public View getView(int position, View convertView, ViewGroup viwGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, viwGroup, false);
                holder.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(list.get(position).get("name").toString().trim());
            return convertView;
        }

        class ViewHolder {

            private TextView title;

        }
    }
    private void syncSupplierData(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                okhttp3.Response response = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .supplierSyncData(Transmit.jyqyId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 同步接口数据", result);
                            JSONArray array = new JSONArray(result);
                            Log.d("item个数", array.length() + "");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("jyid", array.getJSONObject(i).getString("jyid"));
                                    map.put("sucode", array.getJSONObject(i).getString("sucode"));
                                    map.put("suname", array.getJSONObject(i).getString("suname"));
                                    suNames.add(map);
                                }
                            }else {
                                CustomToastwindow.customToastBeltIconWindow(SelCondItionDataInv.this,"没有查询到数据!");
                                CustomToastwindow.show(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("同步接口", "网络不给力");
                        CustomToastwindow.customToastBeltIconWindow(SelCondItionDataInv.this,"网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }
    /**
     * Fills cpNames with the full product maps, including "code" and "name", and shows the
     * dropdown only when rows exist. A null result and an empty table both end with the same short
     * toast.
     */
    private void selCpNames(View v) {
        cpNames = new ArrayList<Map<String, Object>>();
        try {
            List<SyncProductData> userDatas = db.findAll(SyncProductData.class);
            if (userDatas != null) {

                if (userDatas.size() > 0) {

                    for (SyncProductData userData : userDatas) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", userData.getCpid().toString().trim());
                        map.put("name", userData.getCpname().toString().trim());
                        map.put("unit", userData.getUnit().toString().trim());
                        map.put("gg", userData.getGg().toString().trim());
                        map.put("cbprice", userData.getCbprice().toString().trim());
                        map.put("xsprice", userData.getXsprice().toString().trim());
                        map.put("bz", userData.getBz().toString().trim());
                        map.put("sucode", userData.getSucode().toString().trim());
                        map.put("suname", userData.getSuname().toString().trim());
                        cpNames.add(map);
                    }

                    showPopubWindowCpName(v);
                } else {
                    Toast.makeText(this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "没有查询到产品！", Toast.LENGTH_SHORT).show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //点击CpName
    public void getViewsCpRise() {
        // Same icon hit-test as the supplier field; taps outside the icon reach the click listener
        // that opens the product search dialog.
        et_Tory_Sel_CpName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A tap counts only when its ACTION_UP x lies within the right drawable's
                    // width from the field's right edge.
                    if (event.getX() >= et_Tory_Sel_CpName.getWidth() - et_Tory_Sel_CpName.getCompoundDrawables()[2].getBounds().width()) {
                        et_Tory_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);//点击右侧图标后，右侧图标换成 up_icon
                        selCpNames(v);
                        return true;//拦截点击事件，之后不被EditView其他点击事件影响
                    }
                    return false;
                }
                return false;
            }
        });
        et_Tory_Sel_CpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds cpNames first so changeTypeWindow receives fresh product data with
                // "code"/"name" keys.
                setPopupDate(1);
                changeTypeWindow("选择产品",cpNames,1);
            }
        });

    }
    /**
     * Product counterpart of showPopubWindowSuName; it reuses the shared window field, so it
     * replaces any reference to a supplier popup.
     */
    private void showPopubWindowCpName(View v) {
        window = new PopupWindow(this);
        window.setContentView(getLayoutInflater().inflate(R.layout.invco, null));
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0Xdd));
        window.showAsDropDown(v);

        ListView lv = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapterCpName = new DropdownAdapterCpName(this, cpNames);
        lv.setAdapter(adapterCpName);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("输出的数据", cpNames.get(i).get("name").toString().trim());
                window.dismiss();
                // cpNames built by selCpNames stores cpid under "code", so CpCode receives the
                // product's cpid.
                CpCode = cpNames.get(i).get("code").toString().trim();
                et_Tory_Sel_CpName.setText(cpNames.get(i).get("name").toString().trim());
                et_Tory_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
        //关闭弹窗时设置右侧图标
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the product field's icon on every dismissal, whether from an item click
                // or an outside tap.
                et_Tory_Sel_CpName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.up_icon), null);
            }
        });
    }
    private void syncProductData(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d("zzz 同步", "request网址-----》" + request.url().toString().trim());
                Log.d("zzz 同步", "request====" + request.body().toString().trim());
                okhttp3.Response response = chain.proceed(request);
                Log.d("zzz 同步", "proceed====" + response.headers().toString().trim());
                return response;
            }
        });
        RetrofitHttp.getRetrofit(builder.build())
                .productSyncData(Transmit.jyqyId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Response<ResponseBody> response) {
                        try {
                            Log.d("经营iD",Transmit.jyqyId);
                            String result = response.body().string().toString().trim();
                            Log.d("zzz 同步接口数据", result);
                            JSONArray array = new JSONArray(result);
                            Log.d("item个数", array.length() + "");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("code", array.getJSONObject(i).getString("code"));
                                    map.put("name", array.getJSONObject(i).getString("name"));
                                    cpNames.add(map);
                                }
                            }else {
                                CustomToastwindow.customToastBeltIconWindow(SelCondItionDataInv.this,"没有查询到数据!");
                                CustomToastwindow.show(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("同步接口", "网络不给力");
                        CustomToastwindow.customToastBeltIconWindow(SelCondItionDataInv.this,"网络不给力！");
                        CustomToastwindow.show(1000);
                    }
                });
    }

    /**
     * Opens a DatePickerDialog that starts at today's date and writes the chosen date into the
     * production-date field as year-MM-dd.
     */
    private void setDate() {
        // Locks the activity to portrait; the lock stays in effect after the dialog closes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(SelCondItionDataInv.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        // Month is zero-based from DatePicker, so one is added before padding. For
                        // example, month index 2 and day 5 become "-03-05", while month index 10
                        // and day 21 become "-11-21".
                        et_Tory_Sel_Scrq.setText(new StringBuilder()
                                .append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                                .append((mDay < 10) ? "0" + mDay : mDay));
                    }
                },
                c.get(Calendar.YEAR), //传入年份
                c.get(Calendar.MONTH), //传入月份
                c.get(Calendar.DAY_OF_MONTH) //传入天数
        );
        dialog.show();
    }

}
