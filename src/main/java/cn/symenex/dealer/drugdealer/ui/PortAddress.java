/*
 * Lists the web-service address records stored in the local xUtils database and lets the user add,
 * edit or delete them. Each row shows address, namespace, method and isTrue beside a checkbox. The
 * positions of ticked rows collect in indexList, which the update and delete handlers read. Insert
 * and update open SetPort or PortUpdate for a result, and a result code of 1 or 2 relaunches this
 * activity so the list is reloaded from the database. Delete works in place: it removes the
 * records, reloads liData and clears the selection.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.setPort.SetPort;
import cn.symenex.dealer.drugdealer.setPort.WebServiceAddress;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 描述：接口地址
 */

public class PortAddress extends BasicActivity {
    /**
     * Database handle from x.getDb with a default DaoConfig, created in initView and used for
     * every query and delete here.
     */
    private DbManager manager;
    private ListView lv_PortAddress;
    private myAdapter myAdapter_2;
    private List<WebServiceAddress> liData; //显示所有数据
    /**
     * Holds positions in liData, not record ids; they go stale when liData is reloaded, which is
     * why deletion resets this list.
     */
    private List<Integer> indexList;//选中的item位置
    /**
     * Rebuilt on each update; it carries one "id;address;namespace;method;isTrue" string to
     * PortUpdate.
     */
    private ArrayList<String> dataList; //将余下的数据通过字符串传递过去
    private TextView btInsert, btUpdate, btDetele, btCalcel; //增加，修改，删除，返回

    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_address);
        x.view().inject(this);
        // 沉浸式状态栏
        SetUltimateBar.setUltimateBar(this);
        // initView must run first: initData needs the manager and adapter it creates, and
        // initClick needs the buttons it looks up.
        initView();
        initData();
        initClick();
    }

    /**
     * 实例化控件
     */
    private void initView() {
        lv_PortAddress = (ListView) findViewById(R.id.lv_PortAddress);
        btInsert = (TextView) findViewById(R.id.bt_Port_Inster);
        btUpdate = (TextView) findViewById(R.id.bt_Port_Update);
        btDetele = (TextView) findViewById(R.id.bt_Port_Delete);
        btCalcel = (TextView) findViewById(R.id.bt_Port_Cancel);
        manager = x.getDb(new DbManager.DaoConfig());
        indexList = new ArrayList<>();
        myAdapter_2 = new myAdapter();
    }

    /**
     * 初始化数据源
     */
    private void initData() {
        // liData starts empty so the adapter always has a list, even when the query throws or
        // finds nothing.
        liData = new ArrayList<>();
        try {
            List<WebServiceAddress> list = manager.findAll(WebServiceAddress.class);
            // The adapter is attached only when findAll returns a list, empty or not; a null
            // result leaves the ListView with no adapter.
            if (list != null) {
                if (list.size() > 0) {
                    //将数据库中的数据取出
                    liData = manager.findAll(WebServiceAddress.class);
                }
                //将取到的数据设置到listView中
                lv_PortAddress.setAdapter(myAdapter_2);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化功能监听
     */
    private void initClick() {
        btInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(PortAddress.this, SetPort.class);
                // Request code 1; onActivityResult ignores the request code and reacts only to the
                // result code.
                startActivityForResult(intent1, 1);
            }
        });
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAddress();

            }
        });
        btDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deteleAddress();
            }
        });
        btCalcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 修改数据库接口地址数据
     */
    private void updateAddress() {
        dataList = new ArrayList<>();
        // The condition holds only when exactly one row is ticked; none or several show the toast
        // asking for a single choice.
        if (indexList.size() > 0 && indexList.size() < 2) {
            //遍历控件中所选中的位置，再遍历数据库中的所有记录，如果二者的地址一样的话，取出当前数据记录
            try {
                // The selected row is matched to a fresh database record by comparing address,
                // namespace, method and isTrue in turn, and the first record equal in all four
                // supplies the id.
                List<WebServiceAddress> addressList = manager.findAll(WebServiceAddress.class);
                for (int i = 0; i < indexList.size(); i++) {
                    for (int j = 0; j < addressList.size(); j++) {
                        if (liData.get(indexList.get(i)).getAddress().equals(addressList.get(j).getAddress())) {
                            if (liData.get(indexList.get(i)).getNamespace().equals(addressList.get(j).getNamespace())) {
                                if (liData.get(indexList.get(i)).getMethod().equals(addressList.get(j).getMethod())) {
                                    if (liData.get(indexList.get(i)).getIsTrue().equals(addressList.get(j).getIsTrue())) {
                                        //跳转到修改页面,将数据传过去
                                        Intent intent1 = new Intent(PortAddress.this, PortUpdate.class);
                                        // For a record with id 7 this builds "7;" followed by the
                                        // other four fields joined by semicolons, the single
                                        // string PortUpdate receives under "updateport".
                                        dataList.add(addressList.get(j).getId() + ";" + addressList.get(j).getAddress() + ";" + addressList.get(j).getNamespace() + ";" + addressList.get(j).getMethod() + ";" + addressList.get(j).getIsTrue());
                                        intent1.putStringArrayListExtra("updateport", dataList);
                                        startActivityForResult(intent1, 1);
                                        Log.d("di值", dataList.get(0));
                                        // Returning after the first match opens at most one
                                        // PortUpdate screen; if no record matches, nothing opens
                                        // and no message appears.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(PortAddress.this, "请选择一个进行修改!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除数据库中的接口地址数据
     */
    private void deteleAddress() {
        // Deletion needs at least one ticked row and, unlike update, accepts several.
        if (indexList.size() > 0) {
            try {
                //遍历选中的位置，按id删除数据库中的对应记录
                for (int i = 0; i < indexList.size(); i++) {
                    // Each deletion has its own try, so a failed lookup or delete is logged and
                    // the remaining selected records are still processed.
                    try {
                        Log.d("第一次删除的id：", "" + liData.get(indexList.get(i)).getId());
                        // The record is fetched again by the id of the row at that position and
                        // then deleted; positions resolve against liData as it was before any
                        // deletion, since liData is reloaded only after the loop.
                        manager.delete(manager.findById(WebServiceAddress.class, liData.get(indexList.get(i)).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The old positions no longer point at the same rows after the reload, so the
                // selection is cleared and the refresh redraws every checkbox unticked.
                liData = manager.findAll(WebServiceAddress.class);
                indexList = new ArrayList<>();
                myAdapter_2.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(PortAddress.this, "请选择删除项！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重启获取返回的请求
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 both lead to a restart; any other code, including a cancelled child
        // screen, leaves the list as it is.
        switch (resultCode) {
            case 1:
                restart();
                break;
            case 2:
                restart();
                break;

        }
    }

    /*
        *重启方法
        */
    private void restart() {
        // Relaunches with the same intent, with transitions suppressed on both sides of finish, so
        // the screen appears to refresh in place while onCreate reloads the data.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Adapter over liData whose item id is the position; the viewHolder field is only a scratch
     * slot reassigned on every getView call.
     */
    class myAdapter extends BaseAdapter {
        myAdapter.ViewHolder viewHolder = null;

        //item中控件的配置类
        class ViewHolder {
            private TextView tv1, tv2, tv3, tvIsTrue; //地址、命名空间、方法、是否上传
            private CheckBox cbUpdOrDel; //在item的左侧控制是选中为修改还是删除
        }

        //item数量
        @Override
        public int getCount() {
            return liData.size();
        }

        //获取item的值
        @Override
        public Object getItem(int i) {
            return liData.get(i);
        }

        //获取item的id（即位置）
        @Override
        public long getItemId(int i) {
            return i;
        }

        //绑定控件、设置选择监听并显示数据
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A row is inflated and given its checkbox listener only once; recycled rows reuse the
            // holder kept in the view's tag.
            if (view == null) {
                viewHolder = new myAdapter.ViewHolder();
                //绑定完viewHolder要绑定view
                view = getLayoutInflater().inflate(R.layout.port_address_style, viewGroup, false);
                //将控件id，显示到viewHolder中
                viewHolder.cbUpdOrDel = (CheckBox) view.findViewById(R.id.cbUpdOrDel);
                viewHolder.tv1 = (TextView) view.findViewById(R.id.tv_Port_URL);
                viewHolder.tv2 = (TextView) view.findViewById(R.id.tv_Port_ServiceName);
                viewHolder.tv3 = (TextView) view.findViewById(R.id.tv_Port_Method);
                viewHolder.tvIsTrue = (TextView) view.findViewById(R.id.tv_Port_IsTrueUpLoad);
                // The checkbox is cleared when a row is first inflated. Its position and checked
                // state are set again on every call below.
                viewHolder.cbUpdOrDel.setChecked(false);
                //设置监听
                viewHolder.cbUpdOrDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //view的类型转换，因为点击监听的返回类型为view，所以如果要修改view的属性需要类型转换
                        CheckBox cb = (CheckBox) view;
                        int checkedPosition = (Integer) cb.getTag();
                        // By the time onClick runs the checkbox has already toggled, so isChecked
                        // true means the row was just ticked.
                        if (cb.isChecked()) {
                            // The position is read from the tag, which holds the row's current
                            // position.
                            indexList.add(checkedPosition);
                            Log.d("未选中状态下点击添加第", "" + checkedPosition);
                        } else {
                            // Unticking removes only the first entry equal to this position;
                            // remove(j) is given the int index j, so it removes by index, not by
                            // value.
                            for (int j = 0; j < indexList.size(); j++) {
                                if (indexList.get(j) == checkedPosition) {
                                    indexList.remove(j);
                                    Log.d("选中状态下点击移除第", "" + j);
                                    return;
                                }
                            }
                        }
                    }
                });
                //保存viewHolder以便复用
                view.setTag(viewHolder);
            } else {
                viewHolder = (myAdapter.ViewHolder) view.getTag();
            }
            viewHolder.cbUpdOrDel.setTag(position);
            // Restoring the tick from indexList keeps a recycled row from showing the state of the
            // row it displayed before; with indexList holding only 2, only position 2 is drawn
            // ticked.
            viewHolder.cbUpdOrDel.setChecked(indexList.contains(position));
            viewHolder.tv1.setText(liData.get(position).getAddress());
            viewHolder.tv2.setText(liData.get(position).getNamespace());
            viewHolder.tv3.setText(liData.get(position).getMethod());
            viewHolder.tvIsTrue.setText(liData.get(position).getIsTrue());
            return view;
        }
    }
}
