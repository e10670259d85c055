/*
 * Order confirmation screen. It reads the "result" string extra as JSON and fills the order
 * number, item, price with points, address, contact and phone labels, each with a fixed prefix.
 * The image, exit and OK controls each just finish the activity.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenmenix.activity.BaseActivity;

public class SuccessActivity extends BaseActivity {

    private ImageView btSuccessExit, ivSuccess;
    private TextView tvSuccessTitle, tvSuccessOrderID, tvSuccessName, tvSuccessPrice, tvSuccessAddress, tvSuccessPeople, tvSuccessLxphone;
    private Button btSuccessOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        init();
    }

    /**
     * 组件初始化
     */
    private void init() {
        tvSuccessTitle = (TextView) findViewById(R.id.tvSuccessTitle);
        tvSuccessTitle.setText("请等待我司客服联系您处理订单");
        tvSuccessOrderID = (TextView) findViewById(R.id.tvSuccessOrderID);
        tvSuccessName = (TextView) findViewById(R.id.tvSuccessName);
        tvSuccessPrice = (TextView) findViewById(R.id.tvSuccessPrice);
        tvSuccessAddress = (TextView) findViewById(R.id.tvSuccessAddress);
        tvSuccessPeople = (TextView) findViewById(R.id.tvSuccessPeople);
        tvSuccessLxphone = (TextView) findViewById(R.id.tvSuccessLxphone);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        btSuccessExit = (ImageView) findViewById(R.id.btSuccessExit);
        try {
            // Keys are read in order, and the first missing key throws JSONException, which is
            // only printed. Labels from that key on keep their layout text, while earlier ones
            // keep what was set.
            JSONObject object = new JSONObject(getIntent().getStringExtra("result"));
            tvSuccessOrderID.setText("订单编号：" + object.getString("orderID"));
            tvSuccessName.setText("订购商品：" + object.getString("name"));
            // Price and integral are joined: price 99 and integral 10 give "订购价格：99  +  10积分".
            tvSuccessPrice.setText("订购价格：" + object.getString("price") + "  +  " + object.getString("integral") + "积分");
            tvSuccessAddress.setText("收货地址：" + object.getString("address"));
            tvSuccessPeople.setText("联系人：" + object.getString("people"));
            tvSuccessLxphone.setText("电话：" + object.getString("lxphone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ivSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btSuccessExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Found after the try block, so the OK button is wired even when parsing fails.
        btSuccessOk = (Button) findViewById(R.id.btSuccessOk);
        btSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
