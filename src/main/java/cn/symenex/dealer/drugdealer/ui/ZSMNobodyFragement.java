/*
 * Displays a scanned trace code and, when the scan carries more text, the fields that follow it.
 * The scan text enters through the one-argument constructor, is kept in the fragment arguments,
 * and is read back in onCreateView, which fills up to five labelled text views. A text of exactly
 * 24 characters is shown as the code alone. A longer one must have a full-width or ASCII comma at
 * index 24 and is split on that same comma; otherwise every view stays empty.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symenex.dealer.drugdealer.R;

public class ZSMNobodyFragement extends Fragment {
    String content;
    private TextView id_textView_ZSMNobodyFragement_zsm;
    private TextView id_textView_ZSMNobodyFragement_mc;
    private TextView id_textView_ZSMNobodyFragement_wh;
    private TextView id_textView_ZSMNobodyFragement_jc;
    private TextView id_textView_ZSMNobodyFragement_dianhua;
    String scanResult;
    /**
     * Needed so the system can recreate the fragment; the arguments set by the other constructor
     * are restored with it.
     */
    public ZSMNobodyFragement() {
    }

    //接受扫描码
    @SuppressLint("ValidFragment")
    public ZSMNobodyFragement(String scanResult){
        // content must not be null, because onCreateView logs it and reads its length. It is kept
        // in the arguments, so a fragment the system recreates shows it too.
        content=scanResult;

        Bundle args = new Bundle();
        args.putString("content", scanResult);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field so a recreated fragment still gets the
        // text; arguments must have been set, as the one-argument constructor does.
        content = getArguments().getString("content");
        //初始化控件
        View view=inflater.inflate(R.layout.fragment_zsmnobody, null);
        id_textView_ZSMNobodyFragement_zsm=(TextView)view.findViewById(R.id.id_textView_ZSMNobodyFragement_zsm);
        id_textView_ZSMNobodyFragement_mc=(TextView)view.findViewById(R.id.id_textView_ZSMNobodyFragement_mc);
        id_textView_ZSMNobodyFragement_wh=(TextView)view.findViewById(R.id.id_textView_ZSMNobodyFragement_wh);
        id_textView_ZSMNobodyFragement_jc=(TextView)view.findViewById(R.id.id_textView_ZSMNobodyFragement_jc);
        id_textView_ZSMNobodyFragement_dianhua=(TextView)view.findViewById(R.id.id_textView_ZSMNobodyFragement_dianhua);
        //按逗号分隔后的各字段
        String[] temp2={};
        String[] temp={};
        Log.d("当前码信息",content);
        // A text shorter than 24 characters falls through to the final else and returns with every
        // view blank.
        if (content.length()==24){
            id_textView_ZSMNobodyFragement_zsm.setText("追溯码:"+content);
        }else if (content.length()>24){
            //解析中文逗号或英文逗号
            if (content.substring(24,25).toString().trim().equals("，")){
                temp=content.split("，");
            }else if(content.substring(24,25).toString().trim().equals(",")){
                temp2=content.split(",");
            }else{
                return view;
            }
            // The same test runs again to choose which split array to display; only one of temp
            // and temp2 is filled.
            if (content.substring(24,25).toString().trim().equals("，")){
                //赋值给控件
                for(int i=0;i<temp.length;i++){
                    switch(i){
                        case 0:
                            id_textView_ZSMNobodyFragement_zsm.setText("追溯码:"+temp[i]);
                            break;
                        case 1:
                            id_textView_ZSMNobodyFragement_mc.setText("产品名称:"+temp[i]);
                            break;
                        case 2:
                            id_textView_ZSMNobodyFragement_wh.setText("批准文号:"+temp[i]);
                            break;
                        case 3:
                            id_textView_ZSMNobodyFragement_jc.setText("生产企业简称:"+temp[i]);
                            break;
                        case 4:
                            id_textView_ZSMNobodyFragement_dianhua.setText("联系电话:"+temp[i]);
                            break;
                    }
                }
            }else if(content.substring(24,25).toString().trim().equals(",")){
                for(int i=0;i<temp2.length;i++){
                    switch(i){
                        case 0:
                            id_textView_ZSMNobodyFragement_zsm.setText("追溯码:"+temp2[i]);
                            break;
                        case 1:
                            id_textView_ZSMNobodyFragement_mc.setText("产品名称:"+temp2[i]);
                            break;
                        case 2:
                            id_textView_ZSMNobodyFragement_wh.setText("批准文号:"+temp2[i]);
                            break;
                        case 3:
                            id_textView_ZSMNobodyFragement_jc.setText("生产企业简称:"+temp2[i]);
                            break;
                        case 4:
                            id_textView_ZSMNobodyFragement_dianhua.setText("联系电话:"+temp2[i]);
                            break;
                    }
                }
            }
        }else{
            return view;
        }
        return view;
    }
}
