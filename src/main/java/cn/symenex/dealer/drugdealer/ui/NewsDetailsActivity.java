/*
 * Shows one news item's content, received from NewsActivity as the "content" string extra, in an
 * EditText, and closes when either back control is tapped.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.symenex.dealer.drugdealer.R;

import org.fenmenix.activity.BaseActivity;

public class NewsDetailsActivity extends BaseActivity {
    private EditText etNewsDetails;
    private Button btNewsDetailsBack;
    private ImageView ivNewsDetailsBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        init();
        onClick();

    }

    private void init(){
        etNewsDetails = (EditText) findViewById(R.id.etNewsDetails);
        Intent newsdetailsIntent = getIntent();
        // getStringExtra returns null when the intent carries no "content" extra.
        String content = newsdetailsIntent.getStringExtra("content");
        etNewsDetails.setText(content);
        btNewsDetailsBack = (Button) findViewById(R.id.btNewsDetailsBack);
        ivNewsDetailsBack = (ImageView) findViewById(R.id.ivNewsDetailsBack);
    }

    /**
     * The image and the button behave the same: each calls finish to return to the previous
     * screen.
     */
    private void onClick(){
        ivNewsDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btNewsDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
