/*
 * Sync hub screen that sends the user to one of two other screens or closes itself. onCreate
 * inflates the layout, looks up the views through init, and then attaches the click handlers. One
 * button opens Synchro_Activity and another opens UserActivity. A return button and a return image
 * both just finish the activity. A touch-down that no view consumes hides the soft keyboard for
 * the focused view.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;

//同步界面
public class Sync_Level_Activity extends AppCompatActivity {
    private Button btSyncAddress, btSyncReturn, btUserManage;
    private ImageView iv_Tb_Return;
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_level);

        // Kept in a field because onTouchEvent uses it on every touch-down, so it must be set
        // before any touch arrives.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // init must run before the listener calls below, or the view fields are still null and
        // setOnClickListener throws.
        init(); // 初始化组件
        btSyncAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Sync_Level_Activity.this, Synchro_Activity.class);
                startActivity(intent);
            }
        });
        btSyncReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this screen without a result and returns to whatever launched it; the
                // iv_Tb_Return image does the same.
                finish();
            }
        });
        btUserManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sync_Level_Activity.this, UserActivity.class);
                startActivity(intent);
            }
        });
        iv_Tb_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    // 初始化组件
    private void init() {
        iv_Tb_Return = (ImageView) findViewById(R.id.iv_Tb_Return);
        btSyncAddress = (Button) findViewById(R.id.bt_Tb_SyncAddress);
        btSyncReturn = (Button) findViewById(R.id.bt_Tb_Return);
        btUserManage = (Button) findViewById(R.id.btUserManage);
    }

    // 隐藏EditText键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press hides the keyboard, so move and up events don't repeat it, and
        // the event always reaches the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
