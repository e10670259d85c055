/*
 * Shows the title and content of one question, passed in as JSON under the intent extra
 * "problemBean" that CommonProblemActivity writes. The item is parsed in onCreate before initView
 * and initData, because both read its title or content. Two feedback areas each show a thank-you
 * toast and close the screen.
 */
package cn.symenex.dealer.drugdealer.ui.common_problem;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.common.base.BascActivity;
import cn.symenex.dealer.drugdealer.common.base.BaseNoDoubleClickListener;
import cn.symenex.dealer.drugdealer.common.view.ZABarView;
import cn.symenex.dealer.drugdealer.domain.ProblemsBean;

import com.google.gson.Gson;

/**
 * 问题详情
 */
public class ProblemDetailActivity extends BascActivity {

    private ZABarView zvCommonProblemTitle;
    private TextView tvProblemTitle, tvProblemDescribe;
    private ProblemsBean.ProblemBean problemBean;
    private LinearLayout llPDNoLayout, llPDLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_detail);
        // 标题等信息
        problemBean = new Gson().fromJson(getIntent().getStringExtra("problemBean"), ProblemsBean.ProblemBean.class);
        this.initView();
        this.initData();
        this.myClick();
    }

    private void initView() {
        zvCommonProblemTitle = (ZABarView) findViewById(R.id.zvCommonProblemTitle);
        tvProblemTitle = (TextView) findViewById(R.id.tvProblemTitle);
        tvProblemDescribe = (TextView) findViewById(R.id.tvProblemDescribe);
        llPDNoLayout = (LinearLayout) findViewById(R.id.llPDNoLayout);
        llPDLayout = (LinearLayout) findViewById(R.id.llPDLayout);
        // The question title doubles as the bar title; only the back callback acts, closing the
        // screen.
        zvCommonProblemTitle.setABarContent(problemBean.getTitle(),
                "", 0,
                new ZABarView.zABarOnClickListener() {
                    @Override
                    public void onZABBackClick(View v) {
                            finish();
                    }

                    @Override
                    public void onZABRightTitleClick(View v) {

                    }

                    @Override
                    public void onZABRightIconClick(View v) {
                    }
                });
    }

    private void initData() {
        tvProblemTitle.setText(problemBean.getTitle());
        tvProblemDescribe.setText(problemBean.getContent());
    }

    private void myClick() {
        // Both feedback areas behave the same way: a toast, then finish. Nothing about which one
        // was tapped is stored or sent.
        llPDNoLayout.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                Toast.makeText(mActivity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        llPDLayout.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoClick(View v) {
                Toast.makeText(mActivity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
