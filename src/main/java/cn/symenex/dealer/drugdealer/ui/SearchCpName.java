/*
 * Shows a searchable list of entries passed in by the calling screen and returns the position of
 * the one the user picks. onCreate binds the views and parses the "suname" string list from the
 * launching Intent into maps that every list adapter shares. It then attaches the text watcher and
 * the first click handler. Typing replaces the list's adapter with a filtered one, and replaces
 * the click handler with one that maps the filtered row back to its index in the full list. Every
 * exit sets result code 6, with the index as a string in "itemcp", or "-1" on cancel.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCpName extends BasicActivity implements View.OnClickListener{

    private EditText et_Search_Text;
    private ListView lv_Search_View;
    private ImageView iv_Search_Cancel;
    /**
     * Parsed entries, one map per input string with keys code, name, cbprice, unit and gg. The
     * filtered lists built in searchItem hold these same map objects, which the reference match
     * there depends on.
     */
    private List<Map<String, Object>> cpNames;

    // Edit对话框  内容存储集合  指定物品的名称和编号  1010010023,利巴韦林片剂O

    private ArrayList<String> cpInfoDataItem; // 接受选择框传过来的名称和编号
    /**
     * Adapter over the full list; it is shown until the first text change swaps in a
     * SimpleAdapter.
     */
    private DropdownAdapterSuName myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cp_name);
        //沉浸式状态栏
        SetUltimateBar.setUltimateBar(this);

        // Order matters. getIntentData sets an adapter on the ListView that init looks up.
        // inputTitleDialog captures cpNames, which getIntentData creates, so calling it earlier
        // would hand null to every later search.
        init();
        getIntentData();
        inputTitleDialog(cpNames);

        myClick();
    }

    private void init() {
        et_Search_Text = findViewById(R.id.et_Search_Text);
        lv_Search_View = findViewById(R.id.lv_Search_View);
        iv_Search_Cancel = findViewById(R.id.iv_Search_Cancel);

        iv_Search_Cancel.setOnClickListener(this);
    }

    // 接收选择框传递过来的集合
    private void getIntentData() {
        cpInfoDataItem = new ArrayList<>();
        cpNames = new ArrayList<>();

        // 获取 选择弹框传递过来的集合
        Intent GetIntent = getIntent();
        // getStringArrayListExtra returns null when the "suname" extra is absent, and the size
        // call below would then throw, so the caller has to supply the extra.
        cpInfoDataItem = GetIntent.getStringArrayListExtra("suname");

        for(int i=0;i<cpInfoDataItem.size();i++){
            Map<String,Object> cpname = new HashMap<>();

            // Each entry needs at least five comma-separated fields. "A1,Item,2.5,box,10g" gives
            // code A1, name Item, cbprice 2.5, unit box and gg 10g. String.split drops trailing
            // empty fields, so "A1,Item,,," yields only two parts, and index 2 throws
            // ArrayIndexOutOfBoundsException.
            cpname.put("code",cpInfoDataItem.get(i).toString().trim().split(",")[0]);
            cpname.put("name",cpInfoDataItem.get(i).toString().trim().split(",")[1]);
            cpname.put("cbprice",cpInfoDataItem.get(i).toString().trim().split(",")[2]);
            cpname.put("unit",cpInfoDataItem.get(i).toString().trim().split(",")[3]);
            cpname.put("gg",cpInfoDataItem.get(i).toString().trim().split(",")[4]);

            cpNames.add(cpname);
        }

        myAdapter = new DropdownAdapterSuName(this, cpNames);
        lv_Search_View.setAdapter(myAdapter);
    }

    private void myClick() {

        /**
         * ListView 点击事件
         */
        lv_Search_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("弹框点击的名称和编码",cpNames.get(position).toString().trim());

                Intent intent = new Intent();
                // Before any typing the ListView uses myAdapter over cpNames, so the tapped
                // position is already the index into the full list.
                intent.putExtra("itemcp", String.valueOf(position));
                // The pick and cancel paths both use result code 6; the caller tells them apart by
                // "itemcp", which is "-1" only on cancel.
                setResult(6, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_Search_Cancel: // 搜索取消按钮
                Intent intent = new Intent();
                intent.putExtra("itemcp", "-1");
                setResult(6, intent);
                finish();
                break;
            default:
                break;
        }
    }


    /** 对 EditText 进行 TextChanged 监听
     * @param listSearch    集合
     */

    private void inputTitleDialog(
            final List<Map<String, Object>> listSearch) {
        try {
            // Each edit calls searchItem three times: beforeTextChanged passes the old text, while
            // onTextChanged and afterTextChanged pass the new text. The adapter left in place is
            // therefore the one built from the new text.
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
            // every entry because indexOf("") is 0, so clearing the box shows the whole list
            // again, now through a SimpleAdapter rather than myAdapter.
            if (title.indexOf(value) != -1) {
                mSearchList.add(listSearch.get(i));
            }
        }

        // Binds name and gg to the same two text views that DropdownAdapterSuName fills, so rows
        // look the same filtered or not.
        SimpleAdapter searchListAdapter = new SimpleAdapter(SearchCpName.this, mSearchList,
                R.layout.search_item, new String[]{"name","gg"},
                new int[]{R.id.tv_Search_Layout_item_Name,R.id.tv_Search_Layout_item_GG});


        lv_Search_View.setAdapter(searchListAdapter);
        // Replaces the handler set in myClick. From the first edit on, positions refer to
        // mSearchList and not to cpNames.
        lv_Search_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Suppose cpNames holds entries 0, 1 and 2, and the query matches only entry 2.
                // Tapping row 0 of the filtered list reads entry 2's code, finds i = 2 in the
                // loop, and returns "2".
                String titlePosition = mSearchList.get(position).get("code")
                        .toString().trim();  // 编码

                // Entries can share a code, so a match must also be the chosen entry itself. The
                // loop stops at that match, so the caller receives the chosen entry's index.
                for (int i = 0; i < cpNames.size(); i++) {
                    // 用编码在全部集合中找出所选项的位置
                    String titleTemp = cpNames.get(i).get("code").toString()
                            .trim();  // 编码
                    if (titlePosition.equals(titleTemp)
                            && cpNames.get(i) == mSearchList.get(position)) {
                        Intent intent = new Intent();
                        intent.putExtra("itemcp", String.valueOf(i));
                        setResult(6, intent);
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
         * Holds the list object passed in, here cpNames itself; getCount and getView read it
         * directly.
         */
        private List<Map<String, Object>> list;
        /**
         * The context argument is not kept; rows are inflated through the enclosing activity's
         * getLayoutInflater().
         */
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
            // The item id is the position; getItem returns nothing, and the click handlers read
            // cpNames instead.
            return position;
        }
        // 5.获取Item的显示内容
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // ListView hands back recycled rows as convertView. Only new rows are inflated and get
            // a ViewHolder stored as their tag, so reused rows skip the findViewById calls.
            if (convertView == null) {
                // 按照列表格式填充数据
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.search_item, parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_Search_Layout_item_Name);
                holder.gg = convertView
                        .findViewById(R.id.tv_Search_Layout_item_GG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getIntentData puts the name and gg keys into every map, so these lookups find a
            // value for each row.
            holder.title.setText(list.get(position).get("name").toString()
                    .trim()); // name
            holder.gg.setText(list.get(position).get("gg").toString()
                    .trim()); // gg

            return convertView;
        }

        // 6. 列表控件
        class ViewHolder {
            private TextView title;
            private TextView gg;
        }
    }

}
