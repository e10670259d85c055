/*
 * Presents the customer strings held in the static list Transmit.custNameList as a searchable list
 * and returns the chosen entry's index to the caller. onCreate binds the views and parses each
 * "code,name" string into a map. It then attaches the text watcher and the first click handler.
 * Typing swaps in a filtered SimpleAdapter and a click handler that maps the filtered row back to
 * its index in the full list. Picking, the cancel button and the back key all set result code 21,
 * with "itemcp" holding the index as a string or "-1".
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.domain.Transmit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Customer extends BasicActivity implements View.OnClickListener{

    private EditText et_Search_Text;
    private ListView lv_Search_View;
    private ImageView iv_Search_Cancel;
    /**
     * Parsed entries, one map per string with keys code and name. Filtered lists share these same
     * map objects, which the reference match in searchItem depends on.
     */
    private List<Map<String, Object>> cpNames;

    // Edit对话框  内容存储集合  指定物品的名称和编号  1010010023,利巴韦林片剂O

    private ArrayList<String> cpInfoDataItem; // 接受选择框传过来的名称和编号
    private DropdownAdapterSuName myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__customer);
        //沉浸式状态栏
        SetUltimateBar.setUltimateBar(this);

        // getIntentData needs the ListView found by init. inputTitleDialog captures cpNames, which
        // getIntentData creates, so this order has to hold.
        init();
        getIntentData();
        inputTitleDialog(cpNames);

        myClick();
    }

    private void init() {
        et_Search_Text = findViewById(R.id.et_Search_Customer_Text);
        lv_Search_View = findViewById(R.id.lv_Search_Customer_View);
        iv_Search_Cancel = findViewById(R.id.iv_Search_Customer_Cancel);

        iv_Search_Cancel.setOnClickListener(this);
    }

    // 接收选择框传递过来的集合
    private void getIntentData() {
        cpInfoDataItem = new ArrayList<>();
        cpNames = new ArrayList<>();

        // 获取 选择弹框传递过来的集合
        cpInfoDataItem = Transmit.custNameList;
        // A null list is treated as empty, so the screen opens with no rows instead of failing on
        // size().
        if(cpInfoDataItem==null){
            cpInfoDataItem = new ArrayList<>();
        }
        for(int i=0;i<cpInfoDataItem.size();i++){
            Map<String,Object> cpname = new HashMap<>();
            // These guards cover short strings. "1001" splits to one part, giving code "1001" and
            // name "". ",Beta" gives code "" and name "Beta". A string made only of commas splits
            // to zero parts, because trailing empty strings are dropped, so both fields become "".
            // Any fields after the second are ignored.
            if(cpInfoDataItem.get(i).toString().trim().split(",").length > 0){
                cpname.put("code",cpInfoDataItem.get(i).toString().trim().split(",")[0]);
            }else{
                cpname.put("code","");
            }

            if(cpInfoDataItem.get(i).toString().trim().split(",").length>1){
                cpname.put("name",cpInfoDataItem.get(i).toString().trim().split(",")[1]);
            }else{
                cpname.put("name","");
            }

            cpNames.add(cpname);

        }

        myAdapter = new DropdownAdapterSuName(this, cpNames);
        lv_Search_View.setAdapter(myAdapter);
    }

    /**
     * List 子项点击事件
     */

    private void myClick() {
        lv_Search_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("弹框点击的名称和编码",cpNames.get(position).toString().trim());

                Intent intent = new Intent();
                // Until the first edit the list shows cpNames through myAdapter, so position is
                // already the full-list index.
                intent.putExtra("itemcp", String.valueOf(position));
                // The pick, cancel and back paths all use result code 21; only "itemcp"
                // distinguishes a choice from "-1".
                setResult(21, intent);
                finish();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_Search_Customer_Cancel: // 搜索取消按钮

                Intent intent = new Intent();
                intent.putExtra("itemcp", "-1");
                setResult(21, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /** 监听系统按键，返回键按取消处理 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports a cancel exactly as the cancel button does. The method returns
        // false after finishing, while every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("itemcp", "-1");
            setResult(21, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** 对 EditText 进行 TextChanged 监听
     * @param listSearch    集合
     */

    private void inputTitleDialog(
            final List<Map<String, Object>> listSearch) {
        try {
            // Each edit runs searchItem three times. beforeTextChanged passes the old text and the
            // other two pass the new text, so the list ends up filtered by the new text.
            et_Search_Text.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    Log.d("变化前的所有字符", s.toString().trim());
                    searchItem(s.toString().trim(), listSearch);
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Log.d("变化后的所有字符，从开始到结束输入", s.toString().trim());
                    searchItem(s.toString().trim(), listSearch);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("变化后的所有字符", s.toString().trim());
                    searchItem(s.toString().trim(), listSearch);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 构造搜索时   集合
    private static List<Map<String, Object>> selName(List<Map<String, Object>> list) {
        List<Map<String, Object>> list_new = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> pty = new HashMap<String, Object>();
            Map<String, Object> map = list.get(i);
            pty.put("code", map.get("code"));
            pty.put("name", map.get("name"));
        }
        return list_new;
    }

    /**
     * 按名称进行搜索
     */

    public void searchItem(String value, List<Map<String, Object>> listSearch) {
        final List<Map<String, Object>> mSearchList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < listSearch.size(); i++) {
            String title = listSearch.get(i).get("name").toString()
                    .trim();  // 名称

            // This is a case-sensitive substring match on the trimmed name. An empty query matches
            // everything, since indexOf("") is 0, so clearing the box restores every row.
            if (title.indexOf(value) != -1) {
                mSearchList.add(listSearch.get(i));
            }
        }

        // Binds code and name to the same views, in the same order, as DropdownAdapterSuName, so
        // rows read alike before and after filtering.
        SimpleAdapter searchListAdapter = new SimpleAdapter(Search_Customer.this, mSearchList,
                R.layout.search_suname_item, new String[]{"code","name"},
                new int[]{R.id.tv_Search_Layout_item_Name,R.id.tv_Search_Layout_item_GG});


        lv_Search_View.setAdapter(searchListAdapter);
        // Replaces the handler from myClick, because positions now index mSearchList rather than
        // cpNames.
        lv_Search_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Matching back is by the tapped entry itself, so entries with equal names,
                // including several empty ones, are told apart. The first identical entry's index
                // is returned.
                String titlePosition = mSearchList.get(position).get("name")
                        .toString().trim();

                // Suppose cpNames holds names "X", "Y" and "X" at 0, 1 and 2. Query "X" filters to
                // [entry 0, entry 2]. Tapping filtered row 1 compares by reference, skips entry 0
                // and returns "2".
                for (int i = 0; i < cpNames.size(); i++) {
                    // 用名称在全部集合中找出所选项的位置
                    String titleTemp = cpNames.get(i).get("name").toString()
                            .trim();  // 名称
                    // The filtered list holds the very maps from cpNames, and getIntentData makes
                    // a new map per string, so exactly one i matches.
                    if (mSearchList.get(position) == cpNames.get(i)) {
                        Intent intent = new Intent();
                        intent.putExtra("itemcp", String.valueOf(i));
                        setResult(21, intent);
                        finish();
                        break;
                    }
                }
            }
        });

    }

    /**
     * 适配器 ViewHolder
     */
    class DropdownAdapterSuName extends BaseAdapter {
        /**
         * The list passed in, here cpNames itself, read directly by getCount and getView.
         */
        private List<Map<String, Object>> list;
        public DropdownAdapterSuName(Context context,
                                       List<Map<String, Object>> list) {
            this.list = list; // 数据集合
        }
        // 2.获取项目数
        public int getCount() {
            return list.size();
        }
        // 3.获取项
        public Object getItem(int position) {
            return null;
        }
        // 4.获取项Id
        public long getItemId(int position) {
            // The item id is the position; the click handlers read cpNames or mSearchList
            // themselves.
            return position;
        }
        // 5.获取Item的显示内容
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a fresh row is inflated and tagged with a ViewHolder; a recycled convertView
            // reuses the holder from its tag.
            if (convertView == null) {
                // 按照列表格式填充数据
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.search_suname_item, parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_Search_Layout_item_Name);
                holder.gg = convertView
                        .findViewById(R.id.tv_Search_Layout_item_GG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title view shows the code and the gg view shows the name; getIntentData sets
            // both keys for every map, "" when a field is missing.
            holder.title.setText(list.get(position).get("code").toString()
                    .trim()); // code
            holder.gg.setText(list.get(position).get("name").toString()
                    .trim()); // name

            return convertView;
        }

        // 6. 列表控件
        class ViewHolder {
            private TextView title;
            private TextView gg;
        }
    }

}
