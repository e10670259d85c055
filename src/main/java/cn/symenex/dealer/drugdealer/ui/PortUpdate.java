/*
 * Lets the user edit one stored web service address record and save it back to the local xUtils
 * database. onCreate binds the views, then fills the fields from the first string of the
 * "updateport" extra, then wires the listeners. Confirm validates the fields, updates the record
 * by its id and finishes with result code 2. Cancel also finishes with code 2. Touching the
 * right-hand icon of the flag field opens a popup list whose choice is written back into that
 * field.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BasicActivity;
import cn.symenex.dealer.drugdealer.setPort.WebServiceAddress;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 修改接口的页面
 */
public class PortUpdate extends BasicActivity {
    //点击下拉选择框
    private List<String> mGoodArray;
    /**
     * Built anew on each popup opening around the current two-item list.
     */
    private DropdownAdapter adapter;
    private ListPopupWindow mPopup;
    private PopupWindow window;
    //控件
    private EditText et_Update_IsTrue;
    private EditText et_Update_Url;
    private EditText et_Update_NameSpace;
    private EditText et_Update_Method;
    private TextView bt_Update_PortConfirm;
    private TextView bt_Update_PortCancel;


    //接受传递的值
    private ArrayList<String> listIntengDate;
    //传递值经过解析之后的值
    private String listIntengID;
    /**
     * Id parsed from the incoming string and reused as the record key when saving.
     */
    private int index;

    //所要用到的db
    private AlertDialog.Builder alert;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_update);
        x.view().inject(this);
        SetUltimateBar.setUltimateBar(this);
        // Must run before getIntentData, which writes into the fields that initView looks up; the
        // other order would hit null views.
        initView();
        getIntentData();
        myClick();
    }

    private void getIntentData() {
        listIntengDate = getIntent().getStringArrayListExtra("updateport");
        Log.d("接受值", listIntengDate.get(0).toString());
        //获取传递的id
        index = Integer.parseInt(listIntengDate.get(0).toString().trim().split(";")[0]);

        //初始化传递的值
        et_Update_Url.setText(listIntengDate.get(0).toString().trim().split(";")[1]);
        et_Update_NameSpace.setText(listIntengDate.get(0).toString().trim().split(";")[2]);
        et_Update_Method.setText(listIntengDate.get(0).toString().trim().split(";")[3]);
        et_Update_IsTrue.setText(listIntengDate.get(0).toString().trim().split(";")[4]);


    }

    /**
     * 初始化控件
     */
    private void initView() {
        //初始化点击触发控件
        et_Update_IsTrue = (EditText) findViewById(R.id.et_Update_IsTrue);
        //初始化输入源
        et_Update_Url = (EditText) findViewById(R.id.et_Update_Url);
        et_Update_NameSpace = (EditText) findViewById(R.id.et_Update_NameSpace);
        et_Update_Method = (EditText) findViewById(R.id.et_Update_Method);
        //初始化按钮
        bt_Update_PortConfirm = (TextView) findViewById(R.id.bt_Update_PortConfirm);
        bt_Update_PortCancel = (TextView) findViewById(R.id.bt_Update_PortCancel);
        //提示框
        alert = new AlertDialog.Builder(this);
        //配置数据库
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        //以默认值建立数据库
        dbManager = x.getDb(daoConfig);
    }

    /**
     * 触发的点击事件
     */
    private void myClick() {
        et_Update_IsTrue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch x is relative to the view, so with width 400 and a 48-wide icon any
                    // release at x >= 352 counts as a tap on the icon. Returning true consumes
                    // that event, while other touches return false and reach the EditText as
                    // usual.
                    if (event.getX() >= (et_Update_IsTrue.getWidth() - et_Update_IsTrue.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {
                        //设置点击效果
                        et_Update_IsTrue.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                                getDrawable(R.drawable.down_icon), null);
                        //弹出窗口显示数据
                        showPopubWindow(v);
                        return true;
                    }

                }
                return false;
            }
        });

        //确认按钮
        bt_Update_PortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty();
            }
        });
        //取消按钮
        bt_Update_PortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The same code 2 is used on a successful save, so the caller cannot tell cancel
                // from save by the code alone.
                setResult(2, data);
                finish();
            }
        });
    }

    /**
     * 判断是否为空
     */
    private void isEmpty() {
        // Checks run in the order url, namespace, method, and only the first empty one is
        // reported. The flag field is not checked and may be saved empty.
        if (et_Update_Url.getText().toString().trim().length() != 0) {
            if (et_Update_NameSpace.getText().toString().trim().length() != 0) {
                if (et_Update_Method.getText().toString().trim().length() != 0) {
                    //按主键更新记录
                    try {
                        // Every value is trimmed before storing, and the record is matched by the
                        // id parsed at startup rather than by anything the user typed.
                        dbManager.update(new WebServiceAddress(
                                index,
                                et_Update_Url.getText().toString().trim(),
                                et_Update_NameSpace.getText().toString().trim(),
                                et_Update_Method.getText().toString().trim(),
                                et_Update_IsTrue.getText().toString().trim()));
                    } catch (DbException e) {
                        // On a DbException the page stays open and no result is set.
                        e.printStackTrace();
                        Toast.makeText(PortUpdate.this, "修改失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when the update threw no DbException.
                    Intent data = new Intent();
                    setResult(2, data);
                    finish();
                } else {
                    Toast.makeText(PortUpdate.this, "方法名不能为空！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PortUpdate.this, "命名空间不能为空！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PortUpdate.this, "Url地址不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出下拉框
     */
    private void showPopubWindow(View v) {
        // Fixed choices, rebuilt each time the popup opens; the chosen text itself is what gets
        // stored in the flag field.
        mGoodArray = new ArrayList<>();
        mGoodArray.add("是");
        mGoodArray.add("否");

        window = new PopupWindow(PortUpdate.this);
        View view = getLayoutInflater().inflate(R.layout.invco, null);
        window.setContentView(view);
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable with a background lets a tap outside the popup close
        // it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000dd));
        //显示窗口
        window.showAsDropDown(v);

        // The list is looked up in the popup's own content view, not the activity layout.
        ListView mgood = (ListView) window.getContentView().findViewById(R.id.list_IsTrue);
        adapter = new DropdownAdapter(mGoodArray);
        //填充窗口
        mgood.setAdapter(adapter);
        //设置点击效果
        mgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("输出的数据", mGoodArray.get(position));
                // Dismissing also runs the dismiss listener set below, which applies the same up
                // icon.
                window.dismiss();
                //将选中的值填入输入框
                et_Update_IsTrue.setText(mGoodArray.get(position));
                et_Update_IsTrue.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                        getDrawable(R.drawable.up_icon), null);
            }
        });

        // Covers closings that skip the item click, such as an outside tap, so the field's icon
        // always returns to the up state.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_Update_IsTrue.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                        getDrawable(R.drawable.up_icon), null);
            }
        });
    }

    // 填充ListView的适配器
    class DropdownAdapter extends BaseAdapter {
        private List<String> list;

        public DropdownAdapter(List<String> list) {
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
            // Positions double as ids, because the list has no separate keys.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hold = null;
            // Rows are recycled: a new row is inflated only when none is offered, and its TextView
            // is cached in the tag so later reuse skips findViewById.
            if (convertView == null) {
                hold = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent,
                        false);
                hold.title = (TextView) convertView.findViewById(R.id.text_row);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }
            hold.title.setText(list.get(position));
            return convertView;
        }
    }

    // 填充ListView的适配器控件
    class ViewHolder {
        private TextView title;
    }
}
