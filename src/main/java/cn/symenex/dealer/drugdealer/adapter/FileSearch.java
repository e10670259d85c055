package cn.symenex.dealer.drugdealer.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ui.FileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件管理查询弹框：选择起止日期后按日期范围重新查询
 */
public class FileSearch extends PopupWindow {
    private Context myContext;
    private FileActivity activity;
    private View myMenuView;
    private EditText etStart, etEnd;

    /**
     * height is not used: the popup is as tall as its content. startDate and endDate
     * (yyyy-MM-dd) are the range of the current list and fill the two fields.
     */
    public FileSearch(Context context, int width, int height, FileActivity activity,
                      String startDate, String endDate) {
        super();
        this.myContext = context;
        this.activity = activity;
        myMenuView = LayoutInflater.from(context).inflate(R.layout.file_search_popup, null);
        etStart = (EditText) myMenuView.findViewById(R.id.etFileSearchStart);
        etEnd = (EditText) myMenuView.findViewById(R.id.etFileSearchEnd);
        Button btSearch = (Button) myMenuView.findViewById(R.id.btFileSearch);
        etStart.setText(startDate);
        etEnd.setText(endDate);

        // 日期只能通过日期选择框修改
        etStart.setFocusable(false);
        etEnd.setFocusable(false);
        etStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etStart);
            }
        });
        etEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etEnd);
            }
        });
        // Hands the range to the screen as one map with "start" and "end", the keys
        // FileActivity.receiveSelData reads.
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map<String, Object>> data = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("start", etStart.getText().toString().trim());
                map.put("end", etEnd.getText().toString().trim());
                data.add(map);
                FileSearch.this.activity.receiveSelData(data);
                dismiss();
            }
        });

        setContentView(myMenuView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background lets outside touches and the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(1.0f);
            }
        });
    }

    /**
     * Opens a date picker on the field's current date (yyyy-MM-dd) and writes the pick back in
     * the same format.
     */
    private void pickDate(final EditText field) {
        String[] ymd = field.getText().toString().trim().split("-");
        DatePickerDialog dialog = new DatePickerDialog(myContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                field.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.show();
    }

    /**
     * 设置窗口透明度，弹框显示时变暗，关闭后恢复
     */
    private void setDim(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    // 展示弹窗的位置
    public void show(View parent) {
        setDim(0.4f);
        this.showAsDropDown(parent, 0, 0);
    }
}
