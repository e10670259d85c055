/*
 * Builds its view from a Tmcpxx that the one-argument constructor stores in the arguments bundle.
 * onCreateView reads it back from that bundle, not from the field, and adds one inflated
 * zsminbody_item TextView per field to llZsmInbody, in the fixed order of the rows table.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.domain.Tmcpxx;

/**
 * Shows the product details the platform returned for a scanned code, one "label:value" line
 * per field. Sibling of ZSMNobodyFragement, which shows a code the platform did not know.
 */
public class ZSMInbodyFragement extends Fragment {
    private Tmcpxx tmcpxx;

    /**
     * The framework recreates fragments through this constructor and then restores the saved
     * arguments, so the Tmcpxx reaches onCreateView only through the bundle.
     */
    public ZSMInbodyFragement() {
    }

    //接受码的产品信息
    @SuppressLint("ValidFragment")
    public ZSMInbodyFragement(Tmcpxx tmcpxx) {
        this.tmcpxx = tmcpxx;
        // Kept in the arguments as well, so a fragment the system recreates shows it too.
        Bundle args = new Bundle();
        args.putSerializable("tmcpxx", tmcpxx);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the field with the bundled copy, so a new and a recreated fragment take the
        // same path.
        tmcpxx = (Tmcpxx) getArguments().getSerializable("tmcpxx");
        View view = inflater.inflate(R.layout.fragment_zsminbody, container, false);
        LinearLayout llZsmInbody = (LinearLayout) view.findViewById(R.id.llZsmInbody);
        // Each row pairs a fixed label with one getter; the order here is the order on screen.
        String[][] rows = {
                {"追溯码", tmcpxx.getZsm()},
                {"当前单位", tmcpxx.getName()},
                {"产品名称", tmcpxx.getCpname()},
                {"商品名", tmcpxx.getSpm()},
                {"生产企业", tmcpxx.getQyname()},
                {"药品类型", tmcpxx.getYplxname()},
                {"剂型", tmcpxx.getJxname()},
                {"批准文号", tmcpxx.getPzwh()},
                {"产品批号", tmcpxx.getPh()},
                {"生产日期", tmcpxx.getScrq()},
                {"有效期至", tmcpxx.getSxrq()},
                {"规格", tmcpxx.getSpecification()},
                {"最小条码单位", tmcpxx.getMintagunit()},
                {"最小包装单位", tmcpxx.getMinpackunit()},
                {"条码包装比例", tmcpxx.getTagratio()},
                {"条码级别", tmcpxx.getTmjb()},
                {"发往目的地", tmcpxx.getChsf()},
                {"查询次数", tmcpxx.getCxcs()},
                {"首次查询时间", tmcpxx.getDyccxsj()}
        };
        // 每个字段一行
        for (String[] row : rows) {
            // attachToRoot is false, so inflate returns the item itself, which the cast needs;
            // with true it would return llZsmInbody. The item still gets its layout params from
            // llZsmInbody and is added on the next line.
            TextView tv = (TextView) inflater.inflate(R.layout.zsminbody_item, llZsmInbody, false);
            // A null field is concatenated as the text "null", giving a line such as "label:null".
            tv.setText(row[0] + ":" + row[1]);
            llZsmInbody.addView(tv);
        }
        return view;
    }
}
