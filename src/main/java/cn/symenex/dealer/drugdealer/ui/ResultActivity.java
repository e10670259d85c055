/*
 * Shows a scan result: the lines of text passed in and the barcode image decoded from bytes, with
 * the image sized from width and height extras and given density-scaled margins. Everything comes
 * from the launching intent's extras, and with no extras the views stay empty.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

import java.util.ArrayList;

public class ResultActivity extends Activity {
    private ImageView mResultImage;
    private TextView mResultText;
    private ArrayList<String> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Bundle extras = getIntent().getExtras();
        LinearLayout.LayoutParams layoutParams;
        mResultImage = (ImageView) findViewById(R.id.result_image);
        mResultText = (TextView) findViewById(R.id.result_text);
        if (extras == null) {
            return;
        }
        int width = extras.getInt("width");
        int height = extras.getInt("height");
        // Width and height are taken as pixels; getInt gives 0 for a missing key.
        layoutParams = new LinearLayout.LayoutParams(width, height);
       //图片距上、距屏幕两侧的距离，按屏幕密度换算
        layoutParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,getResources().getDisplayMetrics());
        layoutParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
        layoutParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
        mResultImage.setLayoutParams(layoutParams);
        result = extras.getStringArrayList("result");
        StringBuffer stringBuffer = new StringBuffer();
        // Each string goes on its own line, and trim removes the last newline, so ["A","B"] shows
        // as "A\nB".
        for (int i = 0; i <result.size() ; i++) {
            stringBuffer.append(result.get(i)+"\n");
        }
        mResultText.setText(stringBuffer.toString().trim());
        byte[] byteArray = extras.getByteArray("barcode_bitmap");
        // The decoded bitmap is copied into a mutable RGB_565 bitmap; with no byte array the
        // bitmap is null and the image is left blank.
        Bitmap bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null).copy(Bitmap.Config.RGB_565, true) : null;
        mResultImage.setImageBitmap(bitmap);
    }
}
